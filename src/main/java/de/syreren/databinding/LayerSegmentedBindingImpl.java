/*
 * Keeps a LayerSegmentedView in step with a LayerSegmentedViewModel. Nine observables of the model
 * (visibility, the value list, button configuration, scale type, font size, font colour states,
 * font, the current value and alpha) are registered as local fields 0–8. A change to any of them,
 * a new model from setData, or invalidateAll sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits under the lock, re-reads and re-registers the
 * observables whose bits are set, and hands their values to the view's setters. Bits 0–8 belong to
 * the observables, bit 9 to the model and bit 10 to a full refresh, and every observable mask
 * includes bits 9 and 10.
 */
package de.syreren.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.enums.ScaleType;
import de.syreren.layers.Value;
import de.syreren.utils.ObservableDeltaBoolean;
import de.syreren.utils.ObservableDeltaField;
import de.syreren.utils.ObservableDeltaFloat;
import de.syreren.views.layer.LayerView;
import de.syreren.views.layer.views.LayerSegmentedView;
import de.syreren.views.layer.views.LayerSegmentedViewModel;

import java.util.List;

public class LayerSegmentedBindingImpl extends LayerSegmentedBinding  {

    /**
     * With no included layouts and no ID-mapped children, mapBindings yields only the root view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * The root LayerSegmentedView, taken from index 0 of the mapped bindings; it is the only
     * target of the setters in executeBindings.
     */
    @NonNull
    private final LayerSegmentedView mboundView0;

