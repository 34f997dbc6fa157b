/*
 * Defines an event record that Android can pass between components by flattening it into a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Each nullable nested object is preceded by a 0/1 presence flag, and each list
 * by a flag and then its size. The CREATOR companion rebuilds instances through that constructor,
 * and unknownEvent builds a filler instance.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable
import com.melnoto.partyfinder.utils.resetDay
import java.util.Date

data class Event(
    val id: String,
    val title: String,
    val description: String,
    val location: GeoPoint?,
    val place: Place?,
    val startDate: Date,
    val endDate: Date?,
    val category: Int = 0,
    val sellActive: Boolean = false,
    val payments: List<Payment>?,
    val url: String,
    val image: Image?,
    val createdAt: Date,
    val updatedAt: Date,
    val hostId: String?,
    val host: Host?,
    val tickets: List<EventTicket>?,
    val inscriptionForm: InscriptionForm?,
    val online: Boolean = false,
    var attending: Boolean = false,
    val venueId: String? = null,
    val proofOfVaccination: Boolean = false
) : Parcelable, Comparable<Event> {

    // Events are ordered by the day they start on
    override fun compareTo(other: Event): Int {
        // Two events starting on the same day compare as equal even when their other fields
        // differ, so sorted sets treat them as duplicates.
        return startDate.resetDay().compareTo(other.startDate.resetDay())
    }

    /**
     * Reads must mirror writeToParcel field for field. Adding, removing or reordering a field on
     * only one side shifts every later read onto the wrong bytes. Fields unwrapped with !! throw
     * if the parcel holds null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else GeoPoint.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Place.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else mutableListOf<Payment>().apply {
            // The size is read before the items. For example, two payments arrive as 1, 2, then
            // two Payment records.
            repeat(parcel.readInt()) {
                add(Payment.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date,
        parcel.readString(),
        if (parcel.readInt() == 0) null else Host.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else mutableListOf<EventTicket>().apply {
            repeat(parcel.readInt()) {
                add(EventTicket.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else InscriptionForm.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0
    )

    /**
     * Returning 0 declares that no special objects such as file descriptors are included.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // A null value writes only 0. Otherwise 1 is written, followed by the object's own fields,
        // which the constructor reads only after seeing the 1.
        if (location == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        if (place == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            place.writeToParcel(parcel, flags)
        }
        // The dates travel as Serializable values. endDate may be null and is read back with a
        // nullable cast.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeInt(category)
        // Booleans are stored as the ints 1 and 0 and read back with != 0.
        parcel.writeInt(if (sellActive) 1 else 0)
        if (payments == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The count goes before the items so the reader knows how many Payment records to
            // consume.
            parcel.writeInt(payments.size)
            payments.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(url)
        if (image == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
        parcel.writeString(hostId)
        if (host == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            host.writeToParcel(parcel, flags)
        }
        if (tickets == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(tickets.size)
            tickets.forEach { it.writeToParcel(parcel, flags) }
        }
        if (inscriptionForm == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            inscriptionForm.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (online) 1 else 0)
        // attending is mutable, so its current value at write time is what the receiver gets.
        parcel.writeInt(if (attending) 1 else 0)
        parcel.writeString(venueId)
        parcel.writeInt(if (proofOfVaccination) 1 else 0)
    }

    /**
     * Android looks up this companion by the name CREATOR. newArray returns an array of nulls for
     * the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}

// Placeholder event with dummy values, dated now
fun unknownEvent(): Event {
    val date = Date()
    // The 21 positional arguments stop at venueId, so proofOfVaccination keeps its default of
    // false. tickets gets an empty list rather than null, so it parcels as flag 1 with a count of
    // 0.
    return Event(
        "id", "Evento desconocido", "Descripción", null, null, date, null, 0, false, null, "url",
        null, date, date, null, null, emptyList(), null, false, false, null
    )
}
