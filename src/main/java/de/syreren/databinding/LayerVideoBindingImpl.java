/*
 * Binds a LayerVideoViewModel to a LayerVideoView root by watching fourteen observable properties
 * of the model and pushing their values into the view's setters. Each property owns one bit of a
 * 64-bit dirty mask. setData and invalidateAll set high bits and request a rebind; onFieldChange
 * sets a per-property bit and returns true so the base class schedules a rebind. executeBindings
 * later takes and clears the mask, re-registers listeners on the model's current observables and
 * calls only the setters whose bits are set. The mask is shared between notifying callers and the
 * binding pass, so every access to it is synchronized on this instance.
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import de.syreren.BR;
import de.syreren.R;

/**
 * The three child views go to the superclass, and the root view is kept here as mboundView0.
 */
public class LayerVideoBindingImpl extends LayerVideoBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills; slot 0 is left
     * for the root view.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.video, 1);
        sViewsWithIds.put(R.id.overlay, 2);
        sViewsWithIds.put(R.id.progress, 3);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerVideoView mboundView0;

    /**
     * mapBindings walks the root and fills 4 slots: the root plus the three ids registered in the
     * static block.
     */
    public LayerVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * The 14 passed up is the local field count, one slot per observable property (ids 0 to 13)
     * used by updateRegistration and onFieldChange. The casts follow the slot numbers from
     * sViewsWithIds: slot 2 is the overlay TextView, slot 3 the ProgressBar and slot 1 the
     * PlayerView.
     */
    private LayerVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14
                , (android.widget.TextView) bindings[2]
                , (android.widget.ProgressBar) bindings[3]
                , (com.google.android.exoplayer2.ui.PlayerView) bindings[1]
        );
        // Slot 0 always holds the root view found by mapBindings.
        this.mboundView0 = (de.syreren.views.layer.views.LayerVideoView) bindings[0];
        // The root's tag is cleared, and setRootTag then stores this binding on the root so the
        // view can be mapped back to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with bit 15 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 15 (0x8000) is part of every property mask in executeBindings. Assigning it
            // instead of OR-ing drops any pending per-property bits, but the next pass still calls
            // all fourteen setters.
            mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a pass is still due; the lock makes the read consistent with
            // writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the data variable is accepted; any other id returns false and changes nothing. A
        // non-null object of another type makes the cast throw ClassCastException.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerVideoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerVideoViewModel Data) {
        this.mData = Data;
        synchronized (this) {
            // Bit 14 (0x4000) also sits in every property mask, so swapping the model refreshes
            // all fourteen properties and re-points every listener registration to the new model's
            // observables.
            mDirtyFlags |= 0x4000L;
        }
        // Notifies listeners of this binding's own data property before the rebind is requested.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration, so case N
        // handles the observable registered in slot N and sets bit 1<<N. Any id outside 0 to 13
        // falls through and returns false.
        switch (localFieldId) {
            case 0:
                return onChangeDataUrl((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 2:
                return onChangeDataDestroy((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 3:
                return onChangeDataStop((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 4:
                return onChangeDataRestart((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 5:
                return onChangeDataHasPlaybackControls((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 6:
                return onChangeDataRequireCache((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 7:
                return onChangeDataSizeCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer, java.lang.Integer, kotlin.Unit>>) object, fieldId);
            case 8:
                return onChangeDataIsLiveStream((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 9:
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 10:
                return onChangeDataInFrame((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 11:
                return onChangeDataReplayMode((de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ReplayMode>) object, fieldId);
            case 12:
                return onChangeDataAutoPlay((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 13:
                return onChangeDataStateCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDataUrl(de.syreren.utils.ObservableDeltaField<java.lang.String> LayerVideoViewModelUrl, int fieldId) {
        // Only a whole-object change (BR._all) marks the url dirty. Any other field id is ignored,
        // and false tells the base class that no rebind is needed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean LayerVideoViewModelIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDestroy(de.syreren.utils.ObservableDeltaInt LayerVideoViewModelDestroy, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataStop(de.syreren.utils.ObservableDeltaInt LayerVideoViewModelStop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRestart(de.syreren.utils.ObservableDeltaInt LayerVideoViewModelRestart, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHasPlaybackControls(de.syreren.utils.ObservableDeltaBoolean LayerVideoViewModelHasPlaybackControls, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRequireCache(de.syreren.utils.ObservableDeltaBoolean LayerVideoViewModelRequireCache, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * The callback holder is observed like the value properties. Replacing the lambda inside it
     * sets bit 0x80, and the next pass hands the new function to setSizeCallback.
     */
    private boolean onChangeDataSizeCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer, java.lang.Integer, kotlin.Unit>> LayerVideoViewModelSizeCallback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsLiveStream(de.syreren.utils.ObservableDeltaBoolean LayerVideoViewModelIsLiveStream, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat LayerVideoViewModelAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataInFrame(de.syreren.utils.ObservableDeltaBoolean LayerVideoViewModelInFrame, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataReplayMode(de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ReplayMode> LayerVideoViewModelReplayMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataAutoPlay(de.syreren.utils.ObservableDeltaBoolean LayerVideoViewModelAutoPlay, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 uses bit 0x2000, the highest per-property bit, directly below the data bit 0x4000.
     */
    private boolean onChangeDataStateCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>> LayerVideoViewModelStateCallback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is snapshotted and cleared in one locked step. A notification that arrives
            // during this pass sets bits in the fresh mask and leads to another pass, so it is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the view whenever the model or its observable is null: null for the
        // string, enum and callbacks, false for booleans, 0 for ints and 0 for alpha.
        java.lang.String dataUrlGet = null;
        boolean dataIsVisibleGet = false;
        int dataDestroyGet = 0;
        int dataStopGet = 0;
        int dataRestartGet = 0;
        boolean dataHasPlaybackControlsGet = false;
        de.syreren.views.layer.views.LayerVideoViewModel data = mData;
        boolean dataRequireCacheGet = false;
        kotlin.jvm.functions.Function2<java.lang.Integer, java.lang.Integer, kotlin.Unit> dataSizeCallbackGet = null;
        boolean dataIsLiveStreamGet = false;
        float dataAlphaGet = 0;
        boolean dataInFrameGet = false;
        de.syreren.layers.enums.ReplayMode dataReplayModeGet = null;
        boolean dataAutoPlayGet = false;
        kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> dataStateCallbackGet = null;

        // 0xffff is the union of all property masks, so any set bit among 0 to 15 enters the read
        // phase.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Each mask is the property's own bit OR 0x4000 OR 0x8000. Example: if only stop
            // changed, dirtyFlags is 0x8, so only 0xc008 matches and only setStop runs later.
            // After setData, 0x4000 matches all fourteen masks.
            if ((dirtyFlags & 0xc001L) != 0) {

                    // read data.url
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataUrl = null;
                    if (data != null) {
                        // read data.url
                        dataUrl = data.getUrl();
                    }
                    // Runs even when dataUrl is null, so moving to a null model drops the listener
                    // on the previous model's observable. Otherwise it moves slot 0's listener to
                    // the current one.
                    updateRegistration(0, dataUrl);


                    // With no observable, dataUrlGet stays null and setUrl receives null.
                    if (dataUrl != null) {
                        // read data.url.get()
                        dataUrlGet = dataUrl.get();
                    }
            }
            if ((dirtyFlags & 0xc002L) != 0) {

                    // read data.isVisible
                    de.syreren.utils.ObservableDeltaBoolean dataIsVisible = null;
                    if (data != null) {
                        // read data.isVisible
                        dataIsVisible = data.isVisible();
                    }
                    updateRegistration(1, dataIsVisible);


                    if (dataIsVisible != null) {
                        // read data.isVisible.get()
                        dataIsVisibleGet = dataIsVisible.get();
                    }
            }
            // dataDestroyGet stays 0 when the model or observable is null, so setDestroy receives
            // 0 in that case; stop and restart below behave the same way.
            if ((dirtyFlags & 0xc004L) != 0) {

                    // read data.destroy
                    de.syreren.utils.ObservableDeltaInt dataDestroy = null;
                    if (data != null) {
                        // read data.destroy
                        dataDestroy = data.getDestroy();
                    }
                    updateRegistration(2, dataDestroy);


                    if (dataDestroy != null) {
                        // read data.destroy.get()
                        dataDestroyGet = dataDestroy.get();
                    }
            }
            if ((dirtyFlags & 0xc008L) != 0) {

                    // read data.stop
                    de.syreren.utils.ObservableDeltaInt dataStop = null;
                    if (data != null) {
                        // read data.stop
                        dataStop = data.getStop();
                    }
                    updateRegistration(3, dataStop);


                    if (dataStop != null) {
                        // read data.stop.get()
                        dataStopGet = dataStop.get();
                    }
            }
            if ((dirtyFlags & 0xc010L) != 0) {

                    // read data.restart
                    de.syreren.utils.ObservableDeltaInt dataRestart = null;
                    if (data != null) {
                        // read data.restart
                        dataRestart = data.getRestart();
                    }
                    updateRegistration(4, dataRestart);


                    if (dataRestart != null) {
                        // read data.restart.get()
                        dataRestartGet = dataRestart.get();
                    }
            }
            if ((dirtyFlags & 0xc020L) != 0) {

                    // read data.hasPlaybackControls
                    de.syreren.utils.ObservableDeltaBoolean dataHasPlaybackControls = null;
                    if (data != null) {
                        // read data.hasPlaybackControls
                        dataHasPlaybackControls = data.getHasPlaybackControls();
                    }
                    updateRegistration(5, dataHasPlaybackControls);


                    if (dataHasPlaybackControls != null) {
                        // read data.hasPlaybackControls.get()
                        dataHasPlaybackControlsGet = dataHasPlaybackControls.get();
                    }
            }
            if ((dirtyFlags & 0xc040L) != 0) {

                    // read data.requireCache
                    de.syreren.utils.ObservableDeltaBoolean dataRequireCache = null;
                    if (data != null) {
                        // read data.requireCache
                        dataRequireCache = data.getRequireCache();
                    }
                    updateRegistration(6, dataRequireCache);


                    if (dataRequireCache != null) {
                        // read data.requireCache.get()
                        dataRequireCacheGet = dataRequireCache.get();
                    }
            }
            if ((dirtyFlags & 0xc080L) != 0) {

                    // read data.sizeCallback
                    de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.Integer, java.lang.Integer, kotlin.Unit>> dataSizeCallback = null;
                    if (data != null) {
                        // read data.sizeCallback
                        dataSizeCallback = data.getSizeCallback();
                    }
                    updateRegistration(7, dataSizeCallback);


                    if (dataSizeCallback != null) {
                        // read data.sizeCallback.get()
                        dataSizeCallbackGet = dataSizeCallback.get();
                    }
            }
            if ((dirtyFlags & 0xc100L) != 0) {

                    // read data.isLiveStream
                    de.syreren.utils.ObservableDeltaBoolean dataIsLiveStream = null;
                    if (data != null) {
                        // read data.isLiveStream
                        dataIsLiveStream = data.isLiveStream();
                    }
                    updateRegistration(8, dataIsLiveStream);


                    if (dataIsLiveStream != null) {
                        // read data.isLiveStream.get()
                        dataIsLiveStreamGet = dataIsLiveStream.get();
                    }
            }
            // With a null model, alpha stays 0, so the view is set fully transparent on API level
            // 11 or higher.
            if ((dirtyFlags & 0xc200L) != 0) {

                    // read data.alpha
                    de.syreren.utils.ObservableDeltaFloat dataAlpha = null;
                    if (data != null) {
                        // read data.alpha
                        dataAlpha = data.getAlpha();
                    }
                    updateRegistration(9, dataAlpha);


                    if (dataAlpha != null) {
                        // read data.alpha.get()
                        dataAlphaGet = dataAlpha.get();
                    }
            }
            if ((dirtyFlags & 0xc400L) != 0) {

                    // read data.inFrame
                    de.syreren.utils.ObservableDeltaBoolean dataInFrame = null;
                    if (data != null) {
                        // read data.inFrame
                        dataInFrame = data.getInFrame();
                    }
                    updateRegistration(10, dataInFrame);


                    if (dataInFrame != null) {
                        // read data.inFrame.get()
                        dataInFrameGet = dataInFrame.get();
                    }
            }
            if ((dirtyFlags & 0xc800L) != 0) {

                    // read data.replayMode
                    de.syreren.utils.ObservableDeltaField<de.syreren.layers.enums.ReplayMode> dataReplayMode = null;
                    if (data != null) {
                        // read data.replayMode
                        dataReplayMode = data.getReplayMode();
                    }
                    updateRegistration(11, dataReplayMode);


                    if (dataReplayMode != null) {
                        // read data.replayMode.get()
                        dataReplayModeGet = dataReplayMode.get();
                    }
            }
            // 0xd000 is 0x1000 | 0x4000 | 0x8000; only the top hex digit differs because bit 12
            // shares a nibble with bits 14 and 15.
            if ((dirtyFlags & 0xd000L) != 0) {

                    // read data.autoPlay
                    de.syreren.utils.ObservableDeltaBoolean dataAutoPlay = null;
                    if (data != null) {
                        // read data.autoPlay
                        dataAutoPlay = data.getAutoPlay();
                    }
                    updateRegistration(12, dataAutoPlay);


                    if (dataAutoPlay != null) {
                        // read data.autoPlay.get()
                        dataAutoPlayGet = dataAutoPlay.get();
                    }
            }
            // 0xe000 is 0x2000 | 0x4000 | 0x8000, combining the state callback bit with the data
            // and invalidate bits.
            if ((dirtyFlags & 0xe000L) != 0) {

                    // read data.stateCallback
                    de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>> dataStateCallback = null;
                    if (data != null) {
                        // read data.stateCallback
                        dataStateCallback = data.getStateCallback();
                    }
                    updateRegistration(13, dataStateCallback);


                    if (dataStateCallback != null) {
                        // read data.stateCallback.get()
                        dataStateCallbackGet = dataStateCallback.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc080L) != 0) {

            // The setters run in this fixed sequence, not in slot order: callbacks first, then
            // autoPlay, replayMode, controls, live-stream flag, requireCache and url, then
            // inFrame, stop, restart and destroy, with visibility and alpha last.
            this.mboundView0.setSizeCallback(dataSizeCallbackGet);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            this.mboundView0.setStateCallback(dataStateCallbackGet);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            this.mboundView0.setAutoPlay(dataAutoPlayGet);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            this.mboundView0.setReplayMode(dataReplayModeGet);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            this.mboundView0.setHasPlaybackControls(dataHasPlaybackControlsGet);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            this.mboundView0.setUrlIsLiveStream(dataIsLiveStreamGet);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            this.mboundView0.setRequireCache(dataRequireCacheGet);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            this.mboundView0.setUrl(dataUrlGet);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            this.mboundView0.setInFrame(dataInFrameGet);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            this.mboundView0.setStop(dataStopGet);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            this.mboundView0.setRestart(dataRestartGet);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            this.mboundView0.setDestroy(dataDestroyGet);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            // Visibility is applied through the static LayerView.setVisibility helper, which takes
            // the view and a boolean, not through View.setVisibility.
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, dataIsVisibleGet);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            // Below API level 11 the alpha bit is still consumed, but no alpha is applied.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(dataAlphaGet);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
