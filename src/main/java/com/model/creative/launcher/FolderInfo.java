/*
 * Holds a launcher folder's placement, flags and shortcut list, and keeps registered
 * FolderListener objects in step with changes to that list. add and remove first change contents,
 * then call onAdd or onRemove on every listener, then onItemsChanged on every listener. Static
 * helpers read and write folder ids kept as delimited strings in shared preferences, to find
 * classify, library, most-used and toolbox folders by key. resetMostUseFolderByOpen rebuilds a
 * most-used folder from the favorite sort list when that list is flagged as changed, and unbind
 * drops all listeners.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import android.support.v4.media.MonthWeekHelper;
import app.prefs.PrefsManager;

import com.model.creative.launcher.data.DrawerSortByFavoriteManager;
import com.model.creative.launcher.hideapps.App;
import com.model.creative.launcher.setting.data.SettingData;
import com.model.creative.launcher.util.ComponentKey;

import java.util.ArrayList;

public final class FolderInfo extends ItemInfo {
    boolean opened;
    int cellLayoutIndex = -1;
    public boolean customIcon;
    public Bitmap bitmapIcon;
    public boolean expandFolder = false;
    public int expandStyle = 0;
    /**
     * Only when true does resetMostUseFolderByOpen rebuild the contents.
     */
    boolean isMostusefolder = false;
    boolean isToolboxfolder = false;
    /**
     * Ordered shortcuts of the folder; add appends, and remove takes out the first equal item.
     */
    public ArrayList<ShortcutInfo> contents = new ArrayList<>();
    ArrayList<FolderListener> listeners = new ArrayList<>();

    public FolderInfo() {
        itemType = 2;
    }
    /**
     * Stores entries as "classify;;id" joined by ";:", e.g. "" with ("games", 12) becomes
     * "games;;12;:". The entry named exactly classify is rewritten to the new id,
     * otherwise a new entry is appended.
     */
    public static void addClassifyFolderId(Context context, String classify, long id){
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_folder_classify_info", "");
        // Prefixing ";:" lets the first entry match and forces a whole-name match, so "games" does
        // not match an entry "minigames;;3;:".
        if((";:" + value).contains(";:" + classify + ";;")) {
            String[] values = value.split(";:");
            StringBuilder stringBuilder = new StringBuilder();
            // The rebuild keeps every entry and its order and ends with a trailing ";:", the same
            // form that appending produces.
            for (int i = 0; i < values.length; i++) {
                if (values[i].startsWith(classify + ";;")) {
                    values[i] = classify + ";;" + id;
                }
                stringBuilder.append(values[i]);
                stringBuilder.append(";:");
            }
            value = new String(stringBuilder);
        }else{
            value = MonthWeekHelper.concat(value,classify + ";;" + id + ";:");
        }
        PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_folder_classify_info",value);
    }
    /**
     * Returns the id of the first entry named classify, or -1 when none matches.
     */
    public static long getClassifyFolder(Launcher launcher, String classify){
        long id = -1;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        String value = PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString("pref_folder_classify_info", "");
        // A quick substring test skips the split when the name appears nowhere in the stored
        // string.
        if(value.contains(classify)) {
            String[] values = value.split(";:");
            try {
                for (int i = 0; i < values.length; i++) {
                    // Entry "games;;12" splits into ["games", "12"], giving 12; a missing or
                    // non-numeric id throws, the exception is caught, and -1 is returned.
                    if (values[i].startsWith(classify + ";;")) {
                        String[] strings = values[i].split(";;");
                        return Long.parseLong(strings[1]);
                    }
                }
            }catch (Exception e){}
        }
        return id;
    }
    /**
     * Ids are stored as ":id;" tokens, so ids 5 then 12 give ":5;:12;"; this call does not append
     * an id that is already present.
     */
    public static void addToolboxFolderKey(Context context, long id){
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_toolbox_key", "");
        if(!value.contains(":" + id + ";")) {
            value = value + ":" + id + ";";
            PrefsManager.getInstance(context).putString(PrefsManager.prefsName(context), "pref_folder_toolbox_key", value);
        }
    }
    /**
     * Reads "pref_library_folder_ids" split on ";:" and ";;" like the classify list, but takes the
     * first entry that contains classify anywhere; it returns that entry's id, or -1 when nothing
     * matches or parsing fails.
     */
    public static long getLibraryFolder(Context context,String classify){
        long id = -1;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_library_folder_ids", "");
        if(value.contains(classify)) {
            String[] values = value.split(";:");
            try {
                for (int i = 0; i < values.length; i++) {
                    if (values[i].contains(classify)) {
                        String[] strings = values[i].split(";;");
                        return Long.parseLong(strings[1]);
                    }
                }
            }catch (Exception e){}
        }
        return id;
    }
    /**
     * Matching the whole ":id;" token keeps id 2 from being found inside ":12;".
     */
    public static boolean getIsMostUseFolderId(Context context,long id){
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_mostuse_key", "");
        if(value.contains(":"+id+";"))return true;
        return false;
    }
    /**
     * Uses the same token check against the string that addToolboxFolderKey writes.
     */
    public static boolean getIsToolboxFolderId(Context context,long id){
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_folder_toolbox_key", "");
        if(value.contains(":"+id+";"))return true;
        return false;
    }
    /**
     * Listeners are called in registration order, and a listener added twice is called twice.
     */
    final void addListener(FolderListener listener) {
        listeners.add(listener);
    }
    /**
     * All onAdd calls finish before any onItemsChanged call, so every listener sees the new item
     * before the summary update.
     */
    public final void add(ShortcutInfo item) {
        contents.add(item);
        for(int i=0;i<listeners.size();++i){
            FolderListener listener = listeners.get(i);
            listener.onAdd(item);
        }

        for(int i=0;i<listeners.size();++i){
            FolderListener listener = listeners.get(i);
            listener.onItemsChanged();
        }
    }
    public final void remove(ShortcutInfo item, boolean animate) {
        // Listeners are notified even when item was not in contents.
        contents.remove(item);
        // Set before the listeners run, so they already see it true.
        Folder.isFirst = true;
        for(int i=0;i<listeners.size();++i){
            FolderListener listener = listeners.get(i);
            listener.onRemove(item,animate);
        }
        for(int i=0;i<listeners.size();++i){
            FolderListener listener = listeners.get(i);
            listener.onItemsChanged();
        }
    }
    @Override
    final void onAddToDatabase(ContentValues contentValues) {
        super.onAddToDatabase(contentValues);
        // title must not be null here, because toString is called on it.
        contentValues.put("title", title.toString());
    }
    /**
     * Callbacks that FolderInfo sends when its contents change; no method in this class calls
     * onTitleChanged.
     */
    interface FolderListener{
        void onAdd(ShortcutInfo item);
        void onRemove(ShortcutInfo item,boolean animate);
        void onTitleChanged(String title);
        void onItemsChanged();
    }

    @Override
    public final ComponentKey toComponentKey() {
        // A folder key never equals any other key
        return new ComponentKey(new ComponentName("com.model.creative.launcher", "foldericon"),user){
            @Override
            public final boolean equals(Object o) {
                return false;
            }
        };
    }

    @Override
    public final String toString() {
        return "FolderInfo(id=" + this.id + " type=" + itemType + " container=" + container + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + " dropPos=" + dropPos + ")";
    }
    public final void resetMostUseFolderByOpen(Context context,IconCache iconCache){
        if(isMostusefolder){
            DrawerSortByFavoriteManager manager = DrawerSortByFavoriteManager.getInstance(context);
            // Does nothing unless the manager flags its favorite list as changed; the flag is
            // cleared only after the rebuild.
            if(manager.isInsertOrUpdate){
                // Iterates over a copy because remove changes contents during the loop.
                ArrayList<ShortcutInfo> models = new ArrayList<>();
                models.addAll(contents);
                for(int i=0;i<models.size();++i){
                    remove(models.get(i),false);
                    // Each old shortcut is removed without animation and also deleted from the
                    // database.
                    LauncherModel.deleteItemFromDatabase(context,models.get(i));
                }
                ArrayList<String> names = manager.getSortFavoriteList();
                ArrayList<App> hiideApps = SettingData.getHideAndPFolderApps(context);
                // Walks the favorite list from last to first and skips empty names, so [a, b, c]
                // is added as c, b, a.
                for (int j=names.size()-1;j>=0;--j){
                    if(!names.get(j).isEmpty()){
                        ComponentName componentName = ComponentName.unflattenFromString(names.get(j));
                        ShortcutInfo app = new ShortcutInfo(componentName,iconCache);
                        boolean show = true;
                        // An app that matches any entry from getHideAndPFolderApps is left out;
                        // the loop keeps checking after a match.
                        for (App hinfo:hiideApps){
                            if(hinfo.equal(app)){
                                show = false;
                            }
                        }
                        if(show)add(app);
                    }
                }
                manager.isInsertOrUpdate = false;
            }
        }
    }
    @Override
    public final void unbind() {
        // With no listeners, later add and remove calls change contents without notifying any
        // view.
        listeners.clear();
    }
}
