/*
 * Typed handles for the guide dialog: a root ConstraintLayout, message and button texts, a counter
 * text, an image next to the button and two FrameLayout regions. The activity binding holds it as
 * its included child, and these final fields are assigned once by the subclass constructor.
 */
package com.model.creative.launcher.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PrimeGuideDialogLayoutBinding extends ViewDataBinding {

    @NonNull

    public final FrameLayout getVip;

    @NonNull

    public final ConstraintLayout primeGuideContainer;

    @NonNull

    public final TextView primeMsg;

    @NonNull

    public final TextView watchButton;

    @NonNull

    public final ImageView watchButtonGot;

    @NonNull

    public final FrameLayout watchVideo;

    @NonNull

    public final TextView watchVideoCount;

    @NonNull

    public final TextView watchVideoMsg;
    protected PrimeGuideDialogLayoutBinding(Object _bindingComponent, View _root, FrameLayout getVip, ConstraintLayout primeGuideContainer, TextView primeMsg, TextView watchButton, ImageView watchButtonGot, FrameLayout watchVideo, TextView watchVideoCount, TextView watchVideoMsg) {
        // The 0 means the dialog tracks no observable fields and binds no variables.
        super(_bindingComponent,_root,0);
        this.getVip = getVip;
        this.primeGuideContainer = primeGuideContainer;
        this.primeMsg = primeMsg;
        this.watchButton = watchButton;
        this.watchButtonGot = watchButtonGot;
        this.watchVideo = watchVideo;
        this.watchVideoCount = watchVideoCount;
        this.watchVideoMsg = watchVideoMsg;
    }

}
