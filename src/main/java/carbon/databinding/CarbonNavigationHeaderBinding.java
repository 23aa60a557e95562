/*
 * Defines the abstract binding for the carbon_navigation_header layout, which holds one
 * NavigationHeader.Item variable. Each inflate and bind overload that takes no binding component
 * passes the default one from DataBindingUtil. The others hand the layout id to ViewDataBinding,
 * which builds the concrete subclass. That subclass implements setData and writes mData, which
 * getData reads back.
 */
package carbon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import carbon.R;
import carbon.component.NavigationHeader;

public abstract class CarbonNavigationHeaderBinding extends ViewDataBinding {
  /**
   * getData returns null until a subclass stores an item through setData.
   */
  @Bindable
  protected NavigationHeader.Item mData;

  protected CarbonNavigationHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable NavigationHeader.Item data);

  @Nullable
  public NavigationHeader.Item getData() {
    return mData;
  }

  @NonNull
  public static CarbonNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CarbonNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root supplies layout params; when attachToRoot is true, the inflated view is also added to
    // root.
    return (CarbonNavigationHeaderBinding)ViewDataBinding.<CarbonNavigationHeaderBinding>inflateInternal(inflater, R.layout.carbon_navigation_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CarbonNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CarbonNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the layout's root layout params are not resolved against a container, and
    // the view is left unattached.
    return (CarbonNavigationHeaderBinding)ViewDataBinding.<CarbonNavigationHeaderBinding>inflateInternal(inflater, R.layout.carbon_navigation_header, null, false, bindingComponent);
  }

  @NonNull
  public static CarbonNavigationHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CarbonNavigationHeaderBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Works on a view already inflated from carbon_navigation_header; the layout id picks which
    // binding class to create.
    return (CarbonNavigationHeaderBinding)bind(bindingComponent, view, R.layout.carbon_navigation_header);
  }
}
