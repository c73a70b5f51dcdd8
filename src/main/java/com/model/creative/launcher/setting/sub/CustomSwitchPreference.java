/*
 * A switch preference that keeps a separate CheckBox in step with its checked state and draws a
 * theme-tinted card background. setChecked stores the value in defaultValue, and each bind copies
 * it onto the CheckBox found in the row. getCheckBox returns null until the first bind. Binding
 * also shows an optional icon and shows or hides a set-default-launcher button depending on
 * whether the app is the default launcher. Finally it calls the OnBindViewListener, which runs
 * after every bind even when a step inside the try block throws.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.theme.ThemeUtil;

public class CustomSwitchPreference extends SwitchPreference {

	private final boolean cardTop;
	private final boolean cardBottom;

	private boolean defaultValue;
	private CheckBox block;
	private ViewGroup layout;
	private TextView label;

	private OnBindViewListener listener;

	@Override
	public final void setChecked(boolean checked) {
		// Stored before super.setChecked, which can trigger a rebind, so that rebind reads the new
		// value.
		defaultValue = checked;
		if (block != null) {
			block.setChecked(checked);
		}
		super.setChecked(checked);
	}

	public CustomSwitchPreference(Context context) {
		this(context, null);
	}

	public CustomSwitchPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomPreference);
		// The same styleable indices as CustomPreference: index 1 is cardTop and index 0 is
		// cardBottom, both defaulting to false.
		cardTop = a.getBoolean(1, false);
		cardBottom = a.getBoolean(0, false);
		a.recycle();
	}

	public final CheckBox getCheckBox() {
		return block;
	}

	@Override
	protected final void onBindView(View view) {
		super.onBindView(view);
		// Any exception from the casts or lookups is swallowed and the rest of the styling is
		// skipped. The listener call after the block still runs.
		try {
			layout = (ViewGroup) view;
			label = (TextView) layout.findViewById(android.R.id.title);
			TextView summary = (TextView) layout.findViewById(android.R.id.summary);
			block = (CheckBox) layout.findViewById(android.R.id.checkbox);
			// Pushes the stored state onto the CheckBox found in this bind, so a newly bound row
			// matches the last setChecked.
			block.setChecked(defaultValue);
			ImageView img = (ImageView) layout.findViewById(2131363041);
			if (img != null) {
				img.setVisibility(View.VISIBLE);
			}
			ImageView setDefaultBtn = (ImageView) layout.findViewById(2131363566);
			if (setDefaultBtn != null) {
				// When the app is already the default launcher, the button is hidden and the title
				// and summary are left unchanged.
				if (Utilities.isDefaultLauncher(getContext())) {
					setDefaultBtn.setVisibility(View.GONE);
				} else {
					setDefaultBtn.setVisibility(View.VISIBLE);
					// Under this build flag, the summary is hidden and the title is rewritten to
					// read "Set <name> as default launcher", with the name taken from a string
					// resource.
					if (Utilities.IS_XDROID_LAUNCHER) {
						if (summary != null) summary.setVisibility(View.GONE);
						if (label != null) label.setText("Set " + getContext().getResources().getString(2131886195) + " as default launcher");
					}
				}
			}

			final boolean cardTop = this.cardTop;
			final boolean cardBottom = this.cardBottom;
			// The same four-way card choice as CustomPreference, but there is no night-mode check,
			// so the day variant is always used.
			if (cardTop && cardBottom) {
				layout.setBackgroundResource(2131232429);
			} else if (cardTop) {
				layout.setBackgroundResource(2131232433);
			} else if (cardBottom) {
				layout.setBackgroundResource(2131232427);
			} else {
				layout.setBackgroundResource(2131232431);
			}
			// The background is read from view, which is the same object as layout, so this is the
			// drawable just set.
			Drawable background = view.getBackground();
			if (background != null) {
				int color = ThemeUtil.getColorAttr(getContext());
				background.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			}
		} catch (Exception ignored) {
		}

		OnBindViewListener onBindViewListener = listener;
		if (onBindViewListener != null) {
			// Called at the end of every bind, so the listener can rely on getCheckBox returning
			// the current row's CheckBox.
			onBindViewListener.ready();
		}
	}

	public final void setOnBindViewListener(OnBindViewListener onBindViewListener) {
		listener = onBindViewListener;
	}

	public interface OnBindViewListener {
		void ready();
	}
}
