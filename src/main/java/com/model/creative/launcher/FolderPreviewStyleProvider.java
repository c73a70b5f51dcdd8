/*
 * Lays out and paints the small item icons shown inside a folder icon in seven interchangeable
 * styles: fan, stack, line, three grids and a clipped circular layout. It also animates a first
 * item or a dropped view into its preview slot. In every style, drawPreviewItems passes a sample
 * item drawable to the shared computePreviewDrawingParams(Drawable), which normalizes its width
 * and calls the style's computePreviewDrawingParams(int, int) to cache sizes and offsets. Each
 * visible item then gets a PreviewItemDrawingParams from computePreviewItemDrawingParams and is
 * drawn under that translation and scale. While a first-item animation runs, each style's
 * mAnimating flag switches drawing to the animated params. The grid styles share static page state
 * and the per-instance isFirstPage and mCurrentPageItemsTransX, so another page's items can slide
 * out while the first page's items slide in.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.model.creative.launcher.FolderIcon.FolderPreviewItemAnim;
import com.model.creative.launcher.FolderIcon.FolderRingAnimator;
import com.model.creative.launcher.setting.data.SettingData;

import effects.EffectUtils;

import java.util.ArrayList;

public abstract class FolderPreviewStyleProvider {
    /**
     * Base fraction of the icon size used for preview items by the fan and the three grid styles,
     * multiplied there by the folder icon scale; on a tablet those styles use 0.6 instead. For an
     * icon of 100 px at scale 1, items are drawn at 62 px.
     */
    public static float ADJUST_SCALE_SIZE = 0.62f;
    /**
     * Views of the folder page being shown, read by the grid styles' drawPreviewItems only while
     * isFirstPage is false; it is static, so every provider instance sees the same list.
     */
    public static ArrayList<View> mCurrentPageView;
    /**
     * Distance in px that the grid styles slide page items. It starts at 200 and is overwritten on
     * every grid computePreviewDrawingParams call with (int)(sPreviewSize × adjusScale × 1.2), so
     * the last grid provider to lay out sets it for all. With sPreviewSize 120 and adjusScale 0.62
     * it becomes 89.
     */
    private static int ITEM_SLIDE_OUT_DISTANCE_PX = 200;
    /**
     * Horizontal shift added to page items during the grid slide; animateSlideAwayCurrent drives
     * it from 0 to ITEM_SLIDE_OUT_DISTANCE_PX.
     */
    public float mCurrentPageItemsTransX = 0;
    /**
     * When false, the grid styles also draw the other page's items and shift the first-page items
     * left by the slide distance, and their drawPreviewItem clips icons that moved past the
     * preview edge; the slide animation sets it back to true when it ends.
     */
    public boolean isFirstPage = true;
    /**
     * Host folder icon. Providers read its folder, label padding, preview background view and
     * scale from it, and invalidate it to repaint.
     */
    protected FolderIcon mFolderIcon;

    /**
     * Binds the provider to one folder icon; each subclass keeps its layout cache per instance.
     */
    protected FolderPreviewStyleProvider(FolderIcon folderIcon) {
        mFolderIcon = folderIcon;
    }

    /**
     * Moves a dropped drag view into the preview slot of an item. Every implementation treats the
     * int argument as that item's index, moves the to rect in place, and then starts the animation
     * on the drag layer.
     */
    public abstract void animateDragView(DragLayer dl, DragView dv,
            Rect from, Rect to, float finalScale, int delay, Runnable onCompleteRunnable);

    /**
     * Animates drawable d from a centered start to the slot of item 0 over duration ms, reporting
     * to listener.
     */
    public abstract void animateFirstItem(Drawable d, int duration, AnimatorListenerAdapter listener);

    /**
     * Recomputes the cached layout for an icon size and the folder icon's total width;
     * implementations skip the heavy part when neither key changed since the last call.
     */
    public abstract void computePreviewDrawingParams(int iconSize, int totalSize);

    /**
     * Paints the item previews of the host folder onto canvas using the cached layout.
     */
    public abstract void drawPreviewItems(Canvas canvas);

    /**
     * Drawable resource for the preview background: six styles return preview_bg and the clipped
     * style returns 0.
     */
    public abstract int getPreviewBackground();

    public abstract int getStyle();

    /**
     * Transform for one preview item. transX and transY are the item's top-left in preview
     * coordinates before the style's preview offset, and scale is applied to the canvas before the
     * icon is drawn at the intrinsic size. overlayAlpha is the tint alpha (0 to 255) in the fan,
     * stack and line styles, and the brightness for FastBitmapDrawable icons in the clipped style.
     */
    protected static final class PreviewItemDrawingParams {
        float transX;
        float transY;
        float scale;
        Drawable drawable;
        int overlayAlpha;
        /**
         * Preview animation attached by the clipped style; updateItemDrawingParams only assigns
         * one while this is null.
         */
        public FolderPreviewItemAnim anim;

        PreviewItemDrawingParams(float transX, float transY, float scale, int overlayAlpha) {
            this.transX = transX;
            this.transY = transY;
            this.scale = scale;
            this.overlayAlpha = overlayAlpha;
        }

        /**
         * Prints position and scale only; drawable, overlay alpha and anim are left out.
         */
        @Override
        public final String toString() {
            return "transX:" + transX + " transY:" + transY + " scale:" + scale;
        }
    }

    /**
     * Fan style: up to three items. Item 0 is centered in front, while items 1 and 2 are shrunk,
     * darkened and spread to the left and right.
     */
    static final class FolderPreviewStyleFanProvider extends FolderPreviewStyleProvider {
        /**
         * Shared draw filter that turns on anti-aliasing and bitmap filtering for the scaled
         * preview icons.
         */
        private static final PaintFlagsDrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Size in px at which every icon is drawn before its per-item scale; it is one of the two
         * cache keys, with mTotalWidth.
         */
        private int mIntrinsicIconSize;
        /**
         * Ratio of the baseline width (80% of the preview area) to the intrinsic size; multiplied
         * by each item's transitionScale to give its canvas scale.
         */
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        /**
         * Side of the square preview area, already scaled by adjusScale.
         */
        private int mAvailableSpaceInPreview;
        /**
         * Top-left of the preview area inside the folder icon; drawPreviewItem adds it to every
         * item's translation.
         */
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        /**
         * Largest sideways shift of an outer item, 24% of the baseline size.
         */
        private float mMaxPerspectiveShift;

        /**
         * Scratch rect holding a drawable's bounds while it is drawn at preview size; the
         * drawables belong to the folder's item views, so their bounds are put back afterwards.
         */
        Rect mOldBounds = new Rect();
        /**
         * True while animateFirstItem runs; drawPreviewItems then paints only mAnimParams.
         */
        boolean mAnimating = false;
        /**
         * Params reused for every item drawn, and by animateDragView, so no object is allocated
         * per frame.
         */
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        /**
         * Params rewritten on each frame of the first-item animation.
         */
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        /**
         * Starts at -1, so the first layout call always runs for any non-negative width.
         */
        private int mTotalWidth = -1;
        /**
         * Folder icon scale, refreshed on every layout call and also read by
         * computePreviewItemDrawingParams for the landscape Y adjustment.
         */
        private float iconOtherScale = 1.0f;

        FolderPreviewStyleFanProvider(FolderIcon icon) {
            super(icon);
        }

        /**
         * Draws one item. It translates to the item's slot plus the preview offset, scales, and
         * draws the drawable at mIntrinsicIconSize with a black SRC_ATOP overlay of overlayAlpha.
         * SRC_ATOP tints only the pixels the icon covers, so an outer item's alpha of 26 darkens
         * it slightly and the front item's 0 leaves it unchanged.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);

            Drawable d = params.drawable;

            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                // Bounds are saved first because the drawable is the one displayed by the folder's
                // item view.
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                // Clears the tint so the item view draws its own icon untinted.
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        @Override
        public final void animateFirstItem(final Drawable d, int duration,
                final AnimatorListenerAdapter listener) {
            // Layout must be current before mAvailableSpaceInPreview is read and the end slot is
            // computed.
            computePreviewDrawingParams(d);
            // Passing null allocates fresh params, so the end slot is not overwritten while
            // drawing reuses mParams.
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            // Start X centers d at its intrinsic size in the preview area. The subtraction divides
            // as int, so a 62 px area with a 96 px icon gives -34 / 2 = -17.
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            // Fan and grid styles add half the label's top padding to the start Y (int division),
            // while stack and line add all of it.
            final float transY0 = mFolderIcon.mFolderName.getPaddingTop() / 2 + ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2);
            mAnimParams.drawable = d;

            // Progress r runs from 0 to 1. On each frame the end value, the start value, r and the
            // start value again go to ValueHelper.mapRange for X, Y and scale, with the scale
            // starting from 1. The icon is then invalidated to repaint.
            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (Float) animation.getAnimatedValue();
                    mAnimParams.transX = android.support.v4.media.ValueHelper.mapRange(finalParams.transX, transX0, r, transX0);
                    mAnimParams.transY = android.support.v4.media.ValueHelper.mapRange(finalParams.transY, transY0, r, transY0);
                    mAnimParams.scale = android.support.v4.media.ValueHelper.mapRange(finalParams.scale, 1f, r, 1f);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Set before the listener runs, so the next draw already uses mAnimParams. The
                    // listener is called without a null check and must not be null.
                    mAnimating = true;
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ValueAnimator also calls onAnimationEnd after a cancel, so the flag is
                    // cleared either way and drawing returns to the normal item layout.
                    mAnimating = false;
                    listener.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Fan layout: derives the preview area, baseline icon size and offsets from iconSize and
         * totalSize. iconOtherScale is refreshed on every call, but the rest runs only when the
         * scaled icon size or the total width changed.
         */
        @Override
        public final void computePreviewDrawingParams(int iconSize, int totalSize) {
            iconOtherScale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(), mFolderIcon.getFolderInfo());

            // Example: iconSize 100 at folder scale 1 gives adjusScale 0.62 (0.6 on a tablet) and
            // an intrinsic size of 62.
            float adjusScale = FolderPreviewStyleProvider.ADJUST_SCALE_SIZE * iconOtherScale;
            if (LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet_device)) {
                adjusScale = 0.6f * iconOtherScale;
            }
            // The cache key is the scaled size, so a change in folder scale alone also triggers a
            // new layout.
            int intrinsicIconSize = (int) (iconSize * adjusScale);
            if (mIntrinsicIconSize != intrinsicIconSize || mTotalWidth != totalSize) {
                final DeviceProfile profile =
                        LauncherAppState.getInstance(mFolderIcon.getContext()).getDynamicGrid().getDeviceProfile();
                mIntrinsicIconSize = intrinsicIconSize;
                mTotalWidth = totalSize;

                // With sPreviewSize 120 and sPreviewPadding 10 this is (120 − 20) × 0.62 = 62.
                final int previewSize = (int) ((FolderRingAnimator.sPreviewSize - 2 * FolderRingAnimator.sPreviewPadding) * adjusScale);

                mAvailableSpaceInPreview = previewSize;

                // The front icon spans 80% of the area: (int)(62 × 0.8) = 49, so
                // mBaselineIconScale = 49 / 62 ≈ 0.79 and mBaselineIconSize is about 49.
                float baselineWidth = (int) (previewSize * 0.8f) * 1.0f;
                float iconWidth = intrinsicIconSize;
                mBaselineIconScale = baselineWidth / iconWidth;
                mBaselineIconSize = (int) (mBaselineIconScale * iconWidth);
                // With a baseline of 49 the largest outer shift is about 11.8 px.
                mMaxPerspectiveShift = mBaselineIconSize * 0.24f;
                float density = mFolderIcon.getResources().getDisplayMetrics().density;

                int offsetY;
                // Portrait centers the preview horizontally in the total width. The Y offset is
                // measured from the preview background's Y, using MathStringHelper.productPlusSum
                // of the density and icon width scaled by ADJUST_SCALE_SIZE.
                if (!profile.isLandscape) {
                    mPreviewOffsetX = (mTotalWidth - previewSize) / 2;
                    float y = mFolderIcon.mPreviewBackground.getY();
                    offsetY = (int) ((mFolderIcon.mPreviewBackground.getMeasuredHeight()
                            - android.support.v4.media.MathStringHelper.productPlusSum(density, 4.0f, iconWidth, 0.5f)
                            * FolderPreviewStyleProvider.ADJUST_SCALE_SIZE) / 2.0f + y);
                } else {
                    // Landscape centers the preview horizontally on the preview background view;
                    // the Y offset depends on whether the folder's container equals -100.
                    mPreviewOffsetX = (int) (mFolderIcon.mPreviewBackground.getX()
                            + (mFolderIcon.mPreviewBackground.getMeasuredWidth() - previewSize) / 2);
                    if (mFolderIcon.getFolderInfo().container != -100L) {
                        // For any other container the top is just the scaled padding, e.g. 10 ×
                        // 0.62 → 6.
                        offsetY = (int) (FolderRingAnimator.sPreviewPadding * adjusScale);
                    } else {
                        float y = mFolderIcon.mPreviewBackground.getY();
                        offsetY = (int) ((mFolderIcon.mPreviewBackground.getMeasuredHeight()
                                - android.support.v4.media.MathStringHelper.productPlusSum(density, 4.0f, iconWidth, 0.5f)
                                * FolderPreviewStyleProvider.ADJUST_SCALE_SIZE) / 2.0f + y);
                    }
                }
                mPreviewOffsetY = offsetY;
            }
        }

        /**
         * The index is passed unclamped; computePreviewItemDrawingParams maps 3 and above to the
         * front slot.
         */
        @Override
        public void animateDragView(DragLayer dl, DragView dv, Rect from, Rect to,
                                    float finalScale, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            PreviewItemDrawingParams params = computePreviewItemDrawingParams(index, mParams);
            mParams = params;
            // Offsets are added into mParams itself; the next drawPreviewItems recomputes every
            // field before drawing.
            params.transX += mPreviewOffsetX;
            params.transY += mPreviewOffsetY;
            // Center of the scaled icon in folder icon coordinates. For the front item at transX 7
            // with a preview offset of 19, this is 26 + 0.79 × 62 / 2 ≈ 50.5.
            float offsetX = params.transX + (mParams.scale * mIntrinsicIconSize) / 2;
            float offsetY = params.transY + (mParams.scale * mIntrinsicIconSize) / 2;
            float itemScale = mParams.scale;
            center[0] = Math.round(offsetX);
            center[1] = Math.round(offsetY);
            float scaleRelativeToDragLayer = finalScale;
            // Scaled by finalScale into drag layer units. The to rect is then shifted so the drag
            // view's center lands on that point.
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);
            to.offset(center[0] - dv.getMeasuredWidth() / 2,
                    center[1] - dv.getMeasuredHeight() / 2);
            // Items beyond the three shown fade out fully; the others end half transparent.
            float finalAlpha = index < 3 ? 0.5f : 0f;
            float animScale = itemScale * scaleRelativeToDragLayer;
            dl.animateView(dv, from, to, finalAlpha, animScale, animScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public final void drawPreviewItems(Canvas canvas) {
            // Folders with a custom icon draw no item previews.
            if (mFolderIcon.getFolderInfo().customIcon) return;
            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            // An empty folder draws nothing unless the first-item animation is running.
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;
            TextView v;

            // Layout is sized from the animated drawable while animating, and otherwise from item
            // 0's top compound drawable (index 1 of getCompoundDrawables).
            if (mAnimating) {
                d = mAnimParams.drawable;
            } else {
                v = (TextView) items.get(0);
                d = v.getCompoundDrawables()[1];
            }
            computePreviewDrawingParams(d);

            if (!mAnimating) {
                int numItems = Math.min(items.size(), 3);

                // Draw order puts back items first. With 3 items center is 1, so item 1 (left) is
                // drawn, then item 2 (right), then item 0. With 2 items, only item 1 precedes item
                // 0.
                int center = (numItems - 1) / 2;
                for (int i = 1; i < center + 1; i++) {
                    v = (TextView) items.get(i);
                    d = v.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }

                for (int i = numItems - 1; i >= center + 1; i--) {
                    v = (TextView) items.get(i);
                    d = v.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }

                // The first item is drawn last so that it sits on top.
                if (numItems > 0) {
                    v = (TextView) items.get(0);
                    d = v.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(0, mParams);
                    mParams.drawable = d;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Maps an item index to a fan slot: 0 becomes 1 (center), 1 becomes 0 (left), 2 stays 2
         * (right), and 3 or more becomes 1. The slot minus 1, divided by 3, gives percent −1/3, 0
         * or 1/3.
         */
        public final PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            if (index == 0) {
                index = 1;
            } else if (index <= 1) {
                index--;
            } else if (index >= 3) {
                index = 1;
            }

            float percent = (index - 1) * 1.0f / 3.0f;
            // Outer items shrink by 0.35 × 1/3 to a transitionScale of about 0.883. The magnitude
            // of percent also sets the sideways shift and the overlay alpha, (int)(80 / 3) = 26.
            float transitionScale = 1f - 0.35f * Math.abs(percent);
            // startX uses int division of the area, e.g. 62 / 2 = 31.
            float startX = mAvailableSpaceInPreview / 2;
            float translationX = Math.abs(percent) * mMaxPerspectiveShift;
            float transitionWidth = mBaselineIconSize * transitionScale;
            float baselineShift = (1f - transitionScale) * mBaselineIconSize;
            float translationY = 0f;
            float transX;
            // Only in landscape, with the Utilities launcher flag false and a container of -101,
            // are items pushed down to center vertically; otherwise translationY stays 0.
            if (LauncherAppState.getInstance(mFolderIcon.getContext()).getDynamicGrid().getDeviceProfile().isLandscape
                    && !Utilities.IS_IOS_LAUNCHER && mFolderIcon.getFolderInfo().container == -101L) {
                translationY = (mAvailableSpaceInPreview - transitionWidth) / 2 + mFolderIcon.mFolderName.getPaddingTop();
                // At iconOtherScale 1 the factor is 0.5 − 1.58 = −1.08, so the item moves down by
                // 1.08 × sPreviewPadding.
                translationY = translationY - (0.5f - iconOtherScale * 1.58f) * FolderRingAnimator.sPreviewPadding;
            }
            // Left and right items are mirrored about startX. With startX 31, half the baseline 24
            // (int division of 49), shift 3.92, transitionWidth ≈ 43.3 and baselineShift ≈ 5.7,
            // the left item starts at ≈ −2.6 and the right item ends at ≈ 64.6, each 33.6 from the
            // center. The front item starts at 31 − 24 = 7.
            if (percent < 0) {
                transX = startX - (mBaselineIconSize / 2 + translationX + baselineShift);
            } else if (percent > 0) {
                transX = mBaselineIconSize / 2 + translationX + baselineShift + startX - transitionWidth;
            } else {
                transX = startX - mBaselineIconSize / 2;
            }
            // The local transY holds the scale, mBaselineIconScale × transitionScale, and is
            // stored in params.scale; params.transY receives translationY.
            float transY = mBaselineIconScale * transitionScale;
            int overlayAlpha = (int) (80 * Math.abs(percent));
            // Reuses the given params when present; pass null for a fresh object that drawing will
            // not overwrite.
            if (params == null) {
                params = new PreviewItemDrawingParams(transX, translationY, transY, overlayAlpha);
            } else {
                params.transX = transX;
                params.transY = translationY;
                params.scale = transY;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }

        @Override
        public final int getStyle() {
            return 1;
        }
        @Override
        public final int getPreviewBackground() {
            return R.drawable.preview_bg;
        }
    }
    /**
     * Stack style: up to three items drawn back to front. Each item is placed and scaled from a
     * percent that EffectUtils.solveOffset gives for its index, is lightened by a white overlay,
     * and is skipped if hidden.
     */
    static final class FolderPreviewStyleStackProvider extends FolderPreviewStyleProvider {
        private static final PaintFlagsDrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        private int mAvailableSpaceInPreview;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private float mMaxPerspectiveShift;

        Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        private int mTotalWidth = -1;

        FolderPreviewStyleStackProvider(FolderIcon icon) {
            super(icon);
        }

        /**
         * Same transform as the fan style, but the SRC_ATOP overlay is white, so a nonzero
         * overlayAlpha lightens the icon's pixels; alpha 40 lays about 16% white over them.
         */
        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);

            Drawable d = params.drawable;

            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        @Override
        public final void animateFirstItem(final Drawable d, int duration,
                final AnimatorListenerAdapter listener) {
            // Sizes the layout from d and takes item 0's stack slot as the fixed end; each frame
            // drives mAnimParams from the centered start through ValueHelper.mapRange.
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            // Stack and line add the label's full top padding here, matching the padding term in
            // their item Y.
            final float transY0 = mFolderIcon.mFolderName.getPaddingTop()
                    + ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2);
            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (Float) animation.getAnimatedValue();
                    mAnimParams.transX = android.support.v4.media.ValueHelper.mapRange(finalParams.transX, transX0, r, transX0);
                    mAnimParams.transY = android.support.v4.media.ValueHelper.mapRange(finalParams.transY, transY0, r, transY0);
                    mAnimParams.scale = android.support.v4.media.ValueHelper.mapRange(finalParams.scale, 1f, r, 1f);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    listener.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        /**
         * Stack layout uses the folder icon scale directly as adjusScale, without
         * ADJUST_SCALE_SIZE, and recomputes only when the scaled icon size or the total width
         * changes.
         */
        @Override
        public final void computePreviewDrawingParams(int iconSize, int totalSize) {
            final float adjusScale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(), mFolderIcon.getFolderInfo());
            int intrinsicIconSize = (int) (iconSize * adjusScale);

            if (mIntrinsicIconSize != intrinsicIconSize || mTotalWidth != totalSize) {
                final DeviceProfile profile =
                        LauncherAppState.getInstance(mFolderIcon.getContext()).getDynamicGrid().getDeviceProfile();
                mIntrinsicIconSize = intrinsicIconSize;
                mTotalWidth = totalSize;

                final int previewSize = (int) ((FolderRingAnimator.sPreviewSize - 2 * FolderRingAnimator.sPreviewPadding) * adjusScale);

                mAvailableSpaceInPreview = previewSize;

                // previewSize / 2 divides as int before × 1.8. An area of 100 gives cellWidth 90,
                // and an intrinsic size of 100 gives cellHeight 124. So mBaselineIconScale ≈
                // 0.726, mBaselineIconSize is 72 and mMaxPerspectiveShift ≈ 17.3.
                int cellWidth = (int) (previewSize / 2 * 1.8f);
                int cellHeight = (int) (intrinsicIconSize * 1.24f);
                mBaselineIconScale = 1.0f * cellWidth / cellHeight;
                mBaselineIconSize = (int) (intrinsicIconSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.24f;

                float offsetX;
                float offsetY;
                // Portrait centers horizontally; the top is the padding plus the profile's folder
                // background offset, both scaled by adjusScale.
                if (!profile.isLandscape) {
                    offsetX = (totalSize - previewSize) / 2;
                    offsetY = (FolderRingAnimator.sPreviewPadding + profile.folderBackgroundOffset)
                            * adjusScale;
                } else {
                    FolderInfo folderInfo = mFolderIcon.getFolderInfo();
                    // Landscape starts from the preview background's Y minus the icon's top
                    // padding when the container equals -100, otherwise from 0. It then centers a
                    // cellHeight box in the background's height.
                    offsetY = (folderInfo.container == -100L) ?
                            mFolderIcon.mPreviewBackground.getY()
                            - mFolderIcon.getPaddingTop() : 0;
                    offsetX = mFolderIcon.mPreviewBackground.getX()
                            + (mFolderIcon.mPreviewBackground.getMeasuredWidth() - previewSize)
                            / 2;
                    offsetY += (mFolderIcon.mPreviewBackground.getMeasuredHeight() - cellHeight) /
                            2;
                }
                mPreviewOffsetX = (int) offsetX;
                mPreviewOffsetY = (int) offsetY;
            }
        }

        @Override
        public void animateDragView(DragLayer dl, DragView dv, Rect from, Rect to,
                                    float finalScale, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            // The index is clamped to 3 for layout, while finalAlpha still uses the raw index, so
            // any item at index 3 or more fades out fully.
            PreviewItemDrawingParams params = computePreviewItemDrawingParams(Math.min(3, index), mParams);
            mParams = params;
            params.transX += mPreviewOffsetX;
            params.transY += mPreviewOffsetY;
            float offsetX = params.transX + (mParams.scale * mIntrinsicIconSize) / 2;
            float offsetY = params.transY + (mParams.scale * mIntrinsicIconSize) / 2;
            float itemScale = mParams.scale;
            center[0] = Math.round(offsetX);
            center[1] = Math.round(offsetY);
            float scaleRelativeToDragLayer = finalScale;
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);
            to.offset(center[0] - dv.getMeasuredWidth() / 2,
                    center[1] - dv.getMeasuredHeight() / 2);
            float finalAlpha = index < 3 ? 0.5f : 0f;
            float animScale = itemScale * scaleRelativeToDragLayer;
            dl.animateView(dv, from, to, finalAlpha, animScale, animScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public final void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) return;
            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;
            TextView v;

            if (mAnimating) {
                d = mAnimParams.drawable;
            } else {
                v = (TextView) items.get(0);
                d = v.getCompoundDrawables()[1];
            }
            computePreviewDrawingParams(d);

            if (!mAnimating) {
                int numItems = Math.min(items.size(), 3);

                // Back to front, from index numItems − 1 down to item 0, so item 0 ends on top.
                for (int i = numItems - 1; i >= 0; i--) {
                    v = (TextView) items.get(i);
                    // Items whose tag is in the folder icon's hidden set are skipped but keep
                    // their slot, so the remaining items do not move.
                    if(!mFolderIcon.mHiddenItems.contains(v.getTag())){
                        d = v.getCompoundDrawables()[1];
                        mParams = computePreviewItemDrawingParams(i, mParams);
                        mParams.drawable = d;
                        drawPreviewItem(canvas, mParams);
                    }

                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Gets percent from EffectUtils.solveOffset for 3 − index − 1, which is 2 for item 0 and 0
         * for item 2. A larger percent shrinks the item by 0.35 × percent, moves it right and up,
         * and raises the white overlay to 80 × percent.
         */
        public final PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            float percent = EffectUtils.solveOffset(3 - index - 1, 1f, 2f, 1f);
            float transitionScale = 1f - 0.35f * percent;
            float translationX = mMaxPerspectiveShift * percent;
            float baselineShift = (1f - transitionScale) * mBaselineIconSize;
            // mBaselineIconSize × transitionScale + baselineShift equals mBaselineIconSize up to
            // rounding, so transY is the area minus mBaselineIconSize minus translationX plus the
            // label padding. At percent 1 with a baseline of 72, translationX ≈ 17.3 and
            // baselineShift ≈ 25.2, so the item sits 17.3 px higher and 42.5 px further right than
            // a percent-0 item.
            float transY = mAvailableSpaceInPreview
                    - (mBaselineIconSize * transitionScale + translationX + baselineShift)
                    +mFolderIcon.mFolderName.getPaddingTop();
            float transX = translationX + baselineShift;
            float totalScale = mBaselineIconScale * transitionScale;
            int overlayAlpha = (int) (80 * percent);
            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, totalScale, overlayAlpha);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = totalScale;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }

        @Override
        public final int getStyle() {
            return 0;
        }
        @Override
        public final int getPreviewBackground() {
            return R.drawable.preview_bg;
        }
    }
    /**
     * Line style: proportions of its own and one white-overlay stack, but each item is centered
     * horizontally on a shared X, transXset, computed once per layout.
     */
    static final class FolderPreviewStyleLineProvider extends FolderPreviewStyleProvider {
        private static final PaintFlagsDrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        private float mBaselineIconScale;
        private int mBaselineIconSize;
        private int mAvailableSpaceInPreview;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private float mMaxPerspectiveShift;

        Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private PreviewItemDrawingParams mParams = new PreviewItemDrawingParams(0, 0, 0, 0);
        private PreviewItemDrawingParams mAnimParams = new PreviewItemDrawingParams(0, 0, 0, 0);

        private int mTotalWidth = -1;
        /**
         * Common X base for line items, recomputed only when the layout is recomputed.
         */
        private float transXset;

        FolderPreviewStyleLineProvider(FolderIcon icon) {
            super(icon);
        }

        private void drawPreviewItem(Canvas canvas, PreviewItemDrawingParams params) {
            canvas.save();
            canvas.translate(params.transX + mPreviewOffsetX, params.transY + mPreviewOffsetY);
            canvas.scale(params.scale, params.scale);

            Drawable d = params.drawable;

            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                d.setColorFilter(Color.argb(params.overlayAlpha, 255, 255, 255), PorterDuff.Mode.SRC_ATOP);
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }
            canvas.restore();
        }

        @Override
        public final void animateFirstItem(final Drawable d, int duration,
                final AnimatorListenerAdapter listener) {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = mFolderIcon.mFolderName.getPaddingTop()
                    + ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2);
            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (Float) animation.getAnimatedValue();
                    mAnimParams.transX = android.support.v4.media.ValueHelper.mapRange(finalParams.transX, transX0, r, transX0);
                    mAnimParams.transY = android.support.v4.media.ValueHelper.mapRange(finalParams.transY, transY0, r, transY0);
                    mAnimParams.scale = android.support.v4.media.ValueHelper.mapRange(finalParams.scale, 1f, r, 1f);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    listener.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        @Override
        public final void computePreviewDrawingParams(int iconSize, int totalSize) {
            final float adjusScale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(), mFolderIcon.getFolderInfo());
            int intrinsicIconSize = (int) (iconSize * adjusScale);

            if (mIntrinsicIconSize != intrinsicIconSize || mTotalWidth != totalSize) {
                final DeviceProfile profile =
                        LauncherAppState.getInstance(mFolderIcon.getContext()).getDynamicGrid().getDeviceProfile();
                mIntrinsicIconSize = intrinsicIconSize;
                mTotalWidth = totalSize;

                final int previewSize = (int) ((FolderRingAnimator.sPreviewSize - 2 * FolderRingAnimator.sPreviewPadding) * adjusScale);

                mAvailableSpaceInPreview = previewSize;

                // An area of 100 gives cellWidth (int)(50 × 1.7) = 85; an intrinsic size of 100
                // gives cellHeight (int)104.5 = 104. So mBaselineIconScale ≈ 0.817,
                // mBaselineIconSize is 81 and mMaxPerspectiveShift ≈ 14.6.
                int cellWidth = (int) (previewSize / 2 * 1.7f);
                int cellHeight = (int) (intrinsicIconSize * 1.045f);
                mBaselineIconScale = 1.0f * cellWidth / cellHeight;
                mBaselineIconSize = (int) (intrinsicIconSize * mBaselineIconScale);
                mMaxPerspectiveShift = mBaselineIconSize * 0.18f;

                float offsetX;
                float offsetY;
                if (!profile.isLandscape) {
                    // Portrait X comes from MonthWeekHelper.subtractProductDivide on 0.35 of the
                    // baseline size and the free width. Y scales 1.7 × padding by adjusScale, adds
                    // the background offset, and scales the sum again: padding 10 at adjusScale 1
                    // with offset 4 gives 21.
                    offsetX = android.support.v4.media.MonthWeekHelper.subtractProductDivide(mBaselineIconSize, 0.35f, totalSize - previewSize, 2.0f);
                    offsetY = (FolderRingAnimator.sPreviewPadding * 1.7f * adjusScale
                            + profile.folderBackgroundOffset) * adjusScale;
                } else {
                    FolderInfo folderInfo = mFolderIcon.getFolderInfo();
                    offsetY = (folderInfo.container == -100L) ?
                            mFolderIcon.mPreviewBackground.getY()
                            - mFolderIcon.getPaddingTop() : 0;
                    offsetX = (mFolderIcon.mPreviewBackground.getMeasuredWidth() - previewSize
                            - mBaselineIconSize * 0.35f) / 2.0f
                            + mFolderIcon.mPreviewBackground.getX();
                    // Landscape adds the background height minus cellHeight, which places the box
                    // at the bottom of the background.
                    offsetY += mFolderIcon.mPreviewBackground.getMeasuredHeight() - cellHeight;
                }
                mPreviewOffsetX = (int) offsetX;
                mPreviewOffsetY = (int) offsetY;
                // transXset is one X for all items. baselineShift reduces to 0.4 × percent ×
                // mBaselineIconSize, with percent from EffectUtils.solveOffset for 1, and that
                // percent's sideways shift is added to it.
                float init = 0.4f;
                float percent = EffectUtils.solveOffset(1, 1f, 2f, 1f);
                float translationX = percent * mMaxPerspectiveShift;
                float baselineShift = (1 - (1 - init * percent)) * mBaselineIconSize;
                transXset = baselineShift + translationX;

            }
        }

        @Override
        public void animateDragView(DragLayer dl, DragView dv, Rect from, Rect to,
                                    float finalScale, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            // Clamped to 3 like the stack, so indexes 3 and above are laid out from solveOffset on
            // −1.
            PreviewItemDrawingParams params = computePreviewItemDrawingParams(Math.min(3, index), mParams);
            mParams = params;
            params.transX += mPreviewOffsetX;
            params.transY += mPreviewOffsetY;
            float offsetX = params.transX + (mParams.scale * mIntrinsicIconSize) / 2;
            float offsetY = params.transY + (mParams.scale * mIntrinsicIconSize) / 2;
            float itemScale = mParams.scale;
            center[0] = Math.round(offsetX);
            center[1] = Math.round(offsetY);
            float scaleRelativeToDragLayer = finalScale;
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);
            to.offset(center[0] - dv.getMeasuredWidth() / 2,
                    center[1] - dv.getMeasuredHeight() / 2);
            float finalAlpha = index < 3 ? 0.5f : 0f;
            float animScale = itemScale * scaleRelativeToDragLayer;
            dl.animateView(dv, from, to, finalAlpha, animScale, animScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public final void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) return;
            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = mFolder.getItemsInReadingOrder();
            Drawable d;
            TextView v;

            if (mAnimating) {
                d = mAnimParams.drawable;
            } else {
                v = (TextView) items.get(0);
                d = v.getCompoundDrawables()[1];
            }
            computePreviewDrawingParams(d);

            if (!mAnimating) {
                // At most three items, drawn back to front with hidden items skipped, as in the
                // stack.
                int numItems = Math.min(items.size(), 3);

                for (int i = numItems - 1; i >= 0; i--) {
                    v = (TextView) items.get(i);
                    if(!mFolderIcon.mHiddenItems.contains(v.getTag())){
                        d = v.getCompoundDrawables()[1];
                        mParams = computePreviewItemDrawingParams(i, mParams);
                        mParams.drawable = d;
                        drawPreviewItem(canvas, mParams);
                    }

                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Line items shrink by 0.4 × percent. As in the stack, size × transitionScale +
         * baselineShift equals mBaselineIconSize, so only translationX raises an item.
         */
        public final PreviewItemDrawingParams computePreviewItemDrawingParams(int index, PreviewItemDrawingParams params) {
            float percent = EffectUtils.solveOffset(3 - index - 1, 1f, 2f, 1f);
            float transitionScale = 1f - 0.4f * percent;
            float translationX = mMaxPerspectiveShift * percent;
            float baselineShift = (1f - transitionScale) * mBaselineIconSize;
            float transY = mAvailableSpaceInPreview
                    - (translationX + mBaselineIconSize * transitionScale + baselineShift)
                    + mFolderIcon.mFolderName.getPaddingTop();

            // Half the width lost to shrinking is added, so every item's center stays at one X: a
            // baseline of 81 at transitionScale 0.6 adds (81 − 48.6) / 2 = 16.2 to transXset.
            float transX = (mBaselineIconSize - (mBaselineIconSize * transitionScale)) / 2 +
                    transXset;
            float totalScale = mBaselineIconScale * transitionScale;
            int overlayAlpha = (int) (80 * percent);
            if (params == null) {
                params = new PreviewItemDrawingParams(transX, transY, totalScale, overlayAlpha);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = totalScale;
                params.overlayAlpha = overlayAlpha;
            }
            return params;
        }

        @Override
        public final int getStyle() {
            return 5;
        }
        @Override
        public final int getPreviewBackground() {
            return R.drawable.preview_bg;
        }
    }
    /**
     * 2×2 grid style: up to four items in two columns and two rows with 5% gaps. While paging,
     * another page's items slide right out of the preview as the first page's four slide in from
     * the left.
     */
    public static final class FolderPreviewStyleGrid2Provider extends FolderPreviewStyleProvider {
        private static final PaintFlagsDrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        private int mAvailableSpaceInPreview;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;

        private Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private FolderPreviewStyleProvider.PreviewItemDrawingParams mParams =
                new FolderPreviewStyleProvider.PreviewItemDrawingParams(0, 0, 0, 0);
        private FolderPreviewStyleProvider.PreviewItemDrawingParams mAnimParams =
                new FolderPreviewStyleProvider.PreviewItemDrawingParams(0, 0, 0, 0);

        private int mTotalWidth = -1;
        private float iconOtherScale = 1.0f;

        FolderPreviewStyleGrid2Provider(FolderIcon icon) {
            super(icon);
        }

        /**
         * Grid items are drawn without a tint. Only while isFirstPage is false is the icon clipped
         * to the part still inside the preview, in drawable units after the canvas scale.
         */
        private void drawPreviewItem(Canvas canvas, FolderPreviewStyleProvider.PreviewItemDrawingParams params) {
            float x = params.transX + mPreviewOffsetX;
            float y = params.transY + mPreviewOffsetY;

            canvas.save();

            canvas.translate(x, y);
            canvas.scale(params.scale, params.scale);

            Drawable d = params.drawable;

            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                if (!isFirstPage) {
                    // Clip the part of the icon that slid outside the preview.
                    float padding = 0;
                    int maxSize = mIntrinsicIconSize;
                    int minSize = 0;
                    // Threshold is one 5% gap plus the item's scaled width: an icon of 62 at scale
                    // 0.5 gives 3 + 31 = 34.
                    padding += (int) (mIntrinsicIconSize * 0.05f) * 1;
                    padding += (int) (mIntrinsicIconSize * params.scale) * 1;
                    int length = mIntrinsicIconSize;
                    // Past the threshold the right side is cut: transX 50 leaves 62 − (50 − 34) /
                    // 0.5 = 30 px of the 62 px icon, and never less than 1.
                    if (params.transX > padding) {
                        minSize = 0;
                        maxSize = length - (int) ((params.transX - padding) / params.scale);
                        maxSize = Math.max(1, maxSize);
                    } else if (params.transX < 0) {
                        minSize = (int) (-params.transX / params.scale);
                        minSize = Math.min(minSize, length - 1);
                        minSize = Math.max(0, minSize);
                    }
                    // The clip narrows only horizontally; the icon's full height stays visible.
                    canvas.clipRect(minSize, 0, maxSize, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }

            canvas.restore();
        }

        @Override
        public final void animateFirstItem(final Drawable d, int duration,
                                           final AnimatorListenerAdapter listener) {
            computePreviewDrawingParams(d);
            // The end slot is item 0's grid cell, at X 0 and Y equal to the label padding.
            final FolderPreviewStyleProvider.PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = mFolderIcon.mFolderName.getPaddingTop() / 2 + ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2);
            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (Float) animation.getAnimatedValue();
                    mAnimParams.transX = android.support.v4.media.ValueHelper.mapRange(finalParams.transX, transX0, r, transX0);
                    mAnimParams.transY = android.support.v4.media.ValueHelper.mapRange(finalParams.transY, transY0, r, transY0);
                    mAnimParams.scale = android.support.v4.media.ValueHelper.mapRange(finalParams.scale, 1f, r, 1f);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    listener.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        @Override
        public final void computePreviewDrawingParams(int iconSize, int totalSize) {
            iconOtherScale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(), mFolderIcon.getFolderInfo());
            // folderIconSize is the full scaled icon, used for vertical centering;
            // intrinsicIconSize uses the smaller adjusScale.
            int folderIconSize = (int) (iconSize * iconOtherScale);

            float adjusScale = FolderPreviewStyleProvider.ADJUST_SCALE_SIZE * iconOtherScale;
            if (LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet_device)) {
                adjusScale = 0.6f * iconOtherScale;
            }
            int intrinsicIconSize = (int) (iconSize * adjusScale);
            // Written on every call, outside the cache check, into the shared static distance.
            FolderPreviewStyleProvider.ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderRingAnimator.sPreviewSize * adjusScale * 1.2f);

            if (mIntrinsicIconSize != intrinsicIconSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = intrinsicIconSize;
                mTotalWidth = totalSize;

                final int previewSize = (int) ((FolderRingAnimator.sPreviewSize - 2 * FolderRingAnimator.sPreviewPadding) * adjusScale);
                mAvailableSpaceInPreview = previewSize;

                DeviceProfile mProfile = LauncherAppState.getInstance(mFolderIcon.getContext()).getDynamicGrid().getDeviceProfile();
                int offX;
                int offY;
                // In landscape with a container of -100, the grid is centered on the preview
                // background view through MixedHelper.subtractDivideAdd and placed from the
                // background's top. Otherwise it is centered in the total width and the full icon
                // size.
                if (mProfile.isLandscape && mFolderIcon.mFolder.mInfo.container == -100L) {
                    float itemsWidth = mIntrinsicIconSize * 2;
                    offX = (int) android.support.v4.media.MixedHelper.subtractDivideAdd(mFolderIcon.mPreviewBackground.getWidth(),
                            (itemsWidth * 0.05f + itemsWidth) * (mAvailableSpaceInPreview * 1.0f / itemsWidth), 2.0f,
                            mFolderIcon.mPreviewBackground.getX());
                    float top = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                    offY = (int) ((folderIconSize - mAvailableSpaceInPreview) / 2 - mIntrinsicIconSize * 0.05f / 2 + top);
                } else {
                    // The grid spans the area plus one 5% gap, so half the gap is subtracted:
                    // total width 100, area 62 and icon 62 give 19 − 1.55 → 17.
                    offX = ((int) ((mTotalWidth - mAvailableSpaceInPreview) / 2 - mIntrinsicIconSize * 0.05f / 2));
                    offY = ((int) ((folderIconSize - mAvailableSpaceInPreview) / 2 - mIntrinsicIconSize * 0.05f / 2));
                }
                mPreviewOffsetX = offX;
                mPreviewOffsetY = offY;

            }
        }

        @Override
        public void animateDragView(DragLayer dl, DragView dv, Rect from, Rect to,
                                    float finalScale, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            // The index is not clamped, so 4 and above get the fallback slot; every grid drop ends
            // at alpha 0.5.
            FolderPreviewStyleProvider.PreviewItemDrawingParams params = computePreviewItemDrawingParams(index, mParams);
            mParams = params;
            params.transX += mPreviewOffsetX;
            params.transY += mPreviewOffsetY;
            float offsetX = params.transX + (mParams.scale * mIntrinsicIconSize) / 2;
            float offsetY = params.transY + (mParams.scale * mIntrinsicIconSize) / 2;
            float itemScale = mParams.scale;
            center[0] = Math.round(offsetX);
            center[1] = Math.round(offsetY);
            float scaleRelativeToDragLayer = finalScale;
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);
            to.offset(center[0] - dv.getMeasuredWidth() / 2,
                    center[1] - dv.getMeasuredHeight() / 2);
            float finalAlpha = 0.5f;
            float animScale = itemScale * scaleRelativeToDragLayer;
            dl.animateView(dv, from, to, finalAlpha, animScale, animScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public final void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) return;
            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;
            ArrayList<View> items = new ArrayList<View>();
            // Other-page items are drawn only when the folder has a paged view, isFirstPage is
            // false and the shared page list is non-empty. They are laid out from that page's
            // first icon and shifted right by mCurrentPageItemsTransX.
            if (mFolder.mFolderPagedView != null && !isFirstPage && mCurrentPageView != null && mCurrentPageView.size() > 0) {
                items = mCurrentPageView;
                int numItems = Math.min(items.size(), 4);
                View v = items.get(0);
                Drawable d = ((TextView) v).getCompoundDrawables()[1];
                computePreviewDrawingParams(d);
                for (int i = 0; i < numItems; i++) {
                    v = items.get(i);
                    d = ((TextView) v).getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    mParams.transX += mCurrentPageItemsTransX;
                    drawPreviewItem(canvas, mParams);
                }
            }
            // First-page items come from reading order; the size check keeps get(0) from failing
            // on an empty list.
            items = mFolder.getItemsInReadingOrder();
            Drawable d0 = null;
            TextView v0 = null;

            if (mAnimating) {
                d0 = mAnimParams.drawable;
                computePreviewDrawingParams(d0);
            } else if (items.size() > 0) {
                v0 = (TextView) items.get(0);
                d0 = v0.getCompoundDrawables()[1];
                computePreviewDrawingParams(d0);
            }

            if (!mAnimating) {
                Drawable d = null;
                int numItems = Math.min(items.size(), 4);
                for (int i = 0; i < numItems; i++) {
                    v0 = (TextView) items.get(i);
                    d = v0.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    // Off the first page these items start ITEM_SLIDE_OUT_DISTANCE_PX to the left
                    // and reach their slots as the shift reaches that distance. With a distance of
                    // 89 and a shift of 30, page items are 30 px right and first-page items 59 px
                    // left.
                    mParams.transX += isFirstPage ? 0 : mCurrentPageItemsTransX - ITEM_SLIDE_OUT_DISTANCE_PX;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * With in true, runs a 100 ms animator that holds mCurrentPageItemsTransX at 0 and then
         * chains to the false case. With in false, animates it from 0 to
         * ITEM_SLIDE_OUT_DISTANCE_PX over 500 ms, invalidating each frame, and sets isFirstPage
         * true at the end, after which only the first page is drawn at its normal slots.
         */
        public final void animateSlideAwayCurrent(boolean in) {

            ValueAnimator va;
            int during = 100;
            if (in) {
                during = 100;
                va = ValueAnimator.ofFloat(0f, 0f);
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateSlideAwayCurrent(false);
                    }
                });
            } else {
                during = 500;
                // The end value is read when the animator is built, so later changes to the shared
                // distance do not affect a running slide.
                va = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isFirstPage = true;
                    }
                });
            }
            va.setDuration(during);
            va.start();
        }

        public final FolderPreviewStyleProvider.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
                                                                                                         FolderPreviewStyleProvider.PreviewItemDrawingParams params) {
            int finalItemNum = 4;
            // Scale that fits two icons across the area: an area of 62 and an icon of 62 give 0.5.
            float percent = mAvailableSpaceInPreview * 1.0f / (mIntrinsicIconSize * 2);
            float availableSpaceDivide = percent;
            float transY = 0f;
            float transX = 0f;
            float totalScale = percent;
            if (index < finalItemNum) {
                // line is the column (index % 2) and column the row (index / 2). Each step adds a
                // scaled icon plus a 5% gap, so item 3 with icon 62 lands at x = 3.1 + 31 = 34.1
                // and y = 34.1 + label padding.
                int line = index % 2;
                int column = index / 2;
                transX = line * 0.05f * mIntrinsicIconSize + availableSpaceDivide * mIntrinsicIconSize * line;
                transY = mIntrinsicIconSize * availableSpaceDivide * column + mFolderIcon.mFolderName.getPaddingTop();
                transY = transY + column * 0.05f * mIntrinsicIconSize;
            } else {

                // Indexes 4 and above share one position from
                // MonthWeekHelper.subtractProductDivide, with half the label padding added to Y.
                transX = android.support.v4.media.MonthWeekHelper.subtractProductDivide(mIntrinsicIconSize, availableSpaceDivide, mAvailableSpaceInPreview, 2);
                transY = android.support.v4.media.MonthWeekHelper.subtractProductDivide(mIntrinsicIconSize, availableSpaceDivide, mAvailableSpaceInPreview, 2) +
                        mFolderIcon.mFolderName.getPaddingTop() / 2;
            }
            if (params == null) {
                params = new FolderPreviewStyleProvider.PreviewItemDrawingParams(transX, transY, totalScale, 255);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = totalScale;
                params.overlayAlpha = 255;
            }
            return params;
        }

        @Override
        public final int getStyle() {
            return 2;
        }

        @Override
        public final int getPreviewBackground() {
            return R.drawable.preview_bg;
        }
    }
    /**
     * 2×3 grid style: up to six items, three per row in two rows, sized to 72% of the area with 3%
     * gaps, with the same paged slide as the 2×2 grid.
     */
    public static final class FolderPreviewStyleGrid2x3Provider extends FolderPreviewStyleProvider {
        private static final PaintFlagsDrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        private int mAvailableSpaceInPreview;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        /**
         * Folder icon scale from the last layout call; in this style it alone scales the preview
         * area.
         */
        private float iconOtherScale = 1.0f;
        private Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private FolderPreviewStyleProvider.PreviewItemDrawingParams mParams =
                new FolderPreviewStyleProvider.PreviewItemDrawingParams(0, 0, 0, 0);
        private FolderPreviewStyleProvider.PreviewItemDrawingParams mAnimParams =
                new FolderPreviewStyleProvider.PreviewItemDrawingParams(0, 0, 0, 0);

        private int mTotalWidth = -1;

        FolderPreviewStyleGrid2x3Provider(FolderIcon icon) {
            super(icon);
        }

        private void drawPreviewItem(Canvas canvas, FolderPreviewStyleProvider.PreviewItemDrawingParams params) {
            float x = params.transX + mPreviewOffsetX;
            float y = params.transY + mPreviewOffsetY;

            canvas.save();

            canvas.translate(x, y);
            canvas.scale(params.scale, params.scale);

            Drawable d = params.drawable;

            canvas.setDrawFilter(sPreviewFilter);

            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                if (!isFirstPage) {
                    // Clip the part of the icon that slid outside the preview.
                    float padding = 0;
                    int maxSize = mIntrinsicIconSize;
                    int minSize = 0;
                    // This style's threshold is two 3% gaps plus two scaled widths: an icon of 62
                    // at scale 0.39 gives 2 × 1 + 2 × 24 = 50.
                    padding += (int) (mIntrinsicIconSize * 0.03f) * 2;
                    padding += (int) (mIntrinsicIconSize * params.scale) * 2;
                    int length = mIntrinsicIconSize;
                    if (params.transX > padding) {
                        minSize = 0;
                        maxSize = length - (int) ((params.transX - padding) / params.scale);
                        maxSize = Math.max(1, maxSize);
                    } else if (params.transX < 0) {
                        minSize = (int) (-params.transX / params.scale);
                        minSize = Math.min(minSize, length - 1);
                        minSize = Math.max(0, minSize);
                    }
                    canvas.clipRect(minSize, 0, maxSize, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }

            canvas.restore();
        }

        @Override
        public final void animateFirstItem(final Drawable d, int duration,
                                           final AnimatorListenerAdapter listener) {
            computePreviewDrawingParams(d);
            // End slot is item 0's cell, the grid's top-left plus the label padding.
            final FolderPreviewStyleProvider.PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = mFolderIcon.mFolderName.getPaddingTop() / 2 + ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2);
            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (Float) animation.getAnimatedValue();
                    mAnimParams.transX = android.support.v4.media.ValueHelper.mapRange(finalParams.transX, transX0, r, transX0);
                    mAnimParams.transY = android.support.v4.media.ValueHelper.mapRange(finalParams.transY, transY0, r, transY0);
                    mAnimParams.scale = android.support.v4.media.ValueHelper.mapRange(finalParams.scale, 1f, r, 1f);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    listener.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        @Override
        public final void computePreviewDrawingParams(int iconSize, int totalSize) {
            iconOtherScale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(), mFolderIcon.getFolderInfo());
            int folderIconSize = (int) (iconSize * iconOtherScale);

            float adjusScale = FolderPreviewStyleProvider.ADJUST_SCALE_SIZE * iconOtherScale;
            if (LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet_device)) {
                adjusScale = 0.6f * iconOtherScale;
            }
            int intrinsicIconSize = (int) (iconSize * adjusScale);
            FolderPreviewStyleProvider.ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderRingAnimator.sPreviewSize * adjusScale * 1.2f);

            if (mIntrinsicIconSize != intrinsicIconSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = intrinsicIconSize;
                mTotalWidth = totalSize;
                final float availableSpaceDivide = 0.72f;
                // Unlike the other grids, the area uses iconOtherScale, not adjusScale:
                // sPreviewSize 120 and padding 10 at scale 1 give 100.
                mAvailableSpaceInPreview = (int) ((FolderRingAnimator.sPreviewSize - 2 * FolderRingAnimator.sPreviewPadding) * iconOtherScale);
                final float itemSpaceDivide = 0.03f;
                DeviceProfile mProfile = LauncherAppState.getInstance(mFolderIcon.getContext()).getDynamicGrid().getDeviceProfile();
                int offX;
                int offY;
                // In landscape with a container of -100, the three-wide grid is centered on the
                // preview background view. Y subtracts two cell heights (72% of the area split in
                // three, twice) and one 3% gap from the full icon size.
                if (mProfile.isLandscape && mFolderIcon.mFolder.mInfo.container == -100L) {
                    float itemsWidth = mIntrinsicIconSize * 3;
                    offX = (int) android.support.v4.media.MixedHelper.subtractDivideAdd(mFolderIcon.mPreviewBackground.getWidth(),
                            (itemsWidth * itemSpaceDivide + itemsWidth)
                                    * (mAvailableSpaceInPreview * availableSpaceDivide / itemsWidth), 2.0f,
                            mFolderIcon.mPreviewBackground.getX());
                    float top = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                    offY = (int) ((folderIconSize - mAvailableSpaceInPreview * availableSpaceDivide / 3 * 2
                            - mIntrinsicIconSize * itemSpaceDivide) / 2 + top);
                } else {
                    // cellSize is a third of 72% of the area, 24 for an area of 100. The helper
                    // gets the three-cell width with 0.06 of the icon for two 3% gaps, and the
                    // two-row height with one gap.
                    float cellSize = mAvailableSpaceInPreview * availableSpaceDivide / 3;
                    offX = (int) android.support.v4.media.MonthWeekHelper.subtractProductDivide(mIntrinsicIconSize, 0.06f, mTotalWidth - 3.0f * cellSize, 2.0f);
                    offY = (int) android.support.v4.media.MonthWeekHelper.subtractProductDivide(mIntrinsicIconSize, itemSpaceDivide, folderIconSize - cellSize * 2.0f, 2.0f);
                }
                mPreviewOffsetX = offX;
                mPreviewOffsetY = offY;
            }
        }

        @Override
        public void animateDragView(DragLayer dl, DragView dv, Rect from, Rect to,
                                    float finalScale, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            // The index is not clamped; 6 and above use the fallback slot.
            FolderPreviewStyleProvider.PreviewItemDrawingParams params = computePreviewItemDrawingParams(index, mParams);
            mParams = params;
            params.transX += mPreviewOffsetX;
            params.transY += mPreviewOffsetY;
            float offsetX = params.transX + (mParams.scale * mIntrinsicIconSize) / 2;
            float offsetY = params.transY + (mParams.scale * mIntrinsicIconSize) / 2;
            float itemScale = mParams.scale;
            center[0] = Math.round(offsetX);
            center[1] = Math.round(offsetY);
            float scaleRelativeToDragLayer = finalScale;
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);
            to.offset(center[0] - dv.getMeasuredWidth() / 2,
                    center[1] - dv.getMeasuredHeight() / 2);
            float finalAlpha = 0.5f;
            float animScale = itemScale * scaleRelativeToDragLayer;
            dl.animateView(dv, from, to, finalAlpha, animScale, animScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public final void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) return;
            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;
            ArrayList<View> items = new ArrayList<View>();
            if (mFolder.mFolderPagedView != null && !isFirstPage && mCurrentPageView != null && mCurrentPageView.size() > 0) {
                items = mCurrentPageView;
                // Up to six items per page, both for the other page here and for the first page
                // below.
                int numItems = Math.min(items.size(), 6);
                View v = items.get(0);
                Drawable d = ((TextView) v).getCompoundDrawables()[1];
                computePreviewDrawingParams(d);
                for (int i = 0; i < numItems; i++) {
                    v = items.get(i);
                    d = ((TextView) v).getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    mParams.transX += mCurrentPageItemsTransX;
                    drawPreviewItem(canvas, mParams);
                }
            }
            items = mFolder.getItemsInReadingOrder();
            Drawable d0 = null;
            TextView v0 = null;

            if (mAnimating) {
                d0 = mAnimParams.drawable;
                computePreviewDrawingParams(d0);
            } else if (items.size() > 0) {
                v0 = (TextView) items.get(0);
                d0 = v0.getCompoundDrawables()[1];
                computePreviewDrawingParams(d0);
            }

            if (!mAnimating) {
                Drawable d = null;
                int numItems = Math.min(items.size(), 6);
                for (int i = 0; i < numItems; i++) {
                    v0 = (TextView) items.get(i);
                    d = v0.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    mParams.transX += isFirstPage ? 0 : mCurrentPageItemsTransX - ITEM_SLIDE_OUT_DISTANCE_PX;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Same two-phase slide as the 2×2 grid: a 100 ms hold at 0, then 0 to the shared distance
         * over 500 ms, ending with isFirstPage true.
         */
        public final void animateSlideAwayCurrent(boolean in) {

            ValueAnimator va;
            int during = 100;
            if (in) {
                during = 100;
                va = ValueAnimator.ofFloat(0f, 0f);
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateSlideAwayCurrent(false);
                    }
                });
            } else {
                during = 500;
                va = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isFirstPage = true;
                    }
                });
            }
            va.setDuration(during);
            va.start();
        }

        public final FolderPreviewStyleProvider.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
                                                                                                         FolderPreviewStyleProvider.PreviewItemDrawingParams params) {
            int finalItemNum = 6;
            final float availableSpaceDivide = 0.72f;
            final float itemSpaceDivide = 0.03f;
            // Scale that fits three icons into 72% of the area: an area of 100 and an icon of 62
            // give 72 / 186 ≈ 0.387.
            float percent = mAvailableSpaceInPreview * availableSpaceDivide / (mIntrinsicIconSize * 3);
            float availableSpaceDivide2 = percent;
            float transY = 0f;
            float transX = 0f;
            float totalScale = percent;
            if (index < finalItemNum) {
                // line is index % 3 and column is index / 3. Item 4 with icon 62 sits in the
                // second slot of the second row, at x ≈ 1.86 + 24 ≈ 25.9 and y ≈ 24 + 1.86 + label
                // padding.
                final int line = index % 3;
                final int column = index / 3;
                transX = line * itemSpaceDivide * mIntrinsicIconSize + availableSpaceDivide2 * mIntrinsicIconSize * line;
                transY = mIntrinsicIconSize * availableSpaceDivide2 * column + mFolderIcon.mFolderName.getPaddingTop();
                transY = transY + column * itemSpaceDivide * mIntrinsicIconSize;
            } else {
                transX = android.support.v4.media.MonthWeekHelper.subtractProductDivide(mIntrinsicIconSize, availableSpaceDivide2, mAvailableSpaceInPreview, 2);
                transY = android.support.v4.media.MonthWeekHelper.subtractProductDivide(mIntrinsicIconSize, availableSpaceDivide2, mAvailableSpaceInPreview, 2) +
                        mFolderIcon.mFolderName.getPaddingTop() / 2;
            }
            if (params == null) {
                params = new FolderPreviewStyleProvider.PreviewItemDrawingParams(transX, transY, totalScale, 255);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = totalScale;
                params.overlayAlpha = 255;
            }
            return params;
        }

        @Override
        public final int getStyle() {
            return 3;
        }

        @Override
        public final int getPreviewBackground() {
            return R.drawable.preview_bg;
        }

    }
    /**
     * 3×3 grid style: up to nine items in three rows of three that fill the whole area with 6%
     * gaps, with the same paged slide as the other grids.
     */
    public static final class FolderPreviewStyleGrid3Provider extends FolderPreviewStyleProvider {
        private static final PaintFlagsDrawFilter sPreviewFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private int mIntrinsicIconSize;
        private int mAvailableSpaceInPreview;
        private int mPreviewOffsetX;
        private int mPreviewOffsetY;
        private Rect mOldBounds = new Rect();
        boolean mAnimating = false;
        private FolderPreviewStyleProvider.PreviewItemDrawingParams mParams =
                new FolderPreviewStyleProvider.PreviewItemDrawingParams(0, 0, 0, 0);
        private FolderPreviewStyleProvider.PreviewItemDrawingParams mAnimParams =
                new FolderPreviewStyleProvider.PreviewItemDrawingParams(0, 0, 0, 0);

        private int mTotalWidth = -1;
        private float iconOtherScale = 1.0f;

        FolderPreviewStyleGrid3Provider(FolderIcon icon) {
            super(icon);
        }

        private void drawPreviewItem(Canvas canvas, FolderPreviewStyleProvider.PreviewItemDrawingParams params) {
            final float x = params.transX + mPreviewOffsetX;
            final float y = params.transY + mPreviewOffsetY;

            canvas.save();
            canvas.translate(x, y);
            canvas.scale(params.scale, params.scale);
            Drawable d = params.drawable;
            canvas.setDrawFilter(sPreviewFilter);
            if (d != null) {
                mOldBounds.set(d.getBounds());
                d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                d.setFilterBitmap(true);
                if (!isFirstPage) {
                    // Clip the part of the icon that slid outside the preview.
                    float padding = 0;
                    int maxSize = mIntrinsicIconSize;
                    int minSize = 0;
                    // Threshold is two 6% gaps plus two scaled widths: an icon of 62 at scale
                    // 0.333 gives 2 × 3 + 2 × 20 = 46.
                    padding += (int) (mIntrinsicIconSize * 0.06f) * 2;
                    padding += (int) (mIntrinsicIconSize * params.scale) * 2;

                    final int length = mIntrinsicIconSize;
                    if (params.transX > padding) {
                        minSize = 0;
                        maxSize = length - (int) ((params.transX - padding) / params.scale);
                        maxSize = Math.max(1, maxSize);
                    } else if (params.transX < 0) {
                        minSize = (int) (-params.transX / params.scale);
                        minSize = Math.min(minSize, length - 1);
                        minSize = Math.max(0, minSize);
                    }
                    canvas.clipRect(minSize, 0, maxSize, mIntrinsicIconSize);
                }
                d.draw(canvas);
                d.clearColorFilter();
                d.setBounds(mOldBounds);
            }

            canvas.restore();
        }

        @Override
        public final void animateFirstItem(final Drawable d, int duration,
                final AnimatorListenerAdapter listener) {
            computePreviewDrawingParams(d);
            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0, null);
            final float transX0 = (mAvailableSpaceInPreview - d.getIntrinsicWidth()) / 2;
            final float transY0 = mFolderIcon.mFolderName.getPaddingTop() / 2
                    + ((mAvailableSpaceInPreview - d.getIntrinsicHeight()) / 2);
            mAnimParams.drawable = d;

            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            va.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (Float) animation.getAnimatedValue();
                    mAnimParams.transX = android.support.v4.media.ValueHelper.mapRange(finalParams.transX, transX0, r, transX0);
                    mAnimParams.transY = android.support.v4.media.ValueHelper.mapRange(finalParams.transY, transY0, r, transY0);
                    mAnimParams.scale = android.support.v4.media.ValueHelper.mapRange(finalParams.scale, 1f, r, 1f);
                    mFolderIcon.invalidate();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mAnimating = true;
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                    listener.onAnimationEnd(animation);
                }
            });
            va.setDuration(duration);
            va.start();
        }

        @Override
        public final void computePreviewDrawingParams(int oriIconSize, int totalSize) {
            iconOtherScale = mFolderIcon.getFolderIconScale(mFolderIcon.getContext(), mFolderIcon.getFolderInfo());

            float adjusScale = FolderPreviewStyleProvider.ADJUST_SCALE_SIZE * iconOtherScale;
            if (LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet_device)) {
                adjusScale = 0.6f * iconOtherScale;
            }
            int folderIconSize = (int) (iconOtherScale * oriIconSize);
            int intrinsicIconSize = (int) (oriIconSize * adjusScale);
            FolderPreviewStyleProvider.ITEM_SLIDE_OUT_DISTANCE_PX = (int) (FolderRingAnimator.sPreviewSize * adjusScale * 1.2f);

            if (mIntrinsicIconSize != intrinsicIconSize || mTotalWidth != totalSize) {
                mIntrinsicIconSize = intrinsicIconSize;
                mTotalWidth = totalSize;
                mAvailableSpaceInPreview = (int) ((FolderRingAnimator.sPreviewSize - 2 * FolderRingAnimator.sPreviewPadding) * adjusScale);

                DeviceProfile mProfile = LauncherAppState.getInstance(mFolderIcon.getContext()).getDynamicGrid().getDeviceProfile();
                int offX;
                int offY;
                // In landscape with a container of -100, horizontal centering on the background
                // view counts four 6% gaps, and Y subtracts the area plus 0.24 of the icon from
                // the full icon size before adding the background's top.
                if (mProfile.isLandscape && mFolderIcon.mFolder.mInfo.container == -100L) {
                    float itemsWidth = mIntrinsicIconSize * 3;
                    offX = (int) android.support.v4.media.MixedHelper.subtractDivideAdd(mFolderIcon.mPreviewBackground.getWidth(),
                            (mIntrinsicIconSize * 4 * 0.06f + itemsWidth)
                                    * (mAvailableSpaceInPreview * 1.0f / itemsWidth), 2.0f,
                            mFolderIcon.mPreviewBackground.getX());
                    float top = mFolderIcon.mPreviewBackground.getY() - mFolderIcon.getPaddingTop();
                    offY = (int) ((folderIconSize - mAvailableSpaceInPreview - mIntrinsicIconSize * 0.24f) / 2 + top);
                } else {
                    // The grid is the area plus two 6% gaps in each direction, so it is centered
                    // by halving what remains: total width 100, area 62 and icon 62 give (38 −
                    // 7.44) / 2 → 15.
                    int widthDiff = mTotalWidth - mAvailableSpaceInPreview;
                    float itemSpacing = mIntrinsicIconSize * 0.12f;
                    offX = (int) ((widthDiff - itemSpacing) / 2);
                    offY = (int) ((folderIconSize - mAvailableSpaceInPreview - itemSpacing) / 2);
                }
                mPreviewOffsetX = offX;
                mPreviewOffsetY = offY;
            }
        }

        @Override
        public void animateDragView(DragLayer dl, DragView dv, Rect from, Rect to,
                                    float finalScale, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            // The index is not clamped; 9 and above use the fallback slot.
            PreviewItemDrawingParams params = computePreviewItemDrawingParams(index, mParams);
            mParams = params;
            params.transX += mPreviewOffsetX;
            params.transY += mPreviewOffsetY;
            float offsetX = params.transX + (mParams.scale * mIntrinsicIconSize) / 2;
            float offsetY = params.transY + (mParams.scale * mIntrinsicIconSize) / 2;
            float itemScale = mParams.scale;
            center[0] = Math.round(offsetX);
            center[1] = Math.round(offsetY);
            float scaleRelativeToDragLayer = finalScale;
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);
            to.offset(center[0] - dv.getMeasuredWidth() / 2,
                    center[1] - dv.getMeasuredHeight() / 2);
            float finalAlpha = 0.5f;
            float animScale = itemScale * scaleRelativeToDragLayer;
            dl.animateView(dv, from, to, finalAlpha, animScale, animScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        @Override
        public final void drawPreviewItems(Canvas canvas) {
            if (mFolderIcon.getFolderInfo().customIcon) return;
            Folder mFolder = mFolderIcon.mFolder;
            if (mFolder == null) return;
            if (mFolder.getItemCount() == 0 && !mAnimating) return;

            ArrayList<View> items = new ArrayList<View>();
            if (mFolder.mFolderPagedView != null && !isFirstPage && mCurrentPageView != null && mCurrentPageView.size() > 0) {
                items = mCurrentPageView;
                int numItems = Math.min(items.size(), 9);
                View v = items.get(0);
                Drawable d = null;
                // A page view that is not a TextView throws ClassCastException, which is printed
                // and stops the rest of that page's items; the first page is still drawn below.
                try {
                    d = ((TextView) v).getCompoundDrawables()[1];
                    computePreviewDrawingParams(d);
                    for (int i = 0; i < numItems; i++) {
                        v = items.get(i);
                        d = ((TextView) v).getCompoundDrawables()[1];
                        mParams = computePreviewItemDrawingParams(i, mParams);
                        mParams.drawable = d;
                        mParams.transX += mCurrentPageItemsTransX;
                        drawPreviewItem(canvas, mParams);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
            items = mFolder.getItemsInReadingOrder();
            Drawable d0 = null;
            TextView v0 = null;

            if (mAnimating) {
                d0 = mAnimParams.drawable;
                computePreviewDrawingParams(d0);
            } else if (items.size() > 0) {
                v0 = (TextView) items.get(0);
                d0 = v0.getCompoundDrawables()[1];
                computePreviewDrawingParams(d0);
            }

            if (!mAnimating) {
                Drawable d = null;
                int numItems = Math.min(items.size(), 9);
                for (int i = 0; i < numItems; i++) {
                    v0 = (TextView) items.get(i);
                    d = v0.getCompoundDrawables()[1];
                    mParams = computePreviewItemDrawingParams(i, mParams);
                    mParams.drawable = d;
                    mParams.transX += isFirstPage ? 0 : mCurrentPageItemsTransX - ITEM_SLIDE_OUT_DISTANCE_PX;
                    drawPreviewItem(canvas, mParams);
                }
            } else {
                drawPreviewItem(canvas, mAnimParams);
            }
        }

        /**
         * Same two-phase slide as the other grids, driving the shared shift and restoring
         * isFirstPage at the end.
         */
        public final void animateSlideAwayCurrent(boolean in) {

            ValueAnimator va;
            int during = 100;
            if (in) {
                during = 100;
                va = ValueAnimator.ofFloat(0f, 0f);
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateSlideAwayCurrent(false);
                    }
                });
            } else {
                during = 500;
                va = ValueAnimator.ofFloat(0, ITEM_SLIDE_OUT_DISTANCE_PX);
                va.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentPageItemsTransX = (Float) animation.getAnimatedValue();
                        mFolderIcon.invalidate();
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isFirstPage = true;
                    }
                });
            }
            va.setDuration(during);
            va.start();
        }

        public final FolderPreviewStyleProvider.PreviewItemDrawingParams computePreviewItemDrawingParams(int iii,
                                                                                                         FolderPreviewStyleProvider.PreviewItemDrawingParams params) {
            int finalItemNum = 9;
            final float availableSpaceDivide = 1f;
            final float itemSpaceDivide = 0.06f;
            // Three scaled icons fill the whole area: an area of 62 and an icon of 62 give a scale
            // of about 0.333.
            float percent = mAvailableSpaceInPreview * availableSpaceDivide / (mIntrinsicIconSize * 3);
            float availableSpaceDivide2 = percent;
            float transY = 0f;
            float transX = 0f;
            float totalScale = percent;
            if (iii < finalItemNum) {
                // i is the column (iii % 3) and j the row (iii / 3). Item 5 with icon 62 lands at
                // x ≈ 2 × 3.72 + 2 × 20.7 ≈ 48.8 and y ≈ 20.7 + 3.72 + label padding.
                final int i = iii % 3;
                final int j = iii / 3;
                transX = i * itemSpaceDivide * mIntrinsicIconSize + availableSpaceDivide2 * mIntrinsicIconSize * i;
                transY = mIntrinsicIconSize * availableSpaceDivide2 * j + mFolderIcon.mFolderName.getPaddingTop();
                transY = transY + j * itemSpaceDivide * mIntrinsicIconSize;
            } else {
                transX = android.support.v4.media.MonthWeekHelper.subtractProductDivide(mIntrinsicIconSize, availableSpaceDivide2, mAvailableSpaceInPreview, 2);
                transY = android.support.v4.media.MonthWeekHelper.subtractProductDivide(mIntrinsicIconSize, availableSpaceDivide2, mAvailableSpaceInPreview, 2) +
                        mFolderIcon.mFolderName.getPaddingTop() / 2;
            }
            if (params == null) {
                params = new FolderPreviewStyleProvider.PreviewItemDrawingParams(transX, transY, totalScale, 255);
            } else {
                params.transX = transX;
                params.transY = transY;
                params.scale = totalScale;
                params.overlayAlpha = 255;
            }
            return params;
        }

        @Override
        public final int getStyle() {
            return 4;
        }

        @Override
        public final int getPreviewBackground() {
            return R.drawable.preview_bg;
        }

    }
    /**
     * Clipped style: up to four items placed on a circle inside a background that the folder
     * icon's mBackground draws and clips. Items are kept in a list of params, each with its own
     * preview animation.
     */
    protected static final class FolderPreviewStyleClippedProvider extends FolderPreviewStyleProvider {
        /**
         * Drawable used to size the layout on each draw: the first item's icon, or a blank
         * cell-sized FastBitmapDrawable when there are no items.
         */
        private Drawable mReferenceDrawable;
        private int mTotalWidth;
        private float mAvailableSpace;
        private float mIconSize;
        /**
         * Circle radius, 1.33 × the preview size / 2; getPosition halves it again when placing
         * items.
         */
        private float mRadius;
        /**
         * Preview size divided by icon size; scaleForNumItems multiplies it by 0.58, 0.53 or 0.48.
         */
        private float mBaselineIconScale;
        /**
         * True between the start and end of the first-item animation; drawing then leaves the
         * params list as it is.
         */
        public boolean mAnimating;
        /**
         * Taken from Utilities.isRtl; only the two-item layout mirrors on it.
         */
        private boolean mIsRtl;
        /**
         * Reused output array of getPosition.
         */
        private float[] mTmpPoint = new float[2];

        private Rect mOldBounds = new Rect();
        private int mIntrinsicIconSize;
        /**
         * One params object per drawn item, index 0 first; its size follows the folder's item
         * count up to four.
         */
        private ArrayList<PreviewItemDrawingParams> mDrawingParams = new ArrayList<PreviewItemDrawingParams>();
        /**
         * Reused by animateDragView for the drop target.
         */
        protected PreviewItemDrawingParams mTmpParams = new PreviewItemDrawingParams(0f, 0f, 0f, 255);
        /**
         * Paint handed to the background helper for both the fill and the stroke.
         */
        Paint mBgPaint = new Paint();

        FolderPreviewStyleClippedProvider(FolderIcon icon) {
            super(icon);
        }

        /**
         * If params already exist, passes fromIndex 0 with 2 items and toIndex -1. Otherwise
         * passes fromIndex -1 and toIndex 0 with 2 items. The end params reuse entry 0 of
         * mDrawingParams or a new object added to the list, and a new anim replaces any earlier
         * one.
         */
        @Override
        public final void animateFirstItem(Drawable d, int duration, AnimatorListenerAdapter listener) {
            // Position new item.
            final int fromIndex;
            final int curNumItemsInPreview;
            final int toIndex;
            final int finalNumItemsInPreview;
            if (mDrawingParams.size() > 0) {
                fromIndex = 0;
                curNumItemsInPreview = 2;
                toIndex = -1;
                finalNumItemsInPreview = -1;
            } else {
                fromIndex = -1;
                curNumItemsInPreview = -1;
                toIndex = 0;
                finalNumItemsInPreview = 2;
            }

            final PreviewItemDrawingParams finalParams = computePreviewItemDrawingParams(0,
                    mDrawingParams.size() > 0 ? mDrawingParams.get(0) : null);
            // The contains check keeps a reused entry 0 from being added twice.
            if (!mDrawingParams.contains(finalParams)) {
                mDrawingParams.add(finalParams);
            }
            finalParams.drawable = d;

            finalParams.anim = new FolderPreviewItemAnim(mFolderIcon, finalParams,
                    fromIndex, curNumItemsInPreview, toIndex, finalNumItemsInPreview, duration, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mAnimating = false;
                    // Unlike the other styles, the listener here is optional and is told only of
                    // the end.
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAnimating = true;
                }
            });
            // Started here directly; mAnimating turns true only when the animator reports its
            // start.
            finalParams.anim.mValueAnimator.start();
        }

        /**
         * Clamps the count to 2–4 and places item i on a circle of radius radiusX / 2 around the
         * area's center, subtracting half the item size to give its top-left. Two items sit at π
         * and 2π (left, right), or 0 and π in RTL. Three go to 5π/6, π/6 and −π/2: top-left,
         * top-right, bottom. Four go to 3π/4, π/4, −π/4 and −3π/4, and items 2 and 3 have their X
         * mirrored by π, giving top-left, top-right, bottom-left, bottom-right.
         */
        private void getPosition(int i, int numItems, float[] result) {
            numItems = Math.max(Math.min(numItems, 4), 2);
            double cAngle;
            double baseAngle = 0;
            int dir;
            if (numItems == 2) {
                cAngle = 0;
                baseAngle = mIsRtl ? 0 : Math.PI;
                dir = 1;
            } else if (numItems == 3) {
                cAngle = Math.PI / 6;
                baseAngle = Math.PI;
                dir = -1;
            } else if (numItems == 4) {
                cAngle = Math.PI / 4;
                baseAngle = Math.PI;
                dir = -1;
            } else {
                cAngle = 0;
                dir = 0;
            }

            // Slightly increase the radius as we go from 2 items to 4 items.
            int num = numItems - 2;
            // num is 0 to 2, so the radius grows by 0, 7.5% or 15%.
            float radiusX = mRadius * (1f + (0.15f) * num / 2);

            int index = i;
            double itemAngle = 2 * Math.PI / numItems * index * dir + (cAngle * dir + baseAngle);
            float size = mIconSize * scaleForNumItems(numItems);

            result[0] = mAvailableSpace / 2 + (float) (radiusX * Math.cos(itemAngle) / 2) - size / 2;
            // Y is negated because canvas Y grows downward, so positive angles place items above
            // the center.
            result[1] = mAvailableSpace / 2 + (float) (-radiusX * Math.sin(itemAngle) / 2) - size / 2;

            if (numItems == 4) {
                if (index == 2 || index == 3) {
                    itemAngle += Math.PI;
                    result[0] = mAvailableSpace / 2 + (float) (radiusX * Math.cos(itemAngle) / 2)
                            - size / 2;
                }
            }
        }

        /**
         * Example: a preview of 60 with an icon of 100 gives a baseline of 0.6, so two or fewer
         * items draw at 0.348, three at 0.318 and four or more at 0.288.
         */
        private float scaleForNumItems(int numItems) {
            float scale = numItems <= 2 ? 0.58f : (numItems == 3) ? 0.53f : 0.48f;
            return scale * mBaselineIconScale;
        }

        @Override
        public final void animateDragView(DragLayer dl, DragView dv, Rect from, Rect to,
                                          float finalScale, int index, Runnable onCompleteRunnable) {
            int[] center = new int[2];
            // The count is index + 1, so the dropped item is laid out as the last one of a preview
            // that includes it; index 2 uses the three-item circle.
            PreviewItemDrawingParams params = computePreviewItemDrawingParams(index, index + 1, mTmpParams);
            mTmpParams = params;
            // Offsets come from the background helper instead of a cached preview offset.
            params.transX += (float) mFolderIcon.mBackground.getOffsetX();
            params.transY += (float) mFolderIcon.mBackground.getOffsetY();
            float px = params.transX + mTmpParams.scale * mIntrinsicIconSize / 2;
            float py = params.transY + mTmpParams.scale * mIntrinsicIconSize / 2;
            float itemScale = mTmpParams.scale;

            center[0] = Math.round(px);
            center[1] = Math.round(py);
            float scaleRelativeToDragLayer = finalScale;
            center[0] = Math.round(scaleRelativeToDragLayer * center[0]);
            center[1] = Math.round(scaleRelativeToDragLayer * center[1]);
            to.offset(center[0] - dv.getMeasuredWidth() / 2,
                    center[1] - dv.getMeasuredHeight() / 2);
            // Drops beyond the four visible slots fade out fully.
            float finalAlpha = index < 4 ? 0.5f : 0f;
            float animScale = itemScale * scaleRelativeToDragLayer;
            dl.animateView(dv, from, to, finalAlpha, animScale, animScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, 0, null);
        }

        /**
         * Recomputes only when the icon size or total width changes. The background helper is set
         * up with the total width and label padding, its previewSize becomes the area and the
         * radius base, and the params list is refreshed.
         */
        @Override
        public final void computePreviewDrawingParams(int oriIconSize, int totalSize) {
            if (mIntrinsicIconSize != oriIconSize || mTotalWidth != totalSize) {
                final DeviceProfile grid =
                        LauncherAppState.getInstance(mFolderIcon.getContext()).getDynamicGrid().getDeviceProfile();
                mIntrinsicIconSize = oriIconSize;
                mTotalWidth = totalSize;

                mFolderIcon.mFolderName.getPaddingTop();

                mFolderIcon.mBackground.setup(mFolderIcon.getResources().getDisplayMetrics(), grid, mFolderIcon,
                        mTotalWidth, mFolderIcon.mFolderName.getPaddingTop());

                int previewSize = mFolderIcon.mBackground.previewSize;

                mAvailableSpace = previewSize;
                mRadius = previewSize * 1.33f / 2;
                mIconSize = oriIconSize;
                mIsRtl = Utilities.isRtl(mFolderIcon.getResources());
                // The icon size is used unscaled here; a preview of 60 and an icon of 100 give
                // 0.6.
                mBaselineIconScale = previewSize / (mIconSize * 1.0f);

                updateItemDrawingParams(false);
            }
        }

        /**
         * Index -1 centers the params' own drawable at its intrinsic size with scale 1, so params
         * and its drawable must not be null. Indexes 4 and above get one value from
         * EffectUtils.solveOffset, used for both X and Y. The rest come from getPosition with
         * countSize, and the overlay is always 0.
         */
        public final PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int countSize, PreviewItemDrawingParams params) {
            if (index == -1) {
                float transX = (mAvailableSpace - params.drawable.getIntrinsicWidth()) / 2;
                float transY = (mAvailableSpace - params.drawable.getIntrinsicHeight()) / 2;
                params.transX = transX;
                params.transY = transY;
                params.scale = 1f;
                return params;
            }
            float scale = scaleForNumItems(countSize);
            float x;
            float y;
            if (index >= 4) {
                float y0 = mAvailableSpace / 2;
                x = y = EffectUtils.solveOffset(mIconSize, scale, 2, y0);
            } else {
                getPosition(index, countSize, mTmpPoint);
                x = mTmpPoint[0];
                y = mTmpPoint[1];
            }
            // When null, a new object is made and then filled like a reused one.
            if (params == null) {
                params = new PreviewItemDrawingParams(x, y, scale, 0);
            }
            params.transX = x;
            params.transY = y;
            params.scale = scale;
            params.overlayAlpha = 0;
            return params;
        }

        @Override
        public final void drawPreviewItems(Canvas canvas) {
            if (mReferenceDrawable != null) {
                computePreviewDrawingParams(mReferenceDrawable);
            }
            // Draw the background below the stroke.
            if (!mFolderIcon.mBackground.drawingDelegated()) {
                mFolderIcon.mBackground.drawBackground(canvas, mBgPaint);
            }

            if (mFolderIcon.mFolder == null) return;

            int saveCount = canvas.save();
            // start is read before updateItemDrawingParams may resize the list. The i < size check
            // skips removed entries, and entries added during this frame wait for the next draw.
            int start = mDrawingParams.size() - 1;
            // For an empty folder during the first-item animation only entry 0 is drawn, with no
            // layer, clip or base translation.
            if (mFolderIcon.mFolder.getItemCount() == 0 && mAnimating) {
                start = 0;
            } else {
                // On hardware canvases from Jelly Bean on, items go into a layer the size of the
                // icon that clipCanvasHardware clips afterwards; otherwise clipCanvas clips the
                // canvas before drawing.
                if (Utilities.ATLEAST_JB && canvas.isHardwareAccelerated()) {
                    canvas.saveLayer(0, 0, mFolderIcon.getWidth(), mFolderIcon.getHeight(), null,
                            Canvas.ALL_SAVE_FLAG);
                } else {
                    canvas.save();
                    mFolderIcon.mBackground.clipCanvas(canvas);
                }
                // Item positions are relative to the background's base offset.
                canvas.translate(mFolderIcon.mBackground.getBaseOffsetX(), mFolderIcon.mBackground.getBaseOffsetY());
            }

            if (!mAnimating) {
                updateItemDrawingParams(false);
            }

            // Last to first, so item 0 is drawn on top.
            for (int i = start; i >= 0; i--) {
                if (i < mDrawingParams.size()) {
                    PreviewItemDrawingParams params = mDrawingParams.get(i);
                    canvas.save();
                    canvas.translate(params.transX, params.transY);
                    canvas.scale(params.scale, params.scale);
                    Drawable d = params.drawable;
                    if (d != null) {
                        mOldBounds.set(d.getBounds());
                        d.setBounds(0, 0, mIntrinsicIconSize, mIntrinsicIconSize);
                        // FastBitmapDrawable icons get overlayAlpha as a temporary brightness,
                        // restored after drawing; other drawables get a white SRC_ATOP tint with
                        // alpha overlayAlpha × 255.
                        if (d instanceof FastBitmapDrawable) {
                            FastBitmapDrawable fd = (FastBitmapDrawable) d;
                            int oldBrightness = fd.getBrightness();
                            fd.setBrightness(params.overlayAlpha);
                            d.draw(canvas);
                            fd.setBrightness(oldBrightness);
                        } else {
                            d.setColorFilter(Color.argb((int) (params.overlayAlpha * 255f), 255, 255, 255),
                                    PorterDuff.Mode.SRC_ATOP);
                            d.draw(canvas);
                            d.clearColorFilter();
                        }
                        d.setBounds(mOldBounds);
                    }
                    canvas.restore();
                }
            }

            if (Utilities.ATLEAST_JB && canvas.isHardwareAccelerated()) {
                mFolderIcon.mBackground.clipCanvasHardware(canvas);
            }
            // Pops the layer or clip save and the translation in one step, back to the count taken
            // before them.
            canvas.restoreToCount(saveCount);

            // Draw the stroke over the background
            if (!mFolderIcon.mBackground.drawingDelegated()) {
                mFolderIcon.mBackground.drawBackgroundStroke(canvas, mBgPaint);
            }
        }

        /**
         * Keeps one params per previewed item, at most four, by trimming from the end or appending
         * zeroed entries. Each entry gets its item's top compound drawable and, unless a reorder
         * is in progress, its circle position. Each entry gets a 400 ms FolderPreviewItemAnim from
         * slot i of curNumItems to slot i of the new count only if it has none yet; a new anim
         * object is built on every call either way.
         */
        public final void updateItemDrawingParams(boolean reorderInProgress) {
            ArrayList<View> items = mFolderIcon.mFolder.getItemsInReadingOrder();
            TextView v;
            Drawable d;

            int numItemsInPreview = Math.min(items.size(), 4);
            int curNumItems = mDrawingParams.size();

            while (numItemsInPreview < mDrawingParams.size()) {
                mDrawingParams.remove(mDrawingParams.size() - 1);
            }
            while (numItemsInPreview > mDrawingParams.size()) {
                mDrawingParams.add(new PreviewItemDrawingParams(0, 0, 0, 0));
            }
            for (int i = 0; i < mDrawingParams.size(); i++) {
                PreviewItemDrawingParams p = mDrawingParams.get(i);
                v = (TextView) items.get(i);
                d = v.getCompoundDrawables()[1];
                p.drawable = d;
                if (!reorderInProgress) {
                    computePreviewItemDrawingParams(i, p);
                    // The first drawable assigned becomes the reference that drawPreviewItems uses
                    // to size the layout.
                    if (mReferenceDrawable == null) {
                        mReferenceDrawable = p.drawable;
                    }
                }
                final FolderPreviewItemAnim anim = new FolderPreviewItemAnim(mFolderIcon, p, i, curNumItems,
                        i, numItemsInPreview, 400, null);

                if (p.anim == null) {
                    p.anim = anim;
                    p.anim.mValueAnimator.start();
                }
            }

            // Fall back to a blank cell-sized drawable when the folder has no items.
            try {
                // With no items, the reference becomes a FastBitmapDrawable sized to the device
                // profile's cell and the icon is invalidated; exceptions thrown here are caught
                // and dropped.
                if (mReferenceDrawable == null) {
                    LauncherAppState app = LauncherAppState.getInstance(mFolderIcon.getContext());
                    if (app != null && app.getDynamicGrid() != null) {
                        DeviceProfile profile = app.getDynamicGrid().getDeviceProfile();
                        mReferenceDrawable = new FastBitmapDrawable(profile.cellWidthPx, profile.cellHeightPx);
                        mFolderIcon.invalidate();
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Same placement as the three-argument form, with the count taken from the folder's item
         * count and no case for index -1.
         */
        public final FolderPreviewStyleProvider.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
                                                                                                         PreviewItemDrawingParams params) {
            int countSize = mFolderIcon.mFolder.getItemCount();
            float scale = scaleForNumItems(countSize);
            float x;
            float y;
            if (index >= 4) {
                float y0 = mAvailableSpace / 2;
                x = y = EffectUtils.solveOffset(mIconSize, scale, 2, y0);
            } else {
                getPosition(index, countSize, mTmpPoint);
                x = mTmpPoint[0];
                y = mTmpPoint[1];
            }
            if (params == null) {
                params = new FolderPreviewStyleProvider.PreviewItemDrawingParams(x, y, scale, 0);
            }
            params.transX = x;
            params.transY = y;
            params.scale = scale;
            params.overlayAlpha = 0;
            return params;
        }

        @Override
        public final int getStyle() {
            return 6;
        }

        @Override
        public final int getPreviewBackground() {
            return 0;
        }
    }

    /**
     * Turns a sample icon into the icon size for the style's layout: its bounds width, or its
     * intrinsic width when the bounds are empty, or on a tablet the larger of the two. That width
     * is divided by the folder icon scale from SettingData and passed on with the folder icon's
     * measured width, so an unbounded 96 px icon at scale 1.2 gives 80. The drawable must not be
     * null.
     */
    protected final void computePreviewDrawingParams(Drawable drawable) {
        int minWidth = -1;
        if(drawable.getBounds().width() == 0){
            minWidth = drawable.getIntrinsicWidth();
        }else{
            minWidth = drawable.getBounds().width();
        }
        boolean isTablet = LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet_device);
        if (isTablet) {
            if (drawable.getIntrinsicWidth() >= drawable.getBounds().width()) {
                minWidth = drawable.getIntrinsicWidth();
            } else {
                minWidth = drawable.getBounds().width();
            }
        }
        float folderIconScale = SettingData.getFolderIconScale(mFolderIcon.getContext());
        // For a nonzero width, a scale of 0 makes the float division infinite, which the int cast
        // turns into Integer.MAX_VALUE.
        minWidth = (int) (minWidth / folderIconScale);
        computePreviewDrawingParams(minWidth, mFolderIcon.getMeasuredWidth());
    }
}
