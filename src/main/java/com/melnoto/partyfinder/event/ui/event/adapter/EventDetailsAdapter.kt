/*
 * Shows at most one card, with the event's title, formatted start date, description and a
 * read-more button that calls the listener. updateEvent replaces the event and redraws. A null
 * event hides the card by making the item count zero. Long descriptions are faded with a text
 * shader once they have been laid out.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.Event
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EventDetailsAdapter(context: Context?,
  private val listener: ReadMoreListener): RecyclerView.Adapter<EventDetailsViewHolder>() {

  private val mInflater: LayoutInflater = LayoutInflater.from(context)
  private var event: Event? = null

  fun updateEvent(event: Event?) {
    this.event = event
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventDetailsViewHolder {
    val view = mInflater.inflate(R.layout.card_event_details, parent, false)
    return EventDetailsViewHolder(view)
  }

  override fun getItemCount(): Int = when (event) {
    null -> 0
    else -> 1
  }



  override fun onBindViewHolder(holder: EventDetailsViewHolder, position: Int) {
    val event = this.event

    holder.titleTxt.text = event?.title

    val res = holder.dateTxt.resources
    val days = res.getStringArray(com.melnoto.partyfinder.R.array.days)
    val months = res.getStringArray(com.melnoto.partyfinder.R.array.months)
    // Falls back to the current time when the event has no start date, so the card still shows a
    // date.
    val date = event?.startDate ?: Date()
    val cal = Calendar.getInstance()
    cal.time = date
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 and MONTH from 0, so days needs seven entries from
    // Sunday and months twelve from January. A Monday in March gives days[1] and months[2].
    val day = cal.get(Calendar.DAY_OF_WEEK)
    val dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
    val month = cal.get(Calendar.MONTH)
    val year = cal.get(Calendar.YEAR)
    // Locale.ROOT keeps the time as 24-hour digits whatever the device locale; weekday and month
    // names come from resources instead.
    val df = SimpleDateFormat("HH:mm", Locale.ROOT)
    holder.dateTxt.text = res.getString(R.string.event_date_format, days[day - 1],
      dayOfMonth, months[month], year, df.format(date))

    holder.descriptionTxt.text = event?.description

    // Fade out long descriptions, once the text is laid out and its line count known
    holder.descriptionTxt.post {
      if (holder.descriptionTxt.lineCount >= 5) {
        // A vertical gradient over the first 320 px, from opaque white to transparent. CLAMP
        // keeps the text transparent below that point.
        val textShader = LinearGradient(0f, 0f, 0f, 320f, intArrayOf(Color.WHITE, Color.TRANSPARENT),
          floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
        holder.descriptionTxt.paint.shader = textShader
      } else {
        // A rebound holder with a short description shows it whole.
        holder.descriptionTxt.paint.shader = null
      }
    }

    holder.readMoreBtn.setOnClickListener {
      listener.onReadMorePressed()
    }
  }

}
