/*
 * Declares the typed binding for the layer_map layout: one included LayerFilterBinding, exposed as
 * filterContainer, and a LayerMapViewModel held in mData. The static inflate and bind methods
 * create or attach the binding through the base class and cast the result, while setData is left
 * to a subclass.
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

public abstract class LayerMapBinding extends ViewDataBinding {

    @NonNull
    public final de.syreren.databinding.LayerFilterBinding filterContainer;

    @Bindable
    protected de.syreren.views.layer.views.LayerMapViewModel mData;

    /**
     * Only stores the included binding; _localFieldCount sizes the base class's observable slots.
     */
    protected LayerMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
        de.syreren.databinding.LayerFilterBinding filterContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterContainer = filterContainer;
    }

    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerMapViewModel data);

    @Nullable
    public de.syreren.views.layer.views.LayerMapViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the four-argument overload takes one
        // explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayerMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayerMapBinding)inflateInternal(inflater, R.layout.layer_map, root, attachToRoot, component);
    }

    @NonNull
    public static LayerMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayerMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Without a parent, the inflated root is left unattached.
        return (LayerMapBinding)inflateInternal(inflater, R.layout.layer_map, null, false, component);
    }

    public static LayerMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayerMapBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_map layout for the cast to succeed.
        return (LayerMapBinding)bind(component, view, R.layout.layer_map);
    }
}
