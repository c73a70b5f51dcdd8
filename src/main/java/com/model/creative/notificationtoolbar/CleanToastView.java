/*
 * Shows a short animated overlay message and then takes it down, with a Handler acting as a small
 * state machine. showToast makes the views visible and plays a grow-and-fade-in animation; when
 * that ends, it posts the hide message 1500 ms later. hideToast plays the reverse animation, hides
 * the views and posts the removal message, which removeFromWindow handles by detaching the view
 * from the WindowManager. Below API 17, view animations loaded from resources are used; from 17
 * up, AnimatorSets built in the constructor are used, and both show and hide branch on the same
 * check.
 */
package com.model.creative.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.creative.launcher.R;

public class CleanToastView extends FrameLayout {

    private View rootView;
    private TextView messageView;
    private LinearLayout contentLayout;
    private ImageView iconView;

    private WindowManager windowManager;

    // 1 shows the toast, 2 hides it, 3 removes it from the window
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                showToast();
                break;
            case 2:
                hideToast();
                break;
            case 3:
                removeFromWindow(CleanToastView.this);
                break;
            }
        }
    };

    /**
     * Set by showToast and cleared by removeFromWindow, so a removal that arrives twice, or before
     * any show, does nothing.
     */
    private boolean showing;

    private Animation showAnimation;
    private Animation hideAnimation;

    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;

    public final void hideToast() {
        if (Build.VERSION.SDK_INT < 17) {
            // The listener is attached just after starting but still sees the end, because the
            // animation advances only as frames are drawn. setAnimationListener replaces any
            // earlier listener.
            contentLayout.startAnimation(hideAnimation);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    messageView.setVisibility(View.INVISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                    iconView.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(3);
                }
            });
        } else {
            // Clearing listeners first keeps each hide to one end callback; otherwise every
            // earlier hide's listener would also post message 3.
            hideAnimatorSet.removeAllListeners();
            hideAnimatorSet.start();
            hideAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    messageView.setVisibility(View.INVISIBLE);
                    contentLayout.setVisibility(View.INVISIBLE);
                    iconView.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    public final void showToast() {
        // The views start GONE, so they are made visible before the entrance animation plays.
        messageView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < 17) {
            contentLayout.startAnimation(showAnimation);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.sendEmptyMessageDelayed(2, 1500);
                }
            });
        } else {

            showAnimatorSet.removeAllListeners();
            showAnimatorSet.start();
            showAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // On API 17 and up, one cycle runs about 1000 ms in, 1500 ms held and 1000 ms
                    // out, then removal.
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled entrance still schedules the hide.
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        // Set before the entrance ends, so a removal message arriving mid-animation already
        // detaches the view.
        showing = true;
    }

    /**
     * Detaches the view, drops pending show messages and clears the flag, so a second call does
     * nothing.
     */
    static void removeFromWindow(CleanToastView toastView) {
        if (toastView.showing) {
            toastView.windowManager.removeView(toastView);
            toastView.handler.removeMessages(1);
            toastView.showing = false;
        }
    }

    public CleanToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout to this view, and inflate then returns this
        // view itself.
        rootView = inflater.inflate(R.layout.home_clean_toast_view, this);
        messageView = (TextView) rootView.findViewById(R.id.message);
        contentLayout = (LinearLayout) rootView
                .findViewById(R.id.content_layout);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        messageView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);

        showAnimatorSet = new AnimatorSet();
        hideAnimatorSet = new AnimatorSet();
        // The set's duration applies to every child animator, so each one runs 1000 ms.
        showAnimatorSet.setDuration(1000);
        hideAnimatorSet.setDuration(1000);

        // Below API 17 the AnimatorSets stay empty; from 17 up the Animation fields stay null.
        if (Build.VERSION.SDK_INT < 17) {
            showAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.home_clean_toast_show);
            hideAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.home_clean_toast_hide);
        } else {
            // Content and message scale from half to full size while fading in; the icon is not
            // animated.
            showAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(contentLayout, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(messageView, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(messageView, "scaleX", 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(messageView, "scaleY", 0.5f, 1.0f));

            hideAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(contentLayout, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(contentLayout, "scaleX", 1.0f, 0.5f),
                    ObjectAnimator.ofFloat(contentLayout, "scaleY", 1.0f, 0.5f),
                    ObjectAnimator.ofFloat(messageView, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(messageView, "scaleX", 1.0f, 0.5f),
                    ObjectAnimator.ofFloat(messageView, "scaleY", 1.0f, 0.5f));
        }
        windowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Describes a full-screen, top-gravity, transparent system-alert window whose flags keep
        // it from taking focus or touches.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
