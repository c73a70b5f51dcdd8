/*
 * Shows which page of a paged view is current, in one of two modes chosen by mIndicatorType. In
 * mode 0 the view lays out PageIndicatorMarker children from mMarkers, attaching only a window of
 * them around the active page. In mode 1 it draws everything itself: a moving ball joined by
 * curved bridges to one fixed dot per visible page, and touching or dragging across the row picks
 * a page. Marker edits and visibility changes all end in setCount, which rebuilds the slot maps
 * and the circle geometry. The paged view reports scrolling through moveFirstMetaball, which sets
 * the ball position that onDraw reads.
 */
package com.model.creative.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.model.creative.launcher.allapps.CaretDrawable;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as its own touch listener in mode 1, so scrubbing is handled in onTouch rather
 * than by the child markers.
 */
public class PageIndicator extends LinearLayout implements View.OnTouchListener {
    public static final int DEFAULT_INDICATOR_TYPE = 0;
    /**
     * Base dot radius, given in dp and multiplied by the screen density in the constructor. Every
     * other size in mode 1 is derived from it.
     */
    private float radius = 2.5f;
    /**
     * Gap between neighbouring dots, in dp until the constructor scales it to pixels. One slot is
     * 2 * radius + ITEM_DIVIDER wide.
     */
    private float ITEM_DIVIDER = 10f;
    /**
     * Fraction of maxLength covered by one slot, equal to 1 / internalCount after initCircle.
     */
    private float unitTime;
    private Workspace mWorkspace;
    private PagedView mPagedView;
    /**
     * Total track length in pixels, (2 * radius + ITEM_DIVIDER) * internalCount. It drives both
     * the measured width and the ball position.
     */
    private float maxLength;
    /**
     * The moving ball. onDraw reassigns it from circlePaths.get(0) each frame.
     */
    private Circle circle;
    private int mActiveMarkerIndex;
    private int mInactiveMarkerIndex;
    private LayoutInflater mLayoutInflater;
    /**
     * Half-open range [min, max) of marker indices currently attached as child views.
     */
    private int[] mWindowRange;
    /**
     * Largest number of markers attached at once, read from the maxWindowSize attribute with 15 as
     * default.
     */
    private int mMaxWindowSize;
    private ArrayList<PageIndicatorMarker> mMarkers = new ArrayList<>();
    /**
     * Visibility per marker index. A missing key counts as hidden in setCount, so addMarker and
     * removeMarker shift these keys to match list positions.
     */
    private HashMap<Integer, Boolean> mPageVisible = new HashMap<>();
    /**
     * Page index to dot slot. A hidden page maps to the slot of the next visible page.
     */
    private HashMap<Integer, Integer> mIndicatorIndex = new HashMap<>();
    /**
     * Dot slot back to page index, used by onTouch to turn a touched dot into a page number.
     */
    private HashMap<Integer, Integer> mPageIndex = new HashMap<>();
    public int mPageIndicatorPlace = 0;

    /**
     * Slot 0 is the moving ball; slots 1 to internalCount - 1 are the fixed dots, one per visible
     * page.
     */
    private ArrayList<Circle> circlePaths = new ArrayList<>();
    private float lastLength;
    /**
     * Centre distance beyond which a dot gets no bridge and is drawn at alpha 125. It starts as 5
     * * radius in dp (12.5) and is scaled by density with the other sizes.
     */
    private float maxDistance = radius * 5f;
    /**
     * Visible page count plus one, because slot 0 of circlePaths is the ball.
     */
    private int internalCount = 3;
    private boolean isLoop;
    private float strokeWidth = 1f;
    public Paint paint = new Paint();
    /**
     * Smoothed horizontal canvas shift used when the track is wider than the view. onTouch
     * subtracts it to map touch x back to dot positions.
     */
    private float lastTranslationX;
    /**
     * Equals 1 / internalCount. The ball sits at initialTime * maxLength on page 0, which is the x
     * of the first dot.
     */
    private float initialTime;
    /**
     * Set when the last position came from the edge or wrap branch of moveFirstMetaball.
     */
    private boolean lastLoop;
    private boolean isBlack;
    /**
     * mWidth is the measured width before trimming; offsetWidth is how many pixels of track do not
     * fit in it.
     */
    private int mWidth;
    private int offsetWidth;

    ObjectAnimator mHideBallAnimator;

    /**
     * Centre as {x, y} plus radius. A y of 0 is treated as unset and replaced by half the measured
     * height in onDraw.
     */
    private final class Circle {
        float[] center;
        float radius;
    }

    /**
     * Per-marker drawable ids with scale and alpha for the active and inactive states. visible is
     * copied into mPageVisible when the marker is added or updated.
     */
    public static final class PageMarkerResources {
        int activeId;
        int blackActiveId;
        boolean isAdd;

        float scaleActive = 1.0f, scaleInactive = 0.8f;
        float alphaActive = 1.0f, alphaInactive = 1.0f;

        boolean visible = true;

        public PageMarkerResources() {
            activeId = R.drawable.ic_pageview_indicator_refresh_mask;
            blackActiveId = R.drawable.ic_pageview_indicator_black_refresh_mask;
        }

        /**
         * Keeps only the two active ids; the inactive ids are dropped and isAdd is false.
         */
        public PageMarkerResources(int activeId, int inactiveId, int blackActiveId, int blackInactiveId) {
            this(activeId, blackActiveId, false);
        }

        public PageMarkerResources(int activeId, int blackActiveId, boolean isAdd) {
            this.activeId = activeId;
            this.blackActiveId = blackActiveId;
            this.isAdd = isAdd;
        }

        public final float getScale(boolean active) {
            return active ? scaleActive : scaleInactive;
        }

        public final float getAlpha(boolean active) {
            return active ? alphaActive : alphaInactive;
        }
    }

    /**
     * Caps the bridge handle length factor at handle_len_rate * 0.6, which is 1.2 here.
     */
    private float handle_len_rate = 2.0f;

