/*
 * Holds one view inflated from a layout resource and the last data passed to bind.
 */
package carbon.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutComponent<DataType> implements Component<DataType> {
    private final View view;
    private DataType data;

    public LayoutComponent(ViewGroup parent, int layout) {
        // With attachToRoot false, parent only supplies layout params, so the view is not added to
        // it.
        view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void bind(DataType data) {
        this.data = data;
    }

    public DataType getData() {
        return data;
    }
}
