package live.dots.ui.companies.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar's behavior for the screens whose lists scroll under it: the bar moves with the list
 * only while the list itself can scroll, so a short list doesn't collapse it.
 */
class FixedAppBarLayoutBehavior(context: Context, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {

    override fun onStartNestedScroll(
        parent: CoordinatorLayout, child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int
    ): Boolean = target.canScrollVertically(1) || target.canScrollVertically(-1) ||
            super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type) && child.top < 0
}
