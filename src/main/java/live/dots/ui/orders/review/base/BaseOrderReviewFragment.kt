/*
 * Shows a rating form where the user scores the company and, when the order allows it, the
 * courier, each with stars and a comment, then passes the values to OrderReviewViewModel on save.
 * onViewCreated styles the views and lets the subclass set up the toolbar. It then wires the
 * listeners and subscribes to three view-model flows. The view state fills the form or shows an
 * error and toggles the progress bar and the save button. A flag raises a comment-needed alert,
 * and a finished review goes to the subclass for navigation. Subclasses supply setupToolbar and
 * navigateToReviewCompleteScreen.
 */
package live.dots.ui.orders.review.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.idapgroup.keyboardktx.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentOrderReviewBinding
import live.dots.model.order.OrderReview
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.orders.review.OrderReviewViewModel
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.vibrate

@AndroidEntryPoint
abstract class BaseOrderReviewFragment : Hilt_BaseOrderReviewFragment(R.layout.fragment_order_review) {

   /**
    * Set only between onCreateView and onDestroyView, so the fragment does not hold the view tree
    * after its view is destroyed.
    */
   private var _binding: FragmentOrderReviewBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks must not outlive the
     * view.
     */
    val binding get() = _binding!!

    /**
     * Scoped to this fragment, so its state survives configuration changes while the fragment
     * stays alive.
     */
    private val viewModel: OrderReviewViewModel by viewModels()

    @Inject
    lateinit var analyticManager: AnalyticManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentOrderReviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupObserving runs last, so the form already has its colors, hints and label widths
        // when the first state fills it.
        setupView()
        setupToolbar()
        setupListeners()
        setupObserving()

