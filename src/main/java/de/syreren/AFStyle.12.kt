package de.syreren

import de.syreren.enums.ScaleType
import de.syreren.enums.TabbarLocation

/**
 * Plain holder of style values. Every property is nullable and starts as null, so a new instance
 * differs from a configured one only in the properties that were assigned. Most settings come as a
 * Default and a Portrait variant, and many also split by the Default, Phone, Tab7 and Tab10
 * suffixes. All properties are private, so they can only be read and written from inside this
 * class.
 */
class AFStyle {
   /**
    * Colors are kept as strings and never parsed in this class, so equality treats differently
    * written forms of the same color as different values.
    */
   private var contentDefaultBackgroundColor: String? = null
   private var contentPortraitBackgroundColor: String? = null
   private var contentDefaultBackgroundImage: String? = null
   private var contentPortraitBackgroundImage: String? = null
   /**
    * Column counts per suffix. Null means no value was set and stays distinct from any number when
    * two styles are compared.
    */
   private var contentDefaultColumnsDefault: Int? = null
   private var contentPortraitColumnsDefault: Int? = null
   private var contentDefaultColumnsPhone: Int? = null
   private var contentPortraitColumnsPhone: Int? = null
   private var contentDefaultColumnsTab7: Int? = null
   private var contentPortraitColumnsTab7: Int? = null
   private var contentDefaultColumnsTab10: Int? = null
   private var contentPortraitColumnsTab10: Int? = null
   /**
    * Layout names are free strings compared by exact content in equals.
    */
   private var contentDefaultLayoutNameDefault: String? = null
   private var contentPortraitLayoutNameDefault: String? = null
   private var contentDefaultLayoutNamePhone: String? = null
   private var contentPortraitLayoutNamePhone: String? = null
   private var contentDefaultLayoutNameTab7: String? = null
   private var contentPortraitLayoutNameTab7: String? = null
   private var contentDefaultLayoutNameTab10: String? = null
   private var contentPortraitLayoutNameTab10: String? = null
   private var contentDefaultLoadingSpinnerColor: String? = null
   private var contentPortraitLoadingSpinnerColor: String? = null
   /**
    * Margins are Double?. Through equals they are compared with IEEE 754 rules, so -0.0 matches
    * 0.0 and NaN matches nothing.
    */
   private var contentDefaultMarginBottomDefault: Double? = null
   private var contentPortraitMarginBottomDefault: Double? = null
   private var contentDefaultMarginBottomPhone: Double? = null
   private var contentPortraitMarginBottomPhone: Double? = null
   private var contentDefaultMarginBottomTab7: Double? = null
   private var contentPortraitMarginBottomTab7: Double? = null
   private var contentDefaultMarginBottomTab10: Double? = null
   private var contentPortraitMarginBottomTab10: Double? = null
   private var contentDefaultMarginLeftDefault: Double? = null
   private var contentPortraitMarginLeftDefault: Double? = null
   private var contentDefaultMarginLeftPhone: Double? = null
   private var contentPortraitMarginLeftPhone: Double? = null
   private var contentDefaultMarginLeftTab7: Double? = null
   private var contentPortraitMarginLeftTab7: Double? = null
   private var contentDefaultMarginLeftTab10: Double? = null
   private var contentPortraitMarginLeftTab10: Double? = null
   private var contentDefaultMarginRightDefault: Double? = null
   private var contentPortraitMarginRightDefault: Double? = null
   private var contentDefaultMarginRightPhone: Double? = null
   private var contentPortraitMarginRightPhone: Double? = null
   private var contentDefaultMarginRightTab7: Double? = null
   private var contentPortraitMarginRightTab7: Double? = null
   private var contentDefaultMarginRightTab10: Double? = null
   private var contentDefaultMarginTopDefault: Double? = null
   private var contentDefaultMarginTopPhone: Double? = null
   private var contentDefaultMarginTopTab7: Double? = null
   private var contentDefaultMarginTopTab10: Double? = null
   /**
    * Menu widths are stored as text, not numbers. Callers that need a number must parse them, and
    * equality compares the raw text.
    */
   private var contentDefaultMenuWidthDefault: String? = null
   private var contentDefaultMenuWidthPhone: String? = null
   private var contentDefaultMenuWidthTab7: String? = null
   private var contentDefaultMenuWidthTab10: String? = null
   private var contentDefaultStatusbarBackgroundColor: String? = null
   private var contentDefaultNavbarBackgroundColor: String? = null
   private var contentDefaultNavbarBackgroundImage: String? = null
   /**
    * Each background image has its own scale type, separate from contentDefaultScaleType, and the
    * two are compared independently.
    */
   private var contentDefaultNavbarBackgroundImageScaleType: ScaleType? = null
   /**
    * Nullable flag with three states. Null is kept apart from false throughout.
    */
   private var contentDefaultNavbarDisabled: Boolean? = null
   private var contentDefaultNavbarFont: String? = null
   private var contentDefaultNavbarFontSizesDefault: Int? = null
   private var contentDefaultNavbarFontSizesPhone: Int? = null
   private var contentDefaultNavbarFontSizesTab7: Int? = null
   private var contentDefaultNavbarFontSizesTab10: Int? = null
   private var contentDefaultNavbarForegroundColor: String? = null
   /**
    * Heights are text, like menu widths. Equal numbers spelled differently are different values
    * for equality.
    */
   private var contentDefaultNavbarHeightsDefault: String? = null
   private var contentDefaultNavbarHeightsPhone: String? = null
   private var contentDefaultNavbarHeightsTab7: String? = null
   private var contentDefaultNavbarHeightsTab10: String? = null
   private var contentDefaultNavbarImage: String? = null
   /**
    * Three-state flag. An unset value is not the same as false when styles are compared.
    */
   private var contentDefaultNavbarPreferText: Boolean? = null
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
    * Nullable enum. Null is kept as its own state and is never replaced by a default constant in
    * this class.
    */
   private var contentDefaultTabbarLocation: TabbarLocation? = null
   private var contentDefaultFullScreen: Boolean? = null
   private var contentDefaultNavbarLayoutDefault: String? = null
   private var contentDefaultNavbarLayoutPhone: String? = null
   private var contentDefaultNavbarLayoutTab7: String? = null
   private var contentDefaultNavbarLayoutTab10: String? = null
   /**
    * Elevations are Int?, so an explicit 0 and an unset value stay distinguishable.
    */
   private var contentDefaultNavbarElevationDefault: Int? = null
   private var contentDefaultNavbarElevationPhone: Int? = null
   private var contentDefaultNavbarElevationTab7: Int? = null
   private var contentDefaultNavbarElevationTab10: Int? = null

