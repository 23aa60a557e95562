/*
 * Binds a LayerGalleryViewModel to a single LayerGalleryView, the layout's root, copying eleven
 * observable properties and the model's state onto that view. Each property owns one bit in
 * mDirtyFlags. setData sets bit 11, invalidateAll sets bit 12, and onFieldChange sets the bit of
 * whichever registered observable reported a change. requestRebind leads to executeBindings, which
 * takes and clears the flags under the object lock. It rereads only the properties whose masks
 * match, re-registers their observables with updateRegistration, and then pushes the values into
 * the view. Bits 11 and 12 belong to every mask, so a new model or a full invalidation refreshes
 * everything, while a single property change touches only its own setter.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.views.layer.LayerView;

/**
 * Holds one bound view and one variable, data. All bookkeeping lives in the 13-bit mDirtyFlags
 * word, which is read and written only inside synchronized blocks on this instance.
 */
@SuppressWarnings("unchecked")
public class LayerGalleryBindingImpl extends LayerGalleryBinding  {

    /**
     * Both tables stay null because the layout has no included layouts and no views with ids
     * beyond the root, so mapBindings returns nothing but the root.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerGalleryView mboundView0;

    /**
     * mapBindings is asked for a one-element array, and the root fills slot 0. The private
     * constructor then picks the root out of that array.
     */
    public LayerGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 passed to the base class is the number of observable slots, matching local field
        // ids 0 to 10 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 11
            );
        // The root must be a LayerGalleryView, or this cast throws ClassCastException while the
        // binding is being built.
        this.mboundView0 = (de.syreren.views.layer.views.LayerGalleryView) bindings[0];
        // Clears the tag the inflated root carried before setRootTag stores this binding on the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass copies every property into the
        // view.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x1000 instead of OR-ing, which is safe because bit 12 sits in every
     * mask in executeBindings. For example, 0x1000 & 0x1840 is nonzero, so alpha is reread, and
     * the same holds for every other block. This also overwrites the all-ones initial value of
     * mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any bit is set, including a bare 0x800 from setData. The flag
     * read is locked, and the return happens after the lock is released.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the data variable and returns false for any other id, leaving the binding
     * untouched. A value of the wrong type for data throws ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerGalleryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 11, so the next executeBindings reads the new model.
     * Null is accepted. Every read then yields null, false or 0f, and all slots are unregistered
     * during that pass.
     */
    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerGalleryViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells property-change listeners on this binding that data was replaced, then schedules
        // the rebind.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * Local field ids are the slot numbers passed to updateRegistration in executeBindings. For
     * example, id 6 is the alpha observable. An id outside 0 to 10 reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataPageConfiguration((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.PageConfiguration>) object, fieldId);
            case 2 :
                return onChangeDataOnClickListener((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 3 :
                return onChangeDataPaginationLayerView((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.PaginationLayerView>) object, fieldId);
            case 4 :
                return onChangeDataGoDelta((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration>) object, fieldId);
            case 5 :
                return onChangeDataIndexListener((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 6 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 7 :
                return onChangeDataScrollCircular((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 8 :
                return onChangeDataChildContainer((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>>) object, fieldId);
            case 9 :
                return onChangeDataTimerInterval((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 10 :
                return onChangeDataGoToIndex((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets the property's bit only for BR._all, and returning true tells the base class to
     * schedule a rebind. A notification carrying any other field id is ignored and returns false.
     * Each of the eleven handlers follows this pattern with its own bit, from 0x1 for isVisible up
     * to 0x400 for goToIndex.
     */
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPageConfiguration(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.PageConfiguration> DataPageConfiguration, int fieldId) {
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
    private boolean onChangeDataIndexListener(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> DataIndexListener, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Alpha uses bit 0x40, so an alpha notification alone leaves dirtyFlags at 0x40 for the next
     * pass.
     */
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScrollCircular(de.syreren.utils.ObservableDeltaBoolean DataScrollCircular, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataChildContainer(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>> DataChildContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTimerInterval(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataTimerInterval, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataGoToIndex(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration> DataGoToIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases, reading and registering first and then calling the view's setters. Both
     * phases test the same masks, so a setter only runs when its value was freshly read in this
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear are done together under the lock. A change that arrives while the
        // pass runs sets new bits and triggers another rebind instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field client.pageConfiguration == null ? null : client.pageConfiguration.get()
        de.syreren.views.layer.views.LayerGalleryViewModel.PageConfiguration dataPageConfigurationGet = null;
        // field client.onClickListener
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataOnClickListener = null;
        // field client.onClickListener == null ? null : client.onClickListener.get()
        kotlin.jvm.functions.Function0<kotlin.Unit> dataOnClickListenerGet = null;
        // field client.paginationLayerView == null ? null : client.paginationLayerView.get()
        de.syreren.views.layer.PaginationLayerView dataPaginationLayerViewGet = null;
        // field client.paginationLayerView
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.PaginationLayerView> dataPaginationLayerView = null;
        // field client.goDelta
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration> dataGoDelta = null;
        // field client.goDelta == null ? null : client.goDelta.get()
        de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration dataGoDeltaGet = null;
        // field client.indexListener == null ? null : client.indexListener.get()
        kotlin.jvm.functions.Function0<kotlin.Unit> dataIndexListenerGet = null;
        // field client.indexListener
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataIndexListener = null;
        // field client.alpha
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        // field client.alpha != null ? client.alpha.get() : 0f
        float dataAlphaJavaLangObjectNullFloat0 = 0f;
        // field client.alpha != null
        boolean dataAlphaJavaLangObjectNull = false;
        // field client.state
        de.syreren.views.layer.views.LayerGalleryViewModel.GalleryState dataState = null;
        // field client.scrollCircular
        de.syreren.utils.ObservableDeltaBoolean dataScrollCircular = null;
        // field client.scrollCircular.get()
        boolean dataScrollCircularJavaLangObjectNullBoolean = false;
        // field client.scrollCircular != null ? client.scrollCircular.get() : false
        boolean dataScrollCircularJavaLangObjectNullBoolean0 = false;
        // field client.scrollCircular != null
        boolean dataScrollCircularJavaLangObjectNull = false;
        // field client.childContainer
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>> dataChildContainer = null;
        // field client.childContainer == null ? null : client.childContainer.get()
        java.util.List<de.syreren.views.layer.ContainerView> dataChildContainerGet = null;
        // field client.timerInterval
        de.syreren.utils.ObservableDeltaField<java.lang.Double> dataTimerInterval = null;
        // field client.goToIndex
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration> dataGoToIndex = null;
        // field client.goToIndex == null ? null : client.goToIndex.get()
        de.syreren.views.layer.views.LayerGalleryViewModel.IndexIteration dataGoToIndexGet = null;
        // field client.isVisible
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        // field client.isVisible != null ? client.isVisible.get() : false
        boolean dataIsVisibleJavaLangObjectNullBoolean0 = false;
        // field client.isVisible != null
        boolean dataIsVisibleJavaLangObjectNull = false;
        // field client.pageConfiguration
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGalleryViewModel.PageConfiguration> dataPageConfiguration = null;
        // field client.isVisible.get()
        boolean dataIsVisibleJavaLangObjectNullBoolean = false;
        // field client.timerInterval == null ? null : client.timerInterval.get()
        java.lang.Double dataTimerIntervalGet = null;
        // field client
        de.syreren.views.layer.views.LayerGalleryViewModel client = mData;

        // 0x1fff covers bits 0 through 12. Every mask below falls within it, so with no bits set
        // neither the reads nor the setters run.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Each block's mask is its own bit OR 0x1800, the model and invalidation bits. Here
            // 0x1801 fires on an isVisible change, a new model or invalidateAll.
            if ((dirtyFlags & 0x1801L) != 0) {
                    // read client.isVisible
                    dataIsVisible = (client != null) ? client.isVisible() : null;
                    // Binds slot 0 to the current isVisible observable, so its changes come back
                    // through onFieldChange with id 0. Passing null drops the registration, and a
                    // new model moves the listener to its own observable.
                    updateRegistration(0, dataIsVisible);
                    // read client.isVisible != null
                    dataIsVisibleJavaLangObjectNull = (dataIsVisible) != (null);
                    // read client.isVisible.get()
                    dataIsVisibleJavaLangObjectNullBoolean = false;
                    // read client.isVisible != null ? client.isVisible.get() : false
                    dataIsVisibleJavaLangObjectNullBoolean0 = false;
                // A missing isVisible observable leaves the value false rather than dereferencing
                // null.
                if (dataIsVisibleJavaLangObjectNull) {
                        // read client.isVisible.get()
                        dataIsVisibleJavaLangObjectNullBoolean = dataIsVisible.get();

                    dataIsVisibleJavaLangObjectNullBoolean0 = dataIsVisibleJavaLangObjectNullBoolean;
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    // read client.pageConfiguration
                    dataPageConfiguration = (client != null) ? client.getPageConfiguration() : null;
                    // Slot 1 tracks pageConfiguration. A null observable gives a null
                    // configuration, which is still passed to the view below.
                    updateRegistration(1, dataPageConfiguration);


                    // read client.pageConfiguration == null ? null : client.pageConfiguration.get()
                    dataPageConfigurationGet = (dataPageConfiguration) == (null) ? (null) : dataPageConfiguration.get();
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    // read client.onClickListener
                    dataOnClickListener = (client != null) ? client.getOnClickListener() : null;
                    // Slot 2 tracks the click callback. A null observable or null content both
                    // pass null to setOnClickListener.
                    updateRegistration(2, dataOnClickListener);
                    // read client.onClickListener == null ? null : client.onClickListener.get()
                    dataOnClickListenerGet = (dataOnClickListener) == (null) ? (null) : dataOnClickListener.get();
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    // read client.paginationLayerView
                    dataPaginationLayerView = (client != null) ? client.getPaginationLayerView() : null;
                    // Slot 3 tracks the pagination view reference, which is unwrapped the same
                    // null-tolerant way.
                    updateRegistration(3, dataPaginationLayerView);
                    // read client.paginationLayerView == null ? null : client.paginationLayerView.get()
                    dataPaginationLayerViewGet = (dataPaginationLayerView) == (null) ? (null) : dataPaginationLayerView.get();
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    // read client.goDelta
                    dataGoDelta = (client != null) ? client.getGoDelta() : null;
                    // goDelta and goToIndex carry the same IndexIteration type but use separate
                    // slots 4 and 10 and separate bits, so each reaches only its own setter.
                    updateRegistration(4, dataGoDelta);
                    // read client.goDelta == null ? null : client.goDelta.get()
                    dataGoDeltaGet = (dataGoDelta) == (null) ? (null) : dataGoDelta.get();
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    // read client.indexListener
                    dataIndexListener = (client != null) ? client.getIndexListener() : null;
                    // Slot 5 tracks the index callback, which follows the same null handling as
                    // the click callback.
                    updateRegistration(5, dataIndexListener);
                    // read client.indexListener == null ? null : client.indexListener.get()
                    dataIndexListenerGet = (dataIndexListener) == (null) ? (null) : dataIndexListener.get();
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    // read client.alpha
                    dataAlpha = (client != null) ? client.getAlpha() : null;
                    updateRegistration(6, dataAlpha);
                    // read client.alpha != null
                    dataAlphaJavaLangObjectNull = (dataAlpha) != (null);
                    // read client.alpha != null ? client.alpha.get() : 0f
                    dataAlphaJavaLangObjectNullFloat0 = 0f;
                // A missing alpha observable yields 0f, so a model without alpha sets the view to
                // alpha 0 where the SDK check below passes.
                if (dataAlphaJavaLangObjectNull) {
                        // read client.alpha.get()
                        dataAlphaJavaLangObjectNullFloat0 = dataAlpha.get();
                }
            }
            // The state is read but never passed to updateRegistration, so its mask is only
            // 0x1800. A new state reaches the view only through setData or invalidateAll.
            if ((dirtyFlags & 0x1800L) != 0) {

                    // read client.state
                    dataState = (client != null) ? client.getState() : null;
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    // read client.scrollCircular
                    dataScrollCircular = (client != null) ? client.getScrollCircular() : null;
                    // Slot 7 tracks scrollCircular. Like isVisible, a null observable falls back
                    // to false.
                    updateRegistration(7, dataScrollCircular);
                    // read client.scrollCircular != null
                    dataScrollCircularJavaLangObjectNull = (dataScrollCircular) != (null);
                    // read client.scrollCircular != null ? client.scrollCircular.get() : false
                    dataScrollCircularJavaLangObjectNullBoolean0 = false;
                if (dataScrollCircularJavaLangObjectNull) {
                        // read client.scrollCircular.get()
                        dataScrollCircularJavaLangObjectNullBoolean = dataScrollCircular.get();
                    dataScrollCircularJavaLangObjectNullBoolean0 = dataScrollCircularJavaLangObjectNullBoolean;
                }
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    // read client.childContainer
                    dataChildContainer = (client != null) ? client.getChildContainer() : null;
                    // Slot 8 tracks the child container list. The list object is handed over as
                    // is, and null is passed through.
                    updateRegistration(8, dataChildContainer);


                    // read client.childContainer == null ? null : client.childContainer.get()
                    dataChildContainerGet = (dataChildContainer) == (null) ? (null) : dataChildContainer.get();
            }
            if ((dirtyFlags & 0x1a00L) != 0) {

                    // read client.timerInterval
                    dataTimerInterval = (client != null) ? client.getTimerInterval() : null;
                    // Slot 9 tracks the timer interval, a boxed Double that can reach
                    // setTimerInterval as null.
                    updateRegistration(9, dataTimerInterval);


                    // read client.timerInterval == null ? null : client.timerInterval.get()
                    dataTimerIntervalGet = (dataTimerInterval) == (null) ? (null) : dataTimerInterval.get();
            }
            if ((dirtyFlags & 0x1c00L) != 0) {

                    // read client.goToIndex
                    dataGoToIndex = (client != null) ? client.getGoToIndex() : null;
                    // Slot 10 tracks goToIndex. This is the last registration, so any slot not
                    // reached in this pass keeps its earlier observable.
                    updateRegistration(10, dataGoToIndex);


                    // read client.goToIndex == null ? null : client.goToIndex.get()
                    dataGoToIndexGet = (dataGoToIndex) == (null) ? (null) : dataGoToIndex.get();
            }
        }

        // The write phase starts here. Suppose only alpha changed, so dirtyFlags is 0x40. Then
        // 0x40 & 0x1800 is zero and this setter is skipped, as are all others except the alpha
        // block.
        if ((dirtyFlags & 0x1800L) != 0) {
            // api target 1

            this.mboundView0.setState(dataState);
        }
        // Runs on a timer interval change (0x200), a new model or invalidateAll.
        if ((dirtyFlags & 0x1a00L) != 0) {
            // api target 1

            this.mboundView0.setTimerInterval(dataTimerIntervalGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // api target 1

            this.mboundView0.setPageConfiguration(dataPageConfigurationGet);
        }
        // Passes the null-defaulted boolean, so the view always receives a primitive value even
        // without an observable.
        if ((dirtyFlags & 0x1880L) != 0) {
            // api target 1

            this.mboundView0.setScrollCircular(dataScrollCircularJavaLangObjectNullBoolean0);
        }
        // Runs on 0x100. A list replaced through its observable is handed to the view here.
        if ((dirtyFlags & 0x1900L) != 0) {
            // api target 1

            this.mboundView0.setChildContainer(dataChildContainerGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            // api target 1

            this.mboundView0.setPaginationLayerView(dataPaginationLayerViewGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // api target 1

            this.mboundView0.setGoDelta(dataGoDeltaGet);
        }
        // Its mask 0x1c00 matches the read block above, so the value passed is the one just read.
        if ((dirtyFlags & 0x1c00L) != 0) {
            // api target 1

            this.mboundView0.setGoToIndex(dataGoToIndexGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            // api target 1

            this.mboundView0.setIndexListener(dataIndexListenerGet);
        }
        // Passes the unwrapped callback, or null when the model or observable is absent.
        if ((dirtyFlags & 0x1804L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(dataOnClickListenerGet);
        }
        // The static LayerView.setVisibility helper receives the view and the boolean, which is
        // false when isVisible is missing.
        if ((dirtyFlags & 0x1801L) != 0) {
            // api target 1

            LayerView.setVisibility(this.mboundView0, dataIsVisibleJavaLangObjectNullBoolean0);
        }
        // Alpha is still read and registered on every SDK level, but it is applied only when
        // getBuildSdkInt() is at least 11.
        if ((dirtyFlags & 0x1840L) != 0) {
            // api target 11
            if(getBuildSdkInt() >= 11) {

                // Uses the value from the alpha read block, which is 0f when the observable is
                // null.
                this.mboundView0.setAlpha(dataAlphaJavaLangObjectNullFloat0);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.pageConfiguration
        flag 2 (0x4L): data.onClickListener
        flag 3 (0x8L): data.paginationLayerView
        flag 4 (0x10L): data.goDelta
        flag 5 (0x20L): data.indexListener
        flag 6 (0x40L): data.alpha
        flag 7 (0x80L): data.scrollCircular
        flag 8 (0x100L): data.childContainer
        flag 9 (0x200L): data.timerInterval
        flag 10 (0x400L): data.goToIndex
        flag 11 (0x800L): data
    flag mapping end*/
}
