/*
 * Serves the launcher's item database through a ContentProvider and, on first start, fills it with
 * a default home-screen layout. The URI calls (query, insert, bulkInsert, update, delete) map the
 * first path segment to a table and an optional second segment to a row _id. Writes stamp a
 * modified time and notify observers. The nested DatabaseHelper owns the SQLite schema, its
 * step-by-step upgrades, the running item and screen id counters, and the XML parsing that turns
 * layout resources into rows. loadDefaultFavoritesIfNecessary drives seeding: it builds the static
 * occupancy grids, loads the XML layout (which marks taken cells), then runs loadIOSCommon,
 * loadFavoritedShortcut and loadSystemFolder in that order, each continuing the cell count of the
 * one before. The first two record what they place in the static mCommonFavorite list, which later
 * steps check so no component is placed twice.
 */
package com.model.creative.launcher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.model.creative.launcher.compat.LauncherActivityInfoCompat;
import com.model.creative.launcher.compat.LauncherAppsCompat;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.compat.UserManagerCompat;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.util.FileUtil;
import com.model.creative.widget.clock.ClockView;

import app.util2.NetworkStatus;
import app.prefs.PrefsManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The static fields below are shared by every instance and keep their values between calls. The
 * same state is reused by getCommonComponentName long after the first-run seeding, so anything
 * that resets it affects later reruns too.
 */
@SuppressLint({ "LongLogTag" })
public class LauncherProvider extends ContentProvider {
    // Set true by the upgrade step that adds the workspace screens table. justLoadedOldDb reads it
    // and clears it on every call, so only the first caller after such an upgrade sees it as true.
    private static boolean sJustLoadedFromOldDb = false;
    // Both table names are chosen once in the static initializer from
    // LauncherApplication.DISABLE_ALL_APPS. Every SQL string built from them in this class
    // therefore uses the same pair of tables for the whole process lifetime.
    static String TABLE_FAVORITES;
    static String TABLE_WORKSPACE_SCREENS;
    // Indexed [row][column] and created in loadDefaultFavoritesIfNecessary with the grid's row and
    // column counts. It stays null until that runs; loadFavorites marks cells for items on screen
    // "1", and findSpaceForItem both reads and fills it.
    static boolean[][] mOccupied;//第1屏已占用的单元格
    // Same shape as mOccupied but pre-filled differently: here the last two rows start free, while
    // mOccupied leaves only its second-to-last row free. loadFavorites marks cells for items on
    // screen "2" here.
    static boolean[][] mOccupied2;//第2屏已占用的单元格
    // Created in onCreate and, if still null, lazily in query; every other entry point assumes it
    // already exists.
    private DatabaseHelper mOpenHelper;
    // Change URI notified right after DatabaseHelper.onCreate deletes the AppWidgetHost and every
    // widget id allocated under it.
    static final Uri CONTENT_APPWIDGET_RESET_URI;
    // Id of the folder that receives leftover system apps. It stays -1 until loadFavorites meets a
    // folder titled with the system_folder string or loadSystemFolder inserts one. A value above
    // zero makes loadSystemFolder fill that folder instead of creating another.
    public static long S_SYSTEM_FOLDER_ID = -1L;
    // Works as a dedupe set: insertIOSCommon and getFavoritedApps skip components already in it,
    // and getCommonComponentName clears it and rebuilds it by rerunning the placement.
    public static ArrayList<ComponentName> mCommonFavorite;//保存已经有快捷方式的app
    // Filled by addAppShortcut on the OS14 and IOS flavours instead of mCommonFavorite. On the IOS
    // flavour, loadSystemFolder checks it so apps placed by the layout XML are not placed again.
    static ArrayList<ComponentName> dockItems;
    // Set while getCommonComponentName runs: the placement then only collects components and
    // inserts no rows.
    private boolean mCollectOnly;

    static {
        TABLE_FAVORITES = LauncherApplication.DISABLE_ALL_APPS ? "desktop_favorites" : "favorites";
        TABLE_WORKSPACE_SCREENS = LauncherApplication.DISABLE_ALL_APPS ? "desktop_workspaceScreens" : "workspaceScreens";
        CONTENT_APPWIDGET_RESET_URI = Uri.parse("content://com.model.creative.launcher.settings/appWidgetReset");
        mCommonFavorite = new ArrayList<ComponentName>();
        dockItems = new ArrayList<ComponentName>();
    }

    // Deletes one row by _id from the table named in the favorites content URI. It uses the same
    // one-or-two segment parsing as delete(), but writes directly to the given database and sends
    // no change notification. The XML loaders call it to drop folders that end up with fewer than
    // two children.
    static void deleteItemById(long id, SQLiteDatabase db) {
        Uri contentUri = LauncherSettings.Favorites.getContentUri(id);
        String table;
        String selection;
        if (contentUri.getPathSegments().size() == 1) {
            table = (String) contentUri.getPathSegments().get(0);
            selection = null;
        } else if (contentUri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException(android.support.v4.media.DateHelper.appendUri("Invalid URI: ", contentUri));
        } else if (TextUtils.isEmpty(null)) {
            table = (String) contentUri.getPathSegments().get(0);
            selection = "_id=" + ContentUris.parseId(contentUri);
        } else {
            throw new UnsupportedOperationException(android.support.v4.media.DateHelper.appendUri("WHERE clause not supported: ", contentUri));
        }
        db.delete(table, selection, null);
    }

