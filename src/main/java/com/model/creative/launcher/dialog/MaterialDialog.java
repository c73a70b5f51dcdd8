/*
 * Wraps an AlertDialog that the constructor creates without showing it; each setter forwards to it
 * and returns this, so calls can be chained. The button listeners are only stored until show,
 * because the dialog's Button views are looked up after it is shown. show then replaces each
 * button's click handling with the stored listener, or with a dismiss if none was given.
 */
package com.model.creative.launcher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

/**
 * A title, a message or a custom view, and up to two buttons. Unlike a plain AlertDialog the
 * buttons do not close the dialog themselves: their listeners call dismiss. A button set with a
 * null listener just closes the dialog.
 */
public final class MaterialDialog {

    private final Context mContext;
    private final AlertDialog mAlertDialog;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    /**
     * Set by removeBackground so that show applies the transparent background again once the
     * dialog is on screen.
     */
    private boolean mRemoveBackground;

    public MaterialDialog(Context context) {
        mContext = context;
        mAlertDialog = new AlertDialog.Builder(context).create();
    }

    public MaterialDialog setTitle(int resId) {
        mAlertDialog.setTitle(resId);
        return this;
    }

    public MaterialDialog setTitle(CharSequence title) {
        mAlertDialog.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        mAlertDialog.setMessage(mContext.getText(resId));
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        mAlertDialog.setMessage(message);
        return this;
    }

    public MaterialDialog setView(View view) {
        mAlertDialog.setView(view);
        return this;
    }

    public MaterialDialog setContentView(View view) {
        return setView(view);
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mContext.getText(resId), listener);
    }

    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        mPositiveListener = listener;
        // The cast picks the setButton overload that takes a DialogInterface.OnClickListener,
        // since a bare null would also match the Message overload. The button is still shown with
        // no handler of its own here.
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(mContext.getText(resId), listener);
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        mNegativeListener = listener;
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mAlertDialog.setOnDismissListener(listener);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mAlertDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setCancel(boolean cancelable) {
        mAlertDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Shows the content without the dialog's own background.
     */
    public MaterialDialog removeBackground() {
        mRemoveBackground = true;
        if (mAlertDialog.getWindow() != null) {
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public void show() {
        // Shown first, because the buttons are only fetched and bound after the dialog is on
        // screen.
        mAlertDialog.show();
        if (mRemoveBackground) {
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        bindButton(mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE), mPositiveListener);
        bindButton(mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE), mNegativeListener);
    }

    private void bindButton(Button button, final View.OnClickListener listener) {
        // A button with no view gives null here, and there is nothing to bind.
        if (button == null) {
            return;
        }
        // Setting a View listener replaces the AlertDialog's own click handling, which is what
        // would otherwise dismiss the dialog.
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }
}
