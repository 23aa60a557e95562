package de.syreren

import de.syreren.enums.LineBreakMode
import de.syreren.enums.PreviewLayout
import de.syreren.enums.ScaleType
import de.syreren.enums.TabbarLocation
import de.syreren.utils.SystemHelper

/*
 * Style settings of content and preview. The getters pick the best value for the
 * given orientation from the default, portrait and landscape settings.
 */
@Suppress("unused", "PropertyName")
class AFStyle {

    // Global Navbar
    var navbarShow: Boolean? = null
    /**
     * Nullable so that an unset flag stays null instead of reading as false. Callers must choose
     * their own value for null. These global settings have no portrait or landscape variant, so
     * one value serves both orientations.
     */
    var navbarImportant: Boolean? = null
    var navbarIcon: String? = null
    /**
     * Held as a single object, with no per-orientation copies, so it is the same in both
     * orientations.
     */
    var navbarActionItem: NavbarActionItem? = null

    // Global Tabbar
    var tabbarShow: Boolean? = null
    /**
     * Same three-state rule as the navbar flags: null means not set, which is different from
     * false.
     */
    var tabbarImportant: Boolean? = null

    // Global Drawer
    var drawerShow: Boolean? = null
    var drawerImportant: Boolean? = null

    // Global Slidemenu
    var slidemenuShow: Boolean? = null
    var slidemenuImportant: Boolean? = null

    // Global Statusbar
    var statusbarColor: String? = null
    /**
     * Both values are kept as text. Nothing in this class checks their format, so parsing them and
     * handling bad input is up to whoever reads them.
     */
    var statusbarIcons: String? = null

    // Reveal Animation
    var revealAnimation: RevealAnimation? = null

    // Content
    private var contentDefaultAlign: String? = null
    /**
     * Every getter in this class follows one pattern. It hands the default, portrait and landscape
     * field for a setting to SystemHelper.bestMatch in exactly that order, together with the
     * orientation flag. The result is nullable, so a caller always needs its own fallback for a
     * setting that was never given.
     */
    fun getContentAlign(forLandscape: Boolean): String? {
        // All three fields share one type, so swapping two of them still compiles but quietly
        // reads the wrong orientation's setting. Keep the default, portrait, landscape order in
        // every getter.
        return SystemHelper.bestMatch<String>(contentDefaultAlign, contentPortraitAlign, contentLandscapeAlign, forLandscape)
    }
    private var contentPortraitAlign: String? = null
    private var contentLandscapeAlign: String? = null

    /**
     * Aspect ratio, column span, gap size and roundness each come in four size variants (Default,
     * Phone, Tab7, Tab10). Every variant keeps its own default, portrait and landscape triple.
     */
    private var contentDefaultAspectRatiosDefault: Double? = null
    fun getContentAspectRatiosDefault(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch<Double>(contentDefaultAspectRatiosDefault, contentPortraitAspectRatiosDefault, contentLandscapeAspectRatiosDefault, forLandscape)
    }
    private var contentPortraitAspectRatiosDefault: Double? = null
    private var contentLandscapeAspectRatiosDefault: Double? = null

    private var contentDefaultAspectRatiosPhone: Double? = null
    /**
     * Reads only the Phone triple. An unset Phone value is not filled in from the Default-size
     * triple here, so a caller that wants that fallback has to call getContentAspectRatiosDefault
     * itself.
     */
    fun getContentAspectRatiosPhone(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch<Double>(contentDefaultAspectRatiosPhone, contentPortraitAspectRatiosPhone, contentLandscapeAspectRatiosPhone, forLandscape)
    }
    private var contentPortraitAspectRatiosPhone: Double? = null
    private var contentLandscapeAspectRatiosPhone: Double? = null

    private var contentDefaultAspectRatiosTab7: Double? = null
    fun getContentAspectRatiosTab7(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch<Double>(contentDefaultAspectRatiosTab7, contentPortraitAspectRatiosTab7, contentLandscapeAspectRatiosTab7, forLandscape)
    }
    private var contentPortraitAspectRatiosTab7: Double? = null
    private var contentLandscapeAspectRatiosTab7: Double? = null

