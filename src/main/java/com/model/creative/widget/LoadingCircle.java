/*
 * Draws a circular progress gauge in three layers: a background, a coloured arc and a percentage
 * label. The background is a bitmap chosen by launcher variant and stretched to the clip bounds,
 * or a filled circle when no variant bitmap applies. setProgress stores the sweep in degrees and
 * invalidates. onDraw picks the arc colour from thresholds and derives the percentage from the
 * same value. onSizeChanged computes the centre, radius and arc rectangle that onDraw reads, so it
 * must run before the first draw, because arcBounds stays null until then. The constructor also
 * builds a 0 to 270 linear animator whose updates go to LoadingCircleUpdater; duration and start
 * are left to other code.
 */
package com.model.creative.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.data.SettingData;

public class LoadingCircle extends View {

    private Context context;
    private Paint paint;
    /**
     * Sweep in degrees, where 360 means 100 percent: onDraw turns it into the label with progress
     * * 10 / 36.
     */
    private float progress = 0.0f;
    private float ringWidth = 10.0f;
    private float textWidth = 0.0f;
    private float textOffset = 20.0f;
    private float borderWidth = 3.0f;
    private float radius = 0.0f;
    private float centerX;
    private float centerY;
    /**
     * The alpha byte of 0x99 also applies when the background bitmap is drawn with this paint,
     * making it partly transparent; the S10 branch replaces it with an opaque colour.
     */
    private int color = 0x99FFFFFF;
    private RectF arcBounds;
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    Rect clipRect = new Rect();
    ValueAnimator animator;
    private boolean isIosModel;
    private Bitmap bitmap;

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        isIosModel = TextUtils.equals(SettingData.getLauncherModel(context), "launcher_model_ios");

        // The ring stroke is one and a half times the dimension: half of it times three.
        ringWidth = getResources().getDimension(2131165350) / 2 * 3;
        // With a zero border, arcBounds is inset only by half the ring width.
        borderWidth = 0;
        textOffset = getResources().getDimension(2131165351);
        // The text size scales with the desktop icon scale, unless a dense grid replaces it with
        // the fixed dimension below.
        textOffset *= SettingData.getDesktopIconScale(context);
        // dense desktop grids use a fixed text size
        if (SettingData.getDesktopGridRow(getContext()) >= 8 || SettingData.getDesktopGridColumn(getContext()) >= 8) {
            textOffset = getResources().getDimension(2131165352);
        }
        paint.setTextSize(textOffset);
        // Half the text size is kept as the baseline shift below centerY, which roughly centres
        // the digits vertically; a 24 px text size gives a 12 px shift.
        textOffset = textOffset / 2;

        animator = ValueAnimator.ofFloat(0f, 270f);
        animator.addUpdateListener(new LoadingCircleUpdater(this));
        animator.setInterpolator(new LinearInterpolator());

        if (Utilities.IS_CREATIVE_LAUNCHER) {
            bitmap = BitmapFactory.decodeResource(getResources(), 2131230869);
            bitmap = Utilities.createIconBitmap(new BitmapDrawable(bitmap), getContext());
        } else if (Utilities.IS_S10_LAUNCHER) {
            bitmap = BitmapFactory.decodeResource(getResources(), 2131230869);
            color = 0xFFFAFAFA;
        } else if (isIosModel) {
            bitmap = BitmapFactory.decodeResource(getResources(), 2131231932);
            // Makes a grey copy of the decoded bitmap: SRC_IN keeps each source pixel's alpha but
            // replaces its colour with 0xFFA1A1A1. Matching the canvas density to the bitmap stops
            // drawBitmap from rescaling it.
            Canvas canvasTop = new Canvas();
            Bitmap topBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvasTop.setBitmap(topBitmap);
            canvasTop.setDensity(bitmap.getDensity());
            Paint topPaint = new Paint();
            topPaint.setColorFilter(new PorterDuffColorFilter(0xFFA1A1A1, PorterDuff.Mode.SRC_IN));
            canvasTop.drawBitmap(bitmap, 0, 0, topPaint);
            bitmap = topBitmap;
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The bitmap is used only for the listed variants. In every other case, including
        // IS_X_LAUNCHER with no bitmap decoded, a filled circle of the paint colour is drawn.
        if (bitmap != null && (Utilities.IS_S10_LAUNCHER || Utilities.IS_X_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER || isIosModel)) {
            canvas.getClipBounds(clipRect);
            canvas.drawBitmap(bitmap, null, clipRect, paint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        // Thresholds in degrees: below 180 (under 50 percent) is green, 180 to 279 is orange, and
        // 280 or more (77 percent and up) is red.
        if (this.progress >= 280) {
            paint.setColor(0xFFFF7366);
        } else if (this.progress >= 180) {
            paint.setColor(0xFFFFA800);
        } else {
            paint.setColor(0xFF31BF00);
        }
        // A start angle of -90 begins the arc at twelve o'clock, and it sweeps clockwise by
        // progress degrees.
        canvas.drawArc(arcBounds, -90, this.progress, false, paint);

        paint.setStrokeWidth(0);
        // The cast applies to progress before the arithmetic, so the division truncates: 100
        // degrees gives 1000 / 36 = 27, shown as "27%".
        int n = (int) this.progress * 10 / 36;
        String str = n + "%";
        textWidth = paint.measureText(str) / 2;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFF000000);
        // Subtracting half the measured label width centres the text on centerX; the baseline is
        // then lifted by half of another dimension.
        canvas.drawText(str, centerX - textWidth, centerY + textOffset - context.getResources().getDimensionPixelOffset(2131166097) / 2, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // w/2 and h/2 are integer divisions, and only the left padding is taken off the radius.
        radius = Math.min(w/2, h/2) - getPaddingLeft();
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        // Each edge is inset by half the ring width so the stroke, which is centred on the path,
        // stays inside the padding; with no padding and a 12 px ring, the left edge is 6.
        float left = getPaddingLeft() + borderWidth / 2 + ringWidth / 2;
        float top = getPaddingTop() + borderWidth / 2 + ringWidth / 2;
        float right = w - getPaddingRight() - borderWidth / 2 - ringWidth / 2;
        float bottom = h - getPaddingBottom() - borderWidth / 2 - ringWidth / 2;
        arcBounds = new RectF(left, top, right, bottom);
        if (Utilities.IS_S10_LAUNCHER || Utilities.IS_CREATIVE_LAUNCHER || isIosModel) {
            // These variants draw a bitmap background, so their arc is pulled in by a further 8 px
            // on each side.
            arcBounds.inset(8,8);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
