/*
 * Lets the user enter a new address during checkout and hands it back to the calling screen. The
 * form, list adapter and error helpers come from BaseAddressFragment. When the view is created, it
 * starts observing the view model, hides the toolbar details button and requests the address
 * types. The button collects the form and asks the view model to validate it or create the
 * address. A created address, or null on back press, is returned under REQUEST_KEY before the
 * screen navigates up.
 */
package live.dots.ui.address.checkout

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.model.address.UserAddress
import live.dots.ui.address.base.BaseAddressFragment
import live.dots.ui.common.ViewState

class CreateNewAddressFragment : BaseAddressFragment() {
    companion object {
        /**
         * Callers listen under REQUEST_KEY and read the address from DATA_KEY, where null means
         * the user left without creating one.
         */
        const val REQUEST_KEY = "request_key_adress"
        const val DATA_KEY = "data_key_address"
    }

    private val viewModel: CreateNewAddressViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserving()
        binding.toolbar.setIsBtnDetailsVisible(false)
        viewModel.getUserAddressTypes()

        binding.button.setOnClick {
            val addressData = collectInfo()
            viewModel.validateOrCreateAddress(addressData)
        }
    }

    override fun onBackPressed() {
        sendResult()
    }

    fun setupObserving() {
        viewModel.viewState.onEach { state ->
            when (state) {
                is ViewState.Data -> {
                    adapter.setItems(state.data)
                    adapter.notifyDataSetChanged()
                }

                is ViewState.Error -> showErrorDialog(state.error)
                else -> {}
            }
            // Only the Loading state shows the progress bar, so Data, Error or any other state
            // hides it.
            binding.progress.isVisible = (state is ViewState.Loading)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.errorAction.onEach {
            handleEmptyFieldsError(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.newAddress.onEach {
            // Null emissions are skipped, so only an actually created address closes the screen.
            it?.let(::sendResult)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Defaulting to null lets back navigation reuse this path, so the caller always gets a result
     * bundle, even when it holds no address.
     */
    private fun sendResult(address: UserAddress? = null) {
        val result = bundleOf(DATA_KEY to address)
        setFragmentResult(REQUEST_KEY, result)
        findNavController().navigateUp()
    }

    override fun onFilterSelected(id: Int) {
        viewModel.onTypeFilterClicked(id)
    }
}
