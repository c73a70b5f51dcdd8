package com.model.creative.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.model.creative.launcher.guide.HomePageGestureGuide;

/**
 * The first-run guide of the iOS flavour, started by the terms page (request 1633) once the terms
 * are accepted: it shows the home-screen gesture guide, and closing the guide ends the screen with
 * RESULT_OK.
 */
public class IOSGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomePageGestureGuide guide = new HomePageGestureGuide(this);
        guide.setOnCloseListener(new HomePageGestureGuide.OnCloseListener() {
            @Override
            public void onClose() {
                setResult(RESULT_OK);
                finish();
                // The guide leaves as it came, without a transition.
                overridePendingTransition(0, 0);
            }
        });
        setContentView(guide);
    }
}
