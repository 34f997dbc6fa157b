/*
 * Names the field type strings a form may use, and wraps a list of InscriptionField so a whole
 * form can be parcelled. writeToParcel writes the field count and then each field in turn.
 * createFromParcel reads the count and rebuilds that many fields in the same order.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

const val FIELD_TEXT = "text"
const val FIELD_EMAIL = "email"
const val FIELD_PHONE = "phone"
const val FIELD_DATE = "date"
const val FIELD_MULTIPLE = "multiple"

const val FIELD_ID_NUMBER = "idNumber"
const val FIELD_NUMBER = "number"

data class InscriptionForm(val fields: MutableList<InscriptionField>) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This count prefix tells the reader how many fields follow, and an empty form writes only
        // 0.
        parcel.writeInt(fields.count())
        fields.forEach { field ->
            field.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InscriptionForm> {
        override fun createFromParcel(parcel: Parcel): InscriptionForm {

            val count = parcel.readInt()
            // The list is presized to the count. For a count of 3, three fields are read back to
            // back.
            val list = ArrayList<InscriptionField>(count)
            for (i in 0 until count) {
                list.add(InscriptionField.createFromParcel(parcel))
            }

            return InscriptionForm(list)
        }

        override fun newArray(size: Int): Array<InscriptionForm?> {
            return arrayOfNulls(size)
        }
    }
}
