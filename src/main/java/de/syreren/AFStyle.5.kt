package de.syreren

import de.syreren.enums.Orientation
import de.syreren.enums.ScaleType
import de.syreren.enums.TabbarLocation

/**
 * Plain holder of style settings. Every property starts as null and nothing here fills one in or
 * checks it, so null is the only way a setting reads as not given.
 */
class AFStyle
{
    // Heights of the tab bar for different device types.
    var contentDefaultTabbarHeightsTab10: String? = null
    // Heights are held as String rather than a number, so no unit or range is checked when one is
    // assigned.
    var contentPortraitTabbarHeightsTab10: String? = null
    var contentLandscapeTabbarHeightsTab7: String? = null
    var contentLandscapeTabbarHeightsTab10: String? = null

    // Color to be used to highlight the current tab in the tab bar.
    var contentDefaultTabbarHighlightColor: String? = null
    // Colors are free-form strings, and this class checks no format.
    var contentPortraitTabbarHighlightColor: String? = null
    var contentLandscapeTabbarHighlightColor: String? = null

    // Location of the tab bar.
    var contentDefaultTabbarLocation: TabbarLocation? = null
    var contentPortraitTabbarLocation: TabbarLocation? = null
    var contentLandscapeTabbarLocation: TabbarLocation? = null

    // Supported orientations for the content screen for different device types.

    var contentOrientationDefault: Orientation? = null
    var contentOrientationPhone: Orientation? = null
    var contentOrientationTab7: Orientation? = null
    var contentOrientationTab10: Orientation? = null

    // Aspect ratios for different device types.
    var previewDefaultAspectRatiosDefault: Double? = null
    // Any Double is accepted here, including zero, negative or NaN, since nothing validates the
    // ratio on assignment.
    var previewDefaultAspectRatiosPhone: Double? = null
    var previewDefaultAspectRatiosTab7: Double? = null
    var previewDefaultAspectRatiosTab10: Double? = null
    var previewPortraitAspectRatiosDefault: Double? = null
    var previewPortraitAspectRatiosPhone: Double? = null
    var previewPortraitAspectRatiosTab7: Double? = null
    var previewPortraitAspectRatiosTab10: Double? = null
    var previewLandscapeAspectRatiosDefault: Double? = null
    var previewLandscapeAspectRatiosPhone: Double? = null
    var previewLandscapeAspectRatiosTab7: Double? = null
    var previewLandscapeAspectRatiosTab10: Double? = null

    // Background color for the preview rows.
    var previewDefaultBackgroundColor: String? = null
    var previewPortraitBackgroundColor: String? = null
    var previewLandscapeBackgroundColor: String? = null

    // The background image of the preview rows.
    var previewDefaultBackgroundImage: String? = null
    var previewPortraitBackgroundImage: String? = null
    var previewLandscapeBackgroundImage: String? = null

    // The scale type for the preview row's background image.
    var previewDefaultBackgroundImageScaleType: ScaleType? = null
    var previewPortraitBackgroundImageScaleType: ScaleType? = null
    var previewLandscapeBackgroundImageScaleType: ScaleType? = null

    // Column spans for different device types.
    var previewDefaultColSpansDefault: Int? = null
    // Column spans take any Int, including zero or negative. Callers must guard their own use of
    // them.
    var previewDefaultColSpansPhone: Int? = null
    var previewDefaultColSpansTab7: Int? = null
    var previewDefaultColSpansTab10: Int? = null
    var previewPortraitColSpansDefault: Int? = null
    var previewPortraitColSpansPhone: Int? = null
    var previewPortraitColSpansTab7: Int? = null
    var previewPortraitColSpansTab10: Int? = null
    var previewLandscapeColSpansDefault: Int? = null
    var previewLandscapeColSpansPhone: Int? = null
    var previewLandscapeColSpansTab7: Int? = null
    var previewLandscapeColSpansTab10: Int? = null

    // Font families for the preview.
    var previewDefaultFont: String? = null
    var previewPortraitFont: String? = null
    var previewLandscapeFont: String? = null

    // Font sizes for different device types in the preview.
    var previewDefaultFontSizesDefault: Int? = null
    // Font sizes are stored as given, with no lower or upper bound enforced here.
    var previewDefaultFontSizesPhone: Int? = null
    var previewDefaultFontSizesTab7: Int? = null
    var previewPortraitFontSizesDefault: Int? = null
    var previewPortraitFontSizesPhone: Int? = null
    var previewPortraitFontSizesTab7: Int? = null
    var previewLandscapeFontSizesDefault: Int? = null
    var previewLandscapeFontSizesPhone: Int? = null
    var previewLandscapeFontSizesTab7: Int? = null
}