	/**
	 * 最常使用的应用
	 */
    public static ArrayList<AppInfo> getFavoritedApps(Context context, IconCache iconCache){
        // Builds a ranked package list from a bundled asset, or falls back to a fixed list when
        // that yields nothing. It then resolves the packages in order into at most 16 AppInfo
        // objects on the IOS flavour, 11 otherwise. One package is excluded outright, and
        // components already in mCommonFavorite are skipped.
        String sLocalRankFilePath = FileUtil.DATA_LAUNCHER_PATH;
        ArrayList<String> favoritedAppList = new ArrayList<String>();
        AssetManager assetManager = context.getAssets();
        if (assetManager != null) {
            StringBuffer sb = new StringBuffer();
            InputStream inputStream = null;
            try {
                // A missing asset only prints the exception. inputStream then stays null, parsing
                // is skipped, and the fixed default list below is used.
                inputStream = assetManager.open("rank_100");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (inputStream != null){
                // The asset is a zip archive. The lines of every non-directory entry are decoded
                // as GBK and concatenated without line breaks into one string. That string must
                // parse as a single JSON object.
                try (ZipInputStream zin = new ZipInputStream(inputStream)) {
                    ZipEntry ze = null;
                    while ((ze = zin.getNextEntry()) != null){
                        if(!ze.isDirectory()){
                            BufferedReader br = new BufferedReader(new InputStreamReader(zin, "GBK"));
                            String line = null;
                            while ((line = br.readLine()) != null) {
                                sb.append(line);
                            }
                        }
                    }
                    String appRank = new String(sb);
                    // Keys of the object stored under the upper-cased country code come first,
                    // then keys under "CN" that are not already listed, so list order expresses
                    // priority. If either object is absent, optJSONObject returns null and the
                    // following keys() call throws. The empty catch swallows this and keeps
                    // whatever keys were added before.
                    String country = NetworkStatus.getCountry().toUpperCase();
                    if (!TextUtils.isEmpty(appRank)) {
                        JSONObject jsonObj = new JSONObject(appRank);
                        JSONObject subJsonObj = jsonObj.optJSONObject(country);
                        Iterator<String> it = subJsonObj.keys();
                        while (it.hasNext()) {
                            String key = (String)it.next();
                            favoritedAppList.add(key);
                        }
                        JSONObject cnobj = jsonObj.optJSONObject("CN");
                        Iterator<String> cnit = cnobj.keys();
                        while (cnit.hasNext()) {
                            String key = (String)cnit.next();
                            if (!favoritedAppList.contains(key)) {
                                favoritedAppList.add(key);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Fallback used when the asset is missing or unreadable, or when parsing produced no keys
        // at all; a partly read list is kept as it is.
        if (favoritedAppList.size() == 0) {
            favoritedAppList.add("com.facebook.katana");//fb
            favoritedAppList.add("com.twitter.android");//推特
            favoritedAppList.add("com.whatsapp");//WhatsApp
            favoritedAppList.add("com.tencent.mm");//微信
            favoritedAppList.add("com.tencent.mobileqq");//QQ
            favoritedAppList.add("jp.naver.line.android");//LINE
            favoritedAppList.add("com.skype.rover");//skype
            favoritedAppList.add("com.kakao.talk");//KaKao Talk
            favoritedAppList.add("com.instagram.android");//Instagram
            favoritedAppList.add("com.android.vending");//Play 商店
            favoritedAppList.add("com.google.android.gm");//Gmail
            favoritedAppList.add("com.evernote");//Evernote
        }
        // Cap on the returned list. Once the cap is reached, the loop breaks at the next package
        // that resolves to an activity, so packages later in the order are never examined.
        int mAppsNumber = Utilities.IS_IOS_LAUNCHER ? 16 : 11;
        ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
        PackageManager packageManager = context.getPackageManager();
        for(String pkgName : favoritedAppList) {
            try{
                // Packages with no launchable activity are skipped and not counted. Only the first
                // resolved activity of each package is used, and any failure for one package is
                // printed before the loop moves on to the next.
                List<ResolveInfo> apps = AllAppsList.findActivitiesForPackage(context, pkgName);
                if (apps.size() > 0) {
                    if(appList.size() < mAppsNumber) {
                        ResolveInfo info = apps.get(0);
                        if (TextUtils.equals("com.android.chrome", info.activityInfo.packageName)) {
                            continue;
                        }
                        // Components already placed by an earlier step are skipped, so an app
                        // placed as a common app is not offered again here.
                        if (mCommonFavorite.contains(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))) {
                            continue;
                        }
                        AppInfo app = new AppInfo(info, iconCache);
                        appList.add(app);
                    }else{
                        break;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return appList;
    }

    // Places the shuffled ranked apps as 1x1 desktop shortcuts and returns the running cell count,
    // starting from call_msg_web_count. With a positive count the apps continue the row-major run
    // that loadIOSCommon began on screen 1; with zero they take free cells from the occupancy
    // grids. Each placed component is added to mCommonFavorite. With mCollectOnly set, the insert
    // is skipped while the count and list still advance, and generateNewItemId still consumes an
    // id for each app.
    private int loadFavoritedShortcut(int call_msg_web_count, IconCache iconCache){
        ArrayList<AppInfo> favoritedAppList = LauncherProvider.getFavoritedApps(getContext(), iconCache);
        // Ranking decides which apps become candidates; shuffling then decides their order.
        // Because placement can stop early, which candidates actually reach the desktop can differ
        // between first runs.
        Collections.shuffle(favoritedAppList);
        ContentValues values = new ContentValues();
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        // Column count of the grid, used as the row width when a linear cell count is turned into
        // cellX and cellY.
        int weatherX = (int) grid.numColumns;
        int favorSize = favoritedAppList.size();
        Resources res = getContext().getResources();
        int favoritesX = res.getInteger(R.integer.favorites_x);
        int favoritesY = res.getInteger(R.integer.favorites_y);
        // Turns the count already used into a start cell. Example with 4 columns and a count of 6:
        // favoritesX = 6 % 4 = 2 and favoritesY = 6 / 4 = 1, so the first app lands in column 2 of
        // row 1.
        if (call_msg_web_count > 0) {
            favoritesX = call_msg_web_count % weatherX;
            favoritesY = call_msg_web_count / weatherX;
        }
        String defaultModel = SettingData.getLauncherModel(getContext());
        int quickCount = call_msg_web_count;

        for (int i = 0; i < favorSize; i++) {
            AppInfo favorApp = favoritedAppList.get(i);
            if (Utilities.IS_IOS_LAUNCHER && ((TextUtils.equals("com.welrovan.os.launcher", "com.model.creative.launcher")) || TextUtils.equals("com.welrovan.os14.launcher", "com.model.creative.launcher"))) {
                mCommonFavorite.add(favorApp.componentName);
                quickCount++;
                continue;
            }
            values.clear();
            values.put("container", Integer.valueOf(-100));
            if (call_msg_web_count > 0) {
            	// indexX counts cells from the start column and wraps into later rows through the
            	// division. Continuing the example (4 columns, start column 2, row 1): i = 2 gives
            	// indexX = 4, indexY = 4 / 4 + 1 = 2 and cellX = 0.
            	int indexX = i + favoritesX;
            	int indexY = indexX / weatherX + favoritesY;
            	// OS14 flavour: rows up to numRows - 2 are usable. The last column of row numRows
            	// - 2 is kept free, so reaching it ends the whole placement. On this flavour
            	// loadSystemFolder puts the 1x1 system folder in that cell when the grid has more
            	// than four rows.
            	if (Utilities.IS_OS14_LAUNCHER) {
            		if (indexY <= grid.numRows - 2.0f) {
            			values.put("screen", Integer.valueOf(1));
            			int cellX = indexX % weatherX;
            			if (cellX == weatherX - 1 && indexY == grid.numRows - 2.0f) {
            				return quickCount;
            			}
            			values.put("cellX", Integer.valueOf(cellX));
            			values.put("cellY", Integer.valueOf(indexY));
            		} else {
            			return quickCount;
            		}
				} else if (Utilities.IS_IOS_LAUNCHER) {
					if (indexY <= grid.numRows - 3.0f) {
						values.put("screen", Integer.valueOf(1));
						int cellX = indexX % weatherX;
						if (cellX == weatherX - 2 && indexY == grid.numRows - 4.0f) {
							return quickCount;
						}
						values.put("cellX", Integer.valueOf(cellX));
						values.put("cellY", Integer.valueOf(indexY));
					} else {
						return quickCount;
					}
				} else {
					return quickCount;
				}
            } else {
            	//扫描空位,先第1屏后第2屏
				int[] find = findSpaceForItem(mOccupied);
				int maxScreen;
				if (find[0] < 0) {
					find = findSpaceForItem(mOccupied2);
					maxScreen = 2;
				} else {
					maxScreen = 1;
				}
				if (find[0] < 0) {
					return quickCount;
				}
				values.put("screen", Integer.valueOf(maxScreen));
                values.put("cellX", Integer.valueOf(find[0]));
                values.put("cellY", Integer.valueOf(find[1]));
			}
            // The title comes from AppInfo and the intent from a ShortcutInfo built on it. Every
            // row is 1x1 and gets a fresh id from the helper, which dbInsertAndCheck requires.
            values.put("title", favorApp.title.toString());
            values.put("intent", new ShortcutInfo(favorApp).intent.toUri(0));
            values.put("itemType", Integer.valueOf(0));
            values.put("spanX", Integer.valueOf(1));
            values.put("spanY", Integer.valueOf(1));
            values.put("_id", Long.valueOf(generateNewItemId()));
            // In collect-only mode (getCommonComponentName) no row is written. The component is
            // still recorded and counted below, so the count and mCommonFavorite come out as they
            // would in a real run.
            if (!mCollectOnly) {
                dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, values);
            }
            mCommonFavorite.add(favorApp.componentName);
            quickCount++;
            // For the ios model, placement stops as soon as the running count reaches 11; that
            // count includes the cells used before this method was called.
            if (quickCount >= 11 && TextUtils.equals(defaultModel, "launcher_model_ios")) {
                return quickCount;
            }
        }
        return quickCount;
    }

	// Places a fixed series of common apps row-major on screen 1 via insertIOSCommon and returns
	// how many cells they took. The series is calendar, gallery, camera (non-IOS flavours only),
	// email, clock, calculator, a weather app, the AppUtil.getGPIntent target, a music app and, on
	// some devices, contacts. Each step runs only while fewer than 6 cells are used (8 for
	// contacts). A step that cannot resolve, or is already placed, leaves the count unchanged, so
	// the next app takes its cell. Returns 0 without a Context.
	private int loadIOSCommon() {
		Context context = getContext();
		if (context == null) {
			return 0;
		}

		Intent intent;
		int call_msg_web_count = 0;
		PackageManager packageManager = context.getPackageManager();
		if ((intent = AppUtil.getCalenderIntent(packageManager)) != null) {
			call_msg_web_count = insertIOSCommon(packageManager, intent, 0);
		}

		if ((intent = AppUtil.getGalleryIntent(packageManager)) != null) {
			if (call_msg_web_count < 6) {
				call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
			}
		}

		if (!Utilities.IS_IOS_LAUNCHER) {
			intent = AppUtil.getCameraIntent(packageManager);
			if (intent != null) {
				if (call_msg_web_count < 6) {
					call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
				}
			}
		}

		if ((intent = AppUtil.getEmailIntent(packageManager)) != null) {
			if (call_msg_web_count < 6) {
				call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
			}
		}

		intent = ClockView.findClockAppIntent(context);
		if (intent != null) {//时钟
			if (call_msg_web_count < 6) {
				call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
			}
		}

		if ((intent = AppUtil.getCalculatorIntent(packageManager)) != null) {
			if (call_msg_web_count < 6) {
				call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
			}
		}
		ActivityInfo ai = null;
		// Tries three fixed weather components in order, each first under its given package and
		// then under that package's canonical name. The first one found is used and later ones are
		// not checked; if none is found, the weather step is skipped.
		ComponentName[] weatherNames = { new ComponentName("com.vivo.weather", "com.vivo.weather.WeatherMain"),
				new ComponentName("com.huawei.android.totemweather",
						"com.huawei.android.totemweather.WeatherHome"),
				new ComponentName("com.miui.weather2", "com.miui.weather2.ActivityWeatherMain") };
		for (int i = 0; i < weatherNames.length; i++) {
			try {
				ai = packageManager.getActivityInfo(weatherNames[i], 0);
			} catch (PackageManager.NameNotFoundException e) {
				String packageName = weatherNames[i].getPackageName();
				String[] cName = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
				try {
					ai = packageManager.getActivityInfo(new ComponentName(cName[0], weatherNames[i].getClassName()), 0);
				} catch (PackageManager.NameNotFoundException e1) {
					ai = null;
				}
			}
			if (ai != null) {
				break;
			}
		}
		if (ai != null) {
			intent = AppUtil.getIntent(ai.packageName, ai.name);
		} else {
			intent = null;
		}
		if (intent != null) {
			if (call_msg_web_count < 6) {
				call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
			}
		}

		// The AppUtil.getGPIntent target and then a MAIN intent in the APP_MUSIC category follow
		// the same cap of 6 used cells.
		intent = AppUtil.getGPIntent();
		if (call_msg_web_count < 6) {
			call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
		}

		intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.APP_MUSIC");
		if (call_msg_web_count < 6) {
			call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
		}
		// Contacts is opened through a VIEW on the People content URI. It is tried only on non-IOS
		// flavours and when Build.BRAND differs from the fixed string, with a higher cap of 8.
		if (!Utilities.IS_IOS_LAUNCHER && !"Meizu".equals(Build.BRAND)) {
			intent = new Intent("android.intent.action.VIEW");
			intent.setData(Contacts.People.CONTENT_URI);
			if (call_msg_web_count < 8) {
				call_msg_web_count = insertIOSCommon(packageManager, intent, call_msg_web_count);
			}
		}

		return call_msg_web_count;
	}

    // Gathers the launchable activities of system and updated-system apps and distributes them. On
    // the IOS flavour some go straight onto screen 1 after the cells already counted. One system
    // folder is created if none exists and room remains, and some keyword-matched apps may then
    // still go to the desktop. Everything left goes into that folder. callMsgWebCount is the
    // number of screen-1 cells already used, as returned by loadFavoritedShortcut, and grows as
    // cells are filled.
    private void loadSystemFolder(int callMsgWebCount, IconCache iconCache){
        Context context = getContext();
        if (context == null) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return;
        }

        ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
        ContentValues values = new ContentValues();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Queries every MAIN/LAUNCHER activity once; each one is then filtered by its application
        // flags and matched against LauncherAppsCompat below.
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            ActivityInfo activeInfo = info.activityInfo;
            if (activeInfo == null) {
                continue;
            }
            ApplicationInfo appInfo = activeInfo.applicationInfo;
            if (appInfo == null) {
                continue;
            }
            String pkg = activeInfo.packageName;
            if (pkg == null) {
                continue;
            }
            // only system apps, updated system apps included
            boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
            if (!isSystemApp) {
                continue;
            }
            String mainName = activeInfo.name;
            try {
                // Each system activity is matched to the LauncherAppsCompat entry for the current
                // user with the same class name, and only a matched entry becomes an AppInfo.
                // Lookup errors for a package are ignored and that package is skipped.
                List<LauncherActivityInfoCompat> acts = LauncherAppsCompat.getInstance(getContext()).getActivityList(pkg, UserHandleCompat.myUserHandle());
                if (acts != null && acts.size() > 0) {
                    for (int i = 0; i < acts.size(); i++) {
                        LauncherActivityInfoCompat lai = acts.get(i);
                        ComponentName cn = lai.getComponentName();
                        if (cn != null && TextUtils.equals(mainName, cn.getClassName())) {
                            AppInfo app = new AppInfo(getContext(), lai, UserHandleCompat.myUserHandle(), iconCache);
                            iconCache.getTitleAndIcon(app, lai, false);
                            // On the IOS flavour, apps already placed as common apps or by the
                            // layout XML are left out; other flavours keep all of them for the
                            // folder.
                            if (!Utilities.IS_IOS_LAUNCHER || (!mCommonFavorite.contains(app.componentName) && !dockItems.contains(app.componentName))) {
                                appList.add(app);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        int mX = (int) grid.numColumns;
        // IOS flavour only: screen 1 is filled further with system apps. The list is walked from
        // its end, so removing the current entry does not shift the entries still to be visited.
        if (Utilities.IS_IOS_LAUNCHER) {
            Resources res = getContext().getResources();
            int favoritesX = res.getInteger(R.integer.favorites_x);
            int favoritesY = res.getInteger(R.integer.favorites_y);
            // Start cell computed as in loadFavoritedShortcut: with 4 columns and 9 cells used,
            // favoritesX = 1 and favoritesY = 2.
            if (callMsgWebCount > 0) {
                favoritesX = callMsgWebCount % mX;
                favoritesY = callMsgWebCount / mX;
            }
            int curCount = 0;
            for (int sysSize = appList.size() - 1; sysSize >= 0; sysSize--) {
                //跳过比较重要的应用及已经添加的应用
                AppInfo appInfo = (AppInfo)appList.get(sysSize);
                ComponentName commonComponentName = appInfo.componentName;
                if (commonComponentName != null) {
                    String cnString = commonComponentName.flattenToString();
                    // Components whose flattened name contains any of these keywords are kept off
                    // the desktop here. They stay in appList for the folder step, where some may
                    // still be placed on screen 1.
                    if (cnString.contains("music") || cnString.contains("game") || cnString.contains("sms") || cnString.contains("phone") || cnString.contains("dialer") || cnString.contains("video") || cnString.contains("note") || cnString.contains("market") || cnString.contains("media") || cnString.contains("file") || cnString.contains("weather")) {
                        continue;
                    }
                }
                if (!mCommonFavorite.contains(appInfo.componentName)) {
                    values.clear();
                    values.put("container", Integer.valueOf(-100));
                    if (callMsgWebCount > 0) {
                        int indexX = curCount + favoritesX;
                        int tempY = indexX / mX + favoritesY;
                        // curCount counts only apps placed here. Placement stops once the target
                        // row passes numRows - 4. Example with 6 rows, 4 columns and a start of
                        // column 1, row 2: curCount 0 goes to (1, 2), while curCount 3 gives
                        // indexX 4 and tempY = 1 + 2 = 3 > 2, so the loop ends.
                        if (tempY > grid.numRows - 4.0f) {
                            break;
                        }
                        values.put("screen", Integer.valueOf(1));
                        int tempX = indexX % mX;
                        // The flavour-specific stop cell mirrors loadFavoritedShortcut: the last
                        // column of row numRows - 2 on OS14, or column mX - 2 of row numRows - 4
                        // on IOS.
                        if (Utilities.IS_OS14_LAUNCHER ? tempX == mX - 1 && tempY == grid.numRows - 2.0f
                                : Utilities.IS_IOS_LAUNCHER && tempX == mX - 2 && tempY == grid.numRows - 4.0f) {
                            break;
                        }
                        values.put("cellX", Integer.valueOf(tempX));
                        values.put("cellY", Integer.valueOf(tempY));
                    }
                    if (!TextUtils.equals("com.welrovan.os.launcher", "com.model.creative.launcher") && !TextUtils.equals("com.welrovan.os14.launcher", "com.model.creative.launcher")) {
                        values.put("title", appInfo.title.toString());
                        values.put("intent", new ShortcutInfo(appInfo).intent.toUri(0));
                        values.put("itemType", Integer.valueOf(0));
                        values.put("spanX", Integer.valueOf(1));
                        values.put("spanY", Integer.valueOf(1));
                        values.put("_id", Long.valueOf(generateNewItemId()));
                        dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, values);
                    }
                    mCommonFavorite.add(appInfo.componentName);
                    // The item removed is the one at the current index, so the lower, unvisited
                    // indexes are unaffected.
                    appList.remove(appInfo);
                    curCount++;
                }
            }
            // Cells used here are added to the count, so the folder step below sees the full
            // count.
            callMsgWebCount += curCount;
        }
        // A system folder is created only if none was recorded, for example by loadFavorites
        // finding a folder titled with the system_folder string. It also needs fewer than (numRows
        // - 2) * mX used cells; with 6 rows and 4 columns that means at most 15.
        if (S_SYSTEM_FOLDER_ID <= 0) {
            if (TextUtils.equals("com.welrovan.os.launcher", "com.model.creative.launcher")||TextUtils.equals("com.welrovan.os14.launcher", "com.model.creative.launcher") ||callMsgWebCount < (grid.numRows - 2.0f) * mX) {
                values.clear();
                values.put("container", Integer.valueOf(-100));
                values.put("screen", Integer.valueOf(1));
                values.put("title", context.getResources().getString(R.string.system_folder));
                values.put("itemType", Integer.valueOf(2));
                // Position depends on flavour. OS14 and other flavours get a 1x1 folder in the
                // last column, at row numRows - 2 when the grid has more than four rows. IOS gets
                // a 2x2 folder from column mX - 2, at row numRows - 3 with more than four rows.
                // Smaller grids use the last row.
                if (Utilities.IS_OS14_LAUNCHER) {
                    values.put("spanX", Integer.valueOf(1));
                    values.put("spanY", Integer.valueOf(1));
                    values.put("cellX", Integer.valueOf(mX - 1));
                    values.put("cellY", Integer.valueOf(grid.numRows > 4.0f ? (int)(grid.numRows -  2.0f): (int) (grid.numRows - 1.0f)));
                } else if (Utilities.IS_IOS_LAUNCHER) {
                    values.put("spanX", Integer.valueOf(2));
                    values.put("spanY", Integer.valueOf(2));
                    values.put("cellX", Integer.valueOf(mX - 2));
                    values.put("cellY", Integer.valueOf(grid.numRows > 4.0f ? (int)(grid.numRows -  3.0f): (int) (grid.numRows - 1.0f)));
                } else {
                    values.put("spanX", Integer.valueOf(1));
                    values.put("spanY", Integer.valueOf(1));
                    values.put("cellX", Integer.valueOf(mX - 1));
                    values.put("cellY", Integer.valueOf(grid.numRows > 4.0f ? (int)(grid.numRows -  2.0f): (int) (grid.numRows - 1.0f)));
                }
                values.put("_id", Long.valueOf(mOpenHelper.generateNewItemId()));
                // The insert returns the row id, which equals the explicit _id because _id is the
                // INTEGER PRIMARY KEY, or -1 on failure. On failure S_SYSTEM_FOLDER_ID stays
                // non-positive and the folder filling below is skipped.
                S_SYSTEM_FOLDER_ID = dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, values);
                // Runs only in the call that creates the folder. Remaining apps are walked from
                // the end; while fewer than (numRows - 2) * mX - 1 cells are used, apps whose
                // component name contains one of a shorter keyword list go on screen 1 at the next
                // linear cell. Example with 6 rows, 4 columns and 13 used cells: the first match
                // goes to cellX 1, cellY 3, and placing stops at 15 cells.
                for (int i = appList.size() -1; i >= 0; i--) {
                    AppInfo app = appList.get(i);
                    if (callMsgWebCount < (grid.numRows - 2.0f) * mX - 1.0f) {//还有空位,就将重要应用显示在桌面上
                        if (!TextUtils.equals("com.welrovan.os.launcher", "com.model.creative.launcher") && !TextUtils.equals("com.welrovan.os14.launcher", "com.model.creative.launcher")) {
                            ComponentName commonComponentName = app.componentName;
                            if (commonComponentName != null) {
                                String cnString = commonComponentName.flattenToString();
                                if (cnString.contains("music") || cnString.contains("game") || cnString.contains("video") || cnString.contains("note") || cnString.contains("market") || cnString.contains("file") || cnString.contains("weather")) {
                                    values.clear();
                                    values.put("container", Integer.valueOf(-100));
                                    values.put("screen", Integer.valueOf(1));
                                    CharSequence ct = app.title;
                                    if (ct != null) {
                                        values.put("title", ct.toString());
                                    }
                                    values.put("intent", new ShortcutInfo(app).intent.toUri(0));
                                    values.put("itemType", Integer.valueOf(0));
                                    values.put("spanX", Integer.valueOf(1));
                                    values.put("spanY", Integer.valueOf(1));
                                    values.put("cellX", Integer.valueOf(callMsgWebCount % mX));
                                    values.put("cellY", Integer.valueOf(callMsgWebCount / mX));
                                    values.put("_id", Long.valueOf(mOpenHelper.generateNewItemId()));
                                    dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, values);
                                    callMsgWebCount++;
                                    appList.remove(app);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every app still in appList goes into the folder with screen 0 and no cell values, in
        // list order. This also fills a folder that loadFavorites recorded earlier.
        if (S_SYSTEM_FOLDER_ID > 0) {
            for (int i = 0; i < appList.size(); i++) {
                AppInfo app = appList.get(i);
                values.clear();
                values.put("container", Long.valueOf(S_SYSTEM_FOLDER_ID));
                values.put("screen", Integer.valueOf(0));
                CharSequence ct = app.title;
                if (ct != null) {
                    values.put("title", ct.toString());
                }
                values.put("intent", new ShortcutInfo(app).intent.toUri(0));
                values.put("itemType", Integer.valueOf(0));
                values.put("spanX", Integer.valueOf(1));
                values.put("spanY", Integer.valueOf(1));
                values.put("_id", Long.valueOf(mOpenHelper.generateNewItemId()));
                dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, values);
            }
        }
    }

    // On the IOS flavour, moves items that are already loaded to rows counted from the bottom of
    // the grid, matched by intent or title. Settings, the custom page and (OS14) the
    // shuffle-wallpaper item go to numRows - 2; the file-lock and parental-control titles to
    // numRows - 3; the theme-center title to numRows - 4; the launcher-setting shortcut to numRows
    // - 2. Updates go through this provider's update, so each matched row also gets a new modified
    // time. Other flavours do nothing.
    private void resetDefaultWorkspace(Context context) {
        if (Utilities.IS_IOS_LAUNCHER) {
            DeviceProfile mProfile = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
            ContentValues values = new ContentValues();
            values.put("cellY", Float.valueOf(mProfile.numRows - 2.0f));
            // LIKE with a % on both sides matches the text anywhere in the stored intent URI, so
            // every row whose intent contains it is moved, whatever its column.
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "intent like ?", new String[]{"%com.android.settings%"});
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "intent like ?", new String[]{"%launcher_custompageview%"});
            if (Utilities.IS_OS14_LAUNCHER) {
                update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "intent like ?", new String[]{"%photo_shuffle_wallpaper%"});
            }
            values.put("cellY", Float.valueOf(mProfile.numRows - 3.0f));
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "title = ?", new String[]{context.getResources().getString(R.string.filelock_app_name)});//文件加密
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "title = ?", new String[]{context.getResources().getString(R.string.parental_control)});//父母控制
            if (Utilities.IS_OS14_LAUNCHER) {
                 values.put("cellY", Float.valueOf(mProfile.numRows - 1.0f));
            }
            values.put("cellY", Float.valueOf(mProfile.numRows - 4.0f));
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "title = ?", new String[]{context.getResources().getString(R.string.theme_center_title)});//主题商店
            values.put("cellY", Float.valueOf(mProfile.numRows - 2.0f));
            // The launcher-setting row is matched by exact intent text, so the URI is built the
            // same way addUriShortcut builds it: parsed, given FLAG_ACTIVITY_NEW_TASK, and
            // serialised with toUri(0).
            String settingUri = "";
            try {
                Intent settingIntent = Intent.parseUri("com.model.creative.launcher://launcher_setting/", 0);
                settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingUri = settingIntent.toUri(0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            update(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, values, "intent = ?", new String[]{settingUri});//桌面设置
        }
    }

    // Inserts all rows into the table named by a single-segment URI inside one transaction,
    // stamping each row with the current time as modified. If any insert returns a negative id,
    // the method returns 0 before setTransactionSuccessful, so endTransaction rolls back every row
    // and no notification is sent. Otherwise it notifies once and returns the array length. A row
    // without _id makes dbInsertAndCheck throw, which also rolls back.
    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException(android.support.v4.media.DateHelper.appendUri("Invalid URI: ", uri));
        }
        String table = (String) uri.getPathSegments().get(0);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int length = values.length;
            for (int i = 0; i < length; i++) {
                values[i].put("modified", Long.valueOf(System.currentTimeMillis()));
                if (dbInsertAndCheck(db, table, values[i]) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sendNotify(uri);
        return values.length;
    }

    // Deletes from the table in the first path segment. A one-segment URI uses the caller's
    // selection. A two-segment URI with no selection deletes the row whose _id is the last
    // segment; with a selection it is rejected. A read-only database yields 0 instead of an
    // exception, and observers are notified only when something was removed.
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        if (uri.getPathSegments().size() == 1) {
            table = (String) uri.getPathSegments().get(0);
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException(android.support.v4.media.DateHelper.appendUri("Invalid URI: ", uri));
        } else if (TextUtils.isEmpty(selection)) {
            table = (String) uri.getPathSegments().get(0);
            selection = "_id=" + ContentUris.parseId(uri);
            selectionArgs = null;
        } else {
            throw new UnsupportedOperationException(android.support.v4.media.DateHelper.appendUri("WHERE clause not supported: ", uri));
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = 0;
        try {
            count = db.delete(table, selection, selectionArgs);
        } catch (SQLiteReadOnlyDatabaseException e) {
        }
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    // Returns a dir MIME type for a one-segment URI and an item type for a two-segment one,
    // followed by the table name. For example, a path favorites/5 gives
    // vnd.android.cursor.item/favorites. Other segment counts throw.
    @Override
    public final String getType(Uri uri) {
        String table;
        String selection;
        if (uri.getPathSegments().size() == 1) {
            table = (String) uri.getPathSegments().get(0);
            selection = null;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException(android.support.v4.media.DateHelper.appendUri("Invalid URI: ", uri));
        } else if (TextUtils.isEmpty(null)) {
            table = (String) uri.getPathSegments().get(0);
            selection = "_id=" + ContentUris.parseId(uri);
        } else {
            throw new UnsupportedOperationException(android.support.v4.media.DateHelper.appendUri("WHERE clause not supported: ", uri));
        }
        return (TextUtils.isEmpty(selection) ? new StringBuilder("vnd.android.cursor.dir/") : new StringBuilder("vnd.android.cursor.item/")).append(table).toString();
    }

    // Inserts one row into the single-segment URI's table and returns the URI with the new row id
    // appended. The modified stamp is written into the caller's ContentValues. A row id of zero or
    // below returns null with no notification, and values without _id make dbInsertAndCheck throw.
    @Override
    public final Uri insert(Uri uri, ContentValues initialValues) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException(android.support.v4.media.DateHelper.appendUri("Invalid URI: ", uri));
        }
        String table = (String) uri.getPathSegments().get(0);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        initialValues.put("modified", Long.valueOf(System.currentTimeMillis()));
        long rowId = dbInsertAndCheck(db, table, initialValues);
        if (rowId <= 0) {
            return null;
        }
        uri = ContentUris.withAppendedId(uri, rowId);
        sendNotify(uri);
        return uri;
    }

    // Seeds or tops up the layout according to flags in the launcher prefs; synchronized, so two
    // callers cannot seed at once. When the empty-database flag set by DatabaseHelper.onCreate is
    // present, it picks a layout XML, may wipe the database, rebuilds the grids, loads the XML and
    // marks the database upgraded. Given an IconCache, it then adds common apps, ranked apps and
    // the system folder. Otherwise, unless already upgraded, it loads a first-page layout or the
    // versioned extra layout. The first call may also add an all-apps shortcut on the s10 model.
    public final synchronized void loadDefaultFavoritesIfNecessary(int workspaceResourceId, IconCache iconCache) {
        Context context = getContext();
        boolean addAllAppsShortcut = false;
        SharedPreferences sp = context.getSharedPreferences("com.model.creative.launcher.prefs", 0);
        boolean createEmptyDatabaseCreated = sp.getBoolean(LauncherApplication.DISABLE_ALL_APPS ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED", false);
        String launcherModel = SettingData.getLauncherModel(getContext());
        if (createEmptyDatabaseCreated) {
            int workspaceResId;
            // A zero argument means the stored DEFAULT_WORKSPACE_RESOURCE_ID is used, defaulting
            // to the model's regular or small-phone layout. A nonzero argument is used directly
            // and stored for later calls.
            if (workspaceResourceId == 0) {
                int defaultResId;
                if (TextUtils.equals("launcher_model_s10", launcherModel)) {
                    defaultResId = R.xml.default_workspace_s10;
                } else if (TextUtils.equals("launcher_model_ios", launcherModel)) {
                    defaultResId = R.xml.default_workspace_ios;
                } else {
                    defaultResId = R.xml.default_workspace_creative;
                }
                int smallPhoneResId;
                if (TextUtils.equals("launcher_model_s10", launcherModel)) {
                    smallPhoneResId = R.xml.default_workspace_s10_smallphone;
                } else if (TextUtils.equals("launcher_model_ios", launcherModel)) {
                    smallPhoneResId = R.xml.default_workspace_ios_smallphone;
                } else {
                    smallPhoneResId = R.xml.default_workspace_creative_smallphone;
                }
                workspaceResId = sp.getInt("DEFAULT_WORKSPACE_RESOURCE_ID", Launcher.isSmallPhone ? smallPhoneResId : defaultResId);
            }else{
            	workspaceResId = workspaceResourceId;
            }

            // The edits here, including removing the empty-database flag, are committed only after
            // the layout is loaded. An exception thrown before markDatabaseUpgraded therefore
            // leaves the flag set for the next attempt.
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(LauncherApplication.DISABLE_ALL_APPS ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED");
            editor.putInt("KEY_RECOMMEND_VERSION", 9);
            if (workspaceResourceId != 0) {
                editor.putInt("DEFAULT_WORKSPACE_RESOURCE_ID", workspaceResourceId);
            }

            // The S20 flavour drops and recreates both tables first. That onCreate resets the id
            // counters, releases widget ids and sets the empty flag again; markDatabaseUpgraded
            // and the editor commit below then clear the flag.
            if (Utilities.IS_S20_LAUNCHER) {
                mOpenHelper.createEmptyDB(mOpenHelper.getWritableDatabase());
            }
            DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
            // Both grids are [rows][columns]. Every row but the last two is marked taken, and so
            // is mOccupied's last row. Before the XML loads, only mOccupied's second-to-last row
            // and mOccupied2's last two rows are free; with 6 rows and 4 columns, that is row 4 of
            // screen 1 and rows 4 and 5 of screen 2. They must exist before loadFavorites so its
            // cell marking applies.
            mOccupied = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]{(int) grid.numRows, (int) grid.numColumns});//已占用的单元格
            mOccupied2 = (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]{(int) grid.numRows, (int) grid.numColumns});//已占用的单元格
            int row = 0;
            while (row < mOccupied.length - 2) {
                for (int j = 0; j < mOccupied[row].length; j++) {
                    mOccupied[row][j] = true;
                    mOccupied2[row][j] = true;
                }
                row++;
            }
            Arrays.fill(mOccupied[mOccupied.length - 1], true);
            mOpenHelper.loadFavorites(mOpenHelper.getWritableDatabase(), workspaceResId);
            mOpenHelper.markDatabaseUpgraded();
            editor.commit();
            if (iconCache != null) {
                // Order matters: loadIOSCommon returns the first cells used (ios model only; 0
                // otherwise). loadFavoritedShortcut continues from that count, and
                // loadSystemFolder continues from its result; resetDefaultWorkspace then moves
                // fixed items. Without an IconCache only the XML layout is loaded.
                loadSystemFolder(loadFavoritedShortcut(TextUtils.equals("launcher_model_ios", launcherModel) ?  loadIOSCommon() : 0,iconCache), iconCache);
                resetDefaultWorkspace(getContext());
            }
        } else if (!sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false)) {
            if (sp.getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false)) {
                int workspaceResId;
                if (Launcher.isSmallPhone) {
                    workspaceResId = R.xml.first_page_workspace_smallphone;
                } else {
                    workspaceResId = R.xml.first_page_workspace;
                }
                mOpenHelper.loadFavorites(mOpenHelper.getWritableDatabase(), workspaceResId);
            } else {
            	mOpenHelper.createDB(mOpenHelper.getWritableDatabase());
            }
        }
        // NEED_ADD_ALLAPPS_SHORTCUT defaults to true and is cleared on the first call, so the
        // extra shortcut is considered only once for a given prefs file.
        if (sp.getBoolean("NEED_ADD_ALLAPPS_SHORTCUT", true)) {
            sp.edit().putBoolean("NEED_ADD_ALLAPPS_SHORTCUT", false).commit();
            int allAppsPageCount = AppsCustomizePagedView.ALLAPPS_PAGE_COUNTY;
            addAllAppsShortcut = true;
        }
        // The all-apps shortcut layout is loaded only on that first call, only for the s10 model,
        // and never on the S10 or S20 flavours.
        if (!addAllAppsShortcut || Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER || !TextUtils.equals("launcher_model_s10", launcherModel)) {
            return;
        }
        int workspaceResId;
        if (TextUtils.equals("launcher_model_s10", launcherModel)) {
            workspaceResId = R.xml.add_all_apps_shortcut_s10;
        } else {
            workspaceResId = R.xml.add_all_apps_shortcut_creative;
        }
        mOpenHelper.loadFavorites(mOpenHelper.getWritableDatabase(), workspaceResId);
    }

    // Runs a query on the table taken from the URI, with the same segment rules as delete, and
    // registers the URI for change notifications on the returned cursor. The helper is created
    // here, under the provider's lock, if mOpenHelper is still null.
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        synchronized (this) {
            if (mOpenHelper == null) {
                mOpenHelper = new DatabaseHelper(getContext());
            }
        }
        if (uri.getPathSegments().size() == 1) {
            table = (String) uri.getPathSegments().get(0);
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException(android.support.v4.media.DateHelper.appendUri("Invalid URI: ", uri));
        } else if (TextUtils.isEmpty(selection)) {
            table = (String) uri.getPathSegments().get(0);
            selection = "_id=" + ContentUris.parseId(uri);
            selectionArgs = null;
        } else {
            throw new UnsupportedOperationException(android.support.v4.media.DateHelper.appendUri("WHERE clause not supported: ", uri));
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);
        Cursor result = qb.query(mOpenHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    // Updates rows using the same URI rules as delete and adds the current time as modified to the
    // caller's values. An SQLException returns 0, and observers are notified only when rows
    // changed.
    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table;
        if (uri.getPathSegments().size() == 1) {
            table = (String) uri.getPathSegments().get(0);
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException(android.support.v4.media.DateHelper.appendUri("Invalid URI: ", uri));
        } else if (TextUtils.isEmpty(selection)) {
            table = (String) uri.getPathSegments().get(0);
            selection = "_id=" + ContentUris.parseId(uri);
            selectionArgs = null;
        } else {
            throw new UnsupportedOperationException(android.support.v4.media.DateHelper.appendUri("WHERE clause not supported: ", uri));
        }
        values.put("modified", Long.valueOf(System.currentTimeMillis()));
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        try {
            int count = db.update(table, values, selection, selectionArgs);
            if (count > 0) {
                sendNotify(uri);
            }
            return count;
        } catch (SQLException e) {
            return 0;
        }
    }

    // Joins itemType equality tests with OR, walking the array from its end. Example: {1002, 1001}
    // gives "itemType=1001 OR itemType=1002"; an empty array gives an empty string.
    static String buildOrWhereString(int[] types) {
        StringBuilder selectWhere = new StringBuilder();
        for (int i = types.length - 1; i >= 0; i--) {
            selectWhere.append("itemType=").append(types[i]);
            if (i > 0) {
                selectWhere.append(" OR ");
            }
        }
        return selectWhere.toString();
    }

    // Every insert in this class goes through here. Rows must carry an explicit _id, which callers
    // here take from generateNewItemId; without one a RuntimeException is thrown. Returns
    // SQLiteDatabase.insert's result: the new row id, or -1 on error.
    private static long dbInsertAndCheck(SQLiteDatabase db, String table, ContentValues values) {
        if (values.containsKey("_id")) {
            return db.insert(table, null, values);
        }
        throw new RuntimeException("Error: attempting to add item without specifying an id");
    }

	// Scans row by row, left to right, for the first free cell, marks it taken and returns
	// {column, row}, or {-1, -1} when nothing is free. Because it changes the grid, each call gets
	// a different cell. Example: if only row 4 of a 4-column grid is free, successive calls return
	// {0,4}, {1,4}, {2,4}, {3,4}, then {-1,-1}.
	private static int[] findSpaceForItem(boolean[][] occupied) {
		int[] pos = { -1, -1 };
		for (int row = 0; row < occupied.length; row++) {
			for (int col = 0; col < occupied[row].length; col++) {
				if (!occupied[row][col]) {
					occupied[row][col] = true;
					pos[0] = col;
					pos[1] = row;
					return pos;
				}
			}
		}
		return pos;
	}

    // Resolves the intent to a single activity and, if that activity is not yet placed, inserts it
    // as a 1x1 shortcut on screen 1 at linear cell callMsgWebCount. It returns callMsgWebCount +
    // 1; any other outcome returns the count unchanged. Example with 4 columns: a count of 5 puts
    // the item at cellX 1, cellY 1. The passed intent is changed in place: its component and flags
    // are set before it is serialised.
    private int insertIOSCommon(PackageManager packageManager, Intent intent, int callMsgWebCount) {
    	//添加常用应用
        int initCount = callMsgWebCount;
        DeviceProfile grid = LauncherAppState.getInstance(getContext()).getDynamicGrid().getDeviceProfile();
        ActivityInfo finalInfo = null;
        // When the resolved default is not among the MATCH_DEFAULT_ONLY candidates, the only
        // system app among the candidates is used instead. If there is none, or more than one,
        // nothing is placed.
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> activites = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (DatabaseHelper.wouldLaunchResolverActivity(info, activites)) {
            ResolveInfo nondefaultInfo = DatabaseHelper.getSingleSystemActivity(packageManager, activites);
            if (nondefaultInfo != null) {
                info = nondefaultInfo;
            }else{
            	info = null;
            }
        }
        finalInfo = info != null ? info.activityInfo : null;
        if (finalInfo == null) {
        	return initCount;
        }
        ContentValues values = new ContentValues();
        ComponentName cn = new ComponentName(finalInfo.packageName, finalInfo.name);
        if (mCommonFavorite.contains(cn)) {//已经有快捷方式
			return initCount;
		}
		if (Utilities.IS_IOS_LAUNCHER && (TextUtils.equals("com.welrovan.os.launcher", "com.model.creative.launcher") || TextUtils.equals("com.welrovan.os14.launcher", "com.model.creative.launcher"))) {
			mCommonFavorite.add(cn);
			return initCount + 1;
		}
        // Any exception while building or inserting the row leaves the count and mCommonFavorite
        // unchanged, though the id already taken from the counter is not returned to it.
        try {
        	intent.setComponent(cn);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        	values.put("intent", intent.toUri(0));
        	values.put("container", Integer.valueOf(-100));
        	// cellX is stored from a float remainder and cellY from the truncated quotient; both
        	// come from the same linear count.
        	values.put("cellX", Float.valueOf(((float)callMsgWebCount)%grid.numColumns));
        	values.put("cellY", Integer.valueOf(((int) (((float)callMsgWebCount) / grid.numColumns))));
        	values.put("screen", Integer.valueOf(1));
        	values.put("title", finalInfo.loadLabel(packageManager).toString());
        	values.put("itemType", Integer.valueOf(0));
        	values.put("spanX", Integer.valueOf(1));
        	values.put("spanY", Integer.valueOf(1));
        	values.put("_id", Long.valueOf(generateNewItemId()));
        	// With mCollectOnly set, no row is written, but the component is still recorded and
        	// counted.
        	if (!mCollectOnly && dbInsertAndCheck(mOpenHelper.getWritableDatabase(), TABLE_FAVORITES, values) < 0) {
        		return initCount;
        	}
        	mCommonFavorite.add(cn);
        	return initCount + 1;
        } catch (Exception e) {
        	return initCount;
        }
    }

    // Writes default preferences for a launcher model when the empty-database flag is set or
    // forceLoadFirstPage is true. Values from the model's JSON asset, under its drawer object, go
    // to the default SharedPreferences. A long list of resource-backed defaults then goes through
    // PrefsManager, and the ios and s10 blocks set several of those keys again from model-specific
    // resources. An empty launcherModel is replaced by the stored one.
    public static void preSetDefaultPreferences(Context context, String launcherModel, boolean forceLoadFirstPage) throws IOException, JSONException {
        SharedPreferences sp = context.getSharedPreferences("com.model.creative.launcher.prefs", 0);
        boolean createEmptyDatabaseCreated = false;
        if (sp.getBoolean(LauncherApplication.DISABLE_ALL_APPS ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED", false)) {
            createEmptyDatabaseCreated = true;
        }
        if (!createEmptyDatabaseCreated && !forceLoadFirstPage) {
            return;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        AssetManager assetManager = context.getAssets();
        if (assetManager != null) {
            String jsonFileName = "launcher_normal_cfg";
            if (TextUtils.isEmpty(launcherModel)) {
                launcherModel = SettingData.getLauncherModel(context);
            }
            if ("launcher_model_s10".equals(launcherModel)) {
                jsonFileName = "launcher_s_cfg";
            } else if ("launcher_model_ios".equals(launcherModel)) {
                jsonFileName = "launcher_i_cfg";
            }
            // Lines are joined without separators before parsing, which is harmless for JSON whose
            // line breaks sit only between tokens.
            try (InputStream inputStream = assetManager.open(jsonFileName)) {
            if (inputStream != null) {
                BufferedReader buffReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = buffReader.readLine();
                    String line = readLine;
                    if (readLine == null) {
                        break;
                    }
                    sb.append(line);
                }
                String jsonString = new String(sb);
                JSONObject jsonObj = new JSONObject(jsonString).getJSONObject("drawer");
                Iterator<String> it = jsonObj.keys();
                String curKey = "";
                String curValue = "";
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                // Empty keys and empty values are skipped. Exact "true"/"false" values become
                // booleans. An optional minus followed by digits becomes an int, except for the
                // folder preview background key, which stays a string; anything else is stored as
                // a string. Example: "12" gives 12, "-3" gives -3, "1.5" stays "1.5". A lone
                // minus, or a digit run too large for int, makes Integer.parseInt throw
                // NumberFormatException, which escapes this method.
                Pattern pattern = Pattern.compile("(-)?[0-9]*");
                while (it.hasNext()) {
                    curKey = (String) it.next();
                    curValue = jsonObj.optString(curKey);
                    if (!TextUtils.isEmpty(curKey) && !TextUtils.isEmpty(curValue)) {
                        if (!TextUtils.equals(curValue, "false") && !TextUtils.equals(curValue, "true")) {
                            if (pattern.matcher(curValue).matches() && !"pref_key_folder_preview_background".equals(curKey)) {
                                editor.putInt(curKey, Integer.parseInt(curValue));
                            } else {
                                editor.putString(curKey, curValue);
                            }
                        } else {
                            editor.putBoolean(curKey, Boolean.parseBoolean(curValue));
                        }
                    }
                }
                // The JSON-derived values are committed first. The PrefsManager defaults below go
                // to the prefs named by PrefsManager.prefsName and are committed by the single
                // pm.commit at the end.
                editor.commit();
                String prefsName = PrefsManager.prefsName(context);
                PrefsManager pm = PrefsManager.getInstance(context);
                Resources res = context.getResources();
                pm.setBoolean(prefsName, "pref_set_default_launcher", res.getBoolean(R.bool.pref_desktop_default_launcher));
                pm.setInt(res.getInteger(R.integer.pref_desktop_icon_label_color), prefsName, "pref_desktop_icon_label_color");
                pm.setInt(res.getInteger(R.integer.pref_desktop_color_layer), prefsName, "pref_desktop_color_layer");
                pm.setStringPref(prefsName, "pref_desktop_transition_effect", res.getString(R.string.pref_desktop_transition_effect));
                pm.setStringPref(prefsName, "pref_desktop_horizontal_margin", res.getString(R.string.pref_desktop_horizontal_padding_ratio));
                pm.setStringPref(prefsName, "pref_desktop_vertical_margin", res.getString(R.string.pref_desktop_vertical_padding_ratio));
                pm.setStringPref(prefsName, "pref_search_page_style", res.getString(R.string.pref_search_page_style));
                pm.setStringPref(prefsName, "pref_theme_screen_orientation", res.getString(R.string.pref_theme_screen_orientation));
                pm.setStringPref(prefsName, "pref_dock_pages", res.getString(R.string.pref_dock_pages));
                pm.setStringPref(prefsName, "pref_dock_height", res.getString(R.string.pref_dock_height));
                pm.setStringPref(prefsName, "pref_dock_width_margin", res.getString(R.string.pref_dock_width_margin));
                pm.setStringPref(prefsName, "pref_folder_transition_animation", res.getString(R.string.pref_folder_transition_animation));
                pm.setStringPref(prefsName, "pref_theme_scroll_speed", res.getString(R.string.pref_theme_scroll_speed));
                pm.setStringPref(prefsName, "pref_theme_animation_speed", res.getString(R.string.pref_theme_animation_speed));
                pm.setStringPref(prefsName, "pref_theme_app_open_animation", res.getString(R.string.pref_theme_app_open_animation));
                pm.setStringPref(prefsName, "pref_drawer_slide_orientation", res.getString(R.string.pref_drawer_slide_orientation));
                pm.setStringPref(prefsName, "pref_drawer_transition_effect", res.getString(R.string.pref_drawer_transition_effect));
                pm.setStringPref(prefsName, "pref_drawer_transition_animation", res.getString(R.string.pref_drawer_transition_animation));
                pm.setStringPref(prefsName, "pref_drawer_bg_color_style", res.getString(R.string.pref_drawer_bg_color_style));
                pm.setStringPref(prefsName, "pref_theme_select_font", res.getString(R.string.pref_theme_select_font));
                pm.setBoolean(prefsName, "pref_desktop_hide_desktop_indicator", res.getBoolean(R.bool.pref_desktop_hide_desktop_indicator));
                pm.setBoolean(prefsName, "pref_desktop_hide_shadow", res.getBoolean(R.bool.pref_desktop_hide_shadow));
                pm.setBoolean(prefsName, "pref_persistent_search_bar", res.getBoolean(R.bool.pref_persistent_search_bar));
                pm.setBoolean(prefsName, "pref_add_new_apps_icon_to_desktop", res.getBoolean(R.bool.pref_device_auto_run_desktop_apps_fav));
                pm.setBoolean(prefsName, "pref_desktop_hide_icon_label", res.getBoolean(R.bool.pref_desktop_hide_icon_label));
                pm.setBoolean(prefsName, "pref_desktop_icon_label_shadow", res.getBoolean(R.bool.pref_desktop_icon_label_shadow));
                pm.setBoolean(prefsName, "pref_search_hide_app_is_show", false);
                pm.setBoolean(prefsName, "pref_desktop_lock_desktop", res.getBoolean(R.bool.pref_desktop_lock_desktop));
                pm.setBoolean(prefsName, "pref_desktop_hide_notification_bar", res.getBoolean(R.bool.pref_desktop_hide_notification_bar));
                pm.setBoolean(prefsName, "pref_desktop_transparent_status_bar_clone", res.getBoolean(R.bool.pref_desktop_transparent_status_bar_clone));
                pm.setBoolean(prefsName, "pref_desktop_show_notification", res.getBoolean(R.bool.pref_desktop_show_notification));
                pm.setBoolean(prefsName, "pref_enable_wallpaper_scrolling", res.getBoolean(R.bool.pref_enable_wallpaper_scrolling));
                pm.setBoolean(prefsName, "pref_destop_enable_infinite_scrolling", res.getBoolean(R.bool.pref_destop_enable_infinite_scrolling));
                pm.setBoolean(prefsName, "pref_dock_enable_dock", res.getBoolean(R.bool.pref_dock_enable_dock));
                pm.setBoolean(prefsName, "pref_dock_allow_widgets_in_dock", res.getBoolean(R.bool.pref_dock_allow_widgets_in_dock));
                pm.setBoolean(prefsName, "pref_dock_allow_dock_icon_gesture", res.getBoolean(R.bool.pref_dock_allow_dock_icon_gesture));
                pm.setBoolean(prefsName, "pref_dock_enable_vibration", res.getBoolean(R.bool.pref_dock_enable_vibration));
                pm.setBoolean(prefsName, "pref_dock_enable_editing", res.getBoolean(R.bool.pref_dock_enable_editing));
                pm.setBoolean(prefsName, "pref_home_button_to_edit_mode", res.getBoolean(R.bool.pref_home_button_to_edit_mode));
                pm.setBoolean(prefsName, "pref_key_persistent", res.getBoolean(R.bool.pref_key_persistent));
                pm.setBoolean(prefsName, "pref_enable_notification_toolbar", res.getBoolean(R.bool.pref_enable_notification_toolbar));
                pm.setBoolean(prefsName, "pref_drawer_enable_quick_A_Z_bar", res.getBoolean(R.bool.pref_drawer_hide_qd_bar));
                pm.setBoolean(prefsName, "pref_drawer_enable_app_recent_history", res.getBoolean(R.bool.pref_drawer_enable_app_recent_history));
                pm.setBoolean(prefsName, "pref_drawer_display_label_as_two_lines", res.getBoolean(R.bool.pref_drawer_display_label_as_two_lines));
                pm.setBoolean(prefsName, "pref_drawer_hide_menu", res.getBoolean(R.bool.pref_drawer_hide_menu));
                pm.setBoolean(prefsName, "pref_drawer_enable_infinite_scrolling", res.getBoolean(R.bool.pref_drawer_enable_infinite_scrolling));
                pm.setBoolean(prefsName, "pref_drawer_reset_position", res.getBoolean(R.bool.pref_drawer_reset_position));
                pm.setBoolean(prefsName, "pref_theme_enable_font_shadows", res.getBoolean(R.bool.pref_theme_enable_font_shadows));
                pm.setBoolean(prefsName, "pref_hotseat_search", res.getBoolean(R.bool.pref_hotseat_search));
                pm.setInt(res.getInteger(R.integer.pref_kk_main_background_main), prefsName, "pref_desktop_kk_color_wallpaper");
                pm.setInt(res.getInteger(R.integer.pref_drawer_label_color), prefsName, "pref_drawer_icon_label_color");
                pm.setInt(res.getInteger(R.integer.pref_l0_folder_color), prefsName, "pref_folder_background_color");
                pm.setBoolean(prefsName, "pref_dock_show_label", res.getBoolean(R.bool.pref_l0_folder_color_label));
                pm.setStringPref(prefsName, "pref_folder_open_style", res.getString(R.string.pref_folder_open_style));
                pm.setStringPref(prefsName, "pref_key_folder_preview_style", res.getString(R.string.pref_key_folder_preview_style));
                pm.setInt(res.getInteger(R.integer.pref_l0_folder_label_color), prefsName, "pref_folder_icon_label_color");
                pm.setStringPref(prefsName, "pref_key_folder_preview_background", res.getString(R.string.pref_key_folder_preview_background));
                // Model-specific values: the ios model sets the folder colour, dock label, folder
                // open and preview style, folder label colour and preview background; the s10
                // model sets the dock label, preview style and background, and the drawer slide
                // orientation. Both run after the shared defaults that use the same keys.
                if ("launcher_model_ios".equals(launcherModel)) {
                    pm.setInt(res.getInteger(R.integer.pref_folder_background_color_ios), prefsName, "pref_folder_background_color");
                    pm.setBoolean(prefsName, "pref_dock_show_label", res.getBoolean(2131034155));
                    pm.setStringPref(prefsName, "pref_folder_open_style", res.getString(R.string.pref_folder_open_style_ios));
                    pm.setStringPref(prefsName, "pref_key_folder_preview_style", res.getString(R.string.pref_key_folder_preview_style_ios));
                    pm.setInt(res.getInteger(R.integer.pref_l0_folder_label_color_ios), prefsName, "pref_folder_icon_label_color");
                    pm.setStringPref(prefsName, "pref_key_folder_preview_background", res.getString(R.string.pref_key_folder_preview_background_ios));
                } else if ("launcher_model_s10".equals(launcherModel)) {
                    pm.setBoolean(prefsName, "pref_dock_show_label", res.getBoolean(2131034156));
                    pm.setStringPref(prefsName, "pref_key_folder_preview_style", res.getString(R.string.pref_key_folder_preview_style_s10));
                    pm.setStringPref(prefsName, "pref_key_folder_preview_background", res.getString(R.string.pref_key_folder_preview_background_s10));
                    pm.setStringPref(prefsName, "pref_drawer_slide_orientation", res.getString(2131887284));
                }
                pm.commit(prefsName);
            }
            }
        }
    }

    // Notifies observers of uri unless its notify query parameter is present with a value other
    // than "true"; for example ?notify=false suppresses the notification, while an absent
    // parameter notifies.
    private void sendNotify(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    // Delegates to the helper's counter: each call advances it by one and returns the new value,
    // and throws while the counter is uninitialised.
    public final long generateNewItemId() {
        return mOpenHelper.generateNewItemId();
    }

    // Same for screens: each call advances the helper's screen counter by one and returns it.
    public final long generateNewScreenId() {
        return mOpenHelper.generateNewScreenId();
    }

    // Rebuilds the placed-component list by re-running the common and favourite placement,
    // without inserting their desktop rows again.
    public final synchronized void getCommonComponentName(IconCache iconCache) {
        // Clearing first means the list holds only what this rerun places, and loadIOSCommon runs
        // here for every model, unlike the first-run path. If it places nothing,
        // loadFavoritedShortcut uses findSpaceForItem, which marks cells in the shared grids. The
        // finally block restores normal inserting even if a step throws.
        mCommonFavorite.clear();
        mCollectOnly = true;
        try {
            loadFavoritedShortcut(loadIOSCommon(),iconCache);
        } finally {
            mCollectOnly = false;
        }
    }

    public final long getMaxScreenId() {
        return mOpenHelper.getMaxScreenId();
    }

    // Returns the id the next generateNewItemId would give without consuming it; throws if the
    // counter was never initialised.
    public final long getNextNewItemId() {
        return mOpenHelper.getNextNewItemId();
    }

    // Returns true when either prefs flag is set or the static upgrade flag was set. The static
    // flag is cleared on every call; the prefs flags are not, and justRmLoadedOldDbPref clears
    // those.
    public final synchronized boolean justLoadedOldDb() {
        SharedPreferences sp = getContext().getSharedPreferences("com.model.creative.launcher.prefs", 0);
        boolean loadedOldDb = sJustLoadedFromOldDb;
        sJustLoadedFromOldDb = false;
        return sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false) || sp.getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false) || loadedOldDb;
    }

    // Removes only one flag per call: UPGRADED_FROM_OLD_DATABASE if set, otherwise
    // LOAD_FIRST_PAGE_AFTER_IMPORT. When both are set, a second call is needed to clear the
    // second.
    public final synchronized void justRmLoadedOldDbPref() {
        SharedPreferences sp = getContext().getSharedPreferences("com.model.creative.launcher.prefs", 0);
        if (sp.getBoolean("UPGRADED_FROM_OLD_DATABASE", false)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("UPGRADED_FROM_OLD_DATABASE");
            editor.commit();
        } else if (sp.getBoolean("LOAD_FIRST_PAGE_AFTER_IMPORT", false)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove("LOAD_FIRST_PAGE_AFTER_IMPORT");
            editor.commit();
        }
    }

    // The helper's constructor opens the database, which creates or upgrades it and initialises
    // the id counters; then this instance registers itself with LauncherAppState.
    @Override
    public final boolean onCreate() {
        Context context = getContext();
        mOpenHelper = new DatabaseHelper(context);
        LauncherAppState.setLauncherProvider(this);
        return true;
    }

    // Sets the counter one above id, so the next generated id is id + 2. Example: id 10 stores 11,
    // and getNextNewItemId then returns 12.
    public final void updateMaxItemId(long id) {
        mOpenHelper.updateMaxItemId(id);
    }

    // Sets the screen counter as given; the next generateNewScreenId returns maxScreenId + 1.
    public final void updateMaxScreenId(long maxScreenId) {
        mOpenHelper.updateMaxScreenId(maxScreenId);
    }
    
    // Owns launcher.db at schema version 15, the AppWidgetHost used to allocate widget ids, and
    // two counters holding the largest item and screen ids handed out. Both counters start at -1,
    // meaning uninitialised, and the id generators throw until they are set. The XML loaders set
    // mMaxItemId back to -1 after an include and reinitialise it from MAX(_id) when they finish.
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        private final Context mContext;
        private final AppWidgetHost mAppWidgetHost;
        private long mMaxItemId = -1;
        private long mMaxScreenId = -1;

        DatabaseHelper(Context mContext) {
            // Version 15 is the target that onUpgrade migrates toward. The host created here is
            // the one whose widget ids onCreate deletes.
            super(mContext, "launcher.db", null, 15);
            this.mContext = mContext;
            this.mAppWidgetHost = new AppWidgetHost(mContext, 1024);
            // onCreate may already have run without producing both tables, for example after an
            // interrupted first start. Missing tables are recreated here; favorites uses IF NOT
            // EXISTS and the screens table is only created when absent, so an existing one is kept.
            if (!(tableExists(LauncherProvider.TABLE_FAVORITES) && tableExists(LauncherProvider.TABLE_WORKSPACE_SCREENS))) {
                // The screens table is created only if it is absent, because addWorkspacesTable
                // has no IF NOT EXISTS and would fail on an existing table.
                Log.e("Launcher.LauncherProvider", "Tables are missing after onCreate has been called. Trying to recreate");
                addFavoritesTable(true,getWritableDatabase());
                if (!tableExists(LauncherProvider.TABLE_WORKSPACE_SCREENS)) {
                    addWorkspacesTable(getWritableDatabase());
                }
            }
            // Counters are read from the table contents only if onCreate did not already set them
            // (to 1 and 0) while the database was opened above.
            try {
            	if (this.mMaxItemId == -1) {
                    this.mMaxItemId = initializeMaxItemId(getWritableDatabase());
                }
				if (this.mMaxScreenId == -1) {
					long curMaxId = -1;
					// The screen counter starts from the largest stored screen _id. Any failure
					// here, including the query returning no row, is only printed. The counter
					// then stays at -1, and generateNewScreenId throws later.
					Cursor c = getWritableDatabase().rawQuery("SELECT MAX(_id) FROM " + LauncherProvider.TABLE_WORKSPACE_SCREENS, null);
					if (c != null && c.moveToNext()) {
						curMaxId = c.getLong(0);
					}
					if (c != null) {
						c.close();
					}
					if (curMaxId != -1L) {
						this.mMaxScreenId = curMaxId;
						return;
					}
					throw new RuntimeException("Error: could not query max screen id");
				}
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }

        // 默认数据已加载,不再重新加载
        private void markDatabaseUpgraded() {
            // Sets UPGRADED_FROM_OLD_DATABASE, which keeps loadDefaultFavoritesIfNecessary from
            // later running createDB or the first-page load, and clears the empty-database flag.
            SharedPreferences.Editor editor = mContext.getSharedPreferences("com.model.creative.launcher.prefs", 0).edit();
            editor.putBoolean("UPGRADED_FROM_OLD_DATABASE", true);
            editor.putBoolean(LauncherApplication.DISABLE_ALL_APPS ? "EMPTY_DESKTOP_DATABASE_CREATED" : "EMPTY_DATABASE_CREATED", false);
            editor.commit();
        }

        // 按版本号加载新增的应用布局,同一版本只加载一次
        private void createDB(SQLiteDatabase db) {
            // Parses one fixed layout resource with the same element handling as loadFavorites,
            // but without occupancy marking or the toolbox and system-folder rules. A version
            // element compares its first attribute with key_new_kkapps_version (default 1). A
            // larger value is stored and parsing continues; anything else, including an unparsable
            // value read as 0, returns at once. Elements before it are therefore loaded on every
            // call.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            ContentValues values = new ContentValues();
            Context cotext = mContext;
            PackageManager packageManager = cotext.getPackageManager();
            try {
                XmlResourceParser parser = cotext.getResources().getXml(2132082722);
                AttributeSet attrs = Xml.asAttributeSet(parser);
                beginDocument(parser);
                int depth = parser.getDepth();
                while (true) {
                    int type = parser.next();
                    if ((type == 3 && parser.getDepth() <= depth) || type == 1) {
                        break;
                    }
                    if (type != 2) {
                        continue;
                    }
                    String name = parser.getName();
                    if ("version".equals(name)) {
                        int version = 0;
                        try {
                            version = Integer.parseInt(parser.getAttributeValue(0));
                        } catch (Exception e) {
                        }
                        SharedPreferences sharedPreferences = cotext.getSharedPreferences("com.model.creative.launcher.prefs", 0);
                        int savedVersion = sharedPreferences.getInt("key_new_kkapps_version", 1);
                        // Example: stored 1 and version 3 stores 3 and loads the rest. The next
                        // call sees 3, which is not greater than 3, and loads nothing after the
                        // version element.
                        if (version != 0 && version > savedVersion) {
                            sharedPreferences.edit().putInt("key_new_kkapps_version", version).commit();
                            continue;
                        }
                        return;
                    }
                    if ("include".equals(name)) {
                        // An include element loads another layout through loadFavorites. An id of
                        // 0, or the id of this same resource, is skipped, so the resource cannot
                        // include itself directly.
                        TypedArray a = cotext.obtainStyledAttributes(attrs, R.styleable.Include);
                        int includeResId = a.getResourceId(0, 0);
                        if (includeResId != 0 && includeResId != 2132082722) {
                            loadFavorites(db, includeResId);
                            this.mMaxItemId = -1;
                        } else {
                            String.format("Skipping <include workspace=0x%08x>", Integer.valueOf(includeResId));
                        }
                        a.recycle();
                        continue;
                    }
                    int[] styleable = R.styleable.Favorite;
                    TypedArray a = cotext.obtainStyledAttributes(attrs, styleable);
                    // Attribute 1, if present, must parse as a long container id; otherwise
                    // Long.valueOf throws and the outer catch ends the load. Without that
                    // attribute the container is -100.
                    long container = a.hasValue(1) ? Long.valueOf(a.getString(1)).longValue() : -100L;
                    String screen = a.getString(5);
                    String cellX = a.getString(11);
                    String cellY = a.getString(12);
                    values.clear();
                    values.put("container", Long.valueOf(container));
                    values.put("cellY", cellY);
                    // For allapps, both screen and cellX are set to half of
                    // default_workspace_cells_x; a value of 4 gives screen 2 and cellX 2.
                    if ("allapps".equals(name)) {
                        int xInteger = cotext.getResources().getInteger(R.integer.default_workspace_cells_x) / 2;
                        values.put("screen", Integer.valueOf(xInteger));
                        values.put("cellX", Integer.valueOf(xInteger));
                    } else {
                        values.put("screen", screen);
                        values.put("cellX", cellX);
                    }
                    // Dispatch by element name: favorite, search, appwidget, kkwidget, shortcut or
                    // allapps, and folder. Any other name inserts nothing.
                    if ("favorite".equals(name)) {
                        addAppShortcut(db, values, a, packageManager, intent);
                    } else if ("search".equals(name)) {
                        addAppWidget(db, values, getSearchWidgetProvider(), 4, 1, null);
                    } else if ("appwidget".equals(name)) {
                        addAppWidget(parser, attrs, db, values, a, packageManager);
                    } else if ("kkwidget".equals(name)) {
                        addKKWidget(db, values, a);
                    } else if ("shortcut".equals(name) || "allapps".equals(name)) {
                        addUriShortcut(db, values, a);
                    } else if ("folder".equals(name)) {
                        // The folder title is attribute 8 read as a resource id, or the default
                        // folder_name string. The folder row is inserted before its children so
                        // they can use its id as their container.
                        int titleId = a.getResourceId(8, -1);
                        String title;
                        if (titleId != -1) {
                            title = cotext.getResources().getString(titleId);
                        } else {
                            title = cotext.getResources().getString(R.string.folder_name);
                        }
                        values.put("title", title);
                        int spanX = a.getInt(6, 1);
                        int spanY = a.getInt(7, 1);
                        values.put("spanX", Integer.valueOf(spanX));
                        values.put("spanY", Integer.valueOf(spanY));
                        long folderItemId = addFolder(db, values);
                        ArrayList<Long> folderItems = new ArrayList<Long>();
                        // Reads the folder's children up to its closing tag. Each child must be
                        // favorite or shortcut. Any other child, or any child after a failed
                        // folder insert (id -1), throws, and the outer catch abandons the rest of
                        // the layout.
                        int folderDepth = parser.getDepth();
                        while (true) {
                            type = parser.next();
                            if (type == 3 && parser.getDepth() <= folderDepth) {
                                // 少于两个应用的文件夹不保留
                                if (folderItems.size() < 2 && folderItemId >= 0) {
                                    // The lone child is deleted together with the folder rather
                                    // than moved out, so a folder with one valid app leaves
                                    // nothing behind.
                                    LauncherProvider.deleteItemById(folderItemId, db);
                                    if (folderItems.size() > 0) {
                                        LauncherProvider.deleteItemById(folderItems.get(0), db);
                                    }
                                }
                                break;
                            }
                            if (type == 2) {
                                String favoriteName = parser.getName();
                                TypedArray ta = cotext.obtainStyledAttributes(attrs, styleable);
                                values.clear();
                                values.put("container", Long.valueOf(folderItemId));
                                if ("favorite".equals(favoriteName) && folderItemId >= 0) {
                                    long shortcutItemId = addAppShortcut(db, values, ta, packageManager, intent);
                                    if (shortcutItemId >= 0) {
                                        folderItems.add(Long.valueOf(shortcutItemId));
                                    }
                                } else if ("shortcut".equals(favoriteName) && folderItemId >= 0) {
                                    long shortcutItemId = addUriShortcut(db, values, ta);
                                    if (shortcutItemId >= 0) {
                                        folderItems.add(Long.valueOf(shortcutItemId));
                                    }
                                } else {
                                    throw new RuntimeException("Folders can contain only shortcuts");
                                }
                                ta.recycle();
                            }
                        }
                    }
                    a.recycle();
                }
            } catch (XmlPullParserException | IOException | RuntimeException e) {
            }
            // Reinitialises the item counter from MAX(_id) if an include reset it to -1.
            if (this.mMaxItemId == -1) {
                this.mMaxItemId = initializeMaxItemId(db);
            }
        }

        /**
         * Creates the favorites table. With ifNotExists the statement does nothing on an existing
         * table, which the constructor's recovery path depends on. appWidgetId defaults to -1 and
         * modified to 0 when a row does not set them.
         */
        private void addFavoritesTable(boolean ifNotExists, SQLiteDatabase db) {
            long userSerialNumber = UserManagerCompat.getInstance(mContext).getSerialNumberForUser(UserHandleCompat.myUserHandle());
            Uri u = LauncherSettings.Favorites.CONTENT_URI;
            db.execSQL("CREATE TABLE " + (ifNotExists ? " IF NOT EXISTS " : "") + LauncherProvider.TABLE_FAVORITES
                           + " ("
                           + "_id INTEGER PRIMARY KEY,"
                           + "title TEXT,"
                           + "intent TEXT,"
                           + "container INTEGER,"
                           + "screen INTEGER,"
                           + "cellX INTEGER,"
                           + "cellY INTEGER,"
                           + "spanX INTEGER,"
                           + "spanY INTEGER,"
                           + "itemType INTEGER,"
                           + "appWidgetId INTEGER NOT NULL DEFAULT -1,"
                           + "isShortcut INTEGER,"
                           + "iconType INTEGER,"
                           + "iconPackage TEXT,"
                           + "iconResource TEXT,"
                           + "icon BLOB,"
                           + "uri TEXT,"
                           + "displayMode INTEGER,"
                           + "appWidgetProvider TEXT,"
                           + "modified INTEGER NOT NULL DEFAULT 0"
                           + ");");
        }

        /**
         * Finds the package of the global search activity and returns the first installed widget
         * provider from that package. It returns null when there is no search activity, no
         * provider list or no matching provider. Exceptions and Errors from the search lookup are
         * swallowed and treated as no search activity.
         */
        private ComponentName getSearchWidgetProvider() {
            Context context = this.mContext;
            SearchManager searchManager = (SearchManager) context.getSystemService("search");
            ComponentName cn = null;
            try {
                cn = searchManager.getGlobalSearchActivity();
            } catch (Exception e) {
            } catch (Error e) {
            }
            if (cn == null) {
                return null;
            }
            String searchProvider = cn.getPackageName();
            List<AppWidgetProviderInfo> searchWidgets = AppWidgetManager.getInstance(context).getInstalledProviders();
            if (searchWidgets == null) {
                return null;
            }
            int count = searchWidgets.size();
            for (int i = 0; i < count; i++) {
                ComponentName provider = ((AppWidgetProviderInfo) searchWidgets.get(i)).provider;
                if (provider != null && provider.getPackageName().equals(searchProvider)) {
                    return provider;
                }
            }
            return null;
        }

		/**
		 * Parses a layout XML resource into rows and returns how many top-level items were added,
		 * including those from included layouts. Unlike createDB, it records the system folder's
		 * id, keeps toolbox and system folders even when nearly empty, and registers toolbox
		 * folders with FolderInfo. It also marks the cells of every added item in the grid for
		 * screen 1 or 2. A RuntimeException, XML or IO error anywhere ends parsing quietly,
		 * keeping the rows inserted and the count reached so far.
		 */
		private int loadFavorites(SQLiteDatabase db, int workspaceResourceId) {
			Intent intent = new Intent("android.intent.action.MAIN", null);
			intent.addCategory("android.intent.category.LAUNCHER");
			ContentValues values = new ContentValues();

			Context cotext = mContext;
			PackageManager packageManager = cotext.getPackageManager();
			int count = 0;

			try {
				XmlResourceParser parser = cotext.getResources().getXml(workspaceResourceId);
				AttributeSet attrs = Xml.asAttributeSet(parser);
				beginDocument(parser);
				int depth = parser.getDepth();
				while (true) {
					int type = parser.next();
					if ((type == 3 && parser.getDepth() <= depth) || type == 1) {
						break;
					}
					if (type != 2) {
						continue;
					}
					String name = parser.getName();
					if ("include".equals(name)) {
						TypedArray a = cotext.obtainStyledAttributes(attrs, R.styleable.Include);
						int includeResId = a.getResourceId(0, 0);
						if (includeResId != 0 && includeResId != workspaceResourceId) {
							// Included layouts add to this count, and the resource's own id is
							// skipped, so it cannot include itself directly.
							count = count + loadFavorites(db, includeResId);
							this.mMaxItemId = -1;
						} else {
							String.format("Skipping <include workspace=0x%08x>", new Object[] { Integer
									.valueOf(includeResId) });
						}
						a.recycle();
						continue;
					}
					int[] styleable = R.styleable.Favorite;
					TypedArray a = cotext.obtainStyledAttributes(attrs, styleable);
					long container = -100;
					if (a.hasValue(1)) {
						container = Long.valueOf(a.getString(1)).longValue();
					}

					String screen = a.getString(5);
					String cellX = a.getString(11);
					String cellY = a.getString(12);
					int spanX = a.getInt(6, 1);
					int spanY = a.getInt(7, 1);
					values.clear();
					values.put("container", Long.valueOf(container));
					values.put("cellY", cellY);
					// Unlike createDB, allapps keeps the element's screen; only its cellX becomes
					// half of default_workspace_cells_x.
					if ("allapps".equals(name)) {
						int xInteger = cotext.getResources().getInteger(R.integer.default_workspace_cells_x) /2;
						values.put("screen", screen);
                        values.put("cellX", Integer.valueOf(xInteger));
					}else {
						values.put("screen", screen);
						values.put("cellX", cellX);
					}
					// These values feed only the verbose log line below; attribute 8 is shown in
					// preference to attribute 4.
					String dname = a.getString(8);
					String pkgName = a.getString(4);
					String packageName = dname == null ? pkgName : dname;
					String logPN = packageName == null ? "" : " \"" + packageName + "\"";
					Object[] objArr = new Object[7];
					objArr[0] = "";
					objArr[1] = name;
					objArr[2] = logPN;
					objArr[3] = Long.valueOf(container);
					objArr[4] = screen;
					objArr[5] = cellX;
					objArr[6] = cellY;
					// Indents two spaces per level of depth + 1; at depth 1 the pattern is %4s,
					// applied to the empty first argument.
					Log.v("Launcher.LauncherProvider", String.format("%" + ((depth + 1) * 2) + "s<%s%s c=%d s=%s x=%s y=%s>", objArr));
					boolean added;
					if ("favorite".equals(name)) {
						added = addAppShortcut(db, values, a, packageManager, intent) >= 0;
					} else if ("search".equals(name)) {
						added = addAppWidget(db, values, getSearchWidgetProvider(), 4, 1, null);
					} else if ("appwidget".equals(name)) {
						added = addAppWidget(parser, attrs, db, values, a, packageManager);
					} else if ("kkwidget".equals(name)) {
						added = addKKWidget(db, values, a);
					} else if ("shortcut".equals(name) || "allapps".equals(name)) {
						added = addUriShortcut(db, values, a) >= 0;
					} else if ("folder".equals(name)) {
						int titleId = a.getResourceId(8, -1);
						String title;
						if (titleId != -1) {
							title = cotext.getResources().getString(titleId);
						} else {
							title = cotext.getResources().getString(R.string.folder_name);
						}
						values.put("title", title);
						values.put("spanX", Integer.valueOf(spanX));
						values.put("spanY", Integer.valueOf(spanY));
						long folderItemId = addFolder(db, values);
						added = folderItemId >= 0;
						// Attribute 2 names the folder's source. The value toolbox registers the
						// folder id with FolderInfo and exempts the folder from the two-child
						// rule.
						String source = a.hasValue(2)?a.getString(2):"";
						if ("toolbox".equals(source)) {
							FolderInfo.addToolboxFolderKey(mContext, folderItemId);
						}
						ArrayList<Long> folderItems = new ArrayList<Long>();
						int folderDepth = parser.getDepth();
						while (true) {
							type = parser.next();
							if (type == 3 && parser.getDepth() <= folderDepth) {
								// The match is by title text, so any folder named with the
								// system_folder string becomes the folder that loadSystemFolder
								// fills instead of creating its own.
								if (TextUtils.equals(title, mContext.getResources().getString(R.string.system_folder))) {
									LauncherProvider.S_SYSTEM_FOLDER_ID = folderItemId;
								}
								// 少于两个应用的普通文件夹不保留
								if (folderItems.size() < 2 && folderItemId >= 0 && !"toolbox".equals(source) && !TextUtils.equals(title, mContext.getResources().getString(R.string.system_folder))) {
									// Toolbox and system folders are kept even when empty. A
									// removed folder is marked as not added, so it is neither
									// counted nor marked in the grid.
									LauncherProvider.deleteItemById(folderItemId, db);
									if (folderItems.size() > 0) {
										LauncherProvider.deleteItemById((Long) folderItems.get(0), db);
									}
									added = false;
								}
								break;
							}
							if (type == 2) {
								String favoriteName = parser.getName();
								TypedArray ta = cotext.obtainStyledAttributes(attrs, styleable);
								values.clear();
								values.put("container", Long.valueOf(folderItemId));
								if ("favorite".equals(favoriteName) && folderItemId >= 0) {
									long shortcutItemId = addAppShortcut(db, values, ta, packageManager, intent);
									if (shortcutItemId >= 0) {
										folderItems.add(Long.valueOf(shortcutItemId));
									}
								} else {
									if (!"shortcut".equals(favoriteName) || folderItemId < 0) {
										throw new RuntimeException("Folders can contain only shortcuts");
									}
									long shortcutItemId = addUriShortcut(db, values, ta);
									if (shortcutItemId >= 0) {
										folderItems.add(Long.valueOf(shortcutItemId));
									}
									// A shortcut whose attribute 9 text contains
									// desktop_lock_switch has its new id saved through
									// SettingData.setShortcutDeskLock; after a failed insert that
									// id is -1.
									if (ta.getString(9).contains("desktop_lock_switch")) {
										SettingData.setShortcutDeskLock((int) shortcutItemId, mContext);
									}
								}
								ta.recycle();
							}
						}
					} else {
						added = false;
					}
					// Only added items take cells. Example: cellX 1, cellY 4, spanX 2, spanY 1 on
					// screen 1 marks mOccupied[4][1] and mOccupied[4][2]. Screens other than 1 and
					// 2 mark nothing. Null or non-numeric cells, a null grid, or spans past the
					// grid edge raise a RuntimeException that is printed and skipped.
					if (added) {
						count++;
						// 标记已占用的单元格
						try {
							int x = Integer.parseInt(cellX);
							int y = Integer.parseInt(cellY);
							if (TextUtils.equals(screen, "1")) {
								for (int column = x; column < x + spanX; column++) {
									for (int row = y; row < y + spanY; row++) {
										LauncherProvider.mOccupied[row][column] = true;
									}
								}
							}else if(TextUtils.equals(screen, "2")){
								for (int column = x; column < x + spanX; column++) {
									for (int row = y; row < y + spanY; row++) {
										LauncherProvider.mOccupied2[row][column] = true;
									}
								}
							}
						} catch (RuntimeException e2) {
							e2.printStackTrace();
						}
					}
					a.recycle();
				}
			} catch (XmlPullParserException | IOException | RuntimeException e) {
			}
			// Reinitialises the item counter from MAX(_id) if an include reset it to -1.
			if (this.mMaxItemId == -1) {
				this.mMaxItemId = initializeMaxItemId(db);
			}
			return count;
		}

        /**
         * For rows in the hotseat container, records the component as package;class; under a
         * dock-default pref key chosen by the requested package string (dialer, mms, contacts,
         * browser or camera). Other packages and containers store nothing. The container value
         * must be numeric text, or Integer.parseInt throws to the caller.
         */
        private void saveDockCallAndMessage(ContentValues values,String pkg,ComponentName cn){
            if (Integer.parseInt("" + values.get("container")) == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                Context context = mContext;
                if (pkg.equals("com.android.dialer")) {
                    String info = cn.getPackageName() + ";" + cn.getClassName() + ";";
                    Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                    PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_call_count_dock_default", info);
                } else if (pkg.equals("com.android.mms")) {
                    String info = cn.getPackageName() + ";" + cn.getClassName() + ";";
                    Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                    PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_unread_sms_count_dock_default", info);
                } else if (pkg.equals("com.android.contacts")) {
                    String info = cn.getPackageName() + ";" + cn.getClassName() + ";";
                    Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                    PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_contact_dock_default", info);
                } else if (pkg.equals("com.android.browser")) {
                    String info = cn.getPackageName() + ";" + cn.getClassName() + ";";
                    Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                    PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_browser_dock_default", info);
                } else if (pkg.equals("com.android.camera")) {
                    String info = cn.getPackageName() + ";" + cn.getClassName() + ";";
                    Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
                    PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_camera_dock_default", info);
                }
            }
        }

		/**
		 * Finds a substitute activity when a layout names an app that is not installed, keyed by
		 * the requested package string, and records some choices as dock defaults. Dialer, mms and
		 * browser try fixed component lists and fall back to a generic intent. Contacts uses a
		 * view intent on the People URI; camera, email, gallery, calendar, clock and calculator
		 * use AppUtil or ClockView intents; any other package gives no intent. The intent is then
		 * resolved and its ActivityInfo returned, or null.
		 */
		private ActivityInfo switchIntentAInfo(PackageManager packageManager, String dname) {
			ActivityInfo ai = null;
			Intent intent = null;
			Context context = mContext;
			ResolveInfo finalInfo;
			if (dname.equals("com.android.dialer")) {
				ComponentName[] dialerNames = new ComponentName[] { new ComponentName("com.android.contacts", "com.android.contacts.activities.TwelveKeyDialer"),
						new ComponentName("com.android.contacts", "com.android.dialer.DialtactsActivity"),
						new ComponentName("com.android.contacts", "com.android.contacts.activities.DialtactsActivity"),
						new ComponentName("com.android.contacts", "com.android.contacts.DialtactsActivity"),
						new ComponentName("com.yulong.android.contacts.dial", "com.yulong.android.contacts.dial.DialActivity") };

				boolean findDialer = false;
				// Each listed component is tried as given and then under its canonical package
				// name. The first one that exists wins, and findDialer stops the loop.
				for (int j = 0; j < dialerNames.length; j++) {
					try {
						ai = packageManager.getActivityInfo(dialerNames[j], 0);
						findDialer = true;
					} catch (PackageManager.NameNotFoundException e) {
						String packageName = dialerNames[j].getPackageName();
						String[] cName = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
						try {
							ai = packageManager.getActivityInfo(new ComponentName(cName[0], dialerNames[j].getClassName()), 0);
							findDialer = true;
						} catch (PackageManager.NameNotFoundException e1) {
							ai = null;
						}
					}
					if (findDialer) {
						break;
					}
				}
				// Without a match the intent carries only the CALL_BUTTON action, so it has no
				// component and nothing is saved in this block; the resolve step after the
				// branches picks the activity.
				intent = new Intent();
				intent.setAction("android.intent.action.CALL_BUTTON");
				if (findDialer && ai != null) {
					intent = AppUtil.getIntent(ai.packageName, ai.name);
				}
				ComponentName cn = intent.getComponent();
				if (cn != null) {
					//保存已安装默认拨号
					cn.toString();
					String info = cn.getPackageName() + ";" + cn.getClassName() + ";";
					Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
					PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_call_count_dock_default", info);
				}
				finalInfo = null;
			} else if (dname.equals("com.android.contacts")) {
				// This intent has no component set, so no pref is written in this block; the
				// contacts handling after the branches does the resolving.
				intent = new Intent("android.intent.action.VIEW");
				intent.setData(Contacts.People.CONTENT_URI);
				ComponentName cn = intent.getComponent();
				if (cn != null) {
					String info = cn.getPackageName() + ";" + cn.getClassName() + ";";
					Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
					PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_contact_dock_default", info);
				}
				finalInfo = null;
			} else {
				ComponentName finalCN;
				if (dname.equals("com.android.mms")) {
					ComponentName[] mmsNames = new ComponentName[] { new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList"),
							new ComponentName("com.android.mms", "om.yulong.android.mms.ui.MmsMainListFormActivity"),
							new ComponentName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity"),
							new ComponentName("com.google.android.talk", "com.google.android.talk.SigningInActivity"),
							new ComponentName("com.android.contacts", "com.android.mms.ui.ConversationList") };
					ai = null;
					boolean findMms = false;
					for (int j = 0; j < mmsNames.length; j++) {
						try {
							ai = packageManager.getActivityInfo(mmsNames[j], 0);
							findMms = true;
						} catch (PackageManager.NameNotFoundException e2) {
							String packageName = mmsNames[j].getPackageName();
							String[] cName = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
							try {
								ai = packageManager.getActivityInfo(new ComponentName(cName[0], mmsNames[j].getClassName()), 0);
								findMms = true;
							} catch (PackageManager.NameNotFoundException e3) {
								ai = null;
							}
						}
						if (findMms) {
							break;
						}
					}

					intent = new Intent("android.intent.action.VIEW");
					intent.setType("vnd.android-dir/mms-sms");
					// On Lollipop or later, when no listed messaging component exists, the
					// APP_MESSAGING main intent is resolved. If its default is not among the
					// candidates, the only system candidate is used. That app's launch intent then
					// replaces the view intent.
					if (Utilities.isLmpOrAbove() && !findMms) {
						Intent qualifiedIntent;
						try {
							qualifiedIntent = Intent.parseUri("#Intent;action=android.intent.action.MAIN;category=android.intent.category.APP_MESSAGING;end", 0);
						} catch (URISyntaxException e) {
							e.printStackTrace();
							qualifiedIntent = null;
						}
						if (qualifiedIntent != null) {
							ResolveInfo info = packageManager.resolveActivity(qualifiedIntent, PackageManager.MATCH_DEFAULT_ONLY);
							List<ResolveInfo> activites = packageManager.queryIntentActivities(qualifiedIntent, PackageManager.MATCH_DEFAULT_ONLY);
							boolean wouldLaunchResolver = true;
							for (int i = 0; i < activites.size(); i++) {
								if (activites.get(i).activityInfo.name.equals(info.activityInfo.name) && activites.get(i).activityInfo.packageName.equals(info.activityInfo.packageName)) {
									wouldLaunchResolver = false;
									break;
								}
							}
							if (wouldLaunchResolver) {
								ResolveInfo singleSystemActivity = null;
								int N = activites.size();
								for (int i = 0; i < N; i++) {
									try {
										// Non-system candidates are skipped. A second system
										// candidate, or a failed package lookup, clears the choice
										// and stops the scan, so only a unique system candidate is
										// used.
										if ((packageManager.getApplicationInfo(activites.get(i).activityInfo.packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
											continue;
										}
										if (singleSystemActivity == null) {
											singleSystemActivity = activites.get(i);
											continue;
										}
									} catch (PackageManager.NameNotFoundException e) {
									}
									singleSystemActivity = null;
									break;
								}
								if (singleSystemActivity != null) {
									info = singleSystemActivity;
								}
							}
							intent = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName);
							if (intent != null) {
								intent.setFlags(270532608);
							}
						}
					}
					// A listed component found earlier takes precedence over the APP_MESSAGING
					// result.
					if (findMms && ai != null) {
						intent = AppUtil.getIntent(ai.packageName, ai.name);
					}

					finalCN = intent.getComponent();
					if (finalCN != null) {
						String info = finalCN.getPackageName() + ";" + finalCN.getClassName() + ";";
						Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
						PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_unread_sms_count_dock_default", info);
					}
					finalInfo = null;
				} else {
					if (dname.equals("com.android.browser")) {
						ComponentName[] browserNames = new ComponentName[] { new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"),
								new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),
								new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
								new ComponentName("com.android.browser", "com.android.browser.BrowserActivityWithLauncher"),
								new ComponentName("me.android.browser", "me.android.browser.BrowserActivity"),
								new ComponentName("com.asus.browser", "com.android.browser.BrowserActivity"),
								new ComponentName("com.lenovo.browser", "com.lenovo.browser.BrowserActivity"),
								new ComponentName("cn.miren.browser", "cn.miren.browser.ui.BrowserActivity"),
								new ComponentName("com.ios.browser", "com.ios.browser.activities.BrowserActivity"),
								new ComponentName("com.android.browser", "com.opera.android.OupengStartActivity"),
								new ComponentName("com.htc.sense.browser", "com.htc.sense.browser.BrowserActivity"),
								new ComponentName("com.lenovo.FileBrowser", "com.lenovo.FileBrowser.FileBrowserActivity"),
								new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity"),
								new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
								new ComponentName("com.google.android.browser", "com.android.browser.BrowserActivity"),
								new ComponentName("de.mkrtchyan.aospinstaller", "de.mkrtchyan.aospinstaller.AOSPBrowserInstaller"),
								new ComponentName("com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.SBrowserMainActivity") };
						ai = null;
						boolean findBrowser = false;
						// Same first-match search over the browser components. Without a match, a
						// generic VIEW intent for an http URI with the DEFAULT and BROWSABLE
						// categories is resolved afterwards.
						for (int i = 0; i < browserNames.length; i++) {
							try {
								ai = packageManager.getActivityInfo(browserNames[i], 0);
								findBrowser = true;
							} catch (PackageManager.NameNotFoundException e4) {
								String packageName = browserNames[i].getPackageName();
								String[] cName = packageManager.currentToCanonicalPackageNames(new String[] { packageName });
								try {
									ai = packageManager.getActivityInfo(new ComponentName(cName[0], browserNames[i].getClassName()), 0);
									findBrowser = true;
								} catch (PackageManager.NameNotFoundException e5) {
									ai = null;
								}
							}
							if (findBrowser) {
								break;
							}
						}
						//存储可用的浏览器
						intent = new Intent("android.intent.action.VIEW");
						intent.addCategory("android.intent.category.DEFAULT");
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setDataAndType(Uri.parse("http://"), null);
						if (findBrowser && ai != null) {
							intent = AppUtil.getIntent(ai.packageName, ai.name);
						}

						finalCN = intent.getComponent();
						if (finalCN != null) {
							String info = finalCN.getPackageName() + ";" + finalCN.getClassName() + ";";
							Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
							PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_browser_dock_default", info);
						}
						finalInfo = null;
					} else {
						finalInfo = null;
						// For these packages the intent comes from helper lookups; only the camera
						// branch records a dock default here, and only when that intent names a
						// component.
						if (dname.equals("com.android.camera")) {
							intent = AppUtil.getCameraIntent(packageManager);
							finalCN = intent.getComponent();
							if (finalCN != null) {
								String info = finalCN.getPackageName() + ";" + finalCN.getClassName() + ";";
								Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
								PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_camera_dock_default", info);
							}
						} else if (dname.equals("com.google.android.gm")) {
							intent = AppUtil.getEmailIntent(packageManager);
						} else if (dname.equals("com.android.gallery3d")) {
							intent = AppUtil.getGalleryIntent(packageManager);
						} else if (dname.equals("com.android.calendar")) {
							intent = AppUtil.getCalenderIntent(packageManager);
						} else if (dname.equals("com.android.deskclock")) {
							intent = ClockView.findClockAppIntent(context);
						} else if (dname.equals("com.android.calculator2")) {
							intent = AppUtil.getCalculatorIntent(packageManager);
						} else {
							intent = null;
						}
					}
				}
			}

			int saveType = -1;
			// For contacts, the camera intent is used instead, with saveType 4 so the resolved
			// camera activity becomes the dock camera default. This happens when the view intent
			// resolves to nothing, or to the same package;class; value that
			// SettingData.getNotificationDockDefaultPhoneCom returns.
			if (dname.equals("com.android.contacts")) {
				String pkgName = "";
				ai = null;
				try {
					ResolveInfo resolved = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
					List<ResolveInfo> activites = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
					if (DatabaseHelper.wouldLaunchResolverActivity(resolved, activites)) {
						resolved = getSingleSystemActivity(packageManager, activites);
					}
					ai = resolved != null ? resolved.activityInfo : null;
					if (ai != null) {
						pkgName = ai.packageName + ";" + ai.name + ";";
					}
				} catch (Exception e) {

				}

				String phonePkg = SettingData.getNotificationDockDefaultPhoneCom(context);
				if (TextUtils.isEmpty(pkgName) || TextUtils.equals(phonePkg, pkgName)) {
					intent = AppUtil.getCameraIntent(packageManager);//联系人即默认拨号应用时,换为相机
					saveType = 4;
				}
			} else {
				ai = null;
			}
			//设置默认拨号和短信
			if (intent != null) {
				// Resolution prefers the default activity. If that is not among the
				// MATCH_DEFAULT_ONLY candidates, the single system candidate is used when there is
				// exactly one; otherwise finalInfo stays null. For packages other than contacts,
				// the method then returns null.
				ResolveInfo resolved = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				List<ResolveInfo> activites = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (DatabaseHelper.wouldLaunchResolverActivity(resolved, activites)) {
					ResolveInfo singleSystemActivity = getSingleSystemActivity(packageManager, activites);
					if (singleSystemActivity != null) {
						finalInfo = singleSystemActivity;
					}
				} else {
					finalInfo = resolved;
				}
				if (finalInfo != null) {
					ai = finalInfo.activityInfo;
				}
				switch (saveType) {
					case 0: {
						String info = android.support.v4.media.ConcatHelper.appendTwo(new StringBuilder().append(ai.packageName).append(";"), ai.name, ";");
						Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
						PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_call_count_dock_default", info);
						break;
					}
					case 1: {
						String info = android.support.v4.media.ConcatHelper.appendTwo(new StringBuilder().append(ai.packageName).append(";"), ai.name, ";");
						Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
						PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_contact_dock_default", info);
						break;
					}
					case 2: {
						String info = android.support.v4.media.ConcatHelper.appendTwo(new StringBuilder().append(ai.packageName).append(";"), ai.name, ";");
						Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
						PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_unread_sms_count_dock_default", info);
						break;
					}
					case 3: {
						String info = android.support.v4.media.ConcatHelper.appendTwo(new StringBuilder().append(ai.packageName).append(";"), ai.name, ";");
						Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
						PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_browser_dock_default", info);
						break;
					}
					case 4: {
						String info = android.support.v4.media.ConcatHelper.appendTwo(new StringBuilder().append(ai.packageName).append(";"), ai.name, ";");
						Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
						PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_more_missed_camera_dock_default", info);
						break;
					}
					default:
						break;
				}
			}
			return ai;
		}

        /**
         * Runs when launcher.db is first created: the counters restart at 1 and 0, and both tables
         * are created without IF NOT EXISTS. The host is deleted along with its widget ids, and
         * the reset URI is notified. Prefs get the empty-database flag, which triggers seeding in
         * loadDefaultFavoritesIfNecessary, and UPGRADED_FROM_OLD_DATABASE is cleared.
         * createEmptyDB and onUpgrade's fallback call it too.
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            this.mMaxItemId = 1;
            this.mMaxScreenId = 0;
            addFavoritesTable(false,db);
            addWorkspacesTable(db);
            final AppWidgetHost widgetHost = mAppWidgetHost;
            Context context = mContext;
            if (widgetHost != null) {
                widgetHost.deleteHost();
                context.getContentResolver().notifyChange(LauncherProvider.CONTENT_APPWIDGET_RESET_URI, null);
			}
			SharedPreferences.Editor edit = context.getSharedPreferences("com.model.creative.launcher.prefs", 0).edit();
	        if (LauncherApplication.DISABLE_ALL_APPS) {
	            edit.putBoolean("EMPTY_DESKTOP_DATABASE_CREATED", true);
	        } else {
	            edit.putBoolean("EMPTY_DATABASE_CREATED", true);
	        }
	        edit.putBoolean("UPGRADED_FROM_OLD_DATABASE", false);
	        edit.commit();
        }

        /**
         * Migrates step by step from oldVersion toward 15; each step advances oldVersion only when
         * it succeeds. If any step leaves oldVersion short of 15, both tables are dropped and
         * onCreate rebuilds them empty, which also sets the empty-database flag so the default
         * layout is seeded again. Example from 12: the screens table is added and
         * sJustLoadedFromOldDb set, then the appWidgetProvider and modified columns, ending at 15
         * with data kept.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 3) {
            	db.beginTransaction();
            	try {
                    db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1;");
                    db.setTransactionSuccessful();
                    oldVersion = 3;
                } catch (SQLException ex) {
                    Log.e("Launcher.LauncherProvider", ex.getMessage(), ex);
                } finally {
                    db.endTransaction();
                }
                // Widgets are converted only if the column was added. If adding it failed, the
                // later step for versions below 7 still runs the conversion.
                if (oldVersion == 3) {
                    convertWidgets(db);
                }
            }
            if (oldVersion < 4) {
                oldVersion = 4;
            }
            if (oldVersion < 6) {
            	db.beginTransaction();
            	try {
                    db.execSQL("UPDATE favorites SET screen=(screen + 1);");
                    db.setTransactionSuccessful();
                } catch (SQLException ex2) {
                    Log.e("Launcher.LauncherProvider", ex2.getMessage(), ex2);
                } finally {
                    db.endTransaction();
                }
                // The version moves past 6 only if the contacts rewrite succeeds. If it fails,
                // oldVersion stays at 4 and the next step moves it to 7 anyway.
                if (updateContactsShortcuts(db)) {
                    oldVersion = 6;
                }
            }
            if (oldVersion < 7) {
                convertWidgets(db);
                oldVersion = 7;
            }
            // Re-encodes the stored icons of rows with iconType 1 through
            // Utilities.resampleIconBitmap and writes them back. Per-row failures are logged (a
            // full stack trace only for the first) and skipped. The step counts as done even if
            // the query itself fails.
            if (oldVersion < 8) {
            	db.beginTransaction();
                SQLiteStatement update = null;
                Cursor c = null;
                try {
                    update = db.compileStatement("UPDATE favorites SET icon=? WHERE _id=?");
                    c = db.rawQuery("SELECT _id, icon FROM favorites WHERE iconType=1", null);
                    int idIndex = c.getColumnIndexOrThrow("_id");
                    int iconIndex = c.getColumnIndexOrThrow("icon");
                    boolean con = false;
                    while (c.moveToNext()) {
                        long id = c.getLong(idIndex);
                        byte[] data = c.getBlob(iconIndex);
                        try {
                            Bitmap bitmap = Utilities.resampleIconBitmap(this.mContext, BitmapFactory.decodeByteArray(data, 0, data.length));
                            if (bitmap != null) {
                                update.bindLong(1, id);
                                data = ItemInfo.flattenBitmap(bitmap);
                                if (data != null) {
                                    update.bindBlob(2, data);
                                    update.execute();
                                }
                                bitmap.recycle();
                            }
                        } catch (Exception e) {
                            if (!con) {
                                con = true;
                                Log.e("Launcher.LauncherProvider", "Failed normalizing icon " + id, e);
                            } else {
                                Log.e("Launcher.LauncherProvider", "Also failed normalizing icon " + id);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException ex22) {
                } finally {
                    db.endTransaction();
                    if (update != null) {
                        update.close();
                    }
                    if (c != null) {
                        c.close();
                    }
                }
                oldVersion = 8;
            }
            if (oldVersion < 9) {
                if (this.mMaxItemId == -1) {
                    this.mMaxItemId = initializeMaxItemId(db);
                }
                // Loads an extra layout resource into the existing table, after making sure the
                // item counter is initialised.
                loadFavorites(db, R.xml.update_workspace_03882);
                oldVersion = 9;
            }
            if (oldVersion < 12) {
            	updateContactsShortcuts(db);
                oldVersion = 12;
            }
            // Adds the screens table and sets sJustLoadedFromOldDb, so justLoadedOldDb reports the
            // upgrade once; screen ids restart from 0.
            if (oldVersion < 13) {
                this.mMaxScreenId = 0;
                LauncherProvider.sJustLoadedFromOldDb = true;
                addWorkspacesTable(db);
                oldVersion = 13;
            }
            if (oldVersion < 14) {
            	db.beginTransaction();
            	try {
                    db.execSQL("ALTER TABLE favorites ADD COLUMN appWidgetProvider TEXT;");
                    db.setTransactionSuccessful();
                    oldVersion = 14;
                } catch (SQLException ex222) {
                    Log.e("Launcher.LauncherProvider", ex222.getMessage(), ex222);
                } finally {
                    db.endTransaction();
                }
            }
            if (oldVersion < 15) {
            	db.beginTransaction();
            	try {
                    // Both ALTERs share one transaction, so afterwards either both tables have the
                    // modified column or neither does.
                    db.execSQL("ALTER TABLE favorites ADD COLUMN modified INTEGER NOT NULL DEFAULT 0;");
                    db.execSQL("ALTER TABLE workspaceScreens ADD COLUMN modified INTEGER NOT NULL DEFAULT 0;");
                    db.setTransactionSuccessful();
                    oldVersion = 15;
                } catch (SQLException ex2222) {
                    Log.e("Launcher.LauncherProvider", ex2222.getMessage(), ex2222);
                } finally {
                    db.endTransaction();
                }
            }
            if (oldVersion != 15){
            	db.execSQL("DROP TABLE IF EXISTS " + LauncherProvider.TABLE_FAVORITES);
            	db.execSQL("DROP TABLE IF EXISTS " + LauncherProvider.TABLE_WORKSPACE_SCREENS);
            	onCreate(db);
            }
        }

        /**
         * Inserts a 1x1 app shortcut for the component named by attributes 4 (package) and 0
         * (class), returning the new id or -1. Lookup order: the component as given, then under
         * the canonical package name, then a substitute from switchIntentAInfo. If nothing
         * resolves, the dialer, mms, browser and camera package strings get a placeholder that
         * opens an in-app chooser URI; other packages return -1. The intent passed in is reused
         * across calls, with its component and flags overwritten before serialising.
         */
        private long addAppShortcut(SQLiteDatabase db, ContentValues values, TypedArray a, PackageManager packageManager, Intent intent) {
            long id = -1;
            String packageName = a.getString(4);
            String className = a.getString(0);
            ComponentName cn = null;
            ActivityInfo info = null;
            try {
                cn = new ComponentName(packageName, className);
                try {
                    info = packageManager.getActivityInfo(cn, 0);
                    // For an installed component, dock defaults are recorded when the row is in
                    // the hotseat container.
                    saveDockCallAndMessage(values,packageName,cn);
                } catch (PackageManager.NameNotFoundException e) {
                    ComponentName canonicalCn = new ComponentName(packageManager.currentToCanonicalPackageNames(new String[]{packageName})[0], className);
                    try {
                        info = packageManager.getActivityInfo(canonicalCn, 0);
                        saveDockCallAndMessage(values,packageName,canonicalCn);
                        cn = canonicalCn;
                    } catch (PackageManager.NameNotFoundException e1) {
                        cn = canonicalCn;
                        // A missing or non-numeric container throws here; the outermost catch then
                        // leaves info null, and the placeholder or -1 paths below apply.
                        Integer.parseInt("" + values.get("container"));
                        info = switchIntentAInfo(packageManager, packageName);
                        if (info != null) {//保存默认绑定应用
                            cn = new ComponentName(info.packageName, info.name);
                        }
                    } catch (Exception e1) {
                        cn = canonicalCn;
                    }
                }
			} catch (Exception e2) {
            }
            // Each placeholder row uses its own chooser URI, title string and icon, chosen by
            // flavour (S10 or S20, creative, otherwise a third set). The icon is stored as a
            // resource name in this package.
            if (info == null) {
                int icon;
                boolean isDialer = TextUtils.equals(packageName, "com.android.dialer");
				Context contex = mContext;
				if (isDialer) {
					try {
						intent = Intent.parseUri("com.model.creative.launcher://choose_apps_phone/", 0);
					} catch (URISyntaxException e3) {
						return -1;
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					values.put("intent", intent.toUri(0));
					values.put("itemType", Integer.valueOf(1));
					values.put("title", contex.getResources().getString(R.string.dial));
					values.put("iconType", Integer.valueOf(0));
					values.put("iconPackage", contex.getPackageName());
					if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
						icon = R.mipmap.ic_dock_phone_s10;
					} else if (Utilities.IS_CREATIVE_LAUNCHER) {
						icon = R.mipmap.ic_dock_phone_creative;
					} else {
						icon = R.mipmap.ic_dock_phone_iphone;
					}
					values.put("iconResource", contex.getResources().getResourceName(icon));
					values.put("spanX", Integer.valueOf(0));
					values.put("spanY", Integer.valueOf(0));
					id = generateNewItemId();
					values.put("_id", Long.valueOf(id));
					if (LauncherProvider.dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values) < 0) {
						return -1;
					}
					return id;
				} else if (TextUtils.equals(packageName, "com.android.mms")) {
					try {
						intent = Intent.parseUri("com.model.creative.launcher://choose_apps_sms/", 0);
					} catch (URISyntaxException e4) {
						return -1;
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					values.put("intent", intent.toUri(0));
					values.put("itemType", Integer.valueOf(1));
					values.put("title", contex.getResources().getString(R.string.sms));
					values.put("iconType", Integer.valueOf(0));
					values.put("iconPackage", contex.getPackageName());
					if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
						icon = R.mipmap.ic_dock_mms_s10;
					} else if (Utilities.IS_CREATIVE_LAUNCHER) {
						icon = R.mipmap.ic_dock_mms_creative;
					} else {
						icon = R.mipmap.ic_dock_mms_iphone;
					}
					values.put("iconResource", contex.getResources().getResourceName(icon));
					values.put("spanX", Integer.valueOf(1));
					values.put("spanY", Integer.valueOf(0));
					id = generateNewItemId();
					values.put("_id", Long.valueOf(id));
					if (LauncherProvider.dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values) < 0) {
						return -1;
					}
					return id;
				} else if (TextUtils.equals(packageName, "com.android.browser")) {
					try {
						intent = Intent.parseUri("com.model.creative.launcher://choose_apps_browser/", 0);
					} catch (URISyntaxException e5) {
						return -1;
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					values.put("intent", intent.toUri(0));
					values.put("itemType", Integer.valueOf(1));
					values.put("title", contex.getResources().getString(R.string.browser));
					values.put("iconType", Integer.valueOf(0));
					values.put("iconPackage", contex.getPackageName());
					if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
						icon = R.mipmap.ic_dock_browser_s10;
					} else if (Utilities.IS_CREATIVE_LAUNCHER) {
						icon = R.mipmap.ic_dock_browser_creative;
					} else {
						icon = R.mipmap.ic_dock_browser_iphone;
					}
					values.put("iconResource", contex.getResources().getResourceName(icon));
					values.put("spanX", Integer.valueOf(2));
					values.put("spanY", Integer.valueOf(0));
					id = generateNewItemId();
					values.put("_id", Long.valueOf(id));
					if (LauncherProvider.dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values) < 0) {
						return -1;
					}
					return id;
				} else if (TextUtils.equals(packageName, "com.android.camera")) {
					try {
						intent = Intent.parseUri("com.model.creative.launcher://choose_apps_camera/", 0);
					} catch (URISyntaxException e6) {
						return -1;
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					values.put("intent", intent.toUri(0));
					values.put("itemType", Integer.valueOf(1));
					values.put("title", contex.getResources().getString(R.string.camera));
					values.put("iconType", Integer.valueOf(0));
					values.put("iconPackage", contex.getPackageName());
					if (Utilities.IS_S10_LAUNCHER || Utilities.IS_S20_LAUNCHER) {
						icon = R.mipmap.ic_dock_camera_s10;
					} else if (Utilities.IS_CREATIVE_LAUNCHER) {
						icon = R.mipmap.ic_dock_camera_creative;
					} else {
						icon = R.mipmap.ic_dock_camera_iphone;
					}
					values.put("iconResource", contex.getResources().getResourceName(icon));
					values.put("spanX", Integer.valueOf(3));
					values.put("spanY", Integer.valueOf(0));
					id = generateNewItemId();
					values.put("_id", Long.valueOf(id));
					if (LauncherProvider.dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values) < 0) {
						return -1;
					}
					return id;
				}
            }
            
            // Any other unresolved package is not added.
            if (info == null) {
                return -1;
            }
            
	        try {
				// The title is the activity's label. The component goes to dockItems on the OS14
				// and IOS flavours and to mCommonFavorite on others, for every shortcut added
				// here. An exception after the insert still returns the id; one before it returns
				// -1.
				intent.setComponent(cn);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        values.put("intent", intent.toUri(0));
		        values.put("title", info.loadLabel(packageManager).toString());
		        values.put("itemType", Integer.valueOf(0));
		        values.put("spanX", Integer.valueOf(1));
		        values.put("spanY", Integer.valueOf(1));
		        id = generateNewItemId();
		        values.put("_id", Long.valueOf(id));
		        if (LauncherProvider.dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values) < 0) {
		            return -1;
		        }
		        //将电话,短信及apps添加到对应的数组
		        if (Utilities.IS_OS14_LAUNCHER || Utilities.IS_IOS_LAUNCHER) {
		            dockItems.add(cn);
		        } else {
		            mCommonFavorite.add(cn);
		        }
			} catch (Exception e) {
			}
            return id;
        }

        /**
         * Checks that the provider receiver exists, as given or under its canonical package,
         * gathers child extra elements into a Bundle, and hands off to the other overload. Returns
         * false when the package or class is missing or the receiver cannot be found. A child
         * other than extra, or an extra without a key or value, throws to the caller. Spans
         * default to 0.
         */
        private boolean addAppWidget(XmlResourceParser parser, AttributeSet attrs, SQLiteDatabase db, ContentValues values, TypedArray a, PackageManager packageManager) throws IOException, XmlPullParserException {
            String packageName = a.getString(4);
            String className = a.getString(0);
            if (packageName == null || className == null) {
                return false;
            }

            boolean hasPackage = true;
            ComponentName cn = new ComponentName(packageName, className);
            try {
                packageManager.getReceiverInfo(cn, 0);
            } catch (Exception e) {
                packageName = packageManager.currentToCanonicalPackageNames(new String[]{packageName})[0];
                cn = new ComponentName(packageName, className);
                try {
                    packageManager.getReceiverInfo(cn, 0);
                } catch (Exception e2) {
                    hasPackage = false;
                }
            }
            if (!hasPackage) {
                return false;
            }
            int spanX = a.getInt(6, 0);
            int spanY = a.getInt(7, 0);
            Bundle extras = new Bundle();
            int widgetDepth = parser.getDepth();
            while (true) {
                int widgetType = parser.next();
                if (widgetType == 3 && parser.getDepth() <= widgetDepth) {
                    break;
                } else if (widgetType == 2) {
                    TypedArray ee = this.mContext.obtainStyledAttributes(attrs, R.styleable.Extra);
                    if ("extra".equals(parser.getName())) {
                        String key = ee.getString(0);
                        String value = ee.getString(1);
                        if (key == null || value == null) {
                            throw new RuntimeException("Widget extras must have a key and value");
                        }
                        extras.putString(key, value);
                        ee.recycle();
                    } else {
                        throw new RuntimeException("Widgets can contain only extras");
                    }
                }
            }
            return addAppWidget(db, values, cn, spanX, spanY, extras);
        }

        /**
         * Allocates a widget id from the host and inserts a widget row carrying it and the
         * flattened provider name. On API 16+ it then binds the id through
         * CompatUtils.bindWidgetIfAllowed, and when extras were given it broadcasts a configure
         * intent limited to this package. Returns true once the insert call returns. A
         * RuntimeException before that, such as a null provider from getSearchWidgetProvider
         * failing at flattenToString, is logged and returns false.
         */
        @TargetApi(16)
        private boolean addAppWidget(SQLiteDatabase db, ContentValues values, ComponentName cn, int spanX, int spanY, Bundle extras) {
            boolean allocatedAppWidgets = false;
            Context contex = this.mContext;
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(contex);
            try {
                int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();
                values.put("itemType", Integer.valueOf(4));
                values.put("spanX", Integer.valueOf(spanX));
                values.put("spanY", Integer.valueOf(spanY));
                values.put("appWidgetId", Integer.valueOf(appWidgetId));
                values.put("appWidgetProvider", cn.flattenToString());
                values.put("_id", Long.valueOf(generateNewItemId()));
                dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values);
                allocatedAppWidgets = true;
                if (Build.VERSION.SDK_INT >= 16) {
                    CompatUtils.bindWidgetIfAllowed(mAppWidgetManager, appWidgetId, cn);
                }
                if (extras != null && !extras.isEmpty()) {
                    Intent intent = new Intent("com.android.launcher.action.APPWIDGET_DEFAULT_WORKSPACE_CONFIGURE");
                    intent.setComponent(cn);
                    intent.putExtras(extras);
                    intent.putExtra("appWidgetId", appWidgetId);
                    intent.setPackage("com.model.creative.launcher");
                    contex.sendBroadcast(intent);
                }
            } catch (RuntimeException ex) {
                Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
            }
            return allocatedAppWidgets;
        }

        /**
         * Inserts the folder row with a fresh id and returns that id, or -1 when the insert does
         * not return a positive row id; children then use the id as their container.
         */
        private long addFolder(SQLiteDatabase db, ContentValues values) {
            values.put("itemType", Integer.valueOf(2));
            long id = generateNewItemId();
            values.put("_id", Long.valueOf(id));
            if (LauncherProvider.dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values) <= 0) {
                return -1;
            }
            return id;
        }

        /**
         * Inserts a widget row whose appWidgetId comes straight from attribute 10 instead of the
         * host; spans default to 0. Returns true once the insert call returns, false if it threw.
         */
        private boolean addKKWidget(SQLiteDatabase db, ContentValues values, TypedArray a) {
            boolean increaseSpanY = false;
            int spanX = a.getInt(6, 0);
            int spanY = a.getInt(7, 0);
            int appWidgetId = a.getInt(10, 0);
            try {
                values.put("itemType", Integer.valueOf(5));
                values.put("spanX", Integer.valueOf(spanX));
                values.put("spanY", Integer.valueOf(spanY));
                values.put("appWidgetId", Integer.valueOf(appWidgetId));
                values.put("_id", Long.valueOf(generateNewItemId()));
                dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values);
                increaseSpanY = true;
            } catch (RuntimeException ex) {
                Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
            }
            return increaseSpanY;
        }

        private long addUriShortcut(SQLiteDatabase db, ContentValues values, TypedArray uris) {
            Context contex = this.mContext;
            Resources r = contex.getResources();
            int iconResId = uris.getResourceId(3, 0);
            int titleResId = uris.getResourceId(8, 0);
            try {
                Intent intent = Intent.parseUri("com.model.creative.launcher" + uris.getString(9), 0);
                if (iconResId == 0 || titleResId == 0) {
                    return -1;
                }
                long id = generateNewItemId();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                values.put("intent", intent.toUri(0));
                values.put("title", r.getString(titleResId));
                values.put("itemType", Integer.valueOf(1));
                values.put("spanX", Integer.valueOf(1));
                values.put("spanY", Integer.valueOf(1));
                values.put("iconType", Integer.valueOf(0));
                values.put("iconPackage", contex.getPackageName());
                values.put("iconResource", r.getResourceName(iconResId));
                values.put("_id", Long.valueOf(id));
                if (LauncherProvider.dbInsertAndCheck(db, LauncherProvider.TABLE_FAVORITES, values) < 0) {
                    values.toString();
                    return -1;
                }
                return id;
            } catch (URISyntaxException e) {
                return -1;
            }
        }

        /**
         * Creates the screens table with no IF NOT EXISTS, so it throws when the table already
         * exists; the constructor checks tableExists first. _id is a plain INTEGER, not a primary
         * key, so duplicate screen ids are accepted.
         */
        private static void addWorkspacesTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + LauncherProvider.TABLE_WORKSPACE_SCREENS + " ("
                    + "_id INTEGER,"
                    + "screenRank INTEGER,"
                    + "modified INTEGER NOT NULL DEFAULT 0"
                    + ");");
        }

