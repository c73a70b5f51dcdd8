/*
 * Builds the card's layout in code as a centred vertical column: the app's title, an OK button and
 * a Cancel button. OK opens the app's marketUrl through ACTION_VIEW and then finishes. Cancel only
 * finishes. Without a parcelable app in the intent, the activity finishes before any view is
 * created.
 */
package com.da.config.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adconfig.AppRecommendConfig;

/**
 * Full-screen card for one of the maker's apps (the "zmob" interstitial): its name, a button to
 * its store page and a close button. The app comes in the "extra_data" extra.
 */
public class AppRecommendActivity extends Activity {
    public static int launchFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppRecommendConfig.RecommendApp app = getIntent().getParcelableExtra("extra_data");
        // A missing extra, or one of another type, gives null; returning here keeps the view code
        // below from reading fields of a null app.
        if (app == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(app.title);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        Button install = new Button(this);
        install.setText(android.R.string.ok);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no installed app can handle the market link, the error is only logged.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.marketUrl)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the store opened, so a tap on OK always closes the card.
                finish();
            }
        });
        layout.addView(install);
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        // The column built above is the whole content view; no layout resource is inflated.
        setContentView(layout);
    }
}
