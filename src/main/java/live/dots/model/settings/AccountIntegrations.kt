/*
 * The account's integrations, where the Pusher one may be null.
 */
package live.dots.model.settings

data class AccountIntegrations(val pusher: PusherIntegration?)
