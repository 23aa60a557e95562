/*
 * Declares the binding for the layer_map_list_entry layout, which holds final references to the
 * layout's child views and to the LayerMapListEntryViewModel shown in them. A subclass passes the
 * views found in the inflated layout to the constructor and implements setData to push model
 * values into them. Every static factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.layer_map_list_entry, and the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package de.syreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.syreren.R;
import de.syreren.views.layer.views.LayerMapListEntryViewModel;

public abstract class LayerMapListEntryBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TextView distance;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout rightContainer;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView vr;

    @Bindable
    protected LayerMapListEntryViewModel mData;

    /**
     * _localFieldCount goes to the base class as the number of observable slots the subclass
     * registers; the view references are set once here and never reassigned.
     */
    protected LayerMapListEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout content, TextView distance, ImageView icon, LinearLayout rightContainer,
        TextView subtitle, TextView title, TextView vr) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
        this.distance = distance;
        this.icon = icon;
        this.rightContainer = rightContainer;
        this.subtitle = subtitle;
        this.title = title;
        this.vr = vr;
    }

    /**
     * Returns the model last passed to setData, or null before any call.
     */
    @Nullable
    public LayerMapListEntryViewModel getData() {
        return mData;
    }

    public abstract void setData(@Nullable LayerMapListEntryViewModel data);

    @NonNull
    public static LayerMapListEntryBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayerMapListEntryBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false the row gets layout parameters from root but is not added to it,
        // so the caller decides when to attach it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layer_map_list_entry, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayerMapListEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayerMapListEntryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // No parent is given, so the returned root view is detached and receives no layout
        // parameters from a container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layer_map_list_entry, null, false, bindingComponent);
    }

    public static LayerMapListEntryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayerMapListEntryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when view was inflated from layer_map_list_entry.
        return (LayerMapListEntryBinding)bind(bindingComponent, view, R.layout.layer_map_list_entry);
    }
}
