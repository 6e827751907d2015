/*
 * A payment type chip, marked selected at construction when its type equals the active payment
 * type.
 */
package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.general.PaymentType

class PaymentTypeModel(paymentType: PaymentType, activePaymentType: Any?) : ViewModel {
    val type = paymentType.type
    val title = paymentType.title
    val isSelected = paymentType.type == activePaymentType
}
