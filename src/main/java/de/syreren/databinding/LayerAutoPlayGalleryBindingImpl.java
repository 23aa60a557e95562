/*
 * Connects a LayerGalleryViewModel to a single LayerAutoPlayGalleryView. It copies the model's
 * state, visibility, child containers, pagination view, step and jump requests, timer interval,
 * listeners and alpha onto that view. Replacing the model, or a change in any of its nine
 * observable fields, sets a bit in a shared dirty mask under a lock and asks for a rebind.
 * executeBindings later takes and clears that mask in one step, re-reads only the fields whose
 * bits are set, re-registers listeners on the observables it read, and pushes their values to the
 * view. The model bit (0x200) and the full-invalidation bit (0x400) are part of every field test,
 * so either one refreshes everything.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.syreren.BR;

/**
 * Holds the gallery view taken from position 0 of the mapped bindings, plus the dirty mask; mData
 * is not declared here, so it comes from the parent binding class.
 */
public class LayerAutoPlayGalleryBindingImpl extends LayerAutoPlayGalleryBinding {

    /**
     * Both static tables are null, so mapBindings has no included layouts and no id-only views to
     * map for this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerAutoPlayGalleryView galleryView;

    public LayerAutoPlayGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects one view from the layout into an array; the count of 1 must match the single
        // index read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerAutoPlayGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable slots this binding may register, matching local field
        // ids 0 through 8 used in onFieldChange and executeBindings.
        super(bindingComponent, root, 9
            );
        this.galleryView = (de.syreren.views.layer.views.LayerAutoPlayGalleryView) bindings[0];
        // Clears the tag used to locate the view during mapping, now that the view is held in a
        // field.
        this.galleryView.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Requests the first bind, so the view receives the model's values, or defaults when no
        // model is set yet, on the next pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than OR-ing into it. Bit 0x400 alone is enough because
                // every test in executeBindings includes it, so all groups of work run on the next
                // pass.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the variable with id BR.data is accepted; any other id leaves the binding unchanged
        // and returns false, so the caller knows it was not handled.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerGalleryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable de.syreren.views.layer.views.LayerGalleryViewModel Data) {
        // The reference is stored before the bit is set so the next executeBindings reads the new
        // model; the synchronized block guards only the mask, not mData.
        this.mData = Data;
        synchronized(this) {
            // Bit 0x200 marks the model itself as replaced. It is part of every field mask, so the
            // next pass re-reads every field and moves each listener registration to the new
            // model's observables.
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that its data variable changed, then schedules the
        // rebind.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each local field id, as registered through updateRegistration in executeBindings,
        // to its handler; an id outside 0 to 8 returns false and nothing is rebound.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataChildContainer((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>>) object, fieldId);
            case 2 :
                return onChangeDataOnClickListener((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 3 :
                return onChangeDataPaginationLayerView((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.PaginationLayerView>) object, fieldId);
            case 4 :
                return onChangeDataGoDelta((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration>) object, fieldId);
            case 5 :
                return onChangeDataTimerInterval((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 6 :
                return onChangeDataGoToIndex((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration>) object, fieldId);
            case 7 :
                return onChangeDataIndexListener((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 8 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty and returns true, which lets
        // the base class schedule a rebind; a change reported with any other property id is
        // ignored. Each handler below follows the same pattern with its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataChildContainer(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>> DataChildContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataOnClickListener(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> DataOnClickListener, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPaginationLayerView(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.PaginationLayerView> DataPaginationLayerView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataGoDelta(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration> DataGoDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTimerInterval(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataTimerInterval, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataGoToIndex(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration> DataGoToIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIndexListener(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> DataIndexListener, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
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
        // The mask is copied and cleared in one locked step, so a change that arrives while this
        // pass runs sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the view when there is no model or a field's observable is null:
        // false for visibility, 0 for alpha, and null for every object value.
        boolean dataIsVisibleValue = false;
        float dataAlphaValue = 0f;
        de.syreren.views.layer.views.LayerGalleryViewModel.GalleryState dataState = null;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        java.util.List<de.syreren.views.layer.ContainerView> dataChildContainerValue = null;
        de.syreren.views.layer.views.LayerGalleryViewModel data = mData;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataOnClickListenerValue = null;
        de.syreren.views.layer.PaginationLayerView dataPaginationLayerViewValue = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataIndexListenerValue = null;
        de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration dataGoToIndexValue = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>> dataChildContainer = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.PaginationLayerView> dataPaginationLayerView = null;
        java.lang.Double dataTimerIntervalValue = null;
        de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration dataGoDeltaValue = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration> dataGoToIndex = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration> dataGoDelta = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataIndexListener = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataOnClickListener = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Double> dataTimerInterval = null;

        // 0x7ff covers all eleven bits, so the reads below are skipped only when the mask is
        // empty.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // The state is a plain value, not an observable, so it is re-read only when the model
            // is replaced or everything is invalidated, never on a field change.
            if ((dirtyFlags & 0x600L) != 0) {

                if (data != null) {
                    // read data.state
                    dataState = data.getState();
                }
            }
            // Worked example: a change to isVisible alone leaves the mask at 0x1. Since 0x1 &
            // 0x601 is nonzero this block runs, while 0x1 & 0x602 is zero, so child containers and
            // the other fields are neither read nor pushed to the view.
            if ((dirtyFlags & 0x601L) != 0) {

                    // read data.isVisible
                    dataIsVisible = data != null ? data.isVisible() : null;
                    // Registers a listener on the current observable under slot 0 and drops the
                    // one on any previous observable; with no model it passes null and the slot is
                    // cleared.
                    updateRegistration(0, dataIsVisible);


                    if (dataIsVisible != null) {
                        // read data.isVisible.get()
                        dataIsVisibleValue = dataIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    // read data.childContainer
                    dataChildContainer = data != null ? data.getChildContainer() : null;
                    updateRegistration(1, dataChildContainer);


                    if (dataChildContainer != null) {
                        // read data.childContainer.get()
                        dataChildContainerValue = dataChildContainer.get();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    // read data.onClickListener
                    dataOnClickListener = data != null ? data.getOnClickListener() : null;
                    updateRegistration(2, dataOnClickListener);


                    if (dataOnClickListener != null) {
                        // read data.onClickListener.get()
                        dataOnClickListenerValue = dataOnClickListener.get();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    // read data.paginationLayerView
                    dataPaginationLayerView = data != null ? data.getPaginationLayerView() : null;
                    updateRegistration(3, dataPaginationLayerView);


                    if (dataPaginationLayerView != null) {
                        // read data.paginationLayerView.get()
                        dataPaginationLayerViewValue = dataPaginationLayerView.get();
                    }
            }
            // goDelta and goToIndex are both IndexIteration values but use separate slots (4 and
            // 6) and separate bits, so each can change without resending the other.
            if ((dirtyFlags & 0x610L) != 0) {

                    // read data.goDelta
                    dataGoDelta = data != null ? data.getGoDelta() : null;
                    updateRegistration(4, dataGoDelta);


                    if (dataGoDelta != null) {
                        // read data.goDelta.get()
                        dataGoDeltaValue = dataGoDelta.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    // read data.timerInterval
                    dataTimerInterval = data != null ? data.getTimerInterval() : null;
                    updateRegistration(5, dataTimerInterval);


                    if (dataTimerInterval != null) {
                        // read data.timerInterval.get()
                        dataTimerIntervalValue = dataTimerInterval.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    // read data.goToIndex
                    dataGoToIndex = data != null ? data.getGoToIndex() : null;
                    updateRegistration(6, dataGoToIndex);


                    if (dataGoToIndex != null) {
                        // read data.goToIndex.get()
                        dataGoToIndexValue = dataGoToIndex.get();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    // read data.indexListener
                    dataIndexListener = data != null ? data.getIndexListener() : null;
                    updateRegistration(7, dataIndexListener);


                    if (dataIndexListener != null) {
                        // read data.indexListener.get()
                        dataIndexListenerValue = dataIndexListener.get();
                    }
            }
            // 0x700 is alpha's bit 0x100 joined with the model and full-invalidation bits 0x600.
            if ((dirtyFlags & 0x700L) != 0) {

                    // read data.alpha
                    dataAlpha = data != null ? data.getAlpha() : null;
                    updateRegistration(8, dataAlpha);


                    if (dataAlpha != null) {
                        // read data.alpha.get()
                        dataAlphaValue = dataAlpha.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x600L) != 0) {
            // setState receives null when no model is set.
            this.galleryView.setState(dataState);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // The boxed Double is passed as is, so the view receives null when the interval
            // observable is missing or holds null.
            this.galleryView.setTimerInterval(dataTimerIntervalValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            this.galleryView.setChildContainer(dataChildContainerValue);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            this.galleryView.setPaginationLayerView(dataPaginationLayerViewValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            this.galleryView.setGoDelta(dataGoDeltaValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            this.galleryView.setGoToIndex(dataGoToIndexValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            this.galleryView.setIndexListener(dataIndexListenerValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.galleryView.setOnClickListener(dataOnClickListenerValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // Visibility goes through the static LayerView.setVisibility helper as a boolean,
            // rather than through the view's own integer setVisibility.
            de.syreren.views.layer.LayerView.setVisibility(this.galleryView, dataIsVisibleValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {

                // Alpha is applied only when the build SDK is 11 or higher, the level at which
                // View.setAlpha exists.
                this.galleryView.setAlpha(dataAlphaValue);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.childContainer
        flag 2 (0x4L): data.onClickListener
        flag 3 (0x8L): data.paginationLayerView
        flag 4 (0x10L): data.goDelta
        flag 5 (0x20L): data.timerInterval
        flag 6 (0x40L): data.goToIndex
        flag 7 (0x80L): data.indexListener
        flag 8 (0x100L): data.alpha
        flag 9 (0x200L): data
        flag 10 (0x400L): null
    flag mapping end*/
}
