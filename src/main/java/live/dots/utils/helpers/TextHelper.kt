/*
 * Checks whether several labels, measured with their own paints, fit side by side within a width.
 */
package live.dots.utils.helpers

import android.graphics.Rect
import android.widget.TextView

class TextHelper {

    /**
     * Each string is measured with the paint of the view at the same index, so params needs at
     * least as many items as views.
     */
    fun viewsFitsWidth(views: Sequence<TextView>, params: Sequence<String>, width: Float, paddings: Float = 0F): Boolean {
        return (views.mapIndexed { index, view ->
            val rect = Rect()
            view.paint.getTextBounds(params.elementAt(index), 0, params.elementAt(index).length, rect)
            rect.width() + rect.left
        }.sum() + paddings) < width
    }
}
