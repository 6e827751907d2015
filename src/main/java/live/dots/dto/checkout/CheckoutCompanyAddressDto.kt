/*
 * A mutable id and address text pair; because the fields are var, its hashCode changes when either
 * is edited.
 */
package live.dots.dto.checkout

data class CheckoutCompanyAddressDto(var id: String, var address: String)
