/*
 * Shows an account settings screen whose one action deletes the user's account after a
 * confirmation dialog, then leaves the screen once the deletion succeeds. The view binding exists
 * only between onCreateView and onDestroyView. onViewCreated styles the views, wires the clicks
 * and starts collecting the view model's state, in that order. Confirming the dialog calls
 * deleteUser, and the results arrive through viewState: Success navigates up, Error shows an error
 * dialog, and the progress indicator shows only while the state is Loading.
 */
package live.dots.ui.settings.account

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentAccountSettingsBinding
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseFragment
import live.dots.utils.extensions.setRoundedCorners

@AndroidEntryPoint
class AccountSettingsFragment : Hilt_AccountSettingsFragment(R.layout.fragment_account_settings) {
    private var _binding: FragmentAccountSettingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it may only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    private val viewModel: AccountSettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAccountSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupListeners()
        setupObservers()
    }

    private fun setupView() {
        binding.containerLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.toolbar.setToolbarTitle(res.getString(R.string.text_account_settings))
        binding.deleteAccountLayout.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.textAccountSettings.apply {
            text = res.getString(R.string.account_settings_delete_account)
            setTextColor(appThemeHelper.getRedColor())
        }
    }

    private fun setupListeners() {
        binding.toolbar.setOnBackClick {
            onBackPressed()
        }
        binding.deleteAccountLayout.setOnClickListener {
            BaseDialogFragment(
                requireContext(),
                res.getString(R.string.account_settings_alert_delete_title),
                res.getString(R.string.account_settings_alert_delete_message),
                res.getString(R.string.general_confirm),
                res.getString(R.string.general_cancel),
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // The dialog closes before deletion starts. Progress and the outcome come back
                    // through viewState, not through this callback.
                    viewModel.deleteUser()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                },
            ).show()
        }
    }

    private fun setupObservers() {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // cannot touch a cleared binding.
        viewModel.viewState.onEach { state ->
            when (state) {
                is ViewState.Success -> {
                    onBackPressed()
                }
                is ViewState.Error -> {
                    showErrorDialog(state.error)
                }
                else -> {}
            }
            // Runs for every state, so any state other than Loading, including Success and Error,
            // hides the progress indicator.
            binding.progressAccountSettings.visibility = if (state is ViewState.Loading) View.VISIBLE else View.GONE
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onBackPressed() {
        findNavController().navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // itself lives on.
        _binding = null
    }
}
