/*
 * Has two modes chosen at construction. Mode 0 squeezes each page horizontally to one minus its
 * absolute scroll progress. It hinges on the left edge for negative progress and on the right edge
 * otherwise, with the pivot at mid-height. Any other mode queries each page's progress but changes
 * no page property.
 */
package pagetransform;

import android.view.View;

import com.model.creative.launcher.PagedView;

public final class ZoomPageTransform implements PageTransformer {
    private final int mode;

    public ZoomPageTransform(int mode) {
        this.mode = mode;
    }

    @Override
    public final void transformPage(PagedView view, int screenCenter) {
        int childCount;
        View page;
        switch(this.mode) {
            case 0:
                childCount = view.getChildCount();

                for(int index = 0; index < childCount; ++index) {
                    page = view.getPageAt(index);
                    if (page != null) {
                        float progress = view.getScrollProgress(screenCenter, index, page);
                        // For example, progress -0.25 leaves 75% of the width, held at the left
                        // edge.
                        page.setScaleX(1.0F - Math.abs(progress));
                        float pivotX;
                        if (progress < 0.0F) {
                            pivotX = 0.0F;
                        } else {
                            pivotX = (float)page.getMeasuredWidth();
                        }

                        page.setPivotX(pivotX);
                        page.setPivotY((float)page.getMeasuredHeight() / 2.0F);
                    }
                }
                break;
            default:
                childCount = view.getChildCount();

                for(int index = 0; index < childCount; ++index) {
                    page = view.getPageAt(index);
                    if (page != null) {
                        view.getScrollProgress(screenCenter, index, page);
                    }
                }
                break;
        }

    }
}
