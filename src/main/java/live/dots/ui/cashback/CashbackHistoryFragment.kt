/*
 * Shows the cashback screen: a balance card with progress toward the minimum amount and an expiry
 * countdown, a referral informer and a list of cashback transactions, all in one RecyclerView
 * whose renderers are chosen by item model class. onViewCreated registers the renderers, wires the
 * toolbar and sign-in listeners, starts collecting the view-model flows and then asks for an auth
 * check. An authorised result triggers loading, and the Data state replaces the adapter items and
 * fades the skeleton out. Signed-out users get a sign-in layout instead, whose flow can route to
 * support chat, a support screen or the phone dialer. The balance renderer and onDestroyView share
 * one countDownTimer, which is cancelled before it is replaced and before the binding is dropped.
 */
package live.dots.ui.cashback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import dagger.hilt.android.AndroidEntryPoint
import java.sql.Timestamp
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCashbackHistoryListBinding
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.companies.bottominfo.DetailsBottomFragment
import live.dots.ui.models.cashback.CashbackAvailableBalanceModel
import live.dots.ui.models.cashback.CashbackTransactionModel
import live.dots.ui.models.cashback.ReferralProgramDataModel
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.utils.convertDoubleToStringWithPoint
import live.dots.utils.convertIntervalToMinutes
import live.dots.utils.dateFrom
import live.dots.utils.dateToString
import live.dots.utils.daysBetween
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.hoursBetween
import live.dots.utils.minutesBetween
import live.dots.utils.monthsBetween
import live.dots.utils.secondsBetween
import live.dots.utils.weeksBetween
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setRoundedCorners

/**
 * Hilt injects analyticManager before the fragment's own lifecycle callbacks use it, so
 * showCashbackInfoBottomFragment can log right away.
 */
@AndroidEntryPoint
class CashbackHistoryFragment : Hilt_CashbackHistoryFragment(R.layout.fragment_cashback_history_list) {

    /**
     * Scoped to this fragment, so its flows and loaded state survive view recreation but not
     * removal of the fragment.
     */
    private val viewModel: CashbackHistoryViewModel by viewModels()

    /**
     * Set only between onCreateView and onDestroyView; clearing it lets the view hierarchy be
     * released while the fragment itself lives on.
     */
    private var _binding: FragmentCashbackHistoryListBinding? = null
    /**
     * Throws if read while _binding is null, which is the case before onCreateView and after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated before any flow is collected, because the Data collector calls
     * setItems on it.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    /**
     * Amount in first, HTML body in second, filled only by the getCashbackInfo collector; any read
     * before that first emission throws, so the info sheet relies on that flow having emitted.
     */
    private lateinit var cashbackInfo: Pair<Double, String>

    /**
     * One timer for the whole screen: each bind of the balance card cancels the old one before
     * possibly starting a new one, and onDestroyView cancels it so ticks stop touching views that
     * no longer exist.
     */
    internal lateinit var countDownTimer: CountDownTimer

    /**
     * True only until the first Data or Error state; later state changes swap the list and
     * skeleton instantly.
     */
    private var needToAnimateLayout: Boolean = true

    /**
     * Read from the "isFromDeepLink" argument and decides where the toolbar back button goes.
     */
    private var isFromDeepLink: Boolean = false

    @Inject
    lateinit var analyticManager: AnalyticManager

    /**
     * Only CHAT_BOTS changes routing in resolveSupportNavigation; CHATRA and any other value,
     * including null, lead to the support screen.
     */
    private val CHATRA = "chatra"
    private val CHAT_BOTS = "chat-bots"
    /**
     * Starts as CHATRA and is overwritten by whatever getChatType emits, so the routing depends on
     * what has arrived by the time support is requested.
     */
    private var chatType: String? = CHATRA

