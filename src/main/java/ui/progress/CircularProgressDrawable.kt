/*
 * Draws a circular progress indicator in one of two modes, fixed at construction. When large is
 * true, a repeating linear ValueAnimator feeds progress from 0 to 1 into applyProgress. That
 * method sets ProgressRing's trims and rotation plus the drawable's currentRotation, and draw
 * spins the canvas and strokes the arc. ProgressAnimatorListener stores the ring state on each
 * repeat and switches from a shorter restart pass to the full cycle. When large is false there is
 * no animator, and the level sets the sweep of an arc drawn from the top over a background circle.
 * ProgressRing holds every paint and geometric value, and the drawable's setters forward to it and
 * then invalidate.
 */
package ui.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.animation.Animator
import android.animation.ValueAnimator
import android.support.v4.media.ValueHelper
import android.view.animation.LinearInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

class CircularProgressDrawable : Drawable, Animatable{
    /**
     * This is the only ring instance; the constructor also hands it to the update callback and to
     * ProgressAnimatorListener.
     */
    private val ring = ProgressRing()

    private val large: Boolean

    /**
     * Degrees applied to the canvas before the indeterminate arc is drawn. It is written only by
     * applyProgress and reset by stop.
     */
    private var currentRotation = 0f

    /**
     * Holds the determinate sweep in degrees, set by onLevelChange and passed to drawDeterminate
     * as its end angle.
     */
    private var rotationStart = 0f

    /**
     * Stays null in determinate mode, so start, stop and isRunning then affect only ring state.
     */
    private var animator: ValueAnimator? = null
    /**
     * Counts completed full cycles; applyProgress adds it to progress before scaling by 216
     * degrees. It is reset on each animation start and increased by one on each repeat that is not
     * a restart.
     */
    internal var rotationOffset: Float = 0.toFloat()
    /**
     * True during the closing pass that start begins when the arc is open. The listener clears it
     * at the first repeat, and stop clears it as well.
     */
    internal var restarting: Boolean = false

    /**
     * Trims and rotation are fractions of a full turn, converted to degrees only when drawing.
     */
    internal class ProgressRing {

        private val arcBounds = RectF()

        private val ringPaint = Paint()
        private val backgroundPaint = Paint()
        private val centerPaint = Paint()

        private var startTrim: Float = 0.toFloat()
        private var endTrim: Float = 0.toFloat()
        private var rotation: Float = 0.toFloat()
        private var strokeWidth = 3f
        private var ringColor: Int = 0
        private var alpha: Int = 0

        /**
         * Ring state saved when an animation cycle starts.
         */
        private var storedStartTrim: Float = 0.toFloat()
        private var storedEndTrim: Float = 0.toFloat()
        private var storedRotation: Float = 0.toFloat()

        init {
            ringPaint.strokeCap = Paint.Cap.SQUARE
            ringPaint.isAntiAlias = true
            ringPaint.style = Paint.Style.STROKE

            backgroundPaint.style = Paint.Style.STROKE
            backgroundPaint.isAntiAlias = true

            // The centre fill is transparent, so the inner circle drawn by drawIndeterminate does
            // not cover anything.
            centerPaint.color = Color.TRANSPARENT

            // These are the ring colour and alpha until setRingColor or setAlpha change them.
            ringColor = 0xffff0000.toInt()
            alpha = 0xff
        }

        /**
         * Zeroes both the live and stored values, so the next cycle starts from a closed arc at
         * angle 0.
         */
        fun resetState() {
            storedStartTrim = 0f
            storedEndTrim = 0f
            storedRotation = 0f
            startTrim = 0f
            endTrim = 0f
            rotation = 0f
        }

        /**
         * Snapshots the live values at a cycle boundary; applyProgress measures each frame from
         * these stored values.
         */
        fun storeState() {
            storedStartTrim = startTrim
            storedEndTrim = endTrim
            storedRotation = rotation
        }

