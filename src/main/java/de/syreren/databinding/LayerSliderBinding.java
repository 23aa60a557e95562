/*
 * Abstract base for the binding of the layer_slider layout. It holds the layout's two seek bar
 * children and the bound LayerSliderViewModel, and its static inflate and bind methods create or
 * attach the concrete binding for that layout. Each overload without a component argument passes
 * DataBindingUtil's default component.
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

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import de.syreren.R;
import de.syreren.views.layer.views.LayerSliderViewModel;

public abstract class LayerSliderBinding extends ViewDataBinding {


    /**
     * The single-value and range seek bars from the layout, fixed at construction.
     */
    public final CrystalSeekbar slider;
    public final CrystalRangeSeekbar sliderRange;

    /**
     * Written by the subclass's setData and returned by getData; it may be null.
     */
    @Bindable
    protected LayerSliderViewModel mData;

    protected LayerSliderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CrystalSeekbar slider
        , CrystalRangeSeekbar sliderRange
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.slider = slider;
        this.sliderRange = sliderRange;
    }
    public abstract void setData(@Nullable LayerSliderViewModel Data);

    @Nullable
    public LayerSliderViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.layer_slider into root, attaching it only when attachToRoot is true.
        return ViewDataBinding.<LayerSliderBinding>inflateInternal(inflater, R.layout.layer_slider, root, attachToRoot, component);
    }
    @NonNull
    public static LayerSliderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerSliderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the layout is inflated unattached.
        return ViewDataBinding.<LayerSliderBinding>inflateInternal(inflater, R.layout.layer_slider, null, false, component);
    }
    @NonNull
    public static LayerSliderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerSliderBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view inflated from layer_slider and casts the result to this type.
        return (LayerSliderBinding)bind(component, view, R.layout.layer_slider);
    }
}
