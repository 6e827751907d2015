/*
 * Builds composite view holders whose nested RecyclerView gets the given SnapHelper and is then
 * passed to the callback. Both steps run once per created holder, not on each bind.
 */
package live.dots.ui.common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewHolder
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewModel
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder

/**
 * Composite renderer that attaches a SnapHelper to the nested RecyclerView
 * and passes that RecyclerView to a callback.
 * */
class SnapCompositeViewRenderer<M : CompositeViewModel, VF : ViewFinder>(
    viewTypeLayoutRes: Int,
    rvRes: Int,
    clazz: Class<M>,
    private val snapHelper: SnapHelper,
    private val onViewBinded: (RecyclerView) -> Unit,
    decorations: List<RecyclerView.ItemDecoration>
) :
    CompositeViewRenderer<M, VF>(viewTypeLayoutRes, rvRes, clazz, decorations) {

    override fun createViewHolder(parent: ViewGroup): CompositeViewHolder<VF> {
        val holder = super.createViewHolder(parent)
        // A SnapHelper attaches to one list at a time, so sharing one helper across several
        // holders moves it to the newest holder's list.
        snapHelper.attachToRecyclerView(holder.recyclerView)
        onViewBinded.invoke(holder.recyclerView)
        return holder
    }
}
