/*
 * Turns the city's structured fields into JSON text so Room can keep each one in a single column,
 * and turns that text back; one Gson instance does every conversion. Each pair is symmetric: the
 * ...ToString method writes with toJson and the matching string... method reads that text back.
 * Both list readers return an empty list for a NULL column before Gson is called.
 */
package live.dots.database.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import live.dots.model.address.Position
import live.dots.model.city.CityPromotion
import live.dots.model.city.Currency
import live.dots.model.general.DeliveryType
import live.dots.model.general.NoticeMessage

class CityConverter {
  private val gson: Gson = Gson()

  @TypeConverter
  fun stringToPosition(data: String): Position = if (data.isEmpty()) {
    // An empty column skips Gson and reads as a position at 0.0, 0.0.
    Position(0.0, 0.0)
  } else {
    gson.fromJson(data, Position::class.java)
  }

  @TypeConverter
  fun positionToString(position: Position): String = gson.toJson(position)

  @TypeConverter
  fun stringToNoticeMessage(data: String?): NoticeMessage? =
    gson.fromJson(data, NoticeMessage::class.java)

  @TypeConverter
  fun noticeMessageToString(message: NoticeMessage?): String = gson.toJson(message)

  @TypeConverter
  fun stringToCurrency(data: String): Currency =
    gson.fromJson(data, Currency::class.java)

  @TypeConverter
  fun currencyToString(currency: Currency): String =
    gson.toJson(currency)

  @TypeConverter
  fun stringToDeliveryList(data: String?): List<DeliveryType> {
    if (data == null) {
      return emptyList()
    }

    // The anonymous TypeToken subclass keeps the List<DeliveryType> element type at runtime, so
    // Gson builds DeliveryType objects instead of generic maps.
    val listType = object : TypeToken<List<DeliveryType>>() {

    }.type

    return gson.fromJson(data, listType)
  }

  @TypeConverter
  fun deliveryListToString(deliveryList: List<DeliveryType>): String =
    gson.toJson(deliveryList)

  @TypeConverter
  fun stringToPromotion(data: String?): List<CityPromotion> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<CityPromotion>>() {

    }.type

    return gson.fromJson(data, listType)
  }

  @TypeConverter
  fun promotionToString(promotionList: List<CityPromotion>): String =
    gson.toJson(promotionList)
}
