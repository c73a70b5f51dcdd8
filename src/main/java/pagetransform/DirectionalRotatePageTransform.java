/*
 * Turns each page about its vertical axis by 12.5 degrees per unit of scroll progress. It also
 * shifts the page sideways by the offset the factory's getRotatedOffset gives for that angle and
 * the page's size.
 */
package pagetransform;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.PagedView;
import com.model.creative.launcher.Workspace;

public final class DirectionalRotatePageTransform implements PageTransformer {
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
                float rotation = view.getScrollProgress(screenCenter, index, page) * 12.5F;
                // The offset takes its sign from the angle, so pages on opposite sides shift
                // opposite ways.
                page.setTranslationX(PageTransformFactory.getInstance(false).getRotatedOffset(rotation, page.getWidth(), page.getHeight()));
                page.setRotationY(rotation);
            }
        }

    }
}
