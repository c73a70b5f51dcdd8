/*
 * Scales pages in or next to the viewport to one minus their absolute scroll progress. The current
 * page always stays at full size.
 */
package pagetransform;

import android.view.View;

import com.model.creative.launcher.PagedView;

public final class ScaleCurrentPageTransform implements PageTransformer {
    @Override
    public final void transformPage(PagedView view, int screenCenter) {
        int viewportWidth = view.getViewportWidth();
        int scrollX = view.getScrollX();
        int currentPage = view.getCurrentPage();
        int childCount = view.getChildCount();

        for(int index = 0; index < childCount; ++index) {
            int pageLeft = index * viewportWidth;
            // Skips pages outside the visible span. When the scroll is past either end, the last
            // page (scrollX below 0) or the first page (past the last slot) is still processed.
            if ((pageLeft > viewportWidth + scrollX || pageLeft + viewportWidth < scrollX) && (scrollX >= 0 || index != view.getChildCount() - 1) && (scrollX <= (view.getChildCount() - 1) * viewportWidth || index != 0)) {
                continue;
            }

            View page = view.getPageAt(index);
            float scaleX;
            float scaleY;
            if (index == currentPage) {
                scaleY = 1.0F;
                scaleX = 1.0F;
            } else {
                // For example, progress 0.3 gives a scale of 0.7. The abs below turns progress
                // 1.3's value of -0.3 into 0.3, so the page is not mirrored.
                scaleX = 1.0F - Math.abs(view.getScrollProgress(screenCenter, index, page));
                scaleY = scaleX;
            }

            page.setScaleX(Math.abs(scaleX));
            page.setScaleY(Math.abs(scaleY));
        }

    }
}
