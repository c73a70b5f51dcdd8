package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPrimeSubSectionUnlockFeatureBinding extends ViewDataBinding {

    @NonNull

    public final TextView primeSubUnlockFeature;

    protected ActivityPrimeSubSectionUnlockFeatureBinding(Object _bindingComponent, View _root, TextView primeSubUnlockFeature) {
        // One product button, included in the prime screen; its root is the button itself.
        super(_bindingComponent,_root,0);
        this.primeSubUnlockFeature = primeSubUnlockFeature;
    }

}
