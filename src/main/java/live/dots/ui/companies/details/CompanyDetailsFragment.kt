/*
 * Renders one company's catalogue: a header list with the name, cashback QR card, promotion
 * carousel, notices and info chips, then a horizontal category strip, then a two-column grid. In
 * that grid, titles, informers, full-width items and navigation rows span both columns, while
 * small items take one column each. Data reaches the views only through the view model's flows,
 * collected in setObserving, and setData splits each ViewState.Data list among the three adapters.
 * Tapping an item opens ItemBottomFragment, while long presses and plus buttons add one unit by
 * placing a copied card over a blurred snapshot and sliding it away. The shared flags
 * longPressStarted and isItemAnimating make every item handler ignore input until an overlay end
 * action clears them, and navigation arguments queue one-shot actions that run 500 ms after data
 * arrives.
 */
package live.dots.ui.companies.details

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.idapgroup.keyboardktx.hideKeyboard
import com.makeramen.roundedimageview.RoundedImageView
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import jp.wasabeef.blurry.Blurry
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCompanyDetailBinding
import live.dots.model.company.Company
import live.dots.model.general.NoticeMessage
import live.dots.ui.common.SnapCompositeViewRenderer
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.common.custom.DotsFilter
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsMediaPopupButton
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.common.custom.checkout.DotsInformerBlock
import live.dots.ui.companies.bottominfo.DetailsBottomFragment
import live.dots.ui.companies.bottominfo.InfoBottomFragment
import live.dots.ui.companies.bottominfo.PromotionBottomFragment
import live.dots.ui.companies.bottominfo.QRCardBottomFragment
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.companies.bottominfo.rating.RatingBottomFragment
import live.dots.ui.companies.details.media_popup.MediaPopupFragment
import live.dots.ui.models.company.CashbackQRModel
import live.dots.ui.models.company.CategoriesNavigationModel
import live.dots.ui.models.company.CategoryInfoModel
import live.dots.ui.models.company.CategoryItemModel
import live.dots.ui.models.company.CategoryTitleModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.ui.models.company.InfoCompositeModel
import live.dots.ui.models.company.InfoModel
import live.dots.ui.models.company.NoticeModel
import live.dots.ui.models.filters.CategoryFilterModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.models.item.BaseItemModel
import live.dots.ui.models.item.GridItemModel
import live.dots.ui.models.item.ItemModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.ui.models.promotion.PromotionsCompositeModel
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.utils.CirclePagerDecoration
import live.dots.utils.convertDoubleToStringWithoutPoint
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setAnimationColor
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.extensions.smoothSnapToPosition
import live.dots.utils.getAddressFormattedName
import live.dots.utils.getDistanceBetweenViews
import live.dots.utils.getDp
import live.dots.utils.getEmptyAttributeSet
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.getStringResourceByName
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.KeyboardUtils
import live.dots.utils.helpers.TextHelper
import live.dots.utils.isNetworkConnected
import live.dots.utils.openUrl
import live.dots.utils.runAfterDelay

