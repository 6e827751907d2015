package live.dots.ui.companies.details

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import javax.inject.Inject
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.ui.common.SnapCompositeViewRenderer
import live.dots.ui.common.custom.DotsFilter
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.companies.bottominfo.PromotionBottomFragment
import live.dots.ui.models.company.InfoCompositeModel
import live.dots.ui.models.filters.CategoryFilterModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.utils.CirclePagerDecoration
import live.dots.utils.extensions.smoothSnapToPosition

@AndroidEntryPoint
class CompanyDetailsFragment :
    BaseViewModelFragment<CompanyDetailsViewData, FragmentCompanyDetailBinding, CompanyDetailViewModel>() {

    @Inject
    lateinit var analyticManager: AnalyticManager
    override fun createScreenModel(): CompanyDetailViewModel? {
        // Both the company id and the optional filter id come from the navigation arguments of
        // this destination.
        val argsRes: CompanyDetailsFragmentArgs by navArgs()
        return CompanyDetailViewModel(argsRes.id, lifecycleScope, dotsAudioPlayer, analyticManager,argsRes.filterId)
    }

    private var layoutManager: GridLayoutManager? = null

    override fun convertVmContractToViewContract(viewContract: ViewContract): UpdateableViewContract {
        // Info and profile-button contracts become direct emitters; every other contract goes
        // through diffUtil. A missing full-screen flag falls back to false.
        return when (viewContract) {
            is InfoViewContract -> CompanyDetailsDataEmitter(
                collapsingImg = viewContract.coverPhoto.url,
                title = viewContract.name,
                backgroundColor = viewContract.toolBar.backgroundColor ?: "",
                titleColor = viewContract.toolBar.textColor ?: "",
                backIconColor = viewContract.toolBar.backIconColor ?: "",
                companyLogo = viewContract.logo.url,
                fullScreenModeEnabled = viewContract.fullScreenModeEnabled ?: false
            )
            is ProfileButtonViewContract -> {
                profileButtonEmitter(viewContract)
            }
            else -> diffUtil(viewContract)
        }
    }

    private fun profileButtonEmitter(contract: ProfileButtonViewContract): CompanyDetailsDataEmitter {
        val data = when (contract.resourceType) {
            ResourceType.DRAWABLE -> ProfileButtonDataEmitter.DrawableResource(
                drawResId = contract.resourceId,
                downloadImageModel = contract.icon
            )
            ResourceType.COLOR -> ProfileButtonDataEmitter.ColorResource(color = contract.colorSourceId)
            // A contract must carry DRAWABLE or COLOR; UNKNOWN throws while the view contract is
            // being converted.
            ResourceType.UNKNOWN -> throw  IllegalArgumentException("Unknown resource type")
        }
        return CompanyDetailsDataEmitter(profileButtonData = data)
    }

    private fun startPromoAutoScroll(recyclerView: RecyclerView) {
        val handler = Handler(Looper.getMainLooper())
        var currentPosition = 0
        // Without an adapter nothing is scheduled; the item count is read once here, so items
        // added later are never reached by the auto-scroll.
        val totalItems = recyclerView.adapter?.itemCount ?: return

        val runnable = object : Runnable {
            override fun run() {
                // Cycles through positions 0 to totalItems - 1, then wraps. With 3 items the ticks
                // target 0, 1, 2, then 0 with a reset, and the next tick targets 0 again before
                // moving on to 1.
                if (currentPosition == totalItems) {
                    recyclerView.smoothScrollToPosition(0)
                    currentPosition = 0
                } else {
                    recyclerView.smoothScrollToPosition(currentPosition)
                    currentPosition++
                }
                // Re-posts itself on the main looper every 3000 ms, so the carousel keeps
                // advancing after the first tick.
                handler.postDelayed(this, 3000L)
            }
        }
        handler.postDelayed(runnable, 3000L)
    }

    // init

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel?.initScreen()
        // The shimmer starts before data arrives and covers the screen while initScreen loads.
        binding.shimmerCompanyDetail.shimmerLayout.startShimmer()
        super.onViewCreated(view, savedInstanceState)

        binding.layoutData.appBarDetails.addOnOffsetChangedListener(AppBarStateChangeListener {
            when (it) {
                AppBarStateChangeListener.State.EXPANDED -> {
                    viewModel?.onAppBarExpanded()
                }
                AppBarStateChangeListener.State.COLLAPSED -> {
                    viewModel?.onAppBarCollapsed()
                }
                AppBarStateChangeListener.State.IDLE -> {}
            }
        })

        initListeners()

    }

    override fun createScreenRenderer(): CompositeViewRenderer<CompositeScreenModel, ViewFinder>? {
        return SnapCompositeViewRenderer(
            R.layout.item_composite,
            R.id.nonSnapped_recycler_view, compositeModelClass = CompositeScreenModel::class.java,
            renderers = listOf(
                createPromotionsParentRenderer(),
                createCategoryFiltersParentRenderer(),
            )
        ).compose() as CompositeViewRenderer<CompositeScreenModel, ViewFinder>

    }

    private fun createPromotionsParentRenderer(): CompositeViewRenderer<PromotionsCompositeModel, ViewFinder> {
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.carousel_active_indicator)
        val defaultColor = ContextCompat.getColor(requireContext(), R.color.carousel_inactive_indicator)

        // The promo auto-scroll starts from the snap callback, using the recycler view it is
        // given.
        return SnapCompositeViewRenderer(
            layout = R.layout.item_composite,
            recyclerId = R.id.recycler_view,
            compositeModelClass = PromotionsCompositeModel::class.java,
            snapHelper = PagerSnapHelper(),
            onSnapped = { recyclerView ->
                startPromoAutoScroll(recyclerView)
            },
            renderers = listOf(
                CirclePagerDecoration(selectedColor = selectedColor, defaultColor = defaultColor),
            )
        )
    }

    private fun createPromotionsRenderer(): ViewRenderer<PromotionModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_promotion_carousel,
            PromotionModel::class.java
        ) { model, viewFinder, _ ->
            val promotionImage: ImageView = viewFinder.find(R.id.img_promotion)
            val promoTextView: DotsTextView = viewFinder.find(R.id.img_text_promo)
            promoTextView.setElementText(model.title)
            imageHelper.loadPromotionImage(promotionImage, model.image, promoTextView)
            promotionImage.setOnClickListener {
                analyticManager.logEvent(AnalyticEvent.OnCompanyPromotionSliderClick)
                // The bottom sheet's callback forwards the link only when linkDataUrl is non-null
                // and non-empty.
                PromotionBottomFragment(model = model) {
                    if (!model.linkDataUrl.isNullOrEmpty()) {
                        viewModel.handleLink(model.linkDataUrl)
                    }
                }.let { it.show(parentFragmentManager, it.tag) }
            }
        }
    }

    private fun scrollToPosition(categoryPos: Int?) {
        // -1 means "leave the list where it is" and is checked before null, which means "go back
        // to the top".
        if (categoryPos == -1) return
        if (categoryPos == null) {
            // Top of the list: the app bar expands without animation and item 0 is aligned to the
            // top edge.
            binding.layoutData.appBarDetails.setExpanded(true, false)
            layoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            // A category position collapses the app bar with animation and leaves an 80 px offset
            // above the category item.
            binding.layoutData.appBarDetails.setExpanded(false, true)
            layoutManager?.scrollToPositionWithOffset(categoryPos, 80)
        }
    }


    private fun createCategoryFiltersParentRenderer(): CompositeViewRenderer<FiltersCompositeModel, ViewFinder> {
        return CompositeViewRenderer(
            R.layout.item_arrowed_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { model, viewFinder, _ ->
            val categoryRecyclerView = viewFinder.find<RecyclerView>(R.id.recycler_view)
            val leftArrowButton = viewFinder.find<ImageButton>(R.id.backward_button)
            val rightArrowButton = viewFinder.find<ImageButton>(R.id.forward_button)

            // Arrows are shown only when the remote flag is on and there is more than one
            // category; otherwise the list gets side padding instead.
            if (FirebaseRemoteConfig.getInstance()
                    .getBoolean("shouldUseCategoriesArrows") && model.items.size > 1
            ) {

                leftArrowButton.visibility = View.VISIBLE
                rightArrowButton.visibility = View.VISIBLE
                val leftDrawable = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_left
                )
                val rightDrawable = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_right
                )
                leftDrawable?.setTint(appThemeHelper.mainTextColor)
                rightDrawable?.setTint(appThemeHelper.mainTextColor)
                leftArrowButton.setImageDrawable(leftDrawable)
                rightArrowButton.setImageDrawable(rightDrawable)

                // With arrows visible, the list drops its own padding; the 24/14 values in the
                // other branch are raw pixels.
                categoryRecyclerView.setPadding(0, 0, 0, 0)

                leftArrowButton.setOnClickListener {
                    val layoutManager = categoryRecyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Moves two items back from the first visible one, clamped at 0. First visible
                    // 5 targets 3; first visible 1 gives -1 and snaps to 0.
                    val newPosition = firstVisibleItem - 2
                    if (newPosition <= 0)
                        categoryRecyclerView.smoothSnapToPosition(requireContext(), 0)
                    else
                        categoryRecyclerView.smoothSnapToPosition(requireContext(), newPosition)
                    analyticManager.logEvent(AnalyticEvent.TapCompanyCategoriesArrow)
                }

                rightArrowButton.setOnClickListener {
                    val layoutManager = categoryRecyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // Moves two items past the last visible one, clamped to the last index. With
                    // 10 items, last visible 6 targets 8; last visible 7 gives 9, which equals
                    // size - 1.
                    val newPosition = lastVisibleItem + 2

                    if (newPosition >= model.items.size - 1) {
                        categoryRecyclerView.smoothSnapToPosition(
                            requireContext(),
                            model.items.size - 1
                        )
                    } else {
                        categoryRecyclerView.smoothSnapToPosition(requireContext(), newPosition)
                    }
                    analyticManager.logEvent(AnalyticEvent.TapCompanyCategoriesArrow)
                }
            } else {
                leftArrowButton.visibility = View.GONE
                rightArrowButton.visibility = View.GONE
                categoryRecyclerView.setPadding(24, 0, 14, 0)
            }

            // On every bind, the list snaps to the selected filter, or to 0 when the selected
            // position is -1.
            categoryRecyclerView.smoothSnapToPosition(
                requireContext(),
                if (viewModel.filtersIsSelectedPosition == -1) 0 else viewModel.filtersIsSelectedPosition
            )
        }
    }

    private fun createInfoParentRenderer(): CompositeViewRenderer<InfoCompositeModel, ViewFinder> {
        return CompositeViewRenderer(
            R.layout.item_filters,
            R.id.recycler_view,
            InfoCompositeModel::class.java
        )
    }

    private fun createCategoryFiltersRenderer(): ViewRenderer<CategoryFilterModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_filter,
            CategoryFilterModel::class.java
        ) { model, viewFinder, _ ->
            val filterItem = viewFinder.find<DotsFilter>(R.id.filter)
            filterItem.text = model.name
            if (model.isSelected) {
                filterItem.setSelectedFilter()
            } else {
                filterItem.setUnselectedFilter()
            }
            filterItem.setOnClickListener {
                viewModel.onCategoryFilterClicked(model.id)
            }
        }
    }

    private fun initListeners() {
        binding.collapseBtn.setOnClickListener {
            binding.collapseBtn.playSoundAndAnimation()
            placeShareAnalytic()
            // viewData!! throws if share is tapped before any screen data has arrived.
            startCompanyShareFeature(viewData!!)
        }
        binding.buttonBack.setOnClickListener {
            binding.buttonBack.playSoundAndAnimation()
            viewModel.onBackTapped()
        }
        // Retry repeats the first-load sequence: reload the screen, then restart the shimmer.
        binding.errorWarning.setOnButtonClick {
            viewModel.initScreen()
            binding.shimmerCompanyDetail.shimmerLayout.startShimmer()
        }
        binding.toolbarLayout.profileDashboardButton.setOnClickListener {
            binding.toolbarLayout.profileDashboardButton.playSoundAndAnimation()
            viewModel.openProfile()
            analyticManager.logEvent(AnalyticEvent.ClickProfileButton)
        }
    }

    /**
     * When viewData is null, the id parameter is logged as the string "null".
     */
    private fun placeShareAnalytic() {
        arguments.let {
            analyticManager.logEvent(
                AnalyticEvent.ClickShareCompany,
                hashMapOf(Pair(AnalyticParam.companyStoreId, viewData?.id.toString()))
            )
        }
    }

}
