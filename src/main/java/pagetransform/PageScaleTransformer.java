/*
 * Scales each page of a PagedView by how far it has scrolled, growing and shifting pages in the
 * normal mode and shrinking them in reverse mode.
 */
package pagetransform;

import android.view.View;

import com.model.creative.launcher.PagedView;

public final class PageScaleTransformer implements PageTransformer {

    private boolean reverse = false;

    public PageScaleTransformer(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public final void transformPage(final PagedView pagedView, final int orientation) {
        for (int i = 0; i < pagedView.getChildCount(); i++) {
            final View child = pagedView.getPageAt(i);
            if (child == null) {
                continue;
            }

            // Scale is 1 plus factor times the absolute progress: progress 0.5 gives 1.05 normally
            // and 0.9 in reverse, and progress 0 leaves scale 1.
            final float scrollProgress = pagedView.getScrollProgress(orientation, i, child);
            final float factor = reverse ? -0.2F : 0.1F;
            final float scaleFactor = 1 + factor * Math.abs(scrollProgress);
            if (!reverse) {
                // Shifts against the scroll by a tenth of the width per unit of progress, so
                // progress 0.5 moves a 1000-pixel page left 50 pixels.
                child.setTranslationX(child.getMeasuredWidth() * 0.1F * -scrollProgress);
            }
            child.setScaleX(scaleFactor);
            child.setScaleY(scaleFactor);
        }
    }
}
