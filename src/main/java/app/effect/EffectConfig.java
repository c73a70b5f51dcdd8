/*
 * Holds the built-in catalogs of live wallpaper effects, and stores a user's chosen mix of effects
 * in a folder as a cfg.txt JSON file plus copied image and gif files, then reads that folder back
 * into effect items. saveConfig turns each item into a JSON entry and writes its pictures under
 * names that start with that entry's index. It then rereads the config it just wrote and deletes
 * every file in the folder that the config does not name. loadEffects picks items by wallpaper
 * type; for the config-based types it rebuilds one item per "effectClass" entry and puts a
 * background item first when no wave entry exists. Other helpers keep JSON lists of wallpaper
 * records in preferences, keyed by name, and build the data, effect and thumbnail paths. The only
 * shared state is the static catalog lists, each filled on its getter's first call and returned
 * unchanged after that.
 */
package app.effect;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.media.ValueHelper;
import android.support.v4.media.ParcelHelper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.liveeffectlib.BackgroundItem;
import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.bezierclock.BezierClockItem;
import com.liveeffectlib.blooba.WaterDropItem;
import com.liveeffectlib.finger.FingerItem;
import com.liveeffectlib.firework.FireworkItem;
import com.liveeffectlib.footprint.FootPrintItem;
import com.liveeffectlib.gif.GifItem;
import com.liveeffectlib.newtoncradle.NewtonCradleItem;
import com.liveeffectlib.parallax.ParallaxItem;
import com.liveeffectlib.particle.ParticleItem;
import com.liveeffectlib.particle.PictureParticleItem;
import com.liveeffectlib.cyvoto.CyvoToItem;
import com.liveeffectlib.rgbLight.BrariZoItem;
import com.liveeffectlib.rgbLight.RGBLightItem;
import com.liveeffectlib.video.VideoItem;
import com.liveeffectlib.wallpaper.WallpaperItem;
import com.liveeffectlib.wave.WaveItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.misc.FileUtils;
import app.prefs2.LikeStore;
import app.util2.ActivityLauncher;
import app.util2.PermissionHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and keeps no per-instance state. Every catalog getter hands out the
 * static list itself, not a copy.
 */
public final class EffectConfig {
    /**
     * The concatenation of the category lists, built by getAllItems. It holds the same item
     * objects as the category lists, so a change to an item is seen through both.
     */
    private static ArrayList<LiveEffectItem> allItems;
    /**
     * Each category field stays null until its getter first runs. After that the getter returns
     * this same list, so anything a caller adds to or removes from it is seen by every later
     * caller and by lookups.
     */
    private static ArrayList<LiveEffectItem> sparkleItems;
    private static ArrayList<LiveEffectItem> lightItems;
    private static ArrayList<LiveEffectItem> pictureItems;
    private static ArrayList<LiveEffectItem> weatherItems;
    private static ArrayList<LiveEffectItem> petalItems;
    private static ArrayList<LiveEffectItem> leafItems;
    private static ArrayList<LiveEffectItem> touchItems;
    private static ArrayList<LiveEffectItem> newtonItems;
    /**
     * getBreathItems fills this list, but getAllItems does not include it, so findEffectByName
     * never finds a breath item.
     */
    private static ArrayList<LiveEffectItem> breathItems;

