/*
 * Scales every page in or next to the viewport, the current one included, to one minus its
 * absolute scroll progress.
 */
package pagetransform;

import android.view.View;

import com.model.creative.launcher.PagedView;

public final class ScaleNeighborPageTransform implements PageTransformer {
    @Override
    public final void transformPage(PagedView view, int screenCenter) {
        int viewportWidth = view.getViewportWidth();
        int scrollX = view.getScrollX();
        int childCount = view.getChildCount();

        for(int index = 0; index < childCount; ++index) {
            int pageLeft = index * viewportWidth;
            // Same span test as ScaleCurrentPageTransform, including the first or last page when
            // the scroll is past either end.
            if ((pageLeft > viewportWidth + scrollX || pageLeft + viewportWidth < scrollX) && (scrollX >= 0 || index != view.getChildCount() - 1) && (scrollX <= (view.getChildCount() - 1) * viewportWidth || index != 0)) {
                continue;
            }

            View page = view.getPageAt(index);
            // Progress 1.2 gives -0.2, which the abs turns into 0.2 so the page is not mirrored.
            float scale = 1.0F - Math.abs(view.getScrollProgress(screenCenter, index, page));
            page.setScaleX(Math.abs(scale));
            page.setScaleY(Math.abs(scale));
        }

    }
}