    /**
     * Number of visible pages, counted by setCount. The field is shadowed there by the parameter
     * of the same name.
     */
    private int count;
    private boolean showingBg;
    /**
     * When true, the blur background stays at opacity 255 and the show and hide animations return
     * early.
     */
    boolean alwaysShowBg;
    /**
     * When true, the last dot is drawn as a plus sign until the ball comes within maxDistance of
     * it.
     */
    private boolean showAddLogal;
    private boolean mShowDrawerArrow;
    private RectF mMovingBal1 = new RectF();
    /**
     * Alpha reported by getAlpha. It is recorded even when setAlpha does not pass it on to the
     * view.
     */
    float mOriginAlpha = 1.0f;
    /**
     * Alpha of the ball and dots, 0 to 255. The drawer arrow is drawn at (255 - mMetaAlpha) / 2,
     * so the two fade against each other.
     */
    int mMetaAlpha = 255;

    /**
     * Mode 0 measures the marker children as a normal LinearLayout. Mode 1 asks for padding plus
     * maxLength. If less is allowed, the width is cut down to a whole number of slots and the
     * remainder is kept in offsetWidth. Example: slot 30px, divider 20px, allowed width 100px:
     * floor(100 / 30) = 3, then 3 * 30 - 10 = 80px, and offsetWidth = content width - 80.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mIndicatorType == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int contentMeasureWidth = (int)(getPaddingLeft() + getPaddingRight() + maxLength);
        int measureWidth     = View.resolveSizeAndState((int)(getPaddingLeft() + getPaddingRight() + maxLength),
                widthMeasureSpec, 1);
        // Clears the too-small state bit so that mWidth and the trimming comparison use a plain
        // pixel width.
        if((measureWidth & MEASURED_STATE_TOO_SMALL) != 0) {
            measureWidth &= ~MEASURED_STATE_TOO_SMALL;
        }
        mWidth = measureWidth;

        if(contentMeasureWidth > measureWidth) {
            float initialTg = 2f * radius + ITEM_DIVIDER;
            double maxCount = (double)((float)measureWidth / initialTg);
            maxCount = Math.floor(maxCount);
            maxCount =  ((2f * radius) + ITEM_DIVIDER) * maxCount
                    - 0.5 * ITEM_DIVIDER;
            measureWidth = (int) maxCount;
            offsetWidth = contentMeasureWidth - measureWidth;
        } else {
            offsetWidth = 0;
        }
        // Height is ten times the scaled radius plus vertical padding, enough for the largest
        // circle.
        setMeasuredDimension(
                measureWidth,
                View.resolveSizeAndState((int)(2f * radius * 5f + getPaddingBottom() + getPaddingTop()), heightMeasureSpec, 0));
        
    }

    /**
     * Mode 1 only. Draws the ball at lastLength, then each dot with an alpha based on its distance
     * to the ball, plus a filled bridge path for each dot within maxDistance. The drawer caret is
     * drawn last, outside the track translation.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mIndicatorType == 0) {
            return;
        }

        circle = circlePaths.get(0);
        final Workspace workspace = this.mWorkspace;
        // When a looping workspace wraps from its last page to page 0, the ball is pinned to the
        // first dot instead of sliding back across the row.
        if (workspace != null && workspace.mLauncher.mState == Launcher.State.WORKSPACE && isLoop
                && workspace.mCurrentPage == workspace.getChildCount() - 1
                && workspace.getNextPage() == 0) {
            lastLength = initialTime * maxLength;
        }

        int sc = canvas.save();
        // In overflow mode, the shift moves 10% of the way toward its target on each draw: mWidth
        // - cl when the ball's right end passes the view width, otherwise 0. Example: shift 0, cl
        // 120, mWidth 100 gives -2 on this frame.
        if(offsetWidth > 0) {
            float cl = lastLength + initialTime * maxLength;
            float to;
            if(cl > mWidth) {
                to = 0f + 0.9f * lastTranslationX + 0.1f * (mWidth - cl);
            } else {
                to = 0f + 0.9f * lastTranslationX + 0.1f * 0f;
            }
            lastTranslationX = to;

            canvas.translate(lastTranslationX, 0f);
        }

        circle.center[0] = lastLength;

        // The paint alpha is changed per dot below, so it is saved here and restored after the
        // loop.
        int oldAlpha = paint.getAlpha();
        paint.setAlpha(mMetaAlpha);

        // initCircle can run before the first measure, when the measured height is still 0, so the
        // vertical centre is filled in here.
        if(circle.center[1] == 0)
            circle.center[1] = getMeasuredHeight() / 2f;
        
        mMovingBal1.left = circle.center[0] - circle.radius;
        mMovingBal1.top = circle.center[1] - circle.radius;
        mMovingBal1.right = mMovingBal1.left + circle.radius * 2f;
        mMovingBal1.bottom = mMovingBal1.top + circle.radius * 2f;
        canvas.drawCircle(mMovingBal1.centerX(), mMovingBal1.centerY(), circle.radius,
                paint);

        // The loop starts at 1 because slot 0 is the ball itself. Each dot is compared against the
        // ball.
        int len = circlePaths.size();

        for (int i = 1; i < len; i++) {

            float rate = handle_len_rate;
            float screenRadio = maxDistance;
            Circle circle11 = circlePaths.get(0);
            Circle circle21 = circlePaths.get(i);
            RectF circle1 = new RectF();
            RectF circle2 = new RectF();
            if(circle11.center[1] == 0)
                circle11.center[1] = getMeasuredHeight() / 2f;
            if(circle21.center[1] == 0)
                circle21.center[1] = getMeasuredHeight() / 2f;

            circle1.left = circle11.center[0] - circle11.radius;
            circle1.top = circle11.center[1] - circle11.radius;
            circle1.right = circle1.left + circle11.radius * 2f;
            circle1.bottom = circle1.top + circle11.radius * 2f;

            circle2.left = circle21.center[0] - circle21.radius;
            circle2.top = circle21.center[1] - circle21.radius;
            circle2.right = circle2.left + circle21.radius * 2f;
            circle2.bottom = circle2.top + circle21.radius * 2f;

            float x1[] = {circle1.centerX(), circle1.centerY()};
            float x2[] = {circle2.centerX(), circle2.centerY()};
            float distance = (float) Math.sqrt((x1[0] - x2[0])
                    * (x1[0] - x2[0]) + (x1[1] - x2[1]) * (x1[1] - x2[1]));
            float radius1 = circle1.width() / 2;
            float radius2 = circle2.width() / 2;
            
            // Out of range: the last dot becomes a plus sign built from two stroked lines while
            // showAddLogal is set; other dots are drawn as plain circles at alpha 125.
            if (distance > screenRadio) {
                if(i == len -1 && showAddLogal) {
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(circle2.centerX(), circle2.top, circle2.centerX(),
                            circle2.bottom, paint);
                    canvas.drawLine(circle2.left, circle2.centerY(), circle2.right,
                            circle2.centerY(), paint);
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    paint.setAlpha(125);
                    canvas.drawCircle(circle2.centerX(),
                            circle2.centerY(), circle21.radius, paint);
                }
            } else {
                // Alpha rises from 125 at maxDistance to 255 when the centres meet. Example: at
                // half of maxDistance it is 0.5 * 130 + 125 = 190.
                paint.setAlpha((int)((1f - distance / screenRadio) * 130) + 125);
                canvas.drawCircle(circle2.centerX(),
                        circle2.centerY(), radius2, paint);
                // Once the ball has come within range of the last dot, the flag is cleared, so
                // later frames draw that dot as a plain circle.
                if(i == len -1 && showAddLogal) {
                    //remove add logo;
                    showAddLogal = false;
                }
            }
            // No bridge is drawn for a zero radius, for a dot out of range, or when one circle
            // lies inside the other. The last case also keeps the acos input below within [-1, 1].
            if (radius1 == 0 || radius2 == 0 || distance > screenRadio)
                continue;
            if (distance <= Math.abs(radius1 - radius2))
                continue;

            float a1 = 0, a2 = 0;
            // When the circles overlap, the law of cosines gives a1 and a2: the angles at each
            // centre from the centre line to the intersection points. Otherwise both stay 0.
            if (distance < radius1 + radius2) {
                a1 = (float) Math
                        .acos((radius1 * radius1 + distance * distance - radius2
                                * radius2)
                                / (2 * radius1 * distance));
                a2 = (float) Math
                        .acos((radius2 * radius2 + distance * distance - radius1
                                * radius1)
                                / (2 * radius2 * distance));
            }

            // d is the direction from the ball's centre to the dot's centre.
            float d = (float) Math.atan2(x2[1] - x1[1], x2[0] - x1[0]);

            // a is the angle from the centre line to the outer tangent contact point. The bridge
            // anchors are placed 60% of the way from the intersection angle toward that tangent
            // angle.
            float a = (float) Math
                    .acos((radius1 - radius2) / distance);

            float tempa = (a - a1) * 0.6f;
            float a1next = d + a1 + tempa;
            float a1last = d - a1 - tempa;
            float a2next = (float) (d + Math.PI - a2 - (Math.PI - a2 - a)
                    * 0.6f);
            float a2last = (float) (d - Math.PI + a2 + (Math.PI - a2 - a)
                    * 0.6f);

            float[] pa1next = getVector(a1next, radius1);
            float[] pa1last = getVector(a1last, radius1);
            float[] pa2next = getVector(a2next, radius2);
            float[] pa2last = getVector(a2last, radius2);

            // p1 and p2 are anchor points on the ball, p3 and p4 the matching points on the dot,
            // on opposite sides of the centre line.
            float[] p1 = { pa1next[0] + x1[0], pa1next[1] + x1[1] };
            float[] p2 = { pa1last[0] + x1[0], pa1last[1] + x1[1] };
            float[] p3 = { pa2next[0] + x2[0], pa2next[1] + x2[1] };
            float[] p4 = { pa2last[0] + x2[0], pa2last[1] + x2[1] };

            Path path = new Path();
            path.moveTo(p1[0], p1[1]);

            // Handle length grows with the gap between anchors relative to the summed radii,
            // capped at rate * 0.6. It shrinks further when the centres are closer than half the
            // summed radii, so the handles fade out as the circles merge.
            float tempDistance = (float) Math.sqrt((p1[0] - p3[0])
                    * (p1[0] - p3[0]) + (p1[1] - p3[1]) * (p1[1] - p3[1]));
            tempDistance = Math.min(rate * 0.6f, tempDistance
                    / (radius1 + radius2));
            tempDistance *= Math.min(1.0f, distance * 2 / (radius1 + radius2));
            float len1 = radius1 * tempDistance;
            float len2 = radius2 * tempDistance;
            // Handles point perpendicular to the radius at each anchor, so the curves meet both
            // circles tangentially.
            float[] pa1 = getVector(a1next - (float) Math.PI / 2, len1);
            float[] pa2 = getVector(a2next + (float) Math.PI / 2, len2);
            float[] pa3 = getVector(a2last - (float) Math.PI / 2, len2);
            float[] pa4 = getVector(a1last + (float) Math.PI / 2, len1);
            // The outline runs p1 to p3 along a curve, straight to p4, curves back to p2, and
            // closes. It is filled with the alpha set for this dot.
            path.cubicTo(p1[0] + pa1[0], p1[1] + pa1[1], p3[0] + pa2[0],
                    p3[1] + pa2[1], p3[0], p3[1]);
            path.lineTo(p4[0], p4[1]);
            path.cubicTo(p4[0] + pa3[0], p4[1] + pa3[1], p2[0] + pa4[0],
                    p2[1] + pa4[1], p2[0], p2[1]);
            path.lineTo(p1[0], p1[1]);
            path.close();
            canvas.drawPath(path, paint);
        }
        // The track translation is undone before drawing the caret, so the caret stays centred in
        // the view.
        canvas.restoreToCount(sc);
        paint.setAlpha(oldAlpha);

        if(mShowDrawerArrow) {
            Rect caretBounds = mArrowDrawable.getBounds();
            sc = canvas.save();
            mArrowDrawable.setAlpha((255 - mMetaAlpha) / 2);
            canvas.translate((getWidth() - caretBounds.width()) / 2,
                    (getHeight() - caretBounds.height()) / 2);
            mArrowDrawable.draw(canvas);
            canvas.restoreToCount(sc);
        }

    }

    /**
     * Converts a polar angle in radians and a length into an x, y offset.
     */
    private static float[] getVector(float angle, float length) {
        return new float[] { (float) (length * Math.cos(angle)),
                (float) (length * Math.sin(angle)) };
    }

