/*
 * Forwards a click to the owning CompanyDetailsFragment's onPlusButtonClick, together with the
 * ViewFinder, drawable, item model and layout captured when the listener was built.
 */
package live.dots.ui.companies.details

import android.graphics.drawable.Drawable
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder

import live.dots.ui.models.item.ItemModel

class CompanyDetailsClickListener(
    private val fragment: CompanyDetailsFragment,
    private val finder: ViewFinder,
    private val drawable: Drawable,
    private val model: ItemModel,
    private val layout: ConstraintLayout
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The clicked view may be null; it is passed on as is.
        fragment.onPlusButtonClick(finder, drawable, model, layout, view)
    }
}
