/*
 * Connects a LayerBarcodeRendererViewModel to a frame layout that holds a barcode renderer and a
 * text view. Replacing the model, or a change in any of its ten observed fields, sets a bit in a
 * shared dirty mask under a lock and requests a rebind. executeBindings then takes and clears the
 * mask, re-reads only the flagged fields, refreshes the listener registrations and pushes the
 * values to the views. Visibility and alpha go to the frame layout, code and format to the
 * renderer, and text, font and font size to the text view; color, background color and text
 * visibility go to both. Model bit 0x400 and full-invalidation bit 0x800 are part of every field
 * test.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.syreren.BR;

/**
 * Holds the three views from the mapped bindings, plus the dirty mask; mData is declared by the
 * parent binding class.
 */
public class LayerBarcodeBindingImpl extends LayerBarcodeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    private final de.syreren.views.layer.views.LayerBarcodeRendererView barcodeRendererView;
    @NonNull
    private final de.syreren.views.layer.views.LayerTextView textView;

    public LayerBarcodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects three views: index 0 is the root frame layout, 1 the renderer and 2 the text
        // view, as read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayerBarcodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 is the number of observed slots, matching local field ids 0 through 9.
        super(bindingComponent, root, 10
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.barcodeRendererView = (de.syreren.views.layer.views.LayerBarcodeRendererView) bindings[1];
        this.barcodeRendererView.setTag(null);
        this.textView = (de.syreren.views.layer.views.LayerTextView) bindings[2];
        this.textView.setTag(null);
        setRootTag(root);
        // Schedules the first bind so all three views receive values, or defaults, on the next
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x800 alone forces every group of work in the next pass, because every mask
                // tested there includes 0x800.
                mDirtyFlags = 0x800L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is handled; any other id is left alone and returns false.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerBarcodeRendererViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable de.syreren.views.layer.views.LayerBarcodeRendererViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x400 marks the model as replaced. Together with 0x800 it forms 0xc00, the part
            // shared by all field masks, so a new model refreshes every field and moves every
            // registration.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local field id as registered in executeBindings; id 6 is the code, which
        // is registered as live data rather than as an observable.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataFormat((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDataTextVisibility((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 3 :
                return onChangeDataBackgroundColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 4 :
                return onChangeDataText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDataFontSize((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeDataCode((de.syreren.evaluable.EvaluableLiveDataString) object, fieldId);
            case 7 :
                return onChangeDataColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 8 :
                return onChangeDataFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a whole-object change (BR._all) sets this field's bit and returns true to request a
        // rebind; any other property id is ignored. The handlers below repeat this with their own
        // bits.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFormat(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFormat, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTextVisibility(de.syreren.utils.ObservableDeltaInt DataTextVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataBackgroundColor(de.syreren.utils.ObservableDeltaInt DataBackgroundColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataText(de.syreren.utils.ObservableDeltaField<java.lang.String> DataText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontSize(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFontSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataCode(de.syreren.evaluable.EvaluableLiveDataString DataCode, int fieldId) {
        // The code handler follows the same rule even though its source is registered through
        // updateLiveDataRegistration; its bit is 0x40.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataColor(de.syreren.utils.ObservableDeltaInt DataColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFont(de.syreren.utils.ObservableDeltaField<java.lang.String> DataFont, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means changes made during this pass set new bits
        // and cause another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply when the model or an observable is null: false, 0 for ints and alpha, and
        // null for strings. dataText holds the text value and dataText1 its observable.
        java.lang.String dataText = null;
        int dataTextVisibilityValue = 0;
        java.lang.String dataFontValue = null;
        java.lang.String dataCodeValue = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontSize = null;
        de.syreren.utils.ObservableDeltaInt dataBackgroundColor = null;
        de.syreren.utils.ObservableDeltaInt dataColor = null;
        float dataAlphaValue = 0f;
        de.syreren.views.layer.views.LayerBarcodeRendererViewModel data = mData;
        java.lang.String dataFormatValue = null;
        java.lang.String dataFontSizeValue = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFont = null;
        boolean dataIsVisibleValue = false;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        de.syreren.evaluable.EvaluableLiveDataString dataCode = null;
        int dataBackgroundColorValue = 0;
        int dataColorValue1 = 0;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFormat = null;
        de.syreren.utils.ObservableDeltaInt dataTextVisibility = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataText1 = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;

        // 0xfff spans all twelve bits, so reading is skipped only on an empty mask.
        if ((dirtyFlags & 0xfffL) != 0) {


            if ((dirtyFlags & 0xc01L) != 0) {

                    // read data.isVisible
                    dataIsVisible = data != null ? data.isVisible() : null;
                    updateRegistration(0, dataIsVisible);


                    if (dataIsVisible != null) {
                        // read data.isVisible.get()
                        dataIsVisibleValue = dataIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    // read data.format
                    dataFormat = data != null ? data.getFormat() : null;
                    updateRegistration(1, dataFormat);


                    if (dataFormat != null) {
                        // read data.format.get()
                        dataFormatValue = dataFormat.get();
                    }
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    // read data.textVisibility
                    dataTextVisibility = data != null ? data.getTextVisibility() : null;
                    updateRegistration(2, dataTextVisibility);


                    if (dataTextVisibility != null) {
                        // read data.textVisibility.get()
                        dataTextVisibilityValue = dataTextVisibility.get();
                    }
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    // read data.backgroundColor
                    dataBackgroundColor = data != null ? data.getBackgroundColor() : null;
                    updateRegistration(3, dataBackgroundColor);


                    if (dataBackgroundColor != null) {
                        // read data.backgroundColor.get()
                        dataBackgroundColorValue = dataBackgroundColor.get();
                    }
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    // read data.text
                    dataText1 = data != null ? data.getText() : null;
                    updateRegistration(4, dataText1);


                    if (dataText1 != null) {
                        // read data.text.get()
                        dataText = dataText1.get();
                    }
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    // read data.fontSize
                    dataFontSize = data != null ? data.getFontSize() : null;
                    updateRegistration(5, dataFontSize);


                    if (dataFontSize != null) {
                        // read data.fontSize.get()
                        dataFontSizeValue = dataFontSize.get();
                    }
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                    // read data.code
                    dataCode = data != null ? data.getCode() : null;
                    // The code is live data, so it is observed only while the binding has a
                    // lifecycle owner set, and its current value is read through getValue.
                    updateLiveDataRegistration(6, dataCode);


                    if (dataCode != null) {
                        // read data.code.getValue()
                        dataCodeValue = dataCode.getValue();
                    }
            }
            // Worked example: a change to the color observable alone leaves the mask at 0x80.
            // Since 0x80 & 0xc80 is nonzero, the color is re-read and sent to both views, while
            // 0x80 & 0xd00 and 0x80 & 0xc08 are zero, so font and background color are left alone.
            if ((dirtyFlags & 0xc80L) != 0) {

                    // read data.color
                    dataColor = data != null ? data.getColor() : null;
                    updateRegistration(7, dataColor);


                    if (dataColor != null) {
                        // read data.color.get()
                        dataColorValue1 = dataColor.get();
                    }
            }
            // 0xd00 is the font bit 0x100 plus the shared 0xc00.
            if ((dirtyFlags & 0xd00L) != 0) {

                    // read data.font
                    dataFont = data != null ? data.getFont() : null;
                    updateRegistration(8, dataFont);


                    if (dataFont != null) {
                        // read data.font.get()
                        dataFontValue = dataFont.get();
                    }
            }
            // 0xe00 is the alpha bit 0x200 plus the shared 0xc00.
            if ((dirtyFlags & 0xe00L) != 0) {

                    // read data.alpha
                    dataAlpha = data != null ? data.getAlpha() : null;
                    updateRegistration(9, dataAlpha);


                    if (dataAlpha != null) {
                        // read data.alpha.get()
                        dataAlphaValue = dataAlpha.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc01L) != 0) {
            // The frame layout's visibility goes through the static LayerView.setVisibility helper
            // as a boolean.
            de.syreren.views.layer.LayerView.setVisibility(this.frameLayout, dataIsVisibleValue);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                // Alpha is applied to the frame layout only on build SDK 11 or higher, where
                // View.setAlpha exists.
                this.frameLayout.setAlpha(dataAlphaValue);
            }
        }
        if ((dirtyFlags & 0xc40L) != 0) {
            // The renderer receives null when there is no model, no code source, or no current
            // value.
            this.barcodeRendererView.setCode(dataCodeValue);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            this.barcodeRendererView.setFormat(dataFormatValue);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // One color value feeds both the renderer and the text color, so both always get the
            // same value in a pass.
            this.barcodeRendererView.setColor(dataColorValue1);
            this.textView.setTextColor(dataColorValue1);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            // Likewise, one background color value is shared by the renderer and the text view.
            this.barcodeRendererView.setBarcodeBackgroundColor(dataBackgroundColorValue);
            this.textView.setTextBackgroundColor(dataBackgroundColorValue);
        }
        // With no model or no textVisibility observable, the renderer receives null and the text
        // view 0.
        if ((dirtyFlags & 0xc04L) != 0) {
            // the renderer receives the observable itself, the text view its current value
            this.barcodeRendererView.setTextVisibility(dataTextVisibility);
            this.textView.setVisibility(dataTextVisibilityValue);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current one.
            TextViewBindingAdapter.setText(this.textView, dataText);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            // Font and font size are both passed as strings, null when absent.
            this.textView.setFont(dataFontValue);
        }
        if ((dirtyFlags & 0xc20L) != 0) {
            this.textView.setFontSize(dataFontSizeValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.format
        flag 2 (0x4L): data.textVisibility
        flag 3 (0x8L): data.backgroundColor
        flag 4 (0x10L): data.text
        flag 5 (0x20L): data.fontSize
        flag 6 (0x40L): data.code
        flag 7 (0x80L): data.color
        flag 8 (0x100L): data.font
        flag 9 (0x200L): data.alpha
        flag 10 (0x400L): data
        flag 11 (0x800L): null
    flag mapping end*/
}
