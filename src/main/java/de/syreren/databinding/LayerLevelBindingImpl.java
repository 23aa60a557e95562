/*
 * Keeps one LayerLevelView in step with a LayerLevelViewModel held in mData. It listens to
 * seventeen observable fields of the model and records which ones changed as bits in mDirtyFlags.
 * On the next binding pass it reads only those values and pushes them into the view's setters.
 * Change notices, setData and invalidateAll only set bits under the object's lock and ask for a
 * rebind. executeBindings then takes and clears the bits in one step, so changes made between
 * requests are handled together. Bits 0 to 16 each stand for one observable field, bit 17 for the
 * model reference itself and bit 18 for a full refresh.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.syreren.BR;

/**
 * Holds the single bound view and the dirty-bit bookkeeping. The model reference mData is not
 * declared here and is inherited from LayerLevelBinding.
 */
public class LayerLevelBindingImpl extends LayerLevelBinding {

    /**
     * No included sub-layouts, so mapBindings has no includes to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views besides the bound one are looked up by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerLevelView mboundView0;

    /**
     * Collects the layout's views into an array and hands it to the private constructor.
     */
    public LayerLevelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 sizes the array for a single bound view, which is then read from index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LayerLevelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of observable slots. It matches localFieldId 0 to 16 in onFieldChange
        // and the updateRegistration indices in executeBindings, so adding an observable means
        // raising it and adding a new bit.
        super(bindingComponent, root, 17);
        // The view at index 0 must be a LayerLevelView, or this cast throws ClassCastException.
        this.mboundView0 = (de.syreren.views.layer.views.LayerLevelView) bindings[0];
        // Clears whatever tag the view carried. This happens before setRootTag, which then puts
        // its own tag on root.
        this.mboundView0.setTag(null);
        // Lets the binding be found again from the root view later.
        setRootTag(root);
        // Marks everything dirty, so the first binding pass copies every model value, or its
        // default, into the view.
        invalidateAll();
    }

    /**
     * Forces a full refresh. It assigns 0x40000 rather than or-ing it, which drops any other
     * pending bits. This is harmless because every mask in executeBindings includes 0x40000, so
     * all blocks run anyway.
     */
    @Override
    public void invalidateAll() {
        // The same lock guards every read and write of mDirtyFlags, so a bit set here is not lost
        // when executeBindings takes and clears the flags.
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // Only schedules the pass; values reach the view when executeBindings runs.
        requestRebind();
    }

    /**
     * True while any change has been recorded but not yet applied by executeBindings. The single
     * bound view has no nested bindings to consult.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter keyed by BR ids; only BR.data is handled here.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The cast throws ClassCastException if variable is not a LayerLevelViewModel. A null
        // passes through and clears the model.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerLevelViewModel) variable);
        }
        else {
            // Unknown ids are reported as not set rather than throwing.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the model. Null is allowed; the next pass then leaves every slot without a listener
     * and pushes defaults (false, 0, 0f or null) to the view.
     */
    public void setData(@Nullable de.syreren.views.layer.views.LayerLevelViewModel Data) {
        // The reference is written outside the lock; only the dirty bits are guarded.
        this.mData = Data;
        synchronized(this) {
            // Bit 17 appears in every per-field mask (0x60000 plus one field bit), so replacing
            // the model re-reads and re-registers all seventeen observables. For example, 0x20000
            // & 0x60004 is non-zero, so accelerationX is read again.
            mDirtyFlags |= 0x20000L;
        }
        // Tells listeners on this binding that its data property changed.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot that
     * executeBindings passed to updateRegistration, and each case casts to the type stored in that
     * slot. A true result means a bit was set and a rebind is wanted.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataViewIteration((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 2 :
                return onChangeDataAccelerationX((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 3 :
                return onChangeDataAccelerationY((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 4 :
                return onChangeDataBubbleBitmapHalfWidth((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 5 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 6 :
                return onChangeDataBubbleColor((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeDataBackgroundColorValue((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 8 :
                return onChangeDataXEnabled((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 9 :
                return onChangeDataBubbleColorValue((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 10 :
                return onChangeDataAxisColorValue((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 11 :
                return onChangeDataYEnabled((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 12 :
                return onChangeDataBackgroundColor((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeDataAxisColor((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeDataBubbleBitmapHalfHeight((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 15 :
                return onChangeDataBubbleImage((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeDataBubbleBitmap((de.syreren.utils.ObservableDeltaField<android.graphics.Bitmap>) object, fieldId);
        }
        // Slots outside 0 to 16 are ignored and trigger no rebind.
        return false;
    }
    /**
     * Each handler sets the one bit equal to 1 shifted left by its slot, here slot 0 and 0x1. It
     * does so only for BR._all, which stands for all properties. A notice naming any other
     * property id returns false and leaves the view as it is.
     */
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other field id is ignored here.
        return false;
    }
    /**
     * Slot 1, bit 0x2; reaches setViewIteration through mask 0x60002.
     */
    private boolean onChangeDataViewIteration(de.syreren.utils.ObservableDeltaInt ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4; reaches setAccelerationX through mask 0x60004.
     */
    private boolean onChangeDataAccelerationX(de.syreren.utils.ObservableDeltaFloat ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8; reaches setAccelerationY through mask 0x60008.
     */
    private boolean onChangeDataAccelerationY(de.syreren.utils.ObservableDeltaFloat ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10; reaches setBubbleBitmapHalfWidth through mask 0x60010.
     */
    private boolean onChangeDataBubbleBitmapHalfWidth(de.syreren.utils.ObservableDeltaFloat ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20; reaches setAlpha through mask 0x60020, which is applied only from API 11.
     */
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40; reaches setBubbleColor through mask 0x60040.
     */
    private boolean onChangeDataBubbleColor(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80; reaches setBackgroundColorValue through mask 0x60080.
     */
    private boolean onChangeDataBackgroundColorValue(de.syreren.utils.ObservableDeltaInt ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100; reaches setXEnabled through mask 0x60100.
     */
    private boolean onChangeDataXEnabled(de.syreren.utils.ObservableDeltaBoolean ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200; reaches setBubbleColorValue through mask 0x60200.
     */
    private boolean onChangeDataBubbleColorValue(de.syreren.utils.ObservableDeltaInt ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400; reaches setAxisColorValue through mask 0x60400.
     */
    private boolean onChangeDataAxisColorValue(de.syreren.utils.ObservableDeltaInt ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800; reaches setYEnabled through mask 0x60800.
     */
    private boolean onChangeDataYEnabled(de.syreren.utils.ObservableDeltaBoolean ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000; reaches setBackgroundColor through mask 0x61000.
     */
    private boolean onChangeDataBackgroundColor(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000; reaches setAxisColor through mask 0x62000.
     */
    private boolean onChangeDataAxisColor(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000; reaches setBubbleBitmapHalfHeight through mask 0x64000.
     */
    private boolean onChangeDataBubbleBitmapHalfHeight(de.syreren.utils.ObservableDeltaFloat ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000; reaches setBubbleImage through mask 0x68000.
     */
    private boolean onChangeDataBubbleImage(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16, bit 0x10000, the highest field bit, since bit 17 is taken by the model itself. It
     * reaches setBubbleBitmap through mask 0x70000.
     */
    private boolean onChangeDataBubbleBitmap(de.syreren.utils.ObservableDeltaField<android.graphics.Bitmap> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass in two phases. First, for each dirty field, it fetches the observable
     * from the model, moves the listener registration onto it and reads its value. Then it calls
     * the matching view setter for each dirty field. Fields whose bits are clear are neither read
     * nor written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the bits in one locked step. A change arriving during the pass
            // therefore sets a fresh bit and gets a later pass of its own instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model once, so the whole pass uses one instance even if setData runs
        // meanwhile.
        de.syreren.views.layer.views.LayerLevelViewModel data = mData;
        // These defaults stay in place when the model or one of its observables is null.
        boolean dataIsVisibleGetValOrDefaultVal = false;
        int dataViewIterationGetValOrDefaultVal = 0;
        float dataAccelerationXGetValOrDefaultVal = 0f;
        float dataAccelerationYGetValOrDefaultVal = 0f;
        float dataBubbleBitmapHalfWidthGetValOrDefaultVal = 0f;
        float dataAlphaGetValOrDefaultVal = 0f;
        java.lang.String dataBubbleColorGetValOrDefaultVal = null;
        int dataBackgroundColorValueGetValOrDefaultVal = 0;
        boolean dataXEnabledGetValOrDefaultVal = false;
        int dataBubbleColorValueGetValOrDefaultVal = 0;
        int dataAxisColorValueGetValOrDefaultVal = 0;
        boolean dataYEnabledGetValOrDefaultVal = false;
        java.lang.String dataBackgroundColorGetValOrDefaultVal = null;
        java.lang.String dataAxisColorGetValOrDefaultVal = null;
        float dataBubbleBitmapHalfHeightGetValOrDefaultVal = 0f;
        java.lang.String dataBubbleImageGetValOrDefaultVal = null;
        android.graphics.Bitmap dataBubbleBitmapGetValOrDefaultVal = null;

        // 0x7ffff covers bits 0 to 18. With none of them set nothing is read, and since every
        // setter mask below lies inside it, nothing is written either.
        if ((dirtyFlags & 0x7ffffL) != 0) {


            // Mask 0x60001 is field bit 0x1 plus bit 17 (model replaced) and bit 18 (full
            // refresh). Example: after only isVisible changes, dirtyFlags is 0x1. Then 0x1 &
            // 0x60001 = 0x1, so this block runs, while 0x1 & 0x60002 = 0 skips the next one.
            if (((dirtyFlags & 0x60001L) != 0)) {
                    // data.isVisible.get()
                    boolean dataIsVisible = false;
                    // data.isVisible
                    de.syreren.utils.ObservableDeltaBoolean dataIsVisible1 = null;
                    // data != null
                    boolean dataIsVisibleGetValOrDef6 = false;

                    // With a null model the observable stays null.
                    dataIsVisibleGetValOrDef6 = data != null;
                    if (dataIsVisibleGetValOrDef6) {
                        // data.isVisible()
                        dataIsVisible1 = data.isVisible();
                    }
                    // Moves the slot-0 listener onto the current observable. Passing null leaves
                    // the slot without a listener, so a dropped model stops causing rebinds.
                    updateRegistration(0, dataIsVisible1);


                    // A null observable keeps the default false.
                    if (dataIsVisible1 != null) {
                        // read data.isVisible.get()
                        dataIsVisible = dataIsVisible1.get();
                    }
                dataIsVisibleGetValOrDefaultVal = dataIsVisible;
            }
            // Same steps for viewIteration in slot 1; a missing model or observable yields 0.
            if (((dirtyFlags & 0x60002L) != 0)) {
                    // data.viewIteration
                    de.syreren.utils.ObservableDeltaInt dataViewIteration = null;
                    // data != null
                    boolean dataViewIterationGetValOrDef5 = false;

                    dataViewIterationGetValOrDef5 = data != null;
                    if (dataViewIterationGetValOrDef5) {
                        // data.getViewIteration()
                        dataViewIteration = data.getViewIteration();
                    }
                    updateRegistration(1, dataViewIteration);


                    // read data.viewIteration.get()
                    int dataViewIteration1 = 0;
                    if (dataViewIteration != null) {
                        // read data.viewIteration.get()
                        dataViewIteration1 = dataViewIteration.get();
                    }
                dataViewIterationGetValOrDefaultVal = dataViewIteration1;
            }
            // accelerationX in slot 2; defaults to 0f.
            if (((dirtyFlags & 0x60004L) != 0)) {
                    // data.accelerationX
                    de.syreren.utils.ObservableDeltaFloat dataAccelerationX = null;
                    // data != null
                    boolean dataAccelerationXGetValOrDef17 = false;

                    dataAccelerationXGetValOrDef17 = data != null;
                    if (dataAccelerationXGetValOrDef17) {
                        // data.getAccelerationX()
                        dataAccelerationX = data.getAccelerationX();
                    }
                    updateRegistration(2, dataAccelerationX);


                    // read data.accelerationX.get()
                    float dataAccelerationX1 = 0f;
                    if (dataAccelerationX != null) {
                        // read data.accelerationX.get()
                        dataAccelerationX1 = dataAccelerationX.get();
                    }
                dataAccelerationXGetValOrDefaultVal = dataAccelerationX1;
            }
            // accelerationY in slot 3; defaults to 0f.
            if (((dirtyFlags & 0x60008L) != 0)) {
                    // data.accelerationY
                    de.syreren.utils.ObservableDeltaFloat dataAccelerationY = null;
                    // data != null
                    boolean dataAccelerationYGetValOrDef19 = false;

                    dataAccelerationYGetValOrDef19 = data != null;
                    if (dataAccelerationYGetValOrDef19) {
                        // data.getAccelerationY()
                        dataAccelerationY = data.getAccelerationY();
                    }
                    updateRegistration(3, dataAccelerationY);


                    // read data.accelerationY.get()
                    float dataAccelerationY1 = 0f;
                    if (dataAccelerationY != null) {
                        // read data.accelerationY.get()
                        dataAccelerationY1 = dataAccelerationY.get();
                    }
                dataAccelerationYGetValOrDefaultVal = dataAccelerationY1;
            }
            // bubbleBitmapHalfWidth in slot 4; defaults to 0f.
            if (((dirtyFlags & 0x60010L) != 0)) {
                    // data.bubbleBitmapHalfWidth
                    de.syreren.utils.ObservableDeltaFloat dataBubbleBitmapHalfWidth = null;
                    // data != null
                    boolean dataBubbleBitmapHalfWidthGetValOr21 = false;

                    dataBubbleBitmapHalfWidthGetValOr21 = data != null;
                    if (dataBubbleBitmapHalfWidthGetValOr21) {
                        // data.getBubbleBitmapHalfWidth()
                        dataBubbleBitmapHalfWidth = data.getBubbleBitmapHalfWidth();
                    }
                    updateRegistration(4, dataBubbleBitmapHalfWidth);


                    // read data.bubbleBitmapHalfWidth.get()
                    float dataBubbleBitmapHalfWidth1 = 0f;
                    if (dataBubbleBitmapHalfWidth != null) {
                        // read data.bubbleBitmapHalfWidth.get()
                        dataBubbleBitmapHalfWidth1 = dataBubbleBitmapHalfWidth.get();
                    }
                dataBubbleBitmapHalfWidthGetValOrDefaultVal = dataBubbleBitmapHalfWidth1;
            }
            // alpha in slot 5; defaults to 0f.
            if (((dirtyFlags & 0x60020L) != 0)) {
                    // data.alpha
                    de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
                    // data != null
                    boolean dataAlphaGetValOrDefault5 = false;

                    dataAlphaGetValOrDefault5 = data != null;
                    if (dataAlphaGetValOrDefault5) {
                        // data.getAlpha()
                        dataAlpha = data.getAlpha();
                    }
                    updateRegistration(5, dataAlpha);


                    // read data.alpha.get()
                    float dataAlpha1 = 0f;
                    if (dataAlpha != null) {
                        // read data.alpha.get()
                        dataAlpha1 = dataAlpha.get();
                    }
                dataAlphaGetValOrDefaultVal = dataAlpha1;
            }
            // bubbleColor in slot 6, a String; defaults to null.
            if (((dirtyFlags & 0x60040L) != 0)) {
                    // data.bubbleColor
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataBubbleColor = null;
                    // data != null
                    boolean dataBubbleColorGetValOrDefault5 = false;

                    dataBubbleColorGetValOrDefault5 = data != null;
                    if (dataBubbleColorGetValOrDefault5) {
                        // data.getBubbleColor()
                        dataBubbleColor = data.getBubbleColor();
                    }
                    updateRegistration(6, dataBubbleColor);


                    // read data.bubbleColor.get()
                    java.lang.String dataBubbleColor1 = null;
                    if (dataBubbleColor != null) {
                        // read data.bubbleColor.get()
                        dataBubbleColor1 = dataBubbleColor.get();
                    }
                dataBubbleColorGetValOrDefaultVal = dataBubbleColor1;
            }
            // backgroundColorValue in slot 7, an int; defaults to 0.
            if (((dirtyFlags & 0x60080L) != 0)) {
                    // data.backgroundColorValue
                    de.syreren.utils.ObservableDeltaInt dataBackgroundColorValue = null;
                    // data != null
                    boolean dataBackgroundColorValueGetValOr23 = false;

                    dataBackgroundColorValueGetValOr23 = data != null;
                    if (dataBackgroundColorValueGetValOr23) {
                        // data.getBackgroundColorValue()
                        dataBackgroundColorValue = data.getBackgroundColorValue();
                    }
                    updateRegistration(7, dataBackgroundColorValue);


                    // read data.backgroundColorValue.get()
                    int dataBackgroundColorValue1 = 0;
                    if (dataBackgroundColorValue != null) {
                        // read data.backgroundColorValue.get()
                        dataBackgroundColorValue1 = dataBackgroundColorValue.get();
                    }
                dataBackgroundColorValueGetValOrDefaultVal = dataBackgroundColorValue1;
            }
            // xEnabled in slot 8; defaults to false.
            if (((dirtyFlags & 0x60100L) != 0)) {
                    // data.xEnabled
                    de.syreren.utils.ObservableDeltaBoolean dataXEnabled = null;
                    // data != null
                    boolean dataXEnabledGetValOrDefault7 = false;

                    dataXEnabledGetValOrDefault7 = data != null;
                    if (dataXEnabledGetValOrDefault7) {
                        // data.getXEnabled()
                        dataXEnabled = data.getXEnabled();
                    }
                    updateRegistration(8, dataXEnabled);


                    // read data.xEnabled.get()
                    boolean dataXEnabled1 = false;
                    if (dataXEnabled != null) {
                        // read data.xEnabled.get()
                        dataXEnabled1 = dataXEnabled.get();
                    }
                dataXEnabledGetValOrDefaultVal = dataXEnabled1;
            }
            // bubbleColorValue in slot 9; defaults to 0.
            if (((dirtyFlags & 0x60200L) != 0)) {
                    // data.bubbleColorValue
                    de.syreren.utils.ObservableDeltaInt dataBubbleColorValue = null;
                    // data != null
                    boolean dataBubbleColorValueGetValOrDefa19 = false;

                    dataBubbleColorValueGetValOrDefa19 = data != null;
                    if (dataBubbleColorValueGetValOrDefa19) {
                        // data.getBubbleColorValue()
                        dataBubbleColorValue = data.getBubbleColorValue();
                    }
                    updateRegistration(9, dataBubbleColorValue);


                    // read data.bubbleColorValue.get()
                    int dataBubbleColorValue1 = 0;
                    if (dataBubbleColorValue != null) {
                        // read data.bubbleColorValue.get()
                        dataBubbleColorValue1 = dataBubbleColorValue.get();
                    }
                dataBubbleColorValueGetValOrDefaultVal = dataBubbleColorValue1;
            }
            // axisColorValue in slot 10; defaults to 0.
            if (((dirtyFlags & 0x60400L) != 0)) {
                    // data.axisColorValue
                    de.syreren.utils.ObservableDeltaInt dataAxisColorValue = null;
                    // data != null
                    boolean dataAxisColorValueGetValOrDefault9 = false;

                    dataAxisColorValueGetValOrDefault9 = data != null;
                    if (dataAxisColorValueGetValOrDefault9) {
                        // data.getAxisColorValue()
                        dataAxisColorValue = data.getAxisColorValue();
                    }
                    updateRegistration(10, dataAxisColorValue);


                    // read data.axisColorValue.get()
                    int dataAxisColorValue1 = 0;
                    if (dataAxisColorValue != null) {
                        // read data.axisColorValue.get()
                        dataAxisColorValue1 = dataAxisColorValue.get();
                    }
                dataAxisColorValueGetValOrDefaultVal = dataAxisColorValue1;
            }
            // yEnabled in slot 11; defaults to false.
            if (((dirtyFlags & 0x60800L) != 0)) {
                    // data.yEnabled
                    de.syreren.utils.ObservableDeltaBoolean dataYEnabled = null;
                    // data != null
                    boolean dataYEnabledGetValOrDefault5 = false;

                    dataYEnabledGetValOrDefault5 = data != null;
                    if (dataYEnabledGetValOrDefault5) {
                        // data.getYEnabled()
                        dataYEnabled = data.getYEnabled();
                    }
                    updateRegistration(11, dataYEnabled);


                    // read data.yEnabled.get()
                    boolean dataYEnabled1 = false;
                    if (dataYEnabled != null) {
                        // read data.yEnabled.get()
                        dataYEnabled1 = dataYEnabled.get();
                    }
                dataYEnabledGetValOrDefaultVal = dataYEnabled1;
            }
            // backgroundColor in slot 12, a String; defaults to null.
            if (((dirtyFlags & 0x61000L) != 0)) {
                    // data.backgroundColor
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataBackgroundColor = null;
                    // data != null
                    boolean dataBackgroundColorGetValOrDefault7 = false;

                    dataBackgroundColorGetValOrDefault7 = data != null;
                    if (dataBackgroundColorGetValOrDefault7) {
                        // data.getBackgroundColor()
                        dataBackgroundColor = data.getBackgroundColor();
                    }
                    updateRegistration(12, dataBackgroundColor);


                    // read data.backgroundColor.get()
                    java.lang.String dataBackgroundColor1 = null;
                    if (dataBackgroundColor != null) {
                        // read data.backgroundColor.get()
                        dataBackgroundColor1 = dataBackgroundColor.get();
                    }
                dataBackgroundColorGetValOrDefaultVal = dataBackgroundColor1;
            }
            // axisColor in slot 13, a String; defaults to null.
            if (((dirtyFlags & 0x62000L) != 0)) {
                    // data.axisColor
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataAxisColor = null;
                    // data != null
                    boolean dataAxisColorGetValOrDefault7 = false;

                    dataAxisColorGetValOrDefault7 = data != null;
                    if (dataAxisColorGetValOrDefault7) {
                        // data.getAxisColor()
                        dataAxisColor = data.getAxisColor();
                    }
                    updateRegistration(13, dataAxisColor);


                    // read data.axisColor.get()
                    java.lang.String dataAxisColor1 = null;
                    if (dataAxisColor != null) {
                        // read data.axisColor.get()
                        dataAxisColor1 = dataAxisColor.get();
                    }
                dataAxisColorGetValOrDefaultVal = dataAxisColor1;
            }
            // bubbleBitmapHalfHeight in slot 14; defaults to 0f.
            if (((dirtyFlags & 0x64000L) != 0)) {
                    // data.bubbleBitmapHalfHeight
                    de.syreren.utils.ObservableDeltaFloat dataBubbleBitmapHalfHeight = null;
                    // data != null
                    boolean dataBubbleBitmapHalfHeightGetVal1 = false;

                    dataBubbleBitmapHalfHeightGetVal1 = data != null;
                    if (dataBubbleBitmapHalfHeightGetVal1) {
                        // data.getBubbleBitmapHalfHeight()
                        dataBubbleBitmapHalfHeight = data.getBubbleBitmapHalfHeight();
                    }
                    updateRegistration(14, dataBubbleBitmapHalfHeight);


                    // read data.bubbleBitmapHalfHeight.get()
                    float dataBubbleBitmapHalfHeight1 = 0f;
                    if (dataBubbleBitmapHalfHeight != null) {
                        // read data.bubbleBitmapHalfHeight.get()
                        dataBubbleBitmapHalfHeight1 = dataBubbleBitmapHalfHeight.get();
                    }
                dataBubbleBitmapHalfHeightGetValOrDefaultVal = dataBubbleBitmapHalfHeight1;
            }
            // bubbleImage in slot 15; defaults to null.
            if (((dirtyFlags & 0x68000L) != 0)) {
                    // data.bubbleImage
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataBubbleImage = null;
                    // data != null
                    boolean dataBubbleImageGetValOrDefault7 = false;

                    dataBubbleImageGetValOrDefault7 = data != null;
                    if (dataBubbleImageGetValOrDefault7) {
                        // data.getBubbleImage()
                        dataBubbleImage = data.getBubbleImage();
                    }
                    updateRegistration(15, dataBubbleImage);


                    // read data.bubbleImage.get()
                    java.lang.String dataBubbleImage1 = null;
                    if (dataBubbleImage != null) {
                        // read data.bubbleImage.get()
                        dataBubbleImage1 = dataBubbleImage.get();
                    }
                dataBubbleImageGetValOrDefaultVal = dataBubbleImage1;
            }
            // bubbleBitmap in slot 16; mask 0x70000 is 0x10000 plus 0x60000.
            if (((dirtyFlags & 0x70000L) != 0)) {
                    // data.bubbleBitmap
                    de.syreren.utils.ObservableDeltaField<android.graphics.Bitmap> dataBubbleBitmap = null;
                    // data != null
                    boolean dataBubbleBitmapGetValOrDefault1 = false;

                    dataBubbleBitmapGetValOrDefault1 = data != null;
                    if (dataBubbleBitmapGetValOrDefault1) {
                        // data.getBubbleBitmap()
                        dataBubbleBitmap = data.getBubbleBitmap();
                    }
                    updateRegistration(16, dataBubbleBitmap);


                    // read data.bubbleBitmap.get()
                    android.graphics.Bitmap dataBubbleBitmap1 = null;
                    if (dataBubbleBitmap != null) {
                        // read data.bubbleBitmap.get()
                        dataBubbleBitmap1 = dataBubbleBitmap.get();
                    }
                dataBubbleBitmapGetValOrDefaultVal = dataBubbleBitmap1;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x60004L) != 0) {

                // Setters run in this fixed order. Each is guarded by the same mask as its read
                // block, so a value is written only when it was also read in this pass.
                this.mboundView0.setAccelerationX(dataAccelerationXGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60008L) != 0) {

                this.mboundView0.setAccelerationY(dataAccelerationYGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60100L) != 0) {

                this.mboundView0.setXEnabled(dataXEnabledGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60800L) != 0) {

                this.mboundView0.setYEnabled(dataYEnabledGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x61000L) != 0) {

                // backgroundColor (a String) and backgroundColorValue (an int) are separate
                // observables with separate setters; each is pushed only when its own bit is set.
                this.mboundView0.setBackgroundColor(dataBackgroundColorGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60080L) != 0) {

                this.mboundView0.setBackgroundColorValue(dataBackgroundColorValueGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x62000L) != 0) {

                this.mboundView0.setAxisColor(dataAxisColorGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60400L) != 0) {

                this.mboundView0.setAxisColorValue(dataAxisColorValueGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60040L) != 0) {

                this.mboundView0.setBubbleColor(dataBubbleColorGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60200L) != 0) {

                this.mboundView0.setBubbleColorValue(dataBubbleColorValueGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x68000L) != 0) {

                this.mboundView0.setBubbleImage(dataBubbleImageGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x70000L) != 0) {

                // May pass a null Bitmap when the model or its bubbleBitmap observable is null.
                this.mboundView0.setBubbleBitmap(dataBubbleBitmapGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60010L) != 0) {

                this.mboundView0.setBubbleBitmapHalfWidth(dataBubbleBitmapHalfWidthGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x64000L) != 0) {

                this.mboundView0.setBubbleBitmapHalfHeight(dataBubbleBitmapHalfHeightGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60002L) != 0) {

                this.mboundView0.setViewIteration(dataViewIterationGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60001L) != 0) {

                // Visibility goes through the static LayerView.setVisibility helper with the
                // boolean, not through a setter on the view.
                de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGetValOrDefaultVal);
        }
        if ((dirtyFlags & 0x60020L) != 0) {
                // api target 11
                if (getBuildSdkInt() >= 11) {

                    this.mboundView0.setAlpha(dataAlphaGetValOrDefaultVal);
                }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.viewIteration
        flag 2 (0x4L): data.accelerationX
        flag 3 (0x8L): data.accelerationY
        flag 4 (0x10L): data.bubbleBitmapHalfWidth
        flag 5 (0x20L): data.alpha
        flag 6 (0x40L): data.bubbleColor
        flag 7 (0x80L): data.backgroundColorValue
        flag 8 (0x100L): data.xEnabled
        flag 9 (0x200L): data.bubbleColorValue
        flag 10 (0x400L): data.axisColorValue
        flag 11 (0x800L): data.yEnabled
        flag 12 (0x1000L): data.backgroundColor
        flag 13 (0x2000L): data.axisColor
        flag 14 (0x4000L): data.bubbleBitmapHalfHeight
        flag 15 (0x8000L): data.bubbleImage
        flag 16 (0x10000L): data.bubbleBitmap
        flag 17 (0x20000L): data
        flag 18 (0x40000L): null
    flag mapping end*/
}
