package live.dots.dto.checkout

data class CheckoutDeliveryScheduleTimeDto(var start: String, var end: String)
