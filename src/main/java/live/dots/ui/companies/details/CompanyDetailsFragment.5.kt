package live.dots.ui.companies.details

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import dagger.hilt.android.AndroidEntryPoint
import live.dots.analytic.AnalyticEvent
import live.dots.databinding.FragmentCompanyDetailBinding
import live.dots.model.company.Company
import live.dots.model.general.NoticeMessage
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.companies.bottominfo.PromotionBottomFragment
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.models.company.CashbackQRModel
import live.dots.ui.models.company.CategoriesNavigationModel
import live.dots.ui.models.company.CategoryInfoModel
import live.dots.ui.models.company.CategoryItemModel
import live.dots.ui.models.company.CategoryTitleModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.ui.models.company.InfoCompositeModel
import live.dots.ui.models.company.NoticeModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.item.ItemModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.utils.helpers.KeyboardUtils
import live.dots.utils.runAfterDelay

@AndroidEntryPoint
class CompanyDetailsFragment : CompanyBaseFragment() {

    companion object

    override val viewModel: CompanyDetailViewModel by activityViewModels()

    private val binding: FragmentCompanyDetailBinding by viewBinding(
        { requireBinding() },
        CompanyDetailsFragment::class.java.simpleName
    )

    private lateinit var adapter: RendererRecyclerViewAdapter
    private lateinit var infoAdapter: RendererRecyclerViewAdapter
    private lateinit var filtersAdapter: RendererRecyclerViewAdapter

    private var categoryId: String? = null
    private var promotionId: String? = null

    private var itemId: String? = null
    private var company: Company? = null

    private var layoutManager: GridLayoutManager? = null

    private var isLayoutManagerSet: Boolean = false

    private var openInfo: Boolean = false

    private var openReviews: Boolean = false

    private var openDeliveryInfo: Boolean = false

    private var openDeliveryTimeInfo: Boolean = false

    private lateinit var keyboardToggleListener: KeyboardUtils.SoftKeyboardToggleListener

    private var companyAddressId: String? = null

    private var needToAnimateLayout = true

    /**
     * The first call fades the skeleton out and the data in over 500 ms. Every later call switches
     * them instantly.
     */
    private fun animateLayoutVisibility() {
        if (needToAnimateLayout) {
            binding.layoutData.layout.animate().alpha(1f).setDuration(500).start()
            binding.layoutSkeleton.skeleton.animate().alpha(0f).setDuration(500).start()

            needToAnimateLayout = false
        } else {
            binding.layoutData.layout.animate().alpha(1f).setDuration(0).start()
            binding.layoutSkeleton.skeleton.animate().alpha(0f).setDuration(0).start()
        }
    }

    private fun showNoticeMessage(showMessage: Pair<Boolean, NoticeMessage>?) {
        // A dialog appears only for a non-null pair whose flag is true. A missing title or message
        // is shown as empty text.
        if (showMessage != null && showMessage.first) {
            val noticeMessage = showMessage.second
            BaseDialogFragment(
                requireContext(),
                noticeMessage.title ?: "",
                noticeMessage.message ?: "",
                getRes().getString(live.dots.R.string.general_close),
                null,
                { dialogInterface, _ ->
                    dialogInterface.dismiss()
                },
                null
            ).show()
        }
    }


    /**
     * The flat model list is split across three adapters. Header models go to infoAdapter,
     * category rows go to the main grid and filter models go to filtersAdapter.
     */
    private fun setData(data: List<ViewModel>) {
        val companyName = data.filterIsInstance<CompanyNameModel>()
        val cashbackQR = data.filterIsInstance<CashbackQRModel>()
        val infos = data.filterIsInstance<InfoCompositeModel>()
        val notices = data.filterIsInstance<NoticeModel>()
        val promotions = data.filterIsInstance<PromotionsCompositeModel>()

        // The header rows always appear in this fixed order, whatever order the input list has.
        val additionalData = arrayListOf<ViewModel>().also {
            it.addAll(companyName)
            it.addAll(cashbackQR)
            it.addAll(infos)
            it.addAll(notices)
            it.addAll(promotions)
        }

        infoAdapter.items = additionalData
        infoAdapter.notifyDataSetChanged()

        // The adapter, grid manager and renderers are built on the first call, and again whenever
        // the RecyclerView has lost its adapter. Later calls only swap the items.
        if (!isLayoutManagerSet || binding.layoutData.recyclerview.adapter == null) {
            adapter = RendererRecyclerViewAdapter()
            binding.layoutData.recyclerview.adapter = adapter

            // This is a two-column grid. Title, item, navigation and info rows span both columns
            // (2). Every other model takes one column, so two of them share a row.
            layoutManager = GridLayoutManager(requireContext(), 2).apply {
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        when (adapter.getItem(position)) {
                            is CategoryTitleModel -> 2
                            is ItemModel -> 2
                            is CategoriesNavigationModel -> 2
                            is CategoryInfoModel -> 2
                            else -> 1
                        }
                }
            }

            binding.layoutData.recyclerview.layoutManager = layoutManager

            adapter.apply {
                registerRenderer(createItemsRenderer())
                registerRenderer(createCategoryTitleRenderer())
                registerRenderer(createCategoryInfoTextRenderer())
                registerRenderer(createSmallItemRenderer())
                registerRenderer(createCategoriesNavigationRenderer())
            }

            isLayoutManagerSet = true
        }


