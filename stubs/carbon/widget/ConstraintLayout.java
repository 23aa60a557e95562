// Stand-in for carbon.widget.ConstraintLayout (Carbon, not served on Maven Central): androidx's
// ConstraintLayout that clips itself to a shape model's rounded corners.
package carbon.widget;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.shape.ShapeAppearanceModel;

public class ConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Clips the view to the model's corners (all four on API 30+, else the top-left radius for all). */
    public void setShapeModel(ShapeAppearanceModel model) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
                // This stub reads only corner sizes, so a cut corner comes out rounded, unlike
                // Carbon, whose views also draw cut corners.
                float tl = model.getTopLeftCornerSize().getCornerSize(bounds);
                float tr = model.getTopRightCornerSize().getCornerSize(bounds);
                float br = model.getBottomRightCornerSize().getCornerSize(bounds);
                float bl = model.getBottomLeftCornerSize().getCornerSize(bounds);
                if (Build.VERSION.SDK_INT >= 30 && (tl != tr || tl != br || tl != bl)) {
                    Path path = new Path();
                    path.addRoundRect(bounds, new float[] {tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
                    outline.setPath(path);
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), tl);
                }
            }
        });
        setClipToOutline(true);
        invalidateOutline();
    }
}
