package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet

/**
 * Base of the toolbars: a back button and a details button whose click actions the screens set.
 * Each toolbar wires the actions to its own buttons in onBackClickSet and onDetailsClickSet.
 */
open class DotsToolbar(context: Context, attrs: AttributeSet?) : DotsView(context, attrs) {

    fun setOnBackClick(listener: OnClickListener) = onBackClickSet { listener.onClick(this) }

    fun setOnDetailsClick(listener: OnClickListener) = onDetailsClickSet { listener.onClick(this) }

    protected open fun onBackClickSet(action: () -> Unit) {}

    protected open fun onDetailsClickSet(action: () -> Unit) {}
}
