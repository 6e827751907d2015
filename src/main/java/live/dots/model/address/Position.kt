/*
 * Serializable coordinate pair; data-class equality compares both Doubles exactly.
 */
package live.dots.model.address

import java.io.Serializable

data class Position(val latitude: Double, val longitude: Double) : Serializable
