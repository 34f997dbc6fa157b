/*
 * Checks the sticker rules without the UI. The validator is run on copies of the loaded packs,
 * each with one property broken. The app's provider is checked on unlisted packs, unknown files
 * and paths, and unsupported operations. WhitelistCheck is run against WhatsApp packages installed
 * in Robolectric's package manager, each answering through StickersTest's fake Whitelist provider.
 */
package com.melnoto.partyfinder.stickers

import android.content.pm.PackageInfo
import android.net.Uri
import com.melnoto.partyfinder.BuildConfig
import com.melnoto.partyfinder.models.StickerPackLoader
import com.melnoto.partyfinder.models.StickerPackValidator
import com.melnoto.partyfinder.models.WhitelistCheck
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class StickerRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Builds a URI under the app's own sticker provider authority.
     */
    private fun uri(path: String) = Uri.parse("content://${BuildConfig.CONTENT_PROVIDER_AUTHORITY}/$path")

    @Test
    fun validatorRefusesWhatWhatsAppRefuses() {
        val packs = StickerPackLoader.fetchStickerPacks(app)
        // Every loaded pack passes first, so each failure below comes from the one property
        // changed on a copy.
        packs.forEach { StickerPackValidator.verifyStickerPackValidity(app, it) }
        val pack = packs[0]
        val sticker = pack.stickers[0]
        // Each case breaks a single rule: a slash or 128 characters in the identifier, an empty
        // name, a 129-character publisher, a bad url or email, a tray that is not 96x96, 2 or 31
        // stickers, 4 emojis, a PNG sticker, an unreadable file, and the animated flag set on the
        // same stickers.
        listOf(
            "identifier" to pack.copy(identifier = "bp/01"),
            "identifier" to pack.copy(identifier = "b".repeat(128)),
            "name" to pack.copy(name = ""),
            "publisher" to pack.copy(publisher = "p".repeat(129)),
            "not a valid url" to pack.copy(privacyPolicyWebsite = "no es una url"),
            "not a valid email" to pack.copy(publisherEmail = "nadie"),
            "96x96" to pack.copy(trayImageFile = "01.webp"),
            "3 to 30 stickers" to pack.copy(stickers = pack.stickers.take(2)),
            "3 to 30 stickers" to pack.copy(stickers = List(31) { sticker }),
            "emojis" to pack.copy(stickers = pack.stickers + sticker.copy(emojis = listOf("🎉", "🎉", "🎉", "🎉"))),
            "not a WebP" to pack.copy(stickers = pack.stickers + sticker.copy(imageFileName = "tray.png")),
            "cannot read 04.webp" to pack.copy(stickers = pack.stickers + sticker.copy(imageFileName = "04.webp")),
            "animated pack can't mix" to pack.copy(animatedStickerPack = true),
        ).forEach { (reason, bad) ->
            val e = assertThrows(IllegalStateException::class.java) { StickerPackValidator.verifyStickerPackValidity(app, bad) }
            // The reason only has to appear somewhere in the exception's message, and the failure
            // text shows that message in full.
            assertTrue("${e.message} should say $reason", reason in e.message!!)
        }
    }

    @Test
    fun providerServesOnlyListedPacksAndTheirFiles() {
        val resolver = app.contentResolver
        // An unlisted pack gives an empty cursor, not an error.
        assertEquals(0, resolver.query(uri("metadata/bp_sticker_pack_09"), null, null, null, null)!!.count)
        assertEquals(0, resolver.query(uri("stickers/bp_sticker_pack_09"), null, null, null, null)!!.count)
        // Refused alike: a file not in the pack, a file of an unlisted pack, and the pack's
        // contents.json.
        for (path in listOf("bp_sticker_pack_01/04.webp", "bp_sticker_pack_09/01.webp", "bp_sticker_pack_01/contents.json")) {
            assertThrows(path, FileNotFoundException::class.java) { resolver.openInputStream(uri("stickers_asset/$path")) }
        }
        // An unknown path is refused as an argument error, and delete is not supported at all.
        assertThrows(IllegalArgumentException::class.java) { resolver.query(uri("packs"), null, null, null, null) }
        assertThrows(UnsupportedOperationException::class.java) { resolver.delete(uri("metadata"), null, null) }
        // The MIME type follows the file's extension.
        assertEquals("image/webp", resolver.getType(uri("stickers_asset/bp_sticker_pack_01/01.webp")))
        assertEquals("image/png", resolver.getType(uri("stickers_asset/bp_sticker_pack_01/tray.png")))
    }

    @Test
    fun packIsAddedOnlyWhenEveryInstalledWhatsAppHasIt() {
        // install only registers the package name; answer registers a provider at that package's
        // whitelist-check authority, answering with result.
        fun install(name: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
        fun answer(name: String, result: Int) = ShadowContentResolver.registerProviderInternal(
            "$name.provider.sticker_whitelist_check", StickersTest.Whitelist(result))
        // No WhatsApp installed gives false, and one installed with no provider to ask also gives
        // false.
        assertFalse(WhitelistCheck.isWhitelisted(app, "bp_sticker_pack_01"))
        install("com.whatsapp")
        assertFalse(WhitelistCheck.isWhitelisted(app, "bp_sticker_pack_01"))
        answer("com.whatsapp", 1)
        assertTrue(WhitelistCheck.isWhitelisted(app, "bp_sticker_pack_01"))
        // A second installed app answering 0 makes the result false, even though the first still
        // answers 1.
        install("com.whatsapp.w4b")
        answer("com.whatsapp.w4b", 0)
        assertFalse(WhitelistCheck.isWhitelisted(app, "bp_sticker_pack_01"))
    }
}
