package de.syreren

import de.syreren.enums.LineBreakMode
import de.syreren.enums.Orientation
import de.syreren.enums.PreviewLayout
import de.syreren.enums.ScaleType
import de.syreren.enums.TabbarLocation

/**
 * Holds style settings as nullable fields. They are grouped by section (content, preview), then by
 * orientation (Default, Portrait, Landscape). Many sizes, counts and names are also split by
 * device (Default, Phone, Tab7, Tab10). Every field starts as null, so a new instance carries no
 * style values until one is assigned.
 */
class AFStyle (jdata: JSON) {
    /**
     * Keeps the JSON passed to the constructor. It is private, so code outside this class cannot
     * read it.
     */
    private var orig = jdata


    /**
     * Content settings with no orientation. The Portrait and Landscape groups below repeat these
     * names and types field for field, so a setting added here needs matching Portrait and
     * Landscape fields to keep the three groups aligned. Only the background color, background
     * image and default column count are visible outside the class.
     */
    var contentDefaultBackgroundColor: String? = null
    var contentDefaultBackgroundImage: String? = null
    /**
     * Only the Default column count is visible outside; the Phone, Tab7 and Tab10 counts are
     * private. Making one of them public widens the class's API.
     */
    var contentDefaultColumnsDefault: Int? = null
    private var contentDefaultColumnsPhone: Int? = null
    private var contentDefaultColumnsTab7: Int? = null
    private var contentDefaultColumnsTab10: Int? = null
    private var contentDefaultLayoutNameDefault: String? = null
    private var contentDefaultLayoutNamePhone: String? = null
    private var contentDefaultLayoutNameTab7: String? = null
    private var contentDefaultLayoutNameTab10: String? = null
    private var contentDefaultLoadingSpinnerColor: String? = null
    /**
     * Margins are Double while column counts are Int, so a margin such as 8.5 fits but a
     * fractional column count does not.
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
     * Menu width, navbar heights and tabbar heights are held as String, not as numbers. Any unit
     * or format in the value is kept as given, and a reader that needs a number has to convert it.
     */
    private var contentDefaultMenuWidthDefault: String? = null
    private var contentDefaultMenuWidthPhone: String? = null
    private var contentDefaultMenuWidthTab7: String? = null
    private var contentDefaultMenuWidthTab10: String? = null
    private var contentDefaultStatusbarBackgroundColor: String? = null
    private var contentDefaultNavbarBackgroundColor: String? = null
    private var contentDefaultNavbarBackgroundImage: String? = null
    /**
     * A background image and its scale type are separate fields, so either one can be set without
     * the other.
     */
    private var contentDefaultNavbarBackgroundImageScaleType:  ScaleType? = null
    /**
     * Boolean? has three states. Null means not set, which is distinct from an explicit false, so
     * a reader must decide what null stands for.
     */
    private var contentDefaultNavbarDisabled: Boolean? = null
    private var contentDefaultNavbarFont: String? = null
    private var contentDefaultNavbarFontSizesDefault: Int? = null
    private var contentDefaultNavbarFontSizesPhone: Int? = null
    private var contentDefaultNavbarFontSizesTab7: Int? = null
    private var contentDefaultNavbarFontSizesTab10: Int? = null
    private var contentDefaultNavbarForegroundColor: String? = null
    private var contentDefaultNavbarHeightsDefault: String? = null
    private var contentDefaultNavbarHeightsPhone: String? = null
    private var contentDefaultNavbarHeightsTab7: String? = null
    private var contentDefaultNavbarHeightsTab10: String? = null
    private var contentDefaultNavbarImage: String? = null
    private var contentDefaultNavbarPreferText: Boolean? = null
    /**
     * ScaleType, TabbarLocation, Orientation, PreviewLayout and LineBreakMode fields accept only
     * constants of those enums, with null for no choice.
     */
    private var contentDefaultScaleType:  ScaleType? = null
    private var contentDefaultSplashScreenImage: String? = null
    private var contentDefaultTabbarBackgroundColor: String? = null
    private var contentDefaultTabbarBackgroundImageActive: String? = null
    /**
     * The active and inactive tabbar background images each carry their own scale type.
     */
    private var contentDefaultTabbarBackgroundImageActiveScaleType:  ScaleType? = null
    private var contentDefaultTabbarBackgroundImageInactive: String? = null
    private var contentDefaultTabbarBackgroundImageInactiveScaleType:  ScaleType? = null
    private var contentDefaultTabbarForegroundColor: String? = null
    private var contentDefaultTabbarHeightsDefault: String? = null
    private var contentDefaultTabbarHeightsPhone: String? = null
    private var contentDefaultTabbarHeightsTab7: String? = null
    private var contentDefaultTabbarHeightsTab10: String? = null
    private var contentDefaultTabbarHighlightColor: String? = null
    private var contentDefaultTabbarLocation:  TabbarLocation? = null
    private var contentDefaultFullScreen: Boolean? = null

