package live.dots.ui.address

/** Where a checked address leads: the city list, a notice, or on to the companies. */
data class AddressNavigationState(
    val isCityIdFound: Boolean,
    val isCityOnPause: Boolean,
    val isPositionValid: Boolean,
    val isInDeliveryZone: Boolean,
    val isUserCityUpdated: Boolean
)
