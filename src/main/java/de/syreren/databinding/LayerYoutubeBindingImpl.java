/*
 * Keeps a LayerYouTubeView root in step with a LayerYouTubeViewModel. Each of the model's nine
 * observable properties is watched, and a change sets one bit in a shared dirty mask, so only the
 * matching view setters run on the next rebind. The listeners, setData and invalidateAll only set
 * bits under the object's lock and ask for a rebind. executeBindings later takes and clears the
 * mask, re-reads and re-registers the dirty observables, and pushes their values into the view.
 * Until a model is set, every setter receives false, 0, 0f or null.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.R;

/**
 * Dirty-bit layout: 0x1 to 0x100 stand for observable slots 0 to 8, in the order of onFieldChange.
 * 0x200 marks the data variable and 0x400 a full invalidation. Every update mask in
 * executeBindings combines one slot bit with 0x600, so a new model or invalidateAll refreshes all
 * properties.
 */
public class LayerYoutubeBindingImpl extends LayerYoutubeBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the player view carries an id. It is mapped to index 1 of the bindings array, and
        // index 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video, 1);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerYouTubeView mboundView0;

    public LayerYoutubeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated tree once, collecting two views (the root and the player) into the
        // array that the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayerYoutubeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of local observable slots. It matches cases 0 to 8 of onFieldChange
        // and the indices passed to updateRegistration.
        super(bindingComponent, root, 9
            , (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView) bindings[1]
            );
        this.mboundView0 = (de.syreren.views.layer.views.LayerYouTubeView) bindings[0];
        // Clearing the tag keeps the root from being mapped again; setRootTag then ties the root
        // to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the full-invalidate bit, so the first executeBindings reads every property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which loses nothing: every mask in executeBindings
                // includes 0x400, so this one bit covers all the others.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false and changes nothing. A value of the
        // wrong type fails with ClassCastException at the cast.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerYouTubeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerYouTubeViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x200 is part of every update mask. A new model, or null, therefore makes
            // executeBindings re-read all nine properties and move each listener from the old
            // observables to the new ones.
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that its data variable changed, before the rebind is
        // requested.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable fires. localFieldId is the slot given to
        // updateRegistration and decides both the cast and the dirty bit; an unknown slot reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataDestroy((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 2 :
                return onChangeDataReplayMode((de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ReplayMode>) object, fieldId);
            case 3 :
                return onChangeDataHasPlaybackControls((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 4 :
                return onChangeDataAutoPlay((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 5 :
                return onChangeDataParentView((de.syreren.utils.ObservableDeltaField<java.lang.ref.WeakReference<de.syreren.views.LayeredView>>) object, fieldId);
            case 6 :
                return onChangeDataPause((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 7 :
                return onChangeDataId((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean ObservableDeltaBoolean, int fieldId) {
        // Only a whole-object notification (BR._all) marks the property dirty. Returning true
        // tells the base class a rebind is needed, and any other field id is ignored. The eight
        // helpers below follow the same rule, each with its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDestroy(de.syreren.utils.ObservableDeltaInt ObservableDeltaInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataReplayMode(de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ReplayMode> ObservableDeltaField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHasPlaybackControls(de.syreren.utils.ObservableDeltaBoolean ObservableDeltaBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAutoPlay(de.syreren.utils.ObservableDeltaBoolean ObservableDeltaBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataParentView(de.syreren.utils.ObservableDeltaField<java.lang.ref.WeakReference<de.syreren.views.LayeredView>> ObservableDeltaField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataPause(de.syreren.utils.ObservableDeltaInt ObservableDeltaInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataId(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDeltaField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 uses the highest property bit, 0x100, one below the data bit 0x200.
     */
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat ObservableDeltaFloat, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A change that arrives while this pass runs then
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so a concurrent setData cannot swap the model halfway through this pass.
        de.syreren.views.layer.views.LayerYouTubeViewModel data = mData;
        // These defaults are what the view receives when the model or a particular observable is
        // null.
        de.syreren.views.layer.views.LayerYouTubeViewModel.State dataState = null;
        de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
        boolean dataIsVisibleGet = false;
        int dataDestroyGet = 0;
        int dataPauseGet = 0;
        boolean dataHasPlaybackControlsGet = false;
        java.lang.ref.WeakReference dataParentViewGet = null;
        java.lang.String dataIdGet = null;
        de.syreren.layers.enums.ReplayMode dataReplayModeGet = null;
        boolean dataAutoPlayGet = false;
        de.syreren.utils.ObservableDeltaInt dataDestroy = null;
        de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ReplayMode> dataReplayMode = null;
        de.syreren.utils.ObservableDeltaBoolean dataHasPlaybackControls = null;
        de.syreren.utils.ObservableDeltaBoolean dataAutoPlay = null;
        de.syreren.utils.ObservableDeltaField<java.lang.ref.WeakReference<de.syreren.views.LayeredView>> dataParentView = null;
        de.syreren.utils.ObservableDeltaInt dataPause = null;
        de.syreren.utils.ObservableDeltaField<java.lang.String> dataId = null;
        float dataAlphaFloat0 = 0f;
        de.syreren.utils.ObservableDeltaFloat dataAlpha = null;

        // 0x7ff covers all eleven bits; with none set there is nothing to read or apply.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // read data.state
            dataState = null;
            // State is a plain value, not an observable. It is re-read only on a new model or
            // invalidateAll, so a state change inside the model alone does not reach the view.
            if (((dirtyFlags & 0x600L) != 0) && data != null) {
                // read data.state
                dataState = data.getState();
            }


            // True whenever any slot bit, 0x200 or 0x400 is set; each block below then tests its
            // own mask.
            if (((dirtyFlags & 0x601L) != 0) || ((dirtyFlags & 0x602L) != 0) || ((dirtyFlags & 0x604L) != 0) || ((dirtyFlags & 0x608L) != 0) || ((dirtyFlags & 0x610L) != 0) || ((dirtyFlags & 0x620L) != 0) || ((dirtyFlags & 0x640L) != 0) || ((dirtyFlags & 0x680L) != 0) || ((dirtyFlags & 0x700L) != 0)) {

                // Example: after isVisible fires, the mask is 0x1. 0x601 matches here, but 0x602,
                // 0x680, 0x700 and the rest do not, so only visibility is re-read and applied.
                if (((dirtyFlags & 0x601L) != 0)) {

                        // read data.isVisible()
                        dataIsVisible = null;
                        if (data != null) {
                            // read data.isVisible()
                            dataIsVisible = data.isVisible();
                        }
                        // Attaches the listener for slot 0 to the current observable, replacing
                        // the one from an earlier pass. A swapped-out observable then no longer
                        // triggers rebinds.
                        updateRegistration(0, dataIsVisible);


                        if (dataIsVisible != null) {
                            // read data.isVisible().get()
                            dataIsVisibleGet = dataIsVisible.get();
                        }
                }
                if (((dirtyFlags & 0x602L) != 0)) {

                        // read data.destroy()
                        dataDestroy = null;
                        if (data != null) {
                            // read data.destroy()
                            dataDestroy = data.getDestroy();
                        }
                        updateRegistration(1, dataDestroy);


                        if (dataDestroy != null) {
                            // read data.destroy().get()
                            dataDestroyGet = dataDestroy.get();
                        }
                }
                if (((dirtyFlags & 0x604L) != 0)) {

                        // read data.replayMode()
                        dataReplayMode = null;
                        if (data != null) {
                            // read data.replayMode()
                            dataReplayMode = data.getReplayMode();
                        }
                        updateRegistration(2, dataReplayMode);


                        if (dataReplayMode != null) {
                            // read data.replayMode().get()
                            dataReplayModeGet = dataReplayMode.get();
                        }
                }
                if (((dirtyFlags & 0x608L) != 0)) {

                        // read data.hasPlaybackControls()
                        dataHasPlaybackControls = null;
                        if (data != null) {
                            // read data.hasPlaybackControls()
                            dataHasPlaybackControls = data.getHasPlaybackControls();
                        }
                        updateRegistration(3, dataHasPlaybackControls);


                        if (dataHasPlaybackControls != null) {
                            // read data.hasPlaybackControls().get()
                            dataHasPlaybackControlsGet = dataHasPlaybackControls.get();
                        }
                }
                if (((dirtyFlags & 0x610L) != 0)) {

                        // read data.autoPlay()
                        dataAutoPlay = null;
                        if (data != null) {
                            // read data.autoPlay()
                            dataAutoPlay = data.getAutoPlay();
                        }
                        updateRegistration(4, dataAutoPlay);


                        if (dataAutoPlay != null) {
                            // read data.autoPlay().get()
                            dataAutoPlayGet = dataAutoPlay.get();
                        }
                }
                if (((dirtyFlags & 0x620L) != 0)) {

                        // read data.parentView()
                        dataParentView = null;
                        if (data != null) {
                            // read data.parentView()
                            dataParentView = data.getParentView();
                        }
                        updateRegistration(5, dataParentView);


                        // The view receives the WeakReference itself, not the LayeredView it
                        // points to.
                        if (dataParentView != null) {
                            // read data.parentView().get()
                            dataParentViewGet = dataParentView.get();
                        }
                }
                if (((dirtyFlags & 0x640L) != 0)) {

                        // read data.pause()
                        dataPause = null;
                        if (data != null) {
                            // read data.pause()
                            dataPause = data.getPause();
                        }
                        updateRegistration(6, dataPause);


                        if (dataPause != null) {
                            // read data.pause().get()
                            dataPauseGet = dataPause.get();
                        }
                }
                if (((dirtyFlags & 0x680L) != 0)) {

                        // read data.id()
                        dataId = null;
                        if (data != null) {
                            // read data.id()
                            dataId = data.getId();
                        }
                        updateRegistration(7, dataId);


                        if (dataId != null) {
                            // read data.id().get()
                            dataIdGet = dataId.get();
                        }
                }
                if (((dirtyFlags & 0x700L) != 0)) {

                        // read data.alpha()
                        dataAlpha = null;
                        if (data != null) {
                            // read data.alpha()
                            dataAlpha = data.getAlpha();
                        }
                        updateRegistration(8, dataAlpha);


                        if (dataAlpha != null) {
                            // read data.alpha().get()
                            dataAlphaFloat0 = dataAlpha.get();
                        }
                }
            }
        }
        // Each setter runs only when its mask has a set bit. State is pushed first and alpha last.
        if ((dirtyFlags & 0x600L) != 0) {

            this.mboundView0.setState(dataState);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // With no model or no id observable, null is passed as the video id.
            this.mboundView0.setVideoId(dataIdGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            this.mboundView0.setAutoPlay(dataAutoPlayGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.mboundView0.setReplayMode(dataReplayModeGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            this.mboundView0.setHasPlaybackControls(dataHasPlaybackControlsGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.mboundView0.setParentView(dataParentViewGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.mboundView0.setPause(dataPauseGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // With no model, the view receives 0 for destroy here and for pause above.
            this.mboundView0.setDestroy(dataDestroyGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // Visibility is applied through a static LayerView helper that takes the view and a
            // boolean.
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // getBuildSdkInt gates the call on API level 11, where View.setAlpha exists; without a
            // model the alpha pushed is 0f.
            if(getBuildSdkInt() >= 11) {
            // api target 11

                this.mboundView0.setAlpha(dataAlphaFloat0);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
