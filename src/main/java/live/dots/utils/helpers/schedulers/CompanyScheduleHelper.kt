package live.dots.utils.helpers.schedulers

import android.content.Context
import android.content.res.Resources
import java.sql.Timestamp
import java.util.Calendar
import live.dots.R
import live.dots.model.company.CategorySchedule
import live.dots.model.company.CompanyShort
import live.dots.model.company.Schedule
import live.dots.utils.dateToString
import live.dots.utils.getDayNameById
import live.dots.utils.helpers.LanguageHelper

class CompanyScheduleHelper : ScheduleHelper() {

    /**
     * A category entry counts only with status 1; a category without entries is closed.
     */
    fun isCategoryWorkingNow(workTime: List<CategorySchedule>?): Boolean =
        isOpen(now(), workTime.orEmpty().map { Opening(it.id, it.start, it.end, it.status == 1) })

    /**
     * Null while the company is open. Otherwise when it opens next, such as "Tuesday from 09:00";
     * null too when no day of its schedule is open.
     */
    fun getScheduleText(company: CompanyShort, context: Context, dateFormatType: String, timezone: String): String? {
        if (isWorkingNow(company.schedule)) return null
        val now = now()
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val today = dayOf(now)
        val next = (0..6).firstNotNullOfOrNull { offset ->
            company.schedule.find {
                it.isActive && it.id == (today + offset) % 7 && (offset > 0 || minutes(it.start) > minute)
            }
        } ?: return null
        val res = LanguageHelper.setResources(context)
        return "${getDayNameById(res, next.id)} ${res.getString(R.string.open_from)} ${time(next.startTime, dateFormatType, timezone)}"
    }

    /**
     * Today's and tomorrow's hours, such as "09:00 - 22:00", or the day-off text.
     */
    fun getScheduleForTheTwoDays(
        schedule: List<Schedule>,
        res: Resources,
        dateFormatType: String,
        timezone: String
    ): Pair<String, String> {
        val today = dayOf(now())
        fun hours(day: Int): String {
            val entry = schedule.find { it.id == day && it.isActive } ?: return res.getString(R.string.restaurant_day_off)
            return "${time(entry.startTime, dateFormatType, timezone)} - ${time(entry.endTime, dateFormatType, timezone)}"
        }
        return hours(today) to hours((today + 1) % 7)
    }

    /** A schedule's time, seconds of the day in UTC, read on today's date so that the city's zone gives today's offset. */
    private fun time(seconds: Long, dateFormatType: String, timezone: String) =
        dateToString(Timestamp(System.currentTimeMillis() / DAY_MILLIS * DAY_MILLIS + seconds * 1000L), if (dateFormatType == "US") "h:mm a" else "HH:mm", timezone)

    private companion object {
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
