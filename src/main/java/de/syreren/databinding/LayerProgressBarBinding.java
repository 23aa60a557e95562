/*
 * Supplies the progress-bar layout with a typed binding that holds only its model and declares no
 * view fields. Inflation and binding both end in ViewDataBinding calls keyed by
 * R.layout.layer_progress_bar. The concrete subclass they return stores the model through setData.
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
 * Base binding for R.layout.layer_progress_bar: a progress bar. It holds the bindable LayerProgressBarViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerProgressBarBinding extends ViewDataBinding {

    @Bindable
    protected de.syreren.views.layer.views.LayerProgressBarViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // The base class keeps the root and the number of observables the generated code watches.
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Declared abstract because only the concrete binding knows how to push the model into the
     * views.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerProgressBarViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerProgressBarViewModel getData() {
        // Returns whatever setData last stored, or null if it was never called.
        return mData;
    }

    @NonNull
    public static LayerProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the inflated binding; with attachToRoot false the caller must add
        // binding.getRoot() to a parent itself.
        return ViewDataBinding.<LayerProgressBarBinding>inflateInternal(inflater, R.layout.layer_progress_bar, root, attachToRoot, component);
    }
    @NonNull
    public static LayerProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless inflation: the result is not attached anywhere and its root layout params are
        // not resolved.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerProgressBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayerProgressBarBinding>inflateInternal(inflater, R.layout.layer_progress_bar, null, false, component);
    }
    @NonNull
    public static LayerProgressBarBinding bind(@NonNull View view) {
        // Expects the root of an inflated layer_progress_bar view and reuses the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerProgressBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_progress_bar layout.
        return (LayerProgressBarBinding)bind(component, view, R.layout.layer_progress_bar);
    }
}
