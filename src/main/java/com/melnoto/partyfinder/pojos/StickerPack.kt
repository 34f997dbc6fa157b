package com.melnoto.partyfinder.pojos

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A sticker pack bundled in the assets (contents.json, images in the folder named by identifier),
 * with the details WhatsApp reads from the sticker content provider. Fields, since the list
 * adapter (Java) reads them directly; empty strings stand for links and addresses not given.
 */
@Parcelize
data class StickerPack(
    @JvmField val identifier: String,
    @JvmField val name: String,
    @JvmField val publisher: String,
    @SerializedName("tray_image_file") @JvmField val trayImageFile: String,
    @SerializedName("publisher_email") @JvmField val publisherEmail: String,
    @SerializedName("publisher_website") @JvmField val publisherWebsite: String,
    @SerializedName("privacy_policy_website") @JvmField val privacyPolicyWebsite: String,
    @SerializedName("license_agreement_website") @JvmField val licenseAgreementWebsite: String,
    @SerializedName("android_play_store_link") @JvmField val androidPlayStoreLink: String,
    @SerializedName("ios_app_store_link") @JvmField val iosAppStoreLink: String,
    @SerializedName("image_data_version") @JvmField val imageDataVersion: String,
    @SerializedName("avoid_cache") @JvmField val avoidCache: Boolean,
    @SerializedName("animated_sticker_pack") @JvmField val animatedStickerPack: Boolean,
    @JvmField val stickers: List<Sticker>
) : Parcelable
