package de.syreren

import de.syreren.enums.ScaleType
import de.syreren.enums.TabbarLocation

/**
 * Holds style settings, each nullable so that null means "not set" rather than a real value. Most
 * settings come in a Default, Portrait and Landscape variant, and many are further split by size
 * as Default, Phone, Tab7 and Tab10. Styles are combined by merge, which layers one style over
 * another.
 */
class AFStyle {

    private var contentDefaultBackgroundColor: String? = null
    private var contentDefaultBackgroundImage: String? = null
    /**
     * Columns are kept per size class. merge copies each size on its own, so setting Phone does
     * not fill Tab7 or Tab10.
     */
    private var contentDefaultColumnsDefault: Int? = null
    private var contentDefaultColumnsPhone: Int? = null
    private var contentDefaultColumnsTab7: Int? = null
    private var contentDefaultColumnsTab10: Int? = null
    /**
     * setLayout writes only the Default-size entry of this group; the Phone, Tab7 and Tab10 names
     * keep whatever they held.
     */
    private var contentDefaultLayoutNameDefault: String? = null
    private var contentDefaultLayoutNamePhone: String? = null
    private var contentDefaultLayoutNameTab7: String? = null
    private var contentDefaultLayoutNameTab10: String? = null
    private var contentDefaultLoadingSpinnerColor: String? = null
    /**
     * Only null is skipped by merge, so a margin of 0.0 from another style replaces an existing
     * value. Example: 8.0 merged with 0.0 gives 0.0, while 8.0 merged with null stays 8.0.
     */
    private var contentDefaultMarginBottomDefault: Double? = null
    private var contentDefaultMarginBottomPhone: Double? = null
    private var contentDefaultMarginBottomTab7: Double? = null
    private var contentDefaultMarginBottomTab10: Double? = null
    private var contentDefaultMarginLeftDefault: Double? = null
    private var contentDefaultMarginLeftPhone: Double? = null
    private var contentDefaultMarginLeftTab7: Double? = null
    private var contentDefaultMarginLeftTab10: Double? = null
    private var contentDefaultMarginRightDefault: Double? = null
    private var contentDefaultMarginRightPhone: Double? = null
    private var contentDefaultMarginRightTab7: Double? = null
    private var contentDefaultMarginRightTab10: Double? = null
    private var contentDefaultMarginTopDefault: Double? = null
    private var contentDefaultMarginTopPhone: Double? = null
    private var contentDefaultMarginTopTab7: Double? = null
    private var contentDefaultMarginTopTab10: Double? = null
    /**
     * Menu widths are kept as String, unlike the numeric margins, so merge copies them as text
     * without parsing or checking them.
     */
    private var contentDefaultMenuWidthDefault: String? = null
    private var contentDefaultMenuWidthPhone: String? = null
    private var contentDefaultMenuWidthTab7: String? = null
    private var contentDefaultMenuWidthTab10: String? = null
    private var contentDefaultStatusbarBackgroundColor: String? = null
    private var contentDefaultNavbarBackgroundColor: String? = null
    private var contentDefaultNavbarBackgroundImage: String? = null
    /**
     * Scale types are enum values, so a value merged in is always one of the ScaleType constants
     * or null.
     */
    private var contentDefaultNavbarBackgroundImageScaleType: ScaleType? = null
    /**
     * Boolean? rather than Boolean so that "not set" can be told apart from false. merge skips
     * only null, so false from another style replaces true here.
     */
    private var contentDefaultNavbarDisabled: Boolean? = null
    private var contentDefaultNavbarFont: String? = null
    private var contentDefaultNavbarFontSizesDefault: Int? = null
    private var contentDefaultNavbarFontSizesPhone: Int? = null
    private var contentDefaultNavbarFontSizesTab7: Int? = null
    private var contentDefaultNavbarFontSizesTab10: Int? = null
    private var contentDefaultNavbarForegroundColor: String? = null
    /**
     * Navbar heights are kept as String, per size class, and are copied by merge without
     * conversion.
     */
    private var contentDefaultNavbarHeightsDefault: String? = null
    private var contentDefaultNavbarHeightsPhone: String? = null
    private var contentDefaultNavbarHeightsTab7: String? = null
    private var contentDefaultNavbarHeightsTab10: String? = null
    private var contentDefaultNavbarImage: String? = null
    private var contentDefaultNavbarPreferText: Boolean? = null
    /**
     * This scale type is separate from the navbar and tabbar background image scale types; merge
     * handles each of them independently.
     */
    private var contentDefaultScaleType: ScaleType? = null
    private var contentDefaultSplashScreenImage: String? = null
    private var contentDefaultTabbarBackgroundColor: String? = null
    private var contentDefaultTabbarBackgroundImageActive: String? = null
    /**
     * The active and inactive tabbar images each carry their own scale type, and merge copies the
     * image and its scale type as separate fields. Taking one from another style therefore does
     * not bring the other along.
     */
    private var contentDefaultTabbarBackgroundImageActiveScaleType: ScaleType? = null
    private var contentDefaultTabbarBackgroundImageInactive: String? = null
    private var contentDefaultTabbarBackgroundImageInactiveScaleType: ScaleType? = null
    private var contentDefaultTabbarForegroundColor: String? = null
    private var contentDefaultTabbarHeightsDefault: String? = null
    private var contentDefaultTabbarHeightsPhone: String? = null
    private var contentDefaultTabbarHeightsTab7: String? = null
    private var contentDefaultTabbarHeightsTab10: String? = null
    private var contentDefaultTabbarHighlightColor: String? = null
    /**
     * Only the Default-orientation tabbar location is declared in this block; merge also reads and
     * writes Portrait and Landscape locations.
     */
    private var contentDefaultTabbarLocation: TabbarLocation? = null
    /**
     * Boolean? for the same reason as the navbar flag: a false from another style overrides true,
     * and only null leaves the current value in place.
     */
    private var contentDefaultFullScreen: Boolean? = null
    private var contentDefaultNavbarLayoutDefault: String? = null
    private var contentDefaultNavbarLayoutPhone: String? = null
    private var contentDefaultNavbarLayoutTab7: String? = null
    private var contentDefaultNavbarLayoutTab10: String? = null
    /**
     * Elevation is an Int per size class. A zero from another style is non-null, so it replaces an
     * existing elevation.
     */
    private var contentDefaultNavbarElevationDefault: Int? = null
    private var contentDefaultNavbarElevationPhone: Int? = null
    private var contentDefaultNavbarElevationTab7: Int? = null
    private var contentDefaultNavbarElevationTab10: Int? = null
    /**
     * The Portrait fields follow the same pattern as the Default ones, and merge treats them in
     * the same way as independent overrides.
     */
    private var contentPortraitBackgroundColor: String? = null
    private var contentPortraitBackgroundImage: String? = null
    private var contentPortraitColumnsDefault: Int? = null
    private var contentPortraitColumnsPhone: Int? = null
    private var contentPortraitColumnsTab7: Int? = null
    private var contentPortraitColumnsTab10: Int? = null
    private var contentPortraitLayoutNameDefault: String? = null
    private var contentPortraitLayoutNamePhone: String? = null
    private var contentPortraitLayoutNameTab7: String? = null
    private var contentPortraitLayoutNameTab10: String? = null
    private var contentPortraitLoadingSpinnerColor: String? = null
    private var contentPortraitMarginBottomDefault: Double? = null
    private var contentPortraitMarginBottomPhone: Double? = null
    private var contentPortraitMarginBottomTab7: Double? = null
    private var contentPortraitMarginBottomTab10: Double? = null
    private var contentPortraitMarginLeftDefault: Double? = null
    private var contentPortraitMarginLeftPhone: Double? = null
    private var contentPortraitMarginLeftTab7: Double? = null
    private var contentPortraitMarginLeftTab10: Double? = null
    private var contentPortraitMarginRightDefault: Double? = null
    private var contentPortraitMarginRightPhone: Double? = null
    private var contentPortraitMarginRightTab7: Double? = null

