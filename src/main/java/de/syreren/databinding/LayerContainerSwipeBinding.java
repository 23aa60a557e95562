/*
 * An abstract binding for the layer_container_swipe layout. It holds the bound
 * LayerContainerViewModel and the rightSwipe view, and offers static factories that either inflate
 * the layout or attach to a view already inflated from it, returning the binding for that layout.
 * Subclasses supply setData, which stores the model and schedules a rebind.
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
import de.syreren.views.layer.views.LayerContainerSwipeContainerView;
import de.syreren.views.layer.views.LayerContainerViewModel;

public abstract class LayerContainerSwipeBinding extends ViewDataBinding {

	/**
	 * The bindable model, written by the subclass's setData and read by getData and by the
	 * subclass's binding pass; it is null until set.
	 */
	@Bindable
	protected LayerContainerViewModel mData;

	@NonNull
	public final LayerContainerSwipeContainerView rightSwipe;

	protected LayerContainerSwipeBinding(Object _bindingComponent, View _root, int _localFieldCount,
			LayerContainerSwipeContainerView rightSwipe) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rightSwipe = rightSwipe;
	}

	public abstract void setData(@Nullable LayerContainerViewModel Data);

	@Nullable
	public LayerContainerViewModel getData() {
		return this.mData;
	}

	@NonNull
	public static LayerContainerSwipeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// Uses DataBindingUtil's default component; attachToRoot decides whether the new view is
		// added to root.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LayerContainerSwipeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// Inflates by layout id, and the cast returns the binding for that layout.
		return ((LayerContainerSwipeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layer_container_swipe, root, attachToRoot, component));
	}

	@NonNull
	public static LayerContainerSwipeBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LayerContainerSwipeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		// Inflates with no parent and without attaching, so the caller must place the returned
		// root view itself.
		return ((LayerContainerSwipeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layer_container_swipe,
				null, false, component));
	}

	@NonNull
	public static LayerContainerSwipeBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	@NonNull
	public static LayerContainerSwipeBinding bind(@NonNull View view,
			@Nullable Object component) {
		// Looks up the binding for an existing view by the layer_container_swipe layout id.
		return ((LayerContainerSwipeBinding) bind(component, view, R.layout.layer_container_swipe));
	}
}
