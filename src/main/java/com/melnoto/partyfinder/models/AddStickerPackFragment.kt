package com.melnoto.partyfinder.models

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.melnoto.partyfinder.BuildConfig

private const val ADD_PACK = 200

/**
 * A screen that hands a sticker pack of ours to WhatsApp, which then reads it from the sticker
 * content provider and asks the user to add it.
 */
abstract class AddStickerPackFragment : Fragment() {

    protected fun addStickerPackToWhatsApp(identifier: String, stickerPackName: String) {
        val intent = Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK")
            .putExtra("sticker_pack_id", identifier)
            .putExtra("sticker_pack_authority", BuildConfig.CONTENT_PROVIDER_AUTHORITY)
            .putExtra("sticker_pack_name", stickerPackName)
        // For a result: WhatsApp answers only a caller it can identify.
        try {
            startActivityForResult(intent, ADD_PACK)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "WhatsApp no est\u00e1 instalado", Toast.LENGTH_LONG).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // WhatsApp says why it refused a pack in validation_error.
        if (requestCode == ADD_PACK && resultCode == Activity.RESULT_CANCELED) {
            data?.getStringExtra("validation_error")?.let { Log.e("AddStickerPackFragment", "WhatsApp refused the pack: $it") }
        }
    }
}
