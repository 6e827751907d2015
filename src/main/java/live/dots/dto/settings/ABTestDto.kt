/*
 * Pairs an id with its testKey string, both required.
 */
package live.dots.dto.settings

data class ABTestDto(val id: String, val testKey: String)
