/*
 * Keeps a horizontally scrolling container in step with a LayerContainerViewModel: the scroll view
 * gets the model's visibility and alpha, and the inner LayerContainerView gets its child layers
 * and layout iteration. Setting the model, or a change in any of its four observable fields, sets
 * a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits,
 * re-reads only the fields whose bit is set, moves its listener registrations onto the current
 * observables, and pushes the values to the views. Every read and write of the flags happens under
 * the object's lock.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

public class LayerContainerHorizontalBindingImpl extends LayerContainerHorizontalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.HorizontalScrollView mboundView0;
    @NonNull
    private final de.syreren.views.layer.views.LayerContainerView mboundView1;

    /**
     * Dirty bits: 0x1 visibility, 0x2 child layers, 0x4 layout iteration, 0x8 alpha, 0x10 the
     * model itself, 0x20 full refresh. The field starts with all bits set, and the constructor
     * narrows it to 0x20 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public LayerContainerHorizontalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the layout's two views into the bindings array, with index 0 the scroll view and
        // index 1 the container; there are no included layouts and no id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayerContainerHorizontalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves four local observable field slots, matching ids 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            );
        this.mboundView0 = (android.widget.HorizontalScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.syreren.views.layer.views.LayerContainerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views get the model's values, or the defaults when no
        // model is set, without waiting for a change event.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x20 lies in every mask that executeBindings checks,
                // so the next pass re-reads every field and updates every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass has run, and again after any model or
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
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerContainerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable de.syreren.views.layer.views.LayerContainerViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x10 is part of all four field masks, so a new model, or null, refreshes every view
            // and re-registers against the new model's observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateRegistration calls in executeBindings: 0 visibility, 1
        // child layers, 2 layout iteration, 3 alpha. Unknown ids report no change.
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
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean ODBImpl, int fieldId) {
        // Only whole-object notifications mark the field dirty; a change reported for one specific
        // property id returns false and schedules nothing. Returning true lets the base class
        // request the rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeDataChildLayers(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> ODBImpl, int fieldId) {
        // Same rule as for visibility, marking bit 0x2.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeDataLayoutIteration(de.syreren.utils.ObservableDeltaInt ODBImpl, int fieldId) {
        // Same rule, marking bit 0x4.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat ODBImpl, int fieldId) {
        // Same rule, marking bit 0x8.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= 0x8L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply when the model or an observable is null: hidden, alpha 0, no child list,
        // iteration 0.
        java.util.List<de.syreren.views.layer.LayerView> dataChildLayersGet = null;
        de.syreren.views.layer.views.LayerContainerViewModel Data = mData;
        boolean dataIsVisibleGet = false;
        float dataAlphaGet = 0;
        de.syreren.utils.ObservableDeltaInt DataLayoutIteration = null;
        int DataLayoutIterationGet = 0;
        de.syreren.utils.ObservableDeltaBoolean DataIsVisible = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> DataChildLayers = null;
        de.syreren.utils.ObservableDeltaFloat DataAlpha = null;

        // 0x3f covers all six bits, so any set bit enters here.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Mask 0x31 is visibility, model and full refresh. For example, if only alpha changed,
            // dirtyFlags is 0x8. Then 0x8 & 0x31 is 0, so visibility is skipped, while 0x8 & 0x38
            // enters the alpha block.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (Data != null) {
                        // read Data.isVisible
                        DataIsVisible = Data.isVisible();
                    }
                    // Called even when the observable is null, so slot 0 follows the current
                    // model's object instead of an old one.
                    updateRegistration(0, DataIsVisible);


                    if (DataIsVisible != null) {
                        // read Data.isVisible.get()
                        dataIsVisibleGet = DataIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (Data != null) {
                        // read Data.getChildLayers()
                        DataChildLayers = Data.getChildLayers();
                    }
                    updateRegistration(1, DataChildLayers);


                    if (DataChildLayers != null) {
                        // read Data.getChildLayers().get()
                        dataChildLayersGet = DataChildLayers.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (Data != null) {
                        // read Data.getLayoutIteration()
                        DataLayoutIteration = Data.getLayoutIteration();
                    }
                    updateRegistration(2, DataLayoutIteration);


                    if (DataLayoutIteration != null) {
                        // read Data.getLayoutIteration().get()
                        DataLayoutIterationGet = DataLayoutIteration.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (Data != null) {
                        // read Data.getAlpha()
                        DataAlpha = Data.getAlpha();
                    }
                    updateRegistration(3, DataAlpha);


                    if (DataAlpha != null) {
                        // read Data.getAlpha().get()
                        dataAlphaGet = DataAlpha.get();
                    }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Hands the boolean to LayerView's static helper, which decides how it maps onto the
            // scroll view.
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Alpha is applied only when the build SDK level is 11 or higher; below that, the
            // value is read but unused.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(dataAlphaGet);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Receives null when the model or its child-layer observable is null.
            this.mboundView1.setChildLayers(dataChildLayersGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.mboundView1.setLayoutIteration(DataLayoutIterationGet);
        }
    }
}
