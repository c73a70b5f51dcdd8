package layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 Container holding a single child view that is aligned to either
 its top or its bottom edge.
 */
public final class AlignedContainer extends ViewGroup {
    /** This is where the contained view gets aligned to. */
    private int gravity = Gravity.TOP;

    public AlignedContainer(final Context context) {
        super(context);

        // AbsListView params let the container serve directly as a list item: full width, content
        // height.
        setLayoutParams(new AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // With bottom gravity, a child taller than the container is cut off at the top.
        setClipChildren(true);
    }

    /** Change the layout gravity. Does not update the child layout. */
    public void setGravity(final int gravity) {
        // Call requestLayout() afterwards for the new gravity to take effect.
        this.gravity = gravity;
    }

    @Override protected void onLayout(final boolean changed,
        final int left, final int top, final int right, final int bottom) {
        // Only the first child is laid out; any further children are ignored.
        final View child = getChildAt(0);
        if (null == child) {
            return;
        }

        if (gravity == Gravity.TOP) {
            child.layout(0, 0,
                this.getMeasuredWidth(), child.getMeasuredHeight());
        } else {
            // Every gravity other than TOP aligns to the bottom. A taller child gets a negative
            // top.
            child.layout(0, this.getMeasuredHeight() - child.getMeasuredHeight(),
                this.getMeasuredWidth(), this.getMeasuredHeight());
        }
    }

    @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        final View child = getChildAt(0);
        if (null == child) {
            setMeasuredDimension(parentWidth, 0);
            return;
        }

        // The child is measured without a height limit so it reports its full height. If no layout
        // is requested, the earlier measurement is reused.
        if (child.isLayoutRequested()) {
            // measure the child with an unspecified height
            measureChild(child, widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        // override parent height but stick with width
        if(parentHeightMode == MeasureSpec.UNSPECIFIED) {
            // Under UNSPECIFIED, as in lists, a fixed layout height wins; WRAP_CONTENT is negative
            // and falls back to the child height.
            parentHeight = getLayoutParams().height;
            if (parentHeight <= 0) {
                parentHeight = child.getMeasuredHeight();
            }
        }

        // Width always follows the parent spec. Any height mode other than UNSPECIFIED keeps the
        // parent's size.
        setMeasuredDimension(parentWidth, parentHeight);
    }
}
