/*
 * Draws a short grey vertical tick on a SeekBar at the position of a default progress value,
 * underneath the normal track and thumb. init sets up the stroke paint and the dp sizes, onDraw
 * places the tick, and setDefaultProgress moves it and redraws.
 */
package com.model.creative.launcher.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

import com.model.creative.launcher.Utilities;

public class DefaultSeekBar extends SeekBar {

	private Paint paint;
	private Path path;
	private int strokeWidth;
	private boolean showDefault = true;
	private int defaultProgress = 50;
	private int offsetTop = 0;

	public DefaultSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public DefaultSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffbfbfbf);
		paint.setStyle(Paint.Style.STROKE);
		DisplayMetrics sDisplayMetrics = getResources().getDisplayMetrics();
		strokeWidth = Utilities.pxFromDp(2.0f, sDisplayMetrics);
		offsetTop = Utilities.pxFromDp(6.0f, sDisplayMetrics);
		paint.setStrokeWidth(strokeWidth);
		path = new Path();
	}

	public int getDefaultProgress() {
		return defaultProgress;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (showDefault) {
			// No tick is drawn when max is zero or less or the default is beyond it. Example: max
			// 100, default 50, width 400 and 20 px padding on each side give a 360 px track and x
			// = 20 + 180 = 200.
			if (getMax() > 0 && defaultProgress <= getMax()) {
				// 默认值占整条的进度
				float scale = defaultProgress * 1.0f / getMax();
				float startX = getPaddingLeft(), startY = getPaddingTop(), width = getWidth() - getPaddingLeft() - getPaddingRight();
				float defaultX = startX + width * scale, defaultY = startY + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;

				path.reset();
				// The tick rises offsetTop (6 dp) from the vertical centre.
				path.moveTo(defaultX, defaultY - offsetTop);
				path.lineTo(defaultX, defaultY + 0);
				canvas.drawPath(path, paint);
			}
		}
		// Calling super last paints the bar over the tick.
		super.onDraw(canvas);
	}

	public void setDefaultProgress(int default1) {
		defaultProgress = default1;
		invalidate();
	}
}
