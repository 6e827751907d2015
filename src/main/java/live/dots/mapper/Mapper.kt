/*
 * Converts between three layers: network DTOs, domain models and database entities. DTOs become
 * models through toModel, and models or DTOs become entities through toDataModel; some entities
 * also convert back to models. Each function copies fields and hands nested objects and lists to
 * the matching mapper here, so a top-level call such as CheckoutInfoDto.toModel or
 * CompanyDto.toModel runs through many others. The functions share no state and need no call
 * order, but several fill defaults or derive flags instead of copying, for example selection
 * flags, modifier counts and review ratings. Some entity round trips change values: item counts
 * come back as 0 and informer ids are regenerated.
 */
package live.dots.mapper

import java.util.UUID

import live.dots.database.model.ABTestEntity
import live.dots.database.model.CartItemEntity
import live.dots.database.model.CategoryItemEntity
import live.dots.database.model.CityEntity
import live.dots.database.model.CompanyShortEntity
import live.dots.database.model.InformerEntity
import live.dots.database.model.ItemEntity
import live.dots.database.model.OrderReviewEntity
import live.dots.database.model.UserStateEntity
import live.dots.dto.address.PositionDto
import live.dots.dto.address.ReverseGeocodingResponseDto
import live.dots.dto.address.UserAddressDto
import live.dots.dto.cart.CartInfoPopupDataDto
import live.dots.dto.cashback.CashbackResponseDto
import live.dots.dto.cashback.CashbackTransactionDto
import live.dots.dto.checkout.CheckoutAppearanceTypeDto
import live.dots.dto.checkout.CheckoutCompanyAddressDto
import live.dots.dto.checkout.CheckoutCompanyAddressesDataDto
import live.dots.dto.checkout.CheckoutDeliveryScheduleDto
import live.dots.dto.checkout.CheckoutDeliveryScheduleTimeDto
import live.dots.dto.checkout.CheckoutDeliveryTimeDto
import live.dots.dto.checkout.CheckoutDeliveryTypeDto
import live.dots.dto.checkout.CheckoutInfoDto
import live.dots.dto.checkout.CheckoutPopupDataDto
import live.dots.dto.checkout.CheckoutPricesDto
import live.dots.dto.checkout.CheckoutTimingsDto
import live.dots.dto.checkout.CreateOrderResponseDto
import live.dots.dto.checkout.DeliveryTimeTypeDto
import live.dots.dto.checkout.OnlinePaymentDataDto
import live.dots.dto.checkout.OnlinePaymentResponseDto
import live.dots.dto.checkout.PaymentCommisionDto
import live.dots.dto.checkout.PaymentPlatformSettingsDto
import live.dots.dto.checkout.PaymentsByDeliveryTypesDto
import live.dots.dto.checkout.ProviderDataDto
import live.dots.dto.checkout.ProviderDto
import live.dots.dto.checkout.TipsAmountOptionsDto
import live.dots.dto.checkout.TipsMinAmountDto
import live.dots.dto.checkout.TipsPercentOptionsDto
import live.dots.dto.checkout.TipsSettingsDto
import live.dots.dto.checkout.appearance.AppearanceDeliveryTimeTypeDto
import live.dots.dto.checkout.appearance.CheckoutAppearanceDto
import live.dots.dto.checkout.appearance.CheckoutDataAppearanceDto
import live.dots.dto.checkout.appearance.FieldDto
import live.dots.dto.city.CategoryFilterDto
import live.dots.dto.city.CityCompanyAddressDto
import live.dots.dto.city.CityCompanyAddressesDto
import live.dots.dto.city.CityDto
import live.dots.dto.city.CityPromotionDto
import live.dots.dto.city.CityShortDto
import live.dots.dto.city.CompanyAddressesCityDto
import live.dots.dto.city.CurrencyDto
import live.dots.dto.city.DeliveryTypeDto
import live.dots.dto.company.CategoryItemDto
import live.dots.dto.company.CategoryScheduleDto
import live.dots.dto.company.CompanyAddressDto
import live.dots.dto.company.CompanyCategoryDto
import live.dots.dto.company.CompanyDeliveryTypeDto
import live.dots.dto.company.CompanyDto
import live.dots.dto.company.CompanyReviewDto
import live.dots.dto.company.CompanyShortDto
import live.dots.dto.company.OrderMinimumAmountSettingsDto
import live.dots.dto.company.ScheduleDto
import live.dots.dto.favorites.UserFavoritesDto
import live.dots.dto.general.CollectionResponse
import live.dots.dto.general.GeneralInfoDataDto
import live.dots.dto.general.InformerDto
import live.dots.dto.general.NoticeMessageDto
import live.dots.dto.general.PaymentTypeDto
import live.dots.dto.general.PromotionDto
import live.dots.dto.item.ItemCompanyAddressDto
import live.dots.dto.item.ItemDto
import live.dots.dto.item.ItemPromotionDto
import live.dots.dto.item.NutrientDto
import live.dots.dto.item.modifiers.ModifierCompanyAddressDto
import live.dots.dto.item.modifiers.ModifierDto
import live.dots.dto.item.modifiers.ModifierGroupCompanyAddressDto
import live.dots.dto.item.modifiers.ModifierGroupDto
import live.dots.dto.notification.NotificationDto
import live.dots.dto.order.ActiveOrderCompanyInfoDto
import live.dots.dto.order.ActiveOrderDto
import live.dots.dto.order.ActiveOrderReviewSettingsDto
import live.dots.dto.order.ActiveOrderSlotsDeliveryTimeDto
import live.dots.dto.order.ActiveOrderStatusDataDto
import live.dots.dto.order.ArchivedOrderDto
import live.dots.dto.order.CourierRouteDataDto
import live.dots.dto.order.OrderDetailDeliveryDataDto
import live.dots.dto.order.OrderDetailDto
import live.dots.dto.order.OrderDetailOrderItemDto
import live.dots.dto.order.OrderDetailPricesDataDto
import live.dots.dto.order.OrderDetailUserDataDto
import live.dots.dto.order.OrderReviewDto
import live.dots.dto.order.RepeatCartCompanyItemsDto
import live.dots.dto.order.RepeatCartDataDto
import live.dots.dto.order.RepeatCartOrderItemDto
import live.dots.dto.order.RepeatCartPopupDataDto
import live.dots.dto.profile.ProfileDto
import live.dots.dto.profile.UserInfoDto
import live.dots.dto.profile.UserRefferalCodeDto
import live.dots.dto.profile.UserStateDto
import live.dots.dto.settings.ABTestDto
import live.dots.dto.settings.AccountIntegrationsDto
import live.dots.dto.settings.AccountSettingsDto
import live.dots.dto.settings.AppearanceSettingsDto
import live.dots.dto.settings.ChatUrlsDto
import live.dots.dto.settings.ColorSettingsDto
import live.dots.dto.settings.ColorThemeDto
import live.dots.dto.settings.EntitiesDto
import live.dots.dto.settings.FavoritesSettingsDto
import live.dots.dto.settings.GdprDataDto
import live.dots.dto.settings.LangDto
import live.dots.dto.settings.MediaNotificationDto
import live.dots.dto.settings.PagesByUrlDto
import live.dots.dto.settings.PusherIntegrationDto
import live.dots.dto.settings.RedirectDto
import live.dots.dto.settings.RulesUrlsByLangsDto
import live.dots.dto.settings.ScreenDataDto
import live.dots.dto.settings.SettingsResponseDto
import live.dots.dto.settings.TaxesDto
import live.dots.dto.settings.WelcomeDataDto
import live.dots.model.address.Position
import live.dots.model.address.ReverseGeocodingResponse
import live.dots.model.address.UserAddress
import live.dots.model.cart.CartInfoPopupData
import live.dots.model.cart.CartItem
import live.dots.model.cashback.CashbackResponse
import live.dots.model.cashback.CashbackTransaction
import live.dots.model.checkout.CheckoutCompanyAddress
import live.dots.model.checkout.CheckoutCompanyAddressesData
import live.dots.model.checkout.CheckoutDeliverySchedule
import live.dots.model.checkout.CheckoutDeliveryScheduleTime
import live.dots.model.checkout.CheckoutDeliveryTime
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.checkout.CheckoutInfo
import live.dots.model.checkout.CheckoutPopupData
import live.dots.model.checkout.CheckoutPrices
import live.dots.model.checkout.CheckoutTimings
import live.dots.model.checkout.CreateOrderResponse
import live.dots.model.checkout.DeliveryTimeType
import live.dots.model.checkout.OnlinePaymentData
import live.dots.model.checkout.OnlinePaymentResponse
import live.dots.model.checkout.PaymentCommission
import live.dots.model.checkout.PaymentPlatformSettings
import live.dots.model.checkout.PaymentsByDeliveryTypes
import live.dots.model.checkout.Provider
import live.dots.model.checkout.ProviderData
import live.dots.model.checkout.TipsAmountOptions
import live.dots.model.checkout.TipsMinAmount
import live.dots.model.checkout.TipsPercentOptions
import live.dots.model.checkout.TipsSettings
import live.dots.model.checkout.appearance.AppearanceDeliveryTimeType
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.model.checkout.appearance.CheckoutAppearanceType
import live.dots.model.checkout.appearance.CheckoutDataAppearance
import live.dots.model.checkout.appearance.Field
import live.dots.model.city.CategoryFilter
import live.dots.model.city.City
import live.dots.model.city.CityCompanyAddress
import live.dots.model.city.CityCompanyAddresses
import live.dots.model.city.CityPromotion
import live.dots.model.city.CityShort
import live.dots.model.city.CompanyAddressesCity
import live.dots.model.city.Currency
import live.dots.model.company.CategoryItem
import live.dots.model.company.CategorySchedule
import live.dots.model.company.Company
import live.dots.model.company.CompanyAddress
import live.dots.model.company.CompanyCategory
import live.dots.model.company.CompanyDeliveryType
import live.dots.model.company.CompanyReview
import live.dots.model.company.CompanyShort
import live.dots.model.company.GeneralInfoData
import live.dots.model.company.OrderMinimumAmountSettings
import live.dots.model.company.Schedule
import live.dots.model.favorites.UserFavorites
import live.dots.model.general.DeliveryType
import live.dots.model.general.Informer
import live.dots.model.general.NoticeMessage
import live.dots.model.general.PaymentType
import live.dots.model.general.Promotion
import live.dots.model.item.Item
import live.dots.model.item.ItemCompanyAddress
import live.dots.model.item.ItemPromotion
import live.dots.model.item.Nutrient
import live.dots.model.item.modifiers.Modifier
import live.dots.model.item.modifiers.ModifierCompanyAddress
import live.dots.model.item.modifiers.ModifierGroup
import live.dots.model.item.modifiers.ModifierGroupCompanyAddress
import live.dots.model.notification.Notification
import live.dots.model.order.ActiveOrder
import live.dots.model.order.ActiveOrderCompanyInfo
import live.dots.model.order.ActiveOrderReviewSettings
import live.dots.model.order.ActiveOrderSlotsDeliveryTime
import live.dots.model.order.ActiveOrderStatusData
import live.dots.model.order.ArchivedOrder
import live.dots.model.order.CourierRouteData
import live.dots.model.order.OrderDetail
import live.dots.model.order.OrderDetailDeliveryData
import live.dots.model.order.OrderDetailOrderItem
import live.dots.model.order.OrderDetailPricesData
import live.dots.model.order.OrderDetailUserData
import live.dots.model.order.OrderReview
import live.dots.model.order.RepeatCartCompanyItems
import live.dots.model.order.RepeatCartData
import live.dots.model.order.RepeatCartOrderItem
import live.dots.model.order.RepeatCartPopupData
import live.dots.model.profile.Profile
import live.dots.model.profile.UserInfo
import live.dots.model.profile.UserRefferalCode
import live.dots.model.profile.UserState
import live.dots.model.settings.ABTest
import live.dots.model.settings.AccountIntegrations
import live.dots.model.settings.AccountSettings
import live.dots.model.settings.AppearanceSettings
import live.dots.model.settings.ChatUrls
import live.dots.model.settings.ColorSettings
import live.dots.model.settings.ColorTheme
import live.dots.model.settings.Entities
import live.dots.model.settings.FavoritesSettings
import live.dots.model.settings.GdprData
import live.dots.model.settings.Lang
import live.dots.model.settings.MediaNotification
import live.dots.model.settings.PagesByUrl
import live.dots.model.settings.PusherIntegration
import live.dots.model.settings.Redirect
import live.dots.model.settings.RulesUrlsByLangs
import live.dots.model.settings.ScreenData
import live.dots.model.settings.SettingsResponse
import live.dots.model.settings.Taxes
import live.dots.model.settings.WelcomeData

