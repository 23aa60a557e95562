package de.syreren

import de.syreren.enums.ScaleType
import de.syreren.utils.SystemHelper

/**
 * Model class that picks the right layout, style, color and so on
 * for the screen orientation and device type.
 *
 * Every getter returns the best match of the default, portrait and landscape value.
 */
class AFStyle {
	var orig: JSON? = null

	/**
	 * Default-orientation values. Each field is one cell of a grid: orientation (Default,
	 * Portrait, Landscape) by property, with many properties further split by device class
	 * (Default, Phone, Tab7, Tab10). All fields start as null, which marks a value as not set.
	 */
	private var contentDefaultBackgroundColor: String? = null
	private var contentDefaultBackgroundImage: String? = null
	private var contentDefaultColumnsDefault: Int? = null
	private var contentDefaultColumnsPhone: Int? = null
	private var contentDefaultColumnsTab7: Int? = null
	private var contentDefaultColumnsTab10: Int? = null
	private var contentDefaultLayoutNameDefault: String? = null
	private var contentDefaultLayoutNamePhone: String? = null
	private var contentDefaultLayoutNameTab7: String? = null
	private var contentDefaultLayoutNameTab10: String? = null
	private var contentDefaultLoadingSpinnerColor: String? = null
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
	/**
	 * Portrait values. These mirror the Default block above field for field and type for type. A
	 * getter hands the Default, Portrait and Landscape field of one property to bestMatch
	 * together, so a property added here needs its Default and Landscape partners too.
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
	private var contentPortraitMarginRightTab10: Double? = null
	private var contentPortraitMarginTopDefault: Double? = null
	private var contentPortraitMarginTopPhone: Double? = null
	private var contentPortraitMarginTopTab7: Double? = null
	private var contentPortraitMarginTopTab10: Double? = null
	private var contentPortraitMenuWidthDefault: String? = null
	private var contentPortraitMenuWidthPhone: String? = null
	private var contentPortraitMenuWidthTab7: String? = null
	private var contentPortraitMenuWidthTab10: String? = null
	/**
	 * This field has no Default counterpart and no getter, unlike its neighbours. Callers read it
	 * directly and must choose between it and contentLandscapeNavbarElevationTab10 themselves.
	 */
	var contentPortraitNavbarElevationTab10: Int? = null
	/**
	 * Landscape values. These form the third column passed to bestMatch, in the same order as the
	 * Default and Portrait blocks.
	 */
	private var contentLandscapeBackgroundColor: String? = null
	private var contentLandscapeBackgroundImage: String? = null
	private var contentLandscapeColumnsDefault: Int? = null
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
	/**
	 * This is the landscape partner of contentPortraitNavbarElevationTab10 and is likewise read
	 * directly rather than through bestMatch.
	 */
	var contentLandscapeNavbarElevationTab10: Int? = null

