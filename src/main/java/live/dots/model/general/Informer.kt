/*
 * Optional icon, text and color strings with a required enabled flag.
 */
package live.dots.model.general

data class Informer(val icon: String?, val text: String?, val color: String?, val enabled: Boolean)
