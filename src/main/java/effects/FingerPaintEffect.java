/*
 * Spawns short-lived image particles where the user touches and draws them on a Canvas frame by
 * frame. loadItem reads a FingerItem's type to set the speed, drift, burst count and lifetime, and
 * loads the item's images into the shared bitmaps array, either from drawable resource ids or from
 * file paths. onTouchEvent adds particles to the list, and drawCanvas ages, draws, moves and
 * removes them. Nothing spawns until loadItem has filled bitmaps, because createParticle returns
 * null while that array is null or empty. freeResources drops the images, the list and the
 * context.
 */
package effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import app.effect.BaseEffect;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.finger.FingerItem;

import java.util.ArrayList;
import java.util.Random;

public final class FingerPaintEffect extends BaseEffect {

    private Context context;
    /**
     * Holds one entry per resource id or file path of the loaded item. Entries decoded from files
     * can be null, and createParticle picks among all entries by index.
     */
    private Bitmap[] bitmaps;

    private Paint paint;
    private Random random;
    private ArrayList<Particle> particles;
    private RectF rect;

    /**
     * Position and time of the last spawn, or of the last down event. Move and up events measure
     * against these to throttle spawning.
     */
    private float lastX;
    private float lastY;
    private long lastTime;
    /**
     * These defaults apply until loadItem overrides them. Speed bounds the vertical velocity and
     * drift the horizontal one, both in pixels per drawn frame. Duration is each particle's
     * lifetime in milliseconds.
     */
    private int type = 1;
    private int burstCount = 1;
    private int duration = 1000;
    private int maxSpeed = 10;
    private int minSpeed = 5;
    private int maxDrift = 5;
    private int minDrift = 3;

    public FingerPaintEffect(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        rect = new RectF();
        random = new Random();
        particles = new ArrayList<>();
    }

    @Override
    public final void loadItem(LiveEffectItem item) {
        // Any LiveEffectItem that is not a FingerItem fails this cast with a ClassCastException.
        FingerItem fingerItem = (FingerItem) item;
        type = fingerItem.getFingerType();

        // A type outside 1 to 8 matches no case and keeps the values from the previous load. Type
        // 4 has by far the highest speed range and a burst count of 3.
        switch (type) {
            case 5:
            case 7:
            case 8:
                minSpeed = 0;
                maxSpeed = 4;
                minDrift = 0;
                maxDrift = 4;
                burstCount = 1;
                duration = 1500;
                break;
            case 3:
                minSpeed = 3;
                maxSpeed = 6;
                minDrift = 0;
                maxDrift = 3;
                burstCount = 1;
                duration = 1500;
                break;
            case 1:
            case 2:
            case 6:
                minSpeed = 0;
                maxSpeed = 4;
                minDrift = 0;
                maxDrift = 4;
                burstCount = 1;
                duration = 1000;
                break;
            case 4:
                minSpeed = 20;
                maxSpeed = 30;
                minDrift = 0;
                maxDrift = 5;
                burstCount = 3;
                duration = 1000;
                break;
        }
        // Resource items must resolve to BitmapDrawables or the cast below fails. A null id array
        // clears bitmaps, but an empty one leaves the previously loaded bitmaps in place.
        if (fingerItem.isResourceItem()) {
            int[] resId = fingerItem.getResourceIds();
            if (resId == null) {
                bitmaps = null;
            } else if (resId.length > 0) {
                bitmaps = new Bitmap[resId.length];
                Drawable[] drawable = new Drawable[resId.length];
                for (int i = 0; i < resId.length; i++) {
                    drawable[i] = context.getResources().getDrawable(resId[i]);
                    // The array has already been replaced, so a missing drawable aborts the load
                    // with bitmaps only partly filled.
                    if (drawable[i] == null) {
                        throw new NullPointerException("resource didn't exist ");
                    }
                    bitmaps[i] = ((BitmapDrawable) drawable[i]).getBitmap();
                }
            }
        } else {
            // The same null and empty rule as for resource ids applies to file paths.
            String[] resPaths = fingerItem.getImagePaths();
            if (resPaths == null) {
                bitmaps = null;
            } else if (resPaths.length > 0) {
                bitmaps = new Bitmap[resPaths.length];
                for (int i = 0; i < resPaths.length; i++) {
                    // decodeFile gives null for an unreadable path, and drawing skips that entry.
                    bitmaps[i] = BitmapFactory.decodeFile(resPaths[i]);
                }
            }
        }
    }

