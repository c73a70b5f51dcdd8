/*
 * Color-space helpers for the palette code. rgbToHsl turns 0-255 channels into hue in degrees plus
 * saturation and lightness as fractions; the quantizer uses it to drop near-white and near-black
 * colors. hslToRgb maps a triple back to an opaque color with each channel clamped to 0-255.
 * compositeOverWhite lays a translucent white over a color.
 */
package app.palette2;

import android.graphics.Color;
import android.support.v4.media.MixedHelper;
import android.support.v4.media.ValueHelper;
import android.support.v4.media.DateHelper;

/** Color math utilities. */
public final class PaletteColorUtils {

    /** Composites a translucent white over the given ARGB color. */
    public static int compositeOverWhite(int color) {
        // (int) 137.70001F truncates to 137, so the overlay is white with alpha 137 of 255, about
        // 0.54 as a fraction.
        int white = (int) 137.70001F << 24 | 0xffffff;
        float whiteA = Color.alpha(white) / 255f;
        float colorA = Color.alpha(color) / 255f;
        float inverseWhiteA = 1.0F - whiteA;

        float whiteR = Color.red(white) * whiteA;
        float outR = DateHelper.multiplyAdd(Color.red(color), colorA, inverseWhiteA, whiteR);
        float whiteG = Color.green(white) * whiteA;
        float outG = DateHelper.multiplyAdd(Color.green(color), colorA, inverseWhiteA, whiteG);
        float whiteB = whiteA * Color.blue(white);

        // The output alpha follows the over rule, colorA * (1 - whiteA) + whiteA, scaled to 0-255
        // and truncated by the int cast.
        return Color.argb((int) ((colorA * inverseWhiteA + whiteA) * 255.0F), (int) outR, (int) outG,
                (int) DateHelper.multiplyAdd(colorA, Color.blue(color), inverseWhiteA, whiteB));
    }

    /** Convert rgb components to HSL (HSL = Hue, Saturation, Lightness). */
    static void rgbToHsl(int r, int g, int b, float[] hsl) {
        float rn = r / 255f;
        float gn = g / 255f;
        float bn = b / 255f;
        float max = Math.max(rn, Math.max(gn, bn));
        float min = Math.min(rn, Math.min(gn, bn));
        float c = max - min;
        float h = 0;
        float l = (max + min) / 2f;
        float s;
        // A gray has no chroma, so hue and saturation are 0 and lightness alone carries the value;
        // (51, 51, 51) gives 0.2.
        if (max == min) {
            h = s = 0;
        } else {
            // The channel that holds the maximum selects the hue formula. Green's and blue's
            // branches go through MixedHelper.subtractDivideAdd, with offsets 2 and 4.
            if (max == rn) {
                h = ((gn - bn) / c) % 6;
            } else if (max == gn) {
                h = MixedHelper.subtractDivideAdd(bn, rn, c, 2);
            } else {
                h = MixedHelper.subtractDivideAdd(rn, gn, c, 4);
            }
            s = c / (1 - Math.abs(2 * l - 1));
        }
        h *= 60;
        h %= 360;
        // Java's % keeps the sign, so a negative hue needs +360. For example, (255, 0, 128) gives
        // (0 - 0.502) % 6 = -0.502, times 60 is about -30.1, which becomes about 329.9.
        if (h < 0) {
            h += 360;
        }
        hsl[0] = h;
        hsl[1] = s;
        hsl[2] = l;
    }

    /** HSL (HSL = Hue, Saturation, Lightness) to rgb integer color. */
    static int hslToRgb(float[] hsl) {
        float h = hsl[0];
        float s = hsl[1];
        float l = hsl[2];
        // c is the chroma, and m = l - c / 2 is the lowest channel, written directly as
        // Math.round(255 * m). x is the middle channel's chroma within the 60-degree sector. For
        // example, hue 0, saturation 1 and lightness 0.5 give c = 1, m = 0, x = 0.
        float c = (1 - Math.abs(2 * l - 1)) * s;
        float m = l - 0.5f * c;
        float x = c * (1 - Math.abs((h / 60 % 2) - 1));
        // The cast applies to h before the division, so 359.9 gives sector 5. A hue of 360 gives
        // 6, which shares case 5. A hue of 420 or more matches no case and leaves every channel 0.
        int hueSegment = (int) h / 60;
        int r = 0;
        int g = 0;
        int b = 0;
        switch (hueSegment) {
            case 0:
                r = ValueHelper.roundScaled(c, m, 255);
                g = ValueHelper.roundScaled(x, m, 255);
                b = Math.round(255 * m);
                break;
            case 1:
                r = ValueHelper.roundScaled(x, m, 255);
                g = ValueHelper.roundScaled(c, m, 255);
                b = Math.round(255 * m);
                break;
            case 2:
                r = Math.round(255 * m);
                g = ValueHelper.roundScaled(c, m, 255);
                b = ValueHelper.roundScaled(x, m, 255);
                break;
            case 3:
                r = Math.round(255 * m);
                g = ValueHelper.roundScaled(x, m, 255);
                b = ValueHelper.roundScaled(c, m, 255);
                break;
            case 4:
                r = ValueHelper.roundScaled(x, m, 255);
                g = Math.round(255 * m);
                b = ValueHelper.roundScaled(c, m, 255);
                break;
            case 5:
            case 6:
                r = ValueHelper.roundScaled(c, m, 255);
                g = Math.round(255 * m);
                b = ValueHelper.roundScaled(x, m, 255);
                break;
        }
        // Clamping keeps float rounding from pushing a channel outside 0-255 before Color.rgb
        // packs it.
        r = Math.max(0, Math.min(255, r));
        g = Math.max(0, Math.min(255, g));
        b = Math.max(0, Math.min(255, b));
        return Color.rgb(r, g, b);
    }
}
