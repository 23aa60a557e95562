package carbon.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import carbon.BR;
import carbon.drawable.ColorStateListFactory;
import carbon.internal.BindingAdapters;
import carbon.widget.MenuStrip;

/**
 * Implementation class for CarbonMenustripItem
 */
public class CarbonMenustripItemBindingImpl extends CarbonMenustripItemBinding {
  // static variables
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Every view with an id is also bound, so no id-only lookup table is needed.
    sViewsWithIds = null;
  }

  // variables
  private long mDirtyFlags = -1L;

  // views
  private final carbon.widget.LinearLayout mboundView0;
  private final carbon.widget.ImageView mboundView1;
  private final carbon.widget.Label mboundView2;

  /**
   * Public constructor
   * 
   * @param bindingComponent - binding component
   * @param view - view
   */
  public CarbonMenustripItemBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View view) {
    // Three views are mapped: root layout, icon and label.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
  }

  /**
   * Private constructor
   * 
   * @param bindingComponent - binding component
   * @param view - view
   * @param bindings - view bindings
   */
  private CarbonMenustripItemBindingImpl(final DataBindingComponent bindingComponent, final View view,
      final Object[] bindings) {
    // Zero local fields, which is why onFieldChange always returns false.
    super(bindingComponent, view, 0);
    // Tags used to locate each view are cleared once it is found.
    this.mboundView0 = (carbon.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (carbon.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (carbon.widget.Label) bindings[2];
    this.mboundView2.setTag(null);
    // Stores this binding on the root so a later bind on the same view finds it.
    setRootTag(view);
    // Forces the first pass to fill the views even without setData.
    invalidateAll();
  }

  /**
   * Invalidates all of the objects
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the full-refresh bit; together with data bit 0x1 it makes up the 0x3 mask tested in
      // executeBindings.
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
      // Unknown ids return false and change nothing.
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
    CharSequence dataTitle = null;
    boolean dataIconTintListIsNull = false;
    Drawable dataIcon = null;
    {
      ColorStateList titleColor = null;
      if ((dirtyFlags & 0x3L) != 0) {
        // A null item clears icon, tint and title.
        if (item != null) {
          dataTitle = item.getTitle();
          dataIconTintList = item.getIconTintList();
          dataIcon = item.getIcon();
        }
        dataIconTintListIsNull = dataIconTintList == null;
        if (dataIconTintListIsNull) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        // items without a tint use the primary text colour for their title
        titleColor = (dataIconTintListIsNull ? ColorStateListFactory.INSTANCE.makePrimaryText(getRoot().getContext()) : dataIconTintList);
      }
      if ((dirtyFlags & 0x3L) != 0) {
        BindingAdapters.setDrawable(this.mboundView1, dataIcon);
        // The icon gets the item's tint as is, null included; only the title colour falls back.
        BindingAdapters.setTint(this.mboundView1, dataIconTintList);
        this.mboundView2.setText(dataTitle);
        this.mboundView2.setTextColor(titleColor);
      }
    }
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // No observed fields, so field changes never trigger a rebind.
    return false;
  }

}
