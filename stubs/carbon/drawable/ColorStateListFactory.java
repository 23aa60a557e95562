// Stand-in for carbon.drawable.ColorStateListFactory (Carbon, not served on Maven Central).
package carbon.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/** Colour lists taken from the theme's text colours. */
public class ColorStateListFactory {
    public static final ColorStateListFactory INSTANCE = new ColorStateListFactory();

    private ColorStateListFactory() {
    }

    public ColorStateList makePrimaryText(Context context) {
        return themeColor(context, android.R.attr.textColorPrimary, 0xde000000);
    }

    public ColorStateList makeIconSecondary(Context context) {
        return themeColor(context, android.R.attr.textColorSecondary, 0x8a000000);
    }

    private static ColorStateList themeColor(Context context, int attr, int fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[] {attr});
        try {
            ColorStateList colors = a.getColorStateList(0);
            return colors != null ? colors : ColorStateList.valueOf(fallback);
        } finally {
            a.recycle();
        }
    }
}
