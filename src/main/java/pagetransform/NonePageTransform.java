/*
 * Does nothing on scroll, leaving every page as it is.
 */
package pagetransform;

import com.model.creative.launcher.PagedView;

public final class NonePageTransform implements PageTransformer {
    @Override
    public final void transformPage(PagedView view, int screenCenter) {
    }
}
