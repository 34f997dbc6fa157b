/*
 * Drives the home screen's vertical list, whose item setter places the supplied sections between a
 * welcome row built from the signed-in user's name and a trailing explore-button row. Each
 * position is its own view type, so the first and last positions get their own layouts. Each
 * middle section binds a horizontal nested list of events through a fresh HomeItemAdapter that
 * shares the same listener.
 */
package com.melnoto.partyfinder.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.models.EventListAdapter
import com.melnoto.partyfinder.models.SessionManager
import com.melnoto.partyfinder.pojos.HomeItem

class HomeAdapter(context: Context?, private val listener: EventSelectedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val mInflater: LayoutInflater = LayoutInflater.from(context)
  private val adapters = ArrayList<EventListAdapter>()

  /**
   * Starts with only the welcome row, so the list shows a single greeting before data arrives;
   * with no signed-in user the name is empty.
   */
  var items: List<HomeItem> = listOf(
      HomeItem(SessionManager.currentUser?.name ?: "", 0, emptyList()))
    set(itemList) {
      // Assigning n sections yields n + 2 items: welcome at index 0, sections at 1..n, and a
      // placeholder at n + 1 for the explore-button row, whose name and events are never bound.
      field = mutableListOf(
          HomeItem(SessionManager.currentUser?.name ?: "", 0, emptyList())).apply {
        addAll(itemList)
        add(HomeItem("Nombre", 0, emptyList()))
      }
      // The whole list is redrawn because positions and view types shift whenever the section
      // count changes.
      notifyDataSetChanged()
    }

  /**
   * Returning the position makes every row a distinct view type, so onCreateViewHolder picks a
   * layout from where the row sits and a holder is only reused at its own position.
   */
  override fun getItemViewType(position: Int): Int = position

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // Position 0 is checked first, so the initial one-item list, where items.size - 1 is also 0,
    // gets the welcome card. With three sections the size is 5: type 0 is welcome, type 4 is the
    // explore button, and types 1 to 3 are event sections.
    return when (viewType) {
      /* Welcome message holder */
      0 -> mInflater.inflate(R.layout.card_welcome, viewGroup, false).let {
        WelcomeViewHolder(it)
      }
      /* Explore button holder */
      items.size - 1 -> mInflater.inflate(R.layout.card_home_explore, viewGroup, false).let {
        ExploreBtnViewHolder(it)
      }
      else -> mInflater.inflate(R.layout.card_home_events, viewGroup, false).let {
        HomeItemViewHolder(it)
      }
    }

  }

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    if (viewHolder is HomeItemViewHolder) {
      val item = items[position]
      viewHolder.apply {
        nameTxt.text = item.name
        iconImg.setImageResource(item.getIconImage())
        homeItemRecycler.setHasFixedSize(true)
        homeItemRecycler.layoutManager = LinearLayoutManager(
            viewHolder.nameTxt.context, LinearLayoutManager.HORIZONTAL, false)

        // A new nested adapter is made on every bind and given the section's events; the shared
        // listener routes clicks inside it to the fragment.
        val adapter = HomeItemAdapter(homeItemRecycler.context, listener)
        homeItemRecycler.adapter = adapter
        adapter.items = item.events
        adapters.add(adapter)
      }
    } else if (viewHolder is WelcomeViewHolder) {
      // Splits the name on runs of spaces and punctuation and greets with the first word, so "Ana
      // María" is greeted as "Ana".
      val nameWords = items[position].name.split("[ .,;?!¡¿\'\"\\[\\]]+".toRegex()).toTypedArray()
      viewHolder.welcomeTxt.text =
          viewHolder.welcomeTxt.context.getString(R.string.welcome_message, nameWords.first())
    } else if (viewHolder is ExploreBtnViewHolder) {

      // Uses the button's own NavController to reach the explore destination.
      viewHolder.exploreBtn.setOnClickListener {
        it.findNavController().navigate(R.id.navigation_explore)
      }

    }
  }

}
