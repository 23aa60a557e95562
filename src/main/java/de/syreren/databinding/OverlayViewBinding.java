/*
 * Gives the overlay layout a typed binding that holds an OverlayViewModel and declares no view
 * fields. Inflation and binding both resolve through ViewDataBinding with R.layout.overlay_view,
 * and the returned subclass implements setData to store the model.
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
 * Base binding for R.layout.overlay_view: the overlay around a layer (border, shadow, touch feedback). It holds the bindable OverlayViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class OverlayViewBinding extends ViewDataBinding {

    /**
     * Set only through the concrete setData; before that getData returns null.
     */
    @Bindable
    protected de.syreren.views.layer.views.OverlayViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected OverlayViewBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // Passes the root and the observable count to ViewDataBinding before the object is usable.
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Abstract here; the concrete binding stores the overlay model and applies it.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.OverlayViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.OverlayViewModel getData() {
        return mData;
    }

    @NonNull
    public static OverlayViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component on to the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverlayViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The overlay layout is inflated under root, and attachToRoot decides whether it is added
        // there at once.
        return ViewDataBinding.<OverlayViewBinding>inflateInternal(inflater, R.layout.overlay_view, root, attachToRoot, component);
    }
    @NonNull
    public static OverlayViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a parentless overlay, so root layout params are not resolved.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverlayViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<OverlayViewBinding>inflateInternal(inflater, R.layout.overlay_view, null, false, component);
    }
    @NonNull
    public static OverlayViewBinding bind(@NonNull View view) {
        // Binds an already inflated overlay_view root with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static OverlayViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a overlay_view layout.
        return (OverlayViewBinding)bind(component, view, R.layout.overlay_view);
    }
}
