/*
 * Defines a fixed set of menu entries for a "more options" screen. Each entry pairs a title string
 * resource, a colour and an icon drawable. Because the class is sealed and every entry is an
 * object, a when over MoreOption can cover all entries without an else branch.
 */
package com.melnoto.partyfinder.pojos

import android.graphics.Color
import com.melnoto.partyfinder.R

sealed class MoreOption(val titleRes: Int, val color: Int, val iconRes: Int){
    /**
     * Color.parseColor turns each hex string into a packed colour int when its object is first
     * initialised. A malformed string would throw at that point.
     */
    object Tickets: MoreOption(R.string.option_tickets, Color.parseColor("#ff6d00"), R.drawable.ic_ticket)
    object Transfers: MoreOption(R.string.option_transfers, Color.parseColor("#639a67"), R.drawable.ic_local_atm_white_24dp)
    object SavedEvents: MoreOption(R.string.option_saved_events, Color.parseColor("#116979"), R.drawable.ic_event_available_white_24dp)
    object Like: MoreOption(R.string.option_like, Color.parseColor("#005082"), R.drawable.ic_thumb_up_white_24dp)
    object Stickers: MoreOption(R.string.option_stickers, Color.parseColor("#ed6663"), R.drawable.ic_sticker)
    object Help: MoreOption(R.string.option_help, Color.parseColor("#424874"), R.drawable.ic_help_outline_white_24dp)
    object Logout: MoreOption(R.string.option_logout, Color.parseColor("#216353"), R.drawable.ic_power_off_white_24dp)
}
