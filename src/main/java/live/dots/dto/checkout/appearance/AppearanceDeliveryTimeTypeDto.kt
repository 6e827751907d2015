package live.dots.dto.checkout.appearance

data class AppearanceDeliveryTimeTypeDto(val type: Int, val status: Int, val priority: Int)
