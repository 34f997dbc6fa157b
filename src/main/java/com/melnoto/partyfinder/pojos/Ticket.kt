/*
 * Makes a bought ticket Parcelable by hand, nested Event and Seat included. writeToParcel and the
 * Parcel constructor share one layout: eventId, an event flag then the event, ticketName,
 * displayName, createdAt as a Serializable, the used flag, token, and a seat flag then the seat.
 * CREATOR builds tickets through that constructor.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A bought ticket. token is what its QR code carries; seat is set for an event with a venue.
 */
data class Ticket(
    val eventId: String,
    val event: Event?,
    val ticketName: String,
    val displayName: String?,
    val createdAt: Date,
    val isUsed: Boolean,
    val token: String?,
    val seat: Seat?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Event.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readSerializable() as Date,
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else Seat.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eventId)
        if (event == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            event.writeToParcel(parcel, flags)
        }
        parcel.writeString(ticketName)
        parcel.writeString(displayName)
        // createdAt is non-null and goes in as a Serializable, so the constructor's cast back to
        // Date holds for parcels written here.
        parcel.writeSerializable(createdAt)
        parcel.writeInt(if (isUsed) 1 else 0)
        parcel.writeString(token)
        // The seat uses the same flag-then-fields pattern, so it must stay last to match the
        // constructor's final argument.
        if (seat == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            seat.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Ticket> {
            override fun createFromParcel(parcel: Parcel): Ticket = Ticket(parcel)

            override fun newArray(size: Int): Array<Ticket?> = arrayOfNulls(size)
        }
    }
}
