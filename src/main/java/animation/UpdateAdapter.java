package animation;

import android.animation.ValueAnimator;

/**
 Forwards platform animator updates to a callback.
 */
final class UpdateAdapter implements ValueAnimator.AnimatorUpdateListener {
    /** Internal callback used to notify owners of AnimatorHandles about changes. */
    final AnimatorHandle.AnimatorBase.Callback callback;

    UpdateAdapter(final AnimatorHandle.AnimatorBase.Callback update) {
        this.callback = update;
    }

    /**
     * The ValueAnimator argument is dropped; the callback takes no parameters.
     */
    @Override public void onAnimationUpdate(final ValueAnimator animation) {
        callback.onAnimationUpdate();
    }
}
