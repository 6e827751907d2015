/*
 * The settings of the account's Pusher connection: the app id, the key values and the cluster.
 */
package live.dots.model.settings

data class PusherIntegration(val appId: String, val key: String, val secret: String, val cluster: String)
