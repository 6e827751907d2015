/*
 * Shows a screen where the user confirms cancelling one order. The order id and number are read
 * from the fragment arguments. The cancel button opens a yes/no dialog, and its positive action
 * calls viewModel.cancelOrder. The fragment then reacts to viewState: success navigates back,
 * error shows a dialog, and the progress indicator is visible only while loading. The binding
 * exists only between onCreateView and onDestroyView.
 */
package live.dots.ui.orders.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import live.dots.R
import live.dots.databinding.FragmentOrderCancelBinding
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseFragment

@AndroidEntryPoint
class CancelOrderFragment : Hilt_CancelOrderFragment(R.layout.fragment_order_cancel) {

    /**
     * Keys that callers put in the arguments Bundle; the id is needed to cancel, while the number
     * only feeds the toolbar title.
     */
    companion object {
        const val ARG_CANCEL_ORDER_NUMBER = "arg_cancel_order_number"
        const val ARG_CANCEL_ORDER_ID = "arg_cancel_order_id"
    }

    private var _binding: FragmentOrderCancelBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException from the !! operator.
     */
    private val binding: FragmentOrderCancelBinding
        get() = _binding!!
    private val viewModel: CancelOrderViewModel by viewModels()
    /**
     * Stays null when the arguments carry no id, in which case pressing the cancel button shows
     * the default error dialog.
     */
    private var orderId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOrderCancelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        setupListeners()
        setupObserving()

        // The toolbar title is set only when a number is present; otherwise the title is left as
        // it is.
        arguments?.let {
            it.getString(ARG_CANCEL_ORDER_ID)?.let { orderId ->
                this.orderId = orderId
            }
            it.getString(ARG_CANCEL_ORDER_NUMBER)?.let { orderNumber ->
                binding.toolbar.setToolbarTitle(
                    res.getString(
                        R.string.order_cancel_toolbar_title,
                        orderNumber
                    )
                )
            }
        }
    }

    private fun setupObserving() {
        // Collected in the view lifecycle scope, so collection stops when the view is destroyed
        // and never touches the nulled binding.
        viewModel.viewState.onEach {
            when (it) {
                is ViewState.Success -> {
                    findNavController().navigateUp()
                }
                is ViewState.Error -> showErrorDialog(it.error)
                else -> Unit
            }
            // Runs for every state, so success and error also hide the progress indicator.
            binding.progress.isVisible = (it is ViewState.Loading)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupListeners() {
        binding.toolbar.setOnBackClick { findNavController().navigateUp() }
        binding.button.setOnClick { handleOnCancelButtonClick() }
    }

    /**
     * An empty id is treated like a missing one: for example, "" skips the confirmation and falls
     * through to showDefaultErrorDialog.
     */
    private fun handleOnCancelButtonClick() {
        orderId?.let {
            if (it.isNotEmpty()) {
                showOrderCancelDialog(it)
                return
            }
        }
        showDefaultErrorDialog()
    }

    private fun showOrderCancelDialog(orderId: String) {
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.orders_alert_cancel_title),
            res.getString(R.string.orders_alert_cancel_msg),
            res.getString(R.string.orders_alert_cancel_yes),
            res.getString(R.string.orders_alert_cancel_no),
            { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed before the request is made; the outcome arrives later
                // through viewState, not through this call.
                viewModel.cancelOrder(orderId)
            },
            { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    private fun showDefaultErrorDialog() {
        // Passes null for the second button's text and action, so the only action given is close,
        // which just dismisses.
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.general_oops),
            res.getString(R.string.general_alert_default_error_msg),
            res.getString(R.string.general_close),
            null,
            { dialog, _ ->
                dialog.dismiss()
            },
            null
        ).show()
    }

    private fun setupView() {
        // The container gets the background color and the cancel button gets the red color from
        // appThemeHelper.
        binding.containerLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.button.setButtonColor(appThemeHelper.getRedColor())
        binding.button.setText(res.getString(R.string.general_cancel))
        binding.textOrderCancel.text = res.getString(R.string.cancel_order_text)
    }
}
