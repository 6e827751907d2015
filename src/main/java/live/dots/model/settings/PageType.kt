/*
 * Lists the page kinds, each tied to one fixed string; the strings are lowercase with hyphens,
 * while the constant names are uppercase with underscores.
 */
package live.dots.model.settings

/**
 * Each value differs from its constant's name only in case and separators, e.g. CITY_CATEGORY
 * holds city-category.
 */
enum class PageType(val value: String) {
    MAIN("main"),
    CITY("city"),
    CITY_CATEGORY("city-category"),
    COMPANY("company"),
    COMPANY_ADDRESS("company-address"),
    COMPANY_INFO("company-info"),
    DELIVERY_TIME("delivery-time"),
    DELIVERY_PRICE("delivery-price"),
    COMPANY_REVIEWS("company-reviews"),
    COMPANY_CATEGORY("company-category"),
    COMPANY_ITEM("company-item"),
    COMPANY_ITEM_OLD("company-item-old"),
    COMPANY_PROMOTION("company-promotion"),
    PROFILE("profile"),
    PROFILE_CASHBACK("profile-cashback"),
    PROFILE_ADDRESSES("profile-addresses"),
    PROFILE_ACTIVE_ORDERS("profile-active-orders"),
    PROFILE_HISTORY_ORDERS("profile-history-orders"),
    ORDERS_PAY("orders-pay"),
    PROFILE_ACTIVE_ORDERS_INFO("profile-active-orders-info"),
    PROFILE_HISTORY_ORDERS_INFO("profile-history-orders-info"),
    WEB_PAGE("web-page")
}
