/*
 * Binds a LayerContainerViewModel to a ScrollView root and the LayerContainerView inside it,
 * keeping visibility, alpha, child layers and layout iteration in step with four observable fields
 * of the model. setData and the per-field change callbacks only set bits in mDirtyFlags and ask
 * for a rebind; executeBindings later takes and clears those bits under the object's lock and
 * pushes just the affected values to the two views. Each observable has a local field id (0
 * visibility, 1 child layers, 2 layout iteration, 3 alpha) that must be the same in
 * updateRegistration calls and in the onFieldChange switch. Bit 0x10 marks a new model and 0x20 a
 * full invalidate, and either one forces all four values to be reread.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

public class LayerContainerVerticalBindingImpl extends LayerContainerVerticalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final de.syreren.views.layer.views.LayerContainerView mboundView1;
    // the mapped flags - [flag_0: is_visible, flag_1: child_layers, flag_2: layout_iteration, flag_3: alpha]
    private long mDirtyFlags = -1L;

    public LayerContainerVerticalBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the layout's two views into the bindings array the private constructor reads: index
        // 0 is the ScrollView root, index 1 the LayerContainerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LayerContainerVerticalBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // 4 is the number of observables this binding can register, one for each local id 0 to 3
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The tag was needed only to find the view while mapping, so it is cleared once the view
        // is held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.syreren.views.layer.views.LayerContainerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Comes after both views are stored, so the first rebind can push values (defaults while
        // mData is still null); it also replaces the initial -1L flags with 0x20.
        invalidateAll();
    }

    /**
     * Marks every binding dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is set, yet every read-and-apply mask in executeBindings (0x31,
                // 0x32, 0x34, 0x38) contains it, so all four values are refreshed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it came from invalidateAll, setData or a
            // field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is known here; any other id leaves the binding unchanged and
        // returns false.
        if (BR.data == variableId) {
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
            // 0x10 is part of every mask in executeBindings, so a new model, including null, makes
            // each observable be read again and re-registered.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration in executeBindings, so the case
        // order here must match those calls.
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
        // Only a whole-object change (BR._all) dirties bit 0x1; any other property id is ignored
        // and returns false, so no rebind is requested for it.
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
        synchronized(this) {
            // Reading and clearing the flags in one locked step means a change that arrives while
            // bindings run sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.syreren.views.layer.views.LayerContainerViewModel data = mData;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        float dataAlphaFloat0f = 0f;
        de.syreren.utils.ObservableDeltaInt dataLayoutIteration = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> dataChildLayers1 = null;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        boolean dataIsVisibleGet = false;
        java.util.List<de.syreren.views.layer.LayerView> dataChildLayersGet = null;
        int dataLayoutIterationInt0goneDataLayoutIteration0gone = 0;

        // 0x3f covers the four field bits plus 0x10 and 0x20; with none of them set, no observable
        // is read or registered.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (data != null) {
                    // read data.isVisible()
                    dataIsVisible = data.isVisible();
                }
                // Moves the listener for local id 0 to the current observable; when there is no
                // model or no visibility field, the old registration is dropped and the value
                // falls back to false.
                updateRegistration(0, dataIsVisible);
                dataIsVisibleGet = dataIsVisible != null ? dataIsVisible.get() : false;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (data != null) {
                    // read data.getChildLayers()
                    dataChildLayers1 = data.getChildLayers();
                }
                updateRegistration(1, dataChildLayers1);
                dataChildLayersGet = dataChildLayers1 != null ? dataChildLayers1.get() : null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (data != null) {
                    // read data.getLayoutIteration()
                    dataLayoutIteration = data.getLayoutIteration();
                }
                updateRegistration(2, dataLayoutIteration);
                dataLayoutIterationInt0goneDataLayoutIteration0gone = dataLayoutIteration != null ? dataLayoutIteration.get() : 0;
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (data != null) {
                    // read data.getAlpha()
                    dataAlpha = data.getAlpha();
                }
                updateRegistration(3, dataAlpha);
                // With no model or no alpha field the value is 0.0f, which leaves the root fully
                // transparent. Example: only alpha changed, so dirtyFlags is 0x8 and only this
                // read block and the setAlpha step below run.
                dataAlphaFloat0f = dataAlpha != null ? dataAlpha.get() : 0.0f;
            }
        }
        // Each apply step uses the same mask as its read block, so a view is only touched when its
        // source value was just read.
        if ((dirtyFlags & 0x31L) != 0) {
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        // View.setAlpha is available only from API level 11, hence the SDK check alongside the
        // dirty bit.
        if (((dirtyFlags & 0x38L) != 0) && (getBuildSdkInt() >= 11)) {
            // api target 11
            this.mboundView0.setAlpha(dataAlphaFloat0f);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Receives null when there is no model or its child-layer field is null.
            this.mboundView1.setChildLayers(dataChildLayersGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.mboundView1.setLayoutIteration(dataLayoutIterationInt0goneDataLayoutIteration0gone);
        }
    }
}
