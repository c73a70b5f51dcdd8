/*
 * Draws a horizontal row of tab items with a rounded indicator bar under the selected tab, which
 * slides as an attached ViewPager scrolls. onMeasure fixes the bar's top and bottom.
 * moveIndicatorTo and onPageScrolled set its left and right edges from the tab views, inset by the
 * title text padding. onPageSelected only records the page, and the bar snaps to that page once
 * scrolling goes idle. Nothing is drawn until attachToPager registers the strip as a page
 * listener, and a bar wider than the maximum is narrowed around its centre.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.R;

public class ThemeTab extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Set by attachToPager; onDraw paints the indicator only once this is true.
     */
    private boolean pagerAttached;
    private int selectedColor;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int indicatorHeight, indicatorRadius;

    private Paint indicatorPaint;
    // Bounds of the indicator under the current tab
    private RectF indicatorRect;
    // Scratch rect for the indicator clamped to its maximum width
    private RectF tempRect;

    /**
     * Title text padding copied from the most recently added tab, so all tabs are treated as
     * sharing it.
     */
    private int paddingLeftText, paddingRightText;
    // Maximum width of the drawn indicator
    private int indicatorMaxWidth;

    /**
     * Page last reported by onPageSelected; the indicator returns to this tab on the first layout
     * and whenever scrolling goes idle.
     */
    private int currentPosition;
    private int measuredWidth;
    /**
     * Limits onLayout to placing the indicator on the first layout pass only.
     */
    private boolean layoutDone;
    private Context context;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagerAttached = false;
        this.selectedColor = Color.BLACK;
        this.selectedTextColor = Color.BLACK;
        this.unselectedTextColor = Color.GRAY;
        // Fallback values; the constructor replaces them from resources below.
        this.indicatorHeight = 6;
        this.indicatorRadius = 3;
        this.tempRect = new RectF();
        this.currentPosition = 0;
        this.layoutDone = false;

        this.context = context;
        this.setOrientation(HORIZONTAL);

        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Forces left-to-right order so that the indicator's left and right arithmetic matches
            // the tab order.
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
        // LinearLayout skips onDraw by default; this call lets the indicator be drawn.
        this.setWillNotDraw(false);

        int selectedText = getResources().getColor(R.color.theme_tab_default);
        int unselectedText = getResources().getColor(R.color.theme_tab_gray);
        int selectedTab = getResources().getColor(2131100205);

        this.selectedColor = selectedTab;
        this.selectedTextColor = selectedText;
        this.unselectedTextColor = unselectedText;

        this.indicatorRadius = getResources().getDimensionPixelOffset(R.dimen.tab_theme_indicator_radius);
        this.indicatorHeight = getResources().getDimensionPixelOffset(R.dimen.tab_theme_indicator_height);
        this.indicatorMaxWidth = getResources().getDimensionPixelOffset(R.dimen.tab_theme_indicator_max_width);

        this.indicatorRect = new RectF();
        this.indicatorPaint = new Paint();
        // The indicator is painted in the selected tab colour.
        this.indicatorPaint.setColor(this.selectedColor);
    }

    private void moveIndicatorTo(View view) {
        // getChildAt returns null for a position that has no tab, such as before any tab is added.
        if(view == null) {
            return;
        } else {
            // Only the horizontal edges change here; top and bottom come from onMeasure.
            this.indicatorRect.left = (float)(view.getLeft() + this.paddingLeftText);
            this.indicatorRect.right = (float)(view.getRight() - this.paddingRightText);
            this.invalidate();
        }
    }

    public final void addTab(int tabId, String title, RippleView.RippleListener rippleListener) {
        ThemeTabItem item = new ThemeTabItem(this.context, tabId, title);
        RippleView rippleView = (RippleView) item.findViewById(R.id.ripple);
        TextView tabTextView = (TextView) item.findViewById(R.id.tab_title);
        // Each call overwrites the padding with the new tab's values.
        this.paddingLeftText = tabTextView.getPaddingLeft();
        this.paddingRightText = tabTextView.getPaddingRight();
        rippleView.setRippleListener(rippleListener);
        // Width wraps the tab content (-2) and height fills the strip (-1).
        this.addView(item, new LayoutParams(-2, -1));
        // Before layout the child's edges are still zero; onLayout repeats this once real bounds
        // exist.
        this.moveIndicatorTo(this.getChildAt(this.currentPosition));
    }

    public final void updateTextColors(int position) {
        for (int i = 0; i < this.getChildCount(); ++i) {
            TextView titleView = (TextView) this.getChildAt(i).findViewById(R.id.tab_title);
            // Tabs without a title view are skipped.
            if(titleView == null) {
                continue;
            }

            if(i == position) {
                titleView.setTextColor(this.selectedTextColor);
                // The bold typeface is applied only on API 23 and up; older versions change only
                // the colour.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    titleView.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                }
            } else {
                titleView.setTextColor(this.unselectedTextColor);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    titleView.setTypeface(android.graphics.Typeface.DEFAULT);
                }
            }
        }

    }

    public final void attachToPager(@NonNull ViewPager viewPager) {
        // This adds a listener rather than replacing one, so other pager listeners keep working.
        viewPager.addOnPageChangeListener(this);
        this.pagerAttached = true;
        this.moveIndicatorTo(this.getChildAt(this.currentPosition));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.pagerAttached) {
            RectF drawRect;
            // E.g. a 120 px wide bar with an 80 px maximum gives an inset of 20 px on each side,
            // which keeps the bar centred under the tab.
            if(this.indicatorRect.width() > (float)this.indicatorMaxWidth) {
                float inset = (this.indicatorRect.width() - (float)this.indicatorMaxWidth) / 2.0F;
                this.tempRect.set(this.indicatorRect.left + inset, this.indicatorRect.top, this.indicatorRect.right - inset, this.indicatorRect.bottom);
                drawRect = this.tempRect;
            } else {
                drawRect = this.indicatorRect;
            }

            int radius = this.indicatorRadius;
            canvas.drawRoundRect(drawRect, (float)radius, (float)radius, this.indicatorPaint);
        }

    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Later layouts leave the indicator where scrolling or selection put it.
        if(!this.layoutDone) {
            this.moveIndicatorTo(this.getChildAt(this.currentPosition));
        }

        this.layoutDone = true;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredWidth = this.getMeasuredWidth();
        int measuredHeight = this.getMeasuredHeight();
        // Skips zero-size passes so that the bar is not placed from an empty height.
        if(this.measuredWidth > 0 && measuredHeight > 0) {
            this.indicatorRect.bottom = (float)(measuredHeight - this.getPaddingBottom());
            this.indicatorRect.top = this.indicatorRect.bottom - (float)this.indicatorHeight;
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the bar snaps to the selected tab once
        // scrolling stops.
        if(state == 0) {
            this.moveIndicatorTo(this.getChildAt(this.currentPosition));
        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View currentView = this.getChildAt(position);
        View nextView = this.getChildAt(position + 1);
        // On the last page there is no next tab, so the bar is not moved during that scroll.
        if(nextView == null) {
            return;
        } else {
            float leftDelta = (float)(nextView.getLeft() - currentView.getLeft());
            float rightDelta = (float)(nextView.getRight() - currentView.getRight());
            // Interpolates each edge between the two tabs; e.g. lefts of 0 and 200 with offset 0.5
            // and padding 10 put the left edge at 110.
            float currentIndicatorLeft = (float)(currentView.getLeft() + this.paddingLeftText) + leftDelta * positionOffset;
            float currentIndicatorRight = (float)(currentView.getRight() - this.paddingRightText) + rightDelta * positionOffset;
            this.indicatorRect.left = currentIndicatorLeft;
            this.indicatorRect.right = currentIndicatorRight;
            this.invalidate();
        }
    }

    @Override
    public final void onPageSelected(int pos) {
        // The page is only stored here; the bar moves to it when scrolling becomes idle.
        this.currentPosition = pos;
    }
}
