/*
 * When company zoning is off, geocodes the city center, stores it as the chosen location and
 * confirms it straight away.
 */
package live.dots.ui.map

suspend fun MapFragment.handleZoningAddress() {
    if (!localStorageService.getIsCompaniesZoningActive()) {
        val latitude = cityCenter?.latitude!!
        val longitude = cityCenter?.longitude!!
        val response = viewModel.getAddressByLocation(latitude, longitude)
        setResponseLocation(response)
        handleButtonConfirmClick()
    }
}
