/*
 * Shows a single host card with the host's image and name, or nothing while no host is set.
 * updateHost swaps the host and calls notifyDataSetChanged, so a null host drops the count to
 * zero.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.Host

class HostAdapter(context: Context?): RecyclerView.Adapter<HostViewHolder>() {

  private val mInflater: LayoutInflater = LayoutInflater.from(context)
  private var host: Host? = null

  fun updateHost(host: Host?) {
    this.host = host
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostViewHolder {
    val view = mInflater.inflate(R.layout.card_host, parent, false)
    return HostViewHolder(view)
  }

  override fun getItemCount(): Int = when (host) {
    null -> 0
    else -> 1
  }

  override fun onBindViewHolder(holder: HostViewHolder, position: Int) {
    // setImageURI receives null when the host has no image or no URL.
    holder.hostImg.setImageURI(host?.image?.url)
    holder.nameTxt.text = host?.name
  }

}
