package de.syreren

import de.syreren.enums.LineBreakMode
import de.syreren.enums.PreviewLayout
import de.syreren.enums.ScaleType

// Preview settings for the default, portrait and landscape modes, covering layouts,
// line breaks, scaling, fonts, colours and title visibility.
class AFStyle(val name : String) {
    /**
     * Each mode repeats the same set of fields, so a field added to one mode needs its counterpart
     * in the other two.
     */
    var previewDefaultLayout : PreviewLayout? = null
    var previewDefaultLayoutNameDefault : String? = null
    var previewDefaultLayoutNamePhone : String? = null
    var previewDefaultLayoutNameTab7 : String? = null
    var previewDefaultLayoutNameTab10 : String? = null
    var previewDefaultFontSizesTab10 : Int? = null
    var previewDefaultForegroundColor : String? = null
    var previewDefaultHideTitle : Boolean? = null
    var previewDefaultLineBreakMode : LineBreakMode? = null
    var previewDefaultSubtitleFont : String? = null
    var previewDefaultSubtitleFontSizesTab10 : Int? = null
    var previewDefaultSubtitleForegroundColor : String? = null
    var previewDefaultSubtitleBackgroundColor : String? = null
    var previewDefaultSubtitleLineBreakMode : LineBreakMode? = null
    /**
     * These three sizes are non-null and start at -1, unlike the nullable Tab10 size and all
     * subtitle sizes. An unset value here therefore shows as -1, not null.
     */
    var previewDefaultFontSizesDefault : Int = -1
    var previewDefaultFontSizesPhone : Int = -1
    var previewDefaultFontSizesTab7 : Int = -1
    var previewDefaultScaleType : ScaleType? = null
    var previewDefaultSubtitleFontSizesDefault : Int? = null
    var previewDefaultSubtitleFontSizesPhone : Int? = null
    var previewDefaultSubtitleFontSizesTab7 : Int? = null
    /**
     * Only the default mode leaves the subtitle scale type nullable. Portrait and landscape start
     * at aspectFill.
     */
    var previewDefaultSubtitleScaleType : ScaleType? = null

    var previewPortraitLayout : PreviewLayout? = null
    var previewPortraitLayoutNameDefault : String? = null
    var previewPortraitLayoutNamePhone : String? = null
    var previewPortraitLayoutNameTab7 : String? = null
    var previewPortraitLayoutNameTab10 : String? = null
    var previewPortraitFontSizesTab10 : Int? = null
    var previewPortraitForegroundColor : String? = null
    var previewPortraitHideTitle : Boolean? = null
    var previewPortraitLineBreakMode : LineBreakMode? = null
    var previewPortraitSubtitleFont : String? = null
    var previewPortraitSubtitleFontSizesTab10 : Int? = null
    var previewPortraitSubtitleForegroundColor : String? = null
    var previewPortraitSubtitleBackgroundColor : String? = null
    var previewPortraitSubtitleLineBreakMode : LineBreakMode? = null
    /**
     * Unset portrait sizes for default, phone and Tab7 show as -1. The Tab10 and subtitle sizes
     * use null instead.
     */
    var previewPortraitFontSizesDefault : Int = -1
    var previewPortraitFontSizesPhone : Int = -1
    var previewPortraitFontSizesTab7 : Int = -1
    var previewPortraitScaleType : ScaleType? = null
    var previewPortraitSubtitleFontSizesDefault : Int? = null
    var previewPortraitSubtitleFontSizesPhone : Int? = null
    var previewPortraitSubtitleFontSizesTab7 : Int? = null
    /**
     * This field is non-null and starts at aspectFill, so the portrait subtitle scale type is
     * never unset.
     */
    var previewPortraitSubtitleScaleType : ScaleType = ScaleType.aspectFill

    var previewLandscapeLayout : PreviewLayout? = null
    var previewLandscapeLayoutNameDefault : String? = null
    var previewLandscapeLayoutNamePhone : String? = null
    var previewLandscapeLayoutNameTab7 : String? = null
    var previewLandscapeLayoutNameTab10 : String? = null
    var previewLandscapeFontSizesTab10 : Int? = null
    var previewLandscapeForegroundColor : String? = null
    var previewLandscapeHideTitle : Boolean? = null
    var previewLandscapeLineBreakMode : LineBreakMode? = null
    var previewLandscapeSubtitleFont : String? = null
    var previewLandscapeSubtitleFontSizesTab10 : Int? = null
    var previewLandscapeSubtitleForegroundColor : String? = null
    var previewLandscapeSubtitleBackgroundColor : String? = null
    var previewLandscapeSubtitleLineBreakMode : LineBreakMode? = null
    /**
     * Unset landscape sizes for default, phone and Tab7 show as -1. The Tab10 and subtitle sizes
     * use null instead.
     */
    var previewLandscapeFontSizesDefault : Int = -1
    var previewLandscapeFontSizesPhone : Int = -1
    var previewLandscapeFontSizesTab7 : Int = -1
    var previewLandscapeScaleType : ScaleType? = null
    var previewLandscapeSubtitleFontSizesDefault : Int? = null
    var previewLandscapeSubtitleFontSizesPhone : Int? = null
    var previewLandscapeSubtitleFontSizesTab7 : Int? = null
    /**
     * This field is non-null and starts at aspectFill, so the landscape subtitle scale type is
     * never unset.
     */
    var previewLandscapeSubtitleScaleType : ScaleType = ScaleType.aspectFill
}
