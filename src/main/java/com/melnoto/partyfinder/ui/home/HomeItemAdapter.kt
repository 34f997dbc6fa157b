/*
 * Specialises the shared event list adapter for the home screen's horizontal rows, inflating
 * home-sized event cards and sizing each card to the screen after the base binding.
 */
package com.melnoto.partyfinder.ui.home

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.models.EventListAdapter
import com.melnoto.partyfinder.models.EventViewHolder
import com.melnoto.partyfinder.pojos.Event

class HomeItemAdapter(
    context: Context?,
    listener: EventSelectedListener,
    eventList: MutableList<Event> = arrayListOf()
) :
    EventListAdapter(context, listener, eventList) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder =
      mInflater.inflate(R.layout.card_event_home, parent, false).let {
        SubHomeEventViewHolder(it)
      }

  override fun onBindViewHolder(eventHolder: EventViewHolder, position: Int) {
    super.onBindViewHolder(eventHolder, position)

    if (eventHolder is SubHomeEventViewHolder) {
      // Card width is the screen's shorter side minus 50 pixels in either orientation: a 1080x2340
      // portrait screen gives 1080 - 50 = 1030, and the same screen rotated to 2340x1080 takes the
      // height and also gives 1030. Height wraps the content.
      var width = eventHolder.layout.context.resources.displayMetrics.widthPixels
      var height = eventHolder.layout.context.resources.displayMetrics.heightPixels
      eventHolder.layout.layoutParams =
          if (height > width) {
            width -= 50
            RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT)
          } else {
            height -= 50
            RelativeLayout.LayoutParams(height, RelativeLayout.LayoutParams.WRAP_CONTENT)
          }
    }

  }

}
