/*
 * Typed binding for R.layout.layer_filter that exposes four views with ids and a SmartFilterModel.
 * The constructor receives those views from the concrete subclass and stores them in final public
 * fields. Callers therefore reach them without lookups once any factory returns. Factories route
 * to ViewDataBinding with the layer_filter id, supplying the default component when none is given.
 * setFilter is left to the subclass, and getFilter reads mFilter.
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
 * Base binding for R.layout.layer_filter: the filter bar: search field and filter list. It holds the bindable SmartFilterModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerFilterBinding extends ViewDataBinding {

    /**
     * The views with ids in the layout; assigned once in the constructor.
     */
    public final android.widget.LinearLayout filterList;
    public final android.widget.HorizontalScrollView filterScroll;
    public final androidx.appcompat.widget.SearchView search;
    public final de.syreren.views.layer.views.SmartFilterView smartFilter;

    @Bindable
    protected de.syreren.views.layer.views.SmartFilterModel mFilter;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout filterList
        , android.widget.HorizontalScrollView filterScroll
        , androidx.appcompat.widget.SearchView search
        , de.syreren.views.layer.views.SmartFilterView smartFilter
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Final fields must be assigned in the constructor, so every view reference is set before
        // the binding object can be used.
        this.filterList = filterList;
        this.filterScroll = filterScroll;
        this.search = search;
        this.smartFilter = smartFilter;
    }
    public abstract void setFilter(@Nullable de.syreren.views.layer.views.SmartFilterModel Filter);

    @Nullable
    public de.syreren.views.layer.views.SmartFilterModel getFilter() {
        // Null until a subclass setter stores a model, since nothing here assigns mFilter.
        return mFilter;
    }

    @NonNull
    public static LayerFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A non-null root with attachToRoot false still lets the parent's layout params apply to
        // the inflated root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayerFilterBinding>inflateInternal(inflater, R.layout.layer_filter, root, attachToRoot, component);
    }
    @NonNull
    public static LayerFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching, so the caller must add the returned root view
        // to a hierarchy itself.
        return ViewDataBinding.<LayerFilterBinding>inflateInternal(inflater, R.layout.layer_filter, null, false, component);
    }
    @NonNull
    public static LayerFilterBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, such as one set by setContentView, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerFilterBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_filter layout.
        return (LayerFilterBinding)bind(component, view, R.layout.layer_filter);
    }
}
