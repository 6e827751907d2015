/*
 * The same four lists as CheckoutCompanyAddressesDataDto, but holding CheckoutCompanyAddress;
 * every list is var and can be replaced whole.
 */
package live.dots.model.checkout

data class CheckoutCompanyAddressesData(
    var pickUpAddresses: List<CheckoutCompanyAddress>,
    var bookingAddresses: List<CheckoutCompanyAddress>,
    var innerDeliveryAddresses: List<CheckoutCompanyAddress>,
    var innerDeliveryToRoomAddresses: List<CheckoutCompanyAddress>
)
