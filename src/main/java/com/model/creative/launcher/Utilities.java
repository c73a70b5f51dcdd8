/*
 * Static helpers for the launcher: they turn app icons into fixed-size bitmaps and reshape them
 * into masked styles, blur and compose bitmaps, map points through view trees, and read display,
 * navigation-bar, wallpaper and preference facts. Much of the bitmap work draws through one shared
 * Canvas, sCanvas, while holding its monitor, and swaps the canvas's target bitmap inside that
 * lock. Icon sizes live in static fields that initStatics or setIconSize fill; the drawable-based
 * creators call initStatics lazily while sIconWidth is still -1. The shape methods first run
 * isIOSRuleAndScaleIcon or isS8RuleAndScaleIcon, whose four-float result picks the branch, the
 * scale and the background colour. Per-screen icon scales, per-shape masks and the mask clip
 * ratios are cached in static fields.
 */
package com.model.creative.launcher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TtsSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.graphics.IconNormalizer;
import com.model.creative.launcher.setting.data.SettingData;

import app.util.DeviceUtils;
import graphics.blur.BitmapBlur;
import callback.IconCallback;
import constants.DefaultValues;
import icon.IconFactory;
import shape.IconShape;
import listener.IconListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utilities {
    /**
     * Counts calls to abx; it is reset to zero on every third call.
     */
    private static int S_COUNT = 0;
    /**
     * Each ATLEAST flag is computed once at class load and is true when the running API level is
     * at least the number shown; there is no flag for level 32.
     */
    public static final boolean ATLEAST_JB = Build.VERSION.SDK_INT >= 16;
    public static final boolean ATLEAST_JB_MR1 = Build.VERSION.SDK_INT >= 17;
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= 18;
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= 19;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    public static final boolean ATLEAST_LOLLIPOP_MR1 = Build.VERSION.SDK_INT >= 22;
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= 23;
    public static final boolean ATLEAST_NOUGAT = Build.VERSION.SDK_INT >= 24;
    public static final boolean ATLEAST_NOUGAT_MR1 = Build.VERSION.SDK_INT >= 25;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= 26;
    public static final boolean ATLEAST_OREO_1 = Build.VERSION.SDK_INT >= 27;
    public static final boolean ATLEAST_P = Build.VERSION.SDK_INT >= 28;
    public static final boolean ATLEAST_Q = Build.VERSION.SDK_INT >= 29;
    public static final boolean ATLEAST_R = Build.VERSION.SDK_INT >= 30;
    public static final boolean ATLEAST_S = Build.VERSION.SDK_INT >= 31;
    public static final boolean ATLEAST_T = Build.VERSION.SDK_INT >= 33;
    /**
     * A value of -1 marks that initStatics has not run yet; the drawable-based createIconBitmap
     * overloads and resampleIconBitmap test for it before drawing.
     */
    private static int sIconWidth = -1;
    private static int sIconHeight = -1;
    /**
     * Size of the bitmaps that createIconBitmap produces and of the bounds that createIconDrawable
     * and resizeIconDrawable set; it stays -1 until initStatics or setIconSize runs.
     */
    public static int sIconTextureWidth = -1;
    public static int sIconTextureHeight = -1;
    /**
     * These four paints are configured by initStatics: a 5 dp normal blur mask, two fixed glow
     * colours, and a desaturated, partly transparent paint.
     */
    private static final Paint sBlurPaint = new Paint();
    private static final Paint sGlowColorPressedPaint = new Paint();
    private static final Paint sGlowColorFocusedPaint = new Paint();
    private static final Paint sDisabledPaint = new Paint();
    /**
     * Scratch rectangle that holds an icon's bounds while createIconBitmap draws it, so the bounds
     * can be put back afterwards; it is written only inside the sCanvas lock.
     */
    private static final Rect sOldBounds = new Rect();
    /**
     * Shared drawing surface for most icon work; the static block gives it a draw filter, and
     * every user synchronizes on it before calling setBitmap.
     */
    private static final Canvas sCanvas = new Canvas();
    /**
     * Each of these flags compares the fixed package string with another literal, so its value is
     * settled at class load; with this package only IS_CREATIVE_LAUNCHER is true, and the
     * non-final ones start false.
     */
    public static final boolean IS_X_LAUNCHER =
            "com.model.creative.launcher".equals("com.model.x.launcher");
    public static boolean IS_IOS_LAUNCHER =
            "com.model.creative.launcher".equals("com.welrovan.os.launcher")
                    || "com.model.creative.launcher".equals("com.welrovan.os14.launcher");
    public static final boolean IS_S10_LAUNCHER =
            "com.model.creative.launcher".equals("com.model.s10.launcher");
    public static final boolean IS_S20_LAUNCHER = IS_S10_LAUNCHER
            || "com.model.creative.launcher".equals("com.one.s20.launcher");
    public static final boolean IS_CREATIVE_LAUNCHER =
            "com.model.creative.launcher".equals("com.model.creative.launcher");
    public static boolean IS_OS14_LAUNCHER =
            "com.model.creative.launcher".equals("com.welrovan.os14.launcher");
    public static boolean IS_XDROID_LAUNCHER =
            "com.model.creative.launcher".equals("com.xdroid.launcher");
    /**
     * Captures the shortest middle part between leading and trailing runs of whitespace or Java
     * space characters; inside the brackets '|' is a literal, so '|' characters at either end are
     * removed too.
     */
    private static final Pattern sTrimPattern =
            Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*?)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Bounds come from the static texture size, so call this after initStatics or setIconSize;
     * before that the bounds are 0, 0, -1, -1.
     */
    public static FastBitmapDrawable createIconDrawable(Bitmap iconBitmap) {
        FastBitmapDrawable d = new FastBitmapDrawable(iconBitmap);
        d.setFilterBitmap(true);
        d.setBounds(0, 0, sIconTextureWidth, sIconTextureHeight);
        return d;
    }

    /**
     * True when the night-mode setting is on, or when the stored option is exactly the string
     * "true" and automatic colour mode is on. A missing option (null) leaves only the night-mode
     * setting to decide.
     */
    public static boolean getDarkMode(Context context) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        String darkModeBasedOnWallpaperOption =
                sharedPreferences.getString("pref_wallpaper_is_light", null);
        return SettingData.getNightModeEnable(context)
                || (darkModeBasedOnWallpaperOption != null
                        && darkModeBasedOnWallpaperOption.equals("true")
                        && SettingData.getColorModeAuto(context));
    }

    /**
     * Per-shape cache kept in tempPathDrawableMap. iconBelow is the shape filled with bgColor at
     * the first icon size seen, iconBelowScale is the same shape shrunk to 0.95, and adaptiveScale
     * stays -1 until the shape has been measured once.
     */
    private static final class IconShapeConfig {
        BitmapDrawable iconBelow;
        BitmapDrawable iconBelowScale = null;
        float adaptiveScale = -1;
    }

    /**
     * Moves the centre to the origin, scales each edge, then moves it back. The int cast truncates
     * toward zero, so the half-up rounding only holds for positive edges: Rect(0, 0, 100, 50) at
     * 0.5 becomes (-50, -25, 50, 25), then (-24, -12, 25, 13), then (26, 13, 75, 38).
     */
    public static void scaleRectAboutCenter(Rect r, float scale) {
        int cx = r.centerX();
        int cy = r.centerY();
        r.offset(-cx, -cy);
        if (scale != 1.0f) {
            r.left = (int) (r.left * scale + 0.5f);
            r.top = (int) (r.top * scale + 0.5f);
            r.right = (int) (r.right * scale + 0.5f);
            r.bottom = (int) (r.bottom * scale + 0.5f);
        }
        r.offset(cx, cy);
    }

    /**
     * On every third call the package name has its dots removed and is reversed; the activity is
     * finished unless that reversed string starts with one of the listed prefixes. The counter
     * then returns to zero, so the first two calls of each cycle do nothing.
     */
    public static void abx(Activity activity) {
        S_COUNT++;
        if (S_COUNT > 2) {
            String packageName = activity.getPackageName().replace(".", "");
            if (!(new StringBuffer(packageName).reverse().toString().startsWith("lorehc")
                    || new StringBuffer(packageName).reverse().toString().startsWith("rehcnualxledom")
                    || new StringBuffer(packageName).reverse().toString().startsWith("rehcnualevitaerc")
                    || new StringBuffer(packageName).reverse().toString().startsWith("rehcnualkk")
                    || new StringBuffer(packageName).reverse().toString().startsWith("rehcnualso")
                    || new StringBuffer(packageName).reverse().toString().startsWith("rehcnual41so")
                    || new StringBuffer(packageName).reverse().toString().startsWith("rehcnual02s")
                    || new StringBuffer(packageName).reverse().toString().startsWith("rehcnual01s")
                    || new StringBuffer(packageName).reverse().toString().startsWith("rehcnualdiordx"))) {
                activity.finish();
            }
            S_COUNT = 0;
        }
    }

    /**
     * Reshapes an icon with the iOS-style masks. rules[0] and rules[2] are +1 or -1 flags from the
     * pixel analysis, rules[1] is a scale and rules[3] holds a sampled colour or -1. Icons that
     * fail the shape test are shrunk and put on a tinted plate; the others are scaled to fill the
     * mask and clipped by it.
     */
    public static Bitmap addIOSStyle(Context context, Bitmap bitmap, IconFactory mIcons) {
        IconNormalizer iconNormalizer = IconNormalizer.getInstance(context);
        // rules[3] is stored as a float, so it is cast back to an int colour here.
        float[] rules = isIOSRuleAndScaleIcon(bitmap);
        int customColor = (int) rules[3];
        // An icon that looks like a full-bleed shape is swapped for IconFactory's source bitmap
        // when one exists, but only on API 21 and later and when an IconFactory is given.
        boolean isSysIcon = ((rules[0] == 1 || rules[2] == 1) && mIcons != null && ATLEAST_LOLLIPOP);
        if (isSysIcon) {
            Bitmap srcBitmap = IconFactory.getSourceBitmap(bitmap);
            if (srcBitmap != null) {
                bitmap = srcBitmap;
                // Forcing rules[0] to 1 and rules[2] to 0 sends a found source bitmap down the
                // clip branch below.
                rules[0] = 1;
                rules[1] = 1;
                rules[2] = 0;
            }
        }
        Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        synchronized (sCanvas) {
            // Plate branch: taken when the shape test failed or the analysis flagged the icon
            // through rules[2].
            if (rules[0] < 0 || rules[2] == 1) {
                BitmapDrawable sysBitmapDrawable = new BitmapDrawable(bitmap);
                sysBitmapDrawable.setBounds(bitmapRect);
                Bitmap outBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(outBitmap);
                sCanvas.save();
                // Icons flagged through rules[2] are drawn at full size; every other icon in this
                // branch is shrunk to 0.8 about the centre, leaving room for the plate.
                if (rules[2] != 1) {
                    sCanvas.scale(0.8f, 0.8f, bitmapRect.width() / 2, bitmapRect.height() / 2);
                }
                sysBitmapDrawable.draw(sCanvas);
                sCanvas.restore();
                // Launcher.sBackgroundIconBelow is shared with addSquareRoundBitmap, so whichever
                // method first finds it null decides which mask resource it holds.
                if (Launcher.sBackgroundIconBelow == null) {
                    Launcher.sBackgroundIconBelow = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_mask_ios_below);
                }
                Launcher.sBackgroundIconBelow.setBounds(bitmapRect);
                // Forces full alpha on the sampled colour. The default -1 has all channels at 255,
                // so icons without a uniform corner colour get an opaque white plate.
                int sysColor = Color.argb(255, Color.red(customColor), Color.green(customColor), Color.blue(customColor));
                Launcher.sBackgroundIconBelow.setColorFilter(sysColor, PorterDuff.Mode.SRC_ATOP);
                // DST_OVER paints the tinted mask only where the output is still transparent, so
                // the plate ends up behind the icon already drawn.
                Launcher.sBackgroundIconBelow.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                Launcher.sBackgroundIconBelow.draw(sCanvas);
                return outBitmap;
            } else {
                BitmapDrawable sysBitmapDrawable1 = new BitmapDrawable(bitmap);
                sysBitmapDrawable1.setBounds(bitmapRect);
                if (Launcher.sBackgroundIconBelow == null) {
                    Launcher.sBackgroundIconBelow = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_mask_ios_below);
                }
                Launcher.sBackgroundIconBelow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                // The mask ratios are computed once and kept in static fields that
                // addSquareRoundBitmap also reads and writes: each is the longer side of one
                // getMinBound rectangle of the mask over the smaller of the normalizer's maximum
                // size and the mask width.
                if (mNormalInClipScale == 0) {
                    Rect[] mRects = iconNormalizer.getMinBound(Launcher.sBackgroundIconBelow.getBitmap());
                    mNormalInClipScale = 1f * Math.max(mRects[1].width(), mRects[1].height()) / Math.min(iconNormalizer.getmMaxSize(), Launcher.sBackgroundIconBelow.getBitmap().getWidth());
                    mNormalOutClipScale = 1f * Math.max(mRects[0].width(), mRects[0].height()) / Math.min(iconNormalizer.getmMaxSize(), Launcher.sBackgroundIconBelow.getBitmap().getWidth());
                }
                // The icon's own ratios use the shorter side of each getMinBound rectangle, over
                // the smaller of the normalizer's maximum size and the icon's longer side.
                Rect[] rects1 = IconNormalizer.getInstance(context).getMinBound(bitmap);
                float imageWidth = rects1[1].width();
                float imageHeight = rects1[1].height();
                float imageMinSize = Math.min(imageWidth, imageHeight);
                float imageScale1 = imageMinSize * 1f / Math.min(iconNormalizer.getmMaxSize(), Math.max(bitmap.getWidth(), bitmap.getHeight()));

                float imageWidth1 = rects1[0].width();
                float imageHeight1 = rects1[0].height();
                float imageMinSize1 = Math.min(imageWidth1, imageHeight1);
                float imageScale2 = imageMinSize1 * 1f / Math.min(iconNormalizer.getmMaxSize(), Math.max(bitmap.getWidth(), bitmap.getHeight()));

                // The larger of the two mask-to-icon ratios wins. For example, a mask ratio of 0.9
                // against an icon ratio of 0.75 gives 1.2, so the icon is enlarged by 20% about
                // its centre before clipping.
                float finalScale = Math.max(mNormalInClipScale / imageScale1, mNormalOutClipScale / imageScale2);
                Bitmap outBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(outBitmap);
                sCanvas.save();
                sCanvas.scale(finalScale, finalScale, bitmapRect.width() / 2, bitmapRect.height() / 2);
                sysBitmapDrawable1.draw(sCanvas);
                sCanvas.restore();
                BitmapDrawable smooth = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_mask_ios_smooth);
                smooth.setBounds(bitmapRect);
                // DST_IN keeps the icon's pixels only where the smooth mask is opaque, giving the
                // icon that outline.
                smooth.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                smooth.draw(sCanvas);
                return outBitmap;
            }
        }
    }

    /**
     * Applies the S8 mask. When the shape test fails, or the caller sets checkRule, the icon is
     * shrunk to 0.85 on a plate tinted with the sampled colour; otherwise it is scaled by the
     * analysis scale and clipped to the mask. The mask drawable is fetched from resources on every
     * call.
     */
    public static Bitmap addS8Style(Context context, Bitmap bitmap, boolean checkRule) {
        float[] rules = isS8RuleAndScaleIcon(bitmap);
        int customColor = (int) rules[3];
        boolean s8 = (rules[0] < 0 || checkRule);
        Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        synchronized (sCanvas) {
            if (s8) {
                float finalScale = 0.85f;
                BitmapDrawable sysBitmapDrawable = new BitmapDrawable(bitmap);
                sysBitmapDrawable.setBounds(bitmapRect);
                Bitmap outBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(outBitmap);
                sCanvas.save();
                sCanvas.scale(finalScale, finalScale, bitmapRect.width() / 2, bitmapRect.height() / 2);
                sysBitmapDrawable.draw(sCanvas);
                sCanvas.restore();
                BitmapDrawable sBackgroundIcon = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_mask_s8);
                sBackgroundIcon.setBounds(bitmapRect);
                // Unlike addIOSStyle, the colour is used as sampled, alpha included, so a
                // translucent sample gives a translucent plate.
                sBackgroundIcon.setColorFilter(customColor, PorterDuff.Mode.SRC_ATOP);
                // DST_OVER places the tinted mask behind the shrunk icon already on the canvas.
                sBackgroundIcon.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                sBackgroundIcon.draw(sCanvas);
                return outBitmap;
            } else {
                // rules[1] is the bitmap height over the shorter opaque midline run, plus 0.1 for
                // shapes flagged in rules[2]; for example, 192 px with a 160 px run gives 1.2, so
                // the icon is enlarged before the mask trims its edge.
                float shouldScale = rules[1];
                BitmapDrawable sysBitmapDrawable = new BitmapDrawable(bitmap);
                sysBitmapDrawable.setBounds(bitmapRect);
                Bitmap outBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(outBitmap);
                sCanvas.save();
                sCanvas.scale(shouldScale, shouldScale, bitmapRect.width() / 2, bitmapRect.height() / 2);
                sysBitmapDrawable.draw(sCanvas);
                sCanvas.restore();
                BitmapDrawable smooth = (BitmapDrawable) context.getResources().getDrawable(R.drawable.icon_mask_s8);
                smooth.setBounds(bitmapRect);
                smooth.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                smooth.draw(sCanvas);
                return outBitmap;
            }
        }
    }

    /**
     * Reshapes an icon with the square-round mask, using the S8 analysis. Its source-bitmap swap
     * fires on the opposite test from addIOSStyle: here icons that fail the shape test, or are
     * flagged by rules[2], are replaced when IconFactory has a source bitmap.
     */
    public static Bitmap addSquareRoundBitmap(Bitmap bitmap, Context context, IconFactory mIcons) {
        IconNormalizer iconNormalizer = IconNormalizer.getInstance(context);
        float[] rules = isS8RuleAndScaleIcon(bitmap);
        int customColor = (int) rules[3];
        Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Resources mResources = context.getResources();
        boolean isSysIcon = ((rules[0] < 0 || rules[2] == 1) && mIcons != null && ATLEAST_LOLLIPOP);
        if (isSysIcon) {
            Bitmap srcBitmap = IconFactory.getSourceBitmap(bitmap);
            if (srcBitmap != null) {
                bitmap = srcBitmap;
                // With rules[0] at 1 and rules[2] at 0, a found source bitmap is clipped instead
                // of being put on a plate.
                rules[0] = 1;
                rules[2] = 0;
            }
        }
        synchronized (sCanvas) {
            // Plate branch: the icon is shrunk to 0.8 and the tinted square-round mask is drawn
            // behind it.
            if (rules[0] < 0 || rules[2] == 1) {
                float finalScale = 0.8f;
                BitmapDrawable sysBitmapDrawable = new BitmapDrawable(bitmap);
                sysBitmapDrawable.setBounds(bitmapRect);
                Bitmap outBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(outBitmap);
                sCanvas.save();
                sCanvas.scale(finalScale, finalScale, bitmapRect.width() / 2, bitmapRect.height() / 2);
                sysBitmapDrawable.draw(sCanvas);
                sCanvas.restore();
                if (Launcher.sBackgroundIconBelow == null) {
                    Launcher.sBackgroundIconBelow = (BitmapDrawable) mResources.getDrawable(R.drawable.icon_mask_square_round);
                }
                Drawable sBackgroundIcon = Launcher.sBackgroundIconBelow;
                if (sBackgroundIcon != null) {
                    sBackgroundIcon.setBounds(bitmapRect);
                    // The colour is passed through with its own alpha; the default -1 is opaque
                    // white.
                    Launcher.sBackgroundIconBelow.setColorFilter(customColor, PorterDuff.Mode.SRC_ATOP);
                    Launcher.sBackgroundIconBelow.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                    Launcher.sBackgroundIconBelow.draw(sCanvas);
                }
                return outBitmap;
            } else {
                BitmapDrawable sysBitmapDrawable = new BitmapDrawable(bitmap);
                sysBitmapDrawable.setBounds(bitmapRect);
                if (Launcher.sBackgroundIconBelow == null) {
                    Launcher.sBackgroundIconBelow = (BitmapDrawable) mResources.getDrawable(R.drawable.icon_mask_square_round);
                }

                // Shares the cached mask ratios with addIOSStyle, so the first method to run fixes
                // them from whichever mask the shared drawable held at that time.
                if (mNormalInClipScale == 0) {
                    Rect[] mRects = iconNormalizer.getMinBound(Launcher.sBackgroundIconBelow.getBitmap());
                    mNormalInClipScale = 1f * Math.max(mRects[1].width(), mRects[1].height()) / Math.min(iconNormalizer.getmMaxSize(), Launcher.sBackgroundIconBelow.getBitmap().getWidth());
                    mNormalOutClipScale = 1f * Math.max(mRects[0].width(), mRects[0].height()) / Math.min(iconNormalizer.getmMaxSize(), Launcher.sBackgroundIconBelow.getBitmap().getWidth());
                }
                Rect[] rects1 = IconNormalizer.getInstance(context).getMinBound(bitmap);
                float imageWidth = rects1[1].width();
                float imageHeight = rects1[1].height();
                float imageMinSize = Math.min(imageWidth, imageHeight);
                float imageScale1 = imageMinSize * 1f / Math.min(iconNormalizer.getmMaxSize(), Math.max(bitmap.getWidth(), bitmap.getHeight()));

                float imageWidth1 = rects1[0].width();
                float imageHeight1 = rects1[0].height();
                float imageMinSize1 = Math.min(imageWidth1, imageHeight1);
                float imageScale2 = imageMinSize1 * 1f / Math.min(iconNormalizer.getmMaxSize(), Math.max(bitmap.getWidth(), bitmap.getHeight()));

                // Same fill rule as addIOSStyle: the icon is enlarged until both of its bounding
                // ratios reach the mask's.
                float finalScale = Math.max(mNormalInClipScale / imageScale1, mNormalOutClipScale / imageScale2);
                Bitmap outBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(outBitmap);
                sCanvas.save();
                sCanvas.scale(finalScale, finalScale, bitmapRect.width() >> 1, bitmapRect.height() >> 1);
                sysBitmapDrawable.draw(sCanvas);
                sCanvas.restore();
                Drawable sBackgroundIcon = Launcher.sBackgroundIconBelow;
                if (sBackgroundIcon != null) {
                    sBackgroundIcon.setBounds(bitmapRect);
                    // DST_IN keeps the scaled icon only inside the mask's opaque area; the colour
                    // filter left from a plate call does not change the mask's alpha.
                    Launcher.sBackgroundIconBelow.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    Launcher.sBackgroundIconBelow.draw(sCanvas);
                }
                return outBitmap;
            }
        }
    }

    /**
     * Blurs a downscaled copy with RenderScript's intrinsic blur and returns it at the reduced
     * size. Scales above 1 are replaced by 0.3: a 1080 by 1920 bitmap at scale 2 becomes 324 by
     * 576. The RenderScript context is destroyed in every case.
     */
    public static Bitmap blurBitmap(Context context, Bitmap sentBitmap, float scale, float radius) {
        android.support.v4.media.MonthWeekHelper.callToString(sentBitmap);
        // A null bitmap returns null before any RenderScript setup.
        if (null == sentBitmap) {
            return null;
        }
        float finaScale = 0.3f;
        if (scale <= 1) {
            finaScale = scale;
        }
        RenderScript rs = null;
        try {
            int width = Math.round(sentBitmap.getWidth() * finaScale);
            int height = Math.round(sentBitmap.getHeight() * finaScale);
            // Scaling happens before the blur, so the blur radius applies to the smaller bitmap
            // and has a stronger visual effect on the full image.
            sentBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values throw and
                // end in the fallback below.
                script.setRadius(radius);
                script.setInput(input);
                script.forEach(output);
            }
            output.copyTo(bitmap);
            return bitmap;

        } catch (Throwable e) {
            // Any failure in the RenderScript path falls back to BitmapBlur with a fixed radius of
            // 4; if createScaledBitmap itself failed, this blurs the unscaled input. A second
            // failure returns null.
            try {
                return BitmapBlur.blur(sentBitmap, 4);
            } catch (Throwable e1) {
                return null;
            }
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
    }

    /**
     * Clamps value into the range; when smallestValue is greater than largestValue the result is
     * always smallestValue. Example: 5 clamped to 0..3 gives 3.
     */
    public static float boundToRange(float value, float smallestValue, float largestValue) {
        return Math.max(smallestValue, Math.min(value, largestValue));
    }

    /**
     * Builds a bitmap the size of the overlay: the src part of sentBitmap is stretched to fill it,
     * the overlay is drawn on top, and filterColor, unless 0, is painted over everything. Any
     * failure returns the overlay itself, not a copy.
     */
    public static Bitmap composeBitmap(Bitmap sentBitmap, Rect src, Bitmap overlaySentBitmap, int filterColor) {
        int newWidth;
        int newHeight;
        try {
            newWidth = overlaySentBitmap.getWidth();
            newHeight = overlaySentBitmap.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, overlaySentBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            if (null != sentBitmap) {
                // A null src draws the whole of sentBitmap.
                canvas.drawBitmap(sentBitmap, src, new RectF(0, 0, newWidth, newHeight), null);
            }
            canvas.drawBitmap(overlaySentBitmap, 0, 0, null);
            if (filterColor != 0) {
                canvas.drawColor(filterColor);
            }
            return bitmap;
        } catch (Throwable e) {
            return overlaySentBitmap;
        }
    }

    /**
     * Fits a bitmap to the texture size. Larger in both directions means a centred crop: 200 by
     * 200 at a texture size of 144 is cut from (28, 28). An exact match returns the same object;
     * anything else is redrawn through the drawable overload. This overload does not call
     * initStatics, so the texture size must already be set.
     */
    public static Bitmap createIconBitmap(Context context, Bitmap icon) {
        int tw = sIconTextureWidth;
        int th = sIconTextureHeight;
        int iw = icon.getWidth();
        int ih = icon.getHeight();
        if (iw > tw && ih > th) {
            return Bitmap.createBitmap(icon, (iw - tw) / 2, (ih - th) / 2, tw, th);
        } else if (iw == tw && ih == th) {
            return icon;
        } else {
            Resources resources = context.getResources();
            return createIconBitmap(new BitmapDrawable(resources, icon), context);
        }
    }

    /**
     * Draws a drawable into a new texture-sized bitmap, aspect-fitted inside the icon size and
     * scaled about the centre by the given factor. Returns null when the bitmap cannot be
     * allocated.
     */
    public static Bitmap createIconBitmap(Drawable icon, float scale, Context context) {
        synchronized (sCanvas) {
            // The first use initializes the static sizes from resources.
            if (sIconWidth == -1) {
                initStatics(context);
            }

            IconNormalizer mNormalizer = IconNormalizer.getInstance(context);
            int width = sIconWidth;
            int height = sIconHeight;

            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                // Gives a PaintDrawable an intrinsic size, so the fitting below has dimensions to
                // work from.
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // A bitmap with no density would report its raw pixel size; the display density
                // makes its intrinsic size match other resources.
                if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // Keeps the source's aspect ratio: the longer side keeps the icon size and the shorter
            // shrinks. A 200 by 100 source at 144 gives ratio 2, so 144 by 72; a zero or unknown
            // intrinsic size keeps the full square.
            if (sourceWidth > 0 && sourceHeight > 0) {
                final float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }

            final int textureWidth = sIconTextureWidth;
            final int textureHeight = sIconTextureHeight;

            Bitmap bitmap = null;
            try {
                // Allocation errors are swallowed, so a failed allocation leaves bitmap null and
                // null is returned.
                bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            } catch (Error e) {
            }

            final Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);

            // Centres the fitted drawable in the texture; in the 144 by 72 example, left is 0 and
            // top is 36.
            final int left = (textureWidth - width) / 2;
            final int top = (textureHeight - height) / 2;

            try {
                final Rect oldBounds = sOldBounds;
                // The drawable's own bounds are saved and restored, so callers that share it keep
                // their layout.
                oldBounds.set(icon.getBounds());

                icon.setBounds(left, top, left + width, top + height);

                canvas.save();
                canvas.scale(scale, scale, textureWidth / 2, textureHeight / 2);
                icon.draw(canvas);
                canvas.restore();

                icon.setBounds(oldBounds);

                // Detaching the bitmap stops the shared canvas from holding the returned bitmap.
                canvas.setBitmap(null);
            } catch (Exception e) {
                // TODO: handle exception
            }
            return bitmap;
        }
    }

    /**
     * Same pipeline as the overload above, except the scale comes from IconNormalizer.getScale for
     * this drawable instead of a parameter.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        synchronized (sCanvas) {
            if (sIconWidth == -1) {
                initStatics(context);
            }

            IconNormalizer mNormalizer = IconNormalizer.getInstance(context);
            float scale = mNormalizer.getScale(icon, null, null, null);

            int width = sIconWidth;
            int height = sIconHeight;

            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            if (sourceWidth > 0 && sourceHeight > 0) {
                final float ratio = (float) sourceWidth / sourceHeight;
                if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
            }

            final int textureWidth = sIconTextureWidth;
            final int textureHeight = sIconTextureHeight;

            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            } catch (Error e) {
            }

            final Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);

            final int left = (textureWidth - width) / 2;
            final int top = (textureHeight - height) / 2;

            try {
                final Rect oldBounds = sOldBounds;
                oldBounds.set(icon.getBounds());

                icon.setBounds(left, top, left + width, top + height);

                canvas.save();
                canvas.scale(scale, scale, textureWidth / 2, textureHeight / 2);
                icon.draw(canvas);
                canvas.restore();

                icon.setBounds(oldBounds);

                canvas.setBitmap(null);
            } catch (Exception e) {
                // TODO: handle exception
            }
            return bitmap;
        }
    }

    /**
     * Wraps the bitmap with filtering on and sizes its bounds by the per-screen scale from
     * resizeIconScale.
     */
    public static FastBitmapDrawable createIconDrawable(Context context,
                                                        Bitmap bitmap, int screenId) {
        FastBitmapDrawable d = new FastBitmapDrawable(bitmap);
        d.setFilterBitmap(true);
        resizeIconDrawable(context, screenId, d);
        return d;
    }

    public static Bitmap createWallpaperAdapterBitmap(Bitmap sentBitmap, Bitmap tileBmp, Context context, IconFactory mIcons, int bgColor, int maskColor, IconShape currentShape) {
        // Defaults: tile recolouring on, and no callback or listener.
        return createWallpaperAdapterBitmap(sentBitmap, tileBmp, true, context, mIcons, bgColor, maskColor, currentShape, null, null);
    }

    /**
     * Filled lazily by createWallpaperAdapterBitmap; nothing in this class removes entries, so
     * each shape's masks keep the size and bgColor of the first icon they were built for.
     */
    public static final HashMap<IconShape, IconShapeConfig> tempPathDrawableMap = new HashMap<>();

    /**
     * Two modes. With no tile, the icon itself is reshaped: it is clipped to the shape, or scaled
     * inside a slightly smaller copy of the shape with a bgColor ring around it. With a tile, the
     * shape is filled with bgColor and the tile, optionally recoloured to maskColor, is stretched
     * over it. IconShape.NONE without a tile returns the input unchanged.
     */
    public static Bitmap createWallpaperAdapterBitmap(Bitmap sentBitmap, Bitmap tileBmp, boolean randomColor, Context context, IconFactory mIcons, int bgColor, int maskColor, IconShape currentShape, IconCallback callback, IconListener listener) {
        IconNormalizer iconNormalizer = IconNormalizer.getInstance(context);
        if (callback != null) {
            int orientation = DefaultValues.DEFAULT;
            throw new NullPointerException();
        }

        // One IconShapeConfig per shape is created on first use and reused afterwards.
        IconShapeConfig config = tempPathDrawableMap.get(currentShape);
        if (config == null) {
            config = new IconShapeConfig();
            tempPathDrawableMap.put(currentShape, config);
        }

        Path path = currentShape.getPath();
        // Measured once per shape: the path, which is laid out in a 100 by 100 space, is filled on
        // a 100 px bitmap and the normalizer's scale for it is stored as adaptiveScale.
        if (config.adaptiveScale < 0) {
            synchronized (sCanvas) {
                Bitmap dstBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(dstBitmap);
                sCanvas.drawPath(path, new Paint(Paint.ANTI_ALIAS_FLAG));
                config.adaptiveScale = iconNormalizer.getScale(new BitmapDrawable(dstBitmap), null, null, null);
            }
        }

        if (tileBmp == null) {
            if (listener != null) {
                throw new NullPointerException();
            }
            if (currentShape == IconShape.NONE) {
                return sentBitmap;
            } else {
                Rect bitmapRect = new Rect(0, 0, sentBitmap.getWidth(), sentBitmap.getHeight());
                // The rules are taken from the bitmap as passed in, before any swap for a source
                // bitmap.
                float[] rules = isIOSRuleAndScaleIcon(sentBitmap);
                // On API 22 and later, a source bitmap from IconFactory replaces the input, and
                // rules[0] is set to 1 so it takes the scaled branch.
                if (ATLEAST_LOLLIPOP_MR1) {
                    Bitmap srcBitmap = IconFactory.getSourceBitmap(sentBitmap);
                    if (srcBitmap != null) {
                        sentBitmap = srcBitmap;
                        rules[0] = 1;
                    }
                }
                synchronized (sCanvas) {
                    BitmapDrawable sysBitmapDrawable = new BitmapDrawable(sentBitmap);
                    sysBitmapDrawable.setBounds(bitmapRect);
                    // Masks are built the first time this shape is used without a tile; their size
                    // and colour come from this call.
                    if (config.iconBelow == null) {
                        Bitmap dstBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                        sCanvas.setBitmap(dstBitmap);
                        Matrix matrix = new Matrix();
                        // The path is scaled from 100 units to the bitmap size, then by
                        // adaptiveScale about the centre. At 144 px with adaptiveScale 0.92, one
                        // path unit becomes 1.44 px and the shape spans about 92% of the bitmap.
                        matrix.setScale(bitmapRect.width() / 100f, bitmapRect.height() / 100f);
                        matrix.postScale(config.adaptiveScale, config.adaptiveScale, bitmapRect.width() / 2, bitmapRect.height() / 2);
                        Path newPath = new Path();
                        path.transform(matrix, newPath);

                        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
                        pt.setColor(bgColor);
                        sCanvas.drawPath(newPath, pt);
                        config.iconBelow = new BitmapDrawable(dstBitmap);

                        Bitmap dstBitmap1 = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                        sCanvas.setBitmap(dstBitmap1);
                        // The second mask adds a 0.95 shrink about the centre, so it sits just
                        // inside the first; the gap becomes the visible ring.
                        matrix.postScale(0.95f, 0.95f, bitmapRect.width() / 2, bitmapRect.height() / 2);
                        path.transform(matrix, newPath);
                        sCanvas.drawPath(newPath, pt);
                        config.iconBelowScale = new BitmapDrawable(dstBitmap1);
                    }

                    // rules[0] is -1 when the shape test failed, so that icon is shrunk to 0.75
                    // and cut to the full shape with DST_IN.
                    if (rules[0] < 0.83f) {
                        Bitmap dstBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                        sCanvas.setBitmap(dstBitmap);
                        sCanvas.save();
                        sCanvas.scale(0.75f, 0.75f, bitmapRect.width() / 2, bitmapRect.height() / 2);
                        sysBitmapDrawable.draw(sCanvas);
                        sCanvas.restore();

                        if (config.iconBelow != null) {
                            config.iconBelow.setBounds(bitmapRect);
                            config.iconBelow.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            config.iconBelow.draw(sCanvas);
                        }
                        return dstBitmap;
                    } else {
                        // Icons that passed are scaled by the analysis scale times adaptiveScale;
                        // a scale of exactly 1 skips scaling entirely, adaptiveScale included.
                        float shouldScale1 = rules[1];
                        Bitmap dstBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
                        sCanvas.setBitmap(dstBitmap);
                        sCanvas.save();
                        if (shouldScale1 != 1) {
                            sCanvas.scale(shouldScale1 * config.adaptiveScale, shouldScale1 * config.adaptiveScale, bitmapRect.width() / 2, bitmapRect.height() / 2);
                        }
                        sysBitmapDrawable.draw(sCanvas);
                        sCanvas.restore();

                        // The icon is first cut to the 0.95 shape; the full shape is then drawn
                        // behind it with DST_OVER, so bgColor shows only in the ring between the
                        // two.
                        config.iconBelowScale.setBounds(bitmapRect);
                        config.iconBelowScale.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        config.iconBelowScale.draw(sCanvas);

                        config.iconBelow.setBounds(bitmapRect);
                        config.iconBelow.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
                        config.iconBelow.draw(sCanvas);
                        return dstBitmap;
                    }
                }
            }
        } else {
            // Tile mode: the output takes the tile's size, and the shape filled with bgColor is
            // drawn first.
            Rect bitmapRect = new Rect(0, 0, tileBmp.getWidth(), tileBmp.getHeight());
            Bitmap dstBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
            synchronized (sCanvas) {
                sCanvas.setBitmap(dstBitmap);

                Matrix matrix = new Matrix();
                matrix.setScale(bitmapRect.width() / 100f, bitmapRect.height() / 100f);
                matrix.postScale(config.adaptiveScale, config.adaptiveScale, bitmapRect.width() / 2, bitmapRect.height() / 2);
                Path newPath = new Path();
                path.transform(matrix, newPath);

                Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
                pt.setColor(bgColor);
                sCanvas.drawPath(newPath, pt);

                if (randomColor) {
                    // Recolor every visible pixel of the tile, keeping its alpha
                    int width = tileBmp.getWidth();
                    int height = tileBmp.getHeight();
                    int pixels[] = new int[width * height];
                    IntBuffer b = IntBuffer.wrap(pixels);
                    b.rewind();
                    int drawColor = maskColor;
                    // Keeps only the lower 24 bits of maskColor; 0x80FF8800 becomes 0x00FF8800, so
                    // OR-ing in each pixel's top byte keeps that pixel's own opacity.
                    drawColor = ((drawColor >> 16 & 0xff) << 16) | ((drawColor >> 8 & 0xff) << 8) | (drawColor & 0xff);
                    tileBmp.copyPixelsToBuffer(b);
                    for (int i = 0; i < pixels.length; i++) {
                        // Only pixels with a non-zero top byte are recoloured; fully clear pixels
                        // stay clear.
                        if ((pixels[i] >> 24 & 0xff) > 0) {
                            pixels[i] = drawColor | (pixels[i] & 0xff000000);
                        }
                    }
                    tileBmp = Bitmap.createBitmap(pixels, tileBmp.getWidth(), tileBmp.getHeight(), Bitmap.Config.ARGB_8888);
                }
                // pt still carries bgColor, so its alpha also scales the tile's opacity; the tile
                // is stretched over the whole output.
                sCanvas.drawBitmap(tileBmp, null, bitmapRect, pt);
                if (listener != null) {
                    throw new NullPointerException();
                }
            }
            return dstBitmap;
        }
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes, or null on an IOException. The buffer
     * starts at the raw 4-bytes-per-pixel size, and the quality value has no effect on the
     * lossless PNG output.
     */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * When the activity's theme defines the FullScreenDialogStyle attribute, the builder relies on
     * the theme; otherwise that style resource is passed explicitly.
     */
    public static MaterialAlertDialogBuilder generateMDBuilder(Activity activity) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = activity.getTheme();
        boolean isAttribute = theme.resolveAttribute(R.attr.FullScreenDialogStyle, value, true);
        if (isAttribute) {
            return new MaterialAlertDialogBuilder(activity);
        }
        return new MaterialAlertDialogBuilder(activity, R.style.FullScreenDialogStyle);
    }

    /**
     * Renders the calendar layout with today's day of month and the weekday name in the default
     * locale into a 100 dp square bitmap. Returns null if anything throws.
     */
    public static BitmapDrawable getCalendarThemeIcon(Context context) {
        synchronized (sCanvas) {
            try {
                int sz = pxFromDp(100, context.getResources().getDisplayMetrics());
                Bitmap bitmap = null;
                try {
                    bitmap = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
                } catch (Error e) {
                }
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.widget_cal_for_theme, null);

                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                ((TextView) view.findViewById(R.id.date)).setText(day + "");

                Date d = new Date();
                SimpleDateFormat simpleformat = new SimpleDateFormat("EEEE", Locale.getDefault());
                String dayOfTheWeek = simpleformat.format(d);
                ((TextView) view.findViewById(R.id.day)).setText(dayOfTheWeek);

                final Canvas canvas = sCanvas;
                canvas.setBitmap(bitmap);
                // EXACTLY specs force the view to the square size whatever its layout params say;
                // layout must follow measure before draw.
                view.measure(View.MeasureSpec.makeMeasureSpec(sz, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(sz, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.draw(canvas);
                return new BitmapDrawable(context.getResources(), bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Each view's window position plus half its scaled size gives its centre; the result is v1's
     * centre minus v0's. Example: v0 at x 0 with width 100 and scale 1 has centre 50; v1 at x 200
     * with width 50 and scale 2 has centre 250; dx is 200. Compound assignment truncates
     * fractions.
     */
    public static int[] getCenterDeltaInScreenSpace(View v0, View v1) {
        v0.getLocationInWindow(sLoc0);
        v1.getLocationInWindow(sLoc1);
        sLoc0[0] += v0.getMeasuredWidth() * v0.getScaleX() / 2;
        sLoc0[1] += v0.getMeasuredHeight() * v0.getScaleY() / 2;
        sLoc1[0] += v1.getMeasuredWidth() * v1.getScaleX() / 2;
        sLoc1[1] += v1.getMeasuredHeight() * v1.getScaleY() / 2;
        return new int[]{sLoc1[0] - sLoc0[0], sLoc1[1] - sLoc0[1]};
    }

    /**
     * Maps coord from the descendant's space into the space of root's parent and returns the
     * product of every scaleX on the way. Each view subtracts its scroll, applies its matrix and
     * adds its left and top. includeRootScroll only decides whether the descendant's own scroll is
     * subtracted; every other view in the chain always has its scroll subtracted.
     */
    public static float getDescendantCoordRelativeToParent(View descendant, View root, int[] coord, boolean includeRootScroll) {
        ArrayList<View> ancestorChain = new ArrayList<View>();
        float[] pt = {coord[0], coord[1]};
        View v = descendant;
        while (v != root && v != null) {
            ancestorChain.add(v);
            try {
                // A parent that is not a View throws on the cast; the walk then stops as if it had
                // reached the top.
                v = (View) v.getParent();
            } catch (Exception e) {
                v = null;
            }
        }
        // root is appended even when the walk ended without meeting it, so its offsets and scale
        // are always applied.
        ancestorChain.add(root);
        float scale = 1.0f;
        int count = ancestorChain.size();
        for (int i = 0; i < count; i++) {
            View v0 = ancestorChain.get(i);
            if (v0 != descendant || includeRootScroll) {
                pt[0] -= v0.getScrollX();
                pt[1] -= v0.getScrollY();
            }
            v0.getMatrix().mapPoints(pt);
            pt[0] += v0.getLeft();
            pt[1] += v0.getTop();
            scale *= v0.getScaleX();
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * Truncates: a 144 px texture at scale 0.9 gives 129.
     */
    public static int getIconSize(int screenId, Context context) {
        return (int) (sIconTextureWidth * resizeIconScale(screenId, context));
    }

    /**
     * Returns 0 on Meizu devices, when the framework dimension is missing, when hasNavBar says no
     * bar is shown, or when a lookup throws.
     */
    public static int getNavBarHeight(Resources res) {
        int result = 0;
        try {
            if (TextUtils.equals(Build.BRAND, "Meizu")) {
                return 0;
            }
            int resourceId = (res.getIdentifier("navigation_bar_height", "dimen", "android"));
            if (resourceId > 0 && hasNavBar(res)) {
                result = res.getDimensionPixelSize(resourceId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * A named private preferences file, separate from the default preferences that getDarkMode
     * reads.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.model.creative.launcher.prefs", Context.MODE_PRIVATE);
    }

    /**
     * Orders the display metrics by the current orientation: portrait puts the smaller side in x,
     * landscape the larger. A null context leaves ret unchanged.
     */
    public static void getScreenSize(Context context, Point ret) {
        if (context != null) {
            Resources res = context.getResources();
            DisplayMetrics d = res.getDisplayMetrics();
            if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ret.x = Math.min(d.widthPixels, d.heightPixels);
                ret.y = Math.max(d.widthPixels, d.heightPixels);
            } else {
                ret.x = Math.max(d.widthPixels, d.heightPixels);
                ret.y = Math.min(d.widthPixels, d.heightPixels);
            }
        }
    }

    /**
     * Diagonal in inches from the pixel size and the physical dpi. The real size, system bars
     * included, is used from API 17 on. Example: 1080 by 2340 at 400 dpi on both axes gives 2.7
     * and 5.85 inches, so about 6.44.
     */
    public static double getScreenSizeOfDevice(Context context) {
        Point point = new Point();
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int sdkInt = android.os.Build.VERSION.SDK_INT;
        Display d = w.getDefaultDisplay();
        if (sdkInt >= 17) {
            d.getRealSize(point);
        } else {
            d.getSize(point);
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches;
    }

    /**
     * Reads the framework status_bar_height dimension; 0 when it does not exist.
     */
    public static int getStatusBarHezight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the path and builds its content
     * URI from the first match's id. Returns null when the cursor is null or empty; the cursor is
     * closed on both paths.
     */
    public static Uri getUriFromFilePath(Context context, String imagePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + " = ? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return ContentUris.withAppendedId(baseUri, id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Lays the view out at its measured size, then draws its background and the view into a new
     * bitmap with a hardware layer set for the draw; the original layer type is restored. Any
     * failure, such as a zero measured size, returns null.
     */
    public static Bitmap getViewBitmap(DragLayer view) {
        try {
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap screenshot = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(screenshot);

            int originLayerType = view.getLayerType();
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            Drawable bg = view.getBackground();
            if (null != bg) {
                bg.draw(c);
            }
            view.draw(c);
            view.setLayerType(originLayerType, null);
            return screenshot;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Below API 26 the bitmap is returned blank. From 26 the copy is requested and its completion
     * is awaited on a separate thread (DeviceUtils.captureViewPixelCopy); null is returned if the
     * copy does not succeed.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Bitmap getViewBitmapCopy(Window mWindow, final DragLayer view) {
        return DeviceUtils.captureViewPixelCopy(mWindow, view);
    }

    /**
     * Starts from the framework config_showNavigationBar flag and forces false on Meizu. The
     * qemu.hw.mainkeys system property, read by reflection, then overrides it: "1" means no bar
     * and "0" means a bar. Any other value, or a failed lookup, keeps the config result.
     */
    public static boolean hasNavBar(Resources res) {
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (resourceId > 0) {
            hasNav = res.getBoolean(resourceId);
        }
        if (TextUtils.equals(Build.BRAND, "Meizu")) {
            return false;
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    /**
     * Sets every icon size field to app_icon_size truncated to an int, then configures the shared
     * paints. The blur radius is 5 dp, so 15 px at density 3.
     */
    public static void initStatics(Context context) {
        Resources resources = context.getResources();

        float density = resources.getDisplayMetrics().density;
        int iconSize = (int) resources.getDimension(R.dimen.app_icon_size);
        sIconWidth = sIconHeight = sIconTextureWidth = sIconTextureHeight = iconSize;

        sBlurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));

        sGlowColorPressedPaint.setColor(0xffffc300);
        sGlowColorFocusedPaint.setColor(0xffff8e00);

        ColorMatrix cm = new ColorMatrix();
        // Saturation 0.2 keeps a fifth of the colour, and alpha 0x88 is about 53% opacity.
        cm.setSaturation(0.2f);

        sDisabledPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        sDisabledPaint.setAlpha(0x88);
    }

    /**
     * Caches isAllScreenDevice: the first call decides the result for the rest of the process.
     */
    private static volatile boolean mHasCheckAllScreen = false;
    private static volatile boolean mIsAllScreenDevice = false;

    public static boolean isAllScreenDevice(Context context) {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The flag is set before the measurement, so even the early pre-API-21 return is cached as
        // false.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width;
            float height;

            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // Long side over short side: 1080 by 2160 gives 2.0 and counts; 1080 by 1920 gives
            // about 1.78 and does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }

        return mIsAllScreenDevice;
    }

    /**
     * Resolves the HOME intent and returns true only when the chosen activity belongs to this
     * package. A null resolve result throws inside the try and also returns false.
     */
    public static boolean isDefaultLauncher(Context context) {
        try {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo homeInfo = context.getPackageManager().resolveActivity(homeIntent, 0);
            ActivityInfo activityInfo = homeInfo.activityInfo;
            if (activityInfo == null) {
                return false;
            }
            if (TextUtils.equals(activityInfo.packageName, "com.model.creative.launcher")) {
                return true;
            }
        } catch (Exception localException) {
        }
        return false;

    }

    /**
     * Compares the app's display size with the real screen size. Equal sizes mean no bar. If the
     * gap equals the status bar height, or the app height plus the navigation bar height exceeds
     * the real height, the result is also false. Example: real 2340, app 2214, bar 126, status 63
     * gives true.
     */
    public static boolean isHasNavigationBar(Activity activity) {
        Point point = new Point();
        Point realPoint = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealSize(realPoint);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Method method = null;
            Method method2 = null;
            try {
                // Before API 17 the raw size comes from hidden Display methods found by
                // reflection.
                method = Display.class.getMethod("getRawWidth");
                method2 = Display.class.getMethod("getRawHeight");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            int realWidth = 0, realHeight = 0;
            try {
                realWidth = (Integer) method.invoke(display);
                realHeight = (Integer) method2.invoke(display);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            realPoint.set(realWidth, realHeight);
        }
        if (realPoint.equals(point))
            return false;
        int navigationBarHeight = Utilities.getNavBarHeight(activity.getResources());
        int status = Utilities.getStatusBarHezight(activity);
        if ((point.y + status) == realPoint.y)
            return false;
        if ((point.y + navigationBarHeight) > realPoint.y)
            return false;
        return true;
    }

    /**
     * Samples the icon's alpha to decide whether it is a full shape. It walks both midlines for
     * pixels with alpha at least 200, the centre column from the top for fully clear pixels, and
     * the main diagonal for the first pixel with alpha 10 or more. It returns [shape flag, scale,
     * diagonal flag, sampled colour]; a null or recycled bitmap gives all zeros.
     */
    public static float[] isIOSRuleAndScaleIcon(Bitmap bitmap) {
        float[] result = new float[4];
        // Four zeros make the shape methods take their non-plate paths with scale 0, so callers
        // should not pass recycled bitmaps.
        if (null == bitmap || bitmap.isRecycled()) {
            return result;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int i = 0, j = 0;
        double l = 0, k = 0;
        // set once the diagonal scan has reached the first opaque pixel
        double n = 0;
        double m = 0;
        int customColor = - 1;
        int maxRed = 0, maxGreen = 0, maxBlue = 0;
        int minRed = 255, minGreen = 255, minBlue = 255;

        // The loop runs to the shorter side, so each step reads one pixel from each midline and
        // one from the diagonal.
        for (int h = 0; h < width && h < height; h++) {
            int pixel = bitmap.getPixel(h, height / 2);
            if (pixel != 0 && Color.alpha(pixel) >= 200) {
                i++;
            }

            pixel = bitmap.getPixel(width / 2, h);
            if (pixel != 0 && Color.alpha(pixel) >= 200) {
                j++;
            }

            // pixel now holds the centre-column sample, so m counts the clear pixels above the
            // shape's top edge until the first visible one sets k.
            if (h < width / 2) {
                if (k == 0 && Color.alpha(pixel) == 0) {
                    m++;
                } else {
                    k = 1;
                }
            }
            // Diagonal sample at (h, h), walking from the top-left corner toward the centre.
            pixel = bitmap.getPixel(h, h);
            if (pixel != 0) {
                int alpha = Color.alpha(pixel);
            }
            if (h < width / 2) {
                if (n == 0 && Color.alpha(pixel) < 10) {
                    // Distance along the diagonal to the last clear sample, h times the square
                    // root of 2; it stays 0 if the corner pixel is already visible.
                    l = h / Math.cos(Math.PI / 4);
                } else if (n == 0) {
                    try {
                        // At the first visible diagonal pixel, four samples 4 px further in from
                        // each corner are compared. If every channel differs by at most 5 across
                        // them, the top-left one becomes the plate colour. An out-of-bounds read
                        // is swallowed and leaves the colour at -1.
                        int leftop = bitmap.getPixel(h + 4, h + 4);
                        int rightop = bitmap.getPixel(width - h - 4, h + 4);
                        int lefttwo = bitmap.getPixel(h + 4, height - h - 4);
                        int righttwo = bitmap.getPixel(width - h - 4, height - h - 4);
                        maxRed = Math.max(Math.max(Color.red(leftop), Color.red(lefttwo)), Math.max(Color.red(rightop), Color.red(righttwo)));
                        minRed = Math.min(Math.min(Color.red(leftop), Color.red(lefttwo)), Math.min(Color.red(rightop), Color.red(righttwo)));

                        maxBlue = Math.max(Math.max(Color.blue(leftop), Color.blue(lefttwo)), Math.max(Color.blue(rightop), Color.blue(righttwo)));
                        minBlue = Math.min(Math.min(Color.blue(leftop), Color.blue(lefttwo)), Math.min(Color.blue(rightop), Color.blue(righttwo)));

                        maxGreen = Math.max(Math.max(Color.green(leftop), Color.green(lefttwo)), Math.max(Color.green(rightop), Color.green(righttwo)));
                        minGreen = Math.min(Math.min(Color.green(leftop), Color.green(lefttwo)), Math.min(Color.green(rightop), Color.green(righttwo)));
                        if (Math.abs(maxRed - minRed) <= 5 && Math.abs(maxBlue - minBlue) <= 5 && Math.abs(maxGreen - minGreen) <= 5) {
                            customColor = leftop;
                        }
                    } catch (Exception e) {
                    }
                    n = 1;
                }
            }
        }

        // w is the distance from the centre up to the shape's edge on the centre column, and q the
        // distance from the centre along the diagonal to its edge.
        int w = width / 2 - (int) m;
        double q = (width / Math.cos(Math.PI / 4) / 2) - l;
        // Similar reach on both paths means a round outline. A disc filling 100 by 100 gives w 50
        // and q about 50.9, so 1; a fully opaque square gives w 50 and q about 70.7, so -1.
        if (Math.abs(w - (int) q) < 4) {
            result[2] = 1f;
        } else {
            result[2] = -1f;
        }

        // The shape flag needs matching midline coverage, within 1%, and both runs over 66% of the
        // side. It also needs either a diagonal reach more than 4 px beyond the axis reach, as
        // with the opaque square, or a round outline from the flag above.
        if (Math.abs(i * 1f / width - j * 1f / height) < 0.01f && (int) (q - w) > 4 && Math.min(i * 1f / width, j * 1f / height) > 0.66f) {
            result[0] = 1f;
        } else if (result[2] > 0 && Math.abs(i * 1f / width - j * 1f / height) < 0.01f && Math.min(i * 1f / width, j * 1f / height) > 0.66f) {
            result[0] = 1f;
        } else {
            result[0] = -1f;
        }

        // Height over the shorter midline run, for example 192 / 160 = 1.2, plus 0.1 for round
        // outlines. A run of zero gives an infinite scale.
        result[1] = 1 / (Math.min(j, i) * 1f / height);
        if (result[2] == 1) {
            result[1] += 0.1f;
        }
        // The colour travels as a float, and callers cast it back to an int.
        result[3] = customColor;
        return result;
    }

    /**
     * getWallpaperInfo is non-null only while a live wallpaper component is set; a static image
     * gives null.
     */
    public static boolean isLiveWallpaper(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
        if (wallpaperManager != null) {
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the same answer as ATLEAST_LOLLIPOP, but checks at each call.
     */
    public static boolean isLmpOrAbove() {
        int sdkVer = Build.VERSION.SDK_INT;
        return sdkVer >= 21;
    }

    /**
     * True when the second hour and minute fall strictly after the first within one day: 9:30 then
     * 9:45 is true, and equal times are false.
     */
    private static boolean isLogger(int hour1, int minute1, int hour2, int minute2) {
        return (hour2 > hour1) || (hour1 == hour2 && minute2 > minute1);
    }

    /**
     * Layout direction exists only from API 17; older devices always report left-to-right.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isRtl(Resources res) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) &&
                (res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Same analysis as isIOSRuleAndScaleIcon, with two differences. The diagonal stops at
     * alpha > 0 instead of alpha >= 10. And [2] is 1 only when w and
     * q differ by at most 4 px.
     */
    public static float[] isS8RuleAndScaleIcon(Bitmap bitmap) {
        // Both settings feed the same scan as isIOSRuleAndScaleIcon; only the diagonal stop test
        // and the outline decision differ, as the note above states.
        float[] result = new float[4];
        if (null == bitmap || bitmap.isRecycled()) {
            return result;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int i = 0, j = 0;
        double l = 0, k = 0;
        // set once the diagonal scan has reached the first opaque pixel
        double n = 0;
        double m = 0;
        int customColor = -1;
        int maxRed = 0, maxGreen = 0, maxBlue = 0;
        int minRed = 255, minGreen = 255, minBlue = 255;

        // Midline coverage and the top margin m are counted exactly as in the iOS variant.
        for (int h = 0; h < width && h < height; h++) {
            int pixel = bitmap.getPixel(h, height / 2);
            if (pixel != 0 && Color.alpha(pixel) >= 200) {
                i++;
            }

            pixel = bitmap.getPixel(width / 2, h);
            if (pixel != 0 && Color.alpha(pixel) >= 200) {
                j++;
            }

            if (h < width / 2) {
                if (k == 0 && Color.alpha(pixel) == 0) {
                    m++;
                } else {
                    k = 1;
                }
            }
            pixel = bitmap.getPixel(h, h);
            if (pixel != 0) {
                int alpha = Color.alpha(pixel);
            }
            if (h < width / 2) {
                // The scan stops at the first pixel with any alpha at all, so faint anti-aliased
                // corners count as part of the shape here.
                if (n == 0 && Color.alpha(pixel) == 0) {
                    l = h / Math.cos(Math.PI / 4);
                } else if (n == 0) {
                    try {
                        int leftop = bitmap.getPixel(h + 4, h + 4);
                        int rightop = bitmap.getPixel(width - h - 4, h + 4);
                        int lefttwo = bitmap.getPixel(h + 4, height - h - 4);
                        int righttwo = bitmap.getPixel(width - h - 4, height - h - 4);
                        maxRed = Math.max(Math.max(Color.red(leftop), Color.red(lefttwo)), Math.max(Color.red(rightop), Color.red(righttwo)));
                        minRed = Math.min(Math.min(Color.red(leftop), Color.red(lefttwo)), Math.min(Color.red(rightop), Color.red(righttwo)));

                        maxBlue = Math.max(Math.max(Color.blue(leftop), Color.blue(lefttwo)), Math.max(Color.blue(rightop), Color.blue(righttwo)));
                        minBlue = Math.min(Math.min(Color.blue(leftop), Color.blue(lefttwo)), Math.min(Color.blue(rightop), Color.blue(righttwo)));

                        maxGreen = Math.max(Math.max(Color.green(leftop), Color.green(lefttwo)), Math.max(Color.green(rightop), Color.green(righttwo)));
                        minGreen = Math.min(Math.min(Color.green(leftop), Color.green(lefttwo)), Math.min(Color.green(rightop), Color.green(righttwo)));
                        if (Math.abs(maxRed - minRed) <= 5 && Math.abs(maxBlue - minBlue) <= 5 && Math.abs(maxGreen - minGreen) <= 5) {
                            customColor = leftop;
                        }
                    } catch (Exception e) {
                    }
                    n = 1;
                }
            }
        }

        int w = width / 2 - (int) m;
        double q = (width / Math.cos(Math.PI / 4) / 2) - l;
        if (Math.abs(w - (int) q) > 4) {
            // IS_CREATIVE_LAUNCHER is true for this package, so here a gap over 4 px always yields
            // -1; the ratio test below only runs for other packages.
            if (IS_CREATIVE_LAUNCHER) {
                result[2] = -1f;
            } else if (Math.abs(0.894 - ((width / 2f - m) / q)) < 0.02f) {
                result[2] = 1f;
            } else {
                result[2] = -1f;
            }
        } else {
            result[2] = 1f;
        }

        // Shape flag, scale and colour follow the same rules as the iOS variant, but use the
        // outline flag decided above.
        if (Math.abs(i * 1f / width - j * 1f / height) < 0.01f && (int) (q - w) > 4 && Math.min(i * 1f / width, j * 1f / height) > 0.66f) {
            result[0] = 1f;
        } else if (result[2] > 0 && Math.abs(i * 1f / width - j * 1f / height) < 0.01f && Math.min(i * 1f / width, j * 1f / height) > 0.66f) {
            result[0] = 1f;
        } else {
            result[0] = -1f;
        }

        result[1] = 1 / (Math.min(j, i) * 1f / height);
        if (result[2] == 1) {
            result[1] += 0.1f;
        }
        result[3] = customColor;
        return result;
    }

    /*MD with more 6 inch*/
    public static boolean isSixInChPhone(Context context) {
        // Tablets always return false, whatever their size.
        boolean isTable = context.getResources().getBoolean(R.bool.isTablet);
        if (isTable) {
            return false;
        }
        boolean isSmall = false;
        try {
            // Any failure while measuring is swallowed and counts as under 6 inches.
            double size = getScreenSizeOfDevice(context);
            if (size >= 6.0) {
                isSmall = true;
            }
        } catch (Exception e) {
        }
        return isSmall;
    }

    /**
     * The context must be an Activity; any other type throws on the cast and gives false. Screens
     * at 320 dpi or lower count as small.
     */
    public static boolean isSmallPhone(Context context) {
        int densityDpi;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            densityDpi = dm.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (densityDpi <= 320) {
            return true;
        }
        return false;
    }

    /**
     * Parses "H:M" settings and reports whether now lies inside the night window. When start is
     * before end, the window is [start, end). When start is after end, it wraps past midnight:
     * with 22:00 to 06:00, 23:10 is inside and 12:00 is not. Equal times always give false.
     * Malformed settings throw.
     */
    public static boolean isTime(Context context) {
        String startTime = SettingData.getNightModeStartTime(context);
        String endTime = SettingData.getNightModeEndTime(context);
        Calendar cal = Calendar.getInstance();
        int nowHour = cal.get(Calendar.HOUR_OF_DAY);
        int nowMinute = cal.get(Calendar.MINUTE);
        String[] startHourAndinute = startTime.split(":");
        String[] endHourAndinute = endTime.split(":");
        boolean flag = true;

        int startHour = Integer.valueOf(startHourAndinute[0]);
        int startMinute = Integer.valueOf(startHourAndinute[1]);
        int endHour = Integer.valueOf(endHourAndinute[0]);
        int endMinute = Integer.valueOf(endHourAndinute[1]);

        if (isLogger(startHour, startMinute, endHour, endMinute)) {
            // Same-day window: false before the start, or once now is no longer before the end.
            if (isLogger(nowHour, nowMinute, startHour, startMinute)) {
                flag = false;
            } else if (!isLogger(nowHour, nowMinute, endHour, endMinute)) {
                flag = false;
            }
        } else {
            if (((startHour == endHour) && (startMinute == endMinute))) {
                flag = false;
            } else {
                // Overnight window: false only in the daytime gap, where now is before the start
                // and at or after the end.
                if (isLogger(nowHour, nowMinute, startHour, startMinute) && !isLogger(nowHour, nowMinute, endHour, endMinute)) {
                    flag = false;
                }
            }
        }
        return flag;
    }


    /**
     * Inverse of getDescendantCoordRelativeToParent: maps coord from root's space down into the
     * descendant's space. Each step adds the ancestor's scroll, removes the child's offset and
     * applies the inverse of the child's matrix. The returned scale multiplies the children's
     * scaleX, so root's own scale is left out. If root is not an ancestor, mapping starts from the
     * topmost view reached.
     */
    public static float mapCoordInSelfToDescendent(View descendant, View root, int[] coord) {
        ArrayList<View> ancestorChain = new ArrayList<View>();

        float[] pt = {coord[0], coord[1]};

        View v = descendant;
        boolean isDescendant = true;
        while (v != root) {
            if (v == null) {
                isDescendant = false;
                break;
            }
            ancestorChain.add(v);

            v = (View) v.getParent();
        }
        if (isDescendant) {
            ancestorChain.add(root);
        }

        float scale = 1.0f;
        Matrix inverse = new Matrix();

        int count = ancestorChain.size();
        for (int i = count - 1; i >= 0; i--) {
            View ancestor = ancestorChain.get(i);
            View next = i > 0 ? ancestorChain.get(i - 1) : null;

            pt[0] += ancestor.getScrollX();
            pt[1] += ancestor.getScrollY();

            if (next != null) {
                pt[0] -= next.getLeft();
                pt[1] -= next.getTop();
                next.getMatrix().invert(inverse);
                inverse.mapPoints(pt);
                scale *= next.getScaleX();
            }
        }

        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    /**
     * Rounds half up: 100 dp at density 2.625 is 262.5, so 263 px.
     */
    public static int pxFromDp(float dp, DisplayMetrics mDisplayMetrics) {
        return (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, mDisplayMetrics));
    }

    /**
     * Returns the same bitmap when it already has the icon size; otherwise redraws it with
     * normalization. The nested createIconBitmap call takes the same lock again, which Java's
     * reentrant monitors allow.
     */
    static Bitmap resampleIconBitmap(Context context, Bitmap bitmap) {
        synchronized (sCanvas) {
            if (sIconWidth == -1) {
                initStatics(context);
            }

            if (bitmap.getWidth() == sIconWidth && bitmap.getHeight() == sIconHeight) {
                return bitmap;
            } else {
                Resources resources = context.getResources();
                return createIconBitmap(new BitmapDrawable(resources, bitmap), context);
            }
        }
    }

    /**
     * Sets the drawable's bounds to the texture size times the per-screen scale, with both sides
     * truncated.
     */
    static void resizeIconDrawable(Context context, int screenId, Drawable d) {
        final float scale = resizeIconScale(screenId, context);
        d.setBounds(0, 0, (int) (sIconTextureWidth * scale), (int) (sIconTextureHeight * scale));
    }

    /**
     * Results are cached per screenId in S_ICON_SIZE_MAP, and a cached 0 counts as missing. Ids: 1
     * desktop, 2 drawer by current orientation, 3 dock, 4 folder (times 0.8 on tablets), 5 a fixed
     * 0.9; any other id gives 1.
     */
    public static float resizeIconScale(int screenId, Context context) {
        float ret = 1.0f;
        SparseArray<Float> sparesArray = S_ICON_SIZE_MAP;
        Float value = sparesArray.get(screenId);
        if ((value != null && value != 0)) {
            return value;
        } else {
            switch (screenId) {
                case 1:
                    ret *= SettingData.getDesktopIconScale(context);
                    break;
                case 2:
                    ret *= (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? SettingData.getDrawerIconScaleLand(context)
                            : SettingData.getDrawerIconScalePort(context);
                    break;
                case 3:
                    ret *= SettingData.getDockIconSize(context);
                    break;
                case 4:
                    ret *= SettingData.getFolderIconScale(context);
                    if (LauncherApplication.getContext().getResources().getBoolean(R.bool.isTablet)) {
                        ret *= 0.8f;
                    }
                    break;
                case 5:
                    ret *= 0.9f;
                    break;
                default:
                    break;
            }
            // A cached value is reused until the entry is removed, even after a setting change or,
            // for the drawer, a rotation.
            sparesArray.put(screenId, ret);
        }
        return ret;
    }

    /**
     * Shrinks the icon to 0.9 about its centre on a same-size transparent bitmap, leaving an even
     * margin.
     */
    public static Bitmap scaleInS8Theme(Bitmap sentBitmap) {
        Rect bitmapRect = new Rect(0, 0, sentBitmap.getWidth(), sentBitmap.getHeight());
        synchronized (sCanvas) {
            float shouldScale = 0.9f;
            BitmapDrawable sysBitmapDrawable = new BitmapDrawable(sentBitmap);
            sysBitmapDrawable.setBounds(bitmapRect);
            Bitmap outBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), Bitmap.Config.ARGB_8888);
            sCanvas.setBitmap(outBitmap);
            sCanvas.save();
            sCanvas.scale(shouldScale, shouldScale, bitmapRect.width() / 2, bitmapRect.height() / 2);
            sysBitmapDrawable.draw(sCanvas);
            sCanvas.restore();
            return outBitmap;
        }
    }

    /**
     * Sets all four size fields at once, which also skips the lazy initStatics.
     */
    public static void setIconSize(int widthPx) {
        sIconTextureWidth = sIconTextureHeight = sIconHeight = sIconWidth = widthPx;
    }

    /**
     * Makes every EditText child and the private selector-wheel paint, reached by reflection,
     * opaque white. The field is looked up on the runtime class, so a subclass of NumberPicker
     * throws NoSuchFieldException, which is only logged.
     */
    public static void setNumberPickerTextColor(NumberPicker numberPicker) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(0xffffffff);
                    ((EditText) child).setTextColor(0xffffffff);
                    numberPicker.invalidate();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the given {@link Intent} for a result, handling any
     * {@link ActivityNotFoundException} or {@link SecurityException}
     * by displaying a {@link Toast}.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int request) {
        // SecurityException is a RuntimeException, so its handler must stay before the general one
        // to keep its log message.
        try {
            activity.startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("Launcher.Utilities", "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        } catch (RuntimeException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system battery usage screen; NEW_TASK lets a non-activity context start it, and
     * any failure is ignored.
     */
    public static void startBatterySys(Context context) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * A null input gives an empty string. Example: two spaces, "ab c" and a trailing no-break
     * space give "ab c".
     */
    public static String trim(CharSequence s) {
        if (s == null) {
            return "";
        }

        // Just strip any sequence of whitespace or java space characters from the beginning and end
        Matcher m = sTrimPattern.matcher(s);
        return m.replaceAll("$1");
    }

    /**
     * The span covers the whole text, so screen readers speak ttsText instead of the visible text.
     */
    @TargetApi(21)
    public static CharSequence wrapForTts(CharSequence text, String ttsText) {
        if (ATLEAST_LOLLIPOP) {
            SpannableString result = new SpannableString(text);
            result.setSpan(new TtsSpan.TextBuilder(ttsText).build(),
                    0, result.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            return result;
        } else {
            // For pre-L, return text without annotation.
            return text;
        }
    }

    /**
     * Shared background executor. With an unbounded LinkedBlockingQueue, extra tasks wait in the
     * queue instead of starting threads beyond corePoolSize, so on 8 cores at most 9 threads run.
     */
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;

    static {
        // The first flag argument is cleared and the second is set, so drawing on sCanvas is
        // undithered and always bitmap-filtered.
        sCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
        final int cpuCount = Runtime.getRuntime().availableProcessors();
        final int corePoolSize = cpuCount + 1;
        final int maximumPoolSize = cpuCount * 2 + 1;
        final int keepAliveTime = 1; // 存活时间1秒
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Per-screen icon scale cache read and filled by resizeIconScale.
     */
    public static final SparseArray<Float> S_ICON_SIZE_MAP = new SparseArray<Float>();
    /**
     * Scratch arrays reused by getCenterDeltaInScreenSpace on every call.
     */
    static int[] sLoc0 = new int[2];
    static int[] sLoc1 = new int[2];
    /**
     * Zero until a reshape method first measures the shared mask; after that these ratios are
     * reused without any refresh.
     */
    private static float mNormalInClipScale = 0f, mNormalOutClipScale = 0f;
}
