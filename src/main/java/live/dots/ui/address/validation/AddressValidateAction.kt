package live.dots.ui.address.validation

/** An address field that the form needs and the user left empty. */
enum class AddressValidateAction {
    EMPTY_CITY,
    EMPTY_STREET,
    EMPTY_HOUSE,
    EMPTY_FLAT,
    EMPTY_STAGE
}
