/*
 * Image view with two setters that each just load a drawable resource through setImageResource,
 * with no scaling or tinting of their own.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

class DotsImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    fun setElementImage(@DrawableRes image: Int) {
        setImageResource(image)
    }

    /** The picture behind an active order's status. */
    fun setActiveOrdersBbImage(@DrawableRes image: Int) {
        setImageResource(image)
    }
}
