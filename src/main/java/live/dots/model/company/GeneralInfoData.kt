/*
 * Serializable set of three optional strings: title, label and description.
 */
package live.dots.model.company

import java.io.Serializable

data class GeneralInfoData(val title: String?, val label: String?, val description: String?) : Serializable
