/*
 * Start and end are strings here, not parsed times, and status is an Int.
 */
package live.dots.dto.company

data class CategoryScheduleDto(val id: Int, val start: String, val end: String, val status: Int)
