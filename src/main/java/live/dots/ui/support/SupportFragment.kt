package live.dots.ui.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentSupportBinding

/**
 * The support screen the "to support" actions open when no support phone was at hand and the
 * settings name a chat other than "chat-bots" (those go to the messengers screen): it offers the
 * current city's support phone. The settings name no chat service address, so no chat is loaded.
 */
@AndroidEntryPoint
class SupportFragment : Hilt_SupportFragment(R.layout.fragment_support) {

    private val viewModel: SupportViewModel by viewModels()

    private var _binding: FragmentSupportBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSupportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_support))
        binding.toolbar.setOnBackClick { findNavController().navigateUp() }
        binding.supportTitle.text = res.getText(R.string.support_chat_title)
        binding.supportDescription.text = res.getText(R.string.support_chat_description)

        viewModel.supportPhone.onEach { phone ->
            binding.supportPhoneButton.isGone = phone.isNullOrEmpty()
            binding.supportPhoneButton.text = phone
            binding.supportPhoneButton.setOnClickListener {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
