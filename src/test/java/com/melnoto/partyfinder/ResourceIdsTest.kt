package com.melnoto.partyfinder

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * aapt2 drops a bad --stable-ids pin without a word: every field of the committed R classes must
 * name a resource of that type and name at that id.
 */
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {

    private val committed = listOf(
        androidx.cardview.R::class.java,
        androidx.recyclerview.R::class.java,
        com.melnoto.partyfinder.auth.R::class.java,
        com.melnoto.partyfinder.stickers.R::class.java,
        com.melnoto.partyfinder.event.R::class.java,
        mostafa.ma.saleh.gmail.com.editcredit.R::class.java,
        com.garberio.compose.settings.R::class.java,
        com.garberio.compose.settings.storage.R::class.java,
    )

    @Test
    fun committedIdsNameTheirResources() {
        val resources = RuntimeEnvironment.getApplication().resources
        for (r in committed) {
            for (type in r.classes.filter { it.simpleName != "styleable" }) {
                for (field in type.fields) {
                    // R writes a style's dots as underscores
                    val name = resources.getResourceName(field.getInt(null)).substringAfter(':').replace('.', '_')
                    assertEquals("${r.name}.${type.simpleName}.${field.name}", "${type.simpleName}/${field.name}", name)
                }
            }
        }
    }
}
