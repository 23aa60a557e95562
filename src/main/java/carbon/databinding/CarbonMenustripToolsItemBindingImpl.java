package carbon.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import carbon.BR;
import carbon.internal.BindingAdapters;
import carbon.widget.MenuStrip;

/**
 * Implementation class for CarbonMenustripToolsItem
 */
public class CarbonMenustripToolsItemBindingImpl extends CarbonMenustripToolsItemBinding {
  // static variables
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The only view is the bound root, so no id-only lookup table is needed.
    sViewsWithIds = null;
  }

  // variables
  private long mDirtyFlags = -1L;

  // views
  private final carbon.widget.ImageView mboundView0;

  /**
   * Public constructor
   * 
   * @param bindingComponent - binding component
   * @param view - view
   */
  public CarbonMenustripToolsItemBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View view) {
    // One view is mapped: the root ImageView itself.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
  }

  /**
   * Private constructor
   * 
   * @param bindingComponent - binding component
   * @param view - view
   * @param bindings - view bindings
   */
  private CarbonMenustripToolsItemBindingImpl(final DataBindingComponent bindingComponent, final View view,
      final Object[] bindings) {
    super(bindingComponent, view, 0);
    // The root is the image, so bindings[0] is both root and bound target.
    this.mboundView0 = (carbon.widget.ImageView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(view);
    // Forces the first pass to fill the image even without setData.
    invalidateAll();
  }

  /**
   * Invalidates all of the objects
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-refresh bit; executeBindings tests it together with data bit 0x1 as 0x3.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * Returns true if the binding is pending
   * 
   * @return Returns true if the element is pending, otherwise false.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets a variable
   * 
   * @param variableId - variable id
   * @param variable - variable object
   * @return Returns if the variable is set
   */
  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((MenuStrip.Item) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Sets the data
   * 
   * @param data - data object
   */
  @Override
  public void setData(@Nullable final MenuStrip.Item data) {
    this.mData = data;
    synchronized (this) {
      // OR keeps a pending full-refresh bit rather than overwriting it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  /**
   * Executes the bindings
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Read and clear under the lock so a concurrent setData is picked up by a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final MenuStrip.Item item = mData;
    ColorStateList dataIconTintList = null;
    Drawable dataIcon = null;
    // A null item leaves icon and tint null, which clears the image.
    if ((dirtyFlags & 0x3L) != 0 && item != null) {
      dataIconTintList = item.getIconTintList();
      dataIcon = item.getIcon();
    }
    if ((dirtyFlags & 0x3L) != 0) {
      BindingAdapters.setDrawable(this.mboundView0, dataIcon);
      // No fallback colour here; a null tint is passed straight through.
      BindingAdapters.setTint(this.mboundView0, dataIconTintList);
    }
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // No observed fields, so field changes never trigger a rebind.
    return false;
  }

}
