/*
 * Keeps a LayerGoniometerView in step with a LayerGoniometerViewModel by copying fifteen
 * observable values, plus the model's Paint, into the view's setters. Changes are tracked in the
 * bit mask mDirtyFlags. Bits 0x1 to 0x4000 stand for the observables by local field id, 0x8000 for
 * a new model, and 0x10000 for a full invalidation. setData, invalidateAll and the onChange
 * handlers only set bits and ask for a rebind. executeBindings later takes the mask, reads only
 * the affected values, re-registers their observables and calls only the matching setters.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.syreren.BR;

public class LayerGoniometerBindingImpl extends LayerGoniometerBinding  {

    /**
     * Both statics are null, so mapBindings collects no included layouts and no id-tagged
     * children, and the bindings array only holds the root at index 0.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerGoniometerView boundView;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings is told there is one view to bind, so the array it returns has a single slot,
     * the root LayerGoniometerView.
     */
    public LayerGoniometerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerGoniometerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the number of local observable fields, matching ids 0 to 14 in onFieldChange and
        // the first fifteen dirty bits.
        super(bindingComponent, root, 15
            );
        // The root view itself is the bound view, so the layout's root must be a
        // LayerGoniometerView or this cast throws ClassCastException.
        this.boundView = (de.syreren.views.layer.views.LayerGoniometerView) bindings[0];
        // Clears the tag the layout put on the view, so that later tag lookups do not see it as an
        // unbound layout root.
        this.boundView.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so that the first executeBindings reads every value and
        // registers every observable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10000 is the highest bit, above all fifteen observable bits and the data bit
                // 0x8000, and every check in executeBindings includes it (0x18000 in each mask),
                // so this one bit refreshes every property.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including bits set after a bind began, because
        // executeBindings clears the mask before it reads values.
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
        // Only BR.data is accepted; any other id returns false and leaves the binding unchanged,
        // and an object of the wrong type under BR.data throws ClassCastException at the cast.
        if (de.syreren.BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerGoniometerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerGoniometerViewModel Data) {
        // A null model is allowed; executeBindings then falls back to its default values and
        // unregisters every observable.
        this.mData = Data;
        synchronized(this) {
            // 0x8000 is the new-model bit; it is part of every mask in executeBindings, so
            // swapping the model refreshes all fifteen values, the Paint, and every registration.
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each local field id n to the handler that sets dirty bit 1 << n, for example id 10
        // (rotation) to 0x400; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataAngle((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 2 :
                return onChangeDataGoniActive((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 3 :
                return onChangeDataStaticLineColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 4 :
                return onChangeDataDotSize((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 5 :
                return onChangeDataCenterDotColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 6 :
                return onChangeDataFont((de.syreren.utils.ObservableDeltaField<android.graphics.Typeface>) object, fieldId);
            case 7 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 8 :
                return onChangeDataRawAngle((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 9 :
                return onChangeDataDeltaAngle((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 10 :
                return onChangeDataRotation((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 11 :
                return onChangeDataFontColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 12 :
                return onChangeDataReferenceLineColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 13 :
                return onChangeDataLineSize((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 14 :
                return onChangeDataTextSize((de.syreren.utils.ObservableDeltaDouble) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a notification for BR._all marks the field dirty and returns true, which the
        // binding base class takes as a reason to rebind; a change reported under any other field
        // id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAngle(de.syreren.utils.ObservableDeltaFloat DataAngle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataGoniActive(de.syreren.utils.ObservableDeltaBoolean DataGoniActive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataStaticLineColor(de.syreren.utils.ObservableDeltaInt DataStaticLineColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDotSize(de.syreren.utils.ObservableDeltaInt DataDotSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataCenterDotColor(de.syreren.utils.ObservableDeltaInt DataCenterDotColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFont(de.syreren.utils.ObservableDeltaField<android.graphics.Typeface> DataFont, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRawAngle(de.syreren.utils.ObservableDeltaFloat DataRawAngle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDeltaAngle(de.syreren.utils.ObservableDeltaFloat DataDeltaAngle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRotation(de.syreren.utils.ObservableDeltaInt DataRotation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontColor(de.syreren.utils.ObservableDeltaInt DataFontColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataReferenceLineColor(de.syreren.utils.ObservableDeltaInt DataReferenceLineColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLineSize(de.syreren.utils.ObservableDeltaInt DataLineSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTextSize(de.syreren.utils.ObservableDeltaDouble DataTextSize, int fieldId) {
        // Text size is id 14, so its bit 0x4000 is the highest observable bit, just below the
        // new-model bit 0x8000.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the same lock the setters use, so a change that
        // arrives while the values are being applied sets a fresh bit for the next pass instead of
        // being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (0, false, null) are what the view receives for any property whose model
        // or observable is null.
        float dataAngle = 0.0f;
        int dataReferenceLineColor = 0;
        boolean dataIsVisible = false;
        boolean dataGoniActive = false;
        float dataRawAngle = 0.0f;
        int dataLineSize = 0;
        int dataDotSize = 0;
        int dataFontColor = 0;
        int dataStaticLineColor = 0;
        de.syreren.views.layer.views.LayerGoniometerViewModel data = mData;
        double dataTextSize = 0.0;
        int dataRotation = 0;
        float dataAlpha = 0.0f;
        android.graphics.Typeface dataFont = null;
        int dataCenterDotColor = 0;
        android.graphics.Paint dataPaint = null;
        float dataDeltaAngle = 0.0f;

        // 0x1ffff covers all seventeen bits; with a zero mask nothing is read, and the apply
        // checks below also fail, so the view is left alone.
        if ((dirtyFlags & 0x1ffffL) != 0) {

            // The Paint is read only when the model is replaced or everything is invalidated,
            // because it has no observable of its own; changes to it inside the same model do not
            // reach the view until then.
            if ((dirtyFlags & 0x18000L) != 0) {
                if (data != null) {
                    // read data.Paint
                    dataPaint = data.getPaint();
                }
            }
            // each observable is registered under its local field id so that changes trigger a rebind
            if ((dirtyFlags & 0x18001L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataIsVisibleObservable = null;
                if (data != null) {
                    dataIsVisibleObservable = data.isVisible();
                }
                // Swaps the listener at id 0 from any earlier observable to this one, or drops it
                // when the model has none, so later changes reach onChangeDataIsVisible.
                updateRegistration(0, dataIsVisibleObservable);
                if (dataIsVisibleObservable != null) {
                    dataIsVisible = dataIsVisibleObservable.get();
                }
            }
            // Mask 0x18002 is the angle bit 0x2 plus the data and invalidate bits; when only the
            // angle changed, dirtyFlags is 0x2, so only this block and the setAngle call below
            // run.
            if ((dirtyFlags & 0x18002L) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataAngleObservable = null;
                if (data != null) {
                    dataAngleObservable = data.getAngle();
                }
                updateRegistration(1, dataAngleObservable);
                if (dataAngleObservable != null) {
                    dataAngle = dataAngleObservable.get();
                }
            }
            if ((dirtyFlags & 0x18004L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataGoniActiveObservable = null;
                if (data != null) {
                    dataGoniActiveObservable = data.getGoniActive();
                }
                updateRegistration(2, dataGoniActiveObservable);
                if (dataGoniActiveObservable != null) {
                    dataGoniActive = dataGoniActiveObservable.get();
                }
            }
            if ((dirtyFlags & 0x18008L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataStaticLineColorObservable = null;
                if (data != null) {
                    dataStaticLineColorObservable = data.getStaticLineColor();
                }
                updateRegistration(3, dataStaticLineColorObservable);
                if (dataStaticLineColorObservable != null) {
                    dataStaticLineColor = dataStaticLineColorObservable.get();
                }
            }
            if ((dirtyFlags & 0x18010L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataDotSizeObservable = null;
                if (data != null) {
                    dataDotSizeObservable = data.getDotSize();
                }
                updateRegistration(4, dataDotSizeObservable);
                if (dataDotSizeObservable != null) {
                    dataDotSize = dataDotSizeObservable.get();
                }
            }
            if ((dirtyFlags & 0x18020L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataCenterDotColorObservable = null;
                if (data != null) {
                    dataCenterDotColorObservable = data.getCenterDotColor();
                }
                updateRegistration(5, dataCenterDotColorObservable);
                if (dataCenterDotColorObservable != null) {
                    dataCenterDotColor = dataCenterDotColorObservable.get();
                }
            }
            if ((dirtyFlags & 0x18040L) != 0) {
                de.syreren.utils.ObservableDeltaField<android.graphics.Typeface> dataFontObservable = null;
                if (data != null) {
                    dataFontObservable = data.getFont();
                }
                updateRegistration(6, dataFontObservable);
                if (dataFontObservable != null) {
                    dataFont = dataFontObservable.get();
                }
            }
            if ((dirtyFlags & 0x18080L) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataAlphaObservable = null;
                if (data != null) {
                    dataAlphaObservable = data.getAlpha();
                }
                updateRegistration(7, dataAlphaObservable);
                if (dataAlphaObservable != null) {
                    dataAlpha = dataAlphaObservable.get();
                }
            }
            if ((dirtyFlags & 0x18100L) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataRawAngleObservable = null;
                if (data != null) {
                    dataRawAngleObservable = data.getRawAngle();
                }
                updateRegistration(8, dataRawAngleObservable);
                if (dataRawAngleObservable != null) {
                    dataRawAngle = dataRawAngleObservable.get();
                }
            }
            if ((dirtyFlags & 0x18200L) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataDeltaAngleObservable = null;
                if (data != null) {
                    dataDeltaAngleObservable = data.getDeltaAngle();
                }
                updateRegistration(9, dataDeltaAngleObservable);
                if (dataDeltaAngleObservable != null) {
                    dataDeltaAngle = dataDeltaAngleObservable.get();
                }
            }
            if ((dirtyFlags & 0x18400L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataRotationObservable = null;
                if (data != null) {
                    dataRotationObservable = data.getRotation();
                }
                updateRegistration(10, dataRotationObservable);
                if (dataRotationObservable != null) {
                    dataRotation = dataRotationObservable.get();
                }
            }
            if ((dirtyFlags & 0x18800L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataFontColorObservable = null;
                if (data != null) {
                    dataFontColorObservable = data.getFontColor();
                }
                updateRegistration(11, dataFontColorObservable);
                if (dataFontColorObservable != null) {
                    dataFontColor = dataFontColorObservable.get();
                }
            }
            if ((dirtyFlags & 0x19000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataReferenceLineColorObservable = null;
                if (data != null) {
                    dataReferenceLineColorObservable = data.getReferenceLineColor();
                }
                updateRegistration(12, dataReferenceLineColorObservable);
                if (dataReferenceLineColorObservable != null) {
                    dataReferenceLineColor = dataReferenceLineColorObservable.get();
                }
            }
            // 0x1a000 is line size bit 0x2000 plus 0x18000; likewise 0x19000 above is reference
            // line color bit 0x1000 plus 0x18000.
            if ((dirtyFlags & 0x1a000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataLineSizeObservable = null;
                if (data != null) {
                    dataLineSizeObservable = data.getLineSize();
                }
                updateRegistration(13, dataLineSizeObservable);
                if (dataLineSizeObservable != null) {
                    dataLineSize = dataLineSizeObservable.get();
                }
            }
            // 0x1c000 is text size bit 0x4000 plus 0x18000.
            if ((dirtyFlags & 0x1c000L) != 0) {
                de.syreren.utils.ObservableDeltaDouble dataTextSizeObservable = null;
                if (data != null) {
                    dataTextSizeObservable = data.getTextSize();
                }
                updateRegistration(14, dataTextSizeObservable);
                if (dataTextSizeObservable != null) {
                    dataTextSize = dataTextSizeObservable.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18000L) != 0) {

            // setPaint runs even when the model is null and dataPaint stays null, so the view is
            // handed null rather than keeping its old Paint.
            this.boundView.setPaint(dataPaint);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            // Example: a rotation change sets 0x400 through onChangeDataRotation; 0x400 & 0x18400
            // is nonzero, so only setRotation is called here, with the value read under id 10
            // above.
            this.boundView.setRotation(dataRotation);
        }
        if ((dirtyFlags & 0x18008L) != 0) {

            this.boundView.setStaticLineColor(dataStaticLineColor);
        }
        if ((dirtyFlags & 0x19000L) != 0) {

            this.boundView.setReferenceLineColor(dataReferenceLineColor);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            this.boundView.setLineSize(dataLineSize);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            this.boundView.setCenterDotColor(dataCenterDotColor);
        }
        if ((dirtyFlags & 0x18010L) != 0) {

            this.boundView.setDotSize(dataDotSize);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            this.boundView.setFontColor(dataFontColor);
        }
        if ((dirtyFlags & 0x18002L) != 0) {

            this.boundView.setAngle(dataAngle);
        }
        if ((dirtyFlags & 0x18100L) != 0) {

            this.boundView.setRawAngle(dataRawAngle);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

            this.boundView.setDeltaAngle(dataDeltaAngle);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {

            this.boundView.setTextSize(dataTextSize);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

            this.boundView.setGoniActive(dataGoniActive);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            this.boundView.setFont(dataFont);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            // Visibility goes through the static LayerView.setVisibility helper with the view and
            // the boolean, rather than through a setter on the view.
            de.syreren.views.layer.LayerView.setVisibility(this.boundView, dataIsVisible);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            // View.setAlpha first appeared at API level 11, so on older builds the alpha value is
            // read and registered but never applied.
            if (getBuildSdkInt() >= 11) {

                    this.boundView.setAlpha(dataAlpha);
            }
        }
    }
}
