/*
 * Keeps a LayerGradient view in step with a LayerGradientViewModel through four observables:
 * visibility, color, drawable and alpha. Bits 0x1 to 0x8 of mDirtyFlags stand for those
 * observables by local field id, 0x10 for a new model, and 0x20 for a full invalidation. setData,
 * invalidateAll and the onChange handlers only set bits and request a rebind. executeBindings
 * takes and clears the mask, re-reads the affected observables, re-registers them and calls the
 * matching view setters.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.syreren.BR;

public class LayerGradientBindingImpl extends LayerGradientBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerGradient boundView;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayerGradientBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerGradientBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observable fields, matching ids 0 to 3 in onFieldChange and
        // dirty bits 0x1 to 0x8.
        super(bindingComponent, root, 4
            );
        this.boundView = (de.syreren.views.layer.views.LayerGradient) bindings[0];
        this.boundView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is above every other bit and is part of each mask in executeBindings (0x30
                // plus one field bit), so it refreshes all four properties.
                mDirtyFlags = 0x20L;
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
        if (de.syreren.BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerGradientViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerGradientViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // The new-model bit 0x10 is also in every mask, so replacing or clearing the model
            // re-reads and re-registers all four observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id n maps to the handler that sets bit 1 << n; each handler reacts only to
        // BR._all, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 2 :
                return onChangeDataDrawable((de.syreren.utils.ObservableDeltaField<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataColor(de.syreren.utils.ObservableDeltaInt DataColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDrawable(de.syreren.utils.ObservableDeltaField<android.graphics.drawable.Drawable> DataDrawable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and reset share the setters' lock, so bits set during this pass survive for
            // the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float dataAlpha = 0.0f;
        boolean dataIsVisible = false;
        int dataColor = 0;
        android.graphics.drawable.Drawable dataDrawable = null;
        de.syreren.views.layer.views.LayerGradientViewModel data = mData;

        // 0x3f covers all six bits; a zero mask skips both the reads and every setter.
        if ((dirtyFlags & 0x3fL) != 0) {

            // each observable is registered under its local field id so that changes trigger a rebind
            if ((dirtyFlags & 0x31L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataIsVisibleObservable = null;
                if (data != null) {
                    // read data.IsVisible
                    dataIsVisibleObservable = data.isVisible();
                }
                updateRegistration(0, dataIsVisibleObservable);
                if (dataIsVisibleObservable != null) {
                    dataIsVisible = dataIsVisibleObservable.get();
                }
            }

            // Example: a color change sets 0x2; 0x2 & 0x32 is nonzero, while the 0x31, 0x34 and
            // 0x38 checks fail, so only the color is re-read and only setBackgroundColor runs.
            if ((dirtyFlags & 0x32L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataColorObservable = null;
                if (data != null) {
                    // read data.Color
                    dataColorObservable = data.getColor();
                }
                updateRegistration(1, dataColorObservable);
                if (dataColorObservable != null) {
                    dataColor = dataColorObservable.get();
                }
            }

            if ((dirtyFlags & 0x34L) != 0) {
                de.syreren.utils.ObservableDeltaField<android.graphics.drawable.Drawable> dataDrawableObservable = null;
                if (data != null) {
                    // read data.Drawable
                    dataDrawableObservable = data.getDrawable();
                }
                updateRegistration(2, dataDrawableObservable);
                if (dataDrawableObservable != null) {
                    dataDrawable = dataDrawableObservable.get();
                }
            }

            if ((dirtyFlags & 0x38L) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataAlphaObservable = null;
                if (data != null) {
                    // read data.Alpha
                    dataAlphaObservable = data.getAlpha();
                }
                updateRegistration(3, dataAlphaObservable);
                if (dataAlphaObservable != null) {
                    dataAlpha = dataAlphaObservable.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {

            // When the model or its visibility observable is null, false is passed to the helper.
            de.syreren.views.layer.LayerView.setVisibility(this.boundView, dataIsVisible);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.boundView.setBackgroundColor(dataColor);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // A null drawable is passed through as is, so the view is handed null rather than
            // keeping its old drawable.
            this.boundView.setDrawable(dataDrawable);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // View.setAlpha first appeared at API level 11, so on older builds the alpha value is
            // not applied.
            if (getBuildSdkInt() >= 11) {

                    this.boundView.setAlpha(dataAlpha);
            }
        }
    }
}
