/*
 * Declares the typed binding for the calendar layout. Static inflate and bind factories turn a
 * layout, or an existing view, into an instance of this type through ViewDataBinding. The single
 * bindable field mData carries the view model that a concrete subclass pushes into the views. The
 * overloads without a component argument forward to the deprecated ones with DataBindingUtil's
 * default component, so every creation path ends in inflateInternal or bind with
 * R.layout.layer_calendar_view.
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
 * Base binding for R.layout.layer_calendar_view: the calendar's pager of month pages. It holds the bindable LayerCalendarViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerCalendarViewBinding extends ViewDataBinding {

    @Bindable
    protected de.syreren.views.layer.views.LayerCalendarViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerCalendarViewBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations must store the model in mData, since getData reads only that field.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerCalendarViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerCalendarViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerCalendarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the inflated root comes back unattached and root only supplies
        // its layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerCalendarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayerCalendarViewBinding>inflateInternal(inflater, R.layout.layer_calendar_view, root, attachToRoot, component);
    }
    @NonNull
    public static LayerCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerCalendarViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // parent.
        return ViewDataBinding.<LayerCalendarViewBinding>inflateInternal(inflater, R.layout.layer_calendar_view, null, false, component);
    }
    @NonNull
    public static LayerCalendarViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerCalendarViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_calendar_view layout.
        return (LayerCalendarViewBinding)bind(component, view, R.layout.layer_calendar_view);
    }
}
