/*
 * Builds the preview screen of a downloaded theme from the ThemeDataBean passed in the intent.
 * onCreate reads the bean, derives the theme's folder from its name, renders suggested shortcuts
 * through the theme's icon pack, and fills a horizontal list with preview images from that folder
 * or else from the store's urls. A lazily created icon loader is shared by the shortcut rendering
 * and the apply step. onApplyClick saves the choice, broadcasts it inside the app, starts the
 * wallpaper step on its own thread and closes the screen.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import app.ads.ActivityClickListener;
import app.ads.StoreActionClickListener;
import app.databinding2.ThemeListBaseBinding;
import app.fragment.ThemePreviewConfigFragment;
import app.launcher.ApplyClickListener;
import app.launcher.ButtonClickListener;
import app.model2.ShortcutBean;
import app.model2.ThemeDataBean;
import app.util.DeviceUtils;
import app.util.IconPackLoader;
import app.util.ThemeDataHelper;
import prefs.ThemePrefs;
import shape.IconShape;

/**
 * A downloaded theme before it is applied: its previews, its like, the icon settings page and the
 * apply button. Applying saves the theme, tells the launcher (<package>.ACTION_APPLY_THEME) and
 * sets the theme's wallpaper.
 */
public class ThemePreviewActivity extends AppCompatActivity {
    public static final String EXTRA_THEME_DATA = "theme_data";
    /**
     * How many suggested shortcuts onCreate asks DeviceUtils for and redraws in the theme's icon
     * style.
     */
    private static final int SUGGESTED_SHORTCUTS = 4;

    /**
     * Static, so it outlives the activity and holds the list from the most recent onCreate.
     * getPreviewShortcuts returns this same list, not a copy.
     */
    private static ArrayList<ShortcutBean> previewShortcuts = new ArrayList<>();

    public ThemeListBaseBinding binding;
    public ThemeDataBean dataBean;
    public File themeFile;
    public PreviewAdapter adapter;
    private IconPackLoader themeConfig;

    /** Opens the preview of a downloaded theme. */
    public static final class ThemePreviewLauncher {
        private ThemePreviewLauncher() {
        }

        public static void start(Context context, ThemeDataBean theme) {
            Intent intent = new Intent(context, ThemePreviewActivity.class);
            intent.putExtra(EXTRA_THEME_DATA, theme);
            // Needed when the context is not an Activity, such as an application context, because
            // starting an activity from outside a task otherwise fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public static void invoke(Context context, ThemeDataBean theme) {
            start(context, theme);
        }
    }

    public static ArrayList<ShortcutBean> getPreviewShortcuts() {
        return previewShortcuts;
    }

    public IconPackLoader getThemeConfig() {
        // Reads dataBean, so it may only be called once onCreate has read the intent. The name is
        // trimmed here the same way it is for themeFile.
        if (themeConfig == null) {
            // keyed by component, as getDrawableForComponent looks icons up; the theme's folder holds them
            themeConfig = new IconPackLoader(this, true);
            themeConfig.loadTheme(this, dataBean.themeName.trim());
        }
        return themeConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because themeFile, the icon loader and every view below read this bean.
        // The extra is required: without it dataBean is null and those reads fail.
        dataBean = (ThemeDataBean) getIntent().getSerializableExtra(EXTRA_THEME_DATA);
        // The folder is the theme root plus the trimmed name, so a name " Ocean " gives root +
        // "Ocean". previewPaths and the wallpaper path both build on this folder.
        themeFile = new File(ThemeDataHelper.themeRootDir + dataBean.themeName.trim());
        binding = DataBindingUtil.setContentView(this, R.layout.theme_preview_layout);

        // Replaces the static list on each create, so shortcuts from an earlier preview are
        // dropped.
        previewShortcuts = DeviceUtils.getSuggestedShortcuts(SUGGESTED_SHORTCUTS, this);
        // the icons as the theme draws them, shown by the icon settings page
        for (ShortcutBean shortcut : previewShortcuts) {
            // Each app icon is wrapped as a drawable, passed through the theme's icon pack with
            // its title and component, and stored back on the same bean as a bitmap badge.
            shortcut.setBadge(DeviceUtils.drawableToBitmap(getThemeConfig().getDrawableForComponent(this,
                    new BitmapDrawable(getResources(), shortcut.getIcon()), shortcut.getTitle(), shortcut.getComponent()), this));
        }

        binding.titleView.setText(dataBean.themeName);
        // The like state comes from ThemePrefs rather than from the value carried in the intent,
        // so the heart matches what was saved.
        dataBean.isLike = ThemePrefs.isLiked(this, dataBean.themeName);
        binding.actionIcon.setImageResource(dataBean.isLike ? R.drawable.like : R.drawable.no_like);
        binding.emptyText.setText(String.valueOf(ThemePrefs.getLikeCount(this, dataBean.themeLike, dataBean.themeName)));
        binding.actionIcon.setOnClickListener(new ButtonClickListener(this, 2));
        binding.closeIcon.setOnClickListener(new StoreActionClickListener(this, StoreActionClickListener.THEME_PREVIEW));
        binding.iconView.setOnClickListener(new ActivityClickListener(this, 0));
        binding.footerText.setOnClickListener(new ApplyClickListener(this, 1));

        // previewPaths reads themeFile, so it may only run after that field is set.
        adapter = new PreviewAdapter(previewPaths());
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
    }

