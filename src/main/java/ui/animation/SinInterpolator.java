/*
 * Returns amplitude * sin(2π * cycles * input + phase) + offset, with phase in radians. The output
 * swings between offset - amplitude and offset + amplitude and is not limited to 0..1.
 */
package ui.animation;

import android.view.animation.Interpolator;

public final class SinInterpolator implements Interpolator {

    private float amplitude, phase, offset;
    private int cycles;

    public SinInterpolator(final int cycles) {
        this.cycles = cycles;
        this.amplitude = 1f;
        this.phase = 0f;
        this.offset = 0f;
    }

    public SinInterpolator(final int cycles, final float amplitude, final float phase, final float offset) {
        this.cycles = cycles;
        this.amplitude = amplitude;
        this.phase = phase;
        this.offset = offset;
    }

    @Override
    public final float getInterpolation(final float input) {

        // E.g. with cycles 1 and the defaults, this gives 0 at 0, 1 at 0.25 and 0 at 0.5.
        return (float) Math.sin(2 * Math.PI * cycles * input + phase) * amplitude + offset;

    }

}
