/*
 * Shows a support screen with up to four messenger chat buttons. onCreateView inflates the
 * binding, and onViewCreated sets the themed background, the toolbar title and back navigation,
 * then styles the static content and subscribes to the view model's four URL flows. Each emitted
 * URL sets whether its button is visible and rebinds that button's click to open the newest URL.
 * The flows are collected in the view lifecycle scope, so collection stops with the view and
 * starts again when a new view is created.
 */
package live.dots.ui.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentMessengersBinding
import live.dots.utils.extensions.setRoundedCorners

@AndroidEntryPoint
class MessengersFragment : Hilt_MessengersFragment(R.layout.fragment_messengers) {
    @Inject lateinit var analyticManager: AnalyticManager
    /**
     * viewModels() scopes the view model to this fragment, so its URL flows survive configuration
     * changes while the view is rebuilt.
     */
    private val viewModel: MessengersViewModel by viewModels()

    private var _binding: FragmentMessengersBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentMessengersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_support))
        // Pops back to the previous destination in the navigation graph.
        binding.toolbar.setOnBackClick { findNavController().navigateUp() }

        setupView()
        // Runs after onCreateView, so binding is already set when the first URL arrives.
        setupObserving()
    }

    private fun setupView() {
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)

        binding.container.setRoundedCorners(
            appThemeHelper.blockColor
        )

        binding.supportTitle.text = res.getText(R.string.support_chat_title)
        binding.supportDescription.text = res.getText(R.string.support_chat_description)
        binding.supportImage.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.ic_support_large, null))

        // All four buttons get identical styling, so they match whichever of them end up visible.
        binding.whatsappButton.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 8)
        binding.telegramButton.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 8)
        binding.viberButton.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 8)
        binding.messengerButton.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 8)
    }

    // Each messenger button is shown only when its chat URL is set and opens that URL
    private fun setupObserving() {
        // Launching in viewLifecycleOwner's scope cancels collection when the view is destroyed,
        // so no emission touches a view that no longer exists.
        viewModel.whatsappChatUrl
            .onEach { url ->
                binding.whatsappButton.isGone = url.isNullOrEmpty()
                // The listener is replaced on every emission and captures that emission's url. A
                // null or empty url hides the button, so it cannot be tapped.
                binding.whatsappButton.setOnClickListener {
                    // This string is the value of Intent.ACTION_VIEW, so the system picks an app
                    // that can open the URL.
                    val intent = Intent("android.intent.action.VIEW")
                    try {
                        intent.data = Uri.parse(url)
                        // If no installed app can handle the URL, startActivity throws
                        // ActivityNotFoundException, which this catch absorbs, so the tap does
                        // nothing.
                        startActivity(intent)
                    } catch (e: Exception) { }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Follows the same pattern as the WhatsApp button, using the Telegram URL.
        viewModel.telegramChatUrl
            .onEach { url ->
                binding.telegramButton.isGone = url.isNullOrEmpty()
                binding.telegramButton.setOnClickListener {
                    val intent = Intent("android.intent.action.VIEW")
                    try {
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) { }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Follows the same pattern, using the Viber URL.
        viewModel.viberChatUrl
            .onEach { url ->
                binding.viberButton.isGone = url.isNullOrEmpty()
                binding.viberButton.setOnClickListener {
                    val intent = Intent("android.intent.action.VIEW")
                    try {
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) { }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Follows the same pattern, using the Messenger URL.
        viewModel.messengerChatUrl
            .onEach { url ->
                binding.messengerButton.isGone = url.isNullOrEmpty()
                binding.messengerButton.setOnClickListener {
                    val intent = Intent("android.intent.action.VIEW")
                    try {
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) { }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
