/*
 * Binds a LayerPDFViewModel to a layout holding a LayerPDFView, a spinner, a progress bar and an
 * error TextView, and tracks what needs updating in a 64-bit dirty mask. Observable fields of the
 * model report changes through onFieldChange, which maps each registration slot to one dirty bit,
 * while setData and invalidateAll set bits 15 and 16, which every update gate includes.
 * executeBindings takes and clears the mask, re-reads and re-registers only the observables whose
 * gate matches, then pushes those values to the views. Every read and write of the mask happens
 * inside synchronized(this), so notifications arriving from elsewhere only add bits for a later
 * pass.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.R;

/**
 * The private constructor's casts fix the layout order: index 0 is the root LayerPDFView, 1 the
 * error TextView handed to the superclass, 2 and 3 the spinner and the progress bar, and 4 the
 * container, which is known only by its id.
 */
public class LayerPdfBindingImpl extends LayerPdfBinding  {

    /**
     * The layout has no included layouts, so null is passed to mapBindings for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // pdfViewContainer has no binding expression, so it is located by id and stored at index
        // 4, the last of the five slots that mapBindings fills.
        sViewsWithIds.put(R.id.pdfViewContainer, 4);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerPDFView layerPdfView;
    /**
     * progressSpinner is driven by progressVisible, and progressBar by progress and
     * progressBarVisible; both receive raw int visibility values.
     */
    @NonNull
    private final android.widget.ProgressBar progressSpinner;
    @NonNull
    private final android.widget.ProgressBar progressBar;

