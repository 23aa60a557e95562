// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Play services maps,
// play-services-maps): a marker icon as BitmapDescriptorFactory made it. toBitmap is the stand-in's
// own link to its map, which draws the icon.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final float hue;
    private Bitmap drawn;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The icon's pixels: the given bitmap or the default pin. */
    public Bitmap toBitmap(Context context) {
        if (bitmap != null) return bitmap;
        if (drawn == null) {
            drawn = drawPin(context);
        }
        return drawn;
    }

    /** A round-headed pin, 22 x 36 dp, pointing down at its position. */
    private Bitmap drawPin(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.round(22 * density);
        int height = Math.round(36 * density);
        float r = width / 2f;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        Path tip = new Path();
        tip.moveTo(r * 0.2f, r * 1.5f);
        tip.lineTo(r * 1.8f, r * 1.5f);
        tip.lineTo(r, height);
        tip.close();
        canvas.drawPath(tip, paint);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(0x66000000);
        canvas.drawCircle(r, r, r / 3, paint);
        return result;
    }
}
