/*
 * Declares the view fields of the prime screen: a close icon and four included product-button
 * layouts, each reached through its own binding. ActivityPrimeSubSectionBindingImpl fills them in.
 */
package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPrimeSubSectionBinding extends ViewDataBinding {

    @NonNull

    public final ImageView close;

    @NonNull

    public final ActivityPrimeSubSectionAllBinding primeSubAll;

    @NonNull

    public final ActivityPrimeSubSectionRemoveadBinding primeSubRemoveAd;

    @NonNull

    public final ActivityPrimeSubSectionUnlockFeatureBinding primeSubUnlockFeature;

    @NonNull

    public final ActivityPrimeSubSectionUnlockThemeBinding primeSubUnlockTheme;

    /**
     * The third super argument, 4, is the number of local fields that ViewDataBinding sets aside
     * for observation.
     */
    protected ActivityPrimeSubSectionBinding(Object _bindingComponent, View _root, ImageView close, ActivityPrimeSubSectionAllBinding primeSubAll, ActivityPrimeSubSectionRemoveadBinding primeSubRemoveAd, ActivityPrimeSubSectionUnlockFeatureBinding primeSubUnlockFeature, ActivityPrimeSubSectionUnlockThemeBinding primeSubUnlockTheme) {
        // The four product buttons are included layouts, each with its own binding.
        super(_bindingComponent,_root,4);
        this.close = close;
        this.primeSubAll = primeSubAll;
        this.primeSubRemoveAd = primeSubRemoveAd;
        this.primeSubUnlockFeature = primeSubUnlockFeature;
        this.primeSubUnlockTheme = primeSubUnlockTheme;
    }

}
