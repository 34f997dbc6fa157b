package com.melnoto.partyfinder.pojos

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A sticker of a pack: its WebP file in the pack's asset folder, 0-3 emojis and a description.
 */
@Parcelize
data class Sticker(
    @SerializedName("image_file") @JvmField val imageFileName: String,
    @JvmField val emojis: List<String>,
    @SerializedName("accessibility_text") @JvmField val accessibilityText: String?
) : Parcelable