/**
 * Passing onClick switches the fragment into mono-company mode: back taps call it instead of
 * navigating up, navigation uses the mainCompanyFragment actions, and the company is fetched with
 * a null id. The mono values are fallbacks for navigation arguments. For the string ones the
 * fallback applies whenever the key is absent, because Bundle.getString returns null then. For the
 * Boolean ones it applies only when there is no arguments Bundle at all, because getBoolean
 * returns false for a missing key.
 */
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

    /**
     * Loads remote images into item and promotion views, and downloads drawables for the media
     * popup and the cashback card background.
     */
    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * Receives every analytics event raised here: time on screen, product searches, plus-button
     * taps, hard touches, promotion taps, info chips, share and media notification events.
     */
    @Inject
    lateinit var analyticManager: AnalyticManager

    /**
     * Set in onCreateView. The getter below uses a non-null assertion, so any view access before
     * onCreateView, including from a delayed block or a listener, throws a NullPointerException
     * while this is still null.
     */
    private var _binding: FragmentCompanyDetailBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so it outlives a view recreated from the back stack and keeps the
     * company, filters and resolved one-shot values across it.
     */
    internal val viewModel: CompanyDetailViewModel by viewModels()

    /**
     * Holds the single FiltersCompositeModel row of the category strip; its nested renderer draws
     * the individual filter chips inside that row.
     */
    private lateinit var filtersAdapter: RendererRecyclerViewAdapter
    /**
     * Header list above the grid; setData fills it with name, cashback, info chip, notice and
     * promotion models in that fixed order.
     */
    private lateinit var infoAdapter: RendererRecyclerViewAdapter
    /**
     * Stays null until setData builds the grid. The grid scroll listener and scrollToPosition both
     * skip their work while it is null, so early scroll or selection events are dropped.
     */
    private var layoutManager: GridLayoutManager? = null
    /**
     * Hides the cart button while the soft keyboard is up. It is detached while an item sheet is
     * shown and attached again only from that sheet's add-success callback.
     */
    private lateinit var keyboardToggleListener: KeyboardUtils.SoftKeyboardToggleListener
    /**
     * Snapshot of viewModel.company taken in every setData; onInfoClick does nothing while it is
     * null, so info chips are inert before the first data.
     */
    private var company: Company? = null
    /**
     * Fixed for the lifetime of the instance: true exactly when a back callback was passed to the
     * constructor.
     */
    private val isMonoCompany = onClick != null
    /**
     * Guards the normal-mode fetch so getCompanyInfo runs only on the first onViewCreated of this
     * instance. A view recreated from the back stack relies on the view model's existing state
     * instead.
     */
    private var isFirstLaunch = true
    /**
     * The first reveal of the content cross-fades the skeleton out over 500 ms. Every later reveal
     * switches at once with zero duration.
     */
    private var needToAnimateLayout = true
    /**
     * Written only by checkInternetConnecting, which runs only in mono mode. Outside mono mode it
     * keeps its initial true, so the network gates in the listeners always pass there.
     */
    private var isNetworkConnected = true
    /**
     * Grid adapter, replaced whenever setData rebuilds the grid. Code that can run before the
     * first setData (search, currency, details click) checks ::adapter.isInitialized first.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    /**
     * Compared with chatType in resolveSupportNavigation: only CHAT_BOTS leads to the messengers
     * screen, and any other value, this default included, leads to the support screen.
     */
    private val CHATRA = "chatra"
    private val CHAT_BOTS = "chat-bots"
    /**
     * Updated from viewModel.chatType and holds CHATRA until that flow emits.
     */
    private var chatType = CHATRA
    /**
     * True means the next time the cart button is shown it slides in from the bottom. Hiding the
     * button re-arms it. The add-to-cart paths that show the button themselves clear it, so the
     * observer doesn't slide it in a second time.
     */
    private var shouldAnimateCartButton = true
    private val LARGE_APP_BAR_OFFSET = 500
    private val SMALL_APP_BAR_OFFSET = 200
    /**
     * Offset threshold for appBarIsExpanded. It starts at the large value and drops to the small
     * one when a data emission has no promotions carousel; nothing raises it again for this
     * instance. Example: at verticalOffset −300 the bar counts as expanded with 500 (−300 ≥ −500)
     * but as collapsed with 200.
     */
    private var APP_BAR_OFFSET = LARGE_APP_BAR_OFFSET
    /**
     * Chooses which price block item cards show. It is read from remote config in onViewCreated
     * and also forced to true by the plus button of a full-width item, which changes every card
     * bound after that.
     */
    private var shouldShowPlusButton = false
    /**
     * The cart-button observer suspends this long after starting the slide-in before it marks the
     * animation as done.
     */
    private val CART_BUTTON_ANIMATION_DURATION = 800L
    /**
     * TranslationY target for a focused card leaving the screen: a distance well beyond the screen
     * height, so the card is out of sight before its end action removes it.
     */
    private val ITEM_SLIDE_OUT_HEIGHT = 10000f

    /**
     * Ids read from navigation arguments. categoryId, promotionId and itemId are one-shot: setData
     * schedules their action and sets them to null, so later emissions don't repeat it.
     * companyAddressId is kept and passed to every fetch, item sheet and map.
     */
    private var companyId: String? = null
    private var categoryId: String? = null
    private var companyAddressId: String? = null
    private var promotionId: String? = null
    private var itemId: String? = null
    /**
     * False forces setData to create a new grid adapter and layout manager. It is cleared on every
     * exit to cart or map and in onPause, so the grid is rebuilt when the screen comes back.
     */
    private var isLayoutManagerSet = false
    /**
     * Detached copy of a full-width item card that is shown over the blur. It is inflated whenever
     * a full-width row is bound, and again on taps and plus clicks, so it exists before the
     * sheet's success callback reads it.
     */
    private lateinit var selectedView: View
    /**
     * Detached copy used for small grid items. It is assigned only by the small-item tap,
     * long-press and plus handlers, and tagged with the name of the layout it came from.
     */
    private lateinit var selectedGridView: View
    /**
     * True while a long-pressed card is focused over the blur. Tap, long-press and plus handlers
     * return early while it is set, and the row touch listeners add the item on release. The add
     * or cancel animation's end action clears it.
     */
    private var longPressStarted: Boolean = false
    private lateinit var currency: Pair<String, String>
    /**
     * Set while a plus-button add runs its overlay. Both plus handlers and the small-item handlers
     * ignore input until an animation end action clears it.
     */
    private var isItemAnimating: Boolean = false
    private var firstItemViewModel: BaseItemModel? = null
    /**
     * Passed to the view model as the opened-from-categories state. It is false when there are no
     * arguments or the key is missing.
     */
    private var isFromCategories = false
    /**
     * Set just before navigating to favorites. The destination listener uses it to call
     * viewModel.onResume once, when this screen becomes current again.
     */
    private var hasNavigatedToFavorites = false
    /**
     * One-shot requests to open an info sheet after data loads. setData serves at most one per
     * emission, in the order info, reviews, delivery price, delivery time, and clears only the
     * flag it served.
     */
    private var openInfo = false
    private var openReviews = false
    private var openDeliveryInfo = false
    private var openDeliveryTimeInfo = false
    /**
     * Set whenever this screen leaves for the cart or a map. onResume then resets the category
     * filters and scrolls back to the top.
     */
    private var isFromCart = false

    /**
     * Start of the visit. It is reset in each onViewCreated and read in onDestroyView to log the
     * time spent.
     */
    private var openScreenTime = Date()
    /**
     * Shared by every promo auto-scroll task. A cancelled java.util.Timer refuses new tasks, so
     * onDestroyView replaces it right after cancelling.
     */
    var timer = Timer()

    /**
     * One slot per media notification, in notification order, filled as downloads finish. Slots
     * still null when the popup opens are left out of the images passed to it.
     */
    private var mediaNotificationImages: MutableList<Drawable?> = ArrayList()

    companion object {
        const val ARG_MEDIA_NOTIFICATIONS = "arg_media_notifications"
    }

    /**
     * Back handling while this screen is current. With product search open, back behaves exactly
     * like the Cancel button. Otherwise mono mode finishes the whole activity and normal mode
     * navigates up one destination.
     */
    private val backPressCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                val toolbarProductsSearch = binding.layoutData.toolbarProductsSearch ?: return
                // performClick runs cancelSearch, so closing search by back and by Cancel tears
                // down the same state.
                if (toolbarProductsSearch.isVisible) {
                    binding.layoutData.btnCancel.performClick()
                } else {
                    if (isMonoCompany) {
                        activity?.finish()
                    } else {
                        findNavController().navigateUp()
                    }
                }
            }
        }

    /**
     * Slides a view from one parent width to the right into place over 300 ms, speeding up as it
     * goes; used when the search toolbar appears.
     */
    private fun inFromRightAnimation(): Animation {
        val inFromRight: Animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        inFromRight.duration = 300
        inFromRight.interpolator = AccelerateInterpolator()
        return inFromRight
    }

    /**
     * Grows a view to 120% around its centre. It waits 400 ms, then takes 300 ms with a bounce.
     */
    private fun zoomInAnimation(): Animation {
        val zoomIn: Animation = ScaleAnimation(
            1.0f, 1.2f, 1.0f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        zoomIn.duration = 300
        zoomIn.startOffset = 400
        zoomIn.interpolator = BounceInterpolator()
        return zoomIn
    }

    /**
     * Shrinks a view from 120% back to its normal size. It starts after 700 ms, the moment
     * zoomInAnimation's 400 + 300 ms window ends, and lasts 300 ms with a bounce.
     */
    private fun zoomOutAnimation(): Animation {
        val zoomOut: Animation = ScaleAnimation(
            1.2f, 1.0f, 1.2f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        zoomOut.duration = 300
        zoomOut.startOffset = 700
        zoomOut.interpolator = BounceInterpolator()
        return zoomOut
    }

    /**
     * Tells the view model the mode before anything else asks it for state, then recomputes the
     * cart button state. The binding is inflated unattached because the fragment manager attaches
     * the returned root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel.setMonoCompany(isMonoCompany)
        viewModel.updateShouldShowCartButtonState()
        _binding = FragmentCompanyDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Recomputes the cart button state whenever saved view state is restored, ahead of the
     * superclass call.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        viewModel.updateShouldShowCartButtonState()
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Order matters here. Adapters and their renderers are registered before setObserving starts
     * collecting, because setData writes to infoAdapter and filtersAdapter, which are lateinit and
     * would throw if still unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openScreenTime = Date()
        val context = requireContext()
        // Horizontal strip; the anonymous subclass adds no behaviour of its own.
        binding.layoutData.recyclerViewCategories.layoutManager =
            object : LinearLayoutManager(context, HORIZONTAL, false) {}
        filtersAdapter = RendererRecyclerViewAdapter()
        binding.layoutData.recyclerViewCategories.adapter = filtersAdapter
        filtersAdapter.registerRenderer(
            createCategoryFiltersParentRenderer().registerRenderer(createCategoryFiltersRenderer())
        )
        // Fires on every scroll step of the strip, so any limit on how often the event is logged
        // is up to the view model.
        binding.layoutData.recyclerViewCategories.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
               viewModel.logCategoriesScroll()
            }
        })
        // Header list. Registration order doesn't set display order; that comes from the list
        // built in setData.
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

        // A missing string key yields null here, and the elvis fallbacks below then use the
        // constructor values where they exist.
        companyId = arguments?.getString("arg_company_id")
        companyAddressId = arguments?.getString("arg_company_address_id")
        categoryId = arguments?.getString("arg_category_id") ?: monoCategoryId
        promotionId = arguments?.getString("arg_promotion_id") ?: monoPromotionId
        // getBoolean returns false for a missing key, so this is false unless the caller set it
        // explicitly.
        isFromCategories = arguments?.getBoolean("arg_open_from_categories") ?: false
        // The view model receives an empty string when no category was requested.
        viewModel.setCategoryId(categoryId ?: "")
        viewModel.setOpenedFromCategories(isFromCategories)
        itemId = arguments?.getString("arg_item_id") ?: monoItemId
        // Mono mode always goes through the network check, which fetches with a null company id.
        // Normal mode fetches with the argument ids, and only once per instance.
        if (isMonoCompany) {
            checkInternetConnecting()
        } else {
            if (isFirstLaunch) {
                isFirstLaunch = false
                viewModel.getCompanyInfo(companyId, companyAddressId)
            }
        }
        // Both run on every view creation, whatever the mode or launch count.
        viewModel.refreshFavoritesSupportedStatus()
        viewModel.getUserAddress()
        setupView()
        setObserving()
        setupListeners()
        // Remote config returns false when the key has no value, so cards keep the standard price
        // block by default. A full-width plus tap can still switch it on later.
        shouldShowPlusButton =
            FirebaseRemoteConfig.getInstance().getBoolean("shouldShowPlusButton")
        // As with isFromCategories, the constructor value is used only when there is no arguments
        // Bundle; otherwise a missing key reads as false.
        openInfo = arguments?.getBoolean("arg_open_info") ?: monoOpenInfo
        openReviews = arguments?.getBoolean("arg_open_reviews") ?: monoOpenReviews
        openDeliveryInfo = arguments?.getBoolean("arg_open_delivery_info") ?: monoOpenDeliveryInfo
        openDeliveryTimeInfo = arguments?.getBoolean("arg_open_delivery_time_info") ?: monoOpenDeliveryTimeInfo
    }

    /**
     * Stops the promo auto-scroll along with the view, then logs the whole seconds spent. Example:
     * opened 95 400 ms earlier, so toSeconds truncates to 95.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer.cancel()
        // The fresh timer lets the promotions renderer schedule again if this fragment gets a new
        // view.
        timer = Timer()
        val action = AnalyticEvent.ProductsListTimeSpent
        val spentTime =
            TimeUnit.MILLISECONDS.toSeconds(Date().time - openScreenTime.time)
        analyticManager.logEvent(
            action,
            bundleOf("spent_time" to spentTime)
        )
    }

    /**
     * Records connectivity, then either fetches the company and enables the cart button, or shows
     * the dialog and disables it. The dialog's repeat action calls this again, so the user can
     * retry until a connection appears.
     */
    private fun checkInternetConnecting() {
        if (isNetworkConnected(requireContext())) {
            isNetworkConnected = true
            viewModel.getCompanyInfo(null, companyAddressId)
            binding.button.setButtonEnabled(true)
        } else {
            isNetworkConnected = false
            showNoInternetDialog()
            binding.button.setButtonEnabled(false)
        }
    }

    //__________________________________________
    // UI
    //------------------------------------------

    private fun showNoInternetDialog() {
        // Two-button dialog: the first listener retries the connection check, the second only
        // dismisses. Mono-mode actions that need the network open this instead of acting.
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.no_internet_title),
            res.getString(R.string.no_internet_message),
            res.getString(R.string.general_repeat),
            res.getString(R.string.general_ok),
            DialogInterface.OnClickListener { dialog, _ ->
                checkInternetConnecting()
                // Dismissed after the retry, so a retry that fails again opens a new dialog first
                // and only that one stays on screen.
                dialog.dismiss()
            },
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    /**
     * Themes the header, lists, skeleton and search widgets, wires the app bar offset to the
     * toolbar and colours the status bar.
     */
    private fun setupView() {
        binding.layoutData.appBarDetails.setBackgroundColor(appThemeHelper.backgroundColor)
        // verticalOffset is 0 when fully expanded and grows negative as the bar collapses. The
        // collapsing title shows for any collapse, and the address toolbar follows the bar up to
        // the info block's height. Example: info height 600, offset −250 gives translationY 250;
        // offset −900 gives 600. Both updates are skipped while the search toolbar is visible.
        binding.layoutData.appBarDetails.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            binding.layoutData.collapsingToolbarLayout.isTitleEnabled = (verticalOffset < 0)
            if (binding.layoutData.toolbarProductsSearch.visibility != View.VISIBLE) {
                binding.layoutData.addressToolbar.translationY =
                    min(
                        binding.layoutData.linearLayoutInfo.height.toFloat(),
                        -verticalOffset.toFloat()
                    )
                // Drives the company name in the address toolbar through the appBarIsExpanded
                // observer, using the threshold APP_BAR_OFFSET.
                viewModel.appBarIsExpanded.value = verticalOffset >= -APP_BAR_OFFSET
            }
        })

        binding.layoutData.recyclerViewInfo.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutData.recyclerViewCategories.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutData.recyclerview.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutSkeleton.skeleton.setBackgroundColor(appThemeHelper.backgroundColor)
        // The details button of the address toolbar is where product search opens, as wired in
        // setupListeners.
        binding.layoutData.addressToolbar.setIsBtnDetailsVisible(true)

        // The search empty state starts with the search animation; the viewState observer swaps in
        // the orders animation when the company has no categories at all.
        binding.layoutData.imgEmptyProducts.setAnimation(R.raw.search)
        binding.layoutData.toolbarProductsSearch.setBackgroundColor(appThemeHelper.backgroundColor)

        binding.layoutData.inputProductsSearch.setHint(res.getString(R.string.search_products_hint))
        binding.layoutData.inputProductsSearch.setImage(R.drawable.ic_search)

        binding.layoutData.inputProductsSearch.hideDividerView()
        binding.layoutData.searchDividerView.setBackgroundColor(appThemeHelper.lightGreyColor)
        binding.layoutData.textEmptyProducts.setText(res.getString(R.string.search_companies_not_found_title))
        binding.layoutData.textEmptyProductsDescription.setText(res.getString(R.string.search_products_not_found_description))
        binding.layoutData.textEmptyProductsDescription.visibility = View.VISIBLE
        binding.layoutData.layoutEmptyProducts.setBackgroundColor(appThemeHelper.backgroundColor)

        binding.button.setButtonTitle(res.getString(R.string.cart_toolbar_title))

        //SETUP STATUS BAR
        activity?.window?.run {
            // statusBarColor only takes effect when the window draws system bar backgrounds, so
            // the flag is added before the colour is set.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = appThemeHelper.statusBarBackgroundColor
        }

    }

    /**
     * Wires toolbar, search, grid scroll, cart, address, back, keyboard and destination listeners.
     * It runs once per view creation, after setupView.
     */
    private fun setupListeners() = binding.run {

        if (isMonoCompany) {
            // In mono-company mode onClick must be non-null, or the back tap throws. The network
            // state at each tap decides what back does.
            layoutData.addressToolbar.setOnBackClick {
                if (isNetworkConnected) onClick!!.invoke() else showNoInternetDialog()
            }
        } else {
            layoutData.addressToolbar.setBackImage(R.drawable.ic_back)
            layoutData.addressToolbar.setOnBackClick {
                findNavController().navigateUp()
            }
        }

        // Opens product search, but only once the grid has rows. The app bar collapses without
        // animation, and disabling nested scrolling stops the grid from moving the collapsed bar
        // while the search toolbar covers the header. In mono mode the drawer swipe stays off
        // until cancelSearch turns it back on.
        layoutData.addressToolbar.setOnDetailsClick {
            if (isNetworkConnected) {
                if (!::adapter.isInitialized || adapter.itemCount == 0) return@setOnDetailsClick
                layoutData.appBarDetails.setExpanded(false, false)
                layoutData.inputProductsSearch.showSearch()
                layoutData.recyclerview.isNestedScrollingEnabled = false
                layoutData.toolbarProductsSearch.visibility = View.VISIBLE
                layoutData.toolbarProductsSearch.startAnimation(inFromRightAnimation())
                layoutData.inputProductsSearch.requestFocusAndShowKeyboard()

                if (isMonoCompany) {
                    enableDrawerMenuSwipe?.invoke(false)
                }

                analyticManager.logEvent(AnalyticEvent.SearchByItems)
            } else {
                showNoInternetDialog()
            }
        }

        layoutData.btnCancel.setOnClickListener { cancelSearch() }

        // Each change launches a coroutine tied to the view lifecycle for the new text. The
        // empty-state check uses the grid's row count from before the new results arrive; the
        // viewState observer checks again when they do.
        layoutData.inputProductsSearch.setAddTextChangedListener { text ->

            viewLifecycleOwner.lifecycleScope.launch { setSearchText(text) }

            if (::adapter.isInitialized) {
                layoutData.layoutEmptyProducts.isVisible = adapter.itemCount == 0 && text.isNotEmpty()
            }
        }

        // Submitted queries are logged only when non-empty.
        layoutData.inputProductsSearch.setDoAfterTextEntered { text ->
            if (text.isNotEmpty()) {
                analyticManager.logEvent(AnalyticEvent.SubmitProductsSearchQuery, bundleOf("query" to text))
            }
        }

        // Maps the grid's scroll position to the selected category filter. Both positions are
        // shifted one row forward: the row after the first visible one, and one past the last
        // completely visible one. Example: with 40 rows and index 39 completely visible, the
        // shifted value 40 equals the row count, so the final row decides.
        layoutData.recyclerview.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(rec: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rec, dx, dy)

                if (layoutManager == null) return

                val firstVisiblePosition = layoutManager!!.findFirstVisibleItemPosition() + 1
                val lastVisiblePosition = layoutManager!!.findLastCompletelyVisibleItemPosition() + 1

                // Stops before getItem could read past the end, for instance when the first
                // visible row is already the final one.
                if (adapter.itemCount == 0 || firstVisiblePosition >= adapter.itemCount) return

                val firstVisibleItem = adapter.getItem<ViewModel>(firstVisiblePosition)

                // End of the list reached, so the final row's id wins. When that row is not a
                // BaseItemModel, such as a navigation row, the cast throws and no switch happens.
                if (lastVisiblePosition == adapter.itemCount) {
                    try {
                        val lastVisibleItem =
                            adapter.getItem<ViewModel>(lastVisiblePosition - 1) as BaseItemModel
                        viewModel.switchCategory(lastVisibleItem.id)
                    } catch (ee: Exception) {
                        // skipping
                    }
                } else {
                    // Otherwise the row after the first visible one decides. An item there gives
                    // its own id. A title there means the first visible row still belongs to the
                    // previous category, so that row is used. An informer there is followed by its
                    // category's first item, so that item is used.
                    if (firstVisibleItem is BaseItemModel) {
                        viewModel.switchCategory(firstVisibleItem.id)
                    } else if (firstVisibleItem is CategoryTitleModel) {
                        val nextItem = adapter.getItem<ViewModel>(firstVisiblePosition - 1)
                        if (nextItem is BaseItemModel)
                            viewModel.switchCategory(nextItem.id)
                    } else  if (firstVisibleItem is CategoryInfoModel) {
                        val nextItem = adapter.getItem<ViewModel>(firstVisiblePosition + 1)
                        if (nextItem is BaseItemModel)
                            viewModel.switchCategory(nextItem.id)
                    }
                }
            }
        })

        // Leaving for the cart: isFromCart makes onResume reset the filters, and clearing
        // isLayoutManagerSet makes the next setData rebuild the grid. The navigation action
        // depends on the mode.
        button.setOnClick {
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

        // Opens the address map with arg_is_from_companies_list set. Only mono mode checks the
        // network first, since outside it the flag is always true anyway.
        layoutData.addressToolbar.onAddressClick = {

            analyticManager.logEvent(AnalyticEvent.ViewLocationWithLastSavedAddress)

            val bundle = bundleOf("arg_is_from_companies_list" to true)

            when(isMonoCompany) {
                true -> {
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

        // Registered with the activity as lifecycle owner. onPause removes it and onResume removes
        // and adds it again.
        activity?.onBackPressedDispatcher
            ?.addCallback(
                requireActivity(),
                backPressCallback
            )

        // Hides the cart button while the keyboard is open and shows it when the keyboard closes.
        // It does so only while the cart layout is meant to be shown at all, so a hidden cart
        // stays hidden.
        keyboardToggleListener = object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                binding.button?.let { button ->
                    if (viewModel.shouldShowCartLayout.value == true) {
                        button.animate().alpha(if (isVisible) 0f else 1f)
                        button.visibility = if (isVisible) View.GONE else View.VISIBLE
                    }
                }
            }
        }
        KeyboardUtils.addKeyboardToggleListener(requireActivity(), keyboardToggleListener)

        // When navigation returns to this destination after favorites, refreshes the view model
        // once. hasNavigatedToFavorites keeps every other destination change from triggering it.
        findNavController().addOnDestinationChangedListener { controller, destination, bundle ->
            if (controller.currentDestination?.id == R.id.companyDetailsFragment && hasNavigatedToFavorites) {
                hasNavigatedToFavorites = false
                viewModel.onResume()
            }
        }
    }

    /**
     * Reverses what opening search did: clears the query in the view model and in the input, and
     * hides the keyboard and toolbar. It also expands the bar without animation, restores nested
     * scrolling and the grid, hides the empty state, and re-enables the drawer swipe in mono mode.
     */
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

    /**
     * Every flow is collected in the view's lifecycle scope, so collection stops when the view is
     * destroyed and starts again from setObserving with the next view.
     */
    private fun setObserving() {
        viewModel.chatType.onEach {
            chatType = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Appends one null slot per notification, then each download fills the slot at its
        // notification's index. Images therefore stay in notification order whatever order the
        // downloads finish. Example: with three notifications where the second finishes first, the
        // list is [null, image, null].
        viewModel.mediaNotifications.onEach {
            repeat(it.size) { mediaNotificationImages.add(null) }
            it.forEachIndexed { index, notification ->
                imageHelper.downloadImage(requireContext(), notification.image) {
                    mediaNotificationImages[index] = it
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Opens the resolved item's sheet 500 ms later with count 0. With no delivery types,
        // adding shows the out-of-zone alert, whose completion opens the address map. Otherwise
        // the item is added and, on success, the keyboard listener is attached again.
        viewModel.resolvedItemId.onEach { itemId ->
            itemId ?: return@onEach
            runAfterDelay(500) {
                ItemBottomFragment.newInstance(
                    viewModel.companyId,
                    companyAddressId,
                    itemId,
                    count = 0,
                    onAddItemClick = { quantity, selectedModifiers ->
                        if (viewModel.deliveryTypes.isEmpty()) {
                            viewModel.showOutOfZoneAlert(requireContext(), res) {
                                binding.layoutData.addressToolbar.onAddressClick?.invoke()
                            }
                        } else viewModel.addSelectedItemToCart(
                            itemId = itemId,
                            quantity = quantity,
                            selectedModifiers = selectedModifiers,
                            context = requireContext(),
                            res = res,
                            successAnimation = {
                                KeyboardUtils.addKeyboardToggleListener(
                                    requireActivity(),
                                    keyboardToggleListener
                                )
                            }, {})
                    },
                    onFavoriteClick = {
                        viewModel.updateUserFavorites(it)
                    }
                ).let { itemBottomFragment ->
                    itemBottomFragment.show(parentFragmentManager, itemBottomFragment.tag)
                }
                // The keyboard listener is detached while the sheet is up. On this path it returns
                // only through the success callback.
                KeyboardUtils.removeKeyboardToggleListener(
                    keyboardToggleListener
                )
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Selects the resolved category 500 ms later, then clears categoryId, the same field
        // setData checks for its own delayed selection.
        viewModel.resolvedCategoryId.onEach { categoryId ->
            categoryId ?: return@onEach
            runAfterDelay(500) {
                viewModel.onCategoryFilterClicked(categoryId)
                this.categoryId = null
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Refetches the company under the resolved id 500 ms later, keeping the argument address
        // id.
        viewModel.resolvedCompanyId.onEach { companyId ->
            companyId ?: return@onEach
            runAfterDelay(500) {
                viewModel.getCompanyInfo(companyId, companyAddressId)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Opens the delivery price sheet, info id 4, and resets the flow to null so the sheet
        // opens once per request.
        viewModel.resolvedOpenDeliveryPriceInfo.onEach {
            it ?: return@onEach
            runAfterDelay(500) {
                onInfoClick(4)
                viewModel.resolvedOpenDeliveryPriceInfo.value = null
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Data emissions go to setData, then the header threshold and empty state are adjusted.
        // Errors still reveal the content behind the skeleton before the error dialog appears.
        viewModel.viewState
            .onEach {
                when (it) {
                    is ViewState.Data -> {
                        setData(it.data)
                        if (it.data.filterIsInstance(PromotionsCompositeModel::class.java).isEmpty()) {
                            // Once any data emission lacks promotions, the expanded threshold
                            // stays at the small value for this instance.
                            APP_BAR_OFFSET = SMALL_APP_BAR_OFFSET
                        }
                        // With no categories and no open search, shows the empty-catalogue state
                        // with the orders animation and title, and clears the description text.
                        if (it.data.filterIsInstance(CategoryItemModel::class.java).isEmpty() &&
                            binding.layoutData.toolbarProductsSearch.visibility != View.VISIBLE) {
                            binding.layoutData.layoutEmptyProducts.visibility = View.VISIBLE
                            binding.layoutData.imgEmptyProducts.setAnimation(R.raw.orders)
                            binding.layoutData.imgEmptyProducts.setAnimationColor(
                                appThemeHelper.animationColor
                            )
                            binding.layoutData.imgEmptyProducts.playAnimation()
                            binding.layoutData.textEmptyProducts.text =
                                res.getString(R.string.empty_title)
                            binding.layoutData.textEmptyProductsDescription.text = null
                        }
                        // While searching, the empty state follows whether the filtered grid has
                        // any rows left.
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
                    res,
                    it?.street,
                    it?.house
                )
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Applies the informer and progress only while the cart button is visible; values that
        // arrive while it is hidden are not kept.
        viewModel.informer.onEach {
            requireActivity().runOnUiThread {
                if (binding.button.visibility == View.VISIBLE) {
                    binding.button.setInformerAndProgress(it)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Emissions are positions in the grid: −1 leaves it alone and null returns to the top, as
        // handled by scrollToPosition.
        viewModel.positionOfSelectedCategory.onEach {
            scrollToPosition(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The items are set now, but notifyDataSetChanged is posted from a new background thread
        // back to the main thread, so it runs on a later main-thread pass.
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

        // A value that isn't true hides the button and re-arms the slide-in. For true, the slide
        // plays only when armed, and the delay suspends this collector, so further emissions wait
        // until the 800 ms pass. Each true emission ends with the button visible and a cart info
        // request.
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
                delay(CART_BUTTON_ANIMATION_DURATION)
                shouldAnimateCartButton = false
            }
            binding.button.visibility = View.VISIBLE
            viewModel.getCartInfo()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Price renderers read currency, a lateinit that throws if a price row binds before the
        // first emission. Rebinding the whole grid applies a new currency to every visible card.
        viewModel.currency.onEach {
            currency = it
            if (::adapter.isInitialized) adapter.notifyDataSetChanged()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The pair's first and second values go to setPrices in that order; a null pair leaves the
        // button unchanged.
        viewModel.prices.onEach { prices ->
            if (prices == null) return@onEach
            binding.button.setPrices(prices.first, prices.second)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.shouldShowNoticeMessage.onEach { showMessage ->
            showNoticeMessage(showMessage)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The badge applies only in mono mode. It shows when unread notifications plus active
        // orders exceed zero: 0 + 2 shows it, 0 + 0 hides it.
        viewModel.userState.onEach {
            if (!isMonoCompany) return@onEach
            val showBadge = (it.unreadNotificationsCount + it.activeOrdersCount) > 0
            binding.layoutData.addressToolbar.updateMenuNotificationIcon(isMonoCompany && showBadge)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // While the bar is collapsed, the toolbar shows the company's name, falling back from
        // companyName to name to an empty string.
        viewModel.appBarIsExpanded.onEach {
            binding.layoutData.addressToolbar.setCompanyNameVisible(
                !it,
                viewModel.company?.companyName ?: viewModel.company?.name ?: ""
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The link is cleared only after the activity starts, so a link that throws while opening
        // keeps its value in the flow.
        viewModel.externalUrl.onEach { link ->
            link ?: return@onEach
            try {
                val url = Uri.parse(link)
                startActivity(url.openUrl())
                viewModel.externalUrl.value = null
            } catch (e: Exception) {
                // Links that cannot be opened are ignored
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.destinationFlow.onEach {
            it?.let { (destinationId, args) ->
                // Taken once, so this page, made again on the way back, doesn't open it again.
                viewModel.destinationFlow.value = null
                // A null Bundle picks the navigate overload without arguments.
                if (args != null) findNavController().navigate(destinationId, args)
                else findNavController().navigate(destinationId)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Makes the data layout opaque and fades out the skeleton; only the first call animates.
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

    /**
     * Shows a dialog only when the pair's flag is true. A missing title or message shows as empty
     * text, and the single button closes the dialog.
     */
    private fun showNoticeMessage(showMessage: Pair<Boolean, NoticeMessage>?) {
        if (showMessage != null && showMessage.first) {
            val noticeMessage = showMessage.second
            BaseDialogFragment(
                requireContext(),
                noticeMessage.title ?: "",
                noticeMessage.message ?: "",
                res.getString(live.dots.R.string.general_close),
                null,
                { dialogInterface, _ ->
                    dialogInterface.dismiss()
                },
                null
            ).show()
        }
    }


    /**
     * Splits one data emission among the header list, the grid and the category strip, then starts
     * the one-shot actions queued by arguments.
     */
    private fun setData(data: List<ViewModel>) {
        val companyName = data.filterIsInstance<CompanyNameModel>()
        val cashbackQR = data.filterIsInstance<CashbackQRModel>()
        val infos = data.filterIsInstance<InfoCompositeModel>()
        val notices = data.filterIsInstance<NoticeModel>()
        val promotions = data.filterIsInstance<PromotionsCompositeModel>()

        // Header order is fixed whatever order the data list had. Example: data [Promotions, Name,
        // Info] gives the header [Name, Info, Promotions].
        val additionalData = arrayListOf<ViewModel>().also {
            it.addAll(companyName)
            it.addAll(cashbackQR)
            it.addAll(infos)
            it.addAll(notices)
            it.addAll(promotions)
        }

        infoAdapter.setItems(additionalData)
        infoAdapter.notifyDataSetChanged()

        // Rebuilds the grid when flagged, that is after a pause or a return from cart or map, or
        // when the recycler has no adapter. Otherwise only the rows are replaced.
        if (!isLayoutManagerSet || binding.layoutData.recyclerview.adapter == null) {
            adapter = RendererRecyclerViewAdapter()
            binding.layoutData.recyclerview.adapter = adapter

            // Two columns: titles, full-width items, navigation and informers span both, while
            // anything else, such as a small GridItemModel card, takes one. Example: rows [A1
            // small, A2 small, A3 small, Title B] lay out as A1 and A2 together, A3 alone, then
            // Title B full width.
            layoutManager = GridLayoutManager(requireContext(), 2).apply {
                this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        when (adapter.getItem<ViewModel>(position)) {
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


        // Flattens categories into grid rows. Example: A with 3 items and B with an enabled
        // informer and 2 items gives A1, A2, A3, Title B, Info B, B1, B2, followed by any
        // navigation models.
        val categories = arrayListOf<ViewModel>()

        val categoriesList = data.filterIsInstance<CategoryItemModel>()

        categoriesList.onEachIndexed { counter, category ->
            // The first category has no title row
            if (counter != 0) {
                categories.add(CategoryTitleModel(category.name))
            }

            category.informer?.let {
                if (it.enabled) {
                    categories.add(
                        CategoryInfoModel(category.informer!!)
                    )
                }
            }

            categories.addAll(category.items)
        }

        // Navigation rows are appended only when there is at least one other row, so an empty
        // catalogue shows no navigation buttons.
        if (categories.isNotEmpty()) {
            val navigationModel = data.filterIsInstance<CategoriesNavigationModel>()
            navigationModel.forEach {
                categories.add(it)
            }
        }

        adapter.setItems(categories)
        adapter.notifyDataSetChanged()

        // Refreshes the snapshot onInfoClick reads, so info sheets use the latest company.
        company = viewModel.company

        // The strip receives the composite row; its nested renderer binds each chip.
        val filters = data.filterIsInstance<FiltersCompositeModel>()

        filtersAdapter.setItems(filters)
        filtersAdapter.notifyDataSetChanged()

        animateLayoutVisibility()

        // Selection runs 500 ms later. categoryId is cleared only inside the delayed block, so
        // another setData within that window schedules the same selection again.
        categoryId?.let {
            runAfterDelay(500) {
                viewModel.onCategoryFilterClicked(it)
                categoryId = null
            }
        }

        // Looked up after the delay among viewModel.promos, and an id with no match does nothing.
        // The id is cleared at once, so only the first emission tries it.
        promotionId?.let { promoId ->
            runAfterDelay(500) {
                val promotion = viewModel.promos.firstOrNull { it.id == promoId } ?: return@runAfterDelay
                analyticManager.logEvent(AnalyticEvent.OnCompanyPromotionSliderClick)

                PromotionBottomFragment(promotion) {
                    if (!promotion.linkDataUrl.isNullOrEmpty()) {
                        viewModel.handleLink(promotion.linkDataUrl)
                    }
                }.apply { show(this@CompanyDetailsFragment.parentFragmentManager, tag) }
            }

            promotionId = null
        }

        // At most one info sheet opens per emission, using info id 6, reviews id 2, delivery price
        // id 4 and delivery time id 3. Each flag is cleared when scheduled.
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

        // Opens the requested item's sheet with count 0 after 500 ms. The id is cleared at once,
        // so later emissions don't reopen it.
        itemId?.let { id ->
            runAfterDelay(500) {
                val itemBottomFragment = ItemBottomFragment.newInstance(
                    viewModel.companyId,
                    companyAddressId,
                    id,
                    0,
                    onAddItemClick = { count, mods ->
                        when {
                            viewModel.deliveryTypes.isEmpty() -> {
                                viewModel.showOutOfZoneAlert(requireContext(), res) {
                                    binding.layoutData.addressToolbar.onAddressClick?.invoke()
                                }
                            }
                            else -> viewModel.addSelectedItemToCart(
                                id,
                                count,
                                mods,
                                requireContext(),
                                res,
                                successAnimation = {
                                    KeyboardUtils.addKeyboardToggleListener(
                                        requireActivity(),
                                        keyboardToggleListener
                                    )
                                },
                                errorAnimation = {},
                            )
                        }
                    },
                    onFavoriteClick = { viewModel.updateUserFavorites(it) },
                )
                itemBottomFragment.show(parentFragmentManager, itemBottomFragment.tag)

                // Detached while the sheet is open; it returns only through the success callback
                // above.
                KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener)
            }

            itemId = null
        }
    }

    /**
     * Promotions carousel with page snapping and dot indicators in the two carousel colours. Each
     * time the carousel is bound, another auto-scroll task is scheduled on the shared timer.
     */
    private fun createPromotionsParentRenderer(): CompositeViewRenderer<PromotionsCompositeModel, ViewFinder> {
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.carousel_active_indicator)
        val defaultColor = ContextCompat.getColor(requireContext(), R.color.carousel_inactive_indicator)

        return SnapCompositeViewRenderer(
            viewTypeLayoutRes = R.layout.item_composite,
            rvRes = R.id.recycler_view,
            clazz = PromotionsCompositeModel::class.java,
            snapHelper = PagerSnapHelper(),
            onViewBinded = { recyclerView ->
                startPromoAutoScroll(recyclerView)
            },
            decorations = listOf(
                CirclePagerDecoration(activeColor = selectedColor, inactiveColor = defaultColor),
            )
        )
    }

    /**
     * Each page shows the title text and the promotion image. A tap logs the event and opens
     * PromotionBottomFragment, whose action passes a non-empty link to viewModel.handleLink.
     */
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
                PromotionBottomFragment(model) {
                    if (!model.linkDataUrl.isNullOrEmpty()) {
                        viewModel.handleLink(model.linkDataUrl)
                    }
                }.let { it.show(parentFragmentManager, it.tag) }
            }
        }
    }

    /**
     * −1 means no change. Null expands the bar at once and scrolls to the first row. Any other
     * value collapses the bar with animation and places that row 80 px below the grid's top edge.
     */
    private fun scrollToPosition(categoryPos: Int?) {
        if (categoryPos == -1) return
        if (categoryPos == null) {
            binding.layoutData.appBarDetails.setExpanded(true, false)
            layoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            binding.layoutData.appBarDetails.setExpanded(false, true)
            layoutManager?.scrollToPositionWithOffset(categoryPos, 80)
        }
    }


    /**
     * Category strip container, with optional arrow buttons that jump two chips at a time.
     */
    private fun createCategoryFiltersParentRenderer(): CompositeViewRenderer<FiltersCompositeModel, ViewFinder> {
        return CompositeViewRenderer(
            R.layout.item_arrowed_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { model, viewFinder, _ ->
            val categoryRecyclerView = viewFinder.find<RecyclerView>(R.id.recycler_view)
            val leftArrowButton = viewFinder.find<ImageButton>(R.id.backward_button)
            val rightArrowButton = viewFinder.find<ImageButton>(R.id.forward_button)

            // Arrows appear only when remote config enables them and there are at least two
            // filters; otherwise the strip gets 24 px and 14 px side padding instead.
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

                categoryRecyclerView.setPadding(0, 0, 0, 0)

                // Left arrow: moves two chips back from the first visible one, clamped to 0.
                // Example: first visible 5 goes to 3; first visible 1 gives −1, which goes to 0.
                leftArrowButton.setOnClickListener {
                    val layoutManager = categoryRecyclerView.layoutManager as LinearLayoutManager
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val newPosition = firstVisibleItem - 2
                    if (newPosition <= 0)
                        categoryRecyclerView.smoothSnapToPosition(requireContext(), 0)
                    else
                        categoryRecyclerView.smoothSnapToPosition(requireContext(), newPosition)
                    analyticManager.logEvent(AnalyticEvent.TapCompanyCategoriesArrow)
                }

                // Right arrow: moves two past the last visible chip, clamped to the last index.
                // Example: with 10 chips, last visible 6 goes to 8; last visible 8 gives 10 ≥ 9,
                // which goes to 9.
                rightArrowButton.setOnClickListener {
                    val layoutManager = categoryRecyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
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

            // Each bind snaps to the selected chip, or to the first chip when the selected
            // position is −1.
            categoryRecyclerView.smoothSnapToPosition(
                requireContext(),
                if (viewModel.filtersIsSelectedPosition == -1) 0 else viewModel.filtersIsSelectedPosition
            )
        }
    }

    /**
     * Plain container for the info chips, with no extra binding of its own.
     */
    private fun createInfoParentRenderer(): CompositeViewRenderer<InfoCompositeModel, ViewFinder> {
        return CompositeViewRenderer(
            R.layout.item_filters,
            R.id.recycler_view,
            InfoCompositeModel::class.java
        )
    }

    /**
     * One chip per category. A tap passes the category id to the view model, which decides the
     * selection and the grid position.
     */
    private fun createCategoryFiltersRenderer(): ViewRenderer<CategoryFilterModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_filter,
            CategoryFilterModel::class.java
        ) { model, viewFinder, _ ->
            val filterItem = viewFinder.find<DotsFilter>(R.id.filter)
            filterItem.setText(model.name)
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

    /**
     * Full-width item card, with its tap, long-press and release handling.
     */
    private fun createItemsRenderer() = ViewRenderer<ItemModel, ViewFinder>(
        R.layout.item_dish, ItemModel::class.java)
    { itemModel, v, _ ->
        val mainTextColor =
            if (itemModel.isAvailableToOrder) appThemeHelper.mainTextColor else appThemeHelper.greyTextColor
        val layoutBottomInfo = v.find<LinearLayout>(R.id.layout_bottom_info)
        val imgBackground = v.find<View>(R.id.img_background_view)
        // Without an image the whole bottom block gets rounded corners; with one, the image area
        // takes the top corners and the block the bottom ones.
        if (itemModel.imgUrl.isNullOrEmpty()) {
            v.find<CoordinatorLayout>(R.id.img_view).isVisible = false
            layoutBottomInfo.setRoundedCorners(appThemeHelper.blockColor)
        } else {
            v.find<CoordinatorLayout>(R.id.img_view).isVisible = true

            imgBackground.setRoundedTopCorners(appThemeHelper.blockColor)
            layoutBottomInfo.setRoundedBottomCorners(appThemeHelper.blockColor)
        }
        val layoutContainer = v.find<ConstraintLayout>(R.id.layout_container_item)
        val plusButtonBackground = v.find<View>(R.id.plus_button)
        plusButtonBackground.setRoundedCorners(
            appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 20)
        val plusButtonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)?.apply {
            setTint(appThemeHelper.mainTextColor)
        }
        v.find<ImageButton>(R.id.plus_button).setImageDrawable(plusButtonIcon)
        // Plus on a full-width card: a company status other than 1 gets the inactive-company
        // alert. Otherwise every card bound from now on uses the plus price block, and the item
        // sheet opens with the current count.
        v.find<ImageButton>(R.id.plus_button).setOnClickListener {
            if (viewModel.company?.status != 1) {
                viewModel.showInactiveCompanyAlert(requireContext(), res)
                return@setOnClickListener
            }
            shouldShowPlusButton = true
            showItemBottomSheetFragment(itemModel, itemModel.id, itemModel.count)
        }
        v.find<TextView>(R.id.text_item_name).apply {
            text = itemModel.name
            setTextColor(mainTextColor)
        }
        imageHelper.loadImage(
            v.find(R.id.img_item), itemModel.imgUrl, requireContext(), imgBackground)
        val priceTv = v.find<TextView>(R.id.text_item_price)
        val promoPriceWithModifiersPlus = v.find<TextView>(R.id.text_item_promo_price_plus)
        val priceTvPlus = v.find<TextView>(R.id.text_item_price_plus)

        val price = getPrice(itemModel.basePriceWithModifiers)
        val promoPrice = getPrice(itemModel.promoPriceWithModifiers)

        val priceString = getPriceString(res, currency, price)
        val promoPriceString = getPriceString(res, currency, promoPrice)

        // The promo pair shows only when the promo price exists, is non-negative and its parsed
        // value differs from the base. Otherwise the base price fills the main slot. Example: base
        // 10, promo 8 shows 8 with 10 struck through; promo −1 or 10 shows only 10.
        if ((itemModel.promoPriceWithModifiers == null ||
                    itemModel.promoPriceWithModifiers!! < 0 || price == promoPrice)
        ) {
            priceTv.isGone = true
            v.find<TextView>(R.id.text_item_promo_price).text = priceString

            priceTvPlus.isGone = true
            promoPriceWithModifiersPlus.text = priceString
        } else {
            priceTv.isVisible = true
            v.find<TextView>(R.id.text_item_promo_price).text = promoPriceString
            priceTv.text = priceString
            priceTv.paintFlags = priceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            priceTvPlus.isVisible = true
            promoPriceWithModifiersPlus.text = promoPriceString
            priceTvPlus.text = priceString
            priceTvPlus.paintFlags = priceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        v.find<TextView>(R.id.text_item_promo_price).setTextColor(mainTextColor)
        priceTv.setTextColor(mainTextColor)

        promoPriceWithModifiersPlus.setTextColor(mainTextColor)
        priceTvPlus.setTextColor(mainTextColor)

        // With the plus flag on, available items use the plus price block and unavailable ones the
        // inner block; with it off, every card uses the inner block.
        if (shouldShowPlusButton) {
            v.find<CoordinatorLayout>(R.id.layout_prices_inner).isGone = itemModel.isAvailableToOrder
            v.find<CoordinatorLayout>(R.id.layout_prices_plus).isGone = !itemModel.isAvailableToOrder
        } else {
            v.find<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = true
            v.find<CoordinatorLayout>(R.id.layout_prices_plus).isGone = true
        }
        v.find<TextView>(R.id.text_item_measure).run {
            isVisible = itemModel.isAvailableToOrder
            text = itemModel.measureText
            setTextColor(mainTextColor)
        }

        v.find<TextView>(R.id.text_item_count).apply {
            text = itemModel.count.toString()
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)
        v.find<TextView>(R.id.img_item_count).apply {
            isVisible = !itemModel.imgUrl.isNullOrEmpty() && itemModel.count > 0
            text = itemModel.count.toString()
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)
        v.find<TextView>(R.id.text_item_in_promo_count).apply {
            text = itemModel.count.toString()
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)

        val favoritePromoImageView = v.find<ImageView>(R.id.favoritePromoImageView)
        val favoriteTitleImageView = v.find<ImageView>(R.id.favoriteTitleImageView)
        val favoriteImageView = v.find<ImageView>(R.id.favoriteImageView)
        if (itemModel.imgUrl.isNullOrEmpty()) {
            // Without an image the count and favorite marks move next to the promo label or the title
            if (itemModel.promoLabelText.isNullOrEmpty()) {
                v.find<TextView>(R.id.text_item_count).isVisible = itemModel.count > 0
                v.find<TextView>(R.id.text_item_in_promo_count).isGone = true
                favoritePromoImageView.isVisible = false
                favoriteTitleImageView.isVisible =
                    viewModel.isItemFavorite(itemModel.id) && viewModel.isItemFavoritesSupported
            } else {
                v.find<TextView>(R.id.text_item_count).isGone = true
                v.find<TextView>(R.id.text_item_in_promo_count).isVisible = itemModel.count > 0
                favoritePromoImageView.isVisible =
                    viewModel.isItemFavorite(itemModel.id) && viewModel.isItemFavoritesSupported
                favoriteTitleImageView.isVisible = false
            }
        } else {
            // With an image, both text-level badges and favorite marks hide; only the favorite
            // mark on the image and the image count badge set above remain.
            favoriteTitleImageView.isVisible = false
            favoritePromoImageView.isVisible = false
            v.find<TextView>(R.id.text_item_in_promo_count).isGone = true
            v.find<TextView>(R.id.text_item_count).isGone = true
            favoriteImageView.isVisible =
                viewModel.isItemFavorite(itemModel.id) && viewModel.isItemFavoritesSupported
        }


        // Every food type becomes a chip labelled by the string resource named after the type,
        // lowercased. The container is emptied first because a recycled row still holds the
        // previous item's chips.
        val foodTypesView = v.find<LinearLayout>(R.id.food_types_view)
        foodTypesView.isVisible = itemModel.foodTypes.isNotEmpty()
        foodTypesView.removeAllViews()
        itemModel.foodTypes.forEach { type ->
            val fountainView = TextView(requireContext()).apply {
                run {
                    textSize = 14f
                    typeface = Typeface.SANS_SERIF
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 8
                    }
                    this.gravity = (Gravity.TOP or Gravity.START)
                    setPadding(12, -1, 12, 0)
                    text = getStringResourceByName(
                        requireContext(), res, type
                    ).lowercase()
                    setTextColor(appThemeHelper.mainTextColor)
                }
            }.apply {
                setRoundedCorners(
                    appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
            }
            foodTypesView.addView(fountainView)
        }

        // The description shows only for items without an image.
        v.find<TextView>(R.id.text_item_description).apply {
            visibility =
                (itemModel.description.isNullOrEmpty() || !itemModel.imgUrl.isNullOrEmpty())
                    .let { if (it) View.GONE else View.VISIBLE }
            text = itemModel.description
            setTextColor(mainTextColor)
        }
        v.find<ConstraintLayout>(R.id.promo_with_count_view).run {
            isVisible = itemModel.imgUrl.isNullOrEmpty()
        }
        v.find<TextView>(R.id.text_promo_img).apply {
            isVisible = itemModel.promoLabelText.isNullOrEmpty().not() &&
                    itemModel.imgUrl.isNullOrEmpty().not()
            text = itemModel.promoLabelText
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)
        v.find<TextView>(R.id.text_promo_item).apply {
            isVisible = itemModel.promoLabelText.isNullOrEmpty().not() &&
                    itemModel.imgUrl.isNullOrEmpty()
            text = itemModel.promoLabelText
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)
        v.find<TextView>(R.id.text_item_not_available).apply {
            text = res.getString(R.string.item_not_available)
            isGone = itemModel.isAvailableToOrder
            setTextColor(mainTextColor)
        }

        // selectedView is inflated on every bind, sized to the recycler width minus 28 px and the
        // container's current height, which is 0 for a row not yet laid out. The tap handler
        // inflates it again before any use.
        val tutorialBulb = v.find<RelativeLayout>(R.id.tutorial)
        this.selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
        selectedView.layoutParams = LinearLayout.LayoutParams(
            binding.layoutData.recyclerview.width - 28, layoutContainer.height)
        // A tap is ignored during a long press. For an active company with no delivery types it
        // shows the out-of-zone alert and marks the tutorial seen. With delivery types it opens
        // the item sheet with the current count. An inactive company gets the alert instead.
        layoutContainer.clickWithThrottle {
            if (longPressStarted) {
                return@clickWithThrottle
            }
            selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
            if (viewModel.company?.status == 1) {
                when {
                    viewModel.deliveryTypes.isEmpty() -> {
                        viewModel.showOutOfZoneAlert(
                            requireContext(), res, completion = {
                                binding.layoutData.addressToolbar.onAddressClick?.invoke()
                            })
                        tutorialBulb.isInvisible = true
                        viewModel.tutorialShown = true
                        return@clickWithThrottle
                    }
                    else -> {
                        selectedView.layoutParams = LinearLayout.LayoutParams(
                            binding.layoutData.recyclerview.width - 28, layoutContainer.height)
                        showItemBottomSheetFragment(
                            itemModel, itemModel.id,
                            itemModel.count)
                    }
                }

            } else {
                viewModel.showInactiveCompanyAlert(requireContext(), res)
                return@clickWithThrottle
            }
        }

        // The long press always returns true, so no click follows it. An active company with
        // delivery types goes to continueHardTouch, which receives the not-available label as the
        // view to shake.
        layoutContainer
            .setOnLongClickListener {
                if (longPressStarted) {
                    return@setOnLongClickListener true
                }
                if (viewModel.company?.status == 1) {
                    when {
                        viewModel.deliveryTypes.isEmpty() -> {
                            viewModel.showOutOfZoneAlert(
                                requireContext(), res, completion = {
                                    binding.layoutData.addressToolbar.onAddressClick?.invoke()
                                })
                            tutorialBulb.isInvisible = true
                            viewModel.tutorialShown = true
                            return@setOnLongClickListener true
                        }
                        else -> {
                            continueHardTouch(itemModel, tutorialBulb, tapGlowIv = v.find<TextView>(R.id.text_item_not_available), itemView = it)
                            return@setOnLongClickListener true
                        }
                    }
                } else {
                    viewModel.showInactiveCompanyAlert(requireContext(), res)
                    return@setOnLongClickListener true
                }
            }
        // Touch events finish a long press. ACTION_MOVE is consumed while a card is focused.
        // ACTION_UP or ACTION_CANCEL with a focused card adds one unit: success slides
        // selectedView away, failure fades it out. Returning false lets the normal click and
        // long-click handling proceed.
        v.find<ConstraintLayout>(R.id.layout_container_item)
            .setOnTouchListener { _, motionEvent ->

                when (motionEvent.action) {
                    MotionEvent.ACTION_MOVE -> return@setOnTouchListener longPressStarted
                    MotionEvent.ACTION_CANCEL -> {
                        if (longPressStarted) {
                            viewModel.addSelectedItemToCart(
                                itemModel.id, 1, null, context = requireContext(), res = res,
                                successAnimation = {
                                    animateAddToCart(selectedView)
                                },
                                errorAnimation = {
                                    animateItemCancel(selectedView)
                                })
                            return@setOnTouchListener false
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        if (longPressStarted) {
                            viewModel.addSelectedItemToCart(
                                itemModel.id, 1, null, context = requireContext(), res = res,
                                successAnimation = {
                                    animateAddToCart(selectedView)
                                },
                                errorAnimation = {
                                    animateItemCancel(selectedView)
                                })
                            return@setOnTouchListener false
                        }
                    }
                }
                return@setOnTouchListener false
            }
    }

    // Handles a tap on an item's plus button: highlights it and adds the item to the cart
    // or opens the modifier sheet when the item has modifier groups.
    internal fun onPlusButtonClick(
        finder: ViewFinder,
        icon: Drawable?,
        data: ItemModel,
        dishContainer: ConstraintLayout,
        clickedView: View?
    ) {
        // Ignored during a long press or a running overlay. Every other tap is logged before the
        // company status check.
        if (longPressStarted) {
            return
        }
        if (isItemAnimating) return
        analyticManager.logEvent(AnalyticEvent.TapProductPlusButton)
        if (viewModel.company?.status != 1) {
            viewModel.showInactiveCompanyAlert(requireContext(), res)
            return
        }
        // clickedView must not be null. It is highlighted with the accent colour, and
        // styleAddButton restores it 100 ms later.
        clickedView!!.setRoundedCorners(
            appThemeHelper.accentColor,
            appThemeHelper.lightGreyColor,
            1f,
            20
        )
        val plusButton = finder.find<ImageButton>(R.id.plus_button)

        icon?.setTint(appThemeHelper.elementTextColor)
        plusButton.setImageDrawable(icon)
        runAfterDelay(100) {
            styleAddButton(clickedView, finder, icon)
        }
        // The out-of-zone check comes after the highlight, so the button flashes even when nothing
        // is added.
        if (viewModel.deliveryTypes.isEmpty()){
            viewModel.showOutOfZoneAlert(requireContext(), res) {
                binding.layoutData.addressToolbar.onAddressClick?.invoke()
            }
         return
        }
        // Unavailable items return silently, items with modifier groups open the sheet, and all
        // others get the focused overlay below.
        if ( !data.isAvailableToOrder) {
            return
        } else
            if (data.modifierGroupsIds.isNotEmpty()) {
                selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
                val params = LinearLayout.LayoutParams(
                    binding.layoutData.recyclerview.width - 28, dishContainer.height
                )
                selectedView.layoutParams = params
                showItemBottomSheetFragment(data, data.id, data.count)
            } else {
                // The focused copy is 40 px taller than the row. It starts at the row's y plus the
                // category strip height, then animates to the vertical centre of the blur area.
                selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
                val params = LinearLayout.LayoutParams(
                    binding.layoutData.recyclerview.width - 28, dishContainer.height + 40
                )
                selectedView.layoutParams = params
                // setupFocusedItem's default count change of 1 makes the copy's badge show the
                // next count before the cart call answers; a count of 2 shows 3.
                setupFocusedItem(
                    selectedView,
                    data,
                    selectedView.layoutParams,
                    16f,
                    clickedView.y + binding.layoutData.recyclerViewCategories.height,
                )

                // Captures parentLayout blurred at radius 25 and sampled down by 2 into
                // blurImageView, behind the focused card.
                Blurry.with(context)
                    .radius(25)
                    .sampling(2)
                    .capture(binding.parentLayout)
                    .into(binding.blurImageView)
                binding.blurImageView.visibility = View.VISIBLE
                binding.blurBackgroundView.addView(selectedView)
                selectedView.animate().translationY(
                    binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - clickedView.height / 2
                )
                val textCount = selectedView.findViewById<TextView>(R.id.text_item_count)
                textCount.startAnimation(zoomInAnimation())
                textCount.startAnimation(zoomOutAnimation())
                // Blocks further item input until animateAddToCart or animateItemCancel clears it
                // in its end action.
                isItemAnimating = true
                // A hidden cart button appears at once with its slide-in, and the observer's own
                // slide-in is disarmed so it doesn't play a second time.
                if (binding.button.visibility != View.VISIBLE) {
                    val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom)
                    binding.button.startAnimation(slideDown)
                    shouldAnimateCartButton = false
                    binding.button.visibility = View.VISIBLE
                }
                // The cart call starts 500 ms later. On failure the model's count is reset to 0
                // before the copy fades out.
                runAfterDelay(500) {
                    viewModel.addSelectedItemToCart(
                        data.id,
                        1,
                        null,
                        requireContext(),
                        res, { animateAddToCart(selectedView) },
                    ) {
                        data.count = 0
                        animateItemCancel(selectedView)
                    }
                }

            }
    }

    // Long-press handling: focuses the pressed item over a blurred background.
    private fun continueHardTouch(
        data: ItemModel,
        tutorialLayout: RelativeLayout,
        tapGlowIv: TextView,
        itemView: View
    ) {
        // Unavailable items only shake the label and mark the tutorial seen. Items with modifier
        // groups open the sheet. In both cases the method returns before longPressStarted is set,
        // so release adds nothing.
        if (!data.isAvailableToOrder) {
            tutorialLayout.visibility = View.INVISIBLE
            viewModel.tutorialShown_2 = true
            tapGlowIv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            return
        }
        else
            if (data.modifierGroupsIds.isNotEmpty()) {
                tutorialLayout.visibility = View.INVISIBLE
                viewModel.tutorialShown_2 = true
                showItemBottomSheetFragment(data, data.id, data.count)
                return
            }
            else {
                // Uses the selectedView inflated at bind time, placed at the pressed row's
                // position offset by the strip height. Both axes then animate toward the centre of
                // the blur area.
                setupFocusedItem(
                    selectedView,
                    data, itemView.layoutParams,
                    itemView.x,
                    itemView.y + binding.layoutData.recyclerViewCategories.height
                )
                Blurry.with(context)
                    .radius(25)
                    .sampling(2)
                    .capture(binding.parentLayout)
                    .into(binding.blurImageView)
                binding.blurImageView.visibility = View.VISIBLE
                binding.blurBackgroundView.addView(selectedView)
                selectedView.animate().translationX(binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 - itemView.width / 2)
                selectedView.animate().translationY(binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - itemView.height / 2)
                val textCount = selectedView.findViewById<TextView>(R.id.text_item_count)
                textCount.startAnimation(zoomInAnimation())
                textCount.startAnimation(zoomOutAnimation())
            }
        // Reached only through the overlay branch; from here the row's touch listener adds one
        // unit when the finger lifts.
        longPressStarted = true
        tutorialLayout.visibility = View.INVISIBLE
        viewModel.tutorialShown_2 = true
        analyticManager.logEvent(AnalyticEvent.TapProductHardTouch)
    }

    /**
     * Undoes the plus-button highlight: block background and the icon tinted back to the main text
     * colour.
     */
    private fun styleAddButton(
        clickedView: View?,
        finder: ViewFinder,
        icon: Drawable?
    ) {
        clickedView!!.setRoundedCorners(
            appThemeHelper.blockColor,
            appThemeHelper.lightGreyColor,
            1f,
            20
        )
        val plusButton = finder.find<ImageButton>(R.id.plus_button)
        icon?.setTint(appThemeHelper.mainTextColor)
        plusButton.setImageDrawable(icon)
    }

    // Renderer for the small item cards of the dish grid; also wires their clicks, long presses and touches.
    private fun createSmallItemRenderer(): ViewRenderer<GridItemModel, ViewFinder> {
        // Alias for the fragment, so the renderer lambda reaches the theme colours, resources and
        // context explicitly.
        val fragment: CompanyDetailsFragment = this
        return ViewRenderer<GridItemModel, ViewFinder>(
            R.layout.item_dish_small,
            GridItemModel::class.java
        ) { model, finder, _ ->
            val itemTextColor = if (model.isAvailableToOrder) {
                fragment.appThemeHelper.mainTextColor
            } else {
                fragment.appThemeHelper.greyTextColor
            }
            val layoutItemData =
                finder.find<ConstraintLayout>(R.id.layout_item_data) as ConstraintLayout
            val viewBackgroundImage =
                finder.find<View>(R.id.view_background_image) as View

            val imageContainer =
                finder.find<FrameLayout>(R.id.image_container) as FrameLayout

            // The image area collapses when there is no image URL; the image failure callback
            // below collapses it too.
            imageContainer.visibility =
                if (model.imgUrl?.isNotEmpty() == true) View.VISIBLE else View.GONE

            if (model.imgUrl?.isNotEmpty() == true) {
                viewBackgroundImage.setRoundedTopCorners(
                    fragment.appThemeHelper.blockColor
                )
                layoutItemData.setRoundedBottomCorners(
                    fragment.appThemeHelper.blockColor
                )
            } else {
                layoutItemData.setRoundedCorners(
                    fragment.appThemeHelper.blockColor
                )
            }
            (finder.find(R.id.plus_button) as View).setRoundedCorners(
                fragment.appThemeHelper.blockColor,
                fragment.appThemeHelper.lightGreyColor,
                1f,
                20
            )

            val plusButtonDrawable = ContextCompat.getDrawable(
                fragment.requireContext(),
                R.drawable.ic_plus
            )?.apply {
                setTint(fragment.appThemeHelper.mainTextColor)
            }
            (finder.find(R.id.plus_button) as ImageButton)
                .setImageDrawable(
                    plusButtonDrawable
                )
            (finder.find(R.id.plus_button) as ImageButton)
                .setOnClickListener {
                    onPlusButtonClick(finder, plusButtonDrawable, model, it)
                }

            val textItemName = finder.find<TextView>(R.id.text_item_name) as TextView

            textItemName.text = model.name
            textItemName.setTextColor(itemTextColor)

            // Name line limits: with an image 2 lines, or 1 when food types are shown. Without an
            // image 3 lines, or 2 when the item has both food types and a favorite mark, or a
            // promo label.
            if (model.imgUrl?.isNotEmpty() == true) {
                textItemName.maxLines = 2
                if (model.foodTypes.isNotEmpty()) {
                    textItemName.maxLines = 1
                }
            } else {
                textItemName.maxLines = 3
                textItemName.maxLines = if (model.foodTypes.isNotEmpty()
                    && viewModel.isItemFavorite(model.id)
                ) {
                    2
                } else if (!model.promoLabelText.isNullOrEmpty()) {
                    2
                } else 3
            }

            // If the image fails to load, its area is removed and the data block takes all four
            // rounded corners.
            imageHelper.loadImage(
                finder.find(R.id.img_item),
                model.imgUrl,
                fragment.requireContext(),
                viewBackgroundImage,
                null,
                {
                    imageContainer.visibility = View.GONE
                    layoutItemData
                        .setRoundedCorners(fragment.appThemeHelper.blockColor)
                }
            )

            val foodTypesView = finder.find(R.id.food_types_view) as LinearLayout
            foodTypesView.visibility = if (model.foodTypes.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            foodTypesView.removeAllViews()
            // Small cards show only the first food type, plus a count of the rest. Example:
            // [vegan, spicy, nuts] gives a "vegan" chip and a "+2" chip.
            if (model.foodTypes.isNotEmpty()) {
                val firstString =
                    getStringResourceByName(
                        fragment.requireContext(),
                        fragment.res,
                        model.foodTypes.first()
                    ).lowercase()
                val foodTypeView = TextView(
                    fragment.requireContext()
                ).also {
                    it.textSize = 14f
                    it.typeface = Typeface.SANS_SERIF
                    it.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 8
                    }

                    it.gravity = Gravity.START or Gravity.TOP
                    it.setPadding(
                        12,
                        -1,
                        12,
                        0
                    )
                    it.text = firstString
                    it.setTextColor(fragment.appThemeHelper.mainTextColor)
                }
                foodTypeView.setRoundedCorners(
                    fragment.appThemeHelper.blockColor,
                    fragment.appThemeHelper.lightGreyColor,
                    1f,
                    10
                )
                foodTypesView.addView(
                    foodTypeView
                )
                val otherItemCount = model.foodTypes.size - 1
                if (otherItemCount > 0) {
                    val otherTypeView = TextView(fragment.requireContext()).also {
                        it.textSize = 14f
                        it.typeface = Typeface.SANS_SERIF
                        it.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginEnd = 8
                        }

                        it.gravity = Gravity.START or Gravity.TOP
                        it.setPadding(
                            12,
                            -1,
                            12,
                            0
                        )
                        it.setTextColor(fragment.appThemeHelper.mainTextColor)
                        it.setRoundedCorners(
                            fragment.appThemeHelper.blockColor,
                            fragment.appThemeHelper.lightGreyColor,
                            1f,
                            10
                        )
                        it.text = "+${model.foodTypes.size - 1}"
                    }
                    foodTypesView.addView(otherTypeView)
                }
            }
            val textItemPromoPricePlus = (finder.find(
                R.id.text_item_promo_price_plus
            ) as TextView)
            val textItemPricePlus = (finder.find(
                R.id.text_item_price_plus
            ) as TextView)

            val textItemPromoPrice = finder.find<TextView>(R.id.text_item_promo_price) as TextView
            val textItemPrice = finder.find<TextView>(R.id.text_item_price) as TextView

            val basePrice = model.basePriceWithModifiers.getPrice()
            val promoPrice = model.promoPriceWithModifiers.getPrice()

            val basePriceString = getPriceString(res, currency, basePrice)
            val promoPriceString = getPriceString(res, currency, promoPrice)

            // Same promo rule as the full-width card: promo present, not negative and different
            // from the base. Example: base 12, promo 9 shows 9 with 12 struck through.
            if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! >= 0.0 && basePrice != promoPrice) {
                textItemPrice.visibility = View.VISIBLE
                textItemPromoPrice.text = promoPriceString
                textItemPrice.text = basePriceString
                textItemPrice.paintFlags =
                    textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                textItemPricePlus.visibility = View.VISIBLE
                textItemPromoPricePlus.text = promoPriceString
                textItemPricePlus.text = basePriceString
                textItemPricePlus.paintFlags =
                    textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                textItemPrice.visibility = View.GONE
                textItemPromoPrice.text = basePriceString
                textItemPricePlus.visibility = View.GONE
                textItemPromoPricePlus.text = basePriceString
            }

            textItemPromoPrice.setTextColor(itemTextColor)
            textItemPrice.setTextColor(itemTextColor)

            textItemPromoPricePlus.setTextColor(itemTextColor)
            textItemPricePlus.setTextColor(itemTextColor)

            if (shouldShowPlusButton) {
                (finder.find(R.id.layout_prices_inner) as CoordinatorLayout).visibility =
                    if (model.isAvailableToOrder) View.GONE else View.VISIBLE
                (finder.find(R.id.layout_prices_plus) as CoordinatorLayout).visibility =
                    if (model.isAvailableToOrder) View.VISIBLE else View.GONE
            } else {
                (finder.find(R.id.layout_prices_inner) as CoordinatorLayout).visibility =
                    View.VISIBLE
                (finder.find(R.id.layout_prices_plus) as CoordinatorLayout).visibility =
                    View.GONE
            }

            val textItemMeasure = finder.find<TextView>(R.id.text_item_measure) as TextView
            textItemMeasure.visibility = if (model.isAvailableToOrder) View.VISIBLE else View.GONE
            textItemMeasure.setTextColor(itemTextColor)


            // Two count badges, of which at most one shows: img_item_count for items with an image
            // and a positive count, text_item_count for items without one.
            val textItemCount = finder.find<TextView>(R.id.img_item_count)
            val textItemCountNoImage = finder.find<TextView>(R.id.text_item_count)

            textItemCountNoImage.visibility =
                if (model.imgUrl?.isNotEmpty() == true || model.count <= 0) View.GONE else View.VISIBLE
            textItemCountNoImage.text = model.count.toString()
            textItemCountNoImage.setTextColor(fragment.appThemeHelper.elementTextColor)
            textItemCountNoImage.setRoundedCorners(fragment.appThemeHelper.accentColor)

            textItemCount.visibility =
                if (model.imgUrl?.isNotEmpty() == true && model.count > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            textItemCount.text = model.count.toString()
            textItemCount.setTextColor(fragment.appThemeHelper.elementTextColor)
            textItemCount.setRoundedCorners(fragment.appThemeHelper.accentColor)

            val textItemDescription = finder.find<TextView>(R.id.text_item_description)

            textItemDescription.setTextColor(itemTextColor)
            // The description shows only when imgUrl is null or empty, which makes isEmpty() !=
            // false true. With a favorite mark or a promo label it gets 4 lines; otherwise
            // maxLines stays as it was.
            if (model.description != null && model.description!!.isNotEmpty()) {
                if (model.imgUrl?.isEmpty() != false) {
                    textItemDescription.visibility = View.VISIBLE
                    textItemDescription.text = model.description

                    if (viewModel.isItemFavorite(model.id)) {
                        textItemDescription.maxLines = 4
                    } else if (!model.promoLabelText.isNullOrEmpty()) {
                        textItemDescription.maxLines = 4
                    }
                } else {
                    textItemDescription.visibility = View.GONE
                    textItemDescription.text = null
                }
            } else {
                textItemDescription.visibility = View.GONE
                textItemDescription.text = null
            }

            val textPromoImg = finder.find<TextView>(R.id.text_promo_img) as TextView

            textPromoImg.visibility =
                if (!model.promoLabelText.isNullOrEmpty() && model.imgUrl?.isNotEmpty() == true) View.VISIBLE else View.GONE
            textPromoImg.text = model.promoLabelText
            textPromoImg.setTextColor(fragment.appThemeHelper.elementTextColor)
            textPromoImg.setRoundedCorners(fragment.appThemeHelper.accentColor)

            val textPromo = finder.find<TextView>(R.id.text_promo) as TextView
            textPromo.visibility =
                if (!model.promoLabelText.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
            textPromo.text = model.promoLabelText
            textPromo.setTextColor(fragment.appThemeHelper.elementTextColor)
            textPromo.setRoundedCorners(fragment.appThemeHelper.accentColor)

            val favoriteView = finder.find<ImageView>(R.id.favoriteImageView)
            favoriteView.visibility = if (viewModel.isItemFavorite(model.id)
                && viewModel.isItemFavoritesSupported
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val favoritePromoView = finder.find<ImageView>(R.id.favoritePromoImageView)
            if (model.imgUrl.isNullOrEmpty() == true) {
                favoritePromoView.visibility = if (viewModel.isItemFavorite(model.id)
                    && viewModel.isItemFavoritesSupported
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                favoritePromoView.visibility = View.GONE
            }

            // INVISIBLE keeps the price row's space for unavailable items, so card heights stay
            // aligned.
            val layoutPrices = finder.find<CoordinatorLayout>(R.id.layout_prices) as CoordinatorLayout
            layoutPrices.visibility = if (model.isAvailableToOrder) View.VISIBLE else View.INVISIBLE

            val textItemNotAvailable = finder.find<TextView>(R.id.text_item_not_available) as TextView
            textItemNotAvailable.visibility = if (model.isAvailableToOrder) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Posted so measuredWidth is known. With a promo above 0, it first checks whether
            // promo, base and measure text fit with 48 px padding. If not, the measure text is
            // dropped, and if the two prices still don't fit with 40 px, the struck base price is
            // hidden. A promo of exactly 0 shows the base price alone.
            if (model.isAvailableToOrder) {
                layoutPrices.post {
                    if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! > 0.0) {
                        val viewsFitsWidth = TextHelper().viewsFitsWidth(
                            views = sequenceOf(
                                textItemPromoPrice,
                                textItemPrice,
                                textItemMeasure
                            ),
                            params = sequenceOf(
                                promoPriceString,
                                basePriceString,
                                model.measureText ?: ""
                            ),
                            width = layoutPrices.measuredWidth.toFloat(),
                            paddings = 48f
                        )
                        if (viewsFitsWidth) {
                            textItemMeasure.text = model.measureText
                        } else {
                            val viewsFitsWidth = TextHelper().viewsFitsWidth(
                                views = sequenceOf(
                                    textItemPromoPrice,
                                    textItemPrice
                                ),
                                params = sequenceOf(
                                    promoPriceString,
                                    basePriceString
                                ),
                                width = layoutPrices.measuredWidth.toFloat(),
                                paddings = 40f
                            )
                            textItemMeasure.text = null
                            if (!viewsFitsWidth) {
                                textItemPrice.visibility = View.GONE
                            }
                        }
                    } else {
                        textItemPrice.visibility = View.GONE
                        textItemPromoPrice.text = basePriceString
                        textItemMeasure.text = model.measureText
                    }

                    // Posted again so line counts are known. When the description sits within 10
                    // px of the promo label and the name takes more than 2 lines, the description
                    // is limited to 3.
                    textPromo.post {
                        val descriptionPromoDistance =
                            getDistanceBetweenViews(textItemDescription, textPromo)
                        if (descriptionPromoDistance != null) {
                            if (descriptionPromoDistance < 10 && textItemName.lineCount > 2) {
                                textItemDescription.maxLines = 3
                            }
                        }
                    }
                }
            } else {
                textItemNotAvailable.text = fragment.res.getString(R.string.item_not_available)
                textItemNotAvailable.setTextColor(itemTextColor)
            }

            val tutorialView: RelativeLayout = finder.find(R.id.tutorial)

            val container = finder.find(R.id.container) as ConstraintLayout
            // Tap on a small card. It is ignored during a long press or an overlay; otherwise it
            // applies the same company and delivery checks as the full-width card, then opens the
            // sheet.
            container.clickWithThrottle {
                if (longPressStarted) return@clickWithThrottle
                if (isItemAnimating) return@clickWithThrottle
                val isCompanyActive =
                    this@CompanyDetailsFragment.viewModel.company?.status == 1

                if (isCompanyActive) {
                    if (this@CompanyDetailsFragment.viewModel.deliveryTypes.isEmpty()) {
                        this@CompanyDetailsFragment.viewModel.showOutOfZoneAlert(
                            requireContext(),
                            this@CompanyDetailsFragment.res
                        ) {
                            binding.layoutData.addressToolbar.onAddressClick?.invoke()
                        }
                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown = true
                        return@clickWithThrottle
                    }

                    // Full-size item_dish copy, sized to the recycler width minus 28 px by the
                    // card's height, for the sheet's success overlay to use.
                    val inflater = LayoutInflater.from(context)
                    selectedGridView = inflater.inflate(
                        R.layout.item_dish,
                        null
                    )
                    selectedGridView.tag = "item_dish"

                    selectedGridView.layoutParams =
                        LinearLayout.LayoutParams(
                            binding.layoutData.recyclerview.width - 28,
                            container.height
                        )

                    showItemBottomSheetFragment(
                        model,
                        model.id,
                        model.count
                    )

                    tutorialView.visibility = View.INVISIBLE
                    this@CompanyDetailsFragment.viewModel.tutorialShown = true
                } else {
                    this@CompanyDetailsFragment.viewModel
                        .showInactiveCompanyAlert(
                            requireContext(),
                            this@CompanyDetailsFragment.res
                        )
                }
            }

            // Checks run in order: company active, delivery available, item available, modifier
            // groups. Every path returns true, so the long press is always consumed.
            container.setOnLongClickListener {
                if (longPressStarted) return@setOnLongClickListener true
                if (isItemAnimating) return@setOnLongClickListener true
                val isCompanyActive =
                    this@CompanyDetailsFragment.viewModel.company?.status == 1

                if (isCompanyActive) {
                    if (this@CompanyDetailsFragment.viewModel.deliveryTypes.isEmpty()) {
                        this@CompanyDetailsFragment.viewModel.showOutOfZoneAlert(
                            requireContext(),
                            res
                        ) {
                            binding.layoutData.addressToolbar.onAddressClick?.invoke()
                        }

                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown = true
                        return@setOnLongClickListener true
                    }

                    if (!model.isAvailableToOrder) {
                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown = true
                        textItemNotAvailable.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.shake
                            )
                        )
                        return@setOnLongClickListener true
                    }

                    if (model.modifierGroupsIds.isNotEmpty()) {
                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown = true

                        val inflater = LayoutInflater.from(context)
                        selectedGridView = inflater.inflate(
                            R.layout.item_dish,
                            null
                        )
                        selectedGridView.tag = "item_dish"

                        selectedGridView.layoutParams =
                            LinearLayout.LayoutParams(
                                binding.layoutData.recyclerview.width - 28,
                                container.height
                            )
                        showItemBottomSheetFragment(
                            model,
                            model.id,
                            model.count
                        )
                    } else {
                        // Without modifier groups, a small-layout copy half the recycler width and
                        // container.minHeight tall is focused in grid mode with a count change of
                        // 0. Its badge keeps the current count until release adds one.
                        val inflater = LayoutInflater.from(context)
                        selectedGridView = inflater.inflate(
                            R.layout.item_dish_small,
                            null
                        )
                        selectedGridView.tag = "item_dish_small"

                        selectedGridView.layoutParams =
                            LinearLayout.LayoutParams(
                                (binding.layoutData.recyclerview.width / 2),
                                container.minHeight
                            )

                        val vc = container.layoutParams
                        // The pressed container's own position, offset by the strip height, is
                        // where the copy starts before moving to centre.
                        val vx = it.x
                        val vy = it.y

                        setupFocusedGridItem(
                            selectedGridView,
                            model,
                            vc,
                            vx,
                            vy +
                                    binding.layoutData.recyclerViewCategories.height,
                            true,
                            0
                        )
                        Blurry.with(context)
                            .radius(25)
                            .sampling(2)
                            .capture(binding.parentLayout)
                            .into(binding.blurImageView)
                        binding.blurImageView.visibility = View.VISIBLE
                        binding.blurBackgroundView.addView(selectedGridView)
                        selectedGridView.apply {
                            // Both animate() calls return the view's single ViewPropertyAnimator,
                            // so the x and y moves run together.
                            animate()
                                .translationX(binding.blurBackgroundView.x + (binding.blurBackgroundView.width / 2) - (it.width / 2))
                            animate()
                                .translationY(binding.blurBackgroundView.y + (binding.blurBackgroundView.height / 2) - (it.height / 2))

                            val smallItemCount =
                                findViewById<TextView>(R.id.text_item_count)
                            smallItemCount.startAnimation(zoomInAnimation())
                            smallItemCount.startAnimation(zoomOutAnimation())
                        }

                        // From here the touch listener below adds one unit when the finger lifts
                        // or the gesture is cancelled.
                        longPressStarted = true

                        if (binding.button.visibility != View.VISIBLE) {
                            val slideAnimation = AnimationUtils
                                .loadAnimation(
                                    context,
                                    R.anim.slide_from_bottom
                                )
                            binding.button.startAnimation(slideAnimation)
                            shouldAnimateCartButton = false
                            binding.button.visibility =
                                View.VISIBLE
                        }
                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown =
                            true
                        analyticManager.logEvent(AnalyticEvent.TapProductHardTouch)
                    }
                } else {
                    this@CompanyDetailsFragment.viewModel
                        .showInactiveCompanyAlert(
                            requireContext(),
                            this@CompanyDetailsFragment.res
                        )
                }
                return@setOnLongClickListener true
            }

            // Only logs focus changes.
            container.setOnFocusChangeListener { v, hasFocus ->
                Log.d("vvv", hasFocus.toString())
            }

            // MOVE is consumed while a card is focused. UP or CANCEL with a focused card adds one
            // unit and slides selectedGridView away on success or fades it on failure. Every path
            // ends by returning false.
            container.setOnTouchListener { view, ev ->
                when (ev.action) {
                    MotionEvent.ACTION_MOVE -> {
                        if (longPressStarted) {
                            return@setOnTouchListener true
                        }
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        if (longPressStarted) {
                            viewModel.addSelectedItemToCart(
                                model.id,
                                1,
                                null,
                                requireContext(),
                                res,
                                {
                                    animateAddToCart(selectedGridView)
                                },
                                {
                                    animateItemCancel(selectedGridView)
                                }
                            )
                        } else {
                            return@setOnTouchListener false
                        }
                    }
                }
                return@setOnTouchListener false
            }
        }
    }

    // Handles a tap on the plus button of a small grid item: highlights the button,
    // then either opens the item sheet (items with modifiers) or adds one item to the cart.
    private fun onPlusButtonClick(
        finder: ViewFinder,
        drawable: Drawable?,
        item: GridItemModel,
        view: View
    ) {
        // Ignored during a long press or a running overlay; every tap that passes is logged.
        if (longPressStarted) return
        if (isItemAnimating) return
        analyticManager.logEvent(AnalyticEvent.TapProductPlusButton)
        if (viewModel.company?.status != 1) {
            viewModel.showInactiveCompanyAlert(
                requireContext(),
                res
            )
            return
        }

        // Highlights the button and tints the icon for contrast, then restores both 100 ms later.
        // The same drawable is retinted, so the final tint is the main text colour.
        view.setRoundedCorners(
            color = appThemeHelper.accentColor,
            strokeColor = appThemeHelper.lightGreyColor,
            strokeWidth = 1f,
            cornerRadius = 20
        )
        finder.find<ImageButton>(R.id.plus_button).setImageDrawable(drawable?.apply {
            setTint(
                appThemeHelper.elementTextColor
            )
        })
        runAfterDelay(100) {
            view.setRoundedCorners(
                color = appThemeHelper.blockColor,
                strokeColor = appThemeHelper.lightGreyColor,
                strokeWidth = 1f,
                cornerRadius = 20
            )
            finder.find<ImageButton>(R.id.plus_button).setImageDrawable(drawable?.apply {
                setTint(
                    appThemeHelper.mainTextColor
                )
            })
        }

        // With no delivery types only the out-of-zone alert shows; nothing is added.
        if (viewModel.deliveryTypes.isEmpty()) {
            viewModel.showOutOfZoneAlert(
                requireContext(),
                res
            ) {
                binding.layoutData.addressToolbar.onAddressClick?.invoke()
            }
        } else {
            if (!item.isAvailableToOrder) {
                return
            }
            val container: ConstraintLayout = finder.find(R.id.container)

            // Items with modifier groups get a full-size copy and the sheet, whose success
            // callback places that copy.
            if (item.modifierGroupsIds.isNotEmpty()) {
                selectedGridView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
                selectedGridView.tag = "item_dish"
                selectedGridView.layoutParams = LinearLayout.LayoutParams(
                    binding.layoutData.recyclerview.width - 28,
                    container.height
                )
                showItemBottomSheetFragment(
                    item,
                    item.id,
                    item.count
                )
                return
            }
            // Without modifiers, a full-size copy is centred horizontally in the blur area.
            // Example: blur area at x 0 and 1080 wide with a 1080 px grid gives 540 − (1052 / 2) =
            // 14.
            selectedGridView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
            selectedGridView.tag = "item_dish"
            selectedGridView.layoutParams = LinearLayout.LayoutParams(
                binding.layoutData.recyclerview.width - 28,
                container.height
            )
            val layoutParams = selectedGridView.layoutParams
            val buttonX =
                binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 - (binding.layoutData.recyclerview.width - 28) / 2
            val buttonY =
                binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - selectedGridView.layoutParams.height / 2
            // List mode with a count change of 1, so the copy's badge already shows the next
            // count.
            setupFocusedGridItem(
                selectedGridView,
                item,
                layoutParams,
                buttonX,
                buttonY,
                false,
                1
            )
            Blurry.with(context)
                .radius(25)
                .sampling(2)
                .capture(binding.parentLayout)
                .into(binding.blurImageView)

            binding.blurImageView.visibility = View.VISIBLE

            // The copy is added above the blurred snapshot, then its translationY animates toward
            // the centre line computed from the tapped button's height.
            binding.blurBackgroundView.addView(selectedGridView)
            // Animate
            selectedGridView.animate().translationY(
                binding.blurBackgroundView.y +
                        binding.blurBackgroundView.height / 2 -
                        view.height / 2
            )

            val textView =
                selectedGridView.findViewById<TextView>(R.id.text_item_count)
            textView.startAnimation(zoomInAnimation())
            textView.startAnimation(zoomOutAnimation())
            // Blocks further item input until an end action clears it.
            isItemAnimating = true

            // A hidden cart button appears at once with its slide-in, and the observer's own
            // slide-in is disarmed.
            if (!binding.button.isVisible) {
                val anim =
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.slide_from_bottom
                    )
                binding.button.startAnimation(anim)

                shouldAnimateCartButton = false

                binding.button.isVisible = true
            }

            // The cart call starts 500 ms later. On failure the count is reset to 0 before the
            // copy fades.
            runAfterDelay(500) {
                viewModel.addSelectedItemToCart(
                    itemId = item.id,
                    quantity = 1,
                    selectedModifiers = null,
                    context = requireContext(),
                    res = res,
                    successAnimation = {
                        animateAddToCart(
                            selectedGridView
                        )
                    },
                    errorAnimation = {
                        item.count = 0
                        animateItemCancel(selectedGridView)
                    }
                )
            }
        }
    }

    /**
     * Binds an item view at the given position, either as a grid cell or as a list row,
     * and shifts the item's count by [count].
     */
    private fun setupFocusedGridItem(
        itemView: View,
        item: GridItemModel,
        params: ViewGroup.LayoutParams,
        xPos: Float,
        yPos: Float,
        gridLayout: Boolean,
        count: Int
    ) = with(itemView) {

        // Grid mode: half the recycler width, the caller's height, centred gravity and the given
        // coordinates. The count change is applied to the model itself, so the grid shows it after
        // its next rebind.
        if (gridLayout) {
            layoutParams = LinearLayout.LayoutParams(
                binding.layoutData.recyclerview.width / 2,
                params.height,
            )

            (layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

            x = xPos
            y = yPos

            item.count += count
        }

        val textColor =
            if (item.isAvailableToOrder) appThemeHelper.mainTextColor
            else appThemeHelper.greyTextColor

        // The grid branch reads item_dish_small ids, and the list branch reads item_dish ids such
        // as layout_bottom_info and text_item_in_promo_count. itemView must come from the matching
        // layout, or findViewById returns null and the first access throws.
        if (gridLayout) {

            val layoutItemInfo = findViewById<ConstraintLayout>(R.id.layout_item_data)
            val imgBackgroundView = findViewById<View>(R.id.view_background_image)
            val imageContainer = findViewById<FrameLayout>(R.id.image_container)

            if (!item.imgUrl.isNullOrEmpty()) {
                imageContainer.visibility = View.VISIBLE
            } else {
                imageContainer.visibility = View.GONE
            }

            if (!item.imgUrl.isNullOrEmpty()) {
                imgBackgroundView.setRoundedTopCorners(appThemeHelper.blockColor)
                layoutItemInfo.setRoundedBottomCorners(appThemeHelper.blockColor)
            } else {
                layoutItemInfo.setRoundedCorners(appThemeHelper.blockColor)
            }

            with(findViewById<View>(R.id.plus_button)) {
                setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor,
                    1f,
                    20
                )
            }

            val plusIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)

            plusIcon?.setTint(appThemeHelper.mainTextColor)

            findViewById<ImageButton>(R.id.plus_button).setImageDrawable(plusIcon)
            val itemName = findViewById<TextView>(R.id.text_item_name)
            with(itemName) {
                text = item.name
                setTextColor(textColor)
            }

            // Name limits for the focused copy: with an image 2 lines, or 1 with food types;
            // without an image 3, or 2 with food types.
            if (!item.imgUrl.isNullOrEmpty()) {
                itemName.maxLines = 2
                if (item.foodTypes.isNotEmpty()) {
                    itemName.maxLines = 1
                }
            } else {
                itemName.maxLines = 3
                if (item.foodTypes.isNotEmpty()) {
                    itemName.maxLines = 2
                }
            }

            imageHelper.loadImage(
                target = findViewById(R.id.img_item),
                imageUrl = item.imgUrl,
                context = requireContext(),
                imgBackgroundView = imgBackgroundView,
                onError = {
                    imageContainer.visibility = View.GONE
                    layoutItemInfo.setRoundedCorners(appThemeHelper.blockColor)
                })

            val foodTypesView = findViewById<LinearLayout>(R.id.food_types_view)

            foodTypesView.visibility = if (item.foodTypes.isEmpty()) View.GONE else View.VISIBLE

            // As in the small card: the first food type as a chip, then a "+N" chip for the rest.
            if (item.foodTypes.isNotEmpty()) {
                foodTypesView.removeAllViews()

                val food = getStringResourceByName(
                    requireContext(),
                    res,
                    item.foodTypes.first()
                ).lowercase()
                val foodTypeItemTextView = TextView(requireContext())
                foodTypeItemTextView.textSize = 14f
                foodTypeItemTextView.typeface = Typeface.SANS_SERIF
                foodTypeItemTextView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 8
                    }
                foodTypeItemTextView.gravity = Gravity.START or Gravity.TOP
                foodTypeItemTextView.setPadding(12, -1, 12, 0)
                foodTypeItemTextView.text = food
                foodTypeItemTextView.setTextColor(appThemeHelper.mainTextColor)

                foodTypeItemTextView.setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor,
                    1f,
                    10
                )

                foodTypesView.addView(foodTypeItemTextView)

                // Remaining food types are shown as a single "+N" label
                if (item.foodTypes.size - 1 > 0) {
                    val foodTypeAdditionalTypeTextView = TextView(requireContext())
                    foodTypeAdditionalTypeTextView.textSize = 14f
                    foodTypeAdditionalTypeTextView.typeface = Typeface.SANS_SERIF
                    foodTypeAdditionalTypeTextView.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginEnd = 8
                        }
                    foodTypeAdditionalTypeTextView.gravity = Gravity.START or Gravity.TOP
                    foodTypeAdditionalTypeTextView.setPadding(12, -1, 12, 0)
                    foodTypeAdditionalTypeTextView.setTextColor(appThemeHelper.mainTextColor)

                    foodTypeAdditionalTypeTextView.setRoundedCorners(
                        appThemeHelper.blockColor,
                        appThemeHelper.lightGreyColor,
                        1f,
                        10
                    )

                    foodTypeAdditionalTypeTextView.text = "+${item.foodTypes.size - 1}"

                    foodTypesView.addView(foodTypeAdditionalTypeTextView)
                }
            }

            val promoPriceTxtView: TextView = findViewById(R.id.text_item_promo_price)
            val priceTxtView: TextView = findViewById(R.id.text_item_price)
            val promoPricePlusTxtView: TextView = findViewById(R.id.text_item_promo_price_plus)
            val pricePlusTxtView: TextView = findViewById(R.id.text_item_price_plus)

            val basePrice = item.basePriceWithModifiers.getPrice()
            val promoPrice = item.promoPriceWithModifiers.getPrice()
            val priceTxt = res.getPriceString(currency, basePrice)
            val promoPriceTxt = res.getPriceString(currency, promoPrice)

            // Here the raw prices are compared, not their formatted values: a promo of 0 or more
            // that differs from the base shows the struck pair.
            if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! >= 0) {
                if (!(item.promoPriceWithModifiers == item.basePriceWithModifiers)) {
                    priceTxtView.visibility = View.VISIBLE
                    promoPriceTxtView.text = promoPriceTxt
                    priceTxtView.text = priceTxt
                    priceTxtView.paintFlags = priceTxtView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    pricePlusTxtView.visibility = View.VISIBLE
                    promoPricePlusTxtView.text = promoPriceTxt
                    pricePlusTxtView.text = priceTxt
                    pricePlusTxtView.paintFlags =
                        priceTxtView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    priceTxtView.visibility = View.GONE
                    promoPriceTxtView.text = priceTxt

                    pricePlusTxtView.visibility = View.GONE
                    promoPricePlusTxtView.text = priceTxt
                }
            } else {
                priceTxtView.visibility = View.GONE
                promoPriceTxtView.text = priceTxt

                pricePlusTxtView.visibility = View.GONE
                promoPricePlusTxtView.text = priceTxt
            }

            promoPriceTxtView.setTextColor(textColor)
            priceTxtView.setTextColor(textColor)
            promoPricePlusTxtView.setTextColor(textColor)
            pricePlusTxtView.setTextColor(textColor)

            // In focused copies the plus flag alone picks the price block, whether or not the item
            // is available.
            if (shouldShowPlusButton) {
                findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.GONE
                findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.VISIBLE

            } else {
                findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.VISIBLE
                findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.GONE
            }

            val measureTxtView: TextView = findViewById(R.id.text_item_measure)

            measureTxtView.visibility =
                if (item.isAvailableToOrder) View.VISIBLE else View.GONE
            measureTxtView.setTextColor(textColor)

            val countView: TextView = findViewById(R.id.text_item_count)

            // Without an image the text badge shows any positive count; with an image it stays
            // hidden and the image badge below takes over.
            countView.visibility =
                when {
                    !item.imgUrl.isNullOrEmpty() -> View.GONE
                    item.count > 0 -> View.VISIBLE
                    else -> View.GONE
                }

            countView.text = item.count.toString()

            countView.setTextColor(appThemeHelper.elementTextColor)
            countView.setRoundedCorners(appThemeHelper.accentColor)

            val countImgView: TextView = findViewById(R.id.img_item_count)

            countImgView.visibility =
                if (!item.imgUrl.isNullOrEmpty()) {
                    if (item.count > 0) View.VISIBLE else View.GONE
                } else View.GONE

            countImgView.text = item.count.toString()

            countImgView.setTextColor(appThemeHelper.elementTextColor)
            countImgView.setRoundedCorners(appThemeHelper.accentColor)

            val descTxtView: TextView = findViewById(R.id.text_item_description)
            descTxtView.setTextColor(textColor)

            if (!item.description.isNullOrEmpty() && item.imgUrl.isNullOrEmpty()) {
                descTxtView.visibility = View.VISIBLE
                descTxtView.text = item.description
            } else {
                descTxtView.visibility = View.GONE
                descTxtView.text = null
            }

            val promoImgTxtView: TextView = findViewById(R.id.text_promo_img)
            promoImgTxtView.visibility =
                when {
                    !item.promoLabelText.isNullOrEmpty() && !item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            promoImgTxtView.text = item.promoLabelText
            promoImgTxtView.setTextColor(appThemeHelper.elementTextColor)
            promoImgTxtView.setRoundedCorners(appThemeHelper.accentColor)

            val promoTxtView: TextView = findViewById(R.id.text_promo)
            promoTxtView.visibility =
                when {
                    !item.promoLabelText.isNullOrEmpty() && item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            promoTxtView.text = item.promoLabelText
            promoTxtView.setTextColor(appThemeHelper.elementTextColor)
            promoTxtView.setRoundedCorners(appThemeHelper.accentColor)

            val layoutPrices: CoordinatorLayout = findViewById(R.id.layout_prices)
            layoutPrices.visibility =
                if (item.isAvailableToOrder) View.VISIBLE else View.INVISIBLE

            val notAvailableText: TextView = findViewById(R.id.text_item_not_available)
            notAvailableText.visibility =
                if (item.isAvailableToOrder) View.GONE else View.VISIBLE

            // After layout, the measure text and price texts are written again and another layout
            // is requested, so the final sizes account for them.
            if (item.isAvailableToOrder) {

                // Price texts are refreshed once the prices layout has been laid out
                layoutPrices.post {
                    measureTxtView.text = item.measureText

                    if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! >= 0 &&
                        item.promoPriceWithModifiers != item.basePriceWithModifiers
                    ) {
                        promoPriceTxtView.text = promoPriceTxt
                        priceTxtView.text = priceTxt
                    } else {
                        promoPriceTxtView.text = priceTxt
                    }

                    layoutPrices.requestLayout()
                }
            } else {
                notAvailableText.text = res.getString(R.string.item_not_available)

                notAvailableText.setTextColor(textColor)
            }

            requestLayout()
            invalidate()
        } else {
            Log.d("vvv", tag.toString())

            // List mode: the recycler width minus 28 px, and 36 px taller than the caller's
            // height.
            layoutParams = LinearLayout.LayoutParams(
                binding.layoutData.recyclerview.width - 28,
                params.height + 36,
            )

            x = xPos
            y = yPos

            item.count += count

            val bottomInfoLayout = findViewById<LinearLayout>(R.id.layout_bottom_info)

            val imgBackgroundView = findViewById<View>(R.id.img_background_view)

            if (!item.imgUrl.isNullOrEmpty()) {
                imgBackgroundView.setRoundedTopCorners(appThemeHelper.blockColor)
                bottomInfoLayout.setRoundedBottomCorners(appThemeHelper.blockColor)
            } else {
                bottomInfoLayout.setRoundedCorners(appThemeHelper.blockColor)
            }

            with(findViewById<View>(R.id.plus_button)) {
                setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor,
                    1f,
                    20
                )
            }

            val plusIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)

            plusIcon?.setTint(appThemeHelper.mainTextColor)

            findViewById<ImageButton>(R.id.plus_button).setImageDrawable(plusIcon)
            val itemName = findViewById<TextView>(R.id.text_item_name)
            with(itemName) {
                text = item.name
                setTextColor(textColor)
            }

            imageHelper.loadImage(
                target = findViewById(R.id.img_item),
                imageUrl = item.imgUrl,
                context = requireContext(),
                imgBackgroundView = imgBackgroundView)

            val promoPriceTxtView: TextView = findViewById(R.id.text_item_promo_price)
            val priceTxtView: TextView = findViewById(R.id.text_item_price)
            val promoPricePlusTxtView: TextView = findViewById(R.id.text_item_promo_price_plus)
            val pricePlusTxtView: TextView = findViewById(R.id.text_item_price_plus)

            val basePrice = item.basePriceWithModifiers.getPrice()
            val promoPrice = item.promoPriceWithModifiers.getPrice()
            val priceTxt = res.getPriceString(currency, basePrice)
            val promoPriceTxt = res.getPriceString(currency, promoPrice)

            // Here the promo pair shows whenever the promo is above zero; a promo of exactly 0
            // shows the base price alone.
            if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! > 0) {
                priceTxtView.visibility = View.VISIBLE
                promoPriceTxtView.text = promoPriceTxt
                priceTxtView.text = priceTxt
                priceTxtView.paintFlags = priceTxtView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                pricePlusTxtView.visibility = View.VISIBLE
                promoPricePlusTxtView.text = promoPriceTxt
                pricePlusTxtView.text = priceTxt
                pricePlusTxtView.paintFlags =
                    priceTxtView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                priceTxtView.visibility = View.GONE
                promoPriceTxtView.text = priceTxt

                pricePlusTxtView.visibility = View.GONE
                promoPricePlusTxtView.text = priceTxt
            }

            promoPriceTxtView.setTextColor(textColor)
            priceTxtView.setTextColor(textColor)
            promoPricePlusTxtView.setTextColor(textColor)
            pricePlusTxtView.setTextColor(textColor)

            if (shouldShowPlusButton) {
                findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.GONE
                findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.VISIBLE

            } else {
                findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.VISIBLE
                findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.GONE
            }

            val measureTxtView: TextView = findViewById(R.id.text_item_measure)

            measureTxtView.visibility =
                if (item.isAvailableToOrder) View.VISIBLE else View.GONE
            measureTxtView.text = item.measureText
            measureTxtView.setTextColor(textColor)

            val countView: TextView = findViewById(R.id.text_item_count)

            val promoCountView: TextView = findViewById(R.id.text_item_in_promo_count)

            countView.visibility =
                when {
                    !item.imgUrl.isNullOrEmpty() -> View.GONE
                    item.count > 0 -> View.VISIBLE
                    else -> View.GONE
                }

            countView.text = item.count.toString()

            countView.setTextColor(appThemeHelper.elementTextColor)
            countView.setRoundedCorners(appThemeHelper.accentColor)

            val countImgView: TextView = findViewById(R.id.img_item_count)

            countImgView.visibility =
                if (!item.imgUrl.isNullOrEmpty()) {
                    if (item.count > 0) View.VISIBLE else View.GONE
                } else View.GONE

            countImgView.text = item.count.toString()

            countImgView.setTextColor(appThemeHelper.elementTextColor)
            countImgView.setRoundedCorners(appThemeHelper.accentColor)

            promoCountView.text = item.count.toString()
            promoCountView.setTextColor(appThemeHelper.elementTextColor)
            promoCountView.setRoundedCorners(appThemeHelper.accentColor)

            // Badge placement: with an image neither text badge shows. Otherwise a promo label
            // moves the count into the promo badge, and without one it uses the normal badge.
            when {
                !item.imgUrl.isNullOrEmpty() -> {
                    promoCountView.visibility = View.GONE
                    countView.visibility = View.GONE
                }
                !item.promoLabelText.isNullOrEmpty() -> {
                    countView.visibility = View.GONE
                    promoCountView.visibility = if (item.count > 0) View.VISIBLE else View.GONE
                }
                else -> {
                    countView.visibility = if (item.count > 0) View.VISIBLE else View.GONE
                    promoCountView.visibility = View.GONE
                }
            }

            val foodTypesView = findViewById<LinearLayout>(R.id.food_types_view)

            foodTypesView.visibility = if (item.foodTypes.isEmpty()) View.GONE else View.VISIBLE

            foodTypesView.removeAllViews()

            // The full-width copy lists every food type as its own chip.
            item.foodTypes.forEach {
                val foodTypeItemTextView = TextView(requireContext())
                foodTypeItemTextView.textSize = 14f
                foodTypeItemTextView.typeface = Typeface.SANS_SERIF
                foodTypeItemTextView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 8
                    }
                foodTypeItemTextView.gravity = Gravity.START or Gravity.TOP
                foodTypeItemTextView.setPadding(12, -1, 12, 0)
                val food = getStringResourceByName(requireContext(), res, it).lowercase()
                foodTypeItemTextView.text = food
                foodTypeItemTextView.setTextColor(appThemeHelper.mainTextColor)

                foodTypeItemTextView.setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor,
                    1f,
                    10
                )

                foodTypesView.addView(foodTypeItemTextView)
            }

            val descTxtView: TextView = findViewById(R.id.text_item_description)
            descTxtView.setTextColor(textColor)

            descTxtView.visibility = when {
                !item.description.isNullOrEmpty() && item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                else -> View.GONE
            }

            descTxtView.text = item.description

            val promoWithCountLayout: View =
                findViewById(R.id.promo_with_count_view)
            promoWithCountLayout.visibility =
                when {
                    !item.imgUrl.isNullOrEmpty() -> View.GONE
                    else -> View.VISIBLE
                }

            val promoImgTxtView: TextView = findViewById(R.id.text_promo_img)
            promoImgTxtView.visibility =
                when {
                    !item.promoLabelText.isNullOrEmpty() && !item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            promoImgTxtView.text = item.promoLabelText
            promoImgTxtView.setTextColor(appThemeHelper.elementTextColor)
            promoImgTxtView.setRoundedCorners(appThemeHelper.accentColor)

            val promoTxtView: TextView = findViewById(R.id.text_promo_item)
            promoTxtView.visibility =
                when {
                    !item.promoLabelText.isNullOrEmpty() && item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            promoTxtView.text = item.promoLabelText
            promoTxtView.setTextColor(appThemeHelper.elementTextColor)
            promoTxtView.setRoundedCorners(appThemeHelper.accentColor)

            val notAvailableTxtView: TextView = findViewById(R.id.text_item_not_available)
            notAvailableTxtView.text = res.getString(R.string.item_not_available)
            notAvailableTxtView.visibility =
                if (item.isAvailableToOrder) View.GONE else View.VISIBLE

            notAvailableTxtView.setTextColor(textColor)

            requestLayout()
            invalidate()
        }
    }

    /**
     * Hides the image container and gives the data block all four rounded corners.
     */
    private fun bindGridLayoutVisibility(
        inner: FrameLayout,
        item: ConstraintLayout,
        fragment: CompanyDetailsFragment,
    ) {
        inner.visibility = View.GONE
        item.setRoundedCorners(fragment.appThemeHelper.blockColor)
    }

    /**
     * Fits the price texts into the measured width of the prices layout. With a promo above 0 it
     * tries three texts with 48 px padding, then two with 40 px, dropping the measure text and
     * then promoText. Without a promo it hides promoText and writes the base price. Afterwards it
     * may cap the title at 3 lines.
     */
    private fun bindFocusedGridPrices(
        item: GridItemModel,
        priceText: TextView,
        promoText: TextView,
        measureText: TextView,
        promoPriceTxt: String,
        priceTxt: String,
        linearLayout: CoordinatorLayout,
        promoImgCountText: TextView,
        itemTextTitle: TextView,
        itemDescriptionText: TextView
    ) {
        if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! > 0.0) {
            val fitsWidth = TextHelper().viewsFitsWidth(
                sequenceOf(
                    priceText,
                    promoText,
                    measureText
                ),
                sequenceOf(
                    promoPriceTxt,
                    priceTxt,
                    item.measureText ?: ""
                ),
                linearLayout.measuredWidth.toFloat(), 48f
            )
            if (!fitsWidth) {
                val fitsWidth2 = TextHelper().viewsFitsWidth(
                    sequenceOf(
                        priceText,
                        promoText,
                    ),
                    sequenceOf(
                        promoPriceTxt,
                        priceTxt
                    ),
                    linearLayout.measuredWidth.toFloat(), 40f
                )
                measureText.text = null
                if (!fitsWidth2)
                    promoText.visibility = View.GONE
            } else {
                measureText.text = item.measureText
            }
        } else {
            promoText.visibility = View.GONE
            priceText.text = priceTxt
            measureText.text = item.measureText
        }
        promoImgCountText.post {
            val textToImageDistance = getDistanceBetweenViews(itemTextTitle, promoImgCountText)
            // getDistanceBetweenViews can return null, and then the title keeps its limit.
            // Example: 6 px apart with a 3-line description sets the title to 3 lines.
            if (textToImageDistance != null && textToImageDistance < 10 && itemDescriptionText.lineCount > 2)
                itemTextTitle.maxLines = 3
        }
    }

    /**
     * Sizes, places and binds a focused full-width copy. Example: a 300 px row from the sheet gets
     * 336 px. The count changes by countChange, 1 by default or the chosen quantity from the
     * sheet.
     */
    private fun setupFocusedItem(
        itemView: View,
        item: ItemModel,
        constraintParams: ViewGroup.LayoutParams,
        calculatedX: Float,
        calculatedY: Float,
        fromBottomSheet: Boolean = false,
        countChange: Int = 1,
    ) {
        val measureMargin = if (fromBottomSheet) 36 else 0
        itemView.layoutParams = LinearLayout.LayoutParams(
            binding.layoutData.recyclerview.width - 28,
            constraintParams.height + measureMargin
        )
        itemView.x = calculatedX
        itemView.y = calculatedY
        item.count += countChange
        val textColor = if (item.isAvailableToOrder)
            appThemeHelper.mainTextColor
        else appThemeHelper.greyTextColor

        val bottomContainer = itemView.findViewById<LinearLayout>(R.id.layout_bottom_info)
        val imgView = itemView.findViewById<View>(R.id.img_background_view)
        if (item.imgUrl.isNullOrEmpty()) {
            bottomContainer.setRoundedCorners(appThemeHelper.blockColor)
        } else {
            imgView.setRoundedTopCorners(appThemeHelper.blockColor)
            bottomContainer.setRoundedBottomCorners(appThemeHelper.blockColor)
        }
        itemView.findViewById<View>(R.id.plus_button).setRoundedCorners(
            appThemeHelper.blockColor,
            appThemeHelper.lightGreyColor,
            1f,
            20
        )
        val plusButtonDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)
        plusButtonDrawable?.setTint(appThemeHelper.mainTextColor)
        itemView.findViewById<ImageButton>(R.id.plus_button).setImageDrawable(plusButtonDrawable)
        val itemTextTitle = itemView.findViewById<TextView>(R.id.text_item_name)
        itemTextTitle.text = item.name
        itemTextTitle.setTextColor(textColor)
        val imageView = itemView.findViewById<ImageView>(R.id.img_item)
        imageHelper.loadImage(imageView, item.imgUrl, requireContext(), imgView)
        val promoText = itemView.findViewById<TextView>(R.id.text_item_promo_price)
        val priceText = itemView.findViewById<TextView>(R.id.text_item_price)
        val promoPlusText = itemView.findViewById<TextView>(R.id.text_item_promo_price_plus)
        val pricePlusText = itemView.findViewById<TextView>(R.id.text_item_price_plus)
        promoPlusText.setTextColor(textColor)
        pricePlusText.setTextColor(textColor)
        if (shouldShowPlusButton) {
            itemView.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.GONE
            itemView.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.VISIBLE
        } else {
            itemView.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.VISIBLE
            itemView.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.GONE
        }
        val priceDouble = getPrice(item.basePriceWithModifiers)
        val promoPriceDouble = getPrice(item.promoPriceWithModifiers)
        val priceTxt = getPriceString(res, currency, priceDouble)
        val promoPriceTxt = getPriceString(res, currency, promoPriceDouble)

        if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! >= 0.0 && item.promoPriceWithModifiers != item.basePriceWithModifiers) {
            priceText.visibility = View.VISIBLE
            promoText.text = promoPriceTxt
            priceText.text = priceTxt
            priceText.paintFlags = (priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            pricePlusText.visibility = View.VISIBLE
            promoPlusText.text = promoPriceTxt
            pricePlusText.text = priceTxt
            pricePlusText.paintFlags = (priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            priceText.visibility = View.GONE
            promoText.text = priceTxt
            pricePlusText.visibility = View.GONE
            promoPlusText.text = priceTxt
        }
        promoText.setTextColor(textColor)
        priceText.setTextColor(textColor)
        val measureText = itemView.findViewById<TextView>(R.id.text_item_measure)
        measureText.visibility = if (item.isAvailableToOrder) View.VISIBLE else View.GONE
        measureText.text = item.measureText
        measureText.setTextColor(textColor)
        val itemCountText = itemView.findViewById<TextView>(R.id.text_item_count)
        itemCountText.text = item.count.toString()
        itemCountText.setTextColor(appThemeHelper.elementTextColor)
        itemCountText.setRoundedCorners(appThemeHelper.accentColor)
        val imgCountText = itemView.findViewById<TextView>(R.id.img_item_count)
        imgCountText.visibility =
            if (!item.imgUrl.isNullOrEmpty() && item.count > 0) View.VISIBLE else View.GONE
        imgCountText.text = item.count.toString()
        imgCountText.setTextColor(appThemeHelper.elementTextColor)
        imgCountText.setRoundedCorners(appThemeHelper.accentColor)
        val promoImgCountText = itemView.findViewById<TextView>(R.id.text_item_in_promo_count)
        promoImgCountText.text = item.count.toString()
        promoImgCountText.setTextColor(appThemeHelper.elementTextColor)
        promoImgCountText.setRoundedCorners(appThemeHelper.accentColor)
        if (item.imgUrl.isNullOrEmpty()) {
            if (item.promoLabelText.isNullOrEmpty()) {
                itemCountText.visibility = if (item.count > 0) View.VISIBLE else View.GONE
                promoImgCountText.visibility = View.GONE
            } else {
                itemCountText.visibility = View.GONE
                promoImgCountText.visibility = if (item.count > 0) View.VISIBLE else View.GONE
            }
        } else {
            promoImgCountText.visibility = View.GONE
            itemCountText.visibility = View.GONE
        }
        val foodTypeTextView = itemView.findViewById<LinearLayout>(R.id.food_types_view)
        foodTypeTextView.visibility = if (item.foodTypes.isNotEmpty()) View.VISIBLE else View.GONE
        foodTypeTextView.removeAllViews()
        item.foodTypes.forEach {
            val textView = TextView(requireContext()).apply {
                textSize = 14f
                typeface = Typeface.SANS_SERIF
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = 8
                }
                gravity = Gravity.TOP or Gravity.START
                setPadding(12, -1, 12, 0)
                text = requireContext().getStringResourceByName(res, it).lowercase()
                setTextColor(appThemeHelper.mainTextColor)
                setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor,
                    1f,
                    10
                )
            }
            foodTypeTextView.addView(textView)
        }
        itemView.findViewById<ConstraintLayout>(R.id.promo_with_count_view).visibility =
            if (item.imgUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        val itemDescriptionText = itemView.findViewById<TextView>(R.id.text_item_description)
        itemDescriptionText.visibility =
            if (!item.description.isNullOrEmpty() && item.imgUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        itemDescriptionText.text = item.description
        itemDescriptionText.setTextColor(textColor)


        val promoImgText = itemView.findViewById<TextView>(R.id.text_promo_img)
        promoImgText.visibility =
            if (!item.promoLabelText.isNullOrEmpty() && !item.imgUrl.isNullOrEmpty())
                View.VISIBLE else View.GONE
        promoImgText.text = item.promoLabelText
        promoImgText.setTextColor(appThemeHelper.elementTextColor)
        promoImgText.setRoundedCorners(appThemeHelper.accentColor)

        val promoItemText = itemView.findViewById<TextView>(R.id.text_promo_item)
        promoItemText.visibility =
            if (!item.promoLabelText.isNullOrEmpty() && item.imgUrl.isNullOrEmpty())
                View.VISIBLE else View.GONE
        promoItemText.text = item.promoLabelText
        promoItemText.setTextColor(appThemeHelper.elementTextColor)
        promoItemText.setRoundedCorners(appThemeHelper.accentColor)


        val itemTextNotAvailable = itemView.findViewById<TextView>(R.id.text_item_not_available)
        itemTextNotAvailable.text = res.getString(R.string.item_not_available)
        itemTextNotAvailable.visibility =
            if (!item.isAvailableToOrder) View.VISIBLE else View.GONE
        itemTextNotAvailable.setTextColor(textColor)
        itemView.requestLayout()
        itemView.invalidate()
    }

    private fun animateAddToCart(
        selfView: View,
        animationDuration: Long = 500,
        startDelay: Long = 0
    ) {
        // The view slid out is the last child of the blur background, not selfView
        val lastView = binding.blurBackgroundView.children.last()
        if (lastView == null) {
            try {
                binding.blurOverlayView.animate()
                    .alpha(0f)
            } catch (ex:Exception) {
                binding.blurOverlayView?.alpha = 0f
            }
        } else {
            // Slides the last overlay child down by ITEM_SLIDE_OUT_HEIGHT over animationDuration
            // after startDelay. The end action clears both input flags, hides the blur, removes
            // the view and fades the dim overlay. If setting up the animation throws, the same
            // state is cleared at once without animating.
            try {
                requireActivity().runOnUiThread {
                    lastView.animate()
                        .translationY(ITEM_SLIDE_OUT_HEIGHT)
                        .setDuration(animationDuration)
                        .setStartDelay(startDelay)
                        .withEndAction {
                            isItemAnimating = false
                            longPressStarted = false
                            binding.blurImageView?.visibility = View.INVISIBLE
                            binding.blurBackgroundView?.removeView(lastView)
                            try {
                                binding.blurOverlayView.animate()
                                    .alpha(0f)
                            } catch (ex:Exception) {
                                binding.blurOverlayView?.alpha = 0f
                            }
                        }
                        .start()
                }
            } catch (ex: Exception) {
                isItemAnimating = false
                longPressStarted = false
                binding.blurImageView?.visibility = View.INVISIBLE
                binding.blurBackgroundView?.removeView(lastView)
            }
        }
        // The cart button pulses whether or not the slide-out could be set up.
        animateCartButton()
    }

    /**
     * Fades the copy out, then clears both flags, hides the blur, removes the copy and fades the
     * dim overlay. Alpha is reset to 1 first, so the same view isn't invisible if it is shown over
     * the blur again.
     */
    private fun animateItemCancel(v: View) {
        v.animate().alpha(0f).withEndAction {
            longPressStarted = false
            isItemAnimating = false

            binding.blurImageView.isInvisible = true
            v.alpha = 1f

            binding.blurBackgroundView.removeView(v)
            binding.blurOverlayView.animate().alpha(0f)
        }
    }

    /**
     * Grows the cart button by 3% on both axes, a 300 px wide button reaching 309 px, then shrinks
     * it back, both steps at a constant rate.
     */
    private fun animateCartButton() {
        binding.button.animate()
            .scaleX(1.03f)
            .scaleY(1.03f)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                binding.button.animate()
                    .setInterpolator(LinearInterpolator())
                    .scaleX(1f)
                    .scaleY(1f)
            }
    }

    /**
     * Company name card with address, favorite heart and the media notifications button.
     */
    private fun createCompanyNameRenderer() =
        ViewRenderer<CompanyNameModel, ViewFinder>(
            live.dots.R.layout.item_company_name, CompanyNameModel::class.java
        ) { model, finder, _ ->
            finder.setText(live.dots.R.id.text_company_name, model.companyName)
            finder.find<DotsTextView>(live.dots.R.id.text_company_address).apply {
                isGone = model.address.isNullOrEmpty()
                text = model.address
            }

            // The heart reflects the company's favorite state, and after each tap the view model's
            // callback redraws it. The button is removed entirely when favorites aren't supported.
            if (viewModel.isCompanyFavoritesSupported()) {
                fun renderLikeState() {
                    val drawable = if (viewModel.isCompanyFavorite()) {
                        ContextCompat.getDrawable(requireContext(), live.dots.R.drawable.ic_heart_filled)?.also {
                            it.setTint(appThemeHelper.accentColor)
                        }
                    } else {
                        ContextCompat.getDrawable(requireContext(), live.dots.R.drawable.ic_heart_outlined)?.also {
                            it.setTint(appThemeHelper.lightGreyColor)
                        }
                    }
                    finder.find<ImageButton>(live.dots.R.id.favorite_button).setImageDrawable(drawable)
                }

                // set like state on rendering
                renderLikeState()

                finder.find<ImageButton>(live.dots.R.id.favorite_button).setOnClickListener {
                    viewModel.companyFavoriteDidTap {
                        // update heart state on did tap like
                        renderLikeState()
                    }
                }
            } else {
                finder.find<ImageButton>(live.dots.R.id.favorite_button).isGone = true
            }

            val badgeMediaPopup = finder.find<TextView>(live.dots.R.id.mediaPopupCount)
            val seenMediaNotificationIds = viewModel.getSeenMediaNotificationIds()
            val mediaNotifications = viewModel.mediaNotifications.value

            // Unread count is the number of notifications whose "id_updatedAt" key is not among
            // the seen ids. Including updatedAt makes an edited notification count as unread
            // again. Example: seen {"5_100"}, notifications 5@100 and 6@90 give 1 unread.
            val uniquedMediaNotifications = mediaNotifications.map { "${it.id}_${it.updatedAt}" }
            val unreadMediaNotificationsSize =
                uniquedMediaNotifications.count { ids -> !seenMediaNotificationIds.contains(ids) }

            with(badgeMediaPopup) {
                isVisible = unreadMediaNotificationsSize > 0
                text = unreadMediaNotificationsSize.toString()
                setTextColor(appThemeHelper.elementTextColor)
                setRoundedCorners(appThemeHelper.accentColor)
            }

            val mediaButton = finder.find<DotsMediaPopupButton>(live.dots.R.id.mediaPopupButton)
            // True only when there are no notifications. It is passed as the border's enabled
            // state, and the popup click is wired only when it is false.
            val isButtonBoardVisible = viewModel.mediaNotifications.value.isEmpty()

            model.logo?.let { mediaButton.setupButton(it) }
            mediaButton.setBorder(highlighted = false, enabled = isButtonBoardVisible)

            // if media notifications not empty we can send user to media popup and add click listener
            if (!isButtonBoardVisible) {
                // Opens the popup with the current notifications, seen ids and downloaded images.
                // On completion the badge is recounted against the ids the popup returns, and
                // those ids are saved so later binds show the same count.
                mediaButton.setOnClick {
                    val mediaPopupFragment = MediaPopupFragment(
                        mediaNotifications = viewModel.mediaNotifications.value,
                        seenMediaNotificationIds = viewModel.getSeenMediaNotificationIds(),
                        mediaNotificationImages = mediaNotificationImages.filterNotNull(),
                        onCancelClick = {},
                        onButtonClick = { link ->
                            if (link.isNotEmpty()) {
                                analyticManager.logEvent(AnalyticEvent.TapMediaNotificationLink)
                                viewModel.handleLink(link)
                            }
                        },
                        onCompleted = { seenNotificationIds ->
                            val uniquedMediaNotifications =
                                viewModel.mediaNotifications.value.map { "${it.id}_${it.updatedAt}" }
                            val unreadMsg =
                                uniquedMediaNotifications.count { ids -> !seenNotificationIds.contains(ids) }
                            finder.find<TextView>(live.dots.R.id.mediaPopupCount).apply {
                                isVisible = unreadMsg > 0
                                text = unreadMsg.toString()
                            }
                            mediaButton.setBorder(highlighted = false, enabled = isButtonBoardVisible)
                            viewModel.saveSeenMediaNotificationIds(seenNotificationIds)
                            analyticManager.logEvent(AnalyticEvent.CompanyMediaNotificationViewed)
                        }
                    )
                    mediaPopupFragment.show(parentFragmentManager, mediaPopupFragment.tag)
                    analyticManager.logEvent(AnalyticEvent.TapCompanyAvatar)
                }
            }
        }

    /**
     * Cashback card: the card image and the QR panel for signed-in users, or the sign-in panel
     * otherwise.
     */
    private fun createCashbackQRRenderer() =
        ViewRenderer<CashbackQRModel, ViewFinder>(
            live.dots.R.layout.item_cashback_qr, CashbackQRModel::class.java
        ) { model, finder, _ ->
            with (finder.find<RoundedImageView>(live.dots.R.id.imgCard)) {
                // A background image is downloaded and applied when it arrives. A
                // NullPointerException while applying it is swallowed, and that download is
                // dropped.
                if (model.background != null) {
                    imageHelper.downloadImage(requireContext(), model.background!!) {
                        if (it != null) {
                            try {
                                this.setImageDrawable(it)
                            } catch (e: NullPointerException) {
                                return@downloadImage
                            }
                        }
                    }
                } else {
                    // Without a background, the card image is removed and the visible panel gets
                    // rounded accent corners instead.
                    isGone = true
                    if (model.isLoggedIn) {
                        finder.find<ConstraintLayout>(live.dots.R.id.qrView).setRoundedCorners(appThemeHelper.accentColor, radius = 16)
                    } else {
                        finder.find<ConstraintLayout>(live.dots.R.id.notLoggedInView).setRoundedCorners(appThemeHelper.accentColor, radius = 16)
                    }
                }
            }
            if (model.isLoggedIn) {
                with(finder.find<ConstraintLayout>(live.dots.R.id.qrView)) {
                    this.isVisible = true

                    // The QR is 500 × 500 px. Tapping the panel replaces the model's background
                    // with the theme's modal image and opens the QR sheet, whose action goes to
                    // the cashback screen.
                    model.qrContent?.let { content ->
                        // Generate QR code
                        val qrCodeBitmap = generateQRCode(content, 500, 500)

                        // Set the QR code bitmap to the ImageView
                        finder.find<ImageView>(live.dots.R.id.qrCodeImageView).setImageBitmap(qrCodeBitmap)

                        clickWithThrottle {
                            model.background = appThemeHelper.qrModalBGImage
                            val qrCardBottomFragment = QRCardBottomFragment(model) {
                                findNavController().navigate(live.dots.R.id.companyDetailsFragment_toCashbackFragment)
                            }
                            qrCardBottomFragment.show(parentFragmentManager, qrCardBottomFragment.tag)
                        }
                    }
                }
                with(finder.find<DotsTextView>(live.dots.R.id.cashbackBalance)) {
                    // A null reward balance shows as zero.
                    setElementText(convertDoubleToStringWithoutPoint(model.rewards ?: 0.0))
                    setTextColor(appThemeHelper.qrTextColor)
                }
                with (finder.find<DotsTextView>(live.dots.R.id.textCashback)) {
                    setElementText(res.getString(live.dots.R.string.cashback_available_balance))
                    setTextColor(appThemeHelper.qrTextColor)
                }
                with (finder.find<DotsTextView>(live.dots.R.id.textDisplayName)) {
                    model.displayName
                        ?.let {
                            setElementText(it)
                        }
                    setTextColor(appThemeHelper.qrTextColor)
                }
                finder.find<ConstraintLayout>(live.dots.R.id.notLoggedInView).isGone = true
            } else {
                finder.find<ConstraintLayout>(live.dots.R.id.qrView).isGone = true
                with (finder.find<ConstraintLayout>(live.dots.R.id.notLoggedInView)) {
                    this.isVisible = true

                    with(finder.find<DotsTextView>(live.dots.R.id.text_not_logged_in)) {
                        setElementText(res.getString(live.dots.R.string.cashback_not_auth_description))
                        setTextColor(appThemeHelper.qrTextColor)
                    }
                }
                finder.find<MaterialButton>(live.dots.R.id.loginButton).text = res.getString(live.dots.R.string.not_auth_btn)
                finder.find<MaterialButton>(live.dots.R.id.loginButton)
                    .setTextColor(appThemeHelper.elementTextColor)
                // Sign-in opens AuthBottomFragment, which receives resolveSupportNavigation for
                // its support path. On success it shows a confirmation dialog and asks the view
                // model to reload.
                finder.find<MaterialButton>(live.dots.R.id.loginButton).clickWithThrottle {
                    val authBottomFragment = AuthBottomFragment(::resolveSupportNavigation) {
                        BaseImageDialogFragment(requireContext(), live.dots.R.drawable.ic_successful_login,
                            res.getString(live.dots.R.string.auth_number_confirmed),
                            res.getString(live.dots.R.string.auth_successful_login)).show()
                        viewModel.reloadAfterLogin()
                    }

                    authBottomFragment.show(parentFragmentManager, authBottomFragment.tag)
                }
            }
        }

    /**
     * No phone number: the chat type chooses the messengers screen or the support screen. With a
     * number, ACTION_DIAL opens the dialer prefilled, e.g. "tel:+100", which needs no call
     * permission.
     */
    private fun resolveSupportNavigation(supportPhone: String?) {
        if (supportPhone.isNullOrEmpty()) {
            if (chatType == CHAT_BOTS) {
                findNavController().navigate(live.dots.R.id.companyDetailsFragment_toMessengersFragment)
            } else {
                findNavController().navigate(live.dots.R.id.companyDetailsFragment_toSupportFragment)
            }
        } else {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:${supportPhone}")
            }
            startActivity(intent)
        }
    }

    /**
     * Encodes text as a QR bit matrix and copies it pixel by pixel into an RGB_565 bitmap, 250 000
     * setPixel calls at 500 × 500. Any exception, such as content too long for a QR code, gives
     * null, leaving the image view empty.
     */
    private fun generateQRCode(text: String, width: Int, height: Int): Bitmap? {
        return try {
            val bitMatrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Title row drawn before every category except the first.
     */
    private fun createCategoryTitleRenderer() =
        ViewRenderer<CategoryTitleModel, ViewFinder>(
            R.layout.item_category_title,
            CategoryTitleModel::class.java
        ) { data, finder, _ ->
            finder.setText(R.id.text_category_title, data.title)
        }

    /**
     * Informer row drawn between a category title and its items.
     */
    private fun createCategoryInfoTextRenderer() =
        ViewRenderer<CategoryInfoModel, ViewFinder>(
            R.layout.item_category_info_text,
            CategoryInfoModel::class.java
        ) { data, finder, _ ->
            val informerBlock = finder.find<DotsInformerBlock>(R.id.informer_category_block)
            informerBlock.configure(data.informer)
        }

    /**
     * Notice row tinted from the primary colour. Its info icon passes the full notice to the view
     * model.
     */
    private fun createCustomerNoticeRenderer() =
        ViewRenderer<NoticeModel, ViewFinder>(
            R.layout.item_customer_notice,
            NoticeModel::class.java
        ) { data, finder, _ ->
            val textCustomerNotice = finder.find<DotsTextView>(R.id.text_customer_notice)
            val noticeView = finder.find<ConstraintLayout>(R.id.customer_notice_view)
            textCustomerNotice.text = data.noticeMessage.message
            noticeView.setRoundedCorners(appThemeHelper.colorWith(appThemeHelper.primaryColor, true))

            finder.find<DotsImageView>(R.id.customer_notice_info_icon).setOnClickListener {
                viewModel.showNoticeMessage(data.noticeMessage)
            }
        }

    /**
     * Previous and next category buttons at the end of the grid.
     */
    private fun createCategoriesNavigationRenderer() =
        ViewRenderer<CategoriesNavigationModel, ViewFinder>(
            R.layout.categories_nav_buttons,
            CategoriesNavigationModel::class.java
        ) { _, finder, _ ->
            val previousCategory = finder.find<LinearLayout>(R.id.prev_category_button)
            val nextCategory = finder.find<LinearLayout>(R.id.next_category_button)
            val previousButton = finder.find<ImageButton>(R.id.backward_button)
            val nextButton = finder.find<ImageButton>(R.id.forward_button)

            val backwardDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_left)
            val forwardDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_right)

            backwardDrawable?.setTint(appThemeHelper.mainTextColor)
            forwardDrawable?.setTint(appThemeHelper.mainTextColor)

            previousButton.setImageDrawable(backwardDrawable)
            nextButton.setImageDrawable(forwardDrawable)

            // INVISIBLE rather than GONE keeps the remaining button in the same place when one
            // direction has no category.
            if (viewModel.previousCategory == null) {
                previousCategory.visibility = View.INVISIBLE
            } else {
                previousCategory.visibility = View.VISIBLE
            }
            if (viewModel.nextCategory == null) {
                nextCategory.visibility = View.INVISIBLE
            } else {
                nextCategory.visibility = View.VISIBLE
            }

            previousCategory.setRoundedCorners(appThemeHelper.blockColor, cornerRadius = 8)
            nextCategory.setRoundedCorners(appThemeHelper.blockColor, cornerRadius = 8)

            finder.find<TextView>(R.id.prev_category_name).text =
                viewModel.previousCategory?.name
            finder.find<TextView>(R.id.next_category_name).text = viewModel.nextCategory?.name

            // Clicks pass the neighbour's id, which can be null, to the same handler the category
            // chips use.
            previousCategory.setOnClickListener {
                viewModel.onCategoryFilterClicked(viewModel.previousCategory?.id)
            }
            nextCategory.setOnClickListener {
                viewModel.onCategoryFilterClicked(viewModel.nextCategory?.id)
            }

        }

    private fun createInfoCompanyRenderer() =
        ViewRenderer<InfoModel, ViewFinder>(
            R.layout.item_company_information,
            InfoModel::class.java
        ) { data, finder, _ ->

            val drawableImage = ContextCompat.getDrawable(requireContext(), data.drawable)!!
            // The drawable fetched above is asserted non-null, so an info model with a missing
            // drawable resource throws here.
            drawableImage.setTint(appThemeHelper.mainTextColor)

            finder.find<ImageButton>(R.id.share_button).apply {
                // An empty title makes the chip icon-only, shown through this button; a titled
                // chip shows through the text view below, which hides when the title is empty.
                visibility = if (data.title.isEmpty()) View.VISIBLE else View.GONE
                setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor, 1f, 16
                )
                val drawable =
                    ContextCompat.getDrawable(requireContext(), data.drawable)
                drawable?.setTint(appThemeHelper.mainTextColor)
                setImageDrawable(drawable)
                // The icon chip reads out its word, as the toolbars' image buttons do.
                contentDescription = when (data.id) {
                    1 -> res.getString(R.string.filter_only_favorites)
                    6 -> res.getString(R.string.bottom_info_title)
                    7 -> res.getString(R.string.company_details_share)
                    8 -> res.getString(R.string.bottom_info_addresses_delivery)
                    else -> null
                }
                setOnClickListener {
                    onInfoClick(data.id)
                }
            }

            // Text chip: icon at the start, rounded with a stroke, and extra start padding only
            // when the text is empty. A tap here does the same as a tap on the icon-only button.
            val companyInfoTextView = finder.find<TextView>(R.id.text_company_info)
            companyInfoTextView.apply {
                text = data.title
                visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                if (text.isEmpty()) {
                    setPadding(getDp(8), 0, 0, 0)
                }
                setTextColor(appThemeHelper.mainTextColor)
                setCompoundDrawablesRelativeWithIntrinsicBounds(drawableImage, null, null, null)
                setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.strokeColor, cornerRadius = 25
                )
                setOnClickListener {
                    onInfoClick(data.id)
                }
            }
        }

    /**
     * Info chip actions keyed by id. Every id needs the company snapshot; ids without a branch do
     * nothing.
     */
    private fun onInfoClick(id: Int) {
        val company = company ?: return
        when (id) {
            // Favorites: passes the company id and sets the flag that makes this screen refresh
            // when it becomes current again.
            1 -> {
                val args = bundleOf("arg_company_id" to companyId)
                hasNavigatedToFavorites = true
                if (isMonoCompany) {
                    findNavController().navigate(R.id.mainCompanyFragment_toFavoritesFragment, args)
                } else {
                    findNavController().navigate(
                        R.id.companyDetailsFragment_toFavoritesFragment,
                        args
                    )
                }
            }

            2 -> {
                analyticManager.logEvent(AnalyticEvent.OnRatingTabClick)
                RatingBottomFragment(company).apply {
                    show(this@CompanyDetailsFragment.parentFragmentManager, tag)
                }
            }

            3 -> {
                analyticManager.logEvent(AnalyticEvent.OnDeliveryTimeTabClick)
                DetailsBottomFragment(
                    company.deliveryTime?.title ?: "",
                    company.deliveryTime?.description ?: ""
                ).apply {
                    show(this@CompanyDetailsFragment.parentFragmentManager, tag)
                }
            }

            4 -> {
                analyticManager.logEvent(AnalyticEvent.OnDeliveryPriceTabClick)
                DetailsBottomFragment(
                    company.delivery?.title ?: "",
                    company.delivery?.description ?: ""
                ).apply {
                    show(this@CompanyDetailsFragment.parentFragmentManager, tag)
                }
            }

            // Info sheet with date format and timezone. Its address callback opens the company
            // map, preferring companyId over id.
            6 -> {
                analyticManager.logEvent(AnalyticEvent.OnInfoTabClick)
                InfoBottomFragment.newInstance(company,
                    viewModel.dateFormatType,
                    viewModel.timezone,
                    {
                        analyticManager.logEvent(
                            AnalyticEvent.OnAddressOnInfoTabClick
                        )
                        navigateToCompanyMapFragment(
                            company.companyId ?: company.id,
                            it
                        )
                    }).apply {
                    show(this@CompanyDetailsFragment.parentFragmentManager, tag)
                }
            }

            // Shares the company path as plain text through the system chooser; an empty path
            // skips both sharing and the log.
            7 -> {
                if (viewModel.companySharePath().isEmpty()) return
                analyticManager.logEvent(AnalyticEvent.TapShareCompany)
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, viewModel.companySharePath())
                    type = "text/plain"
                    startActivity(Intent.createChooser(this, null))
                }
            }

            8 -> {
                analyticManager.logEvent(AnalyticEvent.OnAddressesTabClick)
                navigateToCompanyMapFragment(company.id, companyAddressId)
            }

            // No phones, or an empty list, does nothing. One phone dials directly; several open a
            // picker first.
            9 -> {
                company.apply {
                    val phones = supportPhones ?: return
                    if (phones.isEmpty()) return
                    if (phones.size > 1) {
                        val context = requireContext()

                        showPhoneNumbersDialog(context, phones)
                    } else {
                        makeCall(phones.first())
                    }
                }
            }
        }
    }

    /**
     * List dialog of numbers: a choice dials that number, and Cancel only dismisses.
     */
    private fun showPhoneNumbersDialog(context: Context, phoneNumbers: List<String>) {
        val phoneAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1,
            phoneNumbers
        )

        val builder = AlertDialog.Builder(context)
        builder
            .setTitle(res.getString(R.string.choose_phone_number))
            .setAdapter(phoneAdapter) { _, position ->
                val phoneNumber = phoneNumbers[position]
                makeCall(phoneNumber)
            }
            .setNegativeButton(res.getString(R.string.general_cancel)) { dialog, _ ->
                dialog.dismiss()
            }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private fun makeCall(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }
        startActivity(intent)
    }

    /**
     * Opens the company map for the given company and address. Like the cart exit, it marks
     * isFromCart and forces a grid rebuild on return.
     */
    private fun navigateToCompanyMapFragment(companyId: String?, addressId: String?) {
        isFromCart = true
        isLayoutManagerSet = false
        val args = Bundle().apply {
            putString("arg_company_id", companyId)
            putString("arg_address_id", addressId)
        }
        if (isMonoCompany) {
            findNavController().navigate(R.id.mainCompanyFragment_toCompanyMapFragment, args)
        } else {
            findNavController().navigate(R.id.companyDetailsFragment_toCompanyMapFragment, args)
        }
    }

    /**
     * Opens the item sheet for the key with the given count. On an add with delivery available,
     * the overlay dims to 30% and the item is added. On success the prepared copy is bound with
     * the chosen quantity, placed at the centre and slid out slowly. selectedView or
     * selectedGridView must already hold the copy the caller inflated for this item.
     */
    private fun showItemBottomSheetFragment(
        baseItemModel: BaseItemModel,
        itemKey: String,
        rowsCount: Int
    ) {
        val itemKeyBottomSheetFragment = ItemBottomFragment.newInstance(
            viewModel.companyId,
            companyAddressId,
            itemKey,
            rowsCount,
            onAddItemClick = { profitAll, modifiers ->
                if (viewModel.deliveryTypes.isEmpty()) {
                    viewModel.showOutOfZoneAlert(requireContext(), res) {
                        binding.layoutData.addressToolbar.onAddressClick?.invoke()
                    }
                } else {
                    // Dimming starts before the cart call returns; a failure leaves the overlay at
                    // 30%.
                    binding.blurOverlayView.animate().alpha(0.3f)
                    viewModel.addSelectedItemToCart(
                        itemKey,
                        profitAll,
                        modifiers,
                        requireContext(),
                        res,
                        {
                            // Full-width items use the list copy with the bottom-sheet extra
                            // height; small items reuse their full-size copy in list mode. Both
                            // slide out over 1200 ms after a 500 ms delay.
                            when (baseItemModel) {
                                is ItemModel -> {
                                    setupFocusedItem(
                                        selectedView,
                                        baseItemModel,
                                        selectedView.layoutParams,
                                        binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 -
                                                (binding.layoutData.recyclerview.width - 28) / 2,
                                        binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 -
                                                selectedView.layoutParams.height / 2, true, profitAll
                                    )
                                    binding.blurBackgroundView.addView(selectedView)
                                    animateAddToCart(selectedView, 1200L, 500L)
                                }
                                is GridItemModel -> {
                                    setupFocusedGridItem(
                                        selectedGridView,
                                        baseItemModel,
                                        selectedGridView.layoutParams,
                                        binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 -
                                                (binding.layoutData.recyclerview.width - 28) / 2,
                                        binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 -
                                                selectedGridView.layoutParams.height / 2, false, profitAll
                                    )
                                    binding.blurBackgroundView.addView(selectedGridView)
                                    animateAddToCart(selectedGridView, 1200L, 500L)
                                }
                            }
                            KeyboardUtils.addKeyboardToggleListener(
                                requireActivity(),
                                keyboardToggleListener
                            )
                        }, {})
                }
            }, onFavoriteClick = { updatedUserFavorites ->
                viewModel.updateUserFavorites(updatedUserFavorites)
            })
        // Search focus and the keyboard are dropped before the sheet opens, and the keyboard
        // listener is detached until a successful add.
        binding.layoutData.inputProductsSearch.clearFocus()
        KeyboardUtils.forceCloseKeyboard(binding.layoutData.inputProductsSearch)
        itemKeyBottomSheetFragment.show(
            parentFragmentManager,
            itemKeyBottomSheetFragment.tag
        )
        KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener)
    }

    private fun startPromoAutoScroll(promoRecyclerView: RecyclerView) {
        // Moves the promo slider to the next page every five seconds
        timer.schedule(object : TimerTask() {
            // Each task keeps its own position, starting at 0, so the first tick moves to page 1.
            // Example: with 3 promotions the pages go 1, 2, 0, 1.
            private var position = 0

            override fun run() {
                // Runs on the timer thread. No adapter or no items skips this tick without
                // stopping the task.
                val itemCount = promoRecyclerView.adapter?.itemCount ?: return
                if (itemCount == 0) return
                position = (position + 1) % itemCount
                scrollPromoSlider(position, promoRecyclerView)
            }
        }, 5000L, 5000L)
    }

    /**
     * Called from the timer thread. The isAdded check keeps requireActivity from throwing after
     * the fragment leaves its activity, and the scroll itself runs on the UI thread.
     */
    internal fun scrollPromoSlider(position: Int, promoRecyclerView: RecyclerView) {
        if (isAdded) {
            requireActivity().runOnUiThread {
                promoRecyclerView.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Back from the cart or a map: filters reset, and the null position makes scrollToPosition
     * expand the bar and return to the first row.
     */
    override fun onResume() {
        super.onResume()
        if (isFromCart) {
            viewModel.resetCategoryFilters()
            viewModel.positionOfSelectedCategory.value = null
        }
        // Removing and adding again makes this the most recently added callback, which
        // OnBackPressedDispatcher asks first.
        backPressCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), backPressCallback)
    }

    override fun onPause() {
        super.onPause()
        binding.layoutData.inputProductsSearch.clearFocus()
        // The grid is rebuilt on the next setData after any pause.
        isLayoutManagerSet = false
        // While paused, this callback no longer intercepts back presses. onResume registers it
        // again.
        backPressCallback.remove()
    }
}
