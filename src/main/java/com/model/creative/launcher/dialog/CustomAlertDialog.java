/*
 * Shows a dialog with a fixed theme and layout that closes itself when its window loses focus and
 * can host one caller-supplied view group.
 */
package com.model.creative.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.R;

public final class CustomAlertDialog extends Dialog {
    Context mContext;
    private View mContentView;

    public CustomAlertDialog(Context context) {
        super(context, 2131951874);
        mContext = context;
        setContentView(2131558551);
        this.getWindow().getAttributes().gravity = 17;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // No super call is made; losing focus to any other window dismisses the dialog.
        if (!hasFocus) {
            dismiss();
        }
    }

    public final void setView(ViewGroup viewGroup) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.custom);
        frameLayout.setVisibility(View.VISIBLE);
        // Each call adds another child to the frame; mContentView keeps only the latest.
        frameLayout.addView(viewGroup);
        mContentView = viewGroup;
    }
}