        // Logged on every view creation, so it fires again when the view is recreated, for example
        // on return from the back stack.
        analyticManager.logEvent(AnalyticEvent.ViewOrderReview)
    }

    private fun setupView() {
        //setup content
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)

        // header
        binding.toolbar.setToolbarTitle(res.getString(R.string.rating_toolbar_title))

        binding.layoutActiveOrderRating.layoutInputCompany.visibility = View.VISIBLE
        binding.layoutActiveOrderRating.layoutInfo.visibility = View.VISIBLE

        binding.layoutActiveOrderRating.ratingContainer
            .setRoundedCorners(appThemeHelper.blockColor)

        val titleCompany = res.getString(R.string.rating_company)
        binding.layoutActiveOrderRating.textCompanyRating.text = titleCompany
        // measure(0, 0) passes UNSPECIFIED specs, which yields the label's natural text width
        // before any layout pass.
        binding.layoutActiveOrderRating.textCompanyRating.measure(0, 0)

        var maxWidth = binding.layoutActiveOrderRating.textCompanyRating.measuredWidth

        binding.layoutActiveOrderRating.inputCommentCompany.hint = res.getString(R.string.rating_comment)
        binding.layoutActiveOrderRating.inputCommentCompany.setImage(R.drawable.ic_comment)
        binding.layoutActiveOrderRating.inputCommentCompany.isSingleLine = false


        val titleCourier = res.getString(R.string.rating_courier)
        binding.layoutActiveOrderRating.textCourierRating.text = titleCourier
        binding.layoutActiveOrderRating.textCourierRating.measure(0, 0)
        val cWidth = binding.layoutActiveOrderRating.textCourierRating.measuredWidth
        // Both labels take the wider width so the two rating bars line up; for example, company
        // 120 px and courier 150 px gives both 150. The courier label counts even if the courier
        // row is hidden later.
        if (maxWidth <= cWidth) maxWidth = cWidth

        binding.layoutActiveOrderRating.textCompanyRating.layoutParams.width = maxWidth

        binding.layoutActiveOrderRating.textCourierRating.layoutParams.width = maxWidth

        // Changing layoutParams.width alone does not re-lay out the view, so each label asks for a
        // new layout.
        binding.layoutActiveOrderRating.textCompanyRating.requestLayout()
        binding.layoutActiveOrderRating.textCourierRating.requestLayout()

        binding.layoutActiveOrderRating.inputCommentCourier.hint = res.getString(R.string.rating_comment)
        binding.layoutActiveOrderRating.inputCommentCourier.setImage(R.drawable.ic_comment)
        binding.layoutActiveOrderRating.inputCommentCourier.isSingleLine = false

        binding.layoutActiveOrderRating.ratingBarCompany.setStarBackgroundColor(appThemeHelper.lightGreyColor)
        binding.layoutActiveOrderRating.ratingBarCompany.setFillColor(appThemeHelper.accentColor)
        binding.layoutActiveOrderRating.ratingBarCompany.setPressedStarBackgroundColor(appThemeHelper.lightGreyColor)
        binding.layoutActiveOrderRating.ratingBarCompany.setPressedFillColor(appThemeHelper.accentColor)

        binding.layoutActiveOrderRating.ratingBarCourier.setStarBackgroundColor(appThemeHelper.lightGreyColor)
        binding.layoutActiveOrderRating.ratingBarCourier.setFillColor(appThemeHelper.accentColor)
        binding.layoutActiveOrderRating.ratingBarCourier.setPressedStarBackgroundColor(appThemeHelper.lightGreyColor)
        binding.layoutActiveOrderRating.ratingBarCourier.setPressedFillColor(appThemeHelper.accentColor)

        binding.layoutActiveOrderRating.btnSave.text = res.getString(R.string.general_save)
        binding.layoutActiveOrderRating.btnSave.setBackgroundColor(appThemeHelper.primaryColor)
        binding.layoutActiveOrderRating.btnSave.setTextColor(appThemeHelper.elementTextColor)
    }

    private fun setupObserving() {
        viewModel.viewState.onEach { state ->
            if (state is ViewState.Data<*>) {
                // The Data payload is cast to OrderReview, so this screen expects the view model
                // to emit only that type as data.
                showOrderReview(state.data as OrderReview)
            } else if (state is ViewState.Error) {
                showErrorDialog(state.error)
            }

            // Every state except Loading hides the progress and re-enables save, so the button
            // cannot be pressed again while a request is running.
            val isLoading = state is ViewState.Loading
            binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE

            binding.layoutActiveOrderRating.btnSave.isEnabled = !isLoading
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Compared with true so that a null value is ignored.
        viewModel.shouldShowCommentAlert.onEach { showAlert ->
           if (showAlert == true) showCommentNeededAlert()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.reviewOrder.onEach {
            // A null value means no review has completed, so only a non-null review triggers
            // navigation.
            if (it != null) {
                navigateToReviewCompleteScreen(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showOrderReview(order: OrderReview) {
        // Ratings shown as floats are read back with toInt on save, which truncates; for example,
        // 3.5 stars is sent as 3.
        binding.layoutActiveOrderRating.ratingBarCompany.rating = order.companyRating.toFloat()
        binding.layoutActiveOrderRating.inputCommentCompany.text = order.companyComment
        binding.layoutActiveOrderRating.ratingBarCourier.rating = order.courierRating.toFloat()
        binding.layoutActiveOrderRating.inputCommentCourier.text = order.courierComment

        // Hiding the courier rows does not stop save from sending the courier bar's current rating
        // and comment.
        binding.layoutActiveOrderRating.layoutCourier.visibility =
            if (order.showCourierRating) View.VISIBLE else View.GONE
        binding.layoutActiveOrderRating.layoutInputCourier.visibility =
            if (order.showCourierRating) View.VISIBLE else View.GONE
    }

    /**
     * Only user changes to zero are bumped to 1, so the user cannot pick 0. Values set in code,
     * such as those in showOrderReview, pass through unchanged.
     */
    private fun setupListeners() {
        //don't allow set rating 0
        binding.layoutActiveOrderRating.ratingBarCompany.setOnRatingBarChangeListener { ratBar, rating, fromUser ->
            if (fromUser && rating == 0F) ratBar.rating = 1F
        }

        binding.layoutActiveOrderRating.ratingBarCourier.setOnRatingBarChangeListener { ratBar, rating, fromUser ->
            if (fromUser && rating == 0F) ratBar.rating = 1F
        }

        binding.toolbar.setOnBackClick {
            findNavController().navigateUp()
        }

        binding.layoutActiveOrderRating.btnSave.setOnClickListener {
            requireContext().vibrate()
            // The keyboard is hidden so the progress and any alert are not covered; the outcome
            // returns through the flows observed in setupObserving.
            view?.hideKeyboard()

            viewModel.handleOnSaveButtonClick(
                binding.layoutActiveOrderRating.ratingBarCompany.rating.toInt(),
                binding.layoutActiveOrderRating.inputCommentCompany.text,
                binding.layoutActiveOrderRating.ratingBarCourier.rating.toInt(),
                binding.layoutActiveOrderRating.inputCommentCourier.text,
            )
        }
    }

    private fun showCommentNeededAlert() {
        // The single OK button only dismisses the dialog, which leaves the entered ratings in
        // place so the user can add the comment.
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.order_rating_comment_needed_title),
            res.getString(R.string.order_rating_comment_needed_msg),
            res.getString(R.string.general_ok),
            null,
            { dialog, _ ->
                dialog.dismiss()
            },
            null,
        ).show()
    }

    /**
     * Called from onViewCreated after setupView, so a subclass can replace the title set there.
     */
    abstract fun setupToolbar()

    /**
     * Called each time reviewOrder emits a non-null review.
     */
    abstract fun navigateToReviewCompleteScreen(review: OrderReview)
}
