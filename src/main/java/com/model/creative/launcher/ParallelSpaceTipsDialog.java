package com.model.creative.launcher;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tells the user that an app opens in an app cloner, with a button to go on. */
public class ParallelSpaceTipsDialog extends Dialog {

    /** Told when the user taps the go button; the dialog closes either way. */
    public interface OnGoButtonOnclickListener {
        default void onGoClick() {
        }
    }

    private OnGoButtonOnclickListener mListener;

    public ParallelSpaceTipsDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(R.string.parallel_space_tips);
        Button go = new Button(context);
        go.setText(android.R.string.ok);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onGoClick();
                }
            }
        });
        content.addView(text);
        content.addView(go);
        setContentView(content);
    }

    public void setOnGoButtonOnclickListener(OnGoButtonOnclickListener listener) {
        mListener = listener;
    }
}
