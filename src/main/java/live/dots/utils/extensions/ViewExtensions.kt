package live.dots.utils.extensions

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.CompoundButton
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import live.dots.model.settings.AppThemeMode

private fun View.px(dp: Number) = dp.toFloat() * resources.displayMetrics.density

/**
 * Paints the view's background as a [color] shape with corners of [radius] dp (cornerRadius is
 * its other name) and, when [strokeColor] is given, a border of [strokeWidth] dp.
 */
fun View.setRoundedCorners(
    color: Int,
    strokeColor: Int? = null,
    strokeWidth: Float = 1f,
    cornerRadius: Int = 12,
    radius: Int = cornerRadius,
    padding: Int? = null
) {
    background = roundedShape(color, strokeColor, strokeWidth, FloatArray(8) { px(radius) })
    // An inner padding of [padding] dp on every side, when given.
    padding?.let { px(it).toInt().let { p -> setPadding(p, p, p, p) } }
}

fun View.setRoundedTopCorners(color: Int, radius: Int = 12) {
    val r = px(radius)
    background = roundedShape(color, null, 0f, floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f))
}

fun View.setRoundedBottomCorners(color: Int, radius: Int = 12) {
    val r = px(radius)
    background = roundedShape(color, null, 0f, floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r))
}

fun View.setLeftRoundedCorners(color: Int, strokeColor: Int? = null, radius: Int = 12) {
    val r = px(radius)
    background = roundedShape(color, strokeColor, 1f, floatArrayOf(r, r, 0f, 0f, 0f, 0f, r, r))
}

/**
 * A [color] shape with corners of [roundId] dp and, when given, a one-dp [borderColor] border.
 */
fun View.setRoundedCornerRadius(color: Int, borderColor: Int? = null, roundId: Int = 8) {
    // A material shape, as the media button restyles its stroke.
    background = com.google.android.material.shape.MaterialShapeDrawable(
        com.google.android.material.shape.ShapeAppearanceModel().withCornerSize(px(roundId))
    ).apply {
        fillColor = ColorStateList.valueOf(color)
        borderColor?.let { setStroke(1f, it) }
    }
}

/**
 * The toolbar's address title: a pill of [color].
 */
fun View.setRoundedToolbar(color: Int) {
    background = roundedShape(color, null, 0f, FloatArray(8) { px(20) })
}

private fun View.roundedShape(color: Int, strokeColor: Int?, strokeWidth: Float, radii: FloatArray) =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadii = radii
        setColor(color)
        if (strokeColor != null) setStroke(px(strokeWidth).toInt().coerceAtLeast(1), strokeColor)
    }

/**
 * Skeleton shimmer: the view fades in and out until its animation is cleared; dark themes fade
 * over a lower range so the placeholder does not glare.
 */
fun View.blink(appTheme: AppThemeMode) {
    val (from, to) = if (appTheme == AppThemeMode.DarkMode) 0.3f to 0.7f else 0.5f to 1f
    startAnimation(AlphaAnimation(from, to).apply {
        duration = 700L
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    })
}

/**
 * A click listener that ignores taps coming within [throttleTime] ms of the last accepted one.
 */
fun View.clickWithThrottle(throttleTime: Long = 600L, action: () -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= throttleTime) {
            lastClickTime = now
            action()
        }
    }
}

/**
 * Tints a check box or radio button: [checkedColor] when checked, [normalColor] otherwise.
 */
fun CompoundButton.setColorStateList(checkedColor: Int, normalColor: Int) {
    buttonTintList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(checkedColor, normalColor)
    )
}

/**
 * Draws every layer of the Lottie animation in [color].
 */
fun LottieAnimationView.setAnimationColor(color: Int) {
    addValueCallback(
        KeyPath("**"),
        LottieProperty.COLOR_FILTER,
        LottieValueCallback(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP))
    )
}
