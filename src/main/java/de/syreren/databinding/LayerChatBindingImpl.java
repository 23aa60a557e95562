/*
 * Binds a LayerChatViewModel, held in the data variable, onto a LayerChatView root by pushing
 * forty observable values from the model into the view's setters. Each of the forty observables
 * owns one bit, 0 to 39, of the dirty mask mDirtyFlags. Bit 40 marks a newly set data object and
 * bit 41 a full invalidation, and every read and setter mask in executeBindings also fires on
 * those two. A change notice enters through onFieldChange, which routes it by local field id to a
 * handler that sets that observable's bit and tells the base class a rebind is needed.
 * executeBindings then takes and clears the mask, re-reads and re-registers only the dirty
 * observables, and calls only the matching setters; after construction every read or write of the
 * mask happens inside synchronized(this).
 */
package de.syreren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.syreren.BR;
import de.syreren.R;

/**
 * Keeps the root LayerChatView for its own setters and hands the five child views, found by id, to
 * the superclass; besides those views, its state is the model in mData and the dirty mask.
 */
public class LayerChatBindingImpl extends LayerChatBinding  {

    /**
     * No included layouts belong to this layout, so null is passed on to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a layout view id to its slot in the bindings array that mapBindings fills; slot 0 is
     * the root, so child views start at slot 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Built once for the class and shared by every instance, since the id-to-slot layout never
        // changes.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 must match the indexes the private constructor casts from bindings; moving
        // an entry here without changing the cast there hands a view to the wrong field or fails
        // the cast.
        sViewsWithIds.put(R.id.messageList, 1);
        sViewsWithIds.put(R.id.input, 2);
        sViewsWithIds.put(R.id.uploadButton, 3);
        sViewsWithIds.put(R.id.sendButton, 4);
        sViewsWithIds.put(R.id.disabledText, 5);
    }
    // views
    @NonNull
    private final de.syreren.views.layer.views.LayerChatView mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks the tree under root and collects six views, the root
     * plus the five ids above, into an array indexed by slot, which the private constructor then
     * unpacks.
     */
    public LayerChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the slot array: slots 5, 2, 1, 4 and 3 go to the superclass as the text view, input,
     * message list, send button and upload button, and slot 0 stays here as the bound root.
     */
    private LayerChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 40 tells the base class how many local field ids, 0 to 39, this binding registers
        // observables under; the updateRegistration calls and the onFieldChange cases use exactly
        // that range.
        super(bindingComponent, root, 40
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            );
        // Unchecked cast: the layout's root must be a LayerChatView or construction throws
        // ClassCastException.
        this.mboundView0 = (de.syreren.views.layer.views.LayerChatView) bindings[0];
        // Clears any tag the layout set on the root before setRootTag links this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the starting -1 mask with the invalidate bit and requests the first pass, so
        // every setter runs once even before setData is called.
        invalidateAll();
    }

    /**
     * Marks everything stale and schedules a pass; the next executeBindings re-reads and pushes
     * all forty values, using defaults when no model is set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: earlier single bits, and bit 40, are dropped,
                // which loses nothing because bit 41 (0x20000000000) is in every read and setter
                // mask.
                mDirtyFlags = 0x20000000000L;
        }
        // Called after the lock is released; the base class decides when executeBindings actually
        // runs.
        requestRebind();
    }

    /**
     * True while any bit is set, including the initial -1, and false once executeBindings has
     * taken and cleared the mask.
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
     * Generic variable setter keyed by BR id; only BR.data is recognised here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // For BR.data a value of the wrong type fails the cast with ClassCastException instead of
        // returning false.
        if (BR.data == variableId) {
            setData((de.syreren.views.layer.views.LayerChatViewModel) variable);
        }
        else {
            // Any other id leaves all state untouched and reports false, so the caller learns this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps in a new model and schedules a pass that moves all forty registrations and view values
     * over to it.
     */
    @Override
    public void setData(@Nullable de.syreren.views.layer.views.LayerChatViewModel Data) {
        // Written outside the lock; executeBindings copies mData into a local once, so one pass
        // sees a single model.
        this.mData = Data;
        synchronized(this) {
            // Bit 40 (0x10000000000) is in every read and setter mask, so a new model, or null,
            // refreshes all forty values at once.
            mDirtyFlags |= 0x10000000000L;
        }
        // Lets listeners on this binding know its data property has changed.
        notifyPropertyChanged(BR.data);
        // Schedules the pass. With a null model that pass passes null to each of the forty
        // updateRegistration calls and writes zero, false or null to every setter.
        super.requestRebind();
    }

    /**
     * Dispatches a change from a registered observable by the local field id it was registered
     * under in executeBindings; each id's cast here must match the type registered under that id
     * there, or a ClassCastException results.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 to 39 map one to one onto bits 0 to 39 of mDirtyFlags, and each handler sets bit
        // 1L shifted left by its id.
        switch (localFieldId) {
            case 0 :
                return onChangeDataIsVisible((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 1 :
                return onChangeDataMessageAction((de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.ChatLayer.MessageAction>) object, fieldId);
            case 2 :
                return onChangeDataSystemMessageBackground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 3 :
                return onChangeDataMessages((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerChatView.ChatMessageContainer[]>) object, fieldId);
            case 4 :
                return onChangeDataUploadMode((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 5 :
                return onChangeDataSendDisabledMessageFontSize((de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize>) object, fieldId);
            case 6 :
                return onChangeDataInputForeground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 7 :
                return onChangeDataSendForeground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 8 :
                return onChangeDataSendDisabledMessage((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeDataChatType((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeDataMessageActionCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.util.List<de.syreren.Action>, kotlin.Unit>>) object, fieldId);
            case 11 :
                return onChangeDataInitialMessage((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeDataFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeDataAlpha((de.syreren.utils.ObservableDeltaFloat) object, fieldId);
            case 14 :
                return onChangeDataSendBackground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 15 :
                return onChangeDataParentView((de.syreren.utils.ObservableDeltaField<de.syreren.views.AFView>) object, fieldId);
            case 16 :
                return onChangeDataSendDisabledMessageBackgroundColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 17 :
                return onChangeDataMyForeground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 18 :
                return onChangeDataOtherBackground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 19 :
                return onChangeDataMarkDownActive((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 20 :
                return onChangeDataLayerView((de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.LayerView>) object, fieldId);
            case 21 :
                return onChangeDataRetryBodyText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 22 :
                return onChangeDataRetryTitleText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 23 :
                return onChangeDataRemoveMessageToSendCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit>>) object, fieldId);
            case 24 :
                return onChangeDataUploadCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>>) object, fieldId);
            case 25 :
                return onChangeDataInputBackground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 26 :
                return onChangeDataNameForeground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 27 :
                return onChangeDataClearMessage((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 28 :
                return onChangeDataOtherForeground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 29 :
                return onChangeDataImageCruncherConfig((de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.ImageCruncherConfig>) object, fieldId);
            case 30 :
                return onChangeDataSendMessageCallback((de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.String, java.lang.Boolean, kotlin.Unit>>) object, fieldId);
            case 31 :
                return onChangeDataHtmlActive((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 32 :
                return onChangeDataSystemMessageForeground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 33 :
                return onChangeDataNode((de.syreren.utils.ObservableDeltaField<de.syreren.AFNode>) object, fieldId);
            case 34 :
                return onChangeDataSendEnabled((de.syreren.utils.ObservableDeltaBoolean) object, fieldId);
            case 35 :
                return onChangeDataSendDisabledMessageFont((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 36 :
                return onChangeDataRetryDeclineText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
            case 37 :
                return onChangeDataMyBackground((de.syreren.utils.ObservableDeltaInt) object, fieldId);
            case 38 :
                return onChangeDataSendDisabledMessageFontColor((de.syreren.utils.ObservableDeltaField<java.lang.Integer>) object, fieldId);
            case 39 :
                return onChangeDataRetryConfirmationText((de.syreren.utils.ObservableDeltaField<java.lang.String>) object, fieldId);
        }
        // An id outside 0 to 39 is not handled and reports no change, so no rebind follows.
        return false;
    }
    /**
     * Id 0. Only a whole-object notice (fieldId BR._all) counts; a notice naming one property id
     * returns false and leaves the mask alone. On BR._all it sets bit 0 (0x1), read by the
     * isVisible block and applied through LayerView.setVisibility.
     */
    private boolean onChangeDataIsVisible(de.syreren.utils.ObservableDeltaBoolean ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class this change needs a rebind; false means nothing
            // is scheduled.
            return true;
        }
        return false;
    }
    /**
     * Id 1: sets bit 1 (0x2) so the next pass re-reads messageAction and calls setMessageAction.
     */
    private boolean onChangeDataMessageAction(de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.ChatLayer.MessageAction> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2: sets bit 2 (0x4); the next pass re-reads the system message background and calls
     * setSystemMessageBackground.
     */
    private boolean onChangeDataSystemMessageBackground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 3: sets bit 3 (0x8). The whole ChatMessageContainer array is re-read and handed to
     * setMessages, even if only one element differs.
     */
    private boolean onChangeDataMessages(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerChatView.ChatMessageContainer[]> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4: sets bit 4 (0x10), which drives the uploadMode read and the setUploadMode call.
     */
    private boolean onChangeDataUploadMode(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 5: sets bit 5 (0x20) for the disabled-message font size, applied through
     * setSendDisabledMessageFontSize.
     */
    private boolean onChangeDataSendDisabledMessageFontSize(de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 6: sets bit 6 (0x40) so setInputForeground gets the current input foreground.
     */
    private boolean onChangeDataInputForeground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 7: sets bit 7 (0x80) for the send foreground, applied by setSendForeground.
     */
    private boolean onChangeDataSendForeground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 8: sets bit 8 (0x100) so the disabled-send message text is re-read and passed to
     * setSendDisabledMessage.
     */
    private boolean onChangeDataSendDisabledMessage(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 9: sets bit 9 (0x200), 512 in decimal, which gates the chatType read and setChatType.
     */
    private boolean onChangeDataChatType(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 10: sets bit 10 (0x400); the next pass re-reads the message action callback and hands it
     * to setMessageActionCallback.
     */
    private boolean onChangeDataMessageActionCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.util.List<de.syreren.Action>, kotlin.Unit>> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 11: sets bit 11 (0x800) for the initial message text passed to setInitialMessage.
     */
    private boolean onChangeDataInitialMessage(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 12: sets bit 12 (0x1000) so the font name is re-read and applied by setFont.
     */
    private boolean onChangeDataFont(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 13: sets bit 13 (0x2000, 8192). The alpha it gates is only applied when getBuildSdkInt()
     * is at least 11.
     */
    private boolean onChangeDataAlpha(de.syreren.utils.ObservableDeltaFloat ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 14: sets bit 14 (0x4000) for the send background passed to setSendBackground.
     */
    private boolean onChangeDataSendBackground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 15: sets bit 15 (0x8000) so the parent view is re-read and given to setParentView.
     */
    private boolean onChangeDataParentView(de.syreren.utils.ObservableDeltaField<de.syreren.views.AFView> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 16: sets bit 16 (0x10000); the Integer it gates may reach
     * setSendDisabledMessageBackgroundColor as null.
     */
    private boolean onChangeDataSendDisabledMessageBackgroundColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 17: sets bit 17 (0x20000) for the own-message foreground applied by setMyForeground.
     */
    private boolean onChangeDataMyForeground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 18: sets bit 18 (0x40000) for the other-message background applied by setOtherBackground.
     */
    private boolean onChangeDataOtherBackground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 19: sets bit 19 (0x80000) so the markdown flag is re-read and passed to
     * setMarkDownActive.
     */
    private boolean onChangeDataMarkDownActive(de.syreren.utils.ObservableDeltaBoolean ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 20: sets bit 20 (0x100000) for the layer view passed to setLayerView.
     */
    private boolean onChangeDataLayerView(de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.LayerView> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 21: sets bit 21 (0x200000) for the retry body text passed to setRetryBodyText.
     */
    private boolean onChangeDataRetryBodyText(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 22: sets bit 22 (0x400000) for the retry title text passed to setRetryTitleText.
     */
    private boolean onChangeDataRetryTitleText(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 23: sets bit 23 (0x800000) so the remove callback is re-read and passed to
     * setRemoveMessageToSendCallback.
     */
    private boolean onChangeDataRemoveMessageToSendCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit>> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 24: sets bit 24 (0x1000000) for the upload callback passed to setUploadCallback.
     */
    private boolean onChangeDataUploadCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 25: sets bit 25 (0x2000000) for the input background passed to setInputBackground.
     */
    private boolean onChangeDataInputBackground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 26: sets bit 26 (0x4000000) for the name foreground passed to setNameForeground.
     */
    private boolean onChangeDataNameForeground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 27: sets bit 27 (0x8000000); the int read under it goes to setClearMessage.
     */
    private boolean onChangeDataClearMessage(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 28: sets bit 28 (0x10000000) for the other-message foreground passed to
     * setOtherForeground.
     */
    private boolean onChangeDataOtherForeground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 29: sets bit 29 (0x20000000) so the image cruncher config is re-read and passed to
     * setImageCruncherConfig.
     */
    private boolean onChangeDataImageCruncherConfig(de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.ImageCruncherConfig> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 30: sets bit 30 (0x40000000) for the send-message callback passed to
     * setSendMessageCallback.
     */
    private boolean onChangeDataSendMessageCallback(de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.String, java.lang.Boolean, kotlin.Unit>> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 31: sets bit 31. The L suffix on 0x80000000L matters: as an int that literal is negative
     * and would sign-extend when widened to long, setting bits 31 to 63 instead of bit 31 alone.
     */
    private boolean onChangeDataHtmlActive(de.syreren.utils.ObservableDeltaBoolean ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 32: sets bit 32 (0x100000000), the first bit past the 32-bit int range, which is why the
     * mask is a long.
     */
    private boolean onChangeDataSystemMessageForeground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 33: sets bit 33 (0x200000000) for the node passed to setNode.
     */
    private boolean onChangeDataNode(de.syreren.utils.ObservableDeltaField<de.syreren.AFNode> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 34: sets bit 34 (0x400000000) so the send-enabled flag is re-read and passed to
     * setSendEnabled.
     */
    private boolean onChangeDataSendEnabled(de.syreren.utils.ObservableDeltaBoolean ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 35: sets bit 35 (0x800000000) for the disabled-message font passed to
     * setSendDisabledMessageFont.
     */
    private boolean onChangeDataSendDisabledMessageFont(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 36: sets bit 36 (0x1000000000) for the retry decline text passed to setRetryDeclineText.
     */
    private boolean onChangeDataRetryDeclineText(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 37: sets bit 37 (0x2000000000) for the own-message background passed to setMyBackground.
     */
    private boolean onChangeDataMyBackground(de.syreren.utils.ObservableDeltaInt ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 38: sets bit 38 (0x4000000000); the Integer it gates may reach
     * setSendDisabledMessageFontColor as null.
     */
    private boolean onChangeDataSendDisabledMessageFontColor(de.syreren.utils.ObservableDeltaField<java.lang.Integer> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 39, the last of the 40 ids: sets bit 39 (0x8000000000) for the retry confirmation text
     * passed to setRetryConfirmationText.
     */
    private boolean onChangeDataRetryConfirmationText(de.syreren.utils.ObservableDeltaField<java.lang.String> ObservableDelta, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass: snapshots and clears the mask, reads the needed values from the
     * current model while refreshing their registrations, then calls the root view's setters for
     * the dirty values only.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under one lock means a change that arrives during the
            // pass sets a fresh bit and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied once so a concurrent setData cannot switch models halfway through the pass.
        de.syreren.views.layer.views.LayerChatViewModel data = mData;
        // Locals start at 0, 0f, false or null; when the model or one of its observables is null,
        // these defaults are what the setters below receive.
        int dataSystemMessageBackground = 0;
        java.lang.String dataRetryTitleText = null;
        boolean dataIsVisible = false;
        boolean dataHtmlActive = false;
        int dataUploadMode = 0;
        de.syreren.AFNode dataNode = null;
        de.syreren.utils.UnitSize dataSendDisabledMessageFontSize = null;
        int dataInputForeground = 0;
        int dataSendForeground = 0;
        java.lang.String dataSendDisabledMessage = null;
        kotlin.jvm.functions.Function1<java.util.List<de.syreren.Action>, kotlin.Unit> dataMessageActionCallback = null;
        kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit> dataRemoveMessageToSendCallback = null;
        java.lang.String dataSendDisabledMessageFont = null;
        int dataSendBackground = 0;
        java.lang.String dataRetryBodyText = null;
        int dataClearMessage = 0;
        java.lang.String dataFont = null;
        de.syreren.views.AFView dataParentView = null;
        java.lang.String dataRetryConfirmationText = null;
        int dataOtherBackground = 0;
        float dataAlpha = 0f;
        java.lang.String dataChatType = null;
        int dataMyBackground = 0;
        de.syreren.views.layer.views.LayerChatView.ChatMessageContainer[] dataMessages = null;
        java.lang.String dataInitialMessage = null;
        int dataInputBackground = 0;
        java.lang.Integer dataSendDisabledMessageFontColor = null;
        kotlin.jvm.functions.Function2<java.lang.String, java.lang.Boolean, kotlin.Unit> dataSendMessageCallback = null;
        de.syreren.views.layer.LayerView dataLayerView = null;
        int dataOtherForeground = 0;
        int dataMyForeground = 0;
        java.lang.String dataRetryDeclineText = null;
        de.syreren.layers.subLayer.ChatLayer.MessageAction dataMessageAction = null;
        java.lang.Integer dataSendDisabledMessageBackgroundColor = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> dataUploadCallback = null;
        boolean dataMarkDownActive = false;
        boolean dataSendEnabled = false;
        int dataNameForeground = 0;
        int dataSystemMessageForeground = 0;
        de.syreren.layers.subLayer.ImageCruncherConfig dataImageCruncherConfig = null;

        // 0x3ffffffffff covers bits 0 to 41; with none of them set, all reads are skipped, and
        // every setter mask below lies inside that range, so the setters are skipped too.
        if ((dirtyFlags & 0x3ffffffffffL) != 0) {

            // each observable is re-read and re-registered only when its own bit or the data/invalidate bits are dirty
            if ((dirtyFlags & 0x30000000001L) != 0) {
                // Example: if only isVisible changed, the mask is 0x1; 0x1 & 0x30000000001 is
                // nonzero, while no other read mask shares a bit with 0x1, so only this block
                // runs.
                de.syreren.utils.ObservableDeltaBoolean dataIsVisibleObservable = null;
                if (data != null) {
                    // read data.isVisible()
                    dataIsVisibleObservable = data.isVisible();
                }
                // Registering under id 0 every pass ties the current model's isVisible observable
                // to onChangeDataIsVisible, so after a setData, changes from the new model's
                // observable arrive under that id.
                updateRegistration(0, dataIsVisibleObservable);
                // With no observable, dataIsVisible stays false, and that false is still passed to
                // setVisibility below.
                if (dataIsVisibleObservable != null) {
                    dataIsVisible = dataIsVisibleObservable.get();
                }
            }
            // Mask 0x30000000002 is bit 1 plus bits 40 and 41, the same pattern every block
            // follows with its own id bit.
            if ((dirtyFlags & 0x30000000002L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.ChatLayer.MessageAction> dataMessageActionObservable = null;
                if (data != null) {
                    dataMessageActionObservable = data.getMessageAction();
                }
                // The id passed here, 1, must equal case 1 in onFieldChange, or changes would
                // reach the wrong handler and the wrong cast.
                updateRegistration(1, dataMessageActionObservable);
                if (dataMessageActionObservable != null) {
                    dataMessageAction = dataMessageActionObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000000004L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataSystemMessageBackgroundObservable = null;
                if (data != null) {
                    dataSystemMessageBackgroundObservable = data.getSystemMessageBackground();
                }
                updateRegistration(2, dataSystemMessageBackgroundObservable);
                if (dataSystemMessageBackgroundObservable != null) {
                    // An absent observable leaves the background at 0, and 0 is still pushed to
                    // the view.
                    dataSystemMessageBackground = dataSystemMessageBackgroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000000008L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.views.LayerChatView.ChatMessageContainer[]> dataMessagesObservable = null;
                if (data != null) {
                    dataMessagesObservable = data.getMessages();
                }
                updateRegistration(3, dataMessagesObservable);
                if (dataMessagesObservable != null) {
                    // May yield a null array, for example with no model; setMessages then receives
                    // null.
                    dataMessages = dataMessagesObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000000010L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataUploadModeObservable = null;
                if (data != null) {
                    dataUploadModeObservable = data.getUploadMode();
                }
                updateRegistration(4, dataUploadModeObservable);
                if (dataUploadModeObservable != null) {
                    dataUploadMode = dataUploadModeObservable.get();
                }
            }
            // Bit 5 plus the data and invalidate bits; the UnitSize read here stays null when no
            // model is set.
            if ((dirtyFlags & 0x30000000020L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.utils.UnitSize> dataSendDisabledMessageFontSizeObservable = null;
                if (data != null) {
                    dataSendDisabledMessageFontSizeObservable = data.getSendDisabledMessageFontSize();
                }
                updateRegistration(5, dataSendDisabledMessageFontSizeObservable);
                if (dataSendDisabledMessageFontSizeObservable != null) {
                    dataSendDisabledMessageFontSize = dataSendDisabledMessageFontSizeObservable.get();
                }
            }
            // Ints like this one default to 0 when unreadable, so a missing model still overwrites
            // the view's current colour with 0.
            if ((dirtyFlags & 0x30000000040L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataInputForegroundObservable = null;
                if (data != null) {
                    dataInputForegroundObservable = data.getInputForeground();
                }
                updateRegistration(6, dataInputForegroundObservable);
                if (dataInputForegroundObservable != null) {
                    dataInputForeground = dataInputForegroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000000080L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataSendForegroundObservable = null;
                if (data != null) {
                    dataSendForegroundObservable = data.getSendForeground();
                }
                updateRegistration(7, dataSendForegroundObservable);
                if (dataSendForegroundObservable != null) {
                    dataSendForeground = dataSendForegroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000000100L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataSendDisabledMessageObservable = null;
                if (data != null) {
                    dataSendDisabledMessageObservable = data.getSendDisabledMessage();
                }
                updateRegistration(8, dataSendDisabledMessageObservable);
                if (dataSendDisabledMessageObservable != null) {
                    dataSendDisabledMessage = dataSendDisabledMessageObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000000200L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataChatTypeObservable = null;
                if (data != null) {
                    dataChatTypeObservable = data.getChatType();
                }
                updateRegistration(9, dataChatTypeObservable);
                if (dataChatTypeObservable != null) {
                    dataChatType = dataChatTypeObservable.get();
                }
            }
            // Callbacks are read like any other value and replaced on the view whenever bit 10 or
            // bit 40 or 41 is set.
            if ((dirtyFlags & 0x30000000400L) != 0) {
                de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.util.List<de.syreren.Action>, kotlin.Unit>> dataMessageActionCallbackObservable = null;
                if (data != null) {
                    dataMessageActionCallbackObservable = data.getMessageActionCallback();
                }
                updateRegistration(10, dataMessageActionCallbackObservable);
                if (dataMessageActionCallbackObservable != null) {
                    dataMessageActionCallback = dataMessageActionCallbackObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000000800L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataInitialMessageObservable = null;
                if (data != null) {
                    dataInitialMessageObservable = data.getInitialMessage();
                }
                updateRegistration(11, dataInitialMessageObservable);
                if (dataInitialMessageObservable != null) {
                    dataInitialMessage = dataInitialMessageObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000001000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataFontObservable = null;
                if (data != null) {
                    dataFontObservable = data.getFont();
                }
                updateRegistration(12, dataFontObservable);
                if (dataFontObservable != null) {
                    dataFont = dataFontObservable.get();
                }
            }
            // Float read under bit 13; an absent model leaves 0f, which setAlpha below treats as
            // fully transparent.
            if ((dirtyFlags & 0x30000002000L) != 0) {
                de.syreren.utils.ObservableDeltaFloat dataAlphaObservable = null;
                if (data != null) {
                    dataAlphaObservable = data.getAlpha();
                }
                // Id 13 matches case 13 in onFieldChange.
                updateRegistration(13, dataAlphaObservable);
                if (dataAlphaObservable != null) {
                    dataAlpha = dataAlphaObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000004000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataSendBackgroundObservable = null;
                if (data != null) {
                    dataSendBackgroundObservable = data.getSendBackground();
                }
                updateRegistration(14, dataSendBackgroundObservable);
                if (dataSendBackgroundObservable != null) {
                    dataSendBackground = dataSendBackgroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000008000L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.views.AFView> dataParentViewObservable = null;
                if (data != null) {
                    dataParentViewObservable = data.getParentView();
                }
                updateRegistration(15, dataParentViewObservable);
                if (dataParentViewObservable != null) {
                    dataParentView = dataParentViewObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000010000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataSendDisabledMessageBackgroundColorObservable = null;
                if (data != null) {
                    dataSendDisabledMessageBackgroundColorObservable = data.getSendDisabledMessageBackgroundColor();
                }
                updateRegistration(16, dataSendDisabledMessageBackgroundColorObservable);
                if (dataSendDisabledMessageBackgroundColorObservable != null) {
                    // Kept as a boxed Integer, so null passes through unchanged to the view.
                    dataSendDisabledMessageBackgroundColor = dataSendDisabledMessageBackgroundColorObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000020000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataMyForegroundObservable = null;
                if (data != null) {
                    dataMyForegroundObservable = data.getMyForeground();
                }
                updateRegistration(17, dataMyForegroundObservable);
                if (dataMyForegroundObservable != null) {
                    dataMyForeground = dataMyForegroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000040000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataOtherBackgroundObservable = null;
                if (data != null) {
                    dataOtherBackgroundObservable = data.getOtherBackground();
                }
                updateRegistration(18, dataOtherBackgroundObservable);
                if (dataOtherBackgroundObservable != null) {
                    dataOtherBackground = dataOtherBackgroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000080000L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataMarkDownActiveObservable = null;
                if (data != null) {
                    dataMarkDownActiveObservable = data.getMarkDownActive();
                }
                updateRegistration(19, dataMarkDownActiveObservable);
                if (dataMarkDownActiveObservable != null) {
                    dataMarkDownActive = dataMarkDownActiveObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000100000L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.views.layer.LayerView> dataLayerViewObservable = null;
                if (data != null) {
                    dataLayerViewObservable = data.getLayerView();
                }
                updateRegistration(20, dataLayerViewObservable);
                if (dataLayerViewObservable != null) {
                    dataLayerView = dataLayerViewObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000200000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataRetryBodyTextObservable = null;
                if (data != null) {
                    dataRetryBodyTextObservable = data.getRetryBodyText();
                }
                updateRegistration(21, dataRetryBodyTextObservable);
                if (dataRetryBodyTextObservable != null) {
                    dataRetryBodyText = dataRetryBodyTextObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000400000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataRetryTitleTextObservable = null;
                if (data != null) {
                    dataRetryTitleTextObservable = data.getRetryTitleText();
                }
                updateRegistration(22, dataRetryTitleTextObservable);
                if (dataRetryTitleTextObservable != null) {
                    dataRetryTitleText = dataRetryTitleTextObservable.get();
                }
            }
            if ((dirtyFlags & 0x30000800000L) != 0) {
                de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function1<java.lang.Integer, kotlin.Unit>> dataRemoveMessageToSendCallbackObservable = null;
                if (data != null) {
                    dataRemoveMessageToSendCallbackObservable = data.getRemoveMessageToSendCallback();
                }
                updateRegistration(23, dataRemoveMessageToSendCallbackObservable);
                if (dataRemoveMessageToSendCallbackObservable != null) {
                    dataRemoveMessageToSendCallback = dataRemoveMessageToSendCallbackObservable.get();
                }
            }
            // Bit 24 (0x1000000) plus bits 40 and 41.
            if ((dirtyFlags & 0x30001000000L) != 0) {
                de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function0<kotlin.Unit>> dataUploadCallbackObservable = null;
                if (data != null) {
                    dataUploadCallbackObservable = data.getUploadCallback();
                }
                updateRegistration(24, dataUploadCallbackObservable);
                if (dataUploadCallbackObservable != null) {
                    dataUploadCallback = dataUploadCallbackObservable.get();
                }
            }
            if ((dirtyFlags & 0x30002000000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataInputBackgroundObservable = null;
                if (data != null) {
                    dataInputBackgroundObservable = data.getInputBackground();
                }
                updateRegistration(25, dataInputBackgroundObservable);
                if (dataInputBackgroundObservable != null) {
                    dataInputBackground = dataInputBackgroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30004000000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataNameForegroundObservable = null;
                if (data != null) {
                    dataNameForegroundObservable = data.getNameForeground();
                }
                updateRegistration(26, dataNameForegroundObservable);
                if (dataNameForegroundObservable != null) {
                    dataNameForeground = dataNameForegroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30008000000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataClearMessageObservable = null;
                if (data != null) {
                    dataClearMessageObservable = data.getClearMessage();
                }
                updateRegistration(27, dataClearMessageObservable);
                if (dataClearMessageObservable != null) {
                    dataClearMessage = dataClearMessageObservable.get();
                }
            }
            if ((dirtyFlags & 0x30010000000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataOtherForegroundObservable = null;
                if (data != null) {
                    dataOtherForegroundObservable = data.getOtherForeground();
                }
                updateRegistration(28, dataOtherForegroundObservable);
                if (dataOtherForegroundObservable != null) {
                    dataOtherForeground = dataOtherForegroundObservable.get();
                }
            }
            // Bit 29 (0x20000000) plus bits 40 and 41; the config stays null if no model is set.
            if ((dirtyFlags & 0x30020000000L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.layers.subLayer.ImageCruncherConfig> dataImageCruncherConfigObservable = null;
                if (data != null) {
                    dataImageCruncherConfigObservable = data.getImageCruncherConfig();
                }
                updateRegistration(29, dataImageCruncherConfigObservable);
                if (dataImageCruncherConfigObservable != null) {
                    dataImageCruncherConfig = dataImageCruncherConfigObservable.get();
                }
            }
            if ((dirtyFlags & 0x30040000000L) != 0) {
                de.syreren.utils.ObservableDeltaField<kotlin.jvm.functions.Function2<java.lang.String, java.lang.Boolean, kotlin.Unit>> dataSendMessageCallbackObservable = null;
                if (data != null) {
                    dataSendMessageCallbackObservable = data.getSendMessageCallback();
                }
                updateRegistration(30, dataSendMessageCallbackObservable);
                if (dataSendMessageCallbackObservable != null) {
                    dataSendMessageCallback = dataSendMessageCallbackObservable.get();
                }
            }
            // Mask 0x30080000000 combines bit 31 with the data and invalidate bits.
            if ((dirtyFlags & 0x30080000000L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataHtmlActiveObservable = null;
                if (data != null) {
                    dataHtmlActiveObservable = data.getHtmlActive();
                }
                updateRegistration(31, dataHtmlActiveObservable);
                if (dataHtmlActiveObservable != null) {
                    dataHtmlActive = dataHtmlActiveObservable.get();
                }
            }
            // First mask that needs the long range for the observable's own bit, bit 32.
            if ((dirtyFlags & 0x30100000000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataSystemMessageForegroundObservable = null;
                if (data != null) {
                    dataSystemMessageForegroundObservable = data.getSystemMessageForeground();
                }
                updateRegistration(32, dataSystemMessageForegroundObservable);
                if (dataSystemMessageForegroundObservable != null) {
                    dataSystemMessageForeground = dataSystemMessageForegroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x30200000000L) != 0) {
                de.syreren.utils.ObservableDeltaField<de.syreren.AFNode> dataNodeObservable = null;
                if (data != null) {
                    dataNodeObservable = data.getNode();
                }
                updateRegistration(33, dataNodeObservable);
                if (dataNodeObservable != null) {
                    dataNode = dataNodeObservable.get();
                }
            }
            // Boolean read under bit 34; without a model dataSendEnabled stays false and
            // setSendEnabled receives false.
            if ((dirtyFlags & 0x30400000000L) != 0) {
                de.syreren.utils.ObservableDeltaBoolean dataSendEnabledObservable = null;
                if (data != null) {
                    dataSendEnabledObservable = data.getSendEnabled();
                }
                updateRegistration(34, dataSendEnabledObservable);
                if (dataSendEnabledObservable != null) {
                    dataSendEnabled = dataSendEnabledObservable.get();
                }
            }
            if ((dirtyFlags & 0x30800000000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataSendDisabledMessageFontObservable = null;
                if (data != null) {
                    dataSendDisabledMessageFontObservable = data.getSendDisabledMessageFont();
                }
                updateRegistration(35, dataSendDisabledMessageFontObservable);
                if (dataSendDisabledMessageFontObservable != null) {
                    dataSendDisabledMessageFont = dataSendDisabledMessageFontObservable.get();
                }
            }
            if ((dirtyFlags & 0x31000000000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataRetryDeclineTextObservable = null;
                if (data != null) {
                    dataRetryDeclineTextObservable = data.getRetryDeclineText();
                }
                updateRegistration(36, dataRetryDeclineTextObservable);
                if (dataRetryDeclineTextObservable != null) {
                    dataRetryDeclineText = dataRetryDeclineTextObservable.get();
                }
            }
            if ((dirtyFlags & 0x32000000000L) != 0) {
                de.syreren.utils.ObservableDeltaInt dataMyBackgroundObservable = null;
                if (data != null) {
                    dataMyBackgroundObservable = data.getMyBackground();
                }
                updateRegistration(37, dataMyBackgroundObservable);
                if (dataMyBackgroundObservable != null) {
                    dataMyBackground = dataMyBackgroundObservable.get();
                }
            }
            if ((dirtyFlags & 0x34000000000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.Integer> dataSendDisabledMessageFontColorObservable = null;
                if (data != null) {
                    dataSendDisabledMessageFontColorObservable = data.getSendDisabledMessageFontColor();
                }
                updateRegistration(38, dataSendDisabledMessageFontColorObservable);
                if (dataSendDisabledMessageFontColorObservable != null) {
                    dataSendDisabledMessageFontColor = dataSendDisabledMessageFontColorObservable.get();
                }
            }
            // Last read: bit 39 (0x8000000000) plus bits 40 and 41 gives 0x38000000000.
            if ((dirtyFlags & 0x38000000000L) != 0) {
                de.syreren.utils.ObservableDeltaField<java.lang.String> dataRetryConfirmationTextObservable = null;
                if (data != null) {
                    dataRetryConfirmationTextObservable = data.getRetryConfirmationText();
                }
                // Id 39 is the highest id allowed by the 40 passed to the superclass constructor.
                updateRegistration(39, dataRetryConfirmationTextObservable);
                if (dataRetryConfirmationTextObservable != null) {
                    dataRetryConfirmationText = dataRetryConfirmationTextObservable.get();
                }
            }
        }
        // Setters run in this fixed order, which differs from the read order above. Each uses the
        // same mask as its read, so a value is only pushed in a pass that also re-read it, never a
        // stale default.
        if ((dirtyFlags & 0x30040000000L) != 0) {
            this.mboundView0.setSendMessageCallback(dataSendMessageCallback);
        }
        if ((dirtyFlags & 0x30000800000L) != 0) {
            this.mboundView0.setRemoveMessageToSendCallback(dataRemoveMessageToSendCallback);
        }
        if ((dirtyFlags & 0x32000000000L) != 0) {
            // Example: with only bit 37 dirty the mask is 0x2000000000, and of all the setters
            // only this one runs.
            this.mboundView0.setMyBackground(dataMyBackground);
        }
        if ((dirtyFlags & 0x30000020000L) != 0) {
            this.mboundView0.setMyForeground(dataMyForeground);
        }
        if ((dirtyFlags & 0x30000040000L) != 0) {
            this.mboundView0.setOtherBackground(dataOtherBackground);
        }
        if ((dirtyFlags & 0x30010000000L) != 0) {
            this.mboundView0.setOtherForeground(dataOtherForeground);
        }
        if ((dirtyFlags & 0x30000004000L) != 0) {
            this.mboundView0.setSendBackground(dataSendBackground);
        }
        if ((dirtyFlags & 0x30100000000L) != 0) {
            this.mboundView0.setSystemMessageForeground(dataSystemMessageForeground);
        }
        if ((dirtyFlags & 0x30000000004L) != 0) {
            // Gated on bit 2 as in its read; the 0 default reaches the view when the observable
            // was missing.
            this.mboundView0.setSystemMessageBackground(dataSystemMessageBackground);
        }
        if ((dirtyFlags & 0x30002000000L) != 0) {
            this.mboundView0.setInputBackground(dataInputBackground);
        }
        if ((dirtyFlags & 0x30000000040L) != 0) {
            this.mboundView0.setInputForeground(dataInputForeground);
        }
        if ((dirtyFlags & 0x30004000000L) != 0) {
            this.mboundView0.setNameForeground(dataNameForeground);
        }
        if ((dirtyFlags & 0x30000000080L) != 0) {
            this.mboundView0.setSendForeground(dataSendForeground);
        }
        if ((dirtyFlags & 0x30000400000L) != 0) {
            this.mboundView0.setRetryTitleText(dataRetryTitleText);
        }
        if ((dirtyFlags & 0x30000200000L) != 0) {
            this.mboundView0.setRetryBodyText(dataRetryBodyText);
        }
        if ((dirtyFlags & 0x38000000000L) != 0) {
            this.mboundView0.setRetryConfirmationText(dataRetryConfirmationText);
        }
        if ((dirtyFlags & 0x31000000000L) != 0) {
            this.mboundView0.setRetryDeclineText(dataRetryDeclineText);
        }
        if ((dirtyFlags & 0x30000000200L) != 0) {
            // The chat type string may be null here when the model has none.
            this.mboundView0.setChatType(dataChatType);
        }
        if ((dirtyFlags & 0x30000001000L) != 0) {
            this.mboundView0.setFont(dataFont);
        }
        if ((dirtyFlags & 0x30000000008L) != 0) {
            // Receives the array read under bit 3, or null.
            this.mboundView0.setMessages(dataMessages);
        }
        if ((dirtyFlags & 0x30008000000L) != 0) {
            this.mboundView0.setClearMessage(dataClearMessage);
        }
        if ((dirtyFlags & 0x30020000000L) != 0) {
            this.mboundView0.setImageCruncherConfig(dataImageCruncherConfig);
        }
        if ((dirtyFlags & 0x30000000010L) != 0) {
            this.mboundView0.setUploadMode(dataUploadMode);
        }
        if ((dirtyFlags & 0x30001000000L) != 0) {
            this.mboundView0.setUploadCallback(dataUploadCallback);
        }
        if ((dirtyFlags & 0x30400000000L) != 0) {
            // Receives false when the model or the send-enabled observable is absent.
            this.mboundView0.setSendEnabled(dataSendEnabled);
        }
        if ((dirtyFlags & 0x30000000100L) != 0) {
            this.mboundView0.setSendDisabledMessage(dataSendDisabledMessage);
        }
        if ((dirtyFlags & 0x30800000000L) != 0) {
            this.mboundView0.setSendDisabledMessageFont(dataSendDisabledMessageFont);
        }
        if ((dirtyFlags & 0x34000000000L) != 0) {
            this.mboundView0.setSendDisabledMessageFontColor(dataSendDisabledMessageFontColor);
        }
        if ((dirtyFlags & 0x30000010000L) != 0) {
            this.mboundView0.setSendDisabledMessageBackgroundColor(dataSendDisabledMessageBackgroundColor);
        }
        if ((dirtyFlags & 0x30000000020L) != 0) {
            // The UnitSize may be null; no null check is made before the call.
            this.mboundView0.setSendDisabledMessageFontSize(dataSendDisabledMessageFontSize);
        }
        if ((dirtyFlags & 0x30000000002L) != 0) {
            this.mboundView0.setMessageAction(dataMessageAction);
        }
        if ((dirtyFlags & 0x30000000400L) != 0) {
            this.mboundView0.setMessageActionCallback(dataMessageActionCallback);
        }
        if ((dirtyFlags & 0x30080000000L) != 0) {
            this.mboundView0.setHtmlActive(dataHtmlActive);
        }
        if ((dirtyFlags & 0x30000080000L) != 0) {
            this.mboundView0.setMarkDownActive(dataMarkDownActive);
        }
        if ((dirtyFlags & 0x30200000000L) != 0) {
            // Bit 33 plus bits 40 and 41, the same mask as the node read.
            this.mboundView0.setNode(dataNode);
        }
        if ((dirtyFlags & 0x30000008000L) != 0) {
            this.mboundView0.setParentView(dataParentView);
        }
        if ((dirtyFlags & 0x30000100000L) != 0) {
            this.mboundView0.setLayerView(dataLayerView);
        }
        if ((dirtyFlags & 0x30000000800L) != 0) {
            // Last of the object setters before visibility and alpha.
            this.mboundView0.setInitialMessage(dataInitialMessage);
        }
        if ((dirtyFlags & 0x30000000001L) != 0) {
            // Visibility goes through LayerView's static setVisibility with a boolean; the
            // conditional passes dataIsVisible through unchanged.
            de.syreren.views.layer.LayerView.setVisibility(this.mboundView0, (dataIsVisible) ? true : false);
        }
        // The only setter also gated on getBuildSdkInt() >= 11; below that level a changed alpha
        // is still read and registered but never applied.
        if ((dirtyFlags & 0x30000002000L) != 0 && getBuildSdkInt() >= 11) {
            this.mboundView0.setAlpha(dataAlpha);
        }
    }

}
