/*
 * Marks which checkout input field an error belongs to, using one value from the nested enum.
 */
package live.dots.ui.orders.checkout.helpers

class CheckoutErrorModel(val field: Field) {

    enum class Field {
        NAME,
        PHONE,
        TABLE_NUMBER,
        PEOPLE_COUNT,
        ROOM_NUMBER,
        USER_ADDRESS,
        FLAT,
        STAGE,
        CUSTOM_TIP_VALUE,
        MIN_TIP_VALUE
    }
}
