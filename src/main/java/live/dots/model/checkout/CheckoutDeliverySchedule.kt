package live.dots.model.checkout

data class CheckoutDeliverySchedule(var date: String, var times: List<CheckoutDeliveryScheduleTime>)
