/*
 * Drives the sticker screens inside MainActivity through Robolectric and checks what the app's
 * sticker provider and its add intent give WhatsApp. openStickers must run first in each screen
 * test, since it sets main, which the other helpers read. WhatsApp is simulated by installing its
 * package name in the shadow package manager and by registering fake providers built on Provider.
 * Whitelist answers the already-added check, and WithEmptyPack wraps the real
 * StickerContentProvider to slip in a pack that has no files.
 */
package com.melnoto.partyfinder.stickers

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.BuildConfig
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.models.StickerContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLog
import com.melnoto.partyfinder.R as MainR

/**
 * The sticker screens reached from More → Stickers, and what WhatsApp gets from the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h800dp")
class StickersTest {
    @get:Rule
    val rule = AppRule()

    /**
     * Set by openStickers; text reads it, so calling text before any screen is opened throws.
     */
    private lateinit var main: MainActivity

    private fun openStickers(): RecyclerView {
        main = rule.openMain()
        main.findViewById<BottomNavigationView>(MainR.id.nav_view).selectedItemId = MainR.id.navigation_more
        // The More list fills asynchronously, so position 5 must be bound before it can be
        // clicked.
        rule.waitUntil { main.findViewById<RecyclerView>(MainR.id.moreRecycler)?.findViewHolderForAdapterPosition(5) != null }
        // the profile row, then the options: Stickers is the fifth
        main.findViewById<RecyclerView>(MainR.id.moreRecycler).findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        // Two cards means both packs are loaded and shown.
        rule.waitUntil { main.findViewById<RecyclerView>(R.id.stickerRecycler)?.childCount == 2 }
        return main.findViewById(R.id.stickerRecycler)
    }

    private fun openPack(position: Int) {
        // The pack screen counts as ready once its grid shows three stickers.
        openStickers().getChildAt(position).findViewById<View>(R.id.card_view).performClick()
        rule.waitUntil { main.findViewById<RecyclerView>(R.id.packRecycler)?.childCount == 3 }
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsEachPackWithItsBanner() {
        val list = openStickers()
        assertEquals("Stickers", main.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val colours = mutableListOf<Int>()
        for (i in 0 until 2) {
            val card = list.getChildAt(i)
            assertEquals(listOf("Fiesta", "Conciertos")[i], card.findViewById<TextView>(R.id.txt_pack_name).text)
            // Banner colours are read from the GradientDrawable set on the banner view, as ARGB
            // ints.
            colours += (card.findViewById<SimpleDraweeView>(R.id.image_pack_banner).drawable as GradientDrawable).color!!.defaultColor
        }
        assertEquals(listOf(0xFFE53935.toInt(), 0xFF1E88E5.toInt()), colours)
    }

    @Test
    fun packShowsItsStickersInAGridAndTheAddButton() {
        openPack(1)
        assertEquals("Conciertos", main.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val grid = main.findViewById<RecyclerView>(R.id.packRecycler)
        // More than one span means the stickers are laid out as a grid, not a single column.
        assertTrue((grid.layoutManager as GridLayoutManager).spanCount > 1)
        // each cell shows its sticker, read from the provider
        rule.waitUntil { (0 until 3).all { grid.getChildAt(it).findViewById<SimpleDraweeView>(R.id.sticker_preview).hierarchy.hasImage() } }
        // No WhatsApp is installed here, so the pack is not reported as added: the button shows
        // and the message is hidden.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.addToWhatsAppBtn).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.addedMessageTxt).visibility)
    }

    @Test
    fun addingSendsThePackToWhatsApp() {
        openPack(0)
        main.findViewById<View>(R.id.addToWhatsAppBtn).performClick()
        // The intent of the activity started by the click, as recorded by the rule.
        val intent = rule.nextStarted()!!
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.action)
        assertEquals("bp_sticker_pack_01", intent.getStringExtra("sticker_pack_id"))
        // The authority WhatsApp will query for the pack, sent along with the pack's id and name.
        assertEquals("com.melnoto.partyfinder.stickercontentprovider", intent.getStringExtra("sticker_pack_authority"))
        assertEquals("Fiesta", intent.getStringExtra("sticker_pack_name"))
    }

    @Test
    fun packAlreadyInWhatsAppShowsSoInsteadOfTheButton() {
        // WhatsApp is installed and answering 1 before the pack screen opens, so the pack counts
        // as already added.
        shadowOf(rule.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        ShadowContentResolver.registerProviderInternal("com.whatsapp.provider.sticker_whitelist_check", Whitelist(1))
        openPack(0)
        // The check is asynchronous, so the test waits for the message before checking the button.
        rule.waitUntil { main.findViewById<View>(R.id.addedMessageTxt).visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.addToWhatsAppBtn).visibility)
        assertEquals("Este paquete ya está en WhatsApp", text(R.id.addedMessageTxt))
    }

    @Test
    fun providerAnswersWhatsAppsQueries() {
        val resolver = rule.app.contentResolver
        // Reads one column of every row as strings: generateSequence stops at the null returned
        // once moveToNext fails, and use closes the cursor.
        fun rows(path: String, column: String) = resolver.query(Uri.parse("content://${BuildConfig.CONTENT_PROVIDER_AUTHORITY}/$path"), null, null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndexOrThrow(column)) else null }.toList() }
        // metadata lists every pack, while metadata/<id> narrows it to one.
        assertEquals(listOf("bp_sticker_pack_01", "bp_sticker_pack_02"), rows("metadata", "sticker_pack_identifier"))
        assertEquals(listOf("Conciertos"), rows("metadata/bp_sticker_pack_02", "sticker_pack_name"))
        assertEquals(listOf("tray.png"), rows("metadata/bp_sticker_pack_02", "sticker_pack_icon"))
        assertEquals(listOf("01.webp", "02.webp", "03.webp"), rows("stickers/bp_sticker_pack_01", "sticker_file_name"))
        // A sticker with several emojis gets them in one cell, joined with commas.
        assertEquals(listOf("🎉", "🕺,💃", "🥳"), rows("stickers/bp_sticker_pack_01", "sticker_emoji"))
        for (file in listOf("bp_sticker_pack_02/03.webp", "bp_sticker_pack_02/tray.png")) {
            // Files served through stickers_asset must match the asset bytes exactly, the tray
            // image included.
            val served = resolver.openInputStream(Uri.parse("content://${BuildConfig.CONTENT_PROVIDER_AUTHORITY}/stickers_asset/$file"))!!.use { it.readBytes() }
            assertTrue(file, rule.app.assets.open(file).use { it.readBytes() }.contentEquals(served))
        }
    }

    @Test
    fun invalidPackIsLeftOutAndLogged() {
        val real = Robolectric.buildContentProvider(StickerContentProvider::class.java).create().get()
        // The wrapper takes the app's provider authority; attachInfo gives it that authority and
        // the app context.
        ShadowContentResolver.registerProviderInternal(BuildConfig.CONTENT_PROVIDER_AUTHORITY, WithEmptyPack(real).apply { attachInfo(rule.app, ProviderInfo().apply { authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY }) })
        val list = openStickers()
        // The extra pack 03 has no files, so the list still shows only the two real packs.
        assertEquals(listOf("Fiesta", "Conciertos"), (0 until 2).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_pack_name).text })
        // Leaving the pack out is logged at error level with its identifier.
        assertTrue(ShadowLog.getLogs().any { it.type == android.util.Log.ERROR && "bp_sticker_pack_03" in it.msg })
    }

    /** A WhatsApp app's answer whether a pack is added: 1 yes, 0 no. */
    class Whitelist(private val result: Int) : Provider() {
        /**
         * Answers every query with a one-row, one-column cursor holding result.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("result")).apply { addRow(arrayOf(result)) }
    }

    /** The app's packs and one more, bp_sticker_pack_03, which has no files. */
    class WithEmptyPack(private val real: ContentProvider) : Provider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
            val cursor = real.query(uri, projection, selection, selectionArgs, sortOrder)!!
            // Only the all-packs query ends in metadata; a single-pack query ends in the pack id
            // and passes through unchanged.
            if (uri.lastPathSegment != "metadata") return cursor
            // The extra row copies the first pack's values, so the cursor must sit on row 0 to
            // read them.
            cursor.moveToFirst()
            val extra = MatrixCursor(cursor.columnNames).apply {
                // Every column is copied as a string, except the identifier, which becomes
                // bp_sticker_pack_03.
                addRow(cursor.columnNames.map { if (it == "sticker_pack_identifier") "bp_sticker_pack_03" else cursor.getString(cursor.getColumnIndex(it)) })
            }
            // Rewinds before merging, so the reader's first moveToNext lands on the first real
            // pack instead of skipping it.
            cursor.moveToPosition(-1)
            return MergeCursor(arrayOf(cursor, extra))
        }

        /**
         * Files are still served by the real provider, which has none for pack 03.
         */
        override fun openAssetFile(uri: Uri, mode: String) = real.openAssetFile(uri, mode)
    }

    /**
     * Fills in the ContentProvider methods the fakes don't use, so each fake overrides only query
     * and, where needed, openAssetFile; onCreate returns true so the provider reports a successful
     * start.
     */
    abstract class Provider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }
}
