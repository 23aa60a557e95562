package de.syreren

import de.syreren.enums.LineBreakMode
import de.syreren.enums.Orientation
import de.syreren.enums.PreviewLayout
import de.syreren.enums.ScaleType
import de.syreren.enums.TabbarLocation

/**
 * Holds style values as nullable properties. All of them default to null, so an instance built
 * with no arguments has every value unset, and only the named arguments passed in are set. Most
 * values come as a triple of default, portrait and landscape variants. Sized values split further
 * into Default, Phone, Tab7 and Tab10, giving twelve properties per sized value. The orientation
 * values are the exception: one property per size and no portrait or landscape split. Because this
 * is a data class, equals, copy, toString and the componentN functions are generated from every
 * constructor property, while hashCode below is written by hand and has to stay in step with them.
 * All properties are var, so an instance can change after it has been put in a HashSet or used as
 * a HashMap key. Its hash then changes and lookups can miss it, so such instances should not be
 * mutated while they sit in hashed collections.
 */
public data class AFStyle (

    var contentDefaultBackgroundColor : String? = null,
    var contentPortraitBackgroundColor : String? = null,
    var contentLandscapeBackgroundColor : String? = null,

    var contentDefaultBackgroundImage : String? = null,
    var contentPortraitBackgroundImage : String? = null,
    var contentLandscapeBackgroundImage : String? = null,

    var contentDefaultColumnsDefault : Int? = null,
    var contentPortraitColumnsDefault : Int? = null,
    var contentLandscapeColumnsDefault : Int? = null,

    var contentDefaultColumnsPhone : Int? = null,
    var contentPortraitColumnsPhone : Int? = null,
    var contentLandscapeColumnsPhone : Int? = null,

    var contentDefaultColumnsTab7 : Int? = null,
    var contentPortraitColumnsTab7 : Int? = null,
    var contentLandscapeColumnsTab7 : Int? = null,

    var contentDefaultColumnsTab10 : Int? = null,
    var contentPortraitColumnsTab10 : Int? = null,
    var contentLandscapeColumnsTab10 : Int? = null,

    var contentDefaultLayoutNameDefault : String? = null,
    var contentPortraitLayoutNameDefault : String? = null,
    var contentLandscapeLayoutNameDefault : String? = null,

    var contentDefaultLayoutNamePhone : String? = null,
    var contentPortraitLayoutNamePhone : String? = null,
    var contentLandscapeLayoutNamePhone : String? = null,

    var contentDefaultLayoutNameTab7 : String? = null,
    var contentPortraitLayoutNameTab7 : String? = null,
    var contentLandscapeLayoutNameTab7 : String? = null,

    var contentDefaultLayoutNameTab10 : String? = null,
    var contentPortraitLayoutNameTab10 : String? = null,
    var contentLandscapeLayoutNameTab10 : String? = null,

    var contentDefaultLoadingSpinnerColor : String? = null,
    var contentPortraitLoadingSpinnerColor : String? = null,
    var contentLandscapeLoadingSpinnerColor : String? = null,

    var contentDefaultMarginBottomDefault : Double? = null,
    var contentPortraitMarginBottomDefault : Double? = null,
    var contentLandscapeMarginBottomDefault : Double? = null,

    var contentDefaultMarginBottomPhone : Double? = null,
    var contentPortraitMarginBottomPhone : Double? = null,
    var contentLandscapeMarginBottomPhone : Double? = null,

    var contentDefaultMarginBottomTab7 : Double? = null,
    var contentPortraitMarginBottomTab7 : Double? = null,
    var contentLandscapeMarginBottomTab7 : Double? = null,

    var contentDefaultMarginBottomTab10 : Double? = null,
    var contentPortraitMarginBottomTab10 : Double? = null,
    var contentLandscapeMarginBottomTab10 : Double? = null,

    var contentDefaultMarginLeftDefault : Double? = null,
    var contentPortraitMarginLeftDefault : Double? = null,
    var contentLandscapeMarginLeftDefault : Double? = null,

    var contentDefaultMarginLeftPhone : Double? = null,
    var contentPortraitMarginLeftPhone : Double? = null,
    var contentLandscapeMarginLeftPhone : Double? = null,

    var contentDefaultMarginLeftTab7 : Double? = null,
    var contentPortraitMarginLeftTab7 : Double? = null,
    var contentLandscapeMarginLeftTab7 : Double? = null,

    var contentDefaultMarginLeftTab10 : Double? = null,
    var contentPortraitMarginLeftTab10 : Double? = null,
    var contentLandscapeMarginLeftTab10 : Double? = null,

    var contentDefaultMarginRightDefault : Double? = null,
    var contentPortraitMarginRightDefault : Double? = null,
    var contentLandscapeMarginRightDefault : Double? = null,

    var contentDefaultMarginRightPhone : Double? = null,
    var contentPortraitMarginRightPhone : Double? = null,
    var contentLandscapeMarginRightPhone : Double? = null,

    var contentDefaultMarginRightTab7 : Double? = null,
    var contentPortraitMarginRightTab7 : Double? = null,
    var contentLandscapeMarginRightTab7 : Double? = null,

    var contentDefaultMarginRightTab10 : Double? = null,
    var contentPortraitMarginRightTab10 : Double? = null,
    var contentLandscapeMarginRightTab10 : Double? = null,

    var contentDefaultMarginTopDefault : Double? = null,
    var contentPortraitMarginTopDefault : Double? = null,
    var contentLandscapeMarginTopDefault : Double? = null,

    var contentDefaultMarginTopPhone : Double? = null,
    var contentPortraitMarginTopPhone : Double? = null,
    var contentLandscapeMarginTopPhone : Double? = null,

    var contentDefaultMarginTopTab7 : Double? = null,
    var contentPortraitMarginTopTab7 : Double? = null,
    var contentLandscapeMarginTopTab7 : Double? = null,

    var contentDefaultMarginTopTab10 : Double? = null,
    var contentPortraitMarginTopTab10 : Double? = null,
    var contentLandscapeMarginTopTab10 : Double? = null,

    var contentDefaultMenuWidthDefault : String? = null,
    var contentPortraitMenuWidthDefault : String? = null,
    var contentLandscapeMenuWidthDefault : String? = null,

    var contentDefaultMenuWidthPhone : String? = null,
    var contentPortraitMenuWidthPhone : String? = null,
    var contentLandscapeMenuWidthPhone : String? = null,

    var contentDefaultMenuWidthTab7 : String? = null,
    var contentPortraitMenuWidthTab7 : String? = null,
    var contentLandscapeMenuWidthTab7 : String? = null,

    var contentDefaultMenuWidthTab10 : String? = null,
    var contentPortraitMenuWidthTab10 : String? = null,
    var contentLandscapeMenuWidthTab10 : String? = null,

    var contentDefaultStatusbarBackgroundColor : String? = null,
    var contentPortraitStatusbarBackgroundColor : String? = null,
    var contentLandscapeStatusbarBackgroundColor : String? = null,

    var contentDefaultNavbarBackgroundColor : String? = null,
    var contentPortraitNavbarBackgroundColor : String? = null,
    var contentLandscapeNavbarBackgroundColor : String? = null,

    var contentDefaultNavbarBackgroundImage : String? = null,
    var contentPortraitNavbarBackgroundImage : String? = null,
    var contentLandscapeNavbarBackgroundImage : String? = null,

    var contentDefaultNavbarBackgroundImageScaleType : ScaleType? = null,
    var contentPortraitNavbarBackgroundImageScaleType : ScaleType? = null,
    var contentLandscapeNavbarBackgroundImageScaleType : ScaleType? = null,

    var contentDefaultNavbarDisabled : Boolean? = null,
    var contentPortraitNavbarDisabled : Boolean? = null,
    var contentLandscapeNavbarDisabled : Boolean? = null,

    var contentDefaultNavbarFont : String? = null,
    var contentPortraitNavbarFont : String? = null,
    var contentLandscapeNavbarFont : String? = null,

    var contentDefaultNavbarFontSizesDefault : Int? = null,
    var contentPortraitNavbarFontSizesDefault : Int? = null,
    var contentLandscapeNavbarFontSizesDefault : Int? = null,

    var contentDefaultNavbarFontSizesPhone : Int? = null,
    var contentPortraitNavbarFontSizesPhone : Int? = null,
    var contentLandscapeNavbarFontSizesPhone : Int? = null,

    var contentDefaultNavbarFontSizesTab7 : Int? = null,
    var contentPortraitNavbarFontSizesTab7 : Int? = null,
    var contentLandscapeNavbarFontSizesTab7 : Int? = null,

    var contentDefaultNavbarFontSizesTab10 : Int? = null,
    var contentPortraitNavbarFontSizesTab10 : Int? = null,
    var contentLandscapeNavbarFontSizesTab10 : Int? = null,

    var contentDefaultNavbarForegroundColor : String? = null,
    var contentPortraitNavbarForegroundColor : String? = null,
    var contentLandscapeNavbarForegroundColor : String? = null,

    var contentDefaultNavbarHeightsDefault : String? = null,
    var contentPortraitNavbarHeightsDefault : String? = null,
    var contentLandscapeNavbarHeightsDefault : String? = null,

    var contentDefaultNavbarHeightsPhone : String? = null,
    var contentPortraitNavbarHeightsPhone : String? = null,
    var contentLandscapeNavbarHeightsPhone : String? = null,

    var contentDefaultNavbarHeightsTab7 : String? = null,
    var contentPortraitNavbarHeightsTab7 : String? = null,
    var contentLandscapeNavbarHeightsTab7 : String? = null,

    var contentDefaultNavbarHeightsTab10 : String? = null,
    var contentPortraitNavbarHeightsTab10 : String? = null,
    var contentLandscapeNavbarHeightsTab10 : String? = null,

    var contentDefaultNavbarImage : String? = null,
    var contentPortraitNavbarImage : String? = null,
    var contentLandscapeNavbarImage : String? = null,

    var contentDefaultNavbarPreferText : Boolean? = null,
    var contentPortraitNavbarPreferText : Boolean? = null,
    var contentLandscapeNavbarPreferText : Boolean? = null,

    var contentDefaultScaleType : ScaleType? = null,
    var contentPortraitScaleType : ScaleType? = null,
    var contentLandscapeScaleType : ScaleType? = null,

    var contentDefaultSplashScreenImage : String? = null,
    var contentPortraitSplashScreenImage : String? = null,
    var contentLandscapeSplashScreenImage : String? = null,

    var contentDefaultTabbarBackgroundColor : String? = null,
    var contentPortraitTabbarBackgroundColor : String? = null,
    var contentLandscapeTabbarBackgroundColor : String? = null,

    var contentDefaultTabbarBackgroundImageActive : String? = null,
    var contentPortraitTabbarBackgroundImageActive : String? = null,
    var contentLandscapeTabbarBackgroundImageActive : String? = null,

    var contentDefaultTabbarBackgroundImageActiveScaleType : ScaleType? = null,
    var contentPortraitTabbarBackgroundImageActiveScaleType : ScaleType? = null,
    var contentLandscapeTabbarBackgroundImageActiveScaleType : ScaleType? = null,

    var contentDefaultTabbarBackgroundImageInactive : String? = null,
    var contentPortraitTabbarBackgroundImageInactive : String? = null,
    var contentLandscapeTabbarBackgroundImageInactive : String? = null,

    var contentDefaultTabbarBackgroundImageInactiveScaleType : ScaleType? = null,
    var contentPortraitTabbarBackgroundImageInactiveScaleType : ScaleType? = null,
    var contentLandscapeTabbarBackgroundImageInactiveScaleType : ScaleType? = null,

    var contentDefaultTabbarForegroundColor : String? = null,
    var contentPortraitTabbarForegroundColor : String? = null,
    var contentLandscapeTabbarForegroundColor : String? = null,

    var contentDefaultTabbarHeightsDefault : String? = null,
    var contentPortraitTabbarHeightsDefault : String? = null,
    var contentLandscapeTabbarHeightsDefault : String? = null,

    var contentDefaultTabbarHeightsPhone : String? = null,
    var contentPortraitTabbarHeightsPhone : String? = null,
    var contentLandscapeTabbarHeightsPhone : String? = null,

    var contentDefaultTabbarHeightsTab7 : String? = null,
    var contentPortraitTabbarHeightsTab7 : String? = null,
    var contentLandscapeTabbarHeightsTab7 : String? = null,

    var contentDefaultTabbarHeightsTab10 : String? = null,
    var contentPortraitTabbarHeightsTab10 : String? = null,
    var contentLandscapeTabbarHeightsTab10 : String? = null,

    var contentDefaultTabbarHighlightColor : String? = null,
    var contentPortraitTabbarHighlightColor : String? = null,
    var contentLandscapeTabbarHighlightColor : String? = null,

    var contentDefaultTabbarLocation : TabbarLocation? = null,
    var contentPortraitTabbarLocation : TabbarLocation? = null,
    var contentLandscapeTabbarLocation : TabbarLocation? = null,

    var contentOrientationDefault : Orientation? = null,
    var contentOrientationPhone : Orientation? = null,
    var contentOrientationTab7 : Orientation? = null,
    var contentOrientationTab10 : Orientation? = null,

    var previewDefaultAspectRatiosDefault : Double? = null,
    var previewPortraitAspectRatiosDefault : Double? = null,
    var previewLandscapeAspectRatiosDefault : Double? = null,

    var previewDefaultAspectRatiosPhone : Double? = null,
    var previewPortraitAspectRatiosPhone : Double? = null,
    var previewLandscapeAspectRatiosPhone : Double? = null,

    var previewDefaultAspectRatiosTab7 : Double? = null,
    var previewPortraitAspectRatiosTab7 : Double? = null,
    var previewLandscapeAspectRatiosTab7 : Double? = null,

    var previewDefaultAspectRatiosTab10 : Double? = null,
    var previewPortraitAspectRatiosTab10 : Double? = null,
    var previewLandscapeAspectRatiosTab10 : Double? = null,

    var previewDefaultBackgroundColor : String? = null,
    var previewPortraitBackgroundColor : String? = null,
    var previewLandscapeBackgroundColor : String? = null,

    var previewDefaultBackgroundImage : String? = null,
    var previewPortraitBackgroundImage : String? = null,
    var previewLandscapeBackgroundImage : String? = null,

    var previewDefaultBackgroundImageScaleType : ScaleType? = null,
    var previewPortraitBackgroundImageScaleType : ScaleType? = null,
    var previewLandscapeBackgroundImageScaleType : ScaleType? = null,

    var previewDefaultColSpansDefault : Int? = null,
    var previewPortraitColSpansDefault : Int? = null,
    var previewLandscapeColSpansDefault : Int? = null,

    var previewDefaultColSpansPhone : Int? = null,
    var previewPortraitColSpansPhone : Int? = null,
    var previewLandscapeColSpansPhone : Int? = null,

    var previewDefaultColSpansTab7 : Int? = null,
    var previewPortraitColSpansTab7 : Int? = null,
    var previewLandscapeColSpansTab7 : Int? = null,

    var previewDefaultColSpansTab10 : Int? = null,
    var previewPortraitColSpansTab10 : Int? = null,
    var previewLandscapeColSpansTab10 : Int? = null,

    var previewDefaultFont : String? = null,
    var previewPortraitFont : String? = null,
    var previewLandscapeFont : String? = null,

    var previewDefaultFontSizesDefault : Int? = null,
    var previewPortraitFontSizesDefault : Int? = null,
    var previewLandscapeFontSizesDefault : Int? = null,

    var previewDefaultFontSizesPhone : Int? = null,
    var previewPortraitFontSizesPhone : Int? = null,
    var previewLandscapeFontSizesPhone : Int? = null,

    var previewDefaultFontSizesTab7 : Int? = null,
    var previewPortraitFontSizesTab7 : Int? = null,
    var previewLandscapeFontSizesTab7 : Int? = null,

    var previewDefaultFontSizesTab10 : Int? = null,
    var previewPortraitFontSizesTab10 : Int? = null,
    var previewLandscapeFontSizesTab10 : Int? = null,

    var previewDefaultForegroundColor : String? = null,
    var previewPortraitForegroundColor : String? = null,
    var previewLandscapeForegroundColor : String? = null,

    var previewDefaultHideTitle : Boolean? = null,
    var previewPortraitHideTitle : Boolean? = null,
    var previewLandscapeHideTitle : Boolean? = null,

    var previewDefaultLayout : PreviewLayout? = null,
    var previewPortraitLayout : PreviewLayout? = null,
    var previewLandscapeLayout : PreviewLayout? = null,

    var previewDefaultLayoutNameDefault : String? = null,
    var previewPortraitLayoutNameDefault : String? = null,
    var previewLandscapeLayoutNameDefault : String? = null,

    var previewDefaultLayoutNamePhone : String? = null,
    var previewPortraitLayoutNamePhone : String? = null,
    var previewLandscapeLayoutNamePhone : String? = null,

    var previewDefaultLayoutNameTab7 : String? = null,
    var previewPortraitLayoutNameTab7 : String? = null,
    var previewLandscapeLayoutNameTab7 : String? = null,

    var previewDefaultLayoutNameTab10 : String? = null,
    var previewPortraitLayoutNameTab10 : String? = null,
    var previewLandscapeLayoutNameTab10 : String? = null,

    var previewDefaultLineBreakMode : LineBreakMode? = null,
    var previewPortraitLineBreakMode : LineBreakMode? = null,
    var previewLandscapeLineBreakMode : LineBreakMode? = null,

    var previewDefaultScaleType : ScaleType? = null,
    var previewPortraitScaleType : ScaleType? = null,
    var previewLandscapeScaleType : ScaleType? = null,

    var previewDefaultSubtitleBackgroundColor : String? = null,
    var previewPortraitSubtitleBackgroundColor : String? = null,
    var previewLandscapeSubtitleBackgroundColor : String? = null,

    var previewDefaultSubtitleFont : String? = null,
    var previewPortraitSubtitleFont : String? = null,
    var previewLandscapeSubtitleFont : String? = null,

    var previewDefaultSubtitleFontSizesDefault : Int? = null,
    var previewPortraitSubtitleFontSizesDefault : Int? = null,
    var previewLandscapeSubtitleFontSizesDefault : Int? = null,

    var previewDefaultSubtitleFontSizesPhone : Int? = null,
    var previewPortraitSubtitleFontSizesPhone : Int? = null,
    var previewLandscapeSubtitleFontSizesPhone : Int? = null,

    var previewDefaultSubtitleFontSizesTab7 : Int? = null,
    var previewPortraitSubtitleFontSizesTab7 : Int? = null,
    var previewLandscapeSubtitleFontSizesTab7 : Int? = null,

    var previewDefaultSubtitleFontSizesTab10 : Int? = null,
    var previewPortraitSubtitleFontSizesTab10 : Int? = null,
    var previewLandscapeSubtitleFontSizesTab10 : Int? = null,

    var previewDefaultSubtitleForegroundColor : String? = null,
    var previewPortraitSubtitleForegroundColor : String? = null,
    var previewLandscapeSubtitleForegroundColor : String? = null,

    var previewDefaultSubtitleLineBreakMode : LineBreakMode? = null,
    var previewPortraitSubtitleLineBreakMode : LineBreakMode? = null,
    var previewLandscapeSubtitleLineBreakMode : LineBreakMode? = null,

    var previewDefaultSubtitleScaleType : ScaleType? = null,
    var previewPortraitSubtitleScaleType : ScaleType? = null,
    var previewLandscapeSubtitleScaleType : ScaleType? = null,

    var previewDefaultTitleBackgroundColor : String? = null,
    var previewPortraitTitleBackgroundColor : String? = null,
    var previewLandscapeTitleBackgroundColor : String? = null,

    var previewDefaultTitleFont : String? = null,
    var previewPortraitTitleFont : String? = null,
    var previewLandscapeTitleFont : String? = null,

    var previewDefaultTitleFontSizesDefault : Int? = null,
    var previewPortraitTitleFontSizesDefault : Int? = null,
    var previewLandscapeTitleFontSizesDefault : Int? = null,

    var previewDefaultTitleFontSizesPhone : Int? = null,
    var previewPortraitTitleFontSizesPhone : Int? = null,
    var previewLandscapeTitleFontSizesPhone : Int? = null,

    var previewDefaultTitleFontSizesTab7 : Int? = null,
    var previewPortraitTitleFontSizesTab7 : Int? = null,
    var previewLandscapeTitleFontSizesTab7 : Int? = null,

    var previewDefaultTitleFontSizesTab10 : Int? = null,
    var previewPortraitTitleFontSizesTab10 : Int? = null,
    var previewLandscapeTitleFontSizesTab10 : Int? = null,

    var previewDefaultTitleForegroundColor : String? = null,
    var previewPortraitTitleForegroundColor : String? = null,
    var previewLandscapeTitleForegroundColor : String? = null,

    var previewDefaultTitleLineBreakMode : LineBreakMode? = null,
    var previewPortraitTitleLineBreakMode : LineBreakMode? = null,
    var previewLandscapeTitleLineBreakMode : LineBreakMode? = null,

    var previewDefaultTitleScaleType : ScaleType? = null,
    var previewPortraitTitleScaleType : ScaleType? = null,
    var previewLandscapeTitleScaleType : ScaleType? = null,

    var contentDefaultFullScreen : Boolean? = null,
    var contentPortraitFullScreen : Boolean? = null,
    var contentLandscapeFullScreen : Boolean? = null,

    var contentDefaultNavbarLayoutDefault : String? = null,
    var contentPortraitNavbarLayoutDefault : String? = null,
    var contentLandscapeNavbarLayoutDefault : String? = null,

    var contentDefaultNavbarLayoutPhone : String? = null,
    var contentPortraitNavbarLayoutPhone : String? = null,
    var contentLandscapeNavbarLayoutPhone : String? = null,

    var contentDefaultNavbarLayoutTab7 : String? = null,
    var contentPortraitNavbarLayoutTab7 : String? = null,
    var contentLandscapeNavbarLayoutTab7 : String? = null,

    var contentDefaultNavbarLayoutTab10 : String? = null,
    var contentPortraitNavbarLayoutTab10 : String? = null,
    var contentLandscapeNavbarLayoutTab10 : String? = null,

    var contentDefaultNavbarElevationDefault : Int? = null,
    var contentPortraitNavbarElevationDefault : Int? = null,
    var contentLandscapeNavbarElevationDefault : Int? = null,

    var contentDefaultNavbarElevationPhone : Int? = null,
    var contentPortraitNavbarElevationPhone : Int? = null,
    var contentLandscapeNavbarElevationPhone : Int? = null,

    var contentDefaultNavbarElevationTab7 : Int? = null,
    var contentPortraitNavbarElevationTab7 : Int? = null,
    var contentLandscapeNavbarElevationTab7 : Int? = null,

    var contentDefaultNavbarElevationTab10 : Int? = null,
    var contentPortraitNavbarElevationTab10 : Int? = null,
    var contentLandscapeNavbarElevationTab10 : Int? = null,

) {

    // Combines the properties in declaration order with the usual multiply-by-31 scheme. Instances
    // that are equal under the generated equals must give equal results, and that holds as long as
    // this method reads only constructor properties. Reading anything else would break the rule. A
    // property added to the constructor is compared by equals automatically but contributes
    // nothing here until a matching line is added. That is still correct, but instances differing
    // only in that property will then collide. Reordering lines changes the numbers produced,
    // which matters only to code that stores or compares raw hash values.
    override fun hashCode(): Int {
        // There is no seed, so a default-constructed style, where every property is null and each
        // step computes 0 * 31 + 0, hashes to 0.
        var hash = 0

        // A null property contributes 0 but still multiplies the running value by 31, so each
        // position keeps its weight whether or not the properties before it are set. Overflow in
        // hash * 31 wraps around silently in Int arithmetic, so the result can be negative, and
        // that is expected.
        hash = hash * 31 + (contentDefaultBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeBackgroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultBackgroundImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitBackgroundImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeBackgroundImage?.hashCode() ?: 0)

        // Int properties are added as their own value, which is exactly what Int.hashCode returns.
        // Worked example: with everything above null, contentDefaultColumnsDefault = 2 gives 0 *
        // 31 + 2 = 2, and contentPortraitColumnsDefault = 3 then gives 2 * 31 + 3 = 65. Because
        // null also maps to 0, a value of 0 and an unset value contribute the same here. Such
        // instances collide in hash while equals still tells them apart.
        hash = hash * 31 + (contentDefaultColumnsDefault ?: 0)
        hash = hash * 31 + (contentPortraitColumnsDefault ?: 0)
        hash = hash * 31 + (contentLandscapeColumnsDefault ?: 0)

        hash = hash * 31 + (contentDefaultColumnsPhone ?: 0)
        hash = hash * 31 + (contentPortraitColumnsPhone ?: 0)
        hash = hash * 31 + (contentLandscapeColumnsPhone ?: 0)

        hash = hash * 31 + (contentDefaultColumnsTab7 ?: 0)
        hash = hash * 31 + (contentPortraitColumnsTab7 ?: 0)
        hash = hash * 31 + (contentLandscapeColumnsTab7 ?: 0)

        hash = hash * 31 + (contentDefaultColumnsTab10 ?: 0)
        hash = hash * 31 + (contentPortraitColumnsTab10 ?: 0)
        hash = hash * 31 + (contentLandscapeColumnsTab10 ?: 0)

        // String values hash by content through String.hashCode, so equal strings give the same
        // contribution wherever they were built.
        hash = hash * 31 + (contentDefaultLayoutNameDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitLayoutNameDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeLayoutNameDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultLayoutNamePhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitLayoutNamePhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeLayoutNamePhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultLayoutNameTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitLayoutNameTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeLayoutNameTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultLayoutNameTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitLayoutNameTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeLayoutNameTab10?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultLoadingSpinnerColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitLoadingSpinnerColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeLoadingSpinnerColor?.hashCode() ?: 0)

        // Double properties go through Double.hashCode, which is derived from the bit pattern of
        // the value, so 0.0 and -0.0 contribute different amounts.
        hash = hash * 31 + (contentDefaultMarginBottomDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginBottomDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginBottomDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginBottomPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginBottomPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginBottomPhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginBottomTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginBottomTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginBottomTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginBottomTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginBottomTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginBottomTab10?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginLeftDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginLeftDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginLeftDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginLeftPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginLeftPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginLeftPhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginLeftTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginLeftTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginLeftTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginLeftTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginLeftTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginLeftTab10?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginRightDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginRightDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginRightDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginRightPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginRightPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginRightPhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginRightTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginRightTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginRightTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginRightTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginRightTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginRightTab10?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginTopDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginTopDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginTopDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginTopPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginTopPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginTopPhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginTopTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginTopTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginTopTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginTopTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginTopTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginTopTab10?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMenuWidthDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMenuWidthDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMenuWidthDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMenuWidthPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMenuWidthPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMenuWidthPhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMenuWidthTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMenuWidthTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMenuWidthTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMenuWidthTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMenuWidthTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMenuWidthTab10?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultStatusbarBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitStatusbarBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeStatusbarBackgroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarBackgroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarBackgroundImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarBackgroundImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarBackgroundImage?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarBackgroundImageScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarBackgroundImageScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarBackgroundImageScaleType?.hashCode() ?: 0)

        // Boolean.hashCode gives 1231 for true and 1237 for false. Unlike the Int groups, false
        // and null (0) therefore contribute different amounts here.
        hash = hash * 31 + (contentDefaultNavbarDisabled?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarDisabled?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarDisabled?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarFont?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarFont?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarFont?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarFontSizesDefault ?: 0)
        hash = hash * 31 + (contentPortraitNavbarFontSizesDefault ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarFontSizesDefault ?: 0)

        hash = hash * 31 + (contentDefaultNavbarFontSizesPhone ?: 0)
        hash = hash * 31 + (contentPortraitNavbarFontSizesPhone ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarFontSizesPhone ?: 0)

        hash = hash * 31 + (contentDefaultNavbarFontSizesTab7 ?: 0)
        hash = hash * 31 + (contentPortraitNavbarFontSizesTab7 ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarFontSizesTab7 ?: 0)

        hash = hash * 31 + (contentDefaultNavbarFontSizesTab10 ?: 0)
        hash = hash * 31 + (contentPortraitNavbarFontSizesTab10 ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarFontSizesTab10 ?: 0)

        hash = hash * 31 + (contentDefaultNavbarForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarForegroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarHeightsDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarHeightsDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarHeightsDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarHeightsPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarHeightsPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarHeightsPhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarHeightsTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarHeightsTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarHeightsTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarHeightsTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarHeightsTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarHeightsTab10?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarImage?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarPreferText?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarPreferText?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarPreferText?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeScaleType?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultSplashScreenImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitSplashScreenImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeSplashScreenImage?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarBackgroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarBackgroundImageActive?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarBackgroundImageActive?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarBackgroundImageActive?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarBackgroundImageActiveScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarBackgroundImageActiveScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarBackgroundImageActiveScaleType?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarBackgroundImageInactive?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarBackgroundImageInactive?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarBackgroundImageInactive?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarBackgroundImageInactiveScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarBackgroundImageInactiveScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarBackgroundImageInactiveScaleType?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarForegroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarHeightsDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarHeightsDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarHeightsDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarHeightsPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarHeightsPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarHeightsPhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarHeightsTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarHeightsTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarHeightsTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarHeightsTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarHeightsTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarHeightsTab10?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarHighlightColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarHighlightColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarHighlightColor?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultTabbarLocation?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarLocation?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarLocation?.hashCode() ?: 0)

        // The orientation values have one property per size rather than default, portrait and
        // landscape variants, so this group has four lines instead of three.
        hash = hash * 31 + (contentOrientationDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentOrientationPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentOrientationTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentOrientationTab10?.hashCode() ?: 0)

        // The preview groups start here and follow the same order as their declarations. Keeping
        // the two lists aligned makes a missing or extra line easy to spot.
        hash = hash * 31 + (previewDefaultAspectRatiosDefault?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitAspectRatiosDefault?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeAspectRatiosDefault?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultAspectRatiosPhone?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitAspectRatiosPhone?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeAspectRatiosPhone?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultAspectRatiosTab7?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitAspectRatiosTab7?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeAspectRatiosTab7?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultAspectRatiosTab10?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitAspectRatiosTab10?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeAspectRatiosTab10?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeBackgroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultBackgroundImage?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitBackgroundImage?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeBackgroundImage?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultBackgroundImageScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitBackgroundImageScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeBackgroundImageScaleType?.hashCode() ?: 0)

        // Column spans are Int and are added directly, so a span of 0 and an unset span contribute
        // the same 0.
        hash = hash * 31 + (previewDefaultColSpansDefault ?: 0)
        hash = hash * 31 + (previewPortraitColSpansDefault ?: 0)
        hash = hash * 31 + (previewLandscapeColSpansDefault ?: 0)

        hash = hash * 31 + (previewDefaultColSpansPhone ?: 0)
        hash = hash * 31 + (previewPortraitColSpansPhone ?: 0)
        hash = hash * 31 + (previewLandscapeColSpansPhone ?: 0)

        hash = hash * 31 + (previewDefaultColSpansTab7 ?: 0)
        hash = hash * 31 + (previewPortraitColSpansTab7 ?: 0)
        hash = hash * 31 + (previewLandscapeColSpansTab7 ?: 0)

        hash = hash * 31 + (previewDefaultColSpansTab10 ?: 0)
        hash = hash * 31 + (previewPortraitColSpansTab10 ?: 0)
        hash = hash * 31 + (previewLandscapeColSpansTab10 ?: 0)

        hash = hash * 31 + (previewDefaultFont?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitFont?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeFont?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultFontSizesDefault ?: 0)
        hash = hash * 31 + (previewPortraitFontSizesDefault ?: 0)
        hash = hash * 31 + (previewLandscapeFontSizesDefault ?: 0)

        hash = hash * 31 + (previewDefaultFontSizesPhone ?: 0)
        hash = hash * 31 + (previewPortraitFontSizesPhone ?: 0)
        hash = hash * 31 + (previewLandscapeFontSizesPhone ?: 0)

        hash = hash * 31 + (previewDefaultFontSizesTab7 ?: 0)
        hash = hash * 31 + (previewPortraitFontSizesTab7 ?: 0)
        hash = hash * 31 + (previewLandscapeFontSizesTab7 ?: 0)

        hash = hash * 31 + (previewDefaultFontSizesTab10 ?: 0)
        hash = hash * 31 + (previewPortraitFontSizesTab10 ?: 0)
        hash = hash * 31 + (previewLandscapeFontSizesTab10 ?: 0)

        hash = hash * 31 + (previewDefaultForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeForegroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultHideTitle?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitHideTitle?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeHideTitle?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultLayout?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitLayout?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeLayout?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultLayoutNameDefault?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitLayoutNameDefault?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeLayoutNameDefault?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultLayoutNamePhone?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitLayoutNamePhone?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeLayoutNamePhone?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultLayoutNameTab7?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitLayoutNameTab7?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeLayoutNameTab7?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultLayoutNameTab10?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitLayoutNameTab10?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeLayoutNameTab10?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultLineBreakMode?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitLineBreakMode?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeLineBreakMode?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeScaleType?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleBackgroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleFont?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleFont?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleFont?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleFontSizesDefault ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleFontSizesDefault ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleFontSizesDefault ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleFontSizesPhone ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleFontSizesPhone ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleFontSizesPhone ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleFontSizesTab7 ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleFontSizesTab7 ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleFontSizesTab7 ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleFontSizesTab10 ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleFontSizesTab10 ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleFontSizesTab10 ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleForegroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleLineBreakMode?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleLineBreakMode?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleLineBreakMode?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultSubtitleScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitSubtitleScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeSubtitleScaleType?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultTitleBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitTitleBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeTitleBackgroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultTitleFont?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitTitleFont?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeTitleFont?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultTitleFontSizesDefault ?: 0)
        hash = hash * 31 + (previewPortraitTitleFontSizesDefault ?: 0)
        hash = hash * 31 + (previewLandscapeTitleFontSizesDefault ?: 0)

        hash = hash * 31 + (previewDefaultTitleFontSizesPhone ?: 0)
        hash = hash * 31 + (previewPortraitTitleFontSizesPhone ?: 0)
        hash = hash * 31 + (previewLandscapeTitleFontSizesPhone ?: 0)

        hash = hash * 31 + (previewDefaultTitleFontSizesTab7 ?: 0)
        hash = hash * 31 + (previewPortraitTitleFontSizesTab7 ?: 0)
        hash = hash * 31 + (previewLandscapeTitleFontSizesTab7 ?: 0)

        hash = hash * 31 + (previewDefaultTitleFontSizesTab10 ?: 0)
        hash = hash * 31 + (previewPortraitTitleFontSizesTab10 ?: 0)
        hash = hash * 31 + (previewLandscapeTitleFontSizesTab10 ?: 0)

        hash = hash * 31 + (previewDefaultTitleForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitTitleForegroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeTitleForegroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultTitleLineBreakMode?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitTitleLineBreakMode?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeTitleLineBreakMode?.hashCode() ?: 0)

        hash = hash * 31 + (previewDefaultTitleScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (previewPortraitTitleScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (previewLandscapeTitleScaleType?.hashCode() ?: 0)

        // These groups are declared after the preview groups rather than next to the other content
        // groups. The hash lines sit in the same place so the order keeps mirroring the
        // declarations.
        hash = hash * 31 + (contentDefaultFullScreen?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitFullScreen?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeFullScreen?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarLayoutDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarLayoutDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarLayoutDefault?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarLayoutPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarLayoutPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarLayoutPhone?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarLayoutTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarLayoutTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarLayoutTab7?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarLayoutTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarLayoutTab10?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarLayoutTab10?.hashCode() ?: 0)

        // Elevation values are Int, so like the column and font-size groups they are added
        // directly, and an elevation of 0 hashes the same as an unset one.
        hash = hash * 31 + (contentDefaultNavbarElevationDefault ?: 0)
        hash = hash * 31 + (contentPortraitNavbarElevationDefault ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarElevationDefault ?: 0)

        hash = hash * 31 + (contentDefaultNavbarElevationPhone ?: 0)
        hash = hash * 31 + (contentPortraitNavbarElevationPhone ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarElevationPhone ?: 0)

        hash = hash * 31 + (contentDefaultNavbarElevationTab7 ?: 0)
        hash = hash * 31 + (contentPortraitNavbarElevationTab7 ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarElevationTab7 ?: 0)

        hash = hash * 31 + (contentDefaultNavbarElevationTab10 ?: 0)
        hash = hash * 31 + (contentPortraitNavbarElevationTab10 ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarElevationTab10 ?: 0)

        return hash
    }
}
