/*
 * Turns venue blueprints into the text labels of a dropdown, and keeps the blueprint list so that
 * a chosen dropdown position can be mapped back to a blueprint's order value.
 */
package com.melnoto.partyfinder.event.ui.venue.adapters

import android.content.Context
import android.widget.ArrayAdapter
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.pojos.BLUEPRINT_FLOOR
import com.melnoto.partyfinder.event.pojos.BLUEPRINT_OVERVIEW
import com.melnoto.partyfinder.event.pojos.VenueBlueprint

class BlueprintsAdapter(context: Context, private var blueprints: List<VenueBlueprint>)
    : ArrayAdapter<String>(
    context,
    R.layout.dropdown_menu_popup_item,
    blueprints.map {
        /**
         * The overview type gets a fixed localized label, and the floor type puts the blueprint
         * name into the floor format string. Any other type shows its raw name.
         */
        when (it.type) {
            BLUEPRINT_OVERVIEW -> context.getString(R.string.overview)
            BLUEPRINT_FLOOR -> context.getString(R.string.floor, it.name)
            else -> it.name
        }
    }
) {

    // The kept list and the labels are replaced together, so position i in the dropdown still
    // refers to blueprints[i].
    fun setBlueprints(blueprints: List<VenueBlueprint>) {
        this.blueprints = blueprints
        clear()
        addAll(blueprints.map {
            when (it.type) {
                BLUEPRINT_OVERVIEW -> context.getString(R.string.overview)
                BLUEPRINT_FLOOR -> context.getString(R.string.floor, it.name)
                else -> it.name
            }
        })
    }

    // The index must be inside the current list. The value returned is the blueprint's order.
    fun getBlueprintId(index: Int) = blueprints[index].order
}
