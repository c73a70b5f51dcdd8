/*
 * Loads ad placements from a cached JSON config, builds ad unit objects for the supported sources,
 * and hands out ready units for interstitial, reward and reward-interstitial display. The private
 * constructor starts a background config refresh, schedules a delayed recommend-config load, and
 * parses the cache through loadAdConfig into adList, adsByPid and adsByPlace. It also turns the
 * previous day's counters into analytics events and reads the request, show and click limits from
 * preferences. getInstance and init share the static instance. Units that aren't ready are loaded
 * later through main-thread handler posts spaced two seconds apart.
 */
package com.da.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.android.billingclient.api.z_2;
import com.da.config.activity.AppRecommendActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.model.creative.launcher.Launcher;

import app.adconfig.AppRecommendConfig;
import app.common.AppConstants;
import app.palette.PaletteUtils;
import app.prefs.PrefsManager;
import app.util2.BackgroundTasks;
import app.util2.ListenerRegistry;
import app.util2.NetworkStatus;


import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig implements ListenerRegistry.Listener {
    /**
     * Shared instance, created by init or by getInstance once initialization has completed.
     */
    private static AdConfig instance;
    /**
     * Set only at the end of the context constructor; while false, getInstance hands back a fresh
     * NoopAdConfig on every call.
     */
    private static boolean initialized;
    /**
     * Set by init after a successful construction; until then every getInstance call logs the
     * warning five times.
     */
    private static boolean initWarned;
    /**
     * Main-thread handler that all delayed loads are posted to; it is assigned in the constructor,
     * so instances built without a context may see it null.
     */
    public static Handler mainHandler;
    public static boolean enabledFlag;
    public static boolean defaultEnabled = true;
    public static Application application;
    /**
     * Daily caps defaulting to 200 requests, 80 shows and 20 clicks, replaced only when the
     * matching preference key exists.
     */
    protected static int adReqMax;
    protected static int adShowMax;
    protected static int adClickMax;
    /**
     * Written by checkPackageInAssets; it stays true if that method never runs or fails to read
     * the asset.
     */
    static boolean packageMatched = true;
    /**
     * Caches only a positive installer check; a false result is computed again on the next call.
     */
    private static boolean installerChecked;
    /**
     * Guards MobileAds.initialize so it runs at most once per instance.
     */
    private boolean mobAdsInitialized;
    /**
     * Place name to units in config order, used by showReward to look up reward_1 and reward_2.
     */
    private HashMap<String, ArrayList<AdUnit>> adsByPlace = new HashMap<>();
    /**
     * First unit seen for each pid; later units with the same pid point to it through primary.
     */
    private HashMap<String, AdUnit> adsByPid = new HashMap<>();
    /**
     * Every accepted unit, possibly reordered or interleaved according to prioritySource.
     */
    private ArrayList<AdUnit> adList = new ArrayList<>();
    /**
     * Value of ad_priority_source: admob and fb sort that source first, admob_fb and fb_admob
     * interleave the two sources, and any other value keeps config order.
     */
    private String prioritySource = "0";

    /**
     * Two-entry queue used by rotateSource; it is also the monitor that serialises rotation.
     */
    private final LinkedList<String> sourceRotation = new LinkedList<>();

    private AdConfig(final Context context) {
        // Keeps the first Application seen, so later instances never replace it.
        if (application == null) {
            final Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
            }
        }
        final String requestUrl = app.adconfig.AdConfig.requestUrl;
        final int appFlag = AppConstants.flag;
        final Context applicationContext2 = context.getApplicationContext();
        // Time of the last remote request, compared with now to decide whether the cached file is
        // stale.
        final long lastRequestTime = context.getSharedPreferences("damixgg_pref", 0).getLong("last_req_times", -1L);
        final File externalCacheDir = context.getExternalCacheDir();
        // Without an external cache directory no refresh is started, and the existing cached
        // config is used as is.
        if (externalCacheDir != null) {
            final File file = new File(externalCacheDir, "da_cache");
            // refresh the cached config when it is missing or older than 12 hours
            if (!new File(file, "da_mix.json").exists() || System.currentTimeMillis() - lastRequestTime > 43200000L) {
                BackgroundTasks.runWithCallback(() -> app.adconfig.AdConfig.requestRemoteConfig(applicationContext2), null);
            }
        }

        this.mainHandler = new Handler(Looper.getMainLooper());
        // Loads the app-recommend config five seconds after construction, off the main thread via
        // PreloadRunnable.
        this.mainHandler.postDelayed(new PreloadRunnable(), 5000);
        // A new instance always starts with an empty map, so this parses the cache; a JSON error
        // is only logged and leaves the lists empty.
        if (adsByPlace.size() == 0) {
            try {
                loadAdConfig(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        NetworkStatus.init(context);
        final SharedPreferences sharedPreferences2 = context.getSharedPreferences("damixgg_pref", 0);
        final int savedDay = sharedPreferences2.getInt("upload_current_day", 0);
        final int today = Calendar.getInstance().get(6);
        // A stored day of 0 means the first run: today is recorded and no events are sent.
        if (savedDay == 0) {
            PrefsManager.getInstance(context).setIntTracked(today, "damixgg_pref", "upload_current_day");
        } else if (today != savedDay) {
            PaletteUtils.sendEvent(context, "ad_req_filled_para", "" + sharedPreferences2.getInt("daily_req_ad_filled", 0));
            PaletteUtils.sendEvent(context, "ad_req_no_filled_para", "" + sharedPreferences2.getInt("daily_req_ad_no_filled", 0));
            PaletteUtils.sendEvent(context, "ad_show_para", "" + sharedPreferences2.getInt("daily_show_ad", 0));
            PaletteUtils.sendEvent(context, "ad_click_para", "" + sharedPreferences2.getInt("daily_click_ad", 0));
            final PrefsManager prefsManager = PrefsManager.getInstance(context);
            prefsManager.setInt(today, "damixgg_pref", "upload_current_day");
            prefsManager.removeKey("damixgg_pref", "daily_click_ad");
            prefsManager.removeKey("damixgg_pref", "daily_show_ad");
            prefsManager.removeKey("damixgg_pref", "daily_req_ad_no_filled");
            prefsManager.removeKey("damixgg_pref", "daily_req_ad_filled");
            prefsManager.commit("damixgg_pref");
        }
        final SharedPreferences sharedPreferences3 = context.getSharedPreferences("damixgg_pref", 0);
        // Each limit starts at its default and is overridden only when its key exists; for
        // example, ad_show_max stored as 50 gives adShowMax 50, and no key gives 80.
        adReqMax = 200;
        if (sharedPreferences3.contains("ad_req_max")) {
            adReqMax = sharedPreferences3.getInt("ad_req_max", 200);
        }

        final SharedPreferences sharedPreferences4 = context.getSharedPreferences("damixgg_pref", 0);
        adShowMax = 80;
        if (sharedPreferences4.contains("ad_show_max")) {
            adShowMax = sharedPreferences4.getInt("ad_show_max", 80);
        }

        final SharedPreferences sharedPreferences5 = context.getSharedPreferences("damixgg_pref", 0);
        adClickMax = 20;
        if (sharedPreferences5.contains("ad_click_max")) {
            adClickMax = sharedPreferences5.getInt("ad_click_max", 20);
        }

        // The result is discarded; the call only fills the installerChecked cache.
        isFromPlayStore(context);
        // Set last, so an exception earlier in construction leaves initialized false and
        // getInstance keeps returning no-op instances.
        initialized = true;
    }

    private void loadAdConfig(final Context context) throws JSONException {
        // Below API 19 nothing is parsed and every list stays empty.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        final String cachedConfig = app.adconfig.AdConfig.getCachedConfig(context);
        // The AdMob SDK is initialized before the cache is checked, so it starts even when no
        // config is cached.
        if (!this.mobAdsInitialized && AdMobBean.adMobEnabled) {
            MobileAds.initialize(context.getApplicationContext(), new AdMobInitListener());
            mobAdsInitialized = true;
        }

        if (!TextUtils.isEmpty(cachedConfig)) {
            final JSONObject jsonObject = new JSONObject(cachedConfig);
            // optString returns an empty string when the key is absent, which replaces the "0"
            // default and disables sorting.
            this.prioritySource = jsonObject.optString("ad_priority_source");
            // The keys are tried in the order vo, ads_v3, ads_v2, ads, and the first non-empty
            // string is parsed as the placement array; if all are empty the method returns before
            // sorting.
            String jsonPlacements = jsonObject.optString("vo");
            if (TextUtils.isEmpty(jsonPlacements)) {
                jsonPlacements = jsonObject.optString("ads_v3");
            }
            if (TextUtils.isEmpty(jsonPlacements)) {
                jsonPlacements = jsonObject.optString("ads_v2");
            }
            if (TextUtils.isEmpty(jsonPlacements)) {
                jsonPlacements = jsonObject.optString("ads");
            }

            if (TextUtils.isEmpty(jsonPlacements)) {
                return;
            }
            final JSONArray jsonArray = new JSONArray(jsonPlacements);
            int index = 0, len = jsonArray.length();
            while (index < len) {
                // Entries that are not JSON objects are skipped.
                final JSONObject adJson = jsonArray.optJSONObject(index);
                if (adJson != null) {
                    final String place = adJson.optString("ad_place");
                    final String source = adJson.optString("ad_source");
                    final String adType = adJson.optString("ad_type");
                    String pid = adJson.optString("ad_pid");
                    final int reqTongyi = adJson.optInt("ad_req_tongyi", 1);
                    String pid2 = adJson.optString("ad_pid_2");
                    if (TextUtils.equals((CharSequence)source, (CharSequence)"admob")) {
                        // AdMob unit ids may come with '_' in place of '/'
                        pid = pid.replace("_", "/");
                        pid2 = pid2.replace("_", "/");
                    }
                    AdUnit unit = null;
                    // zmob entries skip the emptiness checks below but need a numeric pid: "3"
                    // gives numericPid 3, while "abc" drops the entry.
                    if (TextUtils.equals((CharSequence)source, (CharSequence)"zmob")) {
                        unit = new ZmobAdUnit();
                        unit.pid = pid;
                        try {
                            ((ZmobAdUnit)unit).numericPid = Integer.parseInt(pid);
                        }
                        catch (Exception ignored) {
                            unit = null;
                        }
                        if (unit != null) {
                            unit.source = source;
                            unit.place = place;
                            unit.adType = adType;
                        }
                    }
                    else if (TextUtils.isEmpty((CharSequence)source) || TextUtils.isEmpty((CharSequence)pid) || TextUtils.isEmpty((CharSequence)place) || TextUtils.isEmpty((CharSequence)adType) || TextUtils.equals((CharSequence)pid, (CharSequence)"0")) {
                        unit = null;
                    }
                    else {
                        // Only admob and fb produce a unit; any other source leaves unit null and
                        // the entry is dropped.
                        if (TextUtils.equals((CharSequence)source, (CharSequence)"admob")) {
                            unit = (AdUnit)new AdMobBean();
                        }
                        else if (TextUtils.equals((CharSequence)source, (CharSequence)"fb")) {
                            unit = (AdUnit)new FacebookBean();
                        }
                        if (unit != null) {
                            unit.pid = pid;
                            // The secondary pid is kept only when it is non-empty and not "0".
                            if (!TextUtils.isEmpty((CharSequence)pid2) && !TextUtils.equals((CharSequence)pid2, (CharSequence)"0")) {
                                unit.pid2 = pid2;
                            }
                            unit.source = source;
                            unit.place = place;
                            unit.setType(adType);
                        }
                    }

                    //广告过滤
                    if (unit != null && !TextUtils.equals("banner", unit.adType) && !TextUtils.equals("native_banner", unit.adType)
                            && (!TextUtils.equals(context.getPackageName(), "launcher.super.p.launcher") && !TextUtils.equals(context.getPackageName(), "com.s9launcher.galaxy.launcher") && !TextUtils.equals(context.getPackageName(), "com.s10launcher.galaxy.launcher") && !TextUtils.equals(context.getPackageName(),"com.model.x.launcher") &&!TextUtils.equals(context.getPackageName(),"com.model.s10.launcher") &&!TextUtils.equals(context.getPackageName(), "com.model.creative.launcher")
                            || !TextUtils.equals("fb", unit.source))
                            ) {

                        // Reached only for units that are not banner or native_banner; fb units
                        // are also excluded when the app package is one of the fixed package names
                        // in the condition.
                        boolean inMainProcess = true;
                        // app_open units are kept only when the process whose pid matches this one
                        // is named like the package. If no process matches, the name stays null
                        // and the unit is dropped; if the lookup throws, the unit is kept.
                        if (TextUtils.equals("app_open", unit.adType)) {
                            try {
                                int myPid = android.os.Process.myPid();
                                String processName = null;
                                final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                                if (activityManager == null) {
                                    processName = context.getPackageName();
                                } else {
                                    final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                                    if (runningAppProcesses != null) {
                                        final Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
                                        while (iterator.hasNext()) {
                                            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
                                            if (runningAppProcessInfo.pid == myPid) {
                                                processName = runningAppProcessInfo.processName;
                                                break;
                                            }
                                        }
                                    }
                                }
                                //只有在主进程中请求
                                inMainProcess = TextUtils.equals(processName, context.getPackageName());
                            } catch (Exception ignored) {
                            }
                        }
                        // Duplicate pids still enter every list; for example, a second entry with
                        // pid X gets the first X unit as primary instead of replacing it in
                        // adsByPid.
                        if (inMainProcess) {
                            adList.add(unit);
                            final AdUnit primaryUnit = adsByPid.get(unit.pid);
                            if (primaryUnit != null) {
                                unit.primary = primaryUnit;
                            } else {
                                adsByPid.put(unit.pid, unit);
                            }
                            ArrayList<AdUnit> list = adsByPlace.get(place);
                            if (list == null) {
                                list = new ArrayList<AdUnit>();
                                adsByPlace.put(place, list);
                            }
                            list.add(unit);
                        }
                    }
                }
                ++index;
            }
        }

        //广告排序
        if (adList.size() > 1) {
            // The single-source and interleaving branches run only when more than one unit was
            // loaded.
            if (TextUtils.equals(prioritySource, "0")) {
                return;
            }
            if (TextUtils.equals(prioritySource, "admob") || TextUtils.equals(prioritySource, "fb")) {
                // Collections.sort is stable, so this moves the priority source's units ahead and
                // keeps the rest in config order: with admob, [fb1, admob1, fb2] becomes [admob1,
                // fb1, fb2].
                Collections.sort(adList, new Comparator<AdUnit>() {

                    @Override
                    public int compare(AdUnit adUnit, AdUnit adUnit2) {
                        if (TextUtils.equals(adUnit.source, adUnit2.source)) {
                            return 0;
                        }
                        if (TextUtils.equals(adUnit.source, prioritySource)) {
                            return -1;
                        }
                        if (TextUtils.equals(adUnit2.source, prioritySource)) {
                            return 1;
                        }
                        return 0;
                    }
                });
                return;
            }
            // Units are split by source, and zmob or any other source goes to otherList, which
            // ends up after both interleaved sources.
            if (TextUtils.equals(prioritySource, "admob_fb") || TextUtils.equals(prioritySource, "fb_admob")) {
                boolean admobFirst = TextUtils.equals(prioritySource, "admob_fb");
                ArrayList<AdUnit> admobList = new ArrayList<AdUnit>();
                ArrayList<AdUnit> fbList = new ArrayList<AdUnit>();
                ArrayList<AdUnit> otherList = new ArrayList<AdUnit>();
                for (int index = 0; index < adList.size(); index++) {
                    AdUnit adUnit = adList.get(index);
                    if (TextUtils.equals("fb", adUnit.source)) {
                        fbList.add(adUnit);
                    } else if (TextUtils.equals("admob", adUnit.source)) {
                        admobList.add(adUnit);
                    } else {
                        otherList.add(adUnit);
                    }
                }

                // interleave the two sources, starting with the preferred one
                adList.clear();
                // With admob_fb, admob [A1, A2] and fb [F1] produce [A1, F1, A2], followed by the
                // other units.
                for (int index = 0; index < Math.max(admobList.size(), fbList.size()); index++) {
                    if (!admobFirst) {
                        if (index < fbList.size()) {
                            adList.add(fbList.get(index));
                        }
                        if (index >= admobList.size()) {
                        } else {
                            adList.add(admobList.get(index));
                        }
                    } else {
                        if (index < admobList.size()) {
                            adList.add(admobList.get(index));
                        }
                        if (index >= fbList.size()) {
                        } else {
                            adList.add(fbList.get(index));
                        }
                    }
                }
                adList.addAll(otherList);
            }
        }
    }

    /**
     * Creates an instance with empty lists, without the config loading, counter or limit work of
     * the context constructor.
     */
    public AdConfig() {
    }

    /**
     * Adds one to the counter stored under key s, so a stored 4 becomes 5; a null application
     * records nothing.
     */
    public static void recordDailyCount(final Application application, final String s) {
        if (application == null) {
            return;
        }
        final SharedPreferences sharedPreferences = application.getSharedPreferences("damixgg_pref", 0);
        PrefsManager.getInstance(application).setIntTracked(sharedPreferences.getInt(s, 0) + 1, "damixgg_pref", s);
    }

    /**
     * True when the installer package reported for this app is the Play Store's; an exception or a
     * different installer gives false.
     */
    static boolean isFromPlayStore(Context context) {
        if (AdConfig.installerChecked) {
            return AdConfig.installerChecked;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            AdConfig.installerChecked =
                TextUtils.equals(packageManager.getInstallerPackageName(context.getPackageName()), "com.android.vending");
        }
        catch(Exception ignored) {
        }

        return AdConfig.installerChecked;
    }

    /**
     * Reads the asset named z line by line, joined without separators, and sets packageMatched to
     * whether it contains the package name with its dots removed, so com.a.b is searched as comab;
     * a missing asset leaves packageMatched unchanged.
     */
    public static void checkPackageInAssets(final Context context) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getAssets().open("z");
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(inputStreamReader);
            final StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuffer.append(line);
            }
            AdConfig.packageMatched = new String(stringBuffer).contains(context.getPackageName().replace(".", ""));
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {}
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception ex2) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ex3) {
                }
            }
        } catch (Exception e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex4) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception ex5) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ex6) {
                }
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex7) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception ex8) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ex9) {
                }
            }
        }
    }

    /**
     * A null context reads as a count of 0.
     */
    public static int getDailyCount(Context context, String key) {
        if (context != null) {
            return context.getSharedPreferences("damixgg_pref", 0).getInt(key, 0);
        }
        return 0;
    }

    /**
     * Once construction has succeeded, this returns the shared instance, building it if it was
     * never set; if building throws, the instance stays null and a no-op one is returned.
     */
    public static AdConfig getInstance(Context context) {
        if (!initWarned) {
            Log.e("AdBean", "需要先调用initAdManager方法");
            Log.e("AdBean", "需要先调用initAdManager方法");
            Log.e("AdBean", "需要先调用initAdManager方法");
            Log.e("AdBean", "需要先调用initAdManager方法");
            Log.e("AdBean", "需要先调用initAdManager方法");
        }

        if (!AdConfig.initialized) {
            return new NoopAdConfig();  //扩展类 不广告
        }
        if (instance == null) {
            try {
                instance = new AdConfig(context);  //广告
            } catch (Exception e) {
                instance = null;
                return new NoopAdConfig();
            }
        }

        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Builds the shared instance only when none exists, and clears the warning only if
     * construction succeeds; a failure is swallowed and a later getInstance keeps warning.
     */
    public static void init(Launcher launcher) {
        if (AdConfig.instance == null) {
            try {
                AdConfig.instance = new AdConfig((Context)launcher);
                AdConfig.initWarned = true;
            }
            catch(Exception ignored) {
            }
        }
    }

    /**
     * Returns the first ready interstitial placed at setting when the popup gate allows it. Units
     * that aren't ready are queued to load 2, 4, 6 seconds later in list order, and the method
     * returns null for this call.
     */
    public AdUnit getSettingInterstitial(final Context context) {
        if (this.adList.size() == 0) {
            return null;
        }
        if (!app.adconfig.AdConfig.shouldShowPopup(context)) return null;

        int index = 1;
        for (final AdUnit adUnit : this.adList) {
            if (!TextUtils.equals((CharSequence)adUnit.adType, (CharSequence)"interstitial")) {
                continue;
            }
            if (!TextUtils.equals((CharSequence)adUnit.place, (CharSequence)"setting")) {
                continue;
            }
            if (adUnit.isReady()) {
                return adUnit;
            }
            if (mainHandler != null) {
                mainHandler.postDelayed(new DelayedLoadRunnable(adUnit, context), index * 2000);
            }
            ++index;
        }
        return null;
    }

    /**
     * Returns the first ready reward_interstitial unit and queues preloads for the others. The
     * popup gate applies only when b is true, so showAdMobReward bypasses it.
     */
    public AdUnit getRewardInterstitial(final Context context, final boolean b) {
        if (this.adList.size() <= 0) {
            return null;
        }
        if (b && !app.adconfig.AdConfig.shouldShowPopup(context)) {
            return null;
        }
        int index = 1;
        for (final AdUnit adUnit : this.adList) {
            if (!TextUtils.equals((CharSequence)adUnit.adType, (CharSequence)"reward_interstitial")) {
                continue;
            }
            if (adUnit.isReady()) {
                return adUnit;
            }
            if (mainHandler != null) {
                mainHandler.postDelayed(new DelayedShowRunnable(adUnit, context), index * 2000);
            }
            ++index;
        }
        return null;
    }

    /**
     * A null unit is replaced by chooseInterstitial; the popup time is recorded only when a unit
     * of a known source was actually shown.
     */
    public void showAd(AdUnit adUnit, Activity activity, ViewGroup container) {
        boolean shown = false;
        if (adUnit == null) {
            adUnit = this.chooseInterstitial(((Context) activity));
        }

        android.support.v4.media.MathStringHelper.callToString(adUnit);
        if (adUnit != null) {
            String source = adUnit.source;
            switch (source) {
                case "fb": {
                    if (TextUtils.equals(((CharSequence) "interstitial"), ((CharSequence) adUnit.adType))) {
                        Object ad = adUnit.getAd();
                        if ((ad instanceof com.facebook.ads.InterstitialAd)) {
                            ((com.facebook.ads.InterstitialAd) ad).show();
                            shown = true;
                        }
                    }
                    break;
                }
                case "zmob": {
                    ZmobAdUnit zmobUnit = (ZmobAdUnit) adUnit;
                    // A random index below min(numericPid, app count) picks the app: numericPid 3
                    // with 10 apps gives one of the first three, and an index out of range falls
                    // back to the first app.
                    if (container != null && zmobUnit.recommendApps.size() > 0 && zmobUnit.numericPid > 0) {
                        int nextInt = new Random().nextInt(Math.min(zmobUnit.numericPid, zmobUnit.recommendApps.size()));
                        int size = zmobUnit.recommendApps.size();
                        ArrayList apps = zmobUnit.recommendApps;
                        AppRecommendConfig.RecommendApp app = (AppRecommendConfig.RecommendApp) (nextInt < size ? apps.get(nextInt) : apps.get(0));
                        int launchFlag = AppRecommendActivity.launchFlag;
                        Intent intent = new Intent(((Context) activity), AppRecommendActivity.class);
                        intent.setFlags(268435456);
                        intent.putExtra("extra_data", app);
                        activity.startActivity(intent);
                        shown = true;  //展示广告
                    }
                    break;
                }
                case "admob": {
                    if ("interstitial".equals(adUnit.adType)) {
                        InterstitialAd ad = (InterstitialAd) adUnit.getAd();
                        if (ad != null) {
                            ad.show(activity);
                            shown = true;
                        }
                    }
                    break;
                }
            }
        }
        if (!shown) {
            return;
        }

        app.adconfig.AdConfig.recordPopupShowTime((Context) activity);
    }

    /**
     * Scans every unit: a ready admob or fb interstitial is returned at once, and any other unit,
     * except a ready zmob one, gets a staggered load. The last ready zmob unit seen may still be
     * returned after the loop.
     */
    public AdUnit chooseInterstitial(final Context context) {
        AdUnit result = null;
        if (adList.size() > 0 && app.adconfig.AdConfig.shouldShowPopup(context)) {
            int delayStep = 1;
            AdUnit zmob = null;
            for (final AdUnit adUnit : this.adList) {
                if (TextUtils.equals((CharSequence) adUnit.source, (CharSequence) "zmob")) {
                    if (adUnit.isReady()) {
                        zmob = adUnit;
                    } else {
                        if (this.mainHandler != null) {
                            this.mainHandler.postDelayed((Runnable) new DelayedLoadRunnable(adUnit, context), delayStep * 2000);
                        }
                        ++delayStep;
                    }
                } else {
                    if ((TextUtils.equals(adUnit.source, "admob") || TextUtils.equals(adUnit.source, "fb")) && TextUtils.equals(adUnit.adType, "interstitial")) {
                        if (adUnit.isReady()) {
                            return adUnit;
                        }
                    }
                    if (this.mainHandler != null) {
                        this.mainHandler.postDelayed((Runnable) new DelayedLoadRunnable(adUnit, context), delayStep * 2000L);
                    }
                    ++delayStep;
                }
            }
            if (zmob != null) {
                final String requestUrl = app.adconfig.AdConfig.requestUrl;
                // The default factor is 20, giving a zmob unit a 5% chance per call; a factor of 0
                // or below never returns it.
                final int randomFactor = context.getSharedPreferences("damixgg_pref", 0).getInt("ad_ourapp_showout_ramdon_factor", 20);
                // own app recommendations are shown only with a 1 in randomFactor chance
                if (randomFactor > 0 && new Random().nextInt(randomFactor) == 0) {
                    result = zmob;
                }
            }
        }
        return result;
    }


    public boolean showReward(final Activity activity, final AdCallback adCallback) {
        if (z_2.c(this.adList)) {
            return false;
        }
        // reward_1 is tried before reward_2; only the first unit of each place is considered, and
        // it must already be ready.
        final List<AdUnit> list = this.adsByPlace.get("reward_1");
        if (z_2.e(list)) {
            final AdUnit adUnit = list.get(0);
            if (adUnit.isReady()) {
                return adUnit.show(activity, adCallback);
            }
        }
        final List<AdUnit> list2 = this.adsByPlace.get("reward_2");
        if (z_2.e(list2)) {
            final AdUnit adUnit2 = list2.get(0);
            if (adUnit2.isReady()) {
                return adUnit2.show(activity, adCallback);
            }
        }
        return false;
    }

    /**
     * The queue is seeded once, with admob first when prioritySource starts with admob and
     * facebook first otherwise. Each call that gets past the check moves the head to the tail and
     * reports whether it was admob, so admob_fb yields true, false, true.
     */
    public final boolean rotateSource() {
        synchronized (this.sourceRotation) {
            if (this.sourceRotation.size() == 0) {
                if (!TextUtils.isEmpty((CharSequence) this.prioritySource) && this.prioritySource.startsWith("admob")) {
                    this.sourceRotation.addFirst("admob");
                    this.sourceRotation.addLast("facebook");
                } else {
                    this.sourceRotation.addFirst("facebook");
                    this.sourceRotation.addLast("admob");
                }
            }
            if (!z_2.e(this.sourceRotation)) {
                return true;
            }
            final String s = this.sourceRotation.poll();
            this.sourceRotation.addLast(s);
            return TextUtils.equals((CharSequence) s, (CharSequence) "admob");
        }
    }

    /**
     * Falls back to getRewardInterstitial without the popup gate; only AdMobBean units are shown,
     * and the unit shown is returned, or null if none was.
     */
    public AdUnit showAdMobReward(final Activity activity, AdUnit rewardInterstitial, final AdCallback adCallback) {
        if (rewardInterstitial == null) {
            rewardInterstitial = this.getRewardInterstitial((Context) activity, false);
        }
        if (rewardInterstitial instanceof AdMobBean) {
            ((AdMobBean) rewardInterstitial).showRewardInterstitial((Activity) activity, adCallback);
            return rewardInterstitial;
        }
        return null;
    }

    /**
     * Parses the config if nothing is loaded, then preloads unless request_ad_at_startup_f is
     * stored as false, which defaults to true.
     */
    public void requestAtStartup(final Launcher launcher) {
        if (this.adsByPlace.size() == 0) {
            try {
                this.loadAdConfig((Context) launcher);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        final String requestUrl = app.adconfig.AdConfig.requestUrl;
        if (launcher.getSharedPreferences("damixgg_pref", 0).getBoolean("request_ad_at_startup_f", true)) {
            this.preloadAds((Context) launcher);
        }
    }

    public void preloadAds(final Context context) {
        if (this.adsByPlace.size() == 0) {
            try {
                this.loadAdConfig(context);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Each unit that isn't ready is queued at 0, 2, 4 seconds and so on, counting only those
        // units, so the first load runs almost at once.
        if (this.adList.size() > 0) {
            int index = 0;
            for (final AdUnit adUnit : this.adList) {
                if (!adUnit.isReady()) {
                    mainHandler.postDelayed((Runnable) new DelayedLoadRunnable(adUnit, context), 2000 * index);
                    ++index;
                }
            }
        }
    }
}
