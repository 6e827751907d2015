package live.dots.ui.companies.details

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCompanyDetailBinding
import live.dots.model.company.Company
import live.dots.ui.models.item.BaseItemModel
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.KeyboardUtils
import live.dots.utils.isNetworkConnected

@AndroidEntryPoint
class CompanyDetailsFragment(
    private val onClick: (() -> Unit)? = null,
    private val enableDrawerMenuSwipe: ((enable: Boolean) -> Unit)? = null,
    private val monoCategoryId: String? = null,
    private val monoItemId: String? = null,
    private val monoOpenInfo: Boolean = false,
    private val monoOpenReviews: Boolean = false,
    private val monoOpenDeliveryInfo: Boolean = false,
    private val monoOpenDeliveryTimeInfo: Boolean = false,
    private val monoPromotionId: String? = null,
) : Hilt_CompanyDetailsFragment(R.layout.fragment_company_detail) {

    @Inject
    lateinit var imageHelper: ImageHelper

    @Inject
    lateinit var analyticManager: AnalyticManager

    private var _binding: FragmentCompanyDetailBinding? = null
    private val binding get() = _binding!!

    private val viewModel: CompanyDetailViewModel by viewModels()

    private lateinit var filtersAdapter: RendererRecyclerViewAdapter
    private lateinit var infoAdapter: RendererRecyclerViewAdapter
    private var layoutManager: GridLayoutManager? = null
    private var keyboardToggleListener: KeyboardUtils.SoftKeyboardToggleListener? = null
    private var company: Company? = null
    /**
     * A non-null onClick marks mono-company mode, which changes how data is loaded and what the
     * back press does.
     */
    private val isMonoCompany = onClick != null
    private var isFirstLaunch = true
    private var needToAnimateLayout = true
    private var isNetworkConnected = true
    private var adapter: RendererRecyclerViewAdapter? = null
    private val CHATRA = "chatra"
    private val CHAT_BOTS = "chat-bots"
    private var chatType = CHATRA
    private var shouldAnimateCartButton = true
    private val LARGE_APP_BAR_OFFSET = 500
    private val SMALL_APP_BAR_OFFSET = 200
    private var APP_BAR_OFFSET = LARGE_APP_BAR_OFFSET
    private var shouldShowPlusButton = false
    private val CART_BUTTON_ANIMATION_DURATION = 800L
    private val ITEM_SLIDE_OUT_HEIGHT = 10000f

    private var companyId: String? = null
    private var categoryId: String? = null
    private var companyAddressId: String? = null
    private var promotionId: String? = null
    private var itemId: String? = null
    private var isLayoutManagerSet = false
    private var selectedView: View? = null
    private var selectedGridView: View? = null
    private var longPressStarted: Boolean = false
    private var currency: Pair<String, String>? = null
    private var isItemAnimating: Boolean = false
    private var firstItemViewModel: BaseItemModel? = null
    private var isFromCategories = false
    private var hasNavigatedToFavorites = false
    private var openInfo = false
    private var openReviews = false
    private var openDeliveryInfo = false
    private var openDeliveryTimeInfo = false
    private var isFromCart = false

    private var openScreenTime = Date()
    var timer = Timer()

    private var mediaNotificationImages: MutableList<Drawable?> = ArrayList()

    companion object {
        const val ARG_MEDIA_NOTIFICATIONS = "arg_media_notifications"
    }

    private val backPressCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                // If the binding has no search toolbar, the enabled callback still consumes the
                // back press and nothing happens.
                val toolbarProductsSearch = binding.layoutData.toolbarProductsSearch ?: return
                if (toolbarProductsSearch.isVisible) {
                    // While search is open, back closes search through the cancel button's own
                    // handler instead of leaving the screen.
                    binding.layoutData.btnCancel.performClick()
                } else {
                    if (isMonoCompany) {
                        // In mono mode, back finishes the host activity instead of navigating up
                        // the back stack.
                        activity?.finish()
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
        }

    private fun inFromRightAnimation(): Animation {
        // Slides in from one full parent width to the right, with no vertical movement.
        val inFromRight: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        inFromRight.duration = 300
        inFromRight.interpolator = AccelerateInterpolator()
        return inFromRight
    }

    private fun zoomInAnimation(): Animation {
        val zoomIn: Animation = ScaleAnimation(
            1.0f, 1.2f, 1.0f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        zoomIn.duration = 300
        // Scales about the view centre from 1.0 to 1.2 between 400 ms and 700 ms after start.
        zoomIn.startOffset = 400
        zoomIn.interpolator = BounceInterpolator()
        return zoomIn
    }

    private fun zoomOutAnimation(): Animation {
        val zoomOut: Animation = ScaleAnimation(
            1.2f, 1.0f, 1.2f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        zoomOut.duration = 300
        // Starts at 700 ms, where the zoom-in ends, returning from 1.2 to 1.0 by 1000 ms; used
        // together the two give one grow-and-shrink pulse.
        zoomOut.startOffset = 700
        zoomOut.interpolator = BounceInterpolator()
        return zoomOut
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view model gets the mode and cart-button state before the binding is inflated.
        viewModel.setMonoCompany(isMonoCompany)
        viewModel.updateShouldShowCartButtonState()
        _binding = FragmentCompanyDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Cart-button state is recomputed on restore too, before the superclass restores view
        // state.
        viewModel.updateShouldShowCartButtonState()
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on every view creation, so onDestroyView logs time for this view only.
        openScreenTime = Date()
        val context = requireContext()
        binding.layoutData.recyclerViewCategories.layoutManager =
            object : LinearLayoutManager(context, HORIZONTAL, false) {}
        filtersAdapter = RendererRecyclerViewAdapter()
        binding.layoutData.recyclerViewCategories.adapter = filtersAdapter
        filtersAdapter.registerRenderer(
            createCategoryFiltersParentRenderer().registerRenderer(createCategoryFiltersRenderer())
        )
        binding.layoutData.recyclerViewCategories.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
               // Logged on every scroll callback, so a single fling reports many times.
               viewModel.logCategoriesScroll()
            }
        })
        binding.layoutData.recyclerViewInfo.layoutManager = LinearLayoutManager(requireContext())
        infoAdapter = RendererRecyclerViewAdapter()
        binding.layoutData.recyclerViewInfo.adapter = infoAdapter
        infoAdapter.registerRenderer(createCompanyNameRenderer())
        infoAdapter.registerRenderer(createCashbackQRRenderer())
        infoAdapter.registerRenderer(
            createPromotionsParentRenderer().registerRenderer(
                createPromotionsRenderer()
            )
        )
        infoAdapter.registerRenderer(createCustomerNoticeRenderer())
        infoAdapter.registerRenderer(
            createInfoParentRenderer().registerRenderer(
                createInfoCompanyRenderer()
            ))

        companyId = arguments?.getString("arg_company_id")
        companyAddressId = arguments?.getString("arg_company_address_id")
        // Navigation arguments take precedence; the constructor values apply only when the
        // argument is absent.
        categoryId = arguments?.getString("arg_category_id") ?: monoCategoryId
        promotionId = arguments?.getString("arg_promotion_id") ?: monoPromotionId
        // Bundle.getBoolean yields false for a missing key, so the elvis default matters only when
        // arguments is null.
        isFromCategories = arguments?.getBoolean("arg_open_from_categories") ?: false
        // An empty string is passed when no category is known.
        viewModel.setCategoryId(categoryId ?: "")
        viewModel.setOpenedFromCategories(isFromCategories)
        itemId = arguments?.getString("arg_item_id") ?: monoItemId
        if (isMonoCompany) {
            checkInternetConnecting()
        } else {
            // Loads company info only once per fragment instance, not again when the view is
            // recreated. The mono path below checks connectivity and reloads on every view
            // creation.
            if (isFirstLaunch) {
                isFirstLaunch = false
                viewModel.getCompanyInfo(companyId, companyAddressId)
            }
        }
        viewModel.refreshFavoritesSupportedStatus()
        viewModel.getUserAddress()
        setupView()
        setObserving()
        setupListeners()
        // Read from remote config each time the view is created.
        shouldShowPlusButton =
            FirebaseRemoteConfig.getInstance().getBoolean("shouldShowPlusButton")
        // Bundle.getBoolean returns false for a missing key rather than null, so the mono*
        // fallbacks on these four lines apply only when the fragment has no arguments bundle at
        // all.
        openInfo = arguments?.getBoolean("arg_open_info") ?: monoOpenInfo
        openReviews = arguments?.getBoolean("arg_open_reviews") ?: monoOpenReviews
        openDeliveryInfo = arguments?.getBoolean("arg_open_delivery_info") ?: monoOpenDeliveryInfo
        openDeliveryTimeInfo = arguments?.getBoolean("arg_open_delivery_time_info") ?: monoOpenDeliveryTimeInfo
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val action = AnalyticEvent.ProductsListTimeSpent
        val spentTime =
            TimeUnit.MILLISECONDS.toSeconds(Date().time - openScreenTime.time)
        analyticManager.logEvent(
            action,
            bundleOf("spent_time" to spentTime)
        )
    }

    private fun checkInternetConnecting() {
        if (isNetworkConnected(requireContext())) {
            isNetworkConnected = true
            // Mono mode passes no company id, only the address id.
            viewModel.getCompanyInfo(null, companyAddressId)
            binding.button.setButtonEnabled(true)
        } else {
            isNetworkConnected = false
            showNoInternetDialog()
            // The button stays disabled while offline.
            binding.button.setButtonEnabled(false)
        }
    }
}
