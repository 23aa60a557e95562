/*
 * Binds a LayerSliderViewModel's observable fields to a LayerSliderView and to its two seekbar
 * children, the single slider and the range slider. Setting the model, or a change notification
 * from one of its observed fields, sets a bit in the shared dirty mask under the instance lock and
 * asks for a rebind. executeBindings later takes and clears that mask, re-reads only the fields
 * whose bits are set, moves each field's listener to the current observable, and pushes the values
 * to the views. Bit 11 (0x800, model replaced) and bit 12 (0x1000, full invalidation) are part of
 * every field's test mask, so either one redoes all eleven fields.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

/**
 * Each of the eleven observed model fields owns one listener slot (0 to 10) and the dirty bit of
 * the same position, so slot n and bit 1L << n always go together.
 */
public class LayerSliderBindingImpl extends LayerSliderBinding {

    /**
     * Passed to mapBindings below; null here means there are no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Also passed to mapBindings; null means no table of id-only views is applied, so only the
     * three tagged views fill the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerSliderView layerSliderView;

    public LayerSliderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 3 covers index 0 for the LayerSliderView root, index 1 for the single
        // slider and index 2 for the range slider, the indices the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayerSliderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of local observable slots, matching cases 0 to 10 in onFieldChange and
        // the slots used by updateRegistration.
        super(bindingComponent, root, 11
            , (com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar) bindings[1]
            , (com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar) bindings[2]
            );
        this.layerSliderView = (de.syreren.views.layer.views.LayerSliderView) bindings[0];
        // The tags were only needed for mapping, so they are cleared on all three views once the
        // references are held.
        this.layerSliderView.setTag(null);
        this.slider.setTag(null);
        this.sliderRange.setTag(null);
        // Ties this binding to the root view so the binding can later be looked up from that view.
        setRootTag(root);
        // Forces the first bind to read every field, since invalidateAll sets bit 12, which every
        // test mask contains.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: 0x1000 alone already makes executeBindings redo
                // every field, so keeping older bits would change nothing.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own mask is checked; there are no child bindings whose pending
            // work would also count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.data is accepted; any other id leaves the binding untouched and returns false, and a
     * value of the wrong type for data fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerSliderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable de.syreren.views.layer.views.LayerSliderViewModel Data) {
        // Replacing the model sets bit 11; at the next pass every field is read from the new model
        // and every listener slot is moved from the old model's observables to the new ones.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells listeners of this binding that its data property changed, before the views are
        // rebound.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings; a true
        // result means a dirty bit was set and a rebind should follow, and an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataSteps((de.syreren.utils.ObservableDeltaField<java.lang.Float>) object, fieldId);
            case 2 :
                return onChangeDataFilledColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeDataMin((de.syreren.utils.ObservableDeltaField<java.lang.Float>) object, fieldId);
            case 4 :
                return onChangeDataSliderRangeVisibility((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 5 :
                return onChangeDataSliderVisibility((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 6 :
                return onChangeDataValue((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerSliderViewModel.SliderValue>) object, fieldId);
            case 7 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 8 :
                return onChangeDataUnfilledColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeDataMax((de.syreren.utils.ObservableDeltaField<java.lang.Float>) object, fieldId);
            case 10 :
                return onChangeDataDataCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer, java.lang.Integer, kotlin.Unit>>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a notification for BR._all marks the field dirty; one carrying any other property id
     * returns false and sets no bit, so it causes no rebind. Here the bit is 0x1, visibility.
     */
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the other handlers, with bit 0x2 for steps.
     */
    private boolean onChangeDataSteps(de.syreren.utils.ObservableDeltaField<java.lang.Float> DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFilledColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMin(de.syreren.utils.ObservableDeltaField<java.lang.Float> DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSliderRangeVisibility(de.syreren.utils.ObservableDeltaInt DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSliderVisibility(de.syreren.utils.ObservableDeltaInt DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 for the slider value; like the others it reacts only to BR._all.
     */
    private boolean onChangeDataValue(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerSliderViewModel.SliderValue> DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataUnfilledColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMax(de.syreren.utils.ObservableDeltaField<java.lang.Float> DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400, the last field slot, marks the data callback as changed.
     */
    private boolean onChangeDataDataCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer, java.lang.Integer, kotlin.Unit>> DataAttrChanged1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock, so a field change that arrives while views
        // are being updated sets a fresh bit for the next pass instead of being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what reaches the views when the model or one of its observables is
        // null: false, null, 0 or 0f.
        boolean isVisible = false;
        kotlin.jvm.functions.Function2<java.lang.Integer, java.lang.Integer, kotlin.Unit> dataDataCallbackGet = null;
        java.lang.Float dataMinGet = null;
        int dataSliderRangeVisibility = 0;
        int dataSliderVisibility = 0;
        de.syreren.views.layer.views.LayerSliderViewModel.SliderValue dataValueGet = null;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Float> dataSteps1 = null;
        // The model is read once, so the whole pass works on one model even if setData runs
        // meanwhile.
        de.syreren.views.layer.views.LayerSliderViewModel data = mData;
        float dataAlphaGet = 0f;
        de.syreren.utils.ObservableDeltaField<java.lang.Float> dataMin = null;
        java.lang.Integer dataFilledColorGet = null;
        de.syreren.utils.ObservableDeltaInt dataSliderRangeVisibility1 = null;
        de.syreren.utils.ObservableDeltaInt dataSliderVisibility1 = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerSliderViewModel.SliderValue> dataValue = null;
        java.lang.Float dataSteps1Get = null;
        java.lang.Integer dataUnfilledColorGet = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        java.lang.Float dataMaxGet = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataFilledColor1 = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Float> dataMax1 = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer, java.lang.Integer, kotlin.Unit>> dataDataCallback1 = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataUnfilledColor1 = null;

        // 0x1fff covers all thirteen bits, fields 0 to 10 plus the model and full-invalidation
        // bits.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // 0x1801 is 0x1 | 0x800 | 0x1000, so this runs when isVisible notified, the model was
            // replaced, or everything was invalidated.
            if ((dirtyFlags & 0x1801L) != 0) {
                    if (data != null) {
                        // read data.isVisible
                        dataIsVisible = data.isVisible();
                    }
                    // Registering a null observable drops the slot's old listener, so a missing
                    // model or field stops notifications from the previous one.
                    updateRegistration(0, dataIsVisible);


                    if (dataIsVisible != null) {
                        // read data.isVisible.get()
                        isVisible = dataIsVisible.get();
                    }
            }
            // 0x1802 adds the steps bit 0x2 to the same model and invalidation bits.
            if ((dirtyFlags & 0x1802L) != 0) {
                    if (data != null) {
                        // read data.steps
                        dataSteps1 = data.getSteps();
                    }
                    updateRegistration(1, dataSteps1);


                    if (dataSteps1 != null) {
                        // read data.steps.get()
                        dataSteps1Get = dataSteps1.get();
                    }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                    if (data != null) {
                        // read data.filledColor
                        dataFilledColor1 = data.getFilledColor();
                    }
                    updateRegistration(2, dataFilledColor1);


                    if (dataFilledColor1 != null) {
                        // read data.filledColor.get()
                        dataFilledColorGet = dataFilledColor1.get();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                    if (data != null) {
                        // read data.min
                        dataMin = data.getMin();
                    }
                    // Slot 3 follows the min observable; when the model is null the slot is
                    // cleared and dataMinGet stays null.
                    updateRegistration(3, dataMin);


                    if (dataMin != null) {
                        // read data.min.get()
                        dataMinGet = dataMin.get();
                    }
            }
            // 0x1810 tests the range-visibility bit 0x10; when the model is missing the value
            // stays 0, which is View.VISIBLE.
            if ((dirtyFlags & 0x1810L) != 0) {
                    if (data != null) {
                        // read data.sliderRangeVisibility
                        dataSliderRangeVisibility1 = data.getSliderRangeVisibility();
                    }
                    updateRegistration(4, dataSliderRangeVisibility1);


                    if (dataSliderRangeVisibility1 != null) {
                        // read data.sliderRangeVisibility.get()
                        dataSliderRangeVisibility = dataSliderRangeVisibility1.get();
                    }
            }
            // Same for the single slider with bit 0x20, so both sliders show by default when no
            // model is bound.
            if ((dirtyFlags & 0x1820L) != 0) {
                    if (data != null) {
                        // read data.sliderVisibility
                        dataSliderVisibility1 = data.getSliderVisibility();
                    }
                    updateRegistration(5, dataSliderVisibility1);


                    if (dataSliderVisibility1 != null) {
                        // read data.sliderVisibility.get()
                        dataSliderVisibility = dataSliderVisibility1.get();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                    if (data != null) {
                        // read data.value
                        dataValue = data.getValue();
                    }
                    updateRegistration(6, dataValue);


                    if (dataValue != null) {
                        // read data.value.get()
                        dataValueGet = dataValue.get();
                    }
            }
            // When no alpha observable is present dataAlphaGet stays 0f, and that value is still
            // applied below.
            if ((dirtyFlags & 0x1880L) != 0) {
                    if (data != null) {
                        // read data.alpha
                        dataAlpha = data.getAlpha();
                    }
                    updateRegistration(7, dataAlpha);


                    if (dataAlpha != null) {
                        // read data.alpha.get()
                        dataAlphaGet = dataAlpha.get();
                    }
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                    if (data != null) {
                        // read data.unfilledColor
                        dataUnfilledColor1 = data.getUnfilledColor();
                    }
                    updateRegistration(8, dataUnfilledColor1);


                    if (dataUnfilledColor1 != null) {
                        // read data.unfilledColor.get()
                        dataUnfilledColorGet = dataUnfilledColor1.get();
                    }
            }
            // 0x1a00 is 0x200 | 0x800 | 0x1000, the max bit with the model and invalidation bits.
            if ((dirtyFlags & 0x1a00L) != 0) {
                    if (data != null) {
                        // read data.max
                        dataMax1 = data.getMax();
                    }
                    updateRegistration(9, dataMax1);


                    if (dataMax1 != null) {
                        // read data.max.get()
                        dataMaxGet = dataMax1.get();
                    }
            }
            // 0x1c00 is 0x400 | 0x800 | 0x1000; the callback read here may be null and is passed
            // on as is.
            if ((dirtyFlags & 0x1c00L) != 0) {
                    if (data != null) {
                        // read data.dataCallback
                        dataDataCallback1 = data.getDataCallback();
                    }
                    updateRegistration(10, dataDataCallback1);


                    if (dataDataCallback1 != null) {
                        // read data.dataCallback.get()
                        dataDataCallbackGet = dataDataCallback1.get();
                    }
            }
        }
        // Each view update below reuses the same mask as the read above it, so a value is pushed
        // only in the pass where it was re-read.
        if ((dirtyFlags & 0x1820L) != 0) {
            // The single slider's visibility goes both to the parent view's setter and straight to
            // the slider child.
            this.layerSliderView.setSeekBarVisibility(dataSliderVisibility);
            this.slider.setVisibility(dataSliderVisibility);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // Same split for the range slider: the parent's range setter and the child's own
            // visibility both get the value.
            this.layerSliderView.setSeekBarRangeVisibility(dataSliderRangeVisibility);
            this.sliderRange.setVisibility(dataSliderRangeVisibility);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // A null callback is passed through when the model or its callback field is absent.
            this.layerSliderView.setDataCallback(dataDataCallbackGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            this.layerSliderView.setFilledColor(dataFilledColorGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            this.layerSliderView.setUnfilledColor(dataUnfilledColorGet);
        }
        // Within one pass the bounds are applied first, then steps, then the value.
        if ((dirtyFlags & 0x1808L) != 0) {
            this.layerSliderView.setMin(dataMinGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            this.layerSliderView.setMax(dataMaxGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            this.layerSliderView.setSteps(dataSteps1Get);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // Value is pushed last among the slider settings in a pass that touches all of them.
            this.layerSliderView.setValue(dataValueGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // Visibility from the boolean goes through the static LayerView.setVisibility rather
            // than a method on the view itself.
            de.syreren.views.layer.LayerView.setVisibility(this.layerSliderView, isVisible);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {
                this.layerSliderView.setAlpha(dataAlphaGet);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.steps
        flag 2 (0x4L): data.filledColor
        flag 3 (0x8L): data.min
        flag 4 (0x10L): data.sliderRangeVisibility
        flag 5 (0x20L): data.sliderVisibility
        flag 6 (0x40L): data.value
        flag 7 (0x80L): data.alpha
        flag 8 (0x100L): data.unfilledColor
        flag 9 (0x200L): data.max
        flag 10 (0x400L): data.dataCallback
        flag 11 (0x800L): data
        flag 12 (0x1000L): null
    flag mapping end*/
}
