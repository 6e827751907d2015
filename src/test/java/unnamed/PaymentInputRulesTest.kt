/*
 * Checks the payment form's input rules. The card-number and expiry OffsetMappings must keep the
 * cursor on the same digit between the typed digits and the formatted text. The Google Pay request
 * must ask only for card payments.
 */
package unnamed

import androidx.compose.ui.text.input.OffsetMapping
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentInputRulesTest {

    /** Every cursor position in `shown` maps to the digits before it, and back; offsets past the end clamp. */
    private fun assertMapping(mapping: OffsetMapping, shown: String) {
        val digits = shown.count { it.isDigit() }
        for (t in 0..shown.length) {
            assertEquals("$shown at $t", shown.take(t).count { it.isDigit() }, mapping.transformedToOriginal(t))
        }
        for (r in 0..digits) {
            val t = mapping.originalToTransformed(r)
            assertEquals("$shown from $r", r, shown.take(t).count { it.isDigit() })
            assertEquals(r, mapping.transformedToOriginal(t))
        }
        assertEquals(shown.length, mapping.originalToTransformed(digits + 1))
        assertEquals(digits, mapping.transformedToOriginal(shown.length + 1))
    }

    @Test
    fun cardNumberAndExpiryCursorFollowsTheDigits() {
        // The three formats are 15 digits grouped 4-6-5, 14 digits grouped 4-6-4, and month/year.
        // In "12/34", raw offset 2 may map to 2 or 3, since both have two digits before them.
        assertMapping(CardNumberOffsetMapping(), "1234 567890 12345")
        assertMapping(CardNumberAltOffsetMapping(), "1234 567890 1234")
        assertMapping(ExpiryOffsetMapping(), "12/34")
    }

    @Test
    fun googlePayRequestAsksForCardsOfTheSixNetworks() {
        val request = GooglePayRequestConfig.buildPaymentDataRequest()
        // Version 2 of the Google Pay request format.
        assertEquals(2, request.getInt("apiVersion"))
        val methods = request.getJSONArray("allowedPaymentMethods")
        assertEquals(1, methods.length())
        val card = methods.getJSONObject(0)
        assertEquals("CARD", card.getString("type"))
        val parameters = card.getJSONObject("parameters")
        // The JSON arrays are compared as text, so the order of their entries matters too.
        assertEquals("""["PAN_ONLY","CRYPTOGRAM_3DS"]""", parameters.getJSONArray("allowedAuthMethods").toString())
        assertEquals(
            """["AMEX","DISCOVER","INTERAC","JCB","MASTERCARD","VISA"]""",
            parameters.getJSONArray("allowedCardNetworks").toString()
        )
        assertEquals(false, request.has("merchantInfo"))
    }
}
