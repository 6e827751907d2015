/*
 * Lets the user type or correct a delivery address, optionally prefilled from a reverse-geocoding
 * result passed as a serialized argument. On view creation it starts collecting three view model
 * flows on the view lifecycle scope, asks for address types (scoped to the response's city id when
 * present) and fills the fields. The button disables itself and sends the collected address for
 * validation, and the resulting navigation state picks a city alert, a pause dialog, an
 * out-of-zone popup or the company list. Dialog buttons that keep the user on this screen
 * re-enable the button.
 */
package live.dots.ui.address.manual

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import live.dots.R
import live.dots.model.address.ReverseGeocodingResponse
import live.dots.ui.address.AddressNavigationState
import live.dots.ui.address.base.BaseAddressFragment
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.VerticalAlignedDialogFragment

@AndroidEntryPoint
class ManualEditAddressFragment : BaseAddressFragment() {

    companion object {
        const val ARG_RESPONSE = "arg_response"
    }

    /**
     * Set only from the fragment argument; when it stays null, validation gets no mono-company id
     * and the company list is told it is not mono-company.
     */
    private var response: ReverseGeocodingResponse? = null

    private val viewModel: ManualEditAddressViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObserving()

        // Without a geocoding result the address types are requested with no city id, and the
        // fields keep whatever they hold.
        val response = arguments?.getSerializable(ARG_RESPONSE)
        if (response == null) {
            viewModel.getAddressTypes(null)
        }

        arguments?.getSerializable(ARG_RESPONSE)?.let {
            this.response = it as ReverseGeocodingResponse
            viewModel.getAddressTypes(cityIdFromResponse = this.response!!.cityId)
            showData(
                cityName = this.response!!.geocodedAddress.cityName,
                street = this.response!!.geocodedAddress.street,
                house = this.response!!.geocodedAddress.house,
                isZoningActive = viewModel.isZoningActive().value ?: true
            )
        }

