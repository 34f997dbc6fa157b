/*
 * Empty row holder; a null view fails at the non-null assertion.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FreeTicketViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
}
