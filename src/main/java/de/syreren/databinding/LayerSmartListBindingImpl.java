/*
 * Binds a LayerSmartListViewModel to a smart-list layout: it holds eight views cast from the
 * mapped bindings array and an included layer_filter binding, and copies twenty observable values
 * plus the model's filter model and state onto smartListContent. Calling setData or invalidateAll
 * sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the object's lock, re-reads only the values whose bits are set, and calls the matching
 * setters. While the model is bound, each of its observable fields is registered in a numbered
 * slot, and onFieldChange turns a change in slot n into bit 1<<n, so the next pass refreshes only
 * that value. The included filter binding shares this binding's lifecycle owner, invalidation and
 * pending state, and it is executed at the end of every pass.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

/**
 * Each rebind pass is driven by a bit mask. Bits 0 to 19 stand for the model's observable fields,
 * and bit 20 stands for the model reference itself. Bit 21 (0x200000) is set only by
 * invalidateAll. Bits 20 and 21 are part of every mask tested in executeBindings, so either one
 * forces all values to be read and applied again.
 */
public class LayerSmartListBindingImpl extends LayerSmartListBinding  {

    /**
     * Describes the single included layout. It is nested under view index 1 and stored at index 2
     * of the mapped bindings array. The array size of 9 must match the count passed to
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 3 to 8 of the bindings array. Indices 0, 1 and 2 do not come from
     * this map.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 9 covers bindings indices 0 to 8. If a view is added without raising this
        // number and the size passed to mapBindings, the new index falls outside the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Tells mapBindings that the layer_filter layout included inside view 1 becomes its own
        // binding object at index 2. The constructor later casts that entry to LayerFilterBinding.
        sIncludes.setIncludes(1, 
            new String[] {"layer_filter"},
            new int[] {2},
            new int[] {de.syreren.R.layout.layer_filter});
        // Each id here is found by mapBindings under the root and stored at the paired index. The
        // private constructor casts each index to a fixed widget type, so an id/index pair and its
        // cast must change together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.syreren.R.id.smart_list_app_bar, 3);
        sViewsWithIds.put(de.syreren.R.id.swipe_refresh, 4);
        sViewsWithIds.put(de.syreren.R.id.smart_list_list, 5);
        sViewsWithIds.put(de.syreren.R.id.error_text, 6);
        sViewsWithIds.put(de.syreren.R.id.no_entries_text, 7);
        sViewsWithIds.put(de.syreren.R.id.section_right_container, 8);
    }
    // views
    @NonNull
    private final de.syreren.databinding.LayerFilterBinding mboundView1;

    /**
     * Walks the view tree under root once, filling a 9-slot array with the views named in
     * sViewsWithIds, the tagged views and the included binding. It then hands that array to the
     * private constructor.
     */
    public LayerSmartListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot to the type the layout is expected to hold. A layout change that puts
     * a different widget type at an index fails here with a ClassCastException.
     */
    private LayerSmartListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 20 passed to the superclass is the number of observer slots. It matches registration
        // ids 0 to 19 used by updateRegistration and by the switch in onFieldChange.
        super(bindingComponent, root, 20
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (de.syreren.views.layer.views.LayerSmartListView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            );
        // Wraps the included filter binding so its pending state, invalidation and lifecycle owner
        // are driven from this binding.
        this.mboundView1 = (de.syreren.databinding.LayerFilterBinding) bindings[2];
        // Registers the nested binding as a child of this one.
        setContainedBinding(this.mboundView1);
        // Clears the tags on the two views that were found by tag rather than through
        // sViewsWithIds, so those tags are free once mapping is done.
        this.smartListContent.setTag(null);
        this.smartListToolbar.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules a first full pass. The field initializer has already run by this point, so
        // this replaces the all-ones initial mask with the single invalidate bit.
        invalidateAll();
    }

