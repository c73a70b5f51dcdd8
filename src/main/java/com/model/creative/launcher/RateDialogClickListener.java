/*
 * Builds and shows a custom rating dialog when the preference is clicked. It inflates
 * app_rate_alert_dialog, sizes the main area as a square at 90% of the display width with a header
 * 14% of that height, and wires three views: bestIcons to RateDialogFeedbackClickListener,
 * notanytime to RateDialogRateClickListener and the cancel image to RateDialogCloseClickListener.
 * All three get the same MaterialDialog so each can dismiss it.
 */
package com.model.creative.launcher;

import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.creative.launcher.dialog.MaterialDialog;

final class RateDialogClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    RateDialogClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.launcherSetting.getClass();
        // Display width in pixels from the default display, the basis for every size below.
        int width = ((WindowManager) this.launcherSetting.getSystemService("window")).getDefaultDisplay().getWidth();
        View inflate = this.launcherSetting.getLayoutInflater().inflate(R.layout.app_rate_alert_dialog, null);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.main);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.alertDialog_head);
        TextView textView = (TextView) inflate.findViewById(R.id.bestIcons);
        TextView textView2 = (TextView) inflate.findViewById(R.id.notanytime);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cancel);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // On a 1080 px wide display the width is 1080 * 0.9 = 972, the height copies it to make a
        // square, and the header is 972 * 0.14 = 136.08, truncated to 136.
        layoutParams.width = (int) (((float) width) * 0.9f);
        layoutParams.height = layoutParams.width;
        linearLayout.getLayoutParams().height = (int) (((float) layoutParams.height) * 0.14f);
        MaterialDialog materialDialog = new MaterialDialog(this.launcherSetting);
        materialDialog.setView(inflate);
        // The dialog is created before the listeners because each listener holds it in order to
        // dismiss it.
        textView.setOnClickListener(new RateDialogFeedbackClickListener(this.launcherSetting, materialDialog));
        textView2.setOnClickListener(new RateDialogRateClickListener(this.launcherSetting, materialDialog));
        imageView.setOnClickListener(new RateDialogCloseClickListener(materialDialog));
        materialDialog.show();
        materialDialog.removeBackground();
        return false;
    }
}
