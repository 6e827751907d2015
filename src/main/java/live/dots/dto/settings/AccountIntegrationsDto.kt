/*
 * Holds only an optional pusher integration block.
 */
package live.dots.dto.settings

data class AccountIntegrationsDto(val pusher: PusherIntegrationDto?)