    public LayerPdfBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root for the 5 bound views and returns them in the array that the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayerPdfBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of observable slots. It must match the ids 0 to 16 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 17
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            );
        this.layerPdfView = (de.syreren.views.layer.views.LayerPDFView) bindings[0];
        // Each view's tag, which mapBindings matched, is cleared once the view has been captured
        // in its field.
        this.layerPdfView.setTag(null);
        this.progressSpinner = (android.widget.ProgressBar) bindings[2];
        this.progressSpinner.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        this.pdfError.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first pass can reach all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is replaced rather than ORed, because bit 16 alone opens every gate in
                // executeBindings: each mask contains 0x10000. The field starts with every bit
                // set, and this call narrows it to 0x10000 in the constructor.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits 17 and 18 for goDelta and goToIndex.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.data is accepted; any other id leaves all state untouched and returns false. A
        // value of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerPDFViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerPDFViewModel Data) {
        // A null model is allowed: executeBindings then clears every slot registration and hands
        // the views their defaults (null, false, 0).
        this.mData = Data;
        synchronized(this) {
            // Bit 15 is part of every gate, so replacing the model rebinds all views and also
            // re-reads the plain listener and state properties.
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 14 map one to one to bits 0 to 14. Slots 15 and 16 move to bits 17 and 18
        // because bits 15 and 16 belong to setData and invalidateAll. Example: a notification on
        // slot 16 sets 0x40000, which only the 0x58000 gates match, so setGoToIndex is the only
        // view call. An unknown slot returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataLinkRegex((de.syreren.utils.ObservableDeltaField<java.util.regex.Pattern>) object, fieldId);
            case 2 :
                return onChangeDataScrollDirection((de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ScrollDirection>) object, fieldId);
            case 3 :
                return onChangeDataFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeDataErrorVisible((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 5 :
                return onChangeDataProgressVisible((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 6 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 7 :
                return onChangeDataLinkEvent((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataProgressBarVisible((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 9 :
                return onChangeDataZoomable((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 10 :
                return onChangeDataFontSize((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeDataPdfFile((de.syreren.utils.ObservableDeltaField<java.io.File>) object, fieldId);
            case 12 :
                return onChangeDataFontColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 13 :
                return onChangeDataProgress((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 14 :
                return onChangeDataErrorMessage((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeDataGo(0x20000L, fieldId);
            case 16 :
                return onChangeDataGo(0x40000L, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) marks the field dirty and returns true; any other
     * property id is ignored. Each handler below repeats this pattern with its own bit.
     */
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 opens only the 0x18002 gates, so a new pattern reaches setLinkRegex alone.
     */
    private boolean onChangeDataLinkRegex(de.syreren.utils.ObservableDeltaField<java.util.regex.Pattern> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScrollDirection(de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ScrollDirection> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFont(de.syreren.utils.ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * errorVisible controls the TextView's visibility, while errorMessage and fontColor, on bits
     * 14 and 12, control its text and color.
     */
    private boolean onChangeDataErrorVisible(de.syreren.utils.ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataProgressVisible(de.syreren.utils.ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLinkEvent(de.syreren.utils.ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataProgressBarVisible(de.syreren.utils.ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataZoomable(de.syreren.utils.ObservableDeltaBoolean Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontSize(de.syreren.utils.ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 is matched only by 0x18800, so a new file triggers setPdfFile without touching the
     * other views.
     */
    private boolean onChangeDataPdfFile(de.syreren.utils.ObservableDeltaField<java.io.File> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFontColor(de.syreren.utils.ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: dirtyFlags 0x2000 passes 0x7ffff, then passes the 0x1a000 gate (bits 13, 15, 16)
     * and fails every other mask, so progress is re-read and only progressBar.setProgress runs.
     */
    private boolean onChangeDataProgress(de.syreren.utils.ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataErrorMessage(de.syreren.utils.ObservableDeltaField<java.lang.String> Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Shared by slots 15 and 16; the caller passes the bit to set, either 0x20000 or 0x40000.
     */
    private boolean onChangeDataGo(long bit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= bit;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and zeroed under the lock. A notification that arrives during the
            // pass therefore sets fresh bits for another pass instead of being wiped by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mData is read once, and the whole pass uses this snapshot even if setData runs in the
        // meantime.
        de.syreren.views.layer.views.LayerPDFViewModel data = mData;
        // These defaults are what the views receive when data or one of its observables is null,
        // for example visibility 0 and progress 0.
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        boolean dataIsVisibleGet = false;
        de.syreren.utils.ObservableDeltaField<java.util.regex.Pattern> dataLinkRegex = null;
        java.util.regex.Pattern dataLinkRegexGet = null;
        kotlin.jvm.functions.Function2<java.lang.String,de.syreren.JSON,kotlin.Unit> dataLinkListener = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataIndexListener = null;
        de.syreren.views.layer.views.LayerPDFViewModel.State dataState = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataClickListener = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ScrollDirection> dataScrollDirection = null;
        de.syreren.layers.enums.ScrollDirection dataScrollDirectionGet = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFont = null;
        java.lang.String dataFontGet = null;
        de.syreren.utils.ObservableDeltaInt dataErrorVisible = null;
        int dataErrorVisibleGet = 0;
        de.syreren.utils.ObservableDeltaInt dataProgressVisible = null;
        int dataProgressVisibleGet = 0;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        float dataAlphaGet = 0;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataLinkEvent = null;
        java.lang.String dataLinkEventString = null;
        de.syreren.utils.ObservableDeltaInt dataProgressBarVisible = null;
        int dataProgressBarVisibleGet = 0;
        de.syreren.utils.ObservableDeltaBoolean dataZoomable = null;
        boolean dataZoomableGet = false;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontSize = null;
        java.lang.String dataFontSizeGet = null;
        de.syreren.utils.ObservableDeltaField<java.io.File> dataPdfFile = null;
        java.io.File dataPdfFileGet = null;
        de.syreren.utils.ObservableDeltaInt dataFontColor = null;
        int dataFontColorGet = 0;
        de.syreren.utils.ObservableDeltaInt dataProgress = null;
        int dataProgressGet = 0;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataErrorMessage = null;
        java.lang.String dataErrorMessageGet = null;
        de.syreren.views.layer.views.LayerPDFViewModel.GoTo dataGoDeltaGet = null;
        de.syreren.views.layer.views.LayerPDFViewModel.GoTo dataGoToIndexGet = null;

        // 0x7ffff covers bits 0 to 18. If none is set, all reads are skipped, but the view updates
        // below are also gated and stay untouched.
        if ((dirtyFlags & 0x7ffffL) != 0) {
            // goDelta (slot 15, bit 0x20000) and goToIndex (slot 16, bit 0x40000)
            if ((dirtyFlags & 0x38000L) != 0) {
                    // Registration comes before get() so that later changes to this observable are
                    // reported under slot 15; with null data the slot is unregistered.
                    de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerPDFViewModel.GoTo> dataGoDelta = data != null ? data.getGoDelta() : null;
                    updateRegistration(15, dataGoDelta);
                    if (dataGoDelta != null) dataGoDeltaGet = dataGoDelta.get();
            }
            if ((dirtyFlags & 0x58000L) != 0) {
                    de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerPDFViewModel.GoTo> dataGoToIndex = data != null ? data.getGoToIndex() : null;
                    updateRegistration(16, dataGoToIndex);
                    if (dataGoToIndex != null) dataGoToIndexGet = dataGoToIndex.get();
            }


            // Each gate below is the field's own bit plus 0x18000, so it runs for its own
            // notification, for a new model and for invalidateAll. Example: 0x18001 passes with
            // dirtyFlags 0x1 but fails with 0x2.
            if ((dirtyFlags & 0x18001L) != 0) {

                    if (data != null) {
                        // read data.isVisible
                        dataIsVisible = data.isVisible();
                    }
                    // Called even when data is null, which drops the listener left on the previous
                    // model's observable.
                    updateRegistration(0, dataIsVisible);


                    if (dataIsVisible != null) {
                        // read data.isVisible.get()
                        dataIsVisibleGet = dataIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x18002L) != 0) {

                    if (data != null) {
                        // read data.linkRegex
                        dataLinkRegex = data.getLinkRegex();
                    }
                    updateRegistration(1, dataLinkRegex);


                    if (dataLinkRegex != null) {
                        // read data.linkRegex.get()
                        dataLinkRegexGet = dataLinkRegex.get();
                    }
            }
            // Listeners and state are plain properties with no registration slot. A change to them
            // on the same model only takes effect after setData or invalidateAll.
            if ((dirtyFlags & 0x18000L) != 0) {



                    // Reading all four under one null check keeps them null together when no model
                    // is set.
                    if (data != null) {
                        // read data.linkListener
                        dataLinkListener = data.getLinkListener();
                        // read data.indexListener
                        dataIndexListener = data.getIndexListener();
                        // read data.state
                        dataState = data.getState();
                        // read data.clickListener
                        dataClickListener = data.getClickListener();
                    }
            }
            if ((dirtyFlags & 0x18004L) != 0) {

                    if (data != null) {
                        // read data.scrollDirection
                        dataScrollDirection = data.getScrollDirection();
                    }
                    updateRegistration(2, dataScrollDirection);


                    if (dataScrollDirection != null) {
                        // read data.scrollDirection.get()
                        dataScrollDirectionGet = dataScrollDirection.get();
                    }
            }
            if ((dirtyFlags & 0x18008L) != 0) {

                    if (data != null) {
                        // read data.font
                        dataFont = data.getFont();
                    }
                    updateRegistration(3, dataFont);


                    if (dataFont != null) {
                        // read data.font.get()
                        dataFontGet = dataFont.get();
                    }
            }
            if ((dirtyFlags & 0x18010L) != 0) {

                    if (data != null) {
                        // read data.errorVisible
                        dataErrorVisible = data.getErrorVisible();
                    }
                    updateRegistration(4, dataErrorVisible);


                    if (dataErrorVisible != null) {
                        // read data.errorVisible.get()
                        dataErrorVisibleGet = dataErrorVisible.get();
                    }
            }
            if ((dirtyFlags & 0x18020L) != 0) {

                    if (data != null) {
                        // read data.progressVisible
                        dataProgressVisible = data.getProgressVisible();
                    }
                    updateRegistration(5, dataProgressVisible);


                    if (dataProgressVisible != null) {
                        // read data.progressVisible.get()
                        dataProgressVisibleGet = dataProgressVisible.get();
                    }
            }
            if ((dirtyFlags & 0x18040L) != 0) {

                    if (data != null) {
                        // read data.alpha
                        dataAlpha = data.getAlpha();
                    }
                    updateRegistration(6, dataAlpha);


                    if (dataAlpha != null) {
                        // read data.alpha.get()
                        dataAlphaGet = dataAlpha.get();
                    }
            }
            if ((dirtyFlags & 0x18080L) != 0) {

                    if (data != null) {
                        // read data.linkEvent
                        dataLinkEvent = data.getLinkEvent();
                    }
                    updateRegistration(7, dataLinkEvent);


                    if (dataLinkEvent != null) {
                        // read data.linkEvent.get()
                        dataLinkEventString = dataLinkEvent.get();
                    }
            }
            if ((dirtyFlags & 0x18100L) != 0) {

                    if (data != null) {
                        // read data.progressBarVisible
                        dataProgressBarVisible = data.getProgressBarVisible();
                    }
                    updateRegistration(8, dataProgressBarVisible);


                    if (dataProgressBarVisible != null) {
                        // read data.progressBarVisible.get()
                        dataProgressBarVisibleGet = dataProgressBarVisible.get();
                    }
            }
            if ((dirtyFlags & 0x18200L) != 0) {

                    if (data != null) {
                        // read data.zoomable
                        dataZoomable = data.getZoomable();
                    }
                    updateRegistration(9, dataZoomable);


                    if (dataZoomable != null) {
                        // read data.zoomable.get()
                        dataZoomableGet = dataZoomable.get();
                    }
            }
            if ((dirtyFlags & 0x18400L) != 0) {

                    if (data != null) {
                        // read data.fontSize
                        dataFontSize = data.getFontSize();
                    }
                    updateRegistration(10, dataFontSize);


                    if (dataFontSize != null) {
                        // read data.fontSize.get()
                        dataFontSizeGet = dataFontSize.get();
                    }
            }
            if ((dirtyFlags & 0x18800L) != 0) {

                    if (data != null) {
                        // read data.pdfFile
                        dataPdfFile = data.getPdfFile();
                    }
                    updateRegistration(11, dataPdfFile);


                    if (dataPdfFile != null) {
                        // read data.pdfFile.get()
                        dataPdfFileGet = dataPdfFile.get();
                    }
            }
            // fontColor feeds the error text's color, not the PDF view.
            if ((dirtyFlags & 0x19000L) != 0) {

                    if (data != null) {
                        // read data.fontColor
                        dataFontColor = data.getFontColor();
                    }
                    updateRegistration(12, dataFontColor);


                    if (dataFontColor != null) {
                        // read data.fontColor.get()
                        dataFontColorGet = dataFontColor.get();
                    }
            }
            if ((dirtyFlags & 0x1a000L) != 0) {

                    if (data != null) {
                        // read data.progress
                        dataProgress = data.getProgress();
                    }
                    updateRegistration(13, dataProgress);


                    if (dataProgress != null) {
                        // read data.progress.get()
                        dataProgressGet = dataProgress.get();
                    }
            }
            // errorMessage uses gate 0x1c000, which is bit 14 plus bits 15 and 16.
            if ((dirtyFlags & 0x1c000L) != 0) {

                    if (data != null) {
                        // read data.errorMessage
                        dataErrorMessage = data.getErrorMessage();
                    }
                    updateRegistration(14, dataErrorMessage);


                    if (dataErrorMessage != null) {
                        // read data.errorMessage.get()
                        dataErrorMessageGet = dataErrorMessage.get();
                    }
            }
        }
        // The view updates reuse the read gates, so a view is only touched when its value was
        // re-read in this pass.
        if ((dirtyFlags & 0x18000L) != 0) {

                this.layerPdfView.setState(dataState);
                this.layerPdfView.setClickListener(dataClickListener);
                this.layerPdfView.setLinkListener(dataLinkListener);
                this.layerPdfView.setIndexListener(dataIndexListener);
        }
        if ((dirtyFlags & 0x18080L) != 0) {

                this.layerPdfView.setLinkEvent(dataLinkEventString);
        }
        if ((dirtyFlags & 0x18002L) != 0) {

                this.layerPdfView.setLinkRegex(dataLinkRegexGet);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

                this.layerPdfView.setZoomable(dataZoomableGet);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

                this.layerPdfView.setScrollDirection(dataScrollDirectionGet);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

                // Receives null when data or pdfFile is null, because the local keeps its default.
                this.layerPdfView.setPdfFile(dataPdfFileGet);
        }
        // Matches the read gate for slot 15, so a goDelta notification updates only this call and
        // leaves goToIndex alone.
        if ((dirtyFlags & 0x38000L) != 0) {
                this.layerPdfView.setGoDelta(dataGoDeltaGet);
        }
        if ((dirtyFlags & 0x58000L) != 0) {
                this.layerPdfView.setGoToIndex(dataGoToIndexGet);
        }
        if ((dirtyFlags & 0x18008L) != 0) {

                this.layerPdfView.setFont(dataFontGet);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

                this.layerPdfView.setFontSize(dataFontSizeGet);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            // isVisible is handed as a boolean to LayerView's static helper rather than as a raw
            // visibility int.
            de.syreren.views.layer.LayerView.setVisibility(this.layerPdfView, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            // Alpha is applied only when getBuildSdkInt() reports 11 or higher; below that, the
            // value is read but never used.
            if(getBuildSdkInt() >= 11) {

                    // api target 11
                    this.layerPdfView.setAlpha(dataAlphaGet);
            }
        }
        if ((dirtyFlags & 0x18020L) != 0) {

                // The int from progressVisible goes straight to setVisibility, so with a null
                // model it is 0, which is View.VISIBLE.
                this.progressSpinner.setVisibility(dataProgressVisibleGet);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

                this.progressBar.setProgress(dataProgressGet);
        }
        if ((dirtyFlags & 0x18100L) != 0) {

                this.progressBar.setVisibility(dataProgressBarVisibleGet);
        }
        if ((dirtyFlags & 0x1c000L) != 0) {

                // The adapter sets text by way of the data binding library rather than by calling
                // pdfError.setText directly, and null text is passed through when errorMessage is
                // unset.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pdfError, dataErrorMessageGet);
        }
        if ((dirtyFlags & 0x19000L) != 0) {

                this.pdfError.setTextColor(dataFontColorGet);
        }
        if ((dirtyFlags & 0x18010L) != 0) {

                // Like the spinner, the TextView takes a raw visibility int, which is 0 (visible)
                // with no model.
                this.pdfError.setVisibility(dataErrorVisibleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.linkRegex
        flag 2 (0x4L): data.scrollDirection
        flag 3 (0x8L): data.font
        flag 4 (0x10L): data.errorVisible
        flag 5 (0x20L): data.progressVisible
        flag 6 (0x40L): data.alpha
        flag 7 (0x80L): data.linkEvent
        flag 8 (0x100L): data.progressBarVisible
        flag 9 (0x200L): data.zoomable
        flag 10 (0x400L): data.fontSize
        flag 11 (0x800L): data.pdfFile
        flag 12 (0x1000L): data.fontColor
        flag 13 (0x2000L): data.progress
        flag 14 (0x4000L): data.errorMessage
        flag 15 (0x8000L): data
        flag 16 (0x10000L): null
        flag 17 (0x20000L): data.goDelta (slot 15)
        flag 18 (0x40000L): data.goToIndex (slot 16)
    flag mapping end*/
}
