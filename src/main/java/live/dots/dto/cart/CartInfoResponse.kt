/*
 * The free-delivery threshold and the popup data may each be null, independently of each other.
 */
package live.dots.dto.cart

data class CartInfoResponse(val minPriceForFreeDelivery: Double?, val cartMessagesPopup: CartInfoPopupDataDto?)
