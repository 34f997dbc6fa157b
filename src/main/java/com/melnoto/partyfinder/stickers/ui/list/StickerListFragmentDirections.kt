/*
 * Builds the navigation action that carries a StickerPack to the sticker pack screen. The private
 * constructor leaves the companion's toStickerPack as the only way to get one, and the argument
 * bundle is built only when navigation asks for it.
 */
package com.melnoto.partyfinder.stickers.ui.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.pojos.StickerPack
import com.melnoto.partyfinder.stickers.R
import java.io.Serializable

class StickerListFragmentDirections private constructor() {
  private data class ToStickerPack(
    val stickerPack: StickerPack
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toStickerPack

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is on the declared class, so Parcelable wins if StickerPack implements both.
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
  }

  companion object {
    fun toStickerPack(stickerPack: StickerPack): NavDirections = ToStickerPack(stickerPack)
  }
}
