/*
 * The same two fields as CartInfoPopupDataDto: a title and message lines.
 */
package live.dots.model.cart

data class CartInfoPopupData(val title: String, val messages: List<String>)
