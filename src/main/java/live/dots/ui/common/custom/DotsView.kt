package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Base of the app's composite views: a frame that holds the view's own inflated layout.
 */
open class DotsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
