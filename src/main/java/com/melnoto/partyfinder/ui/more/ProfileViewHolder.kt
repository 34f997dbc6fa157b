/*
 * Holds the profile image and name views of the header row, which MoreAdapter fills from the
 * current session user.
 */
package com.melnoto.partyfinder.ui.more

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.melnoto.partyfinder.R

internal class ProfileViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val profileImg: SimpleDraweeView = view.findViewById(R.id.profileImg)
    val nameTxt: TextView = view.findViewById(R.id.nameTxt)
}
