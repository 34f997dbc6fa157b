/*
 * Holds the views of a variable-price ticket card: its name, its description, a chip group of
 * preset donation tiers and a field for a custom amount, each found once when the holder is
 * created.
 */
package com.melnoto.partyfinder.event.ui.selecttickets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.melnoto.partyfinder.event.R

internal class DonationHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameTxt: TextView = view.findViewById(R.id.nameTxt)
    val descriptionTxt: TextView = view.findViewById(R.id.descriptionTxt)
    val donationChipGroup: ChipGroup = view.findViewById(R.id.donationChipGroup)
    val donationField: TextInputEditText = view.findViewById(R.id.donationField)
}
