/*
 * Gives each page a depth effect from its scroll progress, mirrored between left-to-right and
 * right-to-left layouts. Pages on the start side are shifted by their width times the progress,
 * scaled along a curve and faded. The first page moving toward the start, and the last moving
 * toward the end, instead tilt about an off-center pivot at full alpha with no shift or scaling.
 * Three interpolators, built once per instance, shape the scale and the two fade curves. A page
 * whose alpha comes out as zero is made invisible.
 */
package pagetransform;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.model.creative.launcher.AppsCustomizePagedView;
import com.model.creative.launcher.PagedView;

public final class InterpolatedPageTransform implements PageTransformer {
    private ZInterpolator curve;
    private AccelerateInterpolator accelerateInterpolator;
    private DecelerateInterpolator decelerateInterpolator;

    public InterpolatedPageTransform() {
        this.curve = new ZInterpolator(0.5F);
        this.accelerateInterpolator = new AccelerateInterpolator(0.9F);
        this.decelerateInterpolator = new DecelerateInterpolator(4.0F);
    }

    @Override
    public final void transformPage(PagedView view, int screenCenter) {
        boolean rtl = view.isLayoutRtl();
        int childCount = view.getChildCount();

        for(int index = 0; index < childCount; ++index) {
            View page = view.getPageAt(index);
            if (page != null) {
                float progress = view.getScrollProgress(screenCenter, index, page);
                // Only the start-side part of the progress drives the shift and the curve, so a
                // page on the other side gets no shift.
                float positive = Math.max(0.0F, progress);
                float negative = Math.min(0.0F, progress);
                float translationX;
                float curved;
                if (rtl) {
                    translationX = (float)page.getMeasuredWidth() * positive;
                    curved = this.curve.getInterpolation(Math.abs(positive));
                } else {
                    translationX = (float)page.getMeasuredWidth() * negative;
                    curved = this.curve.getInterpolation(Math.abs(negative));
                }

                float scale = 1.0F;
                float baseScale;
                if (view instanceof AppsCustomizePagedView) {
                    AppsCustomizePagedView appsView = (AppsCustomizePagedView)view;
                    if (appsView.ismIsEditMode()) {
                        baseScale = 0.9F;
                    } else {
                        baseScale = 1.0F;
                    }
                } else {
                    baseScale = 1.0F;
                }

                // Equal to baseScale - 0.26 * curved. For example, curved 0.5 gives 0.87 normally,
                // or 0.77 in apps edit mode where baseScale is 0.9.
                float targetScale = curved * 0.74F + (baseScale - curved);
                float alpha;
                if (rtl && progress > 0.0F) {
                    // Start-side pages fade along the accelerate curve of 1 - |progress|; for
                    // example, progress -0.5 in left-to-right layout feeds it 0.5. Other pages use
                    // the decelerate curve of 1 - progress.
                    alpha = this.accelerateInterpolator.getInterpolation(1.0F - Math.abs(positive));
                } else if (!rtl && progress < 0.0F) {
                    alpha = this.accelerateInterpolator.getInterpolation(1.0F - Math.abs(progress));
                } else {
                    alpha = this.decelerateInterpolator.getInterpolation(1.0F - progress);
                }
                page.setCameraDistance(view.getDensity() * 6500.0F);
                int width = page.getMeasuredWidth();
                int height = page.getMeasuredHeight();
                float pivotFraction;
                if (rtl) {
                    // The pivot sits 65% across the page in left-to-right layout, mirrored to 35%
                    // in right-to-left.
                    pivotFraction = 0.35000002F;
                } else {
                    pivotFraction = 0.65F;
                }

                // page is scrolled towards the start
                boolean leading;
                if (rtl) {
                    leading = progress > 0.0F;
                } else {
                    leading = progress < 0.0F;
                }

                // page is scrolled towards the end
                boolean trailing;
                if (rtl) {
                    trailing = progress < 0.0F;
                } else {
                    trailing = progress > 0.0F;
                }

                // The end pages tilt 22 degrees per unit of progress and drop the fade and shift.
                // The last page uses the mirrored pivot, 35% across in left-to-right layout.
                if (index == 0 && leading) {
                    page.setPivotX((float)width * pivotFraction);
                    page.setRotationY(progress * -22.0F);
                    alpha = 1.0F;
                    translationX = 0.0F;
                } else if (index == view.getChildCount() - 1 && trailing) {
                    page.setPivotX((1.0F - pivotFraction) * (float)width);
                    page.setRotationY(progress * -22.0F);
                    alpha = 1.0F;
                    translationX = 0.0F;
                } else {
                    // Resets pivot and tilt so an earlier edge tilt does not linger once the page
                    // becomes an ordinary one.
                    page.setPivotY((float)height / 2.0F);
                    page.setPivotX((float)width / 2.0F);
                    page.setRotationY(0.0F);
                    scale = targetScale;
                }

                page.setTranslationX(translationX);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(alpha);
                // Exactly zero alpha hides the page, and any other value makes sure it is shown
                // again.
                if (alpha == 0.0F) {
                    page.setVisibility(View.INVISIBLE);
                } else if (page.getVisibility() != 0) {
                    page.setVisibility(View.VISIBLE);
                }
            }


        }

    }
}
