/*
 * Declares the binding for the layer_text_box layout. It exposes the layout's clear button
 * TextView and TWProofEditText and holds a LayerTextBoxModel as its data variable. Subclasses
 * implement setData, and instances come from the static inflate and bind methods, which all end in
 * ViewDataBinding.inflateInternal or bind with that layout resource.
 */
package de.syreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class LayerTextBoxBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView clearButton;
    @NonNull
    public final de.syreren.custom.TWProofEditText editText;
  @Bindable
  protected de.syreren.views.layer.views.LayerTextBoxModel mData;

  /**
   * _localFieldCount is the number of observables the subclass tracks. The two views are stored in
   * final fields and never change.
   */
  protected LayerTextBoxBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView clearButton, de.syreren.custom.TWProofEditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.editText = editText;
  }
  /**
   * Implementations store the model in mData, which getData returns; null is allowed.
   */
  public abstract void setData(@Nullable de.syreren.views.layer.views.LayerTextBoxModel Data);
  @Nullable
  public de.syreren.views.layer.views.LayerTextBoxModel getData() {
    return mData;
  }
  /**
   * Uses the default DataBindingComponent from DataBindingUtil and delegates to the four-argument
   * overload.
   */
  @NonNull
  public static LayerTextBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayerTextBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayerTextBoxBinding)androidx.databinding.ViewDataBinding.inflateInternal(
      inflater, de.syreren.R.layout.layer_text_box, root, attachToRoot, component);
  }
  /**
   * Inflates with no parent and without attaching, so layout parameters from a parent are not
   * applied.
   */
  @NonNull
  public static LayerTextBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayerTextBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (LayerTextBoxBinding)androidx.databinding.ViewDataBinding.inflateInternal(
      inflater, de.syreren.R.layout.layer_text_box, null, false, component);
  }
  @NonNull
  public static LayerTextBoxBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static LayerTextBoxBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view is expected to belong to the layer_text_box
    // layout.
    return (LayerTextBoxBinding)bind(component, view, de.syreren.R.layout.layer_text_box);
  }
}
