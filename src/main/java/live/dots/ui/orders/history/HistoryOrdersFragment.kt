/*
 * Shows the user's archived orders as a paged list, with an empty placeholder when there are none
 * and a sign-in placeholder when the user is not authorized. The view model drives the screen
 * through three flows: the auth flow starts the first page load, the view-state flow fills the
 * adapter and toggles placeholders, progress and the load-more footer, and the chat-type flow
 * picks a support route. Scrolling near the end asks for further pages. Arguments may name an
 * order; after data arrives, that order's details open once. Toolbar back and system back both go
 * to the main company screen when opened from a deep link, and otherwise navigate up.
 */
package live.dots.ui.orders.history

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import java.sql.Timestamp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentOrdersHistoryBinding
import live.dots.ui.common.EndlessScrollListener
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.models.order.ArchivedOrderModel
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.utils.dateToString
import live.dots.utils.extensions.setRoundedCorners

@AndroidEntryPoint
class HistoryOrdersFragment : Hilt_HistoryOrdersFragment(R.layout.fragment_orders_history) {

    private var _binding: FragmentOrdersHistoryBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView assigns _binding.
     */
    private val binding: FragmentOrdersHistoryBinding get() = _binding!!

    private val viewModel: HistoryOrdersViewModel by viewModels()
    private val CHATRA = "chatra"
    private val CHAT_BOTS = "chat-bots"
    /**
     * Defaults to CHATRA until the chat-type flow emits; it is only compared with CHAT_BOTS, so
     * any other value, null included, leads to the support screen.
     */
    private var chatType: String? = CHATRA
    private lateinit var adapter: RendererRecyclerViewAdapter
    private var isFromDeepLink = false
    private var orderId: String? = null
    private var openDetails = false

