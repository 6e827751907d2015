/*
 * Shows an order completion screen. It picks an animation, a title and colours from two boolean
 * arguments, plays the animation, and navigates to the active orders destination once the
 * animation ends. Back presses are swallowed by a callback registered in onCreate. The binding
 * exists only between onCreateView and onDestroyView. The end listener and onResume share the
 * animationEnded flag, so the navigation can run again when the fragment resumes.
 */
package live.dots.ui.complete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCompleteBinding
import live.dots.utils.extensions.setAnimationColor

@AndroidEntryPoint
class OrderCompleteFragment : Hilt_OrderCompleteFragment(R.layout.fragment_complete) {

    private var _binding: FragmentCompleteBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Stays null until the end listener runs and is only ever set to true, so onResume compares
     * against true instead of treating null as false.
     */
    private var animationEnded: Boolean? = null

    @Inject
    lateinit var analyticManager: AnalyticManager

    companion object {
        const val ARG_IS_FROM_ONLINE_PAYMENT = "arg_is_from_online_payment"
        const val ARG_IS_FROM_ACTIVE_ORDERS = "arg_is_from_active_orders"
    }

    /** On back pressed disabled */
    private inner class OrderCompleteBackCallback : OnBackPressedCallback(true) {
        /**
         * Does nothing with the press. The callback is enabled from construction and never
         * disabled, so back stays blocked while it is registered.
         */
        override fun handleOnBackPressed() = Unit
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCompleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as lifecycle owner ties the callback's removal to this fragment. If
        // activity is null, no callback is added and back works normally.
        activity?.onBackPressedDispatcher?.addCallback(
            this, OrderCompleteBackCallback()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so recreating the view logs the purchase again.
        analyticManager.logPurchaseEvent()

        // Only the online payment from active orders branch keeps this background. The other two
        // branches replace it with the primary colour.
        binding.containerLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.toolbar.visibility = View.INVISIBLE

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // The elvis covers null arguments, and a missing key also reads as false.
        val isFromOnlinePayment = arguments?.getBoolean(ARG_IS_FROM_ONLINE_PAYMENT) ?: false
        val isFromActiveOrders = arguments?.getBoolean(ARG_IS_FROM_ACTIVE_ORDERS) ?: false
        // Online payment from active orders shows the pay animation on the background colour.
        // Every other case shows the done animation, white text and white animation on the primary
        // colour.
        if (isFromOnlinePayment) {
            if (isFromActiveOrders) {
                binding.imgDone.setAnimation(R.raw.pay)
                binding.textTitleComplete.text = res.getString(R.string.complete_order_online_payment_title)
                activity?.window?.statusBarColor = appThemeHelper.getBackgroundColor()
            } else {
                activity?.window?.statusBarColor = appThemeHelper.getPrimaryColor()
                binding.containerLayout.setBackgroundColor(appThemeHelper.getPrimaryColor())

                binding.imgDone.setAnimation(R.raw.done)
                binding.textTitleComplete.text = res.getString(R.string.order_complete_text)

                binding.imgDone.setAnimationColor(
                    ContextCompat.getColor(requireContext(), R.color.white),
                )
                binding.textTitleComplete.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        } else {
            activity?.window?.statusBarColor = appThemeHelper.getPrimaryColor()

            binding.containerLayout.setBackgroundColor(appThemeHelper.getPrimaryColor())
            binding.textTitleComplete.text = res.getString(R.string.order_complete_text)
            binding.textTitleComplete.setTextColor(appThemeHelper.getElementTextColor())
            binding.imgDone.setAnimation(R.raw.done)

            binding.imgDone.setAnimationColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding.textTitleComplete.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }

        // The flag is set before navigating so that onResume can navigate later if needed.
        binding.imgDone.setOnAnimationEnd {
            animationEnded = true
            lifecycleScope.launch {
                findNavController().navigate(R.id.orderCompleteFragment_toActiveOrdersFragment)
            }
        }
        // The end listener is attached before playback starts.
        binding.imgDone.playAnimation()
    }

    override fun onResume() {
        super.onResume()
        // The animation may have ended while the fragment was not resumed
        if (animationEnded == true) {
            findNavController().navigate(R.id.orderCompleteFragment_toActiveOrdersFragment)
        }
    }
}
