/*
 * Binds a LayerMapListEntryViewModel to the list-entry views by tracking eleven observable model
 * properties plus the model reference itself in one bitmask, mDirtyFlags. setData and
 * onFieldChange only set bits and request a rebind, while executeBindings later takes and clears
 * the mask, rereads and re-registers each observable whose own bit, the model bit 0x800 or the
 * invalidate-all bit 0x1000 is set, and then writes only the views tied to those bits. Text and
 * visibility go to the title, subtitle, distance and vr text views, while icon, icon bitmap, entry
 * and click listener go to the root LayerMapListEntryView.
 */
package de.syreren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.syreren.BR;
import de.syreren.R;

public class LayerMapListEntryBindingImpl extends LayerMapListEntryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no binding expression are placed after the bound ones in the
        // bindings array: icon at 5, right_container at 6, content at 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.right_container, 6);
        sViewsWithIds.put(R.id.content, 7);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerMapListEntryView mboundView0;

    public LayerMapListEntryBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 8 slots: index 0 is the root, 1 to 4 are the views with
        // expressions, and 5 to 7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayerMapListEntryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots; the array indexes follow the mapping, with vr at
        // 1, distance at 2, title at 3 and subtitle at 4.
        super(bindingComponent, root, 11
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // mapBindings locates the bound views by their tags; clearing them afterwards leaves each
        // view's tag free.
        this.distance.setTag(null);
        this.mboundView0 = (de.syreren.views.layer.views.LayerMapListEntryView) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        this.vr.setTag(null);
        // setRootTag links the root view back to this binding, which is how bind and
        // DataBindingUtil.getBinding find it later.
        setRootTag(root);
        // Starts with every binding pending, so the first pass reads all properties even if
        // setData is never called; with no model, texts become null and every visibility flag
        // false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x1000 is the invalidate-all bit and every mask in executeBindings includes it, so this
        // one bit forces every read and every view write. Assignment rather than OR also replaces
        // the all-ones start value.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a rebind is still owed; the check is made under the same lock that the
     * writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the data variable is known; any other id is ignored and reported as false so the caller
     * can tell it was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerMapListEntryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Storing the model and setting bit 0x800 makes the next pass reread all eleven observables
     * from the new model, since every read mask contains 0x800; notifyPropertyChanged lets
     * observers of this binding's own data property hear of the swap.
     */
    public void setData(@Nullable de.syreren.views.layer.views.LayerMapListEntryViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration in executeBindings, so slot 0 is
     * vrIsVisible through slot 10 icon; a true result tells the base class that a bit was dirtied
     * and a rebind is needed. Unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataVrIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataTitle((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeDataItemClickListener((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<de.syreren.views.layer.mapList.MapListEntry, kotlin.Unit>>) object, fieldId);
            case 3 :
                return onChangeDataEntry((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListEntry>) object, fieldId);
            case 4 :
                return onChangeDataSubtitleIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 5 :
                return onChangeDataTitleIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 6 :
                return onChangeDataIconBitmap((de.syreren.utils.ObservableDeltaField<android.graphics.Bitmap>) object, fieldId);
            case 7 :
                return onChangeDataDistance((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeDataSubtitle((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeDataDistanceIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 10 :
                return onChangeDataIcon((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR._all, meaning the observable changed as a whole, and sets the
     * single bit for its property; any other field id is ignored and returns false.
     */
    private boolean onChangeDataVrIsVisible(de.syreren.utils.ObservableDeltaBoolean DataVrIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitle(de.syreren.utils.ObservableDeltaField<java.lang.String> DataTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataItemClickListener(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<de.syreren.views.layer.mapList.MapListEntry, kotlin.Unit>> DataItemClickListener, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataEntry(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListEntry> DataEntry, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSubtitleIsVisible(de.syreren.utils.ObservableDeltaBoolean DataSubtitleIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleIsVisible(de.syreren.utils.ObservableDeltaBoolean DataTitleIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIconBitmap(de.syreren.utils.ObservableDeltaField<android.graphics.Bitmap> DataIconBitmap, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDistance(de.syreren.utils.ObservableDeltaField<java.lang.String> DataDistance, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSubtitle(de.syreren.utils.ObservableDeltaField<java.lang.String> DataSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDistanceIsVisible(de.syreren.utils.ObservableDeltaBoolean DataDistanceIsVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 uses bit 0x400, the last property bit below the model bit 0x800.
     */
    private boolean onChangeDataIcon(de.syreren.utils.ObservableDeltaField<java.lang.String> DataIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed under the lock first, so a property that changes while views
     * are being written sets a fresh bit and triggers another pass rather than being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model or the particular observable is
        // null: null text, null icon data and false visibility.
        boolean dataDistanceIsVisibleGet = false;
        de.syreren.views.layer.mapList.MapListEntry dataEntryGet = null;
        boolean dataTitleIsVisibleGet = false;
        java.lang.String dataIconGet = null;
        java.lang.String dataTitleGet = null;
        boolean dataSubtitleIsVisibleGet = false;
        java.lang.String dataSubtitleGet = null;
        android.graphics.Bitmap dataIconBitmapGet = null;
        kotlin.jvm.functions.Function1<de.syreren.views.layer.mapList.MapListEntry, kotlin.Unit> dataItemClickListenerGet = null;
        boolean dataVrIsVisibleGet = false;
        java.lang.String dataDistanceGet = null;

        // The model reference is read once, so the whole pass works with one model even if setData
        // runs meanwhile; setData's own bit then causes another pass.
        de.syreren.views.layer.views.LayerMapListEntryViewModel data = mData;

        // 0x1fff covers all thirteen bits, property bits 0 to 10 plus model and invalidate-all, so
        // with an empty mask nothing is read.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // Each mask is the property's own bit plus 0x1800, so 0x1801 is vrIsVisible 0x1 with
            // model 0x800 and invalidate-all 0x1000. Example: a title change sets only 0x2, and of
            // all masks only 0x1802 contains it, so only the title is reread and rewritten.
            if ((dirtyFlags & 0x1801L) != 0) {

                    // read data.vrIsVisible
                    de.syreren.utils.ObservableDeltaBoolean dataVrIsVisible = (data != null) ? data.getVrIsVisible() : null;
                    // updateRegistration moves slot 0's listener to the observable the model now
                    // holds, dropping the one from a previous model; passing null just unregisters
                    // the slot.
                    updateRegistration(0, dataVrIsVisible);
                    if (dataVrIsVisible != null) {
                        dataVrIsVisibleGet = dataVrIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    // read data.title
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataTitle = (data != null) ? data.getTitle() : null;
                    updateRegistration(1, dataTitle);
                    if (dataTitle != null) {
                        dataTitleGet = dataTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    // read data.itemClickListener
                    de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<de.syreren.views.layer.mapList.MapListEntry, kotlin.Unit>> dataItemClickListener = (data != null) ? data.getItemClickListener() : null;
                    updateRegistration(2, dataItemClickListener);
                    if (dataItemClickListener != null) {
                        dataItemClickListenerGet = dataItemClickListener.get();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    // read data.entry
                    de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.mapList.MapListEntry> dataEntry = (data != null) ? data.getEntry() : null;
                    updateRegistration(3, dataEntry);
                    if (dataEntry != null) {
                        dataEntryGet = dataEntry.get();
                    }
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    // read data.subtitleIsVisible
                    de.syreren.utils.ObservableDeltaBoolean dataSubtitleIsVisible = (data != null) ? data.getSubtitleIsVisible() : null;
                    updateRegistration(4, dataSubtitleIsVisible);
                    if (dataSubtitleIsVisible != null) {
                        dataSubtitleIsVisibleGet = dataSubtitleIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    // read data.titleIsVisible
                    de.syreren.utils.ObservableDeltaBoolean dataTitleIsVisible = (data != null) ? data.getTitleIsVisible() : null;
                    updateRegistration(5, dataTitleIsVisible);
                    if (dataTitleIsVisible != null) {
                        dataTitleIsVisibleGet = dataTitleIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    // read data.iconBitmap
                    de.syreren.utils.ObservableDeltaField<android.graphics.Bitmap> dataIconBitmap = (data != null) ? data.getIconBitmap() : null;
                    updateRegistration(6, dataIconBitmap);
                    if (dataIconBitmap != null) {
                        dataIconBitmapGet = dataIconBitmap.get();
                    }
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    // read data.distance
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataDistance = (data != null) ? data.getDistance() : null;
                    updateRegistration(7, dataDistance);
                    if (dataDistance != null) {
                        dataDistanceGet = dataDistance.get();
                    }
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    // read data.subtitle
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataSubtitle = (data != null) ? data.getSubtitle() : null;
                    updateRegistration(8, dataSubtitle);
                    if (dataSubtitle != null) {
                        dataSubtitleGet = dataSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {

                    // read data.distanceIsVisible
                    de.syreren.utils.ObservableDeltaBoolean dataDistanceIsVisible = (data != null) ? data.getDistanceIsVisible() : null;
                    updateRegistration(9, dataDistanceIsVisible);
                    if (dataDistanceIsVisible != null) {
                        dataDistanceIsVisibleGet = dataDistanceIsVisible.get();
                    }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {

                    // read data.icon
                    de.syreren.utils.ObservableDeltaField<java.lang.String> dataIcon = (data != null) ? data.getIcon() : null;
                    updateRegistration(10, dataIcon);
                    if (dataIcon != null) {
                        dataIconGet = dataIcon.get();
                    }
            }
    }
        // The write phase uses the same masks as the read phase, so each view is touched only when
        // the value it shows was just reread; values left at their defaults in this pass are never
        // written.
        if ((dirtyFlags & 0x1880L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distance, dataDistanceGet);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            // Visibility goes through LayerView.setVisibility with the boolean as read, which is
            // false when the model or its observable is null.
            de.syreren.views.layer.LayerView.setVisibility(this.distance, dataDistanceIsVisibleGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            // Icon, icon bitmap, entry and click listener are not shown by a child view here; they
            // are handed to the root LayerMapListEntryView through its setters.
            this.mboundView0.setIcon(dataIconGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            this.mboundView0.setIconBitmap(dataIconBitmapGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            this.mboundView0.setEntry(dataEntryGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            // The listener is a Kotlin Function1 taking the MapListEntry; a null model passes
            // null.
            this.mboundView0.setItemClickListener(dataItemClickListenerGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, dataSubtitleGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            de.syreren.views.layer.LayerView.setVisibility(this.subtitle, dataSubtitleIsVisibleGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataTitleGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            de.syreren.views.layer.LayerView.setVisibility(this.title, dataTitleIsVisibleGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // vr is bound only for visibility and gets no text from the model.
            de.syreren.views.layer.LayerView.setVisibility(this.vr, dataVrIsVisibleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.vrIsVisible
        flag 1 (0x2L): data.title
        flag 2 (0x4L): data.itemClickListener
        flag 3 (0x8L): data.entry
        flag 4 (0x10L): data.subtitleIsVisible
        flag 5 (0x20L): data.titleIsVisible
        flag 6 (0x40L): data.iconBitmap
        flag 7 (0x80L): data.distance
        flag 8 (0x100L): data.subtitle
        flag 9 (0x200L): data.distanceIsVisible
        flag 10 (0x400L): data.icon
        flag 11 (0x800L): data
    flag mapping end*/
}
