/*
 * Full-screen overlay for a settings hint. Once anchorView is set, each draw dims the screen with
 * a translucent black layer that has a circular hole over the anchor view. It then draws a hint
 * image scaled to 70% of the screen width, placed below the anchor near the right edge. Both mask
 * bitmaps are rebuilt at screen size on every draw. The view renders in a software layer, where
 * the SRC_OUT compositing between them is applied.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ironsource.sdk.mediation.R;

public class CenterSettingGuide extends LinearLayout {
	private int mScreenWidth;
	private int mScreenHeight;// 得到屏幕高度
	Bitmap mSrcRect;
	Bitmap mDstCircle;

	/**
	 * While this is null, only the children are drawn. Its on-screen location positions both the
	 * hole and the hint image.
	 */
	View anchorView;

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (anchorView == null)
			return;

		{
			Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);

			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

			p.setColor(Color.BLACK);
			c.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), p);

			mSrcRect = bitmap;
		}

		{
			int[] w = new int[2];
			anchorView.getLocationOnScreen(w);
			int x = w[0];
			int y = w[1];

			int width = anchorView.getWidth();
			int height = anchorView.getHeight();

			// Radius is two thirds of the anchor's width, centred on the anchor. For example, a 90
			// px wide anchor gives a 60 px radius.
			int radis = width * 2 / 3;

			Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);

			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.GREEN);
			c.drawCircle(width / 2 + x, height / 2 + y, radis, p);
			mDstCircle = bitmap;
		}

		Paint p = new Paint();
		p.setFilterBitmap(false);
		canvas.save();
		{

			canvas.drawBitmap(mDstCircle, 0, 0, p);
			// After the circle is drawn, SRC_OUT keeps the black layer only where the canvas is
			// still empty. The circle's pixels become clear, forming the hole.
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

			{
				// Alpha 160 of 255 leaves the content behind partly visible through the dim layer.
				p.setAlpha(160);
				canvas.drawBitmap(mSrcRect, 0, 0, p);
				p.setXfermode(null);
			}
		}

		canvas.restore();

		p.setAlpha(0xff);

		Bitmap bmp = null;
		// Chooses between the two hint images by whether the localized ok string equals "确定".
		if (getResources().getString(R.string.ok).equals("确定")) {
			bmp = BitmapFactory.decodeResource(getResources(),
					2131231550);
		} else {
			bmp = BitmapFactory.decodeResource(getResources(),
					2131231549);
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The image is scaled uniformly to 70% of the screen width. For example, a 1080 px screen
		// gives 756 px.
		float newWidth = (float) mScreenWidth * 0.7f;
		float scale = newWidth / w;// 缩放比例
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap bmpNew = Bitmap
				.createBitmap(bmp, 0, 0, w, h, matrix, true);

		int[] w2 = new int[2];
		anchorView.getLocationOnScreen(w2);

		// The image is right-aligned 5 px from the screen edge, with its top 1.5 anchor heights
		// below the anchor's top.
		canvas.drawBitmap(bmpNew, mScreenWidth - bmpNew.getWidth() - 5,
				w2[1] + (anchorView.getHeight() * 1.5f), p);

	}

	public CenterSettingGuide(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CenterSettingGuide(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		new Paint();

		setWillNotDraw(false);
		{
			// Software rendering is set on the view layer that the compositing above draws into.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setLayoutParams(lp);

			// Display metrics size both mask bitmaps, so the overlay covers the whole screen.
			if (mScreenWidth == 0) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				mScreenWidth = dm.widthPixels; // 得到屏幕宽度
				mScreenHeight = dm.heightPixels;// 得到屏幕高度
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
