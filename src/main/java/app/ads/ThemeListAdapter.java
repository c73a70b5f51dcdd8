/*
 * Shows themes in a grid, each cell with a preview sized from the screen width, the theme name and
 * a mark for the applied theme. For themes that are not new-style, getView first tries a preview
 * drawable from the theme's package (or one bundled for known package suffixes). Failing that it
 * uses the theme app's icon on a randomly picked but cached background color. A later step then
 * replaces that image: a remote image loaded with Glide when the local file is missing or the
 * theme is new-style, or the decoded local file otherwise. Previews, icons and colors are cached
 * per package name in three maps. Clicking a preview opens ThemeApplyActivity, and getView records
 * the applied theme so updateTheme can clear it.
 */
package app.ads;

import com.model.creative.launcher.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.theme.store.ThemeApplyActivity;

import app.model2.ThemeDataBean;
import app.drawable2.RoundedRectDrawable;
import app.util.BitmapDecoder;
import app.util.ThemeDataHelper;
import device.metrics.ScreenInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Background colors for icon fallbacks; one is chosen at random per package and kept in
     * colorCache so a cell keeps its color across rebinds and the click can pass it on.
     */
    private final Integer[] BG_COLORS = {-9122305, -1379187, -80821, -1399809};

    /**
     * Drawable names tried in this order inside a theme package when its theme_preview1 string
     * resource does not name a drawable.
     */
    public static final String[] PREVIEW_NAMES = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    private int previewHeight;
    private int previewWidth;
    /**
     * Row of the theme last bound with isApply set, or -1 until one is bound; selectedTheme holds
     * that theme.
     */
    private int selectedPosition = -1;
    protected LayoutInflater inflater;

    private ThemeDataBean selectedTheme;

    private Context context;
    private List<ThemeDataBean> themes;
    private PackageManager packageManager;

    /**
     * Decodes the local image file at preview size into the same previewCache slot loadPreview
     * uses, keyed by package name. If the slot is already filled, that bitmap is returned and the
     * file is not read. A file that does not decode is deleted, and the empty slot lets a later
     * call try again.
     */
    private Bitmap loadThemeBitmap(int position, String filePath) {
        String packageName = this.themes.get(position).themePackageName;
        Bitmap[] previews = this.previewCache.get(packageName);
        if (previews == null) {
            previews = new Bitmap[1];
            this.previewCache.put(packageName, previews);
        }
        if (previews[0] == null) {
            previews[0] = BitmapDecoder.decodeFile(this.previewWidth, this.previewHeight, filePath);
            if (previews[0] == null) {
                try {
                    new File(filePath).delete();
                } catch (Exception ignored) {
                }
            }
        }
        return previews[0];
    }

    /**
     * Per-package caches created in the constructor; nothing in this class removes entries, and
     * release leaves them as they are.
     */
    private HashMap<String, Bitmap[]> previewCache = null;
    private HashMap<String, Bitmap> iconCache = null;
    private HashMap<String, Integer> colorCache = null;

    public ThemeListAdapter(Context context, ArrayList themesList) {
        this.context = context;
        this.previewCache = new HashMap();
        this.iconCache = new HashMap();
        this.colorCache = new HashMap();
        this.packageManager = context.getPackageManager();
        this.themes = themesList;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        int columns = this.context.getResources().getInteger(R.integer.theme_grid_default_cols);
        // Removes (columns + 1) gaps of 14 dp from the screen width and splits the rest by
        // columns, e.g. 1080 px at density 3 with 3 columns gives (1080 - 4*14*3) / 3 = 304 px.
        // The height is 1.78 times that, 541 px after truncation.
        this.previewWidth = (int) (((float) (ScreenInfo.widthPixels - (((columns + 1) * 14) * ScreenInfo.density))) / ((float) columns));
        this.previewHeight = (int) (((float) this.previewWidth) * 1.78f);
    }

    /**
     * Drops the context and inflater and resets and empties the theme list; getCount then returns
     * 0, but getView, onClick and updateTheme must not run again since they use the list or
     * context.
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

    @Override
    public final int getCount() {
        if (this.themes != null) {
            return this.themes.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Puts newTheme at position when it is given and in range. If a theme was recorded as applied
     * and differs from newTheme, its isApply is cleared and it is put back at its recorded row
     * unless that row is position. The recorded row changes only in getView, so the redraw from
     * notifyDataSetChanged records the newly applied theme.
     */
    public final void updateTheme(int position, ThemeDataBean newTheme) {
        if (newTheme != null && position < this.themes.size()) {
            this.themes.set(position, newTheme);
        }
        if (this.selectedPosition != -1 && newTheme != this.selectedTheme) {
            this.selectedTheme.isApply = false;
            if (this.selectedPosition != position) {
                this.themes.set(this.selectedPosition, this.selectedTheme);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, so every visible field below is set on each bind to keep the
        // previous theme's image, tag, listener and mark from showing.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.theme_item_normal, parent, false);
        }
        ThemeDataBean theme = this.themes.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_preview);
        ViewGroup.LayoutParams piv = imageView.getLayoutParams();
        // Preview and applied mark both take the computed preview size, so the mark covers the
        // image exactly.
        piv.width = this.previewWidth;
        piv.height = this.previewHeight;
        imageView.setLayoutParams(piv);
        TextView textView = (TextView) convertView.findViewById(R.id.text_title);
        RelativeLayout downloadedMark = (RelativeLayout) convertView.findViewById(R.id.downloaded_mark);
        ViewGroup.LayoutParams layoutParams = downloadedMark.getLayoutParams();
        layoutParams.width = this.previewWidth;
        layoutParams.height = this.previewHeight;
        downloadedMark.setLayoutParams(layoutParams);

        try {
            Bitmap bitmap;
            PackageInfo packageInfo;
            // Cancels any Glide request still pending on this recycled ImageView so it cannot
            // overwrite the image chosen below; the background is cleared for the same reason.
            Glide.with(this.context).clear(imageView);
            imageView.setBackgroundDrawable(null);
            // New-style themes skip the preview and icon lookup and depend only on the URL step
            // below.
            if (!theme.isNewStyleTheme) {
                bitmap = this.loadPreview(theme.themePackageName);
                if (bitmap != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(bitmap);
                } else {
                    // No preview: fall back to the theme app's icon on a colored background.
                    bitmap = this.iconCache.get(theme.themePackageName);
                    // An icon that is not a BitmapDrawable is drawn into a new ARGB bitmap of its
                    // intrinsic size. Any exception, such as getPackageInfo throwing for a package
                    // that is not installed, leaves bitmap null and leads to the placeholder.
                    if (bitmap == null && this.packageManager != null) {
                        try {
                            packageInfo = this.packageManager.getPackageInfo(theme.themePackageName, 0);
                            if (packageInfo.applicationInfo != null) {
                                Drawable drawable;
                                drawable = packageInfo.applicationInfo.loadIcon(this.packageManager);
                                if (drawable instanceof BitmapDrawable) {
                                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                                } else if (drawable != null) {
                                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                    drawable.draw(canvas);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (bitmap != null) {
                        Integer color = (Integer) this.colorCache.get(theme.themePackageName);
                        if (color == null) {
                            // Math.random() * 4 lies in [0, 4), so the cast yields an index from 0
                            // to 3 into BG_COLORS.
                            color = BG_COLORS[(int) (Math.random() * 4.0d)];
                            this.colorCache.put(theme.themePackageName, color);
                        }
                        // The theme_item_bg drawable is cast to GradientDrawable on the next line
                        // so its fill can take the cached color.
                        imageView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.theme_item_bg));
                        ((GradientDrawable) imageView.getBackground()).setColor(color);
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        this.iconCache.put(theme.themePackageName, bitmap);
                    } else {
                        Drawable placeholder = new RoundedRectDrawable(this.context);
                        imageView.setImageDrawable(placeholder);
                    }
                }
            }
            // This step runs after the preview or icon step and replaces its image. A missing
            // local file or a new-style theme loads imgUrl through Glide at high priority;
            // otherwise the local file is decoded. With no file and no URL, the earlier image
            // stays.
            if (!ThemeDataHelper.fileExists(theme.imgFilePath) || theme.isNewStyleTheme) {
                if (theme.imgUrl != null) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Drawable placeholder = new RoundedRectDrawable(this.context);
                    Glide.with(this.context).load(theme.imgUrl).placeholder(placeholder).priority(Priority.HIGH).into(imageView);
                }
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                this.applyThumbnail(imageView, theme, position);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            Drawable placeholder = new RoundedRectDrawable(this.context);
            imageView.setImageDrawable(placeholder);
        } catch (Exception e1) {
            Drawable placeholder = new RoundedRectDrawable(this.context);
            imageView.setImageDrawable(placeholder);
        }
        // The image carries the theme so onClick can find its row; the cell itself carries the
        // package name.
        imageView.setTag(theme);
        imageView.setOnClickListener(this);
        textView.setText(theme.themeName);
        convertView.setTag(theme.themePackageName);
        // Binding the applied theme records its row and object for updateTheme.
        if (theme.isApply) {
            downloadedMark.setVisibility(View.VISIBLE);
            this.selectedPosition = position;
            this.selectedTheme = theme;
        } else {
            downloadedMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shows the cached or freshly decoded local image, or the placeholder when nothing decodes,
     * deleting that file path as well.
     */
    private void applyThumbnail(ImageView imageView, ThemeDataBean theme, int position) {
        try {
            Bitmap localBitmap = this.loadThemeBitmap(position, theme.imgFilePath);
            if (localBitmap == null) {
                imageView.setImageDrawable(new RoundedRectDrawable(this.context));
                String filePath = theme.imgFilePath;
                try {
                    new File(filePath).delete();
                } catch (Exception ignored) {
                }
            } else {
                imageView.setImageDrawable(new BitmapDrawable(localBitmap));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setImageDrawable(new RoundedRectDrawable(this.context));
        }
    }

    @Override
    public final void onClick(View view) {
        // indexOf matches by equality; a theme no longer in the list gives -1 and nothing starts.
        // The color extra is null for packages that never fell back to an icon.
        Object tag = view.getTag();
        if (tag instanceof ThemeDataBean) {
            ThemeDataBean theme = (ThemeDataBean) tag;
            int position = this.themes.indexOf(theme);
            if (position >= 0) {
                Intent intent = new Intent(this.context, ThemeApplyActivity.class);
                intent.putExtra("theme_data", theme);
                intent.putExtra("position", position);
                String pkg = theme.themePackageName;
                intent.putExtra("theme_icon_bg_color", this.colorCache.get(pkg));
                this.context.startActivity(intent);
            }
        }
    }

    /**
     * Finds a preview drawable for a package and decodes it at preview size into previewCache. A
     * first lookup opens a context for the theme package. If that package is not found, the
     * exception is ignored and the app's own context is used. When a cache slot already exists but
     * is empty, the lookup also runs against the app's own resources.
     */
    private Bitmap loadPreview(String themePackage) {
        Context themeContext = this.context;
        HashMap<String, Bitmap[]> hashMap = this.previewCache;
        Bitmap[] bitmaps = hashMap.get(themePackage);
        if (bitmaps != null) {
            ;
        } else if (this.themes == null) {
            return null;
        } else {
            try {
                themeContext = themeContext.createPackageContext(themePackage, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (themeContext == null) {
                return null;
            }
            bitmaps = new Bitmap[1];
            this.previewCache.put(themePackage, bitmaps);
        }
        if (bitmaps[0] == null) {
            Resources source = themeContext.getResources();
            int drawableId = 0;
            Resources appRes = this.context.getResources();
            // Known package names and suffixes use preview drawables looked up by name in this
            // app's resources.
            if (themePackage.equals("com.oro.launcher.Native") || themePackage.equals("native")) {
                drawableId = appRes.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else if (themePackage.endsWith(".androidL")) {
                drawableId = appRes.getIdentifier("theme_preview_android_n", "drawable", this.context.getPackageName());
            } else if (themePackage.endsWith(".colortheme")) {
                drawableId = appRes.getIdentifier("theme_preview_color", "drawable", this.context.getPackageName());
            } else if (themePackage.endsWith(".s8")) {
                drawableId = appRes.getIdentifier("theme_preview_s8", "drawable", this.context.getPackageName());
            } else if (themePackage.endsWith(".unity")) {
                drawableId = appRes.getIdentifier("theme_preview_s8_unity", "drawable", this.context.getPackageName());
            } else if (themePackage.endsWith(".ios")) {
                drawableId = appRes.getIdentifier("theme_preview_ios", "drawable", this.context.getPackageName());
            } else {
                Resources resources = source;
                // Other packages may name their preview through a theme_preview1 string resource.
                // If that yields no drawable, PREVIEW_NAMES are tried in order and the first match
                // wins; getIdentifier returns 0 for an absent name.
                int drawable_id = resources.getIdentifier("theme_preview1", "string", themeContext.getPackageName());
                if (drawable_id > 0) {
                    drawableId = resources.getIdentifier(resources.getString(drawable_id), "drawable", themeContext.getPackageName());
                }
                if (drawableId == 0) {
                    for (int i = 0; i < PREVIEW_NAMES.length; i++) {
                        drawableId = resources.getIdentifier(PREVIEW_NAMES[i], "drawable", themeContext.getPackageName());
                        if (drawableId > 0) {
                            break;
                        }
                    }
                }
            }
            // drawableId may still be 0 here; whatever the decoder returns is stored, and a null
            // result leaves the slot empty so the lookup repeats on the next bind.
            bitmaps[0] = BitmapDecoder.decodeResource(source, drawableId, this.previewWidth, this.previewHeight);
        }
        return bitmaps[0];
    }
}
