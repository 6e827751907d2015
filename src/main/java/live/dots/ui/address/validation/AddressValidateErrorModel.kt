/*
 * Names the address input that failed validation, one enum constant per field.
 */
package live.dots.ui.address.validation

class AddressValidateErrorModel(
    val field: Field
) {
    enum class Field {
        CITY,
        STREET,
        HOUSE,
        FLAT,
        STAGE
    }
}