    /**
     * Inflates without attaching to container, because the fragment manager adds the returned root
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCashbackHistoryListBinding.inflate(
            inflater,
            container,
            false,
        )
        return binding.root
    }

    override fun onDestroyView() {
        // The timer exists only after a card was bound inside the last 24 hours of the countdown,
        // so the isInitialized check avoids touching an unset lateinit.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        super.onDestroyView()
        // Cleared after super so nothing in the teardown path loses binding access early.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager has to be in place before items arrive, otherwise the RecyclerView
        // lays out nothing.
        with(binding.recyclerview) {
            layoutManager = LinearLayoutManager(requireContext())
        }

        adapter = RendererRecyclerViewAdapter()
        binding.recyclerview.adapter = adapter
        // One renderer per model class: a balance item, a referral item and transaction rows can
        // be mixed in a single item list.
        adapter.registerRenderer(createCashbackAvailableBalanceRenderer())
        adapter.registerRenderer(createReferralProgramDetailsRenderer())
        adapter.registerRenderer(createCashbackTransactionRenderer())
        // The order matters: views are styled and listeners attached before setupObserving lets
        // flows write into them.
        setupView()
        setupListeners()
        setupObserving()

        // Starts the chain: the auth result reaches the isAuth collector, which shows the sign-in
        // layout or calls loadCashbackInfo.
        viewModel.checkAuth()
        // A missing argument or missing arguments bundle both count as not coming from a deep
        // link.
        isFromDeepLink = arguments?.getBoolean("isFromDeepLink") ?: false
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the statusBarColor assignment to take
        // effect.
        activity?.window?.statusBarColor = appThemeHelper.getStatusBarBackgroundColor()

    }

    private fun setupListeners() {
        // The details button is only shown once isAuth emits true.
        binding.toolbar.setOnDetailsClick {
            showCashbackInfoBottomFragment()
        }
        binding.toolbar.setOnBackClick {
            // From a deep link, back navigates forward to the main company screen with the
            // is_monocompany flag instead of popping back.
            if (isFromDeepLink) {
                val bundle = bundleOf("is_monocompany" to viewModel.isMonoCompany())
                findNavController().navigate(R.id.cashbackHistoryFragment_toMainCompanyFragment, bundle)
            } else findNavController().navigateUp()
        }
        binding.layoutNotAuth.btnToProfile.setOnClick {
            // The first lambda receives a support phone string and hands it to
            // resolveSupportNavigation; the second shows a confirmation dialog and re-runs
            // checkAuth so the isAuth collector reloads the screen.
            AuthBottomFragment(
                { resolveSupportNavigation(it) },
                {
                    BaseImageDialogFragment(
                        requireContext(),
                        R.drawable.ic_successful_login,
                        res.getString(R.string.auth_number_confirmed),
                        res.getString(R.string.auth_successful_login)
                    ).show()
                    viewModel.checkAuth()
                }
            ).apply {
                // Shown through the parent fragment manager, with the sheet's own tag property.
                show(this@CashbackHistoryFragment.parentFragmentManager, tag)
            }
        }
    }

    /**
     * Opened from the toolbar details button and from a tap on the balance card; it needs
     * cashbackInfo to be set first.
     */
    private fun showCashbackInfoBottomFragment() {
        analyticManager.logEvent(AnalyticEvent.OnCashbackInfoClick)
        // The amount goes into the title string, and every "&nbsp;" is removed from the HTML
        // before it is shown.
        val cashbackAmount = convertDoubleToStringWithPoint(cashbackInfo.first)
        DetailsBottomFragment(
            title = res.getString(R.string.cashback_info_amount, cashbackAmount),
            htmlText = cashbackInfo.second.replace("&nbsp;", "")
        ).apply {
            show(this@CashbackHistoryFragment.parentFragmentManager, tag)
        }
    }

