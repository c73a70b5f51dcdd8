/*
 * Shows a dialog that plays a ripple animation while visible. When the go button is tapped, it
 * dismisses the listener's dialog and calls HomeReset.resetHome with the listener's launcher. The
 * animation starts in show(), after onCreate has found the view, and dismiss() destroys it.
 */
package com.model.creative.launcher;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ironsource.sdk.mediation.R;
import com.midelor.launcherguide.HomeReset;

public final class SetDefaultLauncherDialog extends Dialog {
    private RippleAnimView rippleAnimView;
    private TextView goButton;
    OnGoButtonOnclickListener onGoButtonOnclickListener;

    /**
     * Declares no methods; the click handler reads fields from the SetDefaultLauncherGoListener it
     * expects instead.
     */
    public interface OnGoButtonOnclickListener {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        rippleAnimView.destroy();
    }

    public SetDefaultLauncherDialog(Context context) {
        super(context, R.style.quick_option_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_reset);
        goButton = (TextView) findViewById(R.id.goButton);
        rippleAnimView = (RippleAnimView) findViewById(R.id.rippleAnim);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping the button does nothing.
                if (onGoButtonOnclickListener != null) {
                    // The listener is cast to SetDefaultLauncherGoListener, so any other implementation set here
                    // throws ClassCastException when the button is tapped.
                    SetDefaultLauncherGoListener listener = (SetDefaultLauncherGoListener) onGoButtonOnclickListener;
                    listener.dialog.dismiss();
                    HomeReset.resetHome(listener.launcher);
                }
            }
        });
    }

    public void setGoButtonOnclickListener(OnGoButtonOnclickListener onGoButtonOnclickListener) {
        this.onGoButtonOnclickListener = onGoButtonOnclickListener;
    }

    @Override
    public void show() {
        super.show();
        rippleAnimView.startAnim();
    }
}