    public LayerSegmentedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerSegmentedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local fields, one for each registration slot 0–8 used in executeBindings and
        // onFieldChange.
        super(bindingComponent, root, 9
            );
        this.mboundView0 = (LayerSegmentedView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags holds all ones from its initializer at this point; invalidateAll replaces
        // that with the refresh bit 0x400 and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 10 alone is enough, because every mask in executeBindings contains 0x400;
                // the next pass reads and pushes all nine values.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any bit remains set; only executeBindings resets the flags to zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.data. Other ids are refused with no side effects. A value that
        // is not a LayerSegmentedViewModel fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((LayerSegmentedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable LayerSegmentedViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 9 (0x200) is in every observable mask, so swapping or clearing the model
            // re-reads all nine observables and moves each registration to the new model's
            // instances.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from registration slot n to its handler, which sets bit 1<<n; for
        // example, slot 7, the current value, sets 0x80. The generic casts are unchecked: at run
        // time only the ObservableDeltaField type is checked, not its element type.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataValues((ObservableDeltaField<java.util.List<de.syreren.layers.Value>>) object, fieldId);
            case 2 :
                return onChangeDataButtonConfig((ObservableDeltaField<LayerSegmentedViewModel.ButtonConfig>) object, fieldId);
            case 3 :
                return onChangeDataScaleType((ObservableDeltaField<ScaleType>) object, fieldId);
            case 4 :
                return onChangeDataFontSize((ObservableDeltaField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDataFontColorStates((ObservableDeltaField<android.content.res.ColorStateList>) object, fieldId);
            case 6 :
                return onChangeDataFont((ObservableDeltaField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeDataValue((ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataAlpha((ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(ObservableDeltaBoolean Data, int fieldId) {
        // Only BR._all marks the field dirty; any other property id returns false and no rebind
        // follows. The eight handlers below keep the same rule with their own bits.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataValues(ObservableDeltaField<java.util.List<de.syreren.layers.Value>> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataButtonConfig(ObservableDeltaField<LayerSegmentedViewModel.ButtonConfig> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScaleType(ObservableDeltaField<ScaleType> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontSize(ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontColorStates(ObservableDeltaField<android.content.res.ColorStateList> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFont(ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataValue(ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(ObservableDeltaFloat Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so changes made while this pass runs
        // set new bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataIsVisible = false;
        // Object values start as null and stay null when the model or its observable is null, so
        // the view setters then receive null. Visibility falls back to false and alpha to 0.0f.
        java.util.List<de.syreren.layers.Value> dataValues = null;
        de.syreren.views.layer.views.LayerSegmentedViewModel.ButtonConfig dataButtonConfigGet = null;
        de.syreren.enums.ScaleType dataScaleTypeGet = null;
        java.lang.String dataFontSizeGet = null;
        android.content.res.ColorStateList dataFontColorStatesGet = null;
        java.lang.String dataFontGet = null;
        java.lang.String dataValueGet = null;
        float dataAlpha = 0.0f;
        de.syreren.views.layer.views.LayerSegmentedViewModel data = mData;

        // 0x7ff covers all eleven bits. An inner mask such as 0x680 is 0x80 for the current value
        // plus 0x200 and 0x400. So a value change alone (0x80) re-reads only getValue().
        if ((dirtyFlags & 0x7ffL) != 0) {
                if ((dirtyFlags & 0x601L) != 0) {
                        // read data.isVisible()
                        de.syreren.utils.ObservableDeltaBoolean dataIsVisibleGet = null;
                        if (data != null) {
                            dataIsVisibleGet = data.isVisible();
                        }
                        // Passing the newly read observable, or null, to updateRegistration moves
                        // the slot's listener to it, so later changes to the current model's field
                        // arrive through onFieldChange.
                        updateRegistration(0, dataIsVisibleGet);


                        if (dataIsVisibleGet != null) {
                            // read data.isVisible().get()
                            dataIsVisible = dataIsVisibleGet.get();
                        }
                }
                if ((dirtyFlags & 0x602L) != 0) {
                        // read data.getValues()
                        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Value>> dataValuesGet = null;
                        if (data != null) {
                            dataValuesGet = data.getValues();
                        }
                        updateRegistration(1, dataValuesGet);


                        if (dataValuesGet != null) {
                            // read data.getValues().get()
                            dataValues = dataValuesGet.get();
                        }
                }
                if ((dirtyFlags & 0x604L) != 0) {
                        // read data.getButtonConfig()
                        de.syreren.utils.ObservableDeltaField<LayerSegmentedViewModel.ButtonConfig> dataButtonConfigGet2 = null;
                        if (data != null) {
                            dataButtonConfigGet2 = data.getButtonConfig();
                        }
                        updateRegistration(2, dataButtonConfigGet2);


                        if (dataButtonConfigGet2 != null) {
                            // read data.getButtonConfig().get()
                            dataButtonConfigGet = dataButtonConfigGet2.get();
                        }
                }
                if ((dirtyFlags & 0x608L) != 0) {
                        // read data.getScaleType()
                        de.syreren.utils.ObservableDeltaField<de.syreren.enums.ScaleType> dataScaleTypeGet2 = null;
                        if (data != null) {
                            dataScaleTypeGet2 = data.getScaleType();
                        }
                        updateRegistration(3, dataScaleTypeGet2);


                        if (dataScaleTypeGet2 != null) {
                            // read data.getScaleType().get()
                            dataScaleTypeGet = dataScaleTypeGet2.get();
                        }
                }
                if ((dirtyFlags & 0x610L) != 0) {
                        // read data.getFontSize()
                        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontSizeGet2 = null;
                        if (data != null) {
                            dataFontSizeGet2 = data.getFontSize();
                        }
                        updateRegistration(4, dataFontSizeGet2);


                        if (dataFontSizeGet2 != null) {
                            // read data.getFontSize().get()
                            dataFontSizeGet = dataFontSizeGet2.get();
                        }
                }
                if ((dirtyFlags & 0x620L) != 0) {
                        // read data.getFontColorStates()
                        de.syreren.utils.ObservableDeltaField<android.content.res.ColorStateList> dataFontColorStatesGet2 = null;
                        if (data != null) {
                            dataFontColorStatesGet2 = data.getFontColorStates();
                        }
                        updateRegistration(5, dataFontColorStatesGet2);


                        if (dataFontColorStatesGet2 != null) {
                            // read data.getFontColorStates().get()
                            dataFontColorStatesGet = dataFontColorStatesGet2.get();
                        }
                }
                if ((dirtyFlags & 0x640L) != 0) {
                        // read data.getFont()
                        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontGet2 = null;
                        if (data != null) {
                            dataFontGet2 = data.getFont();
                        }
                        updateRegistration(6, dataFontGet2);


                        if (dataFontGet2 != null) {
                            // read data.getFont().get()
                            dataFontGet = dataFontGet2.get();
                        }
                }
                if ((dirtyFlags & 0x680L) != 0) {
                        // read data.getValue()
                        de.syreren.utils.ObservableDeltaField<java.lang.String> dataValueGet2 = null;
                        if (data != null) {
                            dataValueGet2 = data.getValue();
                        }
                        updateRegistration(7, dataValueGet2);


                        if (dataValueGet2 != null) {
                            // read data.getValue().get()
                            dataValueGet = dataValueGet2.get();
                        }
                }
                if ((dirtyFlags & 0x700L) != 0) {
                        // read data.getAlpha()
                        de.syreren.utils.ObservableDeltaFloat dataAlphaGet = null;
                        if (data != null) {
                            dataAlphaGet = data.getAlpha();
                        }
                        updateRegistration(8, dataAlphaGet);


                        if (dataAlphaGet != null) {
                            // read data.getAlpha().get()
                            dataAlpha = dataAlphaGet.get();
                        }
                }
        }
        // Setters run only for bits set in this pass and use the same masks as the reads, so a
        // value that was not read keeps its null default and is never pushed. When several values
        // change together, as after setData, the view receives them in the order of the blocks
        // below.
        if ((dirtyFlags & 0x620L) != 0) {

                this.mboundView0.setFontColorStates(dataFontColorStatesGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

                this.mboundView0.setFont(dataFontGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

                this.mboundView0.setFontSize(dataFontSizeGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

                this.mboundView0.setScaleType(dataScaleTypeGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

                this.mboundView0.setValue(dataValueGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

                this.mboundView0.setButtonConfig(dataButtonConfigGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

                // The value list is passed on exactly as the observable returned it, or as null.
                this.mboundView0.setValues(dataValues);
        }
        if ((dirtyFlags & 0x601L) != 0) {

                LayerView.setVisibility(this.mboundView0, dataIsVisible);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // setAlpha is called only when the build SDK is at least 11.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(dataAlpha);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible()
        flag 1 (0x2L): data.getValues()
        flag 2 (0x4L): data.getButtonConfig()
        flag 3 (0x8L): data.getScaleType()
        flag 4 (0x10L): data.getFontSize()
        flag 5 (0x20L): data.getFontColorStates()
        flag 6 (0x40L): data.getFont()
        flag 7 (0x80L): data.getValue()
        flag 8 (0x100L): data.getAlpha()
        flag 9 (0x200L): data
        flag 10 (0x400L): null
    flag mapping end*/
}