        /**
         * Draw the indeterminate progress ring, and accompanying background.
         */
        fun drawIndeterminate(c: Canvas, bounds: Rect) {
            val arcBounds = arcBounds
            // Subtracting half the stroke keeps the stroke inside the bounds. For example, 100x80
            // bounds with stroke 3 give a radius of 40 - 1.5 = 38.5.
            val outerRadius = Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth / 2f
            arcBounds.set(
                bounds.centerX() - outerRadius, bounds.centerY() - outerRadius,
                bounds.centerX() + outerRadius, bounds.centerY() + outerRadius
            )
            // For example, startTrim 0.1, endTrim 0.6 and rotation 0.25 give a start of 126
            // degrees, an end of 306 degrees and a sweep of 180 degrees.
            val startAngle = (startTrim + rotation) * 360f
            val endAngle = (endTrim + rotation) * 360f
            val sweepAngle = endAngle - startAngle

            val paint = ringPaint
            paint.color = ringColor
            paint.alpha = alpha

            // Draw the inner circle
            arcBounds.inset(strokeWidth / 2f, strokeWidth / 2f)
            c.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2f, centerPaint)
            arcBounds.inset(-strokeWidth / 2f, -strokeWidth / 2f)

            c.drawArc(arcBounds, startAngle, sweepAngle, false, paint)
        }

        /**
         * Draw the determinate progress ring, and determinate background, if specified.
         */
        fun drawDeterminate(c: Canvas, bounds: Rect, endAngle: Float) {
            val outerRadius = Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth / 2f
            val arcBounds = arcBounds
            arcBounds.set(
                bounds.centerX() - outerRadius, bounds.centerY() - outerRadius,
                bounds.centerX() + outerRadius, bounds.centerY() + outerRadius
            )
            // The full background circle is stroked first, so the progress arc is painted over it.
            c.drawCircle(arcBounds.centerX(), arcBounds.centerY(), outerRadius, backgroundPaint)

            val paint = ringPaint
            paint.color = ringColor
            paint.alpha = alpha

            // Draw has rotated the canvas by -90 degrees, so a sweep starting at 0 begins at the
            // top and runs clockwise.
            c.drawArc(arcBounds, 0f, endAngle, false, paint)
        }

        fun setBackgroundColor(color: Int) {
            backgroundPaint.color = color
        }

        fun setRingColor(color: Int) {
            ringColor = color
        }

        fun getStartTrim(): Float {
            return startTrim
        }

        /**
         * No clamping is done; the values from applyProgress can exceed 1, and drawing converts
         * them to angles as they are.
         */
        fun setStartTrim(interpolatedRatio: Float) {
            startTrim = interpolatedRatio
        }

        fun getEndTrim(): Float {
            return endTrim
        }

        fun setEndTrim(interpolatedRatio: Float) {
            endTrim = interpolatedRatio
        }

        fun setRotation(rotation: Float) {
            this.rotation = rotation
        }

        fun getAlpha(): Int {
            return alpha
        }

        fun setAlpha(alpha: Int) {
            this.alpha = alpha
        }

        fun setColorFilter(filter: ColorFilter?) {
            ringPaint.colorFilter = filter
        }

        fun getStoredStartTrim(): Float {
            return storedStartTrim
        }

        fun getStoredEndTrim(): Float {
            return storedEndTrim
        }

        fun getStoredRotation(): Float {
            return storedRotation
        }

