/*
 * Describes one schedule period by start and end, as strings and Long times.
 */
package live.dots.model.company

import java.io.Serializable

/**
 * Implements java.io.Serializable, so Java object serialization can write it.
 */
data class Schedule(
    val id: Int,
    val start: String,
    val startTime: Long,
    val end: String,
    val endTime: Long,
    val isActive: Boolean,
) : Serializable
