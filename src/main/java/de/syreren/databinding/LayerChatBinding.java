/*
 * Declares the typed binding for the chat layout. It exposes the disabled-state text, the message
 * input, the message list and the send and upload buttons as public final fields, next to the
 * bindable LayerChatViewModel. The subclass passes in the views it found, so each field is fixed
 * for the life of the binding. The static inflate and bind overloads all end in inflateInternal or
 * bind with R.layout.layer_chat, and the shorter overloads supply DataBindingUtil's default
 * component.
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

/**
 * Base binding for R.layout.layer_chat: a chat: message list, input and its buttons. It holds the bindable LayerChatViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerChatBinding extends ViewDataBinding {

    /**
     * The views with ids in the layout; assigned once in the constructor.
     */
    public final android.widget.TextView disabledText;
    /**
     * These fields are public, so code holding the binding reaches each view directly and needs no
     * lookup by id.
     */
    public final android.widget.EditText input;
    public final androidx.recyclerview.widget.RecyclerView messageList;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton sendButton;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton uploadButton;

    /**
     * Holds the model that getData reads and that setData in the concrete binding writes; it is
     * null until a model is set.
     */
    @Bindable
    protected de.syreren.views.layer.views.LayerChatViewModel mData;

    /**
     * _localFieldCount is the number of observables the subclass tracks.
     */
    protected LayerChatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView disabledText
        , android.widget.EditText input
        , androidx.recyclerview.widget.RecyclerView messageList
        , com.google.android.material.floatingactionbutton.FloatingActionButton sendButton
        , com.google.android.material.floatingactionbutton.FloatingActionButton uploadButton
    ) {
        // Each view argument is stored in the field of the same name. sendButton and uploadButton
        // share a type, so a subclass that swaps those two arguments still compiles but binds each
        // name to the other button.
        super(_bindingComponent, _root, _localFieldCount);
        this.disabledText = disabledText;
        this.input = input;
        this.messageList = messageList;
        this.sendButton = sendButton;
        this.uploadButton = uploadButton;
    }
    /**
     * Implementations must store the model in mData, since getData reads only that field.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerChatViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerChatViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the inflated root comes back unattached and root only supplies
        // its layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayerChatBinding>inflateInternal(inflater, R.layout.layer_chat, root, attachToRoot, component);
    }
    @NonNull
    public static LayerChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // parent.
        return ViewDataBinding.<LayerChatBinding>inflateInternal(inflater, R.layout.layer_chat, null, false, component);
    }
    @NonNull
    public static LayerChatBinding bind(@NonNull View view) {
        // Throws if the view is not the root of a layer_chat layout, since the cast cannot
        // succeed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerChatBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_chat layout.
        return (LayerChatBinding)bind(component, view, R.layout.layer_chat);
    }
}