/**
 * langs arrives wrapped in a container and only its items list is read, so the model holds a plain
 * List of Lang. settings goes through its own toModel mapper, and cityMonoCompanyId is copied
 * unchanged.
 */
fun SettingsResponseDto.toModel(): SettingsResponse =
    SettingsResponse(
        settings = settings.toModel(),
        langs = langs.items.map { it.toModel() },
        cityMonoCompanyId = cityMonoCompanyId
    )

/**
 * Copies one rules URL per language field. No language is filled from another, so a field missing
 * in the DTO stays as it came.
 */
fun RulesUrlsByLangsDto.toModel(): RulesUrlsByLangs =
    RulesUrlsByLangs(
        ua = ua,
        ru = ru,
        en = en,
        fr = fr,
        pl = pl
    )

/**
 * rulesUrlsByLangs and taxes may be null; gdpr, appearances, chatUrls and favorites are required
 * and always mapped.
 */
fun AccountSettingsDto.toModel(): AccountSettings =
    AccountSettings(
        phoneMask = phoneMask,
        phoneDigitsCount = phoneDigitsCount,
        minPhoneDigitsCount = minPhoneDigitsCount,
        isCashbackAvailable = isCashbackAvailable,
        minCashbackChargeAmount = minCashbackChargeAmount,
        maxCashbackChargeAmount = maxCashbackChargeAmount,
        maxCashbackChargePercent = maxCashbackChargePercent,
        monoCityId = monoCityId,
        gdpr = gdpr.toModel(),
        appearances = appearances.toModel(),
        rulesUrlsByLangs = rulesUrlsByLangs?.toModel(),
        horizontalLogoForMenu = horizontalLogoForMenu,
        isCompaniesZoningActive = isCompaniesZoningActive,
        chatUrls = chatUrls.toModel(),
        isChatEnabled = isChatEnabled,
        chatType = chatType,
        categoryViewType = categoryViewType,
        domain = domain,
        dateFormatType = dateFormatType,
        measurementSystemType = measurementSystemType,
        taxes = taxes?.toModel(),
        countryCode = countryCode,
        cashbackExpirationInterval = cashbackExpirationInterval,
        cashbackExpirationPeriod = cashbackExpirationPeriod,
        favorites = favorites.toModel(),
        ratingAutoboosterActive = ratingAutoboosterActive,
        onlinePaymentIntegrationTypeAndroid = onlinePaymentIntegrationType,
        showCompanyAddressesLocations = showCompanyAddressesLocations,
        referralProgramActive = referralProgramActive,
        multiCatalogActive = multiCatalogActive,
        showCashbackUserCard = showCashbackUserCard,
        cashbackUserCardGraphics = cashbackUserCardGraphics,
        cashbackUserCardVisibility = cashbackUserCardVisibility,
        hasUserDob = hasUserDob
    )

/**
 * Field-for-field copy. Each informer and info-screen text has a normal and a program-completed
 * form, and both are carried over, so the model can show either without another request.
 */
fun UserRefferalCodeDto.toModel(): UserRefferalCode =
    UserRefferalCode(
        code = code,
        referredUsersCount = referredUsersCount,
        referUsersLimit = referUsersLimit,
        receivedReferrerCashbackAmount = receivedReferrerCashbackAmount,
        referralCodeActivationType = referralCodeActivationType,
        referrerCashbackAmount = referrerCashbackAmount,
        cashbackReferralProgramInformerTitle = cashbackReferralProgramInformerTitle,
        cashbackReferralProgramInformerDescription = cashbackReferralProgramInformerDescription,
        cashbackReferralProgramCompletedInformerTitle = cashbackReferralProgramCompletedInformerTitle,
        cashbackReferralProgramCompletedInformerDescription = cashbackReferralProgramCompletedInformerDescription,
        referralCodeInfoScreenTitle = referralCodeInfoScreenTitle,
        referralCodeInfoScreenProgramCompletedTitle = referralCodeInfoScreenProgramCompletedTitle,
        referralCodeInfoScreenDescription = referralCodeInfoScreenDescription,
        referralCodeInfoScreenProgramCompletedDescription = referralCodeInfoScreenProgramCompletedDescription,
        referralCodeInfoScreenUsagesInfoText = referralCodeInfoScreenUsagesInfoText,
        referralCodeInfoScreenProgramCompletedUsagesInfoText = referralCodeInfoScreenProgramCompletedUsagesInfoText
    )

/**
 * Both lists are passed through unchanged, with no filtering or conversion of their elements.
 */
fun FavoritesSettingsDto.toModel(): FavoritesSettings =
    FavoritesSettings(
        entityTypes = entityTypes,
        platforms = platforms
    )

/**
 * Only status is read from the DTO, and Taxes is built from that single value.
 */
fun TaxesDto.toModel(): Taxes {
    return Taxes(
        status = status,

        )
}

/**
 * The nested colors go through ColorSettingsDto.toModel, which in turn maps the light and dark
 * themes.
 */
fun AppearanceSettingsDto.toModel(): AppearanceSettings =
    AppearanceSettings(
        isShadowEnabled = isShadowEnabled,
        colors = colors.toModel()
    )

/**
 * lightTheme and darkTheme each go through ColorThemeDto.toModel, so both palettes reach the model
 * with the same three colors. Both themes are required here.
 */
fun ColorSettingsDto.toModel(): ColorSettings =
    ColorSettings(
        primaryColor = primaryColor,
        accentColor = accentColor,
        elementTextColor = elementTextColor,
        lightTheme = lightTheme.toModel(),
        darkTheme = darkTheme.toModel()
    )

