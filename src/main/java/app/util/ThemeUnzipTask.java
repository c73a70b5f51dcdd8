/*
 * The unpacking runs in doInBackground through the static unzip, which callers can also use
 * directly. onPostExecute then broadcasts on the main thread only when unzip reported success, so
 * a failed or refused archive sends nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.billingclient.api.AppHelpers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded theme zip into its theme folder, then tells the store pages that a theme
 * was installed (com.welrovan.themeaction_installed_theme).
 */
public class ThemeUnzipTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final String zipPath;
    private final String destDir;

    public ThemeUnzipTask(Context context, String zipPath, String destDir) {
        this.context = context;
        this.zipPath = zipPath;
        this.destDir = destDir;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return unzip(zipPath, destDir);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done && context != null) {
            Intent intent = new Intent("com.welrovan.themeaction_installed_theme");
            // Setting the package confines the broadcast to receivers inside this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /** Entries that would land outside destDir are refused, and the unpacking stops. */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        dest.mkdirs();
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            // The canonical folder path is computed once, and each entry's target is checked
            // against it before any folder or file for that entry is made.
            String parentPath = dest.getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // One 8 KB buffer is reused to copy every entry.
            byte[] buf = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                AppHelpers.checkInsideFolder(out, parentPath);
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here as well, because an archive need not hold a
                // directory entry for every folder a file sits in.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out))) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
