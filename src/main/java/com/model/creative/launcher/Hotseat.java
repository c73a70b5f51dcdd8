/*
 * Runs the launcher dock as a paged bar with one single-row or single-column HotseatCellLayout per
 * dock screen, all rebuilt by setScreenNum. getCurLayout recovers which layout is showing, since
 * screens are not added in creation order. Touches are first recorded in onInterceptTouchEvent and
 * judged by angle in determineGestureStart; in touch state 5 they go to FlingGesture, whose
 * OnFling callback runs the gesture action set for the touched item. setDrawable picks a blur or
 * shape background, and the blur drawable listens only while attached. setup must run before
 * gestures, background changes or insets touch mLauncher, and it may add a search bar to the drag
 * layer that later follows this view's alpha, translation, visibility and insets.
 */
package com.model.creative.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.blur.BlurWallpaperProvider;
import com.model.creative.launcher.gesture.FlingGesture;
import com.model.creative.launcher.setting.SearchDrawable;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.dock.ShapeDrawable;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.widget.HotseatCellLayout;
import com.model.creative.slidingmenu.BaseActivity;

import java.util.ArrayList;

public class Hotseat extends GesturePagedView implements FlingGesture.FlingListener, Insettable {
	
	

	/**
	 * Receives forwarded touch events in touch state 5 and calls back OnFling on this view.
	 */
	private final FlingGesture mFlingGesture;

	private ViewGroup mSearchContainer;
	private RelativeLayout mSearchBody;
	private View mSearchButtonView;
	private View mMicButtonView;
	private int mSearchBottomGap;
	private ShapeDrawable mDrawable;
	private BlurDrawable mBlurDrawable;
	
	/**
	 * Static, so every Hotseat shares these two flags, and the most recently constructed one sets
	 * them.
	 */
	private static boolean mIsLandscape;
	private static boolean mTransposeLayoutWithOrientation;

	/**
	 * Null until setup runs, so members that use it check for null or for a Launcher instance
	 * first.
	 */
	ActivityContext mLauncher;
	/**
	 * Reassigned from getCurLayout just before each use, so it follows the visible page.
	 */
	private CellLayout mContent;

	public Hotseat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Hotseat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTransposeLayoutWithOrientation = context.getResources().getBoolean(
                R.bool.hotseat_transpose_layout_with_orientation);
		mIsLandscape = context.getResources().getConfiguration().orientation 
				== Configuration.ORIENTATION_LANDSCAPE;
		mVertical = hasVerticalHotseat();

