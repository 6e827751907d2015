/*
 * A FlexboxLayoutManager with the same four constructors as its parent, differing only in how it
 * builds child layout params.
 */
package live.dots.ui.orders.checkout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

class SafeFlexboxLayoutManager : FlexboxLayoutManager {
    constructor(context: Context) : super(context)

    constructor(context: Context, direction: Int) : super(context, direction)

    constructor(context: Context, direction: Int, wrap: Int) : super(context, direction, wrap)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Each incoming params object is wrapped in FlexboxLayoutManager.LayoutParams, so a child's
     * params are always the flexbox type even when they arrive as plain ViewGroup params.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams =
        FlexboxLayoutManager.LayoutParams(lp)
}
