/*
 * Runs the launcher's settings screen. It loads one preference hierarchy from XML, chosen by the
 * launcher model, whose sub-screens open as dialogs and get their listeners wired once per
 * activity instance: either the first time a sub-screen is tapped or when the "extra_goto_key"
 * launch extra names it. Size and grid rows open small dialogs holding a seek bar or two number
 * pickers; the static save methods read the widgets back, snap seek-bar progress to 60–140 percent
 * in steps of ten, store the value, update the row's summary and raise the static mRestartLauncher
 * flag. Results from pickers, cropping, permission screens and the default-home chooser arrive
 * through onActivityResult, while onResume re-reads state that can change while the screen is
 * away. Paid rows are gated by setupPrimePreferenceClick, which must run after a row's own click
 * listener is set, because it wraps that listener.
 */
package com.model.creative.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.preference.TwoStatePreference;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ironsource.mediationsdk.IronSource;
import com.model.creative.launcher.R;
import com.model.creative.launcher.data.UserFonts;
import com.model.creative.launcher.hide.HideAppsShowActivity;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.setting.pref.ABCCommonSecurityAndPrivacyPrefActivity;
import com.model.creative.launcher.setting.pref.BaseSettingActivity;
import com.model.creative.launcher.setting.sub.CustomPreference;
import com.model.creative.launcher.setting.sub.CustomSwitchPreference;
import com.model.creative.launcher.setting.sub.FontListPreference;
import com.model.creative.launcher.setting.sub.IconListPreference;
import com.model.creative.launcher.theme.ThemeUtil;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.util.BitmapUtil;
import com.model.creative.launcher.util.FileUtil;
import com.model.creative.launcher.util.GestureActionUtil;
import com.model.creative.launcher.util.MiuiUtil;
import com.model.creative.launcher.util.UIUtil;
import com.model.creative.launcher.util.WallpaperFileUtils;
import com.model.creative.launcher.widget.SettingContentView;
import com.umeng.analytics.MobclickAgent;

import ui.dialog.PermissionClickListener;
import picker.AppPickerHelper;
import app.prefs.PrefsManager;
import app.prime.PrimeUtils;
import app.prime.SettingClickListener;
import app.util.ThemeDataHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.List;

public class LauncherSetting extends BaseSettingActivity {

	/**
	 * Static, so it outlives this activity instance. Every save method and several change
	 * listeners in this class set it to true, and no code in this class sets it back to false.
	 */
	public static boolean mRestartLauncher = false;
	// Set while a custom folder preview picture waits for its second write ("6", FolderPreviewFinishRunnable).
	static boolean mFolderPreviewPending = false;

	/**
	 * Device profile taken from the dynamic grid in onCreate. The grid dialogs seed their pickers
	 * from it, and the save methods write the picked rows and columns into it before storing them,
	 * so the summaries show the new size at once. It is null after onDestroy.
	 */
	DeviceProfile mProfile = null;
	IconListPreference pref_launcher_model = null;
	SwitchPreference pref_set_default_launcher = null;
	/**
	 * Static unread-count check boxes, assigned the first time the unread sub-screen is set up.
	 * onDestroy nulls them so the static fields stop holding the destroyed screen's preferences.
	 */
	public static CheckBoxPreference mMissedCallCount = null;
	public static CheckBoxPreference mUnreadSMSCount = null;
	public static CheckBoxPreference mUnreadGmailCount = null;

	private Preference pref_guesture_swipe_down = null;
	private Preference pref_guesture_swipe_up = null;
	private Preference pref_guesture_pinch_in = null;
	private Preference pref_guesture_pinch_out = null;
	private Preference pref_guesture_desktop_double_tap = null;
	private Preference pref_guesture_two_fingers_up = null;
	private Preference pref_guesture_two_fingers_down = null;
	private Preference pref_guesture_two_fingers_rotate_ccw = null;
	private Preference pref_guesture_two_fingers_rotate_cw = null;

	private Preference pref_desktop_grid_size = null;
	Preference pref_max_folder_grid_size = null;

	private Preference pref_desktop_text_size = null;
	private Preference pref_dock_icon_size = null;
	private Preference pref_folder_text_size = null;
	Preference pref_desktop_icon_scale = null;
	Preference pref_folder_icon_scale = null;
	private Preference pref_prime = null;

	private CheckBoxPreference pref_dock_show_label = null;

	private Preference pref_folder_mult_add = null;
	private Preference pref_dock_allow_dock_icon_gesture = null;
	private Preference pref_dock_bg = null;
	private TwoStatePreference pref_dock_allow_widgets_in_dock = null;
	CheckBoxPreference pref_desktop_transparent_status_bar_clone = null;
	TwoStatePreference pref_desktop_show_notification = null;
	private ColorPickerPreference pref_folder_background_color = null;
	IconListPreference pref_key_folder_preview_background = null;
	CheckBoxPreference pref_desktop_hide_notification_bar = null;
	CheckBoxPreference pref_desktop_status_dark_icon = null;
	FontListPreference pref_theme_select_font = null;
	CustomPreference pref_icon_theme = null;

	CustomSwitchPreference pref_enable_control_center = null;
	CustomSwitchPreference pref_launcher_control_center = null;

	/**
	 * Switch to tick once MiuiUtil.checkFloatWindowPermission reports the permission as granted,
	 * either when request 2112 returns or in onResume after openFloatWindowPermissionSettings. In
	 * the onResume path the reference is dropped after the check.
	 */
	CustomSwitchPreference tempPreference;

	/**
	 * Starts true so the first onResume, or the first setup of the common or more screen, fills
	 * the default-launcher row. setDefaultLauncherSummary clears it, so later calls skip the
	 * home-activity lookup.
	 */
	boolean isUpdataDefaultLauncherSummarry = true;
	/**
	 * Raised after a cropped folder picture has been written to both files. The next onResume
	 * swaps the saved picture into the folder preview list and lowers the flag.
	 * clearWallpaperCache also lowers it.
	 */
	boolean isFolderPBCustomChange = false;
	/**
	 * Raised by clearThemeCache. The next onResume re-reads the stored theme name into the icon
	 * theme row and lowers it.
	 */
	boolean isWaitForResume = false;

	/**
	 * Sub-screen key read from the "extra_goto_key" launch extra. It is static, so it is still set
	 * in the instance started for request 1112. While it is non-null, the up button or any key on
	 * a sub-screen dialog finishes the whole activity instead of returning to the root list.
	 */
	private static String tempKey;
	/**
	 * Set just before the activity starts itself again for request 1112, so the new instance's
	 * onCreate skips the premium prompt. onCreate sets it back to false at its end.
	 */
	private static boolean sRestart = false;
	/**
	 * Set when openFloatWindowPermissionSettings opens a settings screen. The next onResume checks
	 * the permission again, ticks tempPreference if it is now granted, and clears this flag either
	 * way.
	 */
	private static boolean isRequestAlertPermission = false;

	/**
	 * Pulse animation on the action bar's premium button, built in onCreateOptionsMenu when the
	 * features are locked. onDestroy cancels it and nulls it, which also ends the repeating
	 * animRunnable.
	 */
	private AnimatorSet animSet;
	/**
	 * Receiver for the sidebar change action. onCreate registers it and onDestroy unregisters it;
	 * it stays null if onCreate finishes early.
	 */
	private BroadcastReceiver mBroadcastReceiver;

	/**
	 * Cached result of AppUtil.isFeatureUnlock. The row setup methods use it to choose between the
	 * paid layout and the locked gate, and the menu button's click handler reads it. Each onResume
	 * reads it again.
	 */
	boolean isCharge = false;

	/**
	 * Handler bound to the looper of the thread that constructs the activity. Message 0 carries a
	 * picked app's info and shows that app's icon as the theme row's widget. Message 1 opens the
	 * store app's search for theme packages. The same handler also runs animRunnable.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0:
					// msg.obj must be a PickedAppInfo, and pref_icon_theme must already be
					// assigned. That happens when the theme sub-screen is first set up.
					AppPickerHelper.PickedAppInfo appInfo = (AppPickerHelper.PickedAppInfo) msg.obj;
	                ImageView iv = new ImageView(LauncherSetting.this);
	                iv.setImageDrawable(appInfo.getIcon());
	                pref_icon_theme.setWidgetLayout(iv);
					break;
				case 1: {
					Context mLauncher = LauncherApplication.getContext();
					final Uri uri = Uri.parse("market://search?q=com.gau.go.launcherex.theme");
					final Intent in = new Intent(Intent.ACTION_VIEW, uri);
					// The intent is pinned to the store app's package. If that app is missing,
					// startActivity throws ActivityNotFoundException and a long toast is shown
					// instead; any other exception is dropped silently.
					in.setPackage("com.android.vending");
					// The start goes through the application context, not the activity, and the
					// platform only allows that with FLAG_ACTIVITY_NEW_TASK set.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						mLauncher.startActivity(in);
					} catch (ActivityNotFoundException e) {
						Toast toast = Toast.makeText(LauncherApplication.getContext(), 2131887103, Toast.LENGTH_LONG);
						toast.show();
					} catch (Exception e) {}
				}
				break;
			}
		}
	};

	/**
	 * Working sizes for the dialogs. mIconPart and mTitlePart hold eight, the same number of steps
	 * the progress helpers divide each seek bar into.
	 */
	int mDesktopIconSize = 0;
	int mDesktopTitleSize = 0;
	int mDockIconSize = 0;
	int mFolderTitleSize = 0;
	int mIconPart = 8;
	int mTitlePart = 8;

	/**
	 * Backup files listed by createRestoreDialog and sorted newest first. restoreBackupAt uses the
	 * dialog's item index directly as an index into this array, so the array must not change while
	 * that dialog is showing.
	 */
	private File[] inFiles = null;