   /**
    * Two styles are equal when they are the same class and every listed pair of properties
    * matches. The first mismatch returns false. The order of the checks changes how much work is
    * done, not the result, so checks can be reordered or inserted anywhere without changing
    * behaviour.
    */
   override fun equals(other: Any?): Boolean {
      // This identity shortcut matters for Double margins. Kotlin compares Double? operands with
      // IEEE 754 rules, so a margin holding NaN never equals itself. Without this line, an
      // instance holding a NaN margin would report itself unequal to itself, and equals would stop
      // being reflexive.
      if (this === other) return true
      // Comparing javaClass rather than using an is-check means an instance of a subclass is never
      // equal to a plain AFStyle, and vice versa. This keeps equals symmetric if subclasses exist.
      // When other is null, other?.javaClass is null and cannot match, so a null argument always
      // gives false here.
      if (javaClass != other?.javaClass) return false

      // This cast cannot throw, because the line above already proved the exact class matches.
      // After it, other is smart-cast, so the comparisons below can read other's private
      // properties; Kotlin allows that within the same class.
      other as AFStyle

      // String? properties compare by content through !=, which is null-safe. Two nulls count as
      // equal, and null against any string, including an empty one, counts as different. Case and
      // surrounding whitespace are significant, so "#FFFFFF" and "#ffffff" make two styles
      // unequal.
      if (contentDefaultBackgroundColor != other.contentDefaultBackgroundColor) return false
      if (contentPortraitBackgroundColor != other.contentPortraitBackgroundColor) return false
      if (contentLandscapeBackgroundColor != other.contentLandscapeBackgroundColor) return false
      if (contentDefaultBackgroundImage != other.contentDefaultBackgroundImage) return false
      if (contentPortraitBackgroundImage != other.contentPortraitBackgroundImage) return false
      if (contentLandscapeBackgroundImage != other.contentLandscapeBackgroundImage) return false
      // Int? values compare through equals, not by reference. Two separately boxed values such as
      // 1000 and 1000 are equal even outside any small-integer cache. A null column count and an
      // explicit count are unequal, so null is not treated as 0.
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
      // Double? margins follow IEEE 754 comparison because their static type is a nullable Double.
      // So 0.0 and -0.0 compare equal here, and two distinct styles that both hold NaN in the same
      // margin compare unequal. There is no tolerance: 8.0 and 8.000000001 make two styles differ.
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
      // Menu widths are strings, so the comparison is textual. "50" and "50.0" describe the same
      // number but make two styles unequal. Any normalisation has to happen before values are
      // stored, or equality will depend on how the source wrote them.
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
      // ScaleType is an enum, so this is an identity comparison of constants. A null scale type
      // differs from every constant, including whichever one a renderer might fall back to.
      if (contentDefaultNavbarBackgroundImageScaleType != other.contentDefaultNavbarBackgroundImageScaleType) return false
      if (contentPortraitNavbarBackgroundImageScaleType != other.contentPortraitNavbarBackgroundImageScaleType) return false
      if (contentLandscapeNavbarBackgroundImageScaleType != other.contentLandscapeNavbarBackgroundImageScaleType) return false
      // Boolean? is three-valued here. Null, false and true are all distinct, so a style that
      // never set the disabled flag is not equal to one that set it to false.
      if (contentDefaultNavbarDisabled != other.contentDefaultNavbarDisabled) return false
      if (contentPortraitNavbarDisabled != other.contentPortraitNavbarDisabled) return false
      if (contentLandscapeNavbarDisabled != other.contentLandscapeNavbarDisabled) return false
      if (contentDefaultNavbarFont != other.contentDefaultNavbarFont) return false
      if (contentPortraitNavbarFont != other.contentPortraitNavbarFont) return false
      if (contentLandscapeNavbarFont != other.contentLandscapeNavbarFont) return false
      // Font sizes are Int?, so 14 and a null font size are different. No fallback from the Phone,
      // Tab7 or Tab10 value to the Default value is applied during comparison; each suffix is
      // checked on its own.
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
      // Navbar heights are strings rather than numbers, so "56" and "56.0", or any difference in
      // spacing or unit text, make two styles unequal.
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
      // Tabbar heights are strings as well and follow the same textual rule as navbar heights:
      // equal numbers written differently count as a difference.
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
      // TabbarLocation is an enum compared by identity. Null is its own distinct value and never
      // matches a concrete location.
      if (contentDefaultTabbarLocation != other.contentDefaultTabbarLocation) return false
      if (contentPortraitTabbarLocation != other.contentPortraitTabbarLocation) return false
      if (contentLandscapeTabbarLocation != other.contentLandscapeTabbarLocation) return false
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
      // The full-screen flag is Boolean? and three-valued like the navbar flags, so an unset value
      // does not match false.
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
      // Elevations are Int? and compared with equals. Zero and null are distinct, so an explicit 0
      // does not match a style that never set an elevation.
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

      // Reached only when no pair above differed. Two freshly built instances with every property
      // still null end here and are equal.
      return true
   }

}
