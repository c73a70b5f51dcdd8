package animation;

import android.view.animation.Interpolator;

/**
 Handle around a platform animator, created by AnimatorFactory.
 */
public final class AnimatorHandle {
    /** Animator listener interface used for detecting every update call. */
    public interface UpdateListener {
        void onUpdate(AnimatorHandle handle);
    }

    /** Base type of the wrapped animator holder. */
    abstract static class AnimatorBase {
        /** Callback invoked on every animator update. */
        interface Callback {
            void onAnimationUpdate();
        }
    }

    /**
     * The constructor only accepts AnimatorHolder, so the casts below always succeed.
     */
    private final AnimatorBase holder;

    AnimatorHandle(final AnimatorHolder holder) {
        this.holder = holder;
    }

    public void cancel() {
        ((AnimatorHolder) holder).animator.cancel();
    }

    /**
     * ValueAnimator takes the duration in milliseconds.
     */
    public void setDuration(final int value) {
        ((AnimatorHolder) holder).animator.setDuration(value);
    }

    public void setInterpolator(final Interpolator value) {
        ((AnimatorHolder) holder).animator.setInterpolator(value);
    }

    /** Sets the start and end values of the animation. */
    public void setRange(final float start, final float end) {
        ((AnimatorHolder) holder).animator.setFloatValues(start, end);
    }

    /** Add a listener getting informed every time the animator updates its value. */
    public void addUpdateListener(final UpdateListener listener) {
        ((AnimatorHolder) holder).animator.addUpdateListener(
            new UpdateAdapter(new AnimatorBase.Callback() {
                @Override public void onAnimationUpdate() {
                    // Listeners get this handle, not the ValueAnimator, and read the value through
                    // getValue().
                    listener.onUpdate(AnimatorHandle.this);
                }
            }));
    }

    /** Returns the current animated value. */
    public float getValue() {
        // The animated value comes from setRange's float values, so the Float cast holds once
        // setRange has been called.
        return (Float) ((AnimatorHolder) holder).animator.getAnimatedValue();
    }

    /** Starts the animator. */
    public void start() {
        ((AnimatorHolder) holder).animator.start();
    }
}
