/*
 * Draws a ring-shaped progress bar through a CircleDrawable, and can mirror its progress as
 * percent text in a separate TextView. The constructor reads colors, stroke width and a maximum
 * from the CircleProgressBar styleable, falling back to app color and dimension resources. It
 * installs one drawable as either the indeterminate or the progress drawable. Once setPercentText
 * has been called, each setProgress call also rewrites that text.
 */
package com.welrovan.theme.store.progress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import circleprogress.CircleDrawable
import com.welrovan.theme.R

class CircleProgressBar : ProgressBar {
    private var progressColor = 0
    private var trackColor = 0
    private var strokeWidth = 0f
    private var percentText: TextView? = null
    private var maxProgress: Int = 0


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes are read by their index in the styleable, so reordering the styleable's
        // entries changes which value each call receives.
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.CircleProgressBar, defStyleAttr, 0
        )
        val shader = ta.getInteger(0, 0)
        progressColor = ta.getColor(2, ResourcesCompat.getColor(context.resources, R.color.circle_progress_color, null))
        trackColor = ta.getColor(1, ResourcesCompat.getColor(context.resources, R.color.circle_progress_track_color, null))
        strokeWidth = ta.getDimension(5, context.resources.getDimension(R.dimen.circle_progress_stroke_width))
        // The maximum is 100 when the attribute at index 0 is not set.
        maxProgress = ta.getInt(0, 100)

        // The drawable is built in the mode the bar already has from its attributes; in
        // indeterminate mode, max and progress are left untouched.
        val d = CircleDrawable(context, isIndeterminate)
        if (isIndeterminate) {
            indeterminateDrawable = d
        } else {
            progressDrawable = d
            max = maxProgress
            progress = 0
        }
        // Colors and stroke width go on the drawable after it is installed, whichever slot it went
        // into.
        d.setProgressColor(progressColor)
        d.setTrackColor(trackColor)
        d.setStrokeWidth(strokeWidth)
        ta.recycle()
    }

    fun setPercentText(percentText: TextView?) {
        this.percentText = percentText
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // The text shows the raw progress value rather than a share of max, so with max 200 a
        // progress of 100 reads "100%"; with no text view set, nothing is written.
        percentText?.text = "$progress%"
        // When progress equals max, the percent text's parent is hidden. The cast expects
        // setPercentText to have been given a view that has a parent; otherwise nothing is hidden.
        if (progress == max) {
            (percentText?.parent as? View)?.visibility = View.GONE
        }
    }

}
