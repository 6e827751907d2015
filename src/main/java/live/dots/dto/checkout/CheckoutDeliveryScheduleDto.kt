package live.dots.dto.checkout

data class CheckoutDeliveryScheduleDto(var date: String, var times: List<CheckoutDeliveryScheduleTimeDto>)
