/*
 * Shows an order review screen for an order opened from its details, built on the shared base
 * review fragment. Once the view exists, it reads optional arguments: a passed review goes to the
 * view model, and the company name and order number fill the rating header. The completion
 * override sends the review on to the review-complete destination, and the toolbar is hidden.
 */
package live.dots.ui.orders.details.review

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import live.dots.R
import live.dots.model.order.OrderReview
import live.dots.ui.orders.review.OrderReviewViewModel
import live.dots.ui.orders.review.base.BaseOrderReviewFragment

class OrderDetailsOrderReviewFragment : BaseOrderReviewFragment() {

    companion object {
        const val ARG_ORDER_DETAILS_REVIEW = "arg_order_details_review"
        const val ARG_COMPANY_NAME = "arg_company_name"
        const val ARG_ORDER_NUMBER = "arg_order_number"
    }

    private val viewModel: OrderReviewViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A missing key gives null, so the view model is asked for a review only when one was
            // passed.
            val review = it.getSerializable(ARG_ORDER_DETAILS_REVIEW)
            if (review != null)
                viewModel.getReview(review as OrderReview)

            val companyName = it.getString(ARG_COMPANY_NAME)
            if (companyName != null) {
                binding.layoutActiveOrderRating.textCompanyName.text = companyName
            }

            val orderNumber = it.getString(ARG_ORDER_NUMBER)
            if (orderNumber != null) {
                // The raw order number is inserted into the order_number string resource as its
                // format argument.
                binding.layoutActiveOrderRating.textOrderNumber.text =
                    res.getString(R.string.order_number, orderNumber)
            }
        }
    }

    override fun navigateToReviewCompleteScreen(review: OrderReview) {
        // The review travels to the destination in this bundle under this key.
        val bundle = bundleOf("arg_order_review_complete_data" to review)
        findNavController()
            .navigate(R.id.orderFragment_toReviewCompleteFragment, bundle)
    }

    override fun setupToolbar() {
        // Hides the toolbar here rather than setting it up.
        binding.toolbar.isVisible = false
    }

}
