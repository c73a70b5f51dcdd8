/*
 * Tab page with a grid of wallpapers stored on the device. Its first cell opens the system image
 * picker, and every later cell opens WallpaperSetActivity for one file. The list of paths is held
 * in wallpaperPaths, which the install broadcast receiver and the long-click listener reload
 * before the adapter is notified. Static helpers gather launcher theme packages from several theme
 * intents and copy each package's declared wallpaper to a cache file. Picked images come back
 * through handleActivityResult, which forwards the first chosen URI to WallpaperSetActivity with
 * request code 1.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import device.metrics.ScreenInfo;
import app.model2.ThemeDataBean;
import app.util.AppInit;
import app.util.ThemeDataHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperLocalView extends TabView {

    /**
     * Package-visible so the long-click and delete listeners can refresh the grid after a file is
     * removed.
     */
    LocalWallpaperAdapter adapter;
    /**
     * Grid position p > 0 shows wallpaperPaths.get(p - 1), because position 0 is the picker cell.
     */
    List<String> wallpaperPaths;
    Activity activity;
    private GridView gridView;
    private ColorDrawable placeholder;
    private ArrayList wallpaperPackages;
    /**
     * One-shot receiver: on the first theme install update it reloads paths, refreshes the grid,
     * and unregisters itself. Nulling the field stops onTabResume from unregistering it a second
     * time, which would throw.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override public final void onReceive(Context context, Intent intent) {
            wallpaperPaths = AppInit.getLocalWallpaperPaths();
            adapter.notifyDataSetChanged();
            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item ids equal positions, so id 0 is the leading picker cell.
            if (id == 0) {
                openImagePicker(WallpaperLocalView.this);
                return;
            }
            Intent intent = new Intent(getContext(), WallpaperSetActivity.class);
            intent.setData(Uri.fromFile(new File(wallpaperPaths.get(position - 1))));
            activity.startActivityForResult(intent, 1);
        }
    };
    private AdapterView.OnItemLongClickListener itemLongClickListener = new WallpaperLocalLongClickListener(this);

    public WallpaperLocalView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        activity = ((Activity) paramContext);
        LayoutInflater.from(activity).inflate(R.layout.coolpad_image_grid, this, true);
    }

    /**
     * Rebuilds wallpaperPackages from the launcher theme packages found by five separate intent
     * queries, so a package answering several of them is kept only once. Any exception or
     * out-of-memory error is swallowed, leaving whatever was collected before it.
     */
    static void queryThemePackages(WallpaperLocalView localView) {
        if (localView.wallpaperPackages != null) {
            localView.wallpaperPackages.clear();
        } else {
            localView.wallpaperPackages = new ArrayList();
        }
        try {
            PackageManager packageManager = localView.activity.getPackageManager();
            localView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
            localView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
            localView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            localView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(intent, 0));
            intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("com.anddoes.launcher.THEME");
            localView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(intent, 0));
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * For each collected package, it loads that package's resources, reads its "theme_wallpaper"
     * string, and treats the value as the name of a drawable. A package lacking either resource
     * (id 0 or less) is skipped. The drawable's raw bytes are written to the package's
     * imgFilePath. Exceptions are printed and that package is skipped, and the finally block
     * closes whichever streams were opened, also after continue.
     */
    static void copyWallpapers(WallpaperLocalView localView) {
        for (ThemeDataBean themeData : (ArrayList<ThemeDataBean>) localView.wallpaperPackages) {
            InputStream inputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                Resources resources = localView.activity.createPackageContext(themeData.themePackageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
                int stringId = resources.getIdentifier("theme_wallpaper", "string", themeData.themePackageName);
                if (stringId <= 0) {
                    continue;
                }
                int drawableId = resources.getIdentifier(resources.getString(stringId), "drawable", themeData.themePackageName);
                if (drawableId <= 0) {
                    continue;
                }
                inputStream = resources.openRawResource(drawableId);
                fileOutputStream = new FileOutputStream(new File(themeData.imgFilePath));
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                // Both loops copy one byte per read; the first runs while at least 1024 bytes
                // report as available, and the second drains the rest until read returns -1.
                while (inputStream.available() >= 1024) {
                    bufferedOutputStream.write(inputStream.read());
                }
                int read;
                while ((read = inputStream.read()) != -1) {
                    bufferedOutputStream.write(read);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                ThemeDataHelper.closeStream(inputStream);
                ThemeDataHelper.closeOutputStream(bufferedOutputStream);
                ThemeDataHelper.closeOutputStream(fileOutputStream);
            }
        }
    }

    static void openImagePicker(WallpaperLocalView localView) {
        Intent intent;
        // Uses the document picker on KitKat and newer, except on one device brand, which, like
        // older releases, gets the plain content chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !TextUtils.equals("Xiaomi", android.os.Build.BRAND)) {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
        } else {
            intent = new Intent("android.intent.action.GET_CONTENT");
        }
        intent.setType("image/*");
        // Multiple selection may be allowed, but handleActivityResult uses only the first picked
        // image.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        localView.activity.startActivityForResult(intent, 1);
    }

    /**
     * Adds one ThemeDataBean per resolved activity whose package is not yet in wallpaperPackages,
     * found by a linear scan by package name. Its image path is built by ConcatHelper.appendTwo
     * from AppInit.rootDir plus "Cache/", with the package name and ".jpg" as its two added parts.
     */
    private void addResolvedPackages(PackageManager packageManager, List<ResolveInfo> resolveInfoList) {
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo resolveInfo = (ResolveInfo) resolveInfoList.get(i);
            String resolveInfoPackageName = resolveInfo.activityInfo.packageName;
            boolean hasPackage = false;
            Iterator iterator = this.wallpaperPackages.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    if (TextUtils.equals(((ThemeDataBean) iterator.next()).themePackageName, resolveInfoPackageName)) {
                        hasPackage = true;
                        break;
                    }
                } else break;
            }
            if (!hasPackage) {
                ThemeDataBean themeData = new ThemeDataBean();
                themeData.themeName = resolveInfo.activityInfo.loadLabel(packageManager).toString();
                themeData.themePackageName = resolveInfo.activityInfo.packageName;
                themeData.imgFilePath = android.support.v4.media.ConcatHelper.appendTwo(
                        new StringBuilder().append(AppInit.rootDir).append("Cache/"), themeData.themePackageName, ".jpg");
                this.wallpaperPackages.add(themeData);
            }
        }
    }

    @Override
    public final void onTabCreate(Bundle bundle) {
        // The receiver is registered before anything else, and the refresh runnable starts on its
        // own thread while the grid is set up here on the calling thread.
        activity.registerReceiver(installReceiver, new IntentFilter("action_theme_install_update"));
        new Thread(new WallpaperLocalRefreshRunnable(this)).start();
        wallpaperPaths = AppInit.getLocalWallpaperPaths();
        // Flat color shown in each cell until Glide finishes loading its thumbnail.
        placeholder = new ColorDrawable(Color.parseColor("#55666666"));
        gridView = ((GridView) findViewById(R.id.gridViewId));
        adapter = new LocalWallpaperAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
    }

    public WallpaperLocalView(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr) {
        super(paramContext, paramAttributeSet, defStyleAttr);
        activity = ((Activity) paramContext);
        LayoutInflater.from(activity).inflate(R.layout.coolpad_image_grid, this, true);
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of -1 is Activity.RESULT_OK. WallpaperSetActivity is also started with
        // request code 1, so its OK results that carry data arrive here as well.
        if (requestCode == 1 && resultCode == -1) {
            if (data == null) return;
            Intent intent;
            // A single picked image comes back as getData(). A multi-selection comes back as
            // ClipData, and only its first item is forwarded.
            if (data.getData() != null) {
                intent = new Intent(activity, WallpaperSetActivity.class);
                intent.setData(data.getData());
                activity.startActivityForResult(intent, 1);
            } else if (data.getData() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (data.getClipData() != null) {
                    // Take the URI of the first ClipData item
                    Uri data2 = data.getClipData().getItemAt(0).getUri();
                    intent = new Intent(activity, WallpaperSetActivity.class);
                    intent.setData(data2);
                    activity.startActivityForResult(intent, 1);
                }
            }
        }
    }

    @Override
    public final void onTabResume() {
        // Unregisters the install receiver if no broadcast has done so yet.
        if (installReceiver != null) {
            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    /**
     * Adapter whose first cell is the picker tile and whose other cells are thumbnails of
     * wallpaperPaths. All cells share one computed height.
     */
    final class LocalWallpaperAdapter extends BaseAdapter {
        int itemHeight;

        LocalWallpaperAdapter() {
            int integer = WallpaperLocalView.this.getContext().getResources().getInteger(R.integer.coolpad_grid_column_num);
            // The grid width minus ten density-scaled units per gap is split over the columns,
            // truncated, and scaled to 80%. For example, 3 columns, a width of 1080 and a density
            // of 3 give (1080 - 120) / 3 = 320, and 320 × 0.8 = 256 pixels.
            itemHeight = (int) ((int) ((ScreenInfo.widthPixels - (integer + 1) * 10 * ScreenInfo.density) / integer) * 0.8F);
        }

        /**
         * Returns false for the picker cell or for a view without the image view, so getView can
         * swap in a thumbnail layout.
         */
        private boolean bindThumbnail(int position, View convertView) {
            if (position == 0) return false;
            ImageView imageView = convertView.findViewById(R.id.coolpad_image_view);
            if (imageView == null) return false;
            com.bumptech.glide.Glide.with(activity).load(Uri.fromFile(new File(wallpaperPaths.get(position - 1)))).placeholder(placeholder).into(imageView);
            // The tag is the file name with ".png" removed, which the delete listener uses to
            // rebuild the ".jpg" and ".png" names.
            convertView.setTag(new File(wallpaperPaths.get(position - 1)).getName().replace(".png", ""));
            return true;
        }

        @Override
        public final int getCount() {
            // One more than the path count, for the picker cell, so an empty list still shows a
            // single cell.
            return wallpaperPaths.size() + 1;
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater;
            // Two layouts are mixed: the picker layout at position 0 and the thumbnail layout
            // elsewhere. A recycled view whose root id belongs to the other kind is replaced by a
            // fresh inflate, and each fresh view gets itemHeight.
            if (convertView == null) {
                layoutInflater = LayoutInflater.from(activity);
                if (position != 0) {
                    convertView = layoutInflater.inflate(R.layout.coolpad_image_item, parent, false);
                } else {
                    convertView = layoutInflater.inflate(R.layout.coolpad_image_item_special, parent, false);
                }
                convertView.getLayoutParams().height = itemHeight;
            } else if (position != 0) {
                if (convertView.getId() != R.id.coolpad_image_item_id) {
                    layoutInflater = LayoutInflater.from(activity);
                    convertView = layoutInflater.inflate(R.layout.coolpad_image_item, parent, false);
                    convertView.getLayoutParams().height = itemHeight;
                }
            } else if (convertView.getId() != R.id.coolpad_image_item_special_id) {
                layoutInflater = LayoutInflater.from(activity);
                convertView = layoutInflater.inflate(R.layout.coolpad_image_item_special, parent, false);
                convertView.getLayoutParams().height = itemHeight;
            }
            // If a non-picker cell still cannot bind, it is rebuilt from the thumbnail layout and
            // bound once more.
            if (!bindThumbnail(position, convertView) && position != 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.coolpad_image_item, parent, false);
                convertView.getLayoutParams().height = itemHeight;
                bindThumbnail(position, convertView);
            }
            return convertView;
        }
    }
}