    /**
     * Navbar layout and elevation sit apart from the other navbar fields but follow the same
     * Default, Phone, Tab7, Tab10 split.
     */
    private var contentDefaultNavbarLayoutDefault: String? = null
    private var contentDefaultNavbarLayoutPhone: String? = null
    private var contentDefaultNavbarLayoutTab7: String? = null
    private var contentDefaultNavbarLayoutTab10: String? = null
    /**
     * Elevation is Int, whereas margins are Double.
     */
    private var contentDefaultNavbarElevationDefault: Int? = null
    private var contentDefaultNavbarElevationPhone: Int? = null
    private var contentDefaultNavbarElevationTab7: Int? = null
    private var contentDefaultNavbarElevationTab10: Int? = null

    /**
     * Portrait content settings, with the same names and types as the Default group. As in that
     * group, only the background color, background image and default column count are visible
     * outside the class.
     */
    var contentPortraitBackgroundColor: String? = null
    var contentPortraitBackgroundImage: String? = null
    var contentPortraitColumnsDefault: Int? = null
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
    private var contentPortraitMarginRightTab10: Double? = null
    private var contentPortraitMarginTopDefault: Double? = null
    private var contentPortraitMarginTopPhone: Double? = null
    private var contentPortraitMarginTopTab7: Double? = null
    private var contentPortraitMarginTopTab10: Double? = null
    private var contentPortraitMenuWidthDefault: String? = null
    private var contentPortraitMenuWidthPhone: String? = null
    private var contentPortraitMenuWidthTab7: String? = null
    private var contentPortraitMenuWidthTab10: String? = null
    private var contentPortraitStatusbarBackgroundColor: String? = null
    private var contentPortraitNavbarBackgroundColor: String? = null
    private var contentPortraitNavbarBackgroundImage: String? = null
    private var contentPortraitNavbarBackgroundImageScaleType:  ScaleType? = null
    private var contentPortraitNavbarDisabled: Boolean? = null
    private var contentPortraitNavbarFont: String? = null
    private var contentPortraitNavbarFontSizesDefault: Int? = null
    private var contentPortraitNavbarFontSizesPhone: Int? = null
    private var contentPortraitNavbarFontSizesTab7: Int? = null
    private var contentPortraitNavbarFontSizesTab10: Int? = null
    private var contentPortraitNavbarForegroundColor: String? = null
    private var contentPortraitNavbarHeightsDefault: String? = null
    private var contentPortraitNavbarHeightsPhone: String? = null
    private var contentPortraitNavbarHeightsTab7: String? = null
    private var contentPortraitNavbarHeightsTab10: String? = null
    private var contentPortraitNavbarImage: String? = null
    private var contentPortraitNavbarPreferText: Boolean? = null
    private var contentPortraitScaleType:  ScaleType? = null
    private var contentPortraitSplashScreenImage: String? = null
    private var contentPortraitTabbarBackgroundColor: String? = null
    private var contentPortraitTabbarBackgroundImageActive: String? = null
    private var contentPortraitTabbarBackgroundImageActiveScaleType:  ScaleType? = null
    private var contentPortraitTabbarBackgroundImageInactive: String? = null
    private var contentPortraitTabbarBackgroundImageInactiveScaleType:  ScaleType? = null
    private var contentPortraitTabbarForegroundColor: String? = null
    private var contentPortraitTabbarHeightsDefault: String? = null
    private var contentPortraitTabbarHeightsPhone: String? = null
    private var contentPortraitTabbarHeightsTab7: String? = null
    private var contentPortraitTabbarHeightsTab10: String? = null
    private var contentPortraitTabbarHighlightColor: String? = null
    private var contentPortraitTabbarLocation:  TabbarLocation? = null
    private var contentPortraitFullScreen: Boolean? = null

