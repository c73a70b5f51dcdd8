/*
 * Tilts the CellLayout pages in or next to the viewport about their vertical axis, in proportion
 * to how far each is scrolled from its slot, and fades their background with the tilt. When the
 * scroll lands exactly on a page boundary, every page is flattened. Backgrounds are then animated
 * in for the current page and its two neighbors and cleared for the rest, or cleared for all pages
 * when near the first or last page. A call that repeats the last screenCenter does nothing.
 */
package pagetransform;

import android.view.View;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.PagedView;

public final class CellBackgroundPageTransform implements PageTransformer {
    /**
     * Static, so every instance shares it. It is reset to 8/9 of the viewport width on each call
     * that passes the early returns, e.g. 960 for a 1080 viewport.
     */
    private static float rotationScale = 480.0F;
    /**
     * screenCenter of the last handled call. It starts at 0, so a first call with center 0 returns
     * at once.
     */
    private int lastScroll;

    @Override
    public final void transformPage(PagedView view, int screenCenter) {
        int viewportWidth = view.getViewportWidth();
        if (viewportWidth == 0) {
            return;
        } else if (this.lastScroll == screenCenter) {
            return;
        } else {
            this.lastScroll = screenCenter;
            rotationScale = (float)((double)(viewportWidth * 8) / 9.0D);
            int scrollX = view.getScrollX();
            int childCount = view.getChildCount();

            for(int index = 0; index < childCount; ++index) {
                int pageLeft = index * viewportWidth;
                // Keeps pages whose slot overlaps the span from scrollX to one viewport past it.
                if (pageLeft <= viewportWidth + scrollX && pageLeft + viewportWidth >= scrollX) {
                    View child = view.getChildAt(index);
                    // Example: with scale 960 and a slot starting 480 pixels right of scrollX,
                    // -(-480/960)*10 gives 5 degrees, applied below as -5.
                    float rotation = -((float)(scrollX - pageLeft) / rotationScale) * 10.0F;
                    if (rotation <= 90.0F) {
                        if (rotation >= -90.0F) {
                            child.setRotationY(-rotation);

                            // A child that is not a CellLayout fails the cast and keeps only its
                            // rotation.
                            try {
                                float absRotation = Math.abs(rotation);
                                float fraction = absRotation / 10.0F;
                                absRotation = fraction;
                                if (fraction > 1.0F) {
                                    absRotation = (float)((double)fraction - 1.0D);
                                }

                                // Alpha is the square root of tilt/10 (less 1 past 10 degrees),
                                // floored at 0.3. For example, 5 degrees gives sqrt(0.5) ≈ 0.71,
                                // and 0.5 degrees gives 0.22, raised to 0.3.
                                fraction = Math.max((float)Math.sqrt((double)absRotation), 0.3F);
                                ((CellLayout)child).setBackgroundAlpha(fraction);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }

            // Runs only when scrollX is an exact multiple of the viewport width, that is, settled
            // on a page.
            if (scrollX % viewportWidth == 0) {
                double totalWidth;
                // nearStart holds when the center is within half a viewport of 0 and page 0 or 1
                // is current. nearEnd is the same test against the far end of all pages.
                boolean nearStart = (double)screenCenter - (double)viewportWidth / 2.0D <= 0.0D && (view.getCurrentPage() == 0 || view.getCurrentPage() == 1);
                totalWidth = (double)(view.getChildCount() * viewportWidth);
                boolean nearEnd = (double)screenCenter - (totalWidth - (double)viewportWidth / 2.0D) >= 0.0D && (view.getCurrentPage() == view.getChildCount() - 1 || view.getCurrentPage() == view.getChildCount() - 2);
                boolean animate = !nearStart && !nearEnd;

                for(int index = 0; index < view.getChildCount(); ++index) {
                    View child = view.getChildAt(index);
                    child.setRotationY(0.0F);

                    try {
                        if (animate && (index == view.getCurrentPage() || index == view.getCurrentPage() - 1 || index == view.getCurrentPage() + 1)) {
                            ((CellLayout)child).setBackgroundAlphaWithAnim();
                        } else {
                            ((CellLayout)child).setBackgroundAlpha(0.0F);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

        }
    }
}
