package com.liveeffectlib.video;

import android.content.Context;
import android.text.TextUtils;

import com.liveeffectlib.LiveEffectItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.effect.EffectConfig;
import app.misc.FileUtils;

/**
 * A video wallpaper. The playback speed is kept in the wallpaper's cfg.txt as VideoEffectPlayer
 * writes it.
 */
public class VideoItem extends LiveEffectItem {
    public float speed = 1.0f;

    public VideoItem(String name) {
        super(name);
    }

    /** Reads the saved speed, if any, from the effect directory. */
    public void loadConfig(Context context) {
        String path = EffectConfig.getEffectDir(context, name) + File.separator + "cfg.txt";
        if (!new File(path).exists()) {
            return;
        }
        String text = FileUtils.readFile(path);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            speed = (float) new JSONObject(text).optDouble("speed", 1.0d);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
