/*
 * Typed binding for R.layout.layer_grid holding a LayerGridViewModel. The static inflate and bind
 * overloads forward to ViewDataBinding with the layer_grid id. They use DataBindingUtil's default
 * component where the caller supplies none. setData is implemented by the concrete subclass, and
 * getData reads the protected mData field.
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
 * Base binding for R.layout.layer_grid: a grid of containers. It holds the bindable LayerGridViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerGridBinding extends ViewDataBinding {

    @Bindable
    protected de.syreren.views.layer.views.LayerGridViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerGridBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // Keeps the component and root view in the base class and reserves an observer slot per
        // tracked field.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerGridViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerGridViewModel getData() {
        // Null until a subclass writes mData, because nothing in this class assigns it.
        return mData;
    }

    @NonNull
    public static LayerGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A non-null root with attachToRoot true adds the inflated view to root.
        return ViewDataBinding.<LayerGridBinding>inflateInternal(inflater, R.layout.layer_grid, root, attachToRoot, component);
    }
    @NonNull
    public static LayerGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller must attach the returned view to a hierarchy
        // itself.
        return ViewDataBinding.<LayerGridBinding>inflateInternal(inflater, R.layout.layer_grid, null, false, component);
    }
    @NonNull
    public static LayerGridBinding bind(@NonNull View view) {
        // Wraps an existing view from this layout, using the default component, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerGridBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_grid layout.
        return (LayerGridBinding)bind(component, view, R.layout.layer_grid);
    }
}
