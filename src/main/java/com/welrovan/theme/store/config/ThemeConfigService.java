/*
 * Keeps a local theme catalogue and label config in step with remote servers, and turns the
 * catalogue into a short recommendation list. requestConfigUpdate queues an intent; onHandleIntent
 * gets the zip URL from getThemeCfgUrl, downloads the zip into the cache dir and extracts the
 * config text with readCfgFromZip. It writes that text only when no file existed or config_version
 * went up, then runs fetchLabelConfig under the same version rule. Both configs are stored as one
 * JSON line under ThemeDataHelper.themeRootDir and read back by readThemeConfig and
 * readLabelConfig, which loadRecommendedThemes uses without any network access.
 */
package com.welrovan.theme.store.config;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AppHelpers;

import app.misc.AdIdHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remoteconfig.ConfigRequester;

import app.model2.ThemeDataBean;

import app.util.ThemeDataHelper;

import prefs.ThemePrefs;

/**
 * Downloads the zipped theme config, stores its one-line JSON under ThemeDataHelper.themeRootDir, then
 * refreshes the label config. Work runs on the IntentService worker thread, one intent at a time.
 */
public class ThemeConfigService extends IntentService {
    /**
     * onHandleIntent ignores intents carrying any other action.
     */
    public static final String ACTION_GET_THEME_CONFIG = "com.welrovan.theme.ACTION_GET_THEME_CONFIG";
    /**
     * Also the default-preferences key that holds the theme config version last written by
     * onHandleIntent.
     */
    public static final String EXTRA_CFG_VERSION = "extra_theme_version";

