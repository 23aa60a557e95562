/*
 * Binds one LayerWebViewModel, held as the data variable, to a layer layout: a LayerWebView root,
 * text views, progress bars and an ExtendedWebView. Twenty-three observable fields of the model
 * each own one bit in mDirtyFlags. Bit 23 marks a replaced model and bit 24 marks a full
 * invalidation. Setters and change callbacks only set bits and ask for a rebind. executeBindings
 * then takes the bits under the lock, re-reads and re-registers only the fields whose bits are
 * set, and pushes their values to the views. Every view update runs only when its own bit, bit 23
 * or bit 24 is set.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.syreren.BR;
import de.syreren.R;

/**
 * The superclass holds the view fields (disableOverlay, noViewer, progress, shownExternally,
 * webView) and mData. This class owns the dirty bits and the listener slots numbered 0 to 22.
 */
public class LayerWebBindingImpl extends LayerWebBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Set to null because the layout includes no other binding layouts.
        sIncludes = null;
        // Slots 6 and 7 sit after the tagged bound views in slots 0 to 5. That is why the bindings
        // array below has eight entries.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 6 is handed to the superclass as the PDFView and slot 7 as the second ProgressBar.
        // Changing a slot here means changing the matching cast in the private constructor.
        sViewsWithIds.put(R.id.pdfView, 6);
        sViewsWithIds.put(R.id.progress_linear, 7);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerWebView mboundView0;

    /**
     * Public entry point. It takes the inflated root and resolves its child views before the real
     * constructor runs.
     */
    public LayerWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the size of the bindings array. mapBindings fills it by walking the view tree
        // of root and placing each tagged view or listed id at its index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the resolved views. Each index must line up with the cast and argument order in the
     * super call: 4, 2, 6, 5, 7, 3, 1.
     */
    private LayerWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 23 is the number of observable local fields. It sizes the listener slots that
        // updateRegistration uses with ids 0 to 22, so it must match the switch in onFieldChange.
        super(bindingComponent, root, 23
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (de.syreren.custom.ExtendedWebView) bindings[1]
            );
        // The bound views carry tags only so mapBindings can find them. Clearing the tags
        // afterwards leaves each view's tag free for other uses.
        this.disableOverlay.setTag(null);
        // Slot 0 is the root LayerWebView. It receives most of the model values as setter calls in
        // executeBindings.
        this.mboundView0 = (de.syreren.views.layer.views.LayerWebView) bindings[0];
        this.mboundView0.setTag(null);
        this.noViewer.setTag(null);
        this.progress.setTag(null);
        this.shownExternally.setTag(null);
        this.webView.setTag(null);
        // Attaches this binding to the root view, so the binding for the root can later be looked
        // up from the view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass. Before the first executeBindings,
        // every view gets the model's values, or the defaults if no model is set yet.
        invalidateAll();
    }

    /**
     * Requests a full rebind. Bit 24 (0x1000000) is part of every mask in executeBindings, so that
     * pass re-reads all 23 fields and the state and updates every view.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, because change callbacks can fire on other threads while
        // executeBindings reads and clears the bits.
        synchronized(this) {
                // Assignment, not OR. Any bits set earlier are dropped, since bit 24 already
                // covers them. It also replaces the all-ones initial value of the field.
                mDirtyFlags = 0x1000000L;
        }
        // Only schedules the pass. Views change later, when executeBindings runs, not inside this
        // call.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set. This includes the bits from a replaced model
     * (0x800000) and from invalidateAll (0x1000000).
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that setters and callbacks use, so a bit set on another
            // thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used by the data binding framework. It returns false for any variable id
     * other than BR.data, so a caller can tell that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Starts as true and is cleared only in the else branch, so the result reflects whether
        // the id matched.
        boolean variableSet = true;
        // The cast throws ClassCastException when a non-null object of another type is passed for
        // BR.data. A null value is accepted and clears the model.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerWebViewModel) variable);
        }
        else {
            // Unknown ids are ignored. Nothing is stored and no rebind is requested.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the model. Null is allowed, in which case the next pass unregisters all field
     * listeners and pushes false, 0, 0f or null into every bound view.
     */
    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerWebViewModel Data) {
        // Stored before the bit is set, so the pass started by the rebind below reads the new
        // model.
        this.mData = Data;
        synchronized(this) {
            // Bit 23 is part of every field mask in executeBindings. A new model therefore
            // re-reads all 23 fields and the state, and moves the listener registrations from the
            // old model's fields to the new ones.
            mDirtyFlags |= 0x800000L;
        }
        // Tells listeners of this binding that the data property changed. This is separate from
        // updating the views.
        notifyPropertyChanged(BR.data);
        // Schedules executeBindings. Several setData calls before it runs collapse into one pass
        // that sees only the latest model.
        super.requestRebind();
    }

    /**
     * Called when a registered observable fires. localFieldId is the slot given to
     * updateRegistration, and each case casts the object back to that slot's type and sets the
     * matching bit. For example, slot 7 is the alpha float and sets 0x80.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 to 22 must stay in step with the updateRegistration ids and the flag bits. Case
        // n sets bit n, so reordering a case without its registration would dirty the wrong view.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataNavigationType((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 2 :
                return onChangeDataClosePdf((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 3 :
                return onChangeDataShowWebView((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 4 :
                return onChangeDataReload((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 5 :
                return onChangeDataNoViewerText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeDataParentInformation((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerWebViewModel.ParentInformation>) object, fieldId);
            case 7 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 8 :
                return onChangeDataUrlParameter((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeDataWebLayerType((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 10 :
                return onChangeDataShownExternallyText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeDataUrlSuffix((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeDataGoBack((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 13 :
                return onChangeDataShowNoViewer((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 14 :
                return onChangeDataBlockedUrls((de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>>) object, fieldId);
            case 15 :
                return onChangeDataShowExternally((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 16 :
                return onChangeDataValue((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeDataAllowedUrls((de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>>) object, fieldId);
            case 18 :
                return onChangeDataLoadPdf((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeDataBaseUrl((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 20 :
                return onChangeDataTrustedUrls((de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>>) object, fieldId);
            case 21 :
                return onChangeDataShowProgress((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 22 :
                return onChangeDataShowOverlay((de.syreren.utils.ObservableDeltaInt) object, fieldId);
        }
        // Ids outside 0 to 22 fall through to here. Returning false means no rebind is requested.
        return false;
    }
    /**
     * Each handler below reacts only to BR._all, which stands for a change of the whole field. A
     * notification for any other fieldId returns false and leaves the bits unchanged. Here the bit
     * is 0x1 for isVisible.
     */
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // The observable fields are single-value wrappers, so BR._all is the only id that leads to
        // a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Returning false tells the framework not to schedule a rebind for this notification.
        return false;
    }
    private boolean onChangeDataNavigationType(de.syreren.utils.ObservableDeltaInt DataNavigationType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataClosePdf(de.syreren.utils.ObservableDeltaInt DataClosePdf, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowWebView(de.syreren.utils.ObservableDeltaInt DataShowWebView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 for reload. In the pass, only mboundView0.setReload runs again, unless bits 23 or
     * 24 are also set.
     */
    private boolean onChangeDataReload(de.syreren.utils.ObservableDeltaInt DataReload, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataNoViewerText(de.syreren.utils.ObservableDeltaField<java.lang.String> DataNoViewerText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 for parentInformation. It is pushed to the root view through setParentInformation.
     */
    private boolean onChangeDataParentInformation(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerWebViewModel.ParentInformation> DataParentInformation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 for alpha. The matching view update is also gated on SDK level 11 in
     * executeBindings.
     */
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataUrlParameter(de.syreren.utils.ObservableDeltaField<java.lang.String> DataUrlParameter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataWebLayerType(de.syreren.utils.ObservableDeltaInt DataWebLayerType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShownExternallyText(de.syreren.utils.ObservableDeltaField<java.lang.String> DataShownExternallyText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataUrlSuffix(de.syreren.utils.ObservableDeltaField<java.lang.String> DataUrlSuffix, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataGoBack(de.syreren.utils.ObservableDeltaInt DataGoBack, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowNoViewer(de.syreren.utils.ObservableDeltaInt DataShowNoViewer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataBlockedUrls(de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>> DataBlockedUrls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 for showExternally. It drives the visibility of the shownExternally text view.
     */
    private boolean onChangeDataShowExternally(de.syreren.utils.ObservableDeltaInt DataShowExternally, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataValue(de.syreren.utils.ObservableDeltaField<java.lang.String> DataValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAllowedUrls(de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>> DataAllowedUrls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLoadPdf(de.syreren.utils.ObservableDeltaField<java.lang.String> DataLoadPdf, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataBaseUrl(de.syreren.utils.ObservableDeltaField<java.lang.String> DataBaseUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTrustedUrls(de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>> DataTrustedUrls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowProgress(de.syreren.utils.ObservableDeltaInt DataShowProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400000 (bit 22) for showOverlay. It is the highest field bit, right below the model
     * bit 0x800000.
     */
    private boolean onChangeDataShowOverlay(de.syreren.utils.ObservableDeltaInt DataShowOverlay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread when a rebind is due. It first copies each dirty field's current value
     * into a local, falling back to defaults when the model or the field is null, and then calls
     * the view setters whose masks match. Example: a sole isVisible change leaves dirtyFlags equal
     * to 0x1. Only the 0x1800001 blocks run, reading isVisible and calling
     * LayerView.setVisibility.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them in one locked step. A change that arrives
        // during this pass sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field has a local for the observable and a local for its value. The value defaults
        // of false, 0, 0f and null are what the views receive when the model or the field is
        // missing.
        de.syreren.utils.ObservableDeltaBoolean DataIsVisible = null;
        boolean DataIsVisibleJavaLangObjectNull = false;
        de.syreren.utils.ObservableDeltaInt DataNavigationType = null;
        int DataNavigationTypeJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaInt DataClosePdf = null;
        int DataClosePdfJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaInt DataShowWebView = null;
        int DataShowWebViewJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaInt DataReload = null;
        int DataReloadJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaField<java.lang.String> DataNoViewerText = null;
        java.lang.String DataNoViewerTextJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerWebViewModel.ParentInformation> DataParentInformation = null;
        de.syreren.views.layer.views.LayerWebViewModel.ParentInformation DataParentInformationJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaFloat DataAlpha = null;
        float DataAlphaJavaLangObjectNull = 0f;
        de.syreren.utils.ObservableDeltaField<java.lang.String> DataUrlParameter = null;
        java.lang.String DataUrlParameterJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaInt DataWebLayerType = null;
        int DataWebLayerTypeJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaField<java.lang.String> DataShownExternallyText = null;
        java.lang.String DataShownExternallyTextJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> DataUrlSuffix = null;
        java.lang.String DataUrlSuffixJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaInt DataGoBack = null;
        int DataGoBackJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaInt DataShowNoViewer = null;
        int DataShowNoViewerJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>> DataBlockedUrls = null;
        java.util.List<java.lang.String> DataBlockedUrlsJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaInt DataShowExternally = null;
        int DataShowExternallyJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaField<java.lang.String> DataValue = null;
        java.lang.String DataValueJavaLangObjectNull = null;
        // The state is read as a plain value with no listener slot. It is refreshed only through
        // bits 23 and 24, never by a field change.
        de.syreren.views.layer.views.LayerWebViewModel.WebState stateDataGet = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>> DataAllowedUrls = null;
        java.util.List<java.lang.String> DataAllowedUrlsJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> DataLoadPdf = null;
        java.lang.String DataLoadPdfJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> DataBaseUrl = null;
        java.lang.String DataBaseUrlJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<java.lang.String>> DataTrustedUrls = null;
        java.util.List<java.lang.String> DataTrustedUrlsJavaLangObjectNull = null;
        de.syreren.utils.ObservableDeltaInt DataShowProgress = null;
        int DataShowProgressJavaLangObjectNull = 0;
        de.syreren.utils.ObservableDeltaInt DataShowOverlay = null;
        int DataShowOverlayJavaLangObjectNull = 0;
        // A single read of mData, so the whole pass works on one model even if setData runs
        // meanwhile.
        de.syreren.views.layer.views.LayerWebViewModel Data = mData;

        // 0x1ffffff covers bits 0 to 24. If none is set, the value-reading phase is skipped, and
        // so are all view updates, because their masks are subsets of this one.
        if ((dirtyFlags & 0x1ffffffL) != 0) {

            // 0x1800001 combines bit 0 (isVisible) with bit 23 (new model) and bit 24
            // (invalidateAll). Every later block follows the same pattern with its own field bit.
            if ((dirtyFlags & 0x1800001L) != 0) {
                // With no model, the observable stays null, so the registration below is cleared
                // and the view receives false.
                if (Data != null) {
                    // read Data.isVisible
                    DataIsVisible = Data.isVisible();
                }
                // Attaches the listener to this observable in slot 0 and drops the listener from
                // the one held before. This is how a replaced model stops driving the views.
                updateRegistration(0, DataIsVisible);
                if (DataIsVisible != null) {
                    // Unboxed only when the observable exists. Otherwise the default false set
                    // above is kept.
                    DataIsVisibleJavaLangObjectNull = DataIsVisible.get();
                }
            }
            if ((dirtyFlags & 0x1800002L) != 0) {
                if (Data != null) {
                    // read Data.navigationType
                    DataNavigationType = Data.getNavigationType();
                }
                updateRegistration(1, DataNavigationType);
                if (DataNavigationType != null) {
                    DataNavigationTypeJavaLangObjectNull = DataNavigationType.get();
                }
            }
            if ((dirtyFlags & 0x1800004L) != 0) {
                if (Data != null) {
                    // read Data.closePdf
                    DataClosePdf = Data.getClosePdf();
                }
                updateRegistration(2, DataClosePdf);
                if (DataClosePdf != null) {
                    DataClosePdfJavaLangObjectNull = DataClosePdf.get();
                }
            }
            if ((dirtyFlags & 0x1800008L) != 0) {
                if (Data != null) {
                    // read Data.showWebView
                    DataShowWebView = Data.getShowWebView();
                }
                updateRegistration(3, DataShowWebView);
                if (DataShowWebView != null) {
                    DataShowWebViewJavaLangObjectNull = DataShowWebView.get();
                }
            }
            if ((dirtyFlags & 0x1800010L) != 0) {
                if (Data != null) {
                    // read Data.reload
                    DataReload = Data.getReload();
                }
                updateRegistration(4, DataReload);
                if (DataReload != null) {
                    DataReloadJavaLangObjectNull = DataReload.get();
                }
            }
            if ((dirtyFlags & 0x1800020L) != 0) {
                if (Data != null) {
                    // read Data.noViewerText
                    DataNoViewerText = Data.getNoViewerText();
                }
                updateRegistration(5, DataNoViewerText);
                if (DataNoViewerText != null) {
                    DataNoViewerTextJavaLangObjectNull = DataNoViewerText.get();
                }
            }
            if ((dirtyFlags & 0x1800040L) != 0) {
                if (Data != null) {
                    // read Data.parentInformation
                    DataParentInformation = Data.getParentInformation();
                }
                updateRegistration(6, DataParentInformation);
                if (DataParentInformation != null) {
                    // The ParentInformation value is passed through unchanged, or as null when the
                    // model or field is absent.
                    DataParentInformationJavaLangObjectNull = DataParentInformation.get();
                }
            }
            if ((dirtyFlags & 0x1800080L) != 0) {
                if (Data != null) {
                    // read Data.alpha
                    DataAlpha = Data.getAlpha();
                }
                updateRegistration(7, DataAlpha);
                if (DataAlpha != null) {
                    DataAlphaJavaLangObjectNull = DataAlpha.get();
                }
            }
            if ((dirtyFlags & 0x1800100L) != 0) {
                if (Data != null) {
                    // read Data.urlParameter
                    DataUrlParameter = Data.getUrlParameter();
                }
                updateRegistration(8, DataUrlParameter);
                if (DataUrlParameter != null) {
                    DataUrlParameterJavaLangObjectNull = DataUrlParameter.get();
                }
            }
            if ((dirtyFlags & 0x1800200L) != 0) {
                if (Data != null) {
                    // read Data.webLayerType
                    DataWebLayerType = Data.getWebLayerType();
                }
                updateRegistration(9, DataWebLayerType);
                if (DataWebLayerType != null) {
                    DataWebLayerTypeJavaLangObjectNull = DataWebLayerType.get();
                }
            }
            if ((dirtyFlags & 0x1800400L) != 0) {
                if (Data != null) {
                    // read Data.shownExternallyText
                    DataShownExternallyText = Data.getShownExternallyText();
                }
                updateRegistration(10, DataShownExternallyText);
                if (DataShownExternallyText != null) {
                    DataShownExternallyTextJavaLangObjectNull = DataShownExternallyText.get();
                }
            }
            if ((dirtyFlags & 0x1800800L) != 0) {
                if (Data != null) {
                    // read Data.urlSuffix
                    DataUrlSuffix = Data.getUrlSuffix();
                }
                updateRegistration(11, DataUrlSuffix);
                if (DataUrlSuffix != null) {
                    DataUrlSuffixJavaLangObjectNull = DataUrlSuffix.get();
                }
            }
            if ((dirtyFlags & 0x1801000L) != 0) {
                if (Data != null) {
                    // read Data.goBack
                    DataGoBack = Data.getGoBack();
                }
                updateRegistration(12, DataGoBack);
                if (DataGoBack != null) {
                    DataGoBackJavaLangObjectNull = DataGoBack.get();
                }
            }
            if ((dirtyFlags & 0x1802000L) != 0) {
                if (Data != null) {
                    // read Data.showNoViewer
                    DataShowNoViewer = Data.getShowNoViewer();
                }
                updateRegistration(13, DataShowNoViewer);
                if (DataShowNoViewer != null) {
                    DataShowNoViewerJavaLangObjectNull = DataShowNoViewer.get();
                }
            }
            if ((dirtyFlags & 0x1804000L) != 0) {
                if (Data != null) {
                    // read Data.blockedUrls
                    DataBlockedUrls = Data.getBlockedUrls();
                }
                updateRegistration(14, DataBlockedUrls);
                if (DataBlockedUrls != null) {
                    DataBlockedUrlsJavaLangObjectNull = DataBlockedUrls.get();
                }
            }
            if ((dirtyFlags & 0x1808000L) != 0) {
                if (Data != null) {
                    // read Data.showExternally
                    DataShowExternally = Data.getShowExternally();
                }
                updateRegistration(15, DataShowExternally);
                if (DataShowExternally != null) {
                    DataShowExternallyJavaLangObjectNull = DataShowExternally.get();
                }
            }
            if ((dirtyFlags & 0x1810000L) != 0) {
                if (Data != null) {
                    // read Data.value
                    DataValue = Data.getValue();
                }
                updateRegistration(16, DataValue);
                if (DataValue != null) {
                    DataValueJavaLangObjectNull = DataValue.get();
                }
            }
            // The mask holds only bits 23 and 24, so the state is taken fresh only when the model
            // is replaced or everything is invalidated.
            if ((dirtyFlags & 0x1800000L) != 0) {
                if (Data != null) {
                    // read Data.state
                    stateDataGet = Data.getState();
                }
            }
            if ((dirtyFlags & 0x1820000L) != 0) {
                if (Data != null) {
                    // read Data.allowedUrls
                    DataAllowedUrls = Data.getAllowedUrls();
                }
                // Slot 17 holds the allowed URL list. A change to the whole field sets 0x20000,
                // and the whole list is handed on again to setAllowedUrls.
                updateRegistration(17, DataAllowedUrls);
                if (DataAllowedUrls != null) {
                    DataAllowedUrlsJavaLangObjectNull = DataAllowedUrls.get();
                }
            }
            if ((dirtyFlags & 0x1840000L) != 0) {
                if (Data != null) {
                    // read Data.loadPdf
                    DataLoadPdf = Data.getLoadPdf();
                }
                updateRegistration(18, DataLoadPdf);
                if (DataLoadPdf != null) {
                    DataLoadPdfJavaLangObjectNull = DataLoadPdf.get();
                }
            }
            if ((dirtyFlags & 0x1880000L) != 0) {
                if (Data != null) {
                    // read Data.baseUrl
                    DataBaseUrl = Data.getBaseUrl();
                }
                updateRegistration(19, DataBaseUrl);
                if (DataBaseUrl != null) {
                    DataBaseUrlJavaLangObjectNull = DataBaseUrl.get();
                }
            }
            if ((dirtyFlags & 0x1900000L) != 0) {
                if (Data != null) {
                    // read Data.trustedUrls
                    DataTrustedUrls = Data.getTrustedUrls();
                }
                updateRegistration(20, DataTrustedUrls);
                if (DataTrustedUrls != null) {
                    DataTrustedUrlsJavaLangObjectNull = DataTrustedUrls.get();
                }
            }
            if ((dirtyFlags & 0x1a00000L) != 0) {
                if (Data != null) {
                    // read Data.showProgress
                    DataShowProgress = Data.getShowProgress();
                }
                updateRegistration(21, DataShowProgress);
                if (DataShowProgress != null) {
                    DataShowProgressJavaLangObjectNull = DataShowProgress.get();
                }
            }
            if ((dirtyFlags & 0x1c00000L) != 0) {
                if (Data != null) {
                    // read Data.showOverlay
                    DataShowOverlay = Data.getShowOverlay();
                }
                // Slot 22 is the last listener slot. It matches the 23 slots declared in the
                // constructor.
                updateRegistration(22, DataShowOverlay);
                if (DataShowOverlay != null) {
                    DataShowOverlayJavaLangObjectNull = DataShowOverlay.get();
                }
            }
        }

        // The view-update phase starts here. In a full rebind the root view receives its setters
        // in this order: state, parentInformation, baseUrl, urlSuffix, urlParameter,
        // navigationType, webLayerType, the allowed, blocked and trusted lists, value, reload,
        // loadPdf, closePdf, goBack. The visibility, alpha and child text and visibility updates
        // follow.
        if ((dirtyFlags & 0x1c00000L) != 0) {

                // The int from showOverlay goes straight to View.setVisibility. The model's value
                // therefore has to be one of the View visibility constants.
                this.disableOverlay.setVisibility(DataShowOverlayJavaLangObjectNull);
        }
        // Applied first on the root view, whenever a new model arrives or everything is
        // invalidated.
        if ((dirtyFlags & 0x1800000L) != 0) {

                this.mboundView0.setState(stateDataGet);
        }
        // Each update below reruns only for its own bit or a full or model rebind. A URL change
        // alone, for example, leaves the other root-view setters untouched.
        if ((dirtyFlags & 0x1800040L) != 0) {

                this.mboundView0.setParentInformation(DataParentInformationJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1880000L) != 0) {

                this.mboundView0.setBaseUrl(DataBaseUrlJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1800800L) != 0) {

                this.mboundView0.setUrlSuffix(DataUrlSuffixJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1800100L) != 0) {

                this.mboundView0.setUrlParameter(DataUrlParameterJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1800002L) != 0) {

                this.mboundView0.setNavigationType(DataNavigationTypeJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1800200L) != 0) {

                this.mboundView0.setWebLayerType(DataWebLayerTypeJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1820000L) != 0) {

                this.mboundView0.setAllowedUrls(DataAllowedUrlsJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1804000L) != 0) {

                this.mboundView0.setBlockedUrls(DataBlockedUrlsJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1900000L) != 0) {

                this.mboundView0.setTrustedUrls(DataTrustedUrlsJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1810000L) != 0) {

                this.mboundView0.setValue(DataValueJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1800010L) != 0) {

                this.mboundView0.setReload(DataReloadJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1840000L) != 0) {

                this.mboundView0.setLoadPdf(DataLoadPdfJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1800004L) != 0) {

                this.mboundView0.setClosePdf(DataClosePdfJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1801000L) != 0) {

                this.mboundView0.setGoBack(DataGoBackJavaLangObjectNull);
        }
        // The isVisible boolean is passed to the static LayerView.setVisibility together with the
        // root view, rather than to the view's own setVisibility.
        if ((dirtyFlags & 0x1800001L) != 0) {

                de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, DataIsVisibleJavaLangObjectNull);
        }
        // With bit 0x80 set, the alpha value has already been read above, but it is applied only
        // when the next check passes.
        if ((dirtyFlags & 0x1800080L) != 0) {
            // Below build SDK 11 the alpha value is read but not applied to the root view.
            if (getBuildSdkInt() >= 11) {

                this.mboundView0.setAlpha(DataAlphaJavaLangObjectNull);
            }
        }
        // The noViewer text and its visibility use separate bits, 0x20 and 0x2000, so either one
        // can change without touching the other.
        if ((dirtyFlags & 0x1800020L) != 0) {

                // The binding adapter receives null when the model or field is missing.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noViewer, DataNoViewerTextJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1802000L) != 0) {

                this.noViewer.setVisibility(DataShowNoViewerJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1a00000L) != 0) {

                // Only one of the two progress bars is driven here. The bar in slot 7 is mapped
                // but gets no value from the model.
                this.progress.setVisibility(DataShowProgressJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1800400L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shownExternally, DataShownExternallyTextJavaLangObjectNull);
        }
        // The shownExternally view takes its text from bit 0x400 and its visibility from bit
        // 0x8000, in this order when both are dirty.
        if ((dirtyFlags & 0x1808000L) != 0) {

                this.shownExternally.setVisibility(DataShowExternallyJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1800008L) != 0) {

                // The web view's visibility is the only value bound to the ExtendedWebView. The
                // URLs and lists go to the root LayerWebView instead.
                this.webView.setVisibility(DataShowWebViewJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.navigationType
        flag 2 (0x4L): data.closePdf
        flag 3 (0x8L): data.showWebView
        flag 4 (0x10L): data.reload
        flag 5 (0x20L): data.noViewerText
        flag 6 (0x40L): data.parentInformation
        flag 7 (0x80L): data.alpha
        flag 8 (0x100L): data.urlParameter
        flag 9 (0x200L): data.webLayerType
        flag 10 (0x400L): data.shownExternallyText
        flag 11 (0x800L): data.urlSuffix
        flag 12 (0x1000L): data.goBack
        flag 13 (0x2000L): data.showNoViewer
        flag 14 (0x4000L): data.blockedUrls
        flag 15 (0x8000L): data.showExternally
        flag 16 (0x10000L): data.value
        flag 17 (0x20000L): data.allowedUrls
        flag 18 (0x40000L): data.loadPdf
        flag 19 (0x80000L): data.baseUrl
        flag 20 (0x100000L): data.trustedUrls
        flag 21 (0x200000L): data.showProgress
        flag 22 (0x400000L): data.showOverlay
        flag 23 (0x800000L): data
        flag 24 (0x1000000L): null
    flag mapping end*/
}
