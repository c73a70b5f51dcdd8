package util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.speech.RecognizerIntent;

import java.io.Closeable;

/**
 * Small helpers that many views share: the smooth rounded outline of cards and icons, quiet
 * closing, the voice search intent and the heading between two points.
 */
public final class RoundPathHelper {

    // handle length of a corner curve as a share of its radius; smaller than a circle's 0.5523,
    // which gives the smoother, superellipse-like corner
    private static final float HANDLE = 0.4477f;

    /**
     * Replaces path with a rounded rectangle over bounds, shrunk by offset (left, top, right and
     * bottom insets) when offset is given. The radius is kept within half the shorter side.
     */
    public static void setRoundPath(Path path, RectF bounds, RectF offset, float radius) {
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        if (offset != null) {
            left += offset.left;
            top += offset.top;
            right -= offset.right;
            bottom -= offset.bottom;
        }
        float r = Math.max(0f, Math.min(radius, Math.min(right - left, bottom - top) / 2f));
        float h = r * HANDLE;
        path.reset();
        path.moveTo(left + r, top);
        path.lineTo(right - r, top);
        path.cubicTo(right - h, top, right, top + h, right, top + r);
        path.lineTo(right, bottom - r);
        path.cubicTo(right, bottom - h, right - h, bottom, right - r, bottom);
        path.lineTo(left + r, bottom);
        path.cubicTo(left + h, bottom, left, bottom - h, left, bottom - r);
        path.lineTo(left, top + r);
        path.cubicTo(left, top + h, left + h, top, left + r, top);
        path.close();
    }

    /**
     * Closes the stream, ignoring a null one and any failure.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Google's hands-free voice search, started as a new task.
     */
    public static Intent getVoiceSearchIntent(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
        intent.setPackage("com.google.android.googlequicksearchbox");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The heading from (x0, y0) to (x1, y1) in degrees, -180 to 180, 0 pointing along +x.
     */
    public static float directionAngle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    public static float computeAngle(float x0, float y0, float x1, float y1) {
        return directionAngle(x0, y0, x1, y1);
    }

    /**
     * The failed outcome (kotlin.Result failure) that carries the throwable.
     */
    public static Object wrapFailure(Throwable throwable) {
        return kotlin.ResultKt.createFailure(throwable);
    }
}
