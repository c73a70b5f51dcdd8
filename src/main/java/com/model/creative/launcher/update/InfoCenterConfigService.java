/*
 * Builds paths to information-center data in a .info folder under FileUtil's base path and reads
 * the stored config; the static helpers need no running service.
 */
package com.model.creative.launcher.update;

import android.app.IntentService;
import android.content.Intent;

import com.model.creative.launcher.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class InfoCenterConfigService extends IntentService {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Returns only the first line of the config file, or null if the file is empty. A missing file
     * surfaces as an IOException, and the finally block closes the reader on every path.
     */
    public static String getInformationConfigData() throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(FileUtil.getBasePath());
        stringBuilder.append("/.info/");
        String stringBuilder2 = stringBuilder.toString();
        stringBuilder2 = stringBuilder2 + "information_center_config";
        File file = new File(stringBuilder2);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Only builds the path string <base>/.info/icon/contain_image; it does not check that anything
     * exists there.
     */
    public static String getInformationPreviewPatch() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(FileUtil.getBasePath());
        stringBuilder.append("/.info/");
        String path = stringBuilder.toString();
        path = path + "icon/contain_image";
        return path;
    }

    public InfoCenterConfigService() {
        super("InfoCenterConfigService");
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time; a null intent is
     * ignored.
     */
    protected final void onHandleIntent(Intent intent) {
        if (intent != null) {
            "com.model.creative.launcher.ACTION_GET_INFORMATION_CONFIG".equals(intent.getAction());
        }
    }
}
