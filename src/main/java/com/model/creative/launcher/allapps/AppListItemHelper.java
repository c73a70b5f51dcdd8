/*
 * Turns a list of apps into the flat rows the list adapter shows: a header row opens each section,
 * followed by its apps sorted by name. It also builds the ruler's string of section names in the
 * same order. setApps must run before getAppListItems or getSectionString return anything.
 */
package com.model.creative.launcher.allapps;

import android.content.Context;
import android.text.TextUtils;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.util.AlphabeticIndexCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class AppListItemHelper {

	private Context context;
	private ArrayList<AppListItem> appListItems = new ArrayList<>();
	private ArrayList<AppInfo> mApps = new ArrayList<>();
	private AlphabeticIndexCompat mIndexer;
	/**
	 * Holds section names keyed by title and keeps them across setApps calls, so names are not
	 * recomputed.
	 */
	private HashMap<CharSequence, String> mCachedSectionNames = new HashMap<>();

	public final void setApps(ArrayList<AppInfo> list) {
		String lastSectionName = "";
		mApps.clear();
		appListItems.clear();
		if (list != null) {
			mApps.addAll(list);
		}

		// The copy passes through Launcher.hideAndPfolderAppIfNeeds before sorting, so sections
		// are built only from the apps that remain.
		Launcher.hideAndPfolderAppIfNeeds(
				LauncherApplication.getContext(), mApps);

		Collections.sort(mApps, LauncherModel.getAppNameComparator());

		int appListItemPosition = 0;
		for (int i = 0; i < mApps.size(); i++) {
			String sectionName;
			CharSequence appname = mApps.get(i).title;
			sectionName = mCachedSectionNames
					.get(appname);
			if (sectionName == null) {
				sectionName = mIndexer
						.computeSectionName(appname);
				mCachedSectionNames.put(appname, sectionName);
			}
			// A header row is added before the first app and whenever the section name changes.
			// position counts both kinds of row, so it equals the row's index. Example: Alpha,
			// Apple and Beta with sections A, A and B give header(0), Alpha(1), Apple(2),
			// header(3), Beta(4).
			if (i == 0 || !TextUtils.equals(sectionName, lastSectionName)) {
				lastSectionName = sectionName;
				appListItems.add(asSection(appListItemPosition++ , lastSectionName));
			}
			appListItems.add(appListItem(appListItemPosition++, sectionName,mApps.get(i)));
		}
	}

	/**
	 * viewType is 0 for a header row and 1 for an app row, and appInfo stays null on headers.
	 */
	static final class AppListItem {
		public int viewType;
		public String section;
		public AppInfo appInfo;
		public int position;
	}

	private static AppListItem appListItem(int position,String section,AppInfo appInfo) {
		AppListItem appListItem = new AppListItem();
		appListItem.viewType = 1;
		appListItem.appInfo = appInfo;
		appListItem.position = position;
		appListItem.section = section;
		return appListItem;
	}

	private HashMap<String, Integer> mSectionMap = new HashMap<>();

	private static AppListItem asSection(int position,String section) {
		AppListItem appListItem = new AppListItem();
		appListItem.viewType = 0;
		appListItem.section = section;
		appListItem.position = position;
		return appListItem;
	}

	public AppListItemHelper(Context context) {
		this.context = context;
		mIndexer = new AlphabeticIndexCompat(context);
	}

	public final ArrayList<AppListItem> getAppListItems() {
		return appListItems;
	}

	/**
	 * Joins each distinct section name once, in sorted order, and records in mSectionMap the index
	 * of its first app. Names here are recomputed rather than read from the cache.
	 */
	public final String getSectionString() {
		mSectionMap.clear();

		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0;i < mApps.size();i++) {
			String text = mIndexer
					.computeSectionName(mApps.get(i).title);
			if (!mSectionMap.containsKey(text)) {
				mSectionMap.put(text, i);
				stringBuilder.append(text);
			}
		}

		return stringBuilder.toString();
	}

}
