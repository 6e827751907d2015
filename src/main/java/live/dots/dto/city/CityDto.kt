/*
 * Immutable city record that combines identity, contact, currency, notices, delivery types,
 * promotions, social pages and map settings; data-class equality compares every field, including
 * the nested lists.
 */
package live.dots.dto.city

import live.dots.dto.address.PositionDto
import live.dots.dto.general.NoticeMessageDto

/**
 * centerCoordinates may be null, while mapCenterCoordinates must always be present.
 */
data class CityDto(
    val id: String,
    val name: String,
    val url: String,
    val supportPhone: String?,
    val status: Int,
    val isChatEnabled: Boolean,
    val timezone: String,
    val currency: CurrencyDto,
    val noticeMessage: NoticeMessageDto?,
    val centerCoordinates: PositionDto?,
    val deliveryTypes: List<DeliveryTypeDto>,
    val promotions: List<CityPromotionDto>,
    val pageFacebook: String?,
    val pageInsta: String?,
    val tiktokPage: String?,
    val mapZoomMobile: Int,
    val mapCenterCoordinates: PositionDto
)
