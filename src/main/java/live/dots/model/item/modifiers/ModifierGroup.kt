package live.dots.model.item.modifiers

import java.io.Serializable

/**
 * As a data class, equality covers every constructor field, including the modifiers list, so
 * Modifier equality applies element by element.
 */
data class ModifierGroup(
    val id: String,
    val name: String,
    val type: Int,//0 - modifiers, 1 - options
    val modifiers: List<Modifier>,
    var displayType: Int,//1 - prop bottom,
    // 2 - prop counter top,
    // 3 - prop counter hidden,
    // 4 - cycle,
    // 5 - list,
    // 6 - next screen
    var displayPreviewLimit: Int?,//Maximum number of visible modifiers
    var modifiersLimit: Int?,//How many modifiers can you select? -1 will mean 1
    var modifiersLayout: Int,//1 - col, 2 - row
    var defaultModifiers: List<String>?,
    val minModifiers: Int?,//How many modifiers do you need to select
    var isActive: Boolean = true,
    val companyAddresses: List<ModifierGroupCompanyAddress>?
) : Serializable