    /** The unpacked preview images of the theme, or the store's preview urls when none are unpacked. */
    private ArrayList<String> previewPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is absent or unreadable, and it returns files in
        // no fixed order, so the preview pages may appear in any order.
        File[] files = themeFile.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                // For example, preview1.jpg and preview_b.png are kept, while wallpaper.jpg and
                // preview.webp are not.
                if (name.startsWith("preview") && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                    paths.add(f.getPath());
                }
            }
        }
        // Falls back to the store's urls for the theme, so a folder with no preview images still
        // yields pages.
        if (paths.isEmpty()) {
            paths.addAll(dataBean.themePreviews);
        }
        return paths;
    }

    /** The icon settings page opens over the previews. */
    public static void handleClick(ThemePreviewActivity activity) {
        // addToBackStack makes Back remove the settings page instead of closing the activity.
        activity.binding.frame.setVisibility(View.VISIBLE);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(activity.binding.frame.getId(), new ThemePreviewConfigFragment())
                .addToBackStack(null)
                .commit();
    }

    /** Applies the theme and its wallpaper, then closes the preview. */
    public static void onApplyClick(final ThemePreviewActivity activity) {
        ThemeDataBean theme = activity.dataBean;
        // The package and name are saved before the broadcast goes out, so they are already in
        // place when it is delivered.
        ThemePrefs.saveThemePackage(activity, theme.themePackageName);
        ThemePrefs.saveThemeName(activity, theme.themeName);
        // the icon settings chosen here, read back by the launcher's IconPackLoader when the broadcast redraws the icons
        IconPackLoader config = activity.getThemeConfig();
        // The shape is stored as the text "none" for IconShape.NONE and as the name from
        // ThemeDataHelper.iconShapeToName for any other shape. apply() updates the in-memory
        // preferences at once and writes them to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("icon_theme_match", config.themeMatch)
                .putString("theme_icon_shape", config.getShape() == IconShape.NONE ? "none" : ThemeDataHelper.iconShapeToName(config.getShape()))
                .putFloat("theme_content_size_scale", config.getContentScale())
                .putInt("shape_stroke_color", config.getStrokeColor())
                .putBoolean("shape_stroke_color_auto_fit", config.isStrokeAutoFit())
                .putBoolean("icon_shape_adapter_all_fpp", config.isAdapterAllFpp()).apply();
        // The action is the app's own package name plus ".ACTION_APPLY_THEME", and setPackage
        // below limits delivery to receivers in this app.
        Intent apply = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
        apply.putExtra("EXTRA_THEME_FILE_NAME", theme.themeName);
        apply.putExtra("EXTRA_THEME_PKG", theme.themePackageName);
        apply.putExtra("EXTRA_THEME_NAME", theme.themeName);
        // The whole bean is also sent, under "theme_data", the same key as EXTRA_THEME_DATA,
        // alongside the three plain string extras.
        apply.putExtra("theme_data", theme);
        apply.setPackage(activity.getPackageName());
        activity.sendBroadcast(apply);
        MobclickThemeReceiver.onEvent(activity.getApplicationContext(), "theme_click_apply");

        final String wallpaperPath = activity.themeFile.getPath() + "/wallpaper.jpg";
        // A plain thread keeps the wallpaper work off the main thread, so finish() runs without
        // waiting for it. The thread keeps a reference to the activity until it ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new WallpaperFileApplier(activity, wallpaperPath).applyWallpaper();
            }
        }).start();
        activity.finish();
    }

    /** One page per preview image. */
    public final class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final ArrayList<String> paths;

        PreviewAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Each page is half the list's width at the moment it is created, so a list 1080
            // pixels wide shows two pages of 540 pixels each.
            image.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Local paths and remote urls share this list, and Glide loads either from the string.
            // Tying the request to this activity ends it with the activity's lifecycle.
            Glide.with(ThemePreviewActivity.this).load(paths.get(position)).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
