/*
 * Checks how AFStyle resolves values from "content" and "preview" blocks keyed by orientation
 * (default, portrait, landscape) and by device (default, phone, tab7, tab10). The Boolean argument
 * of the getters picks landscape when true and portrait when false; a block without the key falls
 * back to "default". A second test checks equality after a text round trip, then merge and
 * setLayout.
 */
package de.syreren

import de.syreren.enums.Orientation
import de.syreren.enums.PreviewLayout
import de.syreren.enums.TabbarLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AFStyleTest {

    private fun style(s: String) = AFStyle(JSON(s))

    /**
     * Portrait and landscape each override only some keys of "default", so every getter below
     * shows either an override or a fallback.
     */
    private val base = style("""{"content":{
        "default":{"backgroundColor":"#fff","columns":{"default":2,"tab7":3},"marginTop":{"phone":8.5},
                   "navbarBackgroundColor":"#111","tabbarLocation":"Bottom"},
        "portrait":{"backgroundColor":"#eee"},
        "landscape":{"columns":{"tab7":5},"navbarBackgroundColor":"#222"},
        "orientation":{"default":"portrait","tab10":"landscape"}},
      "preview":{"default":{"layout":"itemsOnMenu","layoutName":{"phone":"p"},"fontSizes":{"tab10":14}},
                 "landscape":{"layoutName":{"default":"pl"}}}}""")

    @Test
    fun parsesOrientationBlocksAndDeviceKeysAndPicksTheBestMatch() {
        // The portrait block gives "#eee". The landscape block has no backgroundColor, so true
        // falls back to the default "#fff".
        assertEquals("#eee", base.getContentBackgroundColor(false))
        assertEquals("#fff", base.getContentBackgroundColor(true))
        // Portrait has no columns, so false gives the default block's tab7 value 3; landscape's
        // tab7 gives 5.
        assertEquals(3, base.getContentColumnsTab7(false))
        assertEquals(5, base.getContentColumnsTab7(true))
        // marginTop exists only in default, so landscape still gets 8.5; the delta of 0.0 demands
        // the exact number.
        assertEquals(8.5, base.getContentMarginTopPhone(true)!!, 0.0)
        assertEquals("#222", base.getContentNavbarBackgroundColor(true))
        assertEquals(TabbarLocation.Bottom, base.getContentTabbarLocation(false))
        assertEquals(Orientation.portrait, base.contentOrientationDefault)
        assertEquals(Orientation.landscape, base.contentOrientationTab10)
        // The orientation map has no phone key, so the phone value is null rather than the default
        // one.
        assertNull(base.contentOrientationPhone)
        assertEquals(PreviewLayout.itemsOnMenu, base.getPreviewLayout(true))
        assertEquals(14, base.getPreviewFontSizesTab10(false))
        // The preview landscape block overrides layoutName, so true gives "pl".
        assertEquals("pl", base.getPreviewLayoutNameDefault(true))
        // A style built without JSON answers null instead of failing.
        assertNull(AFStyle().getContentBackgroundColor(false))
    }

    @Test
    fun mergeOverridesOnlySetValuesAndANewDefaultPreviewLayoutClearsItsNames() {
        // Rebuilding from orig's text must give an equal style with the same hash, so equals and
        // hashCode agree.
        val merged = style(base.orig.toString())
        assertEquals(base, merged)
        assertEquals(base.hashCode(), merged.hashCode())

        // Sets only tab7 columns and a new default preview layout; the asserts below show what
        // else survives.
        merged.merge(style("""{"content":{"default":{"columns":{"tab7":4}}},"preview":{"default":{"layout":"itemsOnNavbar"}}}"""))
        assertNotEquals(base, merged)
        assertEquals(4, merged.getContentColumnsTab7(false))
        assertEquals(2, merged.getContentColumnsDefault(false))
        // Keys absent from the merged style keep their old values.
        assertEquals("#eee", merged.getContentBackgroundColor(false))
        assertEquals(PreviewLayout.itemsOnNavbar, merged.getPreviewLayout(false))
        // The phone layoutName "p" is gone because the merge set a new default preview layout.
        assertNull(merged.getPreviewLayoutNamePhone(false))

        // setLayout writes the value that content.default.layoutName.default returns.
        merged.setLayout("other")
        assertEquals("other", merged.getContentLayoutNameDefault(false))
    }
}
