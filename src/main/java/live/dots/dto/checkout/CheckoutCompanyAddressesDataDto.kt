/*
 * Keeps four separate lists of the same address type, told apart by field name rather than by a
 * type code. Each list is non-null but may be empty.
 */
package live.dots.dto.checkout

data class CheckoutCompanyAddressesDataDto(
    var pickUpAddresses: List<CheckoutCompanyAddressDto>,
    var bookingAddresses: List<CheckoutCompanyAddressDto>,
    var innerDeliveryAddresses: List<CheckoutCompanyAddressDto>,
    var innerDeliveryToRoomAddresses: List<CheckoutCompanyAddressDto>
)
