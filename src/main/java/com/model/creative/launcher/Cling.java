package com.model.creative.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A first-run hint laid over the launcher (the folder hint): it takes the touches until its
 * button dismisses it, and it is shown only once (its flag is saved when it goes).
 */
public class Cling extends FrameLayout {
    public static final String FOLDER_CLING_DISMISSED_KEY = "cling_gel.folder.dismissed";

    private boolean mIsInitialized;

    public Cling(Context context) {
        this(context, null);
    }

    public Cling(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        // The hint and its button, which dismisses it (Launcher.dismissFolderCling).
        LinearLayout hint = new LinearLayout(context);
        hint.setOrientation(LinearLayout.VERTICAL);
        hint.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(R.string.folder_cling_title);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        TextView text = new TextView(context);
        text.setText(R.string.folder_cling_move_item);
        text.setTextColor(Color.WHITE);
        Button ok = new Button(context);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Launcher) getContext()).dismissFolderCling(v);
            }
        });
        hint.addView(title);
        hint.addView(text);
        hint.addView(ok);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        hint.setPadding(0, 0, 0, (int) (96 * getResources().getDisplayMetrics().density));
    }

    void init() {
        mIsInitialized = true;
    }

    boolean isInitialized() {
        return mIsInitialized;
    }

    /** Draws the dimmed backdrop of the hint over everything else of the drag layer. */
    void bringScrimToFront() {
        bringToFront();
    }

    /** Forgets its state before it is removed. */
    void cleanup() {
        mIsInitialized = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
