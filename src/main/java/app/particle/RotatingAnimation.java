/*
 * Spins one image, half the smaller screen side in width and height, about a fixed point at x 0
 * and half of baseSize. Each run is one full turn in the opposite direction to the last and steps
 * to the next image resource. Every run lasts 60000, with rotation and scale eased by
 * AccelerateDecelerate curves and alpha by a Bezier curve. The active flag is cleared by
 * deactivate and set again by isDead when a run ends.
 */
package app.particle;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import ui.animation.BezierInterpolator;

public final class RotatingAnimation extends Particle {

    protected RotatingAnimation(int[] imageIds, int[] widths, int[] heights) {
        super(imageIds, widths, heights);
    }

    private boolean clockwise = true;
    private boolean active = true;

    @Override
    protected void resetOffsetAndScale() {
        this.offsetX = 0;
        this.offsetY = 0;
        this.baseScale = 1f;
    }

    @Override
    protected void randomizeAngles() {
        // The flag flips after each call, so runs alternate between 0→360 and 360→0.
        this.startAngle = clockwise ? 0 : 360;
        this.endAngle = clockwise ? 360 : 0;
        clockwise = !clockwise;
    }

    @Override
    protected void initPosition() {
        this.endX = 0;
        this.startX = 0;
        this.endY = baseSize / 2f;
        this.startY = baseSize / 2f;

        // Bounds are computed from the fixed centre that initPosition sets for both start and end.
        computeBounds(bounds, 0, this.endY);
    }

    @Override
    protected void randomizeScale() {
        this.endScale = 1f;
        this.startScale = 1f;
    }

    @Override
    protected void randomizeX() {

    }

    public boolean getActive() {
        return active;
    }

    public void deactivate() {
        this.active = false;
    }

    @Override
    protected void randomizeResIndex() {
        // Resources cycle in order rather than at random: with three ids the index goes 0, 1, 2,
        // 0. A null array leaves the index unchanged.
        if (resourceIds == null) return;

        resIndex++;
        if (resIndex >= resourceIds.length) {
            resIndex = 0;
        }
    }

    @Override
    public int getHeight() {
        // Width and height both use integer division, so a 1080x1920 screen gives 540 for each.
        return Math.min(screenWidth, screenHeight) / 2;
    }

    @Override
    public int getWidth() {
        return Math.min(screenWidth, screenHeight) / 2;
    }

    @Override
    protected boolean isDead() {
        boolean dead = currentActiveTime >= activeTime;

        if (dead) {
            // Finishing a run sets active back to true, which undoes any earlier deactivate call.
            this.active = true;
        }

        return dead;
    }

    @Override
    protected void updateScale() {

    }

    @Override
    protected void resetAlpha() {
        this.alpha = alphaInterpolator.getInterpolation(progress);
    }

    @Override
    protected void initInterpolators() {
        this.xInterpolator = new LinearInterpolator();
        this.yInterpolator = new LinearInterpolator();
        this.scaleInterpolator = new AccelerateDecelerateInterpolator();
        this.angleInterpolator = new AccelerateDecelerateInterpolator();
        this.alphaInterpolator = new BezierInterpolator(0.033333335f);
    }

    @Override
    protected void initDefaultTimes() {
        minActiveTime = 60000;
        maxActiveTime = 60000;
    }
}
