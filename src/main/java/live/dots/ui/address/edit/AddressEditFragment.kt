/*
 * Edits an address passed in as a serialized argument, or creates one when no argument is given,
 * using the form from BaseAddressFragment. When the view is created, it wires the observers and
 * listeners, fills the form from the argument, and requests the address types with the address's
 * type preselected. It also requests the current city name and shows the toolbar delete action
 * only for an address with an id. The button either validates and creates an address or updates
 * the existing one. A Success state from the view model closes the screen, and each city name it
 * emits refills the form.
 */
package live.dots.ui.address.edit

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.model.address.UserAddress
import live.dots.ui.address.base.BaseAddressFragment
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment

class AddressEditFragment : BaseAddressFragment() {
    companion object {
        const val ARG_ADDRESS = "arg_address"
    }

    private val viewModel: AddressEditViewModel by viewModels()
    /**
     * Stays null in create mode; the button, delete dialog and city-name refill all branch on it.
     */
    private var address: UserAddress? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserving()
        setListeners()
        // The cast throws ClassCastException if the argument is Serializable but not a
        // UserAddress.
        arguments?.getSerializable(ARG_ADDRESS)?.let {
            address = it as UserAddress
            with(address) {
                // If the view model has no zoning value yet, the form is drawn as if zoning were
                // active.
                showData(
                    this?.cityName,
                    this?.street,
                    this?.house,
                    this?.flat,
                    this?.stage,
                    this?.note,
                    this?.title,
                    this?.type,
                    viewModel.isZoningActive().value ?: true
                )
            }
        }

        // Without an address, type 0 is passed as the preselected type.
        viewModel.getUserAddressTypes(address?.type ?: 0)
        viewModel.getCurrentCityName()
        // Hidden when there is no address or it has no id, because deletion needs an id.
        binding.toolbar.setIsBtnDetailsVisible(address?.id != null)
    }

    override fun onBackPressed() {
        // Returns without setting any fragment result.
        findNavController().navigateUp()
    }

    private fun setListeners() {
        binding.toolbar.setOnDetailsClick {
            handleOnDeleteAddressClick()
        }

        binding.button.setOnClick {
            val addressData = collectInfo()
            val currentAddress = address
            // No address passed in: create a new one, otherwise update the existing one
            if (currentAddress == null) {
                viewModel.validateOrCreateAddress(addressData, true)
            } else {
                // The collected form carries no id, so the original id is copied in to make the
                // update target the same record.
                addressData.id = currentAddress.id
                viewModel.updateAddress(addressData)
            }
        }
    }

    private fun handleOnDeleteAddressClick() {
        // Confirming dismisses the dialog and then deletes by id, falling back to an empty string
        // if the address has no id.
        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.address_confirmation_delete_title),
            message = res.getString(R.string.address_confirmation_delete),
            positiveButtonTitle = res.getString(R.string.alert_delete_yes),
            negativeButtonTitle = res.getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ ->
                dialog.dismiss()
                viewModel.deleteAddress(address?.id ?: "")
            },
            negativeButtonClickListener = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    fun setupObserving() {
        // Success, from whichever operation reports it, navigates up.
        viewModel.viewState.onEach { state ->
            when (state) {
                is ViewState.Data -> {
                    adapter.setItems(state.data)
                    adapter.notifyDataSetChanged()
                }
                is ViewState.Error -> showErrorDialog(state.error)
                is ViewState.Success -> findNavController().navigateUp()
                else -> {}
            }
            val isLoading = (state is ViewState.Loading)
            binding.progress.isVisible = isLoading
            // Disabling the button while loading keeps repeated taps from sending duplicate
            // requests.
            binding.button.setButtonEnabled(!isLoading)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.errorAction.onEach {
            handleEmptyFieldsError(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The emitted city replaces the argument's city, while the other fields still come from
        // the argument, or are null in create mode.
        viewModel.cityName.onEach { cityName ->
            showData(
                cityName,
                address?.street,
                address?.house,
                address?.flat,
                address?.stage,
                address?.note,
                address?.title,
                address?.type,
                viewModel.isZoningActive().value ?: true
            )
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onFilterSelected(id: Int) {
        viewModel.onTypeFilterClicked(id)
    }
}
