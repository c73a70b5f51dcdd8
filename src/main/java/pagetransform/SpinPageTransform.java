/*
 * Rotates each page in its plane by 180 degrees per unit of scroll progress. When the PagedView is
 * taller than it is wide, pages also shift against the progress by half the height-width
 * difference per unit; for example, 1920 by 1080 gives 420 pixels per unit.
 */
package pagetransform;

import android.view.View;

import com.model.creative.launcher.PagedView;

public final class SpinPageTransform implements PageTransformer {
    @Override
    public final void transformPage(PagedView view, int screenCenter) {
        int childCount = view.getChildCount();

        for(int index = 0; index < childCount; ++index) {
            View page = view.getPageAt(index);
            if (page != null) {
                float progress = view.getScrollProgress(screenCenter, index, page);
                page.setRotation(progress * 180.0F);
                if (view.getMeasuredHeight() > view.getMeasuredWidth()) {
                    float offset = (view.getMeasuredHeight() - view.getMeasuredWidth()) / 2.0F;
                    page.setTranslationX(progress * -offset);
                }
            }
        }

    }
}
