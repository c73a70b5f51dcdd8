/*
 * Keeps remote ad and push settings in shared preferences and decides when a popup ad may be
 * shown. requestRemoteConfig fetches a JSON string from requestUrl, and applyRemoteConfig copies
 * its fields into the "damixgg_pref" and "push_launcher_pref" stores and writes any "da_mix" text
 * to a file under the external cache dir. loadCachedConfig reads that file back into a static
 * field under cacheLock, and getCachedConfig returns that field. shouldShowPopup combines a
 * first-run delay, a day or night interval and the time stored by recordPopupShowTime; the other
 * helpers read single settings or count launcher starts.
 */
package app.adconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import fileutil.FileUtil2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.BackgroundExecutor;

import remoteconfig.ConfigRequester;

public final class AdConfig {
    /**
     * Guards cachedConfig, which loadCachedConfig writes on a background thread and
     * getCachedConfig reads on the caller's thread.
     */
    private static final Object cacheLock = new Object();
    private static String cachedConfig;
    /**
     * Version code filled lazily by shouldShowPopup the first time it needs one; 0 means it has
     * not been read yet in this process.
     */
    static int cachedVersionCode;
    /**
     * While this stays empty, requestRemoteConfig returns at once and nothing is fetched.
     */
    public static String requestUrl = "";

    /**
     * The reload is only scheduled, so the value returned is whatever an earlier load stored: the
     * first call may return null, and a newly written file shows up only on a later call.
     */
    public static String getCachedConfig(final Context ctx) {
        BackgroundExecutor.execute(() -> loadCachedConfig(ctx));
        synchronized (cacheLock) {
            return cachedConfig;
        }
    }

    /**
     * Does nothing on a null or empty string; malformed JSON throws JSONException before any
     * preference is written.
     */
    private static void applyRemoteConfig(final Context ctx, final String jsonStr) throws JSONException {
        if (TextUtils.isEmpty(jsonStr))
            return;
        final JSONObject json = new JSONObject(jsonStr);
        final SharedPreferences damixggPref = ctx.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = damixggPref.edit();
        // Read with a default of 20 and written in the batch below even when the key is missing,
        // unlike the has()-guarded keys, which keep their old stored value when the server omits
        // them.
        final int adShowoutRandomF = json.optInt("ad_ourapp_showout_ramdon_factor", 20);
        // Keys guarded by has() are overwritten only when present; the fallbacks passed to optInt
        // apply only if the value is present but not a number.
        if (json.has("ad_all_popup_interval_min"))
            edit.putFloat("ad_all_popup_interval_min", (float) json.optDouble("ad_all_popup_interval_min"));
        if (json.has("pkg_name"))
            edit.putString("pkg_name", json.optString("pkg_name"));
        if (json.has("ad_req_max"))
            edit.putInt("ad_req_max", json.optInt("ad_req_max", 200));
        if (json.has("ad_show_max"))
            edit.putInt("ad_show_max", json.optInt("ad_show_max", 80));
        if (json.has("ad_click_max"))
            edit.putInt("ad_click_max", json.optInt("ad_click_max", 20));
        // Only an exact 1 maps to true; 0, 2 or a non-number stored as 0 all give false.
        if (json.has("request_ad_at_startup_f"))
            edit.putBoolean("request_ad_at_startup_f", json.optInt("request_ad_at_startup_f", 1) == 1);
        if (json.has("da_show_for_new_user_min_d1"))
            edit.putFloat("da_show_for_new_user_min_d1", (float) json.optDouble("da_show_for_new_user_min_d1"));
        if (json.has("ad_day_time_frame"))
            edit.putString("ad_day_time_frame", json.optString("ad_day_time_frame"));
        // These values are always written, so a response without them resets them to the shown
        // defaults (5, 5, 30, 1, 20 and empty strings).
        final float third = (float) json.optDouble("openapp_ad_use_third_app_min_d5", 5);
        final int openappInterval = json.optInt("openapp_ad_req_sec_d5", 5);
        final String biddingAppKey = json.optString("bidding_app_key", "");

        if (json.has("ad_all_popup_nigh_interval_min"))
            edit.putFloat("ad_all_popup_nigh_interval_min", (float) json.optDouble("ad_all_popup_nigh_interval_min"));
        if (json.has("drawer_native_ad_big_small_d11"))
            edit.putString("drawer_native_ad_big_small_d11", json.optString("drawer_native_ad_big_small_d11", "1:1"));
        final int ourRecentsShow = json.optInt("ad_our_recents_show", 1);
        final int eachRequestAdIntervalS = json.optInt("each_ad_req_interval_d30s", 30);
        final String transPush_source_pkgname = json.optString("trans_s_pkgn", "");
        final String transPush_target_link = json.optString("trans_t_link", "");
        final String transPush_msg = json.optString("trans_msg", "");
        final String daMix = json.optString("da_mix", "");
        // All puts made on this editor, the guarded ones above included, go out in this single
        // synchronous commit; the da_mix payload is kept out of preferences and goes to a file
        // below.
        edit.remove("da_mix").putFloat("openapp_ad_use_third_app_min_d5", third)
            .putInt("openapp_ad_req_sec_d5", openappInterval)
            .putInt("ad_ourapp_showout_ramdon_factor", adShowoutRandomF)
            .putInt("ad_our_recents_show", ourRecentsShow)
            .putInt("each_ad_req_interval_d30s", eachRequestAdIntervalS)
            .putString("bidding_app_key", biddingAppKey)
            .putString("trans_s_pkgn", transPush_source_pkgname)
            .putString("trans_t_link", transPush_target_link)
            .putString("trans_msg", transPush_msg)
            .commit();

        // An empty or missing da_mix leaves the existing file untouched, so loadCachedConfig keeps
        // returning the previous payload; with no external cache dir nothing is written.
        if (!TextUtils.isEmpty(daMix)) {
            final File externalCacheDir = ctx.getExternalCacheDir();
            if (externalCacheDir != null) {
                // This path must match the one loadCachedConfig reads: <external
                // cache>/da_cache/da_mix.json.
                final File file = new File(new File(externalCacheDir, "da_cache"), "da_mix.json");
                FileUtil2.writeString(file, daMix);
            }
        }

        // Defaults to 0 when absent. This value is compared below with the stored "conf_version"
        // and written to damixggPref when it differs.
        final int confVersion = json.optInt("conf_version");

        final String push_source_pkgname = json.optString("push_source_pkgname", "");
        final String push_source_pkgname_local = ctx
                .getSharedPreferences("push_launcher_pref", Context.MODE_PRIVATE)
                .getString("push_source_pkgname", "");
        final String push_target_link = json.optString("push_target_link", "");
        final String push_title = json.optString("push_title", "");
        final String push_msg = json.optString("push_msg", "");
        final String push_button = json.optString("push_button", "");
        // push_can_close becomes true for "y" or a missing key and false for anything else, e.g.
        // "n".
        final String onetime = json.optString("push_everyday_onetime", "onetime");
        final boolean pushCanClose = TextUtils.equals("y", json.optString("push_can_close_y_n", "y"));
        final String pushVersionName = json.optString("push_version_name", "");

        // Opened before the version check; its puts are committed only at the end of the method.
        final SharedPreferences.Editor launcherEdit =
                ctx.getSharedPreferences("push_launcher_pref", Context.MODE_PRIVATE).edit();

        // Example: stored 3, received 4, so push_last_show_time is reset to -1 and 4 is stored; a
        // response without conf_version gives 0, which also differs from 3 and triggers the reset.
        if (damixggPref.getInt("conf_version", 0) != confVersion) {
            ctx.getSharedPreferences("push_launcher_pref", Context.MODE_PRIVATE)
                    .edit().putLong("push_last_show_time", -1).commit();//如果版本变更了,则push显示时间也需要即时刷新.
            damixggPref.edit().putInt("conf_version", confVersion).commit();
        }

        // Every push field is rewritten on each apply, so a response without push keys clears them
        // to empty strings.
        launcherEdit.putString("push_source_pkgname", push_source_pkgname)
            .putString("push_target_link", push_target_link)
            .putString("push_version_name", pushVersionName)
            .putString("push_title", push_title)
            .putString("push_msg", push_msg)
            .putString("push_button", push_button)
            .putBoolean("push_can_close_y_n", pushCanClose)
            .putString("push_everyday_onetime", onetime)
            .commit();
    }

