package de.syreren

import de.syreren.enums.ScaleType

/**
 * Holds the content settings for each orientation and device size: top and right
 * margins, menu widths, status bar and navigation bar colours, images, image scale
 * types, visibility and fonts.
 */
class AFStyle {

    //********
    //* content
    //********

    // properties
    public var contentDefaultMarginTopDefault: Double? = null
    /**
     * Every property in this class starts as null, so a reader must treat null as not set, not as
     * zero, false or an empty string.
     */
    public var contentDefaultMarginTopPhone: Double? = null
    public var contentDefaultMarginTopTab7: Double? = null
    public var contentDefaultMarginTopTab10: Double? = null

    /**
     * Menu widths are held as strings, unlike the Double margins, so any unit or format inside
     * them is left to the code that reads them.
     */
    public var contentDefaultMenuWidthDefault: String? = null
    public var contentDefaultMenuWidthPhone: String? = null
    public var contentDefaultMenuWidthTab7: String? = null
    public var contentDefaultMenuWidthTab10: String? = null

    /**
     * The status bar colour is set once per orientation, with no per-device variants.
     */
    public var contentDefaultStatusbarBackgroundColor: String? = null

    public var contentDefaultNavbarBackgroundColor: String? = null
    public var contentDefaultNavbarBackgroundImage: String? = null
    public var contentDefaultNavbarBackgroundImageScaleType: ScaleType? = null
    /**
     * Being a Boolean?, this has three states: null when unset, true or false.
     */
    public var contentDefaultNavbarDisabled: Boolean? = null
    public var contentDefaultNavbarFont: String? = null
    public var contentDefaultNavbarFontSizesDefault: Int? = null
    public var contentDefaultNavbarFontSizesPhone: Int? = null
    public var contentDefaultNavbarFontSizesTab7: Int? = null
    public var contentDefaultNavbarFontSizesTab10: Int? = null

    // properties
    public var contentPortraitMarginRightTab10: Double? = null
    /**
     * Portrait and landscape each add a Tab10 right margin just above; the default group has no
     * right margin at all.
     */
    public var contentPortraitMarginTopDefault: Double? = null
    public var contentPortraitMarginTopPhone: Double? = null
    public var contentPortraitMarginTopTab7: Double? = null
    public var contentPortraitMarginTopTab10: Double? = null

    public var contentPortraitMenuWidthDefault: String? = null
    public var contentPortraitMenuWidthPhone: String? = null
    public var contentPortraitMenuWidthTab7: String? = null
    public var contentPortraitMenuWidthTab10: String? = null

    public var contentPortraitStatusbarBackgroundColor: String? = null

    public var contentPortraitNavbarBackgroundColor: String? = null
    public var contentPortraitNavbarBackgroundImage: String? = null
    public var contentPortraitNavbarBackgroundImageScaleType: ScaleType? = null
    public var contentPortraitNavbarDisabled: Boolean? = null
    public var contentPortraitNavbarFont: String? = null
    public var contentPortraitNavbarFontSizesDefault: Int? = null
    public var contentPortraitNavbarFontSizesPhone: Int? = null
    public var contentPortraitNavbarFontSizesTab7: Int? = null
    public var contentPortraitNavbarFontSizesTab10: Int? = null

    // properties
    public var contentLandscapeMarginRightTab10: Double? = null
    public var contentLandscapeMarginTopDefault: Double? = null
    public var contentLandscapeMarginTopPhone: Double? = null
    public var contentLandscapeMarginTopTab7: Double? = null
    public var contentLandscapeMarginTopTab10: Double? = null

    public var contentLandscapeMenuWidthDefault: String? = null
    public var contentLandscapeMenuWidthPhone: String? = null
    public var contentLandscapeMenuWidthTab7: String? = null
    public var contentLandscapeMenuWidthTab10: String? = null

    public var contentLandscapeStatusbarBackgroundColor: String? = null

    public var contentLandscapeNavbarBackgroundColor: String? = null
    public var contentLandscapeNavbarBackgroundImage: String? = null
    public var contentLandscapeNavbarBackgroundImageScaleType: ScaleType? = null
    public var contentLandscapeNavbarDisabled: Boolean? = null
    public var contentLandscapeNavbarFont: String? = null
    public var contentLandscapeNavbarFontSizesDefault: Int? = null
    public var contentLandscapeNavbarFontSizesPhone: Int? = null
    public var contentLandscapeNavbarFontSizesTab7: Int? = null
    public var contentLandscapeNavbarFontSizesTab10: Int? = null
}
