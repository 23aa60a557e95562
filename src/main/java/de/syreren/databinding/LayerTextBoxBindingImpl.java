/*
 * Copies the observable properties of a LayerTextBoxModel onto one LayerTextBoxView root, using a
 * 27-bit dirty mask so that each rebind pass re-reads and re-applies only what changed. setData
 * marks bit 25 and invalidateAll marks bit 26. Either bit forces a full pass. When one of the 25
 * observed properties reports a change, onFieldChange marks that property's own bit (0–24).
 * executeBindings takes a snapshot of the mask and clears it under the object lock, re-reads the
 * flagged properties, re-registers change listeners on them, and then calls the matching view
 * setters. mDirtyFlags is the state shared between these paths, and every read or write of it is
 * done inside synchronized(this).
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.R;
import de.syreren.utils.ObservableDeltaBoolean;
import de.syreren.utils.ObservableDeltaField;
import de.syreren.utils.ObservableDeltaFloat;
import de.syreren.utils.ObservableDeltaInt;
import de.syreren.utils.UnitSize;
import de.syreren.views.layer.views.LayerTextBoxModel;

/**
 * The casts in onFieldChange to parameterized ObservableDeltaField types cannot be checked at run
 * time, so the unchecked warning is silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public class LayerTextBoxBindingImpl extends LayerTextBoxBinding  {

    /**
     * No included sub-layouts exist, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array that mapBindings fills. Slot 0 is the root
        // view, so numbered IDs start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        // The editText view goes to slot 1, which the private constructor casts to
        // TWProofEditText.
        sViewsWithIds.put(R.id.editText, 1);
        // The clearButton view goes to slot 2, which the private constructor casts to TextView.
        sViewsWithIds.put(R.id.clearButton, 2);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerTextBoxView mboundView0;

    /**
     * The array size 3 covers the root in slot 0 plus the two ID slots, 1 and 2. Adding a view to
     * sViewsWithIds needs a larger size here, or its slot would fall outside the array.
     */
    public LayerTextBoxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * The 25 passed to super is the number of observable slots this binding may register. It
     * matches local field ids 0 through 24 in onFieldChange and in the updateRegistration calls.
     * The two casts must follow the slot numbers put in sViewsWithIds, or a ClassCastException
     * follows.
     */
    private LayerTextBoxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 25
            , (android.widget.TextView) bindings[2]
            , (de.syreren.custom.TWProofEditText) bindings[1]
            );
        // Slot 0 always holds the root, which is the only view this binding writes properties to.
        this.mboundView0 = (de.syreren.views.layer.views.LayerTextBoxView) bindings[0];
        // Clears the tag the root carried when mapBindings scanned it, so the tag does not stay on
        // the view once binding starts.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can later be found from that view.
        setRootTag(root);
        // Schedules the first full pass. Until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    /**
     * Assigns bit 26 (0x4000000) rather than OR-ing it in. Any other pending bits are dropped,
     * which loses nothing, because every test mask in executeBindings contains bit 26. For
     * example, 0x4000000 & 0x6000020 gives 0x4000000, which is not zero, so the horizontal offset
     * is read and applied too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000000L;
        }
        // The actual view updates happen later in executeBindings. This call only schedules that
        // pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock its writers use. Any set bit, including one from a
        // field change not yet handled, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the data variable belongs to this layout. Any other id returns false, so the caller can
     * tell the variable was not consumed. A null model is passed through and makes the next pass
     * push default values.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            // A non-null object of another type fails this cast with a ClassCastException.
            setData((de.syreren.views.layer.views.LayerTextBoxModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored outside the lock, and only the flag update is synchronized.
     * executeBindings copies mData once per pass, so a pass uses whichever model was stored before
     * it began.
     */
    public void setData(@Nullable de.syreren.views.layer.views.LayerTextBoxModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 25 (0x2000000) appears in every test mask, so a new model causes every property
            // to be re-read, re-registered and re-applied, just as invalidateAll does.
            mDirtyFlags |= 0x2000000L;
        }
        // Informs anyone observing this binding's data property. The view refresh itself comes
        // from the rebind requested next.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateRegistration in executeBindings. Each case
     * must use the same number and the same cast type as that call. The boolean result reports
     * whether a dirty bit was set, so that a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataFocus((ObservableDeltaInt) object, fieldId);
            case 2 :
                return onChangeDataCloseKeyboard((ObservableDeltaInt) object, fieldId);
            case 3 :
                return onChangeDataKeyboardConfig((ObservableDeltaField<LayerTextBoxModel.KeyboardConfig>) object, fieldId);
            case 4 :
                return onChangeDataDataListener((ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit>>) object, fieldId);
            case 5 :
                return onChangeDataHorizontalOffset((ObservableDeltaField<UnitSize>) object, fieldId);
            case 6 :
                return onChangeDataCloseKeyboardOnReturn((ObservableDeltaBoolean) object, fieldId);
            case 7 :
                return onChangeDataFont((ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataAlpha((ObservableDeltaFloat) object, fieldId);
            case 9 :
                return onChangeDataAutocomplete((ObservableDeltaField<LayerTextBoxModel.Autocomplete>) object, fieldId);
            case 10 :
                return onChangeDataSizeListener((ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer,java.lang.Integer,kotlin.Unit>>) object, fieldId);
            case 11 :
                return onChangeDataScaleToFit((ObservableDeltaBoolean) object, fieldId);
            case 12 :
                return onChangeDataReadOnly((ObservableDeltaBoolean) object, fieldId);
            case 13 :
                return onChangeDataHint((ObservableDeltaField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeDataVerticalOffset((ObservableDeltaField<UnitSize>) object, fieldId);
            case 15 :
                return onChangeDataUseBackground((ObservableDeltaField<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeDataValue((ObservableDeltaField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeDataHintFontColor((ObservableDeltaInt) object, fieldId);
            case 18 :
                return onChangeDataLineBreak((ObservableDeltaField<LayerTextBoxModel.LineBreak>) object, fieldId);
            case 19 :
                return onChangeDataGravity((ObservableDeltaInt) object, fieldId);
            case 20 :
                return onChangeDataHasClearButton((ObservableDeltaBoolean) object, fieldId);
            case 21 :
                return onChangeDataForceSelection((ObservableDeltaBoolean) object, fieldId);
            case 22 :
                return onChangeDataReturnListener((ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 23 :
                return onChangeDataFontSize((ObservableDeltaField<java.lang.String>) object, fieldId);
            case 24 :
                return onChangeDataFontColor((ObservableDeltaInt) object, fieldId);
        }
        // An unknown slot, or a notification for a specific property id, changes nothing and
        // triggers no rebind.
        return false;
    }
    /**
     * Every handler below follows this pattern. Only a whole-object notification (BR._all) counts,
     * and it sets bit 1L << slot, so slot 0 sets 0x1 here. Notifications carrying any other field
     * id are ignored, and the function reports no change.
     */
    private boolean onChangeDataIsVisible(ObservableDeltaBoolean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2. That bit later makes the pass re-read the focus integer and call setFocus.
     */
    private boolean onChangeDataFocus(ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4, which gates only the setCloseKeyboard call.
     */
    private boolean onChangeDataCloseKeyboard(ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataKeyboardConfig(ObservableDeltaField<LayerTextBoxModel.KeyboardConfig> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10, so replacing the stored listener function is enough to get setDataListener
     * called again on the next pass.
     */
    private boolean onChangeDataDataListener(ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit>> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHorizontalOffset(ObservableDeltaField<UnitSize> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataCloseKeyboardOnReturn(ObservableDeltaBoolean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFont(ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets 0x100. The alpha is applied only when the platform check in executeBindings
     * passes.
     */
    private boolean onChangeDataAlpha(ObservableDeltaFloat Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAutocomplete(ObservableDeltaField<LayerTextBoxModel.Autocomplete> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSizeListener(ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer,java.lang.Integer,kotlin.Unit>> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScaleToFit(ObservableDeltaBoolean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataReadOnly(ObservableDeltaBoolean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHint(ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataVerticalOffset(ObservableDeltaField<UnitSize> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The value observed here is a boxed Boolean that may be null. executeBindings unboxes it
     * before passing it to the view.
     */
    private boolean onChangeDataUseBackground(ObservableDeltaField<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 sets 0x10000, which gates the setValue call on the view.
     */
    private boolean onChangeDataValue(ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHintFontColor(ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLineBreak(ObservableDeltaField<LayerTextBoxModel.LineBreak> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataGravity(ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHasClearButton(ObservableDeltaBoolean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataForceSelection(ObservableDeltaBoolean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataReturnListener(ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontSize(ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 sets 0x1000000. Because this bit sits next to bits 25 and 26, its masks in
     * executeBindings read 0x7000000 instead of the 0x6xxxxxx form used by the other properties.
     */
    private boolean onChangeDataFontColor(ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it reads every flagged property into locals, and then it applies
     * those locals to the view, with each step using the same mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock. A change that arrives during the pass
        // sets fresh bits for the next pass instead of being wiped when this pass ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null, 0, 0f, false) are what reach the view when the model or one of its
        // properties is null. They are pushed only for properties whose bit is set in this pass.
        int dataFocusJavaLangInteger = 0;
        de.syreren.utils.ObservableDeltaField<UnitSize> dataHorizontalOffset = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit>> dataDataListener = null;
        ObservableDeltaBoolean dataIsVisible = null;
        de.syreren.utils.ObservableDeltaInt dataFocus = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFont = null;
        de.syreren.utils.ObservableDeltaField<UnitSize> dataVerticalOffset = null;
        String dataHintJavaLangString = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        float dataAlphaGet = 0f;
        boolean dataUseBackgroundJavaLangObjectNull = false;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataReturnListenerGet = null;
        kotlin.jvm.functions.Function2<java.lang.Integer,java.lang.Integer,kotlin.Unit> dataSizeListenerGet = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataHint = null;
        java.lang.String dataValueGet = null;
        de.syreren.utils.ObservableDeltaBoolean dataScaleToFit = null;
        boolean dataScaleToFitBoolean = false;
        kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit> dataDataListenerGet = null;
        java.lang.String dataFontJavaLangString = null;
        de.syreren.utils.UnitSize dataHorizontalOffsetGet2 = null;
        UnitSize dataVerticalOffsetGet = null;
        de.syreren.utils.ObservableDeltaField<LayerTextBoxModel.Autocomplete> dataAutocomplete = null;
        de.syreren.utils.ObservableDeltaField<LayerTextBoxModel.KeyboardConfig> dataKeyboardConfig = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataReturnListener = null;
        boolean dataReadOnlyGet = false;
        int dataHintFontColorGetJavaLangInteger = 0;
        java.lang.Boolean dataUseBackgroundJavaLangBooleanNull = null;
        de.syreren.utils.ObservableDeltaInt dataHintFontColor = null;
        de.syreren.utils.ObservableDeltaInt dataCloseKeyboard = null;
        de.syreren.views.layer.views.LayerTextBoxModel.KeyboardConfig dataKeyboardConfigGet = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataValue = null;
        de.syreren.utils.ObservableDeltaBoolean dataHasClearButton = null;
        boolean dataHasClearButtonGet = false;
        de.syreren.utils.ObservableDeltaBoolean dataForceSelection = null;
        boolean dataForceSelectionGet = false;
        de.syreren.utils.ObservableDeltaField<Boolean> dataUseBackground = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer,java.lang.Integer,kotlin.Unit>> dataSizeListener = null;
        de.syreren.utils.ObservableDeltaBoolean dataCloseKeyboardOnReturn = null;
        boolean dataCloseKeyboardOnReturnGet = false;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontSize = null;
        java.lang.String dataFontSizeJavaLangString = null;
        de.syreren.views.layer.views.LayerTextBoxModel.Autocomplete dataAutocompleteGet = null;
        int dataGravityGet = 0;
        de.syreren.views.layer.views.LayerTextBoxModel.LineBreak dataLineBreakGet = null;
        int dataCloseKeyboardGetJavaLangInteger = 0;
        de.syreren.utils.ObservableDeltaInt dataFontColor = null;
        int dataFontColorGetJavaLangInteger = 0;
        // A single read of mData keeps the whole pass on one model even if setData runs meanwhile.
        de.syreren.views.layer.views.LayerTextBoxModel data = mData;
        boolean dataIsVisibleGet = false;
        de.syreren.utils.ObservableDeltaInt dataGravity = null;
        de.syreren.utils.ObservableDeltaField<LayerTextBoxModel.LineBreak> dataLineBreak = null;
        de.syreren.utils.ObservableDeltaBoolean dataReadOnly = null;

        // 0x7ffffff covers bits 0 through 26, which is every flag in use. A pass with no set bit
        // skips all reads, and all setter tests below fail as well.
        if ((dirtyFlags & 0x7ffffffL) != 0) {


            // The mask 0x6000001 combines the property's own bit 0 with bit 25 (new model) and bit
            // 26 (invalidate). For example, after only setData, dirtyFlags is 0x2000000, and
            // 0x2000000 & 0x6000001 is not zero, so visibility is read.
            if ((dirtyFlags & 0x6000001L) != 0) {
                    // read data.isVisible
                    dataIsVisible = (data != null) ? data.isVisible() : null;
                    // Moves the change listener for slot 0 to the observable just read, or removes
                    // it when that is null. Later changes to it then reach onFieldChange as case
                    // 0. Without this call, changes to a new model's fields would go unnoticed.
                    updateRegistration(0, dataIsVisible);


                    // read data.isVisible.get()
                    dataIsVisibleGet = (dataIsVisible != null) ? dataIsVisible.get() : false;
            }
            // Every block from here on repeats the same steps for its own slot: fetch the
            // observable, register it under the slot number used in onFieldChange, then read its
            // current value or keep the default.
            if ((dirtyFlags & 0x6000002L) != 0) {
                    // read data.focus
                    dataFocus = (data != null) ? data.getFocus() : null;
                    updateRegistration(1, dataFocus);


                    // read data.focus.get()
                    dataFocusJavaLangInteger = (dataFocus != null) ? dataFocus.get() : 0;
            }
            if ((dirtyFlags & 0x6000004L) != 0) {
                    // read data.closeKeyboard
                    dataCloseKeyboard = (data != null) ? data.getCloseKeyboard() : null;
                    updateRegistration(2, dataCloseKeyboard);


                    // read data.closeKeyboard.get()
                    dataCloseKeyboardGetJavaLangInteger = (dataCloseKeyboard != null) ? dataCloseKeyboard.get() : 0;
            }
            if ((dirtyFlags & 0x6000008L) != 0) {
                    // read data.keyboardConfig
                    dataKeyboardConfig = (data != null) ? data.getKeyboardConfig() : null;
                    updateRegistration(3, dataKeyboardConfig);


                    // read data.keyboardConfig.get()
                    dataKeyboardConfigGet = (dataKeyboardConfig != null) ? dataKeyboardConfig.get() : null;
            }
            if ((dirtyFlags & 0x6000010L) != 0) {
                    // read data.dataListener
                    dataDataListener = (data != null) ? data.getDataListener() : null;
                    updateRegistration(4, dataDataListener);


                    // read data.dataListener.get()
                    dataDataListenerGet = (dataDataListener != null) ? dataDataListener.get() : null;
            }
            if ((dirtyFlags & 0x6000020L) != 0) {
                    // read data.horizontalOffset
                    dataHorizontalOffset = (data != null) ? data.getHorizontalOffset() : null;
                    updateRegistration(5, dataHorizontalOffset);


                    // read data.horizontalOffset.get()
                    dataHorizontalOffsetGet2 = (dataHorizontalOffset != null) ? dataHorizontalOffset.get() : null;
            }
            if ((dirtyFlags & 0x6000040L) != 0) {
                    // read data.closeKeyboardOnReturn
                    dataCloseKeyboardOnReturn = (data != null) ? data.getCloseKeyboardOnReturn() : null;
                    updateRegistration(6, dataCloseKeyboardOnReturn);


                    // read data.closeKeyboardOnReturn.get()
                    dataCloseKeyboardOnReturnGet = (dataCloseKeyboardOnReturn != null) ? dataCloseKeyboardOnReturn.get() : false;
            }
            if ((dirtyFlags & 0x6000080L) != 0) {
                    // read data.font
                    dataFont = (data != null) ? data.getFont() : null;
                    updateRegistration(7, dataFont);


                    // read data.font.get()
                    dataFontJavaLangString = (dataFont != null) ? dataFont.get() : null;
            }
            if ((dirtyFlags & 0x6000100L) != 0) {
                    // read data.alpha
                    dataAlpha = (data != null) ? data.getAlpha() : null;
                    updateRegistration(8, dataAlpha);


                    // read data.alpha.get()
                    dataAlphaGet = (dataAlpha != null) ? dataAlpha.get() : 0f;
            }
            if ((dirtyFlags & 0x6000200L) != 0) {
                    // read data.autocomplete
                    dataAutocomplete = (data != null) ? data.getAutocomplete() : null;
                    updateRegistration(9, dataAutocomplete);


                    // read data.autocomplete.get()
                    dataAutocompleteGet = (dataAutocomplete != null) ? dataAutocomplete.get() : null;
            }
            if ((dirtyFlags & 0x6000400L) != 0) {
                    // read data.sizeListener
                    dataSizeListener = (data != null) ? data.getSizeListener() : null;
                    updateRegistration(10, dataSizeListener);


                    // read data.sizeListener.get()
                    dataSizeListenerGet = (dataSizeListener != null) ? dataSizeListener.get() : null;
            }
            if ((dirtyFlags & 0x6000800L) != 0) {
                    // read data.scaleToFit
                    dataScaleToFit = (data != null) ? data.getScaleToFit() : null;
                    updateRegistration(11, dataScaleToFit);


                    // read data.scaleToFit.get()
                    dataScaleToFitBoolean = (dataScaleToFit != null) ? dataScaleToFit.get() : false;
            }
            if ((dirtyFlags & 0x6001000L) != 0) {
                    // read data.readOnly
                    dataReadOnly = (data != null) ? data.getReadOnly() : null;
                    updateRegistration(12, dataReadOnly);


                    // read data.readOnly.get()
                    dataReadOnlyGet = (dataReadOnly != null) ? dataReadOnly.get() : false;
            }
            if ((dirtyFlags & 0x6002000L) != 0) {
                    // read data.hint
                    dataHint = (data != null) ? data.getHint() : null;
                    updateRegistration(13, dataHint);


                    // read data.hint.get()
                    dataHintJavaLangString = (dataHint != null) ? dataHint.get() : null;
            }
            if ((dirtyFlags & 0x6004000L) != 0) {
                    // read data.verticalOffset
                    dataVerticalOffset = (data != null) ? data.getVerticalOffset() : null;
                    updateRegistration(14, dataVerticalOffset);


                    // read data.verticalOffset.get()
                    dataVerticalOffsetGet = (dataVerticalOffset != null) ? dataVerticalOffset.get() : null;
            }
            if ((dirtyFlags & 0x6008000L) != 0) {
                    // read data.useBackground
                    dataUseBackground = (data != null) ? data.getUseBackground() : null;
                    updateRegistration(15, dataUseBackground);


                    // read data.useBackground.get()
                    dataUseBackgroundJavaLangBooleanNull = (dataUseBackground != null) ? dataUseBackground.get() : null;


                    // read androidx.databinding.ViewDataBinding.safeUnbox(data.useBackground.get())
                    dataUseBackgroundJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(dataUseBackgroundJavaLangBooleanNull);
            }
            if ((dirtyFlags & 0x6010000L) != 0) {
                    // read data.value
                    dataValue = (data != null) ? data.getValue() : null;
                    updateRegistration(16, dataValue);


                    // read data.value.get()
                    dataValueGet = (dataValue != null) ? dataValue.get() : null;
            }
            if ((dirtyFlags & 0x6020000L) != 0) {
                    // read data.hintFontColor
                    dataHintFontColor = (data != null) ? data.getHintFontColor() : null;
                    updateRegistration(17, dataHintFontColor);


                    // read data.hintFontColor.get()
                    dataHintFontColorGetJavaLangInteger = (dataHintFontColor != null) ? dataHintFontColor.get() : 0;
            }
            if ((dirtyFlags & 0x6040000L) != 0) {
                    // read data.lineBreak
                    dataLineBreak = (data != null) ? data.getLineBreak() : null;
                    updateRegistration(18, dataLineBreak);


                    // read data.lineBreak.get()
                    dataLineBreakGet = (dataLineBreak != null) ? dataLineBreak.get() : null;
            }
            if ((dirtyFlags & 0x6080000L) != 0) {
                    // read data.gravity
                    dataGravity = (data != null) ? data.getGravity() : null;
                    updateRegistration(19, dataGravity);


                    // read data.gravity.get()
                    dataGravityGet = (dataGravity != null) ? dataGravity.get() : 0;
            }
            if ((dirtyFlags & 0x6100000L) != 0) {
                    // read data.hasClearButton
                    dataHasClearButton = (data != null) ? data.getHasClearButton() : null;
                    updateRegistration(20, dataHasClearButton);


                    // read data.hasClearButton.get()
                    dataHasClearButtonGet = (dataHasClearButton != null) ? dataHasClearButton.get() : false;
            }
            if ((dirtyFlags & 0x6200000L) != 0) {
                    // read data.forceSelection
                    dataForceSelection = (data != null) ? data.getForceSelection() : null;
                    updateRegistration(21, dataForceSelection);


                    // read data.forceSelection.get()
                    dataForceSelectionGet = (dataForceSelection != null) ? dataForceSelection.get() : false;
            }
            if ((dirtyFlags & 0x6400000L) != 0) {
                    // read data.returnListener
                    dataReturnListener = (data != null) ? data.getReturnListener() : null;
                    updateRegistration(22, dataReturnListener);


                    // read data.returnListener.get()
                    dataReturnListenerGet = (dataReturnListener != null) ? dataReturnListener.get() : null;
            }
            if ((dirtyFlags & 0x6800000L) != 0) {
                    // read data.fontSize
                    dataFontSize = (data != null) ? data.getFontSize() : null;
                    updateRegistration(23, dataFontSize);


                    // read data.fontSize.get()
                    dataFontSizeJavaLangString = (dataFontSize != null) ? dataFontSize.get() : null;
            }
            // This test covers bit 24 as well as bits 25 and 26, giving 0x1000000 | 0x6000000 =
            // 0x7000000.
            if ((dirtyFlags & 0x7000000L) != 0) {
                    // read data.fontColor
                    dataFontColor = (data != null) ? data.getFontColor() : null;
                    updateRegistration(24, dataFontColor);


                    // read data.fontColor.get()
                    dataFontColorGetJavaLangInteger = (dataFontColor != null) ? dataFontColor.get() : 0;
            }
        }

        // The second phase uses the same masks as the reads. A setter therefore runs exactly when
        // its value was freshly read, and never with a stale default from a property that was
        // skipped.
        if ((dirtyFlags & 0x6000010L) != 0) {

            // The three listener setters run before setValue and the other property setters.
            // Reordering them would change which listener is attached to the view when those later
            // setters run.
            this.mboundView0.setDataListener(dataDataListenerGet);
        }
        if ((dirtyFlags & 0x6000400L) != 0) {

            this.mboundView0.setSizeListener(dataSizeListenerGet);
        }
        if ((dirtyFlags & 0x6400000L) != 0) {

            this.mboundView0.setReturnListener(dataReturnListenerGet);
        }
        if ((dirtyFlags & 0x6010000L) != 0) {

            // Receives null when the model or its value observable is absent.
            this.mboundView0.setValue(dataValueGet);
        }
        if ((dirtyFlags & 0x6001000L) != 0) {

            this.mboundView0.setReadOnly(dataReadOnlyGet);
        }
        if ((dirtyFlags & 0x6100000L) != 0) {

            this.mboundView0.setHasClearButton(dataHasClearButtonGet);
        }
        if ((dirtyFlags & 0x6000800L) != 0) {

            this.mboundView0.setScaleToFit(dataScaleToFitBoolean);
        }
        if ((dirtyFlags & 0x6000080L) != 0) {

            this.mboundView0.setFont(dataFontJavaLangString);
        }
        if ((dirtyFlags & 0x6800000L) != 0) {

            this.mboundView0.setFontSize(dataFontSizeJavaLangString);
        }
        if ((dirtyFlags & 0x6040000L) != 0) {

            this.mboundView0.setLineBreak(dataLineBreakGet);
        }
        if ((dirtyFlags & 0x7000000L) != 0) {

            // Receives 0 when the model or its fontColor observable is absent, because that
            // default comes from the locals above.
            this.mboundView0.setFontColor(dataFontColorGetJavaLangInteger);
        }
        if ((dirtyFlags & 0x6080000L) != 0) {

            this.mboundView0.setGravity(dataGravityGet);
        }
        if ((dirtyFlags & 0x6000008L) != 0) {

            this.mboundView0.setKeyboardConfiguration(dataKeyboardConfigGet);
        }
        if ((dirtyFlags & 0x6000040L) != 0) {

            this.mboundView0.setCloseKeyboardOnReturn(dataCloseKeyboardOnReturnGet);
        }
        if ((dirtyFlags & 0x6002000L) != 0) {

            this.mboundView0.setHint(dataHintJavaLangString);
        }
        if ((dirtyFlags & 0x6020000L) != 0) {

            this.mboundView0.setHintTextColor(dataHintFontColorGetJavaLangInteger);
        }
        if ((dirtyFlags & 0x6008000L) != 0) {

            // The value here is already unboxed, so a missing useBackground arrives as false.
            this.mboundView0.setUseBackground(dataUseBackgroundJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x6000200L) != 0) {

            this.mboundView0.setAutoComplete(dataAutocompleteGet);
        }
        if ((dirtyFlags & 0x6200000L) != 0) {

            this.mboundView0.setForceSelection(dataForceSelectionGet);
        }
        if ((dirtyFlags & 0x6000020L) != 0) {

            // A null UnitSize is passed straight through when the model or the offset observable
            // is absent.
            this.mboundView0.setHorizontalOffset(dataHorizontalOffsetGet2);
        }
        if ((dirtyFlags & 0x6004000L) != 0) {

            this.mboundView0.setVerticalOffset(dataVerticalOffsetGet);
        }
        if ((dirtyFlags & 0x6000002L) != 0) {

            // Focus and close-keyboard requests are applied near the end, after the text, font,
            // keyboard and offset setters of the same pass.
            this.mboundView0.setFocus(dataFocusJavaLangInteger);
        }
        if ((dirtyFlags & 0x6000004L) != 0) {

            this.mboundView0.setCloseKeyboard(dataCloseKeyboardGetJavaLangInteger);
        }
        if ((dirtyFlags & 0x6000001L) != 0) {

            // Visibility goes through a static LayerView helper that takes the view and a boolean,
            // rather than through a setter on the view. A missing model therefore passes false.
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0x6000100L) != 0) {

            // View.setAlpha exists only from API level 11. On older platforms the alpha value is
            // read and its listener registered, but nothing is applied to the view.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(dataAlphaGet);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.focus
        flag 2 (0x4L): data.closeKeyboard
        flag 3 (0x8L): data.keyboardConfig
        flag 4 (0x10L): data.dataListener
        flag 5 (0x20L): data.horizontalOffset
        flag 6 (0x40L): data.closeKeyboardOnReturn
        flag 7 (0x80L): data.font
        flag 8 (0x100L): data.alpha
        flag 9 (0x200L): data.autocomplete
        flag 10 (0x400L): data.sizeListener
        flag 11 (0x800L): data.scaleToFit
        flag 12 (0x1000L): data.readOnly
        flag 13 (0x2000L): data.hint
        flag 14 (0x4000L): data.verticalOffset
        flag 15 (0x8000L): data.useBackground
        flag 16 (0x10000L): data.value
        flag 17 (0x20000L): data.hintFontColor
        flag 18 (0x40000L): data.lineBreak
        flag 19 (0x80000L): data.gravity
        flag 20 (0x100000L): data.hasClearButton
        flag 21 (0x200000L): data.forceSelection
        flag 22 (0x400000L): data.returnListener
        flag 23 (0x800000L): data.fontSize
        flag 24 (0x1000000L): data.fontColor
        flag 25 (0x2000000L): data
        flag 26 (0x4000000L): null
    flag mapping end*/
}
