/*
 * Stores company lists as JSON array text in single Room columns and rebuilds them with the
 * matching reader. Every reader returns an empty list for a NULL column and otherwise hands the
 * text to Gson with a TypeToken naming the element type; every writer is a plain toJson call.
 */
package live.dots.database.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import live.dots.model.company.Schedule
import live.dots.model.general.PaymentType

class CompanyConverter {
  private val gson: Gson = Gson()

  @TypeConverter
  fun stringToStringList(data: String?): List<String> {
    if (data == null) {
      return emptyList()
    }

    // For example, the text ["a","b"] reads back as listOf("a", "b"), and stringListToString
    // writes that list as the same text.
    val listType = object : TypeToken<List<String>>() {

    }.type

    return gson.fromJson(data, listType)
  }

  @TypeConverter
  fun stringListToString(stringList: List<String>): String =
    gson.toJson(stringList)

  @TypeConverter
  fun stringToIntList(data: String?): List<Int> {
    if (data == null) {
      return emptyList()
    }

    // The TypeToken keeps Int as the element type, so [1,2,3] reads as Ints rather than the
    // Doubles Gson gives numbers of unknown type.
    val listType = object : TypeToken<List<Int>>() {

    }.type

    return gson.fromJson(data, listType)
  }

  @TypeConverter
  fun intListToString(list: List<Int>): String =
    gson.toJson(list)

  @TypeConverter
  fun stringToPaymentTypesList(data: String?): List<PaymentType> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<PaymentType>>() {

    }.type

    return gson.fromJson(data, listType)
  }

  @TypeConverter
  fun paymentTypesListToString(list: List<PaymentType>): String =
    gson.toJson(list)

  @TypeConverter
  fun stringToCompanyScheduleList(data: String?): List<Schedule> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<Schedule>>() {

    }.type

    return gson.fromJson(data, listType)
  }

  @TypeConverter
  fun companyScheduleListToString(list: List<Schedule>): String =
    gson.toJson(list)
}
