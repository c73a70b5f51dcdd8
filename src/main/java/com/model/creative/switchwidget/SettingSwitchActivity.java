/*
 * Shows the settings panel for one switch widget, whose id comes from the launching intent's
 * WidgetId extra. With a non-zero id it pads the header below the status bar and applies the
 * user's font. It loads the widget's switch items and shows them in a fixed four-column grid
 * through SwitchAdapter. It also sets a blurred copy of the wallpaper as the background. Teardown
 * unbinds every grid cell and the three volume seek bars. Each pause broadcasts a widget update
 * restricted to this package.
 */
package com.model.creative.switchwidget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import switchgrid.SwitchItemLoader;

import com.google.android.material.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.data.UserFonts;
import com.model.creative.switchwidget.util.AlarmsSeekBar;
import com.model.creative.switchwidget.util.DraggableGridView;
import com.model.creative.switchwidget.util.MediaSeekBar;
import com.model.creative.switchwidget.util.MyScrollView;
import com.model.creative.switchwidget.util.RingtoneSeekBar;
import com.umeng.analytics.MobclickAgent;

import graphics.blur.BitmapBlur;

import java.util.ArrayList;

public class SettingSwitchActivity extends Activity {
    private View parentView;
    private TextView titleView;
    private View headerView;
    private DraggableGridView gridView;
    private MyScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * Screen density factor, used to turn dp spacing into pixels.
     */
    private float density;
    /**
     * 0 means no id was passed; then the views, items and seek bars are never looked up and stay
     * null.
     */
    private int widgetId;
    /**
     * Switch entries for widgetId; SwitchAdapter reads them by position as strings and reorders
     * them in place through swap.
     */
    ArrayList items;
    private RingtoneSeekBar ringtoneSeekBar;
    private MediaSeekBar mediaSeekBar;
    private AlarmsSeekBar alarmsSeekBar;

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558967);
        getWindow().setDimAmount(0.5F);//背景灰色
        parentView = findViewById(R.id.parent);
        this.widgetId = getIntent().getIntExtra("WidgetId", 0);
        // All setup below is skipped for widget id 0, and onDestroy relies on gridView staying
        // null in that case.
        if (this.widgetId != 0) {
            this.density = getResources().getDisplayMetrics().density;
            this.headerView = findViewById(2131363241);
            this.titleView = findViewById(androidx.media.R.id.title);
            this.contentLayout = findViewById(2131363778);
            // Top padding is the status bar height plus an extra 31 dp on all-screen devices or 21
            // dp otherwise; left, right and bottom keep their layout values.
            int i = Utilities.getStatusBarHezight(this);
            if (Utilities.isAllScreenDevice(this))
                i = i + (int) (Utilities.pxFromDp(31.0F, getResources().getDisplayMetrics()));
            else
                i = i + (int) (Utilities.pxFromDp(21.0F, getResources().getDisplayMetrics()));
            this.contentLayout.setPadding(this.contentLayout.getPaddingLeft(), i, this.contentLayout.getPaddingRight(), this.contentLayout.getPaddingBottom());
            TextView tv00 = (TextView) findViewById(2131363584);
            Typeface typeface= UserFonts.getTypefaceFromPref(this);
            int style;
            // Without a saved typeface both text views keep the layout's font.
            if (typeface != null) {
                style= UserFonts.getTypefaceStyleFromPref(this);
                tv00.setTypeface(typeface,style);
                this.titleView.setTypeface(typeface,style);
            }
            // Items must be loaded before the adapter is set, because getCount and getView read
            // this list.
            this.items = SwitchItemLoader.load(this.widgetId, this);
            this.ringtoneSeekBar = ((RingtoneSeekBar) findViewById(2131363386));
            this.mediaSeekBar = ((MediaSeekBar) findViewById(2131362924));
            this.alarmsSeekBar = ((AlarmsSeekBar) findViewById(2131361900));
            this.gridView = ((DraggableGridView) findViewById(2131363779));
            this.scrollView = ((MyScrollView) findViewById(2131363432));
            this.gridView.disableDrag();
            this.scrollView.enableScrolling();
            this.gridView.fixColumnsToFour();
            // Spacing of 3 dp is truncated to whole pixels, e.g. density 2.75 gives 8.25, so 8 px.
            this.gridView.setHorizontalSpacing((int) (3.0F * this.density));
            this.gridView.setVerticalSpacing((int) (3.0F * this.density));
            this.gridView.setAdapter(new SwitchAdapter(this));
            WallpaperManager wm = WallpaperManager.getInstance(this);
            // a and f are fixed at 0, so the crop starts at the left edge and the width is the
            // smaller of screen and wallpaper width, e.g. a 1080 x 2340 screen over a 2160 x 2340
            // wallpaper crops 1080 x 2340.
            int a = 0;
            int f = 0;
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(dm);

            Drawable wallpaper = null;
            // A failure reading the wallpaper is only logged. wallpaper stays null and no
            // background is set.
            try {
                wallpaper = wm.getDrawable();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // blur a downscaled copy of the wallpaper as the background
            if (wallpaper != null) {
                Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaper)
                        .getBitmap();

                if (wallpaperBitmap != null) {
                    int width = dm.widthPixels + a <= wallpaperBitmap.getWidth() ? dm.widthPixels : wallpaperBitmap.getWidth() - a;
                    int height = dm.heightPixels > wallpaperBitmap.getHeight() ? wallpaperBitmap.getHeight() : dm.heightPixels;

                    // A recycled bitmap cannot be cropped or drawn, so no background is set then.
                    if (!wallpaperBitmap.isRecycled()) {
                        wallpaperBitmap = Bitmap.createBitmap(wallpaperBitmap, f, 0, width, height);

                        View vv = parentView;

                        // The target is one sixteenth of the crop in each direction, truncated,
                        // e.g. 1080 x 2340 gives 67 x 146.
                        Bitmap tmpbitmap = Bitmap.createBitmap((int) (wallpaperBitmap.getWidth() / 16f), (int) (wallpaperBitmap.getHeight() / 16f), Bitmap.Config.ARGB_8888);

                        Canvas tmpCanvas2 = new Canvas(tmpbitmap);

                        // Scaling by 0.0625 (1/16) makes the full-size crop fill the small bitmap,
                        // and the translation shifts it by the parent view's offset in the same
                        // reduced units.
                        tmpCanvas2.translate(-vv.getLeft() / 16f, -vv.getTop() / 16f);
                        tmpCanvas2.scale(0.0625f, 0.0625f);
                        Paint scalePaint = new Paint();
                        scalePaint.setFlags(Paint.FILTER_BITMAP_FLAG);
                        tmpCanvas2.drawBitmap(wallpaperBitmap, 0, 0, scalePaint);

                        // The radius 4 blur works on the small bitmap, so once stretched back over
                        // the view it spreads across a much wider area.
                        Bitmap blurred = BitmapBlur.blur(tmpbitmap, 4);

                        vv.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));

                        // forget the loaded wallpaper
                        try {
                            // Releases the wallpaper manager's copy after the blurred copy is
                            // made; failures here are ignored.
                            wm.forgetLoadedWallpaper();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-null gridView means setup ran, so the three seek bars also exist; each cell's switch
     * view is unbound, which triggers its item's primary action.
     */
    protected final void onDestroy() {

        // the views are only set up when a widget id was given
        if (this.gridView != null) {
            for(int m = 0; m < this.gridView.getChildCount(); m++){
                ((SwitchViewImageView)this.gridView.getChildAt(m).findViewById(2131363783)).unbind();
            }

            this.ringtoneSeekBar.unregisterListeners();
            this.mediaSeekBar.unregisterVolumeObserver();
            this.alarmsSeekBar.unregisterVolumeObserver();
        }
        super.onDestroy();
    }

    protected final void onPause() {
        super.onPause();
        // Tells this panel's switch widget to rebind its toggles to the changed settings.
        sendBroadcast(new Intent("com.model.creative..switchwidget.ACTION_SWITCH_WIDGET_UPDATE")
                .setPackage(getPackageName()).putExtra("WidgetId", this.widgetId));
        // Analytics pause here is matched by the resume call in onResume; the update broadcast
        // above goes out on every pause, even with widget id 0.
        MobclickAgent.onPause(this);
    }

    protected final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
