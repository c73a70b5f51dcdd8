package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPrimeSubSectionRemoveadBinding extends ViewDataBinding {

    @NonNull

    public final TextView primeSubRemoveAd;

    protected ActivityPrimeSubSectionRemoveadBinding(Object _bindingComponent, View _root, TextView primeSubRemoveAd) {
        // One product button, included in the prime screen; its root is the button itself.
        super(_bindingComponent,_root,0);
        this.primeSubRemoveAd = primeSubRemoveAd;
    }

}
