/*
 * Gives the text layout a typed binding with a model field but no view references. Inflate creates
 * the view tree and bind wraps an existing one, both keyed by R.layout.layer_text through
 * ViewDataBinding. The returned concrete class implements setData, which fills mData.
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
 * Base binding for R.layout.layer_text: a text. It holds the bindable LayerTextViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerTextBinding extends ViewDataBinding {

    /**
     * Holds the text model, or null until setData runs; the annotation registers it as a bindable
     * property.
     */
    @Bindable
    protected de.syreren.views.layer.views.LayerTextViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerTextBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // Passes the component, root and observable count to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The only route for a model into this binding, implemented by the concrete class.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerTextViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerTextViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component to the deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The flag decides whether the inflated text view is added to root immediately or left for
        // the caller.
        return ViewDataBinding.<LayerTextBinding>inflateInternal(inflater, R.layout.layer_text, root, attachToRoot, component);
    }
    @NonNull
    public static LayerTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree without a parent view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayerTextBinding>inflateInternal(inflater, R.layout.layer_text, null, false, component);
    }
    @NonNull
    public static LayerTextBinding bind(@NonNull View view) {
        // Binds a layer_text root view that is already inflated, with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerTextBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_text layout.
        return (LayerTextBinding)bind(component, view, R.layout.layer_text);
    }
}
