/*
 * Shows a company details screen: builds its view model from navigation arguments, turns
 * view-model contracts into data emitters for the header and profile button, and renders
 * promotions and category filters through a composite snap renderer. On view creation it asks the
 * view model to load, starts the shimmer placeholder, runs the base setup, then reports app bar
 * expand and collapse changes back to the view model and wires the toolbar and error-view clicks.
 * The error view's retry repeats the same load-and-shimmer pair.
 */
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

    override fun createScreenModel(): CompanyDetailViewModel? {
        // The navArgs delegate reads the company id and optional filter id from the fragment
        // arguments when first accessed.
        val argsRes: CompanyDetailsFragmentArgs by navArgs()
        return CompanyDetailViewModel(argsRes.id, lifecycleScope, dotsAudioPlayer, analyticManager,argsRes.filterId)
    }

    override fun convertVmContractToViewContract(viewContract: ViewContract): UpdateableViewContract {
        // Null toolbar colors become empty strings and a null full-screen flag becomes false. Any
        // contract other than the two handled types goes to diffUtil.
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
        // The resource type picks the emitter variant: a drawable carries its resource id plus a
        // downloadable icon, a color carries only its color id.
        val data = when (contract.resourceType) {
            ResourceType.DRAWABLE -> ProfileButtonDataEmitter.DrawableResource(
                drawResId = contract.resourceId,
                downloadImageModel = contract.icon
            )
            ResourceType.COLOR -> ProfileButtonDataEmitter.ColorResource(color = contract.colorSourceId)
            // An unknown resource type throws, so the whole contract conversion fails rather than
            // emitting an empty button.
            ResourceType.UNKNOWN -> throw  IllegalArgumentException("Unknown resource type")
        }
        return CompanyDetailsDataEmitter(profileButtonData = data)
    }

    /**
     * Every 3000 ms it scrolls to currentPosition and advances it. Once the position equals the
     * item count, it scrolls to 0 and resets. With 3 items the ticks go to 0, 1, 2, then 0 on
     * reset, then 0 again before advancing to 1.
     */
    private fun startPromoAutoScroll(recyclerView: RecyclerView) {
        val handler = Handler(Looper.getMainLooper())
        var currentPosition = 0
        // The item count is read once here. A null adapter means nothing is scheduled, and later
        // changes to the count are not seen by the loop.
        val totalItems = recyclerView.adapter?.itemCount ?: return

        val runnable = object : Runnable {
            override fun run() {
                if (currentPosition == totalItems) {
                    recyclerView.smoothScrollToPosition(0)
                    currentPosition = 0
                } else {
                    recyclerView.smoothScrollToPosition(currentPosition)
                    currentPosition++
                }
                // Posting itself again from inside run keeps the cycle going. The shown code has
                // no removeCallbacks call for this runnable.
                handler.postDelayed(this, 3000L)
            }
        }
        handler.postDelayed(runnable, 3000L)
    }

    // init

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel?.initScreen()
        // The shimmer starts before the base setup, so the placeholder is already running while
        // the first load is in flight.
        binding.shimmerCompanyDetail.shimmerLayout.startShimmer()
        super.onViewCreated(view, savedInstanceState)

        binding.layoutData.appBarDetails.addOnOffsetChangedListener(AppBarStateChangeListener {
            // IDLE covers in-between offsets and is ignored, so the view model hears only about
            // fully expanded or fully collapsed states.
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
        // Promotions and category filters are the two child renderers. The cast to
        // CompositeViewRenderer is unchecked.
        return SnapCompositeViewRenderer(
            R.layout.item_composite,
            R.id.nonSnapped_recycler_view, compositeModelClass = CompositeScreenModel::class.java,
            renderers = listOf(
                createPromotionsParentRenderer(),
                createCategoryFiltersParentRenderer(),
            )
        ).compose() as CompositeViewRenderer<CompositeScreenModel, ViewFinder>

    }

    private fun initListeners() {
        binding.collapseBtn.setOnClickListener {
            binding.collapseBtn.playSoundAndAnimation()
            placeShareAnalytic()
            // Sharing is skipped if share is tapped before any screen data has arrived.
            viewData?.let { startCompanyShareFeature(it) }
        }
        binding.buttonBack.setOnClickListener {
            binding.buttonBack.playSoundAndAnimation()
            viewModel.onBackTapped()
        }
        binding.errorWarning.setOnButtonClick {
            // Retry reloads and restarts the shimmer, mirroring the steps in onViewCreated.
            viewModel.initScreen()
            binding.shimmerCompanyDetail.shimmerLayout.startShimmer()
        }
        binding.toolbarLayout.profileDashboardButton.setOnClickListener {
            binding.toolbarLayout.profileDashboardButton.playSoundAndAnimation()
            viewModel.openProfile()
            analyticManager.logEvent(AnalyticEvent.ClickProfileButton)
        }
    }

    private fun placeShareAnalytic() {
        // The let receiver is unused. If viewData is null, the id parameter becomes the string
        // "null", because toString is called on a null value.
        arguments.let {
            analyticManager.logEvent(
                AnalyticEvent.ClickShareCompany,
                hashMapOf(Pair(AnalyticParam.companyStoreId, viewData?.id.toString()))
            )
        }
    }
}