    private var contentPortraitNavbarLayoutDefault: String? = null
    private var contentPortraitNavbarLayoutPhone: String? = null
    private var contentPortraitNavbarLayoutTab7: String? = null
    private var contentPortraitNavbarLayoutTab10: String? = null
    private var contentPortraitNavbarElevationDefault: Int? = null
    private var contentPortraitNavbarElevationPhone: Int? = null
    private var contentPortraitNavbarElevationTab7: Int? = null
    private var contentPortraitNavbarElevationTab10: Int? = null

    /**
     * Landscape content settings, with the same shape as the Default and Portrait groups.
     */
    var contentLandscapeBackgroundColor: String? = null
    var contentLandscapeBackgroundImage: String? = null
    /**
     * Unlike contentDefaultColumnsDefault and contentPortraitColumnsDefault, this property has a
     * private setter. Outside code can read it, but only this class can assign it.
     */
    var contentLandscapeColumnsDefault: Int? = null
        private set
    private var contentLandscapeColumnsPhone: Int? = null
    private var contentLandscapeColumnsTab7: Int? = null
    private var contentLandscapeColumnsTab10: Int? = null
    private var contentLandscapeLayoutNameDefault: String? = null
    private var contentLandscapeLayoutNamePhone: String? = null
    private var contentLandscapeLayoutNameTab7: String? = null
    private var contentLandscapeLayoutNameTab10: String? = null
    private var contentLandscapeLoadingSpinnerColor: String? = null
    private var contentLandscapeMarginBottomDefault: Double? = null
    private var contentLandscapeMarginBottomPhone: Double? = null
    private var contentLandscapeMarginBottomTab7: Double? = null
    private var contentLandscapeMarginBottomTab10: Double? = null
    private var contentLandscapeMarginLeftDefault: Double? = null
    private var contentLandscapeMarginLeftPhone: Double? = null
    private var contentLandscapeMarginLeftTab7: Double? = null
    private var contentLandscapeMarginLeftTab10: Double? = null
    private var contentLandscapeMarginRightDefault: Double? = null
    private var contentLandscapeMarginRightPhone: Double? = null
    private var contentLandscapeMarginRightTab7: Double? = null
    private var contentLandscapeMarginRightTab10: Double? = null
    private var contentLandscapeMarginTopDefault: Double? = null
    private var contentLandscapeMarginTopPhone: Double? = null
    private var contentLandscapeMarginTopTab7: Double? = null
    private var contentLandscapeMarginTopTab10: Double? = null
    private var contentLandscapeMenuWidthDefault: String? = null
    private var contentLandscapeMenuWidthPhone: String? = null
    private var contentLandscapeMenuWidthTab7: String? = null
    private var contentLandscapeMenuWidthTab10: String? = null
    private var contentLandscapeStatusbarBackgroundColor: String? = null
    private var contentLandscapeNavbarBackgroundColor: String? = null
    private var contentLandscapeNavbarBackgroundImage: String? = null
    private var contentLandscapeNavbarBackgroundImageScaleType:  ScaleType? = null
    private var contentLandscapeNavbarDisabled: Boolean? = null
    private var contentLandscapeNavbarFont: String? = null
    private var contentLandscapeNavbarFontSizesDefault: Int? = null
    private var contentLandscapeNavbarFontSizesPhone: Int? = null
    private var contentLandscapeNavbarFontSizesTab7: Int? = null
    private var contentLandscapeNavbarFontSizesTab10: Int? = null
    private var contentLandscapeNavbarForegroundColor: String? = null
    private var contentLandscapeNavbarHeightsDefault: String? = null
    private var contentLandscapeNavbarHeightsPhone: String? = null
    private var contentLandscapeNavbarHeightsTab7: String? = null
    private var contentLandscapeNavbarHeightsTab10: String? = null
    private var contentLandscapeNavbarImage: String? = null
    private var contentLandscapeNavbarPreferText: Boolean? = null
    private var contentLandscapeScaleType:  ScaleType? = null
    private var contentLandscapeSplashScreenImage: String? = null
    private var contentLandscapeTabbarBackgroundColor: String? = null
    private var contentLandscapeTabbarBackgroundImageActive: String? = null
    private var contentLandscapeTabbarBackgroundImageActiveScaleType:  ScaleType? = null
    private var contentLandscapeTabbarBackgroundImageInactive: String? = null
    private var contentLandscapeTabbarBackgroundImageInactiveScaleType:  ScaleType? = null
    private var contentLandscapeTabbarForegroundColor: String? = null
    private var contentLandscapeTabbarHeightsDefault: String? = null
    private var contentLandscapeTabbarHeightsPhone: String? = null
    private var contentLandscapeTabbarHeightsTab7: String? = null
    private var contentLandscapeTabbarHeightsTab10: String? = null
    private var contentLandscapeTabbarHighlightColor: String? = null
    private var contentLandscapeTabbarLocation:  TabbarLocation? = null
    private var contentLandscapeFullScreen: Boolean? = null

