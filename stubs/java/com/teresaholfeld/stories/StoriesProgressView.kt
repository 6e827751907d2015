// Stand-in for the unserved Stories library (com.teresaholfeld.stories), with only the members the app calls.
package com.teresaholfeld.stories

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A row of progress segments, one a story. The running segment fills over the story's duration; then the
 * next one starts and the listener hears onNext, or onComplete after the last.
 */
class StoriesProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface StoriesListener {
        fun onNext()
        fun onComplete()
        fun onPrev()
    }

    private var listener: StoriesListener? = null
    private var count = 0
    private var duration = 2000L
    private var current = -1
    private var progress = 0f
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setStoriesListener(listener: StoriesListener) {
        this.listener = listener
    }

    fun setStoriesCount(count: Int) {
        this.count = count
        invalidate()
    }

    fun setStoryDuration(duration: Long) {
        this.duration = duration
    }

    fun startStories(from: Int) {
        play(from.coerceIn(0, count - 1))
    }

    /** Ends the running story now. */
    fun skip() {
        animator?.end()
    }

    /** Plays the story before the running one again (the first one restarts). */
    fun reverse() {
        if (current < 0) return
        listener?.onPrev()
        play((current - 1).coerceAtLeast(0))
    }

    fun pause() {
        animator?.pause()
    }

    fun resume() {
        animator?.resume()
    }

    fun destroy() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        listener = null
    }

    private fun play(index: Int) {
        animator?.removeAllListeners()
        animator?.cancel()
        current = index
        progress = 0f
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@StoriesProgressView.duration
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (animation !== animator) return
                    progress = 1f
                    if (current + 1 < count) {
                        listener?.onNext()
                        play(current + 1)
                    } else {
                        animator = null
                        listener?.onComplete()
                    }
                }
            })
            start()
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (2 * resources.displayMetrics.density).toInt().coerceAtLeast(1)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (count <= 0) return
        val gap = 4 * resources.displayMetrics.density
        val segment = (width - gap * (count - 1)) / count
        for (i in 0 until count) {
            val left = i * (segment + gap)
            val filled = when {
                i < current -> 1f
                i == current -> progress
                else -> 0f
            }
            // The colours here are fixed, and the stub reads nothing from attrs, unlike the
            // library, whose progress and background colours can be set as layout attributes.
            paint.color = Color.argb(96, 255, 255, 255)
            canvas.drawRect(left, 0f, left + segment, height.toFloat(), paint)
            paint.color = Color.WHITE
            canvas.drawRect(left, 0f, left + segment * filled, height.toFloat(), paint)
        }
    }
}
