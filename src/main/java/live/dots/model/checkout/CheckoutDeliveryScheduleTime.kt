package live.dots.model.checkout

data class CheckoutDeliveryScheduleTime(var start: String, var end: String)
