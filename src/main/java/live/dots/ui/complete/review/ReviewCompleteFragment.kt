/*
 * Shows a thank-you screen after an order review, choosing its message and actions from the
 * review's ratings and from rating flags kept in local storage. onCreate routes system back to
 * resolveNavigation, and onViewCreated reads the review argument before building the view and
 * listeners. A review that is not perfect leaves by itself after five seconds. So does a perfect
 * one when the app is already rated or the booster is off; otherwise a button opens the store
 * page. When the booster is active, the in-app review flow may also be shown, with a shown count
 * and timestamp stored locally.
 */
package live.dots.ui.complete.review

import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.databinding.FragmentCompleteBinding
import live.dots.local.LocalStorageService
import live.dots.model.order.OrderReview
import live.dots.utils.createRateInGooglePlayIntent
import live.dots.utils.dateFrom
import live.dots.utils.runAfterDelay
import live.dots.utils.secondsBetween
import java.util.Date
import javax.inject.Inject

@AndroidEntryPoint
class ReviewCompleteFragment :
    Hilt_ReviewCompleteFragment(R.layout.fragment_complete) {

    @Inject
    lateinit var localStorageService: LocalStorageService

    companion object {
        /**
         * Must hold a serializable OrderReview, because onViewCreated casts it without a null
         * check.
         */
        const val ARG_REVIEW_COMPLETE = "arg_order_review_complete_data"
        /**
         * Read in resolveNavigation to pick the exit route; an absent key compares unequal to
         * true, so the double navigateUp route is taken.
         */
        const val ARG_FROM_ACTIVE_ORDERS = "arg_from_active_orders"
    }

    private var _binding: FragmentCompleteBinding? = null
    /**
     * Throws if used while _binding is null, so it is valid only from onCreateView onward.
     */
    private val binding get() = _binding!!

    private lateinit var review: OrderReview

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCompleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument makes this non-null cast throw; review must be set before setupView,
        // which reads it through isPerfectReview.
        review = arguments?.getSerializable(ARG_REVIEW_COMPLETE) as OrderReview
        setupView()
        setupListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            // Tied to the fragment's lifecycle and enabled from the start, so system back always
            // goes through resolveNavigation.
            it.onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        resolveNavigation()
                    }
                }
            )
        }
    }

    private fun setupListeners() {
        binding.toolbar.setOnBackClick {
           resolveNavigation()
        }

        binding.button.setOnClick {
            rateApp()
        }

        // Runs independently of the branch chosen in setupView; both check the autobooster flag on
        // their own.
        showAutobooster()
    }

    private fun setupView() = lifecycleScope.launch {

        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setToolbarTitle(res.getString(R.string.rating_toolbar_title))
        binding.textTitleComplete.text = res.getString(R.string.order_rating_complete_thanks)
        binding.textDescriptionComplete.visibility = View.VISIBLE
        binding.button.text = res.getString(R.string.order_rating_google_play)

        binding.imgDone.setAnimation(R.raw.done)
        binding.imgDone.playAnimation()

        val isAutoboosterActive = localStorageService.getIsRatingAutoboosterActive()

        // Example: company 5, courier 4 with courier rating shown gives a non-perfect review, so
        // msg_3 is shown and the timer starts.
        if(!isPerfectReview()){
            binding.textDescriptionComplete.text = res.getText(R.string.order_rating_complete_msg_3)
            startTimer()
        } else {

            val isAlreadyRated = localStorageService.getIsAppRated()

            // Only this branch shows the store button and starts no timer, so the user leaves by
            // the button or by back.
            if(!isAlreadyRated && isAutoboosterActive){
                binding.textDescriptionComplete.text = res.getText(R.string.order_rating_complete_msg_1)
                binding.button.visibility = View.VISIBLE
            }else {
                binding.textDescriptionComplete.text = res.getText(R.string.order_rating_complete_msg_2)
                startTimer()
            }

        }

    }

    private fun startTimer(){
        // The isAdded check keeps a delayed call from navigating after the fragment has been
        // removed.
        runAfterDelay(5000L){
            if(isAdded){
                resolveNavigation()
            }
        }
    }

    private fun resolveNavigation(){
        if(arguments?.getBoolean(ARG_FROM_ACTIVE_ORDERS) == true){
            // If the action cannot be taken from the current destination, it falls back to a
            // single step up.
            try {
                findNavController().navigate(R.id.reviewCompleteFragment_toActiveOrdersFragment)
            } catch (e: Exception) {
                findNavController().navigateUp()
            }
        } else {
            try {
                // Two steps up leave this screen and the destination beneath it; any failure is
                // only printed.
                findNavController().navigateUp()
                findNavController().navigateUp()
            }catch (e:Exception){
                print(e.message)
            }
        }
    }

    private fun isPerfectReview(): Boolean {

        val companyRating = review.companyRating
        val courierRating = review.courierRating
        val showCourierRating = review.showCourierRating

        // Perfect means company 5 and either courier 5 or a hidden courier rating; company 5 with
        // courier 3 hidden gives true, and company 4 always gives false.
        return (
                (companyRating == 5 && courierRating == 5) ||
                        (companyRating == 5 && !showCourierRating))

    }

    private fun rateApp() = lifecycleScope.launch {

        // The rated flag is set before any store intent starts, so the button's conditions fail on
        // later reviews.
        localStorageService.setIsAppRated(true)

        val uri: Uri =
            Uri.parse(getString(R.string.google_play_rate_detail_link, "live.dots.lazycrazy"))
        val goToMarket = createRateInGooglePlayIntent(uri)

        try {
            startActivity(goToMarket)

        } catch (e: ActivityNotFoundException) {
            // Fallback link used when no activity can handle the detail link.
            val uri: Uri = Uri.parse(getString(R.string.google_play_rate_link, "live.dots.lazycrazy"))

            val goToMarket = createRateInGooglePlayIntent(uri)
            startActivity(goToMarket)
        }

        resolveNavigation()

    }

    private fun showAutobooster() = lifecycleScope.launch {

        val isAutoboosterActive = localStorageService.getIsRatingAutoboosterActive()

        if(!isAutoboosterActive) return@launch

        val shownTimes: Int = localStorageService.getRatingAutoboosterShownTimes()
        val timestamp: Long = localStorageService.getRatingAutoboosterShownTimestamp()

        // Stops once the count exceeds 3, so counts 0 through 3 still allow a showing.
        if(shownTimes > 3) return@launch

        if(timestamp > 0){
            // Timestamps are stored in seconds and multiplied by 1000 here to get milliseconds for
            // a Date.
            val date: Date = timestamp.times(1000L).dateFrom()

            // A zero timestamp means never shown and skips this check; otherwise the gap from now
            // must exceed one second.
            if(secondsBetween(Date(), date) > 1) {
                showInAppRating {
                    launch {
                        // Count and seconds timestamp are updated only from the review flow's
                        // completion callback.
                        localStorageService.setRatingAutoboosterShownTimes(shownTimes + 1)
                        localStorageService.setRatingAutoboosterShownTimestamp(Date().time / 1000L)
                    }
                }
            }

        } else {
            showInAppRating {
                launch {
                    localStorageService.setRatingAutoboosterShownTimes(shownTimes + 1)
                    localStorageService.setRatingAutoboosterShownTimestamp(Date().time / 1000L)
                }
            }
        }

    }

    private fun showInAppRating(function: () -> Unit) {

        val reviewManager = ReviewManagerFactory.create(requireContext())

        val request = reviewManager.requestReviewFlow()

        // requestReviewFlow is asynchronous, and launchReviewFlow starts only after it succeeds.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result

                val flow = reviewManager.launchReviewFlow(requireActivity(), reviewInfo)

                flow.addOnCompleteListener {
                    // Runs whenever the launched flow completes, whatever the user did in it.
                    function.invoke()
                }
            } else {
                // There was some problem, log the error code.
                val reviewErrorCode = (task.exception as ReviewException).errorCode
                // On failure the callback is never invoked, so the stored count and timestamp stay
                // unchanged.
                Log.v("MA", "review flow failed with code $reviewErrorCode")
            }
        }
    }

}