fun ColorThemeDto.toModel(): ColorTheme =
    ColorTheme(
        backgroundColor = backgroundColor,
        blockColor = blockColor,
        primaryTextColor = primaryTextColor
    )

/**
 * Only the privacy data usage mode is carried. AccountSettings and CheckoutInfo both reach this
 * mapper through their gdpr fields.
 */
fun GdprDataDto.toModel(): GdprData =
    GdprData(
        privacyDataUsageMode = privacyDataUsageMode
    )

/**
 * minAmount, percentOptions and amountOptions are all required and each goes through the mapper
 * that follows. Only the TipsSettings object as a whole is optional, in CheckoutInfoDto.toModel.
 */
fun TipsSettingsDto.toModel(): TipsSettings =
    TipsSettings(
        status = status,
        description = description,
        minAmount = minAmount.toModel(),
        percentOptions = percentOptions.toModel(),
        amountOptions = amountOptions.toModel()
    )

fun TipsMinAmountDto.toModel(): TipsMinAmount =
    TipsMinAmount(
        amount = amount,
        percent = percent
    )

/**
 * toMutableList makes a new list, so the model gets its own values and edits to it never reach the
 * DTO.
 */
fun TipsPercentOptionsDto.toModel(): TipsPercentOptions =
    TipsPercentOptions(
        active = active,
        customValueAllowed = customValueAllowed,
        values = values.toMutableList()
    )

/**
 * This is the amount-based counterpart of the percent options. values is again copied into a new
 * mutable list, so the two option sets never share a list with their DTOs.
 */
fun TipsAmountOptionsDto.toModel(): TipsAmountOptions =
    TipsAmountOptions(
        active = active,
        customValueAllowed = customValueAllowed,
        values = values.toMutableList()
    )

/**
 * Copies the language fields as given. isCurrent and isMain are taken from the server and not
 * worked out here.
 */
fun LangDto.toModel(): Lang =
    Lang(
        code = code,
        locale = locale,
        name = name,
        isCurrent = isCurrent,
        isMain = isMain
    )

/**
 * ABTest has three converters (DTO to model, entity to model, model to entity), and each keeps
 * exactly id and testKey, so a test survives a save and load unchanged.
 */
fun ABTestDto.toModel(): ABTest =
    ABTest(
        id = id,
        testKey = testKey
    )

/**
 * Loading a stored test gives back the same id and testKey that ABTest.toDataModel wrote.
 */
fun ABTestEntity.toModel(): ABTest =
    ABTest(
        id = id,
        testKey = testKey
    )

/**
 * Builds the entity for storage from the model's two fields.
 */
fun ABTest.toDataModel(): ABTestEntity =
    ABTestEntity(
        id = id,
        testKey = testKey
    )

/**
 * redirect is optional and stays null when absent, while entities is required and always mapped
 * through EntitiesDto.toModel.
 */
fun PagesByUrlDto.toModel(): PagesByUrl =
    PagesByUrl(
        url = url,
        type = type,
        lang = lang,
        redirect = redirect?.toModel(),
        entities = entities.toModel()
    )

/**
 * Copies the redirect code and target URL as given.
 */
fun RedirectDto.toModel(): Redirect =
    Redirect(
        code = code,
        url = url
    )

/**
 * Copies each id field unchanged. Which of them carry a value depends on the page the URL resolves
 * to, and none is checked here.
 */
fun EntitiesDto.toModel(): Entities =
    Entities(
        cityId = cityId,
        cityCategoryId = cityCategoryId,
        companyId = companyId,
        companyAddressId = companyAddressId,
        companyCategoryId = companyCategoryId,
        itemId = itemId,
        orderId = orderId,
        promotionId = promotionId
    )

/**
 * Copies the four messenger URLs. Each is passed through as given, including absent ones.
 */
fun ChatUrlsDto.toModel(): ChatUrls =
    ChatUrls(
        telegram = telegram,
        viber = viber,
        whatsApp = whatsApp,
        facebook = facebook
    )

/**
 * The arguments are positional, so their order must match the MediaNotification constructor. If
 * two neighbouring parameters of the same type were swapped in either place, this would still
 * compile and the values would silently trade places.
 */
fun MediaNotificationDto.toModel(): MediaNotification =
    MediaNotification(
        id, buttonLink, buttonName, startTime, endTime, updatedAt, image, name, priority
    )

/**
 * orderId is taken through two safe calls, so it is null when either pushNotificationActionData or
 * its params is missing. linkData is read without a safe call, and its title and url become two
 * flat fields.
 */
fun NotificationDto.toModel(): Notification {
    return Notification(
        id = id,
        title = title,
        text = text,
        image = image,
        sentAt = sentAt,
        isRead = isRead,
        orderId = pushNotificationActionData?.params?.orderId,
        linkTitle = linkData.title,
        linkUrl = linkData.url
    )
}

/**
 * isAllFilter is true only for the id "-1". For example, id "-1" gives true, while "5" or "0" give
 * false. name is copied whatever the id.
 */
fun CategoryFilterDto.toModel() = CategoryFilter(
    id = id,
    name = name,
    isAllFilter = id == "-1"
)

/**
 * linkData is optional. When it is null, both companyLink (its title) and companyUrl (its url) are
 * null, and there is never one without the other.
 */
fun CityPromotionDto.toModel(): CityPromotion {
    return CityPromotion(
        id = id,
        image = image,
        title = title,
        companyId = companyId,
        description = description,
        expirationTime = expirationTime,
        companyLink = linkData?.title,
        companyUrl = linkData?.url
    )
}

/**
 * Each schedule entry goes through its own mapper and becomes schedules. As with CityPromotion,
 * companyLink and companyUrl come from linkData and are both null when it is absent.
 */
fun PromotionDto.toModel(): Promotion {
    return Promotion(
        id = id,
        image = image,
        title = title,
        description = description,
        expirationTime = expirationTime,
        workTimeAlwaysOn = workTimeAlwaysOn,
        schedules = schedule.map { it.toModel() },
        discount = discount,
        type = type,
        companyLink = linkData?.title,
        companyUrl = linkData?.url,
        showOnCompany = showOnCompany
    )
}

/**
 * polygon and addresses stay null when absent rather than becoming empty lists.
 */
fun CompanyDto.toModel(): Company {
    // paymentTypes, deliveryTypes, promotions and schedule are required lists. Each payment type
    // passes through PaymentTypeDto.toModel, so only the entry of type 1 starts out selected.
    // deliveryTime, delivery, noticeMessage and orderMinimumAmountSettings stay null when absent.
    return Company(
        id = id,
        address = address,
        companyName = companyName,
        companyId = companyId,
        companyStatus = companyStatus,
        name = name,
        logo = logo,
        url = url,
        rating = rating,
        reviewsCount = reviewsCount,
        showReviews = showReviews,
        status = status,
        description = description,
        latitude = latitude,
        longitude = longitude,
        polygon = polygon?.map { it.toModel() },
        paymentTypes = paymentTypes.map { it.toModel() },
        deliveryTypes = deliveryTypes.map { it.toModel() },
        deliveryTime = deliveryTime?.toModel(),
        delivery = delivery?.toModel(),
        promotions = promotions.map { it.toModel() },
        noticeMessage = noticeMessage?.toModel(),
        addresses = addresses?.map { it.toModel() },
        schedule = schedule.map { it.toModel() },
        payForBox = payForBox,
        packagePrice = packagePrice,
        maxCountInPackage = maxCountInPackage,
        orderMinimumAmountSettings = orderMinimumAmountSettings?.toModel(),
        supportPhones = supportPhones
    )
}

/**
 * Copies the two settings unchanged. CompanyShort takes another route: it flattens them into
 * entity columns and rebuilds them later.
 */
fun OrderMinimumAmountSettingsDto.toModel(): OrderMinimumAmountSettings =
    OrderMinimumAmountSettings(
        enabled = enabled,
        amount = amount
    )

/**
 * isSelected is true only for type 1. For example, type 1 gives isSelected true, and types 2 or 3
 * give false. The fourth constructor argument is passed positionally as 0.
 */
fun PaymentTypeDto.toModel(): PaymentType {
    return PaymentType(
        type = type,
        title = title,
        isSelected = type == 1,
        0
    )
}

/**
 * Copies title, label and description as given.
 */
fun GeneralInfoDataDto.toModel(): GeneralInfoData {
    return GeneralInfoData(
        title = title,
        label = label,
        description = description
    )
}

/**
 * location is optional and maps to null when absent. polygon is a required list, and each point
 * goes through its own mapper in order.
 */
fun CompanyAddressDto.toModel(): CompanyAddress {
    return CompanyAddress(
        id = id,
        title = title,
        location = location?.toModel(),
        polygon = polygon.map { it.toModel() }
    )
}

/**
 * Copies the schedule fields unchanged. start and end are kept next to startTime and endTime, and
 * none of them is parsed or checked here.
 */
fun ScheduleDto.toModel(): Schedule {
    return Schedule(
        id = id,
        start = start,
        startTime = startTime,
        end = end,
        endTime = endTime,
        isActive = isActive
    )
}

/**
 * centerCoordinates is optional, but mapCenterCoordinates is required and is always mapped.
 * mapZoomMobile is copied without the default of 14 that CityEntity.toModel applies.
 */
