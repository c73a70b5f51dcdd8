/*
 * A variant of the card border row that also colors its top and bottom lines to match night mode.
 * Night mode is read on every getView, so a theme change shows on the next redraw. All styling
 * happens only when a fixed height is set. In that case the frame and both line views are looked
 * up and kept in fields. The visibility step afterwards uses those kept line views and is skipped
 * while they are still null. With a height of 0 the fields are never filled, and the row keeps its
 * layout as inflated.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

public class CardPreferenceBorder2 extends Preference {

    private boolean mTop;
    private boolean mBottom;
    private int mHeight;
    private boolean isDark = false;

    private FrameLayout mBorder;
    private View topLine, bottomLine;

    public CardPreferenceBorder2(final Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardPreferenceBorder);
        // The same styleable and indices as CardPreferenceBorder: index 2 is top, 1 is bottom and
        // 0 is the fixed height, which defaults to 0.
        mTop = a.getBoolean(2, true);
        mBottom = a.getBoolean(1, true);
        mHeight = a.getInt(0, 0);
        a.recycle();
        setLayoutResource(2131558837);
        // Disabled and not selectable, so the row acts only as a visual divider.
        setEnabled(false);
        setSelectable(false);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View mView = super.getView(convertView, parent);
        // Read on each bind instead of once in the constructor, so the colors follow the current
        // setting whenever the list redraws.
        isDark = SettingData.getNightModeEnable(getContext());

        if (mHeight != 0) {
            mBorder = (FrameLayout) mView.findViewById(2131363195);
            topLine = mView.findViewById(2131362033);
            bottomLine = mView.findViewById(2131362032);
            // The params are changed in place, and the list picks up the new height when it lays
            // out the returned view.
            AbsListView.LayoutParams param = (AbsListView.LayoutParams) mBorder.getLayoutParams();
            param.height = mHeight;
            // In each mode the frame gets a solid color and both lines get one shared line color,
            // so frame and lines always switch together.
            if (isDark) {
                mBorder.setBackgroundColor(0xFF171717);
                topLine.setBackgroundColor(0xFF494949);
                bottomLine.setBackgroundColor(0xFF494949);
            } else {
                mBorder.setBackgroundColor(0xFFF2EFF6);
                topLine.setBackgroundColor(0x33000000);
                bottomLine.setBackgroundColor(0x33000000);
            }
        }

        // The null checks cover a row whose height is 0, because its line fields were never
        // assigned.
        int visibleTop = mTop ? View.VISIBLE : View.INVISIBLE;
        if (topLine != null) {
            topLine.setVisibility(visibleTop);
        }
        int visibleBottom = mBottom ? View.VISIBLE : View.INVISIBLE;
        if (bottomLine != null) {
            bottomLine.setVisibility(visibleBottom);
        }
        return mView;
    }
}
