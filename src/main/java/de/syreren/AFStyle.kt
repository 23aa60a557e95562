/*
 * Holds one style description for content screens and preview tiles as nullable fields. The fields
 * are split by section (content or preview), by orientation group (Default, Portrait, Landscape)
 * and often by device (Default, Phone, Tab7, Tab10). The JSON constructor fills them once from the
 * content and preview objects. Each getter passes one property's default, portrait and landscape
 * values, plus a landscape flag, to SystemHelper.bestMatch, which yields the result. merge
 * overlays a second style, so styles can be stacked by calling it in order. equals and hashCode
 * work on the stored values, never on the kept JSON.
 */
package de.syreren

import de.syreren.enums.LineBreakMode
import de.syreren.enums.Orientation
import de.syreren.enums.PreviewLayout
import de.syreren.enums.ScaleType
import de.syreren.enums.TabbarLocation
import de.syreren.utils.SystemHelper

/**
 * This primary constructor runs property initializers only. The JSON constructor delegates to it
 * and fills fields afterwards, while merge, setLayout and outside assignment change fields later.
 * The class is final, so the javaClass test in equals passes only for another AFStyle. Every
 * getter returns a nullable type, so callers must be ready for a null result.
 */
class AFStyle() {
    /**
     * The JSON given to AFStyle(JSON), kept as it is (not copied); null for AFStyle(). Read from
     * outside, e.g. when a merge container is parcelled.
     */
    var orig: JSON? = null

    // Global Navbar
    var navbarShow: Boolean? = null
    /**
     * The JSON constructor never reads the global navbar, tabbar, drawer and slidemenu flags or
     * the statusbar strings below. They change only through outside assignment or through merge,
     * which copies one when the other style's value is non-null. equals compares them, and
     * hashCode leaves them out. That is allowed, because equal styles still hash alike.
     */
    var navbarImportant: Boolean? = null
    /**
     * navbarIcon is the only String among the global navbar fields. merge handles it like the
     * flags: an icon in a later merged style replaces an earlier one, while a null in the later
     * style keeps the earlier icon.
     */
    var navbarIcon: String? = null

    // Global Tabbar
    var tabbarShow: Boolean? = null
    /**
     * tabbarImportant, like its navbar, drawer and slidemenu counterparts, is a three-state
     * Boolean?, where true, false and null are distinct. merge can move such a field from null to
     * a value, or from one value to another, but never back to null.
     */
    var tabbarImportant: Boolean? = null

    // Global Drawer
    var drawerShow: Boolean? = null
    /**
     * drawerShow and drawerImportant pair up like the navbar and tabbar flags. No method here
     * derives anything from them beyond copying them in merge and comparing them in equals, so
     * their meaning lies entirely with outside callers.
     */
    var drawerImportant: Boolean? = null

    // Global Slidemenu
    var slidemenuShow: Boolean? = null
    /**
     * slidemenuShow and slidemenuImportant are merged and compared like the other global flags
     * and, like them, are absent from hashCode.
     */
    var slidemenuImportant: Boolean? = null

    // Global Statusbar
    var statusbarColor: String? = null
    /**
     * statusbarColor and statusbarIcons are kept as raw strings with no parsing here. They are
     * separate from the per-orientation statusbarBackgroundColor fields, which come from the
     * content sections and are read through getContentStatusbarBackgroundColor.
     */
    var statusbarIcons: String? = null

    /**
     * Content Default fields come from content.default, Portrait fields from content.portrait and
     * Landscape fields from content.landscape, with the same key names in each. This one is filled
     * from key backgroundColor. Because it is public, this field and its Portrait and Landscape
     * twins can also be set from outside, bypassing the JSON.
     */
    var contentDefaultBackgroundColor: String? = null
    /**
     * backgroundImage is stored as the raw string that getString returns. No image lookup or
     * loading happens in this class; the text is only merged, compared, hashed and handed to
     * bestMatch by getContentBackgroundImage.
     */
    var contentDefaultBackgroundImage: String? = null
    /**
     * Only the Default device entry of columns is public. The Phone, Tab7 and Tab10 entries below
     * are private and reachable only through getContentColumnsPhone, getContentColumnsTab7 and
     * getContentColumnsTab10. The constructor reads all four with getInteger, using key columns
     * and a device key of default, phone, tab7 or tab10.
     */
    var contentDefaultColumnsDefault: Int? = null
    /**
     * Device-split properties repeat the same four suffixes throughout: Default, Phone, Tab7 and
     * Tab10. Each getter covers exactly one device, so the caller chooses the device by choosing
     * the getter. The orientation choice is handed to SystemHelper.bestMatch through forLandscape.
     */
    private var contentDefaultColumnsPhone: Int? = null
    private var contentDefaultColumnsTab7: Int? = null
    private var contentDefaultColumnsTab10: Int? = null
    /**
     * setLayout overwrites this Default-device layout name and no other content field. The Phone,
     * Tab7 and Tab10 layout names below change only through parsing or merge.
     */
    private var contentDefaultLayoutNameDefault: String? = null
    private var contentDefaultLayoutNamePhone: String? = null
    private var contentDefaultLayoutNameTab7: String? = null
    private var contentDefaultLayoutNameTab10: String? = null
    /**
     * loadingSpinnerColor has no device split: there is one string per orientation group, read
     * from key loadingSpinnerColor and returned through getContentLoadingSpinnerColor.
     */
    private var contentDefaultLoadingSpinnerColor: String? = null
    /**
     * Margins are the only Double content fields besides aspectRatios, and they are read with
     * getDouble. There are four sides times four devices, so sixteen margin fields per orientation
     * group and forty-eight in all.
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
     * menuWidth entries are strings, not numbers. Whatever text the JSON holds is kept as is for
     * callers to interpret; no numeric conversion happens here.
     */
    private var contentDefaultMenuWidthDefault: String? = null
    private var contentDefaultMenuWidthPhone: String? = null
    private var contentDefaultMenuWidthTab7: String? = null
    private var contentDefaultMenuWidthTab10: String? = null
    /**
     * statusbarBackgroundColor is a per-orientation content value from key
     * statusbarBackgroundColor. It is distinct from the global statusbarColor field, which the
     * constructor never fills.
     */
    private var contentDefaultStatusbarBackgroundColor: String? = null
    private var contentDefaultNavbarBackgroundColor: String? = null
    private var contentDefaultNavbarBackgroundImage: String? = null
    /**
     * getAFScaleType parses scale types into the ScaleType enum at construction; this one comes
     * from key navbarBackgroundImageScaleType. Because it is an enum, equals compares it by
     * identity and hashCode adds the constant's identity hash.
     */
    private var contentDefaultNavbarBackgroundImageScaleType:  ScaleType? = null
    /**
     * navbarDisabled, navbarPreferText and fullScreen are the three Boolean fields of each content
     * group. Null stays distinct from false in merge, in equals, and in hashCode, where null adds
     * 0 and false adds 1237.
     */
    private var contentDefaultNavbarDisabled: Boolean? = null
    private var contentDefaultNavbarFont: String? = null
    /**
     * navbarFontSizes are Int values per device. hashCode adds them as they are, so a size of 0
     * and an unset size contribute the same amount there, though equals still tells them apart.
     */
    private var contentDefaultNavbarFontSizesDefault: Int? = null
    private var contentDefaultNavbarFontSizesPhone: Int? = null
    private var contentDefaultNavbarFontSizesTab7: Int? = null
    private var contentDefaultNavbarFontSizesTab10: Int? = null
    private var contentDefaultNavbarForegroundColor: String? = null
    /**
     * navbarHeights are held as strings, like menuWidth and tabbarHeights.
     * getContentNavbarHeightsDefault and its device siblings pass the text through unchanged.
     */
    private var contentDefaultNavbarHeightsDefault: String? = null
    private var contentDefaultNavbarHeightsPhone: String? = null
    private var contentDefaultNavbarHeightsTab7: String? = null
    private var contentDefaultNavbarHeightsTab10: String? = null
    /**
     * navbarImage, navbarFont and navbarForegroundColor have no device split; each is a single
     * string per orientation group, read with the one-argument getString.
     */
    private var contentDefaultNavbarImage: String? = null
    private var contentDefaultNavbarPreferText: Boolean? = null
    /**
     * contentDefaultScaleType comes from the plain scaleType key. Its getter is the only content
     * getter that spells out the type argument ScaleType? on bestMatch, which is the same type
     * that inference from the three arguments gives.
     */
    private var contentDefaultScaleType:  ScaleType? = null
    /**
     * splashScreenImage is a single string per orientation group, with no device split and no
     * scale type of its own.
     */
    private var contentDefaultSplashScreenImage: String? = null
    private var contentDefaultTabbarBackgroundColor: String? = null
    /**
     * The tabbar background has an active and an inactive image, each with its own ScaleType from
     * tabbarBackgroundImageActiveScaleType or tabbarBackgroundImageInactiveScaleType. That makes
     * four related fields per orientation group, each with its own getter.
     */
    private var contentDefaultTabbarBackgroundImageActive: String? = null
    private var contentDefaultTabbarBackgroundImageActiveScaleType:  ScaleType? = null
    private var contentDefaultTabbarBackgroundImageInactive: String? = null
    private var contentDefaultTabbarBackgroundImageInactiveScaleType:  ScaleType? = null
    private var contentDefaultTabbarForegroundColor: String? = null
    /**
     * The four tabbarHeights entries are text from getString. Only the Default-device getter sits
     * among the other tabbar getters; the Phone, Tab7 and Tab10 getters appear later, after the
     * navbar elevation getters.
     */
    private var contentDefaultTabbarHeightsDefault: String? = null
    private var contentDefaultTabbarHeightsPhone: String? = null
    private var contentDefaultTabbarHeightsTab7: String? = null
    private var contentDefaultTabbarHeightsTab10: String? = null
    /**
     * tabbarHighlightColor is one string per orientation group, read from key
     * tabbarHighlightColor.
     */
    private var contentDefaultTabbarHighlightColor: String? = null
    /**
     * getAFTabbarLocation parses tabbarLocation into the TabbarLocation enum. It is the only
     * content property of that type and the only use of that parser.
     */
    private var contentDefaultTabbarLocation:  TabbarLocation? = null
    /**
     * In merge, equals and hashCode, fullScreen is handled near the end together with navbarLayout
     * and navbarElevation, not beside the other Booleans. Its place in hashCode still sets the
     * multiplier it receives, so moving that line changes hash values.
     */
    private var contentDefaultFullScreen: Boolean? = null

    /**
     * navbarLayout entries are strings split by device, read with getString using key navbarLayout
     * and a device key.
     */
    private var contentDefaultNavbarLayoutDefault: String? = null
    private var contentDefaultNavbarLayoutPhone: String? = null
    private var contentDefaultNavbarLayoutTab7: String? = null
    private var contentDefaultNavbarLayoutTab10: String? = null
    /**
     * navbarElevation is an Int per device. Like the other Int fields, it enters hashCode as its
     * own value, so an elevation of 4 adds 4 at that step.
     */
    private var contentDefaultNavbarElevationDefault: Int? = null
    private var contentDefaultNavbarElevationPhone: Int? = null
    private var contentDefaultNavbarElevationTab7: Int? = null
    private var contentDefaultNavbarElevationTab10: Int? = null

    /**
     * The Portrait content group mirrors the Default group field for field and is filled from
     * content.portrait. Portrait values reach callers only through the getters, which give them to
     * SystemHelper.bestMatch as the middle argument.
     */
    var contentPortraitBackgroundColor: String? = null
    /**
     * contentPortraitBackgroundImage is public, like its Default and Landscape twins, so outside
     * code can set it directly without touching orig.
     */
    var contentPortraitBackgroundImage: String? = null
    /**
     * contentPortraitColumnsDefault has a public setter, unlike its Landscape twin, whose setter
     * is private.
     */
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

    /**
     * The Portrait navbarLayout and navbarElevation fields follow the same key and device layout
     * as the Default ones and are read from content.portrait.
     */
    private var contentPortraitNavbarLayoutDefault: String? = null
    private var contentPortraitNavbarLayoutPhone: String? = null
    private var contentPortraitNavbarLayoutTab7: String? = null
    private var contentPortraitNavbarLayoutTab10: String? = null
    private var contentPortraitNavbarElevationDefault: Int? = null
    private var contentPortraitNavbarElevationPhone: Int? = null
    private var contentPortraitNavbarElevationTab7: Int? = null
    private var contentPortraitNavbarElevationTab10: Int? = null

    /**
     * The Landscape content group is filled from content.landscape. Each getter passes it to
     * SystemHelper.bestMatch as the third argument, together with the caller's forLandscape flag.
     */
    var contentLandscapeBackgroundColor: String? = null
    var contentLandscapeBackgroundImage: String? = null
    /**
     * contentLandscapeColumnsDefault can be read from outside, but its private setter limits
     * writes to code in this class: the JSON constructor and merge.
     */
    var contentLandscapeColumnsDefault: Int? = null
        private set
    /**
     * The Landscape device columns stay private and are read through getContentColumnsPhone,
     * getContentColumnsTab7 and getContentColumnsTab10.
     */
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
     * Orientation is split only by device, with no Portrait or Landscape group. Read from outside
     * (StyleHelper).
     */
    var contentOrientationDefault:  Orientation? = null
    /**
     * The constructor reads the Phone, Tab7 and Tab10 orientation values with getAFOrientation,
     * using key orientation and a device key, from the content object itself rather than from its
     * default, portrait or landscape child. No getter here combines the four; a caller reads the
     * device field it needs.
     */
    var contentOrientationPhone:  Orientation? = null
    var contentOrientationTab7:  Orientation? = null
    var contentOrientationTab10:  Orientation? = null
    /**
     * Preview Default fields are filled from preview.default, Portrait fields from
     * preview.portrait and Landscape fields from preview.landscape. Every preview field is private
     * and is reached only through the getPreview getters, merge, equals and hashCode. Aspect
     * ratios are Doubles per device.
     */
    private var previewDefaultAspectRatiosDefault: Double? = null
    private var previewDefaultAspectRatiosPhone: Double? = null
    private var previewDefaultAspectRatiosTab7: Double? = null
    private var previewDefaultAspectRatiosTab10: Double? = null
    /**
     * Preview colours and images are raw strings as parsed. The preview background image has its
     * own ScaleType from key backgroundImageScaleType; the content sections have no such key.
     */
    private var previewDefaultBackgroundColor: String? = null
    private var previewDefaultBackgroundImage: String? = null
    private var previewDefaultBackgroundImageScaleType: ScaleType? = null
    /**
     * Preview colSpans per device are Int values from getInteger with key colSpans. Content keeps
     * its own, separate colSpans fields, declared beside their getters further down.
     */
    private var previewDefaultColSpansDefault: Int? = null
    private var previewDefaultColSpansPhone: Int? = null
    private var previewDefaultColSpansTab7: Int? = null
    private var previewDefaultColSpansTab10: Int? = null
    /**
     * previewDefaultFont is one string, while the font sizes below are split by device. Title and
     * subtitle each have their own font and sizes.
     */
    private var previewDefaultFont: String? = null
    private var previewDefaultFontSizesDefault: Int? = null
    private var previewDefaultFontSizesPhone: Int? = null
    private var previewDefaultFontSizesTab7: Int? = null
    private var previewDefaultFontSizesTab10: Int? = null
    private var previewDefaultForegroundColor: String? = null
    /**
     * hideTitle is a Boolean? from key hideTitle. A false here is a real value that overrides in
     * merge; only null is skipped.
     */
    private var previewDefaultHideTitle: Boolean? = null
    /**
     * previewDefaultLayout is parsed into PreviewLayout by getAFPreviewLayout from key layout. It
     * is tied to the four Default layout names below: when merge receives a non-null Default
     * layout, it clears those names before copying the other style's names.
     */
    private var previewDefaultLayout: PreviewLayout? = null
    /**
     * Preview layout names per device are plain strings read with getString, using key layoutName
     * and a device key.
     */
    private var previewDefaultLayoutNameDefault: String? = null
    private var previewDefaultLayoutNamePhone: String? = null
    private var previewDefaultLayoutNameTab7: String? = null
    private var previewDefaultLayoutNameTab10: String? = null
    /**
     * getAFLineBreakMode parses preview line break modes into the LineBreakMode enum. The content
     * line break mode further down is kept as a raw string from getString, so the two sections do
     * not share a type.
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
    /**
     * Title fields mirror the subtitle set (background, font, sizes per device, foreground, line
     * break mode, scale type), but their getters are not deprecated.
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
    /**
     * The Preview Portrait fields repeat the Default set exactly; each getter gives them to
     * SystemHelper.bestMatch as the middle argument.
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
    /**
     * merge copies previewPortraitLayout plainly. Unlike the Default layout, a new Portrait layout
     * does not clear the Portrait layout names.
     */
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
     * The Preview Landscape fields repeat the Default set and are read from preview.landscape;
     * each getter gives them to bestMatch as the third argument.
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
    /**
     * previewLandscapeLayout, like the Portrait one, is copied in merge without touching the
     * Landscape layout names.
     */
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

