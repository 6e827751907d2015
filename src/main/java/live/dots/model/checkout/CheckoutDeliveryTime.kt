package live.dots.model.checkout

data class CheckoutDeliveryTime(var date: String, var times: List<String>)
