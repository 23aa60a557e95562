/*
 * Keeps a SmartFilterView in step with a SmartFilterModel by turning each observable field of the
 * model into a setter call on the view. Every change source marks bits in one shared dirty mask
 * under this object's lock: setFilter marks bit 17 when the model is replaced, invalidateAll marks
 * bit 18, and onFieldChange marks bit N when the observable in slot N reports a change.
 * requestRebind then schedules executeBindings. That method takes and clears the mask, re-reads
 * only the fields whose own bit, bit 17 or bit 18 is set, re-registers listeners on the
 * observables it read, and pushes the values into the view.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.syreren.BR;
import de.syreren.R;

/**
 * Holds 17 observable slots numbered 0 to 16, one per ObservableDeltaField of the model, and slot
 * N owns dirty bit N. That leaves bit 17 for a replaced model and bit 18 for a full refresh.
 */
public class LayerFilterBindingImpl extends LayerFilterBinding {

    /**
     * With no included layouts, mapBindings finds only the views listed in sViewsWithIds plus the
     * root view.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its index in the array that mapBindings fills. Index 0 belongs to
        // the root SmartFilterView, so these ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        // These indices must match the casts in the private constructor: 1 is the SearchView, 2
        // the HorizontalScrollView and 3 the LinearLayout.
        sViewsWithIds.put(R.id.search, 1);
        sViewsWithIds.put(R.id.filter_scroll, 2);
        sViewsWithIds.put(R.id.filter_list, 3);
    }

    /**
     * The 4 is the size of the bindings array: the root at index 0 plus the three ids above.
     */
    public LayerFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * bindings holds the found views by index; an index that points at the wrong kind of view
     * fails in the casts below with a ClassCastException.
     */
    private LayerFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 tells the base class how many observable slots to reserve for updateRegistration,
        // matching the local ids 0 to 16 handled in onFieldChange.
        super(bindingComponent, root, 17
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.HorizontalScrollView) bindings[2]
            , (androidx.appcompat.widget.SearchView) bindings[1]
            , (de.syreren.views.layer.views.SmartFilterView) bindings[0]
            );
        // Only the root SmartFilterView is bound here; its tag is cleared before setRootTag
        // records this binding on the root.
        this.smartFilter.setTag(null);
        setRootTag(root);
        // Marks bit 18 so the first executeBindings pushes every field into the view. Without a
        // model that pushes null, false and 0.
        invalidateAll();
    }

    /**
     * Requests a pass that re-reads and re-applies everything, whatever changed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops bits already set. Nothing is lost, because
                // bit 18 is in every mask tested in executeBindings, so every read block and every
                // setter runs anyway. The assignment also replaces the all-ones value the field
                // starts with, since field initializers run before this constructor body calls
                // invalidateAll.
                mDirtyFlags = 0x40000L;
        }
        // The bit is written before the request, so the scheduled pass sees it.
        requestRebind();
    }

    /**
     * Reports pending work from this binding's own mask only, since there are no included bindings
     * to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change was marked that executeBindings has not yet taken and
            // cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets callers set the model through its BR id without knowing the concrete type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.filter is the only variable this binding accepts; the cast throws if the object is
        // not a SmartFilterModel.
        if (BR.filter == variableId) {
            setFilter((de.syreren.views.layer.views.SmartFilterModel) variable);
        }
        else {
            // false tells the caller that this id does not belong to this layout; nothing is
            // stored.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the whole model and schedules a full re-read from it.
     */
    @Override
    public void setFilter(@Nullable de.syreren.views.layer.views.SmartFilterModel Filter) {
        // Stored before bit 17 is marked, so the pass that the bit triggers reads the new model
        // from mFilter.
        this.mFilter = Filter;
        synchronized(this) {
            // Bit 17 is in every read mask, so a new model re-reads all fields and moves each of
            // the 17 listener registrations to the new model's observables. A null model drops
            // them all.
            mDirtyFlags |= 0x20000L;
        }
        // Notifies observers of this binding's own filter property; this is separate from the view
        // rebind requested next.
        notifyPropertyChanged(BR.filter);
        super.requestRebind();
    }

    /**
     * Called when an observable registered in slot localFieldId reports a change. The slot numbers
     * are the first arguments of updateRegistration in executeBindings. true means a bit was
     * marked and a rebind is wanted.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Each case casts to the type its slot was registered with in executeBindings; if slot
            // and type ever disagree, the cast throws here.
            case 0 :
                return onChangeFilterNoDataTextCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit>>) object, fieldId);
            case 1 :
                return onChangeFilterFilterType((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeFilterMinSearchCharacters((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeFilterStyles((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.subLayer.Style>>) object, fieldId);
            case 4 :
                return onChangeFilterParent((de.syreren.utils.ObservableDeltaField<java.lang.ref.WeakReference<de.syreren.views.AFView>>) object, fieldId);
            case 5 :
                return onChangeFilterHideFilters((de.syreren.utils.ObservableDeltaField<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeFilterNode((de.syreren.utils.ObservableDeltaField<de.syreren.AFNode>) object, fieldId);
            case 7 :
                return onChangeFilterGetContent((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 8 :
                return onChangeFilterInstantSearch((de.syreren.utils.ObservableDeltaField<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeFilterCheckUnread((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.SmartFilterModel.CheckUnread>) object, fieldId);
            case 10 :
                return onChangeFilterStyleConditions((de.syreren.utils.ObservableDeltaField<java.util.Map<de.syreren.layers.subLayer.Style, de.syreren.evaluable.Evaluable>>) object, fieldId);
            case 11 :
                return onChangeFilterFilterStyle((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeFilterSearch((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeFilterFilters((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.smartFilter.Filter>>) object, fieldId);
            case 14 :
                return onChangeFilterFilterIndices((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeFilterSearchEnabled((de.syreren.utils.ObservableDeltaField<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onChangeFilterSearchHint((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
        }
        // No slot outside 0 to 16 is registered, so nothing is marked and no rebind is asked.
        return false;
    }
    /**
     * Marks bit 0 only when the observable reports BR._all, meaning the whole value changed. A
     * notification for any other field id leaves the mask alone and returns false. Each handler
     * below follows the same rule with the bit of its own slot.
     */
    private boolean onChangeFilterNoDataTextCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit>> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2: filterType.
     */
    private boolean onChangeFilterFilterType(de.syreren.utils.ObservableDeltaField<java.lang.Integer> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4: minSearchCharacters.
     */
    private boolean onChangeFilterMinSearchCharacters(de.syreren.utils.ObservableDeltaField<java.lang.Integer> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8: the styles list; only a whole-value change marks it, not an id-specific
     * notification.
     */
    private boolean onChangeFilterStyles(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.subLayer.Style>> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10: the parent WeakReference.
     */
    private boolean onChangeFilterParent(de.syreren.utils.ObservableDeltaField<java.lang.ref.WeakReference<de.syreren.views.AFView>> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20: hideFilters.
     */
    private boolean onChangeFilterHideFilters(de.syreren.utils.ObservableDeltaField<java.lang.Boolean> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40: node.
     */
    private boolean onChangeFilterNode(de.syreren.utils.ObservableDeltaField<de.syreren.AFNode> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80: the getContent callback.
     */
    private boolean onChangeFilterGetContent(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100: instantSearch.
     */
    private boolean onChangeFilterInstantSearch(de.syreren.utils.ObservableDeltaField<java.lang.Boolean> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200: checkUnread.
     */
    private boolean onChangeFilterCheckUnread(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.SmartFilterModel.CheckUnread> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400: the styleConditions map.
     */
    private boolean onChangeFilterStyleConditions(de.syreren.utils.ObservableDeltaField<java.util.Map<de.syreren.layers.subLayer.Style, de.syreren.evaluable.Evaluable>> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800: filterStyle.
     */
    private boolean onChangeFilterFilterStyle(de.syreren.utils.ObservableDeltaField<java.lang.Integer> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000: search text.
     */
    private boolean onChangeFilterSearch(de.syreren.utils.ObservableDeltaField<java.lang.String> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000: the filters list.
     */
    private boolean onChangeFilterFilters(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.smartFilter.Filter>> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000: filterIndices.
     */
    private boolean onChangeFilterFilterIndices(de.syreren.utils.ObservableDeltaField<java.lang.String> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000: searchEnabled.
     */
    private boolean onChangeFilterSearchEnabled(de.syreren.utils.ObservableDeltaField<java.lang.Boolean> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16, bit 0x10000: searchHint, the highest slot bit; bits above it belong to the model
     * and the full refresh.
     */
    private boolean onChangeFilterSearchHint(de.syreren.utils.ObservableDeltaField<java.lang.String> Filter, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: first it reads every needed value and refreshes listener registrations,
     * then it calls the view setters.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen in one locked step. A change marked while this pass runs sets
        // a fresh bit and triggers a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null, false or 0. A skipped read block leaves its default, but the same
        // mask also skips the matching setter, so a default never overwrites a value the view
        // already has.
        de.syreren.views.layer.views.SmartFilterModel.FilterState filterState = null;
        kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit> noDataTextCallbackGet = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> getContentGet = null;
        de.syreren.views.layer.views.SmartFilterModel.CheckUnread checkUnreadGet = null;
        java.lang.Integer minSearchCharactersGet = null;
        java.lang.Integer filterTypeGet = null;
        int filterStyle = 0;
        java.lang.String filterSearchHintGet = null;
        java.util.List<de.syreren.views.layer.smartFilter.Filter> filterFiltersGet = null;
        java.util.List<de.syreren.layers.subLayer.Style> filterStylesGet = null;
        boolean filterHideFiltersGet = false;
        boolean filterSearchEnabledGet = false;
        java.util.Map<de.syreren.layers.subLayer.Style, de.syreren.evaluable.Evaluable> filterStyleConditionsGet = null;
        java.lang.ref.WeakReference<de.syreren.views.AFView> filterParentGet = null;
        java.lang.String filterSearchGet = null;
        java.lang.Boolean filterInstantSearchGet = null;
        java.lang.String filterFilterIndicesGet = null;
        de.syreren.AFNode filterNodeGet = null;

        // Read once, so every block in this pass uses the same model even if setFilter runs
        // meanwhile.
        de.syreren.views.layer.views.SmartFilterModel filter = mFilter;

        // 0x7ffff covers bits 0 to 18. Worked example: after only the search text changes,
        // dirtyFlags is 0x1000 and passes here. 0x1000 & 0x60001 is 0, so that block is skipped,
        // while 0x1000 & 0x61000 is not 0, so only the search block runs and later only setSearch
        // is called.
        if ((dirtyFlags & 0x7ffffL) != 0) {
            // Each block's mask is its slot bit plus 0x60000 (bits 17 and 18), so it runs on its
            // own change, on a new model or on invalidateAll.
            if ((dirtyFlags & 0x60001L) != 0) {
                    de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String,kotlin.Unit>> filterNoDataTextCallback = null;
                    if (filter != null) {
                        // read Filter.noDataTextCallback
                        filterNoDataTextCallback = filter.getNoDataTextCallback();
                    }
                    // updateRegistration listens to the observable now returned for slot 0. Given
                    // null, because there is no model or the getter returned null, it drops the
                    // slot's listener. Given a new instance, it moves the listener there, so later
                    // changes to the new observable reach onFieldChange.
                    updateRegistration(0, filterNoDataTextCallback);
                    // A missing observable leaves the value null, and null is what the view
                    // receives.
                    if (filterNoDataTextCallback != null) {
                        // read Filter.noDataTextCallback.get()
                        noDataTextCallbackGet = filterNoDataTextCallback.get();
                    }
            }
            // Same read-and-register sequence for slot 1; filterType stays a boxed Integer and may
            // reach the view as null.
            if ((dirtyFlags & 0x60002L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.Integer> filterFilterType = null;
                    if (filter != null) {
                        // read Filter.filterType
                        filterFilterType = filter.getFilterType();
                    }
                    updateRegistration(1, filterFilterType);
                    if (filterFilterType != null) {
                        // read Filter.filterType.get()
                        filterTypeGet = filterFilterType.get();
                    }
            }
            // state has no observable and no slot bit. It is refreshed only when the model is
            // replaced or everything is invalidated, never by a field change.
            if ((dirtyFlags & 0x60000L) != 0) {
                    if (filter != null) {
                        // read Filter.state
                        filterState = filter.getState();
                    }
            }
            // minSearchCharacters stays a boxed Integer, so a missing value reaches the view as
            // null, not 0.
            if ((dirtyFlags & 0x60004L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.Integer> filterMinSearchCharacters = null;
                    if (filter != null) {
                        // read Filter.minSearchCharacters
                        filterMinSearchCharacters = filter.getMinSearchCharacters();
                    }
                    updateRegistration(2, filterMinSearchCharacters);
                    if (filterMinSearchCharacters != null) {
                        // read Filter.minSearchCharacters.get()
                        minSearchCharactersGet = filterMinSearchCharacters.get();
                    }
            }
            if ((dirtyFlags & 0x60008L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.subLayer.Style>> filterStyles = null;
                    if (filter != null) {
                        // read Filter.styles
                        filterStyles = filter.getStyles();
                    }
                    updateRegistration(3, filterStyles);
                    if (filterStyles != null) {
                        // read Filter.styles.get()
                        filterStylesGet = filterStyles.get();
                    }
            }
            if ((dirtyFlags & 0x60010L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.ref.WeakReference<de.syreren.views.AFView>> filterParent = null;
                    if (filter != null) {
                        // read Filter.parent
                        filterParent = filter.getParent();
                    }
                    // Registers on the observable holding the WeakReference; a change to the
                    // referenced object itself does not mark any bit.
                    updateRegistration(4, filterParent);
                    if (filterParent != null) {
                        // read Filter.parent.get()
                        filterParentGet = filterParent.get();
                    }
            }
            if ((dirtyFlags & 0x60020L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.Boolean> filterHideFilters = null;
                    if (filter != null) {
                        // read Filter.hideFilters
                        filterHideFilters = filter.getHideFilters();
                    }
                    // safeUnbox turns a missing observable or a null Boolean into false, because
                    // the local is a primitive boolean.
                    updateRegistration(5, filterHideFilters);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(Filter.hideFilters != null ? Filter.hideFilters.get() : null)
                    filterHideFiltersGet = androidx.databinding.ViewDataBinding.safeUnbox(filterHideFilters != null ? filterHideFilters.get() : null);
            }
            if ((dirtyFlags & 0x60040L) != 0) {
                    de.syreren.utils.ObservableDeltaField<de.syreren.AFNode> filterNode = null;
                    if (filter != null) {
                        // read Filter.node
                        filterNode = filter.getNode();
                    }
                    // Only replacing the node value in its observable marks bit 6; changes inside
                    // the node are not watched here.
                    updateRegistration(6, filterNode);
                    if (filterNode != null) {
                        // read Filter.node.get()
                        filterNodeGet = filterNode.get();
                    }
            }
            if ((dirtyFlags & 0x60080L) != 0) {
                    de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> filterGetContent = null;
                    if (filter != null) {
                        // read Filter.getContent
                        filterGetContent = filter.getGetContent();
                    }
                    updateRegistration(7, filterGetContent);
                    if (filterGetContent != null) {
                        // read Filter.getContent.get()
                        getContentGet = filterGetContent.get();
                    }
            }
            if ((dirtyFlags & 0x60100L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.Boolean> filterInstantSearch = null;
                    if (filter != null) {
                        // read Filter.instantSearch
                        filterInstantSearch = filter.getInstantSearch();
                    }
                    updateRegistration(8, filterInstantSearch);
                    // Unlike hideFilters and searchEnabled, instantSearch is kept boxed and may
                    // stay null.
                    if (filterInstantSearch != null) {
                        // read Filter.instantSearch.get()
                        filterInstantSearchGet = filterInstantSearch.get();
                    }
            }
            if ((dirtyFlags & 0x60200L) != 0) {
                    de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.SmartFilterModel.CheckUnread> filterCheckUnread = null;
                    if (filter != null) {
                        // read Filter.checkUnread
                        filterCheckUnread = filter.getCheckUnread();
                    }
                    updateRegistration(9, filterCheckUnread);
                    if (filterCheckUnread != null) {
                        // read Filter.checkUnread.get()
                        checkUnreadGet = filterCheckUnread.get();
                    }
            }
            if ((dirtyFlags & 0x60400L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.util.Map<de.syreren.layers.subLayer.Style, de.syreren.evaluable.Evaluable>> filterStyleConditions = null;
                    if (filter != null) {
                        // read Filter.styleConditions
                        filterStyleConditions = filter.getStyleConditions();
                    }
                    // Only a whole-map replacement reported as BR._all re-reads this; changes
                    // inside the map mark nothing.
                    updateRegistration(10, filterStyleConditions);
                    if (filterStyleConditions != null) {
                        // read Filter.styleConditions.get()
                        filterStyleConditionsGet = filterStyleConditions.get();
                    }
            }
            if ((dirtyFlags & 0x60800L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.Integer> filterFilterStyle = null;
                    if (filter != null) {
                        // read Filter.filterStyle
                        filterFilterStyle = filter.getFilterStyle();
                    }
                    // safeUnbox maps null to 0, so the view cannot tell a missing style from style
                    // 0.
                    updateRegistration(11, filterFilterStyle);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(Filter.filterStyle != null ? Filter.filterStyle.get() : null)
                    filterStyle = androidx.databinding.ViewDataBinding.safeUnbox(filterFilterStyle != null ? filterFilterStyle.get() : null);
            }
            if ((dirtyFlags & 0x61000L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.String> filterSearch = null;
                    if (filter != null) {
                        // read Filter.search
                        filterSearch = filter.getSearch();
                    }
                    // Slot 12 is registered here; the worked example above runs only this read
                    // block.
                    updateRegistration(12, filterSearch);
                    if (filterSearch != null) {
                        // read Filter.search.get()
                        filterSearchGet = filterSearch.get();
                    }
            }
            if ((dirtyFlags & 0x62000L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.smartFilter.Filter>> filterFilters = null;
                    if (filter != null) {
                        // read Filter.filters
                        filterFilters = filter.getFilters();
                    }
                    // As with styles, edits inside the list are not observed; only a new list
                    // value reported as BR._all marks bit 13.
                    updateRegistration(13, filterFilters);
                    if (filterFilters != null) {
                        // read Filter.filters.get()
                        filterFiltersGet = filterFilters.get();
                    }
            }
            if ((dirtyFlags & 0x64000L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.String> filterFilterIndices = null;
                    if (filter != null) {
                        // read Filter.filterIndices
                        filterFilterIndices = filter.getFilterIndices();
                    }
                    updateRegistration(14, filterFilterIndices);
                    if (filterFilterIndices != null) {
                        // read Filter.filterIndices.get()
                        filterFilterIndicesGet = filterFilterIndices.get();
                    }
            }
            if ((dirtyFlags & 0x68000L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.Boolean> filterSearchEnabled = null;
                    if (filter != null) {
                        // read Filter.searchEnabled
                        filterSearchEnabled = filter.getSearchEnabled();
                    }
                    updateRegistration(15, filterSearchEnabled);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(Filter.searchEnabled != null ? Filter.searchEnabled.get() : null)
                    filterSearchEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(filterSearchEnabled != null ? filterSearchEnabled.get() : null);
            }
            if ((dirtyFlags & 0x70000L) != 0) {
                    de.syreren.utils.ObservableDeltaField<java.lang.String> filterSearchHint = null;
                    if (filter != null) {
                        // read Filter.searchHint
                        filterSearchHint = filter.getSearchHint();
                    }
                    // Slot 16 closes the registrations; slots 0 to 16 are each refreshed only
                    // inside their own block.
                    updateRegistration(16, filterSearchHint);
                    if (filterSearchHint != null) {
                        // read Filter.searchHint.get()
                        filterSearchHintGet = filterSearchHint.get();
                    }
            }
        }
        // Setters run after all reads, each guarded by the same mask as its read block. The view
        // only gets values read in this pass.
        if ((dirtyFlags & 0x60000L) != 0) {
            // Runs only on a new model or a full refresh; filterState is null when mFilter is
            // null.
            this.smartFilter.setState(filterState);
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            // In the worked example with only the search text changed, this is the one setter that
            // runs.
            this.smartFilter.setSearch(filterSearchGet);
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            this.smartFilter.setGetContent(getContentGet);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            this.smartFilter.setNoDataTextCallback(noDataTextCallbackGet);
        }
        if ((dirtyFlags & 0x64000L) != 0) {
            this.smartFilter.setFilterIndices(filterFilterIndicesGet);
        }
        if ((dirtyFlags & 0x60002L) != 0) {
            this.smartFilter.setFilterType(filterTypeGet);
        }
        if ((dirtyFlags & 0x60800L) != 0) {
            // Receives the unboxed int, 0 when the value is missing.
            this.smartFilter.setFilterStyle(filterStyle);
        }
        if ((dirtyFlags & 0x62000L) != 0) {
            this.smartFilter.setFilters(filterFiltersGet);
        }
        if ((dirtyFlags & 0x60400L) != 0) {
            this.smartFilter.setStyleConditions(filterStyleConditionsGet);
        }
        if ((dirtyFlags & 0x60020L) != 0) {
            // Receives false when the model or its observable is missing.
            this.smartFilter.setHideFilters(filterHideFiltersGet);
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            this.smartFilter.setSearchEnabled(filterSearchEnabledGet);
        }
        if ((dirtyFlags & 0x70000L) != 0) {
            this.smartFilter.setSearchHint(filterSearchHintGet);
        }
        if ((dirtyFlags & 0x60100L) != 0) {
            // Receives the boxed value, so the view may get null here.
            this.smartFilter.setInstantSearch(filterInstantSearchGet);
        }
        if ((dirtyFlags & 0x60004L) != 0) {
            this.smartFilter.setMinSearchCharacters(minSearchCharactersGet);
        }
        if ((dirtyFlags & 0x60200L) != 0) {
            this.smartFilter.setCheckUnread(checkUnreadGet);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            // The list is passed as read from the observable; this binding keeps no reference to
            // it after the pass.
            this.smartFilter.setStyles(filterStylesGet);
        }
        if ((dirtyFlags & 0x60040L) != 0) {
            this.smartFilter.setNode(filterNodeGet);
        }
        if ((dirtyFlags & 0x60010L) != 0) {
            // The WeakReference read from the observable is passed as it is, not dereferenced
            // here.
            this.smartFilter.setParent(filterParentGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Filter.noDataTextCallback
        flag 1 (0x2L): Filter.filterType
        flag 2 (0x4L): Filter.minSearchCharacters
        flag 3 (0x8L): Filter.styles
        flag 4 (0x10L): Filter.parent
        flag 5 (0x20L): Filter.hideFilters
        flag 6 (0x40L): Filter.node
        flag 7 (0x80L): Filter.getContent
        flag 8 (0x100L): Filter.instantSearch
        flag 9 (0x200L): Filter.checkUnread
        flag 10 (0x400L): Filter.styleConditions
        flag 11 (0x800L): Filter.filterStyle
        flag 12 (0x1000L): Filter.search
        flag 13 (0x2000L): Filter.filters
        flag 14 (0x4000L): Filter.filterIndices
        flag 15 (0x8000L): Filter.searchEnabled
        flag 16 (0x10000L): Filter.searchHint
        flag 17 (0x20000L): Filter
        flag 18 (0x40000L): null
    flag mapping end*/
}
