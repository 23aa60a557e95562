/*
 * Gives typed access to R.layout.layer_container_horizontal and its LayerContainerViewModel. Every
 * inflate and bind factory ends in a ViewDataBinding call keyed by that layout id. Where the
 * caller passes no component, DataBindingUtil's default component is filled in. Each factory hands
 * back this abstract type, a subclass implements setData, and getData only reads back the
 * protected mData field.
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
 * Base binding for R.layout.layer_container_horizontal: a container in a horizontal scroll view. It holds the bindable LayerContainerViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerContainerHorizontalBinding extends ViewDataBinding {

    @Bindable
    protected de.syreren.views.layer.views.LayerContainerViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerContainerHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // The base constructor keeps the component and root view and reserves one observer slot
        // per tracked field.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerContainerViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerContainerViewModel getData() {
        // Nothing in this class writes mData, so this returns null until a subclass setter stores
        // a model.
        return mData;
    }

    @NonNull
    public static LayerContainerHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing a parent with attachToRoot false lets the inflater apply the parent's layout
        // params to the root view while leaving it detached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerContainerHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayerContainerHorizontalBinding>inflateInternal(inflater, R.layout.layer_container_horizontal, root, attachToRoot, component);
    }
    @NonNull
    public static LayerContainerHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the layout's root are not turned into params,
        // and the view comes back unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerContainerHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayerContainerHorizontalBinding>inflateInternal(inflater, R.layout.layer_container_horizontal, null, false, component);
    }
    @NonNull
    public static LayerContainerHorizontalBinding bind(@NonNull View view) {
        // The default component stays null unless one was set on DataBindingUtil; null is accepted
        // here.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerContainerHorizontalBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_container_horizontal layout.
        return (LayerContainerHorizontalBinding)bind(component, view, R.layout.layer_container_horizontal);
    }
}
