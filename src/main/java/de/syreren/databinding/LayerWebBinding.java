/*
 * Declares the binding type for the layer_web layout. It holds seven child views found in that
 * layout and the bindable LayerWebViewModel, and its static inflate and bind overloads create
 * instances through ViewDataBinding. The non-deprecated overloads pass DataBindingUtil's default
 * component to their deprecated counterparts, which take the component explicitly. Applying a
 * model is left to a subclass through the abstract setData.
 */
package de.syreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

import de.syreren.R;
import de.syreren.custom.ExtendedWebView;
import de.syreren.views.layer.views.LayerWebViewModel;

public abstract class LayerWebBinding extends ViewDataBinding {

    @NonNull
    public final TextView disableOverlay;
    @NonNull
    public final TextView noViewer;
    @NonNull
    public final PDFView pdfView;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final ProgressBar progressLinear;
    @NonNull
    public final TextView shownExternally;
    @NonNull
    public final ExtendedWebView webView;
    @Bindable
    protected LayerWebViewModel mData;

    /**
     * _localFieldCount goes straight to the base class, which sizes its observable listener slots
     * from it; each view is stored in a final field.
     */
    protected LayerWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              TextView disableOverlay, TextView noViewer, PDFView pdfView,
                              ProgressBar progress, ProgressBar progressLinear, TextView shownExternally,
                              ExtendedWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.disableOverlay = disableOverlay;
        this.noViewer = noViewer;
        this.pdfView = pdfView;
        this.progress = progress;
        this.progressLinear = progressLinear;
        this.shownExternally = shownExternally;
        this.webView = webView;
    }

    public static LayerWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayerWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.layer_web. With attachToRoot false, root only supplies layout
        // parameters and the view is not added to it.
        return ViewDataBinding.<LayerWebBinding>inflateInternal(inflater, R.layout.layer_web, root, attachToRoot, component);
    }
    public static LayerWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayerWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated view is detached and gets no layout parameters from
        // a parent.
        return ViewDataBinding.<LayerWebBinding>inflateInternal(inflater, R.layout.layer_web, null, false, component);
    }
    public static LayerWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayerWebBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the base class bind for layer_web returns a
        // generic binding, which is cast to this type.
        return (LayerWebBinding)bind(component, view, R.layout.layer_web);
    }

    public abstract void setData(@Nullable LayerWebViewModel data);

    /**
     * Returns mData as it stands, which is null until a subclass setter assigns it.
     */
    public LayerWebViewModel getData() {
        return mData;
    }
}
