/*
 * Represents a posted update with optional text, image list, video and host, and makes it
 * Parcelable. writeToParcel and createFromParcel must keep the same field order, since the Parcel
 * holds values by position only.
 */
package com.melnoto.partyfinder.event.pojos

import android.os.Parcel
import android.os.Parcelable
import com.melnoto.partyfinder.pojos.Host
import java.util.Date

data class Update(
    val id: String,
    val text: String?,
    val images: List<String>?,
    val video: String?,
    val host: Host?,
    val hostId: String,
    val createdAt: Date
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Update> = object : Parcelable.Creator<Update> {
            override fun createFromParcel(source: Parcel): Update {
                // id and hostId are non-null here, so they are read with !!. Host is read with
                // Update's class loader, and createdAt comes back through Java serialization, cast
                // to Date.
                return Update(
                    source.readString()!!,
                    source.readString(),
                    source.createStringArrayList(),
                    source.readString(),
                    source.readParcelable(Update::class.java.classLoader),
                    source.readString()!!,
                    source.readSerializable() as Date
                )
            }

            override fun newArray(size: Int): Array<Update?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(text)
        dest.writeStringList(images)
        dest.writeString(video)
        // host may be null. writeParcelable records that, so readParcelable returns null on the
        // reading side.
        dest.writeParcelable(host, flags)
        dest.writeString(hostId)
        dest.writeSerializable(createdAt)
    }
}