fun CityShortDto.toModel() =
    CityShort(
        id = id,
        name = name,
        url = url,
        status = status,
        centerCoordinates = centerCoordinates?.toModel(),
        mapZoomMobile = mapZoomMobile,
        mapCenterCoordinates = mapCenterCoordinates.toModel()
    )

/**
 * The arguments are positional, so their order must match the ReverseGeocodingResponse constructor
 * exactly. Because two of them are flags next to each other, swapping them would still compile.
 */
fun ReverseGeocodingResponseDto.toModel() =
    ReverseGeocodingResponse(
        geocodedAddress,
        cityId,
        isCitySupported,
        isInDeliveryZone,
        cityMonoCompanyId
    )

/**
 * The entity's cartId becomes the cart line id, and count is the line's quantity. The nested item
 * goes through ItemEntity.toModel, which sets the item's own count to 0, so only CartItem.count
 * carries the quantity.
 */
fun CartItemEntity.toModel(): CartItem {
    return CartItem(
        id = cartId,
        modifiers = modifiers,
        count = count,
        item = item.toModel()
    )
}

/**
 * Reverse of CartItemEntity.toModel: id is stored as cartId, and the item goes through
 * Item.toDataModel, which does not store the item's count.
 */
fun CartItem.toDataModel(): CartItemEntity {
    return CartItemEntity(
        cartId = id,
        modifiers = modifiers,
        count = count,
        item = item.toDataModel()
    )
}

/**
 * The positional null fills the constructor slot that follows description. A null modifiersGroups
 * becomes an empty list. count is always 0 and is never read from the entity, so an item read back
 * from storage starts with no quantity.
 */
fun ItemEntity.toModel(): Item {
    return Item(
        id = itemId,
        name = name,
        url = url,
        isAvailableToOrder = isAvailableToOrder,
        companyCategoryId = companyCategoryId,
        description = description,
        null,
        image = imgUrl,
        measureText = measureText,
        price = price,
        promotionPrice = promoPrice,
        modifiersPrice = modifiersPrice,
        promoModifiersPrice = promoModifiersPrice,
        basePriceWithModifiers = basePriceWithModifiers,
        promoPriceWithModifiers = promoPriceWithModifiers,
        packagePrice = packagePrice,
        maxCountPositionsInPackage = maxCountPositionsInPackage,
        modifierGroupsIds = modifierGroupsIds,
        modifiersGroups = modifiersGroups ?: listOf(),
        nutrientsData = nutrientsData,
        nutrientsDataTitle = nutrientsDataTitle,
        promotions = promotions,
        promoLabelText = promoLabelText,
        foodTypes = foodTypes,
        companyAddresses = companyAddresses,
        count = 0
    )
}

/**
 * The positional null fills the slot after description again, and the item's count is not written.
 * Reading the entity back through ItemEntity.toModel therefore gives count 0, whatever the model
 * held.
 */
fun Item.toDataModel(): ItemEntity {
    return ItemEntity(
        itemId = id,
        name = name,
        url = url,
        isAvailableToOrder = isAvailableToOrder,
        companyCategoryId = companyCategoryId,
        description = description,
        null,
        imgUrl = image,
        measureText = measureText,
        price = price,
        promoPrice = promotionPrice,
        modifiersPrice = modifiersPrice,
        promoModifiersPrice = promoModifiersPrice,
        basePriceWithModifiers = basePriceWithModifiers,
        promoPriceWithModifiers = promoPriceWithModifiers,
        packagePrice = packagePrice,
        maxCountPositionsInPackage = maxCountPositionsInPackage,
        modifiersGroups = modifiersGroups,
        modifierGroupsIds = modifierGroupsIds,
        promotions = promotions,
        promoLabelText = promoLabelText,
        foodTypes = foodTypes,
        nutrientsData = nutrientsData,
        nutrientsDataTitle = nutrientsDataTitle,
        companyAddresses = companyAddresses
    )
}

/**
 * The DTO's createdTime becomes createTime in the model. The other fields are copied as they are.
 */
fun CompanyReviewDto.toModel(): CompanyReview {
    return CompanyReview(
        id = id,
        userName = userName,
        rating = rating,
        message = message,
        createTime = createdTime
    )
}

/**
 * displayType is lifted out of appearanceSettings. A null workTime stays null, not an empty list.
 */
fun CompanyCategoryDto.toModel(): CompanyCategory {
    return CompanyCategory(
        id = id,
        name = name,
        url = url,
        image = image,
        displayType = appearanceSettings.displayType,
        workTimeInfoText = workTimeInfoText,
        workTimeAlwaysOn = workTimeAlwaysOn,
        workTime = workTime?.map { it.toModel() }
    )
}

/**
 * Copies id, start, end and status as given, without parsing the times.
 */
fun CategoryScheduleDto.toModel(): CategorySchedule {
    return CategorySchedule(
        id = id,
        start = start,
        end = end,
        status = status
    )
}

/**
 * Builds a menu item with prices before any promotion or modifier: promotionPrice,
 * promoModifiersPrice and promoPriceWithModifiers are null, modifiersPrice is 0.0, and
 * basePriceWithModifiers equals price. For a price of 120.0 this gives 120.0 and 0.0. The caller
 * supplies promotions; RepeatCartCompanyItemsDto.toModel passes only the ones the item names.
 */
fun toModel(itemDto: ItemDto, promotions: List<ItemPromotion>): Item = with(itemDto) {
    // modifiersGroups starts empty and modifierGroupsIds falls back to an empty list, so the item
    // only holds group ids. The positional null fills the slot after description. count starts at
    // 0, and a null companyAddresses stays null.
    Item(
        id = id,
        name = name,
        url = url,
        isAvailableToOrder = isAvailableToOrder,
        companyCategoryId = companyCategoryId,
        description = description,
        null,
        image = image,
        measureText = measureText,
        modifiersGroups = emptyList(),
        nutrientsData = nutrientsData.map { it.toModel() },
        nutrientsDataTitle = nutrientsDataTitle,
        promotions = promotions,
        promoLabelText = promoLabelText,
        foodTypes = foodTypes,

        price = price,
        promotionPrice = null,
        modifiersPrice = 0.0,
        promoModifiersPrice = null,
        basePriceWithModifiers = price,
        promoPriceWithModifiers = null,
        packagePrice = packagePrice,
        maxCountPositionsInPackage = maxCountPositionsInPackage,
        modifierGroupsIds = modifierGroupsIds ?: listOf(),
        count = 0,
        companyAddresses = companyAddresses?.map { it.toModel() },
    )
}

/**
 * Copies the per-address price and availability that can override the item's defaults.
 */
fun ItemCompanyAddressDto.toModel() =
    ItemCompanyAddress(
        addressId = addressId, price = price, availableToOrder = availableToOrder
    )

/**
 * Copies the title and both values, value100 and valueFull, without converting between them.
 */
fun NutrientDto.toModel(): Nutrient {
    return Nutrient(
        title = title,
        value100 = value100,
        valueFull = valueFull
    )
}

/**
 * Keeps only name and phone from the profile DTO.
 */
fun ProfileDto.toModel(): Profile {
    return Profile(
        name = name,
        phone = phone
    )
}

/**
 * tiktokPage becomes pageTiktok. mapZoomMobile is copied as it comes, with no default. Currency,
 * notice message, center coordinates, delivery types and promotions each go through their own
 * mapper, and noticeMessage and centerCoordinates stay null when absent.
 */
fun CityDto.toModel(): City {
    return City(
        id = id,
        name = name,
        url = url,
        supportPhone = supportPhone,
        status = status,
        isChatEnabled = isChatEnabled,
        timezone = timezone,
        currency = currency.toModel(),
        noticeMessage = noticeMessage?.toModel(),
        centerCoordinates = centerCoordinates?.toModel(),
        deliveryTypes = deliveryTypes.map { it.toModel() },
        promotions = promotions.map { it.toModel() },
        pageFacebook = pageFacebook,
        pageInsta = pageInsta,
        pageTiktok = tiktokPage,
        mapZoomMobile = mapZoomMobile,
        mapCenterCoordinates = mapCenterCoordinates.toModel()
    )
}

/**
 * Copies the transaction fields unchanged. amount keeps whatever sign and unit the server sends.
 */
fun CashbackTransactionDto.toModel(): CashbackTransaction {
    return CashbackTransaction(
        title = title,
        amount = amount,
        orderId = orderId,
        completedTime = completedTime,
        note = note,
        type = type
    )
}

/**
 * Copies latitude and longitude. Every coordinate in this file goes through this mapper: polygons,
 * routes and map centers.
 */
fun PositionDto.toModel(): Position {
    return Position(
        latitude = latitude, longitude = longitude
    )
}

/**
 * position is optional and becomes null when absent. inCityPolygon is taken from the server and
 * not computed here.
 */
fun UserAddressDto.toModel(): UserAddress {
    return UserAddress(
        id = id,
        type = type,
        cityId = cityId,
        cityName = cityName,
        street = street,
        house = house,
        flat = flat,
        stage = stage,
        note = note,
        title = title,
        position = position?.toModel(),
        inCityPolygon = inCityPolygon
    )
}

