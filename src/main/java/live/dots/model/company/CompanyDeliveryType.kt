/*
 * Holds one delivery option, with a mutable selection flag.
 */
package live.dots.model.company

data class CompanyDeliveryType(
    val id: Int,
    val title: String,
    val type: Int,
    var isSelected: Boolean
) {

}
