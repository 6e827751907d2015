/*
 * Checks the store's schedule and promotion rules under Robolectric, which supplies the Android
 * application, its resources and its language. The opening-hours tests fix the clock on one
 * Wednesday and ask CompanyScheduleHelper whether a list of ScheduleHelper.Opening entries is open
 * then. The display tests turn Schedule entries into text, either in a city's zone or in a chosen
 * language; these entries carry their times as seconds of the day in UTC. The last tests cover
 * category hours and what PromotionScheduleHelper takes off an item's price.
 */
package live.dots.utils.helpers.schedulers

import java.util.Calendar
import live.dots.model.company.CategorySchedule
import live.dots.model.company.CompanyShort
import live.dots.model.company.Schedule
import live.dots.testing.TestData
import live.dots.utils.getSchedule
import live.dots.utils.helpers.LanguageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScheduleRulesTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own helper.
     */
    private val helper = CompanyScheduleHelper()

    /** Wednesday 2026-12-16 at the given time; Wednesday is day 2. */
    private fun wednesday(hour: Int, minute: Int = 0): Calendar =
        Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 16, hour, minute) }

    /**
     * Entries are active unless a test passes false to check an inactive day.
     */
    private fun opening(day: Int, start: String, end: String, active: Boolean = true) =
        ScheduleHelper.Opening(day, start, end, active)

    @Test
    fun openOnlyWithinTodaysActiveHours() {
        // Thursday's all-day entry is there to show that only today's day number counts.
        val hours = listOf(opening(2, "09:00", "22:00"), opening(3, "00:00", "23:59"))
        // Day numbers start with Monday at 0, so Wednesday is 2.
        assertEquals(2, helper.dayOf(wednesday(12)))
        // 09:00 itself is open and 08:59 is not, while 22:00 is already closed, so the start is
        // inclusive and the end exclusive.
        assertTrue(helper.isOpen(wednesday(9), hours))
        assertFalse(helper.isOpen(wednesday(8, 59), hours))
        assertFalse(helper.isOpen(wednesday(22), hours))
        // An inactive day is closed even inside its hours.
        assertFalse(helper.isOpen(wednesday(12), listOf(opening(2, "09:00", "22:00", active = false))))
    }

    @Test
    fun hoursPastMidnightCarryIntoTheNextDay() {
        // An end before the start, here 18:00 to 02:00 on Tuesday (day 1), runs past midnight.
        val tuesdayNight = listOf(opening(1, "18:00", "02:00"))
        // Wednesday 01:30 falls in Tuesday's night and 02:00 ends it. Wednesday 19:00 stays closed
        // because the 18:00 start belongs to Tuesday only.
        assertTrue(helper.isOpen(wednesday(1, 30), tuesdayNight))
        assertFalse(helper.isOpen(wednesday(2), tuesdayNight))
        assertFalse(helper.isOpen(wednesday(19), tuesdayNight))
    }

    @Test
    fun theHoursShowAtTodaysOffsetOfTheCitysZone() {
        // 01:00-13:00 UTC in Singapore: +8 today (+7:30 in 1970).
        val hours = (0..6).map { Schedule(it, "09:00", 3600L, "21:00", 13 * 3600L, true) }
        val res = RuntimeEnvironment.getApplication().resources
        // 3600 s plus 8 hours is 09:00 and 13 * 3600 s plus 8 hours is 21:00. The 1970 offset
        // would give 08:30 - 20:30 instead.
        assertEquals("09:00 - 21:00" to "09:00 - 21:00", helper.getScheduleForTheTwoDays(hours, res, "EU", "Asia/Singapore"))
        // The company's info sheet reads them the same way.
        assertEquals("Monday from 09:00 to 21:00", getSchedule(res, hours.take(1), "EU", "Asia/Singapore"))
    }

    @Test
    fun theNextOpeningIsToldInTheChosenLanguage() {
        val app = RuntimeEnvironment.getApplication()
        LanguageHelper.setLanguage(app, "uk")
        // Mod 7 turns Sunday (6) into Monday (0).
        val tomorrow = (helper.dayOf(helper.now()) + 1) % 7
        // Only tomorrow has hours, so the company is closed today and the text names tomorrow's
        // opening. With the UTC zone, 9 * 3600 s shows as 09:00.
        val company = CompanyShort("c", null, "Pizza Roma", null, null, null, null, 4.7, null, 1, null, null, null,
            emptyList(), false, false, emptyList(), listOf(Schedule(tomorrow, "09:00", 9 * 3600L, "22:00", 22 * 3600L, true)),
            null, null, null, null)
        // Ukrainian day names in the helper's numbering, Monday first.
        val days = listOf("Понеділок", "Вівторок", "Середа", "Четвер", "П’ятниця", "Субота", "Неділя")
        assertEquals("${days[tomorrow]} з 09:00", helper.getScheduleText(company, app, "EU", "UTC"))
    }

    @Test
    fun aCategoryWithoutHoursOrActiveStatusIsClosed() {
        assertFalse(helper.isCategoryWorkingNow(null))
        // With the last field 0 every day is closed. With 1, the same 00:00-00:00 span counts as
        // open at whatever time the test runs.
        assertFalse(helper.isCategoryWorkingNow((0..6).map { CategorySchedule(it, "00:00", "00:00", 0) }))
        assertTrue(helper.isCategoryWorkingNow((0..6).map { CategorySchedule(it, "00:00", "00:00", 1) }))
    }

    @Test
    fun promotionsApplyByDiscountTypeAndDeliveryType() {
        val promotions = PromotionScheduleHelper()
        val percent = TestData.item("pizza", 200.0, promotions = listOf(TestData.promotion(15f, "percent")))
        // 15 percent of 200 is 30, which leaves 170.
        assertEquals(170.0, promotions.getItemBasePromotionPrice(emptyList(), percent, true, -1), 0.001)
        val amount = TestData.item("pizza", 50.0, promotions = listOf(TestData.promotion(80f, "amount")))
        // An 80 discount on a 50 price gives 0, not -30.
        assertEquals(0.0, promotions.getItemBasePromotionPrice(emptyList(), amount, true, -1), 0.001)
        val deliveryOnly = TestData.item("pizza", 200.0, promotions = listOf(TestData.promotion(15f, "percent", listOf(0))))
        // The promotion limited to delivery type 0 is left out when the last argument is -1 and
        // applied when it is 0.
        assertEquals(200.0, promotions.getItemBasePromotionPrice(emptyList(), deliveryOnly, true, -1), 0.001)
        assertEquals(170.0, promotions.getItemBasePromotionPrice(emptyList(), deliveryOnly, true, 0), 0.001)
    }
}
