/*
 * Shows the user's referral program. After the view is created, it collects the view model's
 * referralProgramData, skips nulls, wraps each value in ReferralProgramDataModel and fills the
 * layout from it. The share button sends the code and the view model's domain as plain text
 * through the system chooser. The binding exists only between onCreateView and onDestroyView, and
 * collection runs in the view lifecycle's scope, which is cancelled when the view is destroyed.
 */
package live.dots.ui.referral

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentReferralProgramBinding
import live.dots.ui.models.cashback.ReferralProgramDataModel

/**
 * The user's referral code: what the program gives, how many friends used the code, and a share
 * button that hands the code on.
 */
@AndroidEntryPoint
class ReferralProgramFragment : Hilt_ReferralProgramFragment(R.layout.fragment_referral_program) {

    @Inject
    lateinit var analyticManager: AnalyticManager

    private var _binding: FragmentReferralProgramBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    private val viewModel: ReferralProgramViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentReferralProgramBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_cashback))
        binding.toolbar.setOnBackClick { findNavController().navigateUp() }
        viewModel.referralProgramData.filterNotNull().onEach {
            show(ReferralProgramDataModel(it))
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /** A program whose limit is reached shows its "completed" texts. */
    private fun show(data: ReferralProgramDataModel) = with(binding) {
        layoutSkeleton.skeleton.isVisible = false
        // The limit counts as reached when the count equals or passes it, so 5 of 5 is completed;
        // a limit of 0 with a count of 0 is completed too.
        val completed = data.referredUsersCount >= data.referUsersLimit
        referralProgramTitle.text =
            if (completed) data.referralCodeInfoScreenProgramCompletedTitle else data.referralCodeInfoScreenTitle
        referralProgramDescription.text =
            if (completed) data.referralCodeInfoScreenProgramCompletedDescription else data.referralCodeInfoScreenDescription
        usagesTextView.text =
            if (completed) data.referralCodeInfoScreenProgramCompletedUsagesInfoText else data.referralCodeInfoScreenUsagesInfoText
        progressTextView.text = "${data.referredUsersCount}/${data.referUsersLimit}"
        hintProgressView.pivotX = 0f
        // The bar grows from its left edge, because pivotX is 0, in proportion to count/limit,
        // capped at 1: 3 of 10 gives 0.3 and 12 of 10 gives 1. A zero limit gives an empty bar
        // instead of dividing.
        hintProgressView.scaleX = if (data.referUsersLimit > 0)
            minOf(1f, data.referredUsersCount.toFloat() / data.referUsersLimit) else 0f
        codeTextView.text = data.code
        linkView.isVisible = !completed
        shareButton.isVisible = !completed
        // A null code is shared as an empty string, so the text then holds only the domain part.
        shareButton.setOnClickListener { share(data.code.orEmpty()) }
    }

    private fun share(code: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "$code https://${viewModel.domain}")
        }
        startActivity(Intent.createChooser(intent, null))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
