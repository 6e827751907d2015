/*
 * A bottom sheet with a company's rating header and its list of reviews. The Company travels in
 * the arguments bundle under the key "company" and is read back on each access. onViewCreated
 * fills the header straight from the company. It then sets up an adapter with one renderer for
 * review rows and collects the view model's state for the life of the view. Reviews are asked for
 * only when the company allows them.
 */
package live.dots.ui.companies.bottominfo.rating

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt
import live.dots.R
import live.dots.model.company.Company
import live.dots.model.company.CompanyReview
import live.dots.ui.common.CompanyRatingView
import live.dots.ui.common.ViewState

/** A company's rating with its stars, and the reviews left for it. */
@AndroidEntryPoint
class RatingBottomFragment() : Hilt_RatingBottomFragment(R.layout.fragment_bottom_rating, false) {

    /**
     * Arguments survive re-creation, which goes through the no-argument constructor, so the
     * company must go in the bundle and not in a field.
     */
    constructor(company: Company) : this() {
        arguments = bundleOf("company" to company)
    }

    /**
     * Read from the bundle on each use; it throws if there are no arguments, and the cast throws
     * if the key holds no Company.
     */
    private val company get() = requireArguments().getSerializable("company") as Company

    private val viewModel: RatingBottomViewModel by viewModels()

    /**
     * Wraps a review so that the adapter can match it to its renderer by class.
     */
    private class ReviewModel(val review: CompanyReview) : ViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(appThemeHelper.blockColor)
        with(view.findViewById<TextView>(R.id.text_rating)) {
            text = company.rating.toString()
            setTextColor(appThemeHelper.mainTextColor)
        }
        // The stars take the rounded rating, for example 4.5 gives 5 and 4.4 gives 4, while the
        // text above shows the exact value.
        view.findViewById<CompanyRatingView>(R.id.rating_view).setRating(company.rating.roundToInt())
        with(view.findViewById<TextView>(R.id.text_reviews_count)) {
            text = "${res.getString(R.string.rating_company)}: ${company.reviewsCount}"
            setTextColor(appThemeHelper.greyTextColor)
        }
        val adapter = RendererRecyclerViewAdapter()
        // Binds name, stars and message for each review; a null name or message shows as empty
        // text.
        adapter.registerRenderer(ViewRenderer<ReviewModel, ViewFinder>(R.layout.item_review, ReviewModel::class.java) { model, finder, _ ->
            finder.find<TextView>(R.id.text_name).text = model.review.userName.orEmpty()
            finder.find<CompanyRatingView>(R.id.rating_view).setRating(model.review.rating)
            finder.find<TextView>(R.id.text_message).text = model.review.message.orEmpty()
        })
        with(view.findViewById<RecyclerView>(R.id.recycler_view)) {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        // Collected in the view's lifecycle scope, so the collection stops when the view is
        // destroyed; states other than Data and Error, such as Loading, change nothing.
        viewModel.viewState.onEach {
            when (it) {
                is ViewState.Data -> {
                    adapter.setItems(it.data.map { review -> ReviewModel(review) })
                    // Each Data replaces the whole list and redraws every row.
                    adapter.notifyDataSetChanged()
                }
                is ViewState.Error -> showErrorDialog(it.error)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // With showReviews false no request is made and the list stays empty; otherwise each new
        // view asks again.
        if (company.showReviews) viewModel.getReviews(company.id)
    }
}
