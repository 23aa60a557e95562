/*
 * Keeps a swipe layout in step with a LayerContainerViewModel. The root swipe layout gets
 * visibility and alpha. A first swipe container and rightSwipe both get the click listener, node,
 * parent node and parent view, with left actions going only to the first and right actions only to
 * rightSwipe. An inner LayerContainerView gets the child layers and layout iteration. Each of the
 * model's ten observable fields owns one bit of mDirtyFlags, set from onFieldChange, and setData
 * and invalidateAll set bits that every field mask includes. executeBindings takes and clears the
 * bits under lock, re-reads only dirty fields, moves listener registrations to the current
 * observables, and writes to the views.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

public class LayerContainerSwipeBindingImpl
		extends LayerContainerSwipeBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = null;
	}

	// views
	@NonNull
	private final com.daimajia.swipe.SwipeLayout mboundView0;
	@NonNull
	private final de.syreren.views.layer.views.LayerContainerSwipeContainerView mboundView1;
	@NonNull
	private final de.syreren.views.layer.views.LayerContainerView mboundView3;

	/**
	 * Bits: 0x1 visibility, 0x2 child layers, 0x4 node, 0x8 parent node, 0x10 right actions, 0x20
	 * left actions, 0x40 click listener, 0x80 layout iteration, 0x100 parent view, 0x200 alpha,
	 * 0x400 model, 0x800 full refresh. It starts with all bits set and is narrowed to 0x800 by the
	 * constructor.
	 */
	private long mDirtyFlags = -1L;

	public LayerContainerSwipeBindingImpl(@Nullable DataBindingComponent bindingComponent,
			@NonNull View root) {
		// Maps four views: 0 the root swipe layout, 1 the first swipe container, 2 rightSwipe, 3
		// the inner layer container.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private LayerContainerSwipeBindingImpl(DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// Ten local field slots, ids 0 to 9, match the onFieldChange switch; bindings[2] is stored
		// as rightSwipe by the base class.
		super(bindingComponent, root, 10, (de.syreren.views.layer.views.LayerContainerSwipeContainerView) bindings[2]
		);
		this.mboundView0 = (com.daimajia.swipe.SwipeLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (de.syreren.views.layer.views.LayerContainerSwipeContainerView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView3 = (de.syreren.views.layer.views.LayerContainerView) bindings[3];
		this.mboundView3.setTag(null);
		this.rightSwipe.setTag(null);
		setRootTag(root);
		// Schedules the first pass, so every view is written once even if no model is ever set.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x800 is in every field mask, so the next pass re-reads all ten fields.
			mDirtyFlags = 0x800L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True until the first pass has run, and again after any model or field change.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Only the data variable id is accepted; other ids return false, and a wrong type fails
		// the cast.
		if (BR.data == variableId) {
			setData((de.syreren.views.layer.views.LayerContainerViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setData(
			@Nullable de.syreren.views.layer.views.LayerContainerViewModel Data) {
		this.mData = Data;
		synchronized (this) {
			// 0x400 is in every field mask, so a new model, or null, refreshes all views and
			// re-registers all ten observables.
			mDirtyFlags |= 0x400L;
		}
		notifyPropertyChanged(BR.data);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot ids follow the updateRegistration calls in executeBindings, and each handler sets
		// the bit of the same position (slot n sets 1 << n). Unknown ids return false.
		switch (localFieldId) {
			case 0:
				return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object,
						fieldId);
			case 1:
				return onChangeDataChildLayers(
						(de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>>) object,
						fieldId);
			case 2:
				return onChangeDataNode(
						(de.syreren.utils.ObservableDeltaField<de.syreren.AFNode>) object,
						fieldId);
			case 3:
				return onChangeDataParentNode(
						(de.syreren.utils.ObservableDeltaField<de.syreren.AFNode>) object,
						fieldId);
			case 4:
				return onChangeDataSwipeRightActions(
						(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerContainerViewModel.SwipeActionModel>) object,
						fieldId);
			case 5:
				return onChangeDataSwipeLeftActions(
						(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerContainerViewModel.SwipeActionModel>) object,
						fieldId);
			case 6:
				return onChangeDataSetClickListener(
						(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<android.view.View, java.util.List<de.syreren.Action>, kotlin.Unit>>) object,
						fieldId);
			case 7:
				return onChangeDataLayoutIteration(
						(de.syreren.utils.ObservableDeltaInt) object, fieldId);
			case 8:
				return onChangeDataParentView(
						(de.syreren.utils.ObservableDeltaField<de.syreren.views.AFView>) object,
						fieldId);
			case 9:
				return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object,
						fieldId);
		}
		return false;
	}

	private boolean onChangeDataIsVisible(
			de.syreren.utils.ObservableDeltaBoolean ODBImpl, int fieldId) {
		// Only whole-object notifications mark the field dirty; a specific property id returns
		// false and schedules nothing. Returning true lets the base class request the rebind.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		return true;
	}

	private boolean onChangeDataChildLayers(
			de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> ODBImpl,
			int fieldId) {
		// Same rule, bit 0x2.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		return true;
	}

	private boolean onChangeDataNode(
			de.syreren.utils.ObservableDeltaField<de.syreren.AFNode> ODBImpl,
			int fieldId) {
		// Same rule, bit 0x4.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x4L;
		}
		return true;
	}

	private boolean onChangeDataParentNode(
			de.syreren.utils.ObservableDeltaField<de.syreren.AFNode> ODBImpl,
			int fieldId) {
		// Same rule, bit 0x8.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x8L;
		}
		return true;
	}

	private boolean onChangeDataSwipeRightActions(
			de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerContainerViewModel.SwipeActionModel> ODBImpl,
			int fieldId) {
		// Same rule, bit 0x10.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x10L;
		}
		return true;
	}

	private boolean onChangeDataSwipeLeftActions(
			de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerContainerViewModel.SwipeActionModel> ODBImpl,
			int fieldId) {
		// Same rule, bit 0x20.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x20L;
		}
		return true;
	}

	private boolean onChangeDataSetClickListener(
			de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<android.view.View, java.util.List<de.syreren.Action>, kotlin.Unit>> ODBImpl,
			int fieldId) {
		// Same rule, bit 0x40.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x40L;
		}
		return true;
	}

	private boolean onChangeDataLayoutIteration(
			de.syreren.utils.ObservableDeltaInt ODBImpl, int fieldId) {
		// Same rule, bit 0x80.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x80L;
		}
		return true;
	}

	private boolean onChangeDataParentView(
			de.syreren.utils.ObservableDeltaField<de.syreren.views.AFView> ODBImpl,
			int fieldId) {
		// Same rule, bit 0x100.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x100L;
		}
		return true;
	}

	private boolean onChangeDataAlpha(
			de.syreren.utils.ObservableDeltaFloat ODBImpl, int fieldId) {
		// Same rule, bit 0x200.
		if (fieldId != BR._all) {
			return false;
		}
		synchronized (this) {
			mDirtyFlags |= 0x200L;
		}
		return true;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			// Snapshots and clears the flags under the lock, so changes that arrive during the
			// pass set bits for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Defaults apply when the model or an observable is null: null objects and listener,
		// hidden, alpha 0, iteration 0.
		de.syreren.AFNode dataParentNodeGet = null;
		de.syreren.views.layer.views.LayerContainerViewModel.SwipeActionModel dataSwipeRightActionsGet = null;
		de.syreren.views.layer.views.LayerContainerViewModel Data = mData;
		de.syreren.AFNode dataNodeGet = null;
		java.util.List<de.syreren.views.layer.LayerView> dataChildLayersGet = null;
		de.syreren.views.AFView dataParentViewGet = null;
		boolean dataIsVisibleGet = false;
		float dataAlphaGet = 0;
		kotlin.jvm.functions.Function2<android.view.View, java.util.List<de.syreren.Action>, kotlin.Unit> dataSetClickListenerGet = null;
		de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerContainerViewModel.SwipeActionModel> DataSwipeLeftActions = null;
		int DataLayoutIterationGet = 0;
		de.syreren.utils.ObservableDeltaField<de.syreren.AFNode> DataNode = null;
		de.syreren.utils.ObservableDeltaBoolean DataIsVisible = null;
		de.syreren.utils.ObservableDeltaInt DataLayoutIteration = null;
		de.syreren.utils.ObservableDeltaField<de.syreren.views.AFView> DataParentView = null;
		de.syreren.utils.ObservableDeltaField<de.syreren.AFNode> DataParentNode = null;
		de.syreren.utils.ObservableDeltaField<java.util.List<de.syreren.views.layer.LayerView>> DataChildLayers = null;
		de.syreren.views.layer.views.LayerContainerViewModel.SwipeActionModel dataSwipeLeftActionsGet = null;
		de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<android.view.View, java.util.List<de.syreren.Action>, kotlin.Unit>> DataSetClickListener = null;
		de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerContainerViewModel.SwipeActionModel> DataSwipeRightActions = null;
		de.syreren.utils.ObservableDeltaFloat DataAlpha = null;

		// 0xfff covers all twelve bits, so any set bit enters here.
		if ((dirtyFlags & 0xfffL) != 0) {

			// Each block's mask is 0xc00 (model plus full refresh) plus one field bit, so a new
			// model or full refresh re-reads every field, while a field change re-reads only its
			// own.
			if ((dirtyFlags & 0xc01L) != 0) {

				if (Data != null) {
					// read Data.isVisible
					DataIsVisible = Data.isVisible();
				}
				// Registers even when the observable is null, so slot 0 tracks the current model's
				// object and not a former one.
				updateRegistration(0, DataIsVisible);

				if (DataIsVisible != null) {
					// read Data.isVisible.get()
					dataIsVisibleGet = DataIsVisible.get();
				}
			}
			if ((dirtyFlags & 0xc02L) != 0) {

				if (Data != null) {
					// read Data.getChildLayers()
					DataChildLayers = Data.getChildLayers();
				}
				updateRegistration(1, DataChildLayers);

				if (DataChildLayers != null) {
					// read Data.getChildLayers().get()
					dataChildLayersGet = DataChildLayers.get();
				}
			}
			if ((dirtyFlags & 0xc04L) != 0) {

				if (Data != null) {
					// read Data.getNode()
					DataNode = Data.getNode();
				}
				updateRegistration(2, DataNode);

				if (DataNode != null) {
					// read Data.getNode().get()
					dataNodeGet = DataNode.get();
				}
			}
			if ((dirtyFlags & 0xc08L) != 0) {

				if (Data != null) {
					// read Data.getParentNode()
					DataParentNode = Data.getParentNode();
				}
				updateRegistration(3, DataParentNode);

				if (DataParentNode != null) {
					// read Data.getParentNode().get()
					dataParentNodeGet = DataParentNode.get();
				}
			}
			if ((dirtyFlags & 0xc10L) != 0) {

				if (Data != null) {
					// read Data.getSwipeRightActions()
					DataSwipeRightActions = Data.getSwipeRightActions();
				}
				updateRegistration(4, DataSwipeRightActions);

				if (DataSwipeRightActions != null) {
					// read Data.getSwipeRightActions().get()
					dataSwipeRightActionsGet = DataSwipeRightActions.get();
				}
			}
			if ((dirtyFlags & 0xc20L) != 0) {

				if (Data != null) {
					// read Data.getSwipeLeftActions()
					DataSwipeLeftActions = Data.getSwipeLeftActions();
				}
				updateRegistration(5, DataSwipeLeftActions);

				if (DataSwipeLeftActions != null) {
					// read Data.getSwipeLeftActions().get()
					dataSwipeLeftActionsGet = DataSwipeLeftActions.get();
				}
			}
			if ((dirtyFlags & 0xc40L) != 0) {

				if (Data != null) {
					// read Data.getSetClickListener()
					DataSetClickListener = Data.getSetClickListener();
				}
				updateRegistration(6, DataSetClickListener);

				if (DataSetClickListener != null) {
					// read Data.getSetClickListener().get()
					dataSetClickListenerGet = DataSetClickListener.get();
				}
			}
			if ((dirtyFlags & 0xc80L) != 0) {

				if (Data != null) {
					// read Data.getLayoutIteration()
					DataLayoutIteration = Data.getLayoutIteration();
				}
				updateRegistration(7, DataLayoutIteration);

				if (DataLayoutIteration != null) {
					// read Data.getLayoutIteration().get()
					DataLayoutIterationGet = DataLayoutIteration.get();
				}
			}
			// Example: only the parent view changes, so dirtyFlags is 0x100. 0x100 & 0xd00 is
			// nonzero and this block runs, while 0x100 & 0xe00 is zero and alpha is neither read
			// nor applied.
			if ((dirtyFlags & 0xd00L) != 0) {

				if (Data != null) {
					// read Data.getParentView()
					DataParentView = Data.getParentView();
				}
				updateRegistration(8, DataParentView);

				if (DataParentView != null) {
					// read Data.getParentView().get()
					dataParentViewGet = DataParentView.get();
				}
			}
			if ((dirtyFlags & 0xe00L) != 0) {

				if (Data != null) {
					// read Data.getAlpha()
					DataAlpha = Data.getAlpha();
				}
				updateRegistration(9, DataAlpha);

				if (DataAlpha != null) {
					// read Data.getAlpha().get()
					dataAlphaGet = DataAlpha.get();
				}
			}
		}

		if ((dirtyFlags & 0xc01L) != 0) {
			// Hands the boolean to LayerView's static helper, which decides how it maps onto the
			// root layout.
			de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
		}
		if ((dirtyFlags & 0xe00L) != 0) {
			// Alpha is written only when the build SDK level is 11 or higher.
			if (getBuildSdkInt() >= 11) {
				this.mboundView0.setAlpha(dataAlphaGet);
			}
		}
		if ((dirtyFlags & 0xc40L) != 0) {
			// Both swipe containers receive the same listener object, and both get null when the
			// model or its observable is null.
			this.mboundView1.setSetClickListener(dataSetClickListenerGet);
			this.rightSwipe.setSetClickListener(dataSetClickListenerGet);
		}
		if ((dirtyFlags & 0xc20L) != 0) {
			// Left actions go only to the first container; rightSwipe gets the right actions
			// further down.
			this.mboundView1.setSwipeActions(dataSwipeLeftActionsGet);
		}
		if ((dirtyFlags & 0xc04L) != 0) {
			// Node, parent node and parent view are pushed to both containers, so the two always
			// hold the same values after a pass.
			this.mboundView1.setNode(dataNodeGet);
			this.rightSwipe.setNode(dataNodeGet);
		}
		if ((dirtyFlags & 0xc08L) != 0) {
			this.mboundView1.setParentNode(dataParentNodeGet);
			this.rightSwipe.setParentNode(dataParentNodeGet);
		}
		if ((dirtyFlags & 0xd00L) != 0) {
			this.mboundView1.setParentView(dataParentViewGet);
			this.rightSwipe.setParentView(dataParentViewGet);
		}
		if ((dirtyFlags & 0xc02L) != 0) {
			// Child layers and layout iteration go only to the inner layer container.
			this.mboundView3.setChildLayers(dataChildLayersGet);
		}
		if ((dirtyFlags & 0xc80L) != 0) {
			this.mboundView3.setLayoutIteration(DataLayoutIterationGet);
		}
		if ((dirtyFlags & 0xc10L) != 0) {
			// Right actions go only to rightSwipe; they are null when the model or its observable
			// is null.
			this.rightSwipe.setSwipeActions(dataSwipeRightActionsGet);
		}
	}
}
