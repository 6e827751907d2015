/*
 * Builds the About screen: a toolbar, a credit line ending in an underlined link, a rules button,
 * and rows of buttons for social networks and support phones. The binding exists only between
 * onCreateView and onDestroyView. onViewCreated fills static text, then collects three view model
 * flows in the view lifecycle scope, so collection stops before the binding is cleared. rulesUrl
 * works as a one-shot signal: null means nothing is pending, an empty string shows an error
 * dialog, and any other value opens a browser. The collector then sets it back to null.
 */
package live.dots.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import live.dots.R
import live.dots.databinding.FragmentAboutBinding
import live.dots.ui.common.base.BaseFragment
import live.dots.ui.common.custom.DotsSocialMediaButton
import live.dots.utils.openUrl
import live.dots.utils.extensions.clickWithThrottle
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.Calendar
import java.util.Locale

class AboutFragment : Hilt_AboutFragment(R.layout.fragment_about) {

    private val viewModel: AboutViewModel by viewModels()

    private var _binding: FragmentAboutBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, so only touch it while the
     * view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the hierarchy can be freed while the fragment itself stays
        // alive, for example on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_about))

        setupPoweredByLink()

        binding.btnRules.setText(res.getString(R.string.about_btn_rules))
        binding.textOurContacts.text = res.getString(R.string.about_our_contacts)
        binding.aboutTheAppTitle.text = res.getString(R.string.about_app)

        // The click only notifies the view model; the outcome comes back asynchronously through
        // rulesUrl below.
        binding.btnRules.setOnClick {
            viewModel.onRulesBntClick()
        }

        binding.toolbar.setOnBackClick { findNavController().navigateUp() }

        viewModel.rulesUrl.onEach {
            // Null means no request is pending, so the collector skips it.
            it ?: return@onEach

            if (it.isNotEmpty()) {
                showRules(it)
            } else {
                showErrorDialog()
            }

            // Clearing the value marks the request as handled, so a later collection, such as
            // after the view is recreated, does not reopen the rules or show the dialog again.
            viewModel.rulesUrl.value = null
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.socialMediaLinks.onEach { links ->
            binding.socialNetworksBlock.visibility = if (links.isNotEmpty()) View.VISIBLE else View.GONE
            links.forEach { pair ->
                val button = DotsSocialMediaButton(requireContext(), null)
               // Each network gets its own icon; its label is networkName with the first letter
               // title-cased, so "instagram" becomes "Instagram" and an already capitalised name
               // stays as is.
               when (pair.first) {
                   SocialNetwork.INSTAGRAM -> {
                       button.setupButton(pair.first.networkName.replaceFirstChar{if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()}, R.drawable.ic_instagram)
                   }
                   SocialNetwork.FACEBOOK -> {
                       button.setupButton(pair.first.networkName.replaceFirstChar{if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()}, R.drawable.ic_facebook)
                   }
                   SocialNetwork.TIKTOK -> {
                       button.setupButton(pair.first.networkName.replaceFirstChar{if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()}, R.drawable.ic_tiktok)
                   }
               }
                button.setOnClick {
                    // pair.second is the link; it becomes a Uri and is started through the intent
                    // that openUrl returns.
                    startActivity(openUrl(pair.second.toUri()))
                }
                binding.socialNetworksLayout.addView(button)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.supportPhones.onEach { phones ->
            binding.contactsBlock.visibility = if (phones.isNotEmpty()) View.VISIBLE else View.GONE
            phones.forEach { phone ->
                val button = DotsSocialMediaButton(requireContext(), null)
                button.setupButton(phone, R.drawable.ic_support_phone)
                button.setOnClick {
                    val dialIntent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL with a tel: URI only fills in the number in the dialer; the user
                    // still places the call.
                    dialIntent.data = Uri.parse("tel:$phone")
                    startActivity(dialIntent)
                }
                binding.supportPhonesLayout.addView(button)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showRules(url: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url)
        )
        startActivity(intent)
    }

    private fun setupPoweredByLink() {
        // Current year from the device clock and default time zone, used as the second format
        // argument.
        val year = Calendar.getInstance().get(Calendar.YEAR)

        // Format arguments in order: app name, the year, and the fixed string "5.3.0".
        val firstText = SpannableString(
            res.getString(R.string.about_text, res.getString(R.string.app_name),  year, "5.3.0")
        )
        val spannedWord = SpannableString(res.getString(R.string.about_text_link))
        spannedWord.setSpan(
            UnderlineSpan(),
            0, spannedWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val result = SpannableStringBuilder(firstText).apply {
            // A space separates the plain text from the underlined link text.
            append(" ")
            append(spannedWord)
        }

        binding.textAbout.text = result
        // The click listener covers the whole text view, not just the underlined part.
        binding.textAbout.clickWithThrottle {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/"))
            startActivity(intent)
        }
    }
}
