/*
 * A FrameLayout whose top and bottom margins only grow. Each call to getLayoutParams raises either
 * margin to the largest value returned so far, or records a larger one as the new maximum. Layout
 * params that are not MarginLayoutParams pass through unchanged.
 */
package com.model.creative.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SettingContentView extends FrameLayout {
	/**
	 * Running maxima of the margins seen by getLayoutParams; starting at 0 means the first call
	 * just records the current values.
	 */
	int maxTopMargin = 0;
	int maxBottomMargin = 0;

	public SettingContentView(Context context) {
		super(context);
	}

	public SettingContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SettingContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Margins never shrink below the largest values seen so far.
	public final ViewGroup.LayoutParams getLayoutParams() {
		ViewGroup.LayoutParams layoutParams = super.getLayoutParams();
		if ((layoutParams instanceof MarginLayoutParams)) {
			MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
			// Example: a top margin of 40, then 24, comes back as 40 the second time; a later 60
			// lifts the maximum to 60.
			if (marginParams.topMargin < this.maxTopMargin)
				marginParams.topMargin = this.maxTopMargin;
			else
				this.maxTopMargin = marginParams.topMargin;
			if (marginParams.bottomMargin < this.maxBottomMargin)
				marginParams.bottomMargin = this.maxBottomMargin;
			else
				this.maxBottomMargin = marginParams.bottomMargin;
		}
		// Returns the same params object checked above, now holding any raised margins.
		return super.getLayoutParams();
	}

	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
