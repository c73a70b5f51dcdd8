/*
 * Typed handles for a screen that pairs a WebView with an included guide dialog layout, itself
 * exposed as a nested PrimeGuideDialogLayoutBinding.
 */
package com.model.creative.launcher.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PrimeGuideActivityBinding extends ViewDataBinding {

    @NonNull

    public final PrimeGuideDialogLayoutBinding primeGuideContainer;

    @NonNull

    public final WebView webview;

    protected PrimeGuideActivityBinding(Object _bindingComponent, View _root, PrimeGuideDialogLayoutBinding primeGuideContainer, WebView webview) {
        // The 1 passed to super reserves one observable local field, which the subclass uses to
        // watch the included binding.
        super(_bindingComponent,_root,1);
        this.primeGuideContainer = primeGuideContainer;
        this.webview = webview;
    }

}