/**
 * The DTO's payment becomes paymentData and stays null when absent.
 */
fun ActiveOrderDto.toModel(): ActiveOrder {
    // status and companyInfo are required and always mapped, while reviewSettings is optional.
    // orderingOnTimeType is copied both here and inside companyInfo.
    return ActiveOrder(
        id = id,
        number = number,
        fullPrice = fullPrice,
        companyName = companyName,
        paymentText = paymentText,
        reviewSettings = reviewSettings?.toModel(),
        status = status.toModel(),
        showCourierRoute = showCourierRoute,
        paymentData = payment?.toModel(),
        deliveryType = deliveryType,
        companyAddressLongitude = companyAddressLongitude,
        companyAddressLatitude = companyAddressLatitude,
        companyInfo = companyInfo.toModel(),
        orderingOnTimeType = orderingOnTimeType
    )
}

/**
 * Copies the ordering mode and work-time interval of the company behind an active order.
 */
fun ActiveOrderCompanyInfoDto.toModel() =
    ActiveOrderCompanyInfo(
        orderingOnTimeType = orderingOnTimeType,
        orderingWorkTimeInterval = orderingWorkTimeInterval
    )

/**
 * companyReviewAvailable and courierReviewAvailable become the is-prefixed flags. The last two
 * constructor arguments are passed positionally as 0.
 */
fun ActiveOrderReviewSettingsDto.toModel(): ActiveOrderReviewSettings {
    return ActiveOrderReviewSettings(
        isCompanyReviewAvailable = companyReviewAvailable,
        isCourierReviewAvailable = courierReviewAvailable,
        0,
        0
    )
}

/**
 * slotsDeliveryTime is optional and stays null when the order has no slot. The text fields are
 * copied unchanged.
 */
fun ActiveOrderStatusDataDto.toModel(): ActiveOrderStatusData {
    return ActiveOrderStatusData(
        id = id,
        text = text,
        timeLeft = timeLeft,
        timeLeftText = timeLeftText,
        timeRunOutText = timeRunOutText,
        expirationTimeText = expirationTimeText,
        slotsDeliveryTime = slotsDeliveryTime?.toModel()
    )
}

/**
 * Copies the start and end of the delivery slot as given.
 */
fun ActiveOrderSlotsDeliveryTimeDto.toModel(): ActiveOrderSlotsDeliveryTime {
    return ActiveOrderSlotsDeliveryTime(
        start = start,
        end = end
    )
}

/**
 * Copies the summary fields of an archived order unchanged.
 */
fun ArchivedOrderDto.toModel(): ArchivedOrder {
    return ArchivedOrder(
        id = id,
        title = title,
        status = status,
        createTime = createTime,
        companyName = companyName
    )
}

/**
 * Each day list is mapped twice. The timeForGetting lists hold every day, and the timeSlots lists
 * keep only days with more than one time. A day with one time entry appears only in the first
 * list, and a day with three appears in both. tipsSettings is the only optional nested object
 * here.
 */
fun CheckoutInfoDto.toModel(): CheckoutInfo {
    return CheckoutInfo(
        nonDeliveryCompanyAddressesData = nonDeliveryCompanyAddressesData.toModel(),
        timeForGettingDelivery = timeForGetting.deliveryTime.map { it.toModel() },
        timeForGettingNonDelivery = timeForGetting.nonDeliveryTime.map { it.toModel() },
        timeSlotsForGettingDelivery = timeForGetting.deliveryTime.filter { it.times.size > 1 }
            .map { it.toModel() },
        timeSlotsForGettingNonDelivery = timeForGetting.nonDeliveryTime.filter { it.times.size > 1 }
            .map { it.toModel() },
        deliveryTypes = deliveryTypes.map { it.toModel() },
        paymentTypes = paymentTypes.map { it.toModel() },
        userAddresses = userAddresses.map { it.toModel() },
        deliveryTimeTypes = deliveryTimeTypes.map { it.toModel() },
        userAvailableCashbackBalance = userAvailableCashbackBalance,
        cashbackInfoText = cashbackInfoText,
        phoneDigitsCount = phoneDigitsCount,
        minPhoneDigitsCount = minPhoneDigitsCount,
        phoneMask = phoneMask,
        gdpr = gdpr.toModel(),
        tipsSettings = tipsSettings?.toModel(),
        deliverySchedule = deliverySchedule.map { it.toModel() },
        paymentsByDeliveryTypes = paymentsByDeliveryTypes.toModel()
    )
}

/**
 * The three payment lists are optional. Each non-null one is copied into a new mutable list and a
 * null one stays null. customDeliveryTypes is passed through unchanged.
 */
fun PaymentsByDeliveryTypesDto.toModel(): PaymentsByDeliveryTypes {
    return PaymentsByDeliveryTypes(
        customDeliveryTypes = customDeliveryTypes,
        forCash = forCash?.toMutableList(),
        forOnline = forOnline?.toMutableList(),
        forTerminal = forTerminal?.toMutableList()
    )
}

/**
 * Each time in the day goes through CheckoutDeliveryScheduleTimeDto.toModel.
 * CheckoutDeliveryTimeDto.toModel, by contrast, passes its times through unmapped.
 */
fun CheckoutDeliveryScheduleDto.toModel(): CheckoutDeliverySchedule {
    return CheckoutDeliverySchedule(
        date = date,
        times = times.map { it.toModel() }
    )
}

fun CheckoutDeliveryScheduleTimeDto.toModel(): CheckoutDeliveryScheduleTime {
    return CheckoutDeliveryScheduleTime(
        start = start,
        end = end
    )
}

/**
 * All four address groups are required lists, and each entry keeps only its id and address text.
 */
fun CheckoutCompanyAddressesDataDto.toModel(): CheckoutCompanyAddressesData {
    return CheckoutCompanyAddressesData(
        pickUpAddresses = pickUpAddresses.map { it.toModel() },
        bookingAddresses = bookingAddresses.map { it.toModel() },
        innerDeliveryAddresses = innerDeliveryAddresses.map { it.toModel() },
        innerDeliveryToRoomAddresses = innerDeliveryToRoomAddresses.map { it.toModel() }
    )
}

/**
 * Keeps only id and address, which is all the checkout address picker gets.
 */
fun CheckoutCompanyAddressDto.toModel(): CheckoutCompanyAddress {
    return CheckoutCompanyAddress(id = id, address = address)
}

/**
 * times is passed through as is, without mapping each entry. CheckoutInfoDto.toModel counts its
 * entries to decide which days count as slot days.
 */
fun CheckoutDeliveryTimeDto.toModel(): CheckoutDeliveryTime {
    return CheckoutDeliveryTime(
        date = date,
        times = times
    )
}

/**
 * title and type are copied, and the last constructor argument is passed positionally as 0.
 */
fun DeliveryTimeTypeDto.toModel(): DeliveryTimeType {
    return DeliveryTimeType(
        title = title,
        type = type,
        0
    )
}

/**
 * Copies the delivery type fields, and the last constructor argument is passed positionally as 0.
 */
fun CheckoutDeliveryTypeDto.toModel(): CheckoutDeliveryType {
    return CheckoutDeliveryType(
        title = title,
        price = price,
        type = type,
        isPeopleCountAvailable = isPeopleCountAvailable,
        0
    )
}

/**
 * review is optional and gets this order's id, because OrderReviewDto.toModel needs an orderId to
 * build the review. companyActive becomes isCompanyActive. delivery, deliveryTime, payment, user
 * and prices are required and always mapped.
 */
fun OrderDetailDto.toModel() =
    OrderDetail(
        id = id,
        number = number,
        cityId = cityId,
        companyId = companyId,
        showReorderButton = showReorderButton,
        isCompanyActive = companyActive,
        completedTime = completedTime,
        companyName = companyName,
        deliveryData = delivery.toModel(),
        deliveryTimeData = deliveryTime.toModel(),
        paymentData = payment.toModel(),
        userData = user.toModel(),
        prices = prices.toModel(),
        items = items.map { it.toModel() },
        review = review?.toModel(id),
        promocodeText = promocodeText,
        promotionText = promotionText
    )

/**
 * Copies the customer's name, phone, wishes and people count for the order.
 */
fun OrderDetailUserDataDto.toModel() =
    OrderDetailUserData(
        name = name,
        phone = phone,
        wishes = wishes,
        peopleCount = peopleCount
    )

/**
 * Copies each amount exactly as sent. No total is recomputed here, so fullPrice and checkPrice are
 * the server's figures, not sums of the parts.
 */
fun OrderDetailPricesDataDto.toModel() =
    OrderDetailPricesData(
        itemsPrice = itemsPrice,
        packagePrice = packagePrice,
        deliveryPrice = deliveryPrice,
        paidByCashbackAmount = paidByCashbackAmount,
        receivingCashbackAmount = receivingCashbackAmount,
        checkPrice = checkPrice,
        fullPrice = fullPrice,
        promoCodeDiscountAmount = promoCodeDiscountAmount,
        totalTaxesAmount = totalTaxesAmount,
        tipsAmount = tipsAmount,
        basePrice = basePrice
    )

/**
 * Copies the delivery text, address, type, stage and flat as given.
 */
