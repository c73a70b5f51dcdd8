/*
 * Keeps its own copy of the max width and height and uses them in onMeasure. An AT_MOST or
 * UNSPECIFIED spec from the parent is tightened to AT_MOST the max before ImageView measures.
 * EXACTLY specs pass through, so a fixed size from the parent still wins.
 */
package com.extra.preferencelib.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon view of a preference row: an ImageView whose maxWidth and maxHeight also bound its
 * measured size (a plain ImageView only honours them with adjustViewBounds).
 */
public class PreferenceImageView extends ImageView {
    /**
     * Integer.MAX_VALUE means no limit; onMeasure then leaves that dimension's spec as it is.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;

    public PreferenceImageView(Context context) {
        this(context, null);
    }

    public PreferenceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        // Recorded here as well, because onMeasure needs the value.
        mMaxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        super.setMaxHeight(maxHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // An AT_MOST bound is replaced only when the max is smaller, while UNSPECIFIED always
            // takes the max: with a max of 48, AT_MOST 100 becomes AT_MOST 48, and AT_MOST 32
            // stays 32.
            if (mMaxWidth != Integer.MAX_VALUE && (mMaxWidth < width || widthMode == MeasureSpec.UNSPECIFIED)) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST);
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Height follows the same rule as width.
            if (mMaxHeight != Integer.MAX_VALUE && (mMaxHeight < height || heightMode == MeasureSpec.UNSPECIFIED)) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
