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
import carbon.widget.MenuStrip;

/**
 * Abstract class that needs to be extended to implement a databinding interface
 */
public abstract class CarbonMenustripItemBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected MenuStrip.Item mData;

  /**
   * Protected constructor
   * 
   * @param bindingComponent - data binding component
   * @param root - root view
   * @param localFieldCount - number of local fields observed by the binding
   */
  protected CarbonMenustripItemBinding(final Object bindingComponent, final View root,
      final int localFieldCount) {
    // This layout tracks no observable fields of its own; the count comes from the implementation.
    super(bindingComponent, root, localFieldCount);
  }

  /**
   * Sets the data
   * 
   * @param data - item corresponding to the variable mData
   */
  public abstract void setData(MenuStrip.Item data);

  /**
   * Returns the data
   * 
   * @return Returns the item corresponding to the variable mData
   */
  @Nullable
  public MenuStrip.Item getData() {
    // Null until setData is called, and again after setData(null).
    return mData;
  }

  /**
   * Inflates the view
   * 
   * @param inflater - layout inflater
   * @param viewGroup - view group object for the inflation
   * @param attachToRoot - attach to root
   * @return Returns the binding of the inflated view
   */
  @NonNull
  public static CarbonMenustripItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup viewGroup, final boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view
   * 
   * @param inflater - layout inflater
   * @param viewGroup - view group object for the inflation
   * @param attachToRoot - attach to root
   * @param bindingComponent - binding component
   * @return Returns the binding of the inflated view
   */
  @NonNull
  @Deprecated
  public static CarbonMenustripItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup viewGroup, final boolean attachToRoot,
      @Nullable final Object bindingComponent) {
    // With attachToRoot false and a parent given, the parent only supplies layout params for the
    // root.
    return (CarbonMenustripItemBinding) ViewDataBinding
        .<CarbonMenustripItemBinding>inflateInternal(inflater, R.layout.carbon_menustrip_item, viewGroup, attachToRoot,
            bindingComponent);
  }

  /**
   * Inflates the view
   * 
   * @param inflater - layout inflater
   * @return Returns the binding of the inflated view
   */
  @NonNull
  public static CarbonMenustripItemBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the view
   * 
   * @param inflater - layout inflater
   * @param bindingComponent - binding component
   * @return Returns the binding of the inflated view
   */
  @NonNull
  @Deprecated
  public static CarbonMenustripItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object bindingComponent) {
    // With a null parent the root's layout_* attributes are not applied; the caller must give
    // layout params when adding the view.
    return (CarbonMenustripItemBinding) ViewDataBinding.<CarbonMenustripItemBinding>inflateInternal(inflater, R.layout.carbon_menustrip_item,
        null, false, bindingComponent);
  }

  /**
   * Returns an item binding
   * 
   * @param view - view
   * @return Returns an item binding corresponding to the view
   */
  @NonNull
  public static CarbonMenustripItemBinding bind(@NonNull final View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns an item binding
   * 
   * @param view - view
   * @param bindingComponent - data binding component
   * @return Returns an item binding corresponding to the view
   */
  @NonNull
  @Deprecated
  public static CarbonMenustripItemBinding bind(@NonNull final View view,
      @Nullable final Object bindingComponent) {
    // The layout id selects the binding class, so the view must come from carbon_menustrip_item.
    return (CarbonMenustripItemBinding) bind(bindingComponent, view, R.layout.carbon_menustrip_item);
  }
}