fun OrderDetailDeliveryDataDto.toModel() =
    OrderDetailDeliveryData(
        deliveryTypeText = deliveryTypeText,
        deliveryAddress = deliveryAddress,
        deliveryType = deliveryType,
        deliveryAddressStage = deliveryAddressStage,
        deliveryAddressFlat = deliveryAddressFlat
    )

/**
 * Fields are renamed: id becomes itemId, count becomes itemCount and name becomes itemName.
 * modifierGroups becomes listModifiers and stays null when absent, not an empty list.
 */
fun OrderDetailOrderItemDto.toModel() =
    OrderDetailOrderItem(
        itemId = id,
        itemCount = count,
        itemName = name,
        listModifiers = modifierGroups?.map { it.toModel() },
        price = price,
        promoPrice = promoPrice,
        isAvailableToOrder = isAvailableToOrder
    )

/**
 * A missing rating becomes 0 and a missing message becomes "". Without a courier review,
 * courierRating is 0, courierComment is "" and showCourierRating is false. A courier review with a
 * null rating and the message "ok" gives 0, "ok" and true.
 */
fun OrderReviewDto.toModel(orderId: String): OrderReview =
    OrderReview(
        id = id,
        orderId = orderId,
        companyRating = companyReview.rating ?: 0,
        companyComment = companyReview.message ?: "",
        courierRating = courierReview?.rating ?: 0,
        courierComment = courierReview?.message ?: "",
        showCourierRating = courierReview != null
    )

/**
 * showCourierRating comes from the caller, not from the entity's stored value. Every other field
 * is copied from the entity.
 */
fun OrderReviewEntity.toModel(showCourierRating: Boolean): OrderReview =
    OrderReview(
        id = id,
        orderId = orderId,
        companyRating = companyRating,
        companyComment = companyComment,
        courierRating = courierRating,
        courierComment = courierComment,
        showCourierRating = showCourierRating
    )

/**
 * A null review id is stored as an empty string, so a review saved without an id reads back
 * through OrderReviewEntity.toModel with id "" instead of null.
 */
fun OrderReview.toDataModel(): OrderReviewEntity =
    OrderReviewEntity(
        orderId = orderId,
        id = id ?: "",
        companyRating = companyRating,
        companyComment = companyComment,
        courierRating = courierRating,
        courierComment = courierComment,
        showCourierRating = showCourierRating
    )


/**
 * Copies the popup texts and the flag for redirecting to the cart.
 */
fun RepeatCartPopupDataDto.toModel(): RepeatCartPopupData {
    return RepeatCartPopupData(
        title = title,
        mainText = mainText,
        infoText = infoText,
        redirectToCartAvailable = redirectToCartAvailable
    )
}

/**
 * companyItems goes through RepeatCartCompanyItemsDto.toModel, which gives each item only the
 * promotions it lists. companyInfo and popupData are required.
 */
fun RepeatCartDataDto.toModel(): RepeatCartData {
    return RepeatCartData(
        companyInfo = companyInfo.toModel(),
        orderItems = orderItems.map { it.toModel() },
        popupData = popupData.toModel(),
        companyItems = companyItems.toModel()
    )
}

/**
 * Copies id, count and price, and maps each modifier group of the repeated line. modifierGroups is
 * a required list here.
 */
fun RepeatCartOrderItemDto.toModel(): RepeatCartOrderItem {
    return RepeatCartOrderItem(
        id = id,
        count = count,
        price = price,
        modifierGroups = modifierGroups.map { it.toModel() }
    )
}

/**
 * Each item receives the company's promotions that it names (promotionsIds), as the menu gives them.
 */
fun RepeatCartCompanyItemsDto.toModel(): RepeatCartCompanyItems {
    // For each item, the company's promotions are filtered down to the ones whose id is in
    // item.promotionsIds and then mapped. An item listing "p1", in a company with p1 and p2, gets
    // only p1. Each matching promotion is mapped again for every item that lists it, and once more
    // for the promotions field.
    return RepeatCartCompanyItems(
        items = items.map { item -> toModel(item, promotions.filter { it.id in item.promotionsIds }.map { it.toModel() }) },
        promotions = promotions.map { it.toModel() },
        modifierGroups = modifierGroups.map { it.toModel() }
    )
}

/**
 * Copies the title and message of the notice.
 */
fun NoticeMessageDto.toModel(): NoticeMessage {
    return NoticeMessage(
        title = title,
        message = message
    )
}

/**
 * Copies the formatted text and the token of the currency.
 */
fun CurrencyDto.toModel(): Currency {
    return Currency(
        formatted = formatted,
        token = token
    )
}

/**
 * id, title and type are copied, and the last argument is passed positionally as false.
 */
fun CompanyDeliveryTypeDto.toModel(): CompanyDeliveryType {
    return CompanyDeliveryType(
        id = id,
        title = title,
        type = type,
        false
    )
}

/**
 * id and title are copied, and the last argument is passed positionally as false, the same as for
 * the company delivery type.
 */
fun DeliveryTypeDto.toModel(): DeliveryType {
    return DeliveryType(
        id = id,
        title = title,
        false
    )
}

/**
 * The caller supplies the category's items already mapped. isSelected is true only for the id "0",
 * so "0" starts selected and "7" does not. appearanceSettings must be present, because only its
 * displayType is read. informer stays null when absent.
 */
fun CategoryItemDto.toModel(items: List<Item>): CategoryItem {
    return CategoryItem(
        id = id,
        name = name,
        items = items,
        displayType = appearanceSettings.displayType,
        isSelected = id == "0",
        workTimeInfoText = workTimeInfoText,
        workTimeAlwaysOn = workTimeAlwaysOn,
        informer = informer?.toModel()
    )
}

/**
 * isSelected is written as id == "0" and is not copied from the model, so a category with id "3"
 * is always stored as unselected. Items go through Item.toDataModel, which drops their counts, and
 * informer through Informer.toDataModel.
 */
fun CategoryItem.toDataModel(): CategoryItemEntity {
    return CategoryItemEntity(
        categoryId = id,
        name = name,
        displayType = displayType,
        items = items.map { it.toDataModel() },
        informer = informer?.toDataModel(),
        isSelected = id == "0",
        workTimeAlwaysOn = workTimeAlwaysOn,
        workTimeInfoText = workTimeInfoText
    )
}

/**
 * Each call makes a new random UUID as the entity id. Storing the same informer twice gives two
 * different ids, and the id is dropped again on the way back.
 */
fun Informer.toDataModel(): InformerEntity {
    return InformerEntity(
        id = UUID.randomUUID().toString(),
        icon = icon,
        text = text,
        color = color,
        enabled = enabled
    )
}

/**
 * Unlike CategoryItem.toDataModel, this reads isSelected from the stored column. Items go through
 * ItemEntity.toModel, so every item comes back with count 0.
 */
fun CategoryItemEntity.toModel(): CategoryItem {
    return CategoryItem(
        id = categoryId,
        name = name,
        displayType = displayType,
        items = items.map { it.toModel() },
        informer = informer?.toModel(),
        isSelected = isSelected,
        workTimeAlwaysOn = workTimeAlwaysOn,
        workTimeInfoText = workTimeInfoText
    )
}

/**
 * Copies the four informer fields. The entity's id is not part of Informer, so it is lost here.
 */
fun InformerEntity.toModel(): Informer {
    return Informer(
        icon = icon,
        text = text,
        color = color,
        enabled = enabled
    )
}

// City dto <-> db
fun CityDto.toDataModel(): CityEntity {
    // Nested values are stored already converted by their model mappers, so the entity holds
    // Currency, NoticeMessage and the other model types. CityEntity.toModel can then pass them
    // through without mapping. The DTO name tiktokPage is kept here.
    return CityEntity(
        id = id,
        name = name,
        url = url,
        supportPhone = supportPhone,
        status = status,
        isChatEnabled = isChatEnabled,
        timezone = timezone,
        currency = currency.toModel(),
        noticeMessage = noticeMessage?.toModel(),
        centerCoordinates = centerCoordinates?.toModel(),
        deliveryTypes = deliveryTypes.map { it.toModel() },
        promotions = promotions.map { it.toModel() },
        pageFacebook = pageFacebook,
        pageInsta = pageInsta,
        tiktokPage = tiktokPage,
        mapZoomMobile = mapZoomMobile,
        mapCenterCoordinates = mapCenterCoordinates.toModel()
    )
}

/**
 * A null mapZoomMobile becomes 14, so a stored city with no zoom opens at 14 and a stored 11 stays
 * 11. tiktokPage becomes pageTiktok, and the nested models are passed through as stored.
 */
fun CityEntity.toModel(): City {
    return City(
        id = id,
        name = name,
        url = url,
        supportPhone = supportPhone,
        status = status,
        isChatEnabled = isChatEnabled,
        timezone = timezone,
        currency = currency,
        noticeMessage = noticeMessage,
        centerCoordinates = centerCoordinates,
        deliveryTypes = deliveryTypes,
        promotions = promotions,
        pageFacebook = pageFacebook,
        pageInsta = pageInsta,
        pageTiktok = tiktokPage,
        mapZoomMobile = mapZoomMobile ?: 14,
        mapCenterCoordinates = mapCenterCoordinates,
    )
}