    private var contentLandscapeNavbarLayoutDefault: String? = null
    private var contentLandscapeNavbarLayoutPhone: String? = null
    private var contentLandscapeNavbarLayoutTab7: String? = null
    private var contentLandscapeNavbarLayoutTab10: String? = null
    private var contentLandscapeNavbarElevationDefault: Int? = null
    private var contentLandscapeNavbarElevationPhone: Int? = null
    private var contentLandscapeNavbarElevationTab7: Int? = null
    private var contentLandscapeNavbarElevationTab10: Int? = null

    /**
     * Orientation is split only by device, with no Portrait or Landscape group.
     */
    private var contentOrientationDefault:  Orientation? = null
    private var contentOrientationPhone:  Orientation? = null
    private var contentOrientationTab7:  Orientation? = null
    private var contentOrientationTab10:  Orientation? = null
    /**
     * Preview settings, grouped the same way as content: Default, then Portrait and Landscape,
     * with per-device variants for aspect ratios, column spans, font sizes and layout names.
     * Aspect ratios are Double, so a value such as 1.5 fits.
     */
    private var previewDefaultAspectRatiosDefault: Double? = null
    private var previewDefaultAspectRatiosPhone: Double? = null
    private var previewDefaultAspectRatiosTab7: Double? = null
    private var previewDefaultAspectRatiosTab10: Double? = null
    private var previewDefaultBackgroundColor: String? = null
    private var previewDefaultBackgroundImage: String? = null
    private var previewDefaultBackgroundImageScaleType: ScaleType? = null
    /**
     * Column spans are Int and are held per device.
     */
    private var previewDefaultColSpansDefault: Int? = null
    private var previewDefaultColSpansPhone: Int? = null
    private var previewDefaultColSpansTab7: Int? = null
    private var previewDefaultColSpansTab10: Int? = null
    private var previewDefaultFont: String? = null
    private var previewDefaultFontSizesDefault: Int? = null
    private var previewDefaultFontSizesPhone: Int? = null
    private var previewDefaultFontSizesTab7: Int? = null
    private var previewDefaultFontSizesTab10: Int? = null
    private var previewDefaultForegroundColor: String? = null
    /**
     * HideTitle has no per-device variants, so there is one value per orientation group.
     */
    private var previewDefaultHideTitle: Boolean? = null
    /**
     * Layout holds a PreviewLayout constant and is separate from the per-device LayoutName strings
     * below. Both can be set at the same time.
     */
    private var previewDefaultLayout: PreviewLayout? = null
    private var previewDefaultLayoutNameDefault: String? = null
    private var previewDefaultLayoutNamePhone: String? = null
    private var previewDefaultLayoutNameTab7: String? = null
    private var previewDefaultLayoutNameTab10: String? = null
    /**
     * The preview as a whole, its title and its subtitle each have their own font, font sizes,
     * colors, line break mode and scale type. This class does not copy a general preview value
     * into a title or subtitle field.
     */
    private var previewDefaultLineBreakMode: LineBreakMode? = null
    private var previewDefaultScaleType: ScaleType? = null
    private var previewDefaultSubtitleBackgroundColor: String? = null
    private var previewDefaultSubtitleFont: String? = null
    private var previewDefaultSubtitleFontSizesDefault: Int? = null
    private var previewDefaultSubtitleFontSizesPhone: Int? = null
    private var previewDefaultSubtitleFontSizesTab7: Int? = null
    private var previewDefaultSubtitleFontSizesTab10: Int? = null
    private var previewDefaultSubtitleForegroundColor: String? = null
    private var previewDefaultSubtitleLineBreakMode: LineBreakMode? = null
    private var previewDefaultSubtitleScaleType: ScaleType? = null
    private var previewDefaultTitleBackgroundColor: String? = null
    private var previewDefaultTitleFont: String? = null
    private var previewDefaultTitleFontSizesDefault: Int? = null
    private var previewDefaultTitleFontSizesPhone: Int? = null
    private var previewDefaultTitleFontSizesTab7: Int? = null
    private var previewDefaultTitleFontSizesTab10: Int? = null
    private var previewDefaultTitleForegroundColor: String? = null
    private var previewDefaultTitleLineBreakMode: LineBreakMode? = null
    private var previewDefaultTitleScaleType: ScaleType? = null
    /**
     * Portrait preview settings, with the same names and types as the preview Default group.
     */
    private var previewPortraitAspectRatiosDefault: Double? = null
    private var previewPortraitAspectRatiosPhone: Double? = null
    private var previewPortraitAspectRatiosTab7: Double? = null
    private var previewPortraitAspectRatiosTab10: Double? = null
    private var previewPortraitBackgroundColor: String? = null
    private var previewPortraitBackgroundImage: String? = null
    private var previewPortraitBackgroundImageScaleType: ScaleType? = null
    private var previewPortraitColSpansDefault: Int? = null
    private var previewPortraitColSpansPhone: Int? = null
    private var previewPortraitColSpansTab7: Int? = null
    private var previewPortraitColSpansTab10: Int? = null
    private var previewPortraitFont: String? = null
    private var previewPortraitFontSizesDefault: Int? = null
    private var previewPortraitFontSizesPhone: Int? = null
    private var previewPortraitFontSizesTab7: Int? = null
    private var previewPortraitFontSizesTab10: Int? = null
    private var previewPortraitForegroundColor: String? = null
    private var previewPortraitHideTitle: Boolean? = null
    private var previewPortraitLayout: PreviewLayout? = null
    private var previewPortraitLayoutNameDefault: String? = null
    private var previewPortraitLayoutNamePhone: String? = null
    private var previewPortraitLayoutNameTab7: String? = null
    private var previewPortraitLayoutNameTab10: String? = null
    private var previewPortraitLineBreakMode: LineBreakMode? = null
    private var previewPortraitScaleType: ScaleType? = null
    private var previewPortraitSubtitleBackgroundColor: String? = null
    private var previewPortraitSubtitleFont: String? = null
    private var previewPortraitSubtitleFontSizesDefault: Int? = null
    private var previewPortraitSubtitleFontSizesPhone: Int? = null
    private var previewPortraitSubtitleFontSizesTab7: Int? = null
    private var previewPortraitSubtitleFontSizesTab10: Int? = null
    private var previewPortraitSubtitleForegroundColor: String? = null
    private var previewPortraitSubtitleLineBreakMode: LineBreakMode? = null
    private var previewPortraitSubtitleScaleType: ScaleType? = null
    private var previewPortraitTitleBackgroundColor: String? = null
    private var previewPortraitTitleFont: String? = null
    private var previewPortraitTitleFontSizesDefault: Int? = null
    private var previewPortraitTitleFontSizesPhone: Int? = null
    private var previewPortraitTitleFontSizesTab7: Int? = null
    private var previewPortraitTitleFontSizesTab10: Int? = null
    private var previewPortraitTitleForegroundColor: String? = null
    private var previewPortraitTitleLineBreakMode: LineBreakMode? = null
    private var previewPortraitTitleScaleType: ScaleType? = null
    /**
     * Landscape preview settings, with the same shape as the Default and Portrait preview groups.
     */
    private var previewLandscapeAspectRatiosDefault: Double? = null
    private var previewLandscapeAspectRatiosPhone: Double? = null
    private var previewLandscapeAspectRatiosTab7: Double? = null
    private var previewLandscapeAspectRatiosTab10: Double? = null
    private var previewLandscapeBackgroundColor: String? = null
    private var previewLandscapeBackgroundImage: String? = null
    private var previewLandscapeBackgroundImageScaleType: ScaleType? = null
    private var previewLandscapeColSpansDefault: Int? = null
    private var previewLandscapeColSpansPhone: Int? = null
    private var previewLandscapeColSpansTab7: Int? = null
    private var previewLandscapeColSpansTab10: Int? = null
    private var previewLandscapeFont: String? = null
    private var previewLandscapeFontSizesDefault: Int? = null
    private var previewLandscapeFontSizesPhone: Int? = null
    private var previewLandscapeFontSizesTab7: Int? = null
    private var previewLandscapeFontSizesTab10: Int? = null
    private var previewLandscapeForegroundColor: String? = null
    private var previewLandscapeHideTitle: Boolean? = null
    private var previewLandscapeLayout: PreviewLayout? = null
    private var previewLandscapeLayoutNameDefault: String? = null
    private var previewLandscapeLayoutNamePhone: String? = null
    private var previewLandscapeLayoutNameTab7: String? = null
    private var previewLandscapeLayoutNameTab10: String? = null
    private var previewLandscapeLineBreakMode: LineBreakMode? = null
    private var previewLandscapeScaleType: ScaleType? = null
    private var previewLandscapeSubtitleBackgroundColor: String? = null
    private var previewLandscapeSubtitleFont: String? = null
    private var previewLandscapeSubtitleFontSizesDefault: Int? = null
    private var previewLandscapeSubtitleFontSizesPhone: Int? = null
    private var previewLandscapeSubtitleFontSizesTab7: Int? = null
    private var previewLandscapeSubtitleFontSizesTab10: Int? = null
    private var previewLandscapeSubtitleForegroundColor: String? = null
    private var previewLandscapeSubtitleLineBreakMode: LineBreakMode? = null
    private var previewLandscapeSubtitleScaleType: ScaleType? = null
    private var previewLandscapeTitleBackgroundColor: String? = null
    private var previewLandscapeTitleFont: String? = null
    private var previewLandscapeTitleFontSizesDefault: Int? = null
    private var previewLandscapeTitleFontSizesPhone: Int? = null
    private var previewLandscapeTitleFontSizesTab7: Int? = null
    private var previewLandscapeTitleFontSizesTab10: Int? = null
    private var previewLandscapeTitleForegroundColor: String? = null
    private var previewLandscapeTitleLineBreakMode: LineBreakMode? = null
    private var previewLandscapeTitleScaleType: ScaleType? = null

}
