/*
 * Keeps an OverlayView root in step with an OverlayViewModel, using the same dirty-bit scheme for
 * seven observable properties. Property listeners, setData and invalidateAll only set bits under
 * the lock and request a rebind. executeBindings clears the mask, re-reads and re-registers each
 * dirty observable, and calls only the matching view setters. With no model, the view receives
 * false, 0f or null for each property.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

/**
 * Dirty-bit layout: 0x1 to 0x40 stand for slots 0 to 6, in the order of onFieldChange. 0x80 marks
 * the data variable and 0x100 a full invalidation. Every update mask is 0x180 plus one slot bit.
 */
public class OverlayViewBindingImpl extends OverlayViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No child view has an id; only the root is bound.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.OverlayView mboundView0;

    public OverlayViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One view is collected: the root, at index 0 of the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private OverlayViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable slots, matching cases 0 to 6 of onFieldChange.
        super(bindingComponent, root, 7
            );
        this.mboundView0 = (de.syreren.views.layer.views.OverlayView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets 0x100 so the first pass reads all seven properties.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x100 alone is enough, since every mask in executeBindings includes
                // it.
                mDirtyFlags = 0x100L;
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
        // Only BR.data is handled; other ids return false. A value of the wrong type fails at the
        // cast with ClassCastException.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.OverlayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.OverlayViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x80 is in every update mask, so a new model, or null, re-reads every property and
            // moves all listeners to the new model's observables.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot passed to updateRegistration; an unknown slot yields false,
        // meaning no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataBorderConfig((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.OverlayViewModel.BorderConfig>) object, fieldId);
            case 2 :
                return onChangeDataFeedbackEnabled((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 3 :
                return onChangeDataHasActions((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 4 :
                return onChangeDataShadowElevation((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 5 :
                return onChangeDataClickCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 6 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean ObservableDeltaBoolean, int fieldId) {
        // Only BR._all marks the property dirty and returns true; any other field id is ignored.
        // The other helpers differ only in their bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataBorderConfig(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.OverlayViewModel.BorderConfig> ObservableDeltaField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFeedbackEnabled(de.syreren.utils.ObservableDeltaBoolean ObservableDeltaBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHasActions(de.syreren.utils.ObservableDeltaBoolean ObservableDeltaBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShadowElevation(de.syreren.utils.ObservableDeltaFloat ObservableDeltaFloat, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 belongs to slot 5, the click callback.
     */
    private boolean onChangeDataClickCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> ObservableDeltaField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat ObservableDeltaFloat, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock lets changes made during this pass
            // schedule a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so this pass works on one consistent model even if setData runs meanwhile.
        de.syreren.views.layer.views.OverlayViewModel data = mData;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        boolean dataIsVisibleGet = false;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.OverlayViewModel.BorderConfig> dataBorderConfig = null;
        de.syreren.views.layer.views.OverlayViewModel.BorderConfig dataBorderConfigGet = null;
        de.syreren.utils.ObservableDeltaBoolean dataFeedbackEnabled = null;
        boolean dataFeedbackEnabledGet = false;
        de.syreren.utils.ObservableDeltaBoolean dataHasActions = null;
        boolean dataHasActionsGet = false;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataClickCallback = null;
        kotlin.jvm.functions.Function0 dataClickCallbackGet = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        float dataAlphaFloat0 = 0f;
        de.syreren.utils.ObservableDeltaFloat dataShadowElevation = null;
        float dataShadowElevationFloat0 = 0f;

        // 0x1ff covers all nine bits.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {
                // read data.isVisible()
                dataIsVisible = null;
                if (data != null) {
                    // read data.isVisible()
                    dataIsVisible = data.isVisible();
                }
                updateRegistration(0, dataIsVisible);


                if (dataIsVisible != null) {
                    // read data.isVisible().get()
                    dataIsVisibleGet = dataIsVisible.get();
                }
            }
            // Example: a whole-object change on the border config sets 0x2. 0x182 matches, while
            // 0x181, 0x184 and the others do not, so only the border config is re-read and passed
            // to the view.
            if ((dirtyFlags & 0x182L) != 0) {
                // read data.borderConfig()
                dataBorderConfig = null;
                if (data != null) {
                    // read data.borderConfig()
                    dataBorderConfig = data.getBorderConfig();
                }
                // Moves the slot 1 listener to the current observable, so the previous model's
                // observable stops triggering rebinds.
                updateRegistration(1, dataBorderConfig);


                if (dataBorderConfig != null) {
                    // read data.borderConfig().get()
                    dataBorderConfigGet = dataBorderConfig.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                // read data.feedbackEnabled()
                dataFeedbackEnabled = null;
                if (data != null) {
                    // read data.feedbackEnabled()
                    dataFeedbackEnabled = data.getFeedbackEnabled();
                }
                updateRegistration(2, dataFeedbackEnabled);


                if (dataFeedbackEnabled != null) {
                    // read data.feedbackEnabled().get()
                    dataFeedbackEnabledGet = dataFeedbackEnabled.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                // read data.hasActions()
                dataHasActions = null;
                if (data != null) {
                    // read data.hasActions()
                    dataHasActions = data.getHasActions();
                }
                updateRegistration(3, dataHasActions);


                if (dataHasActions != null) {
                    // read data.hasActions().get()
                    dataHasActionsGet = dataHasActions.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                // read data.shadowElevation()
                dataShadowElevation = null;
                if (data != null) {
                    // read data.shadowElevation()
                    dataShadowElevation = data.getShadowElevation();
                }
                updateRegistration(4, dataShadowElevation);


                if (dataShadowElevation != null) {
                    // read data.shadowElevation().get()
                    dataShadowElevationFloat0 = dataShadowElevation.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                // read data.clickCallback()
                dataClickCallback = null;
                if (data != null) {
                    // read data.clickCallback()
                    dataClickCallback = data.getClickCallback();
                }
                updateRegistration(5, dataClickCallback);


                // The stored Function0 is passed to the view as is; with no model or no observable
                // it stays null.
                if (dataClickCallback != null) {
                    // read data.clickCallback().get()
                    dataClickCallbackGet = dataClickCallback.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                // read data.alpha()
                dataAlpha = null;
                if (data != null) {
                    // read data.alpha()
                    dataAlpha = data.getAlpha();
                }
                updateRegistration(6, dataAlpha);


                if (dataAlpha != null) {
                    // read data.alpha().get()
                    dataAlphaFloat0 = dataAlpha.get();
                }
            }
        }
        // Visibility and alpha are applied before the border, shadow, actions, callback and
        // feedback settings.
        if ((dirtyFlags & 0x181L) != 0) {

            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // setAlpha is only called on API level 11 or above; without a model it receives 0f.
            if(getBuildSdkInt() >= 11) {
            // api target 11

                this.mboundView0.setAlpha(dataAlphaFloat0);
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.mboundView0.setBorderConfig(dataBorderConfigGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // Without a model the shadow elevation passed is 0f.
            this.mboundView0.setShadowElevation(dataShadowElevationFloat0);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.mboundView0.setHasActions(dataHasActionsGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.mboundView0.setClickCallback(dataClickCallbackGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // Without a model, feedback and actions both receive false.
            this.mboundView0.setFeedbackEnabled(dataFeedbackEnabledGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
