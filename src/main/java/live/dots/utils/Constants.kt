package live.dots.utils

object Constants {
    /** Promotion conditions the app can check (against the promotion's minAmount). */
    val PROMOTION_CONDITIONS = listOf("min_amount")

    /** Stored once the user has added an item through a menu row's plus button. */
    const val SHOW_PLUS_BUTTON = "show_plus_button"
}
