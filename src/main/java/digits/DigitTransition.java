package digits;

import android.support.v4.media.ValueHelper;

/**
 Interpolates the control points of one clock digit between two glyphs.
 The transition uses cosine easing and only runs during the last part of the range.
 */
public final class DigitTransition {
    /** This is where a transition starts, expressed as fraction of the full range. */
    private float threshold;

    /** Current glyph point values. */
    public final float[] values = new float[26];

    /**
     * Example: range 60 and duration 5 give threshold 55/60 ≈ 0.917, so the morph runs in the last
     * 5 of 60 units; duration equal to range gives 0 and eases over the whole range.
     */
    public DigitTransition(final float range, final float duration) {
        this.threshold = (range - duration) / range;
    }

    /** Computes the interpolated glyph points for the given progress. */
    public void interpolate(final float value, final int from, final int to) {
        // Progress up to threshold keeps f at 0. Past it, progress is rescaled to 0..1 and eased
        // by a half cosine: threshold 0.5 and value 0.75 give t = 0.5 and f = 0.5.
        final float f = (1f - (float) Math.cos(
            (value > threshold ? ((value - threshold) / (1f - threshold)) : 0f) * 3.1415927f)) / 2f;
        // 26 values are 13 x,y pairs, which must match every DigitGlyph array.
        for (int i = 0; i < 26; ++i) {
            final float start = DigitGlyph.ALL[from].points[i];
            final float end = DigitGlyph.ALL[to].points[i];
            values[i] = ValueHelper.mapRange(end, start, f, start);
        }
    }
}
