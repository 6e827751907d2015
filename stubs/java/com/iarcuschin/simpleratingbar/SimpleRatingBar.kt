// Stand-in for the unserved SimpleRatingBar library (com.iarcuschin.simpleratingbar), with only the members the app calls.
package com.iarcuschin.simpleratingbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** Five stars in a row; a tap or drag sets the rating to the touched star (0 to 5). It reads out its rating. */
class SimpleRatingBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun interface OnRatingBarChangeListener {
        fun onRatingChanged(simpleRatingBar: SimpleRatingBar, rating: Float, fromUser: Boolean)
    }

    private var listener: OnRatingBarChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val star = Path()
    private var touching = false

    private var current = 0f

    /** Setting it from code tells the listener with fromUser false. */
    var rating: Float
        get() = current
        set(value) = applyRating(value, false)
    var starBackgroundColor: Int = Color.LTGRAY
        @JvmName("starBackgroundColorValue") set(value) { field = value; invalidate() }
    var fillColor: Int = Color.YELLOW
        @JvmName("fillColorValue") set(value) { field = value; invalidate() }
    var pressedStarBackgroundColor: Int = Color.LTGRAY
        @JvmName("pressedStarBackgroundColorValue") set(value) { field = value; invalidate() }
    var pressedFillColor: Int = Color.YELLOW
        @JvmName("pressedFillColorValue") set(value) { field = value; invalidate() }

    // The library's setters, which callers also use.
    fun setStarBackgroundColor(color: Int) { starBackgroundColor = color }
    fun setFillColor(color: Int) { fillColor = color }
    fun setPressedStarBackgroundColor(color: Int) { pressedStarBackgroundColor = color }
    fun setPressedFillColor(color: Int) { pressedFillColor = color }

    override fun getContentDescription(): CharSequence = "${current.toInt()} of $STARS stars"

    fun setOnRatingBarChangeListener(listener: OnRatingBarChangeListener) {
        this.listener = listener
    }

    private fun applyRating(value: Float, fromUser: Boolean) {
        val rating = value.coerceIn(0f, STARS.toFloat())
        if (rating == current && !fromUser) return
        current = rating
        invalidate()
        listener?.onRatingChanged(this, rating, fromUser)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (32 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width / STARS.toFloat()
        val radius = min(cell, height.toFloat()) / 2 * 0.9f
        for (i in 0 until STARS) {
            val cx = cell * i + cell / 2
            val cy = height / 2f
            starPath(cx, cy, radius)
            paint.color = if (touching) pressedStarBackgroundColor else starBackgroundColor
            canvas.drawPath(star, paint)
            val filled = (rating - i).coerceIn(0f, 1f)
            if (filled > 0f) {
                canvas.save()
                canvas.clipRect(cx - radius, 0f, cx - radius + 2 * radius * filled, height.toFloat())
                paint.color = if (touching) pressedFillColor else fillColor
                canvas.drawPath(star, paint)
                canvas.restore()
            }
        }
    }

    private fun starPath(cx: Float, cy: Float, radius: Float) {
        star.reset()
        for (p in 0 until 10) {
            val r = if (p % 2 == 0) radius else radius * 0.4f
            val angle = Math.PI / 5 * p - Math.PI / 2
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (p == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // Touch ratings here are always whole stars, because the stub has no step size, unlike the
        // library, where setStepSize allows fractional ratings.
        val touched = ceil(event.x / (width / STARS.toFloat())).coerceIn(0f, STARS.toFloat())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touching = true
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                touching = false
                applyRating(touched, true)
            }
            MotionEvent.ACTION_CANCEL -> {
                touching = false
                invalidate()
            }
        }
        return true
    }

    private companion object {
        /**
         * The stub always draws five stars and never reads the layout attributes passed in attrs,
         * so a star count, size, colours or starting rating set in XML have no effect, unlike the
         * library, which reads its srb_ attributes.
         */
        const val STARS = 5
    }
}
