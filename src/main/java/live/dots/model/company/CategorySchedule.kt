/*
 * Schedule entry whose start and end remain unparsed strings.
 */
package live.dots.model.company

data class CategorySchedule(val id: Int, val start: String, val end: String, val status: Int)