	public LauncherSetting() {
		// This receiver is created but never registered.
		new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Only the color-theme action is handled; any other action changes nothing.
				if(action.equals("com.model.creative.launcher.ACTION_COLOR_THEME_SETTING")){
					pref_icon_theme.setSummary(getString(2131886158));
					boolean value_ = intent.getBooleanExtra(
							"EXTRA_PREF_CHANGE", false);
					if (value_) {
						SettingData.setThemePackageName(LauncherSetting.this,
								"com.model.creative.launcher");
					}
					SettingData.setThemePackageName(LauncherSetting.this,
							"com.model.creative.launcher.colortheme");

					// The name shown on the theme row is stored under "pref_theme_app_name", the
					// key the row's summary is read from in onResume and in the theme screen
					// setup.
					String charlie_value = getString(2131886158);
					PrefsManager.getInstance(LauncherSetting.this).setStringPref(PrefsManager.prefsName(LauncherSetting.this), "pref_theme_app_name", charlie_value);
				}

			}
		};
	}

	/**
	 * Restores the backup the user picked, using its index in the sorted inFiles, then posts
	 * RestoreKillProcessRunnable to run one second later. If the restore throws, a short toast is
	 * shown and nothing is posted. The dialog is dismissed in both cases.
	 */
	public static void restoreBackupAt(LauncherSetting setting, int which, DialogInterface dialog) {
		try {
			ThemeDataHelper.restoreData(setting, setting.inFiles[which]);
			// new Handler() binds to the calling thread's looper. This method is reached from a
			// dialog item click, which runs on the main thread.
			new Handler().postDelayed(new RestoreKillProcessRunnable(setting), 1000L);
		} catch (Exception e) {
			Toast.makeText(setting, 2131887404, Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}

	/**
	 * Builds the icon scale dialog for either the desktop row or the folder row, choosing between
	 * them by comparing preference with the activity's two fields. OK passes the dialog to
	 * saveIconScaleFromDialog. The bar runs from 0 to 160 with twenty units per 10% step, so 100%
	 * sits at progress 80.
	 */
	static void showIconScaleDialog(final LauncherSetting setting, final Preference preference, final LauncherSetting activity) {
		View decorView = new MaterialAlertDialogBuilder(activity).setTitle(2131887441).setView(2131558867)
				.setPositiveButton(2131886366, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						saveIconScaleFromDialog(setting, preference, activity, dialogInterface);
					}
				})
				.setNegativeButton(R.string.cancel, null).show().getWindow().getDecorView();
		// show() comes before getDecorView and findViewById because the dialog's content view is
		// inflated when the dialog is shown.
		if (decorView != null) {
			IconScaleSeekBar sb = (IconScaleSeekBar) decorView.findViewById(2131362402);
			// setMax must come before setProgress. The platform clamps progress to the current
			// max, so setting progress first could cut it down to the layout's max.
			sb.setMax(160);
			sb.setProgressDrawable(ContextCompat.getDrawable(setting, 2131232718));
			// A preference that matches neither row starts at value 0. getIconProgress turns that
			// into (0-60)/10 = -6 steps, or -120, which is clamped to progress 0, the 60% end.
			int value;
			if (preference == activity.pref_desktop_icon_scale) {
				value = (int) (SettingData.getDesktopIconScale(setting) * 100.0F);
			} else if (preference != activity.pref_folder_icon_scale) {
				value = 0;
			} else {
				value = (int) (SettingData.getFolderIconScale(setting) * 100.0F);
			}
			sb.setProgress(getIconProgress(sb, value));
			// The available-progress cap only applies on grids with more than five rows. The value
			// passed is 160 when rows exceed columns by two or more, 100 when by exactly one, and
			// 80 otherwise. Under getIconProgress those positions read as 140%, 110% and 100%. For
			// example, a 6 x 5 grid passes 100.
			int desktopGridRow = SettingData.getDesktopGridRow(activity.getApplicationContext());
			if (desktopGridRow > 5) {
				int extraRows = desktopGridRow - SettingData.getDesktopGridColumn(activity.getApplicationContext());
				if (extraRows >= 2) {
					sb.setProgressAvailable(160);
				} else {
					sb.setProgressAvailable(extraRows == 1 ? 100 : 80);
				}
			}
			sb.setOnSeekBarChangeListener(new DesktopIconSizeListener(activity));
		}
	}

	/**
	 * The folder text size dialog leaves the seek bar's max as the layout sets it.
	 * getTitleProgress places the stored fraction on eight equal steps of that max. For example,
	 * with a max of 160, 1.0F becomes 100 and then progress 80. Saving is left to
	 * LauncherSettingDialogClickListener.
	 */
	static void showFolderTextSizeDialog(final LauncherSetting setting, final LauncherSetting activity) {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
		builder.setTitle(2131887334).setView(2131558867).setPositiveButton(2131886366, new LauncherSettingDialogClickListener(setting, activity))
				.setNegativeButton(R.string.cancel, null);
		View decorView = builder.show().getWindow().getDecorView();
		if (decorView != null) {
			SeekBar sb = (SeekBar) decorView.findViewById(2131362402);
			sb.setProgressDrawable(ContextCompat.getDrawable(activity, 2131232718));
			sb.setProgress(getTitleProgress(sb,
					(int) (PreferenceManager.getDefaultSharedPreferences(activity)
					.getFloat("pref_folder_text_size", 1.0F) * 100.0F)));
			sb.setOnSeekBarChangeListener(new FolderTitleSizeListener(setting));
		}
	}

	/**
	 * Uses the same 0–160 scale as the icon scale dialog. The stored dock icon size times 100 is
	 * snapped with getIconProgress: for example, 0.9F gives 90, then (90-60)/10 = 3 steps of 20,
	 * which is progress 60.
	 */
	static void showDockIconSizeDialog(final LauncherSetting setting, final LauncherSetting activity) {
		View decorView = new MaterialAlertDialogBuilder(setting).setTitle(2131887346).setView(2131558867)
				.setPositiveButton(2131886366, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						saveDockIconSizeFromDialog(setting, activity, dialogInterface);
					}
				})
				.setNegativeButton(R.string.cancel, null).show().getWindow().getDecorView();
		if (decorView != null) {
			SeekBar sb = (SeekBar) decorView.findViewById(2131362402);
			sb.setProgressDrawable(ContextCompat.getDrawable(activity, 2131232718));
			// As in the icon scale dialog, the max is raised to 160 before the progress is set so
			// the value is not clamped.
			sb.setMax(160);
			sb.setProgress(getIconProgress(sb, (int) (SettingData.getDockIconSize(activity) * 100.0F)));
			sb.setOnSeekBarChangeListener(new DockIconSizeListener(setting));
		}
	}

	/**
	 * Shows two number pickers for desktop rows and columns, seeded from mProfile. The iOS-style
	 * build allows 4 to 8 for each, and every other build allows 2 to 10. Nothing changes until OK
	 * calls saveDesktopGridFromDialog.
	 */
	static void showDesktopGridSizeDialog(final LauncherSetting setting, final LauncherSetting activity) {
		View decorView = new MaterialAlertDialogBuilder(setting).setTitle(2131887308).setView(2131559030)
				.setPositiveButton(2131886366, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						saveDesktopGridFromDialog(setting, activity, dialogInterface);
					}
				}).setNegativeButton(R.string.cancel, null)
				.show().getWindow().getDecorView();
		if (decorView != null) {
			NumberPicker rowPicker = (NumberPicker) decorView.findViewById(2131363159);
			// Picker text is recolored only in night mode; light mode keeps the picker's own
			// colors.
			if (setting.isNightMode) {
				Utilities.setNumberPickerTextColor(rowPicker);
			}
			if (Utilities.IS_IOS_LAUNCHER) {
				rowPicker.setMaxValue(8);
				rowPicker.setMinValue(4);
			} else {
				rowPicker.setMaxValue(10);
				rowPicker.setMinValue(2);
			}
			rowPicker.setValue((int) setting.mProfile.numRows);
			((TextView) decorView.findViewById(2131363906)).setText(2131887687);
			NumberPicker columnPicker = (NumberPicker) decorView.findViewById(2131363160);
			if (setting.isNightMode) {
				Utilities.setNumberPickerTextColor(columnPicker);
			}
			if (Utilities.IS_IOS_LAUNCHER) {
				columnPicker.setMaxValue(8);
				columnPicker.setMinValue(4);
			} else {
				columnPicker.setMaxValue(10);
				columnPicker.setMinValue(2);
			}
			columnPicker.setValue((int) setting.mProfile.numColumns);
			((TextView) decorView.findViewById(2131363907)).setText(2131886344);
		}
	}

	/**
	 * Text size dialog for the desktop. It reads "pref_desktop_text_size" from the default shared
	 * preferences, where 1.0F is the default, and places it with getTitleProgress on the layout's
	 * own max.
	 */
	static void showDesktopTextSizeDialog(final LauncherSetting setting, final LauncherSetting activity) {
		View decorView = new MaterialAlertDialogBuilder(setting).setTitle(2131887334).setView(2131558867)
				.setPositiveButton(2131886366, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						saveDesktopTextSizeFromDialog(setting, activity, dialogInterface);
					}
				}).setNegativeButton(R.string.cancel, null)
				.show().getWindow().getDecorView();
		if (decorView != null) {
			SeekBar sb = (SeekBar) decorView.findViewById(2131362402);
			sb.setProgressDrawable(ContextCompat.getDrawable(activity, 2131232718));
			sb.setProgress(getTitleProgress(sb,
					(int) (PreferenceManager.getDefaultSharedPreferences(activity)
					.getFloat("pref_desktop_text_size", 1.0F) * 100.0F)));
			sb.setOnSeekBarChangeListener(new DesktopTitleSizeListener(setting));
		}
	}

	/**
	 * Snaps the seek bar's progress to the nearest of the given number of steps.
	 */
	static int snapProgress(LauncherSetting setting, SeekBar sb, int parts) {
		// Splits the bar into parts equal steps and rounds the progress to the nearest one. With
		// max 160 and parts 8, each step is 20; progress 47 gives step 2 with remainder 7, which
		// is under half a step, so the result is 160*2/8 = 40. Progress 57 would round up to step
		// 3, giving 60.
		int part = sb.getMax() / parts;
		int progress = sb.getProgress();
		int step = progress / part;
		int half = part / 2;
		if (progress % part >= half) {
			step = step + 1;
		}
		int result = sb.getMax() * step / parts;
		// A result within half a step of either end snaps to 0 or to max. With a step of 20,
		// results up to 10 become 0 and results over 150 become 160.
		if (result <= half) {
			result = 0;
		} else if (result > sb.getMax() - half) {
			result = sb.getMax();
		}
		return result;
	}

	/**
	 * On the iOS-style build only, lays a CenterSettingGuide view over the open control-center
	 * sub-screen's dialog. The guide points at the enable switch's check box when that box exists,
	 * and tapping anywhere on it removes it.
	 */
	static void showControlCenterGuide(LauncherSetting setting) {
		if (Utilities.IS_IOS_LAUNCHER) {
			// getDialog() is only non-null while the "pref_control_center" sub-screen is showing,
			// so this must run after that sub-screen has opened.
			ViewGroup decorView = (ViewGroup) ((PreferenceScreen) setting.findPreference("pref_control_center"))
					.getDialog().getWindow().getDecorView();
			CenterSettingGuide guide = (CenterSettingGuide) setting.getLayoutInflater().inflate(2131558546, null);
			decorView.addView(guide);
			CustomSwitchPreference pref_enable_control_center = setting.pref_enable_control_center;
			if (pref_enable_control_center != null) {
				CheckBox checkBox = pref_enable_control_center.getCheckBox();
				if (checkBox != null) {
					guide.anchorView = checkBox;
					guide.invalidate();
				}
			}
			guide.setClickable(true);
			// The guide is made clickable so it takes every tap over the dialog.
			// GuideRemoveClickListener receives both the decor view and the guide so the guide can
			// be taken out again.
			guide.setOnClickListener(new GuideRemoveClickListener(decorView, guide));
		}
	}

	/**
	 * On the iOS-style build, offers a list of fixed folder grid sizes from a string array, and
	 * the tapped entry goes to FolderGridClickListener. On other builds it shows row and column
	 * pickers seeded from mProfile, with rows from 2 to 10 and columns from 1 to 5, saved by
	 * saveFolderGridFromDialog.
	 */
	static void showFolderGridSizeDialog(final LauncherSetting setting, LauncherSetting activity) {
		if (Utilities.IS_IOS_LAUNCHER) {
			int maxFolderGridRow = SettingData.getMaxFolderGridRow(activity);
			int maxFolderGridColumn = SettingData.getMaxFolderGridColumn(activity);
			String[] gridSizes = setting.getResources().getStringArray(2130903082);
			// The dialog theme depends on night mode: the material alert theme at night, otherwise
			// a theme resource.
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity,
					setting.isNightMode ? com.google.android.material.R.style.Theme_MaterialComponents_Dialog_Alert
					: 2131951932);
			Resources resources = setting.getResources();
			// currentSize formats the stored maximum rows and columns. The loop below stops at the
			// first list entry equal to it, or at gridSizes.length when no entry matches.
			String currentSize = resources.getString(2131887412, maxFolderGridRow, maxFolderGridColumn);
			int index = 0;
			while (index < gridSizes.length && !TextUtils.equals(currentSize, gridSizes[index])) {
				index++;
			}
			builder.setTitle(2131887447).setItems(2130903082, new FolderGridClickListener(setting, activity)).show();
		} else {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
			builder.setTitle(2131887447).setView(2131559030).setPositiveButton(2131886366, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							saveFolderGridFromDialog(setting, dialogInterface);
						}
					})
					.setNegativeButton(R.string.cancel, null);
			View decorView = builder.show().getWindow().getDecorView();
			if (decorView != null) {
				NumberPicker rowPicker = (NumberPicker) decorView.findViewById(2131363159);
				if (setting.isNightMode) {
					Utilities.setNumberPickerTextColor(rowPicker);
				}
				rowPicker.setMaxValue(10);
				rowPicker.setMinValue(2);
				rowPicker.setValue(setting.mProfile.folderNumRows);
				((TextView) decorView.findViewById(2131363906)).setText(2131887687);
				NumberPicker columnPicker = (NumberPicker) decorView.findViewById(2131363160);
				if (setting.isNightMode) {
					Utilities.setNumberPickerTextColor(columnPicker);
				}
				columnPicker.setMaxValue(5);
				columnPicker.setMinValue(1);
				columnPicker.setValue(setting.mProfile.folderNumColumns);
				((TextView) decorView.findViewById(2131363907)).setText(2131886344);
			}
		}
	}

	/**
	 * Reads the icon scale bar back through getIconProgress. For example, progress 95 has
	 * remainder 15, which rounds up to step 5, giving 110%, stored as 1.1F under the row's own
	 * key. If the seek bar is not found, nothing is saved, but the dialog is still dismissed.
	 */
	public static void saveIconScaleFromDialog(LauncherSetting setting, Preference preference, Activity activity, DialogInterface dialog) {
		SeekBar sb = (SeekBar) ((Dialog) dialog).getWindow().getDecorView().findViewById(2131362402);
		if (sb != null) {
			float scale = (float) (getIconProgress(sb) / 100.0);
			if (preference == setting.pref_desktop_icon_scale) {
				PrefsManager.getInstance(activity).setFloat(PrefsManager.prefsName(activity), "pref_desktop_icon_scale", scale);
				// On the iOS-style build, a scale of 140% or more also turns on the
				// hide-icon-label preference. Smaller scales leave that preference as it was.
				// commit() writes it synchronously.
				if (scale >= 1.4F && Utilities.IS_IOS_LAUNCHER) {
					PreferenceManager.getDefaultSharedPreferences(activity).edit()
							.putBoolean("pref_desktop_hide_icon_label", true).commit();
				}
			} else if (preference == setting.pref_folder_icon_scale) {
				PrefsManager.getInstance(activity).setFloat(PrefsManager.prefsName(activity), "pref_folder_icon_scale", scale);
			}
			// The summary calls getIconProgress again instead of reusing scale. It gives the same
			// whole percentage, for example "110%".
			preference.setSummary(getIconProgress(sb) + "%");
			mRestartLauncher = true;
		}
		dialog.dismiss();
	}

	/**
	 * Copies both picker values into mProfile first, then stores them with setIntTracked, which
	 * takes the value as its first argument. The summary is shown as "rows x columns", for example
	 * "4 x 3". If the decor view is missing, the dialog is dismissed without saving.
	 */
	public static void saveFolderGridFromDialog(LauncherSetting setting, DialogInterface dialog) {
		// The cast to the appcompat AlertDialog holds because MaterialAlertDialogBuilder builds
		// that dialog type.
		View decorView = ((AlertDialog) dialog).getWindow().getDecorView();
		if (decorView != null) {
			NumberPicker rowPicker = (NumberPicker) decorView.findViewById(2131363159);
			NumberPicker columnPicker = (NumberPicker) decorView.findViewById(2131363160);
			setting.mProfile.folderNumRows = rowPicker.getValue();
			setting.mProfile.folderNumColumns = columnPicker.getValue();
			int rows = rowPicker.getValue();
			PrefsManager.getInstance(setting).setIntTracked(rows, PrefsManager.prefsName(setting), "pref_max_folder_grid_row_size");
			int columns = columnPicker.getValue();
			PrefsManager.getInstance(setting).setIntTracked(columns, PrefsManager.prefsName(setting), "pref_max_folder_grid_column_size");
			setting.pref_max_folder_grid_size.setSummary(setting.mProfile.folderNumRows + " x "
					+ setting.mProfile.folderNumColumns);
			mRestartLauncher = true;
		}
		dialog.dismiss();
	}

	/**
	 * getTitleText snaps the progress to the nearest 10% between 60 and 140. For example, progress
	 * 100 on a 160 max lies in (90, 110] and gives 110, which is stored as 1.1F. The summary
	 * reuses the same call.
	 */
	public static void saveDesktopTextSizeFromDialog(LauncherSetting setting, Activity activity, DialogInterface dialog) {
		SeekBar sb = (SeekBar) ((Dialog) dialog).getWindow().getDecorView().findViewById(2131362402);
		if (sb != null) {
			double value = getTitleText(sb);
			PrefsManager.getInstance(activity).setFloat(PrefsManager.prefsName(activity), "pref_desktop_text_size", (float) (value / 100.0));
			setting.pref_desktop_text_size.setSummary(getTitleText(sb) + "%");
			mRestartLauncher = true;
		}
		dialog.dismiss();
	}

	/**
	 * Both pickers must be found. If either is missing, nothing is saved and the dialog just
	 * closes.
	 */
	public static void saveDesktopGridFromDialog(LauncherSetting setting, Activity activity, DialogInterface dialog) {
		View decorView = ((AlertDialog) dialog).getWindow().getDecorView();
		NumberPicker rowPicker = (NumberPicker) decorView.findViewById(2131363159);
		NumberPicker columnPicker = (NumberPicker) decorView.findViewById(2131363160);
		if (rowPicker != null && columnPicker != null) {
			setting.mProfile.numRows = rowPicker.getValue();
			setting.mProfile.numColumns = columnPicker.getValue();
			int rows = rowPicker.getValue();
			PrefsManager.getInstance(activity).setIntTracked(rows, PrefsManager.prefsName(activity), "pref_desktop_grid_row_size");
			int columns = columnPicker.getValue();
			// The stored key is spelled exactly as written here, and anything that reads the
			// column count must use the same spelling.
			PrefsManager.getInstance(activity).setIntTracked(columns, PrefsManager.prefsName(activity), "pref_desktop_grid_cloumn_size");
			// The counts are cast to int for display, giving text such as "5 x 4".
			setting.pref_desktop_grid_size.setSummary((int) setting.mProfile.numRows + " x "
					+ (int) setting.mProfile.numColumns);
			mRestartLauncher = true;
		}
		dialog.dismiss();
	}

	/**
	 * Stores the dock icon size as the snapped percentage divided by 100. For example, progress 60
	 * reads as 90% and is stored as 0.9F.
	 */
	public static void saveDockIconSizeFromDialog(LauncherSetting setting, Activity activity, DialogInterface dialog) {
		SeekBar sb = (SeekBar) ((Dialog) dialog).getWindow().getDecorView().findViewById(2131362402);
		if (sb != null) {
			double value = getIconProgress(sb);
			PrefsManager.getInstance(activity).setFloat(PrefsManager.prefsName(activity), "pref_dock_icon_size", (float) (value / 100.0));
			setting.pref_dock_icon_size.setSummary(getIconProgress(sb) + "%");
			mRestartLauncher = true;
		}
		dialog.dismiss();
	}

	/**
	 * value * 0.01 gives the same fraction as the desktop's value / 100.0, up to float rounding.
	 * For example, 90 is stored as 0.9F.
	 */
	public static void saveFolderTextSizeFromDialog(LauncherSetting setting, Activity activity, DialogInterface dialog) {
		View decorView = ((AlertDialog) dialog).getWindow().getDecorView();
		if (decorView != null) {
			SeekBar sb = (SeekBar) decorView.findViewById(2131362402);
			double value = getTitleText(sb);
			PrefsManager.getInstance(activity).setFloat(PrefsManager.prefsName(activity), "pref_folder_text_size", (float) (value * 0.01));
			setting.pref_folder_text_size.setSummary(getTitleText(sb) + "%");
			mRestartLauncher = true;
		}
		dialog.dismiss();
	}

	/**
	 * Drops a pending folder picture refresh so the next onResume does not reload the preview
	 * list.
	 */
	static void clearWallpaperCache(LauncherSetting setting) {
		setting.isFolderPBCustomChange = false;
	}

	/**
	 * Makes the next onResume re-read the theme name into the theme row's summary.
	 */
	static void clearThemeCache(LauncherSetting setting) {
		setting.isWaitForResume = true;
	}

	/**
	 * First tries a device vendor's security app permission screen. If starting it throws, for
	 * example because that app is not installed, it opens this app's details page in system
	 * settings instead. Either way, isRequestAlertPermission is raised so onResume checks the
	 * permission again, and then the dialog is dismissed. If the fallback start also throws, the
	 * exception leaves this method before the flag is set and the dialog is dismissed.
	 */
	public static void openFloatWindowPermissionSettings(final Activity activity, DialogInterface dialog ) {
		try {

			Intent localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
			localIntent.setClassName("com.meizu.safe", "com.meizu.safe.newpermission.ui.AdaptLegacyActivity");
			localIntent.putExtra("packageName", activity.getPackageName());
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(localIntent);
			isRequestAlertPermission = true;
		} catch (Exception e) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
			activity.startActivity(intent);
			isRequestAlertPermission = true;		}
		dialog.dismiss();
	}

	/**
	 * Lists the backup directory and shows the file names in a dialog, newest first. If the path
	 * is not a readable directory, listFiles returns null and no dialog appears; an empty
	 * directory gives a dialog with no items.
	 */
	protected void createRestoreDialog() {
		String mRestorePath = FileUtil.getBaseBackupPath() + "/";

		inFiles = (new File(mRestorePath)).listFiles();
		if (inFiles == null)
			return;

		// Sorts the files by lastModified, newest first. Pass iLoop compares slot iLoop-1 with
		// every later slot and swaps in anything newer, so after each pass that slot holds the
		// newest remaining file. With times 10, 30, 20, the first pass gives 30, 10, 20 and the
		// second gives 30, 20, 10.
		int iLoop = 1, iIndex = 0;

		while (iLoop < inFiles.length) {
			iIndex = iLoop;
			while (iIndex < inFiles.length) {
				if (inFiles[iLoop - 1].lastModified() < inFiles[iIndex]
						.lastModified()) {
					File file = inFiles[iLoop - 1];
					inFiles[iLoop - 1] = inFiles[iIndex];
					inFiles[iIndex] = file;
				}
				iIndex++;
			}
			iLoop++;
		}
		String items[] = new String[inFiles.length];
		for (int i = 0; i < inFiles.length; i++)
			items[i] = inFiles[i].getName();

		new MaterialAlertDialogBuilder(this)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped name, which matches the same position
						// in the sorted inFiles.
						restoreBackupAt(LauncherSetting.this, which, dialog);
					}
				}).setTitle(2131887457).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Every selection is reported as handled, with no action taken. The home button's taps are
	 * handled by the click listeners set in onCreateOptionsMenu and initDialogActionBar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Styles an open sub-screen's dialog: the action bar's up arrow and background, the status bar
	 * color, and the list's padding, divider and background. It then routes the up button and key
	 * presses. screen.getDialog() must be non-null, so this only works once the sub-screen is
	 * showing.
	 */
	public void initDialogActionBar(PreferenceScreen screen) {
		ActionBar actionBar = screen.getDialog().getActionBar();
		Context context = screen.getDialog().getContext();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
		}
		// In light mode, the normal and iOS-style models get a fixed light background and the s10
		// model gets a resource color; other models keep their default action bar background. In
		// night mode, every model gets the theme's primary color.
		int colorPrimary = ThemeUtil.getColorPrimary(this);
		if (actionBar != null) {
			if (!isNightMode) {
				colorPrimary = -856074;
			}
			if (!isNightMode) {
				switch (mModel) {
				case "launcher_model_normal":
				case "launcher_model_ios":
					actionBar.setBackgroundDrawable(new ColorDrawable(-856074));
					break;
				case "launcher_model_s10":
					actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(2131099778)));
					break;
				default:
					break;
				}
			} else {
				actionBar.setBackgroundDrawable(new ColorDrawable(colorPrimary));
			}
		}
		// From API 21, only the three named models recolor the dialog's status bar, using the same
		// color choice as the action bar. Other models leave it alone.
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 21) {
			int statusBarColor = ThemeUtil.getColorPrimary(this);
			switch (mModel) {
			case "launcher_model_normal":
			case "launcher_model_ios":
				if (!isNightMode) {
					statusBarColor = -856074;
				}
				setDialogStatusBarColor(screen, statusBarColor);
				break;
			case "launcher_model_s10":
				if (!isNightMode) {
					statusBarColor = getResources().getColor(2131099778);
				}
				setDialogStatusBarColor(screen, statusBarColor);
				break;
			default:
				break;
			}
		}
		if (!isNightMode && sdkInt >= 21
				&& (mModel.equals("launcher_model_normal") || mModel.equals("launcher_model_ios"))) {
			// OR-ing keeps the flags already set on the decor view and only adds the one bit.
			Window window = screen.getDialog().getWindow();
			// Dark status bar icons on the light background.
			int visibility = window.getDecorView().getWindowSystemUiVisibility() | 0x2000;
			window.getDecorView().setSystemUiVisibility(visibility);
		}
		final Dialog dialog = screen.getDialog();
		// The iOS-style model gets side padding from two dimension resources. Every other model
		// gets zero side padding, while top and bottom padding are kept.
		ListView listView = (ListView) dialog.findViewById(android.R.id.list);
		if (listView != null) {
			if (!mModel.equals("launcher_model_ios")) {
				listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
			} else {
				listView.setPadding((int) getResources().getDimension(2131165305), listView.getPaddingTop(),
						(int) getResources().getDimension(2131165306), listView.getPaddingBottom());
			}
			// On the iOS-style build, the gesture sub-screen gets its own divider drawables, and
			// night mode switches both the divider and the list background.
			if (Utilities.IS_IOS_LAUNCHER) {
				boolean nightModeEnable = SettingData.getNightModeEnable(this);
				boolean isGesture = screen.getKey().equals("gesture");
				if (nightModeEnable) {
					listView.setDivider(getResources().getDrawable(isGesture ? 2131231986 : 2131231984));
					listView.setBackgroundColor(-15263977);
				} else {
					listView.setDivider(getResources().getDrawable(isGesture ? 2131231985 : 2131231983));
					listView.setBackgroundColor(-856074);
				}
				listView.setDividerHeight(1);
			} else if (SettingData.getNightModeEnable(context)) {
				listView.setDivider(new ColorDrawable(ContextCompat.getColor(context, 2131100132)));
				listView.setDividerHeight(1);
				listView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, 2131100131)));
			}
		}
		// If the activity was opened straight into a sub-screen (tempKey set), tapping up closes
		// the whole activity as well as the dialog. Otherwise it only dismisses the dialog,
		// returning to the root list.
		View homeView = dialog.findViewById(android.R.id.home);
		if (homeView != null) {
			View.OnClickListener homeClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (tempKey != null) {
						finish();
					}
					dialog.dismiss();
				}
			};
			// Picks the click target: the grandparent when it is a LinearLayout, otherwise the
			// FrameLayout parent, and otherwise the home view itself.
			ViewParent parent = homeView.getParent();
			if (parent instanceof FrameLayout) {
				View home = (ViewGroup) parent.getParent();
				if (!(home instanceof LinearLayout)) {
					((FrameLayout) parent).setOnClickListener(homeClickListener);
				} else {
					home.setOnClickListener(homeClickListener);
				}
			} else {
				homeView.setOnClickListener(homeClickListener);
			}
		}
		// Runs for every key event the dialog receives. Returning false lets the dialog's own
		// handling continue, so back still closes it. When tempKey is set, the activity finishes
		// as well.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (tempKey != null) {
					finish();
				}
				return false;
			}
		});
	}

	/**
	 * The request codes are checked in a fixed order. Codes 2112, 2101, 1112 and 1102 are handled
	 * first, whatever follows. Then 2001, 3333, 3101, 3102 and any result other than RESULT_OK
	 * (-1) stop. Next, 1101 opens the hidden apps screen. Only OK results that carry data reach
	 * the picture, hidden apps and drawer folder handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is ticked only if the permission is now granted. If it is not, the switch
		// stays as it was.
		if (requestCode == 2112 && MiuiUtil.checkFloatWindowPermission(this)) {
			if (tempPreference != null) {
				tempPreference.setChecked(true);
			}
		}
		// A cancelled result (0) for request 2101 turns the default launcher switch back off.
		if (requestCode == 2101 && resultCode == 0) {
			if (pref_set_default_launcher != null) {
				pref_set_default_launcher.setChecked(false);
			}
		}
		// Restarts this screen in place. finish() runs first, sRestart tells the new instance to
		// skip the premium prompt, and the zero transition hides the swap.
		if (requestCode == 1112) {
			finish();
			sRestart = true;
			startActivity(getIntent());
			overridePendingTransition(0, 0);
		}
		if (resultCode == -1 && requestCode == 1102) {
			ABCCommonSecurityAndPrivacyPrefActivity.startPrefActivity(this);
		}
		if (requestCode == 2001) {
			return;
		}
		if (requestCode == 3333) {
			Toast.makeText(this, 2131887434, Toast.LENGTH_SHORT).show();
			return;
		}
		if (requestCode == 3101 || requestCode == 3102 || resultCode != -1) {
			return;
		}
		if (requestCode == 1101) {
			HideAppsShowActivity.startActivity(this, 1001);
			return;
		}
		if (data == null) {
			return;
		}
		// Request 1 is the picked image. It is sent on to the system cropper as request 2.
		if (requestCode == 1) {
			Uri uri = data.getData();
			Drawable drawable = getResources().getDrawable(2131232421);
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			// The crop asks for the aspect and output size of a drawable's intrinsic size. For
			// example, a 96x96 drawable gives a 1:1 crop scaled to 96x96.
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(uri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", width);
			cropIntent.putExtra("aspectY", height);
			cropIntent.putExtra("outputX", width);
			cropIntent.putExtra("outputY", height);
			cropIntent.putExtra("scale", true);
			// Before Android Q, the cropper is told to write DCIM/temp.png. Request 2 reads either
			// the result's URI or, when that is null, that same file.
			if (!Utilities.ATLEAST_Q) {
				cropIntent.putExtra("output",
						Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
						"temp.png")));
			}
			startActivityForResult(cropIntent, 2);
		} else if (requestCode == 2) {
			Uri uri = data.getData();
			Drawable drawable = getResources().getDrawable(2131232421);
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Bitmap bitmap = null;
			String path;
			// With a URI, the media store decodes it first. If that fails, the URI's path is tried
			// as a file path with BitmapUtil at the drawable's size. When the first decode works,
			// path stays null and no second decode runs.
			if (uri != null) {
				try {
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
				path = bitmap == null ? uri.getPath() : null;
			} else {
				path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
						+ File.separator + "temp.png";
			}
			if (bitmap == null && path != null) {
				try {
					bitmap = BitmapUtil.getBitmap(width, height, path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The picture is rounded and written to two wallpaper directories. Only when both
			// writes succeed are the refresh flags raised and FolderPreviewRefreshRunnable posted
			// for two seconds later. A write failure shows the exception text in a toast instead.
			if (bitmap != null) {
				Bitmap roundBitmap = BitmapUtil.toRoundBitmap(bitmap);
				try {
					WallpaperFileUtils.saveBitmapToFile(roundBitmap,
							WallpaperFileUtils.getWallpaperFile() + "/temp.png");
					WallpaperFileUtils.saveBitmapToFile(roundBitmap,
							WallpaperFileUtils.getOldWallpaperFile() + "/temp.png");
					isFolderPBCustomChange = true;
					getWindow().getDecorView().postDelayed(new FolderPreviewRefreshRunnable(this), 2000L);
					mFolderPreviewPending = true;
					// The home screen's folders draw the picture once the launcher starts again.
					mRestartLauncher = true;
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
				}
				// Both bitmaps are recycled after the save attempt, whether it succeeded or not;
				// neither is used afterwards.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (!roundBitmap.isRecycled()) {
					roundBitmap.recycle();
				}
			}
		}
		// Stores the picked hidden apps as JSON, then tells this package's own receivers to
		// refresh the library. Failures are only logged.
		if (requestCode == 33) {
			String appsJson = data.getStringExtra("intent_key_apps");
			try {
				SettingData.setHideAppsJson(this, appsJson, false);
				sendBroadcast(new Intent("action_refresh_library").setPackage(getPackageName()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The picker's result intent is reused as the broadcast: its action and package are
		// replaced, and its extras, including the app list, travel with it. It is only sent when
		// the list is non-empty, but the drawer folder change is recorded either way.
		if (requestCode == 34) {
			if (data.getParcelableArrayListExtra("intent_key_apps").size() > 0) {
				data.setAction("com.model.creative.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
				data.setPackage("com.model.creative.launcher");
				sendBroadcast(data);
			}
			SettingData.setDrawerFolderChange(this);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mModel, inherited from the base class, picks the preference XML: one file for the
		// iOS-style model and another for every other model.
		super.onCreate(savedInstanceState);

		switch (mModel) {
		case "launcher_model_ios":
			addPreferencesFromResource(2132082716);
			break;
		default:
			addPreferencesFromResource(2132082714);
			break;
		}

	    // Without a dynamic grid there is no device profile for the size dialogs, so the activity
	    // closes before any listener or receiver is set up. onDestroy then finds no receiver to
	    // unregister.
	    DynamicGrid mDynamicGrid = LauncherAppState.getInstance(this).getDynamicGrid();
	    if(mDynamicGrid == null){
	    	finish();
	    	return;
	    }
	    mProfile = mDynamicGrid.getDeviceProfile();

		View listView = getListView();
		if (listView != null) {
			switch (mModel) {
			case "launcher_model_ios":
				listView.setPadding(
						(int) getResources().getDimension(2131165305),
						listView.getPaddingTop(),
						(int) getResources().getDimension(2131165306),
						listView.getPaddingBottom());
				break;
			default:
				listView.setPadding(0, listView.getPaddingTop(), 0,
						listView.getPaddingBottom());
				break;
			}
		}

		Preference pref_bottom_blank = (Preference) findPreference("pref_bottom_blank");
		boolean hasMenuKey, hasBackKey;

		try {
			hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
		} catch (NoSuchMethodError e) {
			hasMenuKey = false;
		}
		try {
			hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		} catch (NoSuchMethodError e) {
			hasBackKey = false;
		}
		// The blank bottom row gets a layout only on devices with neither a permanent menu key nor
		// a back key, and outside the iOS-style build; otherwise it is removed. The
		// NoSuchMethodError catches treat a missing API as no key.
		if (!hasMenuKey && !hasBackKey && !Utilities.IS_IOS_LAUNCHER) {
			pref_bottom_blank
					.setLayoutResource(2131558836);
		} else {
			getPreferenceScreen().removePreference(pref_bottom_blank);
		}

		// The launcher model list gets its entry summaries set back on itself and shows a positive
		// button. A change goes to LauncherModelChangeListener.
		pref_launcher_model = (IconListPreference) findPreference("pref_launcher_model");
		if (pref_launcher_model != null) {
			CharSequence[] entries = pref_launcher_model.getEntrySummarys();
			pref_launcher_model.setEntrySummarys(entries);
			pref_launcher_model.setShowPositiveButton();

			pref_launcher_model
					.setOnPreferenceChangeListener(new LauncherModelChangeListener(this));
		}

		pref_prime = (Preference) findPreference("pref_prime");
		if (pref_prime != null) {
            pref_prime.setOnPreferenceClickListener(new LauncherSetting$68(this));
		}

		// Default Launcher
		pref_set_default_launcher = (SwitchPreference) findPreference("pref_set_default_launcher");
		if (pref_set_default_launcher != null) {
			pref_set_default_launcher.setOnPreferenceChangeListener(new SetDefaultLauncherChangeListener(this));
		}

		Preference pref_hideApps = (Preference) findPreference("pref_hide_apps");
		if(pref_hideApps != null){
			pref_hideApps.setOnPreferenceClickListener(new HideAppsClickListener(this));
		}

		Preference pref_rate = (Preference) findPreference("rate");
		if(pref_rate != null){
			pref_rate.setOnPreferenceClickListener(new RateDialogClickListener(this));
		}

		Preference pref_sharApp = (Preference) findPreference("share");
		if(pref_sharApp != null){
			pref_sharApp.setOnPreferenceClickListener(new ShareAppClickListener(this));
		}

		AppUtil.isFeatureUnlock(LauncherSetting.this);
		// isCharge holds the unlock state for the rest of setup. When the features are unlocked,
		// the prime row is taken out of the about group.
		isCharge = AppUtil.isFeatureUnlock(LauncherSetting.this);

		PreferenceGroup about = (PreferenceGroup) findPreference("pref_about_and_help");
		if(isCharge)
			about.removePreference(pref_prime);

		// Arms the one-time setup of each sub-screen for this instance. Each setup method clears
		// its own flag after wiring.
		isInitDesktop = true;
		isInitDock = true;
		isInitFolder = true;
		isInitTheme = true;
		isInitNightMode = true;
		isInitUnread = true;
		isInitGesture = true;
		isInitMore = true;
		isInitAbout = true;
		isInitCommon = true;

		// The receiver listens only for the sidebar change action, and onDestroy unregisters it.
		mBroadcastReceiver = new SidebarGoogleNowReceiver(this);
		final IntentFilter filter = new IntentFilter("com.model.creative.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW");
		registerReceiver(mBroadcastReceiver, filter);

		Preference restorePref = (PreferenceScreen) findPreference("prime_features");
		 if(restorePref != null) {
			 restorePref.setOnPreferenceClickListener(new PrimeFeaturesClickListener(this));
		 }

		 PreferenceScreen pref_home_screen_style_pref = (PreferenceScreen) findPreference("pref_home_screen_style");
		 if (pref_home_screen_style_pref != null) {
			 // The home screen style row is wired on Jelly Bean and later and removed on older
			 // systems.
			 if(Utilities.ATLEAST_JB)
				 pref_home_screen_style_pref.setOnPreferenceClickListener(new ActionBarPreferenceClickListener(this, pref_home_screen_style_pref));
			 else
				 getPreferenceScreen().removePreference(pref_home_screen_style_pref);
		 }

			PreferenceScreen currentPrefScreen = (PreferenceScreen) findPreference("common");
			if (currentPrefScreen != null) {
				currentPrefScreen.setOnPreferenceClickListener(new CommonScreenClickListener(this, currentPrefScreen));
			}

			PreferenceScreen pref_notification_center = (PreferenceScreen) findPreference("pref_notification_center");
			if (pref_notification_center != null) {
				pref_notification_center.setOnPreferenceClickListener(new NotificationCenterScreenClickListener(this, pref_notification_center));
			}

			PreferenceScreen pref_desktop = (PreferenceScreen)findPreference("desktop");
			if (pref_desktop != null) {
				pref_desktop.setOnPreferenceClickListener(new DesktopScreenClickListener(this, pref_desktop));
			}

		Preference pref_app_library = (PreferenceScreen) findPreference("app_library");
		if (pref_app_library != null) {
			pref_app_library.setOnPreferenceClickListener(new LibrarySettingClickListener(LauncherSetting.this));
		}

		Preference pref_drawer = (PreferenceScreen) findPreference("drawer");
		if (pref_drawer != null) {
			pref_drawer.setOnPreferenceClickListener(new DrawerPrefClickListener(LauncherSetting.this));
			// The drawer row is disabled while the all-apps drawer is switched off. onResume
			// applies this again.
			if(LauncherApplication.DISABLE_ALL_APPS){
				pref_drawer.setEnabled(false);
			}
		}

		PreferenceScreen pref_dock = (PreferenceScreen) findPreference("dock");
		if (pref_dock != null) {
			pref_dock.setOnPreferenceClickListener(new DockScreenClickListener(this, pref_dock));
		}

		PreferenceScreen pref_folder = (PreferenceScreen) findPreference("folder");
		if (pref_folder != null) {
			pref_folder.setOnPreferenceClickListener(new FolderScreenClickListener(this, pref_folder));
		}

		PreferenceScreen pref_theme = (PreferenceScreen) findPreference("theme");
		if (pref_theme != null) {
			pref_theme.setOnPreferenceClickListener(new ThemeScreenClickListener(this, pref_theme));
		}

		PreferenceScreen pref_control_center = (PreferenceScreen) findPreference("pref_control_center");
		if (pref_control_center != null) {
			pref_control_center.setOnPreferenceClickListener(new ControlCenterScreenClickListener(this, pref_control_center));
		}

		Preference pref_night_mode = (PreferenceScreen)findPreference("night_mode");
		if (pref_night_mode != null) {
			pref_night_mode.setOnPreferenceClickListener(new DisplayPrefClickListener(this));
		}

		Preference pref_common_security_and_privacy = findPreference("pref_common_security_and_privacy");
		if (pref_common_security_and_privacy != null) {
			pref_common_security_and_privacy.setOnPreferenceClickListener(new SecurityPrefClickListener(this));
		}

		Preference pref_counter = (Preference) findPreference("counter");
		if (pref_counter != null) {
			pref_counter
					.setOnPreferenceClickListener(new DefaultBadgeAppsClickListener(this));
		}

		PreferenceScreen pref_gesture = (PreferenceScreen) findPreference("gesture");
		if (pref_gesture != null) {
			pref_gesture
					.setOnPreferenceClickListener(new GestureScreenClickListener(this, pref_gesture));
		}

		PreferenceScreen pref_more = (PreferenceScreen) findPreference("more");
		if (pref_more != null) {
			pref_more.setOnPreferenceClickListener(new MoreScreenClickListener(this, pref_more));
		}

		PreferenceScreen pref_about = (PreferenceScreen) findPreference("about");
		if (pref_about != null) {
			pref_about
					.setOnPreferenceClickListener(new AboutScreenClickListener(this, pref_about));
		}

		Preference pref = (Preference) findPreference("sidebar");
		android.support.v4.media.MonthWeekHelper.callToString(pref);
		if (pref != null) {
			pref.setOnPreferenceClickListener(new SidebarEditClickListener(this));
		}

		Launcher.checkPkg(this);

		Intent launchIntent = getIntent();
		// Each launch overwrites the static tempKey, so a launch without the extra sets it back to
		// null.
		tempKey = launchIntent.getStringExtra("extra_goto_key");
		isControlCenterSetting = launchIntent.getBooleanExtra("extra_is_control_setting", false);
		if(tempKey != null){
			PreferenceScreen gotoScreen = (PreferenceScreen)findPreference(tempKey);
			if(gotoScreen != null){
				// Opens the target sub-screen as a tap on its row would: the root screen's item click
				// (the hidden Preference.performClick(PreferenceScreen) is closed to reflection).
				ListAdapter rootAdapter = getPreferenceScreen().getRootAdapter();
				// Finds the sub-screen's position in the root list and performs a tap there, which
				// opens it. If the screen is not a direct child of the root, nothing opens, but
				// the setup below still runs.
				for (int i = 0; i < rootAdapter.getCount(); i++) {
					if (rootAdapter.getItem(i) == gotoScreen) {
						getPreferenceScreen().onItemClick(null, null, i, rootAdapter.getItemId(i));
						break;
					}
				}
			}
			// Runs the same one-time setup that onPreferenceTreeClick runs for a tapped row,
			// chosen here by key rather than by title. Each setup is guarded by its own flag, so
			// running it twice adds nothing.
			switch(tempKey){
				case "desktop": initDesktop();break;
				case "dock": initDock();break;
				case "folder": initFolder();break;
				case "gesture": initGesture();break;
				case "pref_control_center": initControlCenter();break;
				case "pref_notification_center":
					if (isInitNotificationCenter){
						CustomSwitchPreference pref_enable_notification_center = (CustomSwitchPreference) findPreference("pref_enable_notification_center");
						if (pref_enable_notification_center != null) {
							pref_enable_notification_center.setOnPreferenceChangeListener(new EnableNotificationCenterChangeListener(LauncherSetting.this, pref_enable_notification_center));
						}

						isInitNotificationCenter = false;
					}
					break;
				default: break;
			}

		}

		// The root list gets a dark background in night mode and a light one otherwise.
		if(getListView() != null && SettingData.getNightModeEnable(LauncherSetting.this))
		{
			getListView().setBackgroundColor(-15263977);
		}
		else getListView().setBackgroundColor(-856074);

		// On a normal start, either the prime screen or a premium dialog is offered, as
		// PrimeUtils.shouldShowPrime decides. After the restart for request 1112, neither appears,
		// and the flag is then cleared for the next start.
		if(!sRestart) {
			if(PrimeUtils.shouldShowPrime(LauncherSetting.this)){
				PrimeActivityShow.start(LauncherSetting.this);
			}else {
				AppUtil.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView());
			}
		}

		sRestart = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Outside the XDROID build, the menu gets a premium button. When the features are locked,
		// it is an animated view that checks isCharge again at click time, which onResume may have
		// refreshed. When they are unlocked, it is a plain view that opens the prime features
		// screen.
		if (!Utilities.IS_XDROID_LAUNCHER) {
			if (!isCharge) {
	             MenuItem menuItem = menu.add(getString(2131886195));
	             menuItem.setShowAsAction(2);
	             View viewAnim = LayoutInflater.from(this).inflate(2131558914, null);
	             viewAnim.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
	                     if (isCharge) {
	                         Toast.makeText(LauncherSetting.this, 2131887554, Toast.LENGTH_SHORT).show();
	                     } else {
	                         ABCPrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
	                     }
					}
	             });
	             menuItem.setActionView(viewAnim);

	             // The grow set squashes X to half while stretching Y by half and back, and the
	             // shrink set does the opposite. setDuration(200) on the outer set overrides each
	             // child's 100 ms, so one pulse lasts 400 ms.
	             animSet = new AnimatorSet();
	             AnimatorSet animShrink = new AnimatorSet();
	             animShrink.playTogether(ObjectAnimator.ofFloat(viewAnim, ViewAnimator.SCALE_Y, new float[]{1.0F, 0.5F, 1.0F}), ObjectAnimator.ofFloat(viewAnim, ViewAnimator.SCALE_X, new float[]{1.0F, 1.5F, 1.0F}));
	             animShrink.setDuration(100L);

	             AnimatorSet animGrow = new AnimatorSet();
	             animGrow.playTogether(ObjectAnimator.ofFloat(viewAnim, ViewAnimator.SCALE_X, new float[]{1.0F, 0.5F, 1.0F}), ObjectAnimator.ofFloat(viewAnim, ViewAnimator.SCALE_Y, new float[]{1.0F, 1.5F, 1.0F}));
	             animGrow.setDuration(100L);
	             animSet.playSequentially(animGrow, animShrink);
	             animSet.setDuration(200L);
	             animSet.addListener(new LauncherSetting$108(viewAnim));
	             // The first pulse starts 400 ms after the menu is built. animRunnable then
	             // repeats it every five seconds.
	             this.mHandler.postDelayed(this.animRunnable, 400L);
	         } else {
	             MenuItem menuItem = menu.add(getString(2131886195));
	             menuItem.setShowAsAction(2);

	             View viewAnim = LayoutInflater.from(this).inflate(2131558680, null);
	             menuItem.setActionView(viewAnim);
	             viewAnim.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
	                     ABCPrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
					}
	             });
	         }
		}

		// On action bars where the up arrow sits in a FrameLayout inside a LinearLayout, tapping
		// that row finishes the activity.
		ActionBar actionBar = getActionBar();
		final View v = findViewById(android.R.id.home);
		actionBar.setDisplayHomeAsUpEnabled(true);

		if (v != null) {
			ViewParent homeIcon = v.getParent();
			if (homeIcon instanceof FrameLayout) {
				ViewGroup home = (ViewGroup)homeIcon.getParent();
				if (home instanceof LinearLayout) {
					home.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					});
				}
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(134217728);
			// Light status bar flags only on the light themes.
			int uiVisibility = !isNightMode &&
				(mModel.equals("launcher_model_normal")
					|| mModel.equals("launcher_model_ios")) ? 9984 : 1792;

			window.getDecorView().setSystemUiVisibility(uiVisibility);
			window.addFlags(Integer.MIN_VALUE);
			// The list's top margin becomes the status bar height plus the action bar's current
			// height; for example, 24 + 56 gives 80 pixels. The cast requires the list's layout
			// params to be MarginLayoutParams.
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getListView().getLayoutParams();
			int actionBarHeight = actionBar.getHeight();
			layoutParams.topMargin = UIUtil.getStatusBarHeight(getListView().getContext()) + actionBarHeight;
			getListView().setLayoutParams(layoutParams);
		}

		// On the iOS-style build, the root list gets a divider chosen by night mode, one pixel
		// high. Other builds draw no divider.
		if(Utilities.IS_IOS_LAUNCHER){
			if(SettingData.getNightModeEnable(LauncherSetting.this))
				getListView().setDivider(getResources().getDrawable(2131231986));
			else
				getListView().setDivider(getResources().getDrawable(2131231985));
			getListView().setDividerHeight(1);
		}
		else
			getListView().setDivider(null);
		return true;
	}

    /**
     * Starts the pulse while animSet still exists and schedules itself again five seconds later.
     * onDestroy removes the pending callback and clears animSet, which ends the cycle.
     */
    private Runnable animRunnable = new Runnable() {
        public void run() {
            if (LauncherSetting.this.animSet != null) {
                LauncherSetting.this.animSet.start();
            }
            LauncherSetting.this.mHandler.postDelayed(LauncherSetting.this.animRunnable, 5000L);
        }
    };

	/**
	 * The analytics and ads SDKs get paused here, matching the resume calls in onResume.
	 */
	@Override
	protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        IronSource.onPause(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Reading the unlock state again means the menu button's click check sees the current
		// state. Rows already set up keep the gating chosen at setup.
		isCharge = AppUtil.isFeatureUnlock(this);
		if (isWaitForResume) {
			isWaitForResume = false;
			if (pref_icon_theme != null) {
				pref_icon_theme.setSummary(PreferenceManager.getDefaultSharedPreferences(this)
						.getString("pref_theme_app_name", getString(R.string.launcher_default_theme)));
			}
		}
		if (isFolderPBCustomChange) {
			BitmapDrawable custom_drawable = WallpaperFileUtils.getSaveCustomDrawable(getResources());
			if (custom_drawable != null && pref_key_folder_preview_background != null) {
				pref_key_folder_preview_background.mEntryIconsChange(custom_drawable);
			}
			isFolderPBCustomChange = false;
		}
		if (isUpdataDefaultLauncherSummarry) {
			setDefaultLauncherSummary();
		}
		// Each resume reads the stored gesture actions into the summaries of the rows already set
		// up. Rows not yet set up are still null and are skipped.
		setAllGuestureSummary();
		// Only a resume that follows openFloatWindowPermissionSettings checks the permission. If
		// it is granted, the waiting switch is ticked and released; the request flag is cleared
		// either way.
		if (isRequestAlertPermission) {
			if (MiuiUtil.checkFloatWindowPermission(this)) {
				if (tempPreference != null) {
					tempPreference.setChecked(true);
				}
				tempPreference = null;
			}
			isRequestAlertPermission = false;
		}
		MobclickAgent.onResume(this);
		PrimeUtils.checkPrimeState(this);
		Preference pref_drawer = (PreferenceScreen) findPreference("drawer");
		if (pref_drawer != null && LauncherApplication.DISABLE_ALL_APPS) {
			pref_drawer.setEnabled(false);
		}
		IronSource.onResume(this);
	}

	/**
	 * Matches the tapped row, or the screen it was tapped in, against sub-screen titles from
	 * string resources, and runs that sub-screen's one-time setup. The control center is matched
	 * on the row's own title only. Whatever matches, the framework's handling runs afterwards and
	 * gives the result.
	 */
	@Override
	@Deprecated
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		String title = (String) preference.getTitle();
		String screenTitle = (String) preferenceScreen.getTitle();
		// When both titles are null, false is returned before the framework sees the tap. A null
		// row title alone becomes "" so the equals calls below cannot fail.
		if (title == null && screenTitle == null) {
			return false;
		}
		if (title == null) {
			title = "";
		}
		if (title.equals(getString(2131887335)) || getString(2131887335).equals(screenTitle)) {
			initDesktop();
		} else if (title.equals(getString(2131887380)) || getString(2131887380).equals(screenTitle)) {
			// Nothing to set up for this screen.
		} else if (title.equals(getString(2131887352)) || getString(2131887352).equals(screenTitle)) {
			initDock();
		} else if (title.equals(getString(2131887413)) || getString(2131887413).equals(screenTitle)) {
			initFolder();
		} else if (title.equals(getString(2131887525)) || getString(2131887525).equals(screenTitle)) {
			// Theme setup runs once: it wires the theme and icon pack rows, shows the font scan
			// folder in its summary, and makes a font change raise the restart flag.
			if (isInitTheme) {
				pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
				if (pref_icon_theme != null) {
					pref_icon_theme.setOnPreferenceVisibleListener(new ThemeIconVisibleListener(this));
					pref_icon_theme.setSummary(PreferenceManager.getDefaultSharedPreferences(this)
							.getString("pref_theme_app_name", getString(R.string.launcher_default_theme)));
					pref_icon_theme.setOnPreferenceClickListener(new ThemeStoreClickListener(this));
				}
				Preference pref_icon_packs = (CustomPreference) findPreference("pref_icon_packs");
				if (pref_icon_packs != null) {
					pref_icon_packs.setOnPreferenceClickListener(new IconPacksClickListener(this));
				}
				CheckBoxPreference pref_two_lines_label = (CheckBoxPreference) findPreference("pref_drawer_display_label_as_two_lines");
				Preference pref_theme_scan_font = findPreference("pref_theme_scan_font");
				if (pref_theme_scan_font != null) {
					pref_theme_scan_font.setSummary(getResources().getString(2131887511, "/launcher_c"));
					pref_theme_scan_font.setOnPreferenceClickListener(new ThemeScanFontClickListener(this));
				}
				pref_theme_select_font = (FontListPreference) findPreference("pref_theme_select_font");
				if (pref_theme_select_font != null) {
					// The home screen's labels take the font as the launcher starts again.
					pref_theme_select_font.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference, Object newValue) {
							mRestartLauncher = true;
							return true;
						}
					});
				}
				isInitTheme = false;
			}
		} else if (title.equals(getString(2131887273))) {
			initControlCenter();
		} else if (title.equals(getString(2131887114)) || getString(2131887114).equals(screenTitle)) {
			// Unread setup runs once, putting a click listener on each of the three static count
			// check boxes that exists.
			if (isInitUnread) {
				mMissedCallCount = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
				if (mMissedCallCount != null) {
					mMissedCallCount.setOnPreferenceClickListener(new MissedCallCountClickListener(this));
				}
				mUnreadSMSCount = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
				if (mUnreadSMSCount != null) {
					mUnreadSMSCount.setOnPreferenceClickListener(new UnreadSmsCountClickListener(this));
				}
				mUnreadGmailCount = (CheckBoxPreference) findPreference("pref_more_unread_gmail_count");
				if (mUnreadGmailCount != null) {
					mUnreadGmailCount.setOnPreferenceClickListener(new UnreadGmailCountClickListener(this));
				}
				isInitUnread = false;
			}
		} else if (title.equals(getString(2131887772)) || getString(2131887772).equals(screenTitle)) {
			initGesture();
		} else if (title.equals(getString(2131887773)) || getString(2131887773).equals(screenTitle)) {
			// Setup for the more screen runs once. It wires restore, restart, backup,
			// restore-from-backup and exit, and the backup summary shows the backup folder path.
			if (isInitMore) {
				Preference pref_restore_default = findPreference("restore_default");
				if (pref_restore_default != null) {
					pref_restore_default.setOnPreferenceClickListener(new RestoreDefaultClickListener(this));
				}
				Preference pref_restart = findPreference("pref_more_restart_kk_launcher");
				if (pref_restart != null) {
					pref_restart.setOnPreferenceClickListener(new RestartLauncherClickListener(this));
				}
				Preference pref_backup = findPreference("pref_more_backup");
				if (pref_backup != null) {
					pref_backup.setSummary(String.format(getResources().getString(2131887449),
							FileUtil.getBaseBackupPath()));
					pref_backup.setOnPreferenceClickListener(new LauncherSetting$13(this));
				}
				Preference pref_restore = findPreference("pref_more_restore");
				if (pref_restore != null) {
					pref_restore.setOnPreferenceClickListener(new RestoreBackupClickListener(this));
				}
				Preference pref_exit = findPreference("pref_more_exit_launcher");
				if (pref_exit != null) {
					pref_exit.setOnPreferenceClickListener(new ExitLauncherClickListener(this));
				}
				if (isUpdataDefaultLauncherSummarry) {
					setDefaultLauncherSummary();
				}
				isInitMore = false;
			}
		} else if (title.equals(getString(2131887762)) || getString(2131887762).equals(screenTitle)) {
			// Setup for the about screen runs once. It wires the version, help, terms, privacy,
			// guide, rate, share and feedback rows, and the version title is formatted from a
			// string resource.
			if (isInitAbout) {
				Preference pref_version = findPreference("pref_version");
				if (pref_version != null) {
					pref_version.setTitle(getString(2131887528, "8.4.1"));
					pref_version.setOnPreferenceClickListener(new AppDetailsClickListener(this));
				}
				Preference pref_help = findPreference("pref_help");
				if (pref_help != null) {
					pref_help.setOnPreferenceClickListener(new HelpFirstClickListener(this));
				}
				Preference pref_terms = findPreference("pref_terms_of_service");
				if (pref_terms != null) {
					pref_terms.setOnPreferenceClickListener(new HelpSecondClickListener(this));
				}
				Preference pref_privacy = findPreference("pref_privacy_policy");
				if (pref_privacy != null) {
					pref_privacy.setOnPreferenceClickListener(new PrivacyPolicyClickListener(this));
				}
				Preference pref_user_guide = findPreference("pref_user_guide");
				if (pref_user_guide != null) {
					pref_user_guide.setOnPreferenceClickListener(new UserGuideClickListener(this));
				}
				Preference pref_about_rate = findPreference("pref_rate");
				if (pref_about_rate != null) {
					pref_about_rate.setOnPreferenceClickListener(new AboutRateClickListener(this));
				}
				Preference pref_about_share = findPreference("pref_share");
				if (pref_about_share != null) {
					pref_about_share.setOnPreferenceClickListener(new ShareAppPreferenceClickListener(this));
				}
				Preference pref_feedback = findPreference("pref_feedback");
				if (pref_feedback != null) {
					pref_feedback.setOnPreferenceClickListener(new FeedbackClickListener(this));
				}
				isInitAbout = false;
			}
		} else if (title.equals(getString(2131887267)) || getString(2131887267).equals(screenTitle)) {
			// The common screen only refreshes the default launcher row, and only while that
			// summary is still pending.
			if (isInitCommon) {
				if (isUpdataDefaultLauncherSummarry) {
					setDefaultLauncherSummary();
				}
				isInitCommon = false;
			}
		} else if (title.equals(getString(2131887468)) || getString(2131887468).equals(screenTitle)) {
			if (isInitNotificationCenter) {
				CustomSwitchPreference pref_enable_notification_center = (CustomSwitchPreference) findPreference("pref_enable_notification_center");
				if (pref_enable_notification_center != null) {
					pref_enable_notification_center.setOnPreferenceChangeListener(new EnableNotificationCenterChangeListener(this,
							pref_enable_notification_center));
				}
				isInitNotificationCenter = false;
			}
		} else if ((title.equals(getString(2131887089)) || getString(2131887089).equals(screenTitle)) && isInitNightMode) {
			isInitNightMode = false;
		}
		if (isCharge && (preference == pref_desktop_transparent_status_bar_clone
				|| preference == pref_dock_allow_widgets_in_dock || preference == pref_folder_mult_add
				|| preference == pref_folder_background_color || preference == mUnreadGmailCount
				|| preference == pref_guesture_pinch_in || preference == pref_guesture_pinch_out
				|| preference == pref_guesture_desktop_double_tap || preference == pref_guesture_two_fingers_up
				|| preference == pref_guesture_two_fingers_down || preference == pref_guesture_two_fingers_rotate_ccw
				|| preference == pref_guesture_two_fingers_rotate_cw)) {
			preference.getKey();
			preference.getContext();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * One-time setup flags, one per sub-screen. Each setup method clears its own flag after
	 * attaching its listeners, so listeners are added once per activity instance.
	 */
	private boolean isInitDesktop = true;
	private boolean isInitDock = true;
	private boolean isInitFolder = true;
	private boolean isInitTheme = true;
	private boolean isInitNightMode = true;
	private boolean isInitUnread = true;
	private boolean isInitGesture = true;
	private boolean isInitMore = true;
	private boolean isInitAbout = true;
	private boolean isInitCommon = true;
	private boolean isInitControlCenter = true;
	private boolean isInitNotificationCenter = true;
	/**
	 * Read from the "extra_is_control_setting" launch extra. When it is true, onDestroy sends one
	 * of two control center broadcasts.
	 */
	private boolean isControlCenterSetting = false;


	/**
	 * Opens this app's store page and records that the user went to rate it.
	 */
	public static void rate(Context context) {
		// Opens this app's store page, records the tap under "key_already_rate", and creates a
		// marker file under the base path.
		AppUtil.gotoGooglePlay(context, context.getPackageName());

		PrefsManager.getInstance(context).setBooleanTracked(PrefsManager.prefsName(context), "key_already_rate",
				true);
		// java.io.File drops the trailing separator, so this path names a plain file called
		// ".rate". An IOException while creating it is only logged.
		File file = new File(FileUtil.getBasePath() + "/.rate/");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the package manager which activity handles the HOME intent. If the platform itself
	 * answers, there is no default, and a fixed string resource is used as the title. The result
	 * is true only when the title equals the string resource that also titles the premium menu
	 * item. A null package manager gives false.
	 */
	public static boolean isDefaultLauncher(Context context) {
		PackageManager packageManager = context.getPackageManager();
		if (packageManager == null) {
			return false;
		}
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		ResolveInfo info = packageManager.resolveActivity(intent, 0);
		String launcherTitle;
		if (info.activityInfo.packageName.equals("android")) {
			launcherTitle = context.getResources().getString(2131887030);
		} else {
			ActivityInfo activityInfo = info.activityInfo;
			ApplicationInfo applicationInfo = activityInfo.applicationInfo;
			launcherTitle = getDefaultLauncherTitle(context, applicationInfo.packageName, applicationInfo.className,
					activityInfo.packageName, activityInfo.name);
		}
		if (context.getResources().getString(2131886195).equals(launcherTitle)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the launcher-category label that matches the given app class and package, or the
	 * given activity name and package. The lookup only happens when all four strings are non-null,
	 * which leaves matchMode at 3, where either pair may match. Otherwise the result is null, and
	 * so is a failed query or a list with no match.
	 */
	private static String getDefaultLauncherTitle(Context context, String appPackage, String appClassName,
			String activityPackage, String activityName) {
		int matchMode;
		if (appPackage != null && appClassName != null || activityPackage == null || activityName == null) {
			matchMode = 3;
		} else {
			matchMode = 2;
		}
		if (appPackage != null && appClassName != null && (activityPackage == null || activityName == null)) {
			matchMode = 1;
		}
		if (appPackage != null && appClassName != null && activityPackage != null && activityName != null) {
			matchMode = 3;
		}
		if (appPackage != null && appClassName != null && activityPackage != null && activityName != null) {
			Intent intent = new Intent("android.intent.action.MAIN", null);
			intent.addCategory("android.intent.category.LAUNCHER");
			PackageManager manager = null;
			List<ResolveInfo> list;
			try {
				manager = context.getPackageManager();
				list = manager.queryIntentActivities(intent, 0);
			} catch (Exception e) {
				list = null;
			}
			if (manager != null && list != null) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					ResolveInfo info = list.get(i);
					// The first matching entry wins, and its label is loaded through the package
					// manager.
					if (info != null && (matchMode != 1
							? matchMode != 2
							? matchMode == 3 && (appClassName.equals(info.activityInfo.applicationInfo.className)
							&& appPackage.equals(info.activityInfo.applicationInfo.packageName)
							|| activityName.equals(info.activityInfo.name) && activityPackage.equals(info.activityInfo.packageName))
							: activityName.equals(info.activityInfo.name) && activityPackage.equals(info.activityInfo.packageName)
							: appClassName.equals(info.activityInfo.applicationInfo.className)
							&& appPackage.equals(info.activityInfo.applicationInfo.packageName))) {
						return info.activityInfo.loadLabel(manager).toString();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Fills the default launcher switch's summary with the current home app's name and ticks the
	 * switch only when that name equals the premium menu item's string resource. It does nothing
	 * if the switch row was not found.
	 */
	final void setDefaultLauncherSummary() {
		if (pref_set_default_launcher == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
		String summary;
		String launcherTitle;
		if (info.activityInfo.packageName.equals("android")) {
			summary = getString(2131887030);
			launcherTitle = summary;
		} else {
			ActivityInfo activityInfo = info.activityInfo;
			ApplicationInfo applicationInfo = activityInfo.applicationInfo;
			launcherTitle = getDefaultLauncherTitle(this, applicationInfo.packageName, applicationInfo.className,
					activityInfo.packageName, activityInfo.name);
			// An empty or null title falls back to a fixed text for one named device brand, and
			// otherwise to the same string used when no default is set. A found title is formatted
			// into a string resource.
			summary = TextUtils.isEmpty(launcherTitle)
					? "HONOR".equals(Build.BRAND) ? getResources().getString(2131886402, "Huawei Launcher")
					: getString(2131887030) : getResources().getString(2131886402, launcherTitle);
		}
		pref_set_default_launcher.setSummary(summary);
		if (getResources().getString(2131886195).equals(launcherTitle)) {
			pref_set_default_launcher.setChecked(true);
		} else {
			pref_set_default_launcher.setChecked(false);
		}
		// Clearing the flag means the later onResume calls and sub-screen setups skip this lookup.
		isUpdataDefaultLauncherSummarry = false;
	}

	/**
	 * On API 21 and later, the bar color is set through UIUtil. On API 19 and 20, the window takes
	 * the color as its background, gains a window flag, and has its content view replaced by a
	 * SettingContentView with the same id and layout params. Any exception during that swap is
	 * dropped.
	 */
	public static void setDialogStatusBarColor(PreferenceScreen screen, int color) {
		Window window = screen.getDialog().getWindow();
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 21) {
			UIUtil.trySetNotificationBarColor(window, color);
		} else if (sdkInt >= 19 && sdkInt < 21) {
			window.setBackgroundDrawable(new ColorDrawable(color));
			window.addFlags(67108864);
			ViewGroup content = (ViewGroup) screen.getDialog().findViewById(android.R.id.content);
			content.setBackgroundColor(-1);
			try {
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
				SettingContentView contentView = new SettingContentView(screen.getContext());
				contentView.setLayoutParams(layoutParams);
				contentView.setId(android.R.id.content);
				// Moving the children from last to first and inserting each at index 0 keeps their
				// order. Children A, B, C move as C, then B before C, then A before B.
				for (int i = content.getChildCount() - 1; i >= 0; i--) {
					View childAt = content.getChildAt(i);
					content.removeView(childAt);
					contentView.addView(childAt, 0);
				}
				ViewGroup parent = (ViewGroup) content.getParent();
				parent.removeView(content);
				parent.addView(contentView, 0, layoutParams);
				contentView.setBackgroundColor(-1);
			} catch (Exception e) {}
		}
	}

	/**
	 * Control center setup runs once: it wires the two enable switches and the button, music and
	 * controls rows, and puts empty click listeners on touch-to-open and vibration.
	 */
	private void initControlCenter() {
		if (isInitControlCenter) {
			pref_launcher_control_center = (CustomSwitchPreference) findPreference("pref_launcher_control_center");
			if (pref_launcher_control_center != null) {
				pref_launcher_control_center.setOnPreferenceChangeListener(new LauncherControlCenterChangeListener(this));
			}

			pref_enable_control_center = (CustomSwitchPreference) findPreference("pref_enable_control_center");
			if (pref_enable_control_center != null) {
				pref_enable_control_center
						.setOnPreferenceChangeListener(new EnableControlCenterChangeListener(this));

				// The guide's bind listener is attached only the first time this screen is ever
				// set up. The "first time" preference is written false straight away, so later
				// setups skip it even if the guide never showed.
				if (getSharedPreferences("ControlSettingFirstGuide", 0).getBoolean("IsFirstToControlSetting", true)) {
					pref_enable_control_center.setOnBindViewListener(new ControlCenterGuideBindListener(this));

                    getSharedPreferences("ControlSettingFirstGuide", 0).edit()
                            .putBoolean("IsFirstToControlSetting", false)
                            .commit();
                }
			}

			Preference pref_control_center_button = (Preference) findPreference("pref_control_center_button");
			if (pref_control_center_button != null) {
				pref_control_center_button
						.setOnPreferenceClickListener(new ControlCenterButtonClickListener(this));
			}

			Preference pref_control_center_music = (Preference) findPreference("pref_control_center_music");
			if (pref_control_center_music != null) {
				pref_control_center_music
						.setOnPreferenceClickListener(new ControlCenterMusicClickListener(this));
			}

			Preference pref_control_center_customize_controls = (Preference) findPreference("pref_control_center_customize_controls");
			if (pref_control_center_customize_controls != null) {
				pref_control_center_customize_controls
						.setOnPreferenceClickListener(new ControlCenterControlsClickListener(this));
			}

			//touch to open
			CustomSwitchPreference pref_touch_to_open = (CustomSwitchPreference) findPreference("pref_enable_touch_to_open");
			if (pref_touch_to_open != null) {
				pref_touch_to_open
						.setOnPreferenceClickListener(new TouchToOpenEmptyClickListener());
			}

			CustomSwitchPreference pref_enable_vibration = (CustomSwitchPreference) findPreference("pref_enable_vibration");
			if (pref_enable_vibration != null) {
				pref_enable_vibration
						.setOnPreferenceClickListener(new VibrationEmptyClickListener());
			}

			isInitControlCenter = false;
		}
	}

	/**
	 * Desktop setup runs once, wiring each desktop row that exists, filling the size summaries
	 * from storage or mProfile, and gating the transparent status bar row.
	 */
	private void initDesktop() {
		if (isInitDesktop) {
			Preference isAddedApp = (CheckBoxPreference) findPreference("pref_add_new_apps_icon_to_desktop");
			if (isAddedApp != null) {
				isAddedApp
						.setOnPreferenceClickListener(new EmptyClickListener());
			}

			pref_desktop_grid_size = (Preference) findPreference("pref_desktop_grid_size");
			if (pref_desktop_grid_size != null) {
				pref_desktop_grid_size.setOnPreferenceClickListener(new DesktopGridResetClickListener(this));
			}

			IconListPreference pref_desktop_horizontal_margin =(IconListPreference) findPreference("pref_desktop_horizontal_margin");
	        if (pref_desktop_horizontal_margin != null) {
				String[] summary_value = getResources().getStringArray(2130903060);
				// Each margin summary is the string array entry at the stored index, with "1" as
				// the default. A stored value outside the array would fail here.
				int index_ = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(LauncherSetting.this).getString("pref_desktop_horizontal_margin", "1"));
	        	pref_desktop_horizontal_margin.setSummary(summary_value[index_]);

	            pref_desktop_horizontal_margin.setOnPreferenceChangeListener(new HorizontalMarginChangeListener(this, pref_desktop_horizontal_margin));
	        }

			IconListPreference pref_desktop_vertical_margin =(IconListPreference) findPreference("pref_desktop_vertical_margin");
	        if (pref_desktop_vertical_margin != null) {
	        	String[] summary_value = getResources().getStringArray(2130903060);
				int index_ = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(LauncherSetting.this).getString("pref_desktop_vertical_margin", "1"));
	        	pref_desktop_vertical_margin.setSummary(summary_value[index_]);

	            pref_desktop_vertical_margin.setOnPreferenceChangeListener(new VerticalMarginChangeListener(this, pref_desktop_vertical_margin));
	        }

			Preference pref_search_style =(IconListPreference) findPreference("pref_search_style");
			if (pref_search_style != null) {
				pref_search_style.setOnPreferenceChangeListener(new DesktopSearchStyleChangeListener(this));
			}

			final Preference searchBarStylePref = findPreference("pref_search_bar_style");
	        if(searchBarStylePref != null){
	        	searchBarStylePref.setOnPreferenceClickListener(new SearchStyleClickListener(this));
	        }

	        CheckBoxPreference mPersistentSearchBar =(CheckBoxPreference) findPreference("pref_persistent_search_bar");
			if (mPersistentSearchBar != null) {
				mPersistentSearchBar.setOnPreferenceClickListener(new PersistentSearchBarClickListener(this, mPersistentSearchBar));
			}

			Preference mScrollWallpaper = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
			if (mScrollWallpaper != null) {
				mScrollWallpaper.setOnPreferenceClickListener(new EmptyClickListener());
			}

			Preference pref_how_to_add_desktop = (Preference) findPreference("pref_desktop_how_to_add_desktop");
			if (pref_how_to_add_desktop != null) {
				pref_how_to_add_desktop
						.setOnPreferenceClickListener(new HowToAddDesktopClickListener(this));
			}

			pref_desktop_hide_notification_bar = (CheckBoxPreference) findPreference("pref_desktop_hide_notification_bar");
			if (pref_desktop_hide_notification_bar != null) {
				pref_desktop_hide_notification_bar
						.setOnPreferenceClickListener(new HideNotificationBarClickListener(this));
			}

			pref_desktop_status_dark_icon = (CheckBoxPreference) findPreference("pref_desktop_status_dark_icon");
			if (pref_desktop_status_dark_icon != null) {
				// Before Marshmallow, the dark status bar icon row is disabled with an explanatory
				// summary. A hidden notification bar also disables and unticks it.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					pref_desktop_status_dark_icon.setSummary(2131887332);
					pref_desktop_status_dark_icon.setEnabled(false);
				} else {
					pref_desktop_status_dark_icon.setOnPreferenceClickListener(new StatusBarDarkIconClickListener(this));
				}
				if (SettingData.getDesktopHideNotificationBar(LauncherSetting.this)) {
					pref_desktop_status_dark_icon.setEnabled(false);
					pref_desktop_status_dark_icon.setChecked(false);
				}
			}

			pref_desktop_transparent_status_bar_clone = (CheckBoxPreference) findPreference("pref_desktop_transparent_status_bar_clone");
			if (pref_desktop_transparent_status_bar_clone != null) {
				pref_desktop_transparent_status_bar_clone.setOnPreferenceClickListener(new TransparentStatusBarClickListener(this));
			}

			pref_desktop_show_notification = (TwoStatePreference) findPreference("pref_desktop_show_notification");
			if (pref_desktop_show_notification != null) {
				pref_desktop_show_notification.setOnPreferenceClickListener(new ShowNotificationClickListener(this));
			}

			pref_desktop_icon_scale = (Preference) findPreference("pref_desktop_icon_scale");
			if (pref_desktop_icon_scale != null) {
				final Preference pref = pref_desktop_icon_scale;
				int value = (int)(SettingData.getDesktopIconScale(LauncherSetting.this) * 100);
				pref.setSummary(value + "%");

				pref.setOnPreferenceClickListener(new DesktopIconScaleClickListener(this));
			}

			pref_desktop_text_size = (Preference) findPreference("pref_desktop_text_size");
			if (pref_desktop_text_size != null) {
				int value = (int)(PreferenceManager.getDefaultSharedPreferences(LauncherSetting.this).getFloat("pref_desktop_text_size", 1.0f) * 100);
				// Stored sizes from 101% to 105% are shown as 100%, so the summary matches the
				// snapped dialog scale.
				if(value >100&&value <=105)value =100;
				pref_desktop_text_size.setSummary(value + "%");
				pref_desktop_text_size.setOnPreferenceClickListener(new DesktopTextSizeClickListener(this));
			}

			// The status bar row's click listener was set above, so setupPrimePreferenceClick can
			// wrap it. Reversing this order would leave the gate without the row's own action.
			if(isCharge){
				setupPrimePreferenceLayout(pref_desktop_transparent_status_bar_clone);
			}else {
				setupPrimePreferenceClick(LauncherSetting.this, pref_desktop_transparent_status_bar_clone);
			}

			// This summary requires the grid size row to exist; it shows mProfile's counts, for
			// example "5 x 4".
			pref_desktop_grid_size.setSummary((int) mProfile.numRows + " x " + (int) mProfile.numColumns);

			isInitDesktop = false;
		}
	}

	/**
	 * Dock setup runs once: it sets the dock background and width rows, shows the dock icon size
	 * as a percentage, handles the label box, and gates two paid rows.
	 */
	private void initDock() {
		if (isInitDock) {
        pref_dock_bg = (Preference) findPreference("pref_dock_bg");
        if (pref_dock_bg != null) {
			setupPrimePreferenceLayout(pref_dock_bg);
			pref_dock_bg.setOnPreferenceClickListener(new DockBgSettingClickListener(this));
		}

		pref_dock_allow_widgets_in_dock = (TwoStatePreference) findPreference("pref_dock_allow_widgets_in_dock");

		Preference pref_dock_icons = (IconListPreference) findPreference("pref_dock_icons");
		if (pref_dock_icons != null) {
			pref_dock_icons
					.setDefaultValue("" + mProfile.numHotseatIcons);

	        pref_dock_icons.setOnPreferenceChangeListener(new DockWidthChangeListener(this));
	    }

		pref_dock_icon_size = (Preference) findPreference("pref_dock_icon_size");

        if (pref_dock_icon_size != null) {
        	final Preference pref = pref_dock_icon_size;
        	int value = (int)(SettingData.getDockIconSize(LauncherSetting.this) * 100);
        	pref.setSummary(value + "%");
            pref.setOnPreferenceClickListener(new RefreshIconClickListener(this));
        }

		pref_dock_show_label = (CheckBoxPreference)findPreference("pref_dock_show_label");
        if(pref_dock_show_label != null){
        	// In landscape, the label box is disabled and unticked. Otherwise it shows the stored
        	// value.
        	if(mProfile.isLandscape){
        		pref_dock_show_label.setEnabled(false);
            	pref_dock_show_label.setChecked(false);
        	}
        	else
        		if(PreferenceManager.getDefaultSharedPreferences(LauncherSetting.this).getBoolean("pref_dock_show_label", false))
            	pref_dock_show_label.setChecked(true);
            else pref_dock_show_label.setChecked(false);
        	pref_dock_show_label.setOnPreferenceChangeListener(new DockLabelChangeListener(this));

        }

        pref_dock_allow_dock_icon_gesture = (Preference) findPreference("pref_dock_allow_dock_icon_gesture");

        // When unlocked, the gesture row gets its summary and a listener that raises the restart
        // flag. When locked, both rows go through the prime gate instead.
        if(isCharge){
        	pref_dock_allow_dock_icon_gesture.setSummary(2131887338);
        	// The dock's swipes follow the box as the launcher starts again (Launcher.isGuesturesDock).
        	pref_dock_allow_dock_icon_gesture.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        		@Override
        		public boolean onPreferenceChange(Preference preference, Object newValue) {
        			mRestartLauncher = true;
        			return true;
        		}
        	});
        	setupPrimePreferenceLayout(pref_dock_allow_widgets_in_dock);
        	setupPrimePreferenceLayout(pref_dock_allow_dock_icon_gesture);
        }else {
        	setupPrimePreferenceClick(LauncherSetting.this, pref_dock_allow_widgets_in_dock);
        	setupPrimePreferenceClick(LauncherSetting.this, pref_dock_allow_dock_icon_gesture);
        }

		isInitDock = false;
	  }
	}

	/**
	 * Maps a stored text size percentage onto one of nine positions of the bar, eight equal steps
	 * of its max. Values of 60 or less go to 0, each higher band of ten moves up one step, and 131
	 * to 140 go to max. With a max of 160, 95 gives 160*4/8 = 80. Values above 140 are returned
	 * unchanged.
	 */
	private static int getTitleProgress(SeekBar sb, int progress) {
		int part = sb.getMax() / 8;
		int max = sb.getMax();
		if (progress <= 60) {
			progress = 0;
		} else if (progress > 60 && progress <= 70) {
			progress = max * 1 / 8;
		} else if (progress > 70 && progress <= 80) {
			progress = max * 2 / 8;
		} else if (progress > 80 && progress <= 90) {
			progress = max * 3 / 8;
		} else if (progress > 90 && progress <= 100) {
			progress = max * 4 / 8;
		} else if (progress > 100 && progress <= 110) {
			progress = max * 5 / 8;
		} else if (progress > 110 && progress <= 120) {
			progress = max * 6 / 8;
		} else if (progress > 120 && progress <= 130) {
			progress = max * 7 / 8;
		} else if (progress > 130 && progress <= 140) {
			progress = max;
		}
		return progress;
	}

	/**
	 * Reads the bar as a percentage, rounding to the nearest step of max/8 and mapping it to 60
	 * plus ten per step, clamped to 60–140. With max 160, progress 85 gives step 4 with remainder
	 * 5, so 100%; progress 95 rounds up to step 5, so 110%.
	 */
	private static int getIconProgress(SeekBar sb) {
		int part = sb.getMax() / 8;
		int result = sb.getProgress();
		int offset = result%part;
		result = result/part;

		if(offset >= part/2)result +=1;

        result = 60 + result*10;
        if(result <= 60)result = 60;
        if(result >=140)result = 140;

		return result;
	}

	/**
	 * The reverse of the one-argument form: a percentage becomes (value-60)/10 whole steps of
	 * max/8. With max 160, 100% gives 4*20 = 80. Results within half a step of either end snap to
	 * 0 or max, so 50% gives -20 and becomes 0, and 140% gives 160.
	 */
	private static int getIconProgress(SeekBar sb, int value) {
		int part = sb.getMax() / 8;
		int result = ((value - 60)/10)*part;

		if(result <= part/2)result = 0;
		else if (result > sb.getMax() - part/2)result = sb.getMax();

		return result;
	}

	/**
	 * Reads a text size bar as a percentage. Each step of max/8 is centred on one of 60 to 140,
	 * and a value on a band's upper edge goes to the lower band. With max 160, progress 10 gives
	 * 60, 11 to 30 give 70, and 150 to 160 give 140.
	 */
	private static int getTitleText(SeekBar sb) {
		int part = sb.getMax() / 8;
		int value = sb.getProgress();
		int result = value;
		if (value >= 0 && value <= part / 2) {
			result = 60;
		} else if (value > part / 2 && value <= part * 3 / 2) {
			result = 70;
		} else if (value > part * 3 / 2 && value <= part * 5 / 2) {
			result = 80;
		} else if (value > part * 5 / 2 && value <= part * 7 / 2) {
			result = 90;
		} else if (value > part * 7 / 2 && value <= part * 9 / 2) {
			result = 100;
		} else if (value > part * 9 / 2 && value <= part * 11 / 2) {
			result = 110;
		} else if (value > part * 11 / 2 && value <= part * 13 / 2) {
			result = 120;
		} else if (value > part * 13 / 2 && value <= part * 15 / 2) {
			result = 130;
		} else if (value > part * 15 / 2 && value <= sb.getMax()) {
			result = 140;
		}
		return result;

	}

	/**
	 * Folder setup runs once. It wires the folder rows that exist, gates the paid ones, shows the
	 * grid and size summaries, and puts any saved custom picture into the preview background list.
	 */
	private void initFolder() {
		if (isInitFolder) {
			// folder max grid size
			pref_max_folder_grid_size = ((Preference) findPreference("pref_max_folder_grid_size"));
			if (pref_max_folder_grid_size != null) {
				pref_max_folder_grid_size.setOnPreferenceClickListener(new SettingDialogClickListener(this));
			}
	        pref_folder_mult_add = (Preference) findPreference("pref_folder_mult_add");

			pref_folder_background_color = (ColorPickerPreference) findPreference("pref_folder_background_color");
			if (pref_folder_background_color != null) {
				// The home screen's folders take the colour as the launcher starts again.
				pref_folder_background_color.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue) {
						mRestartLauncher = true;
						return true;
					}
				});
			}

			Preference pref_key_folder_preview_style =(IconListPreference) findPreference("pref_key_folder_preview_style");
			if (pref_key_folder_preview_style != null) {
				pref_key_folder_preview_style.setOnPreferenceChangeListener(new FolderPreviewChangeListener(this));
			}

			pref_key_folder_preview_background =(IconListPreference) findPreference("pref_key_folder_preview_background");
	        if (pref_key_folder_preview_background != null) {

	        	// While the stored preview style is 6, the preview background row is disabled.
	        	if((SettingData.getFolderPreviewStyle(LauncherSetting.this)==6))
	        		pref_key_folder_preview_background.setEnabled(false);

	        	pref_key_folder_preview_background.setOnPreferenceChangeListener(new IconSourceChangeListener(this));
	        }

	        pref_folder_icon_scale = (Preference) findPreference("pref_folder_icon_scale");
			if (pref_folder_icon_scale != null) {
				final Preference pref = pref_folder_icon_scale;
				int value = (int)(SettingData.getFolderIconScale(LauncherSetting.this) * 100);
				pref.setSummary(value + "%");

				pref.setOnPreferenceClickListener(new FolderIconScaleClickListener(this));
			}

			pref_folder_text_size = (Preference) findPreference("pref_folder_text_size");
			if (pref_folder_text_size != null) {
				int value = (int)(PreferenceManager.getDefaultSharedPreferences(LauncherSetting.this).getFloat("pref_folder_text_size", 1.0f) * 100);
				// Stored folder text sizes from 100% to 104% are shown as 100%.
				if(value <=104&& value >=100)value = 100;
				pref_folder_text_size.setSummary(value + "%");
				pref_folder_text_size.setOnPreferenceClickListener(new SearchBarUpdateClickListener(this));
			}

			// The multi-add row has no click listener of its own here, so when it is locked and
			// the prime check lets it through, the gate just returns true.
			if(isCharge){
				pref_folder_mult_add.setSummary(2131887408);
				setupPrimePreferenceLayout(pref_folder_mult_add);
				setupPrimePreferenceLayout(pref_folder_background_color);
			}else {
				setupPrimePreferenceClick(LauncherSetting.this, pref_folder_mult_add);
				setupPrimePreferenceClick(LauncherSetting.this, pref_folder_background_color);
			}

	        // This summary requires the folder grid size row to exist, and shows text such as "4 x
	        // 3".
	        pref_max_folder_grid_size.setSummary(mProfile.folderNumRows + " x " + mProfile.folderNumColumns);

			BitmapDrawable custom_drawable = WallpaperFileUtils.getSaveCustomDrawable(getResources());
			if (custom_drawable != null && pref_key_folder_preview_background != null) {
				pref_key_folder_preview_background.mEntryIconsChange(custom_drawable);
			}

			isInitFolder = false;
		}
	}

	/**
	 * Only swaps in the paid-row layout; the row's behaviour does not change.
	 */
	public static void setupPrimePreferenceLayout(Preference preference){
		if(preference != null){
			preference.setLayoutResource(2131558857);
		}
	}

	/**
	 * Gives a paid row the paid layout and a gate. Toggle and dialog rows get a change listener
	 * that accepts the change when unlocked, or when PrimeUtils.showPrimeIfNeeded returns false;
	 * this replaces any change listener set before. Other rows keep their current click listener,
	 * which is wrapped and run on the same terms. context must be an Activity.
	 */
	public static void setupPrimePreferenceClick(final Context context, Preference preference){
		if (preference == null)
			return;

		preference.getKey();
		preference.setLayoutResource(2131558857);
		if ( preference instanceof TwoStatePreference ||
			 preference instanceof DialogPreference ) {
			// Toggle and dialog rows also get a fixed summary, replacing any summary set before.
			preference.setSummary(2131887470);
			preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				 @Override
				 public boolean onPreferenceChange(Preference preference, Object value) {
                        if ( AppUtil.isFeatureUnlock(context) )
						  return true;
						 else
						  return !PrimeUtils.showPrimeIfNeeded((Activity) context);
					 }
			});
		}
		else {
			// The wrapped listener is captured now, so the row's own click listener must be set
			// before this call. One set afterwards would replace the gate.
			final Preference.OnPreferenceClickListener orgl = preference.getOnPreferenceClickListener();
			preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
                     if (AppUtil.isFeatureUnlock(context)) {
							if ( orgl != null )
								orgl.onPreferenceClick(preference);

							return true;
					 }
					else
					{
						if ( !PrimeUtils.showPrimeIfNeeded((Activity) context)) {
						   if ( orgl != null )
							    orgl.onPreferenceClick(preference);

						    return true;
					    }

					   return false;
					}
				}
        });
	  }
	}

	/**
	 * onDestroy sends the control center broadcast when asked, stops the pulse and its pending
	 * callback, releases fonts, nulls the static and instance preference references, and
	 * unregisters the receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (isControlCenterSetting) {
			Intent i;
			// When the activity was opened for control center settings, it sends one of two
			// actions, chosen by whether the control center is enabled. setPackage keeps the
			// broadcast inside this app's package.
			if (SettingData.getControlCenterEnable(this)) {
				i = new Intent(getPackageName()
						+ ".service_open_control_center");
			} else {
				i = new Intent(getPackageName() + ".open_control_center");
			}
			i.setPackage("com.model.creative.launcher");
			sendBroadcast(i);
		}

		if (animSet != null) {
            animSet.cancel();
            animSet= null;
		}
		if (mHandler != null) {
            mHandler.removeCallbacks(animRunnable);
		}

		UserFonts.destroy();
		inFiles = null;
		mProfile = null;
		pref_set_default_launcher = null;
		mMissedCallCount = null;
		mUnreadSMSCount = null;
		mUnreadGmailCount = null;

		pref_guesture_swipe_down = null;
		pref_guesture_swipe_up = null;
		pref_guesture_pinch_in = null;
		pref_guesture_pinch_out = null;
		pref_guesture_desktop_double_tap = null;
		pref_guesture_two_fingers_up = null;
		pref_guesture_two_fingers_down = null;
		pref_guesture_two_fingers_rotate_ccw = null;
		pref_guesture_two_fingers_rotate_cw = null;

		pref_desktop_grid_size = null;
		pref_max_folder_grid_size = null;
		pref_desktop_text_size = null;
		pref_dock_icon_size = null;
		pref_folder_text_size = null;
		pref_desktop_icon_scale = null;
		pref_folder_icon_scale = null;
		pref_prime = null;

		pref_folder_mult_add = null;
		pref_dock_allow_dock_icon_gesture = null;
		pref_dock_allow_widgets_in_dock = null;
		pref_desktop_transparent_status_bar_clone = null;
		pref_desktop_show_notification = null;
		pref_folder_background_color = null;
		pref_key_folder_preview_background = null;
		pref_desktop_hide_notification_bar = null;
		pref_desktop_status_dark_icon = null;
		pref_theme_select_font = null;
		pref_icon_theme = null;

		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

	/**
	 * Gesture setup runs once. It gives each gesture row its click listener before the prime gate
	 * wraps the paid ones, then fills every summary.
	 */
	private void initGesture() {
		if (isInitGesture) {
			pref_guesture_swipe_down = (Preference) findPreference("pref_guesture_swipe_down");
			if (pref_guesture_swipe_down != null) {
				pref_guesture_swipe_down.setOnPreferenceClickListener(new SwipeDownGestureClickListener(this));
			}
			pref_guesture_swipe_up = (Preference) findPreference("pref_guesture_swipe_up");
			if (pref_guesture_swipe_up != null) {
				pref_guesture_swipe_up.setOnPreferenceClickListener(new SwipeUpGestureClickListener(this));
			}
			pref_guesture_pinch_in = (Preference) findPreference("pref_guesture_pinch_in");
			if (pref_guesture_pinch_in != null) {
				pref_guesture_pinch_in.setOnPreferenceClickListener(new PinchInGestureClickListener(this));
			}
			pref_guesture_pinch_out = (Preference) findPreference("pref_guesture_pinch_out");
			if (pref_guesture_pinch_out != null) {
				pref_guesture_pinch_out.setOnPreferenceClickListener(new PinchOutGestureClickListener(this));
			}
			pref_guesture_desktop_double_tap = (Preference) findPreference("pref_guesture_desktop_double_tap");
			if (pref_guesture_desktop_double_tap != null) {
				pref_guesture_desktop_double_tap.setOnPreferenceClickListener(new DoubleTapGestureClickListener(this));
			}
			pref_guesture_two_fingers_up = (Preference) findPreference("pref_guesture_two_fingers_up");
			if (pref_guesture_two_fingers_up != null) {
				pref_guesture_two_fingers_up.setOnPreferenceClickListener(new TwoFingersUpGestureClickListener(this));
			}
			pref_guesture_two_fingers_down = (Preference) findPreference("pref_guesture_two_fingers_down");
			if (pref_guesture_two_fingers_down != null) {
				pref_guesture_two_fingers_down.setOnPreferenceClickListener(new TwoFingersDownGestureClickListener(this));
			}
			pref_guesture_two_fingers_rotate_ccw = (Preference) findPreference("pref_guesture_two_fingers_rotate_ccw");
			if (pref_guesture_two_fingers_rotate_ccw != null) {
				pref_guesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new RotateCcwGestureClickListener(this));
			}
			pref_guesture_two_fingers_rotate_cw = (Preference) findPreference("pref_guesture_two_fingers_rotate_cw");
			if (pref_guesture_two_fingers_rotate_cw != null) {
				pref_guesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new RotateCwGestureClickListener(this));
			}

			if(isCharge){
			  setupPrimePreferenceLayout(pref_guesture_pinch_in);
			  setupPrimePreferenceLayout(pref_guesture_pinch_out);
			  setupPrimePreferenceLayout(pref_guesture_desktop_double_tap);
			  setupPrimePreferenceLayout(pref_guesture_two_fingers_up);
			  setupPrimePreferenceLayout(pref_guesture_two_fingers_down);
			  setupPrimePreferenceLayout(pref_guesture_two_fingers_rotate_ccw);
			  setupPrimePreferenceLayout(pref_guesture_two_fingers_rotate_cw);
			}else
			{
				setupPrimePreferenceClick(LauncherSetting.this, pref_guesture_pinch_in);
				setupPrimePreferenceClick(LauncherSetting.this, pref_guesture_pinch_out);
				setupPrimePreferenceClick(LauncherSetting.this, pref_guesture_desktop_double_tap);
				setupPrimePreferenceClick(LauncherSetting.this, pref_guesture_two_fingers_up);
				setupPrimePreferenceClick(LauncherSetting.this, pref_guesture_two_fingers_down);
				setupPrimePreferenceClick(LauncherSetting.this, pref_guesture_two_fingers_rotate_ccw);
				setupPrimePreferenceClick(LauncherSetting.this, pref_guesture_two_fingers_rotate_cw);
			}
			setAllGuestureSummary();

			isInitGesture = false;
		}
	}

	/**
	 * Reads the action id stored for each of the nine gestures and turns it into that row's
	 * summary. Rows that were never found are skipped.
	 */
	private void setAllGuestureSummary(){
		String[] gesture_items = getResources().getStringArray(2130903086);
		if(pref_guesture_swipe_down != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuestureSwipeDown(LauncherSetting.this),
					"pref_guesture_swipe_down_string", pref_guesture_swipe_down, gesture_items);
		if(pref_guesture_swipe_up != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuestureSwipeUp(LauncherSetting.this),
					"pref_guesture_swipe_up_string", pref_guesture_swipe_up, gesture_items);
		if(pref_guesture_pinch_in != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuesturePinchIn(LauncherSetting.this),
					"pref_guesture_pinch_in_string", pref_guesture_pinch_in, gesture_items);
		if(pref_guesture_pinch_out != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuesturePinchOut(LauncherSetting.this),
					"pref_guesture_pinch_out_string", pref_guesture_pinch_out, gesture_items);
		if(pref_guesture_desktop_double_tap != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuestureDesktopDoubleTap(LauncherSetting.this),
					"pref_guesture_desktop_double_tap_string", pref_guesture_desktop_double_tap, gesture_items);
		if(pref_guesture_two_fingers_up != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuestureTwoFingersUp(LauncherSetting.this),
					"pref_guesture_two_fingers_up_string", pref_guesture_two_fingers_up, gesture_items);
		if(pref_guesture_two_fingers_down != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuestureTwoFingersDown(LauncherSetting.this),
					"pref_guesture_two_fingers_down_string", pref_guesture_two_fingers_down, gesture_items);
		if(pref_guesture_two_fingers_rotate_ccw != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuestureTwoFingersRotateCCW(LauncherSetting.this),
					"pref_guesture_two_fingers_rotate_ccw_string", pref_guesture_two_fingers_rotate_ccw, gesture_items);
		if(pref_guesture_two_fingers_rotate_cw != null)
			setGuestureSummary(LauncherSetting.this, SettingData.getGuestureTwoFingersRotateCW(LauncherSetting.this),
					"pref_guesture_two_fingers_rotate_cw_string", pref_guesture_two_fingers_rotate_cw, gesture_items);
	}

	/**
	 * Id 6 shows the third field that GestureActionUtil parses from the stored app entry; a null
	 * result leaves the summary, and any exception is ignored. Id 7 shows the shortcut's
	 * "shortcut_extra_name" extra, falling back to the array's eighth label when the extra is
	 * missing or the URI cannot be parsed. Any other id within the array shows that label; an
	 * out-of-range id leaves the summary unchanged.
	 */
	public static void setGuestureSummary(Context ctx, int settingID, String pref_string
			, Preference preference, String gesture_items[]){
		if(settingID == 6){
			String[] app_str_objs =  GestureActionUtil.initStringData(SettingData.getNotificationAppsPkg(ctx, pref_string));

			if(app_str_objs != null){
				try{
					preference.setSummary(app_str_objs[2]);
				}catch(Exception ex){
				}
			}
		}
		else if(settingID == 7){
			String shortcutIntent;
			String shortcutName;
            shortcutIntent = SettingData.getShortcutIntent(ctx, preference.getKey());
            try {
				shortcutName = Intent.parseUri(shortcutIntent, 0).getStringExtra("shortcut_extra_name");
				if(shortcutName == null)shortcutName = gesture_items[settingID];
			} catch (URISyntaxException e) {
				shortcutName = gesture_items[settingID];
			}

			preference.setSummary(shortcutName);
		}
		else{
			if(settingID < gesture_items.length)
				preference.setSummary(gesture_items[settingID]);
		}
	}

	/**
	 * Returns true, with a non-cancellable dialog showing, exactly when
	 * MiuiUtil.checkFloatWindowPermission reports the permission missing; otherwise it returns
	 * false. Two named device brands get their own message and button handler, and every other
	 * brand gets the generic dialog. If the permission is granted on one of those two brands, the
	 * generic check runs and finds it granted too.
	 */
	public static boolean showDrawOverPermissionDialogTips(final Activity activity) {
		String model = Build.BRAND;
		if (TextUtils.equals("Xiaomi", model)) {
			if (!MiuiUtil.checkFloatWindowPermission(activity)) {
				Dialog dialog = new MaterialAlertDialogBuilder(activity, 2131951932)
						.setTitle(2131887113)
						.setMessage(Utilities.ATLEAST_OREO ? 2131887756 : 2131887755)
						.setNegativeButton(R.string.cancel, new SettingClickListener(1))
						.setPositiveButton(2131886694, new PermissionClickListener(activity, 2))
						.setCancelable(false).create();

				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				return true;
			}
		}else
			if (TextUtils.equals("Meizu", model)) {
				if (!MiuiUtil.checkFloatWindowPermission(activity)) {
					Dialog dialog = new MaterialAlertDialogBuilder(activity, 2131951932)
							.setTitle(2131887113)
							.setMessage(Utilities.ATLEAST_OREO ? 2131887754
									: 2131887753)
							.setNegativeButton(R.string.cancel, new EmptyOnClickListener())
							.setPositiveButton(2131886694, new UserFontsDialogClickListener(activity, 1))
							.setCancelable(false).create();

					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					return true;
				}
			}

			if (!MiuiUtil.checkFloatWindowPermission(activity)) {
				new MaterialAlertDialogBuilder(activity, 2131951932)
						.setTitle(2131887113)
						.setMessage(Utilities.ATLEAST_OREO ? 2131887656 : 2131887655)
						.setNegativeButton(R.string.cancel, new DismissOnlyClickListener())
						.setPositiveButton(2131886694, new OverlayPermissionDialogClickListener(activity, 2))
						.setCancelable(false)
						.show();
				return true;
			}

			return false;
	}

	/**
	 * Asks before going on; OK hands the activity and resultCode to LockPatternClickListener, and
	 * cancel just closes.
	 */
	public static void showNoticesPrefDialog(final Activity activity, final int resultCode) {
		Utilities.generateMDBuilder(activity)
				.setTitle(2131887113)
				.setMessage(2131886450)
				.setPositiveButton(2131886366, new LockPatternClickListener(activity, resultCode))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * Start activity for data usage application
	 */

	public static void startDataUsageActivity(Context ctx) {
		// On one named device brand from API 24, a vendor traffic screen is targeted; every other
		// device gets the system settings data usage screen. If the start fails, the other screen
		// is not tried, and the exception is ignored.
		Intent i = new Intent();
		if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= 24) {
			i.setComponent(new ComponentName("com.miui.securitycenter",
					"com.miui.networkassistant.ui.activity.TrafficSortedActivity"));
		} else {
			i.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.Settings$DataUsageSummaryActivity"));
		}
		try {
			ctx.startActivity(i);
		} catch (Exception e) {

		}
	}

	/**
	 * When called from an Activity, AppUtil.finishIfUnknownPackage and Utilities.abx run on it
	 * first. Then the settings screen opens with no sub-screen key.
	 */
	public static void startLauncherSetting(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			AppUtil.finishIfUnknownPackage(activity);
			Utilities.abx(activity);
		}

		Intent i = new Intent(context, LauncherSetting.class);
		context.startActivity(i);
	}

	/**
	 * Opens the settings screen on the sub-screen named by gotoKey; isControlSetting makes
	 * onDestroy send the control center broadcast. Launcher.setAppOpenAnimationIn is applied after
	 * the start.
	 */
	public static void startLauncherSetting(Context context, String gotoKey, Boolean isControlSetting) {
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			AppUtil.finishIfUnknownPackage(activity);
			Utilities.abx(activity);
		}

		Intent i = new Intent(context, LauncherSetting.class);
		i.putExtra("extra_goto_key", gotoKey);
		i.putExtra("extra_is_control_setting", isControlSetting);
		context.startActivity(i);

		Launcher.setAppOpenAnimationIn(context);
	}

	/**
	 * Same as the previous overload without the control center flag or the opening animation, so
	 * onCreate reads that flag as false.
	 */
	public static void startLauncherSetting(Launcher context, String gotoKey) {
		if (context instanceof Activity) {
			AppUtil.finishIfUnknownPackage(context);
			Utilities.abx(context);
		}

		Intent i = new Intent(context, LauncherSetting.class);
		i.putExtra("extra_goto_key", gotoKey);
		context.startActivity(i);
	}

	/**
	 * On one named device brand, the explicit settings activity is used only when some activity
	 * resolves it; otherwise, and on every other brand, the generic all-applications settings
	 * action is used. A failed start is ignored.
	 */
	public static void startApplicationManagerActivity(Context ctx) {
		Intent intent = null;
		if (TextUtils.equals("Xiaomi", Build.BRAND)) {
			intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.ManageApplicationsActivity"));
			List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(intent, 0);
			if (!(list.size() > 0)) {
				intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
			}
		}else
			intent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {

		}
	}

}
