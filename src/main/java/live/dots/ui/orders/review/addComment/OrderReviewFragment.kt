/*
 * Shows the review form for one order: it reads the OrderReviewData passed in the fragment
 * arguments, asks the view model to load any stored review for it, and fills in the company name
 * and order number. It then wires the rating bars and comment inputs so each user edit is
 * forwarded to the view model. Finishing hands the OrderReview to the completion screen through
 * the navigation graph, and the toolbar back button pops the stack.
 */
package live.dots.ui.orders.review.addComment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.model.order.OrderReview
import live.dots.model.order.OrderReviewData
import live.dots.ui.orders.review.OrderReviewViewModel

@AndroidEntryPoint
class OrderReviewFragment : Hilt_OrderReviewFragment() {

    /**
     * Assigned in onViewCreated, so reading it before then throws.
     */
    private lateinit var orderReviewData: OrderReviewData

    private val viewModel: OrderReviewViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or key yields null, and the cast to a non-null type then
        // throws.
        orderReviewData = arguments?.getSerializable(ARG_ORDER_REVIEW_DATA) as OrderReviewData
        // The stored review is requested before the listeners exist, so loading it is not reported
        // back as user edits.
        viewModel.getReviewFromDatabase(orderReviewData)
        binding.layoutActiveOrderRating.textCompanyName.text = orderReviewData.companyName
        binding.layoutActiveOrderRating.textOrderNumber.text = orderReviewData.orderNumber
        setListeners()
    }

    private fun setListeners() {
        // A user-set rating of zero is snapped back to one star
        binding.layoutActiveOrderRating.ratingBarCompany.setOnRatingBarChangeListener(
            SimpleRatingBar.OnRatingBarChangeListener {
                    ratingBar: SimpleRatingBar, rating: Float, fromUser: Boolean ->
                if (fromUser) {
                    if (rating == 0f) {
                        ratingBar.rating = 1f
                        viewModel.onCompanyRatingChanged(1)
                    } else {
                        // toInt truncates, so a half-star value such as 3.5 is sent as 3.
                        viewModel.onCompanyRatingChanged(rating.toInt())
                    }
                }
            }
        )
        binding.layoutActiveOrderRating.ratingBarCourier.setOnRatingBarChangeListener(
            SimpleRatingBar.OnRatingBarChangeListener {
                    ratingBar: SimpleRatingBar, rating: Float, fromUser: Boolean ->
                if (fromUser) {
                    if (rating == 0f) {
                        ratingBar.rating = 1f
                        viewModel.onCourierRatingChanged(1)
                    } else {
                        viewModel.onCourierRatingChanged(rating.toInt())
                    }
                }
            }
        )
        binding.layoutActiveOrderRating.inputCommentCompany.doAfterTextChanged = {
            viewModel.onCompanyCommentChanged(it)
        }
        binding.layoutActiveOrderRating.inputCommentCourier.doAfterTextChanged = {
            viewModel.onCourierCommentChanged(it)
        }
    }

    override fun navigateToReviewCompleteScreen(review: OrderReview) {
        // The completion screen must read this same key.
        val args = bundleOf("arg_order_review_complete_data" to review)
        findNavController().navigate(
            R.id.orderReviewFragment_toReviewCompleteFragment,
            args
        )
    }

    override fun setupToolbar() {
        binding.toolbar.isVisible = true
        binding.toolbar.setOnBackClick {
            findNavController().navigateUp()
        }
    }

    companion object {
        /**
         * Whoever builds this fragment's arguments must use this key for the OrderReviewData.
         */
        const val ARG_ORDER_REVIEW_DATA = "arg_order_review_data"
    }
}
