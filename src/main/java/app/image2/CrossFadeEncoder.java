package app.image2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Drawable encoder that fades between the existing drawable (or a transparent one) and a new one
 * via a {@link TransitionDrawable}. Always reports success.
 */
public final class CrossFadeEncoder implements ResourceEncoder<Drawable> {

    private final int durationMs;
    private final boolean crossFade;

    public CrossFadeEncoder(int durationMs, boolean crossFade) {
        this.durationMs = durationMs;
        this.crossFade = crossFade;
    }

    @Override
    public final boolean encode(Drawable data, EncodeOptions options) {
        // Options must be a Transition.ViewAdapter, or the cast throws.
        Transition.ViewAdapter target = (Transition.ViewAdapter) options;
        Drawable existing = target.getCurrentDrawable();
        // When nothing is shown yet, a transparent layer is the start of the fade.
        if (existing == null) {
            existing = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[] {existing, data});
        // With crossFade false the old layer stays opaque while the new one fades in over it.
        transition.setCrossFadeEnabled(crossFade);
        transition.startTransition(durationMs);
        target.setDrawable(transition);
        return true;
    }
}
