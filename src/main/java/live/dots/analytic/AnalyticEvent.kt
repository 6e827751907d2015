/*
 * Maps each tracked user action or screen view to the event name string sent to analytics. Callers
 * pass a constant to AnalyticEngine.logEvent, and FirebaseAnalyticEngine forwards eventName
 * unchanged as the Firebase event name. The Kotlin constant name is never sent, so a constant can
 * be renamed without changing what reports see, while editing a string changes the reported event.
 */
package live.dots.analytic

/**
 * eventName is the reported identifier. Firebase accepts event names of up to 40 letters, digits
 * and underscores, and the longest here, view_location_with_last_saved_address, is 37 characters.
 * Nothing checks that the strings are unique, so two constants sharing one could not be told apart
 * once logged.
 */
enum class AnalyticEvent(val eventName: String) {
    OpenAppSettings("view_app_settings"),
    ViewCityList("view_city_list"),
    ViewUnavailableAddress("view_unavailable_address"),
    ViewLocationWithLastSavedAddress("view_location_with_last_saved_address"),
    ViewFilters("view_filters"),
    ViewCompanySearch("view_company_search"),
    ViewCompanyDeliveryArea("view_company_delivery_area"),
    ViewUserData("view_user_data"),
    ViewCashbackHistory("view_cashback_history"),
    ViewOrderHistory("view_order_history"),
    ViewServiceInfo("view_service_info"),
    ViewSupport("view_support"),
    ViewChat("view_chat"),
    ViewOrderDetail("view_order_detail"),
    ViewCourierMap("view_courier_map"),
    ViewCart("view_cart"),
    ViewRecommendedItems("view_recommended_items"),
    ViewCancelOrder("view_cancel_order"),
    /**
     * The constant name and the string differ here: CancelOrder is reported as cancel_purchase, so
     * reports must be searched by the string.
     */
    CancelOrder("cancel_purchase"),
    ViewUserAddressList("view_user_address_list"),
    ViewUserAddressDetail("view_user_address_detail"),

    /**
     * ApplyCompanyFilters is reported as submit_main_filter, while the OnMainFilterClick tap below
     * is reported as tap_main_filter, so the two are separate events.
     */
    ApplyCompanyFilters("submit_main_filter"),

    TapNotificationCard("tap_notification_card"),
    TapDishInOrderDetail("tap_dish_in_order_detail"),
    TapAddAddress("tap_add_address"),
    TapRulesLink("tap_rules_link"),
    TapEnterAddressManually("tap_user_manual_address"),

    DeleteUserAddress("delete_user_address"),
    UserLogout("user_logout"),
    UserDelete("user_delete"),

    SelectExistingUserAddress("select_existing_user_address"),

    /**
     * Both search constants report tap_ strings, while the Submit...SearchQuery constants further
     * down report submitted queries as separate events.
     */
    SearchByCompanies("tap_company_search"),
    SearchByItems("tap_products_search"),

    OnMainFilterClick("tap_main_filter"),
    OnAllDeliveryTypesFilterClick("tap_delivery_type_all"),
    OnDeliveryToHouseFilterClick("tap_delivery_to_house"),
    OnDeliveryToDoorFilterClick("tap_delivery_to_door"),
    OnPickupFilterClick("tap_delivery_pickup"),
    OnPreOrderFilterClick("tap_delivery_pre_order"),

    OnRatingTabClick("tap_company_review"),
    OnDeliveryPriceTabClick("tap_delivery_info"),
    OnDeliveryTimeTabClick("tap_delivery_time_info"),
    OnInfoTabClick("tap_company_info"),
    OnAddressOnInfoTabClick("tap_company_address_on_company_info"),
    OnAddressesTabClick("tap_company_addresses"),

    OnCityPromotionSliderClick("tap_city_promo"),
    OnCompanyPromotionSliderClick("tap_company_promo"),

    OnCashbackInfoClick("tap_cashback_info_on_cashback_screen"),
    OnCashbackInfoOnCheckoutClick("tap_cashback_info_on_checkout_screen"),

    /**
     * Despite the TapOn prefix, these two strings carry no tap_ prefix.
     */
    TapOnLocationTrackingAllowed("location_tracking_allowed"),
    TapOnLocationTrackingDenied("location_tracking_denied"),

    OnlinePayment("online_payment"),

    TapCompanyCategory("tap_company_category"),
    TapProductHardTouch("tap_product_hard_touch"),
    TapProductPlusButton("tap_product_plus_button"),

    ViewCompanyList("view_company_list"),

    CompanyCategoriesScroll("company_categories_scroll"),

    TapClearCart("tap_clear_cart"),
    ViewOrderReview("view_order_review"),

    SubmitCompaniesSearchQuery("submit_companies_search_query"),
    SubmitProductsSearchQuery("submit_products_search_query"),

    TapCompanyCategoriesArrow("tap_company_categories_arrow"),
    /**
     * SessionTime and ProductsListTimeSpent are plain names like the rest; any duration would have
     * to travel in the bundle passed to logEvent, since the enum holds only the name.
     */
    SessionTime("session_time"),
    ProductsListTimeSpent("products_list_time_spent"),

    ViewUserMap("view_user_map"),
    TapMapCityList("tap_map_city_list"),
    TapUserGeo("tap_user_geo"),

    TapMainButton("tap_main_button"),

    SubmitNeedChange("submit_need_change"),
    TapAbandonedCartNotification("tap_abandoned_cart_notification"),
    TapDeepLink("tap_deep_link"),
    SubmitCategoriesSearchQuery("submit_categories_search_query"),

    TapLocationConfirmationButton("tap_location_confirmation_button"),
    TapOtherCityZoning("tap_other_city_zoning"),

    SwitchTheme("switch_theme"),

    TapShareCompany("tap_share_company"),
    TapShareProduct("tap_share_product"),
    AddRecommendedProduct("add_recommended_product"),


    TapCompanyAddressCheckout("tap_company_address_checkout"),

    TapCutleryCheckout("tap_cutlery_checkout"),
    TapCutleryCart("tap_cutlery_cart"),
    CompanyCutleryEnabled("company_cutlery_enabled"),

    TapCompanyAvatar("tap_company_avatar"),
    TapMediaNotificationLink("tap_media_notification_link"),
    CompanyMediaNotificationViewed("company_media_notification_viewed")
}
