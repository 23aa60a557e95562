/*
 * Binds a LayerSelectBoxViewModel to the LayerSelectBoxView at the root of the layer_spinner
 * layout. setData and the observable change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes those bits, rereads each affected model field, moves its
 * listeners onto the observables it finds and calls the matching setter on the root view. Bits 0
 * to 10 stand for the eleven observed fields, bit 11 for a new model and bit 12 for a full
 * invalidation, and the last two force every field to be reread. Every read and write of
 * mDirtyFlags is synchronized on the binding itself.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.R;

public class LayerSpinnerBindingImpl extends LayerSpinnerBinding  {

    /**
     * Stays null because the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the array built by mapBindings: spinner 1, text 2, arrow 3. Slot 0
     * is the root view, so the array has four entries.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.spinner, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(R.id.arrow, 3);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerSelectBoxView mboundView0;

    public LayerSpinnerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy and returns the four views indexed as in
        // sViewsWithIds; the private constructor then unpacks them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayerSpinnerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 reserves one listener slot per observed model field, slots 0 to 10, and these
        // numbers must match the cases in onFieldChange and the updateRegistration calls in
        // executeBindings.
        super(bindingComponent, root, 11
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is the root LayerSelectBoxView, the view that receives every value in
        // executeBindings.
        this.mboundView0 = (de.syreren.views.layer.views.LayerSelectBoxView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view after its tag is cleared.
        setRootTag(root);
        // Forces a full first pass, so the view gets values even before setData; with a null model
        // it receives null for most setters, false for visibility and 0.0f for alpha.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: every mask in executeBindings includes 0x1000, so any
                // bits already set would change nothing.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is handled; any other id returns false so the caller can tell
        // nothing was set. A non-model object passed for BR.data fails the cast with
        // ClassCastException.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerSelectBoxViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable de.syreren.views.layer.views.LayerSelectBoxViewModel Data) {
        // Written before the flag is set; executeBindings reads mData only after taking the flags,
        // so it sees this model.
        this.mData = Data;
        synchronized(this) {
            // Bit 11 is part of every mask in executeBindings, so a new model rereads all eleven
            // fields plus the state and calls every setter.
            mDirtyFlags |= 0x800L;
        }
        // Notifies listeners of this binding's own bindable data property; the view update itself
        // comes from the rebind below.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot given to updateRegistration, and slot n sets dirty
        // bit 1 << n; for example slot 9, the font color, sets 0x200.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataValues((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Value>>) object, fieldId);
            case 2 :
                return onChangeDataScaleType((de.syreren.utils.ObservableDeltaField<de.syreren.enums.ScaleType>) object, fieldId);
            case 3 :
                return onChangeDataFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDataArrowIndicator((de.syreren.utils.ObservableDeltaField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 6 :
                return onChangeDataLineBreakInfo((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerSelectBoxViewModel.LineBreakInfo>) object, fieldId);
            case 7 :
                return onChangeDataFontSize((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataDataCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>>) object, fieldId);
            case 9 :
                return onChangeDataFontColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeDataIndex((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
        }
        // An unknown slot marks nothing and returns false, so no rebind follows.
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a whole-object notification (BR._all) marks the field dirty; any other property id
        // returns false. Returning true lets the base class request the rebind. The handlers below
        // follow the same pattern, each with its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataValues(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Value>> DataValues, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScaleType(de.syreren.utils.ObservableDeltaField<de.syreren.enums.ScaleType> DataScaleType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFont(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFont, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataArrowIndicator(de.syreren.utils.ObservableDeltaField<java.lang.Boolean> DataArrowIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLineBreakInfo(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerSelectBoxViewModel.LineBreakInfo> DataLineBreakInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontSize(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFontSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDataCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>> DataDataCallback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataFontColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIndex(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataIndex, int fieldId) {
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
        // The flags are copied and cleared in one locked step, so a change arriving while views
        // are updated sets fresh bits and gets a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the view receives when the model or an observable is null: false
        // for visibility, 0.0f for alpha and null for the rest.
        boolean dataIsVisibleGet = false;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Value>> dataValues = null;
        de.syreren.enums.ScaleType dataScaleTypeGet = null;
        java.lang.String dataFontGet = null;
        // mData is read once after the snapshot, so the whole pass works on a single model.
        de.syreren.views.layer.views.LayerSelectBoxViewModel data = mData;
        de.syreren.views.layer.views.LayerSelectBoxViewModel.State dataState = null;
        java.lang.Boolean dataArrowIndicatorGet = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        java.lang.String dataFontSizeGet = null;
        de.syreren.views.layer.views.LayerSelectBoxViewModel.LineBreakInfo dataLineBreakInfoGet = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Boolean> dataArrowIndicator = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontSize = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataFontColor = null;
        kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit> dataDataCallbackGet = null;
        float dataAlphaGet = 0.0f;
        java.util.List<de.syreren.layers.Value> dataValuesGet = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataIndex = null;
        java.lang.Integer dataFontColorGet = null;
        java.lang.Integer dataIndexGet = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit>> dataDataCallback = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFont = null;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.enums.ScaleType> dataScaleType = null;
        java.lang.Boolean dataIsVisibleGetGet = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerSelectBoxViewModel.LineBreakInfo> dataLineBreakInfo = null;

        // 0x1fff covers bits 0 to 12, so any dirty bit enters this block.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // 0x1801 joins bit 0 (isVisible changed), bit 11 (new model) and bit 12 (invalidated).
            // Flags of 0x200 from a font color change fail this test and leave visibility
            // untouched.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (data != null) {
                        // read Data.isVisible
                        dataIsVisible = data.isVisible();
                    }
                    // Registering on each read puts the slot 0 listener on the current observable;
                    // with a null model this passes null and drops the listener on the old one.
                    updateRegistration(0, dataIsVisible);
                if (dataIsVisible != null) {
                    // read Data.isVisible.get
                    dataIsVisibleGetGet = dataIsVisible.get();
                }
                // The Boolean is unboxed only when non-null, so a null value leaves visibility
                // false instead of throwing.
                if (dataIsVisibleGetGet != null) {
                    // read Data.isVisible.get()
                    dataIsVisibleGet = dataIsVisibleGetGet;
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (data != null) {
                        // read Data.values
                        dataValues = data.getValues();
                    }
                    // Slot 1 must pair with bit 0x2, as onChangeDataValues sets; every later block
                    // keeps the same slot-to-bit pairing.
                    updateRegistration(1, dataValues);
                if (dataValues != null) {
                    // read Data.values.get()
                    dataValuesGet = dataValues.get();
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (data != null) {
                        // read Data.scaleType
                        dataScaleType = data.getScaleType();
                    }
                    updateRegistration(2, dataScaleType);
                if (dataScaleType != null) {
                    // read Data.scaleType.get
                    dataScaleTypeGet = dataScaleType.get();
                }
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    if (data != null) {
                        // read Data.font
                        dataFont = data.getFont();
                    }
                    updateRegistration(3, dataFont);
                if (dataFont != null) {
                    // read Data.font.get
                    dataFontGet = dataFont.get();
                }
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    if (data != null) {
                        // read Data.arrowIndicator
                        dataArrowIndicator = data.getArrowIndicator();
                    }
                    updateRegistration(4, dataArrowIndicator);
                if (dataArrowIndicator != null) {
                    // read Data.arrowIndicator.get
                    dataArrowIndicatorGet = dataArrowIndicator.get();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    if (data != null) {
                        // read Data.alpha
                        dataAlpha = data.getAlpha();
                    }
                    updateRegistration(5, dataAlpha);
                // With a null alpha observable dataAlphaGet stays 0.0f, which the view applies as
                // fully transparent.
                if (dataAlpha != null) {
                    // read Data.alpha.get()
                    dataAlphaGet = dataAlpha.get();
                }
            }
            // State has no registration slot and no bit of its own, so only a new model or a full
            // invalidation rereads it.
            if ((dirtyFlags & 0x1800L) != 0) {

                    if (data != null) {
                        // read Data.state
                        dataState = data.getState();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (data != null) {
                        // read Data.lineBreakInfo
                        dataLineBreakInfo = data.getLineBreakInfo();
                    }
                    updateRegistration(6, dataLineBreakInfo);
                if (dataLineBreakInfo != null) {
                    // read Data.lineBreakInfo.get
                    dataLineBreakInfoGet = dataLineBreakInfo.get();
                }
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (data != null) {
                        // read Data.fontSize
                        dataFontSize = data.getFontSize();
                    }
                    updateRegistration(7, dataFontSize);
                if (dataFontSize != null) {
                    // read Data.fontSize.get
                    dataFontSizeGet = dataFontSize.get();
                }
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    if (data != null) {
                        // read Data.dataCallback
                        dataDataCallback = data.getDataCallback();
                    }
                    updateRegistration(8, dataDataCallback);
                if (dataDataCallback != null) {
                    // read Data.dataCallback.get()
                    dataDataCallbackGet = dataDataCallback.get();
                }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (data != null) {
                        // read Data.fontColor
                        dataFontColor = data.getFontColor();
                    }
                    updateRegistration(9, dataFontColor);
                if (dataFontColor != null) {
                    // read Data.fontColor.get
                    dataFontColorGet = dataFontColor.get();
                }
            }
            // 0x1c00 is bits 10, 11 and 12: index plus the two global bits.
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (data != null) {
                        // read Data.index
                        dataIndex = data.getIndex();
                    }
                    updateRegistration(10, dataIndex);
                if (dataIndex != null) {
                    // read Data.index.get()
                    dataIndexGet = dataIndex.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1800L) != 0) {
            // Each setter runs after all reads and is gated by the same mask as its read, so only
            // values just reread are pushed. When both bits are set, setValues runs before
            // setIndex.
            this.mboundView0.setState(dataState);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            this.mboundView0.setDataCallback(dataDataCallbackGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            this.mboundView0.setFontColor(dataFontColorGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            this.mboundView0.setFont(dataFontGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            this.mboundView0.setFontSize(dataFontSizeGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            this.mboundView0.setScaleType(dataScaleTypeGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            this.mboundView0.setValues(dataValuesGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            this.mboundView0.setIndex(dataIndexGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            this.mboundView0.setLineBreakInfo(dataLineBreakInfoGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            this.mboundView0.setArrowIndicator(dataArrowIndicatorGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // Visibility goes through the static LayerView.setVisibility with the unboxed boolean
            // rather than a method on the view.
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        // setAlpha is skipped when getBuildSdkInt() is below 11, so on such builds alpha changes
        // do not reach the view.
        if (((dirtyFlags & 0x1820L) != 0) && (getBuildSdkInt() >= 11)) {

            this.mboundView0.setAlpha(dataAlphaGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Data.isVisible
        flag 1 (0x2L): Data.values
        flag 2 (0x4L): Data.scaleType
        flag 3 (0x8L): Data.font
        flag 4 (0x10L): Data.arrowIndicator
        flag 5 (0x20L): Data.alpha
        flag 6 (0x40L): Data.lineBreakInfo
        flag 7 (0x80L): Data.fontSize
        flag 8 (0x100L): Data.dataCallback
        flag 9 (0x200L): Data.fontColor
        flag 10 (0x400L): Data.index
        flag 11 (0x800L): data
        flag 12 (0x1000L): null
    flag mapping end*/
}
