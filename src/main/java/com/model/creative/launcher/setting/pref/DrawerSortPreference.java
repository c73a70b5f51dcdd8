/*
 * Preference page for the app drawer's sort order and slide direction. Sort value 3 means a manual
 * order: choosing it opens the draggable grid screen with request code 301. The choice is stored
 * only when that screen returns RESULT_OK, at which point onActivityResult records it.
 * saveTheSortState tracks the current sort, and the quick A–Z bar is enabled only for sort 0.
 */
package com.model.creative.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.annotation.Nullable;

import com.model.creative.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.R;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.sub.IconListPreference;

public final class DrawerSortPreference extends PreferenceFragment {

	CheckBoxPreference pref_drawer_enable_quick_A_Z_bar;
	private IconListPreference pref_apps_sort_new_second;
	/**
	 * Stays -1 until onCreate loads the stored sort.
	 */
	int saveTheSortState = -1;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_apps_sort);

		pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference) findPreference("pref_drawer_enable_quick_A_Z_bar");

		IconListPreference prefDrawerSlideOrientation = (IconListPreference)
				this.findPreference("pref_drawer_slide_orientation");
		if (prefDrawerSlideOrientation != null) {
			prefDrawerSlideOrientation.setOnPreferenceChangeListener(
					new Preference.OnPreferenceChangeListener() {
						// Accepts every direction; returning true lets the list store it.
						public final boolean onPreferenceChange(final Preference preference,
																final Object newDir) {
							CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
							return true;
						}
					});
		}

		pref_apps_sort_new_second = (IconListPreference) this.findPreference("pref_apps_sort_new_second");
		if (pref_apps_sort_new_second != null) {
			pref_apps_sort_new_second.setOnPreferenceChangeListener(
					new Preference.OnPreferenceChangeListener() {
						public final boolean onPreferenceChange(Preference preference, final Object newValue) {
							CheckBoxPreference missedCallCount = LauncherSetting.mMissedCallCount;
							int sortWay = Integer.parseInt((String) newValue);

							// Picking 3 always opens the sorter. If 3 was not already current, the
							// change is rejected, so the list keeps its old value until the result
							// arrives.
							if (sortWay == 3) {
								startActivityForResult(new Intent(getActivity(), DraggableGridViewPagerTestActivity.class), 301);
								// Manual order is only kept once the sorting screen has confirmed it.
								if (saveTheSortState != 3) {
									return false;
								}
							}

							saveTheSortState = sortWay;
							// Switching to 0 enables the A–Z bar; any other value disables it.
							pref_drawer_enable_quick_A_Z_bar.setEnabled(saveTheSortState == 0);
							return true;
						}
					});
		}
		// Read after the listeners are attached, but before any change can reach them.
		saveTheSortState = SettingData.getAppsSort(getActivity());

		pref_drawer_enable_quick_A_Z_bar.setEnabled(saveTheSortState == 0);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled sorter leaves the old sort and the A–Z bar state untouched.
		if (requestCode == 301 && resultCode == Activity.RESULT_OK) {
			saveTheSortState = 3;
			if (pref_drawer_enable_quick_A_Z_bar != null) {
				pref_drawer_enable_quick_A_Z_bar.setEnabled(false);
			}
			if (pref_apps_sort_new_second != null) {
				// List values are numeric strings, matching the Integer.parseInt in the change
				// listener. ListPreference.setValue stores the value without calling that
				// listener.
				pref_apps_sort_new_second.setValue("" + saveTheSortState);
			}
		}
	}
}
