/*
 * One A/B test of the account, given as an id and a test key.
 */
package live.dots.model.settings

data class ABTest(val id: String, val testKey: String)
