/*
 * Answers content queries on the build's provider authority by matching the URI against four
 * shapes. Metadata and sticker lists come back as in-memory cursors whose column names are the
 * companion arrays that StickerPackLoader reads back. Files are handed out as asset descriptors,
 * and only for names the pack lists. The pack list is parsed from the assets once and shared by
 * every call. Insert, delete and update always throw.
 */
package com.melnoto.partyfinder.models

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.melnoto.partyfinder.BuildConfig
import com.melnoto.partyfinder.pojos.StickerPack

import java.io.FileNotFoundException

private const val CONTENTS_FILE = "contents.json"

/**
 * The codes the matcher returns for each URI shape; any other URI gives NO_MATCH and reaches the
 * throwing branches.
 */
private const val METADATA_CODE = 1
private const val METADATA_CODE_FOR_SINGLE_PACK = 2
private const val STICKERS_CODE = 3
private const val STICKERS_ASSET_CODE = 4

/**
 * Serves the sticker packs bundled in the assets (contents.json and one folder per pack) to
 * WhatsApp, which reads them after the add intent, and to StickerPackLoader: metadata,
 * metadata/<identifier>, stickers/<identifier> and stickers_asset/<identifier>/<file>.
 */
class StickerContentProvider : ContentProvider() {

    /**
     * Mirrors the top level of contents.json, a single sticker_packs array.
     */
    private class Contents(@SerializedName("sticker_packs") val stickerPacks: List<StickerPack>)

    // Read once, on the first query.
    private val packs: List<StickerPack> by lazy {
        /**
         * context is available once the provider is created; use closes the asset reader even if
         * parsing throws.
         */
        context!!.assets.open(CONTENTS_FILE).reader().use { Gson().fromJson(it, Contents::class.java).stickerPacks }
    }

    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(BuildConfig.CONTENT_PROVIDER_AUTHORITY, METADATA, METADATA_CODE)
        // Each * matches exactly one path segment, e.g. metadata/a/b matches none of these and
        // query throws.
        addURI(BuildConfig.CONTENT_PROVIDER_AUTHORITY, "$METADATA/*", METADATA_CODE_FOR_SINGLE_PACK)
        addURI(BuildConfig.CONTENT_PROVIDER_AUTHORITY, "$STICKERS/*", STICKERS_CODE)
        addURI(BuildConfig.CONTENT_PROVIDER_AUTHORITY, "$STICKERS_ASSET/*/*", STICKERS_ASSET_CODE)
    }

    /**
     * Returning true reports the provider as ready; nothing is read until the pack list is first
     * used.
     */
    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor = when (matcher.match(uri)) {
        METADATA_CODE -> packCursor(packs)
        // Filtering, not finding, gives an empty cursor rather than an error for an unknown
        // identifier.
        METADATA_CODE_FOR_SINGLE_PACK -> packCursor(packs.filter { it.identifier == uri.lastPathSegment })
        STICKERS_CODE -> MatrixCursor(STICKER_COLUMNS).apply {
            // An unknown identifier or a pack with a null sticker list likewise yields an empty
            // cursor with the sticker columns.
            packs.find { it.identifier == uri.lastPathSegment }?.stickers?.forEach {
                // Values are added in STICKER_COLUMNS order: file name, emojis, accessibility
                // text.
                addRow(arrayOf(it.imageFileName, it.emojis.joinToString(","), it.accessibilityText))
            }
        }
        else -> throw IllegalArgumentException("Unknown URI: $uri")
    }

    private fun packCursor(packs: List<StickerPack>) = MatrixCursor(PACK_COLUMNS).apply {
        packs.forEach {
            // Values are added in PACK_COLUMNS order; the two booleans become 1 or 0, which
            // StickerPackLoader compares with "1".
            addRow(arrayOf<Any>(
                it.identifier, it.name, it.publisher, it.trayImageFile, it.androidPlayStoreLink,
                it.iosAppStoreLink, it.publisherEmail, it.publisherWebsite, it.privacyPolicyWebsite,
                it.licenseAgreementWebsite, it.imageDataVersion, if (it.avoidCache) 1 else 0,
                if (it.animatedStickerPack) 1 else 0
            ))
        }
    }

    /**
     * Only the tray image and the stickers of a listed pack are served.
     */
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
        require(matcher.match(uri) == STICKERS_ASSET_CODE) { "Unknown URI: $uri" }
        // The last two segments are the identifier and the file name, e.g.
        // stickers_asset/pack1/tray.png gives pack1 and tray.png.
        val (identifier, fileName) = uri.pathSegments.takeLast(2)
        val pack = packs.find { it.identifier == identifier }
        // A file the pack does not list throws even if an asset of that name exists.
        if (pack == null || (fileName != pack.trayImageFile && pack.stickers.none { it.imageFileName == fileName })) {
            throw FileNotFoundException("No such file: $uri")
        }
        // The asset path is identifier/fileName; AssetManager.openFd works only for assets stored
        // uncompressed.
        return context!!.assets.openFd("$identifier/$fileName")
    }

    /**
     * MIME types use the dir form for lists and the item form for one pack, built from the
     * authority and path.
     */
    override fun getType(uri: Uri): String = when (matcher.match(uri)) {
        METADATA_CODE -> "vnd.android.cursor.dir/vnd.${BuildConfig.CONTENT_PROVIDER_AUTHORITY}.$METADATA"
        METADATA_CODE_FOR_SINGLE_PACK -> "vnd.android.cursor.item/vnd.${BuildConfig.CONTENT_PROVIDER_AUTHORITY}.$METADATA"
        STICKERS_CODE -> "vnd.android.cursor.dir/vnd.${BuildConfig.CONTENT_PROVIDER_AUTHORITY}.$STICKERS"
        // Only the extension decides: a name ending in .png is image/png, anything else is
        // image/webp.
        STICKERS_ASSET_CODE -> if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "image/webp"
        else -> throw IllegalArgumentException("Unknown URI: $uri")
    }

    // The packs are read-only.
    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException("Not supported")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("Not supported")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException("Not supported")

    companion object {
        // Path prefixes that StickerPackLoader also uses to build its URIs.
        const val METADATA = "metadata"
        const val STICKERS = "stickers"
        const val STICKERS_ASSET = "stickers_asset"

        /** The columns of a pack, as WhatsApp reads them. */
        val PACK_COLUMNS = arrayOf(
            "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon",
            "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version",
            "whatsapp_will_not_cache_stickers", "animated_sticker_pack"
        )

        /** The columns of a sticker; emojis are joined with commas. */
        val STICKER_COLUMNS = arrayOf("sticker_file_name", "sticker_emoji", "sticker_accessibility_text")
    }
}
