/*
 * Keeps a LayerGridView in step with a LayerGridViewModel by recording which parts of the model
 * changed in a bit set and pushing only those parts to the view. The model arrives through setData
 * or setVariable. Eight of its observable fields are watched under local ids 0 to 7, and each
 * change callback sets one dirty bit and asks for a rebind. executeBindings then takes and clears
 * the bits under the instance lock, reads the matching values and calls the view's setters. The
 * model's state is read only when the whole model is set or everything is invalidated.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.GridLayoutManager;

import de.syreren.BR;
import de.syreren.enums.LayerScroll;

public class LayerGridBindingImpl extends LayerGridBinding   {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerGridView mboundView0;

    public LayerGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No included layouts or id-mapped child views are passed, so mapBindings fills a
        // one-element array whose slot 0 is the root view, the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of local observed-field slots, matching ids 0 to 7 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 8
        );
        // The root itself must be a LayerGridView; a root of another type fails this cast with a
        // ClassCastException.
        this.mboundView0 = (de.syreren.views.layer.views.LayerGridView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first full binding pass, so the view receives every value once even before
        // any field changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, yet nothing is lost: every read and apply mask in
                // executeBindings includes 0x200, so flag 9 alone forces all eight fields and the
                // state to be read and pushed.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, until executeBindings has taken the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted. A variable of another type for that id fails the cast, and any
        // other id returns false with nothing changed.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerGridViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerGridViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Flag 8 (0x100) also lies in every mask of executeBindings, so a new model re-reads
            // and re-registers all eight observables and the state. It is set before requestRebind
            // so the scheduled pass sees it.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings, so each case
        // casts to the type registered under that id; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataScrollTracking((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<GridLayoutManager, kotlin.Unit>>) object, fieldId);
            case 2 :
                return onChangeDataElements((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>>) object, fieldId);
            case 3 :
                return onChangeDataColumnCount((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 4 :
                return onChangeDataColumnSpans((de.syreren.utils.ObservableDeltaField<java.util.Map<de.syreren.views.layer.ContainerView, java.lang.Integer>>) object, fieldId);
            case 5 :
                return onChangeDataScrollDirection((de.syreren.utils.ObservableDeltaField<LayerScroll>) object, fieldId);
            case 6 :
                return onChangeDataGoToIndex((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGridViewModel.IndexIteration>) object, fieldId);
            case 7 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a whole-object change (BR._all) marks flag 0 and returns true to request a rebind;
        // any other property id is ignored. The seven handlers below follow the same rule, each
        // for its own bit from 0x2 to 0x80.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScrollTracking(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<GridLayoutManager, kotlin.Unit>> DataScrollTracking, int fieldId) {
        // The watched value here is a function taking the grid's GridLayoutManager, so replacing
        // the function itself is what marks flag 1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataElements(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>> DataElements, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataColumnCount(de.syreren.utils.ObservableDeltaInt DataColumnCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataColumnSpans(de.syreren.utils.ObservableDeltaField<java.util.Map<de.syreren.views.layer.ContainerView, java.lang.Integer>> DataColumnSpans, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataScrollDirection(de.syreren.utils.ObservableDeltaField<LayerScroll> DataScrollDirection, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataGoToIndex(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGridViewModel.IndexIteration> DataGoToIndex, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives while values
            // are being read therefore sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.jvm.functions.Function1<GridLayoutManager, kotlin.Unit> dataScrollTrackingGet = null;
        boolean dataIsVisibleGet = false;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.ContainerView>> dataElements = null;
        de.syreren.utils.ObservableDeltaInt dataColumnCount = null;
        int dataColumnCountGet = 0;
        java.util.List<de.syreren.views.layer.ContainerView> dataElementsGet = null;
        de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<GridLayoutManager, kotlin.Unit>> dataScrollTracking = null;
        de.syreren.utils.ObservableDeltaField<java.util.Map<de.syreren.views.layer.ContainerView, java.lang.Integer>> dataColumnSpans = null;
        java.util.Map<de.syreren.views.layer.ContainerView, java.lang.Integer> dataColumnSpansGet = null;
        LayerScroll dataScrollDirectionGet = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerGridViewModel.IndexIteration> dataGoToIndex = null;
        de.syreren.views.layer.views.LayerGridViewModel.IndexIteration dataGoToIndexGet1 = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        de.syreren.utils.ObservableDeltaField<LayerScroll> dataScrollDirection = null;
        float dataAlphaGet = 0;
        de.syreren.views.layer.views.LayerGridViewModel.GridState dataStateGet = null;
        // The model is read once into a local. With a null model every value keeps the default set
        // above (false, 0, 0f or null), and those defaults are what reach the view.
        de.syreren.views.layer.views.LayerGridViewModel data = mData;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible1 = null;

        // 0x3ff covers all ten flags, so this block is skipped only when nothing is dirty.
        // Example: dirty 0x8 (column count changed) skips the state block (0x300), passes only the
        // 0x308 block, and later only setColumnCount is called.
        if ((dirtyFlags & 0x3ffL) != 0) {

                // State has no observable and no registration of its own, so it is refreshed only
                // through flag 8 or flag 9.
                if ((dirtyFlags & 0x300L) != 0) {
                        if (data != null) {
                            // read data.state
                            dataStateGet = data.getState();
                        }
                }
                if ((dirtyFlags & 0x301L) != 0) {
                        if (data != null) {
                            // read data.isVisible
                            dataIsVisible1 = data.isVisible();
                        }
                        // Registration is updated even when the model or its observable is null,
                        // so slot 0 follows whatever the current model holds; slots 1 to 7 below
                        // repeat this pattern.
                        updateRegistration(0, dataIsVisible1);
                        if (dataIsVisible1 != null) {
                            // read data.isVisible.get()
                            dataIsVisibleGet = dataIsVisible1.get();
                        }
                }
                if ((dirtyFlags & 0x302L) != 0) {
                        if (data != null) {
                            // read data.scrollTracking
                            dataScrollTracking = data.getScrollTracking();
                        }
                        updateRegistration(1, dataScrollTracking);
                        if (dataScrollTracking != null) {
                            // read data.scrollTracking.get()
                            dataScrollTrackingGet = dataScrollTracking.get();
                        }
                }
                if ((dirtyFlags & 0x304L) != 0) {
                        if (data != null) {
                            // read data.elements
                            dataElements = data.getElements();
                        }
                        updateRegistration(2, dataElements);
                        if (dataElements != null) {
                            // read data.elements.get()
                            dataElementsGet = dataElements.get();
                        }
                }
                if ((dirtyFlags & 0x308L) != 0) {
                        if (data != null) {
                            // read data.columnCount
                            dataColumnCount = data.getColumnCount();
                        }
                        updateRegistration(3, dataColumnCount);
                        if (dataColumnCount != null) {
                            // read data.columnCount.get()
                            dataColumnCountGet = dataColumnCount.get();
                        }
                }
                if ((dirtyFlags & 0x310L) != 0) {
                        if (data != null) {
                            // read data.columnSpans
                            dataColumnSpans = data.getColumnSpans();
                        }
                        updateRegistration(4, dataColumnSpans);
                        if (dataColumnSpans != null) {
                            // read data.columnSpans.get()
                            dataColumnSpansGet = dataColumnSpans.get();
                        }
                }
                if ((dirtyFlags & 0x320L) != 0) {
                        if (data != null) {
                            // read data.scrollDirection
                            dataScrollDirection = data.getScrollDirection();
                        }
                        updateRegistration(5, dataScrollDirection);
                        if (dataScrollDirection != null) {
                            // read data.scrollDirection.get()
                            dataScrollDirectionGet = dataScrollDirection.get();
                        }
                }
                // goToIndex is read into its own local and passed on as is, so every change of
                // that observable reaches setGoToIndex again.
                if ((dirtyFlags & 0x340L) != 0) {
                        if (data != null) {
                            // read data.goToIndex
                            dataGoToIndex = data.getGoToIndex();
                        }
                        updateRegistration(6, dataGoToIndex);
                        if (dataGoToIndex != null) {
                            // read data.goToIndex.get()
                            dataGoToIndexGet1 = dataGoToIndex.get();
                        }
                }
                if ((dirtyFlags & 0x380L) != 0) {
                        if (data != null) {
                            // read data.alpha
                            dataAlpha = data.getAlpha();
                        }
                        updateRegistration(7, dataAlpha);
                        if (dataAlpha != null) {
                            // read data.alpha.get()
                            dataAlphaGet = dataAlpha.get();
                        }
                }
        }

        // Each setter runs under the same mask as its read, so a value that was not read this pass
        // is never pushed as a stale default.
        if ((dirtyFlags & 0x300L) != 0) {
            // api target 1

            this.mboundView0.setState(dataStateGet);
        }
        // The apply order differs from the read order: state goes first, then column count,
        // elements, spans, direction, scroll tracking, index, visibility and alpha.
        if ((dirtyFlags & 0x308L) != 0) {
                // api target 1

                this.mboundView0.setColumnCount(dataColumnCountGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {
                // api target 1

                this.mboundView0.setElements(dataElementsGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {
                // api target 1

                this.mboundView0.setColumnSpans(dataColumnSpansGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
                // api target 1

                this.mboundView0.setScrollDirection(dataScrollDirectionGet);
        }
        if ((dirtyFlags & 0x302L) != 0) {
                // api target 1

                this.mboundView0.setScrollTracking(dataScrollTrackingGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {
                // api target 1

                this.mboundView0.setGoToIndex(dataGoToIndexGet1);
        }
        if ((dirtyFlags & 0x301L) != 0) {
                // api target 1

                de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {
                // api target 11

                if(getBuildSdkInt() >= 11) { 
                    this.mboundView0.setAlpha(dataAlphaGet);
                }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.scrollTracking
        flag 2 (0x4L): data.elements
        flag 3 (0x8L): data.columnCount
        flag 4 (0x10L): data.columnSpans
        flag 5 (0x20L): data.scrollDirection
        flag 6 (0x40L): data.goToIndex
        flag 7 (0x80L): data.alpha
        flag 8 (0x100L): data
        flag 9 (0x200L): null
    flag mapping end*/
}
