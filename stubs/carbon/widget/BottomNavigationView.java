// Stand-in for carbon.widget.BottomNavigationView (Carbon, not served on Maven Central): a LinearLayout and the
// item type its item bindings show.
package carbon.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class BottomNavigationView extends LinearLayout {
    public BottomNavigationView(Context context) {
        super(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One entry: icon, title and an optional tint (null: the binding's default colour). */
    public static class Item {
        private Drawable icon;
        private CharSequence title;
        private ColorStateList iconTintList;

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getTitle() {
            return title;
        }

        public ColorStateList getIconTintList() {
            return iconTintList;
        }
    }
}
