/*
 * Serializable company address; polygon is a required list of Serializable Positions.
 */
package live.dots.model.company

import java.io.Serializable
import live.dots.model.address.Position

data class CompanyAddress(
    val id: String,
    val title: String?,
    val location: Position?,
    val polygon: List<Position>
) : Serializable
