/*
 * Typed binding for R.layout.layer_image that carries a LayerImageViewModel. Factories either
 * inflate the layer_image layout or bind a view that already exists, both through ViewDataBinding.
 * They fall back on DataBindingUtil's default component when none is passed. The subclass provides
 * setData, and getData hands back mData unchanged.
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
 * Base binding for R.layout.layer_image: an image. It holds the bindable LayerImageViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerImageBinding extends ViewDataBinding {

    @Bindable
    protected de.syreren.views.layer.views.LayerImageViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerImageBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // The base class stores the component and root and sizes its watched-field table from the
        // count.
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerImageViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerImageViewModel getData() {
        // Returns null until a subclass setter assigns mData, since this class never does.
        return mData;
    }

    @NonNull
    public static LayerImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A parent with attachToRoot false lets the parent's layout params apply to the root while
        // keeping it detached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayerImageBinding>inflateInternal(inflater, R.layout.layer_image, root, attachToRoot, component);
    }
    @NonNull
    public static LayerImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is passed, so the view is returned without layout params from a container and
        // unattached.
        return ViewDataBinding.<LayerImageBinding>inflateInternal(inflater, R.layout.layer_image, null, false, component);
    }
    @NonNull
    public static LayerImageBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout; the default component is null unless one
        // was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_image layout.
        return (LayerImageBinding)bind(component, view, R.layout.layer_image);
    }
}
