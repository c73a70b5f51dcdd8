/*
 * Swings each page about its vertical axis by 90 degrees per unit of scroll progress. The hinge is
 * the left edge when progress is negative and the right edge otherwise. The flag picks the turn
 * direction and whether the factory's camera distance is set.
 */
package pagetransform;

import android.view.View;

import com.model.creative.launcher.PagedView;

public final class FlipPageTransform implements PageTransformer {
    private boolean flipped;

    public FlipPageTransform(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    public final void transformPage(PagedView view, int screenCenter) {
        int childCount = view.getChildCount();

        for(int index = 0; index < childCount; ++index) {
            View page = view.getPageAt(index);
            if (page != null) {
                float progress = view.getScrollProgress(screenCenter, index, page);
                boolean flipped = this.flipped;
                // For example, progress -0.5 gives -45 degrees when flipped and 45 when not.
                float rotation = (flipped ? 90.0F : -90.0F) * progress;
                if (flipped) {
                    page.setCameraDistance(view.getDensity() * PageTransformFactory.getInstance(false).getCameraDistance());
                }

                float pivotX;
                if (progress < 0.0F) {
                    pivotX = 0.0F;
                } else {
                    pivotX = (float)page.getMeasuredWidth();
                }

                page.setPivotX(pivotX);
                page.setPivotY((float)page.getMeasuredHeight() * 0.5F);
                page.setRotationY(rotation);
            }
        }

    }
}