    @Override
    public final void initGl() {

    }

    @Override
    public final void onSizeChanged(int w, int h) {

    }

    /**
     * Builds one particle at the touch point, or returns null while no bitmaps are loaded. Each
     * velocity component is drawn by rejection: a value in [0, max) is redrawn until it is at
     * least min. With minDrift 3 and maxDrift 5 the horizontal speed lies in [3, 5) with a random
     * sign. Each min must stay below its max for these loops to end.
     */
    private Particle createParticle(float touchX, float touchY) {
        if (bitmaps == null || bitmaps.length <= 0) {
            return null;
        }
        Particle particle = new Particle();
        particle.setX(touchX);
        particle.setY(touchY);

        float offsetX;
        do {
            offsetX = random.nextFloat() * maxDrift;
        }
        while (offsetX < minDrift);
        particle.setVelocityX(random.nextBoolean() ? offsetX : -offsetX);

        // the item type decides whether particles move down, up or either way
        float velY;
        switch (type) {
            // Positive y velocity moves down the screen, since canvas y grows downward.
            case 3:
            case 5:
                do {
                    velY = random.nextFloat() * maxSpeed;
                }
                while (velY < minSpeed);
                particle.setVelocityY(velY);
                break;
            // These types always move up.
            case 1:
            case 4:
            case 6:
            case 7:
                do {
                    velY = random.nextFloat() * maxSpeed;
                }
                while (velY < minSpeed);
                velY = -velY;
                particle.setVelocityY(velY);
                break;
            // These types pick up or down at random. A type with no case here keeps velocity 0 and
            // only drifts sideways.
            case 2:
            case 8:
                do {
                    velY = random.nextFloat() * maxSpeed;
                }
                while (velY < minSpeed);
                if (!random.nextBoolean()) {
                    velY = -velY;
                }
                particle.setVelocityY(velY);
                break;
        }
        // Each particle picks its own image at random, so one item mixes all its frames. Duration
        // is copied as an int, so a later loadItem does not change particles already alive.
        int resId = random.nextInt(bitmaps.length);
        particle.setBitmapIndex(resId);
        particle.setDuration(duration);
        return particle;
    }

