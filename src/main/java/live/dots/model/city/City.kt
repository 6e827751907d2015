/*
 * City settings: currency, delivery types, promotions, social page links, notice message and map
 * placement.
 */
package live.dots.model.city

import live.dots.model.address.Position
import live.dots.model.general.DeliveryType
import live.dots.model.general.NoticeMessage

/**
 * centerCoordinates may be null but mapCenterCoordinates may not. mapZoomMobile is a required Int,
 * and timezone is a plain string.
 */
data class City(
    val id: String,
    val name: String,
    val url: String,
    val supportPhone: String?,
    val status: Int,
    val isChatEnabled: Boolean,
    val timezone: String,
    val currency: Currency,
    val noticeMessage: NoticeMessage?,
    val centerCoordinates: Position?,
    val deliveryTypes: List<DeliveryType>,
    val promotions: List<CityPromotion>,
    val pageFacebook: String?,
    val pageInsta: String?,
    val pageTiktok: String?,
    val mapZoomMobile: Int,
    val mapCenterCoordinates: Position
)
