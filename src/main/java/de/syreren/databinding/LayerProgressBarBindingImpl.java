/*
 * Keeps a LayerProgressBarView in step with a LayerProgressBarViewModel. The model's seven
 * observables (visibility, background and foreground colour, min, max, progress and alpha) are
 * each registered as a local field. A change to any of them, a new model from setData, or
 * invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits under the lock, re-reads and re-registers only the observables whose bits are
 * set, and passes the values to the matching view setters. Bits 0–6 stand for the observables, bit
 * 7 for the model and bit 8 for a full refresh, and bits 7 and 8 pull in every observable.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.utils.ObservableDeltaBoolean;
import de.syreren.utils.ObservableDeltaDouble;
import de.syreren.utils.ObservableDeltaFloat;
import de.syreren.utils.ObservableDeltaInt;
import de.syreren.views.layer.LayerView;
import de.syreren.views.layer.views.LayerProgressBarView;
import de.syreren.views.layer.views.LayerProgressBarViewModel;

public class LayerProgressBarBindingImpl extends LayerProgressBarBinding  {

    /**
     * No included layouts and no child views with IDs are mapped, so mapBindings collects only the
     * root view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * The layout's root view, taken from index 0 of the mapped bindings; every bound value is
     * pushed into it.
     */
    @NonNull
    private final LayerProgressBarView mboundView0;

    public LayerProgressBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for one binding slot, which holds the root view, and hands the array to
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private LayerProgressBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local fields, matching the registration slots 0–6 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 7
            );
        this.mboundView0 = (LayerProgressBarView) bindings[0];
        // The view's own tag is cleared and the root is then tagged with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones by this point.
        // invalidateAll replaces that with the refresh bit 0x100 and queues the first pass that
        // fills the view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 8, the full-refresh bit. Every observable mask in executeBindings
                // includes it, so the next pass re-reads and re-pushes all seven values. Dropping
                // other pending bits loses nothing, because bit 8 covers them.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True after any change, setData or invalidateAll until executeBindings clears the flags;
        // it reads under the same lock the writers use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.data is accepted; for any other id the call changes nothing and returns false. A
        // value of the wrong type throws ClassCastException in the cast.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((LayerProgressBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable LayerProgressBarViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 7 is part of every observable mask, so a new model, or null, makes the next pass
            // re-read, re-register and re-push all seven values.
            mDirtyFlags |= 0x80L;
        }
        // Notifies listeners of the data property itself, then schedules the rebind that applies
        // the new model.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. Each slot maps
        // to one observable and to dirty bit 1<<n. Unknown slots return false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataBackgroundColor((ObservableDeltaInt) object, fieldId);
            case 2 :
                return onChangeDataMax((ObservableDeltaDouble) object, fieldId);
            case 3 :
                return onChangeDataMin((ObservableDeltaDouble) object, fieldId);
            case 4 :
                return onChangeDataProgress((ObservableDeltaDouble) object, fieldId);
            case 5 :
                return onChangeDataForegroundColor((ObservableDeltaInt) object, fieldId);
            case 6 :
                return onChangeDataAlpha((ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(ObservableDeltaBoolean Data, int fieldId) {
        // Only a BR._all notification counts; any other property id leaves the flags unchanged and
        // returns false. The six handlers below keep the same rule with their own bits.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataBackgroundColor(ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMax(ObservableDeltaDouble Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMin(ObservableDeltaDouble Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataProgress(ObservableDeltaDouble Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataForegroundColor(ObservableDeltaInt Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(ObservableDeltaFloat Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset inside the lock, so a change that arrives during this
        // pass sets fresh bits and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model or an observable is null: hidden, colour 0, min, max
        // and progress 0.0, and alpha 0.0f.
        boolean dataIsVisible = false;
        int dataBackgroundColor = 0;
        double dataMax = 0.0;
        double dataMin = 0.0;
        double dataProgress = 0.0;
        int dataForegroundColor = 0;
        float dataAlpha = 0.0f;
        de.syreren.views.layer.views.LayerProgressBarViewModel data = mData;

        // 0x1ff covers all nine bits. Each inner mask is the observable's own bit plus bits 7 and
        // 8. For example, a progress change alone sets 0x10, which matches only 0x190, so only
        // progress is re-read.
        if ((dirtyFlags & 0x1ffL) != 0) {
                if ((dirtyFlags & 0x181L) != 0) {
                        // read data.isVisible()
                        de.syreren.utils.ObservableDeltaBoolean dataIsVisibleGet = null;
                        if (data != null) {
                            dataIsVisibleGet = data.isVisible();
                        }
                        // Re-registering moves the listener from the previous observable to the
                        // current one, or drops it when the model is null, so slot 0 keeps
                        // tracking whatever isVisible() now returns.
                        updateRegistration(0, dataIsVisibleGet);


                        if (dataIsVisibleGet != null) {
                            // read data.isVisible().get()
                            dataIsVisible = dataIsVisibleGet.get();
                        }
                }
                if ((dirtyFlags & 0x182L) != 0) {
                        // read data.getBackgroundColor()
                        de.syreren.utils.ObservableDeltaInt dataBackgroundColorGet = null;
                        if (data != null) {
                            dataBackgroundColorGet = data.getBackgroundColor();
                        }
                        updateRegistration(1, dataBackgroundColorGet);


                        if (dataBackgroundColorGet != null) {
                            // read data.getBackgroundColor().get()
                            dataBackgroundColor = dataBackgroundColorGet.get();
                        }
                }
                if ((dirtyFlags & 0x184L) != 0) {
                        // read data.getMax()
                        de.syreren.utils.ObservableDeltaDouble dataMaxGet = null;
                        if (data != null) {
                            dataMaxGet = data.getMax();
                        }
                        updateRegistration(2, dataMaxGet);


                        if (dataMaxGet != null) {
                            // read data.getMax().get()
                            dataMax = dataMaxGet.get();
                        }
                }
                if ((dirtyFlags & 0x188L) != 0) {
                        // read data.getMin()
                        de.syreren.utils.ObservableDeltaDouble dataMinGet = null;
                        if (data != null) {
                            dataMinGet = data.getMin();
                        }
                        updateRegistration(3, dataMinGet);


                        if (dataMinGet != null) {
                            // read data.getMin().get()
                            dataMin = dataMinGet.get();
                        }
                }
                if ((dirtyFlags & 0x190L) != 0) {
                        // read data.getProgress()
                        de.syreren.utils.ObservableDeltaDouble dataProgressGet = null;
                        if (data != null) {
                            dataProgressGet = data.getProgress();
                        }
                        updateRegistration(4, dataProgressGet);


                        if (dataProgressGet != null) {
                            // read data.getProgress().get()
                            dataProgress = dataProgressGet.get();
                        }
                }
                if ((dirtyFlags & 0x1a0L) != 0) {
                        // read data.getForegroundColor()
                        de.syreren.utils.ObservableDeltaInt dataForegroundColorGet = null;
                        if (data != null) {
                            dataForegroundColorGet = data.getForegroundColor();
                        }
                        updateRegistration(5, dataForegroundColorGet);


                        if (dataForegroundColorGet != null) {
                            // read data.getForegroundColor().get()
                            dataForegroundColor = dataForegroundColorGet.get();
                        }
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                        // read data.getAlpha()
                        de.syreren.utils.ObservableDeltaFloat dataAlphaGet = null;
                        if (data != null) {
                            dataAlphaGet = data.getAlpha();
                        }
                        updateRegistration(6, dataAlphaGet);


                        if (dataAlphaGet != null) {
                            // read data.getAlpha().get()
                            dataAlpha = dataAlphaGet.get();
                        }
                }
        }
        // Each setter uses the same mask as its read above, so a view setter runs only for values
        // read in this pass; the other properties keep what the view already shows.
        if ((dirtyFlags & 0x1a0L) != 0) {

                this.mboundView0.setForegroundColor(dataForegroundColor);
        }
        if ((dirtyFlags & 0x182L) != 0) {

                this.mboundView0.setProgressBackgroundColor(dataBackgroundColor);
        }
        if ((dirtyFlags & 0x188L) != 0) {

                this.mboundView0.setProgressMin(dataMin);
        }
        if ((dirtyFlags & 0x184L) != 0) {

                this.mboundView0.setProgressMax(dataMax);
        }
        if ((dirtyFlags & 0x190L) != 0) {

                this.mboundView0.setProgressValue(dataProgress);
        }
        if ((dirtyFlags & 0x181L) != 0) {

                LayerView.setVisibility(this.mboundView0, dataIsVisible);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // Alpha is applied only when the build SDK is 11 or higher.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(dataAlpha);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.isVisible()
        flag 1 (0x2L): data.getBackgroundColor()
        flag 2 (0x4L): data.getMax()
        flag 3 (0x8L): data.getMin()
        flag 4 (0x10L): data.getProgress()
        flag 5 (0x20L): data.getForegroundColor()
        flag 6 (0x40L): data.getAlpha()
        flag 7 (0x80L): data
        flag 8 (0x100L): null
    flag mapping end*/
}
