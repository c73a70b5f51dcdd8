/*
 * List adapter that shows each AppInfo of the given list as one TextView row: the app's icon
 * bitmap at 40dp on the left and its title as the text. Rows are recycled, and the list is kept by
 * reference, not copied, so changes to it show only after the adapter is notified.
 */
package com.model.creative.launcher.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Utilities;

import java.util.ArrayList;

/** The rows of the choose-apps popup: each app's icon and name, in the list's order. */
public class ChooseAppsDialogAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<AppInfo> mApps;

    public ChooseAppsDialogAdapter(Context context, ArrayList<AppInfo> apps) {
        mContext = context;
        mApps = apps;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public Object getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place rather than the app
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is only ever a row this method built, so the cast holds; a recycled row
        // keeps its gravity, height, padding and colour and only gets a new icon and text.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes are given in dp and converted to pixels: for example, 56dp at density 2.0
            // gives 112px.
            row.setMinHeight(Utilities.pxFromDp(56, mContext.getResources().getDisplayMetrics()));
            row.setCompoundDrawablePadding(Utilities.pxFromDp(16, mContext.getResources().getDisplayMetrics()));
            row.setTextColor(0xff212121);
        }
        AppInfo app = mApps.get(position);
        // A new drawable wraps the bitmap on every call. setCompoundDrawables uses the bounds as
        // set, which is why setBounds fixes them to 40dp square first.
        Drawable icon = new BitmapDrawable(mContext.getResources(), app.iconBitmap);
        int size = Utilities.pxFromDp(40, mContext.getResources().getDisplayMetrics());
        icon.setBounds(0, 0, size, size);
        row.setCompoundDrawables(icon, null, null, null);
        row.setText(app.title);
        return row;
    }
}
