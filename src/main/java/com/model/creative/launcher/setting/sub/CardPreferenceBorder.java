/*
 * A non-clickable preference row that draws a spacer or border between groups of settings cards.
 * The constructor reads three attributes: whether the top and bottom lines show, and an optional
 * fixed height. Each call to getView then does one of two things. With a fixed height, it sets
 * that height and a solid color chosen by night mode. With a height of 0, it puts back the height
 * and background the row had when first inflated. Those inflated values are kept in the frame's
 * tag, so a recycled row can return to the layout defaults. Night mode is read once, in the
 * constructor.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.model.creative.launcher.R;

import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;

public class CardPreferenceBorder extends Preference {

    private boolean mTop;
    private boolean mBottom;
    private int mHeight;
    private boolean isDark = false;

    private FrameLayout mBorder;

    public CardPreferenceBorder(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute indices map as follows: index 2 is the top line (default true), index 1 is the
        // bottom line (default true) and index 0 is the fixed height, where the default 0 means
        // the layout height is kept.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardPreferenceBorder);
        mTop = a.getBoolean(2, true);
        mBottom = a.getBoolean(1, true);
        mHeight = a.getInt(0, 0);
        a.recycle();
        setLayoutResource(2131558837);

        // Read only here, so a later change of night mode reaches this row only when a new
        // preference instance is built.
        isDark = SettingData.getNightModeEnable(getContext());
        // Disabled and not selectable, so the list treats the row as decoration that cannot be
        // clicked or focused.
        setEnabled(false);
        setSelectable(false);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View mView = super.getView(convertView, parent);
        View topLine = mView.findViewById(R.id.top);

        mBorder = (FrameLayout) mView.findViewById(2131363195);
        // The cast needs the frame to be the row root laid out directly by the list, since only
        // then are its params AbsListView.LayoutParams.
        AbsListView.LayoutParams param = (AbsListView.LayoutParams) mBorder.getLayoutParams();
        // The first bind of a row view records its inflated height and background for later reuse.
        if (mBorder.getTag() == null) {
            mBorder.setTag(new Object[]{param.height, mBorder.getBackground()});
        }
        // A nonzero height is used as raw layout pixels; for example, 24 sets param.height to 24
        // whatever the inflated value was.
        if (mHeight != 0) {
            param.height = mHeight;
            if (isDark) {
                mBorder.setBackgroundColor(0xFF171717);
            } else {
                mBorder.setBackgroundColor(0xFFF2EFF6);
            }
        } else {
            // Relies on the tag written above on the first bind of this row view, so the values
            // put back are those from inflation and not from an earlier fixed-height use.
            Object[] inflated = (Object[]) mBorder.getTag();
            param.height = (Integer) inflated[0];
            mBorder.setBackground((Drawable) inflated[1]);
        }
        // INVISIBLE rather than GONE keeps the line's space, so hiding a line does not change the
        // row height.
        topLine.setVisibility(mTop ? View.VISIBLE : View.INVISIBLE);
        mView.findViewById(R.id.bottom).setVisibility(mBottom ? View.VISIBLE : View.INVISIBLE);
        return mView;
    }
}
