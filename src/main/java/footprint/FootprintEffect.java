/*
 * Animates pairs of footprint trails on a canvas. Each walker in items gets a random color, start
 * point and heading from resetFootItem, then drawCanvas stamps its steps one at a time over the
 * walker's cycle and fades each stamped print out. loadItem must supply the foot bitmaps.
 * onSizeChanged must run with a positive screen size before the first draw, because it places
 * every walker inside the screen. Step positions are fixed once per cycle and only their fade
 * changes between frames; a walker is placed again when its cycle has run out.
 */
package footprint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.graphics.ColorUtils;

import com.liveeffectlib.FootItem;
import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.footprint.FootPrintItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import app.effect.BaseEffect;

public final class FootprintEffect extends BaseEffect {
	private int screenWidth;
	private int screenHeight;
	private Bitmap footBitmapLeft;
	private Bitmap footBitmapRight;
	private FootPrintItem footItem;
	private Context context;
	private Paint paint;
	private Matrix matrix;
	private ArrayList<FootItem> items;
	private PointF startPoint = new PointF();
	private PointF endPoint = new PointF();
	private Random random;

	public FootprintEffect(Context context) {
		this.context = context;
		random = new Random();
		paint = new Paint();
		matrix = new Matrix();
		items = new ArrayList<>();
		// Two walkers are created here; onSizeChanged places both and starts their clocks.
		FootItem item = new FootItem(15, 10000);
		items.add(item);
		item = new FootItem(10, 6000);
		items.add(item);
	}

	@Override
	public final void drawCanvas(Canvas canvas) {
		paint.setColor(-16776961);
		for (FootItem item : items) {
			// A walker with cycleDuration 0 is never advanced or reset; only its existing steps
			// are drawn.
			if (item.cycleDuration != 0) {
				// startTime 0 marks a walker whose cycle has not begun, either new or just reset
				// below.
				if (item.startTime == 0) {
					item.startTime = System.currentTimeMillis();
				}
				long delay = System.currentTimeMillis() - item.startTime;
				// Once the cycle has run out, the walker is placed again and delay restarts at 0,
				// so its first step is stamped on this same frame and the clock restarts on the
				// next.
				if (delay > item.cycleDuration) {
					delay = 0;
					item.startTime = 0;
					resetFootItem(item);
				}
				// Trace with cycleDuration 10000, fadeDuration 3000 and 10 steps: 10000 / 10 =
				// 1000, 3000 - 1000 = 2000, (10000 - 2000) / 10 = 800 ms per step, so the last
				// step is stamped at 7200 ms.
				int stepDuration = (item.cycleDuration - (item.fadeDuration - item.cycleDuration / item.steps.size())) / item.steps.size();
				int stepIndex = (int) delay / stepDuration;
				if (stepIndex < item.steps.size()) {
					FootStep step = item.steps.get(stepIndex);
					// stepped makes sure each step's startTime is stamped only once per cycle,
					// which starts its fade.
					if (!step.stepped) {
						step.stepped = true;
						step.startTime = System.currentTimeMillis();
					}
				}
			}
			// SRC_IN keeps the bitmap's shape and alpha but replaces its colors with the walker's
			// color.
			paint.setColorFilter(new PorterDuffColorFilter(item.color, PorterDuff.Mode.SRC_IN));
			// Every step is drawn on each frame. A step whose startTime is more than duration ms
			// in the past, including the zero default, clamps to alpha 0 and is invisible.
			Iterator it = item.steps.iterator();
			while (it.hasNext()) {
				FootStep step = (FootStep) it.next();
				// fade out over the step's duration since it was placed
				paint.setAlpha((int) ((1.0f - Math
						.min(Math.max(0.0f, (float) (System
								.currentTimeMillis() - step.startTime) / step.duration), 1.0f)) *
						255.0f));
				Bitmap footBitmap = step.left ? footBitmapLeft : footBitmapRight;
				// A bitmap that was never loaded or failed to decode skips the print instead of
				// drawing it.
				if (footBitmap == null) {
					continue;
				}
				// Scales the print to 80 px wide, so a 160 px bitmap gets 0.5. The matrix scales,
				// then rotates about the bitmap's top-left corner, then moves that corner to
				// (step.x, step.y).
				float scale = 40 * 2.0f / footBitmap.getWidth();
				matrix.setScale(scale, scale);
				matrix.postRotate(step.rotation);
				matrix.postTranslate(step.x, step.y);
				canvas.drawBitmap(footBitmap, matrix, paint);
			}
		}
	}

	@Override
	public final void loadItem(LiveEffectItem item) {
		// The cast requires a FootPrintItem. One image is shared by both feet and two give
		// separate left and right images; any other count leaves the current bitmaps in place.
		footItem = (FootPrintItem) item;
		if (footItem.isFromResource()) {
			int[] footprintRes = footItem.getResourceIds();
			if (footprintRes.length == 1) {
				footBitmapLeft = BitmapFactory.decodeResource(context.getResources(), footprintRes[0]);
				footBitmapRight = footBitmapLeft;
			} else if (footprintRes.length == 2) {
				footBitmapLeft = BitmapFactory.decodeResource(context.getResources(), footprintRes[0]);
				footBitmapRight = BitmapFactory.decodeResource(context.getResources(), footprintRes[1]);
			}
		} else {
			// Unlike the resource ids, a null path array is accepted here and changes nothing.
			String[] footprintFiles = footItem.getFilePaths();
			if (footprintFiles != null) {
				if (footprintFiles.length == 1) {
					footBitmapLeft = BitmapFactory.decodeFile(footprintFiles[0]);
					footBitmapRight = footBitmapLeft;
				} else if (footprintFiles.length == 2) {
					footBitmapLeft = BitmapFactory.decodeFile(footprintFiles[0]);
					footBitmapRight = BitmapFactory.decodeFile(footprintFiles[1]);
				}
			}
		}
	}

