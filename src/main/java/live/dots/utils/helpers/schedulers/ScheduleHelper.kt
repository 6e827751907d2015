package live.dots.utils.helpers.schedulers

import java.util.Calendar
import java.util.TimeZone
import live.dots.model.company.Schedule

/**
 * Opening hours by day of the week. A schedule entry's id is the day, 0 for Monday through 6 for
 * Sunday, and its start and end are "HH:mm" in the city's time. An end at or before the start runs past
 * midnight into the next day.
 */
open class ScheduleHelper {

    fun isWorkingNow(schedule: List<Schedule>, timezone: String? = null): Boolean =
        isOpen(now(timezone), schedule.map { Opening(it.id, it.start, it.end, it.isActive) })

    internal data class Opening(val day: Int, val start: String, val end: String, val active: Boolean)

    internal fun isOpen(now: Calendar, openings: List<Opening>): Boolean {
        val today = dayOf(now)
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        return openings.filter { it.active }.any {
            val start = minutes(it.start)
            val end = minutes(it.end)
            val overnight = end <= start
            when (it.day) {
                today -> minute >= start && (overnight || minute < end)
                (today + 6) % 7 -> overnight && minute < end
                else -> false
            }
        }
    }

    /** Now in the city's zone, as its hours are shown (dateToString), else in the phone's. */
    internal fun now(timezone: String? = null): Calendar = timezone?.let { Calendar.getInstance(TimeZone.getTimeZone(it)) } ?: Calendar.getInstance()

    /** Monday is 0 and Sunday 6. */
    internal fun dayOf(calendar: Calendar) = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7

    internal fun minutes(time: String): Int {
        val parts = time.split(":")
        return parts[0].trim().toInt() * 60 + (parts.getOrNull(1)?.trim()?.take(2)?.toInt() ?: 0)
    }
}
