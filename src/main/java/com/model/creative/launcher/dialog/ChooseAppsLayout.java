/*
 * Lays out a popup inside the launcher's drag layer with a titled list of apps, an arrow toward an
 * anchor point and a switch row for marking the choice as default. The constructor needs a
 * Launcher context, and onFinishInflate finds the child views, so the other methods work only
 * after inflation. setAdapter must run before setPosition, because placing the popup above an
 * anchor reads the list's minimum height. Tapping the layout outside a clickable child removes it
 * from the drag layer.
 */
package com.model.creative.launcher.dialog;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media.R;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.material.widget.Switch;
import com.model.creative.launcher.DragLayer;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.graphics.TriangleShape;

public class ChooseAppsLayout extends PercentRelativeLayout {
    private DragLayer mDragLayer;
    private Launcher mLauncher;
    private RelativeLayout mPositionView;
    private ListView mListView;
    private TextView mTitleView;
    private View mTopArrow;
    private View mBottomArrow;
    private View mSwitchContainer;
    private Switch mSwitch;

    public ChooseAppsLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChooseAppsLayout(final Context context, final AttributeSet attributeSet,
                            final int defStyle) {
        super(context, attributeSet, defStyle);

        // The cast throws ClassCastException if the context is not a Launcher itself, such as a
        // wrapped context.
        mLauncher = (Launcher) context;
        mDragLayer = mLauncher.getDragLayer();
    }

    public final boolean isSetDefault() {
        return mSwitch.isChecked();
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();

        mTitleView = (TextView) this.findViewById(R.id.title);
        mTopArrow = this.findViewById(2131362118);
        mBottomArrow = this.findViewById(2131362116);
        mPositionView = (RelativeLayout) this.findViewById(2131362125);
        mListView = (ListView) this.findViewById(2131362858);
        mSwitchContainer = this.findViewById(2131362127);
        mSwitch = (Switch) this.findViewById(2131362126);

        // Acts as a dismiss: clicks that no child consumes reach this layout and detach it from
        // the drag layer.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDragLayer.removeView(ChooseAppsLayout.this);
            }
        });

        // Makes the whole row toggle the switch, not just the switch itself.
        mSwitchContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwitch.toggle();
            }
        });
    }

    public final void setAdapter(final ChooseAppsDialogAdapter chooseAppsDialogAdapter,
                    final AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setAdapter(chooseAppsDialogAdapter);
        mListView.setOnItemClickListener(onItemClickListener);

        int px = Utilities.pxFromDp(56, this.getResources().getDisplayMetrics());

        // Height for at most five rows
        int simulateHeight = Math.min(5, chooseAppsDialogAdapter.getCount()) * px;
        // Only past five rows is the height pinned, so longer lists scroll; e.g. 8 apps at a 112px
        // row height (56dp at density 2) give a 560px list.
        if (chooseAppsDialogAdapter.getCount() > 5) {
            mListView.getLayoutParams().height = simulateHeight;
        }
        // Shorter lists get only a minimum height, e.g. 3 apps give 336px and an empty adapter
        // gives 0; setPosition later reads this value.
        mListView.setMinimumHeight(simulateHeight);
    }

    /**
     * anchorX and anchorY are the anchor point in drag layer pixels; the popup is placed horizontally by half
     * and vertically by which side has room.
     */
    public final void setPosition(final int anchorX, final int anchorY) {
        // Measures with unspecified specs so that the measured heights read below are filled in.
        measure(0, 0);

        RelativeLayout.LayoutParams percentLayoutParams = (PercentRelativeLayout.LayoutParams) mPositionView.getLayoutParams();

        // Anchors in the right half shift the popup right; e.g. on a 1080px wide drag layer an
        // anchorX of 800 gives a left margin of 297, while 200 gives 54.
        if (anchorX > mDragLayer.getMeasuredWidth() / 2) {
            percentLayoutParams.leftMargin = (int) (mDragLayer.getMeasuredWidth() * 0.275f);
        } else {
            percentLayoutParams.leftMargin = (int) (mDragLayer.getMeasuredWidth() * 0.05f);
        }

        // Anchors in the top half put the popup one icon size below the anchor, drawing mTopArrow
        // and hiding mBottomArrow.
        if (anchorY < mDragLayer.getMeasuredHeight() / 2) {
            percentLayoutParams.topMargin = anchorY + mLauncher.getDeviceProfile().iconSizePx;

            mBottomArrow.setVisibility(View.GONE);

            int triWidth = this.getResources().getDimensionPixelSize(2131165397);
            int triHeight = this.getResources().getDimensionPixelSize(2131165395);
            ShapeDrawable shapeDrawable = new ShapeDrawable(TriangleShape.create(triWidth, triWidth, false));
            shapeDrawable.getPaint().setColor(-1);

            mTopArrow.setBackgroundDrawable(shapeDrawable);

            RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) mTopArrow.getLayoutParams();
            arrowParams.leftMargin = anchorX + 50;
            arrowParams.width= triWidth;
            arrowParams.height = triHeight;
        } else {
            mTopArrow.setVisibility(GONE);

            int triWidth = this.getResources().getDimensionPixelSize(2131165397);
            int triHeight = this.getResources().getDimensionPixelSize(2131165395);
            ShapeDrawable shapeDrawable = new ShapeDrawable(TriangleShape.create(triWidth, triWidth, true));
            shapeDrawable.getPaint().setColor(-1);

            mBottomArrow.setBackgroundDrawable(shapeDrawable);

            RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) mBottomArrow.getLayoutParams();
            arrowParams.leftMargin= anchorX + 50;
            arrowParams.width= triWidth;
            arrowParams.height= triHeight;

            // On JB MR2 and later this sums minimum heights, including the list minimum set by
            // setAdapter; older releases use current sizes. Both paths add the switch row and the
            // arrow height.
            int popupHeight = (Utilities.ATLEAST_JB_MR2 ? (mTitleView.getMinHeight() + mListView.getMinimumHeight()) : (mTitleView.getHeight() + mListView.getMeasuredHeight()))
                    + mSwitchContainer.getMeasuredHeight() + triHeight;

            // Example: anchorY 1500, popup 700, icon 150 gives a top margin of 650.
            percentLayoutParams.topMargin = anchorY - popupHeight - mLauncher.getDeviceProfile().iconSizePx;
        }
    }

    public final void setShowDefault() {
        // Hides the switch row, so isSetDefault keeps returning the switch's current state with no
        // way for the user to change it.
        mSwitchContainer.setVisibility(View.GONE);
    }

    public final void setTitle(String string) {
        mTitleView.setText(string);
    }
}
