/*
 * Turns the ordered item list from AlphabeticalAppsList into a scrollable grid that a fast-scroll
 * bar can drive, either by touch fraction or by section name. A jump picks the target section,
 * spreads the distance over ten animation frames, then focuses the section's first view and dims
 * the section's views. Scroll offsets come from per-view-type heights measured in preMeasureViews
 * and from summed positions cached per adapter position; any adapter change clears that cache.
 * setApps must be called before any scroll or scrollbar method, because each one reads mApps.
 * Drawing clips to the background padding and, under certain settings, to a circle whose radius
 * changingRadius animates.
 */
package com.model.creative.launcher.allapps;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.BaseRecyclerView;
import com.model.creative.launcher.BaseRecyclerViewFastScrollBar;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.DeviceProfile;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class AllAppsRecyclerView extends BaseRecyclerView {
   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // The view itself is registered as its own item touch listener once inflation has finished.
      this.addOnItemTouchListener(this);
   }

   private AlphabeticalAppsList mApps;
   /**
    * Ten per-frame scroll deltas, filled by smoothSnapToPosition and used one per frame by
    * mSmoothSnapNextFrameRunnable.
    */
   final int[] mFastScrollFrames = new int[10];
   /**
    * One scratch state object, refilled by getCurScrollState on each call so no new one is made
    * per call.
    */
   private BaseRecyclerView.ScrollPositionState mScrollPosState = new BaseRecyclerView.ScrollPositionState();
   private int mNumAppsPerRow;
   /**
    * Stays true until setCenterLocation is called, and while true dispatchDraw skips the circular
    * clip.
    */
   private boolean isFirst = true;
   Path mPath = new Path();
   private int centerX;
   private int centerY;
   private int radius;
   BaseRecyclerViewFastScrollBar.FastScrollFocusableView mLastFastScrollFocusedView;
   /**
    * Adapter position of the section the last jump targeted; onFastScrollCompleted resets it to
    * NO_POSITION so the next jump always scrolls.
    */
   int mPrevFastScrollFocusedPosition;
   /**
    * Index into the fast-scroll section list; setSectionFastScrollDimmed does nothing while it is
    * 0 or below.
    */
   int mPrevSectionFocusedIndex;
   /**
    * Maps an adapter position to the summed row heights above it; every entry goes stale when
    * items or per-type heights change.
    */
   private SparseIntArray mCachedScrollPositions = new SparseIntArray();
   /**
    * Height in pixels keyed by view type, filled by preMeasureViews and, for types 1 and 2, lazily
    * by getCurrentScrollY.
    */
   private SparseIntArray mViewHeights = new SparseIntArray();
   /**
    * Every kind of adapter change clears the cached positions, because inserting or removing one
    * item shifts the sums for all later positions.
    */
   private final RecyclerView.AdapterDataObserver mCacheClearObserver = new RecyclerView.AdapterDataObserver() {
      @Override
      public void onChanged() {
         mCachedScrollPositions.clear();
      }

      @Override
      public void onItemRangeChanged(int positionStart, int itemCount) {
         mCachedScrollPositions.clear();
      }

      @Override
      public void onItemRangeInserted(int positionStart, int itemCount) {
         mCachedScrollPositions.clear();
      }

      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
         mCachedScrollPositions.clear();
      }

      @Override
      public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
         mCachedScrollPositions.clear();
      }
   };

   public void setApps(AlphabeticalAppsList apps) {
      this.mApps = apps;
      mCachedScrollPositions.clear();
   }

   @Override
   public void setAdapter(Adapter adapter) {
      // The observer is taken off the old adapter first, so changes to the old adapter no longer
      // clear this view's cache.
      if (getAdapter() != null) {
         getAdapter().unregisterAdapterDataObserver(mCacheClearObserver);
      }
      super.setAdapter(adapter);
      if (adapter != null) {
         adapter.registerAdapterDataObserver(mCacheClearObserver);
      }
      mCachedScrollPositions.clear();
   }

   public void setNumAppsPerRow(DeviceProfile grid, int numAppsPerRow) {
      this.mNumAppsPerRow = numAppsPerRow;
      // Number of icon rows that fit the available height, for example 1920 / 192 = 10.
      int numIconsPerRow = (int)Math.ceil(grid.availableHeightPx / grid.iconSizePx);
      RecycledViewPool pool = this.getRecycledViewPool();
      // Pool limits per view type: one view for type 3, a full screen (for example 5 per row × 10
      // rows = 50) for type 1, one row for type 2, and one per icon row for type 0.
      pool.setMaxRecycledViews(3, 1);
      pool.setMaxRecycledViews(1, this.mNumAppsPerRow * numIconsPerRow);
      pool.setMaxRecycledViews(2, this.mNumAppsPerRow);
      pool.setMaxRecycledViews(0, numIconsPerRow);
   }

   @Override
   public String scrollToPositionAtProgress(float touchFraction) {
      // Skip early if, there are no items.
      int rowCount = this.mApps.getNumAppRows();
      if (rowCount == 0) {
         return "";
      }

      // stop the scroll
      stopScroll();

      // Find the fast scroller section that is at the given progress.
      int lastFastScrollerSectionIndex = 0;
      List<AlphabeticalAppsList.FastScrollSectionInfo> fastScrollSections = mApps.getFastScrollerSections();
      AlphabeticalAppsList.FastScrollSectionInfo lastInfo = fastScrollSections.get(lastFastScrollerSectionIndex);
      // Keeps the last section whose touchFraction is not above the touch, for example fractions
      // 0, 0.3 and 0.6 with a touch of 0.45 select index 1.
      for (int i = 1; i < fastScrollSections.size(); i++) {
         AlphabeticalAppsList.FastScrollSectionInfo info = fastScrollSections.get(i);
         // Break early if the fraction maps to a future section
         if (info.touchFraction > touchFraction) {
            break;
         }
         lastFastScrollerSectionIndex = i;
         lastInfo = info;
      }

      // Map current touch fraction to the scroll fraction
      ArrayList<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
      getCurScrollState(mScrollPosState, items);
      int availableScrollHeight = getAvailableScrollHeight(rowCount, mScrollPosState.rowHeight);

      LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
      // A snap starts only when the section changes, so dragging inside one section just returns
      // its name; the first un-dim call still uses the old index because the indices are updated
      // after it.
      if (mPrevFastScrollFocusedPosition != lastInfo.fastScrollToItem.position) {
         setSectionFastScrollDimmed(mPrevFastScrollFocusedPosition, false);
         mPrevFastScrollFocusedPosition = lastInfo.fastScrollToItem.position;
         mPrevSectionFocusedIndex = fastScrollSections.indexOf(lastInfo);
         // Clear the previously focused view
         if (mLastFastScrollFocusedView != null) {
            mLastFastScrollFocusedView.setFastScrollFocused(false, true);
            setSectionFastScrollDimmed(mPrevFastScrollFocusedPosition, false);
            mLastFastScrollFocusedView = null;
         }

         // Smooth scroll frame-by-frame until we get to the desired section, then focus it
         smoothSnapToPosition(mPrevFastScrollFocusedPosition, mScrollPosState);
      }
      // Return the current scroll fraction
      return lastInfo.sectionName;
   }


   /**
    * Looks for an exact name match; if no section matches, the first section is used.
    */
   public void scrollToPositionAtSectionName(String sectionsName) {
      // Skip early if, there are no items.
      int rowCount = this.mApps.getNumAppRows();
      if (rowCount == 0) {
         return;
      }
      // stop the scroll
      stopScroll();

      // Find the fast scroller section with the given name.
      List<AlphabeticalAppsList.FastScrollSectionInfo> fastScrollSections = mApps.getFastScrollerSections();
      AlphabeticalAppsList.FastScrollSectionInfo lastInfo = fastScrollSections.get(0);
      for (int i = 0; i < fastScrollSections.size(); i++) {
         AlphabeticalAppsList.FastScrollSectionInfo info = fastScrollSections.get(i);
         // Break early if the section matches
         if (TextUtils.equals(info.sectionName, sectionsName)) {
            lastInfo = info;
            break;
         }

      }

      // Update the current scroll state
      ArrayList<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
      getCurScrollState(mScrollPosState, items);


      if (mPrevFastScrollFocusedPosition != lastInfo.fastScrollToItem.position) {
         setSectionFastScrollDimmed(mPrevFastScrollFocusedPosition, false);
         mPrevFastScrollFocusedPosition = lastInfo.fastScrollToItem.position;
         mPrevSectionFocusedIndex = fastScrollSections.indexOf(lastInfo);
         // Clear the previously focused view
         if (mLastFastScrollFocusedView != null) {
            mLastFastScrollFocusedView.setFastScrollFocused(false, true);
            mLastFastScrollFocusedView = null;
         }

         // Smooth scroll frame-by-frame until we get to the desired section, then focus it
         smoothSnapToPosition(mPrevFastScrollFocusedPosition, mScrollPosState);
         // Vibration happens only when the section actually changed, and only if the flag is set
         // and the preference (default true) allows it.
         if (Utilities.IS_IOS_LAUNCHER && PreferenceManager.getDefaultSharedPreferences(getContext())
                 .getBoolean("pref_drawer_enable_a_z_vibrate", true)) {
            AppUtil.setVibrate(getContext());
         }
      }
   }

   /**
    * Pending frames are cancelled first so that two snaps never run at once.
    */
   private void smoothSnapToPosition(int position, BaseRecyclerView.ScrollPositionState scrollPosState) {
      removeCallbacks(mSmoothSnapNextFrameRunnable);

      // Find where we will snap to
      int curScrollY = getPaddingTop() + (scrollPosState.rowIndex * scrollPosState.rowHeight)
              - scrollPosState.rowTopOffset;
      ArrayList<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
      AlphabeticalAppsList.AdapterItem posItem = items.get(position);
      int posY = 0;
      // Only items of types 1, 2 and 4 get a row-based target; any other type targets Y 0, and row
      // 0 ignores the top padding.
      if (posItem.viewType == 1 || posItem.viewType == 2 || posItem.viewType == 4) {
         int paddingTop = 0;
         if (posItem.rowIndex > 0) {
            paddingTop = getPaddingTop();
         }
         posY = paddingTop + posItem.rowIndex * scrollPosState.rowHeight;
      }

      // Setup the scroll frames
      int diffY = (posY - curScrollY);
      for (int i = 0; i < mFastScrollFrames.length; i++) {
         mFastScrollFrames[i] = diffY / mFastScrollFrames.length;
      }

      mFastScrollFrameIndex = 0;
      ViewCompat.postOnAnimation(this, mSmoothSnapNextFrameRunnable);
   }

   /**
    * Next frame to apply; smoothSnapToPosition resets it to 0.
    */
   int mFastScrollFrameIndex;
   Runnable mSmoothSnapNextFrameRunnable = new Runnable() {
      @Override
      public void run() {
         // Each animation frame applies one delta and posts itself again; after the tenth frame it
         // focuses the target view instead.
         if (mFastScrollFrameIndex < mFastScrollFrames.length) {
            scrollBy(0, mFastScrollFrames[mFastScrollFrameIndex]);
            mFastScrollFrameIndex++;
            ViewCompat.postOnAnimation(AllAppsRecyclerView.this,
                    mSmoothSnapNextFrameRunnable);
         } else {
            // If the target row is not laid out after scrolling, the holder is null and nothing is
            // focused.
            ViewHolder focusedRow = findViewHolderForPosition(mPrevFastScrollFocusedPosition);
            if (focusedRow != null) {
               View fastScrollFocusedView = focusedRow.itemView;
               if (fastScrollFocusedView instanceof BaseRecyclerViewFastScrollBar.FastScrollFocusableView) {
                  // A view that is already focused is left alone, so focus is not re-animated;
                  // full focus is applied only for sort 0, or sort 5 with colour 0.
                  if (mLastFastScrollFocusedView != fastScrollFocusedView) {
                     mLastFastScrollFocusedView = (BaseRecyclerViewFastScrollBar.FastScrollFocusableView) fastScrollFocusedView;
                     if (SettingData.getAppsSort(getContext()) == 0 || (SettingData.getAppsSort(getContext()) == 5 && SettingData.getColorChosen(getContext()) == 0)) {
                        mLastFastScrollFocusedView.setFastScrollFocused(true, true);
                     } else {
                        mLastFastScrollFocusedView.setFastScrollFocused(false, false);
                     }
                     setSectionFastScrollDimmed(mPrevFastScrollFocusedPosition, true);
                  }
               }
            }
         }
      }
   };

   public AllAppsRecyclerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AllAppsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public void onUpdateScrollbar() {
      ArrayList<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
      if (items.isEmpty() || mNumAppsPerRow == 0) {
         mScrollbar.setScrollbarThumbOffset(-1, -1);
         return;
      }

      // Hide the scrollbar if no row is visible
      int rowCount = this.mApps.getNumAppRows();
      getCurScrollState(mScrollPosState, items);
      if (mScrollPosState.rowIndex < 0) {
         mScrollbar.setScrollbarThumbOffset(-1, -1);
         return;
      }
      synchronizeScrollBarThumbOffsetToViewScroll(mScrollPosState, rowCount);
   }

   @Override
   public int getCurrentScrollY() {
      if (mApps.getAdapterItems().isEmpty() || mNumAppsPerRow == 0) {
         return -1;
      }
      if (getChildCount() == 0) {
         return -1;
      }
      View child = getChildAt(0);
      int position = getChildAdapterPosition(child);
      if (position == RecyclerView.NO_POSITION) {
         return -1;
      }
      View childHeader= getChildAt(1);
      // If the type 1 height is still unknown and the second child is an icon, types 1 and 2 get
      // view height / grid rows (for example 2000 / 5 = 400), and the cache is dropped because it
      // was built from the old heights.
      if (mViewHeights.get(1,-1)<0) {
         if (childHeader instanceof BubbleTextView) {
            int heightPx = (int) (getHeight() / SettingData.getDrawerGridRow((getContext())));
            mViewHeights.put(1, heightPx);
            mViewHeights.put(2, heightPx);
            mCachedScrollPositions.clear();
         }

      }
      int top = getLayoutManager().getDecoratedTop(child);
      int y = -1;
      ArrayList<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
      if (position < items.size()) {
         AlphabeticalAppsList.AdapterItem posItem = items.get(position);
         if (posItem != null) {
            int posYOffset = mViewHeights.get(posItem.viewType,0);
            int posY = mCachedScrollPositions.get(position, -1);
            // On a cache miss the sum starts from the -1 returned by the lookup.
            if (posY < 0) {
               // Sum the heights of all rows up to this position
               AlphabeticalAppsList.AdapterItem rowItem = null;
               int rowY = 0;
               for (int i = 0; i < position + 1; i++) {
                  AlphabeticalAppsList.AdapterItem item = items.get(i);
                  // Only the first item of each new rowIndex counts; types 1 and 2 and any type
                  // with bit 2 or 4 set add their height, and any other type adds nothing.
                  if (rowItem == null || rowItem.rowIndex != item.rowIndex) {
                     boolean isRowChange  = item.viewType == 2 || item.viewType == 1 ||
                           (item.viewType & 6) != 0;
                     // Example: rows of three type-1 items with a height of 400; for position 4
                     // the sum is -1 + 400 (row 0) + 400 (row 1) = 799.
                     if (isRowChange || item.rowIndex == 0) {
                        posY = posY + mViewHeights.get(item.viewType,0);
                     } else {
                        posY = rowY;
                     }
                     rowY = posY;
                     rowItem = item;
                  }
               }
               mCachedScrollPositions.put(position, posY);
            }
            // The sum includes the current row, so that item's own height is subtracted, and so is
            // its decorated top; with a top of -100 the example gives 0 + 799 + 100 - 400 = 499.
            y = getPaddingTop() + posY - top - posYOffset;
         }
      }
      return y;
   }

   /**
    * All three fields are -1 unless a visible child qualifies; callers treat a rowIndex below 0 as
    * nothing visible.
    */
   private void getCurScrollState(BaseRecyclerView.ScrollPositionState stateOut, ArrayList<AlphabeticalAppsList.AdapterItem> items) {
      stateOut.rowIndex = -1;
      stateOut.rowTopOffset = -1;
      stateOut.rowHeight = -1;

      if (items.isEmpty() || mNumAppsPerRow == 0) {
         return;
      }


      // Use the first visible row item to determine the scroll state
      int childCount = getChildCount();
      // Children are scanned in child order, and the first one of type 1, 2, 4 or 8 supplies the
      // row index, its decorated top and a row height of view height / grid rows.
      for (int i = 0; i < childCount; i++) {
         View child = getChildAt(i);
         int position = getChildPosition(child);
         if (position != NO_POSITION) {
            AlphabeticalAppsList.AdapterItem item = items.get(position);
            if (item.viewType == 1 || item.viewType == 2 ||
                  item.viewType == 4 ||  item.viewType == 8) {
               stateOut.rowIndex = item.rowIndex;
               stateOut.rowTopOffset = getLayoutManager().getDecoratedTop(child);
               stateOut.rowHeight = (int) (getHeight() / SettingData.getDrawerGridRow((getContext())));
               return;
            }
         }
      }
   }

   @Override
   protected int getAvailableScrollHeight(int rowCount, int rowHeight) {
      final int availableScrollBarHeight = getHeight() - this.mBackgroundPadding.top - this.mBackgroundPadding.bottom;
      final int ySpacing = mViewHeights.get(8, rowHeight);
      return this.getPaddingTop() + rowHeight * rowCount - rowHeight + ySpacing + getPaddingBottom() - availableScrollBarHeight;
   }


   /**
    * The range runs from the header to the item before the next section's target, or header + 50
    * for the last section; the first section (index 0) is never dimmed.
    */
   protected void setSectionFastScrollDimmed(int adapterPositionOfSectionHeader,
                                             boolean dimmed) {
      if (mPrevSectionFocusedIndex > 0) {
         List<AlphabeticalAppsList.FastScrollSectionInfo> fastScrollerSections = mApps.getFastScrollerSections();
         int nextSectionPosition = 0;
         if (mPrevSectionFocusedIndex + 1 < fastScrollerSections.size()) {
            AlphabeticalAppsList.FastScrollSectionInfo info = fastScrollerSections.get(mPrevSectionFocusedIndex + 1);
            nextSectionPosition = info.fastScrollToItem.position - 1;
         } else {
            nextSectionPosition = adapterPositionOfSectionHeader + 50;
         }
         int childCount = getChildCount();
         // Clear the dimmed state of every visible child.
         for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof BaseRecyclerViewFastScrollBar.FastScrollFocusableView) {
               BaseRecyclerViewFastScrollBar.FastScrollFocusableView fastScrollFocusableView = (BaseRecyclerViewFastScrollBar.FastScrollFocusableView) childView;
               fastScrollFocusableView.setFastScrollDimmed(false);
            }
         }
         for (int i = adapterPositionOfSectionHeader; i <= nextSectionPosition; i++) {
            ViewHolder viewHolder = findViewHolderForAdapterPosition(i);
            // The loop stops at the first position with no bound holder, so only the laid-out run
            // starting at the header is touched.
            if (viewHolder == null) break;
            View specialView = viewHolder.itemView;
            if (specialView instanceof BubbleTextView) {
               BaseRecyclerViewFastScrollBar.FastScrollFocusableView fastScrollFocusableView = (BaseRecyclerViewFastScrollBar.FastScrollFocusableView) specialView;
               // Dimming follows the same sort and colour settings as focusing; otherwise the
               // icons are explicitly left un-dimmed.
               if (SettingData.getAppsSort(getContext()) == 0 || (SettingData.getAppsSort(getContext()) == 5 && SettingData.getColorChosen(getContext()) == 0)) {
                  fastScrollFocusableView.setFastScrollDimmed(dimmed);
               } else {
                  fastScrollFocusableView.setFastScrollDimmed(false);
               }
            }
         }
      }
   }

   /**
    * The circle's centre sits on the bottom edge at the given x, and from here on dispatchDraw may
    * apply the circle clip.
    */
   public void setCenterLocation(int revealCenterX) {
      this.centerX = revealCenterX;
      this.centerY = this.getMeasuredHeight();
      this.isFirst = false;
   }

   public void changingRadius() {
      // The end radius is the view's diagonal, which reaches every corner from any centre on the
      // bottom edge inside the width; for example 1080 × 1920 gives about 2203.
      double eqX = Math.pow(this.getMeasuredHeight(), 2.0D);
      double eqY = Math.pow(this.getMeasuredWidth(), 2.0D);
      int mRadiusStart = 100;
      int mRadiusEnd = (int) Math.sqrt(eqX + eqY);
      ValueAnimator radiusAnimator = ValueAnimator.ofInt(mRadiusStart, mRadiusEnd);
      radiusAnimator.setDuration(300L);
      radiusAnimator.setInterpolator(new LinearInterpolator());
      radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public final void onAnimationUpdate(ValueAnimator animation) {
            int circleRadis = ((Integer) animation.getAnimatedValue()).intValue();
            AllAppsRecyclerView.this.radius = circleRadis;
            AllAppsRecyclerView.this.invalidate();
         }
      });
      radiusAnimator.start();
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      // The circle clip applies only with sort 5, API JB or later, the "N Style" orientation and a
      // centre already set; the padding clip below always intersects with it.
      if (SettingData.getAppsSort(getContext()) == 5 && Utilities.ATLEAST_JB && SettingData.getDrawerOrientation(this.getContext()).equals("N Style") && !this.isFirst) {
         this.mPath.reset();
         this.mPath.addCircle((float) this.centerX, (float) this.centerY, (float) this.radius, Path.Direction.CW);
         canvas.clipPath(this.mPath);
      }

      canvas.clipRect(this.mBackgroundPadding.left, this.mBackgroundPadding.top,
              this.getWidth() - this.mBackgroundPadding.right, this.getHeight() - this.mBackgroundPadding.bottom);
      super.dispatchDraw(canvas);
   }

   public void setShowScrollBarShadow() {
      if (mScrollbar != null) {
         mScrollbar.setShowScrollBarShadow();
      }
   }


   @Override
   public void onFastScrollCompleted() {
      // The focus is cleared with animation and the index is set to -1, so dimming is off and the
      // next jump re-snaps even to the same section.
      if (mLastFastScrollFocusedView != null) {
         mLastFastScrollFocusedView.setFastScrollFocused(false, true);
         mLastFastScrollFocusedView = null;
      }
      mPrevFastScrollFocusedPosition = RecyclerView.NO_POSITION;

      mPrevSectionFocusedIndex = -1;
   }

   /**
    * One throwaway holder per view type is measured against the screen size as an upper bound; the
    * cache is cleared at the end because every sum depends on these heights.
    */
   public void preMeasureViews(AllAppsGridAdapter adapter) {
      // The cached view heights per view type are used to compute scroll values.

      int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,  MeasureSpec.AT_MOST );
      int heightMeasureSpec =  MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST);

      AllAppsGridAdapter.ViewHolder holder = adapter.onCreateViewHolder(1, this);
      holder.mContent.measure(widthMeasureSpec, heightMeasureSpec);
      // Types 1 and 2 take the declared layout height rather than the measured one; if that is
      // WRAP_CONTENT or MATCH_PARENT the stored value is negative, and getCurrentScrollY later
      // replaces it.
      int viewHeight = holder.mContent.getLayoutParams().height;

      mViewHeights.put(1, viewHeight);
      mViewHeights.put(2, viewHeight);

      holder = adapter.onCreateViewHolder(5, this);
      holder.mContent.measure(widthMeasureSpec, heightMeasureSpec);
      viewHeight = holder.mContent.getMeasuredHeight();
      mViewHeights.put(5, viewHeight);

      holder = adapter.onCreateViewHolder(7, this);
      holder.mContent.measure(widthMeasureSpec, heightMeasureSpec);
      viewHeight = holder.mContent.getMeasuredHeight();
      mViewHeights.put(7, viewHeight);
      // Type 32 reuses the type 7 height.
      mViewHeights.put(32, viewHeight);

      holder = adapter.onCreateViewHolder(3, this);
      holder.mContent.measure(widthMeasureSpec, heightMeasureSpec);
      viewHeight = holder.mContent.getMeasuredHeight();
      mViewHeights.put(3, viewHeight);

      AllAppsGridAdapter.ViewHolder typeSixHolder = adapter.onCreateViewHolder(6, this);
      typeSixHolder.mContent.measure(widthMeasureSpec, heightMeasureSpec);
      holder = adapter.onCreateViewHolder(8, this);
      holder.mContent.measure(widthMeasureSpec, heightMeasureSpec);
      viewHeight = holder.mContent.getMeasuredHeight();
      mViewHeights.put(8, viewHeight);

      // The type 6 holder is measured before type 8, but its height is stored only here.
      mViewHeights.put(6, typeSixHolder.mContent.getMeasuredHeight());

      // Type 0 items add no height to the scroll sums.
      mViewHeights.put(0, 0);
      mCachedScrollPositions.clear();

   }

}
