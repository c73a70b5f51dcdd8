package com.model.creative.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.model.creative.launcher.BaseThemeActivity;
import com.model.creative.launcher.R;

/**
 * Sets a new unlock pattern: drawn twice (at least four dots), then saved. Request code 1107
 * sets the app lock pattern, every other code the pattern of hidden apps and the security
 * settings. Returns RESULT_OK once saved.
 */
public class ChooseLockPattern extends BaseThemeActivity {
    public static final String EXTRA_REQUEST_CODE = "extra_request_code";
    static final int MIN_DOTS = 4;

    PatternPad mPad;
    String mFirstPattern;
    int mRequestCode;

    public static void startChooseLockActivity(int requestCode, Activity activity) {
        Intent intent = new Intent(activity, ChooseLockPattern.class);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    static String patternKey(int requestCode) {
        return requestCode == 1107 ? "pref_app_lock_unlock_pattern" : "pref_common_change_unlock_pattern";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        mPad = new PatternPad(this);
        mPad.message.setText(R.string.lockpattern_recording_intro_header);
        mPad.cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        mPad.next.setOnClickListener(v -> onPatternEntered(mPad.getPattern()));
        setContentView(mPad);
    }

    void onPatternEntered(String pattern) {
        mPad.clearPattern();
        if (pattern.length() < MIN_DOTS) {
            mPad.message.setText(R.string.lockpattern_recording_incorrect_too_short);
        } else if (mFirstPattern == null) {
            mFirstPattern = pattern;
            mPad.message.setText(R.string.lockpattern_need_to_confirm);
        } else if (!mFirstPattern.equals(pattern)) {
            mFirstPattern = null;
            mPad.message.setText(R.string.lockpattern_need_to_unlock_wrong);
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(patternKey(mRequestCode), pattern).commit();
            setResult(RESULT_OK);
            finish();
        }
    }
}
