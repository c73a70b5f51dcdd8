package com.android.billingclient.api;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own helpers under this package name: analytics events and small file and list steps.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    /** Logs an analytics event. */
    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** The current time in milliseconds. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The values as an array in list order, or null for no list. */
    public static int[] toIntArray(List<Integer> values) {
        if (values == null) {
            return null;
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /** The values as a sorted array, or null for no list. */
    public static int[] toSortedIntArray(List<Integer> values) {
        int[] result = toIntArray(values);
        if (result != null) {
            Arrays.sort(result);
        }
        return result;
    }

    /** The index of value in the array, or -1. */
    public static int indexOf(int value, int[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /** Refuses a zip entry whose file would land outside the extraction folder. */
    public static void checkInsideFolder(File outFile, String parentPath) throws IOException {
        String parent = new File(parentPath).getCanonicalPath();
        String path = outFile.getCanonicalPath();
        String prefix = parent.endsWith(File.separator) ? parent : parent + File.separator;
        if (!path.equals(parent) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry outside the target folder: " + outFile.getName());
        }
    }
}
