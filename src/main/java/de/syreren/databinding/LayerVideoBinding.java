/*
 * Declares the binding for the layer_video layout. It exposes the layout's overlay TextView, its
 * ProgressBar and its ExoPlayer PlayerView, and holds a LayerVideoViewModel as its data variable.
 * Subclasses implement setData, and instances come from the static inflate and bind methods, which
 * all end in ViewDataBinding.inflateInternal or bind with the layer_video resource.
 */
package de.syreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class LayerVideoBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView overlay;
    @NonNull
    public final android.widget.ProgressBar progress;
    @NonNull
    public final com.google.android.exoplayer2.ui.PlayerView video;
  @Bindable
  protected de.syreren.views.layer.views.LayerVideoViewModel mData;

  /**
   * _localFieldCount is the number of observables the subclass tracks. The three views are stored
   * in final fields and never change.
   */
  protected LayerVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView overlay, android.widget.ProgressBar progress, com.google.android.exoplayer2.ui.PlayerView video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.overlay = overlay;
    this.progress = progress;
    this.video = video;
  }
  /**
   * Implementations store the model in mData, which getData returns; null is allowed.
   */
  public abstract void setData(@Nullable de.syreren.views.layer.views.LayerVideoViewModel Data);
  @Nullable
  public de.syreren.views.layer.views.LayerVideoViewModel getData() {
    return mData;
  }
  /**
   * Uses the default DataBindingComponent from DataBindingUtil and delegates to the four-argument
   * overload.
   */
  @NonNull
  public static LayerVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayerVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayerVideoBinding)androidx.databinding.ViewDataBinding.inflateInternal(
      inflater, de.syreren.R.layout.layer_video, root, attachToRoot, component);
  }
  /**
   * Inflates with no parent and without attaching, so layout parameters from a parent are not
   * applied.
   */
  @NonNull
  public static LayerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayerVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (LayerVideoBinding)androidx.databinding.ViewDataBinding.inflateInternal(
      inflater, de.syreren.R.layout.layer_video, null, false, component);
  }
  @NonNull
  public static LayerVideoBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayerVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view is expected to belong to the layer_video
    // layout.
    return (LayerVideoBinding)bind(component, view, de.syreren.R.layout.layer_video);
  }
}
