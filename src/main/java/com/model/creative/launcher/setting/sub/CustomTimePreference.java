/*
 * A preference row that shows a time string in its own inflated layout. setTime can be called
 * before or after the view exists. The value is always kept in a field and shown when the view is
 * created, and it is also written straight into the view when one is already there.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.model.creative.launcher.R;

public class CustomTimePreference extends Preference {
	private Context mContext;
	private String time;
	private TextView mTime;

	public CustomTimePreference(Context context) {
		this(context, null);
	}

	public CustomTimePreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected final View onCreateView(ViewGroup parent) {
		// The default view from super is discarded in favour of the layout inflated below, which
		// is created with no parent.
		super.onCreateView(parent);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewGroup = inflater.inflate(2131558840, null);
		mTime = (TextView) viewGroup.findViewById(R.id.time);
		// A null time leaves the layout's own text in place.
		if (time != null) {
			mTime.setText(time);
		}
		return viewGroup;
	}

	public final void setTime(String time) {
		this.time = time;
		// mTime refers only to the most recently created view, so only that view is updated
		// directly.
		if (mTime != null) {
			mTime.setText(time);
		}
	}
}
