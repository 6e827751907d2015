/*
 * Holds one immutable id, in the same shape as CreateOrderResponseDto.
 */
package live.dots.model.checkout

data class CreateOrderResponse(val id: String)
