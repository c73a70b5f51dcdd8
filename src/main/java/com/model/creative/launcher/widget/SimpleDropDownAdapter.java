/*
 * Turns a list of DropDownItem records into list rows, each with a title and an optional tinted
 * icon. Night mode is read once when the adapter is built and sets the text colour of every row.
 * Item 307 is drawn dimmed unless the drawer orientation setting is "Horizontal". A null list acts
 * as empty.
 */
package com.model.creative.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;

public final class SimpleDropDownAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<DropDownItem> mMenus;
	private boolean isDark = false;

	public SimpleDropDownAdapter(Context context, ArrayList<DropDownItem> menus) {
		this.mInflater = LayoutInflater.from(context);
		this.mMenus = menus;

		// Read only here, so a later night-mode change is not seen by this adapter instance.
		isDark = SettingData.getNightModeEnable(context);
	}

	public final int getCount() {
		if (this.mMenus != null) {
			return this.mMenus.size();
		}
		return 0;
	}

	/**
	 * No range check is made, so a position outside the list throws from ArrayList.get.
	 */
	public final Object getItem(int position) {
		if (this.mMenus != null)
			return this.mMenus.get(position);
		return null;
	}

	public final long getItemId(int position) {
		if (this.mMenus != null)
			return ((DropDownItem) this.mMenus.get(position)).id;
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list hands one back; otherwise inflates one without
		// attaching it, since the list view attaches rows itself.
		if (convertView == null) {
			convertView = mInflater.inflate(2131558596, parent, false);
		}

		DropDownItem item = (DropDownItem) getItem(position);
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		titleView.setText(item.title);
		if (isDark) titleView.setTextColor(convertView.getResources().getColor(2131099769));
		else titleView.setTextColor(Color.BLACK);

		ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
		// An iconId of 0 means no icon, and the icon view is set to GONE so the title takes its
		// space.
		if (item.iconId != 0) {
			iconView.setImageResource(item.iconId);

			// Used only if the theme attribute below is unset; typedArray is recycled after reading.
			int drawerTextColorSelected = titleView.getContext().getResources().getColor(com.ironsource.sdk.mediation.R.color.colorPrimary);
            final int[] attrs = {R.attr.attr_0032};
			final TypedArray typedArray = titleView.getContext().getTheme().obtainStyledAttributes(attrs);
            drawerTextColorSelected = typedArray.getColor(0, drawerTextColorSelected);
			typedArray.recycle();
			// SRC_IN paints the icon in one colour while keeping its transparent shape.
			iconView.setColorFilter(drawerTextColorSelected, PorterDuff.Mode.SRC_IN);

			// Overrides both the theme tint and the text colour set above; the 0x77 alpha gives
			// about 47% opacity.
			if (!SettingData.getDrawerOrientation(convertView.getContext()).equals("Horizontal"))
				if (item.id == 307) {
					int color;
					if (isDark) {
						color = Color.parseColor("#77ffffff");
					} else {
						color = Color.parseColor("#774D4D4D");
					}
					iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
					titleView.setTextColor(color);
				}
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Plain record. Its id is also the row id from getItemId, which SimpleSpinner uses for
	 * filtering and click handling.
	 */
	public static final class DropDownItem {
		public int id;
		public int iconId;
		public String title;

		public DropDownItem(String title, int id, int iconId) {
			this.id = id;
			this.title = title;
			this.iconId = iconId;
		}
	}
}
