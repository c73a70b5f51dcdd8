/*
 * Turns every page about its vertical center line by -180 degrees per unit of scroll progress. The
 * perspective uses the factory's camera distance times the screen density. Pages within half a
 * unit of progress slide by their width times progress and are made visible. The rest are moved 30
 * widths to the left.
 */
package pagetransform;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.PagedView;
import com.model.creative.launcher.Workspace;

public final class DepthPageTransform implements PageTransformer {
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
                page.setCameraDistance(view.getDensity() * (float)PageTransformFactory.getInstance(false).getCameraDistance());
                page.setPivotX((float)page.getMeasuredWidth() * 0.5F);
                page.setPivotY((float)page.getMeasuredHeight() * 0.5F);
                page.setRotationY(progress * -180.0F);
                // For example, progress 0.25 turns a page -45 degrees and shifts it a quarter
                // width. Beyond ±0.5 the turn passes 90 degrees, and the page is moved away
                // instead.
                if (progress >= -0.5F && progress <= 0.5F) {
                    page.setTranslationX((float)page.getMeasuredWidth() * progress);
                    if (page.getVisibility() != 0) {
                        page.setVisibility(View.VISIBLE);
                    }
                } else {
                    page.setTranslationX((float)page.getMeasuredWidth() * -30.0F);
                }
            }
        }

    }
}