    /**
     * Marks everything dirty, here and in the included filter binding, and asks for a rebind. The
     * actual view updates happen later in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so any earlier bits are dropped. Nothing
                // is lost, because 0x200000 appears in every mask that executeBindings tests.
                mDirtyFlags = 0x200000L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work while either this binding's own dirty bits are non-zero or the included
     * filter binding still has its own pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock pairs with the writes in setData and the change handlers, so a bit set on
            // another thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.data is accepted. It returns false for any other id so the caller can tell the
     * variable does not belong to this layout. A value of the wrong type for BR.data throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerSmartListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model first and then sets bit 20 (0x100000). Because that bit is in every
     * mask, the next pass re-reads all twenty observables from the new model and moves every
     * registration slot over to them. Passing null is accepted: every value then falls back to its
     * default (false, 0, or null) and is pushed to the views.
     */
    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerSmartListViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        // Notifies anyone observing this binding's data property, then schedules the rebind.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    /**
     * Forwards the owner to the included filter binding so both bindings observe under the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observable registered in slot localFieldId reports a change. The slot number
     * selects the handler and therefore which dirty bit is set. Returning true asks the base class
     * to schedule a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must stay in step with the updateRegistration ids in executeBindings. For
        // example, slot 6 is registered from data.getItemStyle() and is handled here by
        // onChangeDataItemStyle, which sets bit 0x40.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataPullToRefreshEnabled((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 2 :
                return onChangeDataRefreshListener((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 3 :
                return onChangeDataUpdating((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 4 :
                return onChangeDataGetContent((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 5 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 6 :
                return onChangeDataItemStyle((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeDataTileLayout((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataDisplaysSectionsOnRight((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 9 :
                return onChangeDataLayout((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeDataAdapter((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.smartList.SmartListAdapter>) object, fieldId);
            case 11 :
                return onChangeDataTileWidth((de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize>) object, fieldId);
            case 12 :
                return onChangeDataError((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 13 :
                return onChangeDataStandardNoDataText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeDataScrollToTop((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 15 :
                return onChangeDataScrollListener((de.syreren.utils.ObservableDeltaField<androidx.recyclerview.widget.RecyclerView.OnScrollListener>) object, fieldId);
            case 16 :
                return onChangeDataIsTileMode((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 17 :
                return onChangeDataSections((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.smartList.SmartListItemSection>>) object, fieldId);
            case 18 :
                return onChangeDataShowNoDataText((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 19 :
                return onChangeDataNoDataStyle((de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.Style>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler follows this pattern. Only a whole-object change (BR._all) sets the slot's bit
     * and reports true. Any other fieldId is ignored and returns false, so a change announced
     * under a specific property id does not trigger a rebind.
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
    private boolean onChangeDataPullToRefreshEnabled(de.syreren.utils.ObservableDeltaBoolean DataPullToRefreshEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRefreshListener(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> DataRefreshListener, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataUpdating(de.syreren.utils.ObservableDeltaBoolean DataUpdating, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataGetContent(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> DataGetContent, int fieldId) {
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
    private boolean onChangeDataItemStyle(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataItemStyle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTileLayout(de.syreren.utils.ObservableDeltaField<java.lang.String> DataTileLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDisplaysSectionsOnRight(de.syreren.utils.ObservableDeltaBoolean DataDisplaysSectionsOnRight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLayout(de.syreren.utils.ObservableDeltaField<java.lang.String> DataLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAdapter(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.smartList.SmartListAdapter> DataAdapter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTileWidth(de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize> DataTileWidth, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataError(de.syreren.utils.ObservableDeltaBoolean DataError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataStandardNoDataText(de.syreren.utils.ObservableDeltaField<java.lang.String> DataStandardNoDataText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * scrollToTop is an integer observable. When its bit is set, the current int is passed to
     * setScrollToTop on the next pass, and the value is 0 when the model or the field is null.
     */
    private boolean onChangeDataScrollToTop(de.syreren.utils.ObservableDeltaInt DataScrollToTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScrollListener(de.syreren.utils.ObservableDeltaField<androidx.recyclerview.widget.RecyclerView.OnScrollListener> DataScrollListener, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsTileMode(de.syreren.utils.ObservableDeltaBoolean DataIsTileMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSections(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.smartList.SmartListItemSection>> DataSections, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataShowNoDataText(de.syreren.utils.ObservableDeltaBoolean DataShowNoDataText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 is the highest slot, which is why the superclass is constructed with 20 slots.
     */
    private boolean onChangeDataNoDataStyle(de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.Style> DataNoDataStyle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes to the views. For example, if only itemStyle changed, dirtyFlags is
     * 0x40: the outer test passes, only the 0x300040 block reads and re-registers itemStyle, the
     * filterModel/state block (0x300000) is skipped, and only setItemStyle is called. After a
     * setData, dirtyFlags holds 0x100000 and every block runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives while the
        // views are being updated then sets a fresh bit and is handled in the next pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model, or one of its fields, is null.
        // In that case visibility gets false, alpha 0, scrollToTop 0, and every object value null.
        boolean dataIsVisibleGet = false;
        boolean dataPullToRefreshEnabledGet = false;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataRefreshListenerGet = null;
        boolean dataUpdatingGet = false;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataGetContentGet = null;
        float dataAlphaGet = 0;
        java.lang.Integer dataItemStyleGet = null;
        java.lang.String dataTileLayoutGet = null;
        boolean dataDisplaysSectionsOnRightGet = false;
        java.lang.String dataLayoutGet = null;
        de.syreren.views.layer.smartList.SmartListAdapter dataAdapterGet = null;
        de.syreren.utils.UnitSize dataTileWidthGet = null;
        boolean dataErrorGet = false;
        java.lang.String dataStandardNoDataTextGet = null;
        de.syreren.views.layer.views.SmartFilterModel dataFilterModel = null;
        de.syreren.views.layer.views.LayerSmartListViewModel.SmartListState dataState = null;
        int dataScrollToTopGet = 0;
        androidx.recyclerview.widget.RecyclerView.OnScrollListener dataScrollListenerGet = null;
        boolean dataIsTileModeGet = false;
        java.util.List<de.syreren.views.layer.smartList.SmartListItemSection> dataSectionsGet = null;
        boolean dataShowNoDataTextGet = false;
        de.syreren.layers.subLayer.Style dataNoDataStyleGet = null;
        // mData is read once so all blocks in this pass work with the same model instance.
        de.syreren.views.layer.views.LayerSmartListViewModel data = mData;

        // 0x3fffff covers bits 0 to 21. When no bit is set, all reads are skipped, and every
        // setter test below also fails.
        if ((dirtyFlags & 0x3fffffL) != 0) {
            // Each block tests its own field bit together with bits 20 and 21. It runs when that
            // field changed, when the model was replaced, or when everything was invalidated.
            if ((dirtyFlags & 0x300001L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
                if (data != null) {
                    // read data.isVisible
                    dataIsVisible = data.isVisible();
                }
                // Registration happens even when the observable is null, so a replaced or removed
                // model no longer drives slot 0. After this call, slot 0 listens to the current
                // model's isVisible field.
                updateRegistration(0, dataIsVisible);

                // A null observable leaves the default false, which is still applied to the view
                // in the setter section.
                if (dataIsVisible != null) {
                    // read data.isVisible.get()
                    dataIsVisibleGet = dataIsVisible.get();
                }
            }
            if ((dirtyFlags & 0x300002L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataPullToRefreshEnabled = null;
                if (data != null) {
                    // read data.pullToRefreshEnabled
                    dataPullToRefreshEnabled = data.getPullToRefreshEnabled();
                }
                updateRegistration(1, dataPullToRefreshEnabled);

                if (dataPullToRefreshEnabled != null) {
                    // read data.pullToRefreshEnabled.get()
                    dataPullToRefreshEnabledGet = dataPullToRefreshEnabled.get();
                }
            }
            if ((dirtyFlags & 0x300004L) != 0) {
                de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataRefreshListener = null;
                if (data != null) {
                    // read data.refreshListener
                    dataRefreshListener = data.getRefreshListener();
                }
                updateRegistration(2, dataRefreshListener);

                if (dataRefreshListener != null) {
                    // read data.refreshListener.get()
                    dataRefreshListenerGet = dataRefreshListener.get();
                }
            }
            if ((dirtyFlags & 0x300008L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataUpdating = null;
                if (data != null) {
                    // read data.updating
                    dataUpdating = data.getUpdating();
                }
                updateRegistration(3, dataUpdating);

                if (dataUpdating != null) {
                    // read data.updating.get()
                    dataUpdatingGet = dataUpdating.get();
                }
            }
            if ((dirtyFlags & 0x300010L) != 0) {
                de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataGetContent = null;
                if (data != null) {
                    // read data.getContent
                    dataGetContent = data.getGetContent();
                }
                updateRegistration(4, dataGetContent);

                if (dataGetContent != null) {
                    // read data.getContent.get()
                    dataGetContentGet = dataGetContent.get();
                }
            }
            // When the model or the alpha observable is null, alpha stays 0, which is passed to
            // setAlpha on newer SDKs.
            if ((dirtyFlags & 0x300020L) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
                if (data != null) {
                    // read data.alpha
                    dataAlpha = data.getAlpha();
                }
                updateRegistration(5, dataAlpha);

                if (dataAlpha != null) {
                    // read data.alpha.get()
                    dataAlphaGet = dataAlpha.get();
                }
            }
            // itemStyle is a boxed Integer, so setItemStyle can receive null when the model or the
            // field is missing.
            if ((dirtyFlags & 0x300040L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataItemStyle = null;
                if (data != null) {
                    // read data.itemStyle
                    dataItemStyle = data.getItemStyle();
                }
                updateRegistration(6, dataItemStyle);

                if (dataItemStyle != null) {
                    // read data.itemStyle.get()
                    dataItemStyleGet = dataItemStyle.get();
                }
            }
            if ((dirtyFlags & 0x300080L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataTileLayout = null;
                if (data != null) {
                    // read data.tileLayout
                    dataTileLayout = data.getTileLayout();
                }
                updateRegistration(7, dataTileLayout);

                if (dataTileLayout != null) {
                    // read data.tileLayout.get()
                    dataTileLayoutGet = dataTileLayout.get();
                }
            }
            if ((dirtyFlags & 0x300100L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataDisplaysSectionsOnRight = null;
                if (data != null) {
                    // read data.displaysSectionsOnRight
                    dataDisplaysSectionsOnRight = data.getDisplaysSectionsOnRight();
                }
                updateRegistration(8, dataDisplaysSectionsOnRight);

                if (dataDisplaysSectionsOnRight != null) {
                    // read data.displaysSectionsOnRight.get()
                    dataDisplaysSectionsOnRightGet = dataDisplaysSectionsOnRight.get();
                }
            }
            if ((dirtyFlags & 0x300200L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataLayout = null;
                if (data != null) {
                    // read data.layout
                    dataLayout = data.getLayout();
                }
                updateRegistration(9, dataLayout);

                if (dataLayout != null) {
                    // read data.layout.get()
                    dataLayoutGet = dataLayout.get();
                }
            }
            if ((dirtyFlags & 0x300400L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.smartList.SmartListAdapter> dataAdapter = null;
                if (data != null) {
                    // read data.adapter
                    dataAdapter = data.getAdapter();
                }
                updateRegistration(10, dataAdapter);

                if (dataAdapter != null) {
                    // read data.adapter.get()
                    dataAdapterGet = dataAdapter.get();
                }
            }
            if ((dirtyFlags & 0x300800L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize> dataTileWidth = null;
                if (data != null) {
                    // read data.tileWidth
                    dataTileWidth = data.getTileWidth();
                }
                updateRegistration(11, dataTileWidth);

                if (dataTileWidth != null) {
                    // read data.tileWidth.get()
                    dataTileWidthGet = dataTileWidth.get();
                }
            }
            if ((dirtyFlags & 0x301000L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataError = null;
                if (data != null) {
                    // read data.error
                    dataError = data.getError();
                }
                updateRegistration(12, dataError);

                if (dataError != null) {
                    // read data.error.get()
                    dataErrorGet = dataError.get();
                }
            }
            if ((dirtyFlags & 0x302000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataStandardNoDataText = null;
                if (data != null) {
                    // read data.standardNoDataText
                    dataStandardNoDataText = data.getStandardNoDataText();
                }
                updateRegistration(13, dataStandardNoDataText);

                if (dataStandardNoDataText != null) {
                    // read data.standardNoDataText.get()
                    dataStandardNoDataTextGet = dataStandardNoDataText.get();
                }
            }
            // filterModel and state are read directly and are not registered in any slot. A later
            // change to either one on the model only reaches the views after setData or
            // invalidateAll, since only bits 20 and 21 open this block.
            if ((dirtyFlags & 0x300000L) != 0) {
                if (data != null) {
                    // read data.filterModel
                    dataFilterModel = data.getFilterModel();
                    // read data.state
                    dataState = data.getState();
                }
            }
            // Reading scrollToTop re-registers slot 14. The same value is later passed to
            // setScrollToTop whenever bit 0x4000 or a full refresh is set.
            if ((dirtyFlags & 0x304000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataScrollToTop = null;
                if (data != null) {
                    // read data.scrollToTop
                    dataScrollToTop = data.getScrollToTop();
                }
                updateRegistration(14, dataScrollToTop);

                if (dataScrollToTop != null) {
                    // read data.scrollToTop.get()
                    dataScrollToTopGet = dataScrollToTop.get();
                }
            }
            if ((dirtyFlags & 0x308000L) != 0) {
                de.syreren.utils.ObservableDeltaField<androidx.recyclerview.widget.RecyclerView.OnScrollListener> dataScrollListener = null;
                if (data != null) {
                    // read data.scrollListener
                    dataScrollListener = data.getScrollListener();
                }
                updateRegistration(15, dataScrollListener);

                if (dataScrollListener != null) {
                    // read data.scrollListener.get()
                    dataScrollListenerGet = dataScrollListener.get();
                }
            }
            if ((dirtyFlags & 0x310000L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataIsTileMode = null;
                if (data != null) {
                    // read data.isTileMode
                    dataIsTileMode = data.isTileMode();
                }
                updateRegistration(16, dataIsTileMode);

                if (dataIsTileMode != null) {
                    // read data.isTileMode.get()
                    dataIsTileModeGet = dataIsTileMode.get();
                }
            }
            // The sections list is taken as a whole. Only a BR._all notification from the
            // observable wrapper triggers a re-read, so changes inside the list are not tracked by
            // this binding.
            if ((dirtyFlags & 0x320000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.smartList.SmartListItemSection>> dataSections = null;
                if (data != null) {
                    // read data.sections
                    dataSections = data.getSections();
                }
                updateRegistration(17, dataSections);

                if (dataSections != null) {
                    // read data.sections.get()
                    dataSectionsGet = dataSections.get();
                }
            }
            if ((dirtyFlags & 0x340000L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataShowNoDataText = null;
                if (data != null) {
                    // read data.showNoDataText
                    dataShowNoDataText = data.getShowNoDataText();
                }
                updateRegistration(18, dataShowNoDataText);

                if (dataShowNoDataText != null) {
                    // read data.showNoDataText.get()
                    dataShowNoDataTextGet = dataShowNoDataText.get();
                }
            }
            // Slot 19 carries the no-data style object, and its value is null when the model has
            // none.
            if ((dirtyFlags & 0x380000L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.Style> dataNoDataStyle = null;
                if (data != null) {
                    // read data.noDataStyle
                    dataNoDataStyle = data.getNoDataStyle();
                }
                updateRegistration(19, dataNoDataStyle);

                if (dataNoDataStyle != null) {
                    // read data.noDataStyle.get()
                    dataNoDataStyleGet = dataNoDataStyle.get();
                }
            }
        }
        // Uses the same 0x300000 test as the read above, so the filter model and state are pushed
        // only when the model was set or invalidated. Passing the filter model to the included
        // binding only marks it for rebinding until executeBindingsOn runs at the end of this
        // pass.
        if ((dirtyFlags & 0x300000L) != 0) {
                this.mboundView1.setFilter(dataFilterModel);
                this.smartListContent.setState(dataState);
        }
        // Each setter below reuses the mask of its read block. A value is applied only in a pass
        // where it was also read, so the local defaults are never pushed for a field that did not
        // change.
        if ((dirtyFlags & 0x300004L) != 0) {
                this.smartListContent.setRefreshListener(dataRefreshListenerGet);
        }
        if ((dirtyFlags & 0x300010L) != 0) {
                this.smartListContent.setGetContent(dataGetContentGet);
        }
        if ((dirtyFlags & 0x300002L) != 0) {
                this.smartListContent.setPullToRefreshEnabled(dataPullToRefreshEnabledGet);
        }
        if ((dirtyFlags & 0x308000L) != 0) {
                this.smartListContent.setScrollListener(dataScrollListenerGet);
        }
        if ((dirtyFlags & 0x300040L) != 0) {
                this.smartListContent.setItemStyle(dataItemStyleGet);
        }
        if ((dirtyFlags & 0x380000L) != 0) {
                this.smartListContent.setNoDataStyle(dataNoDataStyleGet);
        }
        if ((dirtyFlags & 0x300200L) != 0) {
                this.smartListContent.setLayout(dataLayoutGet);
        }
        if ((dirtyFlags & 0x302000L) != 0) {
                this.smartListContent.setStandardNoDataText(dataStandardNoDataTextGet);
        }
        if ((dirtyFlags & 0x300080L) != 0) {
                this.smartListContent.setTileLayout(dataTileLayoutGet);
        }
        if ((dirtyFlags & 0x310000L) != 0) {
                this.smartListContent.setTileMode(dataIsTileModeGet);
        }
        if ((dirtyFlags & 0x300800L) != 0) {
                this.smartListContent.setTileWidth(dataTileWidthGet);
        }
        if ((dirtyFlags & 0x300400L) != 0) {
                this.smartListContent.setAdapter(dataAdapterGet);
        }
        if ((dirtyFlags & 0x320000L) != 0) {
                this.smartListContent.setSections(dataSectionsGet);
        }
        if ((dirtyFlags & 0x300008L) != 0) {
                this.smartListContent.setUpdating(dataUpdatingGet);
        }
        if ((dirtyFlags & 0x301000L) != 0) {
                this.smartListContent.setError(dataErrorGet);
        }
        if ((dirtyFlags & 0x300100L) != 0) {
                this.smartListContent.setDisplaysSectionsOnRight(dataDisplaysSectionsOnRightGet);
        }
        if ((dirtyFlags & 0x340000L) != 0) {
                this.smartListContent.setShowNoDataText(dataShowNoDataTextGet);
        }
        if ((dirtyFlags & 0x304000L) != 0) {
                this.smartListContent.setScrollToTop(dataScrollToTopGet);
        }
        // Visibility goes through the static LayerView helper instead of a setter on the view, and
        // it receives the boolean read from slot 0.
        if ((dirtyFlags & 0x300001L) != 0) {
                de.syreren.views.layer.LayerView.setVisibility(this.smartListContent, dataIsVisibleGet);
        }
        // Alpha is applied only when the build SDK int is 11 or higher. On lower levels the value
        // is read but not set on the view.
        if ((dirtyFlags & 0x300020L) != 0) {
            // View.setAlpha needs API 11
            if(getBuildSdkInt() >= 11) {
                this.smartListContent.setAlpha(dataAlphaGet);
            }
        }
        // Runs the included filter binding last, so the filter model handed over above is applied
        // within this same pass.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.pullToRefreshEnabled
        flag 2 (0x4L): data.refreshListener
        flag 3 (0x8L): data.updating
        flag 4 (0x10L): data.getContent
        flag 5 (0x20L): data.alpha
        flag 6 (0x40L): data.itemStyle
        flag 7 (0x80L): data.tileLayout
        flag 8 (0x100L): data.displaysSectionsOnRight
        flag 9 (0x200L): data.layout
        flag 10 (0x400L): data.adapter
        flag 11 (0x800L): data.tileWidth
        flag 12 (0x1000L): data.error
        flag 13 (0x2000L): data.standardNoDataText
        flag 14 (0x4000L): data.scrollToTop
        flag 15 (0x8000L): data.scrollListener
        flag 16 (0x10000L): data.isTileMode
        flag 17 (0x20000L): data.sections
        flag 18 (0x40000L): data.showNoDataText
        flag 19 (0x80000L): data.noDataStyle
        flag 20 (0x100000L): data
    flag mapping end*/
}
