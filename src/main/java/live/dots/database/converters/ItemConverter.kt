/*
 * Converts the item's list fields to JSON array text for single Room columns and back again. Each
 * reader first checks for NULL, then parses with a TypeToken naming the element type, and falls
 * back to an empty list when Gson yields null. Writers take nullable lists, so any list field may
 * be null when it is saved.
 */
package live.dots.database.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import live.dots.database.model.CategoryItemEntity
import live.dots.model.item.ItemCompanyAddress
import live.dots.model.item.ItemPromotion
import live.dots.model.item.Nutrient
import live.dots.model.item.modifiers.Modifier
import live.dots.model.item.modifiers.ModifierGroup

/**
 * Every column here holds a JSON array; a NULL column, or the "null" that a null list is written
 * as, reads as an empty list.
 */
class ItemConverter {
  private val gson: Gson = Gson()

  @TypeConverter
  fun stringToNutrientList(data: String?): List<Nutrient> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<Nutrient>>() {

    }.type

    // Gson returns null for the JSON text null, and the elvis replaces that with an empty list, so
    // no null reaches a caller that expects a non-null List<Nutrient>.
    return gson.fromJson<List<Nutrient>>(data, listType) ?: emptyList()
  }

  @TypeConverter
  fun nutrientListToString(list: List<Nutrient>?): String = gson.toJson(list)

  @TypeConverter
  fun stringToModifiersGroupList(data: String?): List<ModifierGroup> {
    if (data == null) {
      return emptyList()
    }

    // Without the TypeToken, Gson would fill the list with LinkedTreeMap objects, and reading an
    // element as a ModifierGroup would fail with a ClassCastException.
    val listType = object : TypeToken<List<ModifierGroup>>() {

    }.type

    return gson.fromJson<List<ModifierGroup>>(data, listType) ?: emptyList()
  }

  @TypeConverter
  fun modifiersGroupListToString(list: List<ModifierGroup>?): String =
    gson.toJson(list)

  @TypeConverter
  fun stringToCompanyAddressesList(data: String?): List<ItemCompanyAddress> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<ItemCompanyAddress>>() {

    }.type

    return gson.fromJson<List<ItemCompanyAddress>>(data, listType) ?: emptyList()
  }

  @TypeConverter
  fun companyAddressesListToString(list: List<ItemCompanyAddress>?): String =
    gson.toJson(list)

  @TypeConverter
  fun stringToModifiersList(data: String?): List<Modifier> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<Modifier>>() {

    }.type

    return gson.fromJson<List<Modifier>>(data, listType) ?: emptyList()
  }

  @TypeConverter
  fun modifiersListToString(list: List<Modifier>?): String =
    gson.toJson(list)

  @TypeConverter
  fun stringToStringList(data: String?): List<String> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<String>>() {

    }.type

    return gson.fromJson<List<String>>(data, listType) ?: emptyList()
  }

  @TypeConverter
  fun stringListToString(stringList: List<String>?): String =
    gson.toJson(stringList)

  @TypeConverter
  fun stringToCategoriesList(data: String?): List<CategoryItemEntity> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<CategoryItemEntity>>() {

    }.type

    return gson.fromJson<List<CategoryItemEntity>>(data, listType) ?: emptyList()
  }

  /**
   * An empty list is written as [] and reads back as an empty list, the same result that a NULL
   * column gives.
   */
  @TypeConverter
  fun categoriesListToString(list: List<CategoryItemEntity>?): String =
    gson.toJson(list)

  @TypeConverter
  fun stringToPromoList(data: String?): List<ItemPromotion> {
    if (data == null) {
      return emptyList()
    }

    val listType = object : TypeToken<List<ItemPromotion>>() {

    }.type

    return gson.fromJson<List<ItemPromotion>>(data, listType) ?: emptyList()
  }

  /**
   * A null list passed here is written by toJson as the text null, so Room always receives a
   * non-null String.
   */
  @TypeConverter
  fun promoListToString(list: List<ItemPromotion>?): String =
    gson.toJson(list)
}
