/*
 * Keeps a LayerContainerView in step with a LayerContainerViewModel by mapping four observables to
 * visibility, alpha, the list of child layers and a layout iteration counter. setData and the
 * observable callbacks only OR bits into mDirtyFlags under the instance lock and then request a
 * rebind. executeBindings takes and clears those bits in one step, rereads and re-registers only
 * the observables whose masks match, and then pushes the values to the view. Local field ids 0 to
 * 3 link each registration to its onChangeData method.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.syreren.BR;

/**
 * Binds a LayerContainerViewModel to the root LayerContainerView, as the scrolling container
 * bindings do without their scroll view. The dirty bits are 0x1 isVisible, 0x2 childLayers, 0x4
 * layoutIteration, 0x8 alpha, 0x10 the data variable and 0x20 a full invalidate.
 */
public class LayerContainerBindingImpl extends LayerContainerBinding  {

    /**
     * Both values are null because the layout includes no other layouts and has no id'd views
     * besides the root, so mapBindings fills only slot 0.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerContainerView boundView;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * This is the public entry point for inflate and bind; mapBindings collects the layout's views
     * into an array of size 1 whose only entry is the root.
     */
    public LayerContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 must equal the local field ids 0 to 3 used in onFieldChange and updateRegistration.
        super(bindingComponent, root, 4
            );
        this.boundView = (de.syreren.views.layer.views.LayerContainerView) bindings[0];
        // Clears the layout marker tag on the view before setRootTag stores this binding on the
        // root, where bind can find it later.
        this.boundView.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone refreshes everything, because every mask in executeBindings contains
                // it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial all-ones value, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is known here, and any other id returns false. A model of the wrong type
        // makes the cast throw ClassCastException.
        if (de.syreren.BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerContainerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerContainerViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x10 is part of every mask, so new data rereads all four observables.
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of BR.data, and the rebind follows even when the new model is the
        // same object as the old one.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. Returning true
        // makes the base class schedule a rebind. Ids outside 0 to 3 return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataChildLayers((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>>) object, fieldId);
            case 2 :
                return onChangeDataLayoutIteration((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 3 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a whole-object change (BR._all) marks a property dirty, here and below.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataChildLayers(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> DataChildLayers, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLayoutIteration(de.syreren.utils.ObservableDeltaInt DataLayoutIteration, int fieldId) {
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
        // Reading and zeroing the flags under one lock means a change that arrives during the bind
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.syreren.views.layer.views.LayerContainerViewModel data = mData;
        boolean dataIsVisibleGet = false;
        java.util.List<de.syreren.views.layer.LayerView> dataChildLayersGet = null;
        int dataLayoutIterationGet = 0;
        float dataAlphaGet = 0f;

        // 0x3f is the union of all six bits, so this test passes for any pending change. Each
        // inner mask is one property bit plus the 0x10 and 0x20 bits; for example, 0x34 is 0x4 for
        // layoutIteration, plus 0x10, plus 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Each observable is registered under its local field id, also when null, so the
            // listener on the previous data's observable is released.
            if ((dirtyFlags & 0x31L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataIsVisible = data != null ? data.isVisible() : null;
                updateRegistration(0, dataIsVisible);
                dataIsVisibleGet = dataIsVisible != null ? dataIsVisible.get() : false;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> dataChildLayers = data != null ? data.getChildLayers() : null;
                updateRegistration(1, dataChildLayers);
                // With no data, or a childLayers holding null, the list stays null and is handed
                // to setChildLayers as is.
                dataChildLayersGet = dataChildLayers != null ? dataChildLayers.get() : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataLayoutIteration = data != null ? data.getLayoutIteration() : null;
                updateRegistration(2, dataLayoutIteration);
                // With no data the iteration falls back to 0.
                dataLayoutIterationGet = dataLayoutIteration != null ? dataLayoutIteration.get() : 0;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataAlpha = data != null ? data.getAlpha() : null;
                updateRegistration(3, dataAlpha);
                // With no data alpha falls back to 0, which leaves the view fully transparent.
                dataAlphaGet = dataAlpha != null ? dataAlpha.get() : 0f;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // Receives false when data or its isVisible is null, because dataIsVisibleGet keeps
            // its default.
            de.syreren.views.layer.LayerView.setVisibility(this.boundView, dataIsVisibleGet);
        }
        // Worked example: a change to childLayers alone sets 0x2, which matches only 0x32. Then
        // setChildLayers runs, while setVisibility, setAlpha and setLayoutIteration are skipped.
        if ((dirtyFlags & 0x38L) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.boundView.setAlpha(dataAlphaGet);
            }
        }
        // Unlike the calendar binding's adapter check, no null test guards this call, so removing
        // the data passes null to setChildLayers.
        if ((dirtyFlags & 0x32L) != 0) {
            this.boundView.setChildLayers(dataChildLayersGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // When children and iteration are both dirty, the children are set first and the
            // iteration after them in the same pass.
            this.boundView.setLayoutIteration(dataLayoutIterationGet);
        }
    }
}