        binding.button.setOnClick {
            // Disabled so repeated taps cannot start parallel validations; the dialog handlers
            // below turn it back on when the user stays here.
            binding.button.setButtonEnabled(false)
            val userAddress = collectInfo()
            when (this.response) {
                // Without a geocoding result there is no mono-company id to send.
                null -> viewModel.validateUserAddress(userAddress, null, isZoningActive = viewModel.isZoningActive().value ?: true)
                else -> {
                    viewModel.validateUserAddress(
                        userAddress, this.response!!.cityMonoCompanyId, isZoningActive = viewModel.isZoningActive().value ?: true
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        findNavController().navigateUp()
    }

    override fun onFilterSelected(id: Int) {
        viewModel.onTypeFilterClicked(id)
    }

    /**
     * Collection is tied to the view lifecycle scope, so it stops when the view is destroyed and
     * restarts on the next onViewCreated.
     */
    fun setupObserving() {
        viewModel.viewState.onEach { state ->
            when (state) {
                is ViewState.Data -> {
                    // The adapter list is replaced wholesale and fully redrawn on every Data
                    // emission.
                    adapter.setItems(state.data)
                    adapter.notifyDataSetChanged()
                }
                is ViewState.Error -> showErrorDialog(state.error)
            }
            // Evaluated for every state, so any state other than Loading hides the progress
            // indicator.
            binding.progress.isVisible = state is ViewState.Loading
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.errorAction.onEach { actions ->
            handleEmptyFieldsError(actions)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.addressNavigationState.onEach { state ->
            handleValidationAddress(state)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The checks run in a fixed order. For example, a state with the city found, not paused, a
     * valid position but outside the delivery zone shows the delivery popup instead of navigating.
     */
    private fun handleValidationAddress(addressState: AddressNavigationState?) {
        when {
            // A null state means nothing has been validated yet, so it is ignored.
            addressState == null -> return
            !addressState.isCityIdFound -> showCityUnavailableAlert()
            addressState.isCityOnPause -> {
                val dialog = BaseDialogFragment(
                    requireContext(),
                    title = res.getString(R.string.service_temporary_unavailable),
                    message = res.getString(R.string.service_unavailable_description),
                    positiveButtonTitle = res.getString(R.string.general_close),
                    negativeButtonTitle = null,
                    onPositiveButtonClick = { dialog, _ ->
                        dialog.dismiss()
                        findNavController().navigateUp()
                    },
                    onNegativeButtonClick = null
                )
                dialog.show()
                // Re-enabled right away because the user may stay and edit, while the dialog's
                // only button leaves the screen.
                binding.button.setButtonEnabled(true)
            }
            !addressState.isPositionValid -> {
                showUnavailableDeliveryByAddressPopup(addressState.isUserCityUpdated)
            }
            !addressState.isInDeliveryZone -> {
                showUnavailableDeliveryByAddressPopup(addressState.isUserCityUpdated)
            }
            else -> {
                navigateToCompanyList(addressState.isUserCityUpdated)
            }
        }
    }

    private fun navigateToCompanyList(isUserCityUpdated: Boolean) {
        // is_monocompany is true only when a response exists and its cityMonoCompanyId is
        // non-empty. A manually entered address with no response always gives false.
        val bundle = bundleOf("is_user_city_updated" to isUserCityUpdated, "is_monocompany" to (response?.cityMonoCompanyId?.isNotEmpty() ?: false))
        findNavController().navigate(R.id.manualAddressEditFragment_toCompanyListFragment, bundle)
    }

    /**
     * Lets the user continue to the full company list anyway, or dismiss the popup and edit the
     * address with the button enabled again.
     */
    private fun showUnavailableDeliveryByAddressPopup(isUserCityUpdated: Boolean) {
        VerticalAlignedDialogFragment(
            requireContext(),
            title = res.getString(R.string.delivery_unavailable),
            message = res.getString(R.string.delivery_unavailable_description),
            positiveButtonTitle = res.getString(R.string.view_all_companies),
            negativeButtonTitle = res.getString(R.string.alert_address_unavailable_neg_btn),
            onPositiveButtonClick = { dialog, _ ->
                dialog.dismiss()
                navigateToCompanyList(isUserCityUpdated)
            },
            onNegativeButtonClick = { dialog, _ ->
                dialog.dismiss()
                binding.button.setButtonEnabled(true)
            }
        ).show()
    }

    /**
     * Offers the same two choices as the delivery popup, but with undefined-address texts in a
     * BaseDialogFragment.
     */
    private fun showUndefinedAddressPopup(isUserCityUpdated: Boolean) {
        val dialog = BaseDialogFragment(
            requireContext(),
            title = res.getString(R.string.alert_undefined_address_title),
            message = res.getString(R.string.address_unavailable_description),
            positiveButtonTitle = res.getString(R.string.alert_address_unavailable_pos_btn),
            negativeButtonTitle = res.getString(R.string.alert_address_unavailable_neg_btn),
            onPositiveButtonClick = { dialog, _ ->
                dialog.dismiss()
                navigateToCompanyList(isUserCityUpdated)
            },
            onNegativeButtonClick = { dialog, _ ->
                dialog.dismiss()
                binding.button.setButtonEnabled(true)
            }
        )
        dialog.show()
    }


    /**
     * The only button sends the user to the city list, so the submit button is not re-enabled
     * here.
     */
    private fun showCityUnavailableAlert() {
        val dialog =
            BaseDialogFragment(
                requireContext(),
                title = res.getString(R.string.delivery_unavailable),
                message = res.getString(R.string.location_city_unavailable_description),
                positiveButtonTitle = res.getString(R.string.alert_to_cities_btn),
                negativeButtonTitle = null,
                onPositiveButtonClick = { dialog, _ ->
                    dialog.dismiss()
                    findNavController().navigate(R.id.manualAddressEditFragment_toCitiesListFragment)
                },
                onNegativeButtonClick = null
            )
        dialog.show()
    }

}
