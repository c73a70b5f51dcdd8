/*
 * Prepares a bitmap as a launcher wallpaper and hands it to the system. getWallpaperSuggest
 * derives a target size from the display. cropWallpaperBitmap scales the bitmap to cover that size
 * and writes the resulting size back into the same PointF. The realSetWallpaper forms then encode
 * the result as JPEG in memory and pass it to WallpaperManager or WallpaperHelper, so the PointF
 * is shared between the calls: crop first, then set with the same object.
 */
package com.model.creative.launcher.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import util.RoundPathHelper;
import wallpaper.WallpaperHelper;

public final class WallpaperUtils {

	/**
	 * Scales the bitmap so it covers pointF, and recycles the input whenever a new bitmap is made,
	 * so callers must not use the input afterwards. A recycled input returns null and leaves
	 * pointF untouched.
	 */
	public static Bitmap cropWallpaperBitmap(Bitmap bitmap, PointF pointF) {
		if (bitmap.isRecycled()) {
			return null;
		}
		float desiredWidth = pointF.x;
		float desiredHeight = pointF.y;
		// A bitmap at most half the wanted width only has to cover half that width. Example:
		// pointF (2160, 2400) and a 1080x1920 bitmap give desiredWidth 1080, scale max(1.0, 1.25)
		// = 1.25, and a 1350x2400 result.
		if (bitmap.getWidth() <= desiredWidth / 2) {
			desiredWidth = desiredWidth / 2;
		}
		// Taking the larger ratio makes both sides reach their target, so one side may overshoot
		// but neither falls short.
		float scale = Math.max(desiredWidth / bitmap.getWidth(), desiredHeight / bitmap.getHeight());
		Matrix transform = new Matrix();
		transform.setScale(scale, scale);

		int scaledWidth = (int) (bitmap.getWidth() * scale);
		int scaledHeight = (int) (bitmap.getHeight() * scale);

		int xTranslation = (int) (scaledWidth <= pointF.x ? 0 : (scaledWidth - pointF.x) / 2.0f);
		int yTranslation = (int) ((scaledHeight - desiredHeight) / 2.0f);
		bitmap.getWidth();
		bitmap.getHeight();
		transform.postTranslate(xTranslation, yTranslation);

		Bitmap crop = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, true);
		scaledWidth = crop.getWidth();
		scaledHeight = crop.getHeight();
		// createBitmap can hand back the same object, and recycling it then would destroy the
		// result.
		if (bitmap != crop) {
			try {
				bitmap.recycle();
			} catch (Exception ex) {
			}
		}
		// pointF is overwritten with the result's real size, which realSetWallpaper later suggests
		// to the system.
		pointF.x = crop.getWidth();
		pointF.y = crop.getHeight();
		return crop;
	}

	/**
	 * Width is twice the shorter screen side and height is the longer side; e.g. a 1080x2400
	 * screen gives (2160, 2400). Before API 17 the size comes from getMetrics, and from 17 on
	 * getRealSize gives the full panel.
	 */
	@TargetApi(17)
	public static PointF getWallpaperSuggest(WindowManager windowManager) {
		int desiredHeight;
		int screenWidth;
		int screenHeight;
		if (Build.VERSION.SDK_INT < 17) {
			DisplayMetrics sDisplayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(sDisplayMetrics);
			desiredHeight = Math.max(sDisplayMetrics.widthPixels, sDisplayMetrics.heightPixels);
			screenWidth = sDisplayMetrics.widthPixels;
			screenHeight = sDisplayMetrics.heightPixels;
		} else {
			Point realSize = new Point();
			windowManager.getDefaultDisplay().getRealSize(realSize);
			desiredHeight = Math.max(realSize.x, realSize.y);
			screenWidth = realSize.x;
			screenHeight = realSize.y;
		}
		float ratio = (float) Math.min(screenWidth, screenHeight);
		int standardWallpaperWidth = (int) Math.max(((float) 2) * ratio, ratio);
		return new PointF(standardWallpaperWidth, desiredHeight);
	}

	/**
	 * Every exception from encoding or setStream is swallowed, so a failure keeps the old
	 * wallpaper and the caller is not told. The size is suggested again after the stream is set.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@SuppressLint("NewApi")
	public static void realSetWallpaper(ContextWrapper contextWrapper, Bitmap Wallpaperbitmap, PointF pointF) {
		try {
			WallpaperManager wpManager = WallpaperManager.getInstance(contextWrapper.getApplicationContext());
			wpManager.suggestDesiredDimensions((int)pointF.x, (int)pointF.y);
			ByteArrayOutputStream baos = null;
			ByteArrayInputStream bais = null;
			try {
				baos = new ByteArrayOutputStream();
				//将bitmap压缩、格式为jpeg，质量为100%
				Wallpaperbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] imgData = baos.toByteArray();
				bais = new ByteArrayInputStream(imgData);
				wpManager.setStream(bais);
				wpManager.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
			} catch (IOException e) {
				e.getMessage();
				// IGNORE
			} catch (Exception e) {
				e.getMessage();
				// IGNORE
			} finally {
				// Both streams are closed whether or not setting succeeded; bais is still null if
				// compress threw.
				RoundPathHelper.close(bais);
				RoundPathHelper.close(baos);
			}

		} finally {

		}
	}

	// ---- the theme store's forms of the calls above ----

	public static PointF getWallpaperSuggest(Resources resources, WindowManager windowManager) {
		// resources is not used, so the result depends only on the display.
		return getWallpaperSuggest(windowManager);
	}

	/**
	 * Like cropWallpaperBitmap(bitmap, pointF), after first cutting the bitmap to region when one
	 * is given (every caller passes null).
	 */
	public static Bitmap cropWallpaperBitmap(Bitmap bitmap, PointF pointF, Rect region) {
		if (region != null && !bitmap.isRecycled()) {
			Bitmap part = Bitmap.createBitmap(bitmap, region.left, region.top, region.width(), region.height());
			// createBitmap may return the same bitmap when the region spans all of it, and
			// recycling that would make the inner crop return null.
			if (part != bitmap) {
				bitmap.recycle();
			}
			bitmap = part;
		}
		return cropWallpaperBitmap(bitmap, pointF);
	}

	public static void realSetWallpaper(Context context, Bitmap wallpaperBitmap, PointF pointF) {
		realSetWallpaper(new ContextWrapper(context), wallpaperBitmap, pointF);
	}

	/**
	 * Sets the wallpaper only where which says (WallpaperManager.FLAG_SYSTEM, FLAG_LOCK or both);
	 * before API 24 it is set everywhere (WallpaperHelper picks the form).
	 */
	public static void realSetWallpaper(Context context, Bitmap wallpaperBitmap, PointF pointF, int which) {
		// These two calls sit outside the try, so errors getting the manager or suggesting the
		// size reach the caller, while encoding and setting errors are swallowed.
		WallpaperManager wpManager = WallpaperManager.getInstance(context.getApplicationContext());
		wpManager.suggestDesiredDimensions((int) pointF.x, (int) pointF.y);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = null;
		try {
			wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			bais = new ByteArrayInputStream(baos.toByteArray());
			WallpaperHelper.getInstance(context).setWallpaperStream(bais, which);
		} catch (Exception e) {
			e.getMessage();
		} finally {
			RoundPathHelper.close(bais);
			RoundPathHelper.close(baos);
		}
	}

	/**
	 * Stores the suggested wallpaper size where the launcher keeps it (the Launcher3 crop
	 * preferences) and asks the wallpaper manager for it.
	 */
	public static void saveSuggestWallpaperDimension(Context context) {
		WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		PointF point = getWallpaperSuggest(windowManager);
		// commit writes synchronously, so the size is stored before the manager is asked; both
		// values are truncated to int.
		context.getApplicationContext().getSharedPreferences(WALLPAPER_PREFS, Context.MODE_PRIVATE).edit()
				.putInt("wallpaper.width", (int) point.x)
				.putInt("wallpaper.height", (int) point.y)
				.commit();
		WallpaperManager.getInstance(context.getApplicationContext()).suggestDesiredDimensions((int) point.x, (int) point.y);
	}

	/**
	 * Remembers the file a wallpaper was set from and the size it was set at.
	 */
	public static void saveSpecialSuggestWallpaperDimension(Context context, String path, PointF pointF) {
		context.getApplicationContext().getSharedPreferences(WALLPAPER_PREFS, Context.MODE_PRIVATE).edit()
				.putString("wallpaper.special.path", path)
				.putInt("wallpaper.special.width", (int) pointF.x)
				.putInt("wallpaper.special.height", (int) pointF.y)
				.commit();
	}

	private static final String WALLPAPER_PREFS = "com.android.launcher3.WallpaperCropActivity";
}