    /**
     * Rebuilds the ball and internalCount - 1 dots. Dot i sits at (2 * radius + ITEM_DIVIDER) * i,
     * so page k's dot is slot k + 1. Example: internalCount 4 gives initialTime 0.25, and the ball
     * at 0.25 * maxLength lands exactly on dot 1. The ball radius is 1.2 * radius and the dots are
     * 1.5 * radius.
     */
    private void initCircle() {
        Circle c = new Circle();
        c.center = new float[] { radius + ITEM_DIVIDER, getMeasuredHeight() / 2f };
        c.radius = radius / 5f * 4f * 1.5f;
        circlePaths.clear();
        circlePaths.add(c);

        for (int i = 1; i < internalCount; i++) {
            c = new Circle();
            c.center = new float[] { (2f * radius + ITEM_DIVIDER) * i,
                    getMeasuredHeight() / 2f };
            c.radius = radius * 1.5f;
            circlePaths.add(c);
        }

        maxLength = (2f * radius + ITEM_DIVIDER) * internalCount;
        initialTime = 1f / internalCount;
        unitTime = initialTime;
    }

    /**
     * Touch scrubbing for the indicator. Moves outside the view's height only show or hide the
     * blur background. DOWN disables the sliding menu so a horizontal drag is not taken as a menu
     * swipe. MOVE and UP pick the nearest page and snap to it, with a vibration on each change; UP
     * and CANCEL hide the background and re-enable the menu.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        if (y < 0f || y > getHeight()) {
            if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                hideBackgroundAnimate();
                showingBg = false;
                if (mWorkspace != null && mWorkspace.mLauncher != null) {
                    mWorkspace.mLauncher.getSlidingMenu().enableSliding(true);
                }
            } else {
                if(!showingBg) {
                    showBackgroundAnimate();
                    showingBg = true;
                }
            }
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            showBackgroundAnimate();
            showingBg = true;
            if (mWorkspace != null && mWorkspace.mLauncher != null) {
                mWorkspace.mLauncher.getSlidingMenu().enableSliding(false);
            }
        } else {
            boolean hanlded = true;
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_MOVE) {
                // Scrubbing needs a paged view from setWorkspace or setPagedView. Without one the
                // event is ignored.
                if (mPagedView == null) {
                    return false;
                }

                if(!showingBg) {
                    showBackgroundAnimate();
                    showingBg = true;
                }
                float itemWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) * 1.0f / internalCount;

                int toPage = 0;
                float minDistance = Integer.MAX_VALUE;
                // Mode 1 picks the dot nearest the touch x, with the draw translation removed. Dot
                // i stands for slot i - 1. A touch farther than one slot pitch from every dot
                // snaps nowhere.
                if(mIndicatorType == 1) {
                    float eventX = event.getX() - lastTranslationX;
                    for(int i=1;i<circlePaths.size();i++) {
                        float distance = Math.abs(eventX - (circlePaths.get(i).center[0]));
                        if(distance < minDistance) {
                            toPage = i-1;
                            minDistance = distance;
                        }
                    }
                    if(minDistance > radius*2+ITEM_DIVIDER) {
                        hanlded = false;
                    }
                } else {
                    // Other modes split the width into equal cells. Example: width 300 and
                    // internalCount 4 give itemWidth 75, so x = 200 yields (200 - 37.5) / 75 =
                    // 2.16, which becomes slot 2.
                    toPage = (int) ((event.getX() - (itemWidth / 2f)) / itemWidth);
                }

                // The slot is clamped to the visible range, then translated through mPageIndex to
                // a real page so hidden pages are skipped.
                toPage = Math.max(0, Math.min(count - 1, toPage));
                if (mPageIndex.containsKey(toPage)) {
                    toPage = mPageIndex.get(toPage);				
                }
                if (toPage != mPagedView.mCurrentPage) {
                    final Workspace workspace = this.mWorkspace;
                    // Snapping is suppressed while the apps customize host is transitioning. The
                    // vibration fires only when a snap actually happens.
                    if (hanlded && (workspace == null || !workspace.mLauncher.getAppsCustomizeTabHost().isTransitioning())) {
                        if(action == MotionEvent.ACTION_UP) {
                            mPagedView.snapToPage(toPage);
                        } else {
                            Context c = getContext();
                            if (c != null && c instanceof Launcher) {
                                if(mPagedView instanceof Workspace) {
                                    ((Launcher) c).removeDragPageSnapTips();
                                }
                            }
                            mPagedView.snapToPage(toPage,
                                    0, true);
                        }
                        AppUtil.setVibrate(getContext());
                    }
                }
            }

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                hideBackgroundAnimate();
                showingBg = false;

                if (mWorkspace != null && mWorkspace.mLauncher != null) {
                    mWorkspace.mLauncher.getSlidingMenu()
                            .enableSliding(true);
                }
            }

        }
        // Returning false passes every event on to the view's own onTouchEvent.
        return false;
    }

    /**
     * Indices outside the marker list are ignored. Any visibility change recounts the slots and
     * rebuilds the dots.
     */
    public final void updateVisible(int i, boolean visible) {
        if(i < 0 || i >= mMarkers.size()) return;
        mMarkers.get(i).updateVisible(visible);
        mPageVisible.put(i, visible);
        setCount(mMarkers.size());
    }

