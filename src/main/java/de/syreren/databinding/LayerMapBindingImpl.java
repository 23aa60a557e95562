/*
 * Binds a LayerMapViewModel to a LayerMapView root view and to an included filter-layout binding,
 * copying each observed model value into the matching view setter. Each observed model property
 * has a local field id from 0 to 22 and a dirty bit at the same index. Bit 23 marks a new model
 * and bit 24 a full invalidation. Change callbacks from the data binding runtime arrive in
 * onFieldChange, which sets a bit and asks for a rebind; setData and invalidateAll do the same for
 * whole-model changes. executeBindings then takes and clears the bits under the lock, rereads only
 * the affected values, re-registers listeners on the observables it read, calls the setters, and
 * finally runs the included binding.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.syreren.Action;
import de.syreren.layers.subLayer.MapLayer;
import de.syreren.utils.ObservableDeltaBoolean;
import de.syreren.utils.ObservableDeltaField;
import de.syreren.utils.ObservableDeltaFloat;
import de.syreren.utils.ObservableDeltaInt;
import de.syreren.utils.UnitSize;
import de.syreren.views.layer.LayerView;
import de.syreren.views.layer.views.LayerMapViewModel;
import de.syreren.views.layer.views.SmartFilterModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The binding for one root LayerMapView plus one included LayerFilterBinding held in the inherited
 * filterContainer field; mData, the current model, is also inherited.
 */
public class LayerMapBindingImpl extends LayerMapBinding  {

