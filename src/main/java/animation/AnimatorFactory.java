package animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 Builds animation handles wrapping a platform ValueAnimator.
 */
public final class AnimatorFactory {
    static {
        // interpolators are created during class initialization and not kept
        new LinearInterpolator();
        // These instances are discarded at once; only their construction runs during class
        // initialization.
        new DecelerateInterpolator();
        new AccelerateDecelerateInterpolator();
    }

    static final Object lock = new Object() {};

    /**
     * Each call wraps a new ValueAnimator, so handles never share animation state.
     */
    public static AnimatorHandle create() {
        return new AnimatorHandle(new AnimatorHolder());
    }
}
