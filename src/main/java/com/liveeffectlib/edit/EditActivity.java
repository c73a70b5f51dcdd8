/*
 * The screen lists every catalog effect except the "none" entries as a multiple-choice list. The
 * list rows and the catalog share the same indexes, so save turns each checked row back into its
 * item. Saving then runs in a fixed order: write the config, switch the launcher's effect, draw
 * and store the thumbnail, register the wallpaper, and open the preview. If nothing is ticked or
 * the config write fails, it stops early.
 */
package com.liveeffectlib.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.wallpaper.WallpaperItem;

import org.json.JSONException;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.prefs2.LikeStore;

/**
 * Builds a DIY live wallpaper: the user ticks effects of the catalogs, and saving writes them
 * (cfg.txt and images) and a thumbnail to a new effect directory, makes it the launcher's live
 * effect, adds the wallpaper to the mine list and opens its preview.
 */
public class EditActivity extends Activity {
    /**
     * Row i of the list is catalog.get(i), so the order here must stay in step with the names
     * handed to the adapter.
     */
    ArrayList<LiveEffectItem> catalog;
    ListView list;
    Button saveButton;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EditActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalog = new ArrayList<>();
        // Items flatten in catalogs() order, so the rows keep catalog order: sparkle first, theme
        // items last.
        for (ArrayList<LiveEffectItem> items : catalogs()) {
            for (LiveEffectItem item : items) {
                // "none" entries are left out, so they can never be chosen and never reach
                // saveConfig.
                if (!"none".equals(item.getName())) {
                    catalog.add(item);
                }
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (LiveEffectItem item : catalog) {
            names.add(item.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        // Multiple-choice mode is what lets isItemChecked report each row on its own in save.
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Height 0 with weight 1 makes the list fill all the space the button does not use.
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        saveButton = new Button(this);
        saveButton.setText(android.R.string.ok);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(saveButton, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    static ArrayList<ArrayList<LiveEffectItem>> catalogs() {
        ArrayList<ArrayList<LiveEffectItem>> catalogs = new ArrayList<>();
        catalogs.add(EffectConfig.getSparkleItems());
        catalogs.add(EffectConfig.getLightItems());
        catalogs.add(EffectConfig.getPictureItems());
        catalogs.add(EffectConfig.getWeatherItems());
        catalogs.add(EffectConfig.getPetalItems());
        catalogs.add(EffectConfig.getLeafItems());
        catalogs.add(EffectConfig.getTouchItems());
        catalogs.add(EffectConfig.getNewtonItems());
        catalogs.add(EffectConfig.getBreathItems());
        catalogs.add(effects.ThemeItems.getEffectItems());
        return catalogs;
    }

    void save() {
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        for (int i = 0; i < catalog.size(); i++) {
            if (list.isItemChecked(i)) {
                chosen.add(catalog.get(i));
            }
        }
        // With nothing ticked, no directory is written and the activity stays open.
        if (chosen.isEmpty()) {
            return;
        }
        // This one name keys the effect directory, the launcher's live effect, the thumbnail path
        // and the wallpaper item.
        String name = EffectConfig.createDiyName();
        try {
            EffectConfig.saveConfig(this, EffectConfig.getEffectDir(this, name), chosen);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        LikeStore.setLiveEffectName(this, name);
        WallpaperItem wallpaper = new WallpaperItem(name);
        wallpaper.setDiy(true);
        // The thumbnail shows the chosen effects' pictures, one band each.
        Bitmap thumb = Bitmap.createBitmap(360, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        for (int i = 0; i < chosen.size(); i++) {
            // Items with no thumbnail resource leave their band of the bitmap transparent.
            if (chosen.get(i).getThumbRes() != 0) {
                Drawable picture = getDrawable(chosen.get(i).getThumbRes());
                // The 540-pixel height is split by integer division. With 3 items the bands are
                // 0–180, 180–360 and 360–540, and the last band always ends at 540.
                picture.setBounds(0, 540 * i / chosen.size(), 360, 540 * (i + 1) / chosen.size());
                picture.draw(canvas);
            }
        }
        String thumbPath = EffectConfig.getThumbPath(this, name);
        EffectConfig.saveCroppedPreview(thumb, thumbPath);
        wallpaper.setThumbPath(thumbPath);
        EffectConfig.addMineWallpaper(this, wallpaper);
        // finish() comes after starting the preview, so going back from the preview does not
        // return to this editor.
        PreviewActivity.start(this, wallpaper, true);
        finish();
    }
}
