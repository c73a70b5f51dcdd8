/*
 * Builds the launcher's storage paths under the application root path and, once per install,
 * copies the old theme and launcher folders from the top of external storage into that root.
 * checkMigrate11 decides from shared preferences and the storage permission whether to run, then
 * queues a background task that drives the recursive helpers: copyFile copies a tree, isCopied
 * checks the result file by file, and deleteFolder removes the source. copyFile never overwrites a
 * file that already exists at the target, so copying again only fills in what is missing.
 */
package com.model.creative.launcher.util;

import android.app.Activity;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.model.creative.launcher.LauncherApplication;
import com.model.creative.launcher.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util2.BackgroundTasks;
import app.util2.ResultCallback;

public final class FileUtil {

    /**
     * The system data directory with "/data/" appended; the trailing slash means callers append a
     * name directly.
     */
    public static final String DATA_LAUNCHER_PATH = Environment.getDataDirectory() + "/data/";

    public static String getBaseBackupPath() {
        return getBasePath() + "/backups";
    }

    /**
     * Returns at once when the "migrate_android_11" flag is already set or the storage permission
     * is missing. In the second case the flag stays unset, so a later call can still migrate once
     * permission is granted.
     */
    public static void checkMigrate11(final Activity context) {

        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("migrate_android_11", false) || !PermissionUtils.hasExternalStoragePermission(context)) {
            return;
        }

        // A missing "key_primary_version" reads as -1, which fails the version > 0 test, so
        // nothing is migrated. Example: a stored 50 on an IS_CREATIVE_LAUNCHER build passes (0 <
        // 50 < 96 and 50 <= 66); a stored 70 on that build does not.
        int version = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_primary_version", -1);
        boolean isNeedMigrate = version > 0 && version < 96
                && (Utilities.IS_X_LAUNCHER && version <= 76
                || context.getPackageName().equals("com.welrovan.os.launcher") && version <= 44
                || Utilities.IS_OS14_LAUNCHER && version <= 19
                || Utilities.IS_CREATIVE_LAUNCHER && version <= 66
                || Utilities.IS_S10_LAUNCHER && version <= 72
                || Utilities.IS_S20_LAUNCHER && version <= 11);

