/*
 * Shows one order by its ID. The fragment asks OrderDetailViewModel to load the order and follows
 * its viewState to drive the progress bar, the title and the error dialog. It builds the pager
 * once order data first arrives. After a recreation that already holds data, no reload is made,
 * because the view model survives and its flow replays the last state.
 */
package live.dots.ui.orders.details

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.model.order.OrderDetail
import live.dots.ui.common.ViewPagerAdapter
import live.dots.ui.common.ViewState
import live.dots.ui.common.custom.DotsGeneralToolbar
import live.dots.ui.orders.details.detail.OrderDetailViewModel
import live.dots.ui.orders.details.detail.OrderDetailsFragment
import live.dots.ui.orders.details.review.OrderDetailsOrderReviewFragment

/**
 * One order (argument arg_order_id): its details with the repeat button, and, where the order has
 * one, its review, on two pages.
 */
@AndroidEntryPoint
class OrderFragment : Hilt_OrderFragment(R.layout.fragment_order) {

    /**
     * Scoped to this fragment through viewModels, using the factory that the Hilt base class
     * returns.
     */
    private val viewModel: OrderDetailViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<DotsGeneralToolbar>(R.id.toolbar)
        toolbar.setOnBackClick { findNavController().navigateUp() }
        view.setBackgroundColor(appThemeHelper.backgroundColor)
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed
        // and starts again with the current state for a new view.
        viewModel.viewState.onEach { state ->
            view.findViewById<ProgressBar>(R.id.progress).isVisible = state is ViewState.Loading
            when (state) {
                is ViewState.Data -> {
                    toolbar.setToolbarTitle(res.getString(R.string.order_number, state.data.number))
                    showPages(view, state.data)
                }
                is ViewState.Error -> showErrorDialog(state.error)
                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Loads on first creation. After a restore, it reloads only if the kept state is not Data,
        // for example when it is still Idle or holds an Error. A missing order ID argument loads
        // nothing.
        if (savedInstanceState == null || viewModel.viewState.value !is ViewState.Data) {
            arguments?.getString(ARG_ORDER_ID)?.let { viewModel.loadOrderDetail(it) }
        }
    }

    private fun showPages(view: View, order: OrderDetail) {
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        // A pager that already has an adapter keeps its pages. Without this check, another Data
        // state for the same view would build new fragments and attach a second mediator.
        if (pager.adapter != null) return
        val isFromActiveOrders = arguments?.getBoolean(ARG_FROM_ACTIVE_ORDERS) ?: false
        val pages = arrayListOf<Fragment>(
            OrderDetailsFragment.newInstance(viewModel.currency, viewModel.timezone, order, isFromActiveOrders)
        )
        val titles = arrayListOf(res.getString(R.string.general_details))
        // The review page and its tab title are added together, so titles stays aligned with pages
        // by index.
        order.review?.let { review ->
            pages.add(OrderDetailsOrderReviewFragment().apply {
                arguments = bundleOf(
                    OrderDetailsOrderReviewFragment.ARG_ORDER_DETAILS_REVIEW to review,
                    OrderDetailsOrderReviewFragment.ARG_COMPANY_NAME to order.companyName,
                    OrderDetailsOrderReviewFragment.ARG_ORDER_NUMBER to order.number,
                )
            })
            titles.add(res.getString(R.string.rating_toolbar_title))
        }
        pager.adapter = ViewPagerAdapter(pages, this)
        val tabs = view.findViewById<TabLayout>(R.id.tab_layout)
        // When only the details page exists, the tabs are hidden.
        tabs.isVisible = pages.size > 1
        TabLayoutMediator(tabs, pager) { tab, position -> tab.text = titles[position] }.attach()
    }

    companion object {
        const val ARG_ORDER_ID = "arg_order_id"
        const val ARG_FROM_ACTIVE_ORDERS = "arg_from_active_orders"
    }
}
