/*
 * Gives the YouTube layout a typed binding that exposes the player view and holds its model. The
 * constructor receives the player view from the concrete subclass and stores it in the public
 * final video field, so callers can reach the player without a lookup. Instances come from the
 * inflate overloads or bind, both of which go through ViewDataBinding with R.layout.layer_youtube,
 * and the model arrives through setData.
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
 * Base binding for R.layout.layer_youtube: a YouTube player. It holds the bindable LayerYouTubeViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerYoutubeBinding extends ViewDataBinding {

    /**
     * The views with ids in the layout; assigned once in the constructor.
     */
    public final com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView video;

    @Bindable
    protected de.syreren.views.layer.views.LayerYouTubeViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerYoutubeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView video
    ) {
        // The base constructor has to run first, before the video field can be assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // The final field is set once, so it refers to the same player view for the binding's
        // whole life.
        this.video = video;
    }
    /**
     * The concrete binding implements this and decides how the model reaches the player view.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerYouTubeViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerYouTubeViewModel getData() {
        // Returns the last model stored, or null if setData was never called.
        return mData;
    }

    @NonNull
    public static LayerYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; when attachToRoot is true root becomes the player's parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both root-aware overloads end here, and the layout id picks the concrete binding.
        return ViewDataBinding.<LayerYoutubeBinding>inflateInternal(inflater, R.layout.layer_youtube, root, attachToRoot, component);
    }
    @NonNull
    public static LayerYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the player tree is detached until the caller adds it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and attach flag false, nothing is added to the hierarchy.
        return ViewDataBinding.<LayerYoutubeBinding>inflateInternal(inflater, R.layout.layer_youtube, null, false, component);
    }
    @NonNull
    public static LayerYoutubeBinding bind(@NonNull View view) {
        // Wraps an existing layer_youtube root with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerYoutubeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_youtube layout.
        return (LayerYoutubeBinding)bind(component, view, R.layout.layer_youtube);
    }
}
