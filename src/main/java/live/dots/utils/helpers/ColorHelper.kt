package live.dots.utils.helpers

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * A colour given as a string ("#RRGGBB" or "#AARRGGBB").
 */
class ColorHelper(color: String) {

    private val color = Color.parseColor(color)

    /** So light that a light status bar's icons would not show on it. */
    fun isTooLight(): Boolean = ColorUtils.calculateLuminance(color) > 0.9

    /** The colour at [opacityPercent] per cent opacity. */
    fun transformToTransparent(opacityPercent: Int): Int =
        ColorUtils.setAlphaComponent(color, opacityPercent * 255 / 100)
}