    /**
     * Decodes each id in resIds and writes it into dir as namePrefix + index + ".png". It returns
     * the JSON list of those bare file names, or null when resIds is null or empty; callers then
     * leave the effect out of the config. For example, prefix "200" and two ids give "2000.png"
     * and "2001.png".
     */
    private static JSONArray saveBitmapResources(Context context, int[] resIds, String dir, String namePrefix) {
        // The two literals always differ, so the format is always PNG, which matches the ".png"
        // suffix given to every name below.
        Bitmap.CompressFormat compressFormat = TextUtils.equals(".jpg", ".png") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        JSONArray resourceList = null;
        if (resIds != null) {
            if (resIds.length > 0) {
                resourceList = new JSONArray();
                for (int i = 0; i < resIds.length; i++) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resIds[i]);
                    String fileName = namePrefix + i + ".png";
                    // Only the bare name goes into the list. loadEffects later joins it back onto
                    // the effect folder, so the list must stay folder-relative.
                    resourceList.put(fileName);
                    FileUtils.saveBitmap(ParcelHelper.newBuilder(dir).append(File.separator).append(fileName).toString(), bitmap, compressFormat);
                }
            }
        }
        return resourceList;
    }

    /**
     * Writes one JSON entry per saveable item into dir/cfg.txt and copies each entry's pictures
     * into dir. The order of items becomes the order of the "effects" array, and loadEffects
     * recreates items in that same order. Throws JSONException if building an entry fails, and in
     * that case cfg.txt is not written.
     */
    public static void saveConfig(Context context, String dir, ArrayList<LiveEffectItem> items) throws JSONException {
        StringBuilder sb = ParcelHelper.newBuilder(dir);
        String separator = File.separator;
        // configPath and backImagePath are the two fixed files of the folder, built from dir, the
        // separator and the names cfg.txt and back.jpg; the cleanup at the end always keeps both.
        String configPath = android.support.v4.media.ConcatHelper.appendTwo(sb, separator, "cfg.txt");
        String backImagePath = android.support.v4.media.MixedHelper.concatThree(dir, separator, "back.jpg");
        File file = new File(dir);
        // The folder must exist before any image or the config is written into it.
        if (!file.exists()) {
            file.mkdirs();
        }
        JSONArray effects = new JSONArray();
        // bgEffect stays 0 unless a BackgroundItem is present. effectIndex counts only the entries
        // actually written, so each written entry gets its own file name prefix, effectIndex *
        // 100.
        int bgEffect = 0;
        int effectIndex = 0;
        for (LiveEffectItem item : items) {
            JSONObject effectObject = null;
            // A wave entry has no resource list. Its picture is written to back.jpg, and
            // loadEffects hands that file back to the rebuilt WaveItem.
            if (item instanceof WaveItem) {
                WaveItem waveItem = (WaveItem) item;
                String fileName = waveItem.getImagePath();
                Uri uri = waveItem.getImageUri();
                Bitmap bitmap;
                // A uri that cannot be read leaves bitmap null rather than failing the whole save.
                if (uri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    } catch (Exception e) {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
                // Source order: a non-empty image path always wins and is decoded from disk, even
                // when the uri gave a bitmap. Without a path the uri's bitmap is used, and only
                // when that is also null does the system wallpaper serve as fallback.
                if (TextUtils.isEmpty(fileName)) {
                    if (bitmap == null) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                        Drawable drawable = null;
                        // The built-in wallpaper is used where the launcher flag allows it.
                        // Otherwise the current wallpaper is read only when the permission check
                        // passes; when neither holds, drawable stays null and no picture is
                        // written.
                        if (ActivityLauncher.supportsBuiltInWallpaper) {
                            drawable = wallpaperManager.getBuiltInDrawable();
                        } else if (PermissionHelper.hasLegacyPermission(context)) {
                            drawable = wallpaperManager.getDrawable();
                        }
                        if (drawable != null) {
                            // The drawable is cast to BitmapDrawable, and its bitmap is copied
                            // into a new mutable ARGB_8888 bitmap before it is saved.
                            bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        }
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(fileName);
                }
                // With no bitmap, back.jpg is not rewritten. Any earlier back.jpg stays in place,
                // since the cleanup always keeps that name.
                if (bitmap != null) {
                    FileUtils.saveBitmap(backImagePath, bitmap, Bitmap.CompressFormat.JPEG);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("effectClass", "wave").put("effectInstanceName", item.getName());
                effectObject = jsonObject;
            } else if (item instanceof BackgroundItem) {
                BackgroundItem backgroundItem = (BackgroundItem) item;
                String fileName = backgroundItem.getImagePath();
                // With several background items, the last one's bgEffect is the one saved.
                bgEffect = backgroundItem.getBgEffect();
                Uri uri = backgroundItem.getImageUri();
                Bitmap bitmap;
                if (uri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    } catch (Exception e) {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
                if (TextUtils.isEmpty(fileName)) {
                    if (bitmap == null) {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                        Drawable drawable;
                        if (ActivityLauncher.supportsBuiltInWallpaper) {
                            drawable = wallpaperManager.getBuiltInDrawable();
                        } else if (PermissionHelper.hasLegacyPermission(context)) {
                            drawable = wallpaperManager.getDrawable();
                        } else {
                            drawable = null;
                        }
                        if (drawable != null) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        }
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(fileName);
                }
                if (bitmap != null) {
                    FileUtils.saveBitmap(backImagePath, bitmap, Bitmap.CompressFormat.JPEG);
                }
            } else if (item instanceof ParticleItem) {
                JSONArray numList = new JSONArray();
                JSONArray resourceList;
                if (item.isBuiltIn()) {
                    resourceList = saveBitmapResources(context, ((ParticleItem) item).getResourceIds(), dir, "" + effectIndex * 100);
                } else {
                    String[] paths = item.getResourcePaths();
                    resourceList = saveBitmapFiles(dir, "" + effectIndex * 100, paths);
                }
                ParticleItem particleItem = (ParticleItem) item;
                JSONArray moveList;
                JSONArray drawOrderList;
                // The list form is used only when both the count list and the move list exist.
                // moves is read at every index of nums, so it must be at least as long as nums;
                // every list-form catalog entry passes arrays of equal length.
                if (particleItem.getResourceNumList() != null && particleItem.getResourceMoveList() != null) {
                    int[] nums = particleItem.getResourceNumList();
                    int[] moves = particleItem.getResourceMoveList();
                    moveList = new JSONArray();
                    for (int i = 0; i < nums.length; i++) {
                        numList.put(nums[i]);
                        moveList.put(moves[i]);
                    }
                    // Draw order types are optional within the list form and are kept only when
                    // the item has them.
                    if (particleItem.getDrawOrderTypes() != null) {
                        int[] drawOrderTypes = particleItem.getDrawOrderTypes();
                        drawOrderList = new JSONArray();
                        for (int i = 0; i < drawOrderTypes.length; i++) {
                            drawOrderList.put(drawOrderTypes[i]);
                        }
                    } else {
                        drawOrderList = null;
                    }
                } else {
                    // Without both lists, the single count is saved as a one-element num list,
                    // which loadEffects reads back through setResourceNum.
                    numList.put(particleItem.getResourceNum());
                    drawOrderList = null;
                    moveList = null;
                }
                JSONArray particleConfig;
                // Particle config text is stored as a nested JSON array, not a string. Empty or
                // unparseable text is dropped, so a bad config never stops the save.
                try {
                    String configText = ((ParticleItem) item).getConfig();
                    if (!TextUtils.isEmpty(configText)) {
                        particleConfig = new JSONArray(configText);
                    } else {
                        particleConfig = null;
                    }
                } catch (JSONException e) {
                    particleConfig = null;
                }
                // With no pictures, the particle entry is left out and effectIndex is not
                // advanced. The optional keys are added only when present, and each key name must
                // match the one loadEffects reads, including "particleDrawOderTypeList".
                if (resourceList != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("effectClass", "particle").put("effectInstanceName", item.getName()).put("effectClassResourceList", resourceList).put("particleInstanceResourceNumList", numList).put("blendFunc", particleItem.getBlendFunc());
                    if (moveList != null) {
                        jsonObject.put("particleInstanceResourceMoveList", moveList);
                    }
                    if (drawOrderList != null) {
                        jsonObject.put("particleDrawOderTypeList", drawOrderList);
                    }
                    if (particleConfig != null) {
                        jsonObject.put("particleConfig", particleConfig);
                    }
                    effectObject = jsonObject;
                }
            } else if (item instanceof FootPrintItem) {
                JSONArray resourceList;
                if (item.isBuiltIn()) {
                    resourceList = saveBitmapResources(context, ((FootPrintItem) item).getResourceIds(), dir, "" + effectIndex * 100);
                } else {
                    String[] paths = item.getResourcePaths();
                    resourceList = saveBitmapFiles(dir, "" + effectIndex * 100, paths);
                }
                if (resourceList != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("effectClass", "foot").put("effectInstanceName", item.getName()).put("effectClassResourceList", resourceList);
                    effectObject = jsonObject;
                }
            } else if (item instanceof NewtonCradleItem) {
                // picShape is written here unconditionally because loadEffects reads it with
                // getInt and would fail without it. picSize has a load-side default of 1.0.
                NewtonCradleItem newtonCradleItem = (NewtonCradleItem) item;
                float picSize = newtonCradleItem.getPicSize();
                int picShape = newtonCradleItem.getPicShape();
                String[] paths = item.getResourcePaths();
                // Unlike the other image effects, the cradle is kept without pictures (it then
                // draws plain balls), with an empty resource list for the load to read.
                JSONArray resourceList = saveBitmapFiles(dir, "" + effectIndex * 100, paths);
                if (resourceList == null) {
                    resourceList = new JSONArray();
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("effectClass", "newtonCradle").put("effectInstanceName", item.getName()).put("effectClassResourceList", resourceList).put("picSize", picSize).put("picShape", picShape);
                effectObject = jsonObject;
            } else if (item instanceof PictureParticleItem) {
                PictureParticleItem pictureParticleItem = (PictureParticleItem) item;
                float picSize = pictureParticleItem.getPicSize();
                int picShape = pictureParticleItem.getPicShape();
                int picEdge = pictureParticleItem.getPicEdge();
                int picCount = pictureParticleItem.getPicCount();
                boolean picRandom = pictureParticleItem.isPicRandom();
                String[] paths = item.getResourcePaths();
                JSONArray resourceList = saveBitmapFiles(dir, "" + effectIndex * 100, paths);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("effectClass", "picture").put("effectInstanceName", item.getName()).put("effectClassResourceList", resourceList).put("picShape", picShape).put("picSize", picSize).put("picCount", picCount).put("picRandom", picRandom).put("picEdge", picEdge);
                effectObject = jsonObject;
            } else if (item instanceof GifItem) {
                // isGifRes picks between copying a single gif file and exporting separate frame
                // images. It is stored in the entry, so loading knows which form the list holds.
                boolean isGifRes = ((GifItem) item).isGifRes();
                JSONArray resourceList;
                if (item.isBuiltIn()) {
                    if (isGifRes) {
                        resourceList = new JSONArray();
                        String assetPath = ((GifItem) item).getAssetPath();
                        // The gif keeps its bytes under the name effectIndex * 100 + ".gif"; for
                        // example, the entry at index 3 is stored as "300.gif".
                        String gifName = effectIndex * 100 + ".gif";
                        String gifPath = android.support.v4.media.ConcatHelper.appendTwo(ParcelHelper.newBuilder(dir), File.separator, gifName);
                        try (InputStream inputStream = context.getAssets().open(assetPath)) {
                            try (FileOutputStream outputStream = new FileOutputStream(gifPath)) {
                                // Copies the asset in chunks until read returns -1, writing only
                                // the bytes actually read in each pass.
                                byte[] buffer = new byte[1444];
                                int total = 0;
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    total += read;
                                    System.out.println(total);
                                    outputStream.write(buffer, 0, read);
                                }
                                inputStream.close();
                                outputStream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The name is listed once the asset has been opened, even if writing
                            // the copy failed. If the asset cannot be opened, the list stays empty
                            // but not null, so the gif entry is still written.
                            resourceList.put(gifName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        resourceList = saveBitmapResources(context, ((GifItem) item).getResourceIds(), dir, "" + effectIndex * 100);
                    }
                } else {
                    String[] paths = item.getResourcePaths();
                    if (isGifRes) {
                        resourceList = new JSONArray();
                        String gifName = effectIndex * 100 + ".gif";
                        String gifPath = android.support.v4.media.ConcatHelper.appendTwo(ParcelHelper.newBuilder(dir), File.separator, gifName);
                        // A custom gif is copied only when exactly one source path is given. With
                        // any other count the list stays empty and the entry has no file.
                        if (paths != null && paths.length == 1) {
                            String sourcePath = paths[0];
                            try {
                                // A missing source file skips the copy, but its gif name is still
                                // added to the list just below.
                                if (new File(sourcePath).exists()) {
                                    try (InputStream inputStream = new FileInputStream(sourcePath);
                                         FileOutputStream outputStream = new FileOutputStream(gifPath)) {
                                    byte[] buffer = new byte[1444];
                                    int total = 0;
                                    while (true) {
                                        int read = inputStream.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        total += read;
                                        System.out.println(total);
                                        outputStream.write(buffer, 0, read);
                                    }
                                    inputStream.close();
                                    outputStream.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            resourceList.put(gifName);
                        }
                    } else {
                        resourceList = saveBitmapFiles(dir, "" + effectIndex * 100, paths);
                    }
                }
                JSONArray frameTimes;
                JSONArray intervalPics;
                JSONArray intervalTimes;
                // Frame-image gifs also store their per-frame times and their interval pairs.
                // getFrameTimes must not be null here, because its length is read without a check.
                if (!isGifRes) {
                    GifItem gifItem = (GifItem) item;
                    int[] frameTimesMs = gifItem.getFrameTimes();
                    frameTimes = new JSONArray();
                    for (int i = 0; i < frameTimesMs.length; i++) {
                        frameTimes.put(frameTimesMs[i]);
                    }
                    intervalPics = new JSONArray();
                    intervalTimes = new JSONArray();
                    // Walks the SparseArray in key order and splits each key and value into two
                    // parallel arrays. For example, keys 2 and 5 with times 300 and 800 become
                    // intervalPics [2,5] and intervalTimes [300,800], which loadEffects pairs up
                    // again by index.
                    SparseArray<Long> intervals = gifItem.getIntervals();
                    for (int i = 0; i < intervals.size(); i++) {
                        int key = intervals.keyAt(i);
                        Long time = intervals.get(key);
                        intervalPics.put(key);
                        intervalTimes.put(time);
                    }
                } else {
                    intervalPics = null;
                    frameTimes = null;
                    intervalTimes = null;
                }
                if (resourceList != null) {
                    JSONObject jsonObject = new JSONObject();
                    GifItem gifItem = (GifItem) item;
                    // The location array must hold at least two values, x at index 0 and y at
                    // index 1. They are saved as separate locationX and locationY keys.
                    float[] location = gifItem.getLocation();
                    jsonObject.put("effectClass", "gif").put("effectInstanceName", item.getName()).put("effectClassResourceList", resourceList).put("isGifRes", isGifRes).put("locationX", location[0]).put("locationY", location[1]).put("scale", gifItem.getScale());
                    jsonObject.put("frame", item.getFrame());
                    if (frameTimes != null) {
                        jsonObject.put("gifFrameTimesMs", frameTimes);
                    }
                    if (intervalPics != null) {
                        jsonObject.put("intervalPics", intervalPics);
                    }
                    if (intervalTimes != null) {
                        jsonObject.put("intervalTimes", intervalTimes);
                    }
                    effectObject = jsonObject;
                }
            } else if (item instanceof BezierClockItem) {
                // A clock entry holds only its class and name, and loadEffects rebuilds it from
                // the name alone.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("effectClass", "clock");
                jsonObject.put("effectInstanceName", item.getName());
                effectObject = jsonObject;
            } else if (item instanceof RGBLightItem) {
                // Every notch field is written even when the notch is off. loadEffects reads them
                // back only when enableNotch is true.
                RGBLightItem rgbLightItem = (RGBLightItem) item;
                int[] colors = rgbLightItem.getColors();
                int cycleTime = rgbLightItem.getCycleTime();
                int borderType = rgbLightItem.getBorderType();
                int borderWidth = rgbLightItem.getBorderWidth();
                int topRadius = rgbLightItem.getTopRadius();
                int bottomRadius = rgbLightItem.getBottomRadius();
                boolean enableNotch = rgbLightItem.isNotchEnabled();
                int notchTopWidth = rgbLightItem.getNotchTopWidth();
                int notchBottomWidth = rgbLightItem.getNotchBottomWidth();
                int notchHeight = rgbLightItem.getNotchHeight();
                int notchTopRadius = rgbLightItem.getNotchTopRadius();
                int notchBottomRadius = rgbLightItem.getNotchBottomRadius();
                JSONArray colorList = new JSONArray();
                for (int color : colors) {
                    colorList.put(color);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("effectClass", "rgbLight").put("effectInstanceName", item.getName()).put("colors", colorList).put("cycleTime", cycleTime).put("borderType", borderType).put("borderWidth", borderWidth).put("topRadius", topRadius).put("bottomRadius", bottomRadius).put("enableNotch", enableNotch).put("notchTopWidth", notchTopWidth).put("notchBottomWidth", notchBottomWidth).put("notchHeight", notchHeight).put("notchTopRadius", notchTopRadius).put("notchBottomRadius", notchBottomRadius);
                effectObject = jsonObject;
            } else if (item instanceof BrariZoItem) {
                // Breathing-light settings are saved flat, with the colors as an int list and
                // breathHeight as a float.
                BrariZoItem brariZoItem = (BrariZoItem) item;
                int[] colors = brariZoItem.getColors();
                int cycleTime = brariZoItem.getCycleTime();
                int breathWidth = brariZoItem.getBreathWidth();
                float breathHeight = brariZoItem.getBreathHeight();
                JSONArray colorList = new JSONArray();
                for (int color : colors) {
                    colorList.put(color);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("effectClass", "brariZo").put("effectInstanceName", item.getName()).put("colors", colorList).put("cycleTime", cycleTime).put("breathWidth", breathWidth).put("breathHeight", breathHeight);
                effectObject = jsonObject;
            } else if (item instanceof WaterDropItem) {
                // A built-in water drop has one resource id, which is wrapped in a one-element
                // array so the shared export helper can write it as "<prefix>0.png".
                String quality = ((WaterDropItem) item).getQuality();
                JSONArray resourceList;
                if (item.isBuiltIn()) {
                    resourceList = saveBitmapResources(context, new int[]{((WaterDropItem) item).getResourceId()}, dir, "" + effectIndex * 100);
                } else {
                    String[] paths = item.getResourcePaths();
                    resourceList = saveBitmapFiles(dir, "" + effectIndex * 100, paths);
                }
                if (resourceList != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("effectClass", "ball").put("effectInstanceName", item.getName()).put("effectClassResourceList", resourceList).put("quality", quality);
                    effectObject = jsonObject;
                }
            } else if (item instanceof FingerItem) {
                // Finger entries save the style number next to the pictures, and loadEffects falls
                // back to style 0 when it is missing.
                int fingerStyle = ((FingerItem) item).getFingerStyle();
                JSONArray resourceList;
                if (item.isBuiltIn()) {
                    resourceList = saveBitmapResources(context, ((FingerItem) item).getResourceIds(), dir, "" + effectIndex * 100);
                } else {
                    String[] paths = item.getResourcePaths();
                    resourceList = saveBitmapFiles(dir, "" + effectIndex * 100, paths);
                }
                if (resourceList != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("effectClass", "finger").put("effectInstanceName", item.getName()).put("effectClassResourceList", resourceList).put("fingerStyle", fingerStyle);
                    effectObject = jsonObject;
                }
            }
            // Items that match no branch above, or whose branch produced no entry, add nothing and
            // keep effectIndex unchanged. Later entries therefore stay numbered without gaps.
            if (effectObject != null) {
                effects.put(effectObject);
                effectIndex++;
            }
        }
        // The top level holds just the effects array and bgEffect. It is written before the
        // cleanup, because the cleanup reads this file back.
        JSONObject config = new JSONObject();
        config.put("effects", effects);
        config.put("bgEffect", bgEffect);
        FileUtils.writeFile(configPath, config.toString());
        // Delete every file in the directory that the saved config no longer refers to
        StringBuilder dirBuilder = new StringBuilder().append(dir);
        String cfgPath = android.support.v4.media.ConcatHelper.appendTwo(dirBuilder, separator, "cfg.txt");
        String backPath = android.support.v4.media.MixedHelper.concatThree(dir, separator, "back.jpg");
        String backHdPath = android.support.v4.media.MixedHelper.concatThree(dir, separator, "back_hd.jpg");
        File dirFile = new File(dir);
        // Always keeps cfg.txt, back.jpg and back_hd.jpg, plus every resource listed in the config
        // just written. back_hd.jpg is never written here, only kept.
        if (dirFile.exists()) {
            ArrayList<String> keepPaths = new ArrayList<>();
            keepPaths.add(cfgPath);
            keepPaths.add(backPath);
            keepPaths.add(backHdPath);
            String savedConfigPath = android.support.v4.media.MixedHelper.concatThree(dir, separator, "cfg.txt");
            ArrayList<String> resourcePaths = new ArrayList<>();
            try {
                // If the rereading fails, resourcePaths stays empty and only the three fixed files
                // are kept, so every saved image and gif in the folder is deleted.
                JSONArray savedEffects = new JSONObject(FileUtils.readFile(savedConfigPath)).getJSONArray("effects");
                for (int i = 0; i < savedEffects.length(); i++) {
                    JSONObject savedEffect = savedEffects.getJSONObject(i);
                    if (savedEffect.has("effectClassResourceList")) {
                        JSONArray resourceList = savedEffect.getJSONArray("effectClassResourceList");
                        for (int j = 0; j < resourceList.length(); j++) {
                            // Keep paths are rebuilt as dir + separator + name, in the same form
                            // loadEffects uses to find the resources.
                            resourcePaths.add(dir + File.separator + resourceList.getString(j));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            keepPaths.addAll(resourcePaths);
            // listFiles returns null when dir is not a readable directory, and then nothing is
            // deleted.
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    // Matching is an exact string comparison with the child's absolute path. A
                    // file is kept only when dir is absolute in the same form, as getEffectDir
                    // builds it.
                    Iterator<String> it = keepPaths.iterator();
                    boolean delete = true;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (TextUtils.equals(it.next(), child.getAbsolutePath())) {
                            delete = false;
                            break;
                        }
                    }
                    if (delete) {
                        child.delete();
                    }
                }
            }
        }
    }

    /**
     * Adds wallpaperItem to the "wallpapers" array in json, or replaces the existing entry with the
     * same name. Returns the new JSON text. Empty or unparseable input starts a new list.
     */
    public static String addWallpaperJson(String json, WallpaperItem wallpaperItem) throws JSONException {
        JSONArray wallpapers;
        if (TextUtils.isEmpty(json)) {
            wallpapers = new JSONArray();
        } else {
            try {
                // A JSON object without a "wallpapers" array also throws here, and it too falls
                // back to an empty list.
                wallpapers = new JSONObject(json).getJSONArray("wallpapers");
            } catch (JSONException e) {
                e.printStackTrace();
                wallpapers = new JSONArray();
            }
        }
        String name = wallpaperItem.getName();
        String url = wallpaperItem.getUrl();
        String preview = wallpaperItem.getPreview();
        int version = wallpaperItem.getVersion();
        long size = wallpaperItem.getSize();
        int likes = wallpaperItem.getLikes();
        int downloads = wallpaperItem.getDownloads();
        int type = wallpaperItem.getType();
        String category = wallpaperItem.getCategory();
        String categoryCn = wallpaperItem.getCategoryCn();
        String hdWallpaperUrl = wallpaperItem.getHdWallpaperUrl();
        long hdWallpaperSize = wallpaperItem.getHdWallpaperSize();
        boolean isDiy = wallpaperItem.isDiy();
        boolean isHdWallpaper = wallpaperItem.isHdWallpaper();
        String thumbUrl = wallpaperItem.getThumbUrl();
        String[] tabs = wallpaperItem.getTabs();
        // Null tab arrays are stored as empty JSON arrays; parseWallpapers turns an empty array
        // back into null.
        JSONArray tabList = new JSONArray();
        if (tabs != null) {
            for (int i = 0; i < tabs.length; i++) {
                tabList.put(tabs[i]);
            }
        }
        String[] tabsCn = wallpaperItem.getTabsCn();
        JSONArray tabCnList = new JSONArray();
        if (tabsCn != null) {
            for (int i = 0; i < tabsCn.length; i++) {
                tabCnList.put(tabsCn[i]);
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // modify_time is reset to now on each add, so replacing an existing entry also
            // refreshes its time.
            jsonObject.put("name", name).put("url", url).put("preview", preview).put("version", version).put("tab", tabList).put("tab_cn", tabCnList).put("is_diy", isDiy).put("thumb_url", thumbUrl).put("size", size).put("likes", likes).put("downloads", downloads).put("type", type).put("category", category).put("category_cn", categoryCn).put("hd_wallpaper_size", hdWallpaperSize).put("hd_wallpaper_url", hdWallpaperUrl).put("is_hd_wallpaper", isHdWallpaper).put("prime", wallpaperItem.isPrime()).put("modify_time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int index = 0;
        boolean found = false;
        // Scans the whole array, so when several entries share the name the last one's index is
        // replaced. An entry without "name" makes getString throw out of this method.
        for (int i = 0; i < wallpapers.length(); i++) {
            if (TextUtils.equals(wallpapers.getJSONObject(i).getString("name"), wallpaperItem.getName())) {
                index = i;
                found = true;
            }
        }
        if (!found) {
            wallpapers.put(jsonObject);
        } else {
            // Replacing at index keeps the entry at its old position in the list. A new name is
            // appended at the end.
            wallpapers.put(index, jsonObject);
        }
        // The result holds only the "wallpapers" key, so any other top-level keys in the input
        // JSON are dropped.
        JSONObject result = new JSONObject();
        result.put("wallpapers", wallpapers);
        return result.toString();
    }

    /**
     * Reads the stored favorites JSON, where a missing key gives "" and so a new list, then stores
     * the updated text. If a JSONException escapes addWallpaperJson, nothing is stored and the old
     * data stays.
     */
    public static void addFavoriteWallpaper(Context context, WallpaperItem wallpaperItem) {
        try {
            LikeStore.setFavoriteWallpaperData(context, addWallpaperJson(LikeStore.getPreferences(context).getString("pref_favorite_wallpaper_data", ""), wallpaperItem), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-update-store cycle as the favorites, but on the "pref_mine_wallpaper_data" list.
     */
    public static void addMineWallpaper(Context context, WallpaperItem wallpaperItem) {
        try {
            LikeStore.setMineWallpaperData(context, addWallpaperJson(LikeStore.getPreferences(context).getString("pref_mine_wallpaper_data", ""), wallpaperItem), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same job as saveBitmapResources, but decodes each path from disk and names the
     * copies namePrefix + index + ".png". It returns null for a null or empty path array.
     */
    private static JSONArray saveBitmapFiles(String dir, String namePrefix, String[] paths) {
        Bitmap.CompressFormat compressFormat = TextUtils.equals(".jpg", ".png") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        JSONArray resourceList = null;
        if (paths != null) {
            if (paths.length > 0) {
                resourceList = new JSONArray();
                for (int i = 0; i < paths.length; i++) {
                    Bitmap bitmap = BitmapFactory.decodeFile(paths[i]);
                    String fileName = namePrefix + i + ".png";
                    resourceList.put(fileName);
                    FileUtils.saveBitmap(ParcelHelper.newBuilder(dir).append(File.separator).append(fileName).toString(), bitmap, compressFormat);
                }
            }
        }
        return resourceList;
    }

    /**
     * Builds the effect items for a wallpaper of the given type and name. Types 1 to 5 read a
     * stored file list or fixed files; every other type parses the folder's cfg.txt. It returns an
     * empty list when the expected files or list are missing.
     */
    public static ArrayList<LiveEffectItem> loadEffects(Context context, int type, String name) {
        // Building the effect path also creates the shared data folder, but not the effect folder.
        String effectDir = getEffectDir(context, name);
        ArrayList<LiveEffectItem> arrayList = new ArrayList<>();
        // Types 1 and 4 both become a ParallaxItem. The stored list is split on ";", so
        // "a.png;b.png" gives two resource paths.
        if (type == 1 || type == 4) {
            String resourcePaths = LikeStore.getWallpaperFileList(context, name);
            if (!TextUtils.isEmpty(resourcePaths)) {
                ParallaxItem parallaxItem = new ParallaxItem(name);
                parallaxItem.setResourcePaths(resourcePaths.split(";"));
                arrayList.add(parallaxItem);
            }
            return arrayList;
        }
        // Type 2 uses the same stored list but wraps it in a VideoItem.
        if (type == 2) {
            String resourcePaths = LikeStore.getWallpaperFileList(context, name);
            if (!TextUtils.isEmpty(resourcePaths)) {
                VideoItem videoItem = new VideoItem(name);
                videoItem.setResourcePaths(resourcePaths.split(";"));
                arrayList.add(videoItem);
            }
            return arrayList;
        }
        // Type 3 needs both cfg.txt and back.jpg. If either is missing, the result is empty.
        if (type == 3) {
            StringBuilder sb = ParcelHelper.newBuilder(effectDir);
            String separator = File.separator;
            String configPath = android.support.v4.media.ConcatHelper.appendTwo(sb, separator, "cfg.txt");
            String backPath = android.support.v4.media.MixedHelper.concatThree(effectDir, separator, "back.jpg");
            File file = new File(configPath);
            File file2 = new File(backPath);
            if (file.exists() && file2.exists()) {
                CyvoToItem cyvoToItem = new CyvoToItem(name);
                cyvoToItem.imagePath = backPath;
                cyvoToItem.dataPath = configPath;
                arrayList.add(cyvoToItem);
            }
            return arrayList;
        }
        // Type 5 needs only back.jpg, passed as the single resource path of a new FireworkItem.
        if (type == 5) {
            String backPath = android.support.v4.media.ConcatHelper.appendTwo(ParcelHelper.newBuilder(effectDir), File.separator, "back.jpg");
            if (new File(backPath).exists()) {
                arrayList.add(new FireworkItem());
                arrayList.get(0).setResourcePaths(new String[]{backPath});
            }
            return arrayList;
        }
        StringBuilder sb = ParcelHelper.newBuilder(effectDir);
        String separator = File.separator;
        String configPath = android.support.v4.media.ConcatHelper.appendTwo(sb, separator, "cfg.txt");
        // The background or wave picture is back_hd.jpg when it exists, otherwise back.jpg.
        String backPath = android.support.v4.media.MixedHelper.concatThree(effectDir, separator, "back_hd.jpg");
        if (!new File(backPath).exists()) {
            backPath = android.support.v4.media.MixedHelper.concatThree(effectDir, separator, "back.jpg");
        }
        // Any JSONException, including a missing required key in one entry, stops the loop. The
        // items built so far are returned without the background item, which is only added after
        // the loop.
        try {
            JSONObject config = new JSONObject(FileUtils.readFile(configPath));
            JSONArray effects = config.getJSONArray("effects");
            // bgEffect defaults to 0 when missing, and only the background item added below uses
            // it.
            int bgEffect = config.optInt("bgEffect", 0);
            int hasWave = 0;
            for (int i = 0; i < effects.length(); i++) {
                JSONObject effect = effects.getJSONObject(i);
                String effectClass = effect.getString("effectClass");
                String instanceName = effect.getString("effectInstanceName");
                // Resource names are joined onto the effect folder, so "00.png" becomes effectDir
                // + separator + "00.png".
                if (effectClass.equals("particle")) {
                    JSONArray resourceList = effect.getJSONArray("effectClassResourceList");
                    String[] paths = new String[resourceList.length()];
                    for (int j = 0; j < resourceList.length(); j++) {
                        paths[j] = effectDir + File.separator + resourceList.getString(j);
                    }
                    JSONArray numList = effect.getJSONArray("particleInstanceResourceNumList");
                    int[] nums = new int[numList.length()];
                    for (int j = 0; j < numList.length(); j++) {
                        nums[j] = numList.getInt(j);
                    }
                    JSONArray particleConfig = effect.optJSONArray("particleConfig");
                    String configText = particleConfig != null ? particleConfig.toString() : "";
                    int blendFunc = effect.optInt("blendFunc", 0);
                    ParticleItem particleItem = new ParticleItem(instanceName);
                    particleItem.setBlendFunc(blendFunc);
                    // A one-element num list is read back as a single count, and any saved move
                    // list is then ignored. Longer lists require the move list, and a missing one
                    // throws.
                    if (nums.length == 1) {
                        particleItem.setResourceNum(nums[0]);
                    } else {
                        JSONArray moveList = effect.getJSONArray("particleInstanceResourceMoveList");
                        int[] moves = new int[moveList.length()];
                        for (int j = 0; j < moveList.length(); j++) {
                            moves[j] = moveList.getInt(j);
                        }
                        // A missing or empty draw order list leaves drawOrderTypes null.
                        JSONArray drawOrderList = effect.optJSONArray("particleDrawOderTypeList");
                        int[] drawOrderTypes = null;
                        if (drawOrderList != null && drawOrderList.length() > 0) {
                            drawOrderTypes = new int[drawOrderList.length()];
                            for (int j = 0; j < drawOrderList.length(); j++) {
                                drawOrderTypes[j] = drawOrderList.getInt(j);
                            }
                        }
                        particleItem.setResourceNumList(nums);
                        particleItem.setResourceMoveList(moves);
                        particleItem.setDrawOrderTypes(drawOrderTypes);
                    }
                    particleItem.setConfig(configText);
                    particleItem.setResourcePaths(paths);
                    arrayList.add(particleItem);
                } else if (effectClass.equals("wave")) {
                    // The wave gets the background path picked above, so back_hd.jpg is used when
                    // it exists. Marking hasWave stops the separate background item from being
                    // added.
                    arrayList.add(new WaveItem(instanceName, backPath));
                    hasWave = 1;
                } else if (effectClass.equals("rgbLight")) {
                    JSONArray colorList = effect.getJSONArray("colors");
                    int[] colors = new int[colorList.length()];
                    for (int j = 0; j < colorList.length(); j++) {
                        colors[j] = colorList.getInt(j);
                    }
                    RGBLightItem rgbLightItem = new RGBLightItem(instanceName);
                    int cycleTime = effect.getInt("cycleTime");
                    int borderType = effect.getInt("borderType");
                    int borderWidth = effect.getInt("borderWidth");
                    int topRadius = effect.getInt("topRadius");
                    int bottomRadius = effect.getInt("bottomRadius");
                    // enableNotch and the other base keys are required, and a missing one throws.
                    // Notch sizes are read only when the notch is on.
                    boolean enableNotch = effect.getBoolean("enableNotch");
                    rgbLightItem.setColors(colors);
                    rgbLightItem.setBorderWidth(borderWidth);
                    rgbLightItem.setCycleTime(cycleTime);
                    rgbLightItem.setBorderType(borderType);
                    rgbLightItem.setTopRadius(topRadius);
                    rgbLightItem.setBottomRadius(bottomRadius);
                    rgbLightItem.setNotchEnabled(enableNotch);
                    if (enableNotch) {
                        int notchTopWidth = effect.getInt("notchTopWidth");
                        int notchBottomWidth = effect.getInt("notchBottomWidth");
                        int notchTopRadius = effect.getInt("notchTopRadius");
                        int notchBottomRadius = effect.getInt("notchBottomRadius");
                        int notchHeight = effect.getInt("notchHeight");
                        rgbLightItem.setNotchTopWidth(notchTopWidth);
                        rgbLightItem.setNotchBottomWidth(notchBottomWidth);
                        rgbLightItem.setNotchTopRadius(notchTopRadius);
                        rgbLightItem.setNotchBottomRadius(notchBottomRadius);
                        rgbLightItem.setNotchHeight(notchHeight);
                    }
                    arrayList.add(rgbLightItem);
                } else if (effectClass.equals("brariZo")) {
                    JSONArray colorList = effect.getJSONArray("colors");
                    int[] colors = new int[colorList.length()];
                    for (int j = 0; j < colorList.length(); j++) {
                        colors[j] = colorList.getInt(j);
                    }
                    int cycleTime = effect.getInt("cycleTime");
                    int breathWidth = effect.getInt("breathWidth");
                    // breathHeight is stored as a JSON number and narrowed back to float.
                    float breathHeight = (float) effect.getDouble("breathHeight");
                    BrariZoItem brariZoItem = new BrariZoItem(instanceName);
                    brariZoItem.setColors(colors);
                    brariZoItem.setCycleTime(cycleTime);
                    brariZoItem.setBreathWidth(breathWidth);
                    brariZoItem.setBreathHeight(breathHeight);
                    arrayList.add(brariZoItem);
                } else if (effectClass.equals("ball")) {
                    String quality = effect.getString("quality");
                    JSONArray resourceList = effect.getJSONArray("effectClassResourceList");
                    String[] paths = new String[resourceList.length()];
                    for (int j = 0; j < resourceList.length(); j++) {
                        paths[j] = effectDir + File.separator + resourceList.getString(j);
                    }
                    WaterDropItem waterDropItem = new WaterDropItem(instanceName);
                    waterDropItem.setQuality(quality);
                    waterDropItem.setResourcePaths(paths);
                    arrayList.add(waterDropItem);
                } else if (effectClass.equals("clock")) {
                    arrayList.add(new BezierClockItem(instanceName));
                } else if (effectClass.equals("foot")) {
                    JSONArray resourceList = effect.getJSONArray("effectClassResourceList");
                    String[] paths = new String[resourceList.length()];
                    for (int j = 0; j < resourceList.length(); j++) {
                        paths[j] = effectDir + File.separator + resourceList.getString(j);
                    }
                    FootPrintItem footPrintItem = new FootPrintItem(instanceName);
                    footPrintItem.setResourcePaths(paths);
                    arrayList.add(footPrintItem);
                } else if (effectClass.equals("newtonCradle")) {
                    // picSize falls back to 1.0, but picShape must be present.
                    float picSize = (float) effect.optDouble("picSize", 1.0d);
                    int picShape = effect.getInt("picShape");
                    JSONArray resourceList = effect.getJSONArray("effectClassResourceList");
                    String[] paths = new String[resourceList.length()];
                    for (int j = 0; j < resourceList.length(); j++) {
                        paths[j] = effectDir + File.separator + resourceList.getString(j);
                    }
                    NewtonCradleItem newtonCradleItem = new NewtonCradleItem(instanceName);
                    newtonCradleItem.setResourcePaths(paths);
                    newtonCradleItem.setPicSize(picSize);
                    newtonCradleItem.setPicShape(picShape);
                    arrayList.add(newtonCradleItem);
                } else if (effectClass.equals("gif")) {
                    // optDouble with no default gives NaN for a missing location key.
                    float locationX = (float) effect.optDouble("locationX");
                    float locationY = (float) effect.optDouble("locationY");
                    // A missing scale becomes 0.
                    float scale = (float) effect.optDouble("scale", 0.0d);
                    float[] location = {locationX, locationY};
                    JSONArray resourceList = effect.getJSONArray("effectClassResourceList");
                    String[] paths = new String[resourceList.length()];
                    for (int j = 0; j < resourceList.length(); j++) {
                        paths[j] = effectDir + File.separator + resourceList.getString(j);
                    }
                    boolean isGifRes = effect.optBoolean("isGifRes", false);
                    GifItem gifItem = new GifItem(instanceName);
                    // A missing frame value falls back to 40.
                    gifItem.setFrame(effect.optInt("frame", 40));
                    gifItem.setLocation(location);
                    gifItem.setGifRes(isGifRes);
                    gifItem.setScale(scale);
                    if (!isGifRes) {
                        JSONArray frameTimes = effect.optJSONArray("gifFrameTimesMs");
                        JSONArray intervalTimes = effect.optJSONArray("intervalTimes");
                        JSONArray intervalPics = effect.optJSONArray("intervalPics");
                        // Interval pairs are restored only when both arrays exist and have the
                        // same length; otherwise no intervals are set.
                        if (intervalTimes != null && intervalPics != null && intervalTimes.length() == intervalPics.length()) {
                            for (int j = 0; j < intervalTimes.length(); j++) {
                                int intervalTime = intervalTimes.getInt(j);
                                gifItem.putInterval(intervalPics.getInt(j), intervalTime);
                            }
                        }
                        if (frameTimes != null) {
                            int[] frameTimesMs = new int[frameTimes.length()];
                            for (int j = 0; j < frameTimes.length(); j++) {
                                frameTimesMs[j] = frameTimes.getInt(j);
                            }
                            gifItem.setFrameTimes(frameTimesMs);
                        }
                    }
                    gifItem.setResourcePaths(paths);
                    arrayList.add(gifItem);
                } else if (effectClass.equals("picture")) {
                    // Picture entries default to one picture at size 1.0. picRandom, picShape and
                    // picEdge are set only when present, so the item's own defaults stay for
                    // missing keys.
                    float picSize = (float) effect.optDouble("picSize", 1.0d);
                    int picCount = effect.optInt("picCount", 1);
                    // Saved without pictures (the effect then takes the gallery's), the config has no list.
                    JSONArray resourceList = effect.has("effectClassResourceList") ? effect.getJSONArray("effectClassResourceList") : new JSONArray();
                    String[] paths = new String[resourceList.length()];
                    for (int j = 0; j < resourceList.length(); j++) {
                        paths[j] = effectDir + File.separator + resourceList.getString(j);
                    }
                    PictureParticleItem pictureParticleItem = new PictureParticleItem(instanceName);
                    pictureParticleItem.setResourcePaths(paths);
                    pictureParticleItem.setPicCount(picCount);
                    pictureParticleItem.setPicSize(picSize);
                    if (effect.has("picRandom")) {
                        pictureParticleItem.setPicRandom(effect.getBoolean("picRandom"));
                    }
                    if (effect.has("picShape")) {
                        pictureParticleItem.setPicShape(effect.getInt("picShape"));
                    }
                    if (effect.has("picEdge")) {
                        pictureParticleItem.setPicEdge(effect.getInt("picEdge"));
                    }
                    arrayList.add(pictureParticleItem);
                } else if (effectClass.equals("finger")) {
                    // fingerStyle falls back to 0 when missing.
                    int fingerStyle = effect.optInt("fingerStyle", 0);
                    JSONArray resourceList = effect.getJSONArray("effectClassResourceList");
                    String[] paths = new String[resourceList.length()];
                    for (int j = 0; j < resourceList.length(); j++) {
                        paths[j] = effectDir + File.separator + resourceList.getString(j);
                    }
                    FingerItem fingerItem = new FingerItem(instanceName);
                    fingerItem.setFingerStyle(fingerStyle);
                    fingerItem.setResourcePaths(paths);
                    arrayList.add(fingerItem);
                }
            }
            // Computed over the loaded effects before the background item is added, so only the
            // effects themselves decide the flag.
            boolean hasParticles = hasParticleItems(arrayList);
            // Without a wave effect the background is drawn by a separate item
            if (hasWave == 0) {
                BackgroundItem backgroundItem = new BackgroundItem(backPath, hasParticles);
                backgroundItem.setBgEffect(bgEffect);
                // Inserted at index 0 so the background comes before every loaded effect in the
                // list.
                arrayList.add(0, backgroundItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * SimpleDateFormat prints a full year for any count of y other than two, so "yyy" gives a full
     * year, followed by month, day, hour, minute and second. Two calls within the same second
     * return the same name.
     */
    public static String createDiyName() {
        return android.support.v4.media.ConcatHelper.concat("diy_wallpaper_", new SimpleDateFormat("yyy_MM_dd_HH_mm_ss").format(new Date(System.currentTimeMillis())));
    }

    /**
     * Returns the ".data" folder under the app's external files folder, creating it when missing.
     * When getExternalFilesDir returns null, the path is built by hand as <external
     * storage>/Android/data/<package>/files.
     */
    public static String getDataDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        String absolutePath;
        if (externalFilesDir != null) {
            absolutePath = externalFilesDir.getAbsolutePath();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            String separator = File.separator;
            // Appends separator, "Android", separator and "data" onto the storage root; the
            // package name and "files" follow on the next line.
            ValueHelper.appendFour(sb, separator, "Android", separator, "data");
            absolutePath = sb.append(separator).append(context.getPackageName()).append(separator).append("files").toString();
        }
        String dataDir = android.support.v4.media.ConcatHelper.appendTwo(ParcelHelper.newBuilder(absolutePath), File.separator, ".data");
        File file = new File(dataDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dataDir;
    }

    /**
     * Turns the stored wallpapers JSON back into items, in array order. It throws when the text is
     * not a JSON object or has no "wallpapers" array. Missing fields take the opt defaults: "" for
     * strings, 0 for numbers and false for flags.
     */
    public static ArrayList<WallpaperItem> parseWallpapers(String json) throws JSONException {
        ArrayList<WallpaperItem> arrayList = new ArrayList<>();
        JSONArray wallpapers = new JSONObject(json).getJSONArray("wallpapers");
        for (int i = 0; i < wallpapers.length(); i++) {
            JSONObject jsonObject = wallpapers.getJSONObject(i);
            String name = jsonObject.optString("name");
            String url = jsonObject.optString("url");
            String preview = jsonObject.optString("preview");
            int version = jsonObject.optInt("version");
            boolean isDiy = jsonObject.optBoolean("is_diy");
            String thumbUrl = jsonObject.optString("thumb_url");
            long size = jsonObject.optLong("size");
            int likes = jsonObject.optInt("likes");
            int downloads = jsonObject.optInt("downloads");
            int type = jsonObject.optInt("type", 0);
            String category = jsonObject.optString("category", "");
            String categoryCn = jsonObject.optString("category_cn", "");
            String hdWallpaperUrl = jsonObject.optString("hd_wallpaper_url", "");
            long hdWallpaperSize = jsonObject.optLong("hd_wallpaper_size", 0L);
            boolean isHdWallpaper = jsonObject.optBoolean("is_hd_wallpaper");
            long modifyTime = jsonObject.optLong("modify_time");
            JSONArray tabList = jsonObject.optJSONArray("tab");
            String[] tabs = null;
            // A missing or empty tab array leaves tabs null rather than an empty array.
            if (tabList != null && tabList.length() > 0) {
                tabs = new String[tabList.length()];
                for (int j = 0; j < tabList.length(); j++) {
                    tabs[j] = tabList.getString(j);
                }
            }
            JSONArray tabCnList = jsonObject.optJSONArray("tab_cn");
            String[] tabsCn = null;
            if (tabCnList != null && tabCnList.length() > 0) {
                tabsCn = new String[tabCnList.length()];
                for (int j = 0; j < tabCnList.length(); j++) {
                    tabsCn[j] = tabCnList.getString(j);
                }
            }
            WallpaperItem wallpaperItem = new WallpaperItem(name);
            wallpaperItem.setPreview(preview);
            wallpaperItem.setUrl(url);
            wallpaperItem.setVersion(version);
            wallpaperItem.setTabs(tabs);
            wallpaperItem.setTabsCn(tabsCn);
            wallpaperItem.setDiy(isDiy);
            wallpaperItem.setThumbUrl(thumbUrl);
            wallpaperItem.setDownloads(downloads);
            wallpaperItem.setSize(size);
            wallpaperItem.setLikes(likes);
            wallpaperItem.setType(type);
            wallpaperItem.setCategory(category);
            wallpaperItem.setCategoryCn(categoryCn);
            wallpaperItem.setHdWallpaperUrl(hdWallpaperUrl);
            wallpaperItem.setHdWallpaperSize(hdWallpaperSize);
            wallpaperItem.setHdWallpaper(isHdWallpaper);
            wallpaperItem.setModifyTime(modifyTime);
            // prime, like the other flags, reads false when the key is missing.
            wallpaperItem.setPrime(jsonObject.optBoolean("prime"));
            arrayList.add(wallpaperItem);
        }
        return arrayList;
    }

    /**
     * Effect folders sit directly under the data folder, such as <files>/.data/<effectName>; only
     * the data folder itself is created here.
     */
    public static String getEffectDir(Context context, String effectName) {
        return android.support.v4.media.ConcatHelper.appendTwo(new StringBuilder().append(getDataDir(context)), File.separator, effectName);
    }

    /**
     * Returns <files>/.thumb/<name>.jpg and creates the .thumb folder as a side effect. It uses the
     * same storage fallback as getDataDir.
     */
    public static String getThumbPath(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        File externalFilesDir = context.getExternalFilesDir(null);
        String absolutePath;
        if (externalFilesDir != null) {
            absolutePath = externalFilesDir.getAbsolutePath();
        } else {
            StringBuilder pathBuilder = new StringBuilder();
            pathBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            String separator = File.separator;
            ValueHelper.appendFour(pathBuilder, separator, "Android", separator, "data");
            absolutePath = pathBuilder.append(separator).append(context.getPackageName()).append(separator).append("files").toString();
        }
        StringBuilder thumbBuilder = ParcelHelper.newBuilder(absolutePath);
        String separator = File.separator;
        String thumbDir = android.support.v4.media.ConcatHelper.appendTwo(thumbBuilder, separator, ".thumb");
        File file = new File(thumbDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Only the .thumb folder is created; the returned .jpg path is just built, not written.
        return sb.append(thumbDir).append(separator).append(name).append(".jpg").toString();
    }

    /**
     * Same read-update-store cycle as addFavoriteWallpaper, but it removes the entries with this
     * item's name.
     */
    public static void removeFavoriteWallpaper(Context context, WallpaperItem wallpaperItem) {
        try {
            LikeStore.setFavoriteWallpaperData(context, removeWallpaperJson(LikeStore.getPreferences(context).getString("pref_favorite_wallpaper_data", ""), wallpaperItem), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Center-crops the bitmap to a 360x540 preview and saves it as JPEG
    public static void saveCroppedPreview(Bitmap bitmap, String path) {
        // A null bitmap writes nothing.
        if (bitmap == null) {
            return;
        }
        float previewWidth = 360;
        float previewHeight = 540;
        int left;
        int top;
        // Compares aspect ratios with the 360/540 target. A wider source is cut at the sides: for
        // 1920x1080, scale = 1080/540 = 2 and left = (1920 - 720)/2 = 600, giving the source rect
        // (600,0,1320,1080). A taller source is cut at top and bottom: for 1080x1920, scale =
        // 1080/360 = 3 and top = (1920 - 1620)/2 = 150.
        if (bitmap.getWidth() * 1.0f / bitmap.getHeight() >= previewWidth * 1.0f / previewHeight) {
            float scale = bitmap.getHeight() * 1.0f / previewHeight;
            left = (int) (bitmap.getWidth() - previewWidth * scale) / 2;
            top = 0;
        } else {
            float scale = bitmap.getWidth() * 1.0f / previewWidth;
            top = (int) (bitmap.getHeight() - previewHeight * scale) / 2;
            left = 0;
        }
        Bitmap preview = Bitmap.createBitmap(360, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        // The source rect is trimmed by left and top on both sides, so the middle part is scaled
        // onto the whole 360x540 output. In the 1080x1920 case, rows 150 to 1770 are used.
        canvas.drawBitmap(bitmap, new Rect(left, top, bitmap.getWidth() - left, bitmap.getHeight() - top), new Rect(0, 0, 360, 540), null);
        // Detaches the canvas from the preview bitmap before the bitmap is saved.
        canvas.setBitmap(null);
        FileUtils.saveBitmap(path, preview, Bitmap.CompressFormat.JPEG);
    }

    /**
     * The light catalog starts with the shared "none" entry, then adds one RGBLightItem and one
     * BrariZoItem. Their color ints are saved and loaded unchanged through each entry's "colors"
     * list.
     */
    public static ArrayList<LiveEffectItem> getLightItems() {
        ArrayList<LiveEffectItem> arrayList = lightItems;
        if (arrayList != null) {
            return arrayList;
        }
        lightItems = new ArrayList<>();
        lightItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        int[] marqueeColors = {-196608, -255, -16646399, -16646145, -16711170, -65026, -196608};
        lightItems.add(new RGBLightItem(
            2131231656,
            2131886872,
            "marquee",
            marqueeColors,
            2500, 0, 10));
        int[] neonColors = {-39579, -255, -16646399, -16646145, -10133506, -65026};
        lightItems.add(new BrariZoItem(
            2131231616,
            2131886882,
            "neon_light",
            neonColors));
        return lightItems;
    }

    /**
     * Petal particles use two constructor forms. One takes a single count, such as 10 for
     * "peach_blossom1"; the other takes a count list with a move list of the same length, which
     * saveConfig writes as two parallel JSON arrays.
     */
    public static ArrayList<LiveEffectItem> getPetalItems() {
        ArrayList<LiveEffectItem> arrayList = petalItems;
        if (arrayList != null) {
            return arrayList;
        }
        petalItems = new ArrayList<>();
        petalItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        int[] peachBlossom1Ids = {2131232348, 2131232349, 2131232350, 2131232351, 2131232352, 2131232353};
        petalItems.add(new ParticleItem(
            2131231726,
            2131886886,
            peachBlossom1Ids, "peach_blossom1", 10));
        int[] peachBlossom2Ids = {2131232344, 2131232345, 2131232346, 2131232347};
        petalItems.add(new ParticleItem(
            2131231727,
            2131886887,
            peachBlossom2Ids, "peach_blossom2", 6));
        int[] rose2Ids = {2131232368, 2131232369, 2131232370, 2131232371, 2131232372};
        petalItems.add(new ParticleItem(
            2131231805,
            2131886895,
            rose2Ids, "rose2", 10));
        int[] lotusLampIds = {2131232333, 2131232334, 2131232335, 2131232336, 2131232337, 2131232338};
        petalItems.add(new ParticleItem(
            2131231652,
            2131886871,
            lotusLampIds, "lotus_lamp", 6));
        int[] roseIds = {2131232282, 2131232283, 2131232284};
        petalItems.add(new ParticleItem(
            2131231580,
            2131886894,
            roseIds, "rose", 20));
        int[] petalIds = {2131232307, 2131232308};
        petalItems.add(new ParticleItem(
            2131231581,
            2131886846,
            petalIds, "petal", 20));
        int[] cosmosIds = {2131232309, 2131232310, 2131232311};
        petalItems.add(new ParticleItem(
            2131231582,
            2131886847,
            cosmosIds, "cosmos", 20));
        int[] sunflowerIds = {2131232386};
        // One image but a two-element count list, paired with a two-element move list. saveConfig
        // reads the moves at the counts' indices, so both lists need length 2.
        int[] sunflowerNums = {8, 1};
        petalItems.add(new ParticleItem(
            2131231583,
            2131886848,
            sunflowerIds, "sunflower", sunflowerNums, new int[]{0, 0}));
        int[] turpethIds = {2131232312, 2131232313, 2131232314};
        int[] turpethNums = {
            1, 1, 1,
            1, 1, 1, 1};
        petalItems.add(new ParticleItem(
            2131231584,
            2131886849,
            turpethIds, "turpeth", turpethNums, new int[]{0, 1, 2, 2, 2, 2, 2}));
        int[] sakuraIds = {2131232315, 2131232316, 2131232317, 2131232318, 2131232319};
        petalItems.add(new ParticleItem(
            2131231585,
            2131886850,
            sakuraIds, "sakura", 15));
        return petalItems;
    }

    /**
     * Searches the concatenated catalog by name and returns the first match. When nothing matches,
     * it returns the first item of getAllItems, which is the weather list's "none" entry. The
     * first call builds every catalog except the breath list.
     */
    public static LiveEffectItem findEffectByName(String effectName) {
        ArrayList<LiveEffectItem> allItems = getAllItems();
        for (LiveEffectItem next : allItems) {
            if (TextUtils.equals(next.getName(), effectName)) {
                return next;
            }
        }
        // The result is never null, so an unknown name cannot be told apart from a lookup of
        // "none".
        return allItems.get(0);
    }

    /**
     * Searches the given list by name. The raw list is treated as LiveEffectItems, and any other
     * element type fails when it is read. With no match, the result comes from the full catalog,
     * not from the given list.
     */
    public static LiveEffectItem findEffectInList(String name, ArrayList arrayList) {
        ArrayList<LiveEffectItem> items = arrayList;
        Iterator<LiveEffectItem> it = items.iterator();
        while (it.hasNext()) {
            LiveEffectItem liveEffectItem = it.next();
            if (TextUtils.equals(liveEffectItem.getName(), name)) {
                return liveEffectItem;
            }
        }
        return getAllItems().get(0);
    }

    /**
     * Order: weather, petal, leaf, sparkle, light, picture, touch, newton. Each category starts
     * with its own "none" entry, so the combined list holds eight such entries, and lookups by
     * "none" return the weather one.
     */
    public static ArrayList<LiveEffectItem> getAllItems() {
        ArrayList<LiveEffectItem> arrayList = allItems;
        if (arrayList != null) {
            return arrayList;
        }
        ArrayList<LiveEffectItem> items = new ArrayList<>();
        allItems = items;
        items.addAll(getWeatherItems());
        allItems.addAll(getPetalItems());
        allItems.addAll(getLeafItems());
        allItems.addAll(getSparkleItems());
        allItems.addAll(getLightItems());
        allItems.addAll(getPictureItems());
        allItems.addAll(getTouchItems());
        allItems.addAll(getNewtonItems());
        return allItems;
    }

    /**
     * The leaf catalog mixes the single-count and list forms. Each list-form entry has count and
     * move arrays of equal length, such as 10 and 10 for "willow".
     */
    public static ArrayList<LiveEffectItem> getLeafItems() {
        ArrayList<LiveEffectItem> arrayList = leafItems;
        if (arrayList != null) {
            return arrayList;
        }
        leafItems = new ArrayList<>();
        leafItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        // "dandelion2" shares its one image with "dandelion" below and also shares that entry's
        // first constructor int.
        int[] dandelion2Ids = {2131232304};
        leafItems.add(new ParticleItem(
            2131231636,
            2131886841,
            dandelion2Ids, "dandelion2", 2));
        int[] redLeavesIds = {2131232355, 2131232356};
        int[] redLeavesNums = {1, 1, 1};
        leafItems.add(new ParticleItem(
            2131231635,
            2131886862,
            redLeavesIds, "red_leaves", redLeavesNums, new int[]{1, 1, 0}));
        int[] dandelionIds = {2131232303, 2131232304};
        int[] dandelionNums = {4, 1};
        leafItems.add(new ParticleItem(
            2131231636,
            2131886863,
            dandelionIds, "dandelion", dandelionNums, new int[]{1, 0}));
        int[] mapleIds = {2131232320, 2131232321, 2131232322};
        leafItems.add(new ParticleItem(
            2131231637,
            2131886864,
            mapleIds, "maple", 20));
        int[] ginkgoIds = {2131232323, 2131232324, 2131232325};
        leafItems.add(new ParticleItem(
            2131231638,
            2131886865,
            ginkgoIds, "ginkgo", 20));
        int[] lotusIds = {2131232326, 2131232327};
        leafItems.add(new ParticleItem(
            2131231639,
            2131886866,
            lotusIds, "lotus", new int[]{1, 1, 1, 1}, new int[]{0, 1, 0, 1}));
        int[] cloverIds = {2131232328};
        leafItems.add(new ParticleItem(
            2131231640,
            2131886867,
            cloverIds, "clover", 1));
        int[] willowIds = {2131232387, 2131232388, 2131232389, 2131232390, 2131232391};
        int[] willowNums = {
            1, 1, 1,
            1, 1, 1, 1, 1, 1, 1};
        leafItems.add(new ParticleItem(
            2131231642,
            2131886868,
            willowIds, "willow", willowNums, new int[]{1, 3, 2, 1, 4, 2, 0, 1, 1, 0}));
        int[] fanPalmIds = {2131232331, 2131232332};
        int[] fanPalmNums = {
            1, 1, 1,
            1};
        leafItems.add(new ParticleItem(
            2131231643,
            2131886869,
            fanPalmIds, "fan_palm", fanPalmNums, new int[]{0, 0, 0, 0}));
        return leafItems;
    }

    /**
     * The breathing-light variants are all BrariZoItems that differ in name, first int and colors.
     * This list is reached only through its own getter.
     */
    public static ArrayList<LiveEffectItem> getBreathItems() {
        ArrayList<LiveEffectItem> arrayList = breathItems;
        if (arrayList != null) {
            return arrayList;
        }
        breathItems = new ArrayList<>();
        breathItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        int[] lamb1Colors = {-39579, -255, -16646399, -16646145, -10133506, -65026};
        breathItems.add(new BrariZoItem(
            2131231616,
            2131886856,
            "lamb1",
            lamb1Colors));
        int[] lamb2Colors = {-8553996};
        breathItems.add(new BrariZoItem(
            2131231617,
            2131886857,
            "lamb2",
            lamb2Colors));
        int[] lamb3Colors = {-39579};
        breathItems.add(new BrariZoItem(
            2131231618,
            2131886858,
            "lamb3",
            lamb3Colors));
        int[] lamb4Colors = {-2037280};
        breathItems.add(new BrariZoItem(
            2131231619,
            2131886859,
            "lamb4",
            lamb4Colors));
        return breathItems;
    }

    /**
     * Touch effects mix water drops, a default GifItem, a clock, footprints and a frame-based
     * GifItem. Both gif items are centered at location 0.5, 0.5, which saveConfig writes as
     * locationX and locationY.
     */
    public static ArrayList<LiveEffectItem> getTouchItems() {
        ArrayList<LiveEffectItem> arrayList = touchItems;
        if (arrayList != null) {
            return arrayList;
        }
        touchItems = new ArrayList<>();
        touchItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        // The last string is the quality value that saveConfig stores as "quality" and loadEffects
        // reads back.
        touchItems.add(new WaterDropItem(
            2131231522,
            2131886881,
            2131230885,
            "bird",
            "low"));
        GifItem gifItem = new GifItem();
        float[] location = {0.5f, 0.5f};
        gifItem.setLocation(location);
        touchItems.add(gifItem);
        touchItems.add(new WaterDropItem(
            2131231889,
            2131886907,
            2131230886,
            "waterdrop",
            "high"));
        touchItems.add(new WaterDropItem(
            2131231620,
            2131886860,
            2131230889,
            "laugh",
            "low"));
        touchItems.add(new WaterDropItem(
            2131231724,
            2131886885,
            2131230890,
            "blooba_pathetic",
            "low"));
        touchItems.add(new WaterDropItem(
            2131231541,
            2131886839,
            2131230887,
            "blooba_color",
            "low"));
        touchItems.add(new WaterDropItem(
            2131231553,
            2131886840,
            2131230888,
            "blooba_cool",
            "low"));
        touchItems.add(new BezierClockItem());
        touchItems.add(new FootPrintItem(
            2131231594,
            2131886853,
            "footprint", new int[]{2131231294, 2131231295}));
        int[] catFootprintIds = {2131231293};
        touchItems.add(new FootPrintItem(
            2131231595,
            2131886854,
            "footprint_cat", catFootprintIds));
        int[] gifFrameIds = {2131233132, 2131233136, 2131233137, 2131233138, 2131233139, 2131233140, 2131233141, 2131233142, 2131233143, 2131233133, 2131233134, 2131233135};
        // Twelve frame ints paired with twelve times of 66 each. saveConfig writes the times as
        // "gifFrameTimesMs" when the item is not in gif-file form.
        GifItem gifItem2 = new GifItem(gifFrameIds, new int[]{66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66});
        float[] location2 = {0.5f, 0.5f};
        gifItem2.setLocation(location2);
        touchItems.add(gifItem2);
        return touchItems;
    }

    /**
     * Sparkle effects are mostly single-count particles, plus the default WaveItem, whose picture
     * saveConfig writes to back.jpg.
     */
    public static ArrayList<LiveEffectItem> getSparkleItems() {
        ArrayList<LiveEffectItem> arrayList = sparkleItems;
        if (arrayList != null) {
            return arrayList;
        }
        sparkleItems = new ArrayList<>();
        sparkleItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        int[] fireflyIds = {2131232305, 2131232306};
        sparkleItems.add(new ParticleItem(
            2131231575,
            2131886844,
            fireflyIds, "firefly", 24));
        sparkleItems.add(new WaveItem());
        // The first id appears twice, so a saved copy of this effect writes that image twice,
        // under two different file names.
        int[] blowBubblesIds = {2131232298, 2131232298, 2131232299, 2131232300, 2131232301, 2131232302};
        sparkleItems.add(new ParticleItem(
            2131231523,
            2131886837,
            blowBubblesIds, "blow_bubbles", 10));
        int[] musicIds = {2131232339, 2131232340, 2131232341, 2131232342, 2131232343};
        sparkleItems.add(new ParticleItem(
            2131231683,
            2131886880,
            musicIds, "music", 15));
        int[] rockMusicIds = {2131232357, 2131232360, 2131232361, 2131232362, 2131232363, 2131232364, 2131232365, 2131232366, 2131232367, 2131232358, 2131232359};
        sparkleItems.add(new ParticleItem(
            2131231804,
            2131886893,
            rockMusicIds, "rock_music", 15));
        int[] shining1Ids = {2131232285, 2131232286, 2131232287, 2131232288, 2131232289, 2131232290, 2131232291, 2131232292};
        sparkleItems.add(new ParticleItem(
            2131231822,
            2131886896,
            shining1Ids, "shining1", 30));
        int[] shining2Ids = {2131232294};
        sparkleItems.add(new ParticleItem(
            2131231823,
            2131886897,
            shining2Ids, "shining2", 12));
        int[] shining3Ids = {2131232295};
        sparkleItems.add(new ParticleItem(
            2131231824,
            2131886898,
            shining3Ids, "shining3", 24));
        int[] shining4Ids = {2131232296};
        sparkleItems.add(new ParticleItem(
            2131231825,
            2131886899,
            shining4Ids, "shining4", 34));
        int[] shining5Ids = {2131232297};
        sparkleItems.add(new ParticleItem(
            2131231826,
            2131886900,
            shining5Ids, "shining5", 24));
        int[] firewormIds = {2131232280, 2131232281};
        sparkleItems.add(new ParticleItem(
            2131231577,
            2131886845,
            firewormIds, "fireworm", 10));
        int[] eveningGlowIds = {2131232279, 2131232278};
        sparkleItems.add(new ParticleItem(
            2131231572,
            2131886843,
            eveningGlowIds, "evening_glow", 40));
        int[] dropingWaterIds = {2131232275, 2131232276, 2131232277, 2131232278};
        sparkleItems.add(new ParticleItem(
            2131231565,
            2131886842,
            dropingWaterIds, "droping_water", 200));
        return sparkleItems;
    }

    /**
     * The cradle item gets frame 60 before it is added.
     */
    public static ArrayList<LiveEffectItem> getNewtonItems() {
        ArrayList<LiveEffectItem> arrayList = newtonItems;
        if (arrayList != null) {
            return arrayList;
        }
        newtonItems = new ArrayList<>();
        newtonItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        NewtonCradleItem newtonCradleItem = new NewtonCradleItem();
        newtonCradleItem.setFrame(60);
        newtonItems.add(newtonCradleItem);
        return newtonItems;
    }

    /**
     * The three picture effects differ by name, their two leading ints and the trailing int.
     */
    public static ArrayList<LiveEffectItem> getPictureItems() {
        ArrayList<LiveEffectItem> arrayList = pictureItems;
        if (arrayList != null) {
            return arrayList;
        }
        pictureItems = new ArrayList<>();
        pictureItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        pictureItems.add(new PictureParticleItem(
            2131231733,
            2131886889,
            "picture_paper",
            3));
        pictureItems.add(new PictureParticleItem(
            2131231734,
            2131886890,
            "picture_disc",
            1));
        pictureItems.add(new PictureParticleItem(
            2131231735,
            2131886891,
            "picture_bubbles",
            3));
        return pictureItems;
    }

    /**
     * The weather list comes first in getAllItems, so its "none" entry is the fallback for every
     * failed name lookup.
     */
    public static ArrayList<LiveEffectItem> getWeatherItems() {
        ArrayList<LiveEffectItem> arrayList = weatherItems;
        if (arrayList != null) {
            return arrayList;
        }
        weatherItems = new ArrayList<>();
        weatherItems.add(new LiveEffectItem(
            2131231699,
            2131886884,
            "none"));
        int[] rainIds = {2131232354};
        weatherItems.add(new ParticleItem(
            2131231795,
            2131886892,
            rainIds, "rain", 20));
        int[] showerIds = {2131232373};
        weatherItems.add(new ParticleItem(
            2131231827,
            2131886901,
            showerIds, "shower", 30));
        int[] snowIds = {2131232374, 2131232382, 2131232383, 2131232384};
        weatherItems.add(new ParticleItem(
            2131231844,
            2131886902,
            snowIds, "snow", 30));
        int[] snowFlakeIds = {2131232376, 2131232377, 2131232378, 2131232379, 2131232380, 2131232381};
        weatherItems.add(new ParticleItem(
            2131231845,
            2131886903,
            snowFlakeIds, "snow_flake", 20));
        int[] starIds = {2131232385};
        weatherItems.add(new ParticleItem(
            2131231852,
            2131886905,
            starIds, "star", 30));
        return weatherItems;
    }

    /**
     * Returns true on the first name match in the given list. The raw list is treated as
     * LiveEffectItems, so any other element type fails when it is read.
     */
    public static boolean containsEffectName(String name, ArrayList arrayList) {
        ArrayList<LiveEffectItem> items = arrayList;
        Iterator<LiveEffectItem> it = items.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any item is a ParticleItem, PictureParticleItem, WaveItem, ParallaxItem or
     * CyvoToItem; an empty list gives false. loadEffects passes the result to the BackgroundItem
     * it creates.
     */
    public static boolean hasParticleItems(ArrayList<LiveEffectItem> arrayList) {
        for (LiveEffectItem next : arrayList) {
            if ((next instanceof ParticleItem) || (next instanceof PictureParticleItem) || (next instanceof WaveItem) || (next instanceof ParallaxItem) || (next instanceof CyvoToItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty or unparseable input, or input without a "wallpapers" array, gives an empty list. The
     * result always holds just the "wallpapers" key.
     */
    public static String removeWallpaperJson(String json, WallpaperItem wallpaperItem) throws JSONException {
        JSONArray wallpapers;
        if (TextUtils.isEmpty(json)) {
            wallpapers = new JSONArray();
        } else {
            try {
                wallpapers = new JSONObject(json).getJSONArray("wallpapers");
            } catch (JSONException e) {
                e.printStackTrace();
                wallpapers = new JSONArray();
            }
        }
        ArrayList<String> remaining = new ArrayList<>();
        boolean found = false;
        for (int i = 0; i < wallpapers.length(); i++) {
            JSONObject jsonObject = wallpapers.getJSONObject(i);
            // Every entry with the item's name is dropped, not just the first. An entry without
            // "name" makes getString throw out of this method.
            if (!TextUtils.equals(jsonObject.getString("name"), wallpaperItem.getName())) {
                remaining.add(jsonObject.toString());
            } else {
                found = true;
            }
        }
        // When no name matched, the array read from the input is written back unchanged.
        if (found) {
            wallpapers = new JSONArray();
            for (int i = 0; i < remaining.size(); i++) {
                // The kept entries are rebuilt from their text form, in their original order.
                wallpapers.put(new JSONObject(remaining.get(i)));
            }
        }
        JSONObject result = new JSONObject();
        result.put("wallpapers", wallpapers);
        return result.toString();
    }
}
