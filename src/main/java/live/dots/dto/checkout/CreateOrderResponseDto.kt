/*
 * Holds a single mutable id string.
 */
package live.dots.dto.checkout

data class CreateOrderResponseDto(var id: String)
