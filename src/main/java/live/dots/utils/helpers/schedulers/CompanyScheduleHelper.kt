package live.dots.utils.helpers.schedulers

import android.content.Context
import android.content.res.Resources
import java.util.Calendar
import live.dots.R
import live.dots.model.company.CategorySchedule
import live.dots.model.company.CompanyShort
import live.dots.model.company.Schedule
import live.dots.utils.getDayNameById
import live.dots.utils.helpers.LanguageHelper
import live.dots.utils.scheduleTimeToString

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
        if (isWorkingNow(company.schedule, timezone)) return null
        val now = now(timezone)
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val today = dayOf(now)
        val next = (0..7).firstNotNullOfOrNull { offset ->
            company.schedule.find {
                it.isActive && it.id == (today + offset) % 7 && (offset > 0 || minutes(it.start) > minute)
            }
        } ?: return null
        val res = LanguageHelper.setResources(context)
        return "${getDayNameById(res, next.id)} ${res.getString(R.string.open_from)} ${scheduleTimeToString(next.startTime, dateFormatType, timezone)}"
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
        val today = dayOf(now(timezone))
        fun hours(day: Int): String {
            val entry = schedule.find { it.id == day && it.isActive } ?: return res.getString(R.string.restaurant_day_off)
            return "${scheduleTimeToString(entry.startTime, dateFormatType, timezone)} - ${scheduleTimeToString(entry.endTime, dateFormatType, timezone)}"
        }
        return hours(today) to hours((today + 1) % 7)
    }
}
