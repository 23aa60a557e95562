/*
 * Gives the pagination layout a typed binding that carries only its model and declares no view
 * fields. Each inflate and bind factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.layer_pagination, so the object returned is the concrete
 * subclass that implements setData.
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
 * Base binding for R.layout.layer_pagination: a page indicator. It holds the bindable LayerPagingIndicatorViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerPaginationBinding extends ViewDataBinding {

    @Bindable
    protected de.syreren.views.layer.views.LayerPagingIndicatorViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerPaginationBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // Java requires the base constructor to run first; the root view and observable count pass
        // through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Nothing in this class assigns mData, so this setter is the only way the model reaches the
     * layout.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerPagingIndicatorViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerPagingIndicatorViewModel getData() {
        return mData;
    }

    /**
     * Uses the default component; root supplies layout parameters and, when attachToRoot is true,
     * also becomes the inflated view's parent.
     */
    @NonNull
    public static LayerPaginationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerPaginationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both root-aware overloads end here, and the layout id decides which binding class is
        // created.
        return ViewDataBinding.<LayerPaginationBinding>inflateInternal(inflater, R.layout.layer_pagination, root, attachToRoot, component);
    }
    @NonNull
    public static LayerPaginationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root element's layout_* attributes have no parent to
        // resolve against.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerPaginationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayerPaginationBinding>inflateInternal(inflater, R.layout.layer_pagination, null, false, component);
    }
    @NonNull
    public static LayerPaginationBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerPaginationBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_pagination layout.
        return (LayerPaginationBinding)bind(component, view, R.layout.layer_pagination);
    }
}
