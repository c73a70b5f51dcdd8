/*
 * Shows a large bold bubble with a single character, or with the recent-history drawable for "1",
 * inside the DragLayer at a given position, then fades it out. show cancels any running fade,
 * reuses or attaches mText1, positions it and restarts mAnim1, which waits 200 ms and fades over
 * 500 ms. The shared remove flag decides whether an ended or cancelled fade detaches mText1.
 * mText2 is configured with its own slower fade, 1000 ms delay and 1000 ms duration, which always
 * detaches it when finished.
 */
package com.model.creative.launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.model.creative.launcher.DragLayer;
import com.model.creative.launcher.LauncherAnimUtils;
import com.model.creative.launcher.setting.data.SettingData;

public final class RulerViewTextToast {
    private TextView mText2;
    private AnimatorSet mAnim1;
    private AnimatorSet mAnim2;
    /**
     * Width and height in pixels of the square bubble.
     */
    private int mTextBgSize;
    private DragLayer mDragLayer;
    private TextView mText1;
    private Drawable mRecentDrawable;

    public RulerViewTextToast(final Context context, DragLayer dragLayer) {
        mDragLayer = dragLayer;
        mText1 = new TextView(context);
        mText1.setTextSize(42);
        mTextBgSize = (int) context.getResources().getDimension(2131165383);
        mText1.setTypeface(Typeface.DEFAULT_BOLD);

        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean boolValue = preferences.getBoolean("pref_drawer_show_pages_as_cards", false);

        // Text color depends on the "pref_drawer_show_pages_as_cards" preference: black when set,
        // a fixed green otherwise.
        if (boolValue) {
            mText1.setTextColor(context.getResources().getColor(android.R.color.black));
        } else {
            mText1.setTextColor(Color.parseColor("#42bd56"));
        }
        mText1.setFocusable(false);
        mText1.setGravity(Gravity.CENTER);

        Drawable cursor = context.getResources().getDrawable(2131231029);
        // The bubble background is tinted white before it is applied.
        DrawableCompat.setTint(cursor, Color.parseColor("#ffffff"));

        mText1.setBackgroundDrawable(cursor);

        mAnim1 = LauncherAnimUtils.createAnimatorSet();
        // A hardware layer is used during the fade and dropped when the animation ends or is
        // cancelled.
        mText1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator oa = ObjectAnimator.ofFloat(mText1, "alpha", 1f, 0f);
        mAnim1.setStartDelay(200);
        oa.setDuration(500);
        mAnim1.play(oa);
        mAnim1.addListener(new Animator.AnimatorListener() {

            @Override
            public final void onAnimationStart(Animator animation) {

            }

            @Override
            public final void onAnimationRepeat(Animator animation) {

            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                // Cleared only while show cancels the fade, so that cancel leaves the view
                // attached for reuse.
                if (remove) {
                    mDragLayer.removeView(mText1);
                }
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                if (remove) {
                    mDragLayer.removeView(mText1);
                }
            }
        });

        mText2 = new TextView(context);
        mText2.setTextSize(64);
        mText2.setTypeface(Typeface.DEFAULT_BOLD);
        mText2.setTextColor(context.getResources().getColor(android.R.color.white));
        mText2.setFocusable(false);
        mText2.setGravity(Gravity.CENTER);
        mAnim2 = LauncherAnimUtils.createAnimatorSet();
        mText2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        oa = ObjectAnimator.ofFloat(mText2, "alpha", 1f, 0f);
        mAnim2.setStartDelay(1000);
        oa.setDuration(1000);
        mAnim2.play(oa);
        mAnim2.addListener(new Animator.AnimatorListener() {

            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {

            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText2);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText2);
            }
        });

        // The recent-history drawable is tinted white and sized inside show.
        mRecentDrawable = context.getResources().getDrawable(2131231663);
        mRecentDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Read by mAnim1's listener; true means an ended or cancelled fade removes mText1 from the
     * DragLayer.
     */
    private boolean remove = true;

    /**
     * Places the bubble so its right edge is at p[0] and its center is at p[1]; the array shape
     * matches RulerView.getPosition.
     */
    public final void show(int[] p, String text) {
        // Keeps mText1 attached while the previous fade is cancelled, then re-arms removal for the
        // new fade.
        remove = false;
        if (mAnim1 != null) {
            mAnim1.cancel();
        }
        mText1.setAlpha(0f);

        remove = true;

        if (TextUtils.equals("1", text)) {
            mText1.setText("");
            // Uses the bubble's current height; for example, h = 120 gives bounds 0, 30, 60, 90, a
            // 60-pixel square in the middle band. Before the first layout the height is 0 and the
            // drawable is empty.
            int h = mText1.getHeight();
            mRecentDrawable.setBounds(0, h / 4, h / 2, h / 4 * 3);
            mText1.setCompoundDrawables(null, mRecentDrawable, null, null);
        } else {
            mText1.setText(text);
            mText1.setCompoundDrawables(null, null, null, null);
        }

        DragLayer.LayoutParams lp;
        ViewParent parent = mText1.getParent();
        // The first call adds the view with fresh params; later calls reuse the existing DragLayer
        // params.
        if (parent == null) {
            mDragLayer.addView(mText1);
            lp = new DragLayer.LayoutParams(0, 0);
        } else {
            lp = (DragLayer.LayoutParams) mText1.getLayoutParams();
        }

        lp.width = mTextBgSize;
        lp.height = mTextBgSize;
        lp.x = p[0] - mTextBgSize;
        // Example: size 100 and p = (48, 30) give x = -52 and y = -20, which is then clamped to 0.
        lp.y = p[1] - (mTextBgSize / 2);

        lp.y = Math.max(0, lp.y);
        // Tells DragLayer to use the x and y set here.
        lp.customPosition = true;
        mText1.setLayoutParams(lp);
        mText1.setAlpha(1f);
        mAnim1.start();
    }

    /**
     * Hides the bubble immediately: cancelling with remove set lets the listener detach it, and
     * the view is then removed and made transparent.
     */
    public final void cancel() {
        remove = true;
        if (mAnim1 != null) {
            mAnim1.cancel();
        }
        mDragLayer.removeView(mText1);
        mText1.setAlpha(0f);
    }
}
