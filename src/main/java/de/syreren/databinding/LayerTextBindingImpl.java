/*
 * Keeps one LayerTextView in step with a LayerTextViewModel by way of a bit set of dirty flags.
 * setData and the eleven observable-change callbacks only set bits and ask for a rebind.
 * executeBindings later takes and clears the bits under the object lock. It then re-reads only
 * those model fields whose own bit, or the data or invalidate bit, is set, re-registers listeners
 * on those observables, and pushes the values into the view. The lock guards only mDirtyFlags, so
 * callbacks can mark flags while a binding pass is running.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

/**
 * Bit layout of mDirtyFlags: 0x1 to 0x400 are the eleven observed fields in local field id order
 * (isVisible, textAlign, selectable, scaleType, lineBreakInfo, text, fontSize, padding, fontColor,
 * font, alpha), 0x800 is the data variable and 0x1000 is a full invalidation, so 0x1fff covers all
 * thirteen. Each view update is gated by its own bit plus 0x1800. A new model or invalidateAll
 * therefore refreshes everything, while a single field change refreshes one setter.
 */
public class LayerTextBindingImpl extends LayerTextBinding {

    /**
     * No included layouts and no separately tagged child views, so mapBindings has only the root
     * to find.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerTextView mboundView0;

    /**
     * mapBindings looks for one bound view, and slot 0 is the root itself.
     */
    public LayerTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the count of local observable fields, matching ids 0 to 10 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 11
        );
        // The root must be a LayerTextView, or this cast throws ClassCastException.
        this.mboundView0 = (de.syreren.views.layer.views.LayerTextView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so later lookups of the root return this instance.
        setRootTag(root);
        // Starts with every binding pending, so the first executeBindings pushes all values,
        // including defaults when no data is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: the 0x1000 bit alone matches every per-field mask, so
                // older bits add nothing. This also replaces the all-ones starting value of the
                // field.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a field change, setData or invalidation, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is known, and any other id returns false without a change. A
        // value that is not a LayerTextViewModel makes the cast throw ClassCastException, while
        // null passes and clears the model.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only marks and schedules; the view changes on the next executeBindings pass. Because 0x800
     * is in every per-field mask, a new model or null causes all eleven fields to be re-read and
     * re-registered.
     */
    public void setData(@Nullable de.syreren.views.layer.views.LayerTextViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells observers of this binding's data property that it was replaced.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration or updateLiveDataRegistration for
        // that observable. The case number equals the flag bit position, so id 8 (fontColor) sets
        // 0x100. Unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataTextAlign((de.syreren.utils.ObservableDeltaField<de.syreren.enums.TextAlign>) object, fieldId);
            case 2 :
                return onChangeDataSelectable((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 3 :
                return onChangeDataScaleType((de.syreren.utils.ObservableDeltaField<de.syreren.enums.ScaleType>) object, fieldId);
            case 4 :
                return onChangeDataLineBreakInfo((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerTextViewModel.LineBreakInfo>) object, fieldId);
            case 5 :
                return onChangeDataText((androidx.lifecycle.LiveData) object, fieldId);
            case 6 :
                return onChangeDataFontSize((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeDataPadding((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 8 :
                return onChangeDataFontColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 9 :
                return onChangeDataFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a BR._all notification counts. A change reported for a single property id returns
        // false and leaves the flags alone. Every handler below follows the same rule with its own
        // bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTextAlign(de.syreren.utils.ObservableDeltaField<de.syreren.enums.TextAlign> DataTextAlign, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSelectable(de.syreren.utils.ObservableDeltaBoolean DataSelectable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScaleType(de.syreren.utils.ObservableDeltaField<de.syreren.enums.ScaleType> DataScaleType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLineBreakInfo(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerTextViewModel.LineBreakInfo> DataLineBreakInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataText(androidx.lifecycle.LiveData<java.lang.CharSequence> DataText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontSize(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFontSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPadding(de.syreren.utils.ObservableDeltaInt DataPadding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontColor(de.syreren.utils.ObservableDeltaInt DataFontColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFont(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFont, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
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
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when data or an observable is null, so a missing model
        // pushes null, 0, false or 0.0f into the view.
        java.lang.String dataFontSizeGet = null;
        de.syreren.enums.ScaleType dataScaleTypeGet = null;
        de.syreren.utils.ObservableDeltaBoolean dataSelectable = null;
        int dataPaddingGet = 0;
        de.syreren.utils.ObservableDeltaInt dataPadding = null;
        androidx.lifecycle.LiveData<java.lang.CharSequence> dataText = null;
        // The model is read once, so every field in this pass comes from the same instance even if
        // setData runs meanwhile.
        de.syreren.views.layer.views.LayerTextViewModel data = mData;
        float dataAlphaGet = 0.0f;
        de.syreren.enums.TextAlign dataTextAlignGet = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        boolean dataIsVisibleGet = false;
        int dataFontColorGet = 0;
        de.syreren.utils.ObservableDeltaInt dataFontColor = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFont = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.enums.TextAlign> dataTextAlign = null;
        boolean dataSelectableGet = false;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        java.lang.CharSequence textGetValue = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontSize = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerTextViewModel.LineBreakInfo> dataLineBreakInfo = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.enums.ScaleType> dataScaleType = null;
        de.syreren.views.layer.views.LayerTextViewModel.LineBreakInfo dataLineBreakInfoGet = null;
        java.lang.String dataFontGet = null;

        // When no bit is set nothing is read, and the setters below are skipped too, since every
        // mask overlaps 0x1fff.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Example: after setData the flags are 0x800, which matches 0x1801, so isVisible is
            // fetched, re-registered and read.
            if ((dirtyFlags & 0x1801L) != 0) {

                    if (data != null) {
                        // read data.isVisible
                        dataIsVisible = data.isVisible();
                    }
                    // Moves listener id 0 to the current observable. With null it drops the old
                    // registration, so a replaced model stops reporting into this binding.
                    updateRegistration(0, dataIsVisible);


                    if (dataIsVisible != null) {
                        // read data.isVisible.get()
                        dataIsVisibleGet = dataIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    if (data != null) {
                        // read data.textAlign
                        dataTextAlign = data.getTextAlign();
                    }
                    updateRegistration(1, dataTextAlign);


                    if (dataTextAlign != null) {
                        // read data.textAlign.get()
                        dataTextAlignGet = dataTextAlign.get();
                    }
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (data != null) {
                        // read data.selectable
                        dataSelectable = data.getSelectable();
                    }
                    updateRegistration(2, dataSelectable);


                    if (dataSelectable != null) {
                        // read data.selectable.get()
                        dataSelectableGet = dataSelectable.get();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    if (data != null) {
                        // read data.scaleType
                        dataScaleType = data.getScaleType();
                    }
                    updateRegistration(3, dataScaleType);


                    if (dataScaleType != null) {
                        // read data.scaleType.get()
                        dataScaleTypeGet = dataScaleType.get();
                    }
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    if (data != null) {
                        // read data.lineBreakInfo
                        dataLineBreakInfo = data.getLineBreakInfo();
                    }
                    updateRegistration(4, dataLineBreakInfo);


                    if (dataLineBreakInfo != null) {
                        // read data.lineBreakInfo.get()
                        dataLineBreakInfoGet = dataLineBreakInfo.get();
                    }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    if (data != null) {
                        // read data.text
                        dataText = data.getText();
                    }
                    // LiveData uses its own registration, which observes only while the binding
                    // has a lifecycle owner. Without one, the text is read on each pass but its
                    // changes do not schedule a rebind.
                    updateLiveDataRegistration(5, dataText);


                    if (dataText != null) {
                        // read data.text.getValue()
                        textGetValue = dataText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    if (data != null) {
                        // read data.fontSize
                        dataFontSize = data.getFontSize();
                    }
                    updateRegistration(6, dataFontSize);


                    if (dataFontSize != null) {
                        // read data.fontSize.get()
                        dataFontSizeGet = dataFontSize.get();
                    }
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    if (data != null) {
                        // read data.padding
                        dataPadding = data.getPadding();
                    }
                    updateRegistration(7, dataPadding);


                    if (dataPadding != null) {
                        // read data.padding.get()
                        dataPaddingGet = dataPadding.get();
                    }
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    if (data != null) {
                        // read data.fontColor
                        dataFontColor = data.getFontColor();
                    }
                    updateRegistration(8, dataFontColor);


                    if (dataFontColor != null) {
                        // read data.fontColor.get()
                        dataFontColorGet = dataFontColor.get();
                    }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {

                    if (data != null) {
                        // read data.font
                        dataFont = data.getFont();
                    }
                    updateRegistration(9, dataFont);


                    if (dataFont != null) {
                        // read data.font.get()
                        dataFontGet = dataFont.get();
                    }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (data != null) {
                        // read data.alpha
                        dataAlpha = data.getAlpha();
                    }
                    updateRegistration(10, dataAlpha);


                    if (dataAlpha != null) {
                        // read data.alpha.get()
                        dataAlphaGet = dataAlpha.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1804L) != 0) {
            // api target 1

            this.mboundView0.setSelectable(dataSelectableGet);
        }
        // Setters run only after all reads, each gated by the same mask as its read. A
        // fontColor-only change (0x100) matches only 0x1900 and calls setTextColor without
        // touching the other ten setters.
        if ((dirtyFlags & 0x1820L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, textGetValue);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            // api target 1

            this.mboundView0.setFont(dataFontGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // api target 1

            this.mboundView0.setTextAlignment(dataTextAlignGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            // api target 1

            this.mboundView0.setScaleType(dataScaleTypeGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            // api target 1

            this.mboundView0.setTextColor(dataFontColorGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // api target 1

            this.mboundView0.setFontSize(dataFontSizeGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            // api target 1

            this.mboundView0.setFontPadding(dataPaddingGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // api target 1

            this.mboundView0.setLineBreakInfo(dataLineBreakInfoGet);
        }
        // Visibility goes through a static helper on LayerView that takes the view and a boolean,
        // not through a method on the view.
        if ((dirtyFlags & 0x1801L) != 0) {
            // api target 1

            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        // Guarded by the build SDK level 11 check; below that level alpha is read and registered
        // but never applied.
        if ((dirtyFlags & 0x1c00L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(dataAlphaGet);
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