        /**
         * One width serves both paints and the radius inset in the draw methods, so the ring and
         * the background stay aligned.
         */
        fun setStrokeWidth(width: Float) {
            strokeWidth = width
            ringPaint.strokeWidth = width
            backgroundPaint.strokeWidth = width
        }
    }

    constructor(context: Context, large:kotlin.Boolean) : super() {
        this.large = large

        if (large) {
            // Each frame calls applyProgress with fromStart false, so a frame at exactly 1f is
            // ignored unless a restart pass is running.
            animator = ValueAnimator.ofFloat(0f, 1f).also { itAnimator ->
                itAnimator.addUpdateListener { valueAnimator->
                    valueAnimator.animatedValue?.also {
                        applyProgress(it as Float, ring, false)
                        invalidateSelf()
                    }
                }
                // An infinite RESTART loop fires onAnimationRepeat at each cycle end, which is
                // where the listener stores state and counts turns.
                itAnimator.repeatCount = ValueAnimator.INFINITE
                itAnimator.repeatMode = ValueAnimator.RESTART
                itAnimator.interpolator = LINEAR_INTERPOLATOR
                itAnimator.addListener(ProgressAnimatorListener(this, ring))
            }
        }
    }

    override fun start() {
        // Cancelling first freezes the ring before its state is stored.
        animator?.cancel()
        ring.storeState()
        // After stop or at first use, both trims are 0, so the full 1332 ms cycle starts from a
        // reset ring. An open arc gets the 666 ms closing pass instead, which is half that
        // duration.
        if (ring.getEndTrim() != ring.getStartTrim()) {
            // The arc is still open: let the restart pass close it first.
            restarting = true
            animator?.setDuration(666L)?.start()
        } else {
            ring.resetState()
            animator?.setDuration(1332L)?.start()
        }
    }

    /**
     * @see Animatable.stop
     */
    override fun stop() {
        // Returns everything to the resting state: no animation, no restart pass, no canvas
        // rotation and zero trims.
        animator?.cancel()
        restarting = false
        currentRotation = 0f

        ring.resetState()

        invalidateSelf()
    }

    override fun draw(c: Canvas) {
        val bounds = bounds
        // save and restore keep the rotation from leaking into whatever draws on the canvas
        // afterwards.
        c.save()

        if (large) {
            c.rotate(currentRotation, bounds.exactCenterX(), bounds.exactCenterY())
            ring.drawIndeterminate(c, bounds)
        } else {
            c.rotate(-90f, bounds.exactCenterX(), bounds.exactCenterY())
            ring.drawDeterminate(c, bounds, rotationStart)
        }
        c.restore()
    }

    override fun setAlpha(alpha: Int) {
        ring.setAlpha(alpha)
        invalidateSelf()
    }

    override fun getAlpha(): Int {
        return ring.getAlpha()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        ring.setColorFilter(colorFilter)
        invalidateSelf()
    }

    /**
     * Always reports TRANSLUCENT, because the drawable uses alpha and leaves the area outside the
     * ring unpainted.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * In determinate mode the level range [0, 10000] maps to an arc angle [0, 360],
     * where 0 is an empty circle and 10000 is a full circle.
     */
    override fun onLevelChange(level: Int): Boolean {
        if (large) {
            // Only determinate mode is driven by the level.
            return super.onLevelChange(level)
        } else {
            // For example, level 2500 gives 90 degrees, 5000 gives 180 degrees and 10000 gives a
            // full 360-degree circle.
            rotationStart = level * 360f / 10_000
            invalidateSelf()
            return true
        }
    }

    /**
     * Whether the drawable is running or not
     *
     * @return Whether the drawable is running or not
     */
    override fun isRunning(): Boolean {
        // Always false in determinate mode, because there is no animator.
        return animator?.isRunning ?: false
    }

    /**
     * Turns one progress value into ring trims, ring rotation and canvas rotation. Every value is
     * measured from the state stored at the start of the cycle, so consecutive cycles join up.
     */
    internal fun applyProgress(progress: Float, ring: ProgressRing, fromStart: Boolean) {
        if (restarting) {
            // For example, a stored rotation of 1.7 gives floor(2.125) + 1 = 3.
            val nextRotation = ((Math.floor((ring.getStoredRotation() / 0.8f).toDouble())
                    + 1).toFloat())
            val storedStartTrim = ring.getStoredStartTrim()
            // The end trim is held at its stored value. The start trim and rotation come from
            // ValueHelper.mapRange, given the stored end trim minus 0.01, nextRotation, the stored
            // values and progress.
            ring.setStartTrim(ValueHelper.mapRange(ring.getStoredEndTrim() - 0.01f, ring.getStoredStartTrim(), progress, storedStartTrim))
            ring.setEndTrim(ring.getStoredEndTrim())
            val storedRotation = ring.getStoredRotation()
            ring.setRotation(ValueHelper.mapRange(nextRotation, ring.getStoredRotation(), progress, storedRotation))
        } else if (progress != 1f || fromStart) {
            val startingRotation = ring.getStoredRotation()

            val startTrim: Float
            val endTrim: Float
            if (progress < 0.5f) {
                // First half: the end of the arc moves ahead.
                startTrim = ring.getStoredStartTrim()
                // At progress 0 the end trim is the stored start plus 0.01; just before 0.5 it
                // approaches the stored start plus 0.8.
                endTrim = FAST_OUT_SLOW_IN_INTERPOLATOR.getInterpolation(progress / 0.5f) * 0.79f + 0.01f + startTrim
            } else {
                // Second half: the start of the arc catches up.
                endTrim = ring.getStoredStartTrim() + 0.79f
                // At progress 1 the interpolation is 1, so the start trim is the stored start plus
                // 0.78, 0.01 behind the end. storeState then carries this short arc into the next
                // cycle.
                startTrim = endTrim - ((1f - FAST_OUT_SLOW_IN_INTERPOLATOR.getInterpolation((progress - 0.5f) / 0.5f)) * 0.79f + 0.01f)
            }

            // Each cycle adds 0.20999998 of a turn to the ring's own rotation, on top of the
            // stored value.
            val rotation = 0.20999998f * progress + startingRotation
            // For example, with rotationOffset 2 and progress 0.5, the canvas turns (0.5 + 2) *
            // 216 = 540 degrees.
            val groupRotation = (progress + rotationOffset) * 216f

            ring.setStartTrim(startTrim)
            ring.setEndTrim(endTrim)

            ring.setRotation(rotation)

            this.currentRotation = groupRotation
        }
    }

    fun setBackgroundColor(color: Int) {
        ring.setBackgroundColor(color)
        invalidateSelf()
    }

    fun setRingColor(color: Int) {
        ring.setRingColor(color)
        invalidateSelf()
    }

    fun setStrokeWidth(width: Float) {
        ring.setStrokeWidth(width)
        invalidateSelf()
    }

    companion object {
        private val LINEAR_INTERPOLATOR = LinearInterpolator()
        private val FAST_OUT_SLOW_IN_INTERPOLATOR = FastOutSlowInInterpolator()

    }
}

/**
 * Drives the looping spinner: each repeat stores the ring's state and counts a turn, and the
 * shorter restart pass is followed by the full-length cycle.
 */
internal class ProgressAnimatorListener(
    private val drawable: CircularProgressDrawable,
    private val ring: CircularProgressDrawable.ProgressRing
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        // This also runs when onAnimationRepeat restarts the animator after a restart pass, so the
        // turn count starts again from 0.
        drawable.rotationOffset = 0f
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
        // Frame updates skip progress 1f, so this call applies the cycle's final state before it
        // is stored as the next baseline.
        drawable.applyProgress(1f, ring, true)
        ring.storeState()
        if (drawable.restarting) {
            // the arc has closed: go on with the full cycle
            drawable.restarting = false
            // Cancelling and restarting is what switches the animator from the 666 ms pass to the
            // 1332 ms duration.
            animator.cancel()
            animator.duration = 1332L
            animator.start()
        } else {
            // Counting turns makes the canvas rotation continue from 216 degrees times the number
            // of completed cycles instead of jumping back.
            drawable.rotationOffset = drawable.rotationOffset + 1
        }
    }
}
