/*
 * Builds the recommended-app list from the cached remote config and hands out copies of it.
 * loadConfig has AdConfig load the cached JSON and reads its "recommend_apps" array into
 * RecommendApp objects. It builds the list locally, then swaps it into the shared field under the
 * lock. getRecommendApps serves copies of that field, reloading first when it is null or empty.
 * RecommendApp travels between components as a Parcelable with four strings in a fixed order.
 */
package app.adconfig;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The maker's own apps that the launcher recommends (the "zmob" ad units and the suggestion row
 * of recent apps), read from the "recommend_apps" list of the cached remote config.
 */
public final class AppRecommendConfig {
    public static int configFlag;
    /**
     * Guards every read and write of recommendApps; loadConfig swaps in a whole new list, so
     * readers never see a half-filled one.
     */
    private static final Object lock = new Object();
    /**
     * Null until the first loadConfig; after that it is never null, because loadConfig always
     * assigns a list, possibly an empty one.
     */
    private static ArrayList<RecommendApp> recommendApps;

    private AppRecommendConfig() {
    }

    public static final class RecommendApp implements Parcelable {
        public String packageName;
        public String title;
        public String iconUrl;
        public String marketUrl;

        public RecommendApp() {
        }

        /**
         * Reads the four strings in the same order that writeToParcel writes them; changing one
         * order without the other shifts values into the wrong fields.
         */
        RecommendApp(Parcel in) {
            packageName = in.readString();
            title = in.readString();
            iconUrl = in.readString();
            marketUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeString(title);
            dest.writeString(iconUrl);
            dest.writeString(marketUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RecommendApp> CREATOR = new Creator<RecommendApp>() {
            @Override
            public RecommendApp createFromParcel(Parcel in) {
                return new RecommendApp(in);
            }

            @Override
            public RecommendApp[] newArray(int size) {
                return new RecommendApp[size];
            }
        };
    }

    /** Parses the list from the cached config; entries without a package name are skipped. */
    public static void loadConfig(Context context) {
        ArrayList<RecommendApp> apps = new ArrayList<>();
        AdConfig.loadCachedConfig(context);
        String config = AdConfig.getCachedConfig(context);
        if (!TextUtils.isEmpty(config)) {
            try {
                // optJSONArray returns null for a missing or non-array key, which leaves the list
                // empty instead of throwing.
                JSONArray array = new JSONObject(config).optJSONArray("recommend_apps");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item == null || TextUtils.isEmpty(item.optString("package_name"))) {
                            continue;
                        }
                        RecommendApp app = new RecommendApp();
                        app.packageName = item.optString("package_name");
                        app.title = item.optString("title");
                        app.iconUrl = item.optString("icon_url");
                        // When market_url is absent, the value falls back to a store link whose id
                        // parameter is the package name, so package "a.b" ends in "id=a.b".
                        app.marketUrl = item.optString("market_url",
                                "https://play.google.com/store/apps/details?id=" + app.packageName);
                        apps.add(app);
                    }
                }
            } catch (Exception e) {
                // A malformed config stops parsing at the error, but the entries added before it
                // are still stored below.
                e.printStackTrace();
            }
        }
        synchronized (lock) {
            recommendApps = apps;
        }
    }

    /** A copy the caller may change; loads the list first if it has not been loaded or was empty. */
    public static ArrayList<RecommendApp> getRecommendApps(Context context) {
        synchronized (lock) {
            if (recommendApps != null && !recommendApps.isEmpty()) {
                return new ArrayList<>(recommendApps);
            }
        }
        // Loading runs outside the lock, so two callers can both load; each stores a complete list
        // and the later store wins.
        loadConfig(context);
        synchronized (lock) {
            // loadConfig has just assigned a non-null list, so an empty config gives an empty copy
            // rather than null.
            return new ArrayList<>(recommendApps);
        }
    }
}
