/*
 * Draws a horizontal slider: a track bitmap with a thumb bitmap drawn over it at a pixel offset,
 * and the view is sized exactly to the track. The constructor loads and scales both images and
 * derives maxOffset, the thumb's travel. Touch drags and setProgress move the offset; drags clamp
 * it to 0..maxOffset and report it to a SlideListener. onDraw reads offset on every redraw, so
 * each change is followed by invalidate().
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SlideButton extends View {
	private Bitmap trackBitmap;
	private Bitmap thumbBitmap;
	private SlideListener listener;
	/**
	 * The thumb's left edge, in pixels from the track's left edge; drags keep it within
	 * 0..maxOffset.
	 */
	private int offset;
	private int trackWidth;
	public int maxOffset;
	public SlideButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		offset = 0;
		Log.e("SlideButton", "构造方法--AttributeSet");
		
		Drawable bgSrc = getContext().getResources().getDrawable(R.drawable.slide_bar);    
		BitmapDrawable bd_bgSrc=(BitmapDrawable)bgSrc;
		Bitmap wallBmp_bgSrc = bd_bgSrc.getBitmap();
		float density = getResources().getDisplayMetrics().density;  
		// Track and thumb are scaled to fixed dp sizes, so the view's size depends only on screen
		// density, not on the source images.
		trackBitmap = scaleBitmap(wallBmp_bgSrc, (int) (120 * density), (int) (65 * density));
		
		Drawable bgSrc2 = getContext().getResources().getDrawable(R.drawable.slide_bar_bt);    
		BitmapDrawable bd_bgSrc2=(BitmapDrawable)bgSrc2;
		Bitmap wallBmp_bgSrc2 = bd_bgSrc2.getBitmap();
		thumbBitmap = scaleBitmap(wallBmp_bgSrc2, (int)(56*density), (int)(64*density));
		
		trackWidth = trackBitmap.getWidth();
		int thumbWidth = thumbBitmap.getWidth();
		// Thumb travel in pixels. At density 2 the track is 240 px and the thumb 112 px wide, so
		// maxOffset is 128, and the start offset below is 120 - 56 = 64.
		maxOffset = trackWidth - thumbWidth;
		// start with the thumb centred on the track
		offset = trackWidth / 2 - thumbWidth / 2;
		
	}
	
	public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight)
	{
		int width = src.getWidth();
		int height = src.getHeight();
		// The x and y factors are separate, so aspect ratio is not kept; the result is about
		// dstWidth by dstHeight after float rounding.
		float sx = (float)dstWidth / width;
		float sy = (float)dstHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
	
	public final void setSlideListener(SlideButton.SlideListener l)
	{
		listener = l;
	}
	
	
	public final void setProgress(float progress)
	{
		// Expects progress from 0 to 1 and truncates the product, e.g. 0.5 of 128 gives 64. The
		// listener is not called.
		offset = (int) (maxOffset * progress);
		invalidate();
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected final void onDraw(Canvas canvas)
	{
		Canvas canvas1 = canvas;
		Log.e("SlideButton", "onDraw");
		canvas1.drawBitmap(trackBitmap, 0, 0, null);
		canvas1.drawBitmap(thumbBitmap, offset, 0, null);
	}
	
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		Log.e("SlideButton", "onLayout");
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Log.e("SlideButton", "onMeasure");
		// The measure specs are ignored: the view always takes the scaled track's size.
		setMeasuredDimension(trackBitmap.getWidth(), trackBitmap.getHeight());
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			Log.e("SlideButton", "ACTION_DOWN");
			lastTouchX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("SlideButton", "ACTION_MOVE");
			float currentX = event.getX();
			// Movement is relative to the previous event, not to the DOWN point: from offset 64
			// with lastTouchX 100, a move to 130 gives 94, and a move far to the right clamps to
			// maxOffset.
			float deltaX = currentX - lastTouchX;
			lastTouchX = currentX;
			offset = (int) (offset + deltaX);
			if (offset < 0)
				offset = 0;
			else if (offset > maxOffset)
				offset = maxOffset;
			if(listener != null)
			{
				listener.onSlide(offset);
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.e("SlideButton", "ACTION_UP");
		}
		invalidate();
		// Returning true for every action keeps this view as the gesture's target, so MOVE and UP
		// events keep arriving.
		return true;
	}
	
	private float lastTouchX = 0;
	public interface SlideListener
	{
		/**
		 * Receives the clamped pixel offset, not a fraction.
		 */
		void onSlide(int offset);
	}
	
}
