/*
 * Renders event updates as cards. Each card has the author's avatar, name and role, a relative
 * time, optional text, a preview of the first image with a count of the extra images, and an
 * optional video thumbnail. The image and video blocks forward taps to the listener. Each optional
 * block sets its visibility in every branch because holders are recycled across updates.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.marlonlom.utilities.timeago.TimeAgo
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.pojos.Update
import com.melnoto.partyfinder.pojos.Host

class UpdateListAdapter(
    context: Context,
    private val listener: UpdateInteractionListener): RecyclerView.Adapter<UpdateViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var updates: List<Update> = listOf()
    /**
     * Compared with each update's hostId to label its author. Setting it does not redraw, so only
     * rows bound afterwards show a change.
     */
    var eventHost: Host? = null

    fun updateList(updates: List<Update>) {
        this.updates = updates
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UpdateViewHolder {
        return UpdateViewHolder(mInflater.inflate(R.layout.card_update, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return updates.count()
    }

    override fun onBindViewHolder(viewHolder: UpdateViewHolder, position: Int) {

        viewHolder.hostImg.setImageURI(updates[position].host?.image?.url)

        // A missing host still shows the organizer label as the name.
        viewHolder.hostNameTxt.text = updates[position].host?.name ?: "Organizador"

        viewHolder.hostTypeTxt.text =
            if (updates[position].hostId == eventHost?.id) { "Organizador" }
            else { "Colaborador" }

        // TimeAgo formats createdAt's time value as a relative phrase.
        viewHolder.dateTxt.text = TimeAgo.using(updates[position].createdAt.time)

        if (updates[position].text.isNullOrBlank()) {
            viewHolder.descriptionTxt.visibility = View.GONE
        }
        else {
            viewHolder.descriptionTxt.visibility = View.VISIBLE
            viewHolder.descriptionTxt.text = updates[position].text
        }

        updates[position].images?.run {
            if (this.isEmpty()) {
                viewHolder.imgLayout.visibility = View.GONE
            }
            else {
                viewHolder.imgLayout.visibility = View.VISIBLE

                viewHolder.updateImg.setImageURI( firstOrNull() )

                if (size > 1) {
                    viewHolder.imgCounterTxt.visibility = View.VISIBLE
                    // The counter shows how many images there are beyond the preview, so three
                    // images give "2+".
                    viewHolder.imgCounterTxt.text = "${size - 1}+"
                }
                else { viewHolder.imgCounterTxt.visibility = View.GONE }

                viewHolder.imgLayout.setOnClickListener {
                    // The whole list is passed, not only the first image shown.
                    listener.onImagesPressed(this)
                }

            }
        } ?: run {
            viewHolder.imgLayout.visibility = View.GONE
        }

        // The video id is taken from the "v" query parameter of the link
        updates[position].video?.run {
            // For a link ending "watch?v=abc" the id is "abc". With no such parameter this inner
            // run yields null, so the elvis branch below hides the video block too.
            Uri.parse(this).getQueryParameter("v")?.run {
                viewHolder.videoLayout.visibility = View.VISIBLE
                viewHolder.videoImg.setImageURI("https://img.youtube.com/vi/$this/hqdefault.jpg")

                viewHolder.videoLayout.setOnClickListener {
                    listener.onVideoPressed(this)
                }
            }
        } ?: run {
            viewHolder.videoLayout.visibility = View.GONE
        }

    }
}
