/*
 * Four required strings; app_id is the only property with a snake_case name.
 */
package live.dots.dto.settings

data class PusherIntegrationDto(val app_id: String, val key: String, val secret: String, val cluster: String)
