/*
 * Binds a LayerContainerViewModel to a NonSuckingZoomLayout root and the LayerContainerView inside
 * it, covering visibility, alpha and child layers plus zoom settings: zoom enabled, minimum and
 * maximum scale, double-tap scale and layout iteration. Each of the eight observable fields has
 * its own dirty bit, 0x1 to 0x80, in the order of the local ids 0 to 7 used by updateRegistration
 * and onFieldChange. setData adds 0x100, invalidateAll sets 0x200, and both bits are part of every
 * read mask, so either one rereads everything. Change callbacks and setters only mark bits and
 * request a rebind; executeBindings later snapshots and clears the bits under the lock, reads the
 * marked observables and applies them to the zoom layout first, then to the container view.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

public class LayerContainerZoomBindingImpl extends LayerContainerZoomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.utils.NonSuckingZoomLayout mboundView0;
    @NonNull
    private final de.syreren.views.layer.views.LayerContainerView mboundView1;
    // the mapped flags - [flag_0: is_visible, flag_1: child_layers, flag_2: zoomable, flag_3: layout_iteration, flag_4: double_tap_scale, flag_5: min_zoom, flag_6: max_zoom, flag_7: alpha]
    private long mDirtyFlags = -1L;

    public LayerContainerZoomBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the two views into the bindings array: index 0 is the zoom layout at the root,
        // index 1 the LayerContainerView inside it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LayerContainerZoomBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // 8 is the number of observables this binding can register, one for each local id 0 to 7
        // in onFieldChange.
        super(bindingComponent, root, 8
            );
        this.mboundView0 = (de.syreren.utils.NonSuckingZoomLayout) bindings[0];
        // The tag served only to find the view while mapping, so it is cleared once the view is
        // kept in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (de.syreren.views.layer.views.LayerContainerView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs after both views are stored; it replaces the initial -1L flags with 0x200 and
        // schedules the first rebind, which uses defaults while mData is null.
        invalidateAll();
    }

    /**
     * Marks every binding dirty and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x200 is set, but every mask in executeBindings (0x301 to 0x380)
                // includes it, so all eight values are refreshed.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whatever set it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the data variable is handled; any other id changes nothing and returns false.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerContainerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerContainerViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x100 is in every read mask, so replacing the model, even with null, rereads all
            // eight observables and moves their registrations to the new ones.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the ids passed to updateRegistration in executeBindings; zoomable
        // is 2 and layout iteration 3 here, unlike the vertical binding, so the two must stay in
        // step within this class.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataChildLayers((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>>) object, fieldId);
            case 2 :
                return onChangeDataZoomable((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 3 :
                return onChangeDataLayoutIteration((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 4 :
                return onChangeDataDoubleTapScale((de.syreren.utils.ObservableDeltaDouble) object, fieldId);
            case 5 :
                return onChangeDataMinZoom((de.syreren.utils.ObservableDeltaDouble) object, fieldId);
            case 6 :
                return onChangeDataMaxZoom((de.syreren.utils.ObservableDeltaDouble) object, fieldId);
            case 7 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and returns true to ask for a rebind;
        // any other property id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataChildLayers(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> DataChildLayers, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataZoomable(de.syreren.utils.ObservableDeltaBoolean DataZoomable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLayoutIteration(de.syreren.utils.ObservableDeltaInt DataLayoutIteration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDoubleTapScale(de.syreren.utils.ObservableDeltaDouble DataDoubleTapScale, int fieldId) {
        // Bit 0x10 belongs to the double-tap scale here, not to the model as in the vertical
        // binding; the model bit is 0x100.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMinZoom(de.syreren.utils.ObservableDeltaDouble DataMinZoom, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMaxZoom(de.syreren.utils.ObservableDeltaDouble DataMaxZoom, int fieldId) {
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
            // Snapshot and clear happen in one locked step, so a field change during binding sets
            // new bits and triggers another pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.syreren.views.layer.views.LayerContainerViewModel data = mData;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        double dataMinZoomGet = 0;
        de.syreren.utils.ObservableDeltaDouble dataMaxZoom = null;
        int dataLayoutIterationInt0gone = 0;
        de.syreren.utils.ObservableDeltaInt dataLayoutIteration = null;
        float dataAlphaFloat0f = 0f;
        boolean dataIsVisibleGet = false;
        de.syreren.utils.ObservableDeltaDouble dataMinZoom = null;
        de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> dataChildLayers1 = null;
        java.util.List<de.syreren.views.layer.LayerView> dataChildLayers = null;
        double dataDoubleTapScaleGet = 0;
        de.syreren.utils.ObservableDeltaBoolean dataZoomable = null;
        double dataMaxZoomGet = 0;
        boolean dataZoomableGet = false;
        de.syreren.utils.ObservableDeltaDouble dataDoubleTapScale = null;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;

        // 0x3ff covers the eight field bits plus 0x100 and 0x200; when none are set, nothing is
        // read or registered.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                if (data != null) {
                    // read data.isVisible()
                    dataIsVisible = data.isVisible();
                }
                // Moves the listener for local id 0 to the current visibility observable; with no
                // model or no such field the registration is dropped and the value defaults to
                // false.
                updateRegistration(0, dataIsVisible);
                dataIsVisibleGet = dataIsVisible != null ? dataIsVisible.get() : false;
            }
            if ((dirtyFlags & 0x302L) != 0) {
                if (data != null) {
                    // read data.getChildLayers()
                    dataChildLayers1 = data.getChildLayers();
                }
                updateRegistration(1, dataChildLayers1);
                dataChildLayers = dataChildLayers1 != null ? dataChildLayers1.get() : null;
            }
            if ((dirtyFlags & 0x304L) != 0) {
                if (data != null) {
                    // read data.getZoomable()
                    dataZoomable = data.getZoomable();
                }
                updateRegistration(2, dataZoomable);
                // A missing model or field gives false, so zooming is switched off until a
                // zoomable value exists.
                dataZoomableGet = dataZoomable != null ? dataZoomable.get() : false;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (data != null) {
                    // read data.getLayoutIteration()
                    dataLayoutIteration = data.getLayoutIteration();
                }
                updateRegistration(3, dataLayoutIteration);
                // Defaults to 0 when there is no model or no layout iteration field.
                dataLayoutIterationInt0gone = dataLayoutIteration != null ? dataLayoutIteration.get() : 0;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                if (data != null) {
                    // read data.getDoubleTapScale()
                    dataDoubleTapScale = data.getDoubleTapScale();
                }
                updateRegistration(4, dataDoubleTapScale);
                // Missing fields give 0.0 for double-tap scale, and likewise for min and max zoom
                // below, so with no model both scale limits become 0.0.
                dataDoubleTapScaleGet = dataDoubleTapScale != null ? dataDoubleTapScale.get() : 0.0;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                if (data != null) {
                    // read data.getMinZoom()
                    dataMinZoom = data.getMinZoom();
                }
                updateRegistration(5, dataMinZoom);
                dataMinZoomGet = dataMinZoom != null ? dataMinZoom.get() : 0.0;
            }
            if ((dirtyFlags & 0x340L) != 0) {
                if (data != null) {
                    // read data.getMaxZoom()
                    dataMaxZoom = data.getMaxZoom();
                }
                updateRegistration(6, dataMaxZoom);
                dataMaxZoomGet = dataMaxZoom != null ? dataMaxZoom.get() : 0.0;
            }
            if ((dirtyFlags & 0x380L) != 0) {
                if (data != null) {
                    // read data.getAlpha()
                    dataAlpha = data.getAlpha();
                }
                updateRegistration(7, dataAlpha);
                // No model or alpha field yields 0.0f, which leaves the root fully transparent.
                dataAlphaFloat0f = dataAlpha != null ? dataAlpha.get() : 0.0f;
            }
        }
        // Each apply step uses the same mask as its read block, so a setter runs only when its
        // value was just read. Example: only max zoom changed, so dirtyFlags is 0x40; of the read
        // blocks only 0x340 matches, and only setMaxScale is called below.
        if ((dirtyFlags & 0x304l) != 0) {
            this.mboundView0.setZoomEnabled(dataZoomableGet);
        }
        if ((dirtyFlags & 0x320l) != 0) {
            this.mboundView0.setMinScale(dataMinZoomGet);
        }
        if ((dirtyFlags & 0x340l) != 0) {
            this.mboundView0.setMaxScale(dataMaxZoomGet);
        }
        if ((dirtyFlags & 0x310l) != 0) {
            this.mboundView0.setDoubleTapScale(dataDoubleTapScaleGet);
        }
        if ((dirtyFlags & 0x301l) != 0) {
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        // View.setAlpha exists only from API level 11, so the alpha step also checks the SDK
        // level.
        if (((dirtyFlags & 0x380l) != 0) && (getBuildSdkInt() >= 11)) {
            // api target 11
            this.mboundView0.setAlpha(dataAlphaFloat0f);
        }
        if ((dirtyFlags & 0x302l) != 0) {
            // Gets null when there is no model or its child-layer field is null.
            this.mboundView1.setChildLayers(dataChildLayers);
        }
        if ((dirtyFlags & 0x308l) != 0) {
            // Runs last, after the child layers, whenever bit 0x8, 0x100 or 0x200 is set.
            this.mboundView1.setLayoutIteration(dataLayoutIterationInt0gone);
        }
    }
}
