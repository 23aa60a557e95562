// Stand-in for com.google.maps.android.ui.IconGenerator (Google Maps Android utility library,
// android-maps-utils): draws marker icons: the background drawable with the content view on top, the
// text given to makeIcon written into the content's text view (the one with the id named amu_text,
// else the first text view). Without a content view of its own, the content is a plain text view.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IconGenerator {
    private final Context context;
    private final FrameLayout container;
    private View content;
    private Drawable background;

    public IconGenerator(Context context) {
        this.context = context;
        this.container = new FrameLayout(context);
        setContentView(new TextView(context));
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setContentView(View contentView) {
        container.removeAllViews();
        content = contentView;
        container.addView(contentView);
    }

    /** The icon at the larger of the content's and the background's own sizes. */
    public Bitmap makeIcon(String text) {
        TextView textView = textView();
        if (textView != null) textView.setText(text);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = Math.max(1, Math.max(container.getMeasuredWidth(),
                background != null ? background.getIntrinsicWidth() : 0));
        int height = Math.max(1, Math.max(container.getMeasuredHeight(),
                background != null ? background.getIntrinsicHeight() : 0));
        container.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, width, height);
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        container.draw(canvas);
        return icon;
    }

    private TextView textView() {
        int id = context.getResources().getIdentifier("amu_text", "id", context.getPackageName());
        View named = id != 0 ? content.findViewById(id) : null;
        return named instanceof TextView ? (TextView) named : firstTextView(content);
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
