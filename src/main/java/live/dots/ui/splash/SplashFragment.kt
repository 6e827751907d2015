/*
 * Runs the splash screen: it plays an animation, reads how the app was opened and asks the view
 * model for settings, then navigates wherever the view model decides. Launch context comes from
 * two places: extras on the activity's intent (a notification flag and a target screen) and the
 * fragment arguments "path" and "url". The view model answers through two flows. destinationFlow
 * carries a navigation target with optional arguments. redirectPath carries a new path that
 * triggers another getSettings call.
 */
package live.dots.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentSplashBinding

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment(R.layout.fragment_splash) {
    private var _binding: FragmentSplashBinding? = null
    private val binding get() = _binding!!

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSplashBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun isFromFcm(): Boolean {
        return if (activity?.intent?.extras != null) {
            // True only when the extra equals "1". A missing key or any other value gives false.
            activity?.intent?.extras!!.getString("showMessageNotificationInActiveApp") == "1"
        } else false
    }

    private fun getToActiveOrders(): Boolean {
        val extras = activity?.intent?.extras
        // The null-safe chain makes a missing activity, intent or extras give false.
        return extras?.getString("actionData.screen") == "active-orders"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.containerLayout.setBackgroundColor(appThemeHelper.getSplashColor())
        binding.image.setAnimation(R.raw.splash)

        setupListeners()

        val isFromFcm = isFromFcm()
        val toActiveOrders = getToActiveOrders()
        // Null when the fragment has no arguments.
        val path = if (arguments != null) arguments?.getString("path") else null

        viewModel.getSettings(isFromFcm, toActiveOrders, path, arguments?.getString("url"))

        // Paints the status bar in the same splash color as the background.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.getSplashColor()
    }

    private fun setupListeners() {
        viewModel.destinationFlow.onEach { pair ->
            pair?.let {
                // A null pair is ignored. Arguments are passed along with the destination only
                // when the second element is present.
                if (it.second != null) {
                    findNavController().navigate(it.first, it.second)
                } else {
                    findNavController().navigate(it.first)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Null paths are skipped. Each non-null path reruns getSettings with freshly read intent
        // flags. It replaces the original path argument but keeps the original url.
        viewModel.redirectPath.onEach { path ->
            path ?: return@onEach
            val isFromFcm = isFromFcm()
            val toActiveOrders = getToActiveOrders()

            viewModel.getSettings(isFromFcm, toActiveOrders, path, arguments?.getString("url"))
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
