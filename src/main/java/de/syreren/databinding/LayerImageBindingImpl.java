/*
 * Keeps a LayerImageView in step with a LayerImageViewModel, using a bit set of dirty flags so
 * only changed values are pushed. The model arrives through setData or setVariable. Its image,
 * visibility, tint and alpha observables are watched under local ids 0 to 3, and each change
 * callback marks one bit and asks for a rebind. executeBindings takes and clears the bits under
 * the lock, reads the dirty values and applies them to the view.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.syreren.BR;

public class LayerImageBindingImpl extends LayerImageBinding   {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerImageView mboundView0;

    public LayerImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only the root view is mapped, into slot 0 of a one-element array, and the cast below
        // requires it to be a LayerImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed-field slots, matching ids 0 to 3.
        super(bindingComponent, root, 4
        );
        this.mboundView0 = (de.syreren.views.layer.views.LayerImageView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 (flag 5) is part of every mask in executeBindings, so invalidation re-reads
                // all four fields even though earlier bits are overwritten.
                mDirtyFlags = 0x20L;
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
        // Any id other than BR.data returns false; a wrong model type for that id fails the cast.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerImageViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Flag 4 (0x10) also appears in every mask, so a new model refreshes and re-registers
            // all four observables; the bit is set before requestRebind.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the updateRegistration calls: 0 image, 1 visibility, 2 tint, 3 alpha; an
        // unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataImage((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerImageViewModel.ImageConfig>) object, fieldId);
            case 1 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 2 :
                return onChangeDataTint((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataImage(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerImageViewModel.ImageConfig> DataImage, int fieldId) {
        // Only BR._all counts as a change; the other three handlers use the same rule for bits
        // 0x2, 0x4 and 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean DataIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTint(de.syreren.utils.ObservableDeltaField<java.lang.Integer> DataTint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat DataAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
            // The bits are taken and cleared together under the lock, so changes arriving during
            // this pass set bits for the next one.
            mDirtyFlags = 0;
        }
        de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataTint = null;
        boolean dataIsVisible = false;
        de.syreren.views.layer.views.LayerImageViewModel.ImageConfig dataImageGet = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerImageViewModel.ImageConfig> dataImage = null;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
        float dataAlphaGet = 0;
        // Tint stays a boxed Integer, so a null model or field passes null to setTint rather than
        // 0.
        java.lang.Integer dataTintGet = null;
        de.syreren.views.layer.views.LayerImageViewModel data = mData;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible1 = null;

        // 0x3f covers all six flags. Example: dirty 0x4 (tint changed) enters here, fails the
        // 0x31, 0x32 and 0x38 checks, reads only the tint and later calls only setTint.
        if ((dirtyFlags & 0x3fL) != 0) {

                // Each mask is the field's own bit plus 0x30 (flags 4 and 5), so setting the model
                // or invalidating always includes the field.
                if ((dirtyFlags & 0x31L) != 0) {
                        if (data != null) {
                            // read data.image
                            dataImage = data.getImage();
                        }
                        // Called even with a null observable, so slot 0 tracks whatever the
                        // current model holds; the other slots repeat this.
                        updateRegistration(0, dataImage);
                        if (dataImage != null) {
                            // read data.image.get()
                            dataImageGet = dataImage.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        if (data != null) {
                            // read data.isVisible
                            dataIsVisible1 = data.isVisible();
                        }
                        updateRegistration(1, dataIsVisible1);
                        if (dataIsVisible1 != null) {
                            // read data.isVisible.get()
                            dataIsVisible = dataIsVisible1.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        if (data != null) {
                            // read data.tint
                            dataTint = data.getTint();
                        }
                        updateRegistration(2, dataTint);
                        if (dataTint != null) {
                            // read data.tint.get()
                            dataTintGet = dataTint.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        if (data != null) {
                            // read data.alpha
                            dataAlpha = data.getAlpha();
                        }
                        updateRegistration(3, dataAlpha);
                        if (dataAlpha != null) {
                            // read data.alpha.get()
                            dataAlphaGet = dataAlpha.get();
                        }
                }
        }

        // Each setter uses the same mask as its read, so values not read in this pass are not
        // overwritten with defaults.
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            this.mboundView0.setImageConfig(dataImageGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
                // api target 1

                this.mboundView0.setTint(dataTintGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
                // api target 1

                de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisible);
        }
        if ((dirtyFlags & 0x38L) != 0) {
                // api target 11

                if(getBuildSdkInt() >= 11) { 
                    this.mboundView0.setAlpha(dataAlphaGet);
                }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.image
        flag 1 (0x2L): data.isVisible
        flag 2 (0x4L): data.tint
        flag 3 (0x8L): data.alpha
        flag 4 (0x10L): data
        flag 5 (0x20L): null
    flag mapping end*/
}
