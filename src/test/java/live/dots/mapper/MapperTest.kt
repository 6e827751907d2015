/*
 * Checks the DTO-to-model mappers through their outputs. The tests cover how a modifier group
 * preselects modifiers, whether a mapped group can be Java-serialized, which checkout days become
 * slot days and which payment type is preselected, how company-short payment flags and defaults
 * are filled, and how an order review fills in missing ratings. The helpers leave most DTO fields
 * null, so each test varies only what it checks.
 */
package live.dots.mapper

import live.dots.dto.checkout.CheckoutCompanyAddressesDataDto
import live.dots.dto.checkout.CheckoutDeliveryTimeDto
import live.dots.dto.checkout.CheckoutInfoDto
import live.dots.dto.checkout.CheckoutTimesForGettingDto
import live.dots.dto.checkout.PaymentsByDeliveryTypesDto
import live.dots.dto.company.CompanyShortDto
import live.dots.dto.general.PaymentTypeDto
import live.dots.dto.item.modifiers.ModifierCompanyAddressDto
import live.dots.dto.item.modifiers.ModifierDto
import live.dots.dto.item.modifiers.ModifierGroupCompanyAddressDto
import live.dots.dto.item.modifiers.ModifierGroupDto
import live.dots.dto.order.OrderReviewDto
import live.dots.dto.order.ReviewDto
import live.dots.dto.settings.GdprDataDto
import live.dots.model.company.OrderMinimumAmountSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

class MapperTest {

    /**
     * Uses the id as the name and a price of 10.0; count stays null unless given.
     */
    private fun modifier(id: String, count: Int? = null) = ModifierDto(id, id, null, 10.0, count, null, null)

    /**
     * Maps the group straight away, so callers get the model; only the type, defaults and
     * modifiers vary.
     */
    private fun group(type: Int, defaults: List<String>?, vararg modifiers: ModifierDto) =
        ModifierGroupDto("g", "Group", type, modifiers.toList(), 1, null, null, 1, defaults, null, null).toModel()

    @Test
    fun modifierGroupPreselectsByDefaultsElseByPosition() {
        // With type 0 and no defaults, the first modifier gets count 1 and is selected and the
        // rest get 0; for a and b the counts are 1, 0.
        val positional = group(0, null, modifier("a"), modifier("b"))
        assertEquals(listOf(1, 0), positional.modifiers.map { it.count })
        assertEquals(listOf(true, false), positional.modifiers.map { it.isSelected })
        // After mapping, each modifier carries its group's id.
        assertEquals("g", positional.modifiers[0].modifiersGroupId)

        // Defaults naming b preselect b instead of the first modifier, giving counts 0, 1.
        val byDefaults = group(0, listOf("b"), modifier("a"), modifier("b"))
        assertEquals(listOf(0, 1), byDefaults.modifiers.map { it.count })
        assertEquals(listOf(false, true), byDefaults.modifiers.map { it.isSelected })
        // An empty defaults list falls back to the first position, just as null does.
        assertEquals(listOf(1, 0), group(0, emptyList(), modifier("a"), modifier("b")).modifiers.map { it.count })

        // Type 1 keeps a given count of 2 but leaves the modifier unselected.
        val counted = group(1, null, modifier("a", count = 2)).modifiers.single()
        assertEquals(2, counted.count)
        assertEquals(false, counted.isSelected)
    }

    @Test
    fun aModifierGroupAndItsModifierWithCompanyAddressesSerialize() {
        val modifier = ModifierDto("a", "a", null, 10.0, null, null, listOf(ModifierCompanyAddressDto("ad", 12.0, 1)))
        val group = ModifierGroupDto("g", "Group", 0, listOf(modifier), 1, null, null, 1, null, null,
            listOf(ModifierGroupCompanyAddressDto("ad", 1))).toModel()
        // ObjectOutputStream throws NotSerializableException if any object it reaches, the company
        // address lists included, isn't Serializable; the test passes as long as nothing is
        // thrown.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(group)
    }

    @Test
    fun checkoutInfoKeepsSlotDaysWithSeveralTimesAndPreselectsCash() {
        // A day with the given number of times, valued 0 up to times - 1.
        fun day(date: Int, times: Int) = CheckoutDeliveryTimeDto(date, List(times) { it })
        val info = CheckoutInfoDto(
            CheckoutCompanyAddressesDataDto(emptyList(), emptyList(), emptyList(), emptyList()),
            CheckoutTimesForGettingDto(listOf(day(1, 1), day(2, 3), day(3, 2)), emptyList()),
            mutableListOf(PaymentTypeDto(1, "Cash"), PaymentTypeDto(2, "Card")),
            mutableListOf(), mutableListOf(), mutableListOf(), 0.0, null, "", 9, 9, GdprDataDto(0), null,
            mutableListOf(), PaymentsByDeliveryTypesDto(false, listOf(1), null, null)
        ).toModel()

        // All three days stay as delivery times.
        assertEquals(listOf(1, 2, 3), info.timeForGettingDelivery.map { it.date })
        // Only days with more than one time become slot days: day 2 has three and day 3 has two,
        // while day 1 with a single time is left out.
        assertEquals(listOf(2, 3), info.timeSlotsForGettingDelivery.map { it.date })
        // The first payment type, Cash with id 1, comes out selected and Card does not.
        assertEquals(listOf(true, false), info.paymentTypes.map { it.isSelected })
    }

    @Test
    fun companyShortStoresPaymentFlagsAndMinimumAmountDefaults() {
        val dto = CompanyShortDto(
            "1", null, "Pizza", null, "Main st", "logo.png", null, 4.5, null, 1, null, "Free", null,
            listOf(0), listOf(PaymentTypeDto(2, "Card")), listOf("c"), emptyList(), "kyiv", null, "pizza", null
        )
        // A payment type with id 2 turns online payment on and leaves terminal payment off; the
        // favorite flag comes from the argument, not the DTO.
        val entity = dto.toDataModel(isFavorite = true)
        assertEquals(true, entity.isOnlinePaymentActive)
        assertEquals(false, entity.isTerminalPaymentActive)
        assertEquals(true, entity.isFavorite)

        val company = entity.toModel()
        // The DTO's logo becomes the model's image, and with no minimum-amount settings given, the
        // model gets disabled settings with an amount of 0.
        assertEquals("logo.png", company.image)
        assertEquals(OrderMinimumAmountSettings(false, 0), company.orderMinimumAmountSettings)
    }

    @Test
    fun orderReviewFillsMissingRatingsAndShowsCourierOnlyWhenReviewed() {
        // With no id and null ratings and comments, the ratings default to 0, the comments to
        // empty strings, the courier rating is hidden and the stored id is empty.
        val bare = OrderReviewDto(null, ReviewDto(null, null), null).toModel("order")
        assertEquals(listOf(0, 0), listOf(bare.companyRating, bare.courierRating))
        assertEquals(listOf("", ""), listOf(bare.companyComment, bare.courierComment))
        assertEquals(false, bare.showCourierRating)
        assertEquals("", bare.toDataModel().id)

        // A courier review being present turns showCourierRating on.
        val withCourier = OrderReviewDto("r", ReviewDto(4, "ok"), ReviewDto(5, "fast")).toModel("order")
        assertEquals(true, withCourier.showCourierRating)
        assertEquals(5, withCourier.courierRating)
    }
}
