/*
 * A time-driven loop runs from drawCanvas. Each frame draws the cropped background, then either
 * the rising rocket or the falling sparks of the current burst, depending on the time since the
 * last launch. launch() resets the start time, position, colour and spark velocities once a
 * rise-and-burst cycle of 2300 ms is over. loadItem decodes the picture, and onSizeChanged fits it
 * to the screen.
 */
package com.liveeffectlib.firework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.liveeffectlib.LiveEffectItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

import app.effect.BaseEffect;

/**
 * Fireworks drawn on the Canvas over the firework wallpaper's picture: back.jpg of its effect
 * directory, whose path EffectConfig.loadEffects gives the item (only when that file is there). A
 * rocket rises from the bottom, bursts into sparks that fall and fade, and the next one starts.
 */
public final class FireworkEffect extends BaseEffect {
    private static final int SPARKS = 40;
    /**
     * One launch lasts RISE_MILLIS plus BURST_MILLIS, 2300 ms, before the next rocket starts.
     */
    private static final long RISE_MILLIS = 800;
    private static final long BURST_MILLIS = 1500;
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Per-spark velocity in pixels per second, filled in by launch.
     */
    private final float[] sparkSpeedX = new float[SPARKS];
    private final float[] sparkSpeedY = new float[SPARKS];
    private final RectF backRect = new RectF();
    private Bitmap back;
    /**
     * Set only by onSizeChanged while a picture is loaded. A null source makes drawBitmap use the
     * whole bitmap.
     */
    private Rect backSource;
    private int width;
    private int height;
    /**
     * 0 means no rocket yet, so the first drawCanvas launches one.
     */
    private long launchTime;
    private float launchX;
    private float burstY;
    private int color;

    public FireworkEffect(Context context) {
        this.context = context;
    }

    @Override
    public void freeResources() {
        // Until loadItem runs again, frames show only fireworks with no background.
        back = null;
    }

    @Override
    public void initGl() {
    }

    @Override
    public void loadItem(LiveEffectItem item) {
        String[] paths = item.getResourcePaths();
        // No path means no background, only fireworks.
        if (paths == null || paths.length == 0) {
            back = null;
            return;
        }
        File backFile = new File(paths[0]);
        try (FileInputStream in = new FileInputStream(backFile)) {
            // A file that cannot be decoded also leaves back null, because decodeStream returns
            // null.
            back = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            back = null;
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        backRect.set(0, 0, width, height);
        if (back != null && width > 0 && height > 0) {
            // Centre crop: the part of the picture with the screen's aspect ratio.
            float scale = Math.max(width / (float) back.getWidth(), height / (float) back.getHeight());
            int cropWidth = Math.round(width / scale);
            int cropHeight = Math.round(height / scale);
            int left = (back.getWidth() - cropWidth) / 2;
            int top = (back.getHeight() - cropHeight) / 2;
            backSource = new Rect(left, top, left + cropWidth, top + cropHeight);
        }
    }

    private void launch(long now) {
        launchTime = now;
        // The launch x falls between 20% and 80% of the width, and the burst height between 20%
        // and 50% of the height from the top.
        launchX = width * (0.2f + 0.6f * random.nextFloat());
        burstY = height * (0.2f + 0.3f * random.nextFloat());
        // A random hue at saturation 0.7 and full brightness, which is always opaque.
        color = Color.HSVToColor(new float[]{random.nextFloat() * 360f, 0.7f, 1f});
        for (int i = 0; i < SPARKS; i++) {
            // The sparks are spaced evenly around a full circle. Each gets its own speed of 0.15
            // to 0.25 screen widths per second.
            double angle = 2 * Math.PI * i / SPARKS;
            float speed = width * (0.15f + 0.1f * random.nextFloat());
            sparkSpeedX[i] = (float) Math.cos(angle) * speed;
            sparkSpeedY[i] = (float) Math.sin(angle) * speed;
        }
    }

    @Override
    public void drawCanvas(Canvas canvas) {
        // Before the first size is known nothing is drawn, so launch never works with a zero width
        // or height.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (back != null) {
            canvas.drawBitmap(back, backSource, backRect, null);
        }
        long now = System.currentTimeMillis();
        // A new launch happens on the first frame or once the previous 2300 ms cycle has passed.
        if (launchTime == 0 || now - launchTime > RISE_MILLIS + BURST_MILLIS) {
            launch(now);
        }
        long elapsed = now - launchTime;
        float dot = width / 120f;
        paint.setColor(color);
        if (elapsed < RISE_MILLIS) {
            // The rocket rises linearly from the bottom edge. At 400 ms it is halfway between the
            // bottom and burstY.
            float y = height - (height - burstY) * elapsed / RISE_MILLIS;
            canvas.drawCircle(launchX, y, dot, paint);
            return;
        }
        float seconds = (elapsed - RISE_MILLIS) / 1000f;
        float gravity = height * 0.3f;
        // setColor left alpha at 255, and this overrides it. Alpha fades linearly to 0 over the
        // burst; for example, 750 ms into the burst gives 127.
        paint.setAlpha(Math.max(0, (int) (255 * (1f - (elapsed - RISE_MILLIS) / (float) BURST_MILLIS))));
        for (int i = 0; i < SPARKS; i++) {
            float x = launchX + sparkSpeedX[i] * seconds;
            // Constant downward acceleration of 0.3 screen heights per second squared. Screen y
            // grows downward, so the sparks fall.
            float y = burstY + sparkSpeedY[i] * seconds + 0.5f * gravity * seconds * seconds;
            canvas.drawCircle(x, y, dot, paint);
        }
    }
}
