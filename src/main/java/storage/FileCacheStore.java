/*
 * Keeps one widget configuration per integer id in shared preferences as a single delimited
 * string, and deletes the app files listed in it when the entry is removed. save writes the file
 * names and the name under the id. load parses them back into a WidgetConfig, or returns null when
 * nothing is stored. deleteEntry loads first, so it still knows the file names after the key is
 * gone.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.MonthWeekHelper;
import android.support.v4.media.ConcatHelper;
import android.support.v4.media.ParcelHelper;

import java.util.ArrayList;
import java.util.List;

import widget.WidgetConfig;

public final class FileCacheStore {

    private SharedPreferences prefs;

    public FileCacheStore(Context context) {
        this.prefs = context.getSharedPreferences("rahmen_share_pre", 4);
    }

    public final void deleteEntry(int id, Context context) {
        // Loaded before the key is removed, because afterwards load would return null and the file
        // names would be lost.
        WidgetConfig config = this.load(id);

        SharedPreferences.Editor edit = this.prefs.edit();
        StringBuilder key = new StringBuilder();
        key.append(id);
        // commit writes synchronously, so the key is already gone before any file is deleted.
        edit.remove(key.toString()).commit();

        if (config == null) {
            return;
        }

        int i;
        List files;
        if ((files = config.getFiles()) == null) {
            return;
        }

        for (i = 0; i < files.size(); ++i) {
            // Each name goes to Context.deleteFile, which removes it from the app's private files
            // directory; the boolean result is ignored, so a file that fails to delete is skipped
            // silently.
            context.deleteFile((String) files.get(i));
        }
    }

    // Entries are stored as "|file1|file2|...|name"
    public final WidgetConfig load(int id) {
        StringBuilder key;
        SharedPreferences prefs = this.prefs;
        key = new StringBuilder();
        key.append(id);

        // A missing key and an empty stored string both come back as "" and lead to null.
        String value = prefs.getString(key.toString(), "");

        if (!value.equals("")) {
            WidgetConfig config = new WidgetConfig();
            config.setId(id);

            // For "|a.png|b.png|Frame" the last separator is at 12, so the name is "Frame" and
            // "|a.png|b.png" splits into "", "a.png" and "b.png". An index of 0 ("|Frame") or -1
            // (no separator) means no files: setFiles is never called, and the name is the text
            // after the separator or the whole string.
            int index = value.lastIndexOf("|");
            int first = 1;
            String name;
            if (index <= 0) {
                name = value.substring(index + 1);
            } else {
                name = value.substring(index + 1);
                String[] parts = value.substring(0, index).split("\\|");
                ArrayList files = new ArrayList();

                // parts[0] is the empty text before the leading separator
                for (index = first; index < parts.length; ++index) {
                    files.add(parts[index]);
                }

                config.setFiles(files);
            }

            config.setName(name);
            return config;
        } else {
            return null;
        }
    }

    public final void save(WidgetConfig config) {
        List files = config.getFiles();
        String name = config.getName();
        int id = config.getId();

        // The value begins with the separator that load skips as parts[0]; getFiles must not
        // return null here, since size is called on it.
        String value = "|";
        for (int i = 0; i < files.size(); ++i) {
            value = ConcatHelper.appendTwo(ParcelHelper.newBuilder(value), (String) files.get(i), "|");
        }
        String stored = MonthWeekHelper.concat(value, name);

        SharedPreferences.Editor edit = this.prefs.edit();
        StringBuilder key = new StringBuilder();
        key.append(id);
        edit.putString(key.toString(), stored).commit();
    }
}
