/*
 * Serializable promotion with schedules, an optional discount and company link fields. Schedule
 * must also be Serializable for this class to serialize.
 */
package live.dots.model.general

import java.io.Serializable
import live.dots.model.company.Schedule

/**
 * id and discount may be null, and expirationTime is a Long.
 */
data class Promotion(
    val id: String?,
    val image: String?,
    val title: String,
    val description: String,
    val expirationTime: Long?,
    val workTimeAlwaysOn: Boolean,
    val schedules: List<Schedule>,
    val discount: Float?,
    val type: Int,
    val companyLink: String?,
    val companyUrl: String?,
    val showOnCompany: Boolean
) : Serializable