        val categories = arrayListOf<ViewModel>()

        val categoriesList = data.filterIsInstance<CategoryItemModel>()

        categoriesList.onEachIndexed { counter, category ->
            // The first category has no title row
            if (counter != 0) {
                categories.add(CategoryTitleModel(category.name))
            }

            // The informer row is shown only when the informer exists and is enabled.
            category.informer?.let {
                if (it.enabled) {
                    categories.add(
                        CategoryInfoModel(category.informer!!)
                    )
                }
            }

            categories.addAll(category.items)
        }

        // The navigation row is added only when at least one category produced rows. It always
        // comes after all the category rows.
        if (categories.isNotEmpty()) {
            val navigationModel = data.filterIsInstance<CategoriesNavigationModel>()
            navigationModel.forEach {
                categories.add(it)
            }
        }

        adapter.items = categories
        adapter.notifyDataSetChanged()

        company = viewModel.company

        val filters = data.filterIsInstance<FiltersCompositeModel>()

        filtersAdapter.items = filters
        filtersAdapter.notifyDataSetChanged()

        animateLayoutVisibility()

        // Each deferred action runs 500 ms after the data is bound.
        categoryId?.let {
            runAfterDelay(500) {
                viewModel.onCategoryFilterClicked(it)
                categoryId = null
            }
        }

        promotionId?.let { promoId ->
            runAfterDelay(500) {
                val promotion = viewModel.promos.first { it.id == promoId }
                analyticManager.logEvent(AnalyticEvent.OnCompanyPromotionSliderClick)

                PromotionBottomFragment(promotion) {
                    if (!promotion.linkDataUrl.isNullOrEmpty()) {
                        viewModel.handleLink(promotion.linkDataUrl)
                    }
                }.apply { show(this@CompanyDetailsFragment.parentFragmentManager, tag) }
            }

            // This is cleared at once, while the delayed block keeps its own captured promoId. A
            // later setData therefore does not open the same promotion again.
            promotionId = null
        }

        // Only one info panel opens per call, in this order of priority: info, reviews, delivery,
        // delivery time. Any other flag that is set waits for a later setData call.
        if (openInfo) {
            runAfterDelay(500) { onInfoClick(6) }

            openInfo = false
        } else if (openReviews) {
            runAfterDelay(500) { onInfoClick(2) }

            openReviews = false
        } else if (openDeliveryInfo) {
            runAfterDelay(500) { onInfoClick(4) }

            openDeliveryInfo = false
        } else if (openDeliveryTimeInfo) {
            runAfterDelay(500) { onInfoClick(3) }

            openDeliveryTimeInfo = false
        }

        itemId?.let { id ->
            runAfterDelay(500) {
                val itemBottomFragment = ItemBottomFragment.newInstance(
                    viewModel.companyId,
                    companyAddressId,
                    id,
                    0,
                    btnBuyClick = { count, mods ->
                        when {
                            // With no delivery types, nothing is added to the cart. Instead, the
                            // out-of-zone alert is shown, and its action triggers the address
                            // toolbar's click handler.
                            viewModel.deliveryTypes.isEmpty() -> {
                                viewModel.showOutOfZoneAlert(requireContext(), getRes()) {
                                    binding.layoutData.addressToolbar.onAddressClick?.invoke()
                                }
                            }
                            else -> viewModel.addSelectedItemToCart(
                                id,
                                count,
                                mods,
                                requireContext(),
                                getRes(),
                                onAttachToCart = {
                                    KeyboardUtils.addKeyboardToggleListener(
                                        requireActivity(),
                                        keyboardToggleListener
                                    )
                                },
                                onDetachToCart = {},
                            )
                        }
                    },
                    btnFavoritesClick = { viewModel.updateUserFavorites(it) },
                )
                itemBottomFragment.show(parentFragmentManager, itemBottomFragment.tag)

                // The keyboard listener is taken off while the item sheet is shown. It is attached
                // again only through onAttachToCart when an item is added.
                KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener)
            }

            // This is cleared before the delayed sheet opens, so the item sheet is shown only once
            // per request.
            itemId = null
        }
    }
}
