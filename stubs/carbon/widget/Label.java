// Stand-in for carbon.widget.Label (Carbon, not served on Maven Central): the platform widget.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Label extends TextView {
    public Label(Context context) {
        super(context);
    }

    public Label(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
