package de.syreren

import de.syreren.enums.LineBreakMode
import de.syreren.enums.ScaleType

// Style settings: preview title and subtitle settings (colours, fonts, font sizes, line breaks,
// scale types) and content settings (full screen, navbar layout and elevation) for each
// orientation and device size.
class AFStyle {

    //---------------------------------------------------------------------------------------------
    var previewPortraitSubtitleScaleType: ScaleType? = null
    var previewLandscapeSubtitleScaleType: ScaleType? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleBackgroundColor: String? = null
    /**
     * Every field starts as null, meaning not set. The class has no logic to fall back from a
     * Portrait or Landscape value to the Default one, so that choice is left to whatever reads
     * these fields.
     */
    var previewPortraitTitleBackgroundColor: String? = null
    /**
     * Colours are plain strings and nothing here checks their format, so a bad value is only
     * noticed where it is used.
     */
    var previewLandscapeTitleBackgroundColor: String? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleFont: String? = null
    var previewPortraitTitleFont: String? = null
    var previewLandscapeTitleFont: String? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleFontSizesDefault: Int? = null
    /**
     * Title font sizes vary by device size (Default, Phone, Tab7, Tab10) and by orientation
     * (Default, Portrait, Landscape). That makes 4 × 3 = 12 separate nullable fields, each of
     * which must be set on its own.
     */
    var previewPortraitTitleFontSizesDefault: Int? = null
    var previewLandscapeTitleFontSizesDefault: Int? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleFontSizesPhone: Int? = null
    var previewPortraitTitleFontSizesPhone: Int? = null
    var previewLandscapeTitleFontSizesPhone: Int? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleFontSizesTab7: Int? = null
    var previewPortraitTitleFontSizesTab7: Int? = null
    var previewLandscapeTitleFontSizesTab7: Int? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleFontSizesTab10: Int? = null
    var previewPortraitTitleFontSizesTab10: Int? = null
    var previewLandscapeTitleFontSizesTab10: Int? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleForegroundColor: String? = null
    var previewPortraitTitleForegroundColor: String? = null
    var previewLandscapeTitleForegroundColor: String? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleLineBreakMode: LineBreakMode? = null
    var previewPortraitTitleLineBreakMode: LineBreakMode? = null
    var previewLandscapeTitleLineBreakMode: LineBreakMode? = null

    //---------------------------------------------------------------------------------------------
    var previewDefaultTitleScaleType: ScaleType? = null
    var previewPortraitTitleScaleType: ScaleType? = null
    var previewLandscapeTitleScaleType: ScaleType? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultFullScreen: Boolean? = null
    /**
     * Full screen varies only by orientation, not by device size, so it has three fields instead
     * of twelve.
     */
    var contentPortraitFullScreen: Boolean? = null
    var contentLandscapeFullScreen: Boolean? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultNavbarLayoutDefault: String? = null
    /**
     * Navbar layout uses the same device size and orientation grid as the title font sizes.
     * Layouts are free strings and are not checked here.
     */
    var contentPortraitNavbarLayoutDefault: String? = null
    var contentLandscapeNavbarLayoutDefault: String? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultNavbarLayoutPhone: String? = null
    var contentPortraitNavbarLayoutPhone: String? = null
    var contentLandscapeNavbarLayoutPhone: String? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultNavbarLayoutTab7: String? = null
    var contentPortraitNavbarLayoutTab7: String? = null
    var contentLandscapeNavbarLayoutTab7: String? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultNavbarLayoutTab10: String? = null
    var contentPortraitNavbarLayoutTab10: String? = null
    var contentLandscapeNavbarLayoutTab10: String? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultNavbarElevationDefault: Int? = null
    /**
     * Navbar elevation also uses the device size and orientation grid. Its unit is not fixed by
     * this class.
     */
    var contentPortraitNavbarElevationDefault: Int? = null
    var contentLandscapeNavbarElevationDefault: Int? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultNavbarElevationPhone: Int? = null
    var contentPortraitNavbarElevationPhone: Int? = null
    var contentLandscapeNavbarElevationPhone: Int? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultNavbarElevationTab7: Int? = null
    var contentPortraitNavbarElevationTab7: Int? = null
    var contentLandscapeNavbarElevationTab7: Int? = null

    //---------------------------------------------------------------------------------------------
    var contentDefaultNavbarElevationTab10: Int? = null
    var contentPortraitNavbarElevationTab10: Int? = null

}