    /**
     * Parses the "content" and "preview" sections of a style document; AFStyle() leaves every
     * field null.
     */
    constructor(json: JSON) : this() {
        // The fields below hold values read once here and do not follow later edits to json. merge
        // and setLayout change fields without touching orig, so orig and the fields can drift
        // apart after construction.
        orig = json
        // When the content object is missing, getJSON returns null and the check below skips the
        // whole block. Every content field and all four orientation fields then keep their null
        // initial values, and the preview section is still read independently.
        val content = json.getJSON("content")
        if (content != null) {
            // Each of default, portrait and landscape is optional on its own. A document with only
            // content.landscape fills the Landscape fields and leaves the Default and Portrait
            // fields at null.
            val contentDefault = content.getJSON("default")
            if (contentDefault != null) {
                // Single-valued properties use the one-argument getters. Device-split ones call
                // the same getter with the property key and then a device key of default, phone,
                // tab7 or tab10.
                contentDefaultBackgroundColor = contentDefault.getString("backgroundColor")
                contentDefaultBackgroundImage = contentDefault.getString("backgroundImage")
                // The four columns calls differ only in the device key, so each device entry is
                // read and stored independently of the other three.
                contentDefaultColumnsDefault = contentDefault.getInteger("columns", "default")
                contentDefaultColumnsPhone = contentDefault.getInteger("columns", "phone")
                contentDefaultColumnsTab7 = contentDefault.getInteger("columns", "tab7")
                contentDefaultColumnsTab10 = contentDefault.getInteger("columns", "tab10")
                // layoutName is read as a String per device; setLayout can later replace only the
                // Default entry read here.
                contentDefaultLayoutNameDefault = contentDefault.getString("layoutName", "default")
                contentDefaultLayoutNamePhone = contentDefault.getString("layoutName", "phone")
                contentDefaultLayoutNameTab7 = contentDefault.getString("layoutName", "tab7")
                contentDefaultLayoutNameTab10 = contentDefault.getString("layoutName", "tab10")
                contentDefaultLoadingSpinnerColor = contentDefault.getString("loadingSpinnerColor")
                // getDouble yields Double?, so margin values are compared and hashed as Doubles
                // from here on, and merge copies them unchanged.
                contentDefaultMarginBottomDefault = contentDefault.getDouble("marginBottom", "default")
                contentDefaultMarginBottomPhone = contentDefault.getDouble("marginBottom", "phone")
                contentDefaultMarginBottomTab7 = contentDefault.getDouble("marginBottom", "tab7")
                contentDefaultMarginBottomTab10 = contentDefault.getDouble("marginBottom", "tab10")
                contentDefaultMarginLeftDefault = contentDefault.getDouble("marginLeft", "default")
                contentDefaultMarginLeftPhone = contentDefault.getDouble("marginLeft", "phone")
                contentDefaultMarginLeftTab7 = contentDefault.getDouble("marginLeft", "tab7")
                contentDefaultMarginLeftTab10 = contentDefault.getDouble("marginLeft", "tab10")
                contentDefaultMarginRightDefault = contentDefault.getDouble("marginRight", "default")
                contentDefaultMarginRightPhone = contentDefault.getDouble("marginRight", "phone")
                contentDefaultMarginRightTab7 = contentDefault.getDouble("marginRight", "tab7")
                contentDefaultMarginRightTab10 = contentDefault.getDouble("marginRight", "tab10")
                contentDefaultMarginTopDefault = contentDefault.getDouble("marginTop", "default")
                contentDefaultMarginTopPhone = contentDefault.getDouble("marginTop", "phone")
                contentDefaultMarginTopTab7 = contentDefault.getDouble("marginTop", "tab7")
                contentDefaultMarginTopTab10 = contentDefault.getDouble("marginTop", "tab10")
                // menuWidth is read with getString, so the width stays text, exactly as it appears
                // through the JSON accessor.
                contentDefaultMenuWidthDefault = contentDefault.getString("menuWidth", "default")
                contentDefaultMenuWidthPhone = contentDefault.getString("menuWidth", "phone")
                contentDefaultMenuWidthTab7 = contentDefault.getString("menuWidth", "tab7")
                contentDefaultMenuWidthTab10 = contentDefault.getString("menuWidth", "tab10")
                // statusbarBackgroundColor and the navbar colours and images are single strings
                // without a device split.
                contentDefaultStatusbarBackgroundColor = contentDefault.getString("statusbarBackgroundColor")
                contentDefaultNavbarBackgroundColor = contentDefault.getString("navbarBackgroundColor")
                contentDefaultNavbarBackgroundImage = contentDefault.getString("navbarBackgroundImage")
                // getAFScaleType turns the value under navbarBackgroundImageScaleType into a
                // ScaleType. How unrecognised text is treated depends on that helper, and whatever
                // it returns, null included, is stored as is.
                contentDefaultNavbarBackgroundImageScaleType = contentDefault.getAFScaleType("navbarBackgroundImageScaleType")
                // getBoolean fills navbarDisabled. Together with navbarPreferText and fullScreen,
                // these are the only Boolean content fields in each group.
                contentDefaultNavbarDisabled = contentDefault.getBoolean("navbarDisabled")
                contentDefaultNavbarFont = contentDefault.getString("navbarFont")
                // The navbarFontSizes device entries are read with getInteger, so they hold whole
                // numbers only.
                contentDefaultNavbarFontSizesDefault = contentDefault.getInteger("navbarFontSizes", "default")
                contentDefaultNavbarFontSizesPhone = contentDefault.getInteger("navbarFontSizes", "phone")
                contentDefaultNavbarFontSizesTab7 = contentDefault.getInteger("navbarFontSizes", "tab7")
                contentDefaultNavbarFontSizesTab10 = contentDefault.getInteger("navbarFontSizes", "tab10")
                contentDefaultNavbarForegroundColor = contentDefault.getString("navbarForegroundColor")
                // navbarHeights per device use getString, so the heights are stored as text, as
                // with tabbarHeights and menuWidth.
                contentDefaultNavbarHeightsDefault = contentDefault.getString("navbarHeights", "default")
                contentDefaultNavbarHeightsPhone = contentDefault.getString("navbarHeights", "phone")
                contentDefaultNavbarHeightsTab7 = contentDefault.getString("navbarHeights", "tab7")
                contentDefaultNavbarHeightsTab10 = contentDefault.getString("navbarHeights", "tab10")
                contentDefaultNavbarImage = contentDefault.getString("navbarImage")
                contentDefaultNavbarPreferText = contentDefault.getBoolean("navbarPreferText")
                // The general content scale type comes from the plain scaleType key and is parsed
                // by the same getAFScaleType as the navbar and tabbar image scale types.
                contentDefaultScaleType = contentDefault.getAFScaleType("scaleType")
                contentDefaultSplashScreenImage = contentDefault.getString("splashScreenImage")
                contentDefaultTabbarBackgroundColor = contentDefault.getString("tabbarBackgroundColor")
                // The active and inactive tabbar images are each read with their own scale-type
                // key right after them, so the four fields stay in pairs.
                contentDefaultTabbarBackgroundImageActive = contentDefault.getString("tabbarBackgroundImageActive")
                contentDefaultTabbarBackgroundImageActiveScaleType = contentDefault.getAFScaleType("tabbarBackgroundImageActiveScaleType")
                contentDefaultTabbarBackgroundImageInactive = contentDefault.getString("tabbarBackgroundImageInactive")
                contentDefaultTabbarBackgroundImageInactiveScaleType = contentDefault.getAFScaleType("tabbarBackgroundImageInactiveScaleType")
                contentDefaultTabbarForegroundColor = contentDefault.getString("tabbarForegroundColor")
                contentDefaultTabbarHeightsDefault = contentDefault.getString("tabbarHeights", "default")
                contentDefaultTabbarHeightsPhone = contentDefault.getString("tabbarHeights", "phone")
                contentDefaultTabbarHeightsTab7 = contentDefault.getString("tabbarHeights", "tab7")
                contentDefaultTabbarHeightsTab10 = contentDefault.getString("tabbarHeights", "tab10")
                contentDefaultTabbarHighlightColor = contentDefault.getString("tabbarHighlightColor")
                // getAFTabbarLocation appears once in each of the three content blocks, always for
                // key tabbarLocation.
                contentDefaultTabbarLocation = contentDefault.getAFTabbarLocation("tabbarLocation")
                // fullScreen is read with getBoolean and stored per orientation group, with no
                // device split.
                contentDefaultFullScreen = contentDefault.getBoolean("fullScreen")
                // navbarLayout is read per device with getString. These four and the four
                // navbarElevation entries are the last fields of the first content set.
                contentDefaultNavbarLayoutDefault = contentDefault.getString("navbarLayout", "default")
                contentDefaultNavbarLayoutPhone = contentDefault.getString("navbarLayout", "phone")
                contentDefaultNavbarLayoutTab7 = contentDefault.getString("navbarLayout", "tab7")
                contentDefaultNavbarLayoutTab10 = contentDefault.getString("navbarLayout", "tab10")
                // navbarElevation is read with getInteger per device and stored as Int.
                contentDefaultNavbarElevationDefault = contentDefault.getInteger("navbarElevation", "default")
                contentDefaultNavbarElevationPhone = contentDefault.getInteger("navbarElevation", "phone")
                contentDefaultNavbarElevationTab7 = contentDefault.getInteger("navbarElevation", "tab7")
                contentDefaultNavbarElevationTab10 = contentDefault.getInteger("navbarElevation", "tab10")
                // contentDefaultAlign and the fields after it are declared further down, after
                // this constructor. That is fine, because this secondary constructor first
                // delegates to the primary one, which runs every property initializer in
                // declaration order. Only then does this body run, so the later = null
                // initializers do not reset these assignments.
                contentDefaultAlign = contentDefault.getString("align")
                // Content aspectRatios are Doubles per device. They are separate from the preview
                // aspectRatios fields that share the key name, and hashCode does not cover them.
                contentDefaultAspectRatiosDefault = contentDefault.getDouble("aspectRatios", "default")
                contentDefaultAspectRatiosPhone = contentDefault.getDouble("aspectRatios", "phone")
                contentDefaultAspectRatiosTab7 = contentDefault.getDouble("aspectRatios", "tab7")
                contentDefaultAspectRatiosTab10 = contentDefault.getDouble("aspectRatios", "tab10")
                // Content colSpans are read per device with getInteger into fields declared beside
                // getContentColSpansDefault and its siblings.
                contentDefaultColSpansDefault = contentDefault.getInteger("colSpans", "default")
                contentDefaultColSpansPhone = contentDefault.getInteger("colSpans", "phone")
                contentDefaultColSpansTab7 = contentDefault.getInteger("colSpans", "tab7")
                contentDefaultColSpansTab10 = contentDefault.getInteger("colSpans", "tab10")
                // filter and foregroundColor are single strings per group; equals compares them,
                // but hashCode does not include them.
                contentDefaultFilter = contentDefault.getString("filter")
                contentDefaultForegroundColor = contentDefault.getString("foregroundColor")
                // gapSizes are Int per device, read with getInteger and reached through
                // getContentGapSizesDefault, Phone, Tab7 and Tab10.
                contentDefaultGapSizesDefault = contentDefault.getInteger("gapSizes", "default")
                contentDefaultGapSizesPhone = contentDefault.getInteger("gapSizes", "phone")
                contentDefaultGapSizesTab7 = contentDefault.getInteger("gapSizes", "tab7")
                contentDefaultGapSizesTab10 = contentDefault.getInteger("gapSizes", "tab10")
                // gradient, overlayColor and overlayGradient are stored as raw text; nothing here
                // parses a gradient description.
                contentDefaultGradient = contentDefault.getString("gradient")
                // Content lineBreakMode is read with getString and stored as text, while preview
                // line break modes are parsed into LineBreakMode. getContentLineBreakMode
                // therefore returns String?.
                contentDefaultLineBreakMode = contentDefault.getString("lineBreakMode")
                // overlayColor and overlayGradient are single strings per group, read from the
                // keys of the same names.
                contentDefaultOverlayColor = contentDefault.getString("overlayColor")
                contentDefaultOverlayGradient = contentDefault.getString("overlayGradient")
                // roundness per device is stored as text from getString, not as a number.
                contentDefaultRoundnessDefault = contentDefault.getString("roundness", "default")
                contentDefaultRoundnessPhone = contentDefault.getString("roundness", "phone")
                contentDefaultRoundnessTab7 = contentDefault.getString("roundness", "tab7")
                contentDefaultRoundnessTab10 = contentDefault.getString("roundness", "tab10")
            }
            // The portrait block reads exactly the keys of the default block above, in the same
            // order, into the Portrait fields. A key added to one block has to be added to the
            // other two, to merge and to equals, or those places will not see it.
            val contentPortrait = content.getJSON("portrait")
            if (contentPortrait != null) {
                // Each Portrait field is assigned from contentPortrait only, so a portrait section
                // never touches Default or Landscape fields.
                contentPortraitBackgroundColor = contentPortrait.getString("backgroundColor")
                contentPortraitBackgroundImage = contentPortrait.getString("backgroundImage")
                contentPortraitColumnsDefault = contentPortrait.getInteger("columns", "default")
                contentPortraitColumnsPhone = contentPortrait.getInteger("columns", "phone")
                contentPortraitColumnsTab7 = contentPortrait.getInteger("columns", "tab7")
                contentPortraitColumnsTab10 = contentPortrait.getInteger("columns", "tab10")
                contentPortraitLayoutNameDefault = contentPortrait.getString("layoutName", "default")
                contentPortraitLayoutNamePhone = contentPortrait.getString("layoutName", "phone")
                contentPortraitLayoutNameTab7 = contentPortrait.getString("layoutName", "tab7")
                contentPortraitLayoutNameTab10 = contentPortrait.getString("layoutName", "tab10")
                contentPortraitLoadingSpinnerColor = contentPortrait.getString("loadingSpinnerColor")
                contentPortraitMarginBottomDefault = contentPortrait.getDouble("marginBottom", "default")
                contentPortraitMarginBottomPhone = contentPortrait.getDouble("marginBottom", "phone")
                contentPortraitMarginBottomTab7 = contentPortrait.getDouble("marginBottom", "tab7")
                contentPortraitMarginBottomTab10 = contentPortrait.getDouble("marginBottom", "tab10")
                contentPortraitMarginLeftDefault = contentPortrait.getDouble("marginLeft", "default")
                contentPortraitMarginLeftPhone = contentPortrait.getDouble("marginLeft", "phone")
                contentPortraitMarginLeftTab7 = contentPortrait.getDouble("marginLeft", "tab7")
                contentPortraitMarginLeftTab10 = contentPortrait.getDouble("marginLeft", "tab10")
                contentPortraitMarginRightDefault = contentPortrait.getDouble("marginRight", "default")
                contentPortraitMarginRightPhone = contentPortrait.getDouble("marginRight", "phone")
                contentPortraitMarginRightTab7 = contentPortrait.getDouble("marginRight", "tab7")
                contentPortraitMarginRightTab10 = contentPortrait.getDouble("marginRight", "tab10")
                contentPortraitMarginTopDefault = contentPortrait.getDouble("marginTop", "default")
                contentPortraitMarginTopPhone = contentPortrait.getDouble("marginTop", "phone")
                contentPortraitMarginTopTab7 = contentPortrait.getDouble("marginTop", "tab7")
                contentPortraitMarginTopTab10 = contentPortrait.getDouble("marginTop", "tab10")
                contentPortraitMenuWidthDefault = contentPortrait.getString("menuWidth", "default")
                contentPortraitMenuWidthPhone = contentPortrait.getString("menuWidth", "phone")
                contentPortraitMenuWidthTab7 = contentPortrait.getString("menuWidth", "tab7")
                contentPortraitMenuWidthTab10 = contentPortrait.getString("menuWidth", "tab10")
                contentPortraitStatusbarBackgroundColor = contentPortrait.getString("statusbarBackgroundColor")
                contentPortraitNavbarBackgroundColor = contentPortrait.getString("navbarBackgroundColor")
                contentPortraitNavbarBackgroundImage = contentPortrait.getString("navbarBackgroundImage")
                contentPortraitNavbarBackgroundImageScaleType = contentPortrait.getAFScaleType("navbarBackgroundImageScaleType")
                contentPortraitNavbarDisabled = contentPortrait.getBoolean("navbarDisabled")
                contentPortraitNavbarFont = contentPortrait.getString("navbarFont")
                contentPortraitNavbarFontSizesDefault = contentPortrait.getInteger("navbarFontSizes", "default")
                contentPortraitNavbarFontSizesPhone = contentPortrait.getInteger("navbarFontSizes", "phone")
                contentPortraitNavbarFontSizesTab7 = contentPortrait.getInteger("navbarFontSizes", "tab7")
                contentPortraitNavbarFontSizesTab10 = contentPortrait.getInteger("navbarFontSizes", "tab10")
                contentPortraitNavbarForegroundColor = contentPortrait.getString("navbarForegroundColor")
                contentPortraitNavbarHeightsDefault = contentPortrait.getString("navbarHeights", "default")
                contentPortraitNavbarHeightsPhone = contentPortrait.getString("navbarHeights", "phone")
                contentPortraitNavbarHeightsTab7 = contentPortrait.getString("navbarHeights", "tab7")
                contentPortraitNavbarHeightsTab10 = contentPortrait.getString("navbarHeights", "tab10")
                contentPortraitNavbarImage = contentPortrait.getString("navbarImage")
                contentPortraitNavbarPreferText = contentPortrait.getBoolean("navbarPreferText")
                contentPortraitScaleType = contentPortrait.getAFScaleType("scaleType")
                contentPortraitSplashScreenImage = contentPortrait.getString("splashScreenImage")
                contentPortraitTabbarBackgroundColor = contentPortrait.getString("tabbarBackgroundColor")
                contentPortraitTabbarBackgroundImageActive = contentPortrait.getString("tabbarBackgroundImageActive")
                contentPortraitTabbarBackgroundImageActiveScaleType = contentPortrait.getAFScaleType("tabbarBackgroundImageActiveScaleType")
                contentPortraitTabbarBackgroundImageInactive = contentPortrait.getString("tabbarBackgroundImageInactive")
                contentPortraitTabbarBackgroundImageInactiveScaleType = contentPortrait.getAFScaleType("tabbarBackgroundImageInactiveScaleType")
                contentPortraitTabbarForegroundColor = contentPortrait.getString("tabbarForegroundColor")
                contentPortraitTabbarHeightsDefault = contentPortrait.getString("tabbarHeights", "default")
                contentPortraitTabbarHeightsPhone = contentPortrait.getString("tabbarHeights", "phone")
                contentPortraitTabbarHeightsTab7 = contentPortrait.getString("tabbarHeights", "tab7")
                contentPortraitTabbarHeightsTab10 = contentPortrait.getString("tabbarHeights", "tab10")
                contentPortraitTabbarHighlightColor = contentPortrait.getString("tabbarHighlightColor")
                contentPortraitTabbarLocation = contentPortrait.getAFTabbarLocation("tabbarLocation")
                contentPortraitFullScreen = contentPortrait.getBoolean("fullScreen")
                contentPortraitNavbarLayoutDefault = contentPortrait.getString("navbarLayout", "default")
                contentPortraitNavbarLayoutPhone = contentPortrait.getString("navbarLayout", "phone")
                contentPortraitNavbarLayoutTab7 = contentPortrait.getString("navbarLayout", "tab7")
                contentPortraitNavbarLayoutTab10 = contentPortrait.getString("navbarLayout", "tab10")
                contentPortraitNavbarElevationDefault = contentPortrait.getInteger("navbarElevation", "default")
                contentPortraitNavbarElevationPhone = contentPortrait.getInteger("navbarElevation", "phone")
                contentPortraitNavbarElevationTab7 = contentPortrait.getInteger("navbarElevation", "tab7")
                contentPortraitNavbarElevationTab10 = contentPortrait.getInteger("navbarElevation", "tab10")
                // From align onward, the keys land in Portrait fields that are declared beside
                // their getters further down the class.
                contentPortraitAlign = contentPortrait.getString("align")
                contentPortraitAspectRatiosDefault = contentPortrait.getDouble("aspectRatios", "default")
                contentPortraitAspectRatiosPhone = contentPortrait.getDouble("aspectRatios", "phone")
                contentPortraitAspectRatiosTab7 = contentPortrait.getDouble("aspectRatios", "tab7")
                contentPortraitAspectRatiosTab10 = contentPortrait.getDouble("aspectRatios", "tab10")
                contentPortraitColSpansDefault = contentPortrait.getInteger("colSpans", "default")
                contentPortraitColSpansPhone = contentPortrait.getInteger("colSpans", "phone")
                contentPortraitColSpansTab7 = contentPortrait.getInteger("colSpans", "tab7")
                contentPortraitColSpansTab10 = contentPortrait.getInteger("colSpans", "tab10")
                contentPortraitFilter = contentPortrait.getString("filter")
                contentPortraitForegroundColor = contentPortrait.getString("foregroundColor")
                contentPortraitGapSizesDefault = contentPortrait.getInteger("gapSizes", "default")
                contentPortraitGapSizesPhone = contentPortrait.getInteger("gapSizes", "phone")
                contentPortraitGapSizesTab7 = contentPortrait.getInteger("gapSizes", "tab7")
                contentPortraitGapSizesTab10 = contentPortrait.getInteger("gapSizes", "tab10")
                contentPortraitGradient = contentPortrait.getString("gradient")
                // The Portrait line break mode is also kept as a String, matching the Default one.
                contentPortraitLineBreakMode = contentPortrait.getString("lineBreakMode")
                contentPortraitOverlayColor = contentPortrait.getString("overlayColor")
                contentPortraitOverlayGradient = contentPortrait.getString("overlayGradient")
                contentPortraitRoundnessDefault = contentPortrait.getString("roundness", "default")
                contentPortraitRoundnessPhone = contentPortrait.getString("roundness", "phone")
                contentPortraitRoundnessTab7 = contentPortrait.getString("roundness", "tab7")
                contentPortraitRoundnessTab10 = contentPortrait.getString("roundness", "tab10")
            }
            // The landscape block is the third copy of the same key list and fills the Landscape
            // fields from contentLandscape.
            val contentLandscape = content.getJSON("landscape")
            if (contentLandscape != null) {
                contentLandscapeBackgroundColor = contentLandscape.getString("backgroundColor")
                contentLandscapeBackgroundImage = contentLandscape.getString("backgroundImage")
                // Assigning contentLandscapeColumnsDefault here is allowed despite its private
                // setter, because the constructor is code inside the class.
                contentLandscapeColumnsDefault = contentLandscape.getInteger("columns", "default")
                contentLandscapeColumnsPhone = contentLandscape.getInteger("columns", "phone")
                contentLandscapeColumnsTab7 = contentLandscape.getInteger("columns", "tab7")
                contentLandscapeColumnsTab10 = contentLandscape.getInteger("columns", "tab10")
                contentLandscapeLayoutNameDefault = contentLandscape.getString("layoutName", "default")
                contentLandscapeLayoutNamePhone = contentLandscape.getString("layoutName", "phone")
                contentLandscapeLayoutNameTab7 = contentLandscape.getString("layoutName", "tab7")
                contentLandscapeLayoutNameTab10 = contentLandscape.getString("layoutName", "tab10")
                contentLandscapeLoadingSpinnerColor = contentLandscape.getString("loadingSpinnerColor")
                contentLandscapeMarginBottomDefault = contentLandscape.getDouble("marginBottom", "default")
                contentLandscapeMarginBottomPhone = contentLandscape.getDouble("marginBottom", "phone")
                contentLandscapeMarginBottomTab7 = contentLandscape.getDouble("marginBottom", "tab7")
                contentLandscapeMarginBottomTab10 = contentLandscape.getDouble("marginBottom", "tab10")
                contentLandscapeMarginLeftDefault = contentLandscape.getDouble("marginLeft", "default")
                contentLandscapeMarginLeftPhone = contentLandscape.getDouble("marginLeft", "phone")
                contentLandscapeMarginLeftTab7 = contentLandscape.getDouble("marginLeft", "tab7")
                contentLandscapeMarginLeftTab10 = contentLandscape.getDouble("marginLeft", "tab10")
                contentLandscapeMarginRightDefault = contentLandscape.getDouble("marginRight", "default")
                contentLandscapeMarginRightPhone = contentLandscape.getDouble("marginRight", "phone")
                contentLandscapeMarginRightTab7 = contentLandscape.getDouble("marginRight", "tab7")
                contentLandscapeMarginRightTab10 = contentLandscape.getDouble("marginRight", "tab10")
                contentLandscapeMarginTopDefault = contentLandscape.getDouble("marginTop", "default")
                contentLandscapeMarginTopPhone = contentLandscape.getDouble("marginTop", "phone")
                contentLandscapeMarginTopTab7 = contentLandscape.getDouble("marginTop", "tab7")
                contentLandscapeMarginTopTab10 = contentLandscape.getDouble("marginTop", "tab10")
                contentLandscapeMenuWidthDefault = contentLandscape.getString("menuWidth", "default")
                contentLandscapeMenuWidthPhone = contentLandscape.getString("menuWidth", "phone")
                contentLandscapeMenuWidthTab7 = contentLandscape.getString("menuWidth", "tab7")
                contentLandscapeMenuWidthTab10 = contentLandscape.getString("menuWidth", "tab10")
                contentLandscapeStatusbarBackgroundColor = contentLandscape.getString("statusbarBackgroundColor")
                contentLandscapeNavbarBackgroundColor = contentLandscape.getString("navbarBackgroundColor")
                contentLandscapeNavbarBackgroundImage = contentLandscape.getString("navbarBackgroundImage")
                contentLandscapeNavbarBackgroundImageScaleType = contentLandscape.getAFScaleType("navbarBackgroundImageScaleType")
                contentLandscapeNavbarDisabled = contentLandscape.getBoolean("navbarDisabled")
                contentLandscapeNavbarFont = contentLandscape.getString("navbarFont")
                contentLandscapeNavbarFontSizesDefault = contentLandscape.getInteger("navbarFontSizes", "default")
                contentLandscapeNavbarFontSizesPhone = contentLandscape.getInteger("navbarFontSizes", "phone")
                contentLandscapeNavbarFontSizesTab7 = contentLandscape.getInteger("navbarFontSizes", "tab7")
                contentLandscapeNavbarFontSizesTab10 = contentLandscape.getInteger("navbarFontSizes", "tab10")
                contentLandscapeNavbarForegroundColor = contentLandscape.getString("navbarForegroundColor")
                contentLandscapeNavbarHeightsDefault = contentLandscape.getString("navbarHeights", "default")
                contentLandscapeNavbarHeightsPhone = contentLandscape.getString("navbarHeights", "phone")
                contentLandscapeNavbarHeightsTab7 = contentLandscape.getString("navbarHeights", "tab7")
                contentLandscapeNavbarHeightsTab10 = contentLandscape.getString("navbarHeights", "tab10")
                contentLandscapeNavbarImage = contentLandscape.getString("navbarImage")
                contentLandscapeNavbarPreferText = contentLandscape.getBoolean("navbarPreferText")
                contentLandscapeScaleType = contentLandscape.getAFScaleType("scaleType")
                contentLandscapeSplashScreenImage = contentLandscape.getString("splashScreenImage")
                contentLandscapeTabbarBackgroundColor = contentLandscape.getString("tabbarBackgroundColor")
                contentLandscapeTabbarBackgroundImageActive = contentLandscape.getString("tabbarBackgroundImageActive")
                contentLandscapeTabbarBackgroundImageActiveScaleType = contentLandscape.getAFScaleType("tabbarBackgroundImageActiveScaleType")
                contentLandscapeTabbarBackgroundImageInactive = contentLandscape.getString("tabbarBackgroundImageInactive")
                contentLandscapeTabbarBackgroundImageInactiveScaleType = contentLandscape.getAFScaleType("tabbarBackgroundImageInactiveScaleType")
                contentLandscapeTabbarForegroundColor = contentLandscape.getString("tabbarForegroundColor")
                contentLandscapeTabbarHeightsDefault = contentLandscape.getString("tabbarHeights", "default")
                contentLandscapeTabbarHeightsPhone = contentLandscape.getString("tabbarHeights", "phone")
                contentLandscapeTabbarHeightsTab7 = contentLandscape.getString("tabbarHeights", "tab7")
                contentLandscapeTabbarHeightsTab10 = contentLandscape.getString("tabbarHeights", "tab10")
                contentLandscapeTabbarHighlightColor = contentLandscape.getString("tabbarHighlightColor")
                contentLandscapeTabbarLocation = contentLandscape.getAFTabbarLocation("tabbarLocation")
                contentLandscapeFullScreen = contentLandscape.getBoolean("fullScreen")
                contentLandscapeNavbarLayoutDefault = contentLandscape.getString("navbarLayout", "default")
                contentLandscapeNavbarLayoutPhone = contentLandscape.getString("navbarLayout", "phone")
                contentLandscapeNavbarLayoutTab7 = contentLandscape.getString("navbarLayout", "tab7")
                contentLandscapeNavbarLayoutTab10 = contentLandscape.getString("navbarLayout", "tab10")
                contentLandscapeNavbarElevationDefault = contentLandscape.getInteger("navbarElevation", "default")
                contentLandscapeNavbarElevationPhone = contentLandscape.getInteger("navbarElevation", "phone")
                contentLandscapeNavbarElevationTab7 = contentLandscape.getInteger("navbarElevation", "tab7")
                contentLandscapeNavbarElevationTab10 = contentLandscape.getInteger("navbarElevation", "tab10")
                // The Landscape align through roundness values are read last and feed the third
                // argument of the Content getters declared further down.
                contentLandscapeAlign = contentLandscape.getString("align")
                contentLandscapeAspectRatiosDefault = contentLandscape.getDouble("aspectRatios", "default")
                contentLandscapeAspectRatiosPhone = contentLandscape.getDouble("aspectRatios", "phone")
                contentLandscapeAspectRatiosTab7 = contentLandscape.getDouble("aspectRatios", "tab7")
                contentLandscapeAspectRatiosTab10 = contentLandscape.getDouble("aspectRatios", "tab10")
                contentLandscapeColSpansDefault = contentLandscape.getInteger("colSpans", "default")
                contentLandscapeColSpansPhone = contentLandscape.getInteger("colSpans", "phone")
                contentLandscapeColSpansTab7 = contentLandscape.getInteger("colSpans", "tab7")
                contentLandscapeColSpansTab10 = contentLandscape.getInteger("colSpans", "tab10")
                contentLandscapeFilter = contentLandscape.getString("filter")
                contentLandscapeForegroundColor = contentLandscape.getString("foregroundColor")
                contentLandscapeGapSizesDefault = contentLandscape.getInteger("gapSizes", "default")
                contentLandscapeGapSizesPhone = contentLandscape.getInteger("gapSizes", "phone")
                contentLandscapeGapSizesTab7 = contentLandscape.getInteger("gapSizes", "tab7")
                contentLandscapeGapSizesTab10 = contentLandscape.getInteger("gapSizes", "tab10")
                contentLandscapeGradient = contentLandscape.getString("gradient")
                contentLandscapeLineBreakMode = contentLandscape.getString("lineBreakMode")
                contentLandscapeOverlayColor = contentLandscape.getString("overlayColor")
                contentLandscapeOverlayGradient = contentLandscape.getString("overlayGradient")
                contentLandscapeRoundnessDefault = contentLandscape.getString("roundness", "default")
                contentLandscapeRoundnessPhone = contentLandscape.getString("roundness", "phone")
                contentLandscapeRoundnessTab7 = contentLandscape.getString("roundness", "tab7")
                contentLandscapeRoundnessTab10 = contentLandscape.getString("roundness", "tab10")
            }
            // Orientation is read from the content object itself, once per device key, and only
            // inside the content check. A document without content therefore leaves all four
            // orientation fields null.
            contentOrientationDefault = content.getAFOrientation("orientation", "default")
            contentOrientationPhone = content.getAFOrientation("orientation", "phone")
            contentOrientationTab7 = content.getAFOrientation("orientation", "tab7")
            contentOrientationTab10 = content.getAFOrientation("orientation", "tab10")
        }
        // The preview section is read whether or not content existed; when it is absent, every
        // preview field stays null.
        val preview = json.getJSON("preview")
        if (preview != null) {
            // preview.default, preview.portrait and preview.landscape are each optional and each
            // fill only their own group.
            val previewDefault = preview.getJSON("default")
            if (previewDefault != null) {
                // Preview aspect ratios are read with getDouble per device. No parsing beyond what
                // that accessor does takes place here.
                previewDefaultAspectRatiosDefault = previewDefault.getDouble("aspectRatios", "default")
                previewDefaultAspectRatiosPhone = previewDefault.getDouble("aspectRatios", "phone")
                previewDefaultAspectRatiosTab7 = previewDefault.getDouble("aspectRatios", "tab7")
                previewDefaultAspectRatiosTab10 = previewDefault.getDouble("aspectRatios", "tab10")
                previewDefaultBackgroundColor = previewDefault.getString("backgroundColor")
                previewDefaultBackgroundImage = previewDefault.getString("backgroundImage")
                // The preview background image scale type uses key backgroundImageScaleType, which
                // has no counterpart in the content sections.
                previewDefaultBackgroundImageScaleType = previewDefault.getAFScaleType("backgroundImageScaleType")
                previewDefaultColSpansDefault = previewDefault.getInteger("colSpans", "default")
                previewDefaultColSpansPhone = previewDefault.getInteger("colSpans", "phone")
                previewDefaultColSpansTab7 = previewDefault.getInteger("colSpans", "tab7")
                previewDefaultColSpansTab10 = previewDefault.getInteger("colSpans", "tab10")
                previewDefaultFont = previewDefault.getString("font")
                previewDefaultFontSizesDefault = previewDefault.getInteger("fontSizes", "default")
                previewDefaultFontSizesPhone = previewDefault.getInteger("fontSizes", "phone")
                previewDefaultFontSizesTab7 = previewDefault.getInteger("fontSizes", "tab7")
                previewDefaultFontSizesTab10 = previewDefault.getInteger("fontSizes", "tab10")
                previewDefaultForegroundColor = previewDefault.getString("foregroundColor")
                // hideTitle is read with getBoolean; it is the only Boolean field in each preview
                // group.
                previewDefaultHideTitle = previewDefault.getBoolean("hideTitle")
                // getAFPreviewLayout converts the layout key. This value and the layout names read
                // next are the pair that merge handles specially.
                previewDefaultLayout = previewDefault.getAFPreviewLayout("layout")
                previewDefaultLayoutNameDefault = previewDefault.getString("layoutName", "default")
                previewDefaultLayoutNamePhone = previewDefault.getString("layoutName", "phone")
                previewDefaultLayoutNameTab7 = previewDefault.getString("layoutName", "tab7")
                previewDefaultLayoutNameTab10 = previewDefault.getString("layoutName", "tab10")
                // getAFLineBreakMode is used for the general, subtitle and title line break modes
                // of each preview group, three times per group.
                previewDefaultLineBreakMode = previewDefault.getAFLineBreakMode("lineBreakMode")
                previewDefaultScaleType = previewDefault.getAFScaleType("scaleType")
                // The subtitle fields are still parsed even though their getters are deprecated,
                // so they take part in merge, equals and hashCode.
                previewDefaultSubtitleBackgroundColor = previewDefault.getString("subtitleBackgroundColor")
                previewDefaultSubtitleFont = previewDefault.getString("subtitleFont")
                previewDefaultSubtitleFontSizesDefault = previewDefault.getInteger("subtitleFontSizes", "default")
                previewDefaultSubtitleFontSizesPhone = previewDefault.getInteger("subtitleFontSizes", "phone")
                previewDefaultSubtitleFontSizesTab7 = previewDefault.getInteger("subtitleFontSizes", "tab7")
                previewDefaultSubtitleFontSizesTab10 = previewDefault.getInteger("subtitleFontSizes", "tab10")
                previewDefaultSubtitleForegroundColor = previewDefault.getString("subtitleForegroundColor")
                previewDefaultSubtitleLineBreakMode = previewDefault.getAFLineBreakMode("subtitleLineBreakMode")
                previewDefaultSubtitleScaleType = previewDefault.getAFScaleType("subtitleScaleType")
                // The title fields come from keys prefixed with title, read in the same order as
                // the subtitle ones.
                previewDefaultTitleBackgroundColor = previewDefault.getString("titleBackgroundColor")
                previewDefaultTitleFont = previewDefault.getString("titleFont")
                previewDefaultTitleFontSizesDefault = previewDefault.getInteger("titleFontSizes", "default")
                previewDefaultTitleFontSizesPhone = previewDefault.getInteger("titleFontSizes", "phone")
                previewDefaultTitleFontSizesTab7 = previewDefault.getInteger("titleFontSizes", "tab7")
                previewDefaultTitleFontSizesTab10 = previewDefault.getInteger("titleFontSizes", "tab10")
                previewDefaultTitleForegroundColor = previewDefault.getString("titleForegroundColor")
                previewDefaultTitleLineBreakMode = previewDefault.getAFLineBreakMode("titleLineBreakMode")
                previewDefaultTitleScaleType = previewDefault.getAFScaleType("titleScaleType")
            }
            // The portrait preview block reads the same keys as the default block, into the
            // Portrait preview fields.
            val previewPortrait = preview.getJSON("portrait")
            if (previewPortrait != null) {
                previewPortraitAspectRatiosDefault = previewPortrait.getDouble("aspectRatios", "default")
                previewPortraitAspectRatiosPhone = previewPortrait.getDouble("aspectRatios", "phone")
                previewPortraitAspectRatiosTab7 = previewPortrait.getDouble("aspectRatios", "tab7")
                previewPortraitAspectRatiosTab10 = previewPortrait.getDouble("aspectRatios", "tab10")
                previewPortraitBackgroundColor = previewPortrait.getString("backgroundColor")
                previewPortraitBackgroundImage = previewPortrait.getString("backgroundImage")
                previewPortraitBackgroundImageScaleType = previewPortrait.getAFScaleType("backgroundImageScaleType")
                previewPortraitColSpansDefault = previewPortrait.getInteger("colSpans", "default")
                previewPortraitColSpansPhone = previewPortrait.getInteger("colSpans", "phone")
                previewPortraitColSpansTab7 = previewPortrait.getInteger("colSpans", "tab7")
                previewPortraitColSpansTab10 = previewPortrait.getInteger("colSpans", "tab10")
                previewPortraitFont = previewPortrait.getString("font")
                previewPortraitFontSizesDefault = previewPortrait.getInteger("fontSizes", "default")
                previewPortraitFontSizesPhone = previewPortrait.getInteger("fontSizes", "phone")
                previewPortraitFontSizesTab7 = previewPortrait.getInteger("fontSizes", "tab7")
                previewPortraitFontSizesTab10 = previewPortrait.getInteger("fontSizes", "tab10")
                previewPortraitForegroundColor = previewPortrait.getString("foregroundColor")
                previewPortraitHideTitle = previewPortrait.getBoolean("hideTitle")
                // The Portrait preview layout is parsed here. merge does not link it to the
                // Portrait layout names read right after it.
                previewPortraitLayout = previewPortrait.getAFPreviewLayout("layout")
                previewPortraitLayoutNameDefault = previewPortrait.getString("layoutName", "default")
                previewPortraitLayoutNamePhone = previewPortrait.getString("layoutName", "phone")
                previewPortraitLayoutNameTab7 = previewPortrait.getString("layoutName", "tab7")
                previewPortraitLayoutNameTab10 = previewPortrait.getString("layoutName", "tab10")
                previewPortraitLineBreakMode = previewPortrait.getAFLineBreakMode("lineBreakMode")
                previewPortraitScaleType = previewPortrait.getAFScaleType("scaleType")
                previewPortraitSubtitleBackgroundColor = previewPortrait.getString("subtitleBackgroundColor")
                previewPortraitSubtitleFont = previewPortrait.getString("subtitleFont")
                previewPortraitSubtitleFontSizesDefault = previewPortrait.getInteger("subtitleFontSizes", "default")
                previewPortraitSubtitleFontSizesPhone = previewPortrait.getInteger("subtitleFontSizes", "phone")
                previewPortraitSubtitleFontSizesTab7 = previewPortrait.getInteger("subtitleFontSizes", "tab7")
                previewPortraitSubtitleFontSizesTab10 = previewPortrait.getInteger("subtitleFontSizes", "tab10")
                previewPortraitSubtitleForegroundColor = previewPortrait.getString("subtitleForegroundColor")
                previewPortraitSubtitleLineBreakMode = previewPortrait.getAFLineBreakMode("subtitleLineBreakMode")
                previewPortraitSubtitleScaleType = previewPortrait.getAFScaleType("subtitleScaleType")
                previewPortraitTitleBackgroundColor = previewPortrait.getString("titleBackgroundColor")
                previewPortraitTitleFont = previewPortrait.getString("titleFont")
                previewPortraitTitleFontSizesDefault = previewPortrait.getInteger("titleFontSizes", "default")
                previewPortraitTitleFontSizesPhone = previewPortrait.getInteger("titleFontSizes", "phone")
                previewPortraitTitleFontSizesTab7 = previewPortrait.getInteger("titleFontSizes", "tab7")
                previewPortraitTitleFontSizesTab10 = previewPortrait.getInteger("titleFontSizes", "tab10")
                previewPortraitTitleForegroundColor = previewPortrait.getString("titleForegroundColor")
                previewPortraitTitleLineBreakMode = previewPortrait.getAFLineBreakMode("titleLineBreakMode")
                previewPortraitTitleScaleType = previewPortrait.getAFScaleType("titleScaleType")
            }
            // The landscape preview block is the third copy of the key list and fills only
            // Landscape preview fields.
            val previewLandscape = preview.getJSON("landscape")
            if (previewLandscape != null) {
                previewLandscapeAspectRatiosDefault = previewLandscape.getDouble("aspectRatios", "default")
                previewLandscapeAspectRatiosPhone = previewLandscape.getDouble("aspectRatios", "phone")
                previewLandscapeAspectRatiosTab7 = previewLandscape.getDouble("aspectRatios", "tab7")
                previewLandscapeAspectRatiosTab10 = previewLandscape.getDouble("aspectRatios", "tab10")
                previewLandscapeBackgroundColor = previewLandscape.getString("backgroundColor")
                previewLandscapeBackgroundImage = previewLandscape.getString("backgroundImage")
                previewLandscapeBackgroundImageScaleType = previewLandscape.getAFScaleType("backgroundImageScaleType")
                previewLandscapeColSpansDefault = previewLandscape.getInteger("colSpans", "default")
                previewLandscapeColSpansPhone = previewLandscape.getInteger("colSpans", "phone")
                previewLandscapeColSpansTab7 = previewLandscape.getInteger("colSpans", "tab7")
                previewLandscapeColSpansTab10 = previewLandscape.getInteger("colSpans", "tab10")
                previewLandscapeFont = previewLandscape.getString("font")
                previewLandscapeFontSizesDefault = previewLandscape.getInteger("fontSizes", "default")
                previewLandscapeFontSizesPhone = previewLandscape.getInteger("fontSizes", "phone")
                previewLandscapeFontSizesTab7 = previewLandscape.getInteger("fontSizes", "tab7")
                previewLandscapeFontSizesTab10 = previewLandscape.getInteger("fontSizes", "tab10")
                previewLandscapeForegroundColor = previewLandscape.getString("foregroundColor")
                previewLandscapeHideTitle = previewLandscape.getBoolean("hideTitle")
                // The Landscape preview layout, like the Portrait one, has no reset link to its
                // names in merge.
                previewLandscapeLayout = previewLandscape.getAFPreviewLayout("layout")
                previewLandscapeLayoutNameDefault = previewLandscape.getString("layoutName", "default")
                previewLandscapeLayoutNamePhone = previewLandscape.getString("layoutName", "phone")
                previewLandscapeLayoutNameTab7 = previewLandscape.getString("layoutName", "tab7")
                previewLandscapeLayoutNameTab10 = previewLandscape.getString("layoutName", "tab10")
                previewLandscapeLineBreakMode = previewLandscape.getAFLineBreakMode("lineBreakMode")
                previewLandscapeScaleType = previewLandscape.getAFScaleType("scaleType")
                previewLandscapeSubtitleBackgroundColor = previewLandscape.getString("subtitleBackgroundColor")
                previewLandscapeSubtitleFont = previewLandscape.getString("subtitleFont")
                previewLandscapeSubtitleFontSizesDefault = previewLandscape.getInteger("subtitleFontSizes", "default")
                previewLandscapeSubtitleFontSizesPhone = previewLandscape.getInteger("subtitleFontSizes", "phone")
                previewLandscapeSubtitleFontSizesTab7 = previewLandscape.getInteger("subtitleFontSizes", "tab7")
                previewLandscapeSubtitleFontSizesTab10 = previewLandscape.getInteger("subtitleFontSizes", "tab10")
                previewLandscapeSubtitleForegroundColor = previewLandscape.getString("subtitleForegroundColor")
                previewLandscapeSubtitleLineBreakMode = previewLandscape.getAFLineBreakMode("subtitleLineBreakMode")
                previewLandscapeSubtitleScaleType = previewLandscape.getAFScaleType("subtitleScaleType")
                previewLandscapeTitleBackgroundColor = previewLandscape.getString("titleBackgroundColor")
                previewLandscapeTitleFont = previewLandscape.getString("titleFont")
                previewLandscapeTitleFontSizesDefault = previewLandscape.getInteger("titleFontSizes", "default")
                previewLandscapeTitleFontSizesPhone = previewLandscape.getInteger("titleFontSizes", "phone")
                previewLandscapeTitleFontSizesTab7 = previewLandscape.getInteger("titleFontSizes", "tab7")
                previewLandscapeTitleFontSizesTab10 = previewLandscape.getInteger("titleFontSizes", "tab10")
                previewLandscapeTitleForegroundColor = previewLandscape.getString("titleForegroundColor")
                previewLandscapeTitleLineBreakMode = previewLandscape.getAFLineBreakMode("titleLineBreakMode")
                // titleScaleType is the last preview key read; nothing else in the document is
                // parsed after the preview section.
                previewLandscapeTitleScaleType = previewLandscape.getAFScaleType("titleScaleType")
            }
        }
    }