    /**
     * Returns true only when the new-user delay has passed and the day or night interval since the
     * last recordPopupShowTime has elapsed.
     */
    public static boolean shouldShowPopup(final Context ctx) {
        final SharedPreferences damixggPref = ctx.getSharedPreferences("damixgg_pref",
                Context.MODE_MULTI_PROCESS);
        final SharedPreferences mtPref = ctx.getSharedPreferences("damixgg_pref",
                Context.MODE_MULTI_PROCESS);
        // Delay in minutes, 1 by default; a stored 2.5 becomes 2.5 * 60 * 1000 = 150000 ms below.
        float newUserShowAdMin = 1;
        if (mtPref.contains("da_show_for_new_user_min_d1"))
            newUserShowAdMin =
                    mtPref.getFloat("da_show_for_new_user_min_d1", 1);
        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // On the very first call this stores the version code and the current time, so the
        // new-user delay is measured from that first call, not from the real install time.
        if (defaultPrefs.getInt("key_default_primary_version", -1) == -1) {
            int bootVersion = cachedVersionCode;
            // If the package info lookup fails or returns null, bootVersion stays at or below 0
            // and that value is stored as is.
            if (bootVersion <= 0) {
                try {
                    final PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (pi != null)
                        bootVersion = cachedVersionCode = pi.versionCode;
                } catch (Throwable ignore) {
                }
            }
            defaultPrefs.edit().putInt("key_default_primary_version",
                    bootVersion).putLong("key_current_version_install_time",
                    System.currentTimeMillis()).commit();
        }
        final long currentVersionInstallTime = PreferenceManager
                .getDefaultSharedPreferences(ctx)
                .getLong("key_current_version_install_time", -1);
        // With the default of 1 minute, a call 30 s after the stored time returns false, while one
        // 61 s after goes on to the interval check.
        if ((System.currentTimeMillis() - currentVersionInstallTime > newUserShowAdMin * 60 * 1000)) {
            // the delay for new users has passed
        } else {
            return false;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Format is "start-end" in hours; if parsing fails partway, any hour parsed before the
        // failure is kept and the other keeps its default of 9 or 18.
        final String trimerange = damixggPref.getString("ad_day_time_frame", "9-18");
        int daytimeMaxHour = 18, daytimeMinHour = 9;
        try {
            final String[] split = trimerange.split("-");
            daytimeMinHour = Integer.parseInt(split[0]);
            daytimeMaxHour = Integer.parseInt(split[1]);
        } catch (Exception ignore) { }
        // The next hour is compared inclusively: with 9-18, 08:30 gives h = 9 and counts as day,
        // while 18:10 gives h = 19 and counts as night.
        final int h = hour + 1;
        float interval = 1;
        try {
            if (h >= daytimeMinHour && h <= daytimeMaxHour) {
                // Intervals are in minutes: 1 by default in the day, 0.2 (12 s) by default at
                // night.
                interval = damixggPref.getFloat("ad_all_popup_interval_min", 1);
            } else {
                interval = 0.2f;
                interval = damixggPref.getFloat("ad_all_popup_nigh_interval_min", 0.2f);
            }
        } catch (Exception e) {
        }
        // With no recorded show time the value is -1, so the difference is huge and the check
        // passes.
        final long time = damixggPref.getLong("pref_ad_popup_show_time", -1);
        return !(currentTimeMillis - time < interval * 60 * 1000);
    }

    /**
     * Throttled by last_req_times: a missing value (-1) lets the request go ahead, otherwise 12
     * hours must pass since the last completed apply.
     */
    public static void requestRemoteConfig(final Context ctx) {
        if (TextUtils.isEmpty(requestUrl))
            return;
        final SharedPreferences preferences = ctx
                .getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        final long currentTimeMillis = System.currentTimeMillis();
        final long lastReqTimes = preferences.getLong("last_req_times", -1);
        if (currentTimeMillis - lastReqTimes < 12 * 60 * 60 * 1000) {//12 hours
            return;
        }
        try {
            final String url = AdConfig.requestUrl;
            final String configString =
                        ConfigRequester.request(new Bundle(), url);
            applyRemoteConfig(ctx, configString);
            // Written only after applyRemoteConfig returns, even for an empty response; any
            // exception skips this, so the next call tries again.
            preferences.edit().putLong("last_req_times", currentTimeMillis).commit();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the lines of the file written by applyRemoteConfig without separators, stopping at the
     * first empty line or end of file; a read error keeps the lines read so far.
     */
    public static void loadCachedConfig(final Context ctx) {
        final File externalCacheDir = ctx.getExternalCacheDir();
        final StringBuilder sb = new StringBuilder();
        if (externalCacheDir != null) {
            final File file = new File(new File(externalCacheDir, "da_cache"), "da_mix.json");
            if (file.exists() && file.length() > 0) {
                try (final BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String s;
                    while ((!TextUtils.isEmpty(s = br.readLine()))) {
                        sb.append(s);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Set to the empty string, never null, when there is no cache dir or the file is missing
        // or empty.
        synchronized (cacheLock) {
            cachedConfig = sb.toString();
        }
    }

    /**
     * Counts up in the default preferences and stops at 5000: a stored 4999 becomes 5000, and
     * after that nothing is written.
     */
    public static void countLauncherStart(final Context ctx) {
        final SharedPreferences dp = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        int prev = dp.getInt("launcher_oncreate", 0);
        if (prev < 5000)//saturated
            dp.edit().putInt("launcher_oncreate", ++prev).commit();
    }

    public static int getAdRequestInterval(final Context ctx) {
        final SharedPreferences damixggPref = ctx.getSharedPreferences("damixgg_pref",
                Context.MODE_PRIVATE);
        // 30 until a remote config is applied; applyRemoteConfig rewrites this key on every apply.
        return damixggPref.getInt("each_ad_req_interval_d30s", 30);
    }

    /**
     * True only when the server sent a pkg_name equal to this app's package name; before any
     * pkg_name arrives, the empty string never matches.
     */
    public static boolean isSelfPackage(final Context ctx) {
        final SharedPreferences damixggPref = ctx.getSharedPreferences("damixgg_pref",
                Context.MODE_PRIVATE);
        final String pkgName = damixggPref.contains("pkg_name")
                ? damixggPref.getString("pkg_name", "")
                : "";
        return TextUtils.equals(pkgName, ctx.getPackageName());
    }

    /**
     * shouldShowPopup measures its interval from this time, so it keeps returning true (once the
     * new-user delay has passed) until this is called.
     */
    public static void recordPopupShowTime(final Context ctx) {
        ctx.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE)
                .edit().putLong("pref_ad_popup_show_time", System.currentTimeMillis()).commit();
    }
}