    /**
     * Paints the container, list, skeleton and sign-in layout with the same theme background so
     * the cross-fade between them shows no colour seams.
     */
    private fun setupView() {
        binding.containerLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.toolbar.setDetailsImage(R.drawable.ic_info)
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_cashback))
        binding.recyclerview.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutSkeleton.layoutSkeletonCashback.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutNotAuth.layoutNotAuth.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutNotAuth.textNotAuthTitle.text = res.getString(R.string.not_auth_title)
        binding.layoutNotAuth.textNotAuth.text = res.getString(R.string.cashback_not_auth_description)
        binding.layoutNotAuth.btnToProfile.text = res.getString(R.string.not_auth_btn)
    }

    private fun setupObserving() {
        // All four collectors run in the view lifecycle scope, so they stop at onDestroyView and
        // never write to a cleared binding.
        viewModel.getViewState().onEach { state ->
            when (state) {
                is ViewState.Data -> {
                    // Unchecked cast: the data must be a list of items whose classes match the
                    // three registered renderers.
                    adapter.setItems(state.data as List<ViewModel>)
                    // A full rebind re-runs the balance renderer, which cancels and may restart
                    // the countdown timer.
                    adapter.notifyDataSetChanged()
                    animateLayoutVisibility()
                }
                is ViewState.Error -> {
                    // On error the list is still revealed and the skeleton hidden, so the screen
                    // does not stay on the placeholder behind the dialog.
                    animateLayoutVisibility()
                    showErrorDialog(state.error)
                }
                else -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getChatType().onEach {
            // Stored for resolveSupportNavigation; a null emission also falls through to the
            // support screen.
            chatType = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The value is a nullable Boolean: true loads data and shows the details button; false
        // shows the sign-in layout; null hides both the details button and the sign-in layout
        // without loading.
        viewModel.isAuth().onEach {
            if (it == true) {
                viewModel.loadCashbackInfo()
            }
            binding.toolbar.setIsBtnDetailsVisible(it == true)
            // Only an explicit false shows the sign-in layout, so null keeps it hidden while auth
            // is still unknown.
            binding.layoutNotAuth.layoutNotAuth.visibility = if (it != false) View.GONE else View.VISIBLE
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getCashbackInfo().onEach {
            cashbackInfo = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Fades the list in and the skeleton out, 500 ms the first time and instantly afterwards; the
     * skeleton stays in the layout at zero alpha.
     */
    private fun animateLayoutVisibility() {
        val animationDuration = if (needToAnimateLayout) 500L else 0L
        binding.recyclerview.animate()
            .alpha(1f)
            .setDuration(animationDuration)
            .start()
        binding.layoutSkeleton.layoutSkeletonCashback.animate()
            .alpha(0f)
            .setDuration(animationDuration)
            .start()
        needToAnimateLayout = false
    }

    /**
     * Binds the balance card. It shows the formatted balance, the minimum amount, and then either
     * hides the expiry block, shows a burned state, or shows the time left with a bar whose width
     * follows elapsed minutes over the full expiry span.
     */
    private fun createCashbackAvailableBalanceRenderer() =
        ViewRenderer<CashbackAvailableBalanceModel, ViewFinder>(
            R.layout.item_cashback_amount,
            CashbackAvailableBalanceModel::class.java,
        ) { data, finder, payloads ->

            if (::countDownTimer.isInitialized) countDownTimer.cancel()

            // The balance card text ignores currency; only the minimum amount below goes through
            // the currency formatter.
            val cashbackAmount = convertDoubleToStringWithPoint(data.availableBalance)
            finder.find<DotsTextView>(R.id.text_cashback_balance).setElementText(cashbackAmount)

            // The minimum amount is turned into a price and then into a string using
            // data.currency.
            val minAmount = getPriceString(
                res = res,
                currencyFormat = data.currency,
                price = getPrice(data.minAmount)
            )

            finder.find<DotsTextView>(R.id.text_cashback_rate).setElementText(
                name = res.getString(R.string.cashback_min_amount_available, minAmount)
            )

            // progress bar cash info
            when {
                // Without a positive interval and a named period there is nothing to count down,
                // so the whole expiry block is hidden.
                data.expirationInterval <= 0 || data.expirationPeriod.isNullOrEmpty() -> {
                    hideBurningCashback(finder = finder)
                }
                // With no last transaction type the final else also hides the expiry block.
                data.lastTransactionType != null -> {
                    finder.find<LinearLayout>(R.id.progress_bar_container).visibility = View.VISIBLE
                    when (data.lastTransactionType) {
                        // 20: the balance has already burned
                        20 -> {
                            finder.find<DotsTextView>(R.id.text_cashback_info).apply {
                                visibility = View.VISIBLE
                                setElementText(res.getString(R.string.cashback_burned))
                            }
                            finder.find<DotsTextView>(R.id.text_burned_cashback_info).apply {
                                visibility = View.VISIBLE
                                // An unrecognised period leaves this text view with whatever text
                                // it held from an earlier bind.
                                when (data.expirationPeriod) {
                                    "min" -> setElementText(
                                        res.getQuantityString(
                                            R.plurals.cashback_burned_minutes_description,
                                            data.expirationInterval, data.expirationInterval
                                        )
                                    )
                                    "hour" -> setElementText(
                                        res.getQuantityString(
                                            R.plurals.cashback_burned_hours_description,
                                            data.expirationInterval, data.expirationInterval
                                        )
                                    )
                                    "day" -> setElementText(
                                        res.getQuantityString(
                                            R.plurals.cashback_burned_days_description,
                                            data.expirationInterval, data.expirationInterval
                                        )
                                    )
                                    "week" -> setElementText(
                                        res.getQuantityString(
                                            R.plurals.cashback_burned_weeks_description,
                                            data.expirationInterval, data.expirationInterval
                                        )
                                    )
                                    "month" -> setElementText(
                                        res.getQuantityString(
                                            R.plurals.cashback_burned_months_description,
                                            data.expirationInterval, data.expirationInterval
                                        )
                                    )
                                    else -> {}
                                }
                            }

                            // A burned balance empties the bar by giving the progress view a zero
                            // percent width inside its ConstraintLayout.
                            val progressContainer = finder.find<ConstraintLayout>(R.id.hint_progress_container)
                            val progressBarConstraintSet = ConstraintSet()
                            progressBarConstraintSet.clone(progressContainer)
                            progressBarConstraintSet.constrainPercentWidth(R.id.hint_progress_view, 0f)
                            progressBarConstraintSet.applyTo(progressContainer)
                        }
                        else -> {
                            // A null expirationTime falls through to the elvis and hides the
                            // expiry block, since the let block itself never yields null.
                            data.expirationTime?.let { time ->
                                val expirationTime = time * 1000L
                                val expirationDate = dateFrom(expirationTime)
                                // Short date only; for example the 5th of March becomes "03/05"
                                // with the US format and "05.03" with any other value, including
                                // null.
                                val expirationDateString = dateToString(
                                    date = Timestamp(expirationTime),
                                    pattern = if (data.dateFormat == "US")
                                        "MM/dd" else "dd.MM",
                                    timezone = data.timezone
                                )
                                // Fewer than 24 reported hours switches to a live per-second
                                // countdown; otherwise a coarse count in the expiry period's unit
                                // is shown once per bind.
                                val hours = hoursBetween(expirationDate, Date())
                                if (hours < 24) {
                                    // Adds the time of day, for example "02:30 PM, 03/05" for US
                                    // and "14:30, 05.03" otherwise.
                                    val expireDateString = dateToString(
                                        date = Timestamp(expirationTime),
                                        pattern = if (data.dateFormat == "US")
                                            "hh:mm a, MM/dd" else "HH:mm, dd.MM",
                                        timezone = data.timezone
                                    )

                                    finder.find<DotsTextView>(R.id.text_burned_cashback_info).apply {
                                        visibility = View.VISIBLE
                                        setElementText(
                                            res.getString(
                                                R.string.cashback_burn_after_days_description,
                                                expireDateString
                                            )
                                        )
                                    }

                                    // Ticks every 1000 ms; the timer's own remaining time is
                                    // ignored, and each tick recomputes everything from
                                    // expirationDate and the current clock.
                                    countDownTimer = object : CountDownTimer(
                                        expirationDate.time,
                                        1000
                                    ) {
                                        override fun onTick(millisUntilFinished: Long) {
                                            // While secondsBetween is positive the tick redraws;
                                            // once it is not, the finished state is drawn by
                                            // calling onFinish directly.
                                            if (secondsBetween(expirationDate, Date()) > 0) {
                                                // Formats the remaining milliseconds as hours,
                                                // minutes and seconds; for example 3,725,000 ms
                                                // gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 =
                                                // 5 seconds, shown as "01:02:05".
                                                val str: String =
                                                    String.format("%02d", TimeUnit.MILLISECONDS.toHours(expirationDate.time - Date().time)) +
                                                            ":" +
                                                            String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(expirationDate.time - Date().time) % 60) +
                                                            ":" +
                                                            String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(expirationDate.time - Date().time) % 60)

                                                finder.find<DotsTextView>(R.id.text_cashback_info).apply {
                                                    visibility = View.VISIBLE
                                                    setElementText(res.getString(R.string.cashback_will_burn_in, str))
                                                }

                                                // Elapsed minutes over the full span in minutes set
                                                // the bar width; for example 2520 over 10080 is 25.0
                                                // percent, so a 0.25 width.
                                                val minutesBetween = minutesBetween(expirationDate, Date())
                                                val maxTTL = convertIntervalToMinutes(data.expirationInterval, data.expirationPeriod)

                                                val progressContainer = finder.find<ConstraintLayout>(R.id.hint_progress_container)
                                                val progressBarConstraintSet = ConstraintSet()
                                                progressBarConstraintSet.clone(progressContainer)
                                                val percentage = (minutesBetween * 100.0) / (maxTTL)
                                                // At or over 100 percent the width is held at 0.999
                                                // rather than 1; for example 12000 over 10080 is
                                                // about 119 percent and is held there.
                                                if (percentage >= 100.0) {
                                                    progressBarConstraintSet.constrainPercentWidth(R.id.hint_progress_view, 0.999F)
                                                } else {
                                                    progressBarConstraintSet.constrainPercentWidth(R.id.hint_progress_view, (percentage / 100).toFloat())
                                                }
                                                // Applying the cloned set changes only the progress
                                                // view's percent width; the other constraints are
                                                // copied from the container unchanged.
                                                progressBarConstraintSet.applyTo(progressContainer)
                                            } else {
                                                countDownTimer.onFinish()
                                            }
                                        }

                                        // Draws the burned state: the balance text reads "0.00",
                                        // the burned message and the period-specific description
                                        // appear, and the bar is emptied.
                                        override fun onFinish() {
                                            finder.find<DotsTextView>(R.id.text_cashback_balance).setElementText("0.00")
                                            finder.find<DotsTextView>(R.id.text_cashback_info).apply {
                                                visibility = View.VISIBLE
                                                setElementText(res.getString(R.string.cashback_burned))
                                            }

                                            finder.find<DotsTextView>(R.id.text_burned_cashback_info).apply {
                                                visibility = View.VISIBLE
                                                when (data.expirationPeriod) {
                                                    "min" -> setElementText(
                                                        res.getQuantityString(
                                                            R.plurals.cashback_burned_minutes_description,
                                                            data.expirationInterval, data.expirationInterval
                                                        )
                                                    )
                                                    "hour" -> setElementText(
                                                        res.getQuantityString(
                                                            R.plurals.cashback_burned_hours_description,
                                                            data.expirationInterval, data.expirationInterval
                                                        )
                                                    )
                                                    "day" -> setElementText(
                                                        res.getQuantityString(
                                                            R.plurals.cashback_burned_days_description,
                                                            data.expirationInterval, data.expirationInterval
                                                        )
                                                    )
                                                    "week" -> setElementText(
                                                        res.getQuantityString(
                                                            R.plurals.cashback_burned_weeks_description,
                                                            data.expirationInterval, data.expirationInterval
                                                        )
                                                    )
                                                    "month" -> setElementText(
                                                        res.getQuantityString(
                                                            R.plurals.cashback_burned_months_description,
                                                            data.expirationInterval, data.expirationInterval
                                                        )
                                                    )
                                                    else -> {}
                                                }
                                            }
                                            val progressContainer = finder.find<ConstraintLayout>(R.id.hint_progress_container)
                                            val progressBarConstraintSet = ConstraintSet()
                                            progressBarConstraintSet.clone(progressContainer)
                                            progressBarConstraintSet.constrainPercentWidth(R.id.hint_progress_view, 0f)
                                            progressBarConstraintSet.applyTo(progressContainer)
                                        }
                                    }
                                    // Started only in this branch, so a card more than 24 hours
                                    // from expiry leaves no running timer after the cancel at the
                                    // top of the renderer.
                                    countDownTimer.start()
                                } else {
                                    finder.find<DotsTextView>(R.id.text_cashback_info).apply {
                                        // The difference is counted in the expiry period's own
                                        // unit; an unknown period gives null and leaves this text
                                        // view's visibility and text unchanged.
                                        val diffDate: Int? = when (data.expirationPeriod) {
                                            "min" -> minutesBetween(expirationDate, Date())
                                            "hour" -> hoursBetween(expirationDate, Date())
                                            "day" -> daysBetween(expirationDate, Date())
                                            "week" -> weeksBetween(expirationDate, Date())
                                            "month" -> monthsBetween(expirationDate, Date())
                                            else -> null
                                        }
                                        if (diffDate != null) {
                                            visibility = View.VISIBLE
                                            // The plural is picked by the same unit as diffDate;
                                            // the months fallback is only reached for "month",
                                            // because any other unknown period already stopped at
                                            // the null check.
                                            setElementText(
                                                res.getQuantityString(
                                                    when (data.expirationPeriod) {
                                                        "min" -> R.plurals.cashback_burn_after_minutes
                                                        "hour" -> R.plurals.cashback_burn_after_hours
                                                        "day" -> R.plurals.cashback_burn_after_days
                                                        "week" -> R.plurals.cashback_burn_after_weeks
                                                        else -> R.plurals.cashback_burn_after_months
                                                    }, diffDate, diffDate
                                                )
                                            )
                                        }
                                    }

                                    // Shows the expiry date with the short pattern, with no time
                                    // of day, since expiry is at least a day away here.
                                    finder.find<DotsTextView>(R.id.text_burned_cashback_info).apply {
                                        visibility = View.VISIBLE
                                        setElementText(
                                            res.getString(
                                                R.string.cashback_burn_after_days_description,
                                                expirationDateString
                                            ),
                                        )
                                    }
                                    // Same width rule as in the countdown ticks, worked out once
                                    // per bind because nothing redraws it before the next bind.
                                    val minutesBetween = minutesBetween(expirationDate, Date())
                                    val maxTTL = convertIntervalToMinutes(data.expirationInterval, data.expirationPeriod)

                                    val progressContainer = finder.find<ConstraintLayout>(R.id.hint_progress_container)
                                    val progressBarConstraintSet = ConstraintSet()
                                    progressBarConstraintSet.clone(progressContainer)
                                    val percentage = (minutesBetween * 100.0) / (maxTTL)
                                    if (percentage >= 100.0) {
                                        progressBarConstraintSet.constrainPercentWidth(R.id.hint_progress_view, 0.999F)
                                    } else {
                                        progressBarConstraintSet.constrainPercentWidth(R.id.hint_progress_view, (percentage / 100).toFloat())
                                    }
                                    progressBarConstraintSet.applyTo(progressContainer)
                                }
                            } ?: hideBurningCashback(finder = finder)
                        }
                    }
                }
                else -> hideBurningCashback(finder = finder)
            }

            // The ring shows the balance as a share of the minimum amount; for example 3.5 of 10
            // is 35, and 15 of 10 is 150, which is held at 100.
            val progressBar = finder.find<CircularProgressBar>(R.id.circularProgressBar)
            // A zero or negative minimum skips the division and shows a full ring.
            if (data.minAmount > 0) {
                val progress = (data.availableBalance * 100) / data.minAmount
                if (progress > 100) {
                    progressBar.setProgressWithAnimation(100F)
                } else {
                    progressBar.setProgressWithAnimation(progress.toFloat())
                }
            } else {
                progressBar.setProgressWithAnimation(100F)
            }

            // The whole card is tinted with the accent colour and opens the cashback info sheet,
            // with clickWithThrottle guarding against rapid repeat taps.
            finder.find<ConstraintLayout>(R.id.container).apply {
                setRoundedCorners(appThemeHelper.getAccentColor())
                clickWithThrottle {
                    showCashbackInfoBottomFragment()
                }
            }

        }

    /**
     * Hides the expiry text, the linear bar and the burned description together, so no partial
     * expiry state is left on screen.
     */
    private fun hideBurningCashback(finder: ViewFinder) {
        finder.find<DotsTextView>(R.id.text_cashback_info).visibility = View.GONE
        finder.find<LinearLayout>(R.id.progress_bar_container).visibility = View.GONE
        finder.find<DotsTextView>(R.id.text_burned_cashback_info).visibility = View.GONE
    }

    /**
     * Binds the referral informer with a translucent primary-colour background and a solid primary
     * details button.
     */
    private fun createReferralProgramDetailsRenderer() =
        ViewRenderer<ReferralProgramDataModel, ViewFinder>(
            R.layout.item_cashback_referal_informer,
            ReferralProgramDataModel::class.java,
        ) { model, finder, payloads ->

            with(finder.find<View>(R.id.informer_section)) {
                setRoundedCorners(
                    appThemeHelper.colorWith(
                        color = appThemeHelper.getPrimaryColor(),
                        isTransparent = true,
                    )
                )
            }

            val textInformer = finder.find<DotsTextView>(R.id.text_informer)
            val textInformerDetails = finder.find<DotsTextView>(R.id.text_informer_details)

            // Below the limit the program's normal title and description are used; at or above it
            // the completed ones are; for example 3 of 5 referred users shows the normal texts and
            // 5 of 5 the completed ones.
            val titleInformer = if (model.referredUsersCount < model.referUsersLimit)
                model.cashbackReferralProgramInformerTitle
            else model.cashbackReferralProgramCompletedInformerTitle

            val descriptionInformer = if (model.referredUsersCount < model.referUsersLimit)
                model.cashbackReferralProgramInformerDescription
            else model.cashbackReferralProgramCompletedInformerDescription

            textInformer.text = titleInformer
            textInformerDetails.text = descriptionInformer

            finder.find<DotsTextView>(R.id.details_button).apply {
                setMainText(res.getString(R.string.general_details), appThemeHelper.getElementTextColor())
                setRoundedCorners(
                    appThemeHelper.colorWith(
                        color = appThemeHelper.getPrimaryColor(),
                        isTransparent = false,
                    ),
                    padding = 8,
                )
                // Navigation starts on ACTION_DOWN, and returning true consumes every touch event,
                // so no separate click is needed or delivered.
                setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        findNavController().navigate(R.id.cashbackHistoryFragment_toReferralProgramFragment)
                    }
                    true
                }
            }
        }

    /**
     * Binds one history row: the completion date and note, the signed amount, a flame icon for
     * burned entries and a tap to the order.
     */
    private fun createCashbackTransactionRenderer() =
        ViewRenderer<CashbackTransactionModel, ViewFinder>(
            R.layout.item_cashback_history,
            CashbackTransactionModel::class.java,
        ) { model, finder, payloads ->
            finder.setText(
                R.id.text_order_info,
                dateToString(
                    date = Timestamp(model.completedTime * 1000L),
                    pattern = if (viewModel.getDateFormatType() == "US")
                        "MM/dd/yyyy" else "dd.MM.yyyy",
                    timezone = viewModel.getTimezone()
                ) + " - " + model.note
            )

            // Only positive amounts go through the plus-amount string; zero and negative amounts
            // are shown exactly as formatted.
            var cashbackAmount = convertDoubleToStringWithPoint(model.amount)
            if (model.amount > 0) cashbackAmount = getString(
                R.string.cashback_plus_amount, cashbackAmount
            )

            // 20: burned cashback transaction
            if (model.type == 20) {
                finder.find<DotsImageView>(R.id.flame_icon).visibility = View.VISIBLE
            } else {
                finder.find<DotsImageView>(R.id.flame_icon).visibility = View.GONE
            }

            finder.setText(
                R.id.text_cashback_count,
                cashbackAmount,
            )

            finder.find<ConstraintLayout>(R.id.container).apply {
                // Rows without an order id are disabled, which stops the click listener below from
                // firing for them.
                isEnabled = !(model.orderId.isNullOrEmpty())
                setRoundedCorners(appThemeHelper.getBlockColor())
                setOnClickListener {
                    // The order id is passed under "arg_order_id" for the order screen to read.
                    findNavController().navigate(
                        R.id.cashbackHistoryFragment_toOrderFragment,
                        bundleOf("arg_order_id" to model.orderId)
                    )
                }
            }
        }

    /**
     * With no phone number, support goes to the messengers screen when chatType is CHAT_BOTS and
     * to the support screen otherwise; with a number, the dialer opens prefilled with "tel:" plus
     * that number, and ACTION_DIAL does not place the call itself.
     */
    private fun resolveSupportNavigation(supportPhone: String?) {
        if (supportPhone.isNullOrEmpty()) {
            if (chatType == CHAT_BOTS) {
                findNavController().navigate(R.id.cashbackHistoryFragment_toMessengersFragment)
            } else {
                findNavController().navigate(R.id.cashbackHistoryFragment_toSupportFragment)
            }
        } else {
            startActivity(Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$supportPhone")
            })
        }
    }
}
