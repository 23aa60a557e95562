package de.syreren

import de.syreren.enums.ScaleType
import de.syreren.enums.TabbarLocation

// This file shows part 10 of the AFStyle class. This part reads the content and preview
// sections of a JSON style document and copies their values into the matching fields.
// Members used here but declared in other parts include:
//   contentLandscapeBackgroundColor
//   contentLandscapeBackgroundImage
//   contentLandscapeColumnsDefault
//   contentLandscapeColumnsPhone
//   contentLandscapeColumnsTab10
//   contentLandscapeColumnsTab7
//   contentLandscapeFullScreen
//   contentLandscapeLayoutNameDefault
//   contentLandscapeLayoutNamePhone
//   contentLandscapeLayoutNameTab10
//   contentLandscapeLayoutNameTab7
//   contentLandscapeLoadingSpinnerColor
//   contentLandscapeMarginBottomDefault
//   contentLandscapeMarginBottomPhone
//   contentLandscapeMarginBottomTab10
//   contentLandscapeMarginBottomTab7
//   contentLandscapeMarginLeftDefault
//   contentLandscapeMarginLeftPhone
//   contentLandscapeMarginLeftTab10
//   contentLandscapeMarginLeftTab7
//   contentLandscapeMarginRightDefault
//   contentLandscapeMarginRightPhone
class AFStyle(json: JSON) {
    /**
     * Keeps the JSON instance given to the constructor. Assignment does not copy it, so this field
     * and the init block refer to the same object.
     */
    private var orig: JSON = json
    /**
     * Every field starts as null and is set only when its section and block are present in the
     * document. A null here can therefore mean either that the block was absent or that the getter
     * gave null for that key. Readers of these fields must handle null for each one.
     */
    private var contentDefaultBackgroundColor: String? = null
    private var contentDefaultBackgroundImage: String? = null
    /**
     * Per-device settings come in fixed quartets named default, phone, tab7 and tab10. Each
     * quartet is read from one object in the document, with the device name as the second key, for
     * example "columns" then "phone".
     */
    private var contentDefaultColumnsDefault: Int? = null
    private var contentDefaultColumnsPhone: Int? = null
    private var contentDefaultColumnsTab7: Int? = null
    private var contentDefaultColumnsTab10: Int? = null
    private var contentDefaultLayoutNameDefault: String? = null
    private var contentDefaultLayoutNamePhone: String? = null
    private var contentDefaultLayoutNameTab7: String? = null
    private var contentDefaultLayoutNameTab10: String? = null
    private var contentDefaultLoadingSpinnerColor: String? = null
    /**
     * Margins are the only per-device content values stored as Double. Columns, navbar font sizes
     * and elevations are Int, while menu widths, heights, layout names and navbar layouts are
     * String.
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
    private var contentDefaultMenuWidthDefault: String? = null
    private var contentDefaultMenuWidthPhone: String? = null
    private var contentDefaultMenuWidthTab7: String? = null
    private var contentDefaultMenuWidthTab10: String? = null
    private var contentDefaultStatusbarBackgroundColor: String? = null
    private var contentDefaultNavbarBackgroundColor: String? = null
    private var contentDefaultNavbarBackgroundImage: String? = null
    /**
     * Scale types are stored as the ScaleType enum. They are read through getAFScaleType, not
     * getString.
     */
    private var contentDefaultNavbarBackgroundImageScaleType: ScaleType? = null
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
     * The content-wide scale type is separate from the navbar and tabbar image scale types. Each
     * one is read from its own key.
     */
    private var contentDefaultScaleType: ScaleType? = null
    private var contentDefaultSplashScreenImage: String? = null
    private var contentDefaultTabbarBackgroundColor: String? = null
    private var contentDefaultTabbarBackgroundImageActive: String? = null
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
     * Tabbar location is the only TabbarLocation field in each content block. It stays null when
     * the block is absent or the getter gives null.
     */
    private var contentDefaultTabbarLocation: TabbarLocation? = null
    private var contentDefaultFullScreen: Boolean? = null
    private var contentDefaultNavbarLayoutDefault: String? = null
    private var contentDefaultNavbarLayoutPhone: String? = null
    private var contentDefaultNavbarLayoutTab7: String? = null
    private var contentDefaultNavbarLayoutTab10: String? = null
    private var contentDefaultNavbarElevationDefault: Int? = null
    private var contentDefaultNavbarElevationPhone: Int? = null
    private var contentDefaultNavbarElevationTab7: Int? = null
    private var contentDefaultNavbarElevationTab10: Int? = null
    /**
     * The portrait fields repeat the default fields name for name. Keeping the two lists in the
     * same order makes it easier to check that every key has a matching field.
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

    /**
     * Kotlin runs property initializers and init blocks in the order they appear in the class
     * body, so every field assigned in this block must be declared above it. A field with an
     * initializer declared further down would run after this block and overwrite the parsed value
     * with its initial value.
     */
    init {
        // Without a "content" object this whole branch is skipped, including the orientation reads
        // at its end, and all content fields stay null.
        val content = json.getJSON("content")
        if (content != null) {
            // The default, portrait and landscape blocks are read independently of each other. A
            // missing block leaves only its own fields at null and does not stop the other two
            // from being read. No value from the default block is copied into the portrait or
            // landscape fields here.
            val contentDefault = content.getJSON("default")
            if (contentDefault != null) {
                // One-argument reads take the key directly from the block. Each field name is the
                // block prefix followed by the key with its first letter capitalised. For example,
                // "backgroundColor" in the default block fills contentDefaultBackgroundColor.
                contentDefaultBackgroundColor = contentDefault.getString("backgroundColor")
                contentDefaultBackgroundImage = contentDefault.getString("backgroundImage")
                // Two-argument reads go one level deeper, so this line reads
                // content.default.columns.default. Every nested value in this section uses the
                // same four second-level keys: default, phone, tab7 and tab10.
                contentDefaultColumnsDefault = contentDefault.getInteger("columns", "default")
                contentDefaultColumnsPhone = contentDefault.getInteger("columns", "phone")
                contentDefaultColumnsTab7 = contentDefault.getInteger("columns", "tab7")
                contentDefaultColumnsTab10 = contentDefault.getInteger("columns", "tab10")
                contentDefaultLayoutNameDefault = contentDefault.getString("layoutName", "default")
                contentDefaultLayoutNamePhone = contentDefault.getString("layoutName", "phone")
                contentDefaultLayoutNameTab7 = contentDefault.getString("layoutName", "tab7")
                contentDefaultLayoutNameTab10 = contentDefault.getString("layoutName", "tab10")
                contentDefaultLoadingSpinnerColor = contentDefault.getString("loadingSpinnerColor")
                // Each margin side is its own object with four device entries. That gives sixteen
                // Double fields per block, four sides × four devices, and 48 across default,
                // portrait and landscape.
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
                // menuWidth is read with getString rather than getDouble like the margins. Its
                // value is kept in the text form the document gives, and nothing in this block
                // turns it into a number.
                contentDefaultMenuWidthDefault = contentDefault.getString("menuWidth", "default")
                contentDefaultMenuWidthPhone = contentDefault.getString("menuWidth", "phone")
                contentDefaultMenuWidthTab7 = contentDefault.getString("menuWidth", "tab7")
                contentDefaultMenuWidthTab10 = contentDefault.getString("menuWidth", "tab10")
                contentDefaultStatusbarBackgroundColor = contentDefault.getString("statusbarBackgroundColor")
                contentDefaultNavbarBackgroundColor = contentDefault.getString("navbarBackgroundColor")
                contentDefaultNavbarBackgroundImage = contentDefault.getString("navbarBackgroundImage")
                // The scale type and the image it sits beside are read as separate keys. Either
                // one can be set without the other.
                contentDefaultNavbarBackgroundImageScaleType = contentDefault.getAFScaleType("navbarBackgroundImageScaleType")
                // Boolean settings have three states: true, false, or null when the block is
                // absent or the getter gives null. Code reading navbarDisabled, navbarPreferText
                // and fullScreen has to decide what null means.
                contentDefaultNavbarDisabled = contentDefault.getBoolean("navbarDisabled")
                contentDefaultNavbarFont = contentDefault.getString("navbarFont")
                contentDefaultNavbarFontSizesDefault = contentDefault.getInteger("navbarFontSizes", "default")
                contentDefaultNavbarFontSizesPhone = contentDefault.getInteger("navbarFontSizes", "phone")
                contentDefaultNavbarFontSizesTab7 = contentDefault.getInteger("navbarFontSizes", "tab7")
                contentDefaultNavbarFontSizesTab10 = contentDefault.getInteger("navbarFontSizes", "tab10")
                contentDefaultNavbarForegroundColor = contentDefault.getString("navbarForegroundColor")
                // Navbar heights, like the tabbar heights further down, are kept as strings per
                // device. Any numeric reading of them is left to whoever uses the field.
                contentDefaultNavbarHeightsDefault = contentDefault.getString("navbarHeights", "default")
                contentDefaultNavbarHeightsPhone = contentDefault.getString("navbarHeights", "phone")
                contentDefaultNavbarHeightsTab7 = contentDefault.getString("navbarHeights", "tab7")
                contentDefaultNavbarHeightsTab10 = contentDefault.getString("navbarHeights", "tab10")
                contentDefaultNavbarImage = contentDefault.getString("navbarImage")
                contentDefaultNavbarPreferText = contentDefault.getBoolean("navbarPreferText")
                contentDefaultScaleType = contentDefault.getAFScaleType("scaleType")
                contentDefaultSplashScreenImage = contentDefault.getString("splashScreenImage")
                contentDefaultTabbarBackgroundColor = contentDefault.getString("tabbarBackgroundColor")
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
                // The tabbar location is read into the TabbarLocation enum by getAFTabbarLocation
                // rather than kept as a raw string.
                contentDefaultTabbarLocation = contentDefault.getAFTabbarLocation("tabbarLocation")
                contentDefaultFullScreen = contentDefault.getBoolean("fullScreen")
                // navbarLayout and layoutName are separate string quartets read from different
                // keys, so setting one never fills the other.
                contentDefaultNavbarLayoutDefault = contentDefault.getString("navbarLayout", "default")
                contentDefaultNavbarLayoutPhone = contentDefault.getString("navbarLayout", "phone")
                contentDefaultNavbarLayoutTab7 = contentDefault.getString("navbarLayout", "tab7")
                contentDefaultNavbarLayoutTab10 = contentDefault.getString("navbarLayout", "tab10")
                // Navbar elevation is an Int quartet, read like columns and navbar font sizes.
                contentDefaultNavbarElevationDefault = contentDefault.getInteger("navbarElevation", "default")
                contentDefaultNavbarElevationPhone = contentDefault.getInteger("navbarElevation", "phone")
                contentDefaultNavbarElevationTab7 = contentDefault.getInteger("navbarElevation", "tab7")
                contentDefaultNavbarElevationTab10 = contentDefault.getInteger("navbarElevation", "tab10")
            }
            // Portrait uses exactly the key set of the default block. A key added to one content
            // block needs a field and a read line in all three blocks.
            val contentPortrait = content.getJSON("portrait")
            if (contentPortrait != null) {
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
            }
            // Landscape is the third copy of the same key set. Its reads must stay in step with
            // the default and portrait blocks above.
            val contentLandscape = content.getJSON("landscape")
            if (contentLandscape != null) {
                contentLandscapeBackgroundColor = contentLandscape.getString("backgroundColor")
                contentLandscapeBackgroundImage = contentLandscape.getString("backgroundImage")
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
            }
            // Orientation is read from the content object itself, not from inside default,
            // portrait or landscape. It is therefore read whenever content exists, even if all
            // three blocks are absent. It follows the same four device keys as the other
            // per-device values.
            contentOrientationDefault = content.getAFOrientation("orientation", "default")
            contentOrientationPhone = content.getAFOrientation("orientation", "phone")
            contentOrientationTab7 = content.getAFOrientation("orientation", "tab7")
            contentOrientationTab10 = content.getAFOrientation("orientation", "tab10")
        }
        // The preview section is read separately from content. Either section can be absent
        // without affecting the other, and the two share no fields.
        val preview = json.getJSON("preview")
        if (preview != null) {
            // Preview blocks use a different key set from content blocks, with aspect ratios,
            // column spans, a layout and separate body, title and subtitle text styles. The
            // content keys listed above are not read here.
            val previewDefault = preview.getJSON("default")
            if (previewDefault != null) {
                // Aspect ratios are Double per device. They are read from "aspectRatios" with the
                // same four device keys used elsewhere.
                previewDefaultAspectRatiosDefault = previewDefault.getDouble("aspectRatios", "default")
                previewDefaultAspectRatiosPhone = previewDefault.getDouble("aspectRatios", "phone")
                previewDefaultAspectRatiosTab7 = previewDefault.getDouble("aspectRatios", "tab7")
                previewDefaultAspectRatiosTab10 = previewDefault.getDouble("aspectRatios", "tab10")
                previewDefaultBackgroundColor = previewDefault.getString("backgroundColor")
                previewDefaultBackgroundImage = previewDefault.getString("backgroundImage")
                // This scale type applies to the preview background image. It is a separate field
                // from the preview scaleType read further down.
                previewDefaultBackgroundImageScaleType = previewDefault.getAFScaleType("backgroundImageScaleType")
                // Column spans are Int per device. They are read from "colSpans", which is a
                // different key from "columns" in the content blocks.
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
                // hideTitle is a Boolean with a third null state when the block is absent or the
                // getter gives null.
                previewDefaultHideTitle = previewDefault.getBoolean("hideTitle")
                // layout is a single value read into a typed value by getAFPreviewLayout, not a
                // per-device quartet. It is stored independently of the layoutName strings read
                // below, so both can be set at once.
                previewDefaultLayout = previewDefault.getAFPreviewLayout("layout")
                previewDefaultLayoutNameDefault = previewDefault.getString("layoutName", "default")
                previewDefaultLayoutNamePhone = previewDefault.getString("layoutName", "phone")
                previewDefaultLayoutNameTab7 = previewDefault.getString("layoutName", "tab7")
                previewDefaultLayoutNameTab10 = previewDefault.getString("layoutName", "tab10")
                // Body, subtitle and title each have their own line break mode and scale type.
                // Changing one of them never affects the others.
                previewDefaultLineBreakMode = previewDefault.getAFLineBreakMode("lineBreakMode")
                previewDefaultScaleType = previewDefault.getAFScaleType("scaleType")
                // The subtitle fields, made of background colour, font, per-device sizes,
                // foreground colour, line break mode and scale type, form one group. The title
                // fields below repeat that group key for key.
                previewDefaultSubtitleBackgroundColor = previewDefault.getString("subtitleBackgroundColor")
                previewDefaultSubtitleFont = previewDefault.getString("subtitleFont")
                previewDefaultSubtitleFontSizesDefault = previewDefault.getInteger("subtitleFontSizes", "default")
                previewDefaultSubtitleFontSizesPhone = previewDefault.getInteger("subtitleFontSizes", "phone")
                previewDefaultSubtitleFontSizesTab7 = previewDefault.getInteger("subtitleFontSizes", "tab7")
                previewDefaultSubtitleFontSizesTab10 = previewDefault.getInteger("subtitleFontSizes", "tab10")
                previewDefaultSubtitleForegroundColor = previewDefault.getString("subtitleForegroundColor")
                previewDefaultSubtitleLineBreakMode = previewDefault.getAFLineBreakMode("subtitleLineBreakMode")
                previewDefaultSubtitleScaleType = previewDefault.getAFScaleType("subtitleScaleType")
                // The title group mirrors the subtitle group. A key added to one usually needs a
                // field and a read line in the other, in every preview block.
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
            // Portrait preview uses the same key set as the default preview block. A missing
            // portrait block leaves only the portrait preview fields at null.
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
            // Landscape preview is the third copy of the preview key set. Its reads must stay in
            // step with the default and portrait preview blocks above.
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
                previewLandscapeTitleScaleType = previewLandscape.getAFScaleType("titleScaleType")
            }
        }
    }
}