	@Override
	public final void onSizeChanged(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Each walker is placed with its clock started now, so its first step is stamped on the
		// next frame.
		for (FootItem item : items) {
			item.startTime = System.currentTimeMillis();
			resetFootItem(item);
		}
	}

	@Override
	public final void initGl() {
	}

	@Override
	public final void freeResources() {
		// After this call items and paint are null, so the effect cannot be drawn or resized
		// again.
		context = null;
		footItem = null;
		paint = null;
		matrix = null;
		items.clear();
		items = null;
		footBitmapLeft = null;
		footBitmapRight = null;
	}

	/**
	 * Places one walker again: a random opaque color, a random start point inside the screen, a
	 * stride of 80 to 119 px and a heading of 0 to 359 degrees. screenWidth and screenHeight must
	 * be positive, since Random.nextInt throws for a bound of 0.
	 */
	public final void resetFootItem(FootItem item) {
		item.color = ColorUtils.setAlphaComponent(item.color = random.nextInt(), 255);
		ArrayList<FootStep> footSteps = item.steps;
		int footStartX = random.nextInt(screenWidth);
		int footStartY = random.nextInt(screenHeight);
		int footDistance = random.nextInt(40) + 80;
		int rotation = random.nextInt(360);
		int footEndX;
		int footEndY;
		// All four branches work out to end = start + 80 * (cos r, sin r). For example, r = 90 and
		// start (100, 500) give an end of (100, 580).
		if (rotation <= 90) {
			double radian = (rotation * Math.PI) / 180.0d;
			footEndX = (int) (((double) footStartX) + (((double) 80) * Math.cos(radian)));
			footEndY = (int) (((double) footStartY) + (((double) 80) * Math.sin(radian)));
		} else if (rotation <= 180) {
			double radian = ((180 - rotation) * Math.PI) / 180.0d;
			footEndX = (int) (((double) footStartX) - (((double) 80) * Math.cos(radian)));
			footEndY = (int) (((double) footStartY) + (((double) 80) * Math.sin(radian)));
		} else if (rotation <= 270) {
			double radian = ((270 - rotation) * Math.PI) / 180.0d;
			footEndX = (int) (((double) footStartX) - (((double) 80) * Math.sin(radian)));
			footEndY = (int) (((double) footStartY) - (((double) 80) * Math.cos(radian)));
		} else if (rotation <= 360) {
			double radian = ((360 - rotation) * Math.PI) / 180.0d;
			footEndX = (int) (((double) footStartX) + (((double) 80) * Math.cos(radian)));
			footEndY = (int) (((double) footStartY) - (((double) 80) * Math.sin(radian)));
		} else {
			footEndX = 0;
			footEndY = 0;
		}
		startPoint.set((float) footStartX, (float) footStartY);
		endPoint.set((float) footEndX, (float) footEndY);
		Iterator it = footSteps.iterator();
		// i grows by one stride per step, so the k-th step (counting from 0) sits (k + 1) *
		// footDistance along the walking direction.
		int i = footDistance;
		while (it.hasNext()) {
			FootStep step = (FootStep) it.next();
			// Clearing stepped lets drawCanvas stamp the step again in the new cycle; each step
			// fades over the walker's fadeDuration.
			step.stepped = false;
			step.duration = item.fadeDuration;
			step.rotation = (float) rotation;
			int x = step.left ? footStartX : footEndX;
			int y = step.left ? footStartY : footEndY;
			// Every branch works out to (x, y) + i * (sin r, -cos r), which is at right angles to
			// the start-to-end offset. With r = 0, start (100, 500), end (180, 500) and stride
			// 100, a left step at i = 100 lands at (100, 400) and a right step at i = 200 lands at
			// (180, 300).
			if (rotation <= 90) {
				double radian = (rotation * Math.PI) / 180.0d;
				step.x = (float) (((double) x) + (((double) i) * Math.sin(radian)));
				step.y = (float) (((double) y) - (((double) i) * Math.cos(radian)));
			} else if (rotation <= 180) {
				double radian = ((180 - rotation) * Math.PI) / 180.0d;
				step.x = (float) (((double) x) + (((double) i) * Math.sin(radian)));
				step.y = (float) (((double) y) + (((double) i) * Math.cos(radian)));
			} else if (rotation <= 270) {
				double radian = ((270 - rotation) * Math.PI) / 180.0d;
				step.x = (float) (((double) x) - (((double) i) * Math.cos(radian)));
				step.y = (float) (((double) y) + (((double) i) * Math.sin(radian)));
			} else if (rotation <= 360) {
				double radian = ((360 - rotation) * Math.PI) / 180.0d;
				step.x = (float) (((double) x) - (((double) i) * Math.sin(radian)));
				step.y = (float) (((double) y) - (((double) i) * Math.cos(radian)));
			}
			i += footDistance;
		}
	}

	/**
	 * One print of a walker. resetFootItem sets its position and rotation, left picks the bitmap
	 * and the start or end line, startTime and duration drive its fade, and stepped marks it as
	 * stamped this cycle.
	 */
	public static final class FootStep {
		public int duration;
		public boolean left;
		public float rotation;
		public long startTime;
		public boolean stepped = false;
		public float x;
		public float y;
	}
}
