package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Thin separating line; its colour comes from the layout or from setBackgroundColor.
 */
class DotsDividerView(context: Context, attrs: AttributeSet?) : View(context, attrs)
