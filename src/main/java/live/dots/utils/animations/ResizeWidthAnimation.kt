package live.dots.utils.animations

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

/**
 * Shrinks (or widens) [view] from its current width to [targetWidth]. With [isRounded], its
 * primary-coloured background rounds off as it goes, so a button shrunk to its height ends as a
 * circle.
 */
class ResizeWidthAnimation(
    private val view: View,
    private val targetWidth: Int,
    private val isRounded: Boolean,
    private val appThemeHelper: AppThemeHelper
) : Animation() {

    private val startWidth = view.width
    private val color = appThemeHelper.primaryColor
    private val density = view.resources.displayMetrics.density

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        view.layoutParams.width = (startWidth + (targetWidth - startWidth) * interpolatedTime).toInt()
        if (isRounded) {
            val radiusDp = 10 + ((view.height / 2f / density) - 10) * interpolatedTime
            view.setRoundedCorners(color, radius = radiusDp.toInt())
        }
        view.requestLayout()
    }

    override fun willChangeBounds() = true
}