    /**
     * Moves the bitmap's centre to the origin, rotates it there by angle degrees, then places that
     * centre at (x, y), so the image spins about its own middle. The scale step is an identity,
     * with both factors at 1.
     */
    private static void drawRotated(Canvas canvas, Paint paint,
                                    Bitmap bitmap, float angle, float x, float y) {
        Matrix matrix = new Matrix();

        float rotationX = bitmap.getWidth() * 1.0f / 2;
        float rotationY = bitmap.getHeight() * 1.0f / 2;

        float scaleX = 1;
        float scaleY = 1;

        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(-rotationX, -rotationY);
        matrix.postRotate(angle);
        matrix.postTranslate(x, y);

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Each call advances every particle by its velocity exactly once, so how fast particles move
     * depends on how often this is called.
     */
    @Override
    public final void drawCanvas(Canvas canvas) {
        if (bitmaps == null || bitmaps.length <= 0) {
            return;
        }
        if (particles.size() <= 0) {
            return;
        }
        // Iterating a copy lets dead particles be removed from the live list mid-loop without a
        // ConcurrentModificationException.
        ArrayList<Particle> copy = new ArrayList<>(particles);
        for (Particle particle : copy) {
            // The first update stamps the start time, so a particle's lifetime runs from its first
            // draw, not from the touch that created it.
            particle.update();
            if (!particle.isAlive()) {
                particles.remove(particle);
                continue;
            }
            // Particles whose file failed to decode still age and expire, but are never drawn or
            // moved.
            if (bitmaps[particle.bitmapIndex] == null) {
                continue;
            }
            int i = particles.indexOf(particle);

            // These are the bitmap's bounds centred on the particle. Only the unrotated branch
            // uses them as the destination.
            rect.left = particle.getX() - bitmaps[particle.bitmapIndex].getWidth() / 2.0f;
            rect.top = particle.getY() - bitmaps[particle.bitmapIndex].getHeight() / 2.0f;
            rect.right = rect.left + bitmaps[particle.bitmapIndex].getWidth();
            rect.bottom = rect.top + bitmaps[particle.bitmapIndex].getHeight();

            // Type 4 stays fully opaque, turns one full revolution over its life and gains 2 in y
            // velocity each frame. A particle launched at -25 therefore slows, stops after 13
            // frames and then falls.
            if (type == 4) {
                paint.setAlpha(255);
                float rotation = 360 * particle.getProgress();
                drawRotated(canvas, paint,
                        bitmaps[particle.bitmapIndex],
                        rotation,
                        particle.getX(), particle.getY());
                particle.setVelocityY(particle.getVelocityY() + 2);
            } else if (type != 5
                    && type != 7
                    && type != 8) {
                // Other types draw unrotated and fade linearly. At progress 0.25 the alpha is
                // (int)(255 * 0.75) = 191.
                int alpha = (int) (255 * (1.0f - particle.getProgress()));
                paint.setAlpha(alpha);
                canvas.drawBitmap(bitmaps[particle.bitmapIndex], null, rect, paint);
            } else {
                // Types 5, 7 and 8 combine the same fade with one full rotation over the lifetime.
                int alpha = (int) (255 * (1.0f - particle.getProgress()));
                paint.setAlpha(alpha);
                float rotation = 360 * particle.getProgress();
                drawRotated(canvas, paint,
                        bitmaps[particle.bitmapIndex],
                        rotation,
                        particle.getX(), particle.getY());
            }
            // Position advances only after drawing, so the first frame shows the particle exactly
            // at the touch point.
            particle.setX(particle.getX() + particle.getVelocityX());
            particle.setY(particle.getY() + particle.getVelocityY());
            if (i < particles.size() && i >= 0) {
                particles.set(i, particle);
            }
        }
    }

    @Override
    public final void onTouchEvent(MotionEvent event, int[] point) {
        float x = event.getX();
        float y = event.getY();
        long time = System.currentTimeMillis();

        switch (event.getAction()) {
            // A down always tries to spawn and resets the throttle reference point and time.
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                lastTime = time;
                Particle particle = createParticle(x, y);
                if (particle != null) {
                    particles.add(particle);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < burstCount; i++) {
                    float distanceX = x - this.lastX;
                    float distanceY = y - this.lastY;
                    float distance = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                    // Spawning needs more than 30 pixels from the last spawn point and more than
                    // 120 ms since it. A move of 20 right and 25 down is sqrt(400 + 625) ≈ 32
                    // pixels, which passes if enough time has gone by.
                    if (distance > 30.0f && Math.abs(time - lastTime) > 120) {
                        lastX = x;
                        lastY = y;
                        lastTime = time;
                        Particle particle2 = createParticle(x, y);
                        if (particle2 != null) {
                            particles.add(particle2);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void freeResources() {
        context = null;
        bitmaps = null;
        if (particles != null) {
            particles.clear();
            particles = null;
        }
    }

    /**
     * Holds the state of one sprite; drawCanvas changes it in place. Lifetime is measured from the
     * first update call, not from construction.
     */
    private static final class Particle {

        private int duration;
        private int elapsedTime;
        private long startTime;
        private float x;
        private float y;
        private float velocityX;
        private float velocityY;
        private int bitmapIndex;

        private Particle() {
        }

        /**
         * A particle that has not been updated has elapsedTime 0, so it counts as alive whenever
         * its duration is positive.
         */
        public boolean isAlive() {
            return elapsedTime < duration;
        }

        public void update() {
            if (startTime == 0L) {
                startTime = System.currentTimeMillis();
            }
            elapsedTime = (int) (System.currentTimeMillis() - startTime);
        }

        /**
         * Gives the fraction of the lifetime used, capped at 1 so alpha never drops below 0 and
         * rotation stops at 360 degrees. For example, 750 ms of a 1500 ms life gives 0.5.
         */
        public float getProgress() {
            return Math.min(1.0f, elapsedTime * 1.0f / duration);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getVelocityX() {
            return velocityX;
        }

        public void setVelocityX(float velocityX) {
            this.velocityX = velocityX;
        }

        public float getVelocityY() {
            return velocityY;
        }

        public void setVelocityY(float velocityY) {
            this.velocityY = velocityY;
        }

        public void setBitmapIndex(int bitmapIndex) {
            this.bitmapIndex = bitmapIndex;
        }
    }
}
