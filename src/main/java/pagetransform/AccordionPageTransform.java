/*
 * Rotates each page of a PagedView in its own plane around a pivot far above or below it, so the
 * pages swing along an arc as the user scrolls. Scroll progress gives both the angle (12.5 degrees
 * per unit) and a sideways shift of one page width per unit. The reversed flag flips the sign of
 * the angle and moves the pivot from below the page to above it.
 */
package pagetransform;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.PagedView;
import com.model.creative.launcher.Workspace;

public final class AccordionPageTransform implements PageTransformer {
    private boolean reversed;

    public AccordionPageTransform(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public final void transformPage(PagedView view, int screenCenter) {
        PageTransformFactory.getInstance(false);
        boolean isWorkspace = view instanceof Workspace;
        if (isWorkspace) {
            BitmapDrawable background = Launcher.sBackgroundIconBelow;
        }

        int childCount = view.getChildCount();

        for(int index = 0; index < childCount; ++index) {
            View page = view.getPageAt(index);
            if (page != null) {
                float progress = view.getScrollProgress(screenCenter, index, page);
                float rotation = progress;
                if (!this.reversed) {
                    rotation = -progress;
                }

                rotation *= 12.5F;
                float pivotY = (float)page.getMeasuredWidth();
                // Distance at which half the page width spans 6.25 degrees, half of 12.5. For
                // width 1080 that is 540 / tan(6.25°) ≈ 4931 pixels, so a 12.5 degree turn about
                // it moves a page roughly one width.
                pivotY = pivotY * 0.5F / (float)Math.tan(Math.toRadians(6.25D));
                progress *= page.getMeasuredWidth();
                float width = (float)page.getMeasuredWidth();
                float pivotX = 0.5F * width;
                if (this.reversed) {
                    // Reversed puts the pivot above the page's top. Otherwise it sits that
                    // distance below the page's bottom edge.
                    pivotY = -pivotY;
                } else {
                    pivotY += (float)page.getMeasuredHeight();
                }

                page.setPivotX(pivotX);
                page.setPivotY(pivotY);
                page.setRotation(rotation);
                page.setTranslationX(progress);
            }
        }

    }
}
