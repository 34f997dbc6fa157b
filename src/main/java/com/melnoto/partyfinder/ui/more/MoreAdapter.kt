/*
 * Shows a list whose row 0 is the signed-in user's profile card and whose remaining rows are seven
 * fixed options. getItemViewType picks the row type by position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it, shifting option positions down by one. A tapped
 * option is passed to the listener.
 */
package com.melnoto.partyfinder.ui.more

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.OptionSelectedListener
import com.melnoto.partyfinder.models.SessionManager
import com.melnoto.partyfinder.pojos.MoreOption

private const val TYPE_PROFILE = 100
private const val TYPE_OPTION = 200

/**
 * @param context The context of the calling view
 */
class MoreAdapter(
    context: Context?,
    private val listener: OptionSelectedListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater = LayoutInflater.from(context)
    private val items = listOf(
        MoreOption.SavedEvents, MoreOption.Tickets, MoreOption.Transfers, MoreOption.Like,
        MoreOption.Stickers, MoreOption.Help, MoreOption.Logout
    )

    /**
     * One extra row is added for the profile header, so seven options give eight rows.
     */
    override fun getItemCount() = items.size + 1

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_PROFILE -> ProfileViewHolder(mInflater.inflate(R.layout.card_profile, viewGroup, false))
            TYPE_OPTION -> OptionViewHolder(mInflater.inflate(R.layout.card_more_option, viewGroup, false))
            else -> TODO("Not implemented yet")
        }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ProfileViewHolder) {
            // If no user is in the session, the profile views are not set, so a recycled holder
            // keeps whatever it showed before.
            SessionManager.currentUser?.let {
                viewHolder.nameTxt.text =
                    viewHolder.nameTxt.context.getString(R.string.name_and_lastname, it.name, it.lastname)
                viewHolder.profileImg.setImageURI(it.image?.url)
            }
        } else if (viewHolder is OptionViewHolder) {
            // For example, position 1 maps to items[0], which is SavedEvents, and position 7 maps
            // to items[6], which is Logout.
            val option = items[position - 1] // Since the first position is the user profile
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // mutate() gives this row's background its own drawable state, so the tint does
                // not carry over to other views that share the same drawable. The tint is applied
                // only on API 21 and later.
                viewHolder.iconLayout.background.mutate().setTint(option.color)
            }
            viewHolder.iconImg.setImageResource(option.iconRes)
            viewHolder.titleTxt.setText(option.titleRes)
            // The listener is set again on every bind, so a recycled row always reports the option
            // it currently shows.
            viewHolder.itemView.setOnClickListener { listener.onOptionSelected(option) }
        }
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> TYPE_PROFILE
        else -> TYPE_OPTION
    }
}
