/*
 * Checks how one session is kept in the preferences, in the API access token and in the session
 * manager, and what happens when the server ends it. The first test follows one session from login
 * through a fresh start to its end. The second sends two requests that the server refuses and
 * counts the activities started in answer.
 */
package com.melnoto.partyfinder

import com.google.gson.Gson
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import com.melnoto.partyfinder.models.SessionManager
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Session
import com.melnoto.partyfinder.pojos.User
import com.melnoto.partyfinder.services.SessionService
import com.melnoto.partyfinder.utils.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun theSessionIsStoredRestoredAndDropped() {
        rule.logIn()
        // The session id is also the API access token, and every stored copy below is compared
        // against it.
        val token = SessionManager.currentSession!!.id
        assertEquals(token, BPApi.accessToken)
        // SESSION_PREF holds the session as JSON, so parsing it back must give the same id.
        val stored = PrefsHelper.readFromPreferences(rule.app, "SESSION_PREF", null)
        assertEquals(token, Gson().fromJson(stored, Session::class.java).id)
        assertEquals("María", Gson().fromJson(PrefsHelper.readFromPreferences(rule.app, "USER_PREF", null), User::class.java).name)

        // A new start reads the stored session back.
        BPApi.accessToken = null
        // The token was cleared just before, so it can only match again if init reads it back from
        // SESSION_PREF.
        SessionManager.init(rule.app)
        assertEquals(token, BPApi.accessToken)
        assertTrue(SessionManager.isUserLoggedIn)

        // A notify with two nulls ends the session, and the stored pref, the token and the
        // logged-in flag are all expected to be cleared together.
        SessionService.notify(null, null)
        assertNull(PrefsHelper.readFromPreferences(rule.app, "SESSION_PREF", null))
        assertNull(BPApi.accessToken)
        assertFalse(SessionManager.isUserLoggedIn)
    }

    @Test
    fun requestsRefusedTogetherLogOutOnce() {
        rule.logIn()
        // Takes the MainActivity start that logging in queued, so only the starts caused by the
        // refused requests are read below.
        rule.nextStarted()
        // The session ends on the server, as when the user logs out elsewhere.
        assertEquals(204, rule.call("POST", "/users/logout"))

        // Both requests are sent back to back, and each one meets the ended session.
        repeat(2) { BPApi.users.getNotificationCount(SimpleApiCallback { _, _ -> }) }
        rule.waitFor(2000)
        // nextStarted is read until it returns null, which gathers every start queued meanwhile; a
        // single AuthActivity in the list shows that the two refusals led to only one logout.
        val asked = generateSequence { rule.nextStarted() }.map { it.component!!.className }.toList()
        assertEquals(listOf("com.melnoto.partyfinder.auth.AuthActivity"), asked)
    }
}