		setWillNotDraw(false);
		mContentIsRefreshable = false;
		mIsDataReady = true;
		mFlingGesture = new FlingGesture();
		mFlingGesture.setListener(this);
		if (SettingData.getDockBgEnable(getContext())) {
			setDrawable();
		}
		if (Utilities.IS_IOS_LAUNCHER){
			setVisibility(View.GONE);
		}
	}

	static boolean hasVerticalHotseat() {
        return (mIsLandscape && mTransposeLayoutWithOrientation);
    }

	/**
	 * Returns the ItemInfo id from the cell's tag, or -1 when there is no tag or any exception is
	 * thrown, for example when the cell is null or its tag is not an ItemInfo.
	 */
	public static long getInfoId(CellLayout.CellInfo cellInfo) {
		try {
			if (cellInfo.cell.getTag() != null) {
				return ((ItemInfo) cellInfo.cell.getTag()).id;
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * Touch-down point stored by onInterceptTouchEvent and used by determineGestureStart to
	 * measure the drag.
	 */
	private float mXDown, mYDown;
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Bottom inset height, given to the shape background and used for the search bar's bottom
	 * margin.
	 */
	public int mNavHeight = 0;
	private RectF mBlurRect = new RectF();

	/**
	 * setScreenNum inserts odd-numbered screens at child index 0 and appends even-numbered ones,
	 * and this list rebuilds that same order. With 3 screens the children are screens 1, 0, 2, so
	 * page 0 maps to screen 1, and its layout is found by id 1100.
	 */
	final CellLayout getCurLayout() {
		int curPageIndex = mCurrentPage;
		int num = getChildCount();
		// odd pages are inserted at the front, even pages appended
		ArrayList<Integer> page_sequence = new ArrayList<Integer>();
		for (int i = 0; i < num; i++) {
			if (i % 2 == 1) {
				page_sequence.add(0, i);
			} else
				page_sequence.add(i);
		}
		int realPageId = page_sequence.get(curPageIndex);
		return getLayoutByPageId(realPageId);
	}

	final CellLayout getLayoutByPageId(int pageId) {
		int num = getChildCount();
		for (int i = 0; i < num; i++) {
			CellLayout layout = (CellLayout) getChildAt(i);
			// Screen ids are 1000 + 100 × creation index, so this reverses that encoding.
			if ((layout.mHotseatScreenId - 1000L) / 100L == pageId) {
				return layout;
			}
		}
		return null;
	}

	/**
	 * A rank of 1000 or more keeps only its last digit, for example 1103 gives 3. Vertical docks
	 * count rows from the bottom: with 5 rows, rank 0 is row 4.
	 */
	final int getCellYFromOrder(int rank) {
        if (rank >= 1000) {
            rank = (rank - 1000) % 100 % 10;
        }
        mContent = getCurLayout();
        if (hasVerticalHotseat()) {
        	return (mContent.mCountY - (rank + 1));
        } else {
            return 0;
        }
    }
	/**
	 * Same rank decoding as getCellYFromOrder. Horizontal docks use the rank as the column, and
	 * vertical docks use column 0.
	 */
	static int getCellXFromOrder(int rank) {
        if (rank >= 1000) {
            rank = (rank - 1000) % 100 % 10;
        }
        if (hasVerticalHotseat()) {
            return 0;
        } else {
            return rank;
        }
    }
	/**
	 * Reverses getCellXFromOrder and getCellYFromOrder. In a vertical dock with 5 rows, y = 4
	 * gives order 0.
	 */
	final int getOrderInHotseat(int x, int y) {
		mContent = getCurLayout();
		return (hasVerticalHotseat() ? (mContent.mCountY - y - 1) : x);
	}

	public void setDrawable() {
		if(SettingData.getDockBgEnable(getContext())){
			if (Utilities.IS_IOS_LAUNCHER){
				// Corner radius is the stored scale (0.35 by default) times the dock bar height,
				// for example 0.35 × 200 px = 70 px.
				float maxRadiusPx = LauncherAppState.getInstance(
						getContext()).getDynamicGrid().getDeviceProfile().hotseatBarHeightPx;
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
				float radius = prefs.getFloat("pref_dock_corner_scale", 0.35f) * maxRadiusPx;
				BlurWallpaperProvider blurWallpaperProvider = ((Launcher) getContext()).mBlurWallpaperProvider;
				// The old blur drawable stops listening only while attached, matching
				// onDetachedFromWindow. An unattached new one starts later in onAttachedToWindow.
				if (mBlurDrawable != null && getWindowToken() != null) {
					mBlurDrawable.stopListening();
				}
				mBlurDrawable = new BlurDrawable(blurWallpaperProvider, radius, 1);
				if (getWindowToken() != null) {
					mBlurDrawable.startListening();
				}
				mBlurDrawable.mRectValid = true;
				// With automatic colour the opacity is 255. Otherwise a stored alpha of 40 gives
				// 60 / 100 × 255 = 153.
				int alpha = 100 - (prefs.getBoolean("pref_dock_color_auto", true) ? 0 : SettingData.getDockBgAlpha(getContext()));
				mBlurDrawable.setOpacity((int) ((alpha / 100f) * 255));
				setBackgroundDrawable(mBlurDrawable);
				requestLayout();
			} else {
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
				int index = prefs.getInt("pref_dock_background_shape", Utilities.IS_IOS_LAUNCHER ? 3 : 1);
				int color = SettingData.getDockBgColor(getContext());
				int alpha = SettingData.getDockBgAlpha(getContext());
				boolean hasNavBar = prefs.getBoolean("pref_dock_navigation_bar_enable", false);
				// The stored alpha works as transparency, so 40 gives (100 − 40) / 100 × 255 =
				// 153.
				mDrawable = new ShapeDrawable(getContext(), index, color, (int) (((100f - alpha) / 100f) * 255), hasNavBar);
				mDrawable.setIsSetting(false);
				mDrawable.setNavHeight(mNavHeight);
				setBackgroundDrawable(mDrawable);
			}
			// With a dock background in a horizontal bar layout, the workspace page indicator gets
			// 6 dp of bottom padding. Without a background, that padding is reset to 0.
			if (mLauncher != null && !mLauncher.getDeviceProfile().isVerticalBarLayout()
					&& mLauncher.getWorkspace() != null && ((PagedView) mLauncher.getWorkspace()).mPageIndicator != null) {
				View pageIndicator = ((PagedView) mLauncher.getWorkspace()).mPageIndicator;
				pageIndicator.setPadding(pageIndicator.getPaddingLeft(), pageIndicator.getPaddingTop(), 
						pageIndicator.getPaddingRight(), Utilities.pxFromDp(6, getResources().getDisplayMetrics()));
			}
		}else {
			if (mBlurDrawable != null) {
				if (getWindowToken() != null) {
					mBlurDrawable.stopListening();
				}
				mBlurDrawable = null;
			}
			setBackgroundDrawable(null);
			if (mLauncher != null && !mLauncher.getDeviceProfile().isVerticalBarLayout()
					&& mLauncher.getWorkspace() != null && ((PagedView) mLauncher.getWorkspace()).mPageIndicator != null) {
				View pageIndicator = ((PagedView) mLauncher.getWorkspace()).mPageIndicator;
				pageIndicator.setPadding(pageIndicator.getPaddingLeft(), pageIndicator.getPaddingTop(), 
						pageIndicator.getPaddingRight(), 0);
			}
		}
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mBlurDrawable != null) {
			mBlurDrawable.startListening();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mBlurDrawable != null) {
			mBlurDrawable.stopListening();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The blur rect is in this view's own coordinates. When a navigation bar is drawn inside
		// the dock, the blur also covers the bottom padding.
		if (mBlurDrawable != null && mLauncher != null) {
			int width = getWidth();
			int height = getHeight();
			int paddingLeft = 0;
			int paddingRight = 0;
			int paddingBottom = getPaddingBottom();
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
			boolean showHotseatNavBar = prefs.getBoolean("pref_dock_navigation_bar_enable", false);
			int blurY = top;
			if (showHotseatNavBar) {
				paddingBottom = 0;
			}
			mBlurRect.set(paddingLeft, 0, width - paddingRight, height - paddingBottom);
			mBlurDrawable.mRect.set(mBlurRect);
			mBlurDrawable.setPositionY(blurY);
		}
	}

	@Override
	protected void onPageBeginMoving() {
		// Long presses are blocked while pages scroll and allowed again in onPageEndMoving.
		mAllowLongPress = false;
		setLongClickable(false);
	}

	@Override
	protected void onPageEndMoving() {
		mAllowLongPress = true;
		setLongClickable(true);
	}

	/**
	 * Replaces every page. Each page gets its screen id and a 1 × N or N × 1 grid, where N is the
	 * icon count stored for that screen.
	 */
	public void setScreenNum(int num) {
        removeAllViews();
        final PagedView.LayoutParams cellLayoutLayoutParams =
                new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT);
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid()
            .getDeviceProfile();
        final int hotseatAllAppsRank = grid.hotseatAllAppsRank;
        if (num > 0) {
    		for (int i = 0; i < num; i++) {
        		final HotseatCellLayout cellLayout = new HotseatCellLayout(getContext());
        		int pageID = 0;
        		int index = i;
                // Odd screens go to child index 0 and even screens to index i, which is always the
                // current child count. getCurLayout depends on this order.
                if ((index % 2) == 1) {
                    pageID = 0;
                } else
                	pageID = index;
                cellLayout.setIsHotseat();
                if (mVertical) {
                    float hPadding = grid.edgeMarginPx * 2 * grid.hotseatWidthMarginScale;
                    cellLayout.setPadding(0, (int) (grid.showTransparentStatusBarH + hPadding), 0, (int) hPadding);
                } else {
                	int pad_H = 0;
                	float hPadding = grid.hotseatWidthMarginScale;
                	if (Utilities.IS_IOS_LAUNCHER) {
                		cellLayout.setPadding(pad_H, 0, pad_H, 0);
                	} else {
                		pad_H = (int) (grid.hotseatWidthMargin * hPadding);
                		cellLayout.setPadding(pad_H, 0, pad_H, 0);
                	}
                }
		        cellLayout.mHotseatScreenId = i * 100 + 1000;
		        cellLayout.setGridSize(
		        		mVertical ? 1 : SettingData.getDockIconNum(getContext(), cellLayout.mHotseatScreenId),
		        		mVertical ? SettingData.getDockIconNum(getContext(), cellLayout.mHotseatScreenId) : 1);
                addView(cellLayout, pageID, cellLayoutLayoutParams);
    		}
	        requestLayout();
        }
		// Pulls the current page back inside the new page count and snaps to it.
		if (mCurrentPage >= num) {
            mCurrentPage = num - 1;
            snapToPage(mCurrentPage);
        }
	}
	
	@Override
    protected void determineGestureStart(MotionEvent ev) {
		// Does nothing unless dock gestures are on and the workspace has finished changing state.
		if (!Launcher.isGuesturesDock)
			return;

		if (mLauncher.getWorkspace() != null
				&& !mLauncher.getWorkspace().isFinishedSwitchingState()) {
			return;
		}
		final float deltaX = ev.getX() - mXDown;
		final float deltaY = ev.getY() - mYDown;
		// k is the drag angle measured from vertical: 0 for a straight vertical drag, near π/2 for
		// a horizontal one.
		final float degress = (float) Math.abs(deltaX / deltaY);
		final float k = (float) Math.atan(degress);
		if (Float.compare(Math.abs(deltaY), 0) == 0) {
			return;
		}

		// A drag past touch slop cancels any long press that is pending on the current page.
		if ((Math.abs(deltaX) > mTouchSlop || Math.abs(deltaY) > mTouchSlop)
				&& mAllowLongPress) {
			mAllowLongPress = false;
			// Try canceling the long press. It could also have been scheduled
			// by a distant descendant, so use the mAllowLongPress flag
			// to block
	        // any potential long presses.
	        View currentPage = getChildAt(mCurrentPage);
	        if (currentPage != null) {
	            currentPage.cancelLongPress();
	        }
		}
		
		// Angles above 60° return without calling the base. Between 30° and 60° the scale rises
		// from 0.1 to 0.5; at 45°, ratio = √0.5 ≈ 0.707, which gives about 0.383. Below 30° the
		// scale is 0.1.
		if (k > (Math.PI / 3)) {
			return;
		} else if (k > (Math.PI / 6)) {
			final float ratio = (float) Math.sqrt((k - Math.PI / 6)
					/ (Math.PI / 6));
            determineGestureStart(ev, (0.1f + 4 * 0.1f * ratio));
		} else {
            determineGestureStart(ev, 0.1f);
		}
	}

	/**
	 * The stored settings split into records of five fields: item id, direction, action code ("0"
	 * means none) and two action arguments. The first record that matches the id and direction
	 * with a non-zero action runs with source code 9 and ends the method. For directions 3 and 4
	 * it first plays a flip animation, which is cleared 130 ms later.
	 */
	public static void getAnbleAndIsAction(int direction, final CellLayout.CellInfo mCellInfo, Launcher mLauncher, long id) {
        String[] mIsAction = GestureActionUtil.initStringDataFirst(SettingData.getDockAppUpAndDown(mLauncher));
        if (mIsAction != null) {
    		for (int i = 0; i < mIsAction.length; i += 5) {
        		if (mIsAction[i].equals(id + "")) {
        			if (mIsAction[i + 1].equals(direction + "")) {
        				if (!mIsAction[i + 2].equals("0")) {
        					if (mCellInfo != null) {
        						Animation anim = null;
	        					switch (direction) {
	    	                    case 3:
	    	                    	anim = AnimationUtils.loadAnimation(mLauncher, R.anim.flip_up_bottom_shortcut);
	    	                        break;
	    	                    case 4:
	    	                    	anim = AnimationUtils.loadAnimation(mLauncher, R.anim.flip_bottom_up_shortcut);
	    	                        break;
	    	                    default:
	    	                    	break;
	        					}
	        					if (anim != null) {
	        						final View cell = mCellInfo.cell;
	        						if (cell != null) {
	        							final Runnable cellAnim = new Runnable() {
	                						@Override
	                						public void run() {
	                							mCellInfo.cell.clearAnimation();
	                						}
		            					};
		            					cell.startAnimation(anim);
		            					mLauncher.getWindow().getDecorView().getHandler().removeCallbacks(cellAnim);
		            					mLauncher.getWindow().getDecorView().getHandler().postDelayed(cellAnim, 130);
	        						}
	        					}
        					}
        					GestureActionUtil.startGestureAction(9,  mLauncher, GestureActionUtil.switchGuestureStringToInt(mIsAction[i + 2]), mIsAction[i + 3], mIsAction[i + 4]);
        					return;
        				}
        			}
        		}
        	}
        } 
		// If no record matched, an upward swipe (direction 3) opens all apps. This needs
		// pull-up-to-all-apps off and a layout other than the iOS style.
		if (direction == 3 && !Launcher.ALL_APPS_PULL_UP) {
			if (!Utilities.IS_IOS_LAUNCHER) {
				mLauncher.showAllApps(true, true);
			}
        }
    }
	@Override
	public void OnFling(int direction) {
		// Works only when the owner is a full Launcher and the touch is in state 5. The touched
		// cell comes from the current layout's CellInfo tag, and any exception is ignored.
		if (!(mLauncher instanceof Launcher)) {
			return;
		}
		if (mTouchState != 5) {
			return;
		}
		try {
            CellLayout curlayout = getCurLayout();
            if (curlayout != null && curlayout.getTag() != null
                	&& curlayout.getTag() instanceof CellLayout.CellInfo) {
            	CellLayout.CellInfo cellInfo = (CellLayout.CellInfo)curlayout.getTag();
	    		View v = cellInfo.cell;
                Launcher mLauncher = (Launcher)this.mLauncher;
                Context mContext = getContext();
	            long mInfoId = getInfoId(cellInfo);
	            if(mInfoId != -1)
	            	getAnbleAndIsAction(direction, cellInfo, mLauncher, mInfoId);
            }
		} catch(Exception e) {
        }
	}
	
	/**
	 * Must run before touch, background or inset handling uses mLauncher. The search bar appears
	 * only when its preference is on and the layout is not a vertical bar.
	 */
	public void setup(ActivityContext launcher) {
		mLauncher = launcher;

		setOnKeyListener(new HotseatIconKeyEventListener());
		final DeviceProfile grid = mLauncher.getDeviceProfile();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean hasSearchBar = prefs.getBoolean("pref_hotseat_search", false);
		if (hasSearchBar && !grid.isVerticalBarLayout()) {
			// Inflated with this view as parent for layout params but not attached, because it
			// becomes a sibling in the drag layer.
			mSearchContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.search_container_hotseat, this, false);
			mSearchBody = (RelativeLayout) mSearchContainer.findViewById(R.id.search_box_hotseat);
			mSearchBottomGap = (int) getResources().getDimension(R.dimen.search_bar_hotseat_bottom_margin);
			if (mSearchContainer != null) {
				int color = SettingData.getSearchBarColor(getContext());
				SearchDrawable drawable = new SearchDrawable(getContext(), 1, color, 1);
				mSearchBody.setBackgroundDrawable(drawable);
			}
			mSearchButtonView = mSearchContainer.findViewById(R.id.search_button_hotseat);
			if (mSearchButtonView != null)
				mSearchButtonView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mLauncher instanceof Launcher) {
							((Launcher) mLauncher).onSearchRequested();
						}
					}
				});
			mMicButtonView = mSearchContainer.findViewById(R.id.search_mic_hotseat);
			if (mMicButtonView != null)
				mMicButtonView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mLauncher instanceof Launcher) {
							((Launcher) mLauncher).startVoice();
						}
					}
				});
			if (mLauncher.getDragLayer() != null)
				(mLauncher.getDragLayer()).addView(mSearchContainer);
			// Places the bar above the dock now: the window's insets may have come before it.
			if (mLauncher.getDragLayer() != null) setInsets(mLauncher.getDragLayer().getInsets());
		}
	}
	
	/**
	 * Recolours the existing SearchDrawable in place instead of creating a new background.
	 */
	public void updateSearchBarColor() {
		if (mSearchContainer != null) {
			int color = SettingData.getSearchBarColor(getContext());
			Drawable drawable = mSearchBody.getBackground();
			if (drawable instanceof SearchDrawable)
				((SearchDrawable) drawable).setColor(color);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// In touch state 5 every event goes to the fling detector and is consumed, so the base
		// paging never sees it. In iOS style the event is also forwarded with the context.
		if (mTouchState != 5) {
			return super.onTouchEvent(event);
		} else if (mLauncher instanceof Launcher) {
			if (BaseActivity.isSideBar) {
				((Launcher) mLauncher).getSlidingMenu().enableSliding(true);
			}
			mFlingGesture.ForwardTouchEvent(event);
			if (Utilities.IS_IOS_LAUNCHER) {
				mFlingGesture.ForwardTouchEvent(event, getContext());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Records the down point only when dock gestures are enabled, because
		// determineGestureStart reads it only then.
		if (Launcher.isGuesturesDock
				&& (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			mXDown = ev.getX();
			mYDown = ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * The search container is not a child of this view, so alpha, translationY and visibility are
	 * copied to it by hand.
	 */
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		if (mSearchContainer != null)
			mSearchContainer.setAlpha(alpha);
	}

	@Override
	public void setTranslationX(float translationX) {
		super.setTranslationX(translationX);
	}

	@Override
	public void setTranslationY(float translationY) {
		super.setTranslationY(translationY);
		if (mSearchContainer != null)
			mSearchContainer.setTranslationY(translationY);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (mSearchContainer != null) {
			mSearchContainer.setVisibility(visibility);
		}
	}

	/**
	 * Sets the listener only on the page showing now, not on this view or on other pages.
	 */
	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		getCurLayout().setOnLongClickListener(l);
	}

	@Override
	public void syncPageItems(int page, boolean immediate) {
		// Clears the page's children without requesting a layout pass.
		final CellLayout group = (CellLayout) getChildAt(page);
		group.removeAllViewsInLayout();
	}

	/**
	 * Last insets applied. It starts empty, so the first call applies the full insets.
	 */
	private Rect mInsets = new Rect();

	/**
	 * Margins, padding and size change by the difference from the previous insets, so repeated
	 * calls do not pile up. For example, bottom 0 then 48 adds 48 once, and a second 48 adds 0.
	 */
	@Override
	public void setInsets(Rect insets) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.topMargin += insets.top - mInsets.top;
		lp.leftMargin += insets.left - mInsets.left;
		lp.rightMargin += insets.right - mInsets.right;
		final boolean hasPermanentMenuKey = 
        		ViewConfiguration.get(getContext()).hasPermanentMenuKey();
        final String mDeviceManufacturer = Build.BRAND;
        LauncherAppState appInstance = LauncherAppState.getInstance(getContext());
        boolean isVerticalBar = appInstance != null
        		? appInstance.getDynamicGrid().getDeviceProfile().isVerticalBarLayout() : false;
		// The navigation-bar adjustments are skipped on devices with a permanent menu key and on
		// one brand.
		if (!hasPermanentMenuKey && !"Meizu".equals(mDeviceManufacturer)){
			mNavHeight = Utilities.getNavBarHeight(getResources());
			if (!isVerticalBar) {
	        	setPadding(getPaddingLeft(), getPaddingTop(),
	        			getPaddingRight(), getPaddingBottom() + (insets.bottom - mInsets.bottom));
	        	lp.height += insets.bottom - mInsets.bottom;
			} else {
			    setPadding(getPaddingLeft(), getPaddingTop(),
	        			getPaddingRight() + (insets.right - mInsets.right), getPaddingBottom());
	            lp.width += insets.right - mInsets.right;
	            lp.rightMargin -= insets.right - mInsets.right;
			}
			mNavHeight = insets.bottom;
			if (mDrawable != null) {
				mDrawable.setNavHeight(mNavHeight);
			}
		}
		if (mSearchContainer != null) {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mSearchContainer.getLayoutParams();
			flp.gravity = lp.gravity;
			flp.topMargin = lp.topMargin;
			// Bottom margin is the nav height plus the full gap when there is no nav height, or
			// plus half the gap otherwise. With a gap of 20, nav 0 gives 20 and nav 48 gives 58.
			flp.bottomMargin = mNavHeight + (mNavHeight == 0 ? mSearchBottomGap : (mSearchBottomGap / 2));
		}
		mInsets = insets;
	}
}
