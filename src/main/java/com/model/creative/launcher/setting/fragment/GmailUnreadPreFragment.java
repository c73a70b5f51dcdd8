package com.model.creative.launcher.setting.fragment;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.model.creative.launcher.R;

import app.listener.OptionClickListener;

/**
 * The unread-Gmail badge screen. Counting unread mail needs Gmail's content-provider permission:
 * without it the screen explains why and, on OK, asks for it (request 2001).
 */
public class GmailUnreadPreFragment extends PreferenceFragment {
    static final String[] GMAIL_PERMISSIONS = {"com.google.android.gm.permission.READ_CONTENT_PROVIDER"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().checkSelfPermission(GMAIL_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.settings_unread_gmail)
                    .setMessage(R.string.dialog_permission_title)
                    .setPositiveButton(android.R.string.ok, new OptionClickListener(this, GMAIL_PERMISSIONS, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
