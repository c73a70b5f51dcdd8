/*
 * Loads the wallpaper list and the category list in the background, first from a cached copy of
 * the config on disk and then from the network. The cached config is parsed straight into the
 * task's two lists and, if both come out non-empty, published as progress. The network step asks a
 * config service for the config's URL and downloads that config. Only when its version beats the
 * cached one is it parsed into fresh lists, swapped in when both lists are non-empty, and written
 * back to the cache as raw text. onProgressUpdate and onPostExecute hand the same two lists to the
 * LoadCallback, so setListener must be called before execute for any callback to arrive.
 */
package app.wallpaper.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.liveeffectlib.wallpaper.WallpaperItem;

import app.misc.FileUtils;
import app.misc.StorageUtils;
import category.WallpaperCategory;
import remoteconfig.ConfigRequester;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperConfigLoader extends AsyncTask<Void, Void, Boolean> {
    /**
     * The context is held weakly so the task does not keep it alive; if it has been collected, the
     * cache is neither read nor written.
     */
    private final WeakReference<Context> contextRef;
    private final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    private final ArrayList<WallpaperCategory> categories = new ArrayList<>();
    /**
     * Holds any exception from the network or JSON steps for onPostExecute.
     */
    private Exception loadError;
    private LoadCallback listener = null;


    public WallpaperConfigLoader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Replaces the cache file named live_wallpaper_cfg under the storage root; does nothing when
     * context is null.
     */
    private static void saveConfig(Context context, String config) {
        if (context != null) {
            String rootDir = StorageUtils.getRootDir(context);
            File configFile = new File(android.support.v4.media.ConcatHelper.appendTwo(android.support.v4.media.ParcelHelper.newBuilder(rootDir), File.separator, "live_wallpaper_cfg"));
            if (configFile.exists()) {
                configFile.delete();
            }
            FileUtils.writeFile(rootDir + File.separator + "live_wallpaper_cfg", config);
        }
    }

    /**
     * Returns the cached config's text, which doInBackground parses as JSON; a null context gives
     * "".
     */
    public static String getConfigPath(Context context) {
        if (context != null) {
            return FileUtils.readFile(android.support.v4.media.ParcelHelper.newBuilder(StorageUtils.getRootDir(context)).append(File.separator).append("live_wallpaper_cfg").toString());
        }
        return "";
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            Context context = contextRef.get();
            ArrayList<WallpaperCategory> categories = this.categories;
            ArrayList<WallpaperItem> wallpapers = this.wallpapers;
            // Stays 0 when there is no cache or the cache fails to parse, so any remote version
            // above 0 counts as newer.
            int savedVersion = 0;
            if (context != null) {
                String savedConfig = getConfigPath(context);
                if (!TextUtils.isEmpty(savedConfig)) {
                    try {
                        JSONObject savedObject = new JSONObject(savedConfig);
                        savedVersion = savedObject.optInt("version", 0);

                        // Parses into the task's own lists, so the cached data is what
                        // onProgressUpdate shows.
                        parseConfig(savedObject, wallpapers, categories);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!wallpapers.isEmpty() && !categories.isEmpty()) {
                    publishProgress();
                }
            }
            // store_pref_file/live_wallpaper_cfg_url, when set, is the config service's address in place of the built-in one.
            String serviceUrl = "https://config-server.example/livewpcfg.php?p=livewpapp";
            if (context != null) {
                serviceUrl = context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getString("live_wallpaper_cfg_url", serviceUrl);
            }
            // Makes two requests: the first reply is JSON whose wallpaper_cfg field holds the
            // config's URL, and the second fetches the config itself. A missing field throws, and
            // the task returns false.
            String response = ConfigRequester.request(new Bundle(), serviceUrl);
            String configUrl = new JSONObject(response).getString("wallpaper_cfg");
            String config = ConfigRequester.request(new Bundle(), configUrl);
            JSONObject remoteObject = new JSONObject(config);
            // The comparison is strict: with a cached version of 5, a remote version of 5 ends the
            // task with false and keeps the cached lists, while version 6 is applied.
            if (remoteObject.optInt("version", 0) > savedVersion) {
                ArrayList<WallpaperItem> wallpaperNewList = new ArrayList<>();
                ArrayList<WallpaperCategory> categoryNewList = new ArrayList<>();

                // Fresh lists keep the cached data intact if the remote config yields nothing for
                // either list.
                parseConfig(remoteObject, wallpaperNewList, categoryNewList);
                if (!wallpaperNewList.isEmpty() && !categoryNewList.isEmpty()) {
                    wallpapers.clear();
                    wallpapers.addAll(wallpaperNewList);
                    categories.clear();
                    categories.addAll(categoryNewList);
                }

                // The raw text is saved whenever the version is newer, whether or not the lists
                // were replaced.
                saveConfig(context, config);

                // The only path that reports success; every other outcome returns false.
                return true;
            }
        } catch (Exception ex) {
            // Records the failure; the lists still hold whatever the cache step loaded.
            loadError = ex;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean booleanValue) {
        super.onPostExecute(booleanValue);
        if (listener != null) {
            boolean b = booleanValue;
            ArrayList<WallpaperCategory> categories = this.categories;
            ArrayList<WallpaperItem> wallpapers = this.wallpapers;
            // onLoaded fires only after a newer remote config is applied; a false result calls
            // neither onLoaded nor onProgress.
            if (b) {
                listener.onLoaded(wallpapers, categories);
            } else if (loadError != null && wallpapers.isEmpty() && categories.isEmpty()) {
                listener.getClass();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Void... voids) {
        super.onProgressUpdate(voids);
        if (listener != null) {
            // Runs on the main thread and passes the lists loaded from the cache.
            listener.onProgress(wallpapers, categories);
        }
    }

    /**
     * Appends to the given lists and skips entries whose cfg_version is above 2, treating a
     * missing cfg_version as 1. The name, url and preview keys are required: a missing one throws,
     * the outer catch swallows it, and parsing stops there, keeping the items added so far and
     * reading no categories.
     */
    public static void parseConfig(JSONObject config, ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories) {
        try {
            JSONArray data = config.getJSONArray("data");
            for (int index = 0; index < data.length(); index++) {
                JSONObject entry = data.getJSONObject(index);
                String name = entry.getString("name");
                WallpaperItem wallpaperItem = new WallpaperItem(name);
                String url = entry.getString("url");
                String preview = entry.getString("preview");
                int version = entry.optInt("version", 0);
                long size = entry.optLong("size", 0);
                int downloads = entry.optInt("downloads", 0);
                int upvote = entry.optInt("upvote", 0);
                int type = entry.optInt("type", 0);
                String category = entry.optString("category", "");
                String categoryCn = entry.optString("category_cn", "");
                String hdWallpaper = entry.optString("hd_wallpaper", "");
                long hdWallpaperSize = entry.optLong("hd_wallpaper_size", 0);
                // Only a value of exactly 1 marks the item prime.
                boolean prime = entry.optInt("prime", 0) == 1;
                int cfgVersion = entry.optInt("cfg_version", 1);
                if (cfgVersion <= 2) {
                    String[] tabs = null;
                    JSONArray tabArray = entry.optJSONArray("tab");
                    // A missing or empty tab array leaves tabs null rather than an empty array.
                    if (tabArray != null && tabArray.length() > 0) {
                        tabs = new String[tabArray.length()];
                        for (int i = 0; i < tabArray.length(); i++) {
                            tabs[i] = tabArray.getString(i);
                        }
                    }
                    String[] tabsCn = null;
                    JSONArray tabCnArray = entry.optJSONArray("tab_cn");
                    if (tabCnArray != null && tabCnArray.length() > 0) {
                        tabsCn = new String[tabCnArray.length()];
                        for (int i = 0; i < tabCnArray.length(); i++) {
                            tabsCn[i] = tabCnArray.getString(i);
                        }
                    }
                    wallpaperItem.setUrl(url);
                    wallpaperItem.setPreview(preview);
                    wallpaperItem.setVersion(version);
                    wallpaperItem.setSize(size);
                    wallpaperItem.setDownloads(downloads);
                    wallpaperItem.setLikes(upvote);
                    wallpaperItem.setTabs(tabs);
                    wallpaperItem.setTabsCn(tabsCn);
                    wallpaperItem.setType(type);
                    wallpaperItem.setCategory(category);
                    wallpaperItem.setCategoryCn(categoryCn);
                    wallpaperItem.setHdWallpaperUrl(hdWallpaper);
                    wallpaperItem.setHdWallpaperSize(hdWallpaperSize);
                    wallpaperItem.setPrime(prime);
                    wallpapers.add(wallpaperItem);
                }
            }
            // The category list is optional; without it, only wallpapers are filled.
            JSONArray categoryList = config.optJSONArray("category_list");
            if (categoryList != null) {
                for (int index = 0; index < categoryList.length(); index++) {
                    JSONObject entry = categoryList.getJSONObject(index);
                    String categoryName = entry.optString("category_name");
                    String categoryNameCn = entry.optString("category_name_cn");
                    String categoryPreview = entry.optString("category_preview");
                    String type = entry.optString("type");
                    int orderInType = entry.optInt("order_in_type");
                    WallpaperCategory category = new WallpaperCategory();
                    category.setName(categoryName);
                    category.setNameCn(categoryNameCn);
                    category.setPreview(categoryPreview);
                    category.setType(type);
                    category.setOrderInType(orderInType);
                    categories.add(category);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void setListener(LoadCallback callBackLoadListener) {
        this.listener = callBackLoadListener;
    }

    /**
     * Both callbacks receive the task's own lists: onProgress carries the cached config and
     * onLoaded the newer remote one.
     */
    public interface LoadCallback {
        void onLoaded(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories);

        void onProgress(ArrayList<WallpaperItem> wallpapers, ArrayList<WallpaperCategory> categories);
    }
}
