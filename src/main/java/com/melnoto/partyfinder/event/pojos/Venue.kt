/*
 * Describes a venue for one event, with its locations, its seats keyed by id and its blueprints,
 * and writes it to and reads it back from an Android Parcel. writeToParcel writes the scalar
 * fields in a fixed order and puts each collection's size before its elements. It hands each
 * element to that element's own Parcelable code. createFromParcel reads the same sequence back, so
 * the two methods must always change together.
 */
package com.melnoto.partyfinder.event.pojos

import android.os.Parcel
import android.os.Parcelable

const val BLUEPRINT_OVERVIEW = "overview"

const val BLUEPRINT_FLOOR = "floor"

const val BLUEPRINT_SECTION = "section"

data class Venue(
    val id: String,
    val name: String,
    val theme: String?,
    val locations: List<VenueLocation>,
    val seats: Map<String, VenueSeat>,
    val eventId: String,
    val blueprints: List<VenueBlueprint>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Venue> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them, since any mismatch would
         * shift every later read. The !! reads match fields that are never written as null, while
         * theme may come back null.
         */
        override fun createFromParcel(parcel: Parcel): Venue = Venue(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            // Each collection is preceded by its element count
            parcel.readInt().let { size ->
                ArrayList<VenueLocation>(size).apply {
                    repeat(size) {
                        add(VenueLocation.createFromParcel(parcel))
                    }
                }
            },
            parcel.readInt().let { size ->
                LinkedHashMap<String, VenueSeat>(size).apply {
                    repeat(size) {
                        put(
                            parcel.readString()!!,
                            VenueSeat.createFromParcel(parcel)
                        )
                    }
                }
            },
            parcel.readString()!!,
            parcel.readInt().let { size ->
                ArrayList<VenueBlueprint>(size).apply {
                    repeat(size) {
                        add(VenueBlueprint.createFromParcel(parcel))
                    }
                }
            }
        )

        override fun newArray(size: Int): Array<Venue?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(name)
        writeString(theme)
        writeInt(locations.size)
        locations.forEach {
            it.writeToParcel(parcel, flags)
        }
        writeInt(seats.size)
        seats.forEach { (id, seat) ->
            writeString(id)
            seat.writeToParcel(parcel, flags)
        }
        writeString(eventId)
        writeInt(blueprints.size)
        blueprints.forEach { it.writeToParcel(parcel, flags) }
    }

}