/**
 * isOnlinePaymentActive is true if any payment type is 2, and isTerminalPaymentActive if any is 3.
 * Types [1, 3] give false and true. The minimum-amount settings are split into two columns, and
 * null settings become false and 0. The caller supplies isFavorite.
 */
fun CompanyShortDto.toDataModel(isFavorite: Boolean): CompanyShortEntity {
    return CompanyShortEntity(
        id = id,
        companyId = companyId,
        name = name,
        companyName = companyName,
        address = address,
        image = image,
        cover = cover,
        rating = rating,
        companyStatus = companyStatus,
        status = status,
        deliveryTimeText = deliveryTimeText,
        deliveryPriceText = deliveryPriceText,
        promoLabelText = promoLabelText,
        specializedCityCategoryIds = specializedCityCategoryIds,
        availableDeliveryTypes = availableDeliveryTypes,
        isOnlinePaymentActive = availablePaymentTypes.any { it.type == 2 },
        isTerminalPaymentActive = availablePaymentTypes.any { it.type == 3 },
        schedule = schedule.map { it.toModel() },
        cityUrl = cityUrl,
        companyUrl = companyUrl,
        url = url,
        isFavorite = isFavorite,
        orderMinimumAmountSettingsEnabled = orderMinimumAmountSettings?.enabled ?: false,
        orderMinimumAmountSettingsAmount = orderMinimumAmountSettings?.amount ?: 0
    )
}

/**
 * The minimum-amount settings are always rebuilt from the two flat columns, so the model never
 * gets null here. A company without settings reads back as disabled with amount 0.
 */
fun CompanyShortEntity.toModel(): CompanyShort {
    // Every field comes from the entity's columns except the rebuilt minimum-amount settings.
    // Schedule entries were converted to models when stored, so they are passed through here.
    return CompanyShort(
        id = id,
        companyId = companyId,
        name = name,
        companyName = companyName,
        address = address,
        image = image,
        cover = cover,
        rating = rating,
        companyStatus = companyStatus,
        status = status,
        deliveryTimeText = deliveryTimeText,
        deliveryPriceText = deliveryPriceText,
        promoLabelText = promoLabelText,
        availableDeliveryTypes = availableDeliveryTypes,
        specializedCityCategoryIds = specializedCityCategoryIds,
        schedule = schedule,
        cityUrl = cityUrl,
        companyUrl = companyUrl,
        url = url,
        isOnlinePaymentActive = isOnlinePaymentActive,
        isTerminalPaymentActive = isTerminalPaymentActive,
        orderMinimumAmountSettings = OrderMinimumAmountSettings(
            orderMinimumAmountSettingsEnabled,
            orderMinimumAmountSettingsAmount
        )
    )
}

/**
 * Maps each review and keeps hasNext, so paging continues with the same flag the server sent.
 */
fun CollectionResponse<CompanyReviewDto>.toModel(): CollectionResponse<CompanyReview> {

    return CollectionResponse(
        items = items.map { companyReviewDto -> companyReviewDto.toModel() },
        hasNext = hasNext
    )
}

/**
 * A second extension named toModel on CollectionResponse would erase to the same JVM signature as
 * the review version, so this one has a distinct name. It maps each category through
 * CompanyCategoryDto.toModel and keeps hasNext.
 */
fun CollectionResponse<CompanyCategoryDto>.toModelCompanyCategoryDto(): CollectionResponse<CompanyCategory> {

    return CollectionResponse(
        items = items.map { companyCategoryDto -> companyCategoryDto.toModel() },
        hasNext = hasNext
    )
}

/**
 * A null discountType becomes "unknown", so the model always has a value.
 */
fun ItemPromotionDto.toModel(): ItemPromotion {
    // Each schedule entry goes through its mapper. conditions, orderTypes and deliveryTypes are
    // passed through unchanged, and so are the flags that say which parts of the order the
    // discount applies to.
    return ItemPromotion(
        id = id,
        title = title,
        image = image,
        description = description,
        expirationTime = expirationTime,
        promoLabelText = promoLabelText,
        workTimeAlwaysOn = workTimeAlwaysOn,
        schedule = schedule.map { it.toModel() },
        discount = discount,
        type = type,
        discountType = discountType ?: "unknown",
        minAmount = minAmount,
        applicableOnModifiers = applicableOnModifiers,
        applicableOnPackaging = applicableOnPackaging,
        combinableWithOtherDiscounts = combinableWithOtherDiscounts,
        applicableOnAllItems = applicableOnAllItems,
        conditions = conditions,
        orderTypes = orderTypes,
        deliveryTypes = deliveryTypes
    )
}

/**
 * Copies the title and the list of messages unchanged.
 */
fun CartInfoPopupDataDto.toModel(): CartInfoPopupData {
    return CartInfoPopupData(
        title = title,
        messages = messages
    )
}

/**
 * Each popup goes through its own mapper, and paymentCommission stays null when absent.
 * promoCodeApplied becomes isPromocodeApplied. Every total is copied from the DTO and none is
 * recomputed.
 */
fun CheckoutPricesDto.toModel(): CheckoutPrices {
    return CheckoutPrices(
        price = price,
        basePrice = basePrice,
        deliveryPrice = deliveryPrice,
        totalPrice = totalPrice,
        baseTotalPrice = baseTotalPrice,
        paidByCashbackAmount = paidByCashbackAmount,
        totalTaxesAmount = totalTaxesAmount,
        tipsAmount = tipsAmount,
        totalPromoDiscountsAmount = totalPromoDiscountsAmount,
        isPromocodeApplied = promoCodeApplied,
        popups = popups.map { it.toModel() },
        deliveryTypeDiscounts = deliveryTypeDiscounts,
        paymentCommission = paymentCommission?.toModel()
    )
}

/**
 * Both informers are required and always mapped. madeInTime and deliveryTime are copied as given.
 */
fun CheckoutTimingsDto.toModel(): CheckoutTimings {
    return CheckoutTimings(
        madeInTime = madeInTime,
        deliveryTime = deliveryTime,
        checkoutDeliveryTimeInformer = checkoutDeliveryTimeInformer.toModel(),
        checkoutNonDeliveryTimeInformer = checkoutNonDeliveryTimeInformer.toModel()
    )
}

/**
 * Copies the commission text, percent and amount. Nothing is computed from percent and amount
 * here.
 */
fun PaymentCommisionDto.toModel(): PaymentCommission {
    return PaymentCommission(
        text = text,
        percent = percent,
        amount = amount
    )
}


/**
 * Copies the popup type, title, message and the flag for showing the accept button.
 */
fun CheckoutPopupDataDto.toModel(): CheckoutPopupData {
    return CheckoutPopupData(
        acceptButtonShow = acceptButtonShow,
        type = type,
        title = title,
        message = message
    )
}

/**
 * Only the id of the created order is kept from the response.
 */
fun CreateOrderResponseDto.toModel(): CreateOrderResponse {
    return CreateOrderResponse(
        id = id
    )
}

/**
 * provider is required. It goes through ProviderDto.toModel, then ProviderDataDto.toModel and then
 * PaymentPlatformSettingsDto.toModel, so the whole chain must be present.
 */
fun OnlinePaymentDataDto.toModel() =
    OnlinePaymentData(
        merchantId = merchantId,
        orderPrice = orderPrice,
        totalPrice = totalPrice,
        token = token,
        feeAmount = feeAmount,
        provider = provider.toModel(),
        checkoutUrl = checkoutUrl
    )

/**
 * data is required and goes through ProviderDataDto.toModel. type is copied as it comes.
 */
fun ProviderDto.toModel(): Provider {
    return Provider(
        type = type,
        data = data.toModel()
    )
}

/**
 * payeeId and the snake_case publishable_key keep their source names.
 */
fun ProviderDataDto.toModel(): ProviderData {
    return ProviderData(
        publishable_key = publishable_key,
        fondyMerchantId = fondyMerchantId,
        payeeId = payeeId,
        paymentPlatformSettings = paymentPlatformSettings.toModel()
    )
}

/**
 * Copies the integration type for each of web, iOS and Android. AccountSettingsDto.toModel
 * separately copies an Android integration type from the account settings.
 */
fun PaymentPlatformSettingsDto.toModel(): PaymentPlatformSettings {
    return PaymentPlatformSettings(
        onlinePaymentIntegrationTypeWeb = onlinePaymentIntegrationTypeWeb,
        onlinePaymentIntegrationTypeIOS = onlinePaymentIntegrationTypeIOS,
        onlinePaymentIntegrationTypeAndroid = onlinePaymentIntegrationTypeAndroid
    )
}

/**
 * cashbackExpirationTime becomes cashbackExpireTime, and each transaction goes through
 * CashbackTransactionDto.toModel in order.
 */
fun CashbackResponseDto.toModel(): CashbackResponse {
    return CashbackResponse(
        availableBalance = availableBalance,
        infoText = infoText,
        rateText = rateText,
        transactions = transactions.map { it.toModel() },
        minCashbackAmount = minCashbackAmount,
        cashbackExpireTime = cashbackExpirationTime,
        cashbackUserCardQRCodeData = cashbackUserCardQRCodeData,
        cashbackUserCardDisplayName = cashbackUserCardDisplayName
    )
}

