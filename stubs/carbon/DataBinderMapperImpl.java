// Stand-in for carbon.DataBinderMapperImpl (Carbon, not served on Maven Central).
package carbon;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

import carbon.databinding.CarbonBottomnavigationviewItemBindingImpl;
import carbon.databinding.CarbonMenustripItemBindingImpl;
import carbon.databinding.CarbonMenustripToolsItemBindingImpl;

/** Maps carbon's binding layouts (those with a binding class in the tree) to their bindings. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String name = layoutName(layoutId);
        if (name == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.carbon_bottomnavigationview_item) {
            return new CarbonBottomnavigationviewItemBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.carbon_menustrip_item) {
            return new CarbonMenustripItemBindingImpl(bindingComponent, view);
        }
        return new CarbonMenustripToolsItemBindingImpl(bindingComponent, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int layoutId : new int[] {R.layout.carbon_bottomnavigationview_item, R.layout.carbon_menustrip_item,
                R.layout.carbon_menustrip_tools_item}) {
            if (("layout/" + layoutName(layoutId) + "_0").equals(tag)) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR._all ? "_all" : id == BR.data ? "data" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }

    private static String layoutName(int layoutId) {
        if (layoutId == R.layout.carbon_bottomnavigationview_item) {
            return "carbon_bottomnavigationview_item";
        } else if (layoutId == R.layout.carbon_menustrip_item) {
            return "carbon_menustrip_item";
        } else if (layoutId == R.layout.carbon_menustrip_tools_item) {
            return "carbon_menustrip_tools_item";
        }
        return null;
    }
}