    private var contentDefaultAspectRatiosTab10: Double? = null
    fun getContentAspectRatiosTab10(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch<Double>(contentDefaultAspectRatiosTab10, contentPortraitAspectRatiosTab10, contentLandscapeAspectRatiosTab10, forLandscape)
    }
    private var contentPortraitAspectRatiosTab10: Double? = null
    private var contentLandscapeAspectRatiosTab10: Double? = null

    private var contentDefaultBackgroundColor: String? = null
    fun getContentBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultBackgroundColor, contentPortraitBackgroundColor, contentLandscapeBackgroundColor, forLandscape)
    }
    private var contentPortraitBackgroundColor: String? = null
    private var contentLandscapeBackgroundColor: String? = null

    private var contentDefaultColSpansDefault: Int? = null
    /**
     * Column spans are plain integers with no range check in this class. Zero, negative or very
     * large values reach the caller unchanged.
     */
    fun getContentColSpansDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch<Int>(contentDefaultColSpansDefault, contentPortraitColSpansDefault, contentLandscapeColSpansDefault, forLandscape)
    }
    private var contentPortraitColSpansDefault: Int? = null
    private var contentLandscapeColSpansDefault: Int? = null

    private var contentDefaultColSpansPhone: Int? = null
    fun getContentColSpansPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch<Int>(contentDefaultColSpansPhone, contentPortraitColSpansPhone, contentLandscapeColSpansPhone, forLandscape)
    }
    private var contentPortraitColSpansPhone: Int? = null
    private var contentLandscapeColSpansPhone: Int? = null

    private var contentDefaultColSpansTab7: Int? = null
    fun getContentColSpansTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch<Int>(contentDefaultColSpansTab7, contentPortraitColSpansTab7, contentLandscapeColSpansTab7, forLandscape)
    }
    private var contentPortraitColSpansTab7: Int? = null
    private var contentLandscapeColSpansTab7: Int? = null

    private var contentDefaultColSpansTab10: Int? = null
    fun getContentColSpansTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch<Int>(contentDefaultColSpansTab10, contentPortraitColSpansTab10, contentLandscapeColSpansTab10, forLandscape)
    }
    private var contentPortraitColSpansTab10: Int? = null
    private var contentLandscapeColSpansTab10: Int? = null

    private var contentDefaultFilter: String? = null
    fun getContentFilter(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultFilter, contentPortraitFilter, contentLandscapeFilter, forLandscape)
    }
    private var contentPortraitFilter: String? = null
    private var contentLandscapeFilter: String? = null

    private var contentDefaultForegroundColor: String? = null
    fun getContentForegroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultForegroundColor, contentPortraitForegroundColor, contentLandscapeForegroundColor, forLandscape)
    }
    private var contentPortraitForegroundColor: String? = null
    private var contentLandscapeForegroundColor: String? = null

    private var contentDefaultGapSizesDefault: Int? = null
    /**
     * Gap sizes follow the same rule as column spans: one integer triple per size variant, passed
     * through without bounds.
     */
    fun getContentGapSizesDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch<Int>(contentDefaultGapSizesDefault, contentPortraitGapSizesDefault, contentLandscapeGapSizesDefault, forLandscape)
    }
    private var contentPortraitGapSizesDefault: Int? = null
    private var contentLandscapeGapSizesDefault: Int? = null

    private var contentDefaultGapSizesPhone: Int? = null
    fun getContentGapSizesPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch<Int>(contentDefaultGapSizesPhone, contentPortraitGapSizesPhone, contentLandscapeGapSizesPhone, forLandscape)
    }
    private var contentPortraitGapSizesPhone: Int? = null
    private var contentLandscapeGapSizesPhone: Int? = null

    private var contentDefaultGapSizesTab7: Int? = null
    fun getContentGapSizesTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch<Int>(contentDefaultGapSizesTab7, contentPortraitGapSizesTab7, contentLandscapeGapSizesTab7, forLandscape)
    }
    private var contentPortraitGapSizesTab7: Int? = null
    private var contentLandscapeGapSizesTab7: Int? = null

    private var contentDefaultGapSizesTab10: Int? = null
    fun getContentGapSizesTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch<Int>(contentDefaultGapSizesTab10, contentPortraitGapSizesTab10, contentLandscapeGapSizesTab10, forLandscape)
    }
    private var contentPortraitGapSizesTab10: Int? = null
    private var contentLandscapeGapSizesTab10: Int? = null

    private var contentDefaultGradient: String? = null
    fun getContentGradient(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultGradient, contentPortraitGradient, contentLandscapeGradient, forLandscape)
    }
    private var contentPortraitGradient: String? = null
    private var contentLandscapeGradient: String? = null

    /**
     * Kept as plain text, while the preview line-break modes below use the LineBreakMode enum.
     * Content and preview values therefore reach callers in different forms.
     */
    private var contentDefaultLineBreakMode: String? = null
    fun getContentLineBreakMode(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultLineBreakMode, contentPortraitLineBreakMode, contentLandscapeLineBreakMode, forLandscape)
    }
    private var contentPortraitLineBreakMode: String? = null
    private var contentLandscapeLineBreakMode: String? = null

    private var contentDefaultOverlayColor: String? = null
    fun getContentOverlayColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultOverlayColor, contentPortraitOverlayColor, contentLandscapeOverlayColor, forLandscape)
    }
    private var contentPortraitOverlayColor: String? = null
    private var contentLandscapeOverlayColor: String? = null

    private var contentDefaultOverlayGradient: String? = null
    fun getContentOverlayGradient(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultOverlayGradient, contentPortraitOverlayGradient, contentLandscapeOverlayGradient, forLandscape)
    }
    private var contentPortraitOverlayGradient: String? = null
    private var contentLandscapeOverlayGradient: String? = null

    /**
     * Roundness is stored as text, not as a number, in every size variant.
     */
    private var contentDefaultRoundnessDefault: String? = null
    fun getContentRoundnessDefault(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultRoundnessDefault, contentPortraitRoundnessDefault, contentLandscapeRoundnessDefault, forLandscape)
    }
    private var contentPortraitRoundnessDefault: String? = null
    private var contentLandscapeRoundnessDefault: String? = null

    private var contentDefaultRoundnessPhone: String? = null
    fun getContentRoundnessPhone(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultRoundnessPhone, contentPortraitRoundnessPhone, contentLandscapeRoundnessPhone, forLandscape)
    }
    private var contentPortraitRoundnessPhone: String? = null
    private var contentLandscapeRoundnessPhone: String? = null

    private var contentDefaultRoundnessTab7: String? = null
    fun getContentRoundnessTab7(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultRoundnessTab7, contentPortraitRoundnessTab7, contentLandscapeRoundnessTab7, forLandscape)
    }
    private var contentPortraitRoundnessTab7: String? = null
    private var contentLandscapeRoundnessTab7: String? = null

    private var contentDefaultRoundnessTab10: String? = null
    fun getContentRoundnessTab10(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch<String>(contentDefaultRoundnessTab10, contentPortraitRoundnessTab10, contentLandscapeRoundnessTab10, forLandscape)
    }
    private var contentPortraitRoundnessTab10: String? = null
    private var contentLandscapeRoundnessTab10: String? = null

    /**
     * ScaleType is an enum, so only its constants or null can be stored and returned here.
     */
    private var contentDefaultScaleType: ScaleType? = null
    fun getContentScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch<ScaleType>(contentDefaultScaleType, contentPortraitScaleType, contentLandscapeScaleType, forLandscape)
    }
    private var contentPortraitScaleType: ScaleType? = null
    private var contentLandscapeScaleType: ScaleType? = null

    // Content Navbar / Tabbar / Fullscreen
    private var contentDefaultFullScreen: Boolean? = null
    private var contentPortraitFullScreen: Boolean? = null
    private var contentLandscapeFullScreen: Boolean? = null
    /**
     * A stored false is a value in its own right and is distinct from null, which means the
     * orientation was not set.
     */
    fun getContentFullScreen(forLandscape: Boolean): Boolean? {
        // The type argument is inferred. All three fields must be Boolean? for the call to match
        // this getter's return type.
        return SystemHelper.bestMatch(contentDefaultFullScreen, contentPortraitFullScreen, contentLandscapeFullScreen, forLandscape)
    }

    /**
     * Navbar layout and elevation declare all twelve fields first and the four getters after. Each
     * getter still reads only the three fields of its own size variant.
     */
    private var contentDefaultNavbarLayoutDefault: String? = null
    private var contentDefaultNavbarLayoutPhone: String? = null
    private var contentDefaultNavbarLayoutTab7: String? = null
    private var contentDefaultNavbarLayoutTab10: String? = null
    private var contentPortraitNavbarLayoutDefault: String? = null
    private var contentPortraitNavbarLayoutPhone: String? = null
    private var contentPortraitNavbarLayoutTab7: String? = null
    private var contentPortraitNavbarLayoutTab10: String? = null
    private var contentLandscapeNavbarLayoutDefault: String? = null
    private var contentLandscapeNavbarLayoutPhone: String? = null
    private var contentLandscapeNavbarLayoutTab7: String? = null
    private var contentLandscapeNavbarLayoutTab10: String? = null
    /**
     * None of the Phone, Tab7 or Tab10 getters below consults this Default-size getter.
     */
    fun getContentNavbarLayoutDefault(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultNavbarLayoutDefault, contentPortraitNavbarLayoutDefault, contentLandscapeNavbarLayoutDefault, forLandscape)
    }
    fun getContentNavbarLayoutPhone(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultNavbarLayoutPhone, contentPortraitNavbarLayoutPhone, contentLandscapeNavbarLayoutPhone, forLandscape)
    }
    fun getContentNavbarLayoutTab7(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultNavbarLayoutTab7, contentPortraitNavbarLayoutTab7, contentLandscapeNavbarLayoutTab7, forLandscape)
    }
    fun getContentNavbarLayoutTab10(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultNavbarLayoutTab10, contentPortraitNavbarLayoutTab10, contentLandscapeNavbarLayoutTab10, forLandscape)
    }

    /**
     * Elevation is an integer with no range check in this class. Negative or very large values
     * pass through unchanged.
     */
    private var contentDefaultNavbarElevationDefault: Int? = null
    private var contentDefaultNavbarElevationPhone: Int? = null
    private var contentDefaultNavbarElevationTab7: Int? = null
    private var contentDefaultNavbarElevationTab10: Int? = null
    private var contentPortraitNavbarElevationDefault: Int? = null
    private var contentPortraitNavbarElevationPhone: Int? = null
    private var contentPortraitNavbarElevationTab7: Int? = null
    private var contentPortraitNavbarElevationTab10: Int? = null
    private var contentLandscapeNavbarElevationDefault: Int? = null
    private var contentLandscapeNavbarElevationPhone: Int? = null
    private var contentLandscapeNavbarElevationTab7: Int? = null
    private var contentLandscapeNavbarElevationTab10: Int? = null
    fun getContentNavbarElevationDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultNavbarElevationDefault, contentPortraitNavbarElevationDefault, contentLandscapeNavbarElevationDefault, forLandscape)
    }
    fun getContentNavbarElevationPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultNavbarElevationPhone, contentPortraitNavbarElevationPhone, contentLandscapeNavbarElevationPhone, forLandscape)
    }
    fun getContentNavbarElevationTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultNavbarElevationTab7, contentPortraitNavbarElevationTab7, contentLandscapeNavbarElevationTab7, forLandscape)
    }
    fun getContentNavbarElevationTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultNavbarElevationTab10, contentPortraitNavbarElevationTab10, contentLandscapeNavbarElevationTab10, forLandscape)
    }

    /**
     * Tabbar heights exist only for Phone, Tab7 and Tab10, with no Default-size variant. Highlight
     * color and location have a single value per orientation, whatever the size.
     */
    private var contentDefaultTabbarHeightsPhone: String? = null
    private var contentDefaultTabbarHeightsTab7: String? = null
    private var contentDefaultTabbarHeightsTab10: String? = null
    private var contentDefaultTabbarHighlightColor: String? = null
    private var contentDefaultTabbarLocation: TabbarLocation? = null

    private var contentPortraitTabbarHeightsPhone: String? = null
    private var contentPortraitTabbarHeightsTab7: String? = null
    private var contentPortraitTabbarHeightsTab10: String? = null
    private var contentPortraitTabbarHighlightColor: String? = null
    private var contentPortraitTabbarLocation: TabbarLocation? = null

    private var contentLandscapeTabbarHeightsPhone: String? = null
    private var contentLandscapeTabbarHeightsTab7: String? = null
    private var contentLandscapeTabbarHeightsTab10: String? = null
    private var contentLandscapeTabbarHighlightColor: String? = null
    private var contentLandscapeTabbarLocation: TabbarLocation? = null

    /**
     * Heights come back as text. Turning them into sizes is left to the caller.
     */
    fun getContentTabbarHeightsPhone(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultTabbarHeightsPhone, contentPortraitTabbarHeightsPhone, contentLandscapeTabbarHeightsPhone, forLandscape)
    }
    fun getContentTabbarHeightsTab7(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultTabbarHeightsTab7, contentPortraitTabbarHeightsTab7, contentLandscapeTabbarHeightsTab7, forLandscape)
    }
    fun getContentTabbarHeightsTab10(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultTabbarHeightsTab10, contentPortraitTabbarHeightsTab10, contentLandscapeTabbarHeightsTab10, forLandscape)
    }
    fun getContentTabbarHighlightColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultTabbarHighlightColor, contentPortraitTabbarHighlightColor, contentLandscapeTabbarHighlightColor, forLandscape)
    }
    /**
     * Location is the TabbarLocation enum, so only one of its constants or null can come back.
     */
    fun getContentTabbarLocation(forLandscape: Boolean): TabbarLocation? {
        return SystemHelper.bestMatch(contentDefaultTabbarLocation, contentPortraitTabbarLocation, contentLandscapeTabbarLocation, forLandscape)
    }

    // Preview
    private var previewDefaultAspectRatiosDefault: Double? = null
    private var previewDefaultAspectRatiosPhone: Double? = null
    private var previewDefaultAspectRatiosTab7: Double? = null
    private var previewDefaultAspectRatiosTab10: Double? = null
    private var previewDefaultBackgroundColor: String? = null
    private var previewDefaultBackgroundImage: String? = null
    private var previewDefaultBackgroundImageScaleType: ScaleType? = null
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
    private var previewDefaultHideTitle: Boolean? = null
    private var previewDefaultLayout: PreviewLayout? = null
    private var previewDefaultLayoutNameDefault: String? = null
    private var previewDefaultLayoutNamePhone: String? = null
    private var previewDefaultLayoutNameTab7: String? = null
    private var previewDefaultLayoutNameTab10: String? = null
    private var previewDefaultLineBreakMode: LineBreakMode? = null
    private var previewDefaultScaleType: ScaleType? = null
    private var previewDefaultSubtitleBackgroundColor: String? = null
    private var previewDefaultSubtitleFont: String? = null

    /**
     * This block mirrors the default block field for field, and the landscape block does the same.
     * A new preview setting needs a field in all three blocks and a getter that passes them in
     * default, portrait, landscape order.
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

    /**
     * Preview getters follow the same rule as the content getters: one triple per setting and size
     * variant, with no fallback from one size variant to another.
     */
    fun getPreviewAspectRatiosDefault(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(previewDefaultAspectRatiosDefault, previewPortraitAspectRatiosDefault, previewLandscapeAspectRatiosDefault, forLandscape)
    }
    fun getPreviewAspectRatiosPhone(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(previewDefaultAspectRatiosPhone, previewPortraitAspectRatiosPhone, previewLandscapeAspectRatiosPhone, forLandscape)
    }
    fun getPreviewAspectRatiosTab7(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(previewDefaultAspectRatiosTab7, previewPortraitAspectRatiosTab7, previewLandscapeAspectRatiosTab7, forLandscape)
    }
    fun getPreviewAspectRatiosTab10(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(previewDefaultAspectRatiosTab10, previewPortraitAspectRatiosTab10, previewLandscapeAspectRatiosTab10, forLandscape)
    }
    fun getPreviewBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultBackgroundColor, previewPortraitBackgroundColor, previewLandscapeBackgroundColor, forLandscape)
    }
    /**
     * The image reference is text, and this getter does no lookup or check on it.
     */
    fun getPreviewBackgroundImage(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultBackgroundImage, previewPortraitBackgroundImage, previewLandscapeBackgroundImage, forLandscape)
    }
    /**
     * Separate from getPreviewScaleType. The background image has its own scale type triple, so
     * setting one does not change the other.
     */
    fun getPreviewBackgroundImageScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(previewDefaultBackgroundImageScaleType, previewPortraitBackgroundImageScaleType, previewLandscapeBackgroundImageScaleType, forLandscape)
    }
    fun getPreviewColSpansDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultColSpansDefault, previewPortraitColSpansDefault, previewLandscapeColSpansDefault, forLandscape)
    }
    fun getPreviewColSpansPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultColSpansPhone, previewPortraitColSpansPhone, previewLandscapeColSpansPhone, forLandscape)
    }
    fun getPreviewColSpansTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultColSpansTab7, previewPortraitColSpansTab7, previewLandscapeColSpansTab7, forLandscape)
    }
    fun getPreviewColSpansTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultColSpansTab10, previewPortraitColSpansTab10, previewLandscapeColSpansTab10, forLandscape)
    }
    fun getPreviewFont(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultFont, previewPortraitFont, previewLandscapeFont, forLandscape)
    }
    fun getPreviewFontSizesDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultFontSizesDefault, previewPortraitFontSizesDefault, previewLandscapeFontSizesDefault, forLandscape)
    }
    fun getPreviewFontSizesPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultFontSizesPhone, previewPortraitFontSizesPhone, previewLandscapeFontSizesPhone, forLandscape)
    }
    fun getPreviewFontSizesTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultFontSizesTab7, previewPortraitFontSizesTab7, previewLandscapeFontSizesTab7, forLandscape)
    }
    fun getPreviewFontSizesTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultFontSizesTab10, previewPortraitFontSizesTab10, previewLandscapeFontSizesTab10, forLandscape)
    }
    fun getPreviewForegroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultForegroundColor, previewPortraitForegroundColor, previewLandscapeForegroundColor, forLandscape)
    }
    /**
     * null and false are different results here. Callers decide what an unset value means.
     */
    fun getPreviewHideTitle(forLandscape: Boolean): Boolean? {
        return SystemHelper.bestMatch(previewDefaultHideTitle, previewPortraitHideTitle, previewLandscapeHideTitle, forLandscape)
    }
    fun getPreviewLayout(forLandscape: Boolean): PreviewLayout? {
        return SystemHelper.bestMatch(previewDefaultLayout, previewPortraitLayout, previewLandscapeLayout, forLandscape)
    }
    fun getPreviewLayoutNameDefault(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultLayoutNameDefault, previewPortraitLayoutNameDefault, previewLandscapeLayoutNameDefault, forLandscape)
    }
    fun getPreviewLayoutNamePhone(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultLayoutNamePhone, previewPortraitLayoutNamePhone, previewLandscapeLayoutNamePhone, forLandscape)
    }
    fun getPreviewLayoutNameTab7(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultLayoutNameTab7, previewPortraitLayoutNameTab7, previewLandscapeLayoutNameTab7, forLandscape)
    }
    fun getPreviewLayoutNameTab10(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultLayoutNameTab10, previewPortraitLayoutNameTab10, previewLandscapeLayoutNameTab10, forLandscape)
    }
    fun getPreviewLineBreakMode(forLandscape: Boolean): LineBreakMode? {
        return SystemHelper.bestMatch(previewDefaultLineBreakMode, previewPortraitLineBreakMode, previewLandscapeLineBreakMode, forLandscape)
    }
    fun getPreviewScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(previewDefaultScaleType, previewPortraitScaleType, previewLandscapeScaleType, forLandscape)
    }
    /**
     * Marked deprecated with an empty message, so callers get a warning that names no replacement.
     * The value is still resolved the same way as every other setting.
     */
    @Deprecated("")
    fun getPreviewSubtitleBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultSubtitleBackgroundColor, previewPortraitSubtitleBackgroundColor, previewLandscapeSubtitleBackgroundColor, forLandscape)
    }
    @Deprecated("")
    fun getPreviewSubtitleFont(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultSubtitleFont, previewPortraitSubtitleFont, previewLandscapeSubtitleFont, forLandscape)
    }

    /**
     * These subtitle fields are still read by the deprecated getters below. Removing a field means
     * removing or changing its getter as well.
     */
    @Deprecated("")
    private var previewDefaultSubtitleFontSizesDefault: Int? = null
    @Deprecated("")
    private var previewDefaultSubtitleFontSizesPhone: Int? = null
    @Deprecated("")
    private var previewDefaultSubtitleFontSizesTab7: Int? = null
    @Deprecated("")
    private var previewDefaultSubtitleFontSizesTab10: Int? = null
    @Deprecated("")
    private var previewDefaultSubtitleForegroundColor: String? = null
    @Deprecated("")
    private var previewDefaultSubtitleLineBreakMode: LineBreakMode? = null
    @Deprecated("")
    private var previewDefaultSubtitleScaleType: ScaleType? = null
    @Deprecated("")
    private var previewPortraitSubtitleFontSizesDefault: Int? = null
    @Deprecated("")
    private var previewPortraitSubtitleFontSizesPhone: Int? = null
    @Deprecated("")
    private var previewPortraitSubtitleFontSizesTab7: Int? = null
    @Deprecated("")
    private var previewPortraitSubtitleFontSizesTab10: Int? = null
    @Deprecated("")
    private var previewPortraitSubtitleForegroundColor: String? = null
    @Deprecated("")
    private var previewPortraitSubtitleLineBreakMode: LineBreakMode? = null
    @Deprecated("")
    private var previewPortraitSubtitleScaleType: ScaleType? = null
    @Deprecated("")
    private var previewLandscapeSubtitleFontSizesDefault: Int? = null
    @Deprecated("")
    private var previewLandscapeSubtitleFontSizesPhone: Int? = null
    @Deprecated("")
    private var previewLandscapeSubtitleFontSizesTab7: Int? = null
    @Deprecated("")
    private var previewLandscapeSubtitleFontSizesTab10: Int? = null
    @Deprecated("")
    private var previewLandscapeSubtitleForegroundColor: String? = null
    @Deprecated("")
    private var previewLandscapeSubtitleLineBreakMode: LineBreakMode? = null
    @Deprecated("")
    private var previewLandscapeSubtitleScaleType: ScaleType? = null
    /**
     * Reads the subtitle triple in the same default, portrait, landscape order as the other
     * getters.
     */
    @Deprecated("")
    fun getPreviewSubtitleFontSizesDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultSubtitleFontSizesDefault, previewPortraitSubtitleFontSizesDefault, previewLandscapeSubtitleFontSizesDefault, forLandscape)
    }
    @Deprecated("")
    fun getPreviewSubtitleFontSizesPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultSubtitleFontSizesPhone, previewPortraitSubtitleFontSizesPhone, previewLandscapeSubtitleFontSizesPhone, forLandscape)
    }
    @Deprecated("")
    fun getPreviewSubtitleFontSizesTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultSubtitleFontSizesTab7, previewPortraitSubtitleFontSizesTab7, previewLandscapeSubtitleFontSizesTab7, forLandscape)
    }
    @Deprecated("")
    fun getPreviewSubtitleFontSizesTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultSubtitleFontSizesTab10, previewPortraitSubtitleFontSizesTab10, previewLandscapeSubtitleFontSizesTab10, forLandscape)
    }
    @Deprecated("")
    fun getPreviewSubtitleForegroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultSubtitleForegroundColor, previewPortraitSubtitleForegroundColor, previewLandscapeSubtitleForegroundColor, forLandscape)
    }
    @Deprecated("")
    fun getPreviewSubtitleLineBreakMode(forLandscape: Boolean): LineBreakMode? {
        return SystemHelper.bestMatch(previewDefaultSubtitleLineBreakMode, previewPortraitSubtitleLineBreakMode, previewLandscapeSubtitleLineBreakMode, forLandscape)
    }
    @Deprecated("")
    fun getPreviewSubtitleScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(previewDefaultSubtitleScaleType, previewPortraitSubtitleScaleType, previewLandscapeSubtitleScaleType, forLandscape)
    }

    /**
     * Title settings mirror the subtitle ones but are not deprecated. A title setting and a
     * subtitle setting of the same kind are separate fields and never share a value.
     */
    private var previewDefaultTitleBackgroundColor: String? = null
    private var previewDefaultTitleFont: String? = null
    private var previewDefaultTitleFontSizesDefault: Int? = null
    private var previewDefaultTitleFontSizesPhone: Int? = null
    private var previewDefaultTitleFontSizesTab7: Int? = null
    private var previewDefaultTitleFontSizesTab10: Int? = null
    private var previewDefaultTitleForegroundColor: String? = null
    private var previewDefaultTitleLineBreakMode: LineBreakMode? = null
    private var previewDefaultTitleScaleType: ScaleType? = null

    private var previewPortraitTitleBackgroundColor: String? = null
    private var previewPortraitTitleFont: String? = null
    private var previewPortraitTitleFontSizesDefault: Int? = null
    private var previewPortraitTitleFontSizesPhone: Int? = null
    private var previewPortraitTitleFontSizesTab7: Int? = null
    private var previewPortraitTitleFontSizesTab10: Int? = null
    private var previewPortraitTitleForegroundColor: String? = null
    private var previewPortraitTitleLineBreakMode: LineBreakMode? = null
    private var previewPortraitTitleScaleType: ScaleType? = null

    private var previewLandscapeTitleBackgroundColor: String? = null
    private var previewLandscapeTitleFont: String? = null
    private var previewLandscapeTitleFontSizesDefault: Int? = null
    private var previewLandscapeTitleFontSizesPhone: Int? = null
    private var previewLandscapeTitleFontSizesTab7: Int? = null
    private var previewLandscapeTitleFontSizesTab10: Int? = null
    private var previewLandscapeTitleForegroundColor: String? = null
    private var previewLandscapeTitleLineBreakMode: LineBreakMode? = null
    private var previewLandscapeTitleScaleType: ScaleType? = null
    fun getPreviewTitleBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultTitleBackgroundColor, previewPortraitTitleBackgroundColor, previewLandscapeTitleBackgroundColor, forLandscape)
    }
    fun getPreviewTitleFont(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultTitleFont, previewPortraitTitleFont, previewLandscapeTitleFont, forLandscape)
    }

    /**
     * Font sizes are integers per size variant, with no bounds applied here. Zero or negative
     * values reach the caller as given.
     */
    fun getPreviewTitleFontSizesDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultTitleFontSizesDefault, previewPortraitTitleFontSizesDefault, previewLandscapeTitleFontSizesDefault, forLandscape)
    }
    fun getPreviewTitleFontSizesPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultTitleFontSizesPhone, previewPortraitTitleFontSizesPhone, previewLandscapeTitleFontSizesPhone, forLandscape)
    }
    fun getPreviewTitleFontSizesTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultTitleFontSizesTab7, previewPortraitTitleFontSizesTab7, previewLandscapeTitleFontSizesTab7, forLandscape)
    }
    fun getPreviewTitleFontSizesTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(previewDefaultTitleFontSizesTab10, previewPortraitTitleFontSizesTab10, previewLandscapeTitleFontSizesTab10, forLandscape)
    }
    fun getPreviewTitleForegroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultTitleForegroundColor, previewPortraitTitleForegroundColor, previewLandscapeTitleForegroundColor, forLandscape)
    }
    fun getPreviewTitleLineBreakMode(forLandscape: Boolean): LineBreakMode? {
        return SystemHelper.bestMatch(previewDefaultTitleLineBreakMode, previewPortraitTitleLineBreakMode, previewLandscapeTitleLineBreakMode, forLandscape)
    }
    /**
     * The title scale type is separate from both getPreviewScaleType and the background image
     * scale type. Each keeps its own triple.
     */
    fun getPreviewTitleScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(previewDefaultTitleScaleType, previewPortraitTitleScaleType, previewLandscapeTitleScaleType, forLandscape)
    }

}
