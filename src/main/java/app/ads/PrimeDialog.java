/*
 * Dialog offering a wallpaper in exchange for watching a video, with a close button, a watch
 * button and a countdown that runs the watch action by itself. The constructor builds the views
 * and starts the countdown right away. setWatchClickListener therefore has to be called before the
 * countdown ends; if it has not been, the dialog just dismisses. The countdown is an
 * ObjectAnimator that fades the label in, one second per pass, after a one-second delay.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media.R;

import fileutil.FileUtil2;

import com.welrovan.theme.store.util.RoundRectImageView;

public final class PrimeDialog extends Dialog {

    /**
     * Seconds shown on the label. It is decremented on start and on each repeat, so the label
     * reads 4s, 3s, 2s and 1s, and the value ends at 0.
     */
    private int countdown = 4;
    private TextView closeView;
    private TextView countdownView;
    private TextView descriptionView;
    private TextView titleView;
    private View watchView;
    private View.OnClickListener watchListener;
    ObjectAnimator mCountdownAnimation;

    public PrimeDialog(@NonNull Context context) {
        super(context, 2131951915);
        setContentView(2131558918);
        RoundRectImageView roundRectImageView = (RoundRectImageView) findViewById(2131363379);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        boolean enabled = FileUtil2.enabled;
        // 12dp converted to pixels for the image's rounded corners; at density 3 this is 36 px.
        int round = Math.round(TypedValue.applyDimension(1, 12.0f, displayMetrics));
        roundRectImageView.setCornerRadius(round, round);
        roundRectImageView.applyRoundCorners();
        titleView = (TextView) findViewById(R.id.title);
        descriptionView = (TextView) findViewById(2131363764);
        closeView = (TextView) findViewById(2131363378);
        watchView = findViewById(2131363375);
        closeView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PrimeDialog dialog = PrimeDialog.this;
                        dialog.dismiss();
                        // Closing drops the watch listener. The countdown end also checks
                        // isShowing, so neither path runs the action after close.
                        dialog.watchListener = null;
                    }
                });
        watchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrimeDialog dialog = PrimeDialog.this;
                // The tap ends the countdown, so its end does not run the action again; the
                // listener stays, so a later tap can retry when no ad was ready.
                dialog.mCountdownAnimation.removeAllListeners();
                dialog.mCountdownAnimation.cancel();
                if (dialog.watchListener != null) {
                    dialog.watchListener.onClick(view);
                }
            }
        });
        countdownView = (TextView) findViewById(2131363377);
        mCountdownAnimation = ObjectAnimator.ofFloat(countdownView, View.ALPHA,
                new float[]{0.0f, 1.0f});
        mCountdownAnimation.setDuration(1000L).addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                PrimeDialog dialog = PrimeDialog.this;
                // When the countdown finishes on its own, the action runs with a null view, so
                // listeners must not depend on their argument.
                if (dialog.watchListener != null && dialog.isShowing()) {
                    dialog.watchListener.onClick(null);
                }
                // The action may already have dismissed the dialog, so dismissal is guarded by
                // isShowing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
                PrimeDialog.this.countdownView.setText(PrimeDialog.this.countdown + "s");
                PrimeDialog dialog = PrimeDialog.this;
                int i = dialog.countdown;
                dialog.countdown = i - 1;
            }

            @Override
            public final void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                PrimeDialog.this.countdownView.setText(PrimeDialog.this.countdown + "s");
                PrimeDialog dialog = PrimeDialog.this;
                int i = dialog.countdown;
                dialog.countdown = i - 1;
            }
        });
        // Three repeats give four one-second passes after the one-second delay, about five seconds
        // in all.
        mCountdownAnimation.setRepeatCount(3);
        mCountdownAnimation.setStartDelay(1000);
        mCountdownAnimation.setInterpolator(new AccelerateInterpolator());
        mCountdownAnimation.start();
    }

    /**
     * Overwrites the layout's title and description with fixed English strings.
     */
    public final void setDialogTexts() {
        titleView.setText("Get this wallpaper!");
        descriptionView.setText("Watch this video, you get the wallpaper.");
    }

    /**
     * The listener receives the tapped view, or null when the countdown runs out while the dialog
     * is still showing.
     */
    public final void setWatchClickListener(View.OnClickListener onClickListener) {
        this.watchListener = onClickListener;
    }
}
