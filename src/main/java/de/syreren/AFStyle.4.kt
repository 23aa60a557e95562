package de.syreren

import de.syreren.enums.ScaleType

/**
 * Style properties for the default, portrait and landscape content:
 * navigation bar, tab bar, splash screen and scale types.
 */
class AFStyle {
    /**
     * Every property starts null, which keeps an unset value apart from a set one. This class
     * fills nothing in itself, so any fallback from a portrait or landscape value to its default
     * counterpart is up to the reader of the object.
     */
    var contentDefaultNavbarForegroundColor: String? = null
    /**
     * Heights are held as plain strings; nothing here parses them or checks their units.
     */
    var contentDefaultNavbarHeightsDefault: String? = null
    var contentDefaultNavbarHeightsPhone: String? = null
    var contentDefaultNavbarHeightsTab7: String? = null
    var contentDefaultNavbarHeightsTab10: String? = null
    var contentDefaultNavbarImage: String? = null
    /**
     * Boolean? rather than Boolean, so a missing value (null) stays distinct from an explicit
     * false.
     */
    var contentDefaultNavbarPreferText: Boolean? = null

    var contentDefaultScaleType: ScaleType? = null
    var contentDefaultSplashScreenImage: String? = null

    var contentDefaultTabbarBackgroundColor: String? = null
    var contentDefaultTabbarBackgroundImageActive: String? = null
    /**
     * Each tab bar background image has its own scale type next to contentDefaultScaleType;
     * setting one leaves the other unchanged.
     */
    var contentDefaultTabbarBackgroundImageActiveScaleType: ScaleType? = null
    var contentDefaultTabbarBackgroundImageInactive: String? = null
    var contentDefaultTabbarBackgroundImageInactiveScaleType: ScaleType? = null
    var contentDefaultTabbarForegroundColor: String? = null
    var contentDefaultTabbarHeightsDefault: String? = null
    var contentDefaultTabbarHeightsPhone: String? = null
    var contentDefaultTabbarHeightsTab7: String? = null

    var contentPortraitNavbarForegroundColor: String? = null
    var contentPortraitNavbarHeightsDefault: String? = null
    var contentPortraitNavbarHeightsPhone: String? = null
    var contentPortraitNavbarHeightsTab7: String? = null
    var contentPortraitNavbarHeightsTab10: String? = null
    var contentPortraitNavbarImage: String? = null
    var contentPortraitNavbarPreferText: Boolean? = null

    var contentPortraitScaleType: ScaleType? = null
    var contentPortraitSplashScreenImage: String? = null

    var contentPortraitTabbarBackgroundColor: String? = null
    var contentPortraitTabbarBackgroundImageActive: String? = null
    var contentPortraitTabbarBackgroundImageActiveScaleType: ScaleType? = null
    var contentPortraitTabbarBackgroundImageInactive: String? = null
    var contentPortraitTabbarBackgroundImageInactiveScaleType: ScaleType? = null
    var contentPortraitTabbarForegroundColor: String? = null
    var contentPortraitTabbarHeightsDefault: String? = null
    var contentPortraitTabbarHeightsPhone: String? = null
    var contentPortraitTabbarHeightsTab7: String? = null

    var contentLandscapeNavbarForegroundColor: String? = null
    var contentLandscapeNavbarHeightsDefault: String? = null
    var contentLandscapeNavbarHeightsPhone: String? = null
    var contentLandscapeNavbarHeightsTab7: String? = null
    var contentLandscapeNavbarHeightsTab10: String? = null
    var contentLandscapeNavbarImage: String? = null
    var contentLandscapeNavbarPreferText: Boolean? = null

    var contentLandscapeScaleType: ScaleType? = null
    var contentLandscapeSplashScreenImage: String? = null

    var contentLandscapeTabbarBackgroundColor: String? = null
    var contentLandscapeTabbarBackgroundImageActive: String? = null
    var contentLandscapeTabbarBackgroundImageActiveScaleType: ScaleType? = null
    var contentLandscapeTabbarBackgroundImageInactive: String? = null
    var contentLandscapeTabbarBackgroundImageInactiveScaleType: ScaleType? = null
    var contentLandscapeTabbarForegroundColor: String? = null
    var contentLandscapeTabbarHeightsDefault: String? = null
    var contentLandscapeTabbarHeightsPhone: String? = null

}
