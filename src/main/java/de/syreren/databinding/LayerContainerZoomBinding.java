/*
 * Typed binding for R.layout.layer_container_zoom holding a LayerContainerViewModel. Inflate
 * factories create the layout through ViewDataBinding. Bind factories wrap a view that already
 * exists. Both kinds substitute DataBindingUtil's default component when the caller supplies none.
 * Setting the model is left to the concrete subclass, and reading it returns the protected field
 * as is.
 */
package de.syreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.syreren.R;

/**
 * Base binding for R.layout.layer_container_zoom: a container in a zoom layout. It holds the bindable LayerContainerViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerContainerZoomBinding extends ViewDataBinding {

    @Bindable
    protected de.syreren.views.layer.views.LayerContainerViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerContainerZoomBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // Stores the component and root in the base class and sizes its table of watched fields
        // from the count.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerContainerViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerContainerViewModel getData() {
        // Stays null until a subclass setter assigns mData, since no code in this class does.
        return mData;
    }

    @NonNull
    public static LayerContainerZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerContainerZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true and a non-null root, the new view becomes a child of root.
        return ViewDataBinding.<LayerContainerZoomBinding>inflateInternal(inflater, R.layout.layer_container_zoom, root, attachToRoot, component);
    }
    @NonNull
    public static LayerContainerZoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerContainerZoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Root is null and attachToRoot false, so the view is returned on its own without parent
        // layout params.
        return ViewDataBinding.<LayerContainerZoomBinding>inflateInternal(inflater, R.layout.layer_container_zoom, null, false, component);
    }
    @NonNull
    public static LayerContainerZoomBinding bind(@NonNull View view) {
        // The default component is whatever was last set on DataBindingUtil, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerContainerZoomBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_container_zoom layout.
        return (LayerContainerZoomBinding)bind(component, view, R.layout.layer_container_zoom);
    }
}
