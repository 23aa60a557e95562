/*
 * Resolves style values that vary by device class from an AFStyle, and applies text styling to
 * TextViews. Most getters read the R.string.type resource and return the phone, tab7 or tab10
 * value for the given orientation when the type matches and that value is non-null; otherwise they
 * return the default value, which may itself be null. The other helpers set line breaking and
 * ellipsizing, set gravity alignment, cache a reload mode read from resources, and apply a Style's
 * font, size, colour and alignment on the main dispatcher. The cached reload mode is the only
 * state kept between calls.
 */
package de.syreren.utils

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import de.syreren.AFStyle
import de.syreren.BaseActivity
import de.syreren.Mos
import de.syreren.R
import de.syreren.enums.LineBreakMode
import de.syreren.enums.Orientation
import de.syreren.enums.ReloadMode
import de.syreren.enums.ScaleType
import de.syreren.enums.TextAlign
import de.syreren.layers.subLayer.Style
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A singleton object, so the cached reload mode below is shared by every caller in the process.
 */
object StyleHelper {

    /**
     * The lookup only falls back to the default variant, never to a sibling device variant. For
     * example, with type "tab7" and a null tab7 value, the tab10 branch is skipped because the
     * type does not match, so the default is returned. The chosen variant getter is called twice:
     * once for the null test and once for the result.
     */
    fun getContentColumns(ctx: Context, style: AFStyle, isLandscape: Boolean): Int? {
        // The type string is read again on each call. Any value other than "phone", "tab7" or
        // "tab10" goes straight to the default branch.
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getContentColumnsPhone(isLandscape) != null) {
            style.getContentColumnsPhone(isLandscape)
        } else if (type == "tab7" && style.getContentColumnsTab7(isLandscape) != null) {
            style.getContentColumnsTab7(isLandscape)
        } else if (type == "tab10" && style.getContentColumnsTab10(isLandscape) != null) {
            style.getContentColumnsTab10(isLandscape)
        } else {
            style.getContentColumnsDefault(isLandscape)
        }
    }

    /**
     * Uses the same device-class selection as getContentColumns, applied to the preview aspect
     * ratio.
     */
    fun getPreviewAspectRatios(ctx: Context, style: AFStyle, isLandscape: Boolean): Double? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getPreviewAspectRatiosPhone(isLandscape) != null) {
            style.getPreviewAspectRatiosPhone(isLandscape)
        } else if (type == "tab7" && style.getPreviewAspectRatiosTab7(isLandscape) != null) {
            style.getPreviewAspectRatiosTab7(isLandscape)
        } else if (type == "tab10" && style.getPreviewAspectRatiosTab10(isLandscape) != null) {
            style.getPreviewAspectRatiosTab10(isLandscape)
        } else {
            style.getPreviewAspectRatiosDefault(isLandscape)
        }
    }

    /**
     * Uses the same selection for the number of columns a preview spans.
     */
    fun getPreviewColSpans(ctx: Context, style: AFStyle, isLandscape: Boolean): Int? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getPreviewColSpansPhone(isLandscape) != null) {
            style.getPreviewColSpansPhone(isLandscape)
        } else if (type == "tab7" && style.getPreviewColSpansTab7(isLandscape) != null) {
            style.getPreviewColSpansTab7(isLandscape)
        } else if (type == "tab10" && style.getPreviewColSpansTab10(isLandscape) != null) {
            style.getPreviewColSpansTab10(isLandscape)
        } else {
            style.getPreviewColSpansDefault(isLandscape)
        }
    }

    /**
     * A null style makes all three variants null, so the default branch is taken, and its safe
     * call also yields null.
     */
    fun getPreviewFontSize(ctx: Context, style: AFStyle?, isLandscape: Boolean): Int? {
        val type = ctx.resources.getString(R.string.type)
        val myPhone = style?.getPreviewFontSizesPhone(isLandscape)
        val myTab7 = style?.getPreviewFontSizesTab7(isLandscape)
        val myTab10 = style?.getPreviewFontSizesTab10(isLandscape)
        return if (type == "phone" && myPhone != null) {
            myPhone
        } else if (type == "tab7" && myTab7 != null) {
            myTab7
        } else if (type == "tab10" && myTab10 != null) {
            myTab10
        } else {
            style?.getPreviewFontSizesDefault(isLandscape)
        }
    }

    /**
     * Both arguments are nullable. A null ctx makes type null, so no device branch can match and
     * the default font size is used.
     */
    fun getPreviewTitleFontSize(ctx: Context?, style: AFStyle?, isLandscape: Boolean): Int? {
        val type = ctx?.resources?.getString(R.string.type)
        val myPhone = style?.getPreviewTitleFontSizesPhone(isLandscape)
        val myTab7 = style?.getPreviewTitleFontSizesTab7(isLandscape)
        val myTab10 = style?.getPreviewTitleFontSizesTab10(isLandscape)
        return if (type == "phone" && myPhone != null) {
            myPhone
        } else if (type == "tab7" && myTab7 != null) {
            myTab7
        } else if (type == "tab10" && myTab10 != null) {
            myTab10
        } else {
            style?.getPreviewTitleFontSizesDefault(isLandscape)
        }
    }

    /**
     * The deprecation carries an empty message. The lookup for subtitle font sizes is otherwise
     * identical to the non-deprecated getters.
     */
    @Deprecated("")
    fun getPreviewSubTitleFontSize(ctx: Context, style: AFStyle, isLandscape: Boolean): Int? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getPreviewSubtitleFontSizesPhone(isLandscape) != null) {
            style.getPreviewSubtitleFontSizesPhone(isLandscape)
        } else if (type == "tab7" && style.getPreviewSubtitleFontSizesTab7(isLandscape) != null) {
            style.getPreviewSubtitleFontSizesTab7(isLandscape)
        } else if (type == "tab10" && style.getPreviewSubtitleFontSizesTab10(
                isLandscape
            ) != null
        ) {
            style.getPreviewSubtitleFontSizesTab10(isLandscape)
        } else {
            style.getPreviewSubtitleFontSizesDefault(isLandscape)
        }
    }

    /**
     * Margin getters return the style's Double unchanged, with no unit conversion here. A null
     * result means that neither the matching device variant nor the default is set.
     */
    fun getContentMarginLeft(ctx: Context, style: AFStyle, isLandscape: Boolean): Double? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getContentMarginLeftPhone(isLandscape) != null) {
            style.getContentMarginLeftPhone(isLandscape)
        } else if (type == "tab7" && style.getContentMarginLeftTab7(isLandscape) != null) {
            style.getContentMarginLeftTab7(isLandscape)
        } else if (type == "tab10" && style.getContentMarginLeftTab10(isLandscape) != null) {
            style.getContentMarginLeftTab10(isLandscape)
        } else {
            style.getContentMarginLeftDefault(isLandscape)
        }
    }

    /**
     * Same selection for the right margin.
     */
    fun getContentMarginRight(ctx: Context, style: AFStyle, isLandscape: Boolean): Double? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getContentMarginRightPhone(isLandscape) != null) {
            style.getContentMarginRightPhone(isLandscape)
        } else if (type == "tab7" && style.getContentMarginRightTab7(isLandscape) != null) {
            style.getContentMarginRightTab7(isLandscape)
        } else if (type == "tab10" && style.getContentMarginRightTab10(isLandscape) != null) {
            style.getContentMarginRightTab10(isLandscape)
        } else {
            style.getContentMarginRightDefault(isLandscape)
        }
    }

    /**
     * Same selection for the top margin.
     */
    fun getContentMarginTop(ctx: Context, style: AFStyle, isLandscape: Boolean): Double? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getContentMarginTopPhone(isLandscape) != null) {
            style.getContentMarginTopPhone(isLandscape)
        } else if (type == "tab7" && style.getContentMarginTopTab7(isLandscape) != null) {
            style.getContentMarginTopTab7(isLandscape)
        } else if (type == "tab10" && style.getContentMarginTopTab10(isLandscape) != null) {
            style.getContentMarginTopTab10(isLandscape)
        } else {
            style.getContentMarginTopDefault(isLandscape)
        }
    }

    /**
     * Same selection for the bottom margin.
     */
    fun getContentMarginBottom(ctx: Context, style: AFStyle, isLandscape: Boolean): Double? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getContentMarginBottomPhone(isLandscape) != null) {
            style.getContentMarginBottomPhone(isLandscape)
        } else if (type == "tab7" && style.getContentMarginBottomTab7(isLandscape) != null) {
            style.getContentMarginBottomTab7(isLandscape)
        } else if (type == "tab10" && style.getContentMarginBottomTab10(isLandscape) != null) {
            style.getContentMarginBottomTab10(isLandscape)
        } else {
            style.getContentMarginBottomDefault(isLandscape)
        }
    }

    /**
     * Returns the preview layout name chosen by device class, or the default name, which may be
     * null.
     */
    fun getPreviewLayoutName(ctx: Context, style: AFStyle, isLandscape: Boolean): String? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getPreviewLayoutNamePhone(isLandscape) != null) {
            style.getPreviewLayoutNamePhone(isLandscape)
        } else if (type == "tab7" && style.getPreviewLayoutNameTab7(isLandscape) != null) {
            style.getPreviewLayoutNameTab7(isLandscape)
        } else if (type == "tab10" && style.getPreviewLayoutNameTab10(isLandscape) != null) {
            style.getPreviewLayoutNameTab10(isLandscape)
        } else {
            style.getPreviewLayoutNameDefault(isLandscape)
        }
    }

    /**
     * Returns the content layout name chosen the same way.
     */
    fun getContentLayoutName(ctx: Context, style: AFStyle, isLandscape: Boolean): String? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getContentLayoutNamePhone(isLandscape) != null) {
            style.getContentLayoutNamePhone(isLandscape)
        } else if (type == "tab7" && style.getContentLayoutNameTab7(isLandscape) != null) {
            style.getContentLayoutNameTab7(isLandscape)
        } else if (type == "tab10" && style.getContentLayoutNameTab10(isLandscape) != null) {
            style.getContentLayoutNameTab10(isLandscape)
        } else {
            style.getContentLayoutNameDefault(isLandscape)
        }
    }

    /**
     * The context may be null, in which case the default navbar layout is always returned. The
     * style must not be null.
     */
    fun getContentNavbarLayout(ctx: Context?, style: AFStyle, isLandscape: Boolean): String? {
        val type = ctx?.resources?.getString(R.string.type)
        return if (type == "phone" && style.getContentNavbarLayoutPhone(isLandscape) != null) {
            style.getContentNavbarLayoutPhone(isLandscape)
        } else if (type == "tab7" && style.getContentNavbarLayoutTab7(isLandscape) != null) {
            style.getContentNavbarLayoutTab7(isLandscape)
        } else if (type == "tab10" && style.getContentNavbarLayoutTab10(isLandscape) != null) {
            style.getContentNavbarLayoutTab10(isLandscape)
        } else {
            style.getContentNavbarLayoutDefault(isLandscape)
        }
    }

    /**
     * Both the context and the style may be null. A null style returns null, and a null context
     * returns the default elevation.
     */
    fun getContentNavbarElevation(ctx: Context?, style: AFStyle?, isLandscape: Boolean): Int? {
        val type = ctx?.resources?.getString(R.string.type)
        val myPhone = style?.getContentNavbarElevationPhone(isLandscape)
        val myTab7 = style?.getContentNavbarElevationTab7(isLandscape)
        val myTab10 = style?.getContentNavbarElevationTab10(isLandscape)
        return if (type == "phone" && myPhone != null) {
            myPhone
        } else if (type == "tab7" && myTab7 != null) {
            myTab7
        } else if (type == "tab10" && myTab10 != null) {
            myTab10
        } else {
            style?.getContentNavbarElevationDefault(isLandscape)
        }
    }

    /**
     * The height is returned as a String exactly as the style holds it. A null context selects the
     * default.
     */
    fun getContentNavbarHeight(ctx: Context?, style: AFStyle, isLandscape: Boolean): String? {
        val type = ctx?.resources?.getString(R.string.type)
        return if (type == "phone" && style.getContentNavbarHeightsPhone(isLandscape) != null) {
            style.getContentNavbarHeightsPhone(isLandscape)
        } else if (type == "tab7" && style.getContentNavbarHeightsTab7(isLandscape) != null) {
            style.getContentNavbarHeightsTab7(isLandscape)
        } else if (type == "tab10" && style.getContentNavbarHeightsTab10(isLandscape) != null) {
            style.getContentNavbarHeightsTab10(isLandscape)
        } else {
            style.getContentNavbarHeightsDefault(isLandscape)
        }
    }

    /**
     * Returns the tab bar height as a String, chosen by device class.
     */
    fun getContentTabbarHeight(ctx: Context, style: AFStyle, isLandscape: Boolean): String? {
        val type = ctx.resources.getString(R.string.type)
        return if (type == "phone" && style.getContentTabbarHeightsPhone(isLandscape) != null) {
            style.getContentTabbarHeightsPhone(isLandscape)
        } else if (type == "tab7" && style.getContentTabbarHeightsTab7(isLandscape) != null) {
            style.getContentTabbarHeightsTab7(isLandscape)
        } else if (type == "tab10" && style.getContentTabbarHeightsTab10(isLandscape) != null) {
            style.getContentTabbarHeightsTab10(isLandscape)
        } else {
            style.getContentTabbarHeightsDefault(isLandscape)
        }
    }

    /**
     * Unlike the other getters, this takes no orientation flag and reads the orientation
     * properties directly. It returns an Int produced by EnumConverter. If the device variant and
     * the style default are both missing, the caller's defaultOrientation is converted instead,
     * even when it is null.
     */
    fun getOrientation(ctx: Context, style: AFStyle?, defaultOrientation: Orientation?): Int {
        val type = ctx.resources.getString(R.string.type)
        val myPhone = style?.contentOrientationPhone
        val myTab7 = style?.contentOrientationTab7
        val myTab10 = style?.contentOrientationTab10
        return if (type == "phone" && myPhone != null) {
            EnumConverter.getOrientation(myPhone)
        } else if (type == "tab7" && myTab7 != null) {
            EnumConverter.getOrientation(myTab7)
        } else if (type == "tab10" && myTab10 != null) {
            EnumConverter.getOrientation(myTab10)
        } else {
            val myOrientation = style?.contentOrientationDefault
            if (myOrientation != null) {
                EnumConverter.getOrientation(myOrientation)
            } else {
                EnumConverter.getOrientation(defaultOrientation)
            }
        }
    }

    /**
     * Always returns a non-null Double. The caller's defaultValue is used only when the matching
     * device variant and the style default are both null. For example, type "tab10" with null
     * tab10 and default values returns defaultValue.
     */
    fun getNavbarFontSize(
        ctx: Context?,
        style: AFStyle,
        defaultValue: Double,
        isLandscape: Boolean
    ): Double {
        val type = ctx?.resources?.getString(R.string.type)
        val myPhone = style.getContentNavbarFontSizesPhone(isLandscape)
        val myTab7 = style.getContentNavbarFontSizesTab7(isLandscape)
        val myTab10 = style.getContentNavbarFontSizesTab10(isLandscape)
        return if (type == "phone" && myPhone != null) {
            myPhone.toDouble()
        } else if (type == "tab7" && myTab7 != null) {
            myTab7.toDouble()
        } else if (type == "tab10" && myTab10 != null) {
            myTab10.toDouble()
        } else {
            val myFontSize = style.getContentNavbarFontSizesDefault(isLandscape)
            myFontSize?.toDouble() ?: defaultValue
        }
    }

    /**
     * Returns the chosen width String, or defaultValue when the matching device variant and the
     * style default are both null, so the result is never null.
     */
    fun getContentMenuWidth(
        ctx: Context,
        style: AFStyle,
        defaultValue: String,
        isLandscape: Boolean
    ): String {
        val type = ctx.resources.getString(R.string.type)
        val myPhone = style.getContentMenuWidthPhone(isLandscape)
        val myTab7 = style.getContentMenuWidthTab7(isLandscape)
        val myTab10 = style.getContentMenuWidthTab10(isLandscape)
        return if (type == "phone" && myPhone != null) {
            myPhone
        } else if (type == "tab7" && myTab7 != null) {
            myTab7
        } else if (type == "tab10" && myTab10 != null) {
            myTab10
        } else {
            var myWidth = style.getContentMenuWidthDefault(isLandscape)
            if (myWidth == null) {
                myWidth = defaultValue
            }
            myWidth
        }
    }

    /**
     * Picks maxLines by mode: wordWrap passes 0, so the text may wrap and the view's current
     * maxLines is kept. Every other mode, including null, passes 1, which makes the text a single
     * line.
     */
    fun setLineBreakMode(view: TextView?, mode: LineBreakMode?) {
        if (mode === LineBreakMode.wordWrap) {
            setLineBreakMode(view, mode, 0)
        } else {
            setLineBreakMode(view, mode, 1)
        }
    }

    /**
     * A maxLines of -1 means single line for the truncate, marquee and clip modes. A value of 0 or
     * -1 leaves the view's existing maxLines untouched, because maxLines is set only when the
     * value is above 1.
     */
    fun setLineBreakMode(view: TextView?, mode: LineBreakMode?, maxLines: Int) {
        // The mode is defaulted before the null view check, so a null mode behaves as truncateEnd.
        val myMode = mode ?: LineBreakMode.truncateEnd
        if (view == null) {
            return
        }
        when (myMode) {
            LineBreakMode.truncateEnd -> {
                // Example: maxLines 3 gives isSingleLine false, maxLines 3 and an ellipsis at the
                // end. maxLines 1 gives a single line with an ellipsis at the end.
                view.isSingleLine = maxLines == 1 || maxLines == -1
                if (maxLines > 1) {
                    view.maxLines = maxLines
                }
                view.ellipsize = TextUtils.TruncateAt.END
            }
            LineBreakMode.truncateMiddle -> {
                view.isSingleLine = maxLines == 1 || maxLines == -1
                if (maxLines > 1) {
                    view.maxLines = maxLines
                }
                view.ellipsize = TextUtils.TruncateAt.MIDDLE
            }
            LineBreakMode.truncateStart -> {
                view.isSingleLine = maxLines == 1 || maxLines == -1
                if (maxLines > 1) {
                    view.maxLines = maxLines
                }
                view.ellipsize = TextUtils.TruncateAt.START
            }
            // characterWrap is handled exactly like wordWrap. Here -1 does not mean single line,
            // and the ellipsis is set only when maxLines is above 1. Otherwise any earlier
            // ellipsize setting on the view stays in place.
            LineBreakMode.wordWrap, LineBreakMode.characterWrap -> {
                view.isSingleLine = maxLines == 1
                if (maxLines > 1) {
                    view.maxLines = maxLines
                    view.ellipsize = TextUtils.TruncateAt.END
                }
            }
            LineBreakMode.marquee -> {
                view.isSingleLine = maxLines == 1 || maxLines == -1
                if (maxLines > 1) {
                    view.maxLines = maxLines
                }
                view.ellipsize = TextUtils.TruncateAt.MARQUEE
            }
            LineBreakMode.clip -> {
                view.isSingleLine = maxLines == 1 || maxLines == -1
                if (maxLines > 1) {
                    view.maxLines = maxLines
                }
                // Clearing ellipsize makes overflowing text cut off without an ellipsis.
                view.ellipsize = null
            }
            else -> {
            }
        }
    }

    /**
     * A null scaleType returns before anything is changed, including font padding. The top and
     * bottom options combine with a horizontal centre, the left and right options with a vertical
     * centre, and unlisted scale types fall back to centre-vertical left.
     */
    fun setTextAlignment(view: TextView?, scaleType: ScaleType?) {

        if (scaleType == null) {
            return
        }
        // Turning off the extra font padding lets the gravity place the glyphs without added top
        // and bottom spacing.
        view?.includeFontPadding = false
        when (scaleType) {
            ScaleType.alignLeft -> view?.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            ScaleType.alignCenter -> view?.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER

            ScaleType.alignRight -> view?.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT

            ScaleType.alignTop -> view?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP

            ScaleType.alignTopLeft -> view?.gravity = Gravity.TOP or Gravity.LEFT
            ScaleType.alignTopRight -> view?.gravity = Gravity.TOP or Gravity.RIGHT

            ScaleType.alignBottom -> view?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

            ScaleType.alignBottomLeft -> view?.gravity = Gravity.BOTTOM or Gravity.LEFT
            ScaleType.alignBottomRight -> view?.gravity = Gravity.BOTTOM or Gravity.RIGHT

            else -> view?.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        }
    }

    /**
     * Assigning gravity replaces it entirely, so any vertical gravity set earlier, for example by
     * the ScaleType overload, is lost. A null or unlisted textAlign gives Gravity.LEFT.
     */
    fun setTextAlignment(view: TextView, textAlign: TextAlign?) {
        view.includeFontPadding = false
        view.gravity = when (textAlign) {
            TextAlign.left -> Gravity.LEFT
            TextAlign.center -> Gravity.CENTER
            TextAlign.right -> Gravity.RIGHT
            else -> Gravity.LEFT
        }
    }

    /**
     * Filled on the first call to getStandardReloadMode and reused afterwards.
     */
    private var standardReloadMode: ReloadMode? = null

    /**
     * valueOf needs the resource string to match an enum constant name exactly. A missing resource
     * or a name that does not match yields onFocus. After the first call, the ctx argument is
     * ignored.
     */
    fun getStandardReloadMode(ctx: Context): ReloadMode {
        if (standardReloadMode == null) {
            standardReloadMode = try {
                ReloadMode.valueOf(ctx.resources.getString(R.string.reloadMode))
            } catch (ex: IllegalArgumentException) {
                ReloadMode.onFocus
            } catch (ex: Resources.NotFoundException) {
                ReloadMode.onFocus
            }
        }
        // The value is non-null here because the branch above assigned it whenever it was null.
        return standardReloadMode as ReloadMode
    }

    /**
     * Returns early if text is null, and does nothing when the style or the activity is null. The
     * work is launched on the main dispatcher, so the styling is applied after this function has
     * returned, not before.
     */
    fun setTextStyle(
        text: TextView?,
        style: Style?,
        activity: BaseActivity?,
        applyAlign: Boolean
    ) {
        if (text == null) {
            return
        }

        if (style != null && activity != null) {
            activity.coroutineScope.launch(Dispatchers.Main) {
                val textFont = style.textFont
                if (textFont != null) {
                    // The application context is cast to Mos. If it is another type, the cast
                    // throws ClassCastException inside the coroutine.
                    val application = activity.applicationContext as Mos
                    application.backendService?.typefaceManager?.setTypeface(
                        text,
                        textFont
                    )
                }
                // The typeface above is applied whenever a font is set. The size, colour and
                // alignment are applied only when the activity has a systemHelper.
                activity.systemHelper?.let { systemHelper ->
                    style.getTextSize(systemHelper)?.let { mts ->
                        val textSize = mts.getSize(640.0)
                        // Absolute sizes are applied in sp at 90 percent, so a size of 20 becomes
                        // 18sp. Other sizes are applied as raw pixels, without scaling.
                        if (mts.isAbsolute()) {
                            text.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                (textSize * 0.9).toFloat()
                            )
                        } else {
                            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                        }
                    }

                    // The style's colour string is parsed with "#000000" passed as the fallback
                    // value.
                    val textColor = SystemHelper.parseColor(style.textColor, "#000000")

                    text.setTextColor(textColor)

                    // Alignment uses the ScaleType overload, so a null scaleType leaves the view's
                    // gravity unchanged.
                    if (applyAlign) {
                        setTextAlignment(text, style.scaleType)
                    }
                }
            }
        }
    }
}
