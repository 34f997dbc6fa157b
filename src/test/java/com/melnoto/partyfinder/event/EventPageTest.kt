package com.melnoto.partyfinder.event

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.AppRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventPageTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun pageLoads() {
        rule.logIn()
        val intent = Intent(rule.app, EventActivity::class.java).putExtra("eventUrl", "noche-de-rock-la-carolina")
        val activity = rule.start<EventActivity>(intent)
        val recycler = activity.findViewById<RecyclerView>(R.id.eventRecycler)
        rule.waitUntil { recycler.adapter!!.itemCount >= 3 }
        rule.waitUntil { recycler.findViewById<TextView>(R.id.titleTxt) != null }
        println("TITLE " + recycler.findViewById<TextView>(R.id.titleTxt).text)
        println("DATE " + recycler.findViewById<TextView>(R.id.dateTxt).text)
        println("COUNT " + recycler.adapter!!.itemCount)
    }
}
