/*
 * Keeps a LayerMapListView root in step with a LayerMapListViewModel by tracking what changed in
 * one long dirty mask. setData marks bit 40, invalidateAll marks bit 41, and each observable
 * property reported through onFieldChange marks its own bit from 0 to 39. requestRebind then leads
 * to executeBindings, which takes and clears the mask under the object lock. It re-reads only the
 * properties whose bit, or bit 40 or 41, is set, moves the listener for each one onto the
 * observable it just read, and pushes the fresh values into the root view through its setters. The
 * mask is written from setters, field callbacks and the binding pass, so every write to it happens
 * inside synchronized(this).
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.R;

/**
 * Holds one root view field and a single dirty mask. The seven child views are cast and handed to
 * the superclass constructor and are not used again here. Every bound value goes to the root
 * LayerMapListView through its own setters, and none goes straight to a child view.
 */
public class LayerMapListBindingImpl extends LayerMapListBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null here and fills only the
     * slots listed in sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slot numbers in the bindings array that mapBindings fills; ids not in this
     * map get no slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root view, so the child views take slots 1 to 7. A slot
        // number changed here must also be changed in the matching cast in the private
        // constructor, or the wrong view is cast and a ClassCastException follows.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.collapsing_layout, 2);
        sViewsWithIds.put(R.id.filter, 3);
        // The map container takes slot 4 and its placeholder slot 5, while the list takes slot 6;
        // the numbering follows this table and not the order of the superclass constructor's
        // arguments.
        sViewsWithIds.put(R.id.map_list_map, 4);
        sViewsWithIds.put(R.id.map_list_map_placeholder, 5);
        sViewsWithIds.put(R.id.list, 6);
        // The progress bar's slot 7 is the highest in use, which is why the array length passed to
        // mapBindings below is 8: slots 0 to 7.
        sViewsWithIds.put(R.id.progress, 7);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerMapListView boundView;

    /**
     * Public entry point. mapBindings walks the root once and returns an 8-entry array holding the
     * root at index 0 and each id-mapped view at its slot, and the private constructor then does
     * the rest of the setup.
     */
    public LayerMapListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array from mapBindings; the first view cast in the superclass call is
     * bindings[1] and the root at bindings[0] is taken afterwards.
     */
    private LayerMapListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 40 is the number of observable slots, local field ids 0 to 39, used by
        // updateRegistration in executeBindings and dispatched by onFieldChange. The casts pick
        // slots by the id table above, so bindings[6] is the RecyclerView and bindings[4] the
        // fragment container even though they appear in a different order in the call.
        super(bindingComponent, root, 40
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.fragment.app.FragmentContainerView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            );
        // Slot 0 holds the root, which is the LayerMapListView that receives every value set in
        // executeBindings.
        this.boundView = (de.syreren.views.layer.views.LayerMapListView) bindings[0];
        // The root's own tag is cleared once the slot lookup is done; setRootTag on the next line
        // then records this binding on the root.
        this.boundView.setTag(null);
        setRootTag(root);
        // Replaces the dirty mask with bit 41 and asks for a rebind, so the first executeBindings
        // pushes every property even if setData has not yet been called. With no model stored,
        // each setter then gets false, 0 or null.
        invalidateAll();
    }

    /**
     * Forces a full pass on the next rebind: bit 41 is part of every mask that executeBindings
     * tests.
     */
    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing loses no work. Example: a pending 0x8 becomes 0x20000000000,
        // and 0x20000000000 & 0x30000000008 is still nonzero, so initialLatitude is re-read
        // anyway.
        synchronized(this) {
                mDirtyFlags = 0x1L << 41;
        }
        // Only schedules the pass; what executeBindings reads and sets is decided by the mask
        // written above.
        requestRebind();
    }

    /**
     * Any set bit, whether from setData, a field change or invalidateAll, counts as pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock its writers hold, so a bit set by another thread just
        // before this check is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the id BR.data. A value that is neither null nor a LayerMapListViewModel makes
     * the cast throw a ClassCastException. Any other id leaves the binding untouched and returns
     * false, telling the caller that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerMapListViewModel) variable);
        }
        else {
            // Unknown ids change nothing: no field is stored, no bit is set and no rebind is
            // requested.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 40. The next executeBindings therefore re-reads all 40
     * observables and the six plain properties from this model and moves every listener onto the
     * new observables. Passing null unregisters them all and sends the default values to the view.
     */
    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerMapListViewModel Data) {
        // The field is written outside the lock; executeBindings copies it into a local once per
        // pass, so one pass never mixes two models.
        this.mData = Data;
        synchronized(this) {
            // Bit 40 is 0x10000000000, and every read and set block includes it, so a new model
            // refreshes the view completely.
            mDirtyFlags |= 0x1L << 40;
        }
        // Notifies listeners on this binding that the data variable itself changed, then requests
        // the pass that applies it.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot given to
     * updateRegistration, and each case marks the dirty bit with the same number. A true result
     * means a bit was marked, and the superclass then requests a rebind. Ids outside 0 to 39 reach
     * the final return and report no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Each cast must match the type registered at the same slot in executeBindings.
            // Keeping slot, cast and bit in step is what routes a change to the right setter; a
            // mismatch would either throw here or refresh the wrong property.
            case 0 :
                return onChangeDataListItemType((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataMainEntry((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListEntry>) object, fieldId);
            case 2 :
                return onChangeDataTitleBarShowBack((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 3 :
                return onChangeDataInitialLatitude((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 4 :
                return onChangeDataInitialLongitude((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 5 :
                return onChangeDataTitleBarLeftIcon((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeDataShowTraffic((de.syreren.utils.ObservableDeltaField<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeDataTitleBarTitle((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataDisableGestures((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 9 :
                return onChangeDataDisableClustering((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 10 :
                return onChangeDataLayerRouteColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 11 :
                return onChangeDataMainHeadline((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeDataDividerBackgroundColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 13 :
                return onChangeDataItemActions((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.JSON>>) object, fieldId);
            case 14 :
                return onChangeDataMakeRouteOfMarkers((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 15 :
                return onChangeDataTitleBarForeground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 16 :
                return onChangeDataTitleBarNextActions((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Action>>) object, fieldId);
            case 17 :
                return onChangeDataAdapter((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListAdapter>) object, fieldId);
            case 18 :
                return onChangeDataLettersOnPins((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 19 :
                return onChangeDataDividerForegroundColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 20 :
                return onChangeDataZoomToPoisCount((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 21 :
                return onChangeDataFilteredEntries((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.mapList.MapListEntry>>) object, fieldId);
            case 22 :
                // Only the outer ObservableDeltaField class is checked by this cast at runtime.
                // The List and Pair type arguments are erased, so a wrong element type would
                // surface later, at the view's use of the list.
                return onChangeDataMainActions((de.syreren.utils.ObservableDeltaField<java.util.List<kotlin.Pair<java.lang.String, java.util.List<de.syreren.layers.Action>>>>) object, fieldId);
            case 23 :
                return onChangeDataMainLongitude((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 24 :
                return onChangeDataHideDivider((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 25 :
                return onChangeDataTitleBarBackground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 26 :
                return onChangeDataHideNoneVisibleMarkers((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 27 :
                return onChangeDataTitleBarBackActions((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Action>>) object, fieldId);
            case 28 :
                return onChangeDataActiveColorInt((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 29 :
                return onChangeDataFilters((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.mapList.Filter>>) object, fieldId);
            case 30 :
                return onChangeDataTitleBarLeftText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 31 :
                return onChangeDataTitleBarRightIcon((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 32 :
                return onChangeDataDataReady((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 33 :
                // The cluster drawable travels the same way as the other fields: slot 33 here
                // marks bit 33, and the value is fetched again in executeBindings.
                return onChangeDataClusterDrawable((de.syreren.utils.ObservableDeltaField<android.graphics.drawable.Drawable>) object, fieldId);
            case 34 :
                return onChangeDataMainLatitude((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 35 :
                return onChangeDataTitleBarShowNext((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 36 :
                return onChangeDataInitialZoom((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 37 :
                return onChangeDataMapStyle((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 38 :
                return onChangeDataRoute((de.syreren.utils.ObservableDeltaField<com.google.android.gms.maps.model.PolylineOptions>) object, fieldId);
            case 39 :
                return onChangeDataTitleBarRightText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
        }
        // An unmatched slot returns false, so no rebind is requested for it.
        return false;
    }
    /**
     * The observable passed in is not read here; only bit 0 is marked, and executeBindings fetches
     * the value from the model again. Only fieldId BR._all, a whole-value change, counts. Any
     * other fieldId returns false and requests no rebind, so such a report is not shown until some
     * later pass re-reads this property.
     */
    private boolean onChangeDataListItemType(de.syreren.utils.ObservableDeltaField<java.lang.String> DataListItemType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // OR keeps other pending bits. The lock is the one executeBindings holds when
                    // it copies and clears the mask, so a bit set here is either seen by the
                    // current pass or kept for the next.
                    mDirtyFlags |= 0x1L << 0;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 marks bit 1 (0x2). That bit guards both the mainEntry read block and setMainEntry,
     * even though setMainEntry runs late in the setter phase.
     */
    private boolean onChangeDataMainEntry(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListEntry> DataMainEntry, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarShowBack(de.syreren.utils.ObservableDeltaBoolean DataTitleBarShowBack, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataInitialLatitude(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataInitialLatitude, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 3;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataInitialLongitude(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataInitialLongitude, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 4;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarLeftIcon(de.syreren.utils.ObservableDeltaField<java.lang.String> DataTitleBarLeftIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 5;
            }
            return true;
        }
        return false;
    }
    /**
     * showTraffic is an ObservableDeltaField of Boolean rather than an ObservableDeltaBoolean, but
     * the handling here is the same; the difference appears only when its value is read.
     */
    private boolean onChangeDataShowTraffic(de.syreren.utils.ObservableDeltaField<java.lang.Boolean> DataShowTraffic, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 6;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarTitle(de.syreren.utils.ObservableDeltaField<java.lang.String> DataTitleBarTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 7;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDisableGestures(de.syreren.utils.ObservableDeltaBoolean DataDisableGestures, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 8;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDisableClustering(de.syreren.utils.ObservableDeltaBoolean DataDisableClustering, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 9;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLayerRouteColor(de.syreren.utils.ObservableDeltaInt DataLayerRouteColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 10;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMainHeadline(de.syreren.utils.ObservableDeltaField<java.lang.String> DataMainHeadline, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 11;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDividerBackgroundColor(de.syreren.utils.ObservableDeltaInt DataDividerBackgroundColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 12;
            }
            return true;
        }
        return false;
    }
    /**
     * The list itself is not looked at here. Bit 13 (0x2000) is set, and executeBindings reads the
     * current list from the observable then, so several changes before one pass give a single
     * setItemActions call.
     */
    private boolean onChangeDataItemActions(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.JSON>> DataItemActions, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 13;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMakeRouteOfMarkers(de.syreren.utils.ObservableDeltaBoolean DataMakeRouteOfMarkers, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 14;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarForeground(de.syreren.utils.ObservableDeltaInt DataTitleBarForeground, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 15;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarNextActions(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Action>> DataTitleBarNextActions, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 16;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 marks bit 17 (0x20000), which guards the adapter read and the final setAdapter call
     * of each pass.
     */
    private boolean onChangeDataAdapter(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListAdapter> DataAdapter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 17;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLettersOnPins(de.syreren.utils.ObservableDeltaBoolean DataLettersOnPins, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 18;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDividerForegroundColor(de.syreren.utils.ObservableDeltaInt DataDividerForegroundColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 19;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataZoomToPoisCount(de.syreren.utils.ObservableDeltaInt DataZoomToPoisCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 20;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 21 (0x200000) guards the filtered entries, which are pushed just before the adapter in
     * the setter phase.
     */
    private boolean onChangeDataFilteredEntries(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.mapList.MapListEntry>> DataFilteredEntries, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 21;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMainActions(de.syreren.utils.ObservableDeltaField<java.util.List<kotlin.Pair<java.lang.String, java.util.List<de.syreren.layers.Action>>>> DataMainActions, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 22;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMainLongitude(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataMainLongitude, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 23;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHideDivider(de.syreren.utils.ObservableDeltaBoolean DataHideDivider, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 24;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarBackground(de.syreren.utils.ObservableDeltaInt DataTitleBarBackground, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 25;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHideNoneVisibleMarkers(de.syreren.utils.ObservableDeltaBoolean DataHideNoneVisibleMarkers, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 26;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarBackActions(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Action>> DataTitleBarBackActions, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 27;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 28 (0x10000000) guards setActiveColorInt, the first observable-based setter in
     * executeBindings after the state and callbacks.
     */
    private boolean onChangeDataActiveColorInt(de.syreren.utils.ObservableDeltaInt DataActiveColorInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 28;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataFilters(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.mapList.Filter>> DataFilters, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 29;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarLeftText(de.syreren.utils.ObservableDeltaField<java.lang.String> DataTitleBarLeftText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 30;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 31 (0x80000000) is the highest bit that still fits in an int, but the literal is long
     * here as in every handler, so the mask keeps all 42 bits.
     */
    private boolean onChangeDataTitleBarRightIcon(de.syreren.utils.ObservableDeltaField<java.lang.String> DataTitleBarRightIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 31;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDataReady(de.syreren.utils.ObservableDeltaBoolean DataDataReady, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1L is a long, so shifting it by 32 gives 0x100000000. With an int 1 the
                    // shift count would be taken modulo 32 and this would set bit 0 instead.
                    mDirtyFlags |= 0x1L << 32;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataClusterDrawable(de.syreren.utils.ObservableDeltaField<android.graphics.drawable.Drawable> DataClusterDrawable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 33;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMainLatitude(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataMainLatitude, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 34;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleBarShowNext(de.syreren.utils.ObservableDeltaBoolean DataTitleBarShowNext, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 35;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 36 (0x1000000000) guards initialZoom, whose value is kept in the local double3 during
     * executeBindings.
     */
    private boolean onChangeDataInitialZoom(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataInitialZoom, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 36;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMapStyle(de.syreren.utils.ObservableDeltaField<java.lang.String> DataMapStyle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 37;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 38 (0x4000000000) guards the route, which is read as a PolylineOptions object and passed
     * on unchanged.
     */
    private boolean onChangeDataRoute(de.syreren.utils.ObservableDeltaField<com.google.android.gms.maps.model.PolylineOptions> DataRoute, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 38;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 39 is the last observable slot, matching the count 40 given to the superclass
     * constructor; a new slot here would need a larger count and a new bit.
     */
    private boolean onChangeDataTitleBarRightText(de.syreren.utils.ObservableDeltaField<java.lang.String> DataTitleBarRightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L << 39;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads dirty properties from the model and pushes them into the root view. It is split into a
     * read phase, which also re-registers listeners, and a setter phase; both test the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask under the lock means a change arriving while this pass
        // runs sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at its type's default. When a block runs but the model or observable
        // is null, that default is what the setter receives: null for objects and boxed values,
        // false for booleans, 0 for ints.
        java.lang.String dataListItemTypeGet = null;
        // The numbered Double locals hold double0 initialLatitude, double1 mainLongitude, double2
        // mainLatitude, double3 initialZoom and double4 initialLongitude.
        java.lang.Double double0 = null;
        java.lang.Double double4 = null;
        boolean dataTitleBarShowBackGet = false;
        boolean dataDisableClusteringGet = false;
        de.syreren.views.layer.mapList.MapListEntry dataMainEntryGet = null;
        int dataLayerRouteColorGet = 0;
        java.lang.String dataMainHeadlineGet = null;
        boolean dataDisableGesturesGet = false;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataFilterMarkers = null;
        int dataDividerBackgroundColorGet = 0;
        java.util.List<de.syreren.JSON> dataItemActionsGet = null;
        boolean dataMakeRouteOfMarkersGet = false;
        int dataTitleBarForegroundGet = 0;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataFilterWithFilters = null;
        de.syreren.views.layer.views.MapListState dataState = null;
        java.util.List<de.syreren.layers.Action> dataTitleBarNextActionsGet = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataAskPermission = null;
        de.syreren.views.layer.mapList.MapListAdapter dataAdapterGet = null;
        boolean dataLettersOnPinsGet = false;
        int dataDividerForegroundColorGet = 0;
        int dataZoomToPoisCountGet = 0;
        kotlin.jvm.functions.Function1<de.syreren.views.layer.mapList.MapListEntry, kotlin.Unit> dataMapEntryClicked = null;
        java.util.List<de.syreren.views.layer.mapList.MapListEntry> dataFilteredEntriesGet = null;
        java.util.List<kotlin.Pair<java.lang.String, java.util.List<de.syreren.layers.Action>>> dataMainActionsGet = null;
        java.lang.Double double1 = null;
        boolean dataHideDividerGet = false;
        int dataTitleBarBackgroundGet = 0;
        boolean dataHideNoneVisibleMarkersGet = false;
        java.util.List<de.syreren.layers.Action> dataTitleBarBackActionsGet = null;
        int dataActiveColorIntGet = 0;
        java.util.List<de.syreren.views.layer.mapList.Filter> dataFiltersGet = null;
        java.lang.String dataTitleBarLeftTextGet = null;
        java.lang.String dataTitleBarLeftIconGet = null;
        java.lang.Boolean dataShowTrafficGet = null;
        java.lang.String dataTitleBarRightIconGet = null;
        boolean dataDataReadyGet = false;
        android.graphics.drawable.Drawable dataClusterDrawableGet = null;
        java.lang.Double double2 = null;
        boolean dataTitleBarShowNextGet = false;
        java.lang.Double double3 = null;
        java.lang.String dataMapStyleGet = null;
        com.google.android.gms.maps.model.PolylineOptions dataRouteGet = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataListItemType = null;
        kotlin.jvm.functions.Function1<android.location.Location, kotlin.Unit> dataCalculateDistance = null;
        java.lang.String dataTitleBarTitleGet = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListEntry> dataMainEntry = null;
        java.lang.String dataTitleBarRightTextGet = null;
        de.syreren.utils.ObservableDeltaBoolean dataTitleBarShowBack = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Double> dataInitialLatitude = null;
        // The model is copied once, so a setData during this pass does not switch models midway;
        // that call sets bit 40 again for the next pass.
        de.syreren.views.layer.views.LayerMapListViewModel data = mData;
        de.syreren.utils.ObservableDeltaField<java.lang.Double> dataInitialLongitude = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataTitleBarLeftIcon = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Boolean> dataShowTraffic = null;
        de.syreren.utils.ObservableDeltaBoolean dataDisableGestures = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataTitleBarTitle = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataMainHeadline = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.JSON>> dataItemActions = null;
        de.syreren.utils.ObservableDeltaInt dataLayerRouteColor = null;
        de.syreren.utils.ObservableDeltaBoolean dataDisableClustering = null;
        de.syreren.utils.ObservableDeltaInt dataDividerBackgroundColor = null;
        de.syreren.utils.ObservableDeltaInt dataTitleBarForeground = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Action>> dataTitleBarNextActions = null;
        de.syreren.utils.ObservableDeltaBoolean dataMakeRouteOfMarkers = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListAdapter> dataAdapter = null;
        de.syreren.utils.ObservableDeltaInt dataDividerForegroundColor = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.mapList.MapListEntry>> dataFilteredEntries = null;
        de.syreren.utils.ObservableDeltaBoolean dataLettersOnPins = null;
        de.syreren.utils.ObservableDeltaInt dataZoomToPoisCount = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<kotlin.Pair<java.lang.String, java.util.List<de.syreren.layers.Action>>>> dataMainActions = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Double> dataMainLongitude = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataTitleBarLeftText = null;
        de.syreren.utils.ObservableDeltaBoolean dataHideDivider = null;
        de.syreren.utils.ObservableDeltaInt dataTitleBarBackground = null;
        de.syreren.utils.ObservableDeltaBoolean dataHideNoneVisibleMarkers = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.Action>> dataTitleBarBackActions = null;
        de.syreren.utils.ObservableDeltaInt dataActiveColorInt = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.mapList.Filter>> dataFilters = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataTitleBarRightIcon = null;
        de.syreren.utils.ObservableDeltaBoolean dataDataReady = null;
        de.syreren.utils.ObservableDeltaField<android.graphics.drawable.Drawable> dataClusterDrawable = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Double> dataMainLatitude = null;
        de.syreren.utils.ObservableDeltaBoolean dataTitleBarShowNext = null;
        de.syreren.utils.ObservableDeltaField<java.lang.Double> dataInitialZoom = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataMapStyle = null;
        de.syreren.utils.ObservableDeltaField<com.google.android.gms.maps.model.PolylineOptions> dataRoute = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataTitleBarRightText = null;

        // 0x3ffffffffff covers bits 0 to 41. With an empty mask the read phase is skipped, and
        // since the setter phase tests subsets of these bits it calls nothing either.
        if ((dirtyFlags & 0x3ffffffffffL) != 0) {


                // Each block tests its own bit plus the shared bits 40 and 41 (0x30000000000).
                // Example: a listItemType change gives 0x1, and 0x1 & 0x30000000001 is 1, so only
                // this block runs; after setData the mask 0x10000000000 passes every block.
                if ((dirtyFlags & 0x30000000001L) != 0) {
                    if (data != null) {
                        // read data.listItemType
                        dataListItemType = data.getListItemType();
                    }
                    // Ties slot 0 to the observable just read and drops any earlier one. It runs
                    // even when the observable is null, which only unregisters, so observables of
                    // a replaced model stop reaching onFieldChange.
                    updateRegistration(0, dataListItemType);
                    // A null model or observable leaves the value null, and that null is what
                    // setListItemType receives.
                    if (dataListItemType != null) {
                        // read data.listItemType.get()
                        dataListItemTypeGet = dataListItemType.get();
                    }
                }
                if ((dirtyFlags & 0x30000000002L) != 0) {
                    if (data != null) {
                        // read data.mainEntry
                        dataMainEntry = data.getMainEntry();
                    }
                    updateRegistration(1, dataMainEntry);
                    if (dataMainEntry != null) {
                        // read data.mainEntry.get()
                        dataMainEntryGet = dataMainEntry.get();
                    }
                }
                if ((dirtyFlags & 0x30000000004L) != 0) {
                    if (data != null) {
                        // read data.titleBarShowBack
                        dataTitleBarShowBack = data.getTitleBarShowBack();
                    }
                    updateRegistration(2, dataTitleBarShowBack);
                    if (dataTitleBarShowBack != null) {
                        // read data.titleBarShowBack.get()
                        dataTitleBarShowBackGet = dataTitleBarShowBack.get();
                    }
                }
                if ((dirtyFlags & 0x30000000008L) != 0) {
                    if (data != null) {
                        // read data.initialLatitude
                        dataInitialLatitude = data.getInitialLatitude();
                    }
                    updateRegistration(3, dataInitialLatitude);
                    if (dataInitialLatitude != null) {
                        // read data.initialLatitude.get()
                        double0 = dataInitialLatitude.get();
                    }
                }
                if ((dirtyFlags & 0x30000000010L) != 0) {
                    if (data != null) {
                        // read data.initialLongitude
                        dataInitialLongitude = data.getInitialLongitude();
                    }
                    updateRegistration(4, dataInitialLongitude);
                    if (dataInitialLongitude != null) {
                        // read data.initialLongitude.get()
                        double4 = dataInitialLongitude.get();
                    }
                }
                if ((dirtyFlags & 0x30000000020L) != 0) {
                    if (data != null) {
                        // read data.titleBarLeftIcon
                        dataTitleBarLeftIcon = data.getTitleBarLeftIcon();
                    }
                    updateRegistration(5, dataTitleBarLeftIcon);
                    if (dataTitleBarLeftIcon != null) {
                        // read data.titleBarLeftIcon.get()
                        dataTitleBarLeftIconGet = dataTitleBarLeftIcon.get();
                    }
                }
                if ((dirtyFlags & 0x30000000040L) != 0) {
                    if (data != null) {
                        // read data.showTraffic
                        dataShowTraffic = data.getShowTraffic();
                    }
                    updateRegistration(6, dataShowTraffic);
                    // Unlike the ObservableDeltaBoolean properties, this value is kept as a boxed
                    // Boolean, so null can reach setShowTraffic.
                    if (dataShowTraffic != null) {
                        // read data.showTraffic.get()
                        dataShowTrafficGet = dataShowTraffic.get();
                    }
                }
                if ((dirtyFlags & 0x30000000080L) != 0) {
                    if (data != null) {
                        // read data.titleBarTitle
                        dataTitleBarTitle = data.getTitleBarTitle();
                    }
                    updateRegistration(7, dataTitleBarTitle);
                    if (dataTitleBarTitle != null) {
                        // read data.titleBarTitle.get()
                        dataTitleBarTitleGet = dataTitleBarTitle.get();
                    }
                }
                if ((dirtyFlags & 0x30000000100L) != 0) {
                    if (data != null) {
                        // read data.disableGestures
                        dataDisableGestures = data.getDisableGestures();
                    }
                    updateRegistration(8, dataDisableGestures);
                    if (dataDisableGestures != null) {
                        // read data.disableGestures.get()
                        dataDisableGesturesGet = dataDisableGestures.get();
                    }
                }
                if ((dirtyFlags & 0x30000000200L) != 0) {
                    if (data != null) {
                        // read data.disableClustering
                        dataDisableClustering = data.getDisableClustering();
                    }
                    updateRegistration(9, dataDisableClustering);
                    if (dataDisableClustering != null) {
                        // read data.disableClustering.get()
                        dataDisableClusteringGet = dataDisableClustering.get();
                    }
                }
                if ((dirtyFlags & 0x30000000400L) != 0) {
                    if (data != null) {
                        // read data.layerRouteColor
                        dataLayerRouteColor = data.getLayerRouteColor();
                    }
                    updateRegistration(10, dataLayerRouteColor);
                    // The int local defaults to 0, so with no model setLayerRouteColor receives 0.
                    if (dataLayerRouteColor != null) {
                        // read data.layerRouteColor.get()
                        dataLayerRouteColorGet = dataLayerRouteColor.get();
                    }
                }
                if ((dirtyFlags & 0x30000000800L) != 0) {
                    if (data != null) {
                        // read data.mainHeadline
                        dataMainHeadline = data.getMainHeadline();
                    }
                    updateRegistration(11, dataMainHeadline);
                    if (dataMainHeadline != null) {
                        // read data.mainHeadline.get()
                        dataMainHeadlineGet = dataMainHeadline.get();
                    }
                }
                if ((dirtyFlags & 0x30000001000L) != 0) {
                    if (data != null) {
                        // read data.dividerBackgroundColor
                        dataDividerBackgroundColor = data.getDividerBackgroundColor();
                    }
                    updateRegistration(12, dataDividerBackgroundColor);
                    if (dataDividerBackgroundColor != null) {
                        // read data.dividerBackgroundColor.get()
                        dataDividerBackgroundColorGet = dataDividerBackgroundColor.get();
                    }
                }
                if ((dirtyFlags & 0x30000002000L) != 0) {
                    if (data != null) {
                        // read data.itemActions
                        dataItemActions = data.getItemActions();
                    }
                    updateRegistration(13, dataItemActions);
                    if (dataItemActions != null) {
                        // read data.itemActions.get()
                        dataItemActionsGet = dataItemActions.get();
                    }
                }
                if ((dirtyFlags & 0x30000004000L) != 0) {
                    if (data != null) {
                        // read data.makeRouteOfMarkers
                        dataMakeRouteOfMarkers = data.getMakeRouteOfMarkers();
                    }
                    updateRegistration(14, dataMakeRouteOfMarkers);
                    if (dataMakeRouteOfMarkers != null) {
                        // read data.makeRouteOfMarkers.get()
                        dataMakeRouteOfMarkersGet = dataMakeRouteOfMarkers.get();
                    }
                }
                if ((dirtyFlags & 0x30000008000L) != 0) {
                    if (data != null) {
                        // read data.titleBarForeground
                        dataTitleBarForeground = data.getTitleBarForeground();
                    }
                    updateRegistration(15, dataTitleBarForeground);
                    if (dataTitleBarForeground != null) {
                        // read data.titleBarForeground.get()
                        dataTitleBarForegroundGet = dataTitleBarForeground.get();
                    }
                }
                // These six properties are not observables: they have no slot, no listener and no
                // bit of their own, so this block runs only when bit 40 or 41 is set. A new
                // callback or state assigned inside the same model is therefore not picked up
                // until setData or invalidateAll.
                if ((dirtyFlags & 0x30000000000L) != 0) {
                    if (data != null) {
                        // read data.filterMarkers
                        dataFilterMarkers = data.getFilterMarkers();
                        // read data.filterWithFilters
                        dataFilterWithFilters = data.getFilterWithFilters();
                        // read data.state
                        dataState = data.getState();
                        // read data.askPermission
                        dataAskPermission = data.getAskPermission();
                        // read data.calculateDistance
                        dataCalculateDistance = data.getCalculateDistance();
                        // read data.mapEntryClicked
                        dataMapEntryClicked = data.getMapEntryClicked();
                    }
                }
                if ((dirtyFlags & 0x30000010000L) != 0) {
                    if (data != null) {
                        // read data.titleBarNextActions
                        dataTitleBarNextActions = data.getTitleBarNextActions();
                    }
                    // Slot 16 follows the same rule as the others: its listener moves to whatever
                    // observable the current model returns, or is removed when there is none.
                    updateRegistration(16, dataTitleBarNextActions);
                    if (dataTitleBarNextActions != null) {
                        // read data.titleBarNextActions.get()
                        dataTitleBarNextActionsGet = dataTitleBarNextActions.get();
                    }
                }
                if ((dirtyFlags & 0x30000020000L) != 0) {
                    if (data != null) {
                        // read data.adapter
                        dataAdapter = data.getAdapter();
                    }
                    // Registering slot 17 here is what lets onFieldChange case 17 mark bit 17 when
                    // the adapter observable reports a whole-value change.
                    updateRegistration(17, dataAdapter);
                    if (dataAdapter != null) {
                        // read data.adapter.get()
                        dataAdapterGet = dataAdapter.get();
                    }
                }
                if ((dirtyFlags & 0x30000040000L) != 0) {
                    if (data != null) {
                        // read data.lettersOnPins
                        dataLettersOnPins = data.getLettersOnPins();
                    }
                    updateRegistration(18, dataLettersOnPins);
                    if (dataLettersOnPins != null) {
                        // read data.lettersOnPins.get()
                        dataLettersOnPinsGet = dataLettersOnPins.get();
                    }
                }
                if ((dirtyFlags & 0x30000080000L) != 0) {
                    if (data != null) {
                        // read data.dividerForegroundColor
                        dataDividerForegroundColor = data.getDividerForegroundColor();
                    }
                    updateRegistration(19, dataDividerForegroundColor);
                    if (dataDividerForegroundColor != null) {
                        // read data.dividerForegroundColor.get()
                        dataDividerForegroundColorGet = dataDividerForegroundColor.get();
                    }
                }
                if ((dirtyFlags & 0x30000100000L) != 0) {
                    if (data != null) {
                        // read data.zoomToPoisCount
                        dataZoomToPoisCount = data.getZoomToPoisCount();
                    }
                    updateRegistration(20, dataZoomToPoisCount);
                    if (dataZoomToPoisCount != null) {
                        // read data.zoomToPoisCount.get()
                        dataZoomToPoisCountGet = dataZoomToPoisCount.get();
                    }
                }
                if ((dirtyFlags & 0x30000200000L) != 0) {
                    if (data != null) {
                        // read data.filteredEntries
                        dataFilteredEntries = data.getFilteredEntries();
                    }
                    updateRegistration(21, dataFilteredEntries);
                    if (dataFilteredEntries != null) {
                        // read data.filteredEntries.get()
                        dataFilteredEntriesGet = dataFilteredEntries.get();
                    }
                }
                if ((dirtyFlags & 0x30000400000L) != 0) {
                    if (data != null) {
                        // read data.mainActions
                        dataMainActions = data.getMainActions();
                    }
                    updateRegistration(22, dataMainActions);
                    if (dataMainActions != null) {
                        // read data.mainActions.get()
                        dataMainActionsGet = dataMainActions.get();
                    }
                }
                if ((dirtyFlags & 0x30000800000L) != 0) {
                    if (data != null) {
                        // read data.mainLongitude
                        dataMainLongitude = data.getMainLongitude();
                    }
                    updateRegistration(23, dataMainLongitude);
                    if (dataMainLongitude != null) {
                        // read data.mainLongitude.get()
                        double1 = dataMainLongitude.get();
                    }
                }
                if ((dirtyFlags & 0x30001000000L) != 0) {
                    if (data != null) {
                        // read data.hideDivider
                        dataHideDivider = data.getHideDivider();
                    }
                    updateRegistration(24, dataHideDivider);
                    if (dataHideDivider != null) {
                        // read data.hideDivider.get()
                        dataHideDividerGet = dataHideDivider.get();
                    }
                }
                if ((dirtyFlags & 0x30002000000L) != 0) {
                    if (data != null) {
                        // read data.titleBarBackground
                        dataTitleBarBackground = data.getTitleBarBackground();
                    }
                    updateRegistration(25, dataTitleBarBackground);
                    if (dataTitleBarBackground != null) {
                        // read data.titleBarBackground.get()
                        dataTitleBarBackgroundGet = dataTitleBarBackground.get();
                    }
                }
                if ((dirtyFlags & 0x30004000000L) != 0) {
                    if (data != null) {
                        // read data.hideNoneVisibleMarkers
                        dataHideNoneVisibleMarkers = data.getHideNoneVisibleMarkers();
                    }
                    updateRegistration(26, dataHideNoneVisibleMarkers);
                    if (dataHideNoneVisibleMarkers != null) {
                        // read data.hideNoneVisibleMarkers.get()
                        dataHideNoneVisibleMarkersGet = dataHideNoneVisibleMarkers.get();
                    }
                }
                if ((dirtyFlags & 0x30008000000L) != 0) {
                    if (data != null) {
                        // read data.titleBarBackActions
                        dataTitleBarBackActions = data.getTitleBarBackActions();
                    }
                    updateRegistration(27, dataTitleBarBackActions);
                    if (dataTitleBarBackActions != null) {
                        // read data.titleBarBackActions.get()
                        dataTitleBarBackActionsGet = dataTitleBarBackActions.get();
                    }
                }
                if ((dirtyFlags & 0x30010000000L) != 0) {
                    if (data != null) {
                        // read data.activeColorInt
                        dataActiveColorInt = data.getActiveColorInt();
                    }
                    updateRegistration(28, dataActiveColorInt);
                    if (dataActiveColorInt != null) {
                        // read data.activeColorInt.get()
                        dataActiveColorIntGet = dataActiveColorInt.get();
                    }
                }
                if ((dirtyFlags & 0x30020000000L) != 0) {
                    if (data != null) {
                        // read data.filters
                        dataFilters = data.getFilters();
                    }
                    updateRegistration(29, dataFilters);
                    if (dataFilters != null) {
                        // read data.filters.get()
                        dataFiltersGet = dataFilters.get();
                    }
                }
                if ((dirtyFlags & 0x30040000000L) != 0) {
                    if (data != null) {
                        // read data.titleBarLeftText
                        dataTitleBarLeftText = data.getTitleBarLeftText();
                    }
                    updateRegistration(30, dataTitleBarLeftText);
                    if (dataTitleBarLeftText != null) {
                        // read data.titleBarLeftText.get()
                        dataTitleBarLeftTextGet = dataTitleBarLeftText.get();
                    }
                }
                if ((dirtyFlags & 0x30080000000L) != 0) {
                    if (data != null) {
                        // read data.titleBarRightIcon
                        dataTitleBarRightIcon = data.getTitleBarRightIcon();
                    }
                    updateRegistration(31, dataTitleBarRightIcon);
                    if (dataTitleBarRightIcon != null) {
                        // read data.titleBarRightIcon.get()
                        dataTitleBarRightIconGet = dataTitleBarRightIcon.get();
                    }
                }
                if ((dirtyFlags & 0x30100000000L) != 0) {
                    if (data != null) {
                        // read data.dataReady
                        dataDataReady = data.getDataReady();
                    }
                    // The dataReady bit is 32 (0x100000000); with the shared bits the mask becomes
                    // 0x30100000000.
                    updateRegistration(32, dataDataReady);
                    if (dataDataReady != null) {
                        // read data.dataReady.get()
                        dataDataReadyGet = dataDataReady.get();
                    }
                }
                if ((dirtyFlags & 0x30200000000L) != 0) {
                    if (data != null) {
                        // read data.clusterDrawable
                        dataClusterDrawable = data.getClusterDrawable();
                    }
                    updateRegistration(33, dataClusterDrawable);
                    if (dataClusterDrawable != null) {
                        // read data.clusterDrawable.get()
                        dataClusterDrawableGet = dataClusterDrawable.get();
                    }
                }
                if ((dirtyFlags & 0x30400000000L) != 0) {
                    if (data != null) {
                        // read data.mainLatitude
                        dataMainLatitude = data.getMainLatitude();
                    }
                    updateRegistration(34, dataMainLatitude);
                    if (dataMainLatitude != null) {
                        // read data.mainLatitude.get()
                        double2 = dataMainLatitude.get();
                    }
                }
                if ((dirtyFlags & 0x30800000000L) != 0) {
                    if (data != null) {
                        // read data.titleBarShowNext
                        dataTitleBarShowNext = data.getTitleBarShowNext();
                    }
                    updateRegistration(35, dataTitleBarShowNext);
                    if (dataTitleBarShowNext != null) {
                        // read data.titleBarShowNext.get()
                        dataTitleBarShowNextGet = dataTitleBarShowNext.get();
                    }
                }
                if ((dirtyFlags & 0x31000000000L) != 0) {
                    if (data != null) {
                        // read data.initialZoom
                        dataInitialZoom = data.getInitialZoom();
                    }
                    updateRegistration(36, dataInitialZoom);
                    if (dataInitialZoom != null) {
                        // read data.initialZoom.get()
                        double3 = dataInitialZoom.get();
                    }
                }
                // Bit 37 is 0x2000000000; adding the shared bits 0x30000000000 gives
                // 0x32000000000.
                if ((dirtyFlags & 0x32000000000L) != 0) {
                    if (data != null) {
                        // read data.mapStyle
                        dataMapStyle = data.getMapStyle();
                    }
                    updateRegistration(37, dataMapStyle);
                    if (dataMapStyle != null) {
                        // read data.mapStyle.get()
                        dataMapStyleGet = dataMapStyle.get();
                    }
                }
                if ((dirtyFlags & 0x34000000000L) != 0) {
                    if (data != null) {
                        // read data.route
                        dataRoute = data.getRoute();
                    }
                    updateRegistration(38, dataRoute);
                    if (dataRoute != null) {
                        // read data.route.get()
                        dataRouteGet = dataRoute.get();
                    }
                }
                // Bit 39 is 0x8000000000, the topmost observable bit; with the shared bits it
                // gives 0x38000000000.
                if ((dirtyFlags & 0x38000000000L) != 0) {
                    if (data != null) {
                        // read data.titleBarRightText
                        dataTitleBarRightText = data.getTitleBarRightText();
                    }
                    updateRegistration(39, dataTitleBarRightText);
                    if (dataTitleBarRightText != null) {
                        // read data.titleBarRightText.get()
                        dataTitleBarRightTextGet = dataTitleBarRightText.get();
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x30000000000L) != 0) {
            // Setters run in this fixed order, not in flag order: the state and the five callbacks
            // first, the observable values next, and dataReady, clusterDrawable, filteredEntries
            // and adapter last. A setter in the view therefore sees every value set earlier in the
            // same pass. With a null model all six here receive null.
            this.boundView.setState(dataState);
            this.boundView.setFilterMarkers(dataFilterMarkers);
            this.boundView.setFilterWithFilters(dataFilterWithFilters);
            this.boundView.setMapEntryClicked(dataMapEntryClicked);
            this.boundView.setAskPermission(dataAskPermission);
            this.boundView.setCalculateDistance(dataCalculateDistance);
        }
        // Each setter is guarded by exactly the mask of its read block, so a value is pushed only
        // in a pass that just re-read it and never from a stale local default.
        if ((dirtyFlags & 0x30010000000L) != 0) {
            this.boundView.setActiveColorInt(dataActiveColorIntGet);
        }
        if ((dirtyFlags & 0x30000000200L) != 0) {
            this.boundView.setDisableClustering(dataDisableClusteringGet);
        }
        if ((dirtyFlags & 0x30000000100L) != 0) {
            this.boundView.setDisableGestures(dataDisableGesturesGet);
        }
        if ((dirtyFlags & 0x30000001000L) != 0) {
            this.boundView.setDividerBackgroundColor(dataDividerBackgroundColorGet);
        }
        if ((dirtyFlags & 0x30000080000L) != 0) {
            this.boundView.setDividerForegroundColor(dataDividerForegroundColorGet);
        }
        if ((dirtyFlags & 0x30020000000L) != 0) {
            this.boundView.setFilters(dataFiltersGet);
        }
        if ((dirtyFlags & 0x30001000000L) != 0) {
            this.boundView.setHideDivider(dataHideDividerGet);
        }
        if ((dirtyFlags & 0x30004000000L) != 0) {
            this.boundView.setHideNoneVisibleMarkers(dataHideNoneVisibleMarkersGet);
        }
        // double0 carries initialLatitude; the numbered Double locals must stay paired with their
        // setters or coordinates reach the wrong one.
        if ((dirtyFlags & 0x30000000008L) != 0) {
            this.boundView.setInitialLatitude(double0);
        }
        if ((dirtyFlags & 0x30000000010L) != 0) {
            this.boundView.setInitialLongitude(double4);
        }
        // Bit 36 guards setInitialZoom, which takes double3 from the initialZoom block.
        if ((dirtyFlags & 0x31000000000L) != 0) {
            this.boundView.setInitialZoom(double3);
        }
        if ((dirtyFlags & 0x30000002000L) != 0) {
            this.boundView.setItemActions(dataItemActionsGet);
        }
        if ((dirtyFlags & 0x30000000400L) != 0) {
            this.boundView.setLayerRouteColor(dataLayerRouteColorGet);
        }
        if ((dirtyFlags & 0x30000040000L) != 0) {
            this.boundView.setLettersOnPins(dataLettersOnPinsGet);
        }
        // Bit 0 is the lowest observable bit; here 0x30000000001 sends the list item type, or null
        // without a model.
        if ((dirtyFlags & 0x30000000001L) != 0) {
            this.boundView.setListItemType(dataListItemTypeGet);
        }
        if ((dirtyFlags & 0x30000400000L) != 0) {
            this.boundView.setMainActions(dataMainActionsGet);
        }
        if ((dirtyFlags & 0x30000000800L) != 0) {
            this.boundView.setMainHeadline(dataMainHeadlineGet);
        }
        // double2 holds mainLatitude and double1 mainLongitude; both are boxed, so null passes
        // through when the model has no value.
        if ((dirtyFlags & 0x30400000000L) != 0) {
            this.boundView.setMainLatitude(double2);
        }
        if ((dirtyFlags & 0x30000800000L) != 0) {
            this.boundView.setMainLongitude(double1);
        }
        if ((dirtyFlags & 0x30000004000L) != 0) {
            this.boundView.setMakeRouteOfMarkers(dataMakeRouteOfMarkersGet);
        }
        if ((dirtyFlags & 0x32000000000L) != 0) {
            this.boundView.setMapStyle(dataMapStyleGet);
        }
        if ((dirtyFlags & 0x34000000000L) != 0) {
            this.boundView.setRoute(dataRouteGet);
        }
        if ((dirtyFlags & 0x30000000040L) != 0) {
            this.boundView.setShowTraffic(dataShowTrafficGet);
        }
        // setMainEntry is guarded by bit 1 but sits late in the sequence, so it runs after the
        // route and map style in a pass that refreshes everything.
        if ((dirtyFlags & 0x30000000002L) != 0) {
            this.boundView.setMainEntry(dataMainEntryGet);
        }
        if ((dirtyFlags & 0x30008000000L) != 0) {
            this.boundView.setTitleBarBackActions(dataTitleBarBackActionsGet);
        }
        if ((dirtyFlags & 0x30002000000L) != 0) {
            this.boundView.setTitleBarBackground(dataTitleBarBackgroundGet);
        }
        if ((dirtyFlags & 0x30000008000L) != 0) {
            this.boundView.setTitleBarForeground(dataTitleBarForegroundGet);
        }
        if ((dirtyFlags & 0x30000000020L) != 0) {
            this.boundView.setTitleBarLeftIcon(dataTitleBarLeftIconGet);
        }
        if ((dirtyFlags & 0x30040000000L) != 0) {
            this.boundView.setTitleBarLeftText(dataTitleBarLeftTextGet);
        }
        if ((dirtyFlags & 0x30000010000L) != 0) {
            this.boundView.setTitleBarNextActions(dataTitleBarNextActionsGet);
        }
        if ((dirtyFlags & 0x30080000000L) != 0) {
            this.boundView.setTitleBarRightIcon(dataTitleBarRightIconGet);
        }
        // Shares the 0x38000000000 mask with the titleBarRightText read block, so it fires only
        // when that property, the model or the whole binding was marked.
        if ((dirtyFlags & 0x38000000000L) != 0) {
            this.boundView.setTitleBarRightText(dataTitleBarRightTextGet);
        }
        if ((dirtyFlags & 0x30000000004L) != 0) {
            this.boundView.setTitleBarShowBack(dataTitleBarShowBackGet);
        }
        if ((dirtyFlags & 0x30800000000L) != 0) {
            this.boundView.setTitleBarShowNext(dataTitleBarShowNextGet);
        }
        if ((dirtyFlags & 0x30000000080L) != 0) {
            this.boundView.setTitleBarTitle(dataTitleBarTitleGet);
        }
        if ((dirtyFlags & 0x30000100000L) != 0) {
            this.boundView.setZoomToPoisCount(dataZoomToPoisCountGet);
        }
        // dataReady is pushed after every title bar, map and divider setter of the same pass, so
        // the view receives it once those values are in place.
        if ((dirtyFlags & 0x30100000000L) != 0) {
            this.boundView.setDataReady(dataDataReadyGet);
        }
        if ((dirtyFlags & 0x30200000000L) != 0) {
            this.boundView.setClusterDrawable(dataClusterDrawableGet);
        }
        // The filtered entries are pushed just before the adapter, so when both are dirty in one
        // pass setAdapter follows setFilteredEntries.
        if ((dirtyFlags & 0x30000200000L) != 0) {
            this.boundView.setFilteredEntries(dataFilteredEntriesGet);
        }
        if ((dirtyFlags & 0x30000020000L) != 0) {
            // The final call of every pass that has bit 17, 40 or 41 set. With a null model or
            // adapter observable it receives null.
            this.boundView.setAdapter(dataAdapterGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.listItemType
        flag 1 (0x2L): data.mainEntry
        flag 2 (0x4L): data.titleBarShowBack
        flag 3 (0x8L): data.initialLatitude
        flag 4 (0x10L): data.initialLongitude
        flag 5 (0x20L): data.titleBarLeftIcon
        flag 6 (0x40L): data.showTraffic
        flag 7 (0x80L): data.titleBarTitle
        flag 8 (0x100L): data.disableGestures
        flag 9 (0x200L): data.disableClustering
        flag 10 (0x400L): data.layerRouteColor
        flag 11 (0x800L): data.mainHeadline
        flag 12 (0x1000L): data.dividerBackgroundColor
        flag 13 (0x2000L): data.itemActions
        flag 14 (0x4000L): data.makeRouteOfMarkers
        flag 15 (0x8000L): data.titleBarForeground
        flag 16 (0x10000L): data.titleBarNextActions
        flag 17 (0x20000L): data.adapter
        flag 18 (0x40000L): data.lettersOnPins
        flag 19 (0x80000L): data.dividerForegroundColor
        flag 20 (0x100000L): data.zoomToPoisCount
        flag 21 (0x200000L): data.filteredEntries
        flag 22 (0x400000L): data.mainActions
        flag 23 (0x800000L): data.mainLongitude
        flag 24 (0x1000000L): data.hideDivider
        flag 25 (0x2000000L): data.titleBarBackground
        flag 26 (0x4000000L): data.hideNoneVisibleMarkers
        flag 27 (0x8000000L): data.titleBarBackActions
        flag 28 (0x10000000L): data.activeColorInt
        flag 29 (0x20000000L): data.filters
        flag 30 (0x40000000L): data.titleBarLeftText
        flag 31 (0x80000000L): data.titleBarRightIcon
        flag 32 (0x100000000L): data.dataReady
        flag 33 (0x200000000L): data.clusterDrawable
        flag 34 (0x400000000L): data.mainLatitude
        flag 35 (0x800000000L): data.titleBarShowNext
        flag 36 (0x1000000000L): data.initialZoom
        flag 37 (0x2000000000L): data.mapStyle
        flag 38 (0x4000000000L): data.route
        flag 39 (0x8000000000L): data.titleBarRightText
        flag 40 (0x10000000000L): data
        flag 41 (0x20000000000L): null
    flag mapping end*/
}
