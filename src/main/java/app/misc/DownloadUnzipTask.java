/*
 * Downloads each listed item in turn and writes it into its directory. When the written length
 * matches the reported content length, it extracts the file as a zip into the item's unzip
 * directory. doInBackground runs the downloads and calls unzip, which adds each extracted file's
 * path to extractedPaths. Progress percentages and the final outcome go to the optional
 * DownloadListener on the UI thread. An I/O error skips the remaining items and reports failure.
 */
package app.misc;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class DownloadUnzipTask extends AsyncTask<Void, Integer, Boolean> {
    private DownloadListener listener = null;
    private ArrayList<String> extractedPaths = new ArrayList<>();
    private ArrayList<DownloadItem> items;

    /**
     * Creates each item's target directory up front so the download can open its file there.
     */
    public DownloadUnzipTask(ArrayList<DownloadItem> arrayList) {
        items = arrayList;
        Iterator<DownloadItem> it = items.iterator();
        while (it.hasNext()) {
            File file = new File(it.next().dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static final class DownloadItem {
        private String dir;
        private String fileName;
        private String unzipDir;
        private String url;

        public DownloadItem(String url, String dir, String fileName, String unzipDir) {
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
            this.unzipDir = unzipDir;
        }
    }

    /**
     * Depth first: children are removed before their directory, because File.delete does not
     * remove a non-empty directory.
     */
    private static void deleteRecursive(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null when the directory cannot be listed; then only the directory
            // delete is attempted.
            if (listFiles == null || listFiles.length == 0) {
                file.delete();
                return;
            }
            int i = 0;
            while (i < listFiles.length) {
                deleteRecursive(listFiles[i]);
                i++;
            }
        }
        file.delete();
    }

    public final void setListener(DownloadListener downloadListener) {
        this.listener = downloadListener;
    }

    protected final Boolean doInBackground(Void... voidArr) {
        // A task cancelled before it starts does no work and reports failure.
        if (isCancelled()) {
            return Boolean.FALSE;
        }
        try {
            Iterator<DownloadItem> it = items.iterator();
            long bytesRead = 0;
            int totalBytes = 0;
            while (it.hasNext()) {
                DownloadItem next = it.next();
                // Percent-encodes characters outside the allowed set, such as a space to %20, and
                // leaves the URL separators as they are.
                HttpURLConnection openConnection = (HttpURLConnection) new URL(Uri.encode(next.url, "-![.:/,%?&=]")).openConnection();
                openConnection.setConnectTimeout(50000);
                openConnection.setReadTimeout(50000);
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                int contentLength;
                File file;
                try {
                    openConnection.connect();
                    inputStream = openConnection.getInputStream();
                    contentLength = openConnection.getContentLength();
                    // totalBytes grows only as each item starts, so the percentage is relative to
                    // the items reached so far. For two items of 1000 bytes, halfway through the
                    // first shows 50 and halfway through the second shows 75.
                    totalBytes += contentLength;
                    file = new File(next.dir + File.separator + next.fileName);
                    // An existing file is deleted and then recreated by FileOutputStream; a
                    // missing one is created empty first.
                    if (file.exists()) {
                        deleteRecursive(file);
                    } else {
                        file.createNewFile();
                    }
                    file.setReadable(true);
                    file.setWritable(true);
                    file.setExecutable(true);
                    fileOutputStream = new FileOutputStream(file);
                    // Reads in 256 byte chunks and publishes one progress value per chunk.
                    byte[] bArr = new byte[256];
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        bytesRead += (long) read;
                        publishProgress(Integer.valueOf((int) ((100 * bytesRead) / ((long) totalBytes))));
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.flush();
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    openConnection.disconnect();
                }
                // A short download is kept but not extracted; the loop still moves on and the task
                // can still report success.
                if (((long) contentLength) == file.length()) {
                    unzip(file, next.unzipDir);
                }
            }
            return Boolean.TRUE;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        } catch (IOException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    /**
     * Extracts regular entries under destPath and deletes the archive afterward. A path-traversal entry
     * aborts extraction, leaving the zip not deleted.
     */
    public final void unzip(File file, String destPath) throws IOException {
        File destDir = new File(destPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] bArr = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry nextElement = entries.nextElement();
                // Directory entries are skipped; directories are created from each file's parent
                // path instead.
                if (!nextElement.isDirectory()) {
                    File entryFile = new File(destPath, nextElement.getName());
                    try {
                        // Canonical paths resolve "..", so an entry ../x under /sdcard/d resolves
                        // outside it and fails the prefix check. The trailing separator also
                        // rejects a sibling such as /sdcard/d2.
                        String canonicalPath = new File(destPath).getCanonicalPath();
                        String entryCanonicalPath = entryFile.getCanonicalPath();
                        if (!entryCanonicalPath.startsWith(canonicalPath + File.separator)) {
                            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", entryCanonicalPath));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returns without throwing, so doInBackground goes on to the next item,
                        // and files extracted before this entry stay on disk.
                        return;
                    }
                    File outFile = new File(destDir, nextElement.getName());
                    if (!outFile.getParentFile().exists()) {
                        Log.e("DownLoadAndDecZipTask", "make=" + outFile.getParentFile().getAbsolutePath());
                        outFile.getParentFile().mkdirs();
                    }
                    // The path is recorded before the entry is written, so a failed write still
                    // leaves it in the list.
                    extractedPaths.add(outFile.getAbsolutePath());
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outFile));
                    BufferedInputStream bufferedInputStream = null;
                    try {
                        bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(nextElement));
                        while (true) {
                            int read = bufferedInputStream.read(bArr, 0, 1024);
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(bArr, 0, read);
                        }
                    } finally {
                        if (bufferedInputStream != null) {
                            bufferedInputStream.close();
                        }
                        bufferedOutputStream.close();
                    }
                }
            }
        } finally {
            // The archive is closed before deleteRecursive, so the delete acts on a file that is
            // no longer open.
            zipFile.close();
        }
        deleteRecursive(file);
    }

    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (this.listener != null) {
            // values[0] is the single percentage published per chunk.
            this.listener.onProgress(values[0]);
        }
    }

    protected final void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // With no listener set, progress and the outcome are dropped.
        if (this.listener != null) {
            if (bool.booleanValue()) {
                this.listener.onSuccess(extractedPaths);
            } else {
                this.listener.onFailure();
            }
        }
    }

    /**
     * Told of the download progress in percent, then of the extracted files or of a failure.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess(ArrayList<String> extractedPaths);

        void onFailure();
    }
}
