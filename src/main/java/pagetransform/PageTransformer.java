/*
 * A single callback that each effect implements to restyle the PagedView's pages for a given
 * screen center.
 */
package pagetransform;

import com.model.creative.launcher.PagedView;

public interface PageTransformer {
	public void transformPage(PagedView view, int screenCenter);

}
