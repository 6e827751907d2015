/*
 * Copies a cashback transaction into a history row once, at construction. The row then shows the
 * transaction as it was when the row was built.
 */
package live.dots.ui.models.cashback

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.cashback.CashbackTransaction

class CashbackTransactionModel(transaction: CashbackTransaction) : ViewModel {
    val title = transaction.title
    val amount = transaction.amount
    val orderId = transaction.orderId
    val completedTime = transaction.completedTime
    val note = transaction.note
    val type = transaction.type
}
