/*
 * Mutable id and address text, mirroring CheckoutCompanyAddressDto.
 */
package live.dots.model.checkout

data class CheckoutCompanyAddress(var id: String, var address: String)
