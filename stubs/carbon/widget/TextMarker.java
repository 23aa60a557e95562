// Stand-in for carbon.widget.TextMarker (Carbon, not served on Maven Central): the platform widget.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TextMarker extends android.view.View {
    public TextMarker(Context context) {
        super(context);
    }

    public TextMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
