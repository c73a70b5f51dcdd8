/*
 * A toggle row that inflates its own layout into itself, reads a compact flag and a title from XML
 * attributes, and reports taps to a ToggleListener by item index. Attributes are read before
 * inflation because the compact flag decides which child is hidden: compact hides the icon,
 * otherwise the switch row is hidden. The checked state is one field shared by setChecked and
 * onClick, and onClick flips it only once setListener has given a listener and while applyEnabled
 * allows clicks.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.model.creative.launcher.R;

public class SwitchView
extends FrameLayout
implements View.OnClickListener {
    /**
     * Gate checked by onClick and changed only by applyEnabled; it starts true, so a new view
     * reacts to taps as soon as a listener is set.
     */
    private boolean clickable = true;
    private boolean checked = false;
    private boolean compactMode = false;
    private View badgeView;
    private ImageView iconView;
    private int itemIndex;
    private ToggleListener listener;
    private RelativeLayout switchRow;
    private TextView timeView;
    private String title;
    private TextView titleView;

    public SwitchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SwitchView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.switchViewAttrs);
        int indexCount = array.getIndexCount();
        // attribute 0: compact mode flag, attribute 1: title
        for (int i = 0; i < indexCount; ++i) {
            int index = array.getIndex(i);
            if (index == 0) {
                this.compactMode = array.getBoolean(index, false);
                continue;
            }
            if (index != 1) continue;
            this.title = array.getString(index);
        }
        array.recycle();
        // Inflated without attaching, so visibility can be set on its children before addView adds
        // it below.
        View view = LayoutInflater.from(this.getContext()).inflate(2131558963, (ViewGroup)this, false);
        RelativeLayout clickArea = (RelativeLayout)view.findViewById(2131362470);
        // Clicks are taken on this inner area, not on the frame, so setEnabled on the frame in
        // applyEnabled does not stop them by itself; onClick checks clickable for that.
        clickArea.setOnClickListener((View.OnClickListener)this);
        this.badgeView = view.findViewById(2131362474);
        this.titleView = (TextView)view.findViewById(2131362481);
        this.titleView.setText(this.title);
        this.iconView = (ImageView)view.findViewById(2131362478);
        this.switchRow = (RelativeLayout)view.findViewById(2131362479);
        this.timeView = (TextView)view.findViewById(R.id.time);
        if (this.compactMode) {
            this.iconView.setVisibility(View.GONE);
        } else {
            this.switchRow.setVisibility(View.GONE);
        }
        this.addView(view);
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean bl) {
        this.checked = bl;
        // Sets the icon in both modes, while onClick skips the icon when compact.
        Drawable drawable = bl ? this.getResources().getDrawable(2131232886) : this.getResources().getDrawable(2131232882);
        this.iconView.setBackgroundDrawable(drawable);
    }

    public final void hideBadge() {
        if (this.badgeView == null) {
            return;
        }
        // INVISIBLE keeps the badge's space in the layout.
        this.badgeView.setVisibility(View.INVISIBLE);
    }

    public final void applyEnabled(boolean bl) {
        int n = this.getResources().getColor(bl ? 2131100156 : 2131100157);
        this.titleView.setTextColor(n);
        this.setEnabled(bl);
        this.clickable = bl;
    }

    public final void setListener(ToggleListener toggleListener, int n) {
        this.listener = toggleListener;
        // Passed back unchanged in onSwitchClicked, so one listener can tell several switches
        // apart.
        this.itemIndex = n;
    }

    public final void setTime(String time) {
        this.timeView.setText(time);
    }

    @Override
    public final void onClick(View object) {
        if (this.listener != null && this.clickable) {
            boolean bl;
            // XOR with true negates: false becomes true and true becomes false. The flip comes
            // before the callback, so isChecked already returns the new value inside
            // onSwitchClicked.
            this.checked = bl = true ^ this.checked;
            if (!this.compactMode) {
                Drawable drawable = bl ? this.getResources().getDrawable(2131232886) : this.getResources().getDrawable(2131232882);
                this.iconView.setBackgroundDrawable(drawable);
            }
            this.listener.onSwitchClicked(this.itemIndex);
            return;
        }
    }

    /**
     * The callback carries only the index from setListener, not the new state.
     */
    public static interface ToggleListener {
        void onSwitchClicked(int index);
    }

}
