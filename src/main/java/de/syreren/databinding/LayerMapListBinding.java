/*
 * Declares the typed binding for the layer_map_list layout and exposes seven of its views as final
 * fields. They are an AppBarLayout with a CollapsingToolbarLayout, a LinearLayout named filter, a
 * RecyclerView list, a FragmentContainerView with a FrameLayout beside it, and a ProgressBar. A
 * LayerMapListViewModel is held in mData and set through a subclass's setData. The static inflate
 * and bind methods build or attach the binding through the base class and cast it to this type.
 */
package de.syreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import de.syreren.R;

public abstract class LayerMapListBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout;

    @NonNull
    public final android.widget.LinearLayout filter;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final FragmentContainerView mapListMap;

    @NonNull
    public final FrameLayout mapListMapPlaceholder;

    @NonNull
    public final ProgressBar progress;

    @Bindable
    protected de.syreren.views.layer.views.LayerMapListViewModel mData;

    /**
     * Only stores the view references passed in, in the order of the parameters; _localFieldCount
     * sizes the base class's observable slots.
     */
    protected LayerMapListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.appbar.AppBarLayout appBar,
        com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout,
        android.widget.LinearLayout filter,
        RecyclerView list,
        FragmentContainerView mapListMap,
        FrameLayout mapListMapPlaceholder,
        ProgressBar progress) {
        super( _bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingLayout = collapsingLayout;
        this.filter = filter;
        this.list = list;
        this.mapListMap = mapListMap;
        this.mapListMapPlaceholder = mapListMapPlaceholder;
        this.progress = progress;
    }

    /**
     * Left to a subclass, which decides how the model reaches the views.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerMapListViewModel data);

    @Nullable
    public de.syreren.views.layer.views.LayerMapListViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerMapListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the four-argument overload takes one
        // explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayerMapListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the base class returning a binding made for layer_map_list.
        return (LayerMapListBinding)inflateInternal(inflater, R.layout.layer_map_list, root, attachToRoot, component);
    }

    @NonNull
    public static LayerMapListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayerMapListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching.
        return (LayerMapListBinding)inflateInternal(inflater, R.layout.layer_map_list, null, false, component);
    }

    public static LayerMapListBinding bind(@NonNull View view) {
        // Binds a view already inflated from layer_map_list, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayerMapListBinding bind(@NonNull View view, @Nullable Object component) {
        return (LayerMapListBinding)bind(component, view, R.layout.layer_map_list);
    }
}
