/*
 * Shows the signed-in user's notifications as a paged list that NotificationsViewModel drives.
 * After the binding is inflated, onViewCreated registers two row renderers on a
 * RendererRecyclerViewAdapter. It then collects the view model's flows for list state, timezone,
 * external URLs and navigation targets, each tied to the view lifecycle. Pull-to-refresh, a local
 * "refresh-notifications" broadcast and scrolling to the last row all call back into the view
 * model to reload or fetch the next page. Back presses go to the main company screen when the
 * screen was opened from a push, and otherwise pop the back stack.
 */
package live.dots.ui.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import java.sql.Timestamp
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentNotificationsBinding
import live.dots.ui.common.ViewState
import live.dots.ui.common.custom.DotsDividerView
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.models.notification.LoadMoreModel
import live.dots.ui.models.notification.UserNotificationModel
import live.dots.utils.dateToString
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.openUrl

/**
 * Also acts as the swipe-refresh listener, so the pull gesture lands in onRefresh.
 */
@AndroidEntryPoint
class NotificationsFragment : Hilt_NotificationsFragment(R.layout.fragment_notifications),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView; binding throws if it is read before then.
     */
    private var _binding: FragmentNotificationsBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated before setupObserving starts collecting, because a Data state
     * calls setItems on it.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter

    @Inject
    lateinit var analyticManager: AnalyticManager

    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * Set in onCreate when the arguments carry any non-null "arg_navigation" string; only its
     * presence is checked, not its value.
     */
    private var isFromPushNotification = false
    private val viewModel: NotificationsViewModel by viewModels()
    /**
     * Stays empty until the view model's timezone flow emits, so rows bound earlier format their
     * dates with the empty string.
     */
    private var timezone = ""

    /**
     * Returns true only when the hosting activity's intent extras hold exactly "1" under
     * showMessageNotificationInActiveApp; missing extras, a missing key or a value such as "0" all
     * give false.
     */
    private fun isFromFcm(): Boolean {
        var isFcm = false
        if (activity?.intent?.extras != null) {
            val value = activity?.intent?.extras!!.getString("showMessageNotificationInActiveApp")
            if (value == "1") {
                isFcm = true
            }
        }
        return isFcm
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.getString("arg_navigation") != null) {
            isFromPushNotification = true
        }
        // Registered with the fragment as lifecycle owner and enabled from the start, so every
        // system back press is routed to onBackPressed while the fragment is active.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            },
        )
        // Registered in onCreate and removed in onDestroy, so refresh broadcasts are handled for
        // the whole fragment lifetime, not only while the view exists.
        context?.let {
            val filter = IntentFilter()
            filter.addAction("refresh-notifications")
            LocalBroadcastManager.getInstance(it).registerReceiver(messageReceiver, filter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutRefresh.setOnRefreshListener(this)
        binding.layoutRefresh.setProgressBackgroundColorSchemeColor(appThemeHelper.backgroundColor)
        binding.layoutRefresh.setColorSchemeColors(appThemeHelper.primaryColor)

        binding.recyclerview.layoutManager = LinearLayoutManager(requireContext())

        adapter = RendererRecyclerViewAdapter()
        binding.recyclerview.adapter = adapter
        // Each renderer is bound to one model class, so the adapter chooses between notification
        // rows and the load-more loader by the item's type.
        adapter.registerRenderer(createNotificationRenderer())
        adapter.registerRenderer(createLoadMoreRenderer())

        binding.recyclerview.setBackgroundColor(appThemeHelper.backgroundColor)

        setupView()
        setupObserving()
        setupListeners()
    }

    private fun setupObserving() {
        // A Data state replaces the whole list and redraws every row; an empty list shows the
        // empty layout and hides the list, while a non-empty one does the reverse.
        viewModel.viewState.onEach {
            when (it) {
                is ViewState.Data -> {
                    adapter.setItems(it.data)
                    adapter.notifyDataSetChanged()
                    binding.layoutRefresh.isRefreshing = false
                    binding.layoutEmpty.layoutEmpty.visibility =
                        if (it.data.isEmpty()) View.VISIBLE else View.GONE
                    binding.recyclerview.visibility =
                        if (it.data.isEmpty()) View.GONE else View.VISIBLE
                }

                is ViewState.Error -> {
                    binding.layoutRefresh.isRefreshing = false
                    showErrorDialog(it.error)
                }
                else -> {}
            }
            // Evaluated after the when for every state, so any state other than Loading hides the
            // spinner.
            binding.progress.visibility =
                if (it is ViewState.Loading) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.timezone.onEach {
            timezone = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Null URLs are ignored; only a non-null value is parsed and opened.
        viewModel.externalUrl.onEach { url ->
            if (url != null) {
                try {
                    val uri = Uri.parse(url)
                    startActivity(openUrl(uri))
                } catch (e: Exception) {
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The pair holds a destination id and an optional Bundle; a null Bundle uses the navigate
        // overload that takes no arguments.
        viewModel.destinationFlow.onEach { destinationPair ->
            if (destinationPair != null) {
                if (destinationPair.second != null) {
                    findNavController().navigate(destinationPair.first, destinationPair.second)
                } else {
                    findNavController().navigate(destinationPair.first)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The first load is requested only after every collector above is attached, so its results
        // reach the UI.
        viewModel.getUserNotifications(false)
    }

    private fun setupListeners() {
        binding.toolbar.setOnBackClick {
            onBackPressed()
        }
        binding.layoutRefresh.setOnRefreshListener(this)
        binding.layoutNotAuth.btnToProfile.setOnClick {
            findNavController().navigate(R.id.notificationsFragment_toProfileFragment)
        }

        // onScrolled fires on every scroll step, so onLoadMore can be called repeatedly while the
        // last row stays visible and the guards still pass.
        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItemCount = linearLayoutManager.itemCount
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // Loads the next page when the last visible position is the final item: with 20
                // items and last visible index 19, 20 <= 20 holds. It is skipped when the view
                // model reports no next page or a refresh is running.
                if (viewModel.hasNext && !binding.layoutRefresh.isRefreshing && totalItemCount <= (lastVisibleItem + 1)) {
                    viewModel.onLoadMore()
                }
            }
        })
    }

    /**
     * Opened from a push or FCM intent, the back stack may not hold the company screen, so it
     * navigates there explicitly and passes the mono-company flag; otherwise it simply navigates
     * up.
     */
    private fun onBackPressed() {
        if (isFromPushNotification || isFromFcm()) {
            val bundle = bundleOf("is_monocompany" to viewModel.isMonoCompany())
            findNavController().navigate(
                R.id.notificationsFragment_toMainCompanyFragment,
                bundle,
            )
        } else {
            if (!isFromPushNotification) {
                findNavController().navigateUp()
            }
        }
    }

    private fun setupView() {
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_notifications))
        binding.layoutEmpty.layoutEmpty.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutEmpty.imgEmpty.setAnimation(R.raw.notifications)
        binding.layoutEmpty.textEmptyTitle.text = res.getString(R.string.empty_title)
        binding.layoutEmpty.textEmptyDescription.text =
            res.getString(R.string.notifications_empty_list)
        binding.layoutNotAuth.layoutNotAuth.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutNotAuth.textNotAuth.text =
            res.getString(R.string.notifications_not_auth_description)
        binding.layoutNotAuth.textNotAuthTitle.text = res.getString(R.string.not_auth_title)
        binding.layoutNotAuth.btnToProfile.text = res.getString(R.string.not_auth_btn)
    }

    /**
     * Binds one UserNotificationModel to a row: image, title, text, localized send time, unread
     * badge and an optional details button.
     */
    private fun createNotificationRenderer() =
        ViewRenderer<UserNotificationModel, ViewFinder>(
            R.layout.item_notification,
            UserNotificationModel::class.java,
        ) { notificationModel, finder, _ ->
            imageHelper.loadImage(
                finder.find<ImageView>(R.id.image_notification),
                notificationModel.image,
                requireContext(),
            )
            finder.find<ConstraintLayout>(R.id.container).setRoundedCorners(
                appThemeHelper.blockColor,
            )
            finder.setText(R.id.text_order_number, notificationModel.title)
            finder.setText(R.id.text_order_info, notificationModel.text)

            // sentAt is treated as seconds and widened to milliseconds with a Long multiplier,
            // avoiding Int overflow; for example, 90 becomes 90000 ms.
            val timestamp = Timestamp(notificationModel.sentAt * 1000L)
            // Only the exact value "US" selects the 12-hour, month-first pattern; any other value
            // gives the 24-hour, day-first pattern.
            val dateFormat =
                if (viewModel.dateFormatType == "US") "hh:mm a MM/dd/yyyy" else "HH:mm dd.MM.yyyy"
            finder.setText(
                R.id.text_order_date,
                dateToString(timestamp, dateFormat, timezone),
            )

            val textIsRead = finder.find<TextView>(R.id.text_is_read)
            textIsRead.setRoundedCorners(appThemeHelper.accentColor)
            // The badge is shown only for unread notifications.
            textIsRead.visibility = if (notificationModel.isRead) {
                View.GONE
            } else {
                View.VISIBLE
            }

            val orderId = notificationModel.orderId
            val linkDataUrl = notificationModel.linkDataUrl
            val linkDataTitle = notificationModel.linkDataTitle
            val dividerView = finder.find<DotsDividerView>(R.id.divider_view)
            // A row gets a divider and a details button when it has either a non-empty order id or
            // a non-empty link URL.
            val hasAction = !orderId.isNullOrEmpty() || !linkDataUrl.isNullOrEmpty()
            dividerView.visibility = if (hasAction) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val btnDetails = finder.find<DotsTextView>(R.id.btn_details)
            // Fall back to the generic label when no link title is set
            btnDetails.text = linkDataTitle ?: res.getString(R.string.notification_btn_details)
            btnDetails.visibility = if (hasAction) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The details icon is tinted with the theme's main text color; if the drawable can't
            // be loaded, no tint is applied and a null end drawable is set.
            val figureDetail = ContextCompat.getDrawable(requireContext(), R.drawable.ic_details)
            figureDetail?.setTint(btnDetails.appThemeHelper.mainTextColor)
            btnDetails.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                figureDetail,
                null,
            )
            // When both an order id and a link are present, the order id wins and the button opens
            // the order screen.
            if (!orderId.isNullOrEmpty()) {
                btnDetails.setOnClickListener {
                    analyticManager.logEvent(AnalyticEvent.TapNotificationCard)
                    findNavController().navigate(
                        R.id.notificationsFragment_toOrderFragment,
                        bundleOf("arg_order_id" to notificationModel.orderId),
                    )
                }
            } else if (!linkDataUrl.isNullOrEmpty()) {
                // Link handling is handed to the view model through handleDataLink; the tap is
                // logged first, as in the order branch.
                btnDetails.setOnClickListener {
                    analyticManager.logEvent(AnalyticEvent.TapNotificationCard)
                    handleDataLink(notificationModel.linkDataUrl)
                }
            }
        }

    /**
     * The loader row needs no data binding; its layout alone shows that more items are loading.
     */
    private fun createLoadMoreRenderer() =
        ViewRenderer<LoadMoreModel, ViewFinder>(R.layout.item_load_more_loader,
            LoadMoreModel::class.java) { _, _, _ ->
        }

    /**
     * The swipe gesture and the refresh broadcast both go through the same view model call.
     */
    override fun onRefresh() {
        viewModel.onRefresh()
    }

    /**
     * Ignores the intent's contents; any broadcast matching the filter triggers a refresh.
     */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.onRefresh()
        }
    }

    /**
     * Mirrors the registration in onCreate so the local broadcast manager no longer holds a
     * reference to this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(messageReceiver)
        }
    }

    /**
     * Forwards the possibly null URL unchanged; the view model decides how the link is resolved.
     */
    private fun handleDataLink(stringUrl: String?) {
        viewModel.handleLink(stringUrl)
    }
}
