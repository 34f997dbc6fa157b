/*
 * Shows notifications as cards in a RecyclerView. setItems wraps each Notification in a
 * DisplayNotification and redraws the whole list. onBindViewHolder copies the title, subtitle,
 * image, relative date and icon from that wrapper into a NotificationViewHolder, and sends clicks
 * to the wrapper.
 */
package com.melnoto.partyfinder.ui.notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.github.marlonlom.utilities.timeago.TimeAgo
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.DisplayNotification
import com.melnoto.partyfinder.pojos.Notification

import kotlin.math.roundToInt

class NotificationsAdapter(context: Context?) : RecyclerView.Adapter<NotificationViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var notifications: List<DisplayNotification> = emptyList()

    fun setItems(value: List<Notification>) {
        // Each item is wrapped once here, so binding only reads prepared fields. An empty input
        // gives zero rows.
        notifications = value.map { DisplayNotification(it) }
        // Items are not diffed, so every visible row is bound again.
        notifyDataSetChanged()
    }

    //#region ---------- Recycler Adapter Methods
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val itemView: View =
            mInflater.inflate(R.layout.card_notification, parent, false)
        return NotificationViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = notifications[position];

        holder.titleTxt.text = notification.title;
        holder.messageTxt.text = notification.subtitle;
        // A null subtitle collapses the message line, so the card keeps no space for it.
        holder.messageTxt.visibility =
            if (notification.subtitle != null) View.VISIBLE else View.GONE;
        holder.actorImg.setImageURI(notification.imageUrl);
        // The date is shown as relative time built from its epoch milliseconds. A null date leaves
        // the text empty.
        holder.dateTxt.text = notification.date?.let { TimeAgo.using(it.time) };

        // The bounds scale the icon to 80% and move it down by 5% of its height. For example, a
        // 24×24 icon gets left 0, top 1, right 19, bottom 19, so it is drawn 19 wide and 18 tall
        // beside the date.
        holder.dateTxt.context.resources.getDrawable(notification.iconRes).let { icon ->
            icon.setBounds(
                0,
                ((icon.intrinsicHeight) * 0.05).roundToInt(),
                ((icon.intrinsicWidth) * 0.8).roundToInt(),
                ((icon.intrinsicHeight) * 0.8).roundToInt()
            );

            holder.dateTxt.setCompoundDrawables(icon, null, null, null);
        }

        // This is set on every bind, which replaces the listener left by the row's previous item.
        holder.itemView.setOnClickListener {
            notification.handleAction(it)
        };
    }

}
