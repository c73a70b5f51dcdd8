/*
 * Places particle rectangles without overlap. Callers register each rect through addRect and fill
 * it in place, then test it against every registered rect with collidesWithAny and against the
 * area set by setBounds with isOutOfBounds.
 */
package app.particle;

import android.graphics.RectF;

import java.util.ArrayList;

public final class RectPlacer {
	private ArrayList<RectF> rects;
	private RectF bounds;

	public RectPlacer() {
		rects = new ArrayList<>();
		bounds = new RectF();
	}

	public final void setBounds(float left, float top, float right, float bottom) {
		bounds.set(left, top, right, bottom);
	}

	public final boolean collidesWithAny(RectF target) {
		for (int i = 0; i < rects.size(); ++i) {
			RectF other = rects.get(i);
			// RectF.equals compares coordinates, so the target itself, and any rect with the same
			// coordinates, is skipped.
			if (target.equals(other)) {
				continue;
			}

			float ntr = target.width();
			float otr = other.width();

			// treats both rects as circles sized by their widths
			float collidePadding = (ntr + otr) / 2f;

			float t1 = target.centerX();
			float t2 = target.centerY();
			boolean collides;
			double dc = Math.hypot(t1 - other.centerX(), t2 - other.centerY());
			// With widths 10 and 20 the threshold is 15, so centres 14 apart collide and centres
			// 15 apart do not.
			collides = dc < collidePadding;
			if (collides) {
				return true;
			}
		}
		return false;
	}

	public final boolean isOutOfBounds(RectF target) {
		// Treats y as growing upward: a rect is out when its top is above bounds.top or its bottom
		// is below bounds.bottom.
		return (target.left < bounds.left) ||
				(target.right > bounds.right) ||
				(target.top > bounds.top) ||
				(target.bottom < bounds.bottom);
	}

	/**
	 * Returns the rect already in the list, so edits the caller makes to it are what later
	 * collision checks see.
	 */
	public final RectF addRect() {
		RectF rect = new RectF();
		this.rects.add(rect);
		return rect;
	}
}
