package animation;

import android.animation.ValueAnimator;

/**
 Wrapper around a platform animator.
 */
final class AnimatorHolder extends AnimatorHandle.AnimatorBase {
    /** Wrapped ValueAnimator. */
    final ValueAnimator animator = new ValueAnimator();
}
