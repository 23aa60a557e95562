/*
 * Declares the abstract data-binding base for the auto-play gallery layout: a protected bindable
 * model read back through getData, and static inflate and bind entry points that reach
 * ViewDataBinding with R.layout.layer_auto_play_gallery. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and call the deprecated component-taking ones, which alone
 * name the layout id.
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
 * Base binding for R.layout.layer_auto_play_gallery: an auto-playing gallery. It holds the bindable LayerGalleryViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerAutoPlayGalleryBinding extends ViewDataBinding {

    @Bindable
    protected de.syreren.views.layer.views.LayerGalleryViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerAutoPlayGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerGalleryViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerGalleryViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerAutoPlayGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerAutoPlayGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayerAutoPlayGalleryBinding>inflateInternal(inflater, R.layout.layer_auto_play_gallery, root, attachToRoot, component);
    }
    @NonNull
    public static LayerAutoPlayGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerAutoPlayGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent here: root is null and attachToRoot false, so the returned root view is
        // attached to nothing.
        return ViewDataBinding.<LayerAutoPlayGalleryBinding>inflateInternal(inflater, R.layout.layer_auto_play_gallery, null, false, component);
    }
    @NonNull
    public static LayerAutoPlayGalleryBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads without one do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerAutoPlayGalleryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_auto_play_gallery layout.
        return (LayerAutoPlayGalleryBinding)bind(component, view, R.layout.layer_auto_play_gallery);
    }
}
