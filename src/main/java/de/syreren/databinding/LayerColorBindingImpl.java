package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;

/**
 * Binds a LayerColorViewModel to the root view, whose background is the model's colour. The
 * colour is LiveData (ColorLayerView maps the evaluated string to it), so it is observed only
 * with a lifecycle owner. The dirty bits are 0x1 isVisible, 0x2 color, 0x4 alpha, 0x8 the data
 * variable and 0x10 a full invalidate.
 */
public class LayerColorBindingImpl extends LayerColorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.view.View boundView;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayerColorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 must equal the local field ids 0 to 2 used in onFieldChange and the registrations.
        super(bindingComponent, root, 3
            );
        this.boundView = (android.view.View) bindings[0];
        this.boundView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone refreshes everything, because every mask in executeBindings contains
                // it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (de.syreren.BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerColorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerColorViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x8 is part of every mask, so new data rereads all three values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataColor((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        // Only a whole-object change (BR._all) marks a property dirty, here and below.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataColor(androidx.lifecycle.LiveData<java.lang.Integer> DataColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.syreren.views.layer.views.LayerColorViewModel data = mData;
        boolean dataIsVisibleGet = false;
        int dataColorGet = 0;
        float dataAlphaGet = 0f;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataIsVisible = data != null ? data.isVisible() : null;
                updateRegistration(0, dataIsVisible);
                dataIsVisibleGet = dataIsVisible != null ? dataIsVisible.get() : false;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Integer> dataColor = data != null ? data.getColor() : null;
                updateLiveDataRegistration(1, dataColor);
                // No colour yet (or no data) gives 0, which is transparent.
                dataColorGet = ViewDataBinding.safeUnbox(dataColor != null ? dataColor.getValue() : null);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataAlpha = data != null ? data.getAlpha() : null;
                updateRegistration(2, dataAlpha);
                dataAlphaGet = dataAlpha != null ? dataAlpha.get() : 0f;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            de.syreren.views.layer.LayerView.setVisibility(this.boundView, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.boundView.setBackgroundColor(dataColorGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.boundView.setAlpha(dataAlphaGet);
            }
        }
    }
}
