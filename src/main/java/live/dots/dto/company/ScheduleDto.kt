/*
 * Schedule entry storing start and end both as String and Long, plus an active flag.
 */
package live.dots.dto.company

data class ScheduleDto(
    val id: Int,
    val start: String,
    val startTime: Long,
    val end: String,
    val endTime: Long,
    val isActive: Boolean,
)
