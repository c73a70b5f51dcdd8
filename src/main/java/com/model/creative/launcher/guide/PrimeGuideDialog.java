package com.model.creative.launcher.guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.model.creative.launcher.PrimeActivityShow;
import com.model.creative.launcher.R;
import com.model.creative.launcher.databinding.PrimeGuideDialogLayoutBinding;

import app.prime.PrimeUtils;

/**
 * The prime offer that pops up when the side bar opens (BaseActivity, rate-limited by
 * AdConfig.shouldShowPopup): the same "get VIP" and "watch a video" choices as the prime screen,
 * each of which leads there.
 */
public final class PrimeGuideDialog {

    private PrimeGuideDialog() {
    }

    public static void showDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PrimeGuideDialogLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.prime_guide_dialog_layout, null, false);
        final Dialog dialog = new Dialog(activity);
        // The see-through window shows the offer on a white card, as the rate dialog.
        binding.getRoot().setBackgroundResource(R.drawable.rate_dialog_background);
        dialog.setContentView(binding.getRoot());
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A video watched today has made the user prime for the day: the watch button turns into
        // a tick.
        boolean watched = PrimeUtils.isRewardVideoPrimeToday(activity);
        binding.watchButton.setVisibility(watched ? View.GONE : View.VISIBLE);
        binding.watchButtonGot.setVisibility(watched ? View.VISIBLE : View.GONE);
        View.OnClickListener toPrime = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PrimeActivityShow.start(activity);
            }
        };
        binding.getVip.setOnClickListener(toPrime);
        binding.watchVideo.setOnClickListener(toPrime);
        dialog.show();
    }
}