        if (isNeedMigrate) {

            // Moves themes and launcher data from external storage to the app's root path
            BackgroundTasks.runWithCallback(new Runnable() {
                @Override
                public void run() {
                    // With no external storage directory there is no source to copy from, so the
                    // task ends before touching either folder.
                    if (Environment.getExternalStorageDirectory() == null) {
                        return;
                    }
                    String oldThemePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ThemePlay/";
                    String newThemePath = LauncherApplication.getRootPath();
                    // TextUtils.isEmpty also covers null. Without this check, an empty root would
                    // resolve the target to "/.ThemePlay/" at the filesystem root.
                    if(TextUtils.isEmpty(newThemePath)) {
                        return;
                    }
                    // Passing the root through File drops a trailing separator before the folder
                    // name is appended.
                    newThemePath = new File(newThemePath).getPath() + "/.ThemePlay/";
                    File oldThemeDir = new File(oldThemePath);
                    File newThemeDir = new File(newThemePath);
                    try {
                        // If the old theme folder is absent, copyFile takes its file branch. It
                        // creates an empty target, fails to open the source and deletes that
                        // target again, so nothing is left behind. Errors are swallowed so the
                        // launcher folder step below still runs.
                        copyFile(oldThemeDir, newThemeDir);
                    } catch (Exception ex) {
                    }

                    String oldPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + "/launcher_c" + File.separator;
                    String newPath = FileUtil.getBasePath();

                    File oldDir = new File(oldPath);
                    File newDir = new File(newPath);
                    try {
                        if (oldDir.exists()) {
                            copyFile(oldDir, newDir);
                            // The old launcher folder is deleted only when every file is present
                            // at the new path; the old theme folder is left in place.
                            if (isCopied(oldDir, newDir)) {
                                deleteFolder(oldPath);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }, new ResultCallback() {
                @Override
                public void back(String uid) {
                }
            });
            // The flag is written synchronously with commit() as soon as the task is queued, not
            // when it finishes. The copy is therefore attempted at most once, even if it throws or
            // is cut short.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("migrate_android_11", true)
                    .commit();
        }
    }

    /**
     * Deletes depth first: the files in the folder, then each subfolder by recursion, and last the
     * folder itself, because File.delete removes only empty directories. A plain file path also
     * works, since its listFiles is null and it is then deleted directly. A missing path returns
     * at once, and failures are swallowed, leaving whatever could not be removed.
     */
    public static void deleteFolder(String folderPath) {
        try {
            File file = new File(folderPath);
            if (!file.exists()) {
                return;
            }
            try {
                File oldDir;
                oldDir = new File(folderPath);
                File[] listFiles = oldDir.listFiles();
                if (listFiles != null) {
                    for (File f : listFiles) {
                        if (f.isFile()) {
                            f.delete();
                        } else {
                            deleteFolder(f.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception ex) {
            }
            file.delete();
        } catch (Exception ex) {}
    }

    /**
     * A file is written only when the target does not exist yet and createNewFile succeeds; an
     * existing target is left untouched even if it differs. A directory gets its target created
     * with mkdirs when needed, and each child is copied under the same name by recursion.
     */
    static void copyFile(File oldPath, File newPath) {
        if (!oldPath.isDirectory()) {
            try {
                if (!newPath.exists()) {
                    if(newPath.createNewFile()) {
                        int byteread;
                        FileInputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        boolean copied = false;
                        try {
                            inputStream = new FileInputStream(oldPath);
                            outputStream = new FileOutputStream(newPath);
                            // Copies in 262144-byte chunks (1024 * 256) until read reports end of
                            // stream.
                            byte[] buffer = new byte[1024 * 256];
                            while ((byteread = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, byteread);
                            }
                            oldPath.toString();
                            newPath.toString();
                            outputStream.flush();
                            outputStream.close();
                            copied = true;
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                            // copied is true only after the flush and close succeed. Otherwise the
                            // partial target is closed and deleted, so a later run, which skips
                            // existing files, does not keep a truncated copy.
                            if (!copied) {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                newPath.delete();
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            if (!newPath.exists()) {
                newPath.mkdirs();
                oldPath.toString();
                newPath.toString();
            }
            File[] files = oldPath.listFiles();
            // listFiles gives null for an unreadable directory; that subtree is then skipped, even
            // though its target folder may already have been created.
            if (files == null) return;
            for (int i = 0; i < files.length; i++) {
                File oldFile = files[i];
                File newFile = new File(newPath, oldFile.getName());
                copyFile(oldFile, newFile);
            }
        }
    }

    /**
     * Checks each source file against a file at the matching target path by length only; contents
     * are not compared. An unlistable source directory counts as not copied, which keeps the old
     * folder from being deleted. An empty source directory counts as copied.
     */
    private static boolean isCopied(File oldPath, File newPath) {
        if (!oldPath.isDirectory()) {
            return newPath.isFile() && newPath.length() == oldPath.length();
        }
        File[] files = oldPath.listFiles();
        if (files == null) return false;
        for (File f : files) {
            if (!isCopied(f, new File(newPath, f.getName()))) return false;
        }
        return true;
    }

    /**
     * With root "/x" this gives "/x/launcher_c" with no trailing slash, and getBaseBackupPath then
     * gives "/x/launcher_c/backups". The theme paths below do end in a slash.
     */
    public static String getBasePath() {
        return LauncherApplication.getRootPath() + "/launcher_c";
    }

    public static String getThemePath() {
        return LauncherApplication.getRootPath() + "/.ThemePlay/";
    }

    public static String getSDCardThemePath() {
        return LauncherApplication.getSDCardPath() + "/.ThemePlay/";
    }

    /**
     * A null path returns false instead of throwing from the File constructor.
     */
    public static boolean isExistsFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }


}
