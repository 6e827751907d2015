package live.dots.model.checkout

data class CheckoutPopupData(
    var acceptButtonShow: Boolean,
    var type: String,
    var title: String,
    var message: String
)
