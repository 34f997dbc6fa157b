/*
 * Fetches every pack from the metadata URI, then queries each pack's stickers URI and copies those
 * stickers into the pack, so n packs cost 1 + n queries. Columns are looked up by name through the
 * provider's own column arrays, so both sides read one shared list.
 */
package com.melnoto.partyfinder.models

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.melnoto.partyfinder.BuildConfig
import com.melnoto.partyfinder.models.StickerContentProvider.Companion.METADATA
import com.melnoto.partyfinder.models.StickerContentProvider.Companion.PACK_COLUMNS
import com.melnoto.partyfinder.models.StickerContentProvider.Companion.STICKERS
import com.melnoto.partyfinder.models.StickerContentProvider.Companion.STICKERS_ASSET
import com.melnoto.partyfinder.models.StickerContentProvider.Companion.STICKER_COLUMNS
import com.melnoto.partyfinder.pojos.Sticker
import com.melnoto.partyfinder.pojos.StickerPack

/**
 * Reads the sticker packs, with their stickers, from the sticker content provider: the same
 * answers WhatsApp gets. Blocking; call it off the main thread.
 */
object StickerPackLoader {

    @JvmStatic
    fun fetchStickerPacks(context: Context): List<StickerPack> {
        val resolver = context.contentResolver
        // Rows are read through the same PACK_COLUMNS indices the provider wrote them with.
        val packs = query(resolver, contentUri(METADATA)) { cursor ->
            val column = { i: Int -> cursor.getString(cursor.getColumnIndexOrThrow(PACK_COLUMNS[i])) ?: "" }
            // A null column reads as an empty string, and the two flags are true only when the
            // text is exactly "1".
            StickerPack(
                identifier = column(0), name = column(1), publisher = column(2), trayImageFile = column(3),
                androidPlayStoreLink = column(4), iosAppStoreLink = column(5), publisherEmail = column(6),
                publisherWebsite = column(7), privacyPolicyWebsite = column(8),
                licenseAgreementWebsite = column(9), imageDataVersion = column(10),
                avoidCache = column(11) == "1", animatedStickerPack = column(12) == "1", stickers = emptyList()
            )
        }
        return packs.map { pack ->
            pack.copy(stickers = query(resolver, contentUri(STICKERS, pack.identifier)) { cursor ->
                val column = { i: Int -> cursor.getString(cursor.getColumnIndexOrThrow(STICKER_COLUMNS[i])) }
                // E.g. "a,,b" splits to a, "", b and the blank is dropped, giving [a, b]; a null
                // emoji column gives an empty list.
                Sticker(column(0), column(1)?.split(',')?.filter { it.isNotBlank() }.orEmpty(), column(2))
            })
        }
    }

    /**
     * The address WhatsApp, Fresco and the validator read a pack's tray image or sticker file at.
     */
    @JvmStatic
    fun getStickerAssetUri(identifier: String, fileName: String): Uri =
        contentUri(STICKERS_ASSET, identifier, fileName)

    private fun contentUri(vararg path: String): Uri = Uri.Builder()
        .scheme(ContentResolver.SCHEME_CONTENT)
        .authority(BuildConfig.CONTENT_PROVIDER_AUTHORITY)
        .apply { path.forEach { appendPath(it) } }
        .build()

    private fun <T> query(resolver: ContentResolver, uri: Uri, row: (Cursor) -> T): List<T> {
        // A null cursor means the resolver could not reach the provider.
        val cursor = resolver.query(uri, null, null, null, null)
            ?: throw IllegalStateException("could not fetch from content provider, $uri")
        // generateSequence ends at the first null, which is when moveToNext finds no more rows;
        // use then closes the cursor.
        return cursor.use { generateSequence { if (it.moveToNext()) row(it) else null }.toList() }
    }
}