    // Content
    private var contentDefaultAlign: String? = null
    /**
     * Like every getter in this class, getContentAlign does no selection itself. It passes the
     * Default, Portrait and Landscape values in that order, plus forLandscape, to
     * SystemHelper.bestMatch and returns the answer unchanged. Swapping the argument order would
     * change which value bestMatch treats as which group.
     */
    fun getContentAlign(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultAlign, contentPortraitAlign, contentLandscapeAlign, forLandscape)
    }
    /**
     * Each of these property triples is declared as Default field, then getter, then Portrait and
     * Landscape fields. They are still ordinary private properties, and their position only sets
     * the order in which their null initializers run.
     */
    private var contentPortraitAlign: String? = null
    private var contentLandscapeAlign: String? = null

    private var contentDefaultAspectRatiosDefault: Double? = null
    /**
     * The content aspect ratio getters return Double? per device. The three Default-device fields
     * are filled from aspectRatios with device key default.
     */
    fun getContentAspectRatiosDefault(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(contentDefaultAspectRatiosDefault, contentPortraitAspectRatiosDefault, contentLandscapeAspectRatiosDefault, forLandscape)
    }
    private var contentPortraitAspectRatiosDefault: Double? = null
    private var contentLandscapeAspectRatiosDefault: Double? = null

    private var contentDefaultAspectRatiosPhone: Double? = null
    /**
     * getContentAspectRatiosPhone combines the three Phone-device aspect ratios read from the
     * phone entry of each content group.
     */
    fun getContentAspectRatiosPhone(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(contentDefaultAspectRatiosPhone, contentPortraitAspectRatiosPhone, contentLandscapeAspectRatiosPhone, forLandscape)
    }
    private var contentPortraitAspectRatiosPhone: Double? = null
    private var contentLandscapeAspectRatiosPhone: Double? = null

    private var contentDefaultAspectRatiosTab7: Double? = null
    /**
     * The Tab7 aspect ratio getter follows the same pattern, with fields read from the tab7 entry.
     */
    fun getContentAspectRatiosTab7(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(contentDefaultAspectRatiosTab7, contentPortraitAspectRatiosTab7, contentLandscapeAspectRatiosTab7, forLandscape)
    }
    private var contentPortraitAspectRatiosTab7: Double? = null
    private var contentLandscapeAspectRatiosTab7: Double? = null

    private var contentDefaultAspectRatiosTab10: Double? = null
    /**
     * The Tab10 aspect ratio getter uses the tab10 entries of the three content groups.
     */
    fun getContentAspectRatiosTab10(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(contentDefaultAspectRatiosTab10, contentPortraitAspectRatiosTab10, contentLandscapeAspectRatiosTab10, forLandscape)
    }
    private var contentPortraitAspectRatiosTab10: Double? = null
    private var contentLandscapeAspectRatiosTab10: Double? = null

    private var contentDefaultColSpansDefault: Int? = null
    /**
     * The content colSpans getters are separate from the getPreviewColSpans getters and read only
     * content fields.
     */
    fun getContentColSpansDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultColSpansDefault, contentPortraitColSpansDefault, contentLandscapeColSpansDefault, forLandscape)
    }
    private var contentPortraitColSpansDefault: Int? = null
    private var contentLandscapeColSpansDefault: Int? = null

    private var contentDefaultColSpansPhone: Int? = null
    /**
     * getContentColSpansPhone hands the three Phone colSpans values to bestMatch.
     */
    fun getContentColSpansPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultColSpansPhone, contentPortraitColSpansPhone, contentLandscapeColSpansPhone, forLandscape)
    }
    private var contentPortraitColSpansPhone: Int? = null
    private var contentLandscapeColSpansPhone: Int? = null

    private var contentDefaultColSpansTab7: Int? = null
    fun getContentColSpansTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultColSpansTab7, contentPortraitColSpansTab7, contentLandscapeColSpansTab7, forLandscape)
    }
    private var contentPortraitColSpansTab7: Int? = null
    private var contentLandscapeColSpansTab7: Int? = null

    private var contentDefaultColSpansTab10: Int? = null
    fun getContentColSpansTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultColSpansTab10, contentPortraitColSpansTab10, contentLandscapeColSpansTab10, forLandscape)
    }
    private var contentPortraitColSpansTab10: Int? = null
    private var contentLandscapeColSpansTab10: Int? = null

    private var contentDefaultFilter: String? = null
    /**
     * getContentFilter returns the raw filter text of the chosen group; the filter is applied
     * elsewhere, if at all.
     */
    fun getContentFilter(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultFilter, contentPortraitFilter, contentLandscapeFilter, forLandscape)
    }
    private var contentPortraitFilter: String? = null
    private var contentLandscapeFilter: String? = null

    private var contentDefaultForegroundColor: String? = null
    /**
     * getContentForegroundColor reads the content foregroundColor key, not the navbar or tabbar
     * foreground colours, which have getters of their own.
     */
    fun getContentForegroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultForegroundColor, contentPortraitForegroundColor, contentLandscapeForegroundColor, forLandscape)
    }
    private var contentPortraitForegroundColor: String? = null
    private var contentLandscapeForegroundColor: String? = null

    private var contentDefaultGapSizesDefault: Int? = null
    /**
     * The gap size getters return Int? per device, from the gapSizes entries of each content
     * group.
     */
    fun getContentGapSizesDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultGapSizesDefault, contentPortraitGapSizesDefault, contentLandscapeGapSizesDefault, forLandscape)
    }
    private var contentPortraitGapSizesDefault: Int? = null
    private var contentLandscapeGapSizesDefault: Int? = null

    private var contentDefaultGapSizesPhone: Int? = null
    fun getContentGapSizesPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultGapSizesPhone, contentPortraitGapSizesPhone, contentLandscapeGapSizesPhone, forLandscape)
    }
    private var contentPortraitGapSizesPhone: Int? = null
    private var contentLandscapeGapSizesPhone: Int? = null

    private var contentDefaultGapSizesTab7: Int? = null
    fun getContentGapSizesTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultGapSizesTab7, contentPortraitGapSizesTab7, contentLandscapeGapSizesTab7, forLandscape)
    }
    private var contentPortraitGapSizesTab7: Int? = null
    private var contentLandscapeGapSizesTab7: Int? = null

    private var contentDefaultGapSizesTab10: Int? = null
    fun getContentGapSizesTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(contentDefaultGapSizesTab10, contentPortraitGapSizesTab10, contentLandscapeGapSizesTab10, forLandscape)
    }
    private var contentPortraitGapSizesTab10: Int? = null
    private var contentLandscapeGapSizesTab10: Int? = null

    private var contentDefaultGradient: String? = null
    /**
     * getContentGradient returns the gradient text unparsed.
     */
    fun getContentGradient(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultGradient, contentPortraitGradient, contentLandscapeGradient, forLandscape)
    }
    private var contentPortraitGradient: String? = null
    private var contentLandscapeGradient: String? = null

    private var contentDefaultLineBreakMode: String? = null
    /**
     * This getter returns String?, because the content line break mode is stored as text, unlike
     * getPreviewLineBreakMode, which returns LineBreakMode?.
     */
    fun getContentLineBreakMode(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultLineBreakMode, contentPortraitLineBreakMode, contentLandscapeLineBreakMode, forLandscape)
    }
    private var contentPortraitLineBreakMode: String? = null
    private var contentLandscapeLineBreakMode: String? = null

    private var contentDefaultOverlayColor: String? = null
    /**
     * getContentOverlayColor and getContentOverlayGradient return separate raw strings; this class
     * does not combine them.
     */
    fun getContentOverlayColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultOverlayColor, contentPortraitOverlayColor, contentLandscapeOverlayColor, forLandscape)
    }
    private var contentPortraitOverlayColor: String? = null
    private var contentLandscapeOverlayColor: String? = null

    private var contentDefaultOverlayGradient: String? = null
    fun getContentOverlayGradient(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultOverlayGradient, contentPortraitOverlayGradient, contentLandscapeOverlayGradient, forLandscape)
    }
    private var contentPortraitOverlayGradient: String? = null
    private var contentLandscapeOverlayGradient: String? = null

    private var contentDefaultRoundnessDefault: String? = null
    /**
     * The roundness getters return String? per device, since roundness is stored as text.
     */
    fun getContentRoundnessDefault(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultRoundnessDefault, contentPortraitRoundnessDefault, contentLandscapeRoundnessDefault, forLandscape)
    }
    private var contentPortraitRoundnessDefault: String? = null
    private var contentLandscapeRoundnessDefault: String? = null

    private var contentDefaultRoundnessPhone: String? = null
    fun getContentRoundnessPhone(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultRoundnessPhone, contentPortraitRoundnessPhone, contentLandscapeRoundnessPhone, forLandscape)
    }
    private var contentPortraitRoundnessPhone: String? = null
    private var contentLandscapeRoundnessPhone: String? = null

    private var contentDefaultRoundnessTab7: String? = null
    fun getContentRoundnessTab7(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultRoundnessTab7, contentPortraitRoundnessTab7, contentLandscapeRoundnessTab7, forLandscape)
    }
    private var contentPortraitRoundnessTab7: String? = null
    private var contentLandscapeRoundnessTab7: String? = null

    private var contentDefaultRoundnessTab10: String? = null
    fun getContentRoundnessTab10(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultRoundnessTab10, contentPortraitRoundnessTab10, contentLandscapeRoundnessTab10, forLandscape)
    }
    private var contentPortraitRoundnessTab10: String? = null
    private var contentLandscapeRoundnessTab10: String? = null

    /**
     * The getters from here on write this. before each field. They behave exactly like the
     * unqualified calls above, because no parameter or local shadows these names.
     */
    fun getContentBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultBackgroundColor, this.contentPortraitBackgroundColor, this.contentLandscapeBackgroundColor, forLandscape)
    }

    fun getContentBackgroundImage(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultBackgroundImage, this.contentPortraitBackgroundImage, this.contentLandscapeBackgroundImage, forLandscape)
    }

    /**
     * getContentColumnsDefault reads the public Default and Portrait columns fields and the
     * Landscape one with the private setter. Outside writes to the first two therefore reach this
     * getter directly.
     */
    fun getContentColumnsDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(this.contentDefaultColumnsDefault, this.contentPortraitColumnsDefault, this.contentLandscapeColumnsDefault, forLandscape)
    }

    /**
     * The Phone columns getter reads only private fields, which change only through parsing and
     * merge.
     */
    fun getContentColumnsPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(this.contentDefaultColumnsPhone, this.contentPortraitColumnsPhone, this.contentLandscapeColumnsPhone, forLandscape)
    }

    fun getContentColumnsTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(this.contentDefaultColumnsTab7, this.contentPortraitColumnsTab7, this.contentLandscapeColumnsTab7, forLandscape)
    }

    fun getContentColumnsTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(this.contentDefaultColumnsTab10, this.contentPortraitColumnsTab10, this.contentLandscapeColumnsTab10, forLandscape)
    }

    /**
     * setLayout writes the first of the three values passed here. The Portrait and Landscape
     * layout names still go to bestMatch unchanged.
     */
    fun getContentLayoutNameDefault(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultLayoutNameDefault, this.contentPortraitLayoutNameDefault, this.contentLandscapeLayoutNameDefault, forLandscape)
    }

    fun getContentLayoutNamePhone(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultLayoutNamePhone, this.contentPortraitLayoutNamePhone, this.contentLandscapeLayoutNamePhone, forLandscape)
    }

    fun getContentLayoutNameTab7(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultLayoutNameTab7, this.contentPortraitLayoutNameTab7, this.contentLandscapeLayoutNameTab7, forLandscape)
    }

    fun getContentLayoutNameTab10(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultLayoutNameTab10, this.contentPortraitLayoutNameTab10, this.contentLandscapeLayoutNameTab10, forLandscape)
    }

    /**
     * The loading spinner colour has no device variant, so a single getter covers it.
     */
    fun getContentLoadingSpinnerColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultLoadingSpinnerColor, this.contentPortraitLoadingSpinnerColor, this.contentLandscapeLoadingSpinnerColor, forLandscape)
    }

    /**
     * The margin getters return Double?. There is one getter per side and device, so sixteen
     * margin getters, each with three candidate fields.
     */
    fun getContentMarginBottomDefault(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginBottomDefault, this.contentPortraitMarginBottomDefault, this.contentLandscapeMarginBottomDefault, forLandscape)
    }

    fun getContentMarginBottomPhone(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginBottomPhone, this.contentPortraitMarginBottomPhone, this.contentLandscapeMarginBottomPhone, forLandscape)
    }

    fun getContentMarginBottomTab7(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginBottomTab7, this.contentPortraitMarginBottomTab7, this.contentLandscapeMarginBottomTab7, forLandscape)
    }

    fun getContentMarginBottomTab10(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginBottomTab10, this.contentPortraitMarginBottomTab10, this.contentLandscapeMarginBottomTab10, forLandscape)
    }

    /**
     * getContentMarginLeftDefault combines the Default-device left margins of the three groups.
     */
    fun getContentMarginLeftDefault(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginLeftDefault, this.contentPortraitMarginLeftDefault, this.contentLandscapeMarginLeftDefault, forLandscape)
    }

    fun getContentMarginLeftPhone(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginLeftPhone, this.contentPortraitMarginLeftPhone, this.contentLandscapeMarginLeftPhone, forLandscape)
    }

    fun getContentMarginLeftTab7(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginLeftTab7, this.contentPortraitMarginLeftTab7, this.contentLandscapeMarginLeftTab7, forLandscape)
    }

    fun getContentMarginLeftTab10(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginLeftTab10, this.contentPortraitMarginLeftTab10, this.contentLandscapeMarginLeftTab10, forLandscape)
    }

    /**
     * The right-margin getters follow the same four-device pattern as bottom and left.
     */
    fun getContentMarginRightDefault(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginRightDefault, this.contentPortraitMarginRightDefault, this.contentLandscapeMarginRightDefault, forLandscape)
    }

    fun getContentMarginRightPhone(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginRightPhone, this.contentPortraitMarginRightPhone, this.contentLandscapeMarginRightPhone, forLandscape)
    }

    fun getContentMarginRightTab7(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginRightTab7, this.contentPortraitMarginRightTab7, this.contentLandscapeMarginRightTab7, forLandscape)
    }

    fun getContentMarginRightTab10(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginRightTab10, this.contentPortraitMarginRightTab10, this.contentLandscapeMarginRightTab10, forLandscape)
    }

    /**
     * The top-margin getters complete the margin set. As with the others, bestMatch alone decides
     * which group's value is returned.
     */
    fun getContentMarginTopDefault(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginTopDefault, this.contentPortraitMarginTopDefault, this.contentLandscapeMarginTopDefault, forLandscape)
    }

    fun getContentMarginTopPhone(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginTopPhone, this.contentPortraitMarginTopPhone, this.contentLandscapeMarginTopPhone, forLandscape)
    }

    fun getContentMarginTopTab7(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginTopTab7, this.contentPortraitMarginTopTab7, this.contentLandscapeMarginTopTab7, forLandscape)
    }

    fun getContentMarginTopTab10(forLandscape: Boolean): Double? {
        return SystemHelper.bestMatch(this.contentDefaultMarginTopTab10, this.contentPortraitMarginTopTab10, this.contentLandscapeMarginTopTab10, forLandscape)
    }

    /**
     * The menu width getters return text per device, which callers must interpret.
     */
    fun getContentMenuWidthDefault(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultMenuWidthDefault, this.contentPortraitMenuWidthDefault, this.contentLandscapeMenuWidthDefault, forLandscape)
    }

    fun getContentMenuWidthPhone(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultMenuWidthPhone, this.contentPortraitMenuWidthPhone, this.contentLandscapeMenuWidthPhone, forLandscape)
    }

    fun getContentMenuWidthTab7(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultMenuWidthTab7, this.contentPortraitMenuWidthTab7, this.contentLandscapeMenuWidthTab7, forLandscape)
    }

    fun getContentMenuWidthTab10(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultMenuWidthTab10, this.contentPortraitMenuWidthTab10, this.contentLandscapeMenuWidthTab10, forLandscape)
    }

    /**
     * This returns the per-orientation statusbar background colour, not the global statusbarColor
     * field.
     */
    fun getContentStatusbarBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultStatusbarBackgroundColor, this.contentPortraitStatusbarBackgroundColor, this.contentLandscapeStatusbarBackgroundColor, forLandscape)
    }

    /**
     * The navbar colour and image getters return single strings, with no device argument.
     */
    fun getContentNavbarBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarBackgroundColor, this.contentPortraitNavbarBackgroundColor, this.contentLandscapeNavbarBackgroundColor, forLandscape)
    }

    fun getContentNavbarBackgroundImage(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarBackgroundImage, this.contentPortraitNavbarBackgroundImage, this.contentLandscapeNavbarBackgroundImage, forLandscape)
    }

    /**
     * The navbar background image scale type comes back as a ScaleType? enum value, already parsed
     * at construction.
     */
    fun getContentNavbarBackgroundImageScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarBackgroundImageScaleType, this.contentPortraitNavbarBackgroundImageScaleType, this.contentLandscapeNavbarBackgroundImageScaleType, forLandscape)
    }

    /**
     * getContentNavbarDisabled returns Boolean?, so a null result must be handled apart from
     * false.
     */
    fun getContentNavbarDisabled(forLandscape: Boolean): Boolean? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarDisabled, this.contentPortraitNavbarDisabled, this.contentLandscapeNavbarDisabled, forLandscape)
    }

    fun getContentNavbarFont(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarFont, this.contentPortraitNavbarFont, this.contentLandscapeNavbarFont, forLandscape)
    }

    /**
     * The navbar font size getters return Int? per device.
     */
    fun getContentNavbarFontSizesDefault(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarFontSizesDefault, this.contentPortraitNavbarFontSizesDefault, this.contentLandscapeNavbarFontSizesDefault, forLandscape)
    }

    fun getContentNavbarFontSizesPhone(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarFontSizesPhone, this.contentPortraitNavbarFontSizesPhone, this.contentLandscapeNavbarFontSizesPhone, forLandscape)
    }

    fun getContentNavbarFontSizesTab7(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarFontSizesTab7, this.contentPortraitNavbarFontSizesTab7, this.contentLandscapeNavbarFontSizesTab7, forLandscape)
    }

    fun getContentNavbarFontSizesTab10(forLandscape: Boolean): Int? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarFontSizesTab10, this.contentPortraitNavbarFontSizesTab10, this.contentLandscapeNavbarFontSizesTab10, forLandscape)
    }

    fun getContentNavbarForegroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarForegroundColor, this.contentPortraitNavbarForegroundColor, this.contentLandscapeNavbarForegroundColor, forLandscape)
    }

    /**
     * The navbar height getters return strings per device.
     */
    fun getContentNavbarHeightsDefault(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarHeightsDefault, this.contentPortraitNavbarHeightsDefault, this.contentLandscapeNavbarHeightsDefault, forLandscape)
    }

    fun getContentNavbarHeightsPhone(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarHeightsPhone, this.contentPortraitNavbarHeightsPhone, this.contentLandscapeNavbarHeightsPhone, forLandscape)
    }

    fun getContentNavbarHeightsTab7(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarHeightsTab7, this.contentPortraitNavbarHeightsTab7, this.contentLandscapeNavbarHeightsTab7, forLandscape)
    }

    fun getContentNavbarHeightsTab10(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarHeightsTab10, this.contentPortraitNavbarHeightsTab10, this.contentLandscapeNavbarHeightsTab10, forLandscape)
    }

    fun getContentNavbarImage(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarImage, this.contentPortraitNavbarImage, this.contentLandscapeNavbarImage, forLandscape)
    }

    /**
     * getContentNavbarPreferText returns the Boolean? from key navbarPreferText.
     */
    fun getContentNavbarPreferText(forLandscape: Boolean): Boolean? {
        return SystemHelper.bestMatch(this.contentDefaultNavbarPreferText, this.contentPortraitNavbarPreferText, this.contentLandscapeNavbarPreferText, forLandscape)
    }

    /**
     * The splash screen image getter returns the raw image string of the chosen group.
     */
    fun getContentSplashScreenImage(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultSplashScreenImage, this.contentPortraitSplashScreenImage, this.contentLandscapeSplashScreenImage, forLandscape)
    }

    /**
     * The tabbar background colour and the two tabbar images each have a getter, with no device
     * split.
     */
    fun getContentTabbarBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundColor, this.contentPortraitTabbarBackgroundColor, this.contentLandscapeTabbarBackgroundColor, forLandscape)
    }

    /**
     * The active and inactive tabbar images each pair with a ScaleType getter right after them.
     */
    fun getContentTabbarBackgroundImageActive(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundImageActive, this.contentPortraitTabbarBackgroundImageActive, this.contentLandscapeTabbarBackgroundImageActive, forLandscape)
    }

    /**
     * The active tabbar image scale type is returned as ScaleType?.
     */
    fun getContentTabbarBackgroundImageActiveScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundImageActiveScaleType, this.contentPortraitTabbarBackgroundImageActiveScaleType, this.contentLandscapeTabbarBackgroundImageActiveScaleType, forLandscape)
    }

    fun getContentTabbarBackgroundImageInactive(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundImageInactive, this.contentPortraitTabbarBackgroundImageInactive, this.contentLandscapeTabbarBackgroundImageInactive, forLandscape)
    }

    /**
     * The inactive tabbar image scale type is returned as ScaleType?.
     */
    fun getContentTabbarBackgroundImageInactiveScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundImageInactiveScaleType, this.contentPortraitTabbarBackgroundImageInactiveScaleType, this.contentLandscapeTabbarBackgroundImageInactiveScaleType, forLandscape)
    }

    fun getContentTabbarForegroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultTabbarForegroundColor, this.contentPortraitTabbarForegroundColor, this.contentLandscapeTabbarForegroundColor, forLandscape)
    }

    /**
     * Only the Default-device tabbar height getter sits here. Its Phone, Tab7 and Tab10 siblings
     * come after the navbar elevation getters.
     */
    fun getContentTabbarHeightsDefault(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(this.contentDefaultTabbarHeightsDefault, this.contentPortraitTabbarHeightsDefault, this.contentLandscapeTabbarHeightsDefault, forLandscape)
    }

    /**
     * The explicit type argument on bestMatch here changes nothing at run time. It matches what
     * inference would pick from the three ScaleType? arguments.
     */
    fun getContentScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch<ScaleType?>(contentDefaultScaleType, contentPortraitScaleType, contentLandscapeScaleType, forLandscape)
    }

    /**
     * getContentFullScreen returns the Boolean? fullScreen value chosen by bestMatch.
     */
    fun getContentFullScreen(forLandscape: Boolean): Boolean? {
        return SystemHelper.bestMatch(contentDefaultFullScreen, contentPortraitFullScreen, contentLandscapeFullScreen, forLandscape)
    }

    /**
     * The navbar layout getters return strings per device.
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
     * The navbar elevation getters return Int? per device.
     */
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
     * The Phone, Tab7 and Tab10 tabbar height getters live here, apart from the Default one.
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

    /**
     * getContentTabbarHighlightColor returns the highlight colour text of the chosen group.
     */
    fun getContentTabbarHighlightColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(contentDefaultTabbarHighlightColor, contentPortraitTabbarHighlightColor, contentLandscapeTabbarHighlightColor, forLandscape)
    }

    /**
     * getContentTabbarLocation returns the TabbarLocation enum parsed at construction.
     */
    fun getContentTabbarLocation(forLandscape: Boolean): TabbarLocation? {
        return SystemHelper.bestMatch(contentDefaultTabbarLocation, contentPortraitTabbarLocation, contentLandscapeTabbarLocation, forLandscape)
    }

    /**
     * The preview getters follow the same pattern as the content ones. They read only the private
     * preview fields, which have no other accessors.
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

    /**
     * The preview background colour and image getters return raw strings.
     */
    fun getPreviewBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultBackgroundColor, previewPortraitBackgroundColor, previewLandscapeBackgroundColor, forLandscape)
    }

    fun getPreviewBackgroundImage(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultBackgroundImage, previewPortraitBackgroundImage, previewLandscapeBackgroundImage, forLandscape)
    }

    /**
     * getPreviewBackgroundImageScaleType returns the ScaleType parsed from key
     * backgroundImageScaleType.
     */
    fun getPreviewBackgroundImageScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(previewDefaultBackgroundImageScaleType, previewPortraitBackgroundImageScaleType, previewLandscapeBackgroundImageScaleType, forLandscape)
    }

    /**
     * The preview colSpans getters return Int? per device, independent of the content colSpans.
     */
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

    /**
     * getPreviewFont returns the general preview font. The title and subtitle fonts have their own
     * getters.
     */
    fun getPreviewFont(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultFont, previewPortraitFont, previewLandscapeFont, forLandscape)
    }

    /**
     * The preview font size getters return Int? per device.
     */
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
     * getPreviewHideTitle returns Boolean?, from the hideTitle key of each preview group.
     */
    fun getPreviewHideTitle(forLandscape: Boolean): Boolean? {
        return SystemHelper.bestMatch(previewDefaultHideTitle, previewPortraitHideTitle, previewLandscapeHideTitle, forLandscape)
    }

    /**
     * getPreviewLayout returns the PreviewLayout enum. After a merge with a new Default layout,
     * the Default layout names may have been cleared.
     */
    fun getPreviewLayout(forLandscape: Boolean): PreviewLayout? {
        return SystemHelper.bestMatch(previewDefaultLayout, previewPortraitLayout, previewLandscapeLayout, forLandscape)
    }

    /**
     * The preview layout name getters return strings per device, subject to the Default-name reset
     * in merge.
     */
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

    /**
     * getPreviewLineBreakMode returns LineBreakMode?, unlike the content getter, which returns a
     * string.
     */
    fun getPreviewLineBreakMode(forLandscape: Boolean): LineBreakMode? {
        return SystemHelper.bestMatch(previewDefaultLineBreakMode, previewPortraitLineBreakMode, previewLandscapeLineBreakMode, forLandscape)
    }

    /**
     * getPreviewScaleType returns the general preview ScaleType.
     */
    fun getPreviewScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(previewDefaultScaleType, previewPortraitScaleType, previewLandscapeScaleType, forLandscape)
    }

    @Deprecated("")
    fun getPreviewSubtitleBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultSubtitleBackgroundColor, previewPortraitSubtitleBackgroundColor, previewLandscapeSubtitleBackgroundColor, forLandscape)
    }

    @Deprecated("")
    fun getPreviewSubtitleFont(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultSubtitleFont, previewPortraitSubtitleFont, previewLandscapeSubtitleFont, forLandscape)
    }

    /**
     * The deprecated subtitle font size getters still return Int? per device from the
     * subtitleFontSizes entries.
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

    /**
     * The deprecated subtitle line break getter returns the LineBreakMode parsed from
     * subtitleLineBreakMode.
     */
    @Deprecated("")
    fun getPreviewSubtitleLineBreakMode(forLandscape: Boolean): LineBreakMode? {
        return SystemHelper.bestMatch(previewDefaultSubtitleLineBreakMode, previewPortraitSubtitleLineBreakMode, previewLandscapeSubtitleLineBreakMode, forLandscape)
    }

    @Deprecated("")
    fun getPreviewSubtitleScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(previewDefaultSubtitleScaleType, previewPortraitSubtitleScaleType, previewLandscapeSubtitleScaleType, forLandscape)
    }

    /**
     * The title getters are not deprecated. They mirror the subtitle set and read fields filled
     * from keys prefixed with title.
     */
    fun getPreviewTitleBackgroundColor(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultTitleBackgroundColor, previewPortraitTitleBackgroundColor, previewLandscapeTitleBackgroundColor, forLandscape)
    }

    fun getPreviewTitleFont(forLandscape: Boolean): String? {
        return SystemHelper.bestMatch(previewDefaultTitleFont, previewPortraitTitleFont, previewLandscapeTitleFont, forLandscape)
    }

    /**
     * The title font size getters return Int? per device, from titleFontSizes.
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

    /**
     * getPreviewTitleLineBreakMode returns the LineBreakMode parsed from titleLineBreakMode.
     */
    fun getPreviewTitleLineBreakMode(forLandscape: Boolean): LineBreakMode? {
        return SystemHelper.bestMatch(previewDefaultTitleLineBreakMode, previewPortraitTitleLineBreakMode, previewLandscapeTitleLineBreakMode, forLandscape)
    }

    /**
     * getPreviewTitleScaleType is the last getter; the methods after it change or compare whole
     * styles rather than reading one property.
     */
    fun getPreviewTitleScaleType(forLandscape: Boolean): ScaleType? {
        return SystemHelper.bestMatch(previewDefaultTitleScaleType, previewPortraitTitleScaleType, previewLandscapeTitleScaleType, forLandscape)
    }

    // Copies each non-null value from another style into this one.
    fun merge(other: AFStyle) {
        // Each line touches one field of this and reads only other, so for most fields the order
        // of these lines has no effect. The exception is the preview Default layout block further
        // down, which must run before the Default layout names are copied. orig is left as it was.
        if(other.contentDefaultBackgroundColor != null) contentDefaultBackgroundColor = other.contentDefaultBackgroundColor
        if(other.contentPortraitBackgroundColor != null) contentPortraitBackgroundColor = other.contentPortraitBackgroundColor
        if(other.contentLandscapeBackgroundColor != null) contentLandscapeBackgroundColor = other.contentLandscapeBackgroundColor
        if(other.contentDefaultBackgroundImage != null) contentDefaultBackgroundImage = other.contentDefaultBackgroundImage
        if(other.contentPortraitBackgroundImage != null) contentPortraitBackgroundImage = other.contentPortraitBackgroundImage
        if(other.contentLandscapeBackgroundImage != null) contentLandscapeBackgroundImage = other.contentLandscapeBackgroundImage
        // merge copies columns for all three groups, including the Landscape field with the
        // private setter. That is allowed because merge runs inside the class.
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
        // Content layout names are copied plainly, with no link to any layout field, unlike the
        // preview Default layout names.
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
        // Margins copy the Double as is. A margin of 0.0 in other is a value, not null, so it
        // overwrites this style's margin; for example 12.0 becomes 0.0.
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
        // The per-orientation statusbar background colour is merged here. The global
        // statusbarColor is merged separately, near the end.
        if(other.contentDefaultStatusbarBackgroundColor != null) contentDefaultStatusbarBackgroundColor = other.contentDefaultStatusbarBackgroundColor
        if(other.contentPortraitStatusbarBackgroundColor != null) contentPortraitStatusbarBackgroundColor = other.contentPortraitStatusbarBackgroundColor
        if(other.contentLandscapeStatusbarBackgroundColor != null) contentLandscapeStatusbarBackgroundColor = other.contentLandscapeStatusbarBackgroundColor
        if(other.contentDefaultNavbarBackgroundColor != null) contentDefaultNavbarBackgroundColor = other.contentDefaultNavbarBackgroundColor
        if(other.contentPortraitNavbarBackgroundColor != null) contentPortraitNavbarBackgroundColor = other.contentPortraitNavbarBackgroundColor
        if(other.contentLandscapeNavbarBackgroundColor != null) contentLandscapeNavbarBackgroundColor = other.contentLandscapeNavbarBackgroundColor
        if(other.contentDefaultNavbarBackgroundImage != null) contentDefaultNavbarBackgroundImage = other.contentDefaultNavbarBackgroundImage
        if(other.contentPortraitNavbarBackgroundImage != null) contentPortraitNavbarBackgroundImage = other.contentPortraitNavbarBackgroundImage
        if(other.contentLandscapeNavbarBackgroundImage != null) contentLandscapeNavbarBackgroundImage = other.contentLandscapeNavbarBackgroundImage
        // Enum values such as scale types are copied by reference. Since enum constants are shared
        // singletons, both styles then hold the same constant.
        if(other.contentDefaultNavbarBackgroundImageScaleType != null) contentDefaultNavbarBackgroundImageScaleType = other.contentDefaultNavbarBackgroundImageScaleType
        if(other.contentPortraitNavbarBackgroundImageScaleType != null) contentPortraitNavbarBackgroundImageScaleType = other.contentPortraitNavbarBackgroundImageScaleType
        if(other.contentLandscapeNavbarBackgroundImageScaleType != null) contentLandscapeNavbarBackgroundImageScaleType = other.contentLandscapeNavbarBackgroundImageScaleType
        // For Boolean fields, a false in other is non-null and therefore wins. Merging a style
        // with navbarDisabled false into one with true leaves false.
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
        // Navbar heights are copied as text per device and group, so twelve fields change at most.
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
        // The general content scale type is merged next to the splash image and tabbar fields, in
        // the same order as equals and hashCode.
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
        // The tabbar location enum is copied per group like the other content fields.
        if(other.contentDefaultTabbarLocation != null) contentDefaultTabbarLocation = other.contentDefaultTabbarLocation
        if(other.contentPortraitTabbarLocation != null) contentPortraitTabbarLocation = other.contentPortraitTabbarLocation
        if(other.contentLandscapeTabbarLocation != null) contentLandscapeTabbarLocation = other.contentLandscapeTabbarLocation
        // Each device entry of orientation is copied on its own. Merging a style that sets only
        // contentOrientationPhone changes that field and leaves Default, Tab7 and Tab10 as they
        // were.
        if(other.contentOrientationDefault != null) contentOrientationDefault = other.contentOrientationDefault
        if(other.contentOrientationPhone != null) contentOrientationPhone = other.contentOrientationPhone
        if(other.contentOrientationTab7 != null) contentOrientationTab7 = other.contentOrientationTab7
        if(other.contentOrientationTab10 != null) contentOrientationTab10 = other.contentOrientationTab10
        // The preview fields follow the same per-property Default, Portrait and Landscape pattern
        // as content.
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
        // hideTitle is copied per group, so a false from other overrides a true here.
        if(other.previewDefaultHideTitle != null) previewDefaultHideTitle = other.previewDefaultHideTitle
        if(other.previewPortraitHideTitle != null) previewPortraitHideTitle = other.previewPortraitHideTitle
        if(other.previewLandscapeHideTitle != null) previewLandscapeHideTitle = other.previewLandscapeHideTitle
        // a new default layout resets the default layout names
        if(other.previewDefaultLayout != null) {
            // Worked case: this style has some Default layout and previewDefaultLayoutNamePhone
            // p1, and other has a different Default layout and no names. After this block the
            // phone name is null and the layout is other's. If other also had phone name p2, the
            // copy further down brings back p2, because it runs after this reset.
            previewDefaultLayoutNameDefault = null
            previewDefaultLayoutNamePhone = null
            previewDefaultLayoutNameTab7 = null
            previewDefaultLayoutNameTab10 = null
            // The layout is assigned last in the block, and nothing inside the block reads
            // previewDefaultLayout, so its place within the block does not matter. Moving the
            // whole block below the name copies, however, would wipe the names that other
            // supplies.
            previewDefaultLayout = other.previewDefaultLayout
        }
        // The Portrait and Landscape preview layouts are copied without clearing their names, so
        // names set earlier stay in place when only the layout changes.
        if(other.previewPortraitLayout != null) previewPortraitLayout = other.previewPortraitLayout
        if(other.previewLandscapeLayout != null) previewLandscapeLayout = other.previewLandscapeLayout
        // These copies run after the reset above, so names supplied by other survive even when
        // other brings a new Default layout. If other sets the layout and Tab7 name t only, this
        // style ends with Tab7 t and the other three Default names null.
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
        // The preview line break modes are enum values copied per group.
        if(other.previewDefaultLineBreakMode != null) previewDefaultLineBreakMode = other.previewDefaultLineBreakMode
        if(other.previewPortraitLineBreakMode != null) previewPortraitLineBreakMode = other.previewPortraitLineBreakMode
        if(other.previewLandscapeLineBreakMode != null) previewLandscapeLineBreakMode = other.previewLandscapeLineBreakMode
        if(other.previewDefaultScaleType != null) previewDefaultScaleType = other.previewDefaultScaleType
        if(other.previewPortraitScaleType != null) previewPortraitScaleType = other.previewPortraitScaleType
        if(other.previewLandscapeScaleType != null) previewLandscapeScaleType = other.previewLandscapeScaleType
        // The subtitle fields are merged even though their getters are deprecated, so merging
        // still carries subtitle values forward.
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
        // The title fields are merged one by one, in the same order as the other preview groups.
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
        // fullScreen, navbarLayout and navbarElevation come after the preview fields here,
        // matching the order in equals and hashCode. In merge their position makes no difference.
        if(other.contentDefaultFullScreen != null) contentDefaultFullScreen = other.contentDefaultFullScreen
        if(other.contentPortraitFullScreen != null) contentPortraitFullScreen = other.contentPortraitFullScreen
        if(other.contentLandscapeFullScreen != null) contentLandscapeFullScreen = other.contentLandscapeFullScreen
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
        // The global flags and strings are merged here even though the JSON constructor never
        // fills them. They reach this style only from another style that had them assigned from
        // outside.
        if(other.navbarShow != null) navbarShow = other.navbarShow
        if(other.navbarImportant != null) navbarImportant = other.navbarImportant
        if(other.navbarIcon != null) navbarIcon = other.navbarIcon
        if(other.tabbarShow != null) tabbarShow = other.tabbarShow
        if(other.tabbarImportant != null) tabbarImportant = other.tabbarImportant
        if(other.drawerShow != null) drawerShow = other.drawerShow
        if(other.drawerImportant != null) drawerImportant = other.drawerImportant
        if(other.slidemenuShow != null) slidemenuShow = other.slidemenuShow
        if(other.slidemenuImportant != null) slidemenuImportant = other.slidemenuImportant
        if(other.statusbarColor != null) statusbarColor = other.statusbarColor
        if(other.statusbarIcons != null) statusbarIcons = other.statusbarIcons
        // align through roundness are copied last. These are the properties whose fields sit
        // beside their getters in the Content part of the class.
        if(other.contentDefaultAlign != null) contentDefaultAlign = other.contentDefaultAlign
        if(other.contentPortraitAlign != null) contentPortraitAlign = other.contentPortraitAlign
        if(other.contentLandscapeAlign != null) contentLandscapeAlign = other.contentLandscapeAlign
        if(other.contentDefaultAspectRatiosDefault != null) contentDefaultAspectRatiosDefault = other.contentDefaultAspectRatiosDefault
        if(other.contentPortraitAspectRatiosDefault != null) contentPortraitAspectRatiosDefault = other.contentPortraitAspectRatiosDefault
        if(other.contentLandscapeAspectRatiosDefault != null) contentLandscapeAspectRatiosDefault = other.contentLandscapeAspectRatiosDefault
        if(other.contentDefaultAspectRatiosPhone != null) contentDefaultAspectRatiosPhone = other.contentDefaultAspectRatiosPhone
        if(other.contentPortraitAspectRatiosPhone != null) contentPortraitAspectRatiosPhone = other.contentPortraitAspectRatiosPhone
        if(other.contentLandscapeAspectRatiosPhone != null) contentLandscapeAspectRatiosPhone = other.contentLandscapeAspectRatiosPhone
        if(other.contentDefaultAspectRatiosTab7 != null) contentDefaultAspectRatiosTab7 = other.contentDefaultAspectRatiosTab7
        if(other.contentPortraitAspectRatiosTab7 != null) contentPortraitAspectRatiosTab7 = other.contentPortraitAspectRatiosTab7
        if(other.contentLandscapeAspectRatiosTab7 != null) contentLandscapeAspectRatiosTab7 = other.contentLandscapeAspectRatiosTab7
        if(other.contentDefaultAspectRatiosTab10 != null) contentDefaultAspectRatiosTab10 = other.contentDefaultAspectRatiosTab10
        if(other.contentPortraitAspectRatiosTab10 != null) contentPortraitAspectRatiosTab10 = other.contentPortraitAspectRatiosTab10
        if(other.contentLandscapeAspectRatiosTab10 != null) contentLandscapeAspectRatiosTab10 = other.contentLandscapeAspectRatiosTab10
        if(other.contentDefaultColSpansDefault != null) contentDefaultColSpansDefault = other.contentDefaultColSpansDefault
        if(other.contentPortraitColSpansDefault != null) contentPortraitColSpansDefault = other.contentPortraitColSpansDefault
        if(other.contentLandscapeColSpansDefault != null) contentLandscapeColSpansDefault = other.contentLandscapeColSpansDefault
        if(other.contentDefaultColSpansPhone != null) contentDefaultColSpansPhone = other.contentDefaultColSpansPhone
        if(other.contentPortraitColSpansPhone != null) contentPortraitColSpansPhone = other.contentPortraitColSpansPhone
        if(other.contentLandscapeColSpansPhone != null) contentLandscapeColSpansPhone = other.contentLandscapeColSpansPhone
        if(other.contentDefaultColSpansTab7 != null) contentDefaultColSpansTab7 = other.contentDefaultColSpansTab7
        if(other.contentPortraitColSpansTab7 != null) contentPortraitColSpansTab7 = other.contentPortraitColSpansTab7
        if(other.contentLandscapeColSpansTab7 != null) contentLandscapeColSpansTab7 = other.contentLandscapeColSpansTab7
        if(other.contentDefaultColSpansTab10 != null) contentDefaultColSpansTab10 = other.contentDefaultColSpansTab10
        if(other.contentPortraitColSpansTab10 != null) contentPortraitColSpansTab10 = other.contentPortraitColSpansTab10
        if(other.contentLandscapeColSpansTab10 != null) contentLandscapeColSpansTab10 = other.contentLandscapeColSpansTab10
        if(other.contentDefaultFilter != null) contentDefaultFilter = other.contentDefaultFilter
        if(other.contentPortraitFilter != null) contentPortraitFilter = other.contentPortraitFilter
        if(other.contentLandscapeFilter != null) contentLandscapeFilter = other.contentLandscapeFilter
        if(other.contentDefaultForegroundColor != null) contentDefaultForegroundColor = other.contentDefaultForegroundColor
        if(other.contentPortraitForegroundColor != null) contentPortraitForegroundColor = other.contentPortraitForegroundColor
        if(other.contentLandscapeForegroundColor != null) contentLandscapeForegroundColor = other.contentLandscapeForegroundColor
        if(other.contentDefaultGapSizesDefault != null) contentDefaultGapSizesDefault = other.contentDefaultGapSizesDefault
        if(other.contentPortraitGapSizesDefault != null) contentPortraitGapSizesDefault = other.contentPortraitGapSizesDefault
        if(other.contentLandscapeGapSizesDefault != null) contentLandscapeGapSizesDefault = other.contentLandscapeGapSizesDefault
        if(other.contentDefaultGapSizesPhone != null) contentDefaultGapSizesPhone = other.contentDefaultGapSizesPhone
        if(other.contentPortraitGapSizesPhone != null) contentPortraitGapSizesPhone = other.contentPortraitGapSizesPhone
        if(other.contentLandscapeGapSizesPhone != null) contentLandscapeGapSizesPhone = other.contentLandscapeGapSizesPhone
        if(other.contentDefaultGapSizesTab7 != null) contentDefaultGapSizesTab7 = other.contentDefaultGapSizesTab7
        if(other.contentPortraitGapSizesTab7 != null) contentPortraitGapSizesTab7 = other.contentPortraitGapSizesTab7
        if(other.contentLandscapeGapSizesTab7 != null) contentLandscapeGapSizesTab7 = other.contentLandscapeGapSizesTab7
        if(other.contentDefaultGapSizesTab10 != null) contentDefaultGapSizesTab10 = other.contentDefaultGapSizesTab10
        if(other.contentPortraitGapSizesTab10 != null) contentPortraitGapSizesTab10 = other.contentPortraitGapSizesTab10
        if(other.contentLandscapeGapSizesTab10 != null) contentLandscapeGapSizesTab10 = other.contentLandscapeGapSizesTab10
        if(other.contentDefaultGradient != null) contentDefaultGradient = other.contentDefaultGradient
        if(other.contentPortraitGradient != null) contentPortraitGradient = other.contentPortraitGradient
        if(other.contentLandscapeGradient != null) contentLandscapeGradient = other.contentLandscapeGradient
        if(other.contentDefaultLineBreakMode != null) contentDefaultLineBreakMode = other.contentDefaultLineBreakMode
        if(other.contentPortraitLineBreakMode != null) contentPortraitLineBreakMode = other.contentPortraitLineBreakMode
        if(other.contentLandscapeLineBreakMode != null) contentLandscapeLineBreakMode = other.contentLandscapeLineBreakMode
        if(other.contentDefaultOverlayColor != null) contentDefaultOverlayColor = other.contentDefaultOverlayColor
        if(other.contentPortraitOverlayColor != null) contentPortraitOverlayColor = other.contentPortraitOverlayColor
        if(other.contentLandscapeOverlayColor != null) contentLandscapeOverlayColor = other.contentLandscapeOverlayColor
        if(other.contentDefaultOverlayGradient != null) contentDefaultOverlayGradient = other.contentDefaultOverlayGradient
        if(other.contentPortraitOverlayGradient != null) contentPortraitOverlayGradient = other.contentPortraitOverlayGradient
        if(other.contentLandscapeOverlayGradient != null) contentLandscapeOverlayGradient = other.contentLandscapeOverlayGradient
        if(other.contentDefaultRoundnessDefault != null) contentDefaultRoundnessDefault = other.contentDefaultRoundnessDefault
        if(other.contentPortraitRoundnessDefault != null) contentPortraitRoundnessDefault = other.contentPortraitRoundnessDefault
        if(other.contentLandscapeRoundnessDefault != null) contentLandscapeRoundnessDefault = other.contentLandscapeRoundnessDefault
        if(other.contentDefaultRoundnessPhone != null) contentDefaultRoundnessPhone = other.contentDefaultRoundnessPhone
        if(other.contentPortraitRoundnessPhone != null) contentPortraitRoundnessPhone = other.contentPortraitRoundnessPhone
        if(other.contentLandscapeRoundnessPhone != null) contentLandscapeRoundnessPhone = other.contentLandscapeRoundnessPhone
        if(other.contentDefaultRoundnessTab7 != null) contentDefaultRoundnessTab7 = other.contentDefaultRoundnessTab7
        if(other.contentPortraitRoundnessTab7 != null) contentPortraitRoundnessTab7 = other.contentPortraitRoundnessTab7
        if(other.contentLandscapeRoundnessTab7 != null) contentLandscapeRoundnessTab7 = other.contentLandscapeRoundnessTab7
        // merge returns nothing and does not report whether any field changed. A caller that needs
        // to know can compare with equals before and after.
        if(other.contentDefaultRoundnessTab10 != null) contentDefaultRoundnessTab10 = other.contentDefaultRoundnessTab10
        if(other.contentPortraitRoundnessTab10 != null) contentPortraitRoundnessTab10 = other.contentPortraitRoundnessTab10
        if(other.contentLandscapeRoundnessTab10 != null) contentLandscapeRoundnessTab10 = other.contentLandscapeRoundnessTab10
    }

    /**
     * setLayout writes only the Default group's Default-device content layout name. The Portrait
     * and Landscape names, and the Phone, Tab7 and Tab10 entries, keep their values, so what
     * getContentLayoutNameDefault returns per orientation is still up to SystemHelper.bestMatch.
     */
    fun setLayout(layout: String) {
        // The parameter is a non-null String, so setLayout always leaves a value here. A later
        // merge with a non-null Default-device name in other replaces it again.
        this.contentDefaultLayoutNameDefault = layout
    }

    /**
     * equals compares the stored style fields of both objects pair by pair and returns false at
     * the first difference. orig is never consulted, so two styles built from different JSON
     * objects that yield the same values are equal.
     */
    override fun equals(other: Any?): Boolean {
        // Identity shortcut: a style equals itself without walking the field list.
        if (this === other) return true
        // The javaClass comparison also rejects null, because other?.javaClass is then null and
        // differs from this class.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail after the class check, and Kotlin smart-casts other to AFStyle for
        // the comparisons below.
        other as AFStyle

        // String fields compare by content through ==, which is null-safe: two nulls are equal,
        // while null and a value are not.
        if (contentDefaultBackgroundColor != other.contentDefaultBackgroundColor) return false
        if (contentPortraitBackgroundColor != other.contentPortraitBackgroundColor) return false
        if (contentLandscapeBackgroundColor != other.contentLandscapeBackgroundColor) return false
        if (contentDefaultBackgroundImage != other.contentDefaultBackgroundImage) return false
        if (contentPortraitBackgroundImage != other.contentPortraitBackgroundImage) return false
        if (contentLandscapeBackgroundImage != other.contentLandscapeBackgroundImage) return false
        if (contentDefaultColumnsDefault != other.contentDefaultColumnsDefault) return false
        if (contentPortraitColumnsDefault != other.contentPortraitColumnsDefault) return false
        if (contentLandscapeColumnsDefault != other.contentLandscapeColumnsDefault) return false
        if (contentDefaultColumnsPhone != other.contentDefaultColumnsPhone) return false
        if (contentPortraitColumnsPhone != other.contentPortraitColumnsPhone) return false
        if (contentLandscapeColumnsPhone != other.contentLandscapeColumnsPhone) return false
        if (contentDefaultColumnsTab7 != other.contentDefaultColumnsTab7) return false
        if (contentPortraitColumnsTab7 != other.contentPortraitColumnsTab7) return false
        if (contentLandscapeColumnsTab7 != other.contentLandscapeColumnsTab7) return false
        if (contentDefaultColumnsTab10 != other.contentDefaultColumnsTab10) return false
        if (contentPortraitColumnsTab10 != other.contentPortraitColumnsTab10) return false
        if (contentLandscapeColumnsTab10 != other.contentLandscapeColumnsTab10) return false
        if (contentDefaultLayoutNameDefault != other.contentDefaultLayoutNameDefault) return false
        if (contentPortraitLayoutNameDefault != other.contentPortraitLayoutNameDefault) return false
        if (contentLandscapeLayoutNameDefault != other.contentLandscapeLayoutNameDefault) return false
        if (contentDefaultLayoutNamePhone != other.contentDefaultLayoutNamePhone) return false
        if (contentPortraitLayoutNamePhone != other.contentPortraitLayoutNamePhone) return false
        if (contentLandscapeLayoutNamePhone != other.contentLandscapeLayoutNamePhone) return false
        if (contentDefaultLayoutNameTab7 != other.contentDefaultLayoutNameTab7) return false
        if (contentPortraitLayoutNameTab7 != other.contentPortraitLayoutNameTab7) return false
        if (contentLandscapeLayoutNameTab7 != other.contentLandscapeLayoutNameTab7) return false
        if (contentDefaultLayoutNameTab10 != other.contentDefaultLayoutNameTab10) return false
        if (contentPortraitLayoutNameTab10 != other.contentPortraitLayoutNameTab10) return false
        if (contentLandscapeLayoutNameTab10 != other.contentLandscapeLayoutNameTab10) return false
        if (contentDefaultLoadingSpinnerColor != other.contentDefaultLoadingSpinnerColor) return false
        if (contentPortraitLoadingSpinnerColor != other.contentPortraitLoadingSpinnerColor) return false
        if (contentLandscapeLoadingSpinnerColor != other.contentLandscapeLoadingSpinnerColor) return false
        // The margin fields are typed Double?, so Kotlin compares them under IEEE rules, where 0.0
        // and -0.0 count as equal. hashCode normalises margins to match this.
        if (contentDefaultMarginBottomDefault != other.contentDefaultMarginBottomDefault) return false
        if (contentPortraitMarginBottomDefault != other.contentPortraitMarginBottomDefault) return false
        if (contentLandscapeMarginBottomDefault != other.contentLandscapeMarginBottomDefault) return false
        if (contentDefaultMarginBottomPhone != other.contentDefaultMarginBottomPhone) return false
        if (contentPortraitMarginBottomPhone != other.contentPortraitMarginBottomPhone) return false
        if (contentLandscapeMarginBottomPhone != other.contentLandscapeMarginBottomPhone) return false
        if (contentDefaultMarginBottomTab7 != other.contentDefaultMarginBottomTab7) return false
        if (contentPortraitMarginBottomTab7 != other.contentPortraitMarginBottomTab7) return false
        if (contentLandscapeMarginBottomTab7 != other.contentLandscapeMarginBottomTab7) return false
        if (contentDefaultMarginBottomTab10 != other.contentDefaultMarginBottomTab10) return false
        if (contentPortraitMarginBottomTab10 != other.contentPortraitMarginBottomTab10) return false
        if (contentLandscapeMarginBottomTab10 != other.contentLandscapeMarginBottomTab10) return false
        if (contentDefaultMarginLeftDefault != other.contentDefaultMarginLeftDefault) return false
        if (contentPortraitMarginLeftDefault != other.contentPortraitMarginLeftDefault) return false
        if (contentLandscapeMarginLeftDefault != other.contentLandscapeMarginLeftDefault) return false
        if (contentDefaultMarginLeftPhone != other.contentDefaultMarginLeftPhone) return false
        if (contentPortraitMarginLeftPhone != other.contentPortraitMarginLeftPhone) return false
        if (contentLandscapeMarginLeftPhone != other.contentLandscapeMarginLeftPhone) return false
        if (contentDefaultMarginLeftTab7 != other.contentDefaultMarginLeftTab7) return false
        if (contentPortraitMarginLeftTab7 != other.contentPortraitMarginLeftTab7) return false
        if (contentLandscapeMarginLeftTab7 != other.contentLandscapeMarginLeftTab7) return false
        if (contentDefaultMarginLeftTab10 != other.contentDefaultMarginLeftTab10) return false
        if (contentPortraitMarginLeftTab10 != other.contentPortraitMarginLeftTab10) return false
        if (contentLandscapeMarginLeftTab10 != other.contentLandscapeMarginLeftTab10) return false
        if (contentDefaultMarginRightDefault != other.contentDefaultMarginRightDefault) return false
        if (contentPortraitMarginRightDefault != other.contentPortraitMarginRightDefault) return false
        if (contentLandscapeMarginRightDefault != other.contentLandscapeMarginRightDefault) return false
        if (contentDefaultMarginRightPhone != other.contentDefaultMarginRightPhone) return false
        if (contentPortraitMarginRightPhone != other.contentPortraitMarginRightPhone) return false
        if (contentLandscapeMarginRightPhone != other.contentLandscapeMarginRightPhone) return false
        if (contentDefaultMarginRightTab7 != other.contentDefaultMarginRightTab7) return false
        if (contentPortraitMarginRightTab7 != other.contentPortraitMarginRightTab7) return false
        if (contentLandscapeMarginRightTab7 != other.contentLandscapeMarginRightTab7) return false
        if (contentDefaultMarginRightTab10 != other.contentDefaultMarginRightTab10) return false
        if (contentPortraitMarginRightTab10 != other.contentPortraitMarginRightTab10) return false
        if (contentLandscapeMarginRightTab10 != other.contentLandscapeMarginRightTab10) return false
        if (contentDefaultMarginTopDefault != other.contentDefaultMarginTopDefault) return false
        if (contentPortraitMarginTopDefault != other.contentPortraitMarginTopDefault) return false
        if (contentLandscapeMarginTopDefault != other.contentLandscapeMarginTopDefault) return false
        if (contentDefaultMarginTopPhone != other.contentDefaultMarginTopPhone) return false
        if (contentPortraitMarginTopPhone != other.contentPortraitMarginTopPhone) return false
        if (contentLandscapeMarginTopPhone != other.contentLandscapeMarginTopPhone) return false
        if (contentDefaultMarginTopTab7 != other.contentDefaultMarginTopTab7) return false
        if (contentPortraitMarginTopTab7 != other.contentPortraitMarginTopTab7) return false
        if (contentLandscapeMarginTopTab7 != other.contentLandscapeMarginTopTab7) return false
        if (contentDefaultMarginTopTab10 != other.contentDefaultMarginTopTab10) return false
        if (contentPortraitMarginTopTab10 != other.contentPortraitMarginTopTab10) return false
        if (contentLandscapeMarginTopTab10 != other.contentLandscapeMarginTopTab10) return false
        if (contentDefaultMenuWidthDefault != other.contentDefaultMenuWidthDefault) return false
        if (contentPortraitMenuWidthDefault != other.contentPortraitMenuWidthDefault) return false
        if (contentLandscapeMenuWidthDefault != other.contentLandscapeMenuWidthDefault) return false
        if (contentDefaultMenuWidthPhone != other.contentDefaultMenuWidthPhone) return false
        if (contentPortraitMenuWidthPhone != other.contentPortraitMenuWidthPhone) return false
        if (contentLandscapeMenuWidthPhone != other.contentLandscapeMenuWidthPhone) return false
        if (contentDefaultMenuWidthTab7 != other.contentDefaultMenuWidthTab7) return false
        if (contentPortraitMenuWidthTab7 != other.contentPortraitMenuWidthTab7) return false
        if (contentLandscapeMenuWidthTab7 != other.contentLandscapeMenuWidthTab7) return false
        if (contentDefaultMenuWidthTab10 != other.contentDefaultMenuWidthTab10) return false
        if (contentPortraitMenuWidthTab10 != other.contentPortraitMenuWidthTab10) return false
        if (contentLandscapeMenuWidthTab10 != other.contentLandscapeMenuWidthTab10) return false
        if (contentDefaultStatusbarBackgroundColor != other.contentDefaultStatusbarBackgroundColor) return false
        if (contentPortraitStatusbarBackgroundColor != other.contentPortraitStatusbarBackgroundColor) return false
        if (contentLandscapeStatusbarBackgroundColor != other.contentLandscapeStatusbarBackgroundColor) return false
        if (contentDefaultNavbarBackgroundColor != other.contentDefaultNavbarBackgroundColor) return false
        if (contentPortraitNavbarBackgroundColor != other.contentPortraitNavbarBackgroundColor) return false
        if (contentLandscapeNavbarBackgroundColor != other.contentLandscapeNavbarBackgroundColor) return false
        if (contentDefaultNavbarBackgroundImage != other.contentDefaultNavbarBackgroundImage) return false
        if (contentPortraitNavbarBackgroundImage != other.contentPortraitNavbarBackgroundImage) return false
        if (contentLandscapeNavbarBackgroundImage != other.contentLandscapeNavbarBackgroundImage) return false
        // Enum fields such as scale types compare by identity, which for enum constants gives the
        // same result as comparing by value.
        if (contentDefaultNavbarBackgroundImageScaleType != other.contentDefaultNavbarBackgroundImageScaleType) return false
        if (contentPortraitNavbarBackgroundImageScaleType != other.contentPortraitNavbarBackgroundImageScaleType) return false
        if (contentLandscapeNavbarBackgroundImageScaleType != other.contentLandscapeNavbarBackgroundImageScaleType) return false
        if (contentDefaultNavbarDisabled != other.contentDefaultNavbarDisabled) return false
        if (contentPortraitNavbarDisabled != other.contentPortraitNavbarDisabled) return false
        if (contentLandscapeNavbarDisabled != other.contentLandscapeNavbarDisabled) return false
        if (contentDefaultNavbarFont != other.contentDefaultNavbarFont) return false
        if (contentPortraitNavbarFont != other.contentPortraitNavbarFont) return false
        if (contentLandscapeNavbarFont != other.contentLandscapeNavbarFont) return false
        if (contentDefaultNavbarFontSizesDefault != other.contentDefaultNavbarFontSizesDefault) return false
        if (contentPortraitNavbarFontSizesDefault != other.contentPortraitNavbarFontSizesDefault) return false
        if (contentLandscapeNavbarFontSizesDefault != other.contentLandscapeNavbarFontSizesDefault) return false
        if (contentDefaultNavbarFontSizesPhone != other.contentDefaultNavbarFontSizesPhone) return false
        if (contentPortraitNavbarFontSizesPhone != other.contentPortraitNavbarFontSizesPhone) return false
        if (contentLandscapeNavbarFontSizesPhone != other.contentLandscapeNavbarFontSizesPhone) return false
        if (contentDefaultNavbarFontSizesTab7 != other.contentDefaultNavbarFontSizesTab7) return false
        if (contentPortraitNavbarFontSizesTab7 != other.contentPortraitNavbarFontSizesTab7) return false
        if (contentLandscapeNavbarFontSizesTab7 != other.contentLandscapeNavbarFontSizesTab7) return false
        if (contentDefaultNavbarFontSizesTab10 != other.contentDefaultNavbarFontSizesTab10) return false
        if (contentPortraitNavbarFontSizesTab10 != other.contentPortraitNavbarFontSizesTab10) return false
        if (contentLandscapeNavbarFontSizesTab10 != other.contentLandscapeNavbarFontSizesTab10) return false
        if (contentDefaultNavbarForegroundColor != other.contentDefaultNavbarForegroundColor) return false
        if (contentPortraitNavbarForegroundColor != other.contentPortraitNavbarForegroundColor) return false
        if (contentLandscapeNavbarForegroundColor != other.contentLandscapeNavbarForegroundColor) return false
        if (contentDefaultNavbarHeightsDefault != other.contentDefaultNavbarHeightsDefault) return false
        if (contentPortraitNavbarHeightsDefault != other.contentPortraitNavbarHeightsDefault) return false
        if (contentLandscapeNavbarHeightsDefault != other.contentLandscapeNavbarHeightsDefault) return false
        if (contentDefaultNavbarHeightsPhone != other.contentDefaultNavbarHeightsPhone) return false
        if (contentPortraitNavbarHeightsPhone != other.contentPortraitNavbarHeightsPhone) return false
        if (contentLandscapeNavbarHeightsPhone != other.contentLandscapeNavbarHeightsPhone) return false
        if (contentDefaultNavbarHeightsTab7 != other.contentDefaultNavbarHeightsTab7) return false
        if (contentPortraitNavbarHeightsTab7 != other.contentPortraitNavbarHeightsTab7) return false
        if (contentLandscapeNavbarHeightsTab7 != other.contentLandscapeNavbarHeightsTab7) return false
        if (contentDefaultNavbarHeightsTab10 != other.contentDefaultNavbarHeightsTab10) return false
        if (contentPortraitNavbarHeightsTab10 != other.contentPortraitNavbarHeightsTab10) return false
        if (contentLandscapeNavbarHeightsTab10 != other.contentLandscapeNavbarHeightsTab10) return false
        if (contentDefaultNavbarImage != other.contentDefaultNavbarImage) return false
        if (contentPortraitNavbarImage != other.contentPortraitNavbarImage) return false
        if (contentLandscapeNavbarImage != other.contentLandscapeNavbarImage) return false
        if (contentDefaultNavbarPreferText != other.contentDefaultNavbarPreferText) return false
        if (contentPortraitNavbarPreferText != other.contentPortraitNavbarPreferText) return false
        if (contentLandscapeNavbarPreferText != other.contentLandscapeNavbarPreferText) return false
        if (contentDefaultScaleType != other.contentDefaultScaleType) return false
        if (contentPortraitScaleType != other.contentPortraitScaleType) return false
        if (contentLandscapeScaleType != other.contentLandscapeScaleType) return false
        if (contentDefaultSplashScreenImage != other.contentDefaultSplashScreenImage) return false
        if (contentPortraitSplashScreenImage != other.contentPortraitSplashScreenImage) return false
        if (contentLandscapeSplashScreenImage != other.contentLandscapeSplashScreenImage) return false
        if (contentDefaultTabbarBackgroundColor != other.contentDefaultTabbarBackgroundColor) return false
        if (contentPortraitTabbarBackgroundColor != other.contentPortraitTabbarBackgroundColor) return false
        if (contentLandscapeTabbarBackgroundColor != other.contentLandscapeTabbarBackgroundColor) return false
        if (contentDefaultTabbarBackgroundImageActive != other.contentDefaultTabbarBackgroundImageActive) return false
        if (contentPortraitTabbarBackgroundImageActive != other.contentPortraitTabbarBackgroundImageActive) return false
        if (contentLandscapeTabbarBackgroundImageActive != other.contentLandscapeTabbarBackgroundImageActive) return false
        if (contentDefaultTabbarBackgroundImageActiveScaleType != other.contentDefaultTabbarBackgroundImageActiveScaleType) return false
        if (contentPortraitTabbarBackgroundImageActiveScaleType != other.contentPortraitTabbarBackgroundImageActiveScaleType) return false
        if (contentLandscapeTabbarBackgroundImageActiveScaleType != other.contentLandscapeTabbarBackgroundImageActiveScaleType) return false
        if (contentDefaultTabbarBackgroundImageInactive != other.contentDefaultTabbarBackgroundImageInactive) return false
        if (contentPortraitTabbarBackgroundImageInactive != other.contentPortraitTabbarBackgroundImageInactive) return false
        if (contentLandscapeTabbarBackgroundImageInactive != other.contentLandscapeTabbarBackgroundImageInactive) return false
        if (contentDefaultTabbarBackgroundImageInactiveScaleType != other.contentDefaultTabbarBackgroundImageInactiveScaleType) return false
        if (contentPortraitTabbarBackgroundImageInactiveScaleType != other.contentPortraitTabbarBackgroundImageInactiveScaleType) return false
        if (contentLandscapeTabbarBackgroundImageInactiveScaleType != other.contentLandscapeTabbarBackgroundImageInactiveScaleType) return false
        if (contentDefaultTabbarForegroundColor != other.contentDefaultTabbarForegroundColor) return false
        if (contentPortraitTabbarForegroundColor != other.contentPortraitTabbarForegroundColor) return false
        if (contentLandscapeTabbarForegroundColor != other.contentLandscapeTabbarForegroundColor) return false
        if (contentDefaultTabbarHeightsDefault != other.contentDefaultTabbarHeightsDefault) return false
        if (contentPortraitTabbarHeightsDefault != other.contentPortraitTabbarHeightsDefault) return false
        if (contentLandscapeTabbarHeightsDefault != other.contentLandscapeTabbarHeightsDefault) return false
        if (contentDefaultTabbarHeightsPhone != other.contentDefaultTabbarHeightsPhone) return false
        if (contentPortraitTabbarHeightsPhone != other.contentPortraitTabbarHeightsPhone) return false
        if (contentLandscapeTabbarHeightsPhone != other.contentLandscapeTabbarHeightsPhone) return false
        if (contentDefaultTabbarHeightsTab7 != other.contentDefaultTabbarHeightsTab7) return false
        if (contentPortraitTabbarHeightsTab7 != other.contentPortraitTabbarHeightsTab7) return false
        if (contentLandscapeTabbarHeightsTab7 != other.contentLandscapeTabbarHeightsTab7) return false
        if (contentDefaultTabbarHeightsTab10 != other.contentDefaultTabbarHeightsTab10) return false
        if (contentPortraitTabbarHeightsTab10 != other.contentPortraitTabbarHeightsTab10) return false
        if (contentLandscapeTabbarHeightsTab10 != other.contentLandscapeTabbarHeightsTab10) return false
        if (contentDefaultTabbarHighlightColor != other.contentDefaultTabbarHighlightColor) return false
        if (contentPortraitTabbarHighlightColor != other.contentPortraitTabbarHighlightColor) return false
        if (contentLandscapeTabbarHighlightColor != other.contentLandscapeTabbarHighlightColor) return false
        if (contentDefaultTabbarLocation != other.contentDefaultTabbarLocation) return false
        if (contentPortraitTabbarLocation != other.contentPortraitTabbarLocation) return false
        if (contentLandscapeTabbarLocation != other.contentLandscapeTabbarLocation) return false
        // All four orientation fields take part in equality, although the JSON constructor reads
        // them only when a content object exists.
        if (contentOrientationDefault != other.contentOrientationDefault) return false
        if (contentOrientationPhone != other.contentOrientationPhone) return false
        if (contentOrientationTab7 != other.contentOrientationTab7) return false
        if (contentOrientationTab10 != other.contentOrientationTab10) return false
        if (previewDefaultAspectRatiosDefault != other.previewDefaultAspectRatiosDefault) return false
        if (previewPortraitAspectRatiosDefault != other.previewPortraitAspectRatiosDefault) return false
        if (previewLandscapeAspectRatiosDefault != other.previewLandscapeAspectRatiosDefault) return false
        if (previewDefaultAspectRatiosPhone != other.previewDefaultAspectRatiosPhone) return false
        if (previewPortraitAspectRatiosPhone != other.previewPortraitAspectRatiosPhone) return false
        if (previewLandscapeAspectRatiosPhone != other.previewLandscapeAspectRatiosPhone) return false
        if (previewDefaultAspectRatiosTab7 != other.previewDefaultAspectRatiosTab7) return false
        if (previewPortraitAspectRatiosTab7 != other.previewPortraitAspectRatiosTab7) return false
        if (previewLandscapeAspectRatiosTab7 != other.previewLandscapeAspectRatiosTab7) return false
        if (previewDefaultAspectRatiosTab10 != other.previewDefaultAspectRatiosTab10) return false
        if (previewPortraitAspectRatiosTab10 != other.previewPortraitAspectRatiosTab10) return false
        if (previewLandscapeAspectRatiosTab10 != other.previewLandscapeAspectRatiosTab10) return false
        if (previewDefaultBackgroundColor != other.previewDefaultBackgroundColor) return false
        if (previewPortraitBackgroundColor != other.previewPortraitBackgroundColor) return false
        if (previewLandscapeBackgroundColor != other.previewLandscapeBackgroundColor) return false
        if (previewDefaultBackgroundImage != other.previewDefaultBackgroundImage) return false
        if (previewPortraitBackgroundImage != other.previewPortraitBackgroundImage) return false
        if (previewLandscapeBackgroundImage != other.previewLandscapeBackgroundImage) return false
        if (previewDefaultBackgroundImageScaleType != other.previewDefaultBackgroundImageScaleType) return false
        if (previewPortraitBackgroundImageScaleType != other.previewPortraitBackgroundImageScaleType) return false
        if (previewLandscapeBackgroundImageScaleType != other.previewLandscapeBackgroundImageScaleType) return false
        if (previewDefaultColSpansDefault != other.previewDefaultColSpansDefault) return false
        if (previewPortraitColSpansDefault != other.previewPortraitColSpansDefault) return false
        if (previewLandscapeColSpansDefault != other.previewLandscapeColSpansDefault) return false
        if (previewDefaultColSpansPhone != other.previewDefaultColSpansPhone) return false
        if (previewPortraitColSpansPhone != other.previewPortraitColSpansPhone) return false
        if (previewLandscapeColSpansPhone != other.previewLandscapeColSpansPhone) return false
        if (previewDefaultColSpansTab7 != other.previewDefaultColSpansTab7) return false
        if (previewPortraitColSpansTab7 != other.previewPortraitColSpansTab7) return false
        if (previewLandscapeColSpansTab7 != other.previewLandscapeColSpansTab7) return false
        if (previewDefaultColSpansTab10 != other.previewDefaultColSpansTab10) return false
        if (previewPortraitColSpansTab10 != other.previewPortraitColSpansTab10) return false
        if (previewLandscapeColSpansTab10 != other.previewLandscapeColSpansTab10) return false
        if (previewDefaultFont != other.previewDefaultFont) return false
        if (previewPortraitFont != other.previewPortraitFont) return false
        if (previewLandscapeFont != other.previewLandscapeFont) return false
        if (previewDefaultFontSizesDefault != other.previewDefaultFontSizesDefault) return false
        if (previewPortraitFontSizesDefault != other.previewPortraitFontSizesDefault) return false
        if (previewLandscapeFontSizesDefault != other.previewLandscapeFontSizesDefault) return false
        if (previewDefaultFontSizesPhone != other.previewDefaultFontSizesPhone) return false
        if (previewPortraitFontSizesPhone != other.previewPortraitFontSizesPhone) return false
        if (previewLandscapeFontSizesPhone != other.previewLandscapeFontSizesPhone) return false
        if (previewDefaultFontSizesTab7 != other.previewDefaultFontSizesTab7) return false
        if (previewPortraitFontSizesTab7 != other.previewPortraitFontSizesTab7) return false
        if (previewLandscapeFontSizesTab7 != other.previewLandscapeFontSizesTab7) return false
        if (previewDefaultFontSizesTab10 != other.previewDefaultFontSizesTab10) return false
        if (previewPortraitFontSizesTab10 != other.previewPortraitFontSizesTab10) return false
        if (previewLandscapeFontSizesTab10 != other.previewLandscapeFontSizesTab10) return false
        if (previewDefaultForegroundColor != other.previewDefaultForegroundColor) return false
        if (previewPortraitForegroundColor != other.previewPortraitForegroundColor) return false
        if (previewLandscapeForegroundColor != other.previewLandscapeForegroundColor) return false
        if (previewDefaultHideTitle != other.previewDefaultHideTitle) return false
        if (previewPortraitHideTitle != other.previewPortraitHideTitle) return false
        if (previewLandscapeHideTitle != other.previewLandscapeHideTitle) return false
        // The preview layout and its names are compared separately, so two styles that differ only
        // in one layout name are not equal.
        if (previewDefaultLayout != other.previewDefaultLayout) return false
        if (previewPortraitLayout != other.previewPortraitLayout) return false
        if (previewLandscapeLayout != other.previewLandscapeLayout) return false
        if (previewDefaultLayoutNameDefault != other.previewDefaultLayoutNameDefault) return false
        if (previewPortraitLayoutNameDefault != other.previewPortraitLayoutNameDefault) return false
        if (previewLandscapeLayoutNameDefault != other.previewLandscapeLayoutNameDefault) return false
        if (previewDefaultLayoutNamePhone != other.previewDefaultLayoutNamePhone) return false
        if (previewPortraitLayoutNamePhone != other.previewPortraitLayoutNamePhone) return false
        if (previewLandscapeLayoutNamePhone != other.previewLandscapeLayoutNamePhone) return false
        if (previewDefaultLayoutNameTab7 != other.previewDefaultLayoutNameTab7) return false
        if (previewPortraitLayoutNameTab7 != other.previewPortraitLayoutNameTab7) return false
        if (previewLandscapeLayoutNameTab7 != other.previewLandscapeLayoutNameTab7) return false
        if (previewDefaultLayoutNameTab10 != other.previewDefaultLayoutNameTab10) return false
        if (previewPortraitLayoutNameTab10 != other.previewPortraitLayoutNameTab10) return false
        if (previewLandscapeLayoutNameTab10 != other.previewLandscapeLayoutNameTab10) return false
        if (previewDefaultLineBreakMode != other.previewDefaultLineBreakMode) return false
        if (previewPortraitLineBreakMode != other.previewPortraitLineBreakMode) return false
        if (previewLandscapeLineBreakMode != other.previewLandscapeLineBreakMode) return false
        if (previewDefaultScaleType != other.previewDefaultScaleType) return false
        if (previewPortraitScaleType != other.previewPortraitScaleType) return false
        if (previewLandscapeScaleType != other.previewLandscapeScaleType) return false
        if (previewDefaultSubtitleBackgroundColor != other.previewDefaultSubtitleBackgroundColor) return false
        if (previewPortraitSubtitleBackgroundColor != other.previewPortraitSubtitleBackgroundColor) return false
        if (previewLandscapeSubtitleBackgroundColor != other.previewLandscapeSubtitleBackgroundColor) return false
        if (previewDefaultSubtitleFont != other.previewDefaultSubtitleFont) return false
        if (previewPortraitSubtitleFont != other.previewPortraitSubtitleFont) return false
        if (previewLandscapeSubtitleFont != other.previewLandscapeSubtitleFont) return false
        if (previewDefaultSubtitleFontSizesDefault != other.previewDefaultSubtitleFontSizesDefault) return false
        if (previewPortraitSubtitleFontSizesDefault != other.previewPortraitSubtitleFontSizesDefault) return false
        if (previewLandscapeSubtitleFontSizesDefault != other.previewLandscapeSubtitleFontSizesDefault) return false
        if (previewDefaultSubtitleFontSizesPhone != other.previewDefaultSubtitleFontSizesPhone) return false
        if (previewPortraitSubtitleFontSizesPhone != other.previewPortraitSubtitleFontSizesPhone) return false
        if (previewLandscapeSubtitleFontSizesPhone != other.previewLandscapeSubtitleFontSizesPhone) return false
        if (previewDefaultSubtitleFontSizesTab7 != other.previewDefaultSubtitleFontSizesTab7) return false
        if (previewPortraitSubtitleFontSizesTab7 != other.previewPortraitSubtitleFontSizesTab7) return false
        if (previewLandscapeSubtitleFontSizesTab7 != other.previewLandscapeSubtitleFontSizesTab7) return false
        if (previewDefaultSubtitleFontSizesTab10 != other.previewDefaultSubtitleFontSizesTab10) return false
        if (previewPortraitSubtitleFontSizesTab10 != other.previewPortraitSubtitleFontSizesTab10) return false
        if (previewLandscapeSubtitleFontSizesTab10 != other.previewLandscapeSubtitleFontSizesTab10) return false
        if (previewDefaultSubtitleForegroundColor != other.previewDefaultSubtitleForegroundColor) return false
        if (previewPortraitSubtitleForegroundColor != other.previewPortraitSubtitleForegroundColor) return false
        if (previewLandscapeSubtitleForegroundColor != other.previewLandscapeSubtitleForegroundColor) return false
        if (previewDefaultSubtitleLineBreakMode != other.previewDefaultSubtitleLineBreakMode) return false
        if (previewPortraitSubtitleLineBreakMode != other.previewPortraitSubtitleLineBreakMode) return false
        if (previewLandscapeSubtitleLineBreakMode != other.previewLandscapeSubtitleLineBreakMode) return false
        if (previewDefaultSubtitleScaleType != other.previewDefaultSubtitleScaleType) return false
        if (previewPortraitSubtitleScaleType != other.previewPortraitSubtitleScaleType) return false
        if (previewLandscapeSubtitleScaleType != other.previewLandscapeSubtitleScaleType) return false
        if (previewDefaultTitleBackgroundColor != other.previewDefaultTitleBackgroundColor) return false
        if (previewPortraitTitleBackgroundColor != other.previewPortraitTitleBackgroundColor) return false
        if (previewLandscapeTitleBackgroundColor != other.previewLandscapeTitleBackgroundColor) return false
        if (previewDefaultTitleFont != other.previewDefaultTitleFont) return false
        if (previewPortraitTitleFont != other.previewPortraitTitleFont) return false
        if (previewLandscapeTitleFont != other.previewLandscapeTitleFont) return false
        if (previewDefaultTitleFontSizesDefault != other.previewDefaultTitleFontSizesDefault) return false
        if (previewPortraitTitleFontSizesDefault != other.previewPortraitTitleFontSizesDefault) return false
        if (previewLandscapeTitleFontSizesDefault != other.previewLandscapeTitleFontSizesDefault) return false
        if (previewDefaultTitleFontSizesPhone != other.previewDefaultTitleFontSizesPhone) return false
        if (previewPortraitTitleFontSizesPhone != other.previewPortraitTitleFontSizesPhone) return false
        if (previewLandscapeTitleFontSizesPhone != other.previewLandscapeTitleFontSizesPhone) return false
        if (previewDefaultTitleFontSizesTab7 != other.previewDefaultTitleFontSizesTab7) return false
        if (previewPortraitTitleFontSizesTab7 != other.previewPortraitTitleFontSizesTab7) return false
        if (previewLandscapeTitleFontSizesTab7 != other.previewLandscapeTitleFontSizesTab7) return false
        if (previewDefaultTitleFontSizesTab10 != other.previewDefaultTitleFontSizesTab10) return false
        if (previewPortraitTitleFontSizesTab10 != other.previewPortraitTitleFontSizesTab10) return false
        if (previewLandscapeTitleFontSizesTab10 != other.previewLandscapeTitleFontSizesTab10) return false
        if (previewDefaultTitleForegroundColor != other.previewDefaultTitleForegroundColor) return false
        if (previewPortraitTitleForegroundColor != other.previewPortraitTitleForegroundColor) return false
        if (previewLandscapeTitleForegroundColor != other.previewLandscapeTitleForegroundColor) return false
        if (previewDefaultTitleLineBreakMode != other.previewDefaultTitleLineBreakMode) return false
        if (previewPortraitTitleLineBreakMode != other.previewPortraitTitleLineBreakMode) return false
        if (previewLandscapeTitleLineBreakMode != other.previewLandscapeTitleLineBreakMode) return false
        if (previewDefaultTitleScaleType != other.previewDefaultTitleScaleType) return false
        if (previewPortraitTitleScaleType != other.previewPortraitTitleScaleType) return false
        if (previewLandscapeTitleScaleType != other.previewLandscapeTitleScaleType) return false
        if (contentDefaultFullScreen != other.contentDefaultFullScreen) return false
        if (contentPortraitFullScreen != other.contentPortraitFullScreen) return false
        if (contentLandscapeFullScreen != other.contentLandscapeFullScreen) return false
        if (contentDefaultNavbarLayoutDefault != other.contentDefaultNavbarLayoutDefault) return false
        if (contentPortraitNavbarLayoutDefault != other.contentPortraitNavbarLayoutDefault) return false
        if (contentLandscapeNavbarLayoutDefault != other.contentLandscapeNavbarLayoutDefault) return false
        if (contentDefaultNavbarLayoutPhone != other.contentDefaultNavbarLayoutPhone) return false
        if (contentPortraitNavbarLayoutPhone != other.contentPortraitNavbarLayoutPhone) return false
        if (contentLandscapeNavbarLayoutPhone != other.contentLandscapeNavbarLayoutPhone) return false
        if (contentDefaultNavbarLayoutTab7 != other.contentDefaultNavbarLayoutTab7) return false
        if (contentPortraitNavbarLayoutTab7 != other.contentPortraitNavbarLayoutTab7) return false
        if (contentLandscapeNavbarLayoutTab7 != other.contentLandscapeNavbarLayoutTab7) return false
        if (contentDefaultNavbarLayoutTab10 != other.contentDefaultNavbarLayoutTab10) return false
        if (contentPortraitNavbarLayoutTab10 != other.contentPortraitNavbarLayoutTab10) return false
        if (contentLandscapeNavbarLayoutTab10 != other.contentLandscapeNavbarLayoutTab10) return false
        if (contentDefaultNavbarElevationDefault != other.contentDefaultNavbarElevationDefault) return false
        if (contentPortraitNavbarElevationDefault != other.contentPortraitNavbarElevationDefault) return false
        if (contentLandscapeNavbarElevationDefault != other.contentLandscapeNavbarElevationDefault) return false
        if (contentDefaultNavbarElevationPhone != other.contentDefaultNavbarElevationPhone) return false
        if (contentPortraitNavbarElevationPhone != other.contentPortraitNavbarElevationPhone) return false
        if (contentLandscapeNavbarElevationPhone != other.contentLandscapeNavbarElevationPhone) return false
        if (contentDefaultNavbarElevationTab7 != other.contentDefaultNavbarElevationTab7) return false
        if (contentPortraitNavbarElevationTab7 != other.contentPortraitNavbarElevationTab7) return false
        if (contentLandscapeNavbarElevationTab7 != other.contentLandscapeNavbarElevationTab7) return false
        if (contentDefaultNavbarElevationTab10 != other.contentDefaultNavbarElevationTab10) return false
        if (contentPortraitNavbarElevationTab10 != other.contentPortraitNavbarElevationTab10) return false
        if (contentLandscapeNavbarElevationTab10 != other.contentLandscapeNavbarElevationTab10) return false
        // The global flags are compared here but left out of hashCode. Styles that differ only in
        // these flags are unequal yet hash alike, which the equals and hashCode contract allows.
        if (navbarShow != other.navbarShow) return false
        if (navbarImportant != other.navbarImportant) return false
        if (navbarIcon != other.navbarIcon) return false
        if (tabbarShow != other.tabbarShow) return false
        if (tabbarImportant != other.tabbarImportant) return false
        if (drawerShow != other.drawerShow) return false
        if (drawerImportant != other.drawerImportant) return false
        if (slidemenuShow != other.slidemenuShow) return false
        if (slidemenuImportant != other.slidemenuImportant) return false
        if (statusbarColor != other.statusbarColor) return false
        if (statusbarIcons != other.statusbarIcons) return false
        // From here on, equals compares the content properties declared beside their getters. None
        // of them enter hashCode.
        if (contentDefaultAlign != other.contentDefaultAlign) return false
        if (contentPortraitAlign != other.contentPortraitAlign) return false
        if (contentLandscapeAlign != other.contentLandscapeAlign) return false
        // The content aspect ratios are Double? too, so the same IEEE comparison applies. Since
        // they are not hashed, no hash normalisation is needed for them.
        if (contentDefaultAspectRatiosDefault != other.contentDefaultAspectRatiosDefault) return false
        if (contentPortraitAspectRatiosDefault != other.contentPortraitAspectRatiosDefault) return false
        if (contentLandscapeAspectRatiosDefault != other.contentLandscapeAspectRatiosDefault) return false
        if (contentDefaultAspectRatiosPhone != other.contentDefaultAspectRatiosPhone) return false
        if (contentPortraitAspectRatiosPhone != other.contentPortraitAspectRatiosPhone) return false
        if (contentLandscapeAspectRatiosPhone != other.contentLandscapeAspectRatiosPhone) return false
        if (contentDefaultAspectRatiosTab7 != other.contentDefaultAspectRatiosTab7) return false
        if (contentPortraitAspectRatiosTab7 != other.contentPortraitAspectRatiosTab7) return false
        if (contentLandscapeAspectRatiosTab7 != other.contentLandscapeAspectRatiosTab7) return false
        if (contentDefaultAspectRatiosTab10 != other.contentDefaultAspectRatiosTab10) return false
        if (contentPortraitAspectRatiosTab10 != other.contentPortraitAspectRatiosTab10) return false
        if (contentLandscapeAspectRatiosTab10 != other.contentLandscapeAspectRatiosTab10) return false
        if (contentDefaultColSpansDefault != other.contentDefaultColSpansDefault) return false
        if (contentPortraitColSpansDefault != other.contentPortraitColSpansDefault) return false
        if (contentLandscapeColSpansDefault != other.contentLandscapeColSpansDefault) return false
        if (contentDefaultColSpansPhone != other.contentDefaultColSpansPhone) return false
        if (contentPortraitColSpansPhone != other.contentPortraitColSpansPhone) return false
        if (contentLandscapeColSpansPhone != other.contentLandscapeColSpansPhone) return false
        if (contentDefaultColSpansTab7 != other.contentDefaultColSpansTab7) return false
        if (contentPortraitColSpansTab7 != other.contentPortraitColSpansTab7) return false
        if (contentLandscapeColSpansTab7 != other.contentLandscapeColSpansTab7) return false
        if (contentDefaultColSpansTab10 != other.contentDefaultColSpansTab10) return false
        if (contentPortraitColSpansTab10 != other.contentPortraitColSpansTab10) return false
        if (contentLandscapeColSpansTab10 != other.contentLandscapeColSpansTab10) return false
        if (contentDefaultFilter != other.contentDefaultFilter) return false
        if (contentPortraitFilter != other.contentPortraitFilter) return false
        if (contentLandscapeFilter != other.contentLandscapeFilter) return false
        if (contentDefaultForegroundColor != other.contentDefaultForegroundColor) return false
        if (contentPortraitForegroundColor != other.contentPortraitForegroundColor) return false
        if (contentLandscapeForegroundColor != other.contentLandscapeForegroundColor) return false
        if (contentDefaultGapSizesDefault != other.contentDefaultGapSizesDefault) return false
        if (contentPortraitGapSizesDefault != other.contentPortraitGapSizesDefault) return false
        if (contentLandscapeGapSizesDefault != other.contentLandscapeGapSizesDefault) return false
        if (contentDefaultGapSizesPhone != other.contentDefaultGapSizesPhone) return false
        if (contentPortraitGapSizesPhone != other.contentPortraitGapSizesPhone) return false
        if (contentLandscapeGapSizesPhone != other.contentLandscapeGapSizesPhone) return false
        if (contentDefaultGapSizesTab7 != other.contentDefaultGapSizesTab7) return false
        if (contentPortraitGapSizesTab7 != other.contentPortraitGapSizesTab7) return false
        if (contentLandscapeGapSizesTab7 != other.contentLandscapeGapSizesTab7) return false
        if (contentDefaultGapSizesTab10 != other.contentDefaultGapSizesTab10) return false
        if (contentPortraitGapSizesTab10 != other.contentPortraitGapSizesTab10) return false
        if (contentLandscapeGapSizesTab10 != other.contentLandscapeGapSizesTab10) return false
        if (contentDefaultGradient != other.contentDefaultGradient) return false
        if (contentPortraitGradient != other.contentPortraitGradient) return false
        if (contentLandscapeGradient != other.contentLandscapeGradient) return false
        if (contentDefaultLineBreakMode != other.contentDefaultLineBreakMode) return false
        if (contentPortraitLineBreakMode != other.contentPortraitLineBreakMode) return false
        if (contentLandscapeLineBreakMode != other.contentLandscapeLineBreakMode) return false
        if (contentDefaultOverlayColor != other.contentDefaultOverlayColor) return false
        if (contentPortraitOverlayColor != other.contentPortraitOverlayColor) return false
        if (contentLandscapeOverlayColor != other.contentLandscapeOverlayColor) return false
        if (contentDefaultOverlayGradient != other.contentDefaultOverlayGradient) return false
        if (contentPortraitOverlayGradient != other.contentPortraitOverlayGradient) return false
        if (contentLandscapeOverlayGradient != other.contentLandscapeOverlayGradient) return false
        if (contentDefaultRoundnessDefault != other.contentDefaultRoundnessDefault) return false
        if (contentPortraitRoundnessDefault != other.contentPortraitRoundnessDefault) return false
        if (contentLandscapeRoundnessDefault != other.contentLandscapeRoundnessDefault) return false
        if (contentDefaultRoundnessPhone != other.contentDefaultRoundnessPhone) return false
        if (contentPortraitRoundnessPhone != other.contentPortraitRoundnessPhone) return false
        if (contentLandscapeRoundnessPhone != other.contentLandscapeRoundnessPhone) return false
        if (contentDefaultRoundnessTab7 != other.contentDefaultRoundnessTab7) return false
        if (contentPortraitRoundnessTab7 != other.contentPortraitRoundnessTab7) return false
        if (contentLandscapeRoundnessTab7 != other.contentLandscapeRoundnessTab7) return false
        if (contentDefaultRoundnessTab10 != other.contentDefaultRoundnessTab10) return false
        if (contentPortraitRoundnessTab10 != other.contentPortraitRoundnessTab10) return false
        if (contentLandscapeRoundnessTab10 != other.contentLandscapeRoundnessTab10) return false

        // Reaching this point means every compared field matched.
        return true
    }

    /**
     * hashCode folds into one Int a subset of the fields that equals compares. Leaving fields out
     * still agrees with equals, because equal styles share every field used here.
     */
    override fun hashCode(): Int {
        // The fold starts at 0, multiplies by 31 before each field and adds that field's share,
        // with Int overflow wrapping silently. Worked case: with only
        // contentDefaultBackgroundColor set to x, whose String hash is 120, hash reads 120, then
        // 3720 and 115320 after the two null neighbours, and keeps being multiplied for each later
        // field.
        var hash = 0

        // A null field adds 0, so a style with every field null hashes to 0 no matter how many
        // steps run.
        hash = hash * 31 + (contentDefaultBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitBackgroundColor?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeBackgroundColor?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultBackgroundImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitBackgroundImage?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeBackgroundImage?.hashCode() ?: 0)

        // Int fields are added as their own value rather than through hashCode, which for an Int
        // gives the same number. A column count of 3 adds 3 at this step.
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

        // The layout names use the String hash, so equal text always contributes equally, whatever
        // the object identity.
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
        // the value. Adding 0.0 first turns -0.0 into 0.0, so both contribute the same amount,
        // in line with equals.
        hash = hash * 31 + (contentDefaultMarginBottomDefault?.plus(0.0)?.hashCode() ?: 0)
        // The Portrait and Landscape margins get the same plus(0.0) step. For a null margin the
        // safe calls skip both plus and hashCode, and the elvis operator adds 0.
        hash = hash * 31 + (contentPortraitMarginBottomDefault?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginBottomDefault?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginBottomPhone?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginBottomPhone?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginBottomPhone?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginBottomTab7?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginBottomTab7?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginBottomTab7?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginBottomTab10?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginBottomTab10?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginBottomTab10?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginLeftDefault?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginLeftDefault?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginLeftDefault?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginLeftPhone?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginLeftPhone?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginLeftPhone?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginLeftTab7?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginLeftTab7?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginLeftTab7?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginLeftTab10?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginLeftTab10?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginLeftTab10?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginRightDefault?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginRightDefault?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginRightDefault?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginRightPhone?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginRightPhone?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginRightPhone?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginRightTab7?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginRightTab7?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginRightTab7?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginRightTab10?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginRightTab10?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginRightTab10?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginTopDefault?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginTopDefault?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginTopDefault?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginTopPhone?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginTopPhone?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginTopPhone?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginTopTab7?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginTopTab7?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginTopTab7?.plus(0.0)?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultMarginTopTab10?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitMarginTopTab10?.plus(0.0)?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeMarginTopTab10?.plus(0.0)?.hashCode() ?: 0)

        // Menu widths are text, so their String hash enters here. The same width written as
        // different text, such as with a trailing space, gives both a different hash and
        // inequality.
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

        // ScaleType values hash through the enum's hashCode, which on the JVM is the identity hash
        // of the constant. The result of hashCode can therefore change between process runs
        // whenever an enum field is set, and should not be stored or compared across runs.
        hash = hash * 31 + (contentDefaultNavbarBackgroundImageScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarBackgroundImageScaleType?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarBackgroundImageScaleType?.hashCode() ?: 0)

        // Boolean.hashCode gives 1231 for true and 1237 for false. So navbarDisabled true adds
        // 1231 at this step, false adds 1237 and null adds 0.
        hash = hash * 31 + (contentDefaultNavbarDisabled?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarDisabled?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarDisabled?.hashCode() ?: 0)

        hash = hash * 31 + (contentDefaultNavbarFont?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitNavbarFont?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeNavbarFont?.hashCode() ?: 0)

        // The navbar font sizes are Int fields added directly. A size of 14 adds 14 after the
        // running hash is multiplied by 31.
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

        // The tabbar location is an enum, so it too contributes an identity-based hash.
        hash = hash * 31 + (contentDefaultTabbarLocation?.hashCode() ?: 0)
        hash = hash * 31 + (contentPortraitTabbarLocation?.hashCode() ?: 0)
        hash = hash * 31 + (contentLandscapeTabbarLocation?.hashCode() ?: 0)

        // Each of the four orientation fields gets its own step, one per device.
        hash = hash * 31 + (contentOrientationDefault?.hashCode() ?: 0)
        hash = hash * 31 + (contentOrientationPhone?.hashCode() ?: 0)
        hash = hash * 31 + (contentOrientationTab7?.hashCode() ?: 0)
        hash = hash * 31 + (contentOrientationTab10?.hashCode() ?: 0)

        // The preview aspect ratios enter through Double.hashCode of the boxed value, which is
        // derived from its 64-bit pattern.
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

        // The preview colSpans are Int fields added as they are, like the content columns.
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

        // The preview layout is an enum and contributes its identity hash, like the scale types.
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

        // The subtitle fields are hashed despite their deprecated getters, matching their presence
        // in equals and merge.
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

        // fullScreen, navbarLayout and navbarElevation are hashed last, in the same order as
        // equals.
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

        // The navbar elevations are the final Int fields folded in, each added directly.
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

        // The result leaves out the global flags and everything from contentDefaultAlign to
        // roundness. Styles that differ only in those fields collide, which costs hash-table
        // speed, not correctness.
        return hash
    }
}
