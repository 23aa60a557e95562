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
import carbon.widget.BottomNavigationView;
import carbon.widget.ImageView;
import carbon.widget.TextMarker;
import carbon.widget.TextView;

/**
 * Abstract class that needs to be extended to implement a databinding interface
 */
public abstract class CarbonBottomnavigationviewItemBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected BottomNavigationView.Item mData;

  // views
  public final ImageView carbonBottomIcon;
  public final TextView carbonBottomText;
  public final TextMarker carbonBottomTextMarker;

  /**
   * Protected constructor
   * 
   * @param bindingComponent - data binding component
   * @param root - root view
   * @param localFieldCount - number of local fields observed by the binding
   * @param carbonBottomIcon - carbon bottom navigation view carbon bottom icon
   * @param carbonBottomText - carbon bottom navigation view carbon bottom text
   * @param carbonBottomTextMarker - carbon bottom navigation view carbon bottom text marker
   */
  protected CarbonBottomnavigationviewItemBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final ImageView carbonBottomIcon, final TextView carbonBottomText,
      final TextMarker carbonBottomTextMarker) {
    // The base class observes localFieldCount fields; implementations pass the count they track.
    super(bindingComponent, root, localFieldCount);
    // The three views are final and set once here, so they stay tied to this binding's root.
    this.carbonBottomIcon = carbonBottomIcon;
    this.carbonBottomText = carbonBottomText;
    this.carbonBottomTextMarker = carbonBottomTextMarker;
  }

  /**
   * Sets the data
   * 
   * @param data - item corresponding to the variable mData
   */
  public abstract void setData(BottomNavigationView.Item data);

  /**
   * Returns the data
   * 
   * @return Returns the item corresponding to the variable mData
   */
  @Nullable
  public BottomNavigationView.Item getData() {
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
  public static CarbonBottomnavigationviewItemBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup viewGroup,
      final boolean attachToRoot) {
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
  public static CarbonBottomnavigationviewItemBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup viewGroup,
      final boolean attachToRoot, @Nullable final Object bindingComponent) {
    // With attachToRoot false and a parent given, the parent only supplies layout params for the
    // root.
    return (CarbonBottomnavigationviewItemBinding) ViewDataBinding
        .<CarbonBottomnavigationviewItemBinding>inflateInternal(inflater, R.layout.carbon_bottomnavigationview_item,
            viewGroup, attachToRoot, bindingComponent);
  }

  /**
   * Inflates the view
   * 
   * @param inflater - layout inflater
   * @return Returns the binding of the inflated view
   */
  @NonNull
  public static CarbonBottomnavigationviewItemBinding inflate(
      @NonNull final LayoutInflater inflater) {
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
  public static CarbonBottomnavigationviewItemBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final Object bindingComponent) {
    // With a null parent the root's layout_* attributes are not applied, so whoever adds the view
    // must supply layout params.
    return (CarbonBottomnavigationviewItemBinding) ViewDataBinding
        .<CarbonBottomnavigationviewItemBinding>inflateInternal(inflater, R.layout.carbon_bottomnavigationview_item,
            null, false, bindingComponent);
  }

  /**
   * Returns an item binding
   * 
   * @param view - view
   * @return Returns an item binding corresponding to the view
   */
  @NonNull
  public static CarbonBottomnavigationviewItemBinding bind(@NonNull final View view) {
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
  public static CarbonBottomnavigationviewItemBinding bind(@NonNull final View view,
      @Nullable final Object bindingComponent) {
    // The layout id selects the binding class, so the view must have been inflated from
    // carbon_bottomnavigationview_item.
    return (CarbonBottomnavigationviewItemBinding) bind(bindingComponent, view, R.layout.carbon_bottomnavigationview_item);
  }
}
