package com.model.creative.launcher.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.midelor.launcherguide.HomeReset;
import com.model.creative.launcher.R;

/**
 * Screen form of SetDefaultLauncherDialog: "go" opens the system's default-home setting and
 * closes the screen.
 */
public class SetDefaultLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_reset);
        View goButton = findViewById(R.id.goButton);
        if (goButton != null) {
            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After the home reset the setup screen finishes itself.
                    HomeReset.reset(SetDefaultLauncherActivity.this);
                    finish();
                }
            });
        }
    }
}