    // Copies each non-null value from another style into this one.
    fun merge(other: AFStyle) {
        // Each field is copied on its own, so the order of these lines does not matter, with one
        // exception: the preview default layout block further down. A null in other never clears a
        // value here, so merge can only add or overwrite, never unset. When several styles are
        // merged in turn, the last non-null value wins. Example: this has ColumnsPhone 2; merging
        // a style with null keeps 2, and merging one with 3 gives 3.
        if(other.contentDefaultBackgroundColor != null) contentDefaultBackgroundColor = other.contentDefaultBackgroundColor
        if(other.contentPortraitBackgroundColor != null) contentPortraitBackgroundColor = other.contentPortraitBackgroundColor
        // The Portrait and Landscape variants sit next to the Default one in each group. merge
        // never copies one orientation into another, so a Portrait value is never filled in from
        // Default here.
        if(other.contentLandscapeBackgroundColor != null) contentLandscapeBackgroundColor = other.contentLandscapeBackgroundColor
        if(other.contentDefaultBackgroundImage != null) contentDefaultBackgroundImage = other.contentDefaultBackgroundImage
        if(other.contentPortraitBackgroundImage != null) contentPortraitBackgroundImage = other.contentPortraitBackgroundImage
        if(other.contentLandscapeBackgroundImage != null) contentLandscapeBackgroundImage = other.contentLandscapeBackgroundImage
        if(other.contentDefaultColumnsDefault != null) contentDefaultColumnsDefault = other.contentDefaultColumnsDefault
        if(other.contentPortraitColumnsDefault != null) contentPortraitColumnsDefault = other.contentPortraitColumnsDefault
        if(other.contentLandscapeColumnsDefault != null) contentLandscapeColumnsDefault = other.contentLandscapeColumnsDefault
        if(other.contentDefaultColumnsPhone != null) contentDefaultColumnsPhone = other.contentDefaultColumnsPhone
        if(other.contentPortraitColumnsPhone != null) contentPortraitColumnsPhone = other.contentPortraitColumnsPhone
        if(other.contentLandscapeColumnsPhone != null) contentLandscapeColumnsPhone = other.contentLandscapeColumnsPhone
        if(other.contentDefaultColumnsTab7 != null) contentDefaultColumnsTab7 = other.contentDefaultColumnsTab7
        if(other.contentPortraitColumnsTab7 != null) contentPortraitColumnsTab7 = other.contentPortraitColumnsTab7
        if(other.contentLandscapeColumnsTab7 != null) contentLandscapeColumnsTab7 = other.contentLandscapeColumnsTab7
        if(other.contentDefaultColumnsTab10 != null) contentDefaultColumnsTab10 = other.contentDefaultColumnsTab10
        if(other.contentPortraitColumnsTab10 != null) contentPortraitColumnsTab10 = other.contentPortraitColumnsTab10
        if(other.contentLandscapeColumnsTab10 != null) contentLandscapeColumnsTab10 = other.contentLandscapeColumnsTab10
        if(other.contentDefaultLayoutNameDefault != null) contentDefaultLayoutNameDefault = other.contentDefaultLayoutNameDefault
        if(other.contentPortraitLayoutNameDefault != null) contentPortraitLayoutNameDefault = other.contentPortraitLayoutNameDefault
        if(other.contentLandscapeLayoutNameDefault != null) contentLandscapeLayoutNameDefault = other.contentLandscapeLayoutNameDefault
        if(other.contentDefaultLayoutNamePhone != null) contentDefaultLayoutNamePhone = other.contentDefaultLayoutNamePhone
        if(other.contentPortraitLayoutNamePhone != null) contentPortraitLayoutNamePhone = other.contentPortraitLayoutNamePhone
        if(other.contentLandscapeLayoutNamePhone != null) contentLandscapeLayoutNamePhone = other.contentLandscapeLayoutNamePhone
        if(other.contentDefaultLayoutNameTab7 != null) contentDefaultLayoutNameTab7 = other.contentDefaultLayoutNameTab7
        if(other.contentPortraitLayoutNameTab7 != null) contentPortraitLayoutNameTab7 = other.contentPortraitLayoutNameTab7
        if(other.contentLandscapeLayoutNameTab7 != null) contentLandscapeLayoutNameTab7 = other.contentLandscapeLayoutNameTab7
        if(other.contentDefaultLayoutNameTab10 != null) contentDefaultLayoutNameTab10 = other.contentDefaultLayoutNameTab10
        if(other.contentPortraitLayoutNameTab10 != null) contentPortraitLayoutNameTab10 = other.contentPortraitLayoutNameTab10
        if(other.contentLandscapeLayoutNameTab10 != null) contentLandscapeLayoutNameTab10 = other.contentLandscapeLayoutNameTab10
        if(other.contentDefaultLoadingSpinnerColor != null) contentDefaultLoadingSpinnerColor = other.contentDefaultLoadingSpinnerColor
        if(other.contentPortraitLoadingSpinnerColor != null) contentPortraitLoadingSpinnerColor = other.contentPortraitLoadingSpinnerColor
        if(other.contentLandscapeLoadingSpinnerColor != null) contentLandscapeLoadingSpinnerColor = other.contentLandscapeLoadingSpinnerColor
        if(other.contentDefaultMarginBottomDefault != null) contentDefaultMarginBottomDefault = other.contentDefaultMarginBottomDefault
        if(other.contentPortraitMarginBottomDefault != null) contentPortraitMarginBottomDefault = other.contentPortraitMarginBottomDefault
        if(other.contentLandscapeMarginBottomDefault != null) contentLandscapeMarginBottomDefault = other.contentLandscapeMarginBottomDefault
        if(other.contentDefaultMarginBottomPhone != null) contentDefaultMarginBottomPhone = other.contentDefaultMarginBottomPhone
        if(other.contentPortraitMarginBottomPhone != null) contentPortraitMarginBottomPhone = other.contentPortraitMarginBottomPhone
        if(other.contentLandscapeMarginBottomPhone != null) contentLandscapeMarginBottomPhone = other.contentLandscapeMarginBottomPhone
        if(other.contentDefaultMarginBottomTab7 != null) contentDefaultMarginBottomTab7 = other.contentDefaultMarginBottomTab7
        if(other.contentPortraitMarginBottomTab7 != null) contentPortraitMarginBottomTab7 = other.contentPortraitMarginBottomTab7
        if(other.contentLandscapeMarginBottomTab7 != null) contentLandscapeMarginBottomTab7 = other.contentLandscapeMarginBottomTab7
        if(other.contentDefaultMarginBottomTab10 != null) contentDefaultMarginBottomTab10 = other.contentDefaultMarginBottomTab10
        if(other.contentPortraitMarginBottomTab10 != null) contentPortraitMarginBottomTab10 = other.contentPortraitMarginBottomTab10
        if(other.contentLandscapeMarginBottomTab10 != null) contentLandscapeMarginBottomTab10 = other.contentLandscapeMarginBottomTab10
        if(other.contentDefaultMarginLeftDefault != null) contentDefaultMarginLeftDefault = other.contentDefaultMarginLeftDefault
        if(other.contentPortraitMarginLeftDefault != null) contentPortraitMarginLeftDefault = other.contentPortraitMarginLeftDefault
        if(other.contentLandscapeMarginLeftDefault != null) contentLandscapeMarginLeftDefault = other.contentLandscapeMarginLeftDefault
        if(other.contentDefaultMarginLeftPhone != null) contentDefaultMarginLeftPhone = other.contentDefaultMarginLeftPhone
        if(other.contentPortraitMarginLeftPhone != null) contentPortraitMarginLeftPhone = other.contentPortraitMarginLeftPhone
        if(other.contentLandscapeMarginLeftPhone != null) contentLandscapeMarginLeftPhone = other.contentLandscapeMarginLeftPhone
        if(other.contentDefaultMarginLeftTab7 != null) contentDefaultMarginLeftTab7 = other.contentDefaultMarginLeftTab7
        if(other.contentPortraitMarginLeftTab7 != null) contentPortraitMarginLeftTab7 = other.contentPortraitMarginLeftTab7
        if(other.contentLandscapeMarginLeftTab7 != null) contentLandscapeMarginLeftTab7 = other.contentLandscapeMarginLeftTab7
        if(other.contentDefaultMarginLeftTab10 != null) contentDefaultMarginLeftTab10 = other.contentDefaultMarginLeftTab10
        if(other.contentPortraitMarginLeftTab10 != null) contentPortraitMarginLeftTab10 = other.contentPortraitMarginLeftTab10
        if(other.contentLandscapeMarginLeftTab10 != null) contentLandscapeMarginLeftTab10 = other.contentLandscapeMarginLeftTab10
        if(other.contentDefaultMarginRightDefault != null) contentDefaultMarginRightDefault = other.contentDefaultMarginRightDefault
        if(other.contentPortraitMarginRightDefault != null) contentPortraitMarginRightDefault = other.contentPortraitMarginRightDefault
        if(other.contentLandscapeMarginRightDefault != null) contentLandscapeMarginRightDefault = other.contentLandscapeMarginRightDefault
        if(other.contentDefaultMarginRightPhone != null) contentDefaultMarginRightPhone = other.contentDefaultMarginRightPhone
        if(other.contentPortraitMarginRightPhone != null) contentPortraitMarginRightPhone = other.contentPortraitMarginRightPhone
        if(other.contentLandscapeMarginRightPhone != null) contentLandscapeMarginRightPhone = other.contentLandscapeMarginRightPhone
        if(other.contentDefaultMarginRightTab7 != null) contentDefaultMarginRightTab7 = other.contentDefaultMarginRightTab7
        if(other.contentPortraitMarginRightTab7 != null) contentPortraitMarginRightTab7 = other.contentPortraitMarginRightTab7
        if(other.contentLandscapeMarginRightTab7 != null) contentLandscapeMarginRightTab7 = other.contentLandscapeMarginRightTab7
        if(other.contentDefaultMarginRightTab10 != null) contentDefaultMarginRightTab10 = other.contentDefaultMarginRightTab10
        if(other.contentPortraitMarginRightTab10 != null) contentPortraitMarginRightTab10 = other.contentPortraitMarginRightTab10
        if(other.contentLandscapeMarginRightTab10 != null) contentLandscapeMarginRightTab10 = other.contentLandscapeMarginRightTab10
        if(other.contentDefaultMarginTopDefault != null) contentDefaultMarginTopDefault = other.contentDefaultMarginTopDefault
        if(other.contentPortraitMarginTopDefault != null) contentPortraitMarginTopDefault = other.contentPortraitMarginTopDefault
        if(other.contentLandscapeMarginTopDefault != null) contentLandscapeMarginTopDefault = other.contentLandscapeMarginTopDefault
        if(other.contentDefaultMarginTopPhone != null) contentDefaultMarginTopPhone = other.contentDefaultMarginTopPhone
        if(other.contentPortraitMarginTopPhone != null) contentPortraitMarginTopPhone = other.contentPortraitMarginTopPhone
        if(other.contentLandscapeMarginTopPhone != null) contentLandscapeMarginTopPhone = other.contentLandscapeMarginTopPhone
        if(other.contentDefaultMarginTopTab7 != null) contentDefaultMarginTopTab7 = other.contentDefaultMarginTopTab7
        if(other.contentPortraitMarginTopTab7 != null) contentPortraitMarginTopTab7 = other.contentPortraitMarginTopTab7
        if(other.contentLandscapeMarginTopTab7 != null) contentLandscapeMarginTopTab7 = other.contentLandscapeMarginTopTab7
        if(other.contentDefaultMarginTopTab10 != null) contentDefaultMarginTopTab10 = other.contentDefaultMarginTopTab10
        if(other.contentPortraitMarginTopTab10 != null) contentPortraitMarginTopTab10 = other.contentPortraitMarginTopTab10
        if(other.contentLandscapeMarginTopTab10 != null) contentLandscapeMarginTopTab10 = other.contentLandscapeMarginTopTab10
        if(other.contentDefaultMenuWidthDefault != null) contentDefaultMenuWidthDefault = other.contentDefaultMenuWidthDefault
        if(other.contentPortraitMenuWidthDefault != null) contentPortraitMenuWidthDefault = other.contentPortraitMenuWidthDefault
        if(other.contentLandscapeMenuWidthDefault != null) contentLandscapeMenuWidthDefault = other.contentLandscapeMenuWidthDefault
        if(other.contentDefaultMenuWidthPhone != null) contentDefaultMenuWidthPhone = other.contentDefaultMenuWidthPhone
        if(other.contentPortraitMenuWidthPhone != null) contentPortraitMenuWidthPhone = other.contentPortraitMenuWidthPhone
        if(other.contentLandscapeMenuWidthPhone != null) contentLandscapeMenuWidthPhone = other.contentLandscapeMenuWidthPhone
        if(other.contentDefaultMenuWidthTab7 != null) contentDefaultMenuWidthTab7 = other.contentDefaultMenuWidthTab7
        if(other.contentPortraitMenuWidthTab7 != null) contentPortraitMenuWidthTab7 = other.contentPortraitMenuWidthTab7
        if(other.contentLandscapeMenuWidthTab7 != null) contentLandscapeMenuWidthTab7 = other.contentLandscapeMenuWidthTab7
        if(other.contentDefaultMenuWidthTab10 != null) contentDefaultMenuWidthTab10 = other.contentDefaultMenuWidthTab10
        if(other.contentPortraitMenuWidthTab10 != null) contentPortraitMenuWidthTab10 = other.contentPortraitMenuWidthTab10
        if(other.contentLandscapeMenuWidthTab10 != null) contentLandscapeMenuWidthTab10 = other.contentLandscapeMenuWidthTab10
        // Each value is assigned from other as it is, with no format check, so whatever text other
        // holds replaces the current value.
        if(other.contentDefaultStatusbarBackgroundColor != null) contentDefaultStatusbarBackgroundColor = other.contentDefaultStatusbarBackgroundColor
        if(other.contentPortraitStatusbarBackgroundColor != null) contentPortraitStatusbarBackgroundColor = other.contentPortraitStatusbarBackgroundColor
        if(other.contentLandscapeStatusbarBackgroundColor != null) contentLandscapeStatusbarBackgroundColor = other.contentLandscapeStatusbarBackgroundColor
        if(other.contentDefaultNavbarBackgroundColor != null) contentDefaultNavbarBackgroundColor = other.contentDefaultNavbarBackgroundColor
        if(other.contentPortraitNavbarBackgroundColor != null) contentPortraitNavbarBackgroundColor = other.contentPortraitNavbarBackgroundColor
        if(other.contentLandscapeNavbarBackgroundColor != null) contentLandscapeNavbarBackgroundColor = other.contentLandscapeNavbarBackgroundColor
        if(other.contentDefaultNavbarBackgroundImage != null) contentDefaultNavbarBackgroundImage = other.contentDefaultNavbarBackgroundImage
        if(other.contentPortraitNavbarBackgroundImage != null) contentPortraitNavbarBackgroundImage = other.contentPortraitNavbarBackgroundImage
        if(other.contentLandscapeNavbarBackgroundImage != null) contentLandscapeNavbarBackgroundImage = other.contentLandscapeNavbarBackgroundImage
        if(other.contentDefaultNavbarBackgroundImageScaleType != null) contentDefaultNavbarBackgroundImageScaleType = other.contentDefaultNavbarBackgroundImageScaleType
        if(other.contentPortraitNavbarBackgroundImageScaleType != null) contentPortraitNavbarBackgroundImageScaleType = other.contentPortraitNavbarBackgroundImageScaleType
        if(other.contentLandscapeNavbarBackgroundImageScaleType != null) contentLandscapeNavbarBackgroundImageScaleType = other.contentLandscapeNavbarBackgroundImageScaleType
        // Merging a false from other over a true here sets false; only a null in other keeps the
        // current flag.
        if(other.contentDefaultNavbarDisabled != null) contentDefaultNavbarDisabled = other.contentDefaultNavbarDisabled
        if(other.contentPortraitNavbarDisabled != null) contentPortraitNavbarDisabled = other.contentPortraitNavbarDisabled
        if(other.contentLandscapeNavbarDisabled != null) contentLandscapeNavbarDisabled = other.contentLandscapeNavbarDisabled
        if(other.contentDefaultNavbarFont != null) contentDefaultNavbarFont = other.contentDefaultNavbarFont
        if(other.contentPortraitNavbarFont != null) contentPortraitNavbarFont = other.contentPortraitNavbarFont
        if(other.contentLandscapeNavbarFont != null) contentLandscapeNavbarFont = other.contentLandscapeNavbarFont
        if(other.contentDefaultNavbarFontSizesDefault != null) contentDefaultNavbarFontSizesDefault = other.contentDefaultNavbarFontSizesDefault
        if(other.contentPortraitNavbarFontSizesDefault != null) contentPortraitNavbarFontSizesDefault = other.contentPortraitNavbarFontSizesDefault
        if(other.contentLandscapeNavbarFontSizesDefault != null) contentLandscapeNavbarFontSizesDefault = other.contentLandscapeNavbarFontSizesDefault
        if(other.contentDefaultNavbarFontSizesPhone != null) contentDefaultNavbarFontSizesPhone = other.contentDefaultNavbarFontSizesPhone
        if(other.contentPortraitNavbarFontSizesPhone != null) contentPortraitNavbarFontSizesPhone = other.contentPortraitNavbarFontSizesPhone
        if(other.contentLandscapeNavbarFontSizesPhone != null) contentLandscapeNavbarFontSizesPhone = other.contentLandscapeNavbarFontSizesPhone
        if(other.contentDefaultNavbarFontSizesTab7 != null) contentDefaultNavbarFontSizesTab7 = other.contentDefaultNavbarFontSizesTab7
        if(other.contentPortraitNavbarFontSizesTab7 != null) contentPortraitNavbarFontSizesTab7 = other.contentPortraitNavbarFontSizesTab7
        if(other.contentLandscapeNavbarFontSizesTab7 != null) contentLandscapeNavbarFontSizesTab7 = other.contentLandscapeNavbarFontSizesTab7
        if(other.contentDefaultNavbarFontSizesTab10 != null) contentDefaultNavbarFontSizesTab10 = other.contentDefaultNavbarFontSizesTab10
        if(other.contentPortraitNavbarFontSizesTab10 != null) contentPortraitNavbarFontSizesTab10 = other.contentPortraitNavbarFontSizesTab10
        if(other.contentLandscapeNavbarFontSizesTab10 != null) contentLandscapeNavbarFontSizesTab10 = other.contentLandscapeNavbarFontSizesTab10
        if(other.contentDefaultNavbarForegroundColor != null) contentDefaultNavbarForegroundColor = other.contentDefaultNavbarForegroundColor
        if(other.contentPortraitNavbarForegroundColor != null) contentPortraitNavbarForegroundColor = other.contentPortraitNavbarForegroundColor
        if(other.contentLandscapeNavbarForegroundColor != null) contentLandscapeNavbarForegroundColor = other.contentLandscapeNavbarForegroundColor
        if(other.contentDefaultNavbarHeightsDefault != null) contentDefaultNavbarHeightsDefault = other.contentDefaultNavbarHeightsDefault
        if(other.contentPortraitNavbarHeightsDefault != null) contentPortraitNavbarHeightsDefault = other.contentPortraitNavbarHeightsDefault
        if(other.contentLandscapeNavbarHeightsDefault != null) contentLandscapeNavbarHeightsDefault = other.contentLandscapeNavbarHeightsDefault
        if(other.contentDefaultNavbarHeightsPhone != null) contentDefaultNavbarHeightsPhone = other.contentDefaultNavbarHeightsPhone
        if(other.contentPortraitNavbarHeightsPhone != null) contentPortraitNavbarHeightsPhone = other.contentPortraitNavbarHeightsPhone
        if(other.contentLandscapeNavbarHeightsPhone != null) contentLandscapeNavbarHeightsPhone = other.contentLandscapeNavbarHeightsPhone
        if(other.contentDefaultNavbarHeightsTab7 != null) contentDefaultNavbarHeightsTab7 = other.contentDefaultNavbarHeightsTab7
        if(other.contentPortraitNavbarHeightsTab7 != null) contentPortraitNavbarHeightsTab7 = other.contentPortraitNavbarHeightsTab7
        if(other.contentLandscapeNavbarHeightsTab7 != null) contentLandscapeNavbarHeightsTab7 = other.contentLandscapeNavbarHeightsTab7
        if(other.contentDefaultNavbarHeightsTab10 != null) contentDefaultNavbarHeightsTab10 = other.contentDefaultNavbarHeightsTab10
        if(other.contentPortraitNavbarHeightsTab10 != null) contentPortraitNavbarHeightsTab10 = other.contentPortraitNavbarHeightsTab10
        if(other.contentLandscapeNavbarHeightsTab10 != null) contentLandscapeNavbarHeightsTab10 = other.contentLandscapeNavbarHeightsTab10
        if(other.contentDefaultNavbarImage != null) contentDefaultNavbarImage = other.contentDefaultNavbarImage
        if(other.contentPortraitNavbarImage != null) contentPortraitNavbarImage = other.contentPortraitNavbarImage
        if(other.contentLandscapeNavbarImage != null) contentLandscapeNavbarImage = other.contentLandscapeNavbarImage
        if(other.contentDefaultNavbarPreferText != null) contentDefaultNavbarPreferText = other.contentDefaultNavbarPreferText
        if(other.contentPortraitNavbarPreferText != null) contentPortraitNavbarPreferText = other.contentPortraitNavbarPreferText
        if(other.contentLandscapeNavbarPreferText != null) contentLandscapeNavbarPreferText = other.contentLandscapeNavbarPreferText
        if(other.contentDefaultScaleType != null) contentDefaultScaleType = other.contentDefaultScaleType
        if(other.contentPortraitScaleType != null) contentPortraitScaleType = other.contentPortraitScaleType
        if(other.contentLandscapeScaleType != null) contentLandscapeScaleType = other.contentLandscapeScaleType
        if(other.contentDefaultSplashScreenImage != null) contentDefaultSplashScreenImage = other.contentDefaultSplashScreenImage
        if(other.contentPortraitSplashScreenImage != null) contentPortraitSplashScreenImage = other.contentPortraitSplashScreenImage
        if(other.contentLandscapeSplashScreenImage != null) contentLandscapeSplashScreenImage = other.contentLandscapeSplashScreenImage
        if(other.contentDefaultTabbarBackgroundColor != null) contentDefaultTabbarBackgroundColor = other.contentDefaultTabbarBackgroundColor
        if(other.contentPortraitTabbarBackgroundColor != null) contentPortraitTabbarBackgroundColor = other.contentPortraitTabbarBackgroundColor
        if(other.contentLandscapeTabbarBackgroundColor != null) contentLandscapeTabbarBackgroundColor = other.contentLandscapeTabbarBackgroundColor
        if(other.contentDefaultTabbarBackgroundImageActive != null) contentDefaultTabbarBackgroundImageActive = other.contentDefaultTabbarBackgroundImageActive
        if(other.contentPortraitTabbarBackgroundImageActive != null) contentPortraitTabbarBackgroundImageActive = other.contentPortraitTabbarBackgroundImageActive
        if(other.contentLandscapeTabbarBackgroundImageActive != null) contentLandscapeTabbarBackgroundImageActive = other.contentLandscapeTabbarBackgroundImageActive
        if(other.contentDefaultTabbarBackgroundImageActiveScaleType != null) contentDefaultTabbarBackgroundImageActiveScaleType = other.contentDefaultTabbarBackgroundImageActiveScaleType
        if(other.contentPortraitTabbarBackgroundImageActiveScaleType != null) contentPortraitTabbarBackgroundImageActiveScaleType = other.contentPortraitTabbarBackgroundImageActiveScaleType
        if(other.contentLandscapeTabbarBackgroundImageActiveScaleType != null) contentLandscapeTabbarBackgroundImageActiveScaleType = other.contentLandscapeTabbarBackgroundImageActiveScaleType
        if(other.contentDefaultTabbarBackgroundImageInactive != null) contentDefaultTabbarBackgroundImageInactive = other.contentDefaultTabbarBackgroundImageInactive
        if(other.contentPortraitTabbarBackgroundImageInactive != null) contentPortraitTabbarBackgroundImageInactive = other.contentPortraitTabbarBackgroundImageInactive
        if(other.contentLandscapeTabbarBackgroundImageInactive != null) contentLandscapeTabbarBackgroundImageInactive = other.contentLandscapeTabbarBackgroundImageInactive
        if(other.contentDefaultTabbarBackgroundImageInactiveScaleType != null) contentDefaultTabbarBackgroundImageInactiveScaleType = other.contentDefaultTabbarBackgroundImageInactiveScaleType
        if(other.contentPortraitTabbarBackgroundImageInactiveScaleType != null) contentPortraitTabbarBackgroundImageInactiveScaleType = other.contentPortraitTabbarBackgroundImageInactiveScaleType
        if(other.contentLandscapeTabbarBackgroundImageInactiveScaleType != null) contentLandscapeTabbarBackgroundImageInactiveScaleType = other.contentLandscapeTabbarBackgroundImageInactiveScaleType
        if(other.contentDefaultTabbarForegroundColor != null) contentDefaultTabbarForegroundColor = other.contentDefaultTabbarForegroundColor
        if(other.contentPortraitTabbarForegroundColor != null) contentPortraitTabbarForegroundColor = other.contentPortraitTabbarForegroundColor
        if(other.contentLandscapeTabbarForegroundColor != null) contentLandscapeTabbarForegroundColor = other.contentLandscapeTabbarForegroundColor
        if(other.contentDefaultTabbarHeightsDefault != null) contentDefaultTabbarHeightsDefault = other.contentDefaultTabbarHeightsDefault
        if(other.contentPortraitTabbarHeightsDefault != null) contentPortraitTabbarHeightsDefault = other.contentPortraitTabbarHeightsDefault
        if(other.contentLandscapeTabbarHeightsDefault != null) contentLandscapeTabbarHeightsDefault = other.contentLandscapeTabbarHeightsDefault
        if(other.contentDefaultTabbarHeightsPhone != null) contentDefaultTabbarHeightsPhone = other.contentDefaultTabbarHeightsPhone
        if(other.contentPortraitTabbarHeightsPhone != null) contentPortraitTabbarHeightsPhone = other.contentPortraitTabbarHeightsPhone
        if(other.contentLandscapeTabbarHeightsPhone != null) contentLandscapeTabbarHeightsPhone = other.contentLandscapeTabbarHeightsPhone
        if(other.contentDefaultTabbarHeightsTab7 != null) contentDefaultTabbarHeightsTab7 = other.contentDefaultTabbarHeightsTab7
        if(other.contentPortraitTabbarHeightsTab7 != null) contentPortraitTabbarHeightsTab7 = other.contentPortraitTabbarHeightsTab7
        if(other.contentLandscapeTabbarHeightsTab7 != null) contentLandscapeTabbarHeightsTab7 = other.contentLandscapeTabbarHeightsTab7
        if(other.contentDefaultTabbarHeightsTab10 != null) contentDefaultTabbarHeightsTab10 = other.contentDefaultTabbarHeightsTab10
        if(other.contentPortraitTabbarHeightsTab10 != null) contentPortraitTabbarHeightsTab10 = other.contentPortraitTabbarHeightsTab10
        if(other.contentLandscapeTabbarHeightsTab10 != null) contentLandscapeTabbarHeightsTab10 = other.contentLandscapeTabbarHeightsTab10
        if(other.contentDefaultTabbarHighlightColor != null) contentDefaultTabbarHighlightColor = other.contentDefaultTabbarHighlightColor
        if(other.contentPortraitTabbarHighlightColor != null) contentPortraitTabbarHighlightColor = other.contentPortraitTabbarHighlightColor
        if(other.contentLandscapeTabbarHighlightColor != null) contentLandscapeTabbarHighlightColor = other.contentLandscapeTabbarHighlightColor
        if(other.contentDefaultTabbarLocation != null) contentDefaultTabbarLocation = other.contentDefaultTabbarLocation
        if(other.contentPortraitTabbarLocation != null) contentPortraitTabbarLocation = other.contentPortraitTabbarLocation
        if(other.contentLandscapeTabbarLocation != null) contentLandscapeTabbarLocation = other.contentLandscapeTabbarLocation
        // Orientation exists only per size class, with no Portrait or Landscape variant, so it is
        // merged once per size.
        if(other.contentOrientationDefault != null) contentOrientationDefault = other.contentOrientationDefault
        if(other.contentOrientationPhone != null) contentOrientationPhone = other.contentOrientationPhone
        if(other.contentOrientationTab7 != null) contentOrientationTab7 = other.contentOrientationTab7
        if(other.contentOrientationTab10 != null) contentOrientationTab10 = other.contentOrientationTab10
        // Preview settings are merged together with content settings in one pass. The preview
        // default layout below is the only field whose merge also changes other fields.
        if(other.previewDefaultAspectRatiosDefault != null) previewDefaultAspectRatiosDefault = other.previewDefaultAspectRatiosDefault
        if(other.previewPortraitAspectRatiosDefault != null) previewPortraitAspectRatiosDefault = other.previewPortraitAspectRatiosDefault
        if(other.previewLandscapeAspectRatiosDefault != null) previewLandscapeAspectRatiosDefault = other.previewLandscapeAspectRatiosDefault
        if(other.previewDefaultAspectRatiosPhone != null) previewDefaultAspectRatiosPhone = other.previewDefaultAspectRatiosPhone
        if(other.previewPortraitAspectRatiosPhone != null) previewPortraitAspectRatiosPhone = other.previewPortraitAspectRatiosPhone
        if(other.previewLandscapeAspectRatiosPhone != null) previewLandscapeAspectRatiosPhone = other.previewLandscapeAspectRatiosPhone
        if(other.previewDefaultAspectRatiosTab7 != null) previewDefaultAspectRatiosTab7 = other.previewDefaultAspectRatiosTab7
        if(other.previewPortraitAspectRatiosTab7 != null) previewPortraitAspectRatiosTab7 = other.previewPortraitAspectRatiosTab7
        if(other.previewLandscapeAspectRatiosTab7 != null) previewLandscapeAspectRatiosTab7 = other.previewLandscapeAspectRatiosTab7
        if(other.previewDefaultAspectRatiosTab10 != null) previewDefaultAspectRatiosTab10 = other.previewDefaultAspectRatiosTab10
        if(other.previewPortraitAspectRatiosTab10 != null) previewPortraitAspectRatiosTab10 = other.previewPortraitAspectRatiosTab10
        if(other.previewLandscapeAspectRatiosTab10 != null) previewLandscapeAspectRatiosTab10 = other.previewLandscapeAspectRatiosTab10
        if(other.previewDefaultBackgroundColor != null) previewDefaultBackgroundColor = other.previewDefaultBackgroundColor
        if(other.previewPortraitBackgroundColor != null) previewPortraitBackgroundColor = other.previewPortraitBackgroundColor
        if(other.previewLandscapeBackgroundColor != null) previewLandscapeBackgroundColor = other.previewLandscapeBackgroundColor
        if(other.previewDefaultBackgroundImage != null) previewDefaultBackgroundImage = other.previewDefaultBackgroundImage
        if(other.previewPortraitBackgroundImage != null) previewPortraitBackgroundImage = other.previewPortraitBackgroundImage
        if(other.previewLandscapeBackgroundImage != null) previewLandscapeBackgroundImage = other.previewLandscapeBackgroundImage
        if(other.previewDefaultBackgroundImageScaleType != null) previewDefaultBackgroundImageScaleType = other.previewDefaultBackgroundImageScaleType
        if(other.previewPortraitBackgroundImageScaleType != null) previewPortraitBackgroundImageScaleType = other.previewPortraitBackgroundImageScaleType
        if(other.previewLandscapeBackgroundImageScaleType != null) previewLandscapeBackgroundImageScaleType = other.previewLandscapeBackgroundImageScaleType
        if(other.previewDefaultColSpansDefault != null) previewDefaultColSpansDefault = other.previewDefaultColSpansDefault
        if(other.previewPortraitColSpansDefault != null) previewPortraitColSpansDefault = other.previewPortraitColSpansDefault
        if(other.previewLandscapeColSpansDefault != null) previewLandscapeColSpansDefault = other.previewLandscapeColSpansDefault
        if(other.previewDefaultColSpansPhone != null) previewDefaultColSpansPhone = other.previewDefaultColSpansPhone
        if(other.previewPortraitColSpansPhone != null) previewPortraitColSpansPhone = other.previewPortraitColSpansPhone
        if(other.previewLandscapeColSpansPhone != null) previewLandscapeColSpansPhone = other.previewLandscapeColSpansPhone
        if(other.previewDefaultColSpansTab7 != null) previewDefaultColSpansTab7 = other.previewDefaultColSpansTab7
        if(other.previewPortraitColSpansTab7 != null) previewPortraitColSpansTab7 = other.previewPortraitColSpansTab7
        if(other.previewLandscapeColSpansTab7 != null) previewLandscapeColSpansTab7 = other.previewLandscapeColSpansTab7
        if(other.previewDefaultColSpansTab10 != null) previewDefaultColSpansTab10 = other.previewDefaultColSpansTab10
        if(other.previewPortraitColSpansTab10 != null) previewPortraitColSpansTab10 = other.previewPortraitColSpansTab10
        if(other.previewLandscapeColSpansTab10 != null) previewLandscapeColSpansTab10 = other.previewLandscapeColSpansTab10
        if(other.previewDefaultFont != null) previewDefaultFont = other.previewDefaultFont
        if(other.previewPortraitFont != null) previewPortraitFont = other.previewPortraitFont
        if(other.previewLandscapeFont != null) previewLandscapeFont = other.previewLandscapeFont
        if(other.previewDefaultFontSizesDefault != null) previewDefaultFontSizesDefault = other.previewDefaultFontSizesDefault
        if(other.previewPortraitFontSizesDefault != null) previewPortraitFontSizesDefault = other.previewPortraitFontSizesDefault
        if(other.previewLandscapeFontSizesDefault != null) previewLandscapeFontSizesDefault = other.previewLandscapeFontSizesDefault
        if(other.previewDefaultFontSizesPhone != null) previewDefaultFontSizesPhone = other.previewDefaultFontSizesPhone
        if(other.previewPortraitFontSizesPhone != null) previewPortraitFontSizesPhone = other.previewPortraitFontSizesPhone
        if(other.previewLandscapeFontSizesPhone != null) previewLandscapeFontSizesPhone = other.previewLandscapeFontSizesPhone
        if(other.previewDefaultFontSizesTab7 != null) previewDefaultFontSizesTab7 = other.previewDefaultFontSizesTab7
        if(other.previewPortraitFontSizesTab7 != null) previewPortraitFontSizesTab7 = other.previewPortraitFontSizesTab7
        if(other.previewLandscapeFontSizesTab7 != null) previewLandscapeFontSizesTab7 = other.previewLandscapeFontSizesTab7
        if(other.previewDefaultFontSizesTab10 != null) previewDefaultFontSizesTab10 = other.previewDefaultFontSizesTab10
        if(other.previewPortraitFontSizesTab10 != null) previewPortraitFontSizesTab10 = other.previewPortraitFontSizesTab10
        if(other.previewLandscapeFontSizesTab10 != null) previewLandscapeFontSizesTab10 = other.previewLandscapeFontSizesTab10
        if(other.previewDefaultForegroundColor != null) previewDefaultForegroundColor = other.previewDefaultForegroundColor
        if(other.previewPortraitForegroundColor != null) previewPortraitForegroundColor = other.previewPortraitForegroundColor
        if(other.previewLandscapeForegroundColor != null) previewLandscapeForegroundColor = other.previewLandscapeForegroundColor
        // HideTitle behaves like the other Boolean? flags: false from other overrides, and null
        // keeps the current value.
        if(other.previewDefaultHideTitle != null) previewDefaultHideTitle = other.previewDefaultHideTitle
        if(other.previewPortraitHideTitle != null) previewPortraitHideTitle = other.previewPortraitHideTitle
        if(other.previewLandscapeHideTitle != null) previewLandscapeHideTitle = other.previewLandscapeHideTitle
        // a new default layout resets the default layout names
        if(other.previewDefaultLayout != null) {
            previewDefaultLayoutNameDefault = null
            previewDefaultLayoutNamePhone = null
            previewDefaultLayoutNameTab7 = null
            previewDefaultLayoutNameTab10 = null
            previewDefaultLayout = other.previewDefaultLayout
        }
        // Portrait and Landscape layouts are copied plainly; unlike the default layout, a new one
        // here does not reset any layout names.
        if(other.previewPortraitLayout != null) previewPortraitLayout = other.previewPortraitLayout
        if(other.previewLandscapeLayout != null) previewLandscapeLayout = other.previewLandscapeLayout
        // This must stay below the clearing block. Names supplied by the same other style then
        // survive, while names left over from this style are dropped. Example: this has layout A
        // and LayoutNamePhone "x"; other has layout B and LayoutNameTab7 "y". The result is layout
        // B, Tab7 "y", and Default, Phone and Tab10 all null.
        if(other.previewDefaultLayoutNameDefault != null) previewDefaultLayoutNameDefault = other.previewDefaultLayoutNameDefault
        if(other.previewPortraitLayoutNameDefault != null) previewPortraitLayoutNameDefault = other.previewPortraitLayoutNameDefault
        if(other.previewLandscapeLayoutNameDefault != null) previewLandscapeLayoutNameDefault = other.previewLandscapeLayoutNameDefault
        if(other.previewDefaultLayoutNamePhone != null) previewDefaultLayoutNamePhone = other.previewDefaultLayoutNamePhone
        if(other.previewPortraitLayoutNamePhone != null) previewPortraitLayoutNamePhone = other.previewPortraitLayoutNamePhone
        if(other.previewLandscapeLayoutNamePhone != null) previewLandscapeLayoutNamePhone = other.previewLandscapeLayoutNamePhone
        if(other.previewDefaultLayoutNameTab7 != null) previewDefaultLayoutNameTab7 = other.previewDefaultLayoutNameTab7
        if(other.previewPortraitLayoutNameTab7 != null) previewPortraitLayoutNameTab7 = other.previewPortraitLayoutNameTab7
        if(other.previewLandscapeLayoutNameTab7 != null) previewLandscapeLayoutNameTab7 = other.previewLandscapeLayoutNameTab7
        if(other.previewDefaultLayoutNameTab10 != null) previewDefaultLayoutNameTab10 = other.previewDefaultLayoutNameTab10
        if(other.previewPortraitLayoutNameTab10 != null) previewPortraitLayoutNameTab10 = other.previewPortraitLayoutNameTab10
        if(other.previewLandscapeLayoutNameTab10 != null) previewLandscapeLayoutNameTab10 = other.previewLandscapeLayoutNameTab10
        if(other.previewDefaultLineBreakMode != null) previewDefaultLineBreakMode = other.previewDefaultLineBreakMode
        if(other.previewPortraitLineBreakMode != null) previewPortraitLineBreakMode = other.previewPortraitLineBreakMode
        if(other.previewLandscapeLineBreakMode != null) previewLandscapeLineBreakMode = other.previewLandscapeLineBreakMode
        if(other.previewDefaultScaleType != null) previewDefaultScaleType = other.previewDefaultScaleType
        if(other.previewPortraitScaleType != null) previewPortraitScaleType = other.previewPortraitScaleType
        if(other.previewLandscapeScaleType != null) previewLandscapeScaleType = other.previewLandscapeScaleType
        if(other.previewDefaultSubtitleBackgroundColor != null) previewDefaultSubtitleBackgroundColor = other.previewDefaultSubtitleBackgroundColor
        if(other.previewPortraitSubtitleBackgroundColor != null) previewPortraitSubtitleBackgroundColor = other.previewPortraitSubtitleBackgroundColor
        if(other.previewLandscapeSubtitleBackgroundColor != null) previewLandscapeSubtitleBackgroundColor = other.previewLandscapeSubtitleBackgroundColor
        if(other.previewDefaultSubtitleFont != null) previewDefaultSubtitleFont = other.previewDefaultSubtitleFont
        if(other.previewPortraitSubtitleFont != null) previewPortraitSubtitleFont = other.previewPortraitSubtitleFont
        if(other.previewLandscapeSubtitleFont != null) previewLandscapeSubtitleFont = other.previewLandscapeSubtitleFont
        if(other.previewDefaultSubtitleFontSizesDefault != null) previewDefaultSubtitleFontSizesDefault = other.previewDefaultSubtitleFontSizesDefault
        if(other.previewPortraitSubtitleFontSizesDefault != null) previewPortraitSubtitleFontSizesDefault = other.previewPortraitSubtitleFontSizesDefault
        if(other.previewLandscapeSubtitleFontSizesDefault != null) previewLandscapeSubtitleFontSizesDefault = other.previewLandscapeSubtitleFontSizesDefault
        if(other.previewDefaultSubtitleFontSizesPhone != null) previewDefaultSubtitleFontSizesPhone = other.previewDefaultSubtitleFontSizesPhone
        if(other.previewPortraitSubtitleFontSizesPhone != null) previewPortraitSubtitleFontSizesPhone = other.previewPortraitSubtitleFontSizesPhone
        if(other.previewLandscapeSubtitleFontSizesPhone != null) previewLandscapeSubtitleFontSizesPhone = other.previewLandscapeSubtitleFontSizesPhone
        if(other.previewDefaultSubtitleFontSizesTab7 != null) previewDefaultSubtitleFontSizesTab7 = other.previewDefaultSubtitleFontSizesTab7
        if(other.previewPortraitSubtitleFontSizesTab7 != null) previewPortraitSubtitleFontSizesTab7 = other.previewPortraitSubtitleFontSizesTab7
        if(other.previewLandscapeSubtitleFontSizesTab7 != null) previewLandscapeSubtitleFontSizesTab7 = other.previewLandscapeSubtitleFontSizesTab7
        if(other.previewDefaultSubtitleFontSizesTab10 != null) previewDefaultSubtitleFontSizesTab10 = other.previewDefaultSubtitleFontSizesTab10
        if(other.previewPortraitSubtitleFontSizesTab10 != null) previewPortraitSubtitleFontSizesTab10 = other.previewPortraitSubtitleFontSizesTab10
        if(other.previewLandscapeSubtitleFontSizesTab10 != null) previewLandscapeSubtitleFontSizesTab10 = other.previewLandscapeSubtitleFontSizesTab10
        if(other.previewDefaultSubtitleForegroundColor != null) previewDefaultSubtitleForegroundColor = other.previewDefaultSubtitleForegroundColor
        if(other.previewPortraitSubtitleForegroundColor != null) previewPortraitSubtitleForegroundColor = other.previewPortraitSubtitleForegroundColor
        if(other.previewLandscapeSubtitleForegroundColor != null) previewLandscapeSubtitleForegroundColor = other.previewLandscapeSubtitleForegroundColor
        if(other.previewDefaultSubtitleLineBreakMode != null) previewDefaultSubtitleLineBreakMode = other.previewDefaultSubtitleLineBreakMode
        if(other.previewPortraitSubtitleLineBreakMode != null) previewPortraitSubtitleLineBreakMode = other.previewPortraitSubtitleLineBreakMode
        if(other.previewLandscapeSubtitleLineBreakMode != null) previewLandscapeSubtitleLineBreakMode = other.previewLandscapeSubtitleLineBreakMode
        if(other.previewDefaultSubtitleScaleType != null) previewDefaultSubtitleScaleType = other.previewDefaultSubtitleScaleType
        if(other.previewPortraitSubtitleScaleType != null) previewPortraitSubtitleScaleType = other.previewPortraitSubtitleScaleType
        if(other.previewLandscapeSubtitleScaleType != null) previewLandscapeSubtitleScaleType = other.previewLandscapeSubtitleScaleType
        if(other.previewDefaultTitleBackgroundColor != null) previewDefaultTitleBackgroundColor = other.previewDefaultTitleBackgroundColor
        if(other.previewPortraitTitleBackgroundColor != null) previewPortraitTitleBackgroundColor = other.previewPortraitTitleBackgroundColor
        if(other.previewLandscapeTitleBackgroundColor != null) previewLandscapeTitleBackgroundColor = other.previewLandscapeTitleBackgroundColor
        if(other.previewDefaultTitleFont != null) previewDefaultTitleFont = other.previewDefaultTitleFont
        if(other.previewPortraitTitleFont != null) previewPortraitTitleFont = other.previewPortraitTitleFont
        if(other.previewLandscapeTitleFont != null) previewLandscapeTitleFont = other.previewLandscapeTitleFont
        if(other.previewDefaultTitleFontSizesDefault != null) previewDefaultTitleFontSizesDefault = other.previewDefaultTitleFontSizesDefault
        if(other.previewPortraitTitleFontSizesDefault != null) previewPortraitTitleFontSizesDefault = other.previewPortraitTitleFontSizesDefault
        if(other.previewLandscapeTitleFontSizesDefault != null) previewLandscapeTitleFontSizesDefault = other.previewLandscapeTitleFontSizesDefault
        if(other.previewDefaultTitleFontSizesPhone != null) previewDefaultTitleFontSizesPhone = other.previewDefaultTitleFontSizesPhone
        if(other.previewPortraitTitleFontSizesPhone != null) previewPortraitTitleFontSizesPhone = other.previewPortraitTitleFontSizesPhone
        if(other.previewLandscapeTitleFontSizesPhone != null) previewLandscapeTitleFontSizesPhone = other.previewLandscapeTitleFontSizesPhone
        if(other.previewDefaultTitleFontSizesTab7 != null) previewDefaultTitleFontSizesTab7 = other.previewDefaultTitleFontSizesTab7
        if(other.previewPortraitTitleFontSizesTab7 != null) previewPortraitTitleFontSizesTab7 = other.previewPortraitTitleFontSizesTab7
        if(other.previewLandscapeTitleFontSizesTab7 != null) previewLandscapeTitleFontSizesTab7 = other.previewLandscapeTitleFontSizesTab7
        if(other.previewDefaultTitleFontSizesTab10 != null) previewDefaultTitleFontSizesTab10 = other.previewDefaultTitleFontSizesTab10
        if(other.previewPortraitTitleFontSizesTab10 != null) previewPortraitTitleFontSizesTab10 = other.previewPortraitTitleFontSizesTab10
        if(other.previewLandscapeTitleFontSizesTab10 != null) previewLandscapeTitleFontSizesTab10 = other.previewLandscapeTitleFontSizesTab10
        if(other.previewDefaultTitleForegroundColor != null) previewDefaultTitleForegroundColor = other.previewDefaultTitleForegroundColor
        if(other.previewPortraitTitleForegroundColor != null) previewPortraitTitleForegroundColor = other.previewPortraitTitleForegroundColor
        if(other.previewLandscapeTitleForegroundColor != null) previewLandscapeTitleForegroundColor = other.previewLandscapeTitleForegroundColor
        if(other.previewDefaultTitleLineBreakMode != null) previewDefaultTitleLineBreakMode = other.previewDefaultTitleLineBreakMode
        if(other.previewPortraitTitleLineBreakMode != null) previewPortraitTitleLineBreakMode = other.previewPortraitTitleLineBreakMode
        if(other.previewLandscapeTitleLineBreakMode != null) previewLandscapeTitleLineBreakMode = other.previewLandscapeTitleLineBreakMode
        if(other.previewDefaultTitleScaleType != null) previewDefaultTitleScaleType = other.previewDefaultTitleScaleType
        if(other.previewPortraitTitleScaleType != null) previewPortraitTitleScaleType = other.previewPortraitTitleScaleType
        if(other.previewLandscapeTitleScaleType != null) previewLandscapeTitleScaleType = other.previewLandscapeTitleScaleType
        // These full screen, navbar layout and elevation fields are merged after the preview
        // block. They do not depend on the layout clearing above, so their position here has no
        // effect on the result.
        if(other.contentDefaultFullScreen != null) contentDefaultFullScreen = other.contentDefaultFullScreen
        if(other.contentPortraitFullScreen != null) contentPortraitFullScreen = other.contentPortraitFullScreen
        if(other.contentLandscapeFullScreen != null) contentLandscapeFullScreen = other.contentLandscapeFullScreen
        // Navbar layouts are separate from the content layout names set by setLayout. A merged
        // navbar layout never touches those names, and setLayout never touches navbar layouts.
        if(other.contentDefaultNavbarLayoutDefault != null) contentDefaultNavbarLayoutDefault = other.contentDefaultNavbarLayoutDefault
        if(other.contentPortraitNavbarLayoutDefault != null) contentPortraitNavbarLayoutDefault = other.contentPortraitNavbarLayoutDefault
        if(other.contentLandscapeNavbarLayoutDefault != null) contentLandscapeNavbarLayoutDefault = other.contentLandscapeNavbarLayoutDefault
        if(other.contentDefaultNavbarLayoutPhone != null) contentDefaultNavbarLayoutPhone = other.contentDefaultNavbarLayoutPhone
        if(other.contentPortraitNavbarLayoutPhone != null) contentPortraitNavbarLayoutPhone = other.contentPortraitNavbarLayoutPhone
        if(other.contentLandscapeNavbarLayoutPhone != null) contentLandscapeNavbarLayoutPhone = other.contentLandscapeNavbarLayoutPhone
        if(other.contentDefaultNavbarLayoutTab7 != null) contentDefaultNavbarLayoutTab7 = other.contentDefaultNavbarLayoutTab7
        if(other.contentPortraitNavbarLayoutTab7 != null) contentPortraitNavbarLayoutTab7 = other.contentPortraitNavbarLayoutTab7
        if(other.contentLandscapeNavbarLayoutTab7 != null) contentLandscapeNavbarLayoutTab7 = other.contentLandscapeNavbarLayoutTab7
        if(other.contentDefaultNavbarLayoutTab10 != null) contentDefaultNavbarLayoutTab10 = other.contentDefaultNavbarLayoutTab10
        if(other.contentPortraitNavbarLayoutTab10 != null) contentPortraitNavbarLayoutTab10 = other.contentPortraitNavbarLayoutTab10
        if(other.contentLandscapeNavbarLayoutTab10 != null) contentLandscapeNavbarLayoutTab10 = other.contentLandscapeNavbarLayoutTab10
        // Elevation values are copied as they are, including 0 and negative numbers, because only
        // null is skipped.
        if(other.contentDefaultNavbarElevationDefault != null) contentDefaultNavbarElevationDefault = other.contentDefaultNavbarElevationDefault
        if(other.contentPortraitNavbarElevationDefault != null) contentPortraitNavbarElevationDefault = other.contentPortraitNavbarElevationDefault
        if(other.contentLandscapeNavbarElevationDefault != null) contentLandscapeNavbarElevationDefault = other.contentLandscapeNavbarElevationDefault
        if(other.contentDefaultNavbarElevationPhone != null) contentDefaultNavbarElevationPhone = other.contentDefaultNavbarElevationPhone
        if(other.contentPortraitNavbarElevationPhone != null) contentPortraitNavbarElevationPhone = other.contentPortraitNavbarElevationPhone
        if(other.contentLandscapeNavbarElevationPhone != null) contentLandscapeNavbarElevationPhone = other.contentLandscapeNavbarElevationPhone
        if(other.contentDefaultNavbarElevationTab7 != null) contentDefaultNavbarElevationTab7 = other.contentDefaultNavbarElevationTab7
        if(other.contentPortraitNavbarElevationTab7 != null) contentPortraitNavbarElevationTab7 = other.contentPortraitNavbarElevationTab7
        if(other.contentLandscapeNavbarElevationTab7 != null) contentLandscapeNavbarElevationTab7 = other.contentLandscapeNavbarElevationTab7
        if(other.contentDefaultNavbarElevationTab10 != null) contentDefaultNavbarElevationTab10 = other.contentDefaultNavbarElevationTab10
        if(other.contentPortraitNavbarElevationTab10 != null) contentPortraitNavbarElevationTab10 = other.contentPortraitNavbarElevationTab10
        if(other.contentLandscapeNavbarElevationTab10 != null) contentLandscapeNavbarElevationTab10 = other.contentLandscapeNavbarElevationTab10
    }

    /**
     * Sets the Default-size content layout name for the Default orientation only. The parameter is
     * non-null, so this can replace the name but never clear it. A later merge with a non-null
     * contentDefaultLayoutNameDefault replaces what was set here.
     */
    fun setLayout(layout: String) {
        // The preview layout fields are left untouched, so the preview layout-name clearing in
        // merge does not apply to this call.
        this.contentDefaultLayoutNameDefault = layout
    }
}
