/*
 * Binds a BottomNavigationView.Item to an icon view and a title view. setData and invalidateAll
 * mark work in mDirtyFlags and request a rebind. executeBindings then takes and clears the flags
 * under the lock and, when bit 0x1 or 0x2 is set, pushes the item's icon, title and tint into the
 * views. When the item has no tint list, a secondary icon colour from ColorStateListFactory is
 * used instead. The same colour list is applied to both the icon tint and the title text.
 */
package carbon.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import carbon.BR;
import carbon.R;
import carbon.drawable.ColorStateListFactory;
import carbon.internal.BindingAdapters;
import carbon.widget.BottomNavigationView;

/**
 * Implementation class for CarbonBottomnavigationviewItem
 */
public class CarbonBottomnavigationviewItemBindingImpl
    extends CarbonBottomnavigationviewItemBinding {
  // static variables
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps the text marker's id to slot 3, so mapBindings puts it in bindings[3] even though no
   * expression writes to it.
   */
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.carbon_bottomTextMarker, 3);
  }

  // variables
  private final carbon.widget.FrameLayout mboundView0;
  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites this with 0x2.
   */
  private long mDirtyFlags = -1L;

  /**
   * Public constructor
   * 
   * @param bindingComponent - binding component
   * @param view - view
   */
  public CarbonBottomnavigationviewItemBindingImpl(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View view) {
    // The array has 4 slots: root frame, text, icon and marker, read by index in the private
    // constructor.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }

  /**
   * Private constructor
   * 
   * @param bindingComponent - binding component
   * @param view - view
   * @param bindings - view bindings
   */
  private CarbonBottomnavigationviewItemBindingImpl(final DataBindingComponent bindingComponent,
      final View view, final Object[] bindings) {
    // A localFieldCount of 0 means no observable fields are tracked, which matches onFieldChange
    // always returning false.
    super(bindingComponent, view, 0, (carbon.widget.ImageView) bindings[2], (carbon.widget.TextView) bindings[1],
        (carbon.widget.TextMarker) bindings[3]);
    // Only views found by tag are cleared here; the marker was found by id, so its tag is left
    // alone.
    this.carbonBottomIcon.setTag(null);
    this.carbonBottomText.setTag(null);
    this.mboundView0 = (carbon.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Ties this binding to the root view, so a later bind(view) on the same root returns it.
    setRootTag(view);
    // Runs last so the first rebind happens only after every view field is assigned.
    invalidateAll();
  }

  /**
   * Invalidates all of the objects
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs, so a pending 0x1 is replaced; both bits trigger the same
      // full pass, so nothing is lost.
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
      // Any nonzero bit counts as pending, including the 0x2 set during construction.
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
    // Only the data variable id is accepted; other ids return false. A non-Item value makes the
    // cast throw, while null is passed through.
    if (BR.data == variableId) {
      setData((BottomNavigationView.Item) variable);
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
  public void setData(@Nullable final BottomNavigationView.Item data) {
    // The item is stored before the bit is set, so a rebind that sees 0x1 also sees the new item.
    this.mData = data;
    synchronized (this) {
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
      // Copying and clearing under the lock means a setData that races this pass sets a fresh bit
      // and schedules another pass instead of being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final BottomNavigationView.Item item = mData;
    Drawable dataIcon = null;
    CharSequence dataTitle = null;
    ColorStateList dataIconTintList = null;
    boolean dataIconTintListIsNull = false;
    {
      ColorStateList iconAndTextColor = null;
      // Example: right after construction the flags are 0x2, and 0x2 & 0x3 = 2, so the views are
      // bound with item null; icon and title become null and the fallback colour is used.
      if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          dataTitle = item.getTitle();
          dataIconTintList = item.getIconTintList();
          dataIcon = item.getIcon();
        }
        dataIconTintListIsNull = dataIconTintList == null;
        if (dataIconTintListIsNull) {
          // Bits 0x4 and 0x8 record which tint branch was taken; only the 0x3 checks below read
          // dirtyFlags afterwards.
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        // items without a tint fall back to the secondary icon colour
        iconAndTextColor = 
              (dataIconTintListIsNull ? ColorStateListFactory.INSTANCE.makeIconSecondary(getRoot().getContext()) : dataIconTintList);
      }
      if ((dirtyFlags & 0x3L) != 0) {
        ImageViewBindingAdapter.setImageDrawable(this.carbonBottomIcon, dataIcon);
        BindingAdapters.setTint(this.carbonBottomIcon, iconAndTextColor);
        TextViewBindingAdapter.setText(this.carbonBottomText, dataTitle);
        // Because the title shares the icon's colour list, both change colour together for each
        // view state.
        this.carbonBottomText.setTextColor(iconAndTextColor);
      }
    }
  }

  /**
   * Always returns false, because this binding observes no fields.
   */
  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

}
