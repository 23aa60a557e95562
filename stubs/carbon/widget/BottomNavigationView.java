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
        private final int id;
        private final Drawable icon;
        private final CharSequence title;
        private ColorStateList iconTintList;

        public Item(int id, Drawable icon, CharSequence title) {
            this.id = id;
            this.icon = icon;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public Drawable getIcon() {
            return icon;
        }

        public CharSequence getTitle() {
            return title;
        }

        public ColorStateList getIconTintList() {
            return iconTintList;
        }

        public void setIconTintList(ColorStateList iconTintList) {
            this.iconTintList = iconTintList;
        }
    }
}