    /**
     * Layout include table passed to mapBindings, so the included filter layout is inflated into
     * its own binding object.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 2 for the two bound slots: the root view at index 0 and the included binding at
        // index 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        // Under the root (index 0), the single include uses the layer_filter layout and is stored
        // in bindings slot 1, which the private constructor casts to LayerFilterBinding.
        sIncludes.setIncludes(0, 
            new String[] {"layer_filter"},
            new int[] {1},
            new int[] {de.syreren.R.layout.layer_filter});
        // No views other than the root and the include are looked up by id.
        sViewsWithIds = null;
    }
    /**
     * The root view of the layout, target of almost every setter in executeBindings.
     */
    @NonNull
    private final de.syreren.views.layer.views.LayerMapView mboundView0;
    /**
     * One bit per entry of the flag mapping at the end of the class (bits 0 to 24), guarded by
     * synchronized(this). The constructor's invalidateAll overwrites the -1 start value with bit
     * 24 alone.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks the root and fills a 2-slot array using sIncludes and
     * sViewsWithIds before the private constructor reads it.
     */
    public LayerMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * The 23 passed to super is the number of local field ids (0 to 22) that onFieldChange and
     * updateRegistration use; it must grow if an observed property is added.
     */
    private LayerMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 23
            , (de.syreren.databinding.LayerFilterBinding) bindings[1]
            );
        // Links the included binding to this one so its pending work is driven from here.
        setContainedBinding(this.filterContainer);
        this.mboundView0 = (de.syreren.views.layer.views.LayerMapView) bindings[0];
        // Clears the layout tag the binding framework placed on the root view so it does not stay
        // on the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes every value, even before any
        // model is set.
        invalidateAll();
    }

    /**
     * Sets the dirty mask to bit 24 only, rather than OR-ing, because bit 24 is part of every mask
     * in executeBindings and so already forces all reads and setters. It also invalidates the
     * included binding and schedules a rebind instead of binding at once.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000000L;
        }
        filterContainer.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding or the included filter binding still has unapplied changes; the local
     * bits are checked under the lock first.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (filterContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only the BR.data variable and returns false for any other id, so generic callers can
     * tell the variable was not consumed. A non-LayerMapViewModel object for BR.data throws
     * ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (de.syreren.BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerMapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, then sets bit 23, which is in every read mask, so the next pass rereads
     * and re-registers all observables of the new model, including null when Data is null.
     */
    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerMapViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Setting the bit inside the lock keeps it from racing with executeBindings, which
            // reads and clears mDirtyFlags in the same lock.
            mDirtyFlags |= 0x800000L;
        }
        // Notifies observers of this binding itself that its data variable changed.
        notifyPropertyChanged(de.syreren.BR.data);
        // Only schedules a rebind; the view is updated later in executeBindings, not during this
        // call.
        super.requestRebind();
    }
    /**
     * Forwards the lifecycle owner so the included binding observes with the same owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        filterContainer.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches a change from observable local id N to the handler that sets dirty bit N. A true
     * return tells the base class to schedule a rebind. The ids must match the ones passed to
     * updateRegistration in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataMarkerColor((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDataInitialLatitude((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 3 :
                return onChangeDataInitialLongitude((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 4 :
                return onChangeDataShowTraffic((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 5 :
                return onChangeDataLayerRouteColor((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 6 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 7 :
                return onChangeDataVisiblePaddingTop((de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize>) object, fieldId);
            case 8 :
                return onChangeDataMapReadyCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 9 :
                return onChangeDataVisiblePaddingRight((de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize>) object, fieldId);
            case 10 :
                return onChangeDataNavigationMode((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 11 :
                return onChangeDataInitialZoom((de.syreren.utils.ObservableDeltaField<java.lang.Double>) object, fieldId);
            case 12 :
                return onChangeDataVisiblePaddingBottom((de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize>) object, fieldId);
            case 13 :
                return onChangeDataMakeRouteOfMarkers((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 14 :
                return onChangeDataInfoWindowAdapter((de.syreren.utils.ObservableDeltaField<com.google.android.gms.maps.GoogleMap.InfoWindowAdapter>) object, fieldId);
            case 15 :
                return onChangeDataVisiblePaddingLeft((de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize>) object, fieldId);
            case 16 :
                return onChangeDataMapStyle((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 17 :
                // Id 17 is the included binding, not a model observable; executeBindings uses no
                // registration for it.
                return onChangeFilterContainer((de.syreren.databinding.LayerFilterBinding) object, fieldId);
            case 18 :
                return onChangeDataLocation((de.syreren.utils.ObservableDeltaField<com.google.android.gms.maps.model.LatLng>) object, fieldId);
            case 19 :
                return onChangeDataLayerMarkers((de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.subLayer.MapLayer.Marker>>) object, fieldId);
            case 20 :
                return onChangeDataZoomMode((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 21 :
                return onChangeDataFilterVisibility((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 22 :
                return onChangeDataActionCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.util.List<de.syreren.Action>, kotlin.Unit>>) object, fieldId);
        }
        // An unknown id is ignored and triggers no rebind.
        return false;
    }
    /**
     * Marks bit 0 (0x1) so the next pass rereads isVisible. Like every handler below, it reacts
     * only to the whole-value change id BR._all; any other field id returns false and leaves the
     * flags unchanged.
     */
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 1 (0x2); the next pass rereads markerColor and calls setMarkerColor.
     */
    private boolean onChangeDataMarkerColor(de.syreren.utils.ObservableDeltaField<java.lang.String> DataMarkerColor, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 2 (0x4); the next pass rereads initialLatitude and calls setInitialLatitude.
     */
    private boolean onChangeDataInitialLatitude(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataInitialLatitude, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 3 (0x8); the next pass rereads initialLongitude and calls setInitialLongitude.
     */
    private boolean onChangeDataInitialLongitude(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataInitialLongitude, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 4 (0x10); the next pass rereads showTraffic and calls setShowTraffic.
     */
    private boolean onChangeDataShowTraffic(de.syreren.utils.ObservableDeltaBoolean DataShowTraffic, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 5 (0x20); the next pass rereads layerRouteColor and calls setLayerRouteColor.
     */
    private boolean onChangeDataLayerRouteColor(de.syreren.utils.ObservableDeltaInt DataLayerRouteColor, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 6 (0x40); the next pass rereads alpha and applies it with View.setAlpha.
     */
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 7 (0x80); the next pass rereads visiblePaddingTop and calls setVisiblePaddingTop.
     */
    private boolean onChangeDataVisiblePaddingTop(de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize> DataVisiblePaddingTop, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 8 (0x100); the next pass rereads mapReadyCallback and hands the new callback to the
     * view.
     */
    private boolean onChangeDataMapReadyCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> DataMapReadyCallback, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 9 (0x200); the next pass rereads visiblePaddingRight and calls
     * setVisiblePaddingRight.
     */
    private boolean onChangeDataVisiblePaddingRight(de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize> DataVisiblePaddingRight, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 10 (0x400); the next pass rereads navigationMode and calls setNavigationMode.
     */
    private boolean onChangeDataNavigationMode(de.syreren.utils.ObservableDeltaInt DataNavigationMode, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 11 (0x800); the next pass rereads initialZoom and calls setInitialZoom.
     */
    private boolean onChangeDataInitialZoom(de.syreren.utils.ObservableDeltaField<java.lang.Double> DataInitialZoom, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 12 (0x1000); the next pass rereads visiblePaddingBottom and calls
     * setVisiblePaddingBottom.
     */
    private boolean onChangeDataVisiblePaddingBottom(de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize> DataVisiblePaddingBottom, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 13 (0x2000); the next pass rereads makeRouteOfMarkers and calls
     * setMakeRouteOfMarkers.
     */
    private boolean onChangeDataMakeRouteOfMarkers(de.syreren.utils.ObservableDeltaBoolean DataMakeRouteOfMarkers, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 14 (0x4000); the next pass rereads infoWindowAdapter and calls
     * setInfoWindowAdapter.
     */
    private boolean onChangeDataInfoWindowAdapter(de.syreren.utils.ObservableDeltaField<com.google.android.gms.maps.GoogleMap.InfoWindowAdapter> DataInfoWindowAdapter, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 15 (0x8000); the next pass rereads visiblePaddingLeft and calls
     * setVisiblePaddingLeft.
     */
    private boolean onChangeDataVisiblePaddingLeft(de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize> DataVisiblePaddingLeft, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 16 (0x10000); the next pass rereads mapStyle and calls setMapStyle.
     */
    private boolean onChangeDataMapStyle(de.syreren.utils.ObservableDeltaField<java.lang.String> DataMapStyle, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 17 (0x20000). No block in executeBindings tests this bit, so alone it only makes
     * hasPendingBindings true and leads to a pass whose sole effect is
     * executeBindingsOn(filterContainer).
     */
    private boolean onChangeFilterContainer(de.syreren.databinding.LayerFilterBinding FilterContainer, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 18 (0x40000); the next pass rereads location and calls setLocation.
     */
    private boolean onChangeDataLocation(de.syreren.utils.ObservableDeltaField<com.google.android.gms.maps.model.LatLng> DataLocation, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 19 (0x80000); the next pass rereads layerMarkers and calls setLayerMarkers with the
     * new list.
     */
    private boolean onChangeDataLayerMarkers(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.layers.subLayer.MapLayer.Marker>> DataLayerMarkers, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 20 (0x100000); the next pass rereads zoomMode and calls setZoomMode.
     */
    private boolean onChangeDataZoomMode(de.syreren.utils.ObservableDeltaInt DataZoomMode, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 21 (0x200000); the next pass rereads filterVisibility and applies it to the
     * included filter root view.
     */
    private boolean onChangeDataFilterVisibility(de.syreren.utils.ObservableDeltaInt DataFilterVisibility, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 22 (0x400000); the next pass rereads actionCallback and calls setActionCallback.
     */
    private boolean onChangeDataActionCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.util.List<de.syreren.Action>, kotlin.Unit>> DataActionCallback, int fieldId) {
        if (fieldId == de.syreren.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: it first reads the model values whose bits are set and refreshes their
     * listener registrations, then calls the view setters guarded by the same masks. That way a
     * value is never pushed without having been read in the same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags in one locked step. A change that arrives while
        // this method runs sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the model once, so a setData call during this pass affects only the next pass.
        LayerMapViewModel data = mData;
        SmartFilterModel dataFilter = null;
        ObservableDeltaBoolean dataIsVisible = null;
        // These start values are what the setters receive when the model or one of its observables
        // is null: false, null, 0 or 0f. For example, with no model, alpha is applied as 0f and
        // filterVisibility as 0, which equals View.VISIBLE.
        boolean dataIsVisibleGet = false;
        ObservableDeltaField<String> dataMarkerColor = null;
        String dataMarkerColorGet = null;
        ObservableDeltaField<Double> dataInitialLatitude = null;
        Double dataInitialLatitudeGet = null;
        ObservableDeltaField<Double> dataInitialLongitude = null;
        Double dataInitialLongitudeGet = null;
        ObservableDeltaBoolean dataShowTraffic = null;
        boolean dataShowTrafficGet = false;
        ObservableDeltaInt dataLayerRouteColor = null;
        int dataLayerRouteColorGet = 0;
        ObservableDeltaFloat dataAlpha = null;
        float dataAlphaGet = 0f;
        ObservableDeltaField<UnitSize> dataVisiblePaddingTop = null;
        UnitSize dataVisiblePaddingTopGet = null;
        ObservableDeltaField<Function0<Unit>> dataMapReadyCallback = null;
        Function0<Unit> dataMapReadyCallbackGet = null;
        ObservableDeltaField<UnitSize> dataVisiblePaddingRight = null;
        UnitSize dataVisiblePaddingRightGet = null;
        ObservableDeltaInt dataNavigationMode = null;
        int dataNavigationModeGet = 0;
        ObservableDeltaField<Double> dataInitialZoom = null;
        Double dataInitialZoomGet = null;
        ObservableDeltaField<UnitSize> dataVisiblePaddingBottom = null;
        UnitSize dataVisiblePaddingBottomGet = null;
        ObservableDeltaBoolean dataMakeRouteOfMarkers = null;
        boolean dataMakeRouteOfMarkersGet = false;
        ObservableDeltaField<GoogleMap.InfoWindowAdapter> dataInfoWindowAdapter = null;
        GoogleMap.InfoWindowAdapter dataInfoWindowAdapterGet = null;
        ObservableDeltaField<UnitSize> dataVisiblePaddingLeft = null;
        UnitSize dataVisiblePaddingLeftGet = null;
        ObservableDeltaField<String> dataMapStyle = null;
        String dataMapStyleGet = null;
        ObservableDeltaField<LatLng> dataLocation = null;
        LatLng dataLocationGet = null;
        ObservableDeltaField<List<MapLayer.Marker>> dataLayerMarkers = null;
        List<MapLayer.Marker> dataLayerMarkersGet = null;
        ObservableDeltaInt dataZoomMode = null;
        int dataZoomModeGet = 0;
        ObservableDeltaInt dataFilterVisibility = null;
        int dataFilterVisibilityGet = 0;
        ObservableDeltaField<Function1<List<Action>, Unit>> dataActionCallback = null;
        Function1<List<Action>, Unit> dataActionCallbackGet = null;

        // the filterContainer flag (0x20000L) alone does not require reading the view model
        if ((dirtyFlags & 0x1fdffffL) != 0) {


            // Every block's mask is its own bit plus bits 23 and 24. For example, after an
            // isVisible change dirtyFlags is 0x1; 0x1 & 0x1800001 is nonzero, so this block runs,
            // while 0x1 & 0x1800002 is zero, so markerColor is neither reread nor re-set.
            if ((dirtyFlags & 0x1800001L) != 0) {

                    // A null model leaves the observable null, so the registration below is
                    // dropped and the boolean keeps its false default.
                    if (data != null) {
                        // read data.isVisible
                        dataIsVisible = data.isVisible();
                    }
                    // Local id 0 must match case 0 in onFieldChange. Registering the observable
                    // just read moves the listener off any previous instance, and passing null
                    // removes it, so an old or cleared model no longer triggers rebinds.
                    updateRegistration(0, dataIsVisible);

                    // The value is read only after registering, so a change after this point still
                    // sets bit 0 for a later pass.
                    if (dataIsVisible != null) {
                        // read data.isVisible.get()
                        dataIsVisibleGet = dataIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x1800002L) != 0) {

                    if (data != null) {
                        // read data.markerColor
                        dataMarkerColor = data.getMarkerColor();
                    }
                    updateRegistration(1, dataMarkerColor);

                    if (dataMarkerColor != null) {
                        // read data.markerColor.get()
                        dataMarkerColorGet = dataMarkerColor.get();
                    }
            }
            // data.filter is read without any registration, so only a new model or invalidateAll
            // (bits 23 or 24) refreshes it. A different filter object returned later by the same
            // model is not picked up by a field change.
            if ((dirtyFlags & 0x1800000L) != 0) {

                    if (data != null) {
                        // read data.filter
                        dataFilter = data.getFilter();
                    }
            }
            if ((dirtyFlags & 0x1800004L) != 0) {

                    if (data != null) {
                        // read data.initialLatitude
                        dataInitialLatitude = data.getInitialLatitude();
                    }
                    updateRegistration(2, dataInitialLatitude);

                    if (dataInitialLatitude != null) {
                        // read data.initialLatitude.get()
                        dataInitialLatitudeGet = dataInitialLatitude.get();
                    }
            }
            if ((dirtyFlags & 0x1800008L) != 0) {

                    if (data != null) {
                        // read data.initialLongitude
                        dataInitialLongitude = data.getInitialLongitude();
                    }
                    updateRegistration(3, dataInitialLongitude);

                    if (dataInitialLongitude != null) {
                        // read data.initialLongitude.get()
                        dataInitialLongitudeGet = dataInitialLongitude.get();
                    }
            }
            if ((dirtyFlags & 0x1800010L) != 0) {

                    if (data != null) {
                        // read data.showTraffic
                        dataShowTraffic = data.getShowTraffic();
                    }
                    updateRegistration(4, dataShowTraffic);

                    if (dataShowTraffic != null) {
                        // read data.showTraffic.get()
                        dataShowTrafficGet = dataShowTraffic.get();
                    }
            }
            if ((dirtyFlags & 0x1800020L) != 0) {

                    if (data != null) {
                        // read data.layerRouteColor
                        dataLayerRouteColor = data.getLayerRouteColor();
                    }
                    updateRegistration(5, dataLayerRouteColor);

                    if (dataLayerRouteColor != null) {
                        // read data.layerRouteColor.get()
                        dataLayerRouteColorGet = dataLayerRouteColor.get();
                    }
            }
            if ((dirtyFlags & 0x1800040L) != 0) {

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
            if ((dirtyFlags & 0x1800080L) != 0) {

                    if (data != null) {
                        // read data.visiblePaddingTop
                        dataVisiblePaddingTop = data.getVisiblePaddingTop();
                    }
                    updateRegistration(7, dataVisiblePaddingTop);

                    if (dataVisiblePaddingTop != null) {
                        // read data.visiblePaddingTop.get()
                        dataVisiblePaddingTopGet = dataVisiblePaddingTop.get();
                    }
            }
            if ((dirtyFlags & 0x1800100L) != 0) {

                    if (data != null) {
                        // read data.mapReadyCallback
                        dataMapReadyCallback = data.getMapReadyCallback();
                    }
                    updateRegistration(8, dataMapReadyCallback);

                    if (dataMapReadyCallback != null) {
                        // read data.mapReadyCallback.get()
                        dataMapReadyCallbackGet = dataMapReadyCallback.get();
                    }
            }
            if ((dirtyFlags & 0x1800200L) != 0) {

                    if (data != null) {
                        // read data.visiblePaddingRight
                        dataVisiblePaddingRight = data.getVisiblePaddingRight();
                    }
                    updateRegistration(9, dataVisiblePaddingRight);

                    if (dataVisiblePaddingRight != null) {
                        // read data.visiblePaddingRight.get()
                        dataVisiblePaddingRightGet = dataVisiblePaddingRight.get();
                    }
            }
            if ((dirtyFlags & 0x1800400L) != 0) {

                    if (data != null) {
                        // read data.navigationMode
                        dataNavigationMode = data.getNavigationMode();
                    }
                    updateRegistration(10, dataNavigationMode);

                    if (dataNavigationMode != null) {
                        // read data.navigationMode.get()
                        dataNavigationModeGet = dataNavigationMode.get();
                    }
            }
            if ((dirtyFlags & 0x1800800L) != 0) {

                    if (data != null) {
                        // read data.initialZoom
                        dataInitialZoom = data.getInitialZoom();
                    }
                    updateRegistration(11, dataInitialZoom);

                    if (dataInitialZoom != null) {
                        // read data.initialZoom.get()
                        dataInitialZoomGet = dataInitialZoom.get();
                    }
            }
            if ((dirtyFlags & 0x1801000L) != 0) {

                    if (data != null) {
                        // read data.visiblePaddingBottom
                        dataVisiblePaddingBottom = data.getVisiblePaddingBottom();
                    }
                    updateRegistration(12, dataVisiblePaddingBottom);

                    if (dataVisiblePaddingBottom != null) {
                        // read data.visiblePaddingBottom.get()
                        dataVisiblePaddingBottomGet = dataVisiblePaddingBottom.get();
                    }
            }
            if ((dirtyFlags & 0x1802000L) != 0) {

                    if (data != null) {
                        // read data.makeRouteOfMarkers
                        dataMakeRouteOfMarkers = data.getMakeRouteOfMarkers();
                    }
                    updateRegistration(13, dataMakeRouteOfMarkers);

                    if (dataMakeRouteOfMarkers != null) {
                        // read data.makeRouteOfMarkers.get()
                        dataMakeRouteOfMarkersGet = dataMakeRouteOfMarkers.get();
                    }
            }
            if ((dirtyFlags & 0x1804000L) != 0) {

                    if (data != null) {
                        // read data.infoWindowAdapter
                        dataInfoWindowAdapter = data.getInfoWindowAdapter();
                    }
                    updateRegistration(14, dataInfoWindowAdapter);

                    if (dataInfoWindowAdapter != null) {
                        // read data.infoWindowAdapter.get()
                        dataInfoWindowAdapterGet = dataInfoWindowAdapter.get();
                    }
            }
            if ((dirtyFlags & 0x1808000L) != 0) {

                    if (data != null) {
                        // read data.visiblePaddingLeft
                        dataVisiblePaddingLeft = data.getVisiblePaddingLeft();
                    }
                    updateRegistration(15, dataVisiblePaddingLeft);

                    if (dataVisiblePaddingLeft != null) {
                        // read data.visiblePaddingLeft.get()
                        dataVisiblePaddingLeftGet = dataVisiblePaddingLeft.get();
                    }
            }
            if ((dirtyFlags & 0x1810000L) != 0) {

                    if (data != null) {
                        // read data.mapStyle
                        dataMapStyle = data.getMapStyle();
                    }
                    updateRegistration(16, dataMapStyle);

                    if (dataMapStyle != null) {
                        // read data.mapStyle.get()
                        dataMapStyleGet = dataMapStyle.get();
                    }
            }
            // Local id 18 pairs with bit 0x40000; id 17 and bit 0x20000 are skipped here because
            // they belong to the included filter binding.
            if ((dirtyFlags & 0x1840000L) != 0) {

                    if (data != null) {
                        // read data.location
                        dataLocation = data.getLocation();
                    }
                    updateRegistration(18, dataLocation);

                    if (dataLocation != null) {
                        // read data.location.get()
                        dataLocationGet = dataLocation.get();
                    }
            }
            if ((dirtyFlags & 0x1880000L) != 0) {

                    if (data != null) {
                        // read data.layerMarkers
                        dataLayerMarkers = data.getLayerMarkers();
                    }
                    updateRegistration(19, dataLayerMarkers);

                    if (dataLayerMarkers != null) {
                        // read data.layerMarkers.get()
                        dataLayerMarkersGet = dataLayerMarkers.get();
                    }
            }
            if ((dirtyFlags & 0x1900000L) != 0) {

                    if (data != null) {
                        // read data.zoomMode
                        dataZoomMode = data.getZoomMode();
                    }
                    updateRegistration(20, dataZoomMode);

                    if (dataZoomMode != null) {
                        // read data.zoomMode.get()
                        dataZoomModeGet = dataZoomMode.get();
                    }
            }
            if ((dirtyFlags & 0x1a00000L) != 0) {

                    if (data != null) {
                        // read data.filterVisibility
                        dataFilterVisibility = data.getFilterVisibility();
                    }
                    updateRegistration(21, dataFilterVisibility);

                    if (dataFilterVisibility != null) {
                        // read data.filterVisibility.get()
                        dataFilterVisibilityGet = dataFilterVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x1c00000L) != 0) {

                    if (data != null) {
                        // read data.actionCallback
                        dataActionCallback = data.getActionCallback();
                    }
                    updateRegistration(22, dataActionCallback);

                    if (dataActionCallback != null) {
                        // read data.actionCallback.get()
                        dataActionCallbackGet = dataActionCallback.get();
                    }
            }
        }

        // From here on the setters use the same masks as the reads above. For example, after
        // setData, dirtyFlags holds 0x800000, which matches every mask, so every setter runs once
        // with the new model's values.
        if ((dirtyFlags & 0x1800000L) != 0) {

            // The filter is set before executeBindingsOn(filterContainer) at the end, so the
            // included binding applies it in this same pass.
            this.filterContainer.setFilter(dataFilter);
        }
        if ((dirtyFlags & 0x1a00000L) != 0) {

            // The int from filterVisibility goes straight to View.setVisibility on the included
            // layout's root, so it is expected to hold a View visibility constant.
            this.filterContainer.getRoot().setVisibility(dataFilterVisibilityGet);
        }
        if ((dirtyFlags & 0x1800100L) != 0) {

            // This setter and the ones after it receive null or a zero value whenever the model or
            // its observable is null, replacing what the view held before.
            this.mboundView0.setMapReadyCallback(dataMapReadyCallbackGet);
        }
        if ((dirtyFlags & 0x1c00000L) != 0) {

            this.mboundView0.setActionCallback(dataActionCallbackGet);
        }
        if ((dirtyFlags & 0x1804000L) != 0) {

            this.mboundView0.setInfoWindowAdapter(dataInfoWindowAdapterGet);
        }
        if ((dirtyFlags & 0x1800010L) != 0) {

            this.mboundView0.setShowTraffic(dataShowTrafficGet);
        }
        if ((dirtyFlags & 0x1840000L) != 0) {

            this.mboundView0.setLocation(dataLocationGet);
        }
        if ((dirtyFlags & 0x1880000L) != 0) {

            this.mboundView0.setLayerMarkers(dataLayerMarkersGet);
        }
        if ((dirtyFlags & 0x1800004L) != 0) {

            this.mboundView0.setInitialLatitude(dataInitialLatitudeGet);
        }
        if ((dirtyFlags & 0x1800008L) != 0) {

            this.mboundView0.setInitialLongitude(dataInitialLongitudeGet);
        }
        if ((dirtyFlags & 0x1800800L) != 0) {

            this.mboundView0.setInitialZoom(dataInitialZoomGet);
        }
        if ((dirtyFlags & 0x1810000L) != 0) {

            this.mboundView0.setMapStyle(dataMapStyleGet);
        }
        if ((dirtyFlags & 0x1800002L) != 0) {

            this.mboundView0.setMarkerColor(dataMarkerColorGet);
        }
        if ((dirtyFlags & 0x1800400L) != 0) {

            this.mboundView0.setNavigationMode(dataNavigationModeGet);
        }
        if ((dirtyFlags & 0x1900000L) != 0) {

            this.mboundView0.setZoomMode(dataZoomModeGet);
        }
        if ((dirtyFlags & 0x1808000L) != 0) {

            this.mboundView0.setVisiblePaddingLeft(dataVisiblePaddingLeftGet);
        }
        if ((dirtyFlags & 0x1801000L) != 0) {

            this.mboundView0.setVisiblePaddingBottom(dataVisiblePaddingBottomGet);
        }
        if ((dirtyFlags & 0x1800200L) != 0) {

            this.mboundView0.setVisiblePaddingRight(dataVisiblePaddingRightGet);
        }
        if ((dirtyFlags & 0x1800080L) != 0) {

            this.mboundView0.setVisiblePaddingTop(dataVisiblePaddingTopGet);
        }
        if ((dirtyFlags & 0x1800020L) != 0) {

            this.mboundView0.setLayerRouteColor(dataLayerRouteColorGet);
        }
        if ((dirtyFlags & 0x1802000L) != 0) {

            this.mboundView0.setMakeRouteOfMarkers(dataMakeRouteOfMarkersGet);
        }
        if ((dirtyFlags & 0x1800001L) != 0) {

            // The boolean goes to the static LayerView.setVisibility helper rather than to the
            // view's own int setVisibility.
            LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0x1800040L) != 0) {

            // View.setAlpha exists only from API level 11, so on older builds alpha changes are
            // read but not applied.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(dataAlphaGet);
            }
        }
        // Runs after all of this binding's setters, so the included filter binding binds with the
        // filter and visibility set just above; it does so on every pass, including one triggered
        // only by bit 17.
        executeBindingsOn(filterContainer);
    }

    /* flag mapping
        flag 0 (0x1L): data.isVisible
        flag 1 (0x2L): data.markerColor
        flag 2 (0x4L): data.initialLatitude
        flag 3 (0x8L): data.initialLongitude
        flag 4 (0x10L): data.showTraffic
        flag 5 (0x20L): data.layerRouteColor
        flag 6 (0x40L): data.alpha
        flag 7 (0x80L): data.visiblePaddingTop
        flag 8 (0x100L): data.mapReadyCallback
        flag 9 (0x200L): data.visiblePaddingRight
        flag 10 (0x400L): data.navigationMode
        flag 11 (0x800L): data.initialZoom
        flag 12 (0x1000L): data.visiblePaddingBottom
        flag 13 (0x2000L): data.makeRouteOfMarkers
        flag 14 (0x4000L): data.infoWindowAdapter
        flag 15 (0x8000L): data.visiblePaddingLeft
        flag 16 (0x10000L): data.mapStyle
        flag 17 (0x20000L): filterContainer
        flag 18 (0x40000L): data.location
        flag 19 (0x80000L): data.layerMarkers
        flag 20 (0x100000L): data.zoomMode
        flag 21 (0x200000L): data.filterVisibility
        flag 22 (0x400000L): data.actionCallback
        flag 23 (0x800000L): data
        flag 24 (0x1000000L): null
    flag mapping end*/
}
