// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, not served on Maven Central).
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the generated binding classes. It finds the layout's views (root tag "layout/name_N",
 * tags "binding_N", ids, included layouts), watches the Observables and LiveData that the
 * subclass registers under its local field ids, and re-runs executeBindings on the main thread
 * when one of them changes. With a lifecycle owner, rebinds wait until the owner is started.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final Map<View, ViewDataBinding> BINDINGS = Collections.synchronizedMap(new WeakHashMap<>());

    private final View mRoot;
    private final Listener[] mLocalFieldObservers;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * On API 19 and above, the library's rebind runnable waits until the root is attached to a
     * window before it runs the bindings; this stub runs them at once whether the root is attached
     * or not.
     */
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };
    private final LifecycleEventObserver mOnStart = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            executePendingBindings();
        }
    };
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private boolean mInLiveDataRegisterObserver;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;

    /**
     * The library's constructor keeps and checks the binding component and throws
     * IllegalStateException when the calling thread has no Looper; this stub ignores the component
     * and makes no such check.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new Listener[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    /** Returns true when the change of the observable under localFieldId needs a rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Runs the pending bindings now, on the calling thread (the main thread for views). */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs an included binding's pending bindings within this binding's pass. */
    protected void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Schedules a pass of executePendingBindings on the main thread. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return; // mOnStart runs the pending bindings
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // On API 16 and above, the library schedules the rebind as a Choreographer frame callback;
        // this stub always posts it to the main Handler instead.
        mMainHandler.post(mRebindRunnable);
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Stores this binding for its root view, where DataBindingUtil.bind and getBinding find it. */
    protected void setRootTag(View view) {
        // The library keeps the binding in the view's tag under R.id.dataBinding; this stub keeps
        // it in a map keyed by the view, so code that reads that tag id finds nothing.
        BINDINGS.put(view, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BINDINGS.get(view);
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** LiveData is observed with this owner; without one, registered LiveData is not observed. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStart);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mOnStart);
        }
        for (Listener listener : mLocalFieldObservers) {
            if (listener != null && listener.target instanceof LiveData) {
                listener.unregister();
                registerListener(listener);
            }
        }
    }

    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateRegistrationInternal(localFieldId, observable);
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        return updateRegistrationInternal(localFieldId, liveData);
    }

    private boolean updateRegistrationInternal(int localFieldId, Object target) {
        Listener listener = mLocalFieldObservers[localFieldId];
        if (listener != null && listener.target == target) {
            return false;
        }
        if (listener != null) {
            listener.unregister();
            mLocalFieldObservers[localFieldId] = null;
        }
        if (target == null) {
            return listener != null;
        }
        listener = new Listener(this, localFieldId, target);
        mLocalFieldObservers[localFieldId] = listener;
        registerListener(listener);
        return true;
    }

    private void registerListener(Listener listener) {
        // LiveData hands over its current value at once; executeBindings reads it itself.
        mInLiveDataRegisterObserver = true;
        try {
            listener.register(mLifecycleOwner);
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** Watches one registered Observable or LiveData for its binding, which it holds weakly. */
    private static final class Listener extends Observable.OnPropertyChangedCallback implements Observer<Object> {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        final Object target;

        Listener(ViewDataBinding binding, int localFieldId, Object target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @SuppressWarnings("unchecked")
        void register(LifecycleOwner owner) {
            if (target instanceof Observable) {
                ((Observable) target).addOnPropertyChangedCallback(this);
            } else if (owner != null) {
                ((LiveData<Object>) target).observe(owner, this);
            }
        }

        @SuppressWarnings("unchecked")
        void unregister() {
            if (target instanceof Observable) {
                ((Observable) target).removeOnPropertyChangedCallback(this);
            } else {
                ((LiveData<Object>) target).removeObserver(this);
            }
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            changed(propertyId);
        }

        @Override
        public void onChanged(Object value) {
            changed(0);
        }

        private void changed(int fieldId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                unregister();
            } else {
                owner.handleFieldChange(localFieldId, target, fieldId);
            }
        }
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The views of a layout root by binding index: the root (tag "layout/name_0") at 0, views
     * tagged "binding_N" at N, views whose id viewsWithIds names at its index, and the roots of
     * included binding layouts, bound with their own binding, at the index includes gives them.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        boolean tagged = false;
        if (tag instanceof String) {
            String name = (String) tag;
            if (name.startsWith("layout/") && isRoot) {
                // The library parses the index only when the text after the last underscore is
                // numeric, and otherwise leaves the root unbound; here a non-numeric suffix makes
                // Integer.parseInt throw NumberFormatException.
                tagged = put(bindings, Integer.parseInt(name.substring(name.lastIndexOf('_') + 1)), view);
            } else if (name.startsWith("binding_")) {
                tagged = put(bindings, Integer.parseInt(name.substring("binding_".length())), view);
            } else if (name.startsWith("layout/") && includes != null) {
                String layout = name.substring("layout/".length(), name.lastIndexOf('_'));
                for (int i = 0; i < includes.layouts.length; i++) {
                    String[] names = includes.layouts[i];
                    for (int k = 0; names != null && k < names.length; k++) {
                        int index = includes.indexes[i][k];
                        if (names[k].equals(layout) && bindings[index] == null) {
                            bindings[index] = DataBindingUtil.bind(bindingComponent, view, includes.layoutIds[i][k]);
                            return;
                        }
                    }
                }
            }
        }
        if (!tagged && viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(bindingComponent, group.getChildAt(i), bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static boolean put(Object[] bindings, int index, View view) {
        if (bindings[index] == null) {
            bindings[index] = view;
        }
        return true;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    /** Which layouts are included where: for a bound view's index, the included layouts' names, binding indexes and ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
