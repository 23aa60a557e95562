/*
 * Holds references to the smart list layout's views together with its model. The constructor
 * stores each view the subclass hands over in a public final field, so callers reach the app bar,
 * toolbar, refresh wrapper, recycler and texts without findViewById. The binding comes from the
 * inflate overloads or bind, and both pass R.layout.layer_smart_list to ViewDataBinding, so the
 * model is set through the concrete setData.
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
 * Base binding for R.layout.layer_smart_list: a smart list with its app bar, filter, list and empty and error texts. It holds the bindable LayerSmartListViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerSmartListBinding extends ViewDataBinding {

    /**
     * The views with ids in the layout; assigned once in the constructor.
     */
    public final android.widget.TextView errorText;
    /**
     * Sits beside errorText and is typed as a plain TextView, so text and visibility are set
     * directly on it.
     */
    public final android.widget.TextView noEntriesText;
    /**
     * Unlike the other fields it is a LinearLayout, a container into which views can be added.
     */
    public final android.widget.LinearLayout sectionRightContainer;
    /**
     * A Material AppBarLayout, whose scroll behaviour depends on a coordinating parent in the
     * layout.
     */
    public final com.google.android.material.appbar.AppBarLayout smartListAppBar;
    /**
     * The only field typed with a class from this project, the layer view that shows the list.
     */
    public final de.syreren.views.layer.views.LayerSmartListView smartListContent;
    /**
     * The RecyclerView that renders rows; its adapter and layout manager are not set anywhere in
     * this class.
     */
    public final androidx.recyclerview.widget.RecyclerView smartListList;
    public final com.google.android.material.appbar.CollapsingToolbarLayout smartListToolbar;
    /**
     * The list's SwipeRefreshLayout; pull-to-refresh and its spinner are driven through this
     * reference.
     */
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

    @Bindable
    protected de.syreren.views.layer.views.LayerSmartListViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerSmartListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView errorText
        , android.widget.TextView noEntriesText
        , android.widget.LinearLayout sectionRightContainer
        , com.google.android.material.appbar.AppBarLayout smartListAppBar
        , de.syreren.views.layer.views.LayerSmartListView smartListContent
        , androidx.recyclerview.widget.RecyclerView smartListList
        , com.google.android.material.appbar.CollapsingToolbarLayout smartListToolbar
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh
    ) {
        // Java requires the base constructor call to come before any field assignment.
        super(_bindingComponent, _root, _localFieldCount);
        this.errorText = errorText;
        this.noEntriesText = noEntriesText;
        this.sectionRightContainer = sectionRightContainer;
        this.smartListAppBar = smartListAppBar;
        this.smartListContent = smartListContent;
        this.smartListList = smartListList;
        this.smartListToolbar = smartListToolbar;
        // Final fields must all be assigned in the constructor, so every view argument is stored
        // here.
        this.swipeRefresh = swipeRefresh;
    }
    /**
     * Implemented by the concrete binding, which keeps the model and applies it to the views
     * above.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerSmartListViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerSmartListViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerSmartListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerSmartListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The deprecated four-argument inflate takes an explicit binding component; the other
        // root-aware overload delegates here.
        return ViewDataBinding.<LayerSmartListBinding>inflateInternal(inflater, R.layout.layer_smart_list, root, attachToRoot, component);
    }
    @NonNull
    public static LayerSmartListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerSmartListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, leaving the list tree detached until the caller adds it.
        return ViewDataBinding.<LayerSmartListBinding>inflateInternal(inflater, R.layout.layer_smart_list, null, false, component);
    }
    @NonNull
    public static LayerSmartListBinding bind(@NonNull View view) {
        // Uses the default component; the view passed in must already be inflated.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerSmartListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_smart_list layout.
        return (LayerSmartListBinding)bind(component, view, R.layout.layer_smart_list);
    }
}
