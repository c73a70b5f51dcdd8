/*
 * Queries the package manager for every activity that answers ACTION_CREATE_SHORTCUT and shows
 * their labels in a list dialog. A pick starts that activity for a result with request code 1.
 * onActivityResult passes the result code and data straight back to this activity's caller and
 * finishes. An empty query, a failed start and a cancelled dialog each finish with RESULT_CANCELED
 * instead.
 */
package com.model.creative.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

/**
 * Picks a shortcut for the launcher (GestureActionUtil.showKKAction, request 1): it lists the
 * apps that offer shortcuts (ACTION_CREATE_SHORTCUT), lets the chosen one build its shortcut, and
 * hands that result back to the launcher unchanged.
 */
public class ShortcutActivity extends Activity {
    private static final int REQUEST_CREATE_SHORTCUT = 1;

    /**
     * Kept as a field so the dialog's click handler can map the tapped index back to the entry its
     * label came from.
     */
    private List<ResolveInfo> mShortcutApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PackageManager pm = getPackageManager();
        mShortcutApps = pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0);
        if (mShortcutApps.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Label i is built from entry i of the list, so the dialog's which index selects the
        // matching app.
        CharSequence[] labels = new CharSequence[mShortcutApps.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mShortcutApps.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(this)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ResolveInfo info = mShortcutApps.get(which);
                        // The chosen component is named explicitly, so the request goes to that
                        // app alone and not to a chooser.
                        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT)
                                .setClassName(info.activityInfo.packageName, info.activityInfo.name);
                        try {
                            startActivityForResult(intent, REQUEST_CREATE_SHORTCUT);
                        } catch (Exception e) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 is forwarded; a result for any other request code leaves this activity
        // open.
        if (requestCode == REQUEST_CREATE_SHORTCUT) {
            setResult(resultCode, data);
            finish();
        }
    }
}
