/*
 * Runs the checks in a fixed order and stops at the first failure. It starts with the text fields,
 * the optional links and the email, then checks the tray image's byte size and dimensions. Last
 * come the sticker count and, for each sticker, its emoji count, WebP header, animation flag, byte
 * size and dimensions. Files are fetched through StickerPackLoader's asset URIs, so the provider's
 * listing rule also applies to them. Nothing is returned; a pack passes when no check throws.
 */
package com.melnoto.partyfinder.models

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Patterns

import com.melnoto.partyfinder.pojos.StickerPack

import java.io.FileNotFoundException
import java.io.IOException

private const val CHAR_COUNT_MAX = 128
private const val STICKER_COUNT_MIN = 3
private const val STICKER_COUNT_MAX = 30
private const val EMOJI_MAX = 3
private const val STICKER_SIZE = 512
private const val STICKER_FILE_SIZE_MAX_KB = 100
private const val ANIMATED_STICKER_FILE_SIZE_MAX_KB = 500
private const val TRAY_IMAGE_SIZE = 96
private const val TRAY_IMAGE_FILE_SIZE_MAX_KB = 50

/**
 * WhatsApp's rules for a sticker pack; its files are read through the sticker content provider,
 * as WhatsApp reads them. An invalid pack throws IllegalStateException saying what is wrong.
 */
object StickerPackValidator {

    @JvmStatic
    fun verifyStickerPackValidity(context: Context, stickerPack: StickerPack) {
        val identifier = stickerPack.identifier
        // The identifier length is 1 to 127 (strictly below 128), while name and publisher allow
        // 128; \w admits ASCII letters, digits and underscore.
        check(identifier.isNotEmpty() && identifier.length < CHAR_COUNT_MAX && identifier.matches(Regex("[\\w\\-. ]+"))) {
            "sticker pack identifier \"$identifier\" must be 1 to ${CHAR_COUNT_MAX - 1} of a-z A-Z 0-9 _ - . and space"
        }
        check(stickerPack.name.isNotEmpty() && stickerPack.name.length <= CHAR_COUNT_MAX) {
            "sticker pack name must be 1 to $CHAR_COUNT_MAX characters, pack: $identifier"
        }
        check(stickerPack.publisher.isNotEmpty() && stickerPack.publisher.length <= CHAR_COUNT_MAX) {
            "sticker pack publisher must be 1 to $CHAR_COUNT_MAX characters, pack: $identifier"
        }
        // Empty links are optional and skipped; each non-empty one must match Patterns.WEB_URL as
        // a whole.
        with(stickerPack) { listOf(androidPlayStoreLink, iosAppStoreLink, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite) }
            .filter { it.isNotEmpty() }
            .forEach { check(Patterns.WEB_URL.matcher(it).matches()) { "$it is not a valid url, pack: $identifier" } }
        check(stickerPack.publisherEmail.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(stickerPack.publisherEmail).matches()) {
            "${stickerPack.publisherEmail} is not a valid email, pack: $identifier"
        }

        val tray = readFile(context, identifier, stickerPack.trayImageFile)
        // The limit is in bytes: 50 × 1024 = 51200.
        check(tray.size <= TRAY_IMAGE_FILE_SIZE_MAX_KB * 1024) {
            "tray image must be at most $TRAY_IMAGE_FILE_SIZE_MAX_KB KB, pack: $identifier"
        }
        checkSize(tray, TRAY_IMAGE_SIZE, "tray image ${stickerPack.trayImageFile}, pack: $identifier")

        // The range is inclusive, so 3 and 30 pass while 2 or 31 fail.
        check(stickerPack.stickers.size in STICKER_COUNT_MIN..STICKER_COUNT_MAX) {
            "a sticker pack has $STICKER_COUNT_MIN to $STICKER_COUNT_MAX stickers, pack: $identifier has ${stickerPack.stickers.size}"
        }
        for (sticker in stickerPack.stickers) {
            val where = "sticker ${sticker.imageFileName}, pack: $identifier"
            check(sticker.emojis.size <= EMOJI_MAX) { "at most $EMOJI_MAX emojis a sticker, $where" }
            val bytes = readFile(context, identifier, sticker.imageFileName)
            // The RIFF tag at offset 0 and the WEBP tag at offset 8 form the WebP container
            // header.
            check(bytes.size > 12 && String(bytes, 0, 4) == "RIFF" && String(bytes, 8, 4) == "WEBP") { "not a WebP file, $where" }
            // An extended WebP (VP8X) marks an animation in bit 1 of its flags.
            val animated = String(bytes, 12, 4) == "VP8X" && bytes.size > 20 && bytes[20].toInt() and 2 != 0
            // Each sticker's animation must equal the pack flag, so a pack is either all animated
            // or all static.
            check(animated == stickerPack.animatedStickerPack) {
                "an ${if (stickerPack.animatedStickerPack) "animated" else "static"} pack can't mix in other stickers, $where"
            }
            // E.g. an animated sticker may have up to 500 × 1024 = 512000 bytes, a static one
            // 102400.
            val maxKb = if (animated) ANIMATED_STICKER_FILE_SIZE_MAX_KB else STICKER_FILE_SIZE_MAX_KB
            check(bytes.size <= maxKb * 1024) { "sticker must be at most $maxKb KB, $where" }
            checkSize(bytes, STICKER_SIZE, where)
        }
    }

    private fun checkSize(image: ByteArray, size: Int, where: String) {
        // inJustDecodeBounds reads only the dimensions and allocates no bitmap.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(image, 0, image.size, options)
        // When the bytes cannot be decoded, BitmapFactory leaves both sizes at -1 and the check
        // fails with that in the message.
        check(options.outWidth == size && options.outHeight == size) {
            "must be ${size}x$size, is ${options.outWidth}x${options.outHeight}: $where"
        }
    }

    /**
     * FileNotFoundException is an IOException, so a null stream or a file the provider refuses is
     * caught below as well.
     */
    private fun readFile(context: Context, identifier: String, fileName: String): ByteArray = try {
        context.contentResolver.openInputStream(StickerPackLoader.getStickerAssetUri(identifier, fileName))
            ?.use { it.readBytes() } ?: throw FileNotFoundException(fileName)
    } catch (e: IOException) {
        // Read failures become IllegalStateException like every other rule, with the cause kept.
        throw IllegalStateException("cannot read $fileName, pack: $identifier", e)
    }
}