    /**
     * The name is appended to ThemeDataHelper.themeRootDir by plain string concatenation, so that
     * root must end with a separator.
     */
    private static final String THEME_CFG_FILE_NEW = "theme_config_new2";
    /**
     * Index of a first element: the first preview and first category name, the start of the
     * recommendation sublist, and the theme URL slot in the array from fetchCfgUrls.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public ThemeConfigService() {
        super("ThemeConfigService");
    }

    /**
     * Returns only the first line, or null when the file is absent; open and read errors
     * propagate, close errors are ignored. The stored theme text comes from readCfgFromZip, which
     * joins lines, so one line holds all of it.
     */
    public static String readThemeConfig() throws IOException {
        String tempFile = ThemeDataHelper.themeRootDir;
        File config = new File(tempFile + THEME_CFG_FILE_NEW);
        if (config.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(config));
                String content = reader.readLine();
                return content;
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    //eat it
                }
            }
        }
        return null;
    }

    /**
     * Same one-line read for the label file; fetchLabelConfig uses it to find the stored
     * config_version.
     */
    public static String readLabelConfig() throws IOException {
        String tempFile = ThemeDataHelper.themeRootDir;
        File config = new File(tempFile + "theme_label_config");
        if (config.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(config));
                String content = reader.readLine();
                return content;
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    //eat it
                }
            }
        }
        return null;
    }

    /**
     * Requests label JSON from url and requires a data object holding Style, Shape, Color and Life
     * arrays. The raw response is written only when no file existed or its config_version is
     * greater than the stored one. After a write, the version is saved to prefs and a broadcast
     * goes out. Any exception is printed and leaves the stored file as it was.
     */
    private void fetchLabelConfig(Context context, String url) {
        File config = null;
        String content = null;
        try {
            Bundle conf = new Bundle();
            content = ConfigRequester.request(conf, url);

            JSONObject json = new JSONObject(content);
            JSONObject data = json.getJSONObject("data");
            // fails with an exception if one of the expected label groups is missing
            data.getJSONArray("Style");
            data.getJSONArray("Shape");
            data.getJSONArray("Color");
            data.getJSONArray("Life");
            // optInt gives 0 when config_version is missing or not a number, so such a response
            // never replaces an existing file whose version is 0 or more.
            int cfgVersion = json.optInt("config_version");

            String tempFile = ThemeDataHelper.themeRootDir;
            config = new File(tempFile + "theme_label_config");
            int oldVersion = 0;
            boolean initJson = true;
            // A missing file is created empty and initJson is cleared, so the version check below
            // is bypassed and the first fetch is always written.
            if (!config.exists()) {
                config.getParentFile().mkdirs();
                config.createNewFile();
                initJson = false;
            } else {
                String oldLabelConfig = null;
                try {
                    oldLabelConfig = readLabelConfig();
                } catch (Exception ignored) {
                }
                // An empty or unparsable old file leaves oldVersion at 0, so any fetched version
                // above 0 overwrites it.
                if (!TextUtils.isEmpty(oldLabelConfig)) {
                    try {
                        JSONObject labelJson = new JSONObject(oldLabelConfig);
                        oldVersion = labelJson.optInt("config_version");
                    } catch (Exception exception) {
                    }
                }
            }

            // Example: stored 3, fetched 3 returns here with nothing written; fetched 4 writes the
            // file, saves 4 and broadcasts.
            if (oldVersion >= cfgVersion && initJson) {
                return;
            }

            //保存配置文件
            writeToFile(config, content);

            //写入版本号
            saveLabelVersion(cfgVersion, this);
            //通知桌面更新界面
            sendDownloadLabelBroadcast(context);
        } catch (IOException | JSONException e1) {
            e1.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 请求主题列表，包括更新
     */
    public static void requestConfigUpdate(Context context) {
        //本地配置版本号
        int oldVersion = PreferenceManager.getDefaultSharedPreferences(context).getInt(EXTRA_CFG_VERSION, 0);
        // Explicit intent to this service; IntentService queues it, so repeated requests run one
        // after another on its worker thread.
        Intent i = new Intent(context, ThemeConfigService.class);
        i.setAction(ACTION_GET_THEME_CONFIG);
        i.putExtra(EXTRA_CFG_VERSION, oldVersion);
        try {
            // startService can throw when the platform refuses to start the service; the error is
            // printed and the caller carries on.
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the download, the version check and the write in that order on the worker thread. An
     * exception anywhere in the outer try also skips the label fetch at the end. For example, an
     * empty jsonString makes the JSONObject constructor throw, so nothing is written and no label
     * config is requested.
     */
    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();

        if (!ACTION_GET_THEME_CONFIG.equals(action)) {
            return;
        }

        try {
            //获取配置
            String cfgUrl = getThemeCfgUrl();
            // Built-in zip URL, used when prefs and the config server give no theme URL.
            if (TextUtils.isEmpty(cfgUrl)) {
                cfgUrl = "https://cdn.example/theme_wallpaper/Themes_cfg_cn.zip";
            }
            String jsonString = "";

            File outputZipFile = null;
            URLConnection connection = null;
            URL url = new URL(cfgUrl);
            try {
                // openConnection does not connect yet; getContentLength below connects and returns
                // -1 when the server sends no length.
                connection = url.openConnection();

                // theme.zip stays in the cache dir between runs and acts as a download cache.
                outputZipFile = new File(getCacheDir() + File.separator + "theme.zip");
                int length = -1;

                if (connection != null) {
                    length = connection.getContentLength();

                    if (!outputZipFile.exists()) {
                        outputZipFile.createNewFile();
                    }

                    long downloadedFileSize = 0;

                    // available() on a freshly opened FileInputStream gives the whole file size.
                    // Example: cached file 52,000 bytes, server reports 52,000, so there is no
                    // download and the old zip is read again. A length of -1 never matches, so the
                    // zip is downloaded on every run.
                    if (outputZipFile.exists()) {
                        FileInputStream fis = new FileInputStream(outputZipFile);
                        downloadedFileSize = fis.available();
                        fis.close();
                    }

                    // FileOutputStream truncates the file first. A copy that stops early leaves a
                    // shorter file, and the size mismatch makes the next run download again when
                    // the length is known.
                    if (!outputZipFile.exists() || downloadedFileSize != length) {
                        FileOutputStream fos = new FileOutputStream(outputZipFile);
                        try {
                            copyStream(connection.getInputStream(), fos);

                            // A short download is only logged; the code goes on to parse whatever
                            // arrived.
                            long bytesCopied = outputZipFile.length();

                            if (bytesCopied != length && length != -1) {
                                Log.e("ThemeConfigService","Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                            }
                        } finally {
                            fos.close();
                        }
                    }
                }
                // Also reads the cached zip when no download was needed. If anything above throws,
                // this call is skipped and jsonString stays empty.
                jsonString = readCfgFromZip(outputZipFile);//解压缩并返回主题配置文件的内容
            } catch (Exception e) {
                e.printStackTrace();
            }
            String tempFile = ThemeDataHelper.themeRootDir;
            // An empty or unparsable string throws here, which ends the run in the outer catch
            // before any file is touched.
            JSONObject json = new JSONObject(jsonString);
            int cfgVersion = json.optInt("config_version");

            File config = new File(tempFile + THEME_CFG_FILE_NEW);
            int oldVersion = 0;
            // Captured before createNewFile so that a first write is not blocked by the version
            // comparison.
            boolean hadConfig = config.exists();
            if (!config.exists()) {
                config.getParentFile().mkdirs();
                config.createNewFile();
            } else {
                String oldThemeConfig = null;
                try {
                    oldThemeConfig = readThemeConfig();
                } catch (Exception ignored) {
                }

                if (!TextUtils.isEmpty(oldThemeConfig)) {
                    try {
                        JSONObject oldJson = new JSONObject(oldThemeConfig);
                        oldVersion = oldJson.optInt("config_version");
                    } catch (Exception exception) {
                    }
                }
            }

            // Example: no file, so version 0 is still written; stored 5 and new 5 are skipped;
            // stored 5 and new 6 are written.
            if (!hadConfig || oldVersion < cfgVersion) {
                // commit() writes the THEME_NEW flag synchronously before the config file and the
                // broadcast.
                SharedPreferences sp = getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
                sp.edit().putBoolean("THEME_NEW",true).commit();

                //保存配置文件
                writeToFile(config, jsonString);
                //保存版本号到public
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(EXTRA_CFG_VERSION, cfgVersion).commit();

                //发送首次检测
                Intent intentRec = new Intent();
                // setPackage limits delivery to receivers in this app's own package.
                intentRec.setAction("com.welrovan.themeaction_uninstalled_theme");
                intentRec.setPackage(getApplication().getPackageName());
                getApplication().sendBroadcast(intentRec);
            }

            // Runs whenever the theme step finished without an exception, whether or not the theme
            // file changed.
            fetchLabelConfig(getApplicationContext(), getTabCfgUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies in 8 KB chunks until read returns -1, then flushes. Read and write exceptions are
     * printed and swallowed, so a caller can only spot a short copy by checking the file length,
     * as onHandleIntent does.
     */
    public static void copyStream(InputStream from, FileOutputStream to) {
        int buffer_size = 1024 * 8;
        byte[] bytes = new byte[buffer_size];
        int count;
        BufferedInputStream bis = new BufferedInputStream(from, buffer_size);
        BufferedOutputStream bos = new BufferedOutputStream(to, buffer_size);
        try {
            while (true) {
                //In case of slow network, keep on downloading util EOF reached (count == -1)
                if((count = bis.read(bytes, 0, buffer_size)) != -1) {
                    bos.write(bytes, 0 ,count);
                } else {
                    bos.flush();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered wrappers also closes from and to; bos is closed first so
                // its buffered bytes reach the file.
                bos.close();
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds at most four recommendations from the stored theme config. A theme is skipped when a
     * folder named after it already exists under themeRootDir. The first remaining theme whose
     * first category is Latest comes first, and the list is then filled from a shuffled pick of
     * the five most-liked themes. Because recomData is filled only after the parse loop, an
     * exception inside the loop returns an empty list.
     */
    public static ArrayList<ThemeDataBean> loadRecommendedThemes(){
        ArrayList<ThemeDataBean> recomData = new ArrayList<>();
        String jsonString = null;
        try {
            jsonString = readThemeConfig();
        } catch (Exception e) {
        }
        // A missing file, or an error while reading it, leaves null here and gives an empty list.
        if (jsonString == null) {
            return recomData;
        }
        ArrayList<ThemeDataBean> themes = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            JSONArray themeJArray = json.getJSONArray("themes");
            for (int i = 0; i < themeJArray.length(); i++) {
                JSONObject themeJObject = themeJArray.getJSONObject(i);
                ThemeDataBean theme = new ThemeDataBean();

                theme.themeName = themeJObject.optString("theme_name");
                // Every theme gets the same root dir; with the name below, it forms the folder
                // path checked for existence.
                theme.imgFilePath = ThemeDataHelper.themeRootDir;

                theme.themeId = themeJObject.optInt("theme_id");
                theme.themeLike = themeJObject.optInt("theme_like");
                theme.zipSize = themeJObject.optDouble("zip_size");
                // Only a prime_tag of exactly 1 sets the flag; other values or a missing key give
                // false.
                boolean isTestTheme = themeJObject.optInt("prime_tag") == 1;
                theme.isTestTheme = isTestTheme;

                theme.themePreviews.clear();
                // getJSONArray throws when theme_preview, category_name or tag_category is
                // missing, which aborts the whole loop.
                JSONArray imgJArray = themeJObject.getJSONArray("theme_preview");

                for (int iJIndex = 0; iJIndex < imgJArray.length(); iJIndex++) {
                    String previewUrl = imgJArray.getString(iJIndex);

                    previewUrl = ThemePrefs.resolveUrl(previewUrl);

                    theme.themePreviews.add(previewUrl);
                }

                // The first preview becomes the cover image URL; imgUrl is left unchanged when
                // there are no previews.
                if(theme.themePreviews != null && !theme.themePreviews.isEmpty())
                    theme.imgUrl = (String) theme.themePreviews.get(DEFAULT_INDEX);
                //category_name
                theme.categoryNames.clear();


                JSONArray categoryJArray = themeJObject.getJSONArray("category_name");

                for (int categoryJIndex=0;categoryJIndex< categoryJArray.length();categoryJIndex++){
                    theme.categoryNames.add(categoryJArray.getString(categoryJIndex));
                }
                if(theme.categoryNames != null && !theme.categoryNames.isEmpty())
                    theme.categoryName = (String) theme.categoryNames.get(DEFAULT_INDEX);

                theme.categoryTags.clear();
                JSONArray tagJArray = themeJObject.getJSONArray("tag_category");
                for (int iJindexTag = 0; iJindexTag < tagJArray.length(); iJindexTag++) {
                    theme.categoryTags.add(tagJArray.getString(iJindexTag));
                }
                //zip_url
                String imgZipUrl = themeJObject.optString("zip_url");
                imgZipUrl = ThemePrefs.resolveUrl(imgZipUrl);
                theme.imgZipUrl = imgZipUrl;

                theme.isNewStyleTheme = true; // 新版本

                // After the prefix is stripped below, name equals theme_name, so the folder
                // checked is themeRootDir plus theme_name.
                theme.themePackageName = "com.welrovan.theme." + theme.themeName;

                // strip the 19-character "com.welrovan.theme." prefix
                String name =  theme.themePackageName.substring(19);
                File file = new File(theme.imgFilePath + name);

                if (!file.exists()){
                    // position keeps the theme's index in the JSON array, from before filtering
                    // and sorting.
                    theme.position = i;
                    themes.add(theme);
                }
            }

            // Only the first match in JSON order is taken, compared case-insensitively against the
            // first category name.
            for (ThemeDataBean theme : themes) {
                if ("Latest".equalsIgnoreCase(theme.categoryName)) {
                    recomData.add(theme);
                    break;
                }
            }
            // Sorts by like count, highest first. Collections.sort is stable, so equal counts keep
            // their JSON order.
            Collections.sort(themes, new Comparator(){
                @Override
                public int compare(Object o1, Object o2) {
                    int like2 = ((ThemeDataBean) o2).themeLike;
                    int like1 = ((ThemeDataBean) o1).themeLike;
                    return like2 - like1;
                }
            });
            // Example: 9 themes left means indexes 0 to 4 (the five top likes) are shuffled; 3
            // left means all three are. subList is a view, so the shuffle reorders those entries
            // inside themes itself.
            List<ThemeDataBean> list = themes.subList(DEFAULT_INDEX, Math.min(5, themes.size()));
            Collections.shuffle(list);
            // If "Latest" already added one theme, at most 3 more are taken, and that same theme
            // is not added again.
            for (int i = 0; i < list.size() && recomData.size() < 4; i++) {
                if (!recomData.contains(list.get(i))) {
                    recomData.add(list.get(i));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return recomData;
    }

    /**
     * Returns the stored theme config URL if it was fetched less than two days ago. Otherwise it
     * asks fetchCfgUrls and stores all four URLs plus the timestamp, but only when the theme URL
     * is non-empty. An empty result is still returned, and onHandleIntent then falls back to its
     * built-in URL.
     */
    @SuppressLint("ApplySharedPref")
    private String getThemeCfgUrl() {
        SharedPreferences sp = getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
        String serUrl = sp.getString("theme_cfg_url", "");
        if (!TextUtils.isEmpty(serUrl)) {
            long lastTime = sp.getLong("last_req_service_cfg", -1);
            // 2 * 24 * 3600 * 1000 = 172,800,000 ms, which fits in an int. A missing timestamp
            // reads as -1, so the difference exceeds the window and a refetch follows.
            if (System.currentTimeMillis() - lastTime < 2 * 24 * 3600 * 1000) {
                return serUrl;
            } else {
                serUrl = null;
            }
        }
        if (TextUtils.isEmpty(serUrl)) {
            String[] urls = ThemeConfigService.fetchCfgUrls(getApplicationContext());
            // fetchCfgUrls always returns four slots, which may be null after an error;
            // TextUtils.isEmpty treats null as empty.
            serUrl = urls[DEFAULT_INDEX];
            String ringtoneCfgUrl = urls[1];
            String tabCfg = urls[2];
            String strcfg = urls[3];
            if (!TextUtils.isEmpty(serUrl)) {
                sp.edit().putString("theme_cfg_url", serUrl)
                        .putString("wallpaper_cfg_url", ringtoneCfgUrl)
                        .putString("tab_cfg_url", tabCfg)
                        .putString("wallpaper_tag_cfg_url", strcfg)
                        .putLong("last_req_service_cfg", System.currentTimeMillis())
                        .apply();
            }
        }
        return serUrl;
    }

    /**
     * Uses the same two-day window and the same last_req_service_cfg timestamp as getThemeCfgUrl.
     * Unlike that method, it stores the fetched values even when they are empty, and that also
     * refreshes the timestamp shared by both.
     */
    private String getTabCfgUrl() {
        SharedPreferences sp = getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);
        String tabCfgUrl = sp.getString("tab_cfg_url", "");
        if (!TextUtils.isEmpty(tabCfgUrl)) {
            long lastTime = sp.getLong("last_req_service_cfg", -1);
            if (System.currentTimeMillis() - lastTime < 2 * 24 * 3600 * 1000) {
                return tabCfgUrl;
            } else {
                tabCfgUrl = null;
            }
        }
        if (TextUtils.isEmpty(tabCfgUrl)) {
            String[] urls = ThemeConfigService.fetchCfgUrls(getApplicationContext());
            String serUrl = urls[DEFAULT_INDEX];
            String ringtoneCfgUrl = urls[1];
            String tabUrl = urls[2];
            String strcfg = urls[3];
            // apply() saves in the background; passing null to putString removes the key.
            sp.edit().putString("theme_cfg_url", serUrl)
                    .putString("wallpaper_cfg_url", ringtoneCfgUrl)
                    .putString("tab_cfg_url", tabUrl)
                    .putString("wallpaper_tag_cfg_url", strcfg)
                    .putLong("last_req_service_cfg", System.currentTimeMillis())
                    .apply();
            tabCfgUrl = tabUrl;
        }
        return tabCfgUrl;
    }

    /**
     * Asks the config service for four URLs, sending gaid and country, and returns them in the
     * order theme, wallpaper, theme tag, wallpaper tag. On an IOException or JSONException the
     * unfilled slots stay null; optString gives an empty string for missing keys.
     */
    public static String[] fetchCfgUrls(Context context){
        Bundle conf = new Bundle();
        String gaid = AdIdHelper.getAdvertisingId(context);
        conf.putString("gaid", gaid);
        String country = "";
        conf.putString("country", country);
        String serviceUrl = "https://themes-api.example/get_themecfg_zip.php";
        JSONObject json;
        String themeCfgUrl = null;
        String ringtoneCfgUrl = null;
        String tabCfgUrl = null;
        String strCfg = null;
        try {
            String jsonString = ConfigRequester.request(conf, serviceUrl);
            json = new JSONObject(jsonString);
            themeCfgUrl = json.optString("theme_cfg");
            ringtoneCfgUrl = json.optString("wallpaper_cfg");
            tabCfgUrl = json.optString("theme_tag_cfg");
            strCfg = json.optString("wallpaper_tag_cfg", "");
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return new String[]{themeCfgUrl, ringtoneCfgUrl, tabCfgUrl, strCfg};
    }

    /**
     * FileWriter truncates the file and uses the platform default charset; closing bw also closes
     * w.
     */
    private static void writeToFile(File configFile, String content) throws IOException {
        FileWriter w = null;
        BufferedWriter bw = null;
        try {
            w = new FileWriter(configFile);
            bw = new BufferedWriter(w);
            bw.write(content);
            bw.flush();
        } finally {
            bw.close();
        }
    }

    /**
     * The action is built from the app's package name, and setPackage keeps delivery inside that
     * package.
     */
    private void sendDownloadLabelBroadcast(Context context) {
        Intent intentRec = new Intent();
        intentRec.setAction(context.getPackageName() + ".action_theme_download_label");
        intentRec.setPackage(context.getPackageName());
        getApplication().sendBroadcast(intentRec);
    }


    /**
     * 主题配置文件版本号
     */
    private static void saveLabelVersion(int cfgVersion, Context context) {
        //保存版本号到public
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("extra_theme_label_version", cfgVersion).commit();

    }


    /**
     * Opens the zip and checks the path of each non-directory entry before reading the config
     * entries. It returns an empty string when the zip cannot be opened or when any entry's check
     * throws, even if a config entry was already read.
     */
    private static String readCfgFromZip(File zipFile) {
        String content = "";
        ZipFile inputZip = null;
        try {
            inputZip = new ZipFile(zipFile);
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing, truncated or empty file, such as one left by createNewFile, is not a valid
        // zip and ends here.
        if (inputZip == null) {
            return content;
        }
        try {
            Enumeration<?> entries = inputZip.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                try {
                    // reject entries that would resolve outside the extraction folder
                    String parPath = zipFile.getParentFile().getCanonicalPath();
                    File outZipFile = new File(parPath, entry.getName());
                    // Any exception from this check ends the scan at once with an empty result.
                    AppHelpers.checkInsideFolder(outZipFile, parPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                boolean combine = false;
                String zName = entry.getName();
                // endsWith matches these names in any folder of the zip; if several entries match,
                // the last one read wins.
                if (zName.endsWith("Themes_cfg_foreign.txt") || zName.endsWith("Themes_cfg_cn.txt")) {
                    combine = true;
                } else {
                    continue;
                }

                if (combine) {
                    InputStream in = inputZip.getInputStream(entry);
                    if (in != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        StringBuffer sBuffer = new StringBuffer();
                        String line = "";
                        // readLine drops line breaks and the lines are joined with no separator,
                        // giving the single line that readThemeConfig later reads back.
                        while ((line = reader.readLine()) != null) {
                            sBuffer.append(line);
                        }
                        content = sBuffer.toString();
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the ZipFile also closes the entry streams opened by getInputStream above.
            if (null != inputZip) {
                try {
                    inputZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }
}
