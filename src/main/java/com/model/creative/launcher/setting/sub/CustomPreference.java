/*
 * A preference row whose card-shaped background is picked from the cardTop and cardBottom flags
 * and tinted with the theme color each time its view is requested. An optional listener is told
 * every time getView runs. onBindView keeps the bound view, and setWidgetLayout uses it to put a
 * caller's ImageView into the widget frame. Before the first bind, setWidgetLayout does nothing.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.pref.BaseSettingActivity;
import com.model.creative.launcher.theme.ThemeUtil;

public class CustomPreference extends Preference {
	private View mView;

	public interface OnPreferenceVisibleListener {
		void onPreferenceVisible();
	}

	private OnPreferenceVisibleListener mOnVisibleListener;

	public final boolean cardTop, cardBottom;

	public CustomPreference(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);

		TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.CustomPreference, 0, 0);
		// Index 1 is cardTop and index 0 is cardBottom, both defaulting to false, which selects
		// the fourth, unflagged background pair.
		cardTop = a.getBoolean(1, false);
		cardBottom = a.getBoolean(0, false);
		a.recycle();
	}

	@Override
	public final View getView(View convertView, ViewGroup parent) {
		View view = super.getView(convertView, parent);
		OnPreferenceVisibleListener onVisibleListener = mOnVisibleListener;
		// The listener fires on every getView, including rebinds when the list scrolls or
		// refreshes, so it may run many times for one preference.
		if (onVisibleListener != null) {
			onVisibleListener.onPreferenceVisible();
		}
		boolean isNightMode = false;
		// Night mode is consulted only before Lollipop. On newer versions isNightMode stays false
		// and the day resource of each pair is always used.
		if (!Utilities.ATLEAST_LOLLIPOP) {
			if (view.getContext() instanceof BaseSettingActivity) {
				isNightMode = ((BaseSettingActivity) view.getContext()).isNightMode;
			}
		}

		final boolean isNightMode1 = isNightMode;

		int res;
		// Each of the four flag combinations maps to its own day and night drawable pair. The
		// both-flags case is tested first, so it wins over the single-flag cases.
		if (cardTop && cardBottom) {
			res = isNightMode1 ? 2131232430 : 2131232429;
		} else if (cardTop) {
			res = isNightMode1 ? 2131232434 : 2131232433;
		} else if (cardBottom) {
			res = isNightMode1 ? 2131232428 : 2131232427;
		} else {
			res = isNightMode1 ? 2131232432 : 2131232431;
		}

		view.setBackgroundResource(res);
		Drawable background = view.getBackground();
		if (background != null) {
			int color = ThemeUtil.getColorAttr(getContext());
			// SRC_IN keeps the drawable's shape and alpha but replaces its colors with the theme
			// color, so the light and dark variants end up with the same hue.
			background.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		}
		return view;
	}

	public final void setOnPreferenceVisibleListener(OnPreferenceVisibleListener onVisibleListener) {
		mOnVisibleListener = onVisibleListener;
	}

	public final void setWidgetLayout(ImageView imageView) {
		// mView is set only in onBindView. A call before the first bind returns without adding the
		// image.
		if (mView == null) {
			return;
		}
		ViewGroup widgetFrame = (ViewGroup) mView.findViewById(android.R.id.widget_frame);
		if (widgetFrame != null) {
			widgetFrame.setVisibility(View.VISIBLE);
			// The image is given a square size taken from one dimension resource.
			int size = getContext().getResources().getDimensionPixelOffset(2131165567);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
			int count = widgetFrame.getChildCount();
			// Existing children are removed first, so repeated calls replace the image instead of
			// stacking them.
			if (count > 0) {
				widgetFrame.removeViews(0, count);
			}
			widgetFrame.addView(imageView, params);
		}
	}

	@Override
	protected final void onBindView(View view) {
		// Keeps the latest bound view as the target for setWidgetLayout.
		mView = view;
		super.onBindView(view);
	}
}
