/*
 * One city's settings: name, contacts, social pages, status, timezone, currency, notice, delivery
 * types, promotions and map coordinates. Without an Entity annotation it maps to no table of its
 * own.
 */
package live.dots.database.model

import live.dots.model.address.Position
import live.dots.model.city.CityPromotion
import live.dots.model.city.Currency
import live.dots.model.general.DeliveryType
import live.dots.model.general.NoticeMessage

data class CityEntity(
    var id: String,
    var name: String,
    var url: String,
    var supportPhone: String?,
    var status: Int,
    var isChatEnabled: Boolean,
    var timezone: String,
    var currency: Currency,
    var noticeMessage: NoticeMessage?,
    var centerCoordinates: Position?,
    var deliveryTypes: List<DeliveryType>,
    var promotions: List<CityPromotion>,
    var pageFacebook: String?,
    var pageInsta: String?,
    var tiktokPage: String?,
    var mapZoomMobile: Int?,
    var mapCenterCoordinates: Position
)