        /**
         * Advances to the first start tag and requires it to be favorites. A document with no
         * start tag, or with another root, throws XmlPullParserException, which the loaders catch,
         * so they insert nothing.
         */
        private static final void beginDocument(XmlResourceParser parser) throws IOException, XmlPullParserException {
            int type;
            do {
                type = parser.next();
                if (type == 2) {
                    break;
                }
            } while (type != 1);
            if (type != 2) {
                throw new XmlPullParserException("No start tag found");
            } else if (!parser.getName().equals("favorites")) {
                throw new XmlPullParserException("Unexpected start tag: found " + parser.getName() + ", expected favorites");
            }
        }

        /**
         * Turns rows with itemType 1001 or 1002 into itemType 4 rows with a newly allocated widget
         * id. 1001 rows get a 4x1 span and are bound to the search provider; 1002 rows get 2x2 and
         * the fixed camera photo widget provider; binding happens on API 16+. Rows that fail
         * allocation are logged and left unchanged, and the item counter is reinitialised
         * afterwards.
         */
        @TargetApi(16)
        private void convertWidgets(SQLiteDatabase db) {
            AppWidgetManager widgets = AppWidgetManager.getInstance(this.mContext);
            String selection = LauncherProvider.buildOrWhereString(new int[]{1002, 1001});
            db.beginTransaction();
            Cursor c = null;
            try {
                c = db.query(LauncherProvider.TABLE_FAVORITES, new String[]{"_id", "itemType"}, selection, null, null, null, null);
                ContentValues values = new ContentValues();
                while (c != null && c.moveToNext()) {
                    long id = c.getLong(0);
                    int type = c.getInt(1);
                    try {
                        int appWidgetId = this.mAppWidgetHost.allocateAppWidgetId();
                        values.clear();
                        values.put("itemType", Integer.valueOf(4));
                        values.put("appWidgetId", Integer.valueOf(appWidgetId));
                        if (type == 1001) {
                            values.put("spanX", Integer.valueOf(4));
                            values.put("spanY", Integer.valueOf(1));
                        } else {
                            values.put("spanX", Integer.valueOf(2));
                            values.put("spanY", Integer.valueOf(2));
                        }
                        db.update(LauncherProvider.TABLE_FAVORITES, values, "_id=" + id, null);
                        if (Build.VERSION.SDK_INT >= 16) {
                            if (type == 1002) {
                                CompatUtils.bindWidgetIfAllowed(widgets, appWidgetId, new ComponentName("com.android.camera", "com.android.camera.PhotoAppWidgetProvider"));
                            } else if (type == 1001) {
                                CompatUtils.bindWidgetIfAllowed(widgets, appWidgetId, getSearchWidgetProvider());
                            }
                        }
                    } catch (RuntimeException ex) {
                        Log.e("Launcher.LauncherProvider", "Problem allocating appWidgetId", ex);
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
            } finally {
                db.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
            this.mMaxItemId = initializeMaxItemId(db);
        }

        /**
         * Returns the candidate whose app has FLAG_SYSTEM when exactly one does. Returns null when
         * none does, when more than one does, or when any package lookup fails. Example: one user
         * app and one system app give the system one; two system apps give null.
         */
        static ResolveInfo getSingleSystemActivity(PackageManager packageManager ,List<ResolveInfo> infos) {
            ResolveInfo lastInfo = null;
            int N = infos.size();
            for (int i = 0; i < N; i++) {
                try {
                    if ((packageManager.getApplicationInfo(infos.get(i).activityInfo.packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        if (lastInfo != null) {
                            return null;
                        }
                        lastInfo = infos.get(i);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
            return lastInfo;
        }

        /**
         * Reads MAX(_id) from the favorites table and throws if the query yields no row.
         */
        private static long initializeMaxItemId(SQLiteDatabase db) {
            Cursor c = db.rawQuery("SELECT MAX(_id) FROM " + LauncherProvider.TABLE_FAVORITES, null);
            long id = -1;
            if (c != null && c.moveToNext()) {
                id = c.getLong(0);
            }
            if (c != null) {
                c.close();
            }
            if (id != -1) {
                return id;
            }
            throw new RuntimeException("Error: could not query max item id");
        }

        /**
         * Below Jelly Bean it assumes the table exists. Otherwise it counts the rows
         * SqliteMasterQuery returns for the name, closing the cursor even if counting throws.
         */
        private boolean tableExists(String tableName) {
            if (!Utilities.ATLEAST_JB) {
                return true;
            }
            Cursor c = androidx.appcompat.view.menu.SqliteMasterQuery.query(getReadableDatabase(), new String[]{"tbl_name"}, new String[]{tableName});
            try {
                return c.getCount() > 0;
            } finally {
                c.close();
            }
        }

        /**
         * Rewrites itemType 1 rows whose intent is a VIEW or QUICK_CONTACT on a contacts people or
         * lookup URI. The new intent is a QUICK_CONTACT one carrying the URI with its resolved
         * type and the boolean extra named in the code, and all rows are updated in one
         * transaction. Rows with no intent or an unparsable one are skipped. Returns false only
         * when the query gives no cursor or SQL fails, in which case nothing is committed.
         */
        private boolean updateContactsShortcuts(SQLiteDatabase db) {
            String selectWhere = LauncherProvider.buildOrWhereString(new int[]{1});
            Cursor c = null;
            db.beginTransaction();
            try {
                c = db.query(LauncherProvider.TABLE_FAVORITES, new String[]{"_id", "intent"}, selectWhere, null, null, null, null);
                if (c == null) {
                    return false;
                }
                int idIndex = c.getColumnIndex("_id");
                int intentIndex = c.getColumnIndex("intent");
                ContentValues values = new ContentValues();
                while (c.moveToNext()) {
                    long id = c.getLong(idIndex);
                    String intentDescription = c.getString(intentIndex);
                    if (intentDescription == null) {
                        continue;
                    }
                    try {
                        Intent intent = Intent.parseUri(intentDescription, 0);
                        intent.toString();
                        Uri uri = intent.getData();
                        if (uri != null) {
                            String data = uri.toString();
                            if (("android.intent.action.VIEW".equals(intent.getAction()) || "com.android.contacts.action.QUICK_CONTACT".equals(intent.getAction())) && (data.startsWith("content://contacts/people/") || data.startsWith("content://com.android.contacts/contacts/lookup/"))) {
                                intent = new Intent("com.android.contacts.action.QUICK_CONTACT");
                                intent.addFlags(268468224);
                                intent.putExtra("com.model.creative.launcher.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION", true);
                                intent.setData(uri);
                                intent.setDataAndType(uri, intent.resolveType(this.mContext));
                                values.clear();
                                values.put("intent", intent.toUri(0));
                                db.update(LauncherProvider.TABLE_FAVORITES, values, "_id=" + id, null);
                            }
                        }
                    } catch (RuntimeException | URISyntaxException ex) {
                        Log.e("Launcher.LauncherProvider", "Problem upgrading shortcut", ex);
                    }
                }
                db.setTransactionSuccessful();
                return true;
            } catch (SQLException ex) {
                return false;
            } finally {
                db.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }

        /**
         * Returns false when the resolved activity (same class and package) appears among the
         * candidates, and true otherwise, including for an empty list.
         */
        static boolean wouldLaunchResolverActivity(ResolveInfo resolved, List<ResolveInfo> appList) {
            for (int i = 0; i < appList.size(); i++) {
                ResolveInfo tmp = appList.get(i);
                if (tmp.activityInfo.name.equals(resolved.activityInfo.name) && tmp.activityInfo.packageName.equals(resolved.activityInfo.packageName)) {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * Drops both tables and reruns onCreate inside one transaction, so the table changes are
         * committed together. onCreate also resets the counters, deletes the widget host's ids and
         * sets the empty-database flag.
         */
        public final void createEmptyDB(SQLiteDatabase db) {
            try (LauncherDbUtils.SQLiteTransaction transaction = new LauncherDbUtils.SQLiteTransaction(db)) {
                db.execSQL("DROP TABLE IF EXISTS " + LauncherProvider.TABLE_FAVORITES);
                db.execSQL("DROP TABLE IF EXISTS " + LauncherProvider.TABLE_WORKSPACE_SCREENS);
                onCreate(db);
                transaction.commit();
            }
        }

        /**
         * Pre-increments: with mMaxItemId at 7 it stores and returns 8. Throws while the counter
         * is negative.
         */
        public final long generateNewItemId() {
            if (this.mMaxItemId < 0) {
                throw new RuntimeException("Error: max item id was not initialized");
            }
            this.mMaxItemId = mMaxItemId + 1;
            return this.mMaxItemId;
        }

        /**
         * Pre-increments the screen counter in the same way; it throws while the counter is
         * negative, for example after the constructor failed to read MAX(_id).
         */
        public final long generateNewScreenId() {
            if (this.mMaxScreenId < 0) {
                throw new RuntimeException("Error: max screen id was not initialized");
            }
            this.mMaxScreenId = mMaxScreenId + 1;
            return this.mMaxScreenId;
        }

        public final long getMaxScreenId() {
            return this.mMaxScreenId;
        }

        /**
         * Returns the id the next generateNewItemId would give without consuming it.
         */
        public final long getNextNewItemId() {
            if (this.mMaxItemId >= 0) {
                return this.mMaxItemId + 1;
            }
            throw new RuntimeException("Error: max item id was not initialized");
        }

        public final void updateMaxItemId(long id) {
            this.mMaxItemId = id + 1;
        }

        public final void updateMaxScreenId(long maxScreenId) {
            this.mMaxScreenId = maxScreenId;
        }
	}
}
