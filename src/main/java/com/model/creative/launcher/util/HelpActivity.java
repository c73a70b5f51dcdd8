/*
 * Shows one fixed text page, chosen by the "switch_webview_select" extra, in a padded, scrolling
 * TextView built in code rather than from a layout. Any page value other than 205 or 206, a
 * missing extra included, shows the help.
 */
package com.model.creative.launcher.util;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.model.creative.launcher.BaseThemeActivity;
import com.model.creative.launcher.R;

/**
 * The help pages of the settings and the first-run terms: "switch_webview_select" 201 shows the
 * help, 205 the privacy policy, 206 the terms of service; "show_or_hide_title" 101 shows the
 * page's title in the action bar.
 */
public class HelpActivity extends BaseThemeActivity {
    public static final int PAGE_HELP = 201;
    public static final int PAGE_PRIVACY_POLICY = 205;
    public static final int PAGE_TERMS_OF_SERVICE = 206;
    public static final int SHOW_TITLE = 101;

    TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int page = getIntent().getIntExtra("switch_webview_select", PAGE_HELP);
        int title;
        int text;
        if (page == PAGE_PRIVACY_POLICY) {
            title = R.string.privacy_policy;
            text = R.string.privacy_policy_content;
        } else if (page == PAGE_TERMS_OF_SERVICE) {
            title = R.string.terms_of_service;
            text = R.string.terms_of_service_content;
        } else {
            title = R.string.help;
            text = R.string.help_content;
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Only an exact 101 shows the title with an up arrow; any other value, or no extra,
            // hides the action bar.
            if (getIntent().getIntExtra("show_or_hide_title", 0) == SHOW_TITLE) {
                actionBar.setTitle(title);
                actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                actionBar.hide();
            }
        }
        ScrollView scrollView = new ScrollView(this);
        mContent = new TextView(this);
        // 16 dp of padding: at density 3 that is 48 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mContent.setPadding(padding, padding, padding, padding);
        mContent.setText(text);
        scrollView.addView(mContent);
        setContentView(scrollView);
    }

    @Override
    public boolean onNavigateUp() {
        // Up only finishes this activity; returning true marks the event as handled.
        finish();
        return true;
    }
}
