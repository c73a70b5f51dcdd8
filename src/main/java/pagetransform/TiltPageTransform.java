/*
 * Turns each page about its vertical axis by 12.5 degrees per unit of scroll progress, with the
 * flag choosing the sign. The pivot moves across the page with the progress, while its y stays at
 * the page's vertical center.
 */
package pagetransform;

import android.view.View;

import com.model.creative.launcher.PagedView;

public final class TiltPageTransform implements PageTransformer {
    private boolean reversed;

    public TiltPageTransform(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public final void transformPage(PagedView view, int screenCenter) {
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
                ++progress;
                progress *= page.getMeasuredWidth();
                float height = (float)page.getMeasuredHeight();
                float pivotY = 0.5F * height;
                // Pivot x is half of (progress + 1) widths: 0 puts it at the center, -1 at the
                // left edge and 1 at the right edge. For example, width 1000 and progress 0.5 give
                // 750.
                page.setPivotX(0.5F * progress);
                page.setPivotY(pivotY);
                page.setRotationY(rotation);
            }
        }

    }
}
