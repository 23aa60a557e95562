// Stand-in for carbon.internal.BindingAdapters (Carbon, not served on Maven Central).
package carbon.internal;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BindingAdapters {
    private BindingAdapters() {
    }

    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /** Tints the image; null removes the tint. */
    public static void setTint(ImageView view, ColorStateList tint) {
        view.setImageTintList(tint);
    }
}
