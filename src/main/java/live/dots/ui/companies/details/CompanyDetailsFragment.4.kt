package live.dots.ui.companies.details

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.model.company.Company
import live.dots.ui.common.ViewState
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.models.company.CategoryItemModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.utils.extensions.setAnimationColor
import live.dots.utils.getAddressFormattedName
import live.dots.utils.openUrl
import live.dots.utils.runAfterDelay
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.KeyboardUtils

@AndroidEntryPoint
class CompanyDetailsFragment() :
    Hilt_CompanyDetailsFragment()
{

    @Inject
    lateinit var imageHelper: ImageHelper

    private lateinit var adapter: RendererRecyclerViewAdapter

    private lateinit var filtersAdapter: RendererRecyclerViewAdapter

    private var currency: Pair<String, String>? = null

    private var company: Company? = null

    private var categoryId: String? = null

    private var chatType: String? = null

    private lateinit var keyboardToggleListener: KeyboardUtils.SoftKeyboardToggleListener

    private val SMALL_APP_BAR_OFFSET = 250

    /**
     * Starts at 500, twice the small offset. It drops to 250 when the data has no promotions
     * block.
     */
    private var APP_BAR_OFFSET = SMALL_APP_BAR_OFFSET * 2

    private val CART_BUTTON_ANIMATION_DURATION = 800L

    private val isMonoCompany = false

    private var shouldAnimateCartButton: Boolean = false

    private var companyAddressId: String? = null

    private var mediaNotificationImages: MutableList<Drawable?> = mutableListOf()

    /**
     * Every collector is bound to viewLifecycleOwner, so all of them stop when the view is
     * destroyed. Call this only once the view and binding exist.
     */
    private fun setObserving() {
        viewModel.chatType.onEach {
            chatType = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.mediaNotifications.onEach {
            // One null slot is reserved per notification first, so each download can finish in any
            // order and still write into its own index. A slot stays null until its image arrives.
            repeat(it.size) { mediaNotificationImages.add(null) }
            it.forEachIndexed { index, notification ->
                imageHelper.downloadImage(requireContext(), notification.image) {
                    mediaNotificationImages[index] = it
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.resolvedItemId.onEach { itemId ->
            itemId ?: return@onEach
            // Resolved targets are acted on 500 ms after they are emitted, not at once.
            runAfterDelay(500) {
                ItemBottomFragment.newInstance(
                    viewModel.companyId,
                    companyAddressId,
                    itemId,
                    adapterPosition = 0,
                    onAddToCart = { quantity, selectedModifiers ->
                        if (viewModel.deliveryTypes.isEmpty()) {
                            viewModel.showOutOfZoneAlert(requireContext(), getRes()) {
                                binding.layoutData.addressToolbar.onAddressClick?.invoke()
                            }
                        } else viewModel.addSelectedItemToCart(
                            itemId = itemId,
                            quantity = quantity,
                            selectedModifiers = selectedModifiers,
                            context = requireContext(),
                            res = getRes(),
                            onAddToCartSuccess = {
                                KeyboardUtils.addKeyboardToggleListener(
                                    requireActivity(),
                                    keyboardToggleListener
                                )
                            }, {})
                    },
                    onFavorites = {
                        viewModel.updateUserFavorites(it)
                    }
                ).let { itemBottomFragment ->
                    itemBottomFragment.show(parentFragmentManager, itemBottomFragment.tag)
                }
                // The keyboard listener is detached while the item sheet is open. It is attached
                // again only after an item is successfully added to the cart.
                KeyboardUtils.removeKeyboardToggleListener(
                    keyboardToggleListener
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.resolvedCategoryId.onEach { categoryId ->
            categoryId ?: return@onEach
            runAfterDelay(500) {
                viewModel.onCategoryFilterClicked(categoryId)
                // This clears the fragment's categoryId field, not the lambda parameter that
                // shadows it.
                this.categoryId = null
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.resolvedCompanyId.onEach { companyId ->
            companyId ?: return@onEach
            runAfterDelay(500) {
                viewModel.getCompanyInfo(companyId, companyAddressId)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.resolvedOpenDeliveryPriceInfo.onEach {
            it ?: return@onEach
            runAfterDelay(500) {
                onInfoClick(4)
                // The value is reset to null once handled, so a later collection of the same state
                // does not open the info again.
                viewModel.resolvedOpenDeliveryPriceInfo.value = null
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.viewState
            .onEach {
                when (it) {
                    is ViewState.Data -> {
                        setData(it.data)
                        // Once reduced, the offset is never raised again by this method.
                        if (it.data.filterIsInstance(PromotionsCompositeModel::class.java).isEmpty()) {
                            APP_BAR_OFFSET = SMALL_APP_BAR_OFFSET
                        }
                        // With no category items, the empty placeholder shows the orders animation
                        // and a title without a description.
                        if (it.data.filterIsInstance(CategoryItemModel::class.java).isEmpty()) {
                            binding.layoutData.layoutEmptyProducts.visibility = View.VISIBLE
                            binding.layoutData.imgEmptyProducts.setAnimation(R.raw.orders)
                            binding.layoutData.imgEmptyProducts.setAnimationColor(
                                getAppThemeHelper().getAnimationColor()
                            )
                            binding.layoutData.imgEmptyProducts.playAnimation()
                            binding.layoutData.textEmptyProducts.text =
                                getRes().getString(R.string.empty_title)
                            binding.layoutData.textEmptyProductsDescription.text = null
                        }
                        // While search is visible, the placeholder depends only on whether the
                        // adapter has rows. This overrides the check above.
                        if (binding.layoutData.toolbarProductsSearch.visibility == View.VISIBLE)
                            binding.layoutData.layoutEmptyProducts.visibility =
                                if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                    }

                    is ViewState.Error -> {
                        animateLayoutVisibility()
                        showErrorDialog(it.error)
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.address.onEach {
            binding.layoutData.addressToolbar.setAddressText(
                getAddressFormattedName(
                    getRes(),
                    it?.street,
                    it?.house
                )
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.informer.onEach {
            requireActivity().runOnUiThread {
                // The informer is applied on the UI thread, and only while the cart button is
                // shown.
                if (binding.button.visibility == View.VISIBLE) {
                    binding.button.setInformerAndProgress(it)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.positionOfSelectedCategory.onEach {
            scrollToPosition(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.filtersList.onEach {
            it?.let {
                filtersAdapter.setItems(it)
                Executors.newSingleThreadExecutor().execute {
                    requireActivity().runOnUiThread {
                        filtersAdapter.notifyDataSetChanged()
                    }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Any value other than true, including null, hides the button. The next true then slides
        // it in.
        viewModel.shouldShowCartLayout.onEach {
            if (it != true) {
                binding.button.visibility = View.GONE
                shouldAnimateCartButton = true
                return@onEach
            }

            if (shouldAnimateCartButton) {
                AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom).also {
                    binding.button.startAnimation(it)
                }
                // Waits the full 800 ms animation before marking the button visible and requesting
                // cart info. Repeated true values skip the animation.
                delay(CART_BUTTON_ANIMATION_DURATION)
                shouldAnimateCartButton = false
            }
            binding.button.visibility = View.VISIBLE
            viewModel.getCartInfo()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.currency.onEach {
            currency = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.prices.onEach { prices ->
            if (prices == null) return@onEach
            binding.button.setPrices(prices.first, prices.second)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.shouldShowNoticeMessage.onEach { showMessage ->
            showNoticeMessage(showMessage)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.userState.onEach {
            if (!isMonoCompany) return@onEach
            // The badge appears when unread notifications plus active orders is above zero, for
            // example 0 + 1.
            val showBadge = (it.unreadNotificationsCount + it.activeOrdersCount) > 0
            binding.layoutData.addressToolbar.updateMenuNotificationIcon(isMonoCompany && showBadge)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.appBarIsExpanded.onEach {
            // The name shows in the toolbar only while the app bar is collapsed. It falls back
            // from companyName to name to an empty string.
            binding.layoutData.addressToolbar.setCompanyNameVisible(
                !it,
                viewModel.company?.companyName ?: viewModel.company?.name ?: ""
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.externalUrl.onEach { link ->
            link ?: return@onEach
            try {
                val url = Uri.parse(link)
                startActivity(url.openUrl())
                // The link is cleared only after the activity starts. If opening fails, the value
                // stays set.
                viewModel.externalUrl.value = null
            } catch (e: Exception) {
                // Links that cannot be opened are ignored
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.destinationFlow.onEach {
            // Arguments are passed only when present.
            it?.let { (destinationId, args) ->
                if (args != null) findNavController().navigate(destinationId, args)
                else findNavController().navigate(destinationId)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object
}
