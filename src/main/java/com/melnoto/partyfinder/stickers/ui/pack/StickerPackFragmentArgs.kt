/*
 * Carries the one required navigation argument, a StickerPack, to and from a Bundle under the key
 * "stickerPack". toBundle writes it as a Parcelable or a Serializable, depending on which
 * interface StickerPack implements. fromBundle reads it back and throws IllegalArgumentException
 * when the key is missing or holds null.
 */
package com.melnoto.partyfinder.stickers.ui.pack

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.melnoto.partyfinder.pojos.StickerPack

import java.io.Serializable

data class StickerPackFragmentArgs(
    val stickerPack: StickerPack
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(StickerPack::class.java)) {
            result.putParcelable("stickerPack", this.stickerPack as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StickerPack::class.java)) {
            result.putSerializable("stickerPack", this.stickerPack as Serializable)
        } else {
            throw UnsupportedOperationException(StickerPack::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StickerPackFragmentArgs {
            // The bundle needs the app's class loader to rebuild StickerPack when it unmarshals.
            bundle.classLoader = StickerPackFragmentArgs::class.java.classLoader
            val __stickerPack : StickerPack?
            if (bundle.containsKey("stickerPack")) {
                if (Parcelable::class.java.isAssignableFrom(StickerPack::class.java) ||
                    Serializable::class.java.isAssignableFrom(StickerPack::class.java)) {
                    // The cast is to a nullable type so that a stored null reaches the explicit
                    // check below instead of failing here.
                    __stickerPack = bundle.get("stickerPack") as StickerPack?
                } else {
                    throw UnsupportedOperationException(StickerPack::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__stickerPack == null) {
                    throw IllegalArgumentException("Argument \"stickerPack\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                // The argument has no default, so a bundle without the key cannot be turned into
                // args.
                throw IllegalArgumentException("Required argument \"stickerPack\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return StickerPackFragmentArgs(__stickerPack)
        }
    }
}
