package com.model.creative.launcher.locker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.model.creative.launcher.BaseThemeActivity;
import com.model.creative.launcher.R;

/**
 * Asks for the saved unlock pattern (the app lock one for request code 1107 or a locked app,
 * otherwise the hidden-apps one). A right pattern returns RESULT_OK and, when a package and
 * class are given, opens that app.
 */
public class UnlockPatternActivity extends BaseThemeActivity {
    static final String EXTRA_PKG = "extra_unlock_pkg";
    static final String EXTRA_CLASS = "extra_unlock_class";

    PatternPad mPad;
    String mPackageName;
    String mClassName;
    int mRequestCode;

    public static void startUnlockActivity(Activity activity, String packageName, String className, int requestCode) {
        Intent intent = new Intent(activity, UnlockPatternActivity.class);
        intent.putExtra(EXTRA_PKG, packageName);
        intent.putExtra(EXTRA_CLASS, className);
        intent.putExtra(ChooseLockPattern.EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPackageName = getIntent().getStringExtra(EXTRA_PKG);
        mClassName = getIntent().getStringExtra(EXTRA_CLASS);
        mRequestCode = getIntent().getIntExtra(ChooseLockPattern.EXTRA_REQUEST_CODE, 0);
        mPad = new PatternPad(this);
        mPad.message.setText(R.string.lockpattern_need_to_unlock);
        mPad.cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        mPad.next.setOnClickListener(v -> onPatternEntered(mPad.getPattern()));
        setContentView(mPad);
    }

    void onPatternEntered(String pattern) {
        mPad.clearPattern();
        int key = mPackageName != null ? 1107 : mRequestCode;
        String saved = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(ChooseLockPattern.patternKey(key), "");
        if (TextUtils.isEmpty(saved) || !saved.equals(pattern)) {
            mPad.message.setText(R.string.lockpattern_need_to_unlock_wrong);
            return;
        }
        setResult(RESULT_OK);
        if (mPackageName != null && mClassName != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(mPackageName, mClassName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        finish();
    }
}
