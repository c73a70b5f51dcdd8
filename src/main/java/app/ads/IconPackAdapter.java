/*
 * List adapter with one row per ThemeDataBean, showing a preview image, the name, hot or new
 * badges and an applied marker. getView tries preview sources in this order: a drawable from the
 * theme package's own resources (getPreviewBitmap), then a local image file decoded by
 * decodePreview, then a remote URL loaded by Glide, and last the installed app icon drawn over a
 * colored rounded background. Both preview paths share previewCache, which is keyed by package
 * name and holds a one-slot array. iconCache and colorByPackage keep a package's icon and
 * background color stable across rebinds. After release(), getCount returns 0.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.theme.store.ThemeTabActivity;

import app.drawable2.RoundedRectDrawable;

import app.util.BitmapDecoder;
import app.util.ThemeDataHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.ThemeDataBean;

public final class IconPackAdapter extends BaseAdapter {
    /**
     * Drawable names tried in order when a theme package does not name its preview through a
     * theme_preview1 string resource.
     */
    public static final String[] PREVIEW_NAMES = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    private Context context;
    /**
     * App icons keyed by theme package name, filled only by getView's last fallback and never
     * evicted.
     */
    private HashMap<String, Bitmap> iconCache;
    /**
     * Icon background color assigned once per package, so a row keeps its color when it is rebound
     * at another position.
     */
    public HashMap<String, Integer> colorByPackage;
    private PackageManager pm;
    protected LayoutInflater inflater;
    private List<ThemeDataBean> themes;
    /**
     * Colors cycled by list position for icon backgrounds.
     */
    private final Integer[] placeholderColors = {-9122305, -1379187, -80821, -1399809};
    /**
     * One-element arrays keyed by package name. A slot left null is decoded again on the next
     * lookup.
     */
    protected HashMap<String, Bitmap[]> previewCache;

    /**
     * Shows the decoded local file. If decoding gives null, it shows a RoundedRectDrawable
     * placeholder and deletes the file, so fileExists fails on later binds. On OutOfMemoryError it
     * requests garbage collection and shows the same placeholder.
     */
    private void applyPreview(ImageView preview, ThemeDataBean theme, int position) {
        BitmapDrawable drawable;
        try {
            Bitmap bmp = this.decodePreview(position, theme.imgFilePath);
            if (bmp == null) {
                preview.setImageDrawable(new RoundedRectDrawable(this.context));
                String path = theme.imgFilePath;
                try {
                    new File(path).delete();
                } catch (Exception e) { }

            } else {
                drawable = new BitmapDrawable(bmp);
                preview.setImageDrawable(((Drawable) drawable));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            preview.setImageDrawable(new RoundedRectDrawable(this.context));
        }
    }

    /**
     * Returns the cached or newly decoded preview for a theme package. It returns null on a cache
     * miss after release, or when nothing decodes. On a miss, it registers an empty slot before
     * decoding, so a failed decode is retried on the next call.
     */
    protected final Bitmap getPreviewBitmap(String themePkg) {
        Bitmap[] previews = this.previewCache.get(themePkg);
        Context ctx = this.context;
        if (previews == null) {
            if (this.themes == null) {
                return null;
            }
            try {
                // CONTEXT_IGNORE_SECURITY lets the other package's resources be loaded. If the
                // package is not installed, this app's own context is used instead.
                ctx = this.context.createPackageContext(themePkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                ctx = this.context;
            }
            if (ctx == null) {
                return null;
            }
            previews = new Bitmap[1];
            this.previewCache.put(themePkg, previews);
        }
        // When the slot already existed but was empty, ctx is still this app's context, so the
        // lookups below search this app's resources and not the theme package's.
        if (previews[0] == null) {
            Resources res = ctx.getResources();
            int resId;
            // Built-in theme names and some suffixes map to drawables looked up under this app's
            // package name; for example, a package ending in .ios resolves theme_preview_ios.
            if (themePkg.equals("com.oro.launcher.Native") || themePkg.equals("native")) {
                resId = res.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (themePkg.endsWith(".androidL")) {
                resId = res.getIdentifier("theme_preview_android_n", "drawable", this.context.getPackageName());
            } else if (themePkg.endsWith(".colortheme")) {
                resId = res.getIdentifier("theme_preview_color", "drawable", this.context.getPackageName());
            } else if (themePkg.endsWith(".s8")) {
                resId = res.getIdentifier("theme_preview_s8", "drawable", this.context.getPackageName());
            } else if (themePkg.endsWith(".unity")) {
                resId = res.getIdentifier("theme_preview_s8_unity", "drawable", this.context.getPackageName());
            } else if (themePkg.endsWith(".ios")) {
                resId = res.getIdentifier("theme_preview_ios", "drawable", this.context.getPackageName());
            } else {
                // Other packages can name their preview drawable as the value of a theme_preview1
                // string. When that yields no id, each PREVIEW_NAMES entry is tried until one
                // resolves.
                Resources themeRes = ctx.getResources();
                resId = themeRes.getIdentifier("theme_preview1", "string", ctx.getPackageName());
                if (resId > 0) {
                    resId = themeRes.getIdentifier(themeRes.getString(resId), "drawable", ctx.getPackageName());
                } else {
                    resId = 0;
                }
                if (resId == 0) {
                    for (int i = 0; i < PREVIEW_NAMES.length; ++i) {
                        resId = themeRes.getIdentifier(PREVIEW_NAMES[i], "drawable", ctx.getPackageName());
                        if (resId > 0) break;
                    }
                }
            }
            // resId may still be 0 here when nothing matched. A null result leaves the slot empty,
            // so the next call tries again.
            previews[0] = BitmapDecoder.decodeResource(res, resId, 360, 640);
        }
        return previews[0];

    }

    /**
     * Binds one theme row. Any exception or OutOfMemoryError while picking the preview falls back
     * to the RoundedRectDrawable placeholder, and the name, badges and applied marker are still
     * set afterwards.
     */
    public final View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(2131559003, parent, false);
        }
        ThemeDataBean theme = this.themes.get(pos);
        TextView name = (TextView) convertView.findViewById(2131363877);
        ImageView preview = (ImageView) convertView.findViewById(2131362714);
        ImageView freeFree = (ImageView) convertView.findViewById(2131361983);
        try {
            // Clearing a pending Glide request first stops an earlier binding's download from
            // landing in this recycled view.
            Glide.with(this.context).clear(preview);
            Bitmap previewBitmap = this.getPreviewBitmap(theme.themePackageName);
            if (previewBitmap != null) {
                preview.setScaleType(ImageView.ScaleType.FIT_XY);
                preview.setImageBitmap(previewBitmap);
            } else if (ThemeDataHelper.fileExists(theme.imgFilePath) && !theme.isNewStyleTheme) {
                this.applyPreview(preview, theme, pos);
            } else if (theme.imgUrl != null) {
                Glide.with(this.context).load(theme.imgUrl).placeholder(new RoundedRectDrawable(this.context)).priority(Priority.HIGH).into(preview);
            } else {
                Bitmap icon = this.iconCache.get(theme.themePackageName);
                // The package manager is asked only on a cache miss. A package that is not
                // installed throws, the exception is swallowed, and icon stays null, which leads
                // to the placeholder.
                if (icon == null && this.pm != null) {
                    try {
                        PackageInfo pInfo = this.pm.getPackageInfo(theme.themePackageName, 0);
                        if (pInfo.applicationInfo != null) {
                            Drawable iconDrawable = pInfo.applicationInfo.loadIcon(this.pm);
                            if (iconDrawable != null) {
                                // On API 26 and above, only the adaptive icon's foreground layer
                                // is kept; the row sets its own colored background below.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && iconDrawable instanceof AdaptiveIconDrawable) {
                                    iconDrawable = ((AdaptiveIconDrawable) iconDrawable).getForeground();
                                }
                                // A drawable that is not a BitmapDrawable is drawn into a bitmap
                                // of its own size.
                                if (iconDrawable instanceof BitmapDrawable) {
                                    icon = ((BitmapDrawable) iconDrawable).getBitmap();
                                } else {
                                    icon = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(icon);
                                    iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                    iconDrawable.draw(canvas);
                                }
                            }
                        }
                    } catch (Exception e) {}
                }
                if (icon != null) {
                    Integer bgColor = this.colorByPackage.get(theme.themePackageName);
                    if (bgColor == null) {
                        // A package with no stored color takes one by position modulo four and
                        // keeps it from then on; for example, position 5 gives index 1.
                        bgColor = this.placeholderColors[pos % this.placeholderColors.length];
                        this.colorByPackage.put(theme.themePackageName, bgColor);
                    }
                    // The background is cast to GradientDrawable to recolor it, so this drawable
                    // resource must inflate to one or the cast throws into the catch below.
                    preview.setBackgroundDrawable(this.context.getResources().getDrawable(2131232618));
                    ((GradientDrawable) preview.getBackground()).setColor((int) bgColor);
                    preview.setImageBitmap(icon);
                    preview.setScaleType(ImageView.ScaleType.CENTER);
                    this.iconCache.put(theme.themePackageName, icon);
                } else {
                    preview.setImageDrawable(new RoundedRectDrawable(this.context));
                }
            }
        } catch (OutOfMemoryError e) {
        System.gc(); preview.setImageDrawable(new RoundedRectDrawable(this.context)); } catch (Exception e) {
            preview.setImageDrawable(new RoundedRectDrawable(this.context));
        }
        name.setText(theme.themeName);
        int newOrHot = theme.newHotType;
        View hotFree = convertView.findViewById(2131363030);
        View newFree = convertView.findViewById(2131362670);
        // newHotType 1 shows only the hot badge, 2 shows only the new badge, and any other value
        // hides both. The visibility values 0 and 8 are VISIBLE and GONE.
        if (newOrHot == 1) {
            hotFree.setVisibility(0);
            newFree.setVisibility(8);
        } else {
            hotFree.setVisibility(8);
            if (newOrHot == 2) {
                newFree.setVisibility(0);
            } else {
                newFree.setVisibility(8);
            }
        }
        convertView.setTag(theme.themePackageName);
        if (theme.isApply) {
            freeFree.setVisibility(0);
            freeFree.setImageResource(2131232972);
        } else {
            freeFree.setVisibility(8);
        }
        return convertView;

    }

    /**
     * Creates empty caches and keeps a reference to the given list rather than a copy, so
     * release() clears the caller's list too.
     */
    public IconPackAdapter(Context context, ArrayList themes) {
        this.context = context;
        this.pm = context.getPackageManager();
        if (ThemeTabActivity.isTablet) {
            this.context.getResources();
        }
        this.previewCache = new HashMap();
        this.iconCache = new HashMap();
        this.colorByPackage = new HashMap();
        this.themes = themes;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
    /**
     * Decodes the local preview at 360x640 into the previewCache slot of the package at that
     * position. A file that decodes to null is deleted, so it is not tried again from disk.
     */
    private Bitmap decodePreview(int pos, String path) {
        String pkg = this.themes.get(pos).themePackageName;
        Bitmap[] previews = this.previewCache.get(pkg);
        if (previews == null) {
            previews = new Bitmap[1];
            this.previewCache.put(pkg, previews);
        }
        if (previews[0] == null) {
            previews[0] = BitmapDecoder.decodeFile(360, 640, path);
            if (previews[0] == null) {
                try {
                    new File(path).delete();
                } catch (Exception ignored) {}
            }
        }
        return previews[0];
    }

    /**
     * Resets every theme and empties the list passed to the constructor, then drops the context,
     * inflater and list. After this, getCount returns 0, so no rows are requested.
     */
    public final void release() {
        this.context = null;
        this.inflater = null;
        for (ThemeDataBean theme : this.themes) {
            theme.reset();
        }
        this.themes.clear();
        this.themes = null;
    }

    public final int getCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    public final Object getItem(int pos) {
        return this.themes.get(pos);
    }

    /**
     * The position is used as the id, so ids change when the list changes.
     */
    public final long getItemId(int pos) {
        return (long) pos;
    }

}