	/**
	 * All getters pass their arguments in the fixed order default, portrait, landscape, followed
	 * by the flag. Swapping two of them would silently change which value bestMatch treats as
	 * which orientation, because all three share one type. A null result means no candidate was
	 * set.
	 */
	fun getContentBackgroundColor(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultBackgroundColor, this.contentPortraitBackgroundColor, this.contentLandscapeBackgroundColor, forLandscape)
	}

	fun getContentBackgroundImage(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultBackgroundImage, this.contentPortraitBackgroundImage, this.contentLandscapeBackgroundImage, forLandscape)
	}

	/**
	 * Only orientation is resolved here; the device class is fixed by which getter is called. For
	 * example, getContentColumnsTab10(true) sees only contentDefaultColumnsTab10,
	 * contentPortraitColumnsTab10 and contentLandscapeColumnsTab10. A Tab10 column count that is
	 * unset in all three yields null and never falls back to the Phone or Default-device value
	 * within this class, so that fallback is up to the caller.
	 */
	fun getContentColumnsDefault(forLandscape: Boolean): Int? {
		return SystemHelper.bestMatch(this.contentDefaultColumnsDefault, this.contentPortraitColumnsDefault, this.contentLandscapeColumnsDefault, forLandscape)
	}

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
	 * The layout name is a String key, not a resolved layout. Turning it into a view is left to
	 * the caller, who also picks Default, Phone, Tab7 or Tab10.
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
	 * The loading spinner colour has no device-class split, so one value per orientation serves
	 * every device.
	 */
	fun getContentLoadingSpinnerColor(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultLoadingSpinnerColor, this.contentPortraitLoadingSpinnerColor, this.contentLandscapeLoadingSpinnerColor, forLandscape)
	}

	/**
	 * Margins are Double and are resolved per side and per device class independently. A landscape
	 * bottom margin being set says nothing about the landscape top margin, which may still come
	 * from another orientation or be null.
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
	 * Unlike the numeric margins, the menu width is kept as a String. Any parsing or unit handling
	 * happens outside this class.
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

	fun getContentStatusbarBackgroundColor(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultStatusbarBackgroundColor, this.contentPortraitStatusbarBackgroundColor, this.contentLandscapeStatusbarBackgroundColor, forLandscape)
	}

	fun getContentNavbarBackgroundColor(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultNavbarBackgroundColor, this.contentPortraitNavbarBackgroundColor, this.contentLandscapeNavbarBackgroundColor, forLandscape)
	}

	fun getContentNavbarBackgroundImage(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultNavbarBackgroundImage, this.contentPortraitNavbarBackgroundImage, this.contentLandscapeNavbarBackgroundImage, forLandscape)
	}

	fun getContentNavbarBackgroundImageScaleType(forLandscape: Boolean): ScaleType? {
		return SystemHelper.bestMatch(this.contentDefaultNavbarBackgroundImageScaleType, this.contentPortraitNavbarBackgroundImageScaleType, this.contentLandscapeNavbarBackgroundImageScaleType, forLandscape)
	}

	fun getContentNavbarDisabled(forLandscape: Boolean): Boolean? {
		return SystemHelper.bestMatch(this.contentDefaultNavbarDisabled, this.contentPortraitNavbarDisabled, this.contentLandscapeNavbarDisabled, forLandscape)
	}

	fun getContentNavbarFont(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultNavbarFont, this.contentPortraitNavbarFont, this.contentLandscapeNavbarFont, forLandscape)
	}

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

	fun getContentNavbarPreferText(forLandscape: Boolean): Boolean? {
		return SystemHelper.bestMatch(this.contentDefaultNavbarPreferText, this.contentPortraitNavbarPreferText, this.contentLandscapeNavbarPreferText, forLandscape)
	}

	fun getContentSplashScreenImage(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultSplashScreenImage, this.contentPortraitSplashScreenImage, this.contentLandscapeSplashScreenImage, forLandscape)
	}

	fun getContentTabbarBackgroundColor(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundColor, this.contentPortraitTabbarBackgroundColor, this.contentLandscapeTabbarBackgroundColor, forLandscape)
	}

	fun getContentTabbarBackgroundImageActive(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundImageActive, this.contentPortraitTabbarBackgroundImageActive, this.contentLandscapeTabbarBackgroundImageActive, forLandscape)
	}

	fun getContentTabbarBackgroundImageActiveScaleType(forLandscape: Boolean): ScaleType? {
		return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundImageActiveScaleType, this.contentPortraitTabbarBackgroundImageActiveScaleType, this.contentLandscapeTabbarBackgroundImageActiveScaleType, forLandscape)
	}

	fun getContentTabbarBackgroundImageInactive(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundImageInactive, this.contentPortraitTabbarBackgroundImageInactive, this.contentLandscapeTabbarBackgroundImageInactive, forLandscape)
	}

	fun getContentTabbarBackgroundImageInactiveScaleType(forLandscape: Boolean): ScaleType? {
		return SystemHelper.bestMatch(this.contentDefaultTabbarBackgroundImageInactiveScaleType, this.contentPortraitTabbarBackgroundImageInactiveScaleType, this.contentLandscapeTabbarBackgroundImageInactiveScaleType, forLandscape)
	}

	fun getContentTabbarForegroundColor(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultTabbarForegroundColor, this.contentPortraitTabbarForegroundColor, this.contentLandscapeTabbarForegroundColor, forLandscape)
	}

	fun getContentTabbarHeightsDefault(forLandscape: Boolean): String? {
		return SystemHelper.bestMatch(this.contentDefaultTabbarHeightsDefault, this.contentPortraitTabbarHeightsDefault, this.contentLandscapeTabbarHeightsDefault, forLandscape)
	}

}
