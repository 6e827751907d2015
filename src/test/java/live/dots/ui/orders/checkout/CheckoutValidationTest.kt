/*
 * Checks CheckoutInteractor.validateState directly, without a screen. Each case builds a
 * CheckoutState filled for a delivery to a saved address, applies one change, and compares the
 * fields named in the thrown CheckoutValidateException with the expected list. The interactor and
 * the local storage come from the application's AppComponent, read through its private provider
 * fields, so the rules run against the same objects the app uses.
 */
package live.dots.ui.orders.checkout

import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.di.AppComponent
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.ui.orders.checkout.helpers.CheckoutErrorModel.Field
import live.dots.ui.orders.checkout.helpers.CheckoutInteractor
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutValidateException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The checkout form's rules: which fields each delivery type and tip setting requires. */
@RunWith(RobolectricTestRunner::class)
class CheckoutValidationTest {
    /**
     * Reads the component's private field called name by reflection, casts it to a
     * javax.inject.Provider and asks it for a value; a name the component lacks fails with
     * NoSuchFieldException.
     */
    private fun <T> provided(name: String): T {
        val field = AppComponent::class.java.getDeclaredField(name).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(AppComponent.of(RuntimeEnvironment.getApplication())) as Provider<T>).get()
    }

    /**
     * A getter, so each use asks the provider again.
     */
    private val interactor: CheckoutInteractor get() = provided("checkoutInteractorProvider")

    /** A form filled for a delivery to a saved address, changed by [change]. */
    private fun errors(change: CheckoutState.() -> Unit): List<Field> = runBlocking {
        // A minimum of 12 digits: the 12-digit phone below passes, while "38050" (5 digits) gives
        // Field.PHONE.
        provided<LocalStorageService>("localStorageServiceProvider").setMinPhoneDigitsCount(12)
        val state = CheckoutState().apply {
            username = "Ann"
            phone = "380501234567"
            deliveryType = 0
            userAddress = UserAddress(0, "Kyiv", "Khreshchatyk St", "22", "5", "2", null, null, true)
            change()
        }
        // A form with no errors returns normally and maps to an empty list. The exception's errors
        // keep their order, and the assertions compare that order exactly.
        try {
            interactor.validateState(state)
            emptyList()
        } catch (e: CheckoutValidateException) {
            e.validateErrorList.map { it.field }
        }
    }

    @Test
    fun eachDeliveryTypeRequiresItsOwnFields() {
        assertEquals(emptyList<Field>(), errors {})
        assertEquals(listOf(Field.NAME, Field.PHONE, Field.USER_ADDRESS), errors { username = " "; phone = "38050"; userAddress = null })
        assertEquals(listOf(Field.STAGE, Field.FLAT), errors { deliveryType = 1 })
        assertEquals(listOf(Field.PEOPLE_COUNT), errors { deliveryType = 3 })
        assertEquals(listOf(Field.TABLE_NUMBER), errors { deliveryType = 4; userAddress = null })
        assertEquals(listOf(Field.ROOM_NUMBER), errors { deliveryType = 5 })
        assertEquals(emptyList<Field>(), errors { deliveryType = 2; userAddress = null })
    }

    @Test
    fun requiredTipsNeedAValueAtLeastTheMinimumAndOptionalTipsOnlyTheMinimum() {
        fun tips(required: Boolean, value: Int?, custom: String?) = errors {
            isTipsRequired = required; tipType = "percent"; minTipValue = 10; selectedTipValue = value; customTipValue = custom
        }
        // The minimum is 10 here. With tips required, no chosen or custom value gives
        // CUSTOM_TIP_VALUE, "5" is below the minimum and "five" is no number, while a chosen 15 or
        // a custom "10" passes.
        assertEquals(listOf(Field.CUSTOM_TIP_VALUE), tips(true, null, null))
        assertEquals(listOf(Field.MIN_TIP_VALUE), tips(true, null, "5"))
        assertEquals(listOf(Field.CUSTOM_TIP_VALUE), tips(true, null, "five"))
        assertEquals(emptyList<Field>(), tips(true, 15, null))
        assertEquals(emptyList<Field>(), tips(true, null, "10"))
        assertEquals(emptyList<Field>(), tips(false, null, null))
        assertEquals(listOf(Field.CUSTOM_TIP_VALUE), tips(false, null, "5"))
    }
}
