/*
 * Holds the two id'd views of the layer_pdf layout and the bindable PDF model, and creates the
 * binding. Every inflate and bind overload ends in a ViewDataBinding call with R.layout.layer_pdf.
 * The overloads without a component pass DataBindingUtil's default component.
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
 * Base binding for R.layout.layer_pdf: a PDF, its container and error text. It holds the bindable LayerPDFViewModel,
 * whose setter the concrete binding provides.
 */
public abstract class LayerPdfBinding extends ViewDataBinding {

    /**
     * The views with ids in the layout; assigned once in the constructor.
     */
    public final android.widget.TextView pdfError;
    public final android.widget.FrameLayout pdfViewContainer;

    /**
     * Null until setData runs; getData only reads it back.
     */
    @Bindable
    protected de.syreren.views.layer.views.LayerPDFViewModel mData;

    /**
     * The local field count goes straight to ViewDataBinding and must match the observable fields
     * the concrete binding registers.
     */
    protected LayerPdfBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView pdfError
        , android.widget.FrameLayout pdfViewContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pdfError = pdfError;
        this.pdfViewContainer = pdfViewContainer;
    }
    /**
     * getData returns mData, so an implementation must store the model there for it to be read
     * back.
     */
    public abstract void setData(@Nullable de.syreren.views.layer.views.LayerPDFViewModel Data);

    @Nullable
    public de.syreren.views.layer.views.LayerPDFViewModel getData() {
        return mData;
    }

    @NonNull
    public static LayerPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, so the other inflate overloads behave the same once
        // DataBindingUtil has one set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayerPdfBinding>inflateInternal(inflater, R.layout.layer_pdf, root, attachToRoot, component);
    }
    @NonNull
    public static LayerPdfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null root and attachToRoot false, the layout is inflated with no parent to attach
        // to.
        return ViewDataBinding.<LayerPdfBinding>inflateInternal(inflater, R.layout.layer_pdf, null, false, component);
    }
    @NonNull
    public static LayerPdfBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayerPdfBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layer_pdf layout.
        return (LayerPdfBinding)bind(component, view, R.layout.layer_pdf);
    }
}
