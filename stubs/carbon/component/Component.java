// Stand-in for carbon.component.Component (Carbon, not served on Maven Central).
package carbon.component;

import android.view.View;

/** A view that shows one data item. */
public interface Component<Type> {
    View getView();

    void bind(Type data);
}
