/*
 * An ImageView that works as a spinner button. When the view is not selected, a click goes to the
 * listener passed to setOnClickListener; otherwise the click opens or closes a ListPopupWindow of
 * SimpleDropDownAdapter rows. The popup is built on the first toggle from attributes read in the
 * constructor, and it takes whatever adapter has been set. On each show it sizes itself, colours
 * its background for night or day, and highlights the stored position. Picking a row stores that
 * position, reports the item to the OnDropDownListener and closes the popup.
 */
package com.model.creative.launcher.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleSpinner extends ImageView implements View.OnClickListener {
	/**
	 * Kept here so the lazily built popup can be given it, and so measurement and click reporting
	 * can read its items.
	 */
	private SimpleDropDownAdapter mTempAdapter;
	/**
	 * -1 means nothing chosen yet; measureContentWidth clamps it to 0.
	 */
	private int mNextSelectedPosition = -1;
	private int mListViewStyle;
	/**
	 * -2 (WRAP_CONTENT) measures the rows, -1 (MATCH_PARENT) follows the spinner width, and any
	 * other value is a fixed pixel width.
	 */
	private int mDropDownWidth;
	private Rect mTempRect = new Rect();
	/**
	 * Created once and reused as the parent for rows inflated only to be measured.
	 */
	private FrameLayout mMeasureParent;
	/**
	 * Holds an outside listener; the listener actually registered on the View is always this
	 * spinner.
	 */
	private OnClickListener mClickListener = null;
	private OnDropDownListener mDropDownListener = null;
	private DropdownPopup mPopup;
	private boolean isDark = false;
	private int darkColor;
	private int lightColor = 0xffffffff;
	/**
	 * Optional text array from attributes; checkItems filters menus against it.
	 */
	private CharSequence[] mMenuItem;
	/**
	 * Builds mPopup; toggleDropDownList runs it once, guarded by init.
	 */
	private Runnable initRunnable = null;
	private boolean init = false;

	public SimpleSpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleSpinner(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Registered through super because this class overrides setOnClickListener to capture
		// outside listeners instead.
		super.setOnClickListener(this);
		darkColor = getResources().getColor(2131099766);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerPopup, defStyle, 0);

		// A missing width attribute falls back to -2, meaning wrap content.
		mDropDownWidth = typedArray.getLayoutDimension(3, -2);
		mListViewStyle = typedArray.getResourceId(0, 0);
		mMenuItem = typedArray.getTextArray(4);

		// The popup is created lazily on first toggle.
		initRunnable = new Runnable() {
			@Override
			public void run() {
				Context popupContext;
				// With a list style resource, the popup is themed through a ContextThemeWrapper so
				// that style applies to it.
				if (mListViewStyle != 0) {
					popupContext = new ContextThemeWrapper(context, mListViewStyle);
				} else {
					popupContext = context;
				}
				mPopup = new DropdownPopup(popupContext, attrs, defStyle);

				final MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable();
				materialShapeDrawable.setCornerSize(getResources().getDimension(2131166037));
				mPopup.setBackgroundDrawable(materialShapeDrawable);

				isDark = SettingData.getNightModeEnable(context);
				// This is the MaterialShapeDrawable set just above, so its fill gets the dark or
				// light colour; other drawables would get a MULTIPLY filter instead.
				Drawable drawable = mPopup.getBackground();
				if (drawable != null) {
					isDark = SettingData.getNightModeEnable(getContext());
					if (isDark) {
						if (drawable instanceof MaterialShapeDrawable) {
							((MaterialShapeDrawable) drawable).setFillColor(ColorStateList.valueOf(darkColor));
						} else {
							drawable.setColorFilter(darkColor, PorterDuff.Mode.MULTIPLY);
						}
					} else {
						if (drawable instanceof MaterialShapeDrawable) {
							((MaterialShapeDrawable) drawable).setFillColor(ColorStateList.valueOf(lightColor));
						} else {
							drawable.setColorFilter(lightColor, PorterDuff.Mode.MULTIPLY);
						}
					}
				}

				// Applies an adapter set before the first toggle; later ones go straight through
				// setSpinnerAdapter.
				if (mTempAdapter != null) {
					mPopup.setAdapter(mTempAdapter);
				}
			}
		};

		// Safe to recycle here because the runnable uses only values already copied into fields.
		typedArray.recycle();
	}

	/**
	 * Keeps only items whose id, as text, occurs in the string form of the attribute array; with
	 * no array, menus is left unchanged. The match is by substring: {"301","307"} becomes "[301,
	 * 307]", so id 30 also stays.
	 */
	public final void checkItems(ArrayList<SimpleDropDownAdapter.DropDownItem> menus) {
		if (mMenuItem != null) {
			String menuItem = Arrays.toString(mMenuItem);
			// Walks backwards so each removal does not shift items not yet visited.
			for (int i = menus.size(); --i >= 0; ) {
				SimpleDropDownAdapter.DropDownItem content = menus.get(i);
				if (!menuItem.contains(content.id + "")) {
					menus.remove(content);
				}
			}
		}
	}

	public final void closeDropDownList() {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}

	/**
	 * Measures up to 15 rows near the selection and returns the widest, plus the background's left
	 * and right padding. Example: with 20 items and selection 12, start is 12 and end is 20, then
	 * start moves back to 12 - (15 - 8) = 5, so rows 5 to 19 are measured.
	 */
	final int measureContentWidth(SimpleDropDownAdapter adapter, Drawable drawable) {
		if (adapter == null) {
			return 0;
		}

		View view = null;
		int type = 0;
		int contentWidth = 0;
		int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int start = Math.max(0, mNextSelectedPosition);
		final int numOfItemVisibleIfOverflow = 15;
		int end = Math.min(adapter.getCount(), start + numOfItemVisibleIfOverflow);
		start = Math.max(0, start - (numOfItemVisibleIfOverflow - (end - start)));

		for (int i = start; i < end; i++) {
			final int itemViewType = adapter.getItemViewType(i);
			// Drops the recycled view when the row type changes, so a view of one layout is not
			// passed back for another.
			if (itemViewType != type) {
				type = itemViewType;
				view = null;
			}
			if (mMeasureParent == null) {
				mMeasureParent = new FrameLayout(getContext());
			}
			view = adapter.getView(i, view, mMeasureParent);
			// Rows without params get WRAP_CONTENT so measure has params to work with.
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			view.measure(width, height);
			contentWidth = Math.max(contentWidth, view.getMeasuredWidth());
		}

		if (drawable != null) {
			drawable.getPadding(mTempRect);
			contentWidth += mTempRect.left + mTempRect.right;
		}

		return contentWidth;
	}

	@Override
	public final void onClick(View view) {
		// Only the clicked view's selected state decides the route; a selected view, or a missing
		// listener, toggles the popup.
		if (!view.isSelected() && mClickListener != null) {
			mClickListener.onClick(view);
			return;
		}

		toggleDropDownList(view);
	}

	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Closes the popup when the spinner leaves its window, so the popup does not outlive it.
		if ((mPopup != null) && (mPopup.isShowing()))
			mPopup.dismiss();
	}

	@Override
	public final void setOnClickListener(OnClickListener listener) {
		this.mClickListener = listener;
	}

	public final void setOnDropDownListener(OnDropDownListener listener) {
		this.mDropDownListener = listener;
	}

	/**
	 * Only stores the position; the popup's list shows it the next time show runs.
	 */
	public final void setSelection(int position) {
		mNextSelectedPosition = position;
		requestLayout();
		invalidate();
	}

	public final int getSelectedItemPosition() {
		return mNextSelectedPosition;
	}

	/**
	 * Stored for the lazy build, and swapped into the popup at once if it already exists.
	 */
	public final void setSpinnerAdapter(SimpleDropDownAdapter adapter) {
		mTempAdapter = adapter;
		if (mPopup != null) {
			mPopup.setAdapter(adapter);
		}
	}

	public final void toggleDropDownList(View view) {
		// mPopup stays null until this first run, so the build must come before any use below.
		if (!init) {
			initRunnable.run();
			init = true;
		}

		if (!mPopup.isShowing()) {
			View anchor = view;
			// Below API 16, with the notification bar hidden, the popup anchors to the spinner's
			// parent instead.
			if (Build.VERSION.SDK_INT < 16 && SettingData.getDesktopHideNotificationBar(getContext())) {
				anchor = (View) view.getParent();
			}
			mPopup.setAnchorView(anchor);
			mPopup.show();
		} else {
			mPopup.dismiss();
		}
	}

	public interface OnDropDownListener {
		void onDropDownItemClick(final SimpleDropDownAdapter.DropDownItem item);
	}

	private final class DropdownPopup extends ListPopupWindow {
		public DropdownPopup(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, 0, defStyle);
			// Modal, so the popup takes focus and a touch outside dismisses it.
			setModal(true);
			setPromptPosition(0);
			setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The id here is the adapter's DropDownItem.id. When the orientation setting
					// is not "Horizontal", item 307 only shows a toast; the selection is unchanged
					// and the popup stays open.
					if ((!SettingData.getDrawerOrientation(view.getContext()).equals("Horizontal"))
							&& (id == 307L)) {
						Toast.makeText(view.getContext(), 2131886522, Toast.LENGTH_SHORT).show();
						return;
					}

					SimpleSpinner.this.setSelection(position);
					if ((mDropDownListener != null) && (mTempAdapter != null))
						mDropDownListener.onDropDownItemClick((SimpleDropDownAdapter.DropDownItem) mTempAdapter.getItem(position));
					// Calls ListPopupWindow.dismiss directly, skipping any override in this class.
					DropdownPopup.super.dismiss();
				}
			});
		}

		public final void show() {
			// getPaddingLeft and getPaddingRight resolve to the spinner's own padding. Example for
			// wrap width: a 300px spinner with 16px padding each side and a widest row of 200
			// gives max(200, 268) = 268.
			int paddingLeft = getPaddingLeft();
			if (mDropDownWidth == -2) {
				int widthMSpec = SimpleSpinner.this.getWidth();
				int paddingRight = getPaddingRight();
				widthMSpec = Math.max(SimpleSpinner.this.measureContentWidth((SimpleDropDownAdapter) mTempAdapter, getBackground()), widthMSpec - paddingLeft - paddingRight);
				setContentWidth(widthMSpec);
			} else if (mDropDownWidth == -1) {
				setContentWidth(SimpleSpinner.this.getWidth() - paddingLeft - getPaddingRight());
			} else {
				setContentWidth(mDropDownWidth);
			}

			// Colours are applied again on each show, so a night-mode change since the last show
			// takes effect.
			Drawable drawable = mPopup.getBackground();
			if (drawable != null) {
				isDark = SettingData.getNightModeEnable(getContext());
				if (isDark) {
					if (drawable instanceof MaterialShapeDrawable) {
						((MaterialShapeDrawable) drawable).setFillColor(ColorStateList.valueOf(darkColor));
					} else {
						drawable.setColorFilter(darkColor, PorterDuff.Mode.MULTIPLY);
					}
				} else {
					if (drawable instanceof MaterialShapeDrawable) {
						((MaterialShapeDrawable) drawable).setFillColor(ColorStateList.valueOf(lightColor));
					} else {
						drawable.setColorFilter(lightColor, PorterDuff.Mode.MULTIPLY);
					}
				}
			}

			// On API 19 and up, END gravity lines up the popup's end edge with the anchor's end.
			setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
			if (Build.VERSION.SDK_INT >= 19) {
				setDropDownGravity(Gravity.END);
			}
			super.show();

			// Runs after super.show because the list view exists only then. Its system UI flags
			// follow the hidden-bar setting: fullscreen and immersive when hidden, layout flags
			// only otherwise.
			final boolean mHideNotificationBar = SettingData.getDesktopHideNotificationBar(getContext());
			int visibility = 0;
			if (getListView() != null && Build.VERSION.SDK_INT >= 19) {
				if (mHideNotificationBar) {
					visibility = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
				} else {
					visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
				}

				getListView().setSystemUiVisibility(visibility);
			}

			// Single choice mode lets the list highlight the selected row set at the end.
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			try {
				// Dividers are white by default and dark in night mode, 2px high; any exception
				// here is ignored, so the popup still shows.
				Drawable divider = new ColorDrawable(0xffffffff);
				if (isDark) {
					if(Utilities.IS_IOS_LAUNCHER) {
						divider = new ColorDrawable(0xff222222);
					}else {
						divider = new ColorDrawable(getResources().getColor(2131099764));
					}
				}
				getListView().setDivider(divider);
				getListView().setDividerHeight(2);
			} catch (Exception e) {
			}
			// This resolves to ListPopupWindow.setSelection and marks the stored position in the
			// shown list.
			setSelection(SimpleSpinner.this.getSelectedItemPosition());
		}

	}
}
