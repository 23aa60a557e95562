/*
 * Binds a LayerPagingIndicatorViewModel to a root LayerPagingIndicatorView, the only view this
 * layout binds. Six observable model properties, the model reference and an invalidate-all request
 * each own a bit of mDirtyFlags. setData and the change handlers only set bits, and
 * executeBindings takes and clears them, rereads the matching observables and passes style, page
 * color, fill color, page position, visibility and alpha to the view.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

public class LayerPaginationBindingImpl extends LayerPaginationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id-only views the map is null and mapBindings fills a single slot, the root at
        // index 0.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerPagingIndicatorView mboundView0;

    public LayerPaginationBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerPaginationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots; the superclass receives no view references because
        // every value goes to the root view.
        super(bindingComponent, root, 6
            );
        this.mboundView0 = (de.syreren.views.layer.views.LayerPagingIndicatorView) bindings[0];
        // The root's tag served to locate it during mapping and is cleared; setRootTag then ties
        // the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the invalidate-all bit and is part of every read and write mask, so the
                // pass started from the constructor reads all six properties even without a model.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerPagingIndicatorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x40 marks a new model; every mask contains it, so the next pass re-registers all six
     * observables against the new model.
     */
    public void setData(@Nullable de.syreren.views.layer.views.LayerPagingIndicatorViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * Slot numbers match updateRegistration: 0 isVisible, 1 fillColor, 2 pagePosition, 3 style, 4
     * pageColor, 5 alpha. True means the change dirtied a bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataFillColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 2 :
                return onChangeDataPagePosition((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerPagingIndicatorViewModel.PagePosition>) object, fieldId);
            case 3 :
                return onChangeDataStyle((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDataPageColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 5 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all, a whole-value change, sets the bit for isVisible; other field ids are ignored.
     */
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFillColor(de.syreren.utils.ObservableDeltaInt DataFillColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPagePosition(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerPagingIndicatorViewModel.PagePosition> DataPagePosition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataStyle(de.syreren.utils.ObservableDeltaField<java.lang.String> DataStyle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPageColor(de.syreren.utils.ObservableDeltaInt DataPageColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Alpha uses bit 0x20, the last property bit below the model bit 0x40.
     */
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed under the lock, so changes during the pass set bits for a
     * later pass instead of being cleared unseen.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are written when the model or an observable is null: alpha 0.0f, both
        // colors 0, null style and position, visibility false.
        float dataAlphaGet = 0.0f;
        java.lang.String dataStyleGet = null;
        boolean dataIsVisibleGet = false;
        int dataPageColorGet = 0;
        int dataFillColorGet = 0;
        de.syreren.views.layer.views.LayerPagingIndicatorViewModel.PagePosition dataPagePositionGet = null;

        de.syreren.views.layer.views.LayerPagingIndicatorViewModel data = mData;

        // 0xff spans all eight bits; each inner mask is one property bit plus 0xc0, the model and
        // invalidate-all bits.
        if ((dirtyFlags & 0xffL) != 0) {

            // Example: 0xc1 is isVisible 0x1 plus model 0x40 plus invalidate-all 0x80; a fillColor
            // change alone sets 0x2 and matches only 0xc2, so just setFillColor runs.
            if ((dirtyFlags & 0xc1L) != 0) {

                    // read data.isVisible
                    de.syreren.utils.ObservableDeltaBoolean dataIsVisible = (data != null) ? data.isVisible() : null;
                    // Registering slot 0 with the current observable replaces any listener left on
                    // a previous model's observable; null just clears the slot.
                    updateRegistration(0, dataIsVisible);
                    if (dataIsVisible != null) {
                        dataIsVisibleGet = dataIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    // read data.fillColor
                    de.syreren.utils.ObservableDeltaInt dataFillColor = (data != null) ? data.getFillColor() : null;
                    updateRegistration(1, dataFillColor);
                    if (dataFillColor != null) {
                        dataFillColorGet = dataFillColor.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    // read data.pagePosition
                    de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerPagingIndicatorViewModel.PagePosition> dataPagePosition = (data != null) ? data.getPagePosition() : null;
                    updateRegistration(2, dataPagePosition);
                    if (dataPagePosition != null) {
                        dataPagePositionGet = dataPagePosition.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    // read data.style
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataStyle = (data != null) ? data.getStyle() : null;
                    updateRegistration(3, dataStyle);
                    if (dataStyle != null) {
                        dataStyleGet = dataStyle.get();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    // read data.pageColor
                    de.syreren.utils.ObservableDeltaInt dataPageColor = (data != null) ? data.getPageColor() : null;
                    updateRegistration(4, dataPageColor);
                    if (dataPageColor != null) {
                        dataPageColorGet = dataPageColor.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    // read data.alpha
                    de.syreren.utils.ObservableDeltaFloat dataAlpha = (data != null) ? data.getAlpha() : null;
                    updateRegistration(5, dataAlpha);
                    if (dataAlpha != null) {
                        dataAlphaGet = dataAlpha.get();
                    }
            }
    }
        // Writes reuse the read masks, so a view setter is called only for a value read in this
        // pass; style is applied first, then colors, position, visibility and alpha.
        if ((dirtyFlags & 0xc8L) != 0) {

            this.mboundView0.setStyle(dataStyleGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            this.mboundView0.setPageColor(dataPageColorGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.mboundView0.setFillColor(dataFillColorGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.mboundView0.setPagePosition(dataPagePositionGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Visibility of the whole indicator goes through LayerView.setVisibility with the
            // boolean as read.
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        // setAlpha is called only when getBuildSdkInt() reports API 11 or later; on older builds a
        // pending alpha change is consumed without effect.
        if ((dirtyFlags & 0xe0L) != 0) {
            // api target 11

            if(getBuildSdkInt() >= 11) {this.mboundView0.setAlpha(dataAlphaGet);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.fillColor
        flag 2 (0x4L): data.pagePosition
        flag 3 (0x8L): data.style
        flag 4 (0x10L): data.pageColor
        flag 5 (0x20L): data.alpha
        flag 6 (0x40L): data
        flag 7 (0x80L): invalidateAll
    flag mapping end*/
}
