package live.dots.ui.companies.details

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.idapgroup.keyboardktx.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.ui.models.company.CategoryInfoModel
import live.dots.ui.models.company.CategoryTitleModel
import live.dots.ui.models.item.BaseItemModel
import live.dots.utils.getEmptyAttributeSet
import live.dots.utils.helpers.KeyboardUtils

@AndroidEntryPoint
class CompanyDetailsFragment(
    private val onClick: (() -> Unit)? = null,
    private val enableDrawerMenuSwipe: ((Boolean) -> Unit)? = null,
    private val isMonoCompany: Boolean = false
) : Fragment() {

    private lateinit var adapter: RendererRecyclerViewAdapter

    private var layoutManager: GridLayoutManager? = null
    private var isLayoutManagerSet: Boolean = false
    private lateinit var keyboardToggleListener: KeyboardUtils.SoftKeyboardToggleListener

    private var isNetworkConnected: Boolean = true
    private var isFromCart: Boolean = false
    private var hasNavigatedToFavorites: Boolean = false

    // Closes an open product search before leaving the screen
    private var backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back first closes an open product search, and a second back then leaves the screen.
            if (binding.layoutData.toolbarProductsSearch.isVisible) cancelSearch()
            else findNavController().navigateUp()
        }
    }

    companion object

    private fun setupListeners() = binding.run {

        if (isMonoCompany) {
            if (isNetworkConnected)
                // In mono-company mode onClick must be non-null, or the back tap throws. The
                // network state at setup time decides which handler is attached.
                layoutData.addressToolbar.setOnBackClick { onClick!!.invoke() }
            else
                layoutData.addressToolbar.setOnBackClick { showNoInternetDialog() }
        } else {
            layoutData.addressToolbar.setBackImage(R.drawable.ic_back)
            layoutData.addressToolbar.setOnBackClick {
                findNavController().navigateUp()
            }
        }

        layoutData.addressToolbar.setOnDetailsClick {
            if (isNetworkConnected) {
                // Search does not open until the adapter exists and holds at least one row.
                if (!::adapter.isInitialized || adapter.itemCount == 0) return@setOnDetailsClick
                layoutData.appBarDetails.setExpanded(false, false)
                layoutData.inputProductsSearch.showSearch()
                // Nested scrolling stays off while searching; cancelSearch turns it back on and
                // re-expands the app bar.
                layoutData.recyclerview.isNestedScrollingEnabled = false
                layoutData.toolbarProductsSearch.visibility = View.VISIBLE
                layoutData.toolbarProductsSearch.startAnimation(inFromRightAnimation())
                layoutData.inputProductsSearch.requestFocusAndShowKeyboard()

                if (isMonoCompany) {
                    // Drawer swipe is disabled only in mono-company mode, and cancelSearch
                    // re-enables it under the same condition.
                    enableDrawerMenuSwipe?.invoke(false)
                }

                analyticManager.logEvent(AnalyticEvent.SearchByItems)
            } else {
                showNoInternetDialog()
            }
        }

        layoutData.btnCancel.setOnClickListener { cancelSearch() }

        layoutData.inputProductsSearch.setAddTextChangedListener { text ->

            viewLifecycleOwner.lifecycleScope.launch { viewModel.searchText.value = text }

            if (::adapter.isInitialized) {
                // The empty-results view shows only for a non-empty query with no rows. Before the
                // adapter is initialized it is left as it was.
                layoutData.layoutEmptyProducts.isVisible = adapter.itemCount == 0 && text.isNotEmpty()
            }
        }

        layoutData.inputProductsSearch.setDoAfterTextEntered { text ->
            if (text.isNotEmpty()) {
                // Empty submissions are not logged.
                analyticManager.logEvent(AnalyticEvent.SubmitProductsSearchQuery, bundleOf("query" to text))
            }
        }

        layoutData.recyclerview.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(rec: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rec, dx, dy)

                if (layoutManager == null) return

                // Positions are shifted one past what the layout manager reports, so the guard
                // below keeps getItem within range.
                val firstVisiblePosition = layoutManager!!.findFirstVisibleItemPosition() + 1
                val lastVisiblePosition = layoutManager!!.findLastCompletelyVisibleItemPosition() + 1

                if (adapter.itemCount == 0 || firstVisiblePosition >= adapter.itemCount) return

                val firstVisibleItem = adapter.getItem(firstVisiblePosition)

                // Once the last item is fully in view, the category follows that last row. A cast
                // failure on a non-item row is swallowed and leaves the category unchanged.
                if (lastVisiblePosition == adapter.itemCount) {
                    try {
                        val lastVisibleItem =
                            adapter.getItem(lastVisiblePosition - 1) as BaseItemModel
                        viewModel.switchCategory(lastVisibleItem.id)
                    } catch (ee: Exception) {
                        // skipping
                    }
                } else {
                    if (firstVisibleItem is BaseItemModel) {
                        viewModel.switchCategory(firstVisibleItem.id)
                    } else if (firstVisibleItem is CategoryTitleModel) {
                        // A category title in the first slot takes its category from the row
                        // before it, and an info row from the row after it.
                        val nextItem = adapter.getItem(firstVisiblePosition - 1)
                        if (nextItem is BaseItemModel)
                            viewModel.switchCategory(nextItem.id)
                    } else  if (firstVisibleItem is CategoryInfoModel) {
                        val nextItem = adapter.getItem(firstVisiblePosition + 1)
                        if (nextItem is BaseItemModel)
                            viewModel.switchCategory(nextItem.id)
                    }
                }
            }
        })

        button.setOnClick {
            // Every navigation to the cart or map sets both flags the same way.
            isFromCart = true
            isLayoutManagerSet = false
            when(isMonoCompany) {
                true -> {
                    findNavController().navigate(R.id.mainCompanyFragment_toCartFragment)
                }
                false -> {
                    findNavController().navigate(R.id.companyDetailsFragment_toCartFragment)
                }
            }
        }

        layoutData.addressToolbar.setOnAddressClick {

            analyticManager.logEvent(AnalyticEvent.ViewLocationWithLastSavedAddress)

            val bundle = bundleOf("arg_is_from_companies_list" to true)

            when(isMonoCompany) {
                true -> {
                    // Only mono-company mode checks the network before opening the map.
                    if (isNetworkConnected) {
                        isFromCart = true
                        isLayoutManagerSet = false
                        findNavController().navigate(R.id.mainCompanyFragment_toMapFragment, bundle)
                    }
                    else showNoInternetDialog()
                }
                false -> {
                    isFromCart = true
                    isLayoutManagerSet = false
                    findNavController().navigate(R.id.companyDetailsFragment_toMapFragment, bundle)
                }
            }
        }

        (layoutData.appBarDetails.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            FixedAppBarLayoutBehavior(requireContext(), getEmptyAttributeSet())

        activity?.onBackPressedDispatcher
            ?.addCallback(
                requireActivity(),
                backPressCallback
            )

        keyboardToggleListener = object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                binding.button?.let { button ->
                    if (viewModel.shouldShowCartLayout.value == true) {
                        // The cart button is hidden while the keyboard is up, but only when the
                        // cart layout is meant to show.
                        button.animate().alpha(if (isVisible) 0f else 1f)
                        button.visibility = if (isVisible) View.GONE else View.VISIBLE
                    }
                }
            }
        }
        KeyboardUtils.addKeyboardToggleListener(requireActivity(), keyboardToggleListener)

        findNavController().addOnDestinationChangedListener { controller, destination, bundle ->
            if (controller.currentDestination?.id == R.id.companyDetailsFragment && hasNavigatedToFavorites) {
                hasNavigatedToFavorites = false
                viewModel.onResume()
            }
        }
    }

    private fun cancelSearch() = binding.run {
        viewModel.searchText.value = null
        layoutData.inputProductsSearch.setText(null)
        layoutData.inputProductsSearch.hideKeyboard()
        layoutData.inputProductsSearch.clearFocus()
        layoutData.toolbarProductsSearch.visibility = View.GONE
        layoutData.appBarDetails.setExpanded(true, false)
        layoutData.recyclerview.isNestedScrollingEnabled = true
        layoutData.layoutEmptyProducts.visibility = View.GONE
        layoutData.recyclerview.visibility = View.VISIBLE
        if (isMonoCompany) {
            enableDrawerMenuSwipe?.invoke(true)
        }
    }
}
