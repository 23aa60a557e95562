// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not served on Maven Central).
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    /** Sets the text only when it differs, so an unchanged value keeps the cursor and selection. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        boolean oldEmpty = old == null || old.length() == 0;
        boolean newEmpty = text == null || text.length() == 0;
        if (oldEmpty && newEmpty || !newEmpty && text.toString().equals(String.valueOf(old))) {
            return;
        }
        view.setText(text);
    }
}
