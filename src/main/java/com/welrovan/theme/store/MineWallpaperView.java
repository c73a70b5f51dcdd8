/*
 * Lists the user's local wallpapers in a two-column grid that opens with two header cells, and
 * gathers wallpapers from installed launcher theme packages. onCreate registers a receiver for
 * theme install updates, starts a background refresh thread, and builds items from AppInit's
 * wallpaper paths; the receiver rebuilds items the same way. loadInstalledThemes fills the
 * wallpapers list from several launcher intent queries without duplicate packages.
 * copyThemeWallpapers then writes each package's wallpaper drawable to that entry's cache file.
 * pickImages opens an image picker, and onActivityResult forwards the chosen image to
 * WallpaperSetActivity.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.databinding2.CardImageBase;
import app.databinding2.ThemeFeedViewBinding;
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

public class MineWallpaperView extends TabView {
    WallpaperAdapter adapter;
    Activity activity;
    /**
     * Built by buildItems: one entry per wallpaper path, plus two trailing entries that make the
     * count match the two header cells.
     */
    ArrayList<WallpaperItem2> items;
    List<String> localPaths;
    private ThemeFeedViewBinding binding; // Hold layout of recycler view
    private ColorDrawable placeholder;
    private BroadcastReceiver installReceiver; // the receiver to process the action of installation of theme
    /**
     * Theme packages found by loadInstalledThemes, each with a cache file path for its wallpaper.
     */
    private ArrayList wallpapers;

    public MineWallpaperView() {
        super(null);
        throw null;
    }

    public MineWallpaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context must be an Activity, because the constructor casts it for the inflater and for later
     * startActivity calls.
     */
    public MineWallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        items = new ArrayList<>();
        installReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Re-reads the wallpaper paths and replaces items. The adapter reads the items
                // field on every call, so it sees the new list.
                List<String> newPaths = AppInit.getWallpaperPaths();
                localPaths = newPaths;
                items = buildItems(localPaths);
                adapter.notifyDataSetChanged();
            }
        };
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from((Activity) context);
        activity = (Activity) context;
        binding = (ThemeFeedViewBinding) DataBindingUtil.inflate(inflater, R.layout.recycler_binding_2, this, true);
    }

    /**
     * Opens a chooser for apps that handle SET_WALLPAPER. A failure to start it is ignored.
     */
    static void chooseSystemWallpaper(MineWallpaperView view) {
        Intent intent = Intent.createChooser(new Intent("android.intent.action.SET_WALLPAPER"),
                view.getResources().getString(2131887757));
        try {
            view.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Empties or creates the list, then queries three launcher theme actions and two MAIN
     * categories. addThemeEntries skips packages already present, so a package matched by several
     * queries appears once. Exceptions and OutOfMemoryError are swallowed, and whatever was added
     * before the failure stays.
     */
    static void loadInstalledThemes(MineWallpaperView view) {
        if (view.wallpapers != null) {
            view.wallpapers.clear();
        } else {
            view.wallpapers = new ArrayList<>();
        }
        try {
            PackageManager packageManager = view.activity.getPackageManager();
            view.addThemeEntries(packageManager, packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
            view.addThemeEntries(packageManager, packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
            view.addThemeEntries(packageManager, packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
            Intent iconPackIntent = new Intent("android.intent.action.MAIN");
            iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
            view.addThemeEntries(packageManager, packageManager.queryIntentActivities(iconPackIntent, 0));
            Intent themeIntent = new Intent("android.intent.action.MAIN");
            themeIntent.addCategory("com.anddoes.launcher.THEME");
            view.addThemeEntries(packageManager, packageManager.queryIntentActivities(themeIntent, 0));
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    // Copies the wallpaper drawable of each theme package to the theme's cache file
    static void copyThemeWallpapers(MineWallpaperView view) {
        for (ThemeDataBean theme : (ArrayList<ThemeDataBean>) view.wallpapers) {
            InputStream input = null;
            FileOutputStream fileOutput = null;
            BufferedOutputStream output = null;
            try {
                // Uses the same lookup as MineThemeView.applyWallpaperFrom. The theme_wallpaper
                // string names the drawable, and a package lacking either resource is skipped.
                Resources resources = view.activity.createPackageContext(theme.themePackageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
                int nameId = resources.getIdentifier("theme_wallpaper", "string", theme.themePackageName);
                if (nameId <= 0) {
                    continue;
                }
                int drawableId = resources.getIdentifier(resources.getString(nameId), "drawable", theme.themePackageName);
                if (drawableId <= 0) {
                    continue;
                }
                input = resources.openRawResource(drawableId);
                // The cache path comes from addThemeEntries: appDataDir + "Cache/" + package name +
                // ".jpg".
                fileOutput = new FileOutputStream(new File(theme.imgFilePath));
                output = new BufferedOutputStream(fileOutput);
                // Both loops copy one byte at a time. The second loop drains the stream until read
                // returns -1.
                while (input.available() >= 1024) {
                    output.write(input.read());
                }
                int read;
                while ((read = input.read()) != -1) {
                    output.write(read);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ThemeDataHelper.closeStream(input);
                ThemeDataHelper.closeOutputStream(output);
                ThemeDataHelper.closeOutputStream(fileOutput);
            }
        }
    }

    static void pickImages(MineWallpaperView view) {
        Intent intent;
        // KitKat and later use OPEN_DOCUMENT with the openable category, except when Build.BRAND
        // matches the listed value; otherwise GET_CONTENT is used. Request code 1 is the one
        // onActivityResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !TextUtils.equals("Xiaomi", Build.BRAND)) {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
        } else {
            intent = new Intent("android.intent.action.GET_CONTENT");
        }
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        view.activity.startActivityForResult(intent, 1);
    }

    /**
     * The trailing "Local" and "Other" entries are never bound as thumbnails. They only add two to
     * the count so that the headers at positions 0 and 1 fit. For example, 3 paths give 5 items.
     */
    static ArrayList buildItems(List<String> list) {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            WallpaperItem2 wallpaperItem = new WallpaperItem2();
            String path = (String) iterator.next();
            wallpaperItem.path = path;
            new File(path).getName().replace(".png", "");
            wallpaperItem.type = "normal";
            arrayList.add(wallpaperItem);
        }
        WallpaperItem2 wallpaperItem2 = new WallpaperItem2();
        wallpaperItem2.type = "Local";
        WallpaperItem2 wallpaperItem3 = new WallpaperItem2();
        wallpaperItem3.type = "Other";
        arrayList.add(wallpaperItem2);
        arrayList.add(wallpaperItem3);
        return arrayList;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A single pick arrives in getData. A multiple pick arrives as
        // ClipData, and only its first URI is forwarded.
        if (requestCode == 1 && resultCode == -1) {
            if (data == null) {
                return;
            }
            if (data.getData() != null) {
                Intent pickedIntent = new Intent(activity, WallpaperSetActivity.class);
                pickedIntent.setData(data.getData());
                activity.startActivityForResult(pickedIntent, 1);
            } else if (data.getData() == null && data.getClipData() != null) {
                String uri = data.getClipData().getItemAt(0).getUri().toString();
                Intent clipIntent = new Intent(activity, WallpaperSetActivity.class);
                clipIntent.setData(Uri.parse(uri));
                activity.startActivityForResult(clipIntent, 1);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDetach.
        activity.registerReceiver(installReceiver, new IntentFilter("action_theme_install_update"));
        Thread wallpaperLoaderThread = new Thread(new WallpaperRefreshRunnable(this));
        wallpaperLoaderThread.start();
        localPaths = AppInit.getWallpaperPaths();
        items = buildItems(localPaths);
        // Shown in each thumbnail while Glide loads the file.
        placeholder = new ColorDrawable(Color.parseColor("#55666666"));
        adapter = new WallpaperAdapter(activity);
        binding.recyclerView.setAdapter(adapter);
        // The grid's layout manager and spacing decoration come from the adapter, which sets the
        // two-column span.
        binding.recyclerView.setLayoutManager(adapter.layoutManager);
        binding.recyclerView.addItemDecoration(adapter.decoration);
    }

    @Override
    public final void onDetach() {
        // The null check and reset keep a second detach from unregistering the receiver twice.
        if (installReceiver != null) {
            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    /**
     * Adds one entry per package not already in wallpapers, found by a linear scan on package
     * name. The label comes from the matched activity. The cache path is appDataDir + "Cache/" +
     * package + ".jpg".
     */
    private void addThemeEntries(PackageManager manager, List<ResolveInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo resolveInfo = list.get(i);
            boolean exists = false;
            Iterator iterator = wallpapers.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                if (TextUtils.equals(((ThemeDataBean) iterator.next()).themePackageName, resolveInfo.activityInfo.packageName)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                ThemeDataBean theme = new ThemeDataBean();
                theme.themeName = resolveInfo.activityInfo.loadLabel(manager).toString();
                theme.themePackageName = resolveInfo.activityInfo.packageName;
                theme.imgFilePath = AppInit.appDataDir + "Cache/" + theme.themePackageName + ".jpg";
                wallpapers.add(theme);
            }
        }
    }

    final class WallpaperAdapter extends RecyclerView.Adapter {
        final MineWallpaperView wallpaperView = MineWallpaperView.this;
        GridLayoutManager layoutManager;
        RecyclerView.ItemDecoration decoration;
        /**
         * spanCount gives the grid two columns. headerHeight is read from a dimension when the
         * adapter is built.
         */
        int headerHeight, spanCount = 2;

        WallpaperAdapter(Activity act) {
            headerHeight = (int) act.getResources().getDimension(R.dimen.wallpaer_header_height);
            layoutManager = new GridLayoutManager(act, spanCount);
            decoration = new WallpaperGridSpacingDecoration(this);
        }

        @Override
        @NonNull
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Type 0 is the default from super.getItemViewType and gets a preview card binding.
            // The header types get a plain item with a title.
            if (viewType == 0) {
                viewHolder = new WallpaperViewHolder((CardImageBase) DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.card_wallpaper_preview, parent, false));
            } else {
                viewHolder = new WallpaperViewHolder(LayoutInflater.from(activity).inflate(R.layout.base_list_item, parent, false));
            }
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
            // Thumbnail positions are offset by the two headers: position 2 reads items[0],
            // position 3 reads items[1], and so on.
            int index = wallpaperHolder.getAdapterPosition();
            int viewType = wallpaperHolder.getItemViewType();
            String path;
            if (viewType == 1) {
                wallpaperHolder.titleView.setText(R.string.local_wallpaper);
            } else if (viewType == 2) {
                wallpaperHolder.titleView.setText(R.string.other_wallpaper);
            } else {
                wallpaperHolder.binding.overlay.setVisibility(View.GONE);
                WallpaperItem2 item = items.get(index - 2);
                path = item.path;
                if (!TextUtils.isEmpty(path)) {
                    Glide.with(activity).load(new File(path)).placeholder(placeholder).into(wallpaperHolder.binding.thumbnail);
                }
            }
            // Every cell, header or thumbnail, gets click and long-click listeners that carry its
            // view type and adapter position.
            wallpaperHolder.itemView.setOnClickListener(new WallpaperItemClickListener(this, viewType, index));
            wallpaperHolder.itemView.setOnLongClickListener(new WallpaperLongClickListener(this, viewType, index));
        }

        @Override
        public final int getItemViewType(int position) {
            // Positions 0 and 1 are the "local" and "other" header cells. All other positions use
            // type 0.
            if (position == 0) {
                return 1;
            } else if (position == 1) {
                return 2;
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public final int getItemCount() {
            // Includes the two padding entries, so the count equals the two headers plus one cell
            // per path.
            return items.size();
        }
    }

    /**
     * Each constructor fills one field only. titleView is used for the header types and binding
     * for type 0; the other field stays null.
     */
    static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CardImageBase binding;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }

        public WallpaperViewHolder(CardImageBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class WallpaperItem2 {
        public String path;
        /**
         * "normal" for a wallpaper path, or "Local" and "Other" for the two padding entries.
         */
        public String type;
    }
}