    /**
     * Gives the visible pages consecutive slot numbers. Example: visibility [true, false, true]
     * gives mIndicatorIndex {0:0, 1:1, 2:1}, mPageIndex {0:0, 1:2}, count 2 and internalCount 3.
     * requestLayout is needed because the mode 1 width depends on maxLength.
     */
    public final void setCount(int count) {
        this.count = 0;
        int reindex = 0;
        for (int i = 0; i < count; i++) {
            mIndicatorIndex.put(i, reindex);
            if (mPageVisible.containsKey(i) && mPageVisible.get(i)) {
                mPageIndex.put(reindex, i);
                reindex++;
                this.count++;
            }
        }
        internalCount = this.count + 1;
        initCircle();
        invalidate();
        requestLayout();
    }
    
    private int mIndicatorType = 0;

    /**
     * On the two build flavours checked, the argument is overwritten with 1. The touch listener is
     * attached here only if a paged view is already set. Any exception raised while building the
     * blur background is caught, and the background is left unchanged.
     */
    public final void setmIndicatorType(int mIndicatorType) {
        if(Utilities.IS_IOS_LAUNCHER || Utilities.IS_X_LAUNCHER) {
            mIndicatorType = 1;
            if(mPagedView != null) {
                setOnTouchListener(this);
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // no-op; keeps the indicator clickable
                    }
                });
            }
        }
        this.mIndicatorType = mIndicatorType;
        try {
        Launcher launcher = Launcher.getLauncher(getContext());
        if(launcher != null && launcher.mBlurWallpaperProvider != null) {
            // In mode 1 the corner radius equals the dot-row height plus 3dp; otherwise it is
            // 10dp.
            int pixelIndicatorRadius = (int) (radius * 5f)
                    + Utilities.pxFromDp(3, getContext().getResources().getDisplayMetrics());
            int defaultRadius;
            if(this.mIndicatorType != 1) {
                defaultRadius = Utilities.pxFromDp(10,getContext().getResources().getDisplayMetrics());
            } else {
                defaultRadius = pixelIndicatorRadius;
            }
            BlurDrawable blurDrawable = new BlurDrawable(launcher.mBlurWallpaperProvider, defaultRadius,
                    5);
            blurDrawable.setDarkMode(isBlack);
            setBackgroundDrawable(blurDrawable);
            blurDrawable.setOpacity(alwaysShowBg? 255 : 0);
        }
        } catch (Exception e) {}
    }

    /**
     * Sets the dot colour. isBlack is true when the colour equals one of three specific values,
     * and it is pushed to each marker. Re-centring the window afterwards re-applies each marker's
     * active or inactive state with the new drawables.
     */
    public final void setDrawerLightStyleColor(int lightStyleColor) {
        paint.setColor(lightStyleColor);
        isBlack = lightStyleColor == Color.BLACK
                || lightStyleColor == 0xff303030
                || lightStyleColor == getResources().getColor(R.color.bg_title);
        for(PageIndicatorMarker marker : mMarkers) {
            marker.setBlack(isBlack);
        }

        for(PageIndicatorMarker marker : mMarkers) {
            marker.setBlack(isBlack);
            marker.updateDrawable();
        }
        offsetWindowCenterTo(mActiveMarkerIndex);
    }


    public final int getIndicatorType() {
        return mIndicatorType;
    }

    /**
     * Reads the window size, converts the dp-based sizes to pixels, and takes the dot colour from
     * the weather widget colour preference. It then builds an initial circle set and places the
     * ball on the first slot. Calls on getLayoutTransition() here and in offsetWindowCenterTo
     * assume the layout was inflated with a layout transition.
     */
    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray attr = context.obtainStyledAttributes(
                attrs, R.styleable.PageIndicator, defStyle, 0/* defStyleRes */);
        
        mMaxWindowSize = attr.getInteger(
                R.styleable.PageIndicator_maxWindowSize, 15);

        mWindowRange = new int[] { 0, 0 };
        
        mLayoutInflater = LayoutInflater.from(context);
        
        attr.recycle();

        getLayoutTransition().setDuration(175);
        setWillNotDraw(false);

        // Example: at density 2, radius becomes 5px, ITEM_DIVIDER 20px and maxDistance 25px.
        float den = context.getResources().getDisplayMetrics().density;

        radius *= den;
        ITEM_DIVIDER *= den;
        maxDistance *= den;
        strokeWidth *= den;
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this.getContext());
        int color = prefs.getInt("pref_weather_widget_color", Color.WHITE);

        isBlack = color == Color.BLACK
                || color == 0xff303030
                || color == getResources().getColor(R.color.bg_title);

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        initCircle();
        lastLength = initialTime * maxLength;

        // set arrow
        Resources res = context.getResources();
        mArrowDrawable = new CaretDrawable(context);

        mCaretSize = res.getDimensionPixelSize(R.dimen.all_apps_caret_size);
        res.getDimensionPixelSize(R.dimen.all_apps_caret_height);
        mArrowDrawable.setBounds(0, 0, mCaretSize, mCaretSize);
        mArrowDrawable.setCallback(this);

        invalidate();
        requestLayout();

    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The index is clamped to [0, size]. Visibility entries at and after it are shifted up one
     * key, working from the end so nothing is overwritten. Example: with 3 markers and index 1,
     * key 2 moves to 3, then key 1 moves to 2, then key 1 takes the new value.
     */
    final void addMarker(int index, PageMarkerResources resources,
            boolean animate) {
        index = Math.max(0, Math.min(index, mMarkers.size()));
        PageIndicatorMarker marker = (PageIndicatorMarker) mLayoutInflater
                .inflate(R.layout.page_indicator_marker, this, false);

        // Markers are made tappable only in the workspace position, in mode 0, and when a
        // workspace is already set; setWorkspace attaches the same listener later otherwise.
        if (mPageIndicatorPlace == 0 && mWorkspace != null && mIndicatorType == 0) {
            marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int oldPage = mWorkspace.mCurrentPage;

                    mWorkspace.mCurrentPage = mMarkers.indexOf(v);
                    setActiveMarker(mMarkers.indexOf(v), oldPage);

                    mWorkspace.moveToScreen(mMarkers.indexOf(v));
                }
            });
        }
        marker.setBlack(isBlack);
        marker.setPageMarkerResources(resources);
        for (int i = mMarkers.size() - 1; i >= index; i--) {
            Boolean v = mPageVisible.get(i);
            if (v != null) mPageVisible.put(i + 1, v); else mPageVisible.remove(i + 1);
        }
        mPageVisible.put(index, resources.visible);
        mMarkers.add(index, marker);
        offsetWindowCenterTo(mActiveMarkerIndex, mInactiveMarkerIndex, animate);
        setCount(mMarkers.size());
    }

    /**
     * Replaces a marker's resources and visibility in place. Indices at or past the end are
     * ignored.
     */
    final void updateMarker(int index, PageMarkerResources resources) {
        if (index >= mMarkers.size())
            return;
        PageIndicatorMarker marker = mMarkers.get(index);
        marker.setBlack(isBlack);
        marker.setPageMarkerResources(resources);
        mPageVisible.put(index, resources.visible);
        setCount(mMarkers.size());
    }

    /**
     * The index is clamped into the list, and later visibility keys shift down by one. The
     * now-unused last key is then dropped so no stale entry remains for a removed position.
     */
    final void removeMarker(int index, boolean animate) {
        if (mMarkers.size() > 0) {
            index = Math.max(0, Math.min(mMarkers.size() - 1, index));
            mMarkers.remove(index);
            for (int i = index; i < mMarkers.size(); i++) {
                Boolean v = mPageVisible.get(i + 1);
                if (v != null) mPageVisible.put(i, v); else mPageVisible.remove(i);
            }
            mPageVisible.remove(mMarkers.size());
            offsetWindowCenterTo(mActiveMarkerIndex, mInactiveMarkerIndex,
                    animate);
        }
        setCount(mMarkers.size());
    }

    /**
     * Integer.MAX_VALUE clamps to the last index, so markers are removed from the end one at a
     * time.
     */
    final void removeAllMarkers(boolean animate) {
        while (mMarkers.size() > 0) {
            removeMarker(Integer.MAX_VALUE, animate);
        }
    }

    /**
     * Only stores the index. Nothing is redrawn until a later window update.
     */
    public final void setActiveMarkerIndex(int activeIndex) {
        mActiveMarkerIndex = activeIndex;
    }

    final void setActiveMarker(final int activeIndex, final int inactiveInex) {
        mActiveMarkerIndex = activeIndex;
        mInactiveMarkerIndex = inactiveInex;
        offsetWindowCenterTo(mActiveMarkerIndex, mInactiveMarkerIndex, false);
    }

    /**
     * Returns the recorded value, so getPageIndicatorAnimatorSet starts its fade from the last
     * requested alpha even when the view's real alpha was not changed.
     */
    @Override
    public final float getAlpha() {
        return mOriginAlpha;
    }

    /**
     * In mode 1 with the drawer arrow showing, the view's alpha is left unchanged and only the
     * value is recorded.
     */
    @Override
    public void setAlpha(float alpha) {
        mOriginAlpha = alpha;
        if (!mShowDrawerArrow || mIndicatorType != 1) {
            super.setAlpha(alpha);
        }
    }

    /**
     * Attaches at most mMaxWindowSize markers around activeIndex, clamped to the list ends.
     * Example: 20 markers, max 15 and active 18 give min 11, then max min(20, 26) = 20, then min =
     * 20 - 15 = 5. Layout transitions are switched off while children are added and removed, so
     * the change happens without animation.
     */
    final void offsetWindowCenterTo(int activeIndex) {
        if (activeIndex < 0) {
            new Throwable().printStackTrace();
        }
        int windowSize = Math.min(mMarkers.size(), mMaxWindowSize);
        int windowMinIndex = Math.max(0, activeIndex - (windowSize / 2));
        int windowMaxIndex = Math.min(mMarkers.size(), windowMinIndex
                + mMaxWindowSize);
        windowMinIndex = windowMaxIndex
                - Math.min(mMarkers.size(), windowSize);

        final boolean rangeChanged = mWindowRange[0] != windowMinIndex
                || mWindowRange[1] != windowMaxIndex;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition l = getLayoutTransition();
            l.disableTransitionType(LayoutTransition.APPEARING);
            l.disableTransitionType(LayoutTransition.DISAPPEARING);
            l.disableTransitionType(LayoutTransition.CHANGING);
            l.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        }

        // remove stale views
        for (int i = getChildCount() - 1; i >= 0; i--) {
            PageIndicatorMarker marker = (PageIndicatorMarker) getChildAt(i);
            int markerIndex = mMarkers.indexOf(marker);
            if (markerIndex < windowMinIndex || markerIndex >= windowMaxIndex) {
                removeView(marker);
            }
        }
        // update views and add any new ones
        for (int i = 0; i < mMarkers.size(); i++) {
            PageIndicatorMarker marker = mMarkers.get(i);
            if (windowMinIndex <= i && i < windowMaxIndex) {
                if (indexOfChild(marker) < 0) {
                    addView(marker, i - windowMinIndex);
                }
                if (i == activeIndex) {
                    marker.activate(rangeChanged);
                } else {
                    marker.inactivate(rangeChanged);
                }
            } else {
                marker.inactivate(true);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition l = getLayoutTransition();
            l.enableTransitionType(LayoutTransition.APPEARING);
            l.enableTransitionType(LayoutTransition.DISAPPEARING);
            l.enableTransitionType(LayoutTransition.CHANGING);
            l.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
        }

        mWindowRange[0] = windowMinIndex;
        mWindowRange[1] = windowMaxIndex;
    }

    /**
     * Same window as above, with animation left on when animate is true. The active marker is
     * activated. The previously active marker, or every marker while Launcher.isAllResetIndicator
     * is set, is inactivated with (rangeChanged, true). Other markers after index 0 that are not
     * the default page and not active get (true, false); all remaining markers get (true, true).
     * The ball is then moved to the active page.
     */
    final void offsetWindowCenterTo(int activeIndex, int inactiveIndex,
            boolean animate) {
        if (activeIndex < 0) {
            new Throwable().printStackTrace();
        }
        int windowSize = Math.min(mMarkers.size(), mMaxWindowSize);
        int windowMinIndex = Math.max(0, activeIndex - (windowSize / 2));
        int windowMaxIndex = Math.min(mMarkers.size(), windowMinIndex
                + mMaxWindowSize);
        windowMinIndex = windowMaxIndex
                - Math.min(mMarkers.size(), windowSize);
        windowSize = windowMaxIndex - windowMinIndex;

        final boolean rangeChanged = mWindowRange[0] != windowMinIndex
                || mWindowRange[1] != windowMaxIndex;
        if (!animate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition l = getLayoutTransition();
            l.disableTransitionType(LayoutTransition.APPEARING);
            l.disableTransitionType(LayoutTransition.DISAPPEARING);
            l.disableTransitionType(LayoutTransition.CHANGING);
            l.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        }

        // remove stale views
        for (int i = getChildCount() - 1; i >= 0; i--) {
            PageIndicatorMarker marker = (PageIndicatorMarker) getChildAt(i);
            int markerIndex = mMarkers.indexOf(marker);
            if (markerIndex < windowMinIndex || markerIndex >= windowMaxIndex) {
                removeView(marker);
            }
        }
        // update views and add any new ones
        for (int i = 0; i < mMarkers.size(); i++) {
            PageIndicatorMarker marker = mMarkers.get(i);

            if (marker == null) {
                continue;
            }
            if (windowMinIndex <= i && i < windowMaxIndex) {
                // marker inside the range, update its views
                if (indexOfChild(marker) < 0) {
                    addView(marker, i - windowMinIndex);
                }
                if (i == activeIndex) {
                    marker.activate(rangeChanged);
                    continue;
                }
                if (i == inactiveIndex || Launcher.isAllResetIndicator) {
                    marker.inactivate(rangeChanged, true);
                    continue;
                }
                if (i > 0 && (mWorkspace == null || i != mWorkspace.getWorkspaceMDefaultPage(true))
                        && !marker.isActive()) {
                    marker.inactivate(true, false);
                    continue;
                }
            }
            // markers outside the range and the remaining ones inside it
            marker.inactivate(true, true);
        }

        if (!animate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition l = getLayoutTransition();
            l.enableTransitionType(LayoutTransition.APPEARING);
            l.enableTransitionType(LayoutTransition.DISAPPEARING);
            l.enableTransitionType(LayoutTransition.CHANGING);
            l.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
        }

        mWindowRange[0] = windowMinIndex;
        mWindowRange[1] = windowMaxIndex;

        // The global reset flag is cleared here, so it affects only one window update.
        Launcher.isAllResetIndicator = false;
        
        float offset = 0f;
        moveFirstMetaball(offset, activeIndex);
    }

    public final void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * Sets a folder pager as the scrub target without a workspace. The workspace-only features,
     * such as the drawer arrow and the loop pinning, stay off.
     */
    public final void setPagedView(FolderPagedView tabs) {
        mPagedView = tabs;
    }

    /**
     * Fades the blur background's opacity from 255 to 0 over 200ms. It does nothing when
     * alwaysShowBg is set or the background is not a BlurDrawable.
     */
    private void hideBackgroundAnimate() {
        if(alwaysShowBg) {
            return;
        }
        final Drawable background = getBackground();
        if( background instanceof BlurDrawable) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (Float) animation.getAnimatedValue();
                    int alpha = (int)(factor * 255);

                    ((BlurDrawable) background).setOpacity(alpha);
                    background.invalidateSelf();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Mirror of hideBackgroundAnimate, fading the opacity from 0 to 255 under the same conditions.
     */
    private void showBackgroundAnimate() {
        if(alwaysShowBg) {
            return;
        }
        final Drawable background = getBackground();
        if( background instanceof BlurDrawable) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (Float) animation.getAnimatedValue();
                    int alpha = (int)(factor * 255);

                    ((BlurDrawable) background).setOpacity(alpha);
                    background.invalidateSelf();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Called back by the caret drawable set in the constructor. From Lollipop on, only the
     * drawable's bounds are invalidated.
     */
    @Override
    public final void invalidateDrawable(Drawable drawable) {
        if (Utilities.ATLEAST_LOLLIPOP) {
            invalidate(drawable.getBounds());
        } else {
            invalidate();
        }
    }

    /**
     * Makes the workspace both the page source and the scrub target. In mode 0, outside overview
     * mode, each marker jumps to its page on tap. In mode 1, touch scrubbing is enabled and a blur
     * background is added that starts fully transparent.
     */
    public final void setWorkspace(Workspace workspace) {
        mWorkspace = workspace;
        mPagedView = mWorkspace;
        if (mPageIndicatorPlace == 0 && workspace != null
                && !workspace.isInOverviewMode() && mIndicatorType == 0) {
            for (int i = 0; i < mMarkers.size(); i++) {
                mMarkers.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workspace == null) {
                            return;
                        }
                        int oldPage = workspace.mCurrentPage;
                        int index = mMarkers.indexOf(v);
                        workspace.mCurrentPage = index;
                        setActiveMarker(index, oldPage);
                        workspace.moveToScreen(index);
                    }
                });
            }
        }

        if (mPageIndicatorPlace == 0 && workspace != null
                 && mIndicatorType == 1) {
            this.setOnTouchListener(this);
            Launcher launcher = workspace.mLauncher;
            if(launcher != null && launcher.mBlurWallpaperProvider != null) {
                BlurDrawable blurDrawable = new BlurDrawable(launcher.mBlurWallpaperProvider, 50,
                        5);
                blurDrawable.setDarkMode(isBlack);
                setBackgroundDrawable(blurDrawable);
                blurDrawable.setOpacity(0);
            }
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no-op; keeps the indicator clickable
                }
            });
        }
    }

    /**
     * offset is scroll progress from 0 to 1 toward the next page, and rIndex is the current page.
     * The ball x is (initialTime + slot * unitTime + clamped offset * unitTime) * maxLength.
     * Example: internalCount 4, maxLength 120, slot 1, offset 0.5 gives (0.5 + 0.125) * 120 = 75,
     * halfway between dots at 60 and 90.
     */
    public final void moveFirstMetaball(final float offset, final int rIndex) {
        // Mid-scroll, or while the plus sign shows, the ball is fully opaque. Once settled with
        // the drawer arrow showing, it fades out over 400ms after a delay.
        if(showAddLogal || offset != 0f && offset != 1f) {
            setMetaballAlpha(255);
        } else if(mShowDrawerArrow){
            if (mHideBallAnimator != null) {
                mHideBallAnimator.cancel();
            }
            if (mHideBallAnimator == null) {
                mHideBallAnimator = ObjectAnimator.ofInt(this,"metaballAlpha",255, 0);
                mHideBallAnimator.setDuration(400);
                mHideBallAnimator.setStartDelay(1000);
            } else {
                mHideBallAnimator.setIntValues(mMetaAlpha, 0);
                mHideBallAnimator.setStartDelay((long) (mMetaAlpha / 255 * 1.0f * 1000));
            }
            mHideBallAnimator.start();
        }

        int index = rIndex;
        if (mIndicatorIndex.containsKey(index)) {
            index = mIndicatorIndex.get(index);
        }
        float position = unitTime * offset;
        float initialTg = initialTime;
        float last = initialTg + index * unitTime;

        float nextLength = lastLength;
        // Last slot, or an unmapped negative index: the ball snaps to one end instead of sliding.
        // Example: count 3, slot 2, offset 0.5: position 0.875 is at least 0.75, so the ball stays
        // on the last dot at 90. With isLoop and offset 1, position reaches 1.0 and the ball wraps
        // to the first dot at 30.
        if (index >= count - 1 || index < 0) {
            position = last + position;

            // 1 snaps to the start, 0 to the end, 0.5 keeps the current length
            float alphabJudge = position >= 1 - initialTg ? 0f
                    : (position <= initialTg ? 1f : 0.5f);

            if (isLoop) {
                alphabJudge = position >= 1 ? 1f : (position <= 0 ? 0f
                        : alphabJudge);
            }

            if (alphabJudge >= 1) {
                nextLength = initialTg * maxLength;
                lastLoop = true;
            } else if (alphabJudge <= 0) {
                nextLength = (1 - initialTg) * maxLength;
                lastLoop = true;
            }

        } else {
            // After a wrap while looping, settled updates at offset 0 or 1 leave the ball where it
            // is until a mid-scroll update arrives.
            if (isLoop && lastLoop && (offset == 0 || offset == 1)) {
                return;
            }
            lastLoop = false;

            float scrollLen = Math.max(0, Math.min(position, unitTime));
            nextLength = (scrollLen + last) * maxLength;
        }
        lastLength = nextLength;
        invalidate();
    }

    private int mCaretSize;

    /**
     * Also serves as the target of the "metaballAlpha" ObjectAnimator. Redraws only when the value
     * changes.
     */
    public final void setMetaballAlpha(int alpha) {
        if(alpha != mMetaAlpha) {
            mMetaAlpha = alpha;
            invalidate();
        }
    }

    private int getMetaballAlpha() {
        return mMetaAlpha;
    }

    /**
     * Only acts in mode 1 with the drawer arrow showing. It cancels and discards the hide
     * animator, so the next moveFirstMetaball builds a fresh one with the full one-second delay.
     */
    public final void setballAlpha(int alpha) {
        if(mShowDrawerArrow && mIndicatorType == 1) {
            if (mHideBallAnimator != null) {
                mHideBallAnimator.cancel();
                mHideBallAnimator = null;
            }
            mMetaAlpha = alpha;
            invalidate();
        }
    }

    private CaretDrawable mArrowDrawable;

    public final CaretDrawable getCaretDrawable() {
        return mArrowDrawable;
    }

    /**
     * Ignored until a workspace is set. Showing the arrow hides the ball, and hiding it restores
     * the ball.
     */
    public final void setmShowDrawerArrow(boolean showDrawerArrow) {
        if(mWorkspace == null) {
            return;
        }
        mShowDrawerArrow = showDrawerArrow;
        setMetaballAlpha(showDrawerArrow ? 0 : 255);
    }

    /**
     * Fades from the recorded alpha to 1 or 0 over 100ms. The view is made visible at the start
     * and, when hiding, invisible at the end, so it stops taking touches. The animated property
     * goes through the overridden setAlpha.
     */
    public final AnimatorSet getPageIndicatorAnimatorSet(
            final boolean show) {
        int duration = 100;
        AnimatorSet animatorSet = new AnimatorSet();
        String alphaProperty = View.ALPHA.getName();
        float alphaTo;
        float curAlpha = getAlpha();
        if (show) {
            alphaTo = 1.0f;
        } else {
            alphaTo = 0;
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(alphaProperty, curAlpha,
                alphaTo);
        animatorSet.setDuration(duration);
        animatorSet.play(ObjectAnimator.ofPropertyValuesHolder(this, alpha));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(show ? VISIBLE : INVISIBLE);
            }
        });

        return animatorSet;
    }
}