    /**
     * Mirrors the toolbar back action so system back behaves the same way. It is attached in
     * setupListeners and onResume and detached in onPause, so it only acts while this screen is
     * resumed.
     */
    private var backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isFromDeepLink) {
                val bundle = bundleOf("is_monocompany" to viewModel.isMonoCompany())
                findNavController().navigate(
                    R.id.ordersHistoryFragment_toMainCompanyFragment,
                    bundle
                )
            } else {
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrdersHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = RendererRecyclerViewAdapter()
        binding.recyclerview.layoutManager = LinearLayoutManager(requireContext())
        with(binding.recyclerview) {
            adapter = this@HistoryOrdersFragment.adapter
        }
        // The footer starts hidden; onLoadMore shows it and a ViewState.Success hides it again.
        adapter.hideLoadMore()
        with(adapter) {
            registerRenderer(createArchivedOrdersRenderer())
            registerRenderer(OnViewCreatedRenderer())
        }
        binding.recyclerview.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                adapter.showLoadMore()
                // Passes true, unlike the first load, which calls loadNextPage() with no argument
                // once auth is confirmed.
                viewModel.loadNextPage(true)
            }
        })

        setupView()
        setupObserving()
        setupListeners()
        viewModel.isAuth()
        // Absent arguments fall back to false or null, so an ordinary open neither redirects back
        // nor opens details.
        isFromDeepLink = arguments?.getBoolean("isFromDeepLink") ?: false
        orderId = arguments?.getString("orderId")
        openDetails = arguments?.getBoolean("openDetails") ?: false
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.statusBarBackgroundColor
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps a single registration, because setupListeners has already added
        // this callback during onViewCreated before the first onResume.
        backPressCallback.remove()
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), backPressCallback)
    }

    override fun onPause() {
        super.onPause()
        backPressCallback.remove()
    }

    private fun setupListeners() = with(binding) {
        toolbar.setOnBackClick {
            if (isFromDeepLink) {
                val bundle = bundleOf("is_monocompany" to viewModel.isMonoCompany())
                findNavController().navigate(
                    R.id.ordersHistoryFragment_toMainCompanyFragment,
                    bundle
                )
            } else {
                findNavController().navigateUp()
            }
        }
        layoutNotAuth.btnToProfile.setOnClick {
            // The first lambda receives a support phone and routes to support. The second runs
            // after a successful login: it shows a confirmation dialog and re-queries auth, so the
            // auth flow can hide the sign-in placeholder and load the list.
            val authFragment = AuthBottomFragment(
                { supportPhone ->
                    resolveSupportNavigation(supportPhone)
                },
                {
                    BaseImageDialogFragment(
                        requireContext(),
                        R.drawable.ic_successful_login,
                        res.getString(R.string.auth_number_confirmed),
                        res.getString(R.string.auth_successful_login),
                    ).show()
                    viewModel.isAuth()
                }
            )
            authFragment.show(parentFragmentManager, authFragment.tag)
        }
        activity?.onBackPressedDispatcher?.addCallback(requireActivity(), backPressCallback)
    }

    private fun setupView() = with(binding) {
        containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        toolbar.setToolbarTitle(res.getString(R.string.archived_orders_title))

        recyclerview.setBackgroundColor(appThemeHelper.backgroundColor)

        layoutEmpty.layoutEmpty.setBackgroundColor(appThemeHelper.backgroundColor)
        layoutEmpty.imgEmpty.setAnimation(R.raw.orders)
        layoutEmpty.textEmptyTitle.text = res.getString(R.string.empty_title)
        layoutEmpty.textEmptyDescription.text = res.getString(R.string.archived_orders_empty_description)

        layoutNotAuth.layoutNotAuth.setBackgroundColor(appThemeHelper.backgroundColor)
        layoutNotAuth.textNotAuthTitle.text = res.getString(R.string.not_auth_title)
        layoutNotAuth.textNotAuth.text = res.getString(R.string.history_not_auth_description)
        layoutNotAuth.btnToProfile.text = res.getString(R.string.not_auth_btn)

    }
    private fun setupObserving() {
        viewModel.viewState.onEach { state ->
            when (state) {
                is ViewState.Data<List<ViewModel>> -> {
                    adapter.setItems(state.data)
                    // The whole list is redrawn on every emission, including pages appended by
                    // endless scroll.
                    adapter.notifyDataSetChanged()
                    binding.layoutEmpty.layoutEmpty.visibility =
                        if (state.data.isEmpty()) View.VISIBLE else View.GONE
                    binding.recyclerview.visibility =
                        if (state.data.isNotEmpty()) View.VISIBLE else View.GONE
                    // Runs on every data emission, but resolveEntryPoint clears orderId, so it
                    // navigates at most once.
                    resolveEntryPoint()
                }
                is ViewState.Success -> {
                    adapter.hideLoadMore()
                }
                is ViewState.Error -> {
                    showErrorDialog(state.error)
                }
                else -> {}
            }
            // Any state other than Loading hides the spinner, including Data and Error.
            binding.progress.visibility =
                if (state is ViewState.Loading) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.chatType.onEach { chat ->
            chatType = chat
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.isAuth.onEach { auth ->
            if (auth == true) viewModel.loadNextPage()
            binding.layoutNotAuth.layoutNotAuth.visibility =
                if (auth == false) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun resolveEntryPoint() {
        // The local copy shadows the field; with no order id, nothing happens.
        val orderId = orderId ?: return
        if (openDetails) {
            val bundle = bundleOf("arg_order_id" to orderId)
            // onViewCreated re-reads arguments whenever the view is recreated, so the id is also
            // removed from them. Without this, returning from the details screen would open the
            // details again.
            arguments?.remove("orderId")
            this.orderId = null
            findNavController().navigate(R.id.ordersHistoryFragment_toOrderFragment, bundle)
        }
    }

    private fun createArchivedOrdersRenderer() =
        ViewRenderer<ArchivedOrderModel, ViewFinder>(R.layout.item_general, ArchivedOrderModel::class.java) { model, finder, _ ->
            finder.find<DotsTextView>(R.id.text_item_list).apply {
                // createTime is treated as seconds and scaled to milliseconds, so 60 becomes
                // 60000. The format is "MM/dd/yyyy" when dateFormatType is "US", otherwise
                // "dd.MM.yyyy", shown in the view model's timezone. The row reads "<date> -
                // <companyName>".
                text = "${dateToString(
                    Timestamp(model.createTime * 1000L),
                    if (viewModel.dateFormatType == "US") "MM/dd/yyyy" else "dd.MM.yyyy",
                    viewModel.timezone
                )} - ${model.companyName}"
                // Orders with status 9 or 8 are shown struck through
                paintFlags = when (model.status) {
                    9,
                    8 -> {
                        // OR sets the strike-through bit and keeps the other paint flags.
                        this.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    else -> {
                        // AND with the inverted bit clears only strike-through. Rows are recycled,
                        // so a view that was struck for one order must be reset when it is bound
                        // to another.
                        this.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                }
            }
            finder.find<ConstraintLayout>(R.id.container).apply {
                setRoundedCorners(appThemeHelper.blockColor)
            }.setOnClickListener {
                // Opens the same details screen as the deep-link path, keyed by this row's
                // model.id.
                val bundle = bundleOf("arg_order_id" to model.id)
                findNavController().navigate(R.id.ordersHistoryFragment_toOrderFragment, bundle)
            }
        }

    private fun resolveSupportNavigation(supportPhone: String?) {
        // A non-empty phone opens the dialer prefilled with a tel: URI; ACTION_DIAL does not place
        // the call itself. Null or empty falls through to chat routing.
        if (!supportPhone.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + supportPhone)
            startActivity(intent)
        } else {
            // Only the exact CHAT_BOTS value goes to the messengers screen; everything else goes
            // to the support screen.
            if (chatType == CHAT_BOTS) {
                findNavController().navigate(R.id.ordersHistoryFragment_toMessengersFragment)
            } else {
                findNavController().navigate(R.id.ordersHistoryFragment_toSupportFragment)
            }
        }
    }
}