/**
 * Passes the lists of favorite companies and items through unchanged.
 */
fun UserFavoritesDto.toModel(): UserFavorites {
    return UserFavorites(
        companies = companies,
        items = items
    )
}

/**
 * currentPosition stays null when absent. routePositions is required, and its points keep their
 * order.
 */
fun CourierRouteDataDto.toModel(): CourierRouteData {
    return CourierRouteData(
        status = status,
        duration = duration,
        lastUpdated = lastUpdated,
        currentPosition = currentPosition?.toModel(),
        routePositions = routePositions.map { it.toModel() }
    )
}

/**
 * actualOrdersCount is stored as activeOrdersCount.
 */
fun UserStateDto.toDataModel(): UserStateEntity {
    return UserStateEntity(
        unreadNotificationsCount = unreadNotificationsCount,
        activeOrdersCount = actualOrdersCount
    )
}

/**
 * Copies the user fields, including dob and note, as given.
 */
fun UserInfoDto.toModel(): UserInfo {
    return UserInfo(
        id = id,
        name = name,
        phone = phone,
        accountId = accountId,
        dob = dob,
        note = note
    )
}

/**
 * There is no DTO-to-model mapper for user state here, so state goes DTO to entity through
 * UserStateDto.toDataModel and then entity to model through this function.
 */
fun UserStateEntity.toModel(): UserState {
    return UserState(
        unreadNotificationsCount = unreadNotificationsCount,
        activeOrdersCount = activeOrdersCount
    )
}

/**
 * All three welcome screens are required, and each goes through ScreenDataDto.toModel.
 */
fun WelcomeDataDto.toModel(): WelcomeData {
    return WelcomeData(
        firstScreen = firstScreen.toModel(),
        secondScreen = secondScreen.toModel(),
        thirdScreen = thirdScreen.toModel()
    )
}

/**
 * Copies the title and description of one welcome screen.
 */
fun ScreenDataDto.toModel(): ScreenData {
    return ScreenData(
        title = title,
        description = description
    )
}

/**
 * app_id becomes appId, and the other fields keep their names.
 */
fun PusherIntegrationDto.toModel(): PusherIntegration {
    return PusherIntegration(
        appId = app_id,
        key = key,
        secret = secret,
        cluster = cluster
    )
}

/**
 * pusher stays null when the account has no such integration.
 */
fun AccountIntegrationsDto.toModel() =
    AccountIntegrations(
        pusher = pusher?.toModel()
    )

/**
 * onlinePayment is optional and, when present, goes through OnlinePaymentDataDto.toModel.
 */
fun OnlinePaymentResponseDto.toModel() =
    OnlinePaymentResponse(
        id = id,
        status = status,
        onlinePayment = onlinePayment?.toModel()
    )

/**
 * When defaultModifiers is non-empty, each modifier is selected exactly when its id is listed.
 * With defaults ["b"] and modifiers a, b, this gives a count 0 and b count 1. When defaults are
 * null or empty, ModifierDto.toModel's index rule applies. A modifiersLimit of -1 becomes 1, and
 * any other value is kept.
 */
fun ModifierGroupDto.toModel() =
    ModifierGroup(
        id = id,
        name = name,
        type = type,
        modifiers = modifiers.mapIndexed { index, modifierDto ->
            defaultModifiers?.let { modifiers ->
                if (modifiers.isNotEmpty()) {
                    // Passing an explicit flag makes ModifierDto.toModel ignore the DTO's own
                    // count. contains scans the default list once for each modifier.
                    modifierDto.toModel(id, type, index, modifiers.contains(modifierDto.id))
                } else {
                    // An empty default list is handled the same as a null one: no flag is passed,
                    // so the DTO count or the index rule decides.
                    modifierDto.toModel(id, type, index)
                }
            } ?: modifierDto.toModel(id, type, index)
        },
        displayType = displayType,
        displayPreviewLimit = displayPreviewLimit,
        modifiersLimit = if (modifiersLimit == -1) 1 else modifiersLimit,
        modifiersLayout = modifiersLayout,
        defaultModifiers = defaultModifiers,
        minModifiers = minModifiers,
        companyAddresses = companyAddresses?.map { it.toModel() }
    )

/**
 * groupId and groupType come from the enclosing group and index from the modifier's position in
 * it. ModifierGroupDto.toModel passes isSelected only when the group has defaults.
 */
fun ModifierDto.toModel(
    groupId: String,
    groupType: Int,
    index: Int,
    isSelected: Boolean? = null
): Modifier {
    // Without an explicit selection, the first modifier of a type-0 group is preselected
    val initialAmount = if (isSelected != null) {
        // With an explicit flag, the count is 1 or 0 and any count in the DTO is ignored.
        if (isSelected) 1 else 0
    } else {
        // Without a flag, a non-null DTO count wins, so 3 gives 3. Otherwise a null count gives 1
        // for index 0 of a type-0 group and 0 everywhere else.
        count ?: if (groupType == 0 && index == 0) 1 else 0
    }
    // Selection does not depend on the count. Index 1 of a type-0 group with a DTO count of 2 gets
    // count 2 but isSelected false.
    val selected = isSelected ?: (groupType == 0 && index == 0)

    // The group's id and type are stored on each modifier. companyAddresses stays null when
    // absent.
    return Modifier(
        id = id,
        name = name,
        image = image,
        price = price,
        modifiersGroupId = groupId,
        type = groupType,
        count = initialAmount,
        isSelected = selected,
        companyAddresses = companyAddresses?.map { it.toModel() }
    )
}

/**
 * Copies the address id and the group's status at that address.
 */
fun ModifierGroupCompanyAddressDto.toModel() =
    ModifierGroupCompanyAddress(
        addressId = addressId,
        status = status
    )

/**
 * Copies the address id, the price at that address and the status.
 */
fun ModifierCompanyAddressDto.toModel() =
    ModifierCompanyAddress(
        addressId = addressId,
        price = price,
        status = status
    )

/**
 * Categories and checkout appearances both build their Informer with this mapper.
 */
fun InformerDto.toModel() = Informer(
    icon = icon,
    text = text,
    color = color,
    enabled = enabled
)

/**
 * Copies the field name, status and priority. Nothing is sorted by priority here.
 */
fun FieldDto.toModel() = Field(
    field = field,
    status = status,
    priority = priority
)

/**
 * Has the same three fields as Field and is copied the same way.
 */
fun CheckoutAppearanceTypeDto.toModel() = CheckoutAppearanceType(
    type = type,
    status = status,
    priority = priority
)

/**
 * Copies type, status and priority for a delivery time type in the appearance settings.
 */
fun AppearanceDeliveryTimeTypeDto.toModel() = AppearanceDeliveryTimeType(
    type = type,
    status = status,
    priority = priority
)

/**
 * informer and data are optional and stay null when absent. platforms is passed through unchanged.
 */
fun CheckoutAppearanceDto.toModel() = CheckoutAppearance(
    type = type,
    status = status,
    priority = priority,
    platforms = platforms,
    informer = informer?.toModel(),
    data = data?.toModel()
)

/**
 * Each list is optional and stays null rather than becoming empty, so a null list can still be
 * told apart from an empty one. The flags and textHint are copied as given.
 */
fun CheckoutDataAppearanceDto.toModel() = CheckoutDataAppearance(
    fields = fields?.map { it.toModel() },
    deliveryTypes = deliveryTypes?.map { it.toModel() },
    freeDeliveryHintEnabled = freeDeliveryHintEnabled,
    restFieldEnabled = restFieldEnabled,
    paymentTypes = paymentTypes?.map { it.toModel() },
    textHint = textHint,
    showDeliveryTime = showDeliveryTime,
    deliveryTimeTypes = deliveryTimeTypes?.map { it.toModel() },
    showOrderConfirmationCallButton = showOrderConfirmationCallButton,
    orderConfirmationCallButtonDefaultValue = orderConfirmationCallButtonDefaultValue
)

/**
 * location is required and always mapped, while polygon is optional. polygonStandard is passed
 * through unchanged.
 */
fun CityCompanyAddressDto.toModel(): CityCompanyAddress {
    return CityCompanyAddress(
        id = id,
        companyId = companyId,
        address = address,
        companyName = companyName,
        companyLogo = companyLogo,
        location = location.toModel(),
        polygon = polygon?.map { it.toModel() },
        polygonStandard = polygonStandard
    )
}

/**
 * polygon and mapCenterCoordinates are required, and every polygon point is mapped in order.
 */
fun CompanyAddressesCityDto.toModel(): CompanyAddressesCity {
    return CompanyAddressesCity(
        id = id,
        mapZoomMobile = mapZoomMobile,
        mapCenterCoordinates = mapCenterCoordinates.toModel(),
        polygon = polygon.map { it.toModel() }
    )
}

/**
 * city goes through CompanyAddressesCityDto.toModel, and each company address through
 * CityCompanyAddressDto.toModel.
 */
fun CityCompanyAddressesDto.toModel(): CityCompanyAddresses {
    return CityCompanyAddresses(
        city = city.toModel(),
        companyAddresses = companyAddresses.map { it.toModel() }
    )
}
