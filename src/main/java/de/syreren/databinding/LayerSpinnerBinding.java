/*
 * Declares the typed binding for the layer_spinner layout. It exposes the arrow, spinner and text
 * views as final fields and holds the bindable LayerSelectBoxViewModel in mData. Static inflate
 * and bind entry points all end in ViewDataBinding calls with R.layout.layer_spinner, and a
 * concrete subclass implements setData to push the model into the views.
 */
package de.syreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.syreren.R;
import de.syreren.views.layer.views.LayerSelectBoxViewModel;

public abstract class LayerSpinnerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView text;

  @Bindable
  protected LayerSelectBoxViewModel mData;

  protected LayerSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, Spinner spinner, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.spinner = spinner;
    this.text = text;
  }

  /**
   * Implementations store the model in mData and schedule a rebind, so getData returns whatever
   * was last passed here, null included.
   */
  public abstract void setData(@Nullable LayerSelectBoxViewModel data);

  @Nullable
  public LayerSelectBoxViewModel getData() {
    return mData;
  }

  @NonNull
  public static LayerSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil so callers need not pass one; the
    // four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayerSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayerSpinnerBinding>inflateInternal(inflater, R.layout.layer_spinner, root, attachToRoot, component);
  }

  @NonNull
  public static LayerSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayerSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return ViewDataBinding.<LayerSpinnerBinding>inflateInternal(inflater, R.layout.layer_spinner, null, false, component);
  }

  public static LayerSpinnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayerSpinnerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from R.layout.layer_spinner.
    return (LayerSpinnerBinding)bind(component, view, R.layout.layer_spinner);
  }
}
