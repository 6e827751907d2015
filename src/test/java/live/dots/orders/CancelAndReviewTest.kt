/*
 * Drives the cancel and review screens end to end through OrdersTestKit. A signed-in user places
 * an order on the kit's fake server, and the test may set that order's status there. It then opens
 * a screen and taps views found by id or text. Since results arrive asynchronously, kit.until
 * waits for navigation or text before the test checks the requests the server received and where
 * navigation ended. Review tests also read the kept review through the DAO from the app's
 * dependency graph.
 */
package live.dots.orders

import androidx.core.os.bundleOf
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import kotlinx.coroutines.runBlocking
import live.dots.App
import live.dots.R
import live.dots.database.dao.OrderReviewDao
import live.dots.model.order.OrderReviewData
import live.dots.ui.common.custom.DotsImageEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CancelAndReviewTest {
    /**
     * A fresh kit is made before each test and stopped after it, so no state carries over.
     */
    private lateinit var kit: OrdersTestKit

    @Before
    fun setUp() {
        kit = OrdersTestKit()
        kit.signIn()
    }

    @After
    fun tearDown() = kit.stop()

    /**
     * The cancel screen takes the order id and its number; the number 1002 is what its title
     * shows.
     */
    private fun openCancel(orderId: String) = kit.open(
        R.id.orderCancelFragment, bundleOf("arg_cancel_order_id" to orderId, "arg_cancel_order_number" to "1002")
    )

    @Test
    fun cancellingAPlacedOrderDeclinesItAndLeavesTheScreen() {
        val orderId = kit.placeOrder()
        val screen = openCancel(orderId)
        assertTrue(screen.dump().contains("Cancel order #1002"))
        // Cancelling takes two taps: the screen's button, then the dialog's confirmation.
        screen.tap("btn_confirm")
        screen.tap("Yes, cancel")
        // Navigation leaves the cancel screen only after the server answers, so the test waits for
        // it.
        kit.until(screen) { kit.nav(screen).currentDestination?.id != R.id.orderCancelFragment }
        // The decline goes out as a PATCH, after which the fake server holds status 8 for the
        // order.
        assertEquals("PATCH", kit.server.lastRequest("orders/$orderId/decline")?.method)
        assertEquals(8, kit.server.lastOrder!!.get("status").asInt)
        assertTrue(kit.nav(screen).currentDestination?.id != R.id.orderCancelFragment)
    }

    @Test
    fun anOrderTheCompanyIsPreparingIsNotCancelledAndTheServerSaysWhy() {
        val orderId = kit.placeOrder()
        // Once status 3 is set, the decline is refused: the screen shows the server's message,
        // stays put, and the status is unchanged.
        kit.server.setOrderStatus(orderId, 3)
        val screen = openCancel(orderId)
        screen.tap("btn_confirm")
        screen.tap("Yes, cancel")
        kit.until(screen) { screen.find("The order can't be cancelled now") != null }
        assertTrue(screen.dump().contains("The order can't be cancelled now"))
        assertEquals(3, kit.server.lastOrder!!.get("status").asInt)
        assertEquals(R.id.orderCancelFragment, kit.nav(screen).currentDestination?.id)
    }

    /**
     * Opens the review screen for an order and waits until it has loaded before returning it.
     */
    private fun openReview(orderId: String) = kit.open(
        R.id.orderReviewFragment,
        bundleOf("arg_order_review_data" to OrderReviewData(orderId, "1001", "Pizza Roma", true))
    ).also { shown(it) }

    /** The review screen shows the order's review once the database has answered: a new one has five stars. */
    private fun shown(screen: live.dots.phone.Screen, stars: Float = 5f) =
        kit.until(screen) { (screen.find("ratingBarCompany") as SimpleRatingBar).rating == stars }

    /**
     * Sets the stars on the bar directly rather than by a tap, so the value is exact.
     */
    private fun rate(screen: live.dots.phone.Screen, id: String, stars: Float) {
        (screen.find(id) as SimpleRatingBar).rating = stars
    }

    @Test
    fun aDeliveredOrderIsRatedWithACommentThatReachesTheBackendAndIsKeptInTheDatabase() {
        val orderId = kit.placeOrder()
        // With status 6, the active orders list offers a review for the order.
        kit.server.setOrderStatus(orderId, 6)
        val screen = kit.open(R.id.activeOrdersFragment, shows = "Leave a review")
        screen.tap("Leave a review")
        assertEquals(R.id.orderReviewFragment, kit.nav(screen).currentDestination?.id)
        shown(screen)
        // Three stars plus a comment: saving sends both in companyReview, and the DAO keeps the
        // same rating and text.
        rate(screen, "ratingBarCompany", 3f)
        (screen.find("input_comment_company") as DotsImageEditText).text = "The pizza was cold"
        screen.tap("btn_save")
        kit.until(screen) { kit.nav(screen).currentDestination?.id == R.id.reviewCompleteFragment }
        val sent = kit.server.lastRequest("orders/$orderId/reviews")!!.body!!.asJsonObject
        assertEquals(3, sent.getAsJsonObject("companyReview").get("rating").asInt)
        assertEquals("The pizza was cold", sent.getAsJsonObject("companyReview").get("message").asString)
        // The query is suspend, so it runs inside runBlocking, on the DAO the app's graph
        // provides.
        val kept = runBlocking { kit.provided<OrderReviewDao>("orderReviewDaoProvider").getOrderReview(orderId) }!!
        assertEquals(3, kept.companyRating)
        assertEquals("The pizza was cold", kept.companyComment)
        assertEquals(R.id.reviewCompleteFragment, kit.nav(screen).currentDestination?.id)
    }

    @Test
    fun anOrderTheCompanyDeliversIsReviewedFromTheListOnceThePushTellsTheApp() {
        val orderId = kit.placeOrder()
        val screen = kit.open(R.id.activeOrdersFragment, shows = "Order #1002")
        // Before the status changes, the list offers no review.
        assertNull(screen.find("Leave a review"))
        kit.server.setOrderStatus("1002", 6) // as the start's `status 1002 6`: the order's number
        // The push carrying refresh-user-orders makes the list reload and pick up the new status.
        screen.push("""{"action": "refresh-user-orders"}""")
        kit.until(screen) { screen.find("Leave a review") != null }
        screen.tap("ratingBarCompany") // the stars' middle: three
        screen.tap("ratingBarCourier")
        screen.tap("Send")
        screen.tap("OK") // fewer than five stars ask for a comment, on the rating screen
        assertEquals(R.id.orderReviewFragment, kit.nav(screen).currentDestination?.id)
        shown(screen, 3f) // the card's stars
        (screen.find("input_comment_company") as DotsImageEditText).text = "A bit late"
        (screen.find("input_comment_courier") as DotsImageEditText).text = "Polite"
        screen.tap("btn_save")
        kit.until(screen) { kit.nav(screen).currentDestination?.id == R.id.reviewCompleteFragment }
        // Only the company rating of three is checked in the sent body.
        assertEquals(3, kit.server.lastRequest("orders/$orderId/reviews")!!.body!!.asJsonObject
            .getAsJsonObject("companyReview").get("rating").asInt)
        assertEquals(R.id.reviewCompleteFragment, kit.nav(screen).currentDestination?.id)
    }

    @Test
    fun fromTheListFiveStarsAreSentWithoutACommentAndFewerAskForOne() {
        val orderId = kit.placeOrder()
        kit.server.setOrderStatus(orderId, 6)
        val screen = kit.open(R.id.activeOrdersFragment, shows = "Leave a review")
        rate(screen, "ratingBarCompany", 5f)
        rate(screen, "ratingBarCourier", 4f)
        // Five and four stars with no comment: Send posts nothing and shows an alert whose OK
        // leads to the review screen.
        screen.tap("Send")
        assertNull(kit.server.lastRequest("orders/$orderId/reviews"))
        screen.tap("OK")
        assertEquals(R.id.orderReviewFragment, kit.nav(screen).currentDestination?.id)
        // The list reloads on return, so the test waits for the review button to reappear.
        screen.back()
        kit.until(screen) { screen.find("Leave a review") != null }
        rate(screen, "ratingBarCompany", 5f)
        rate(screen, "ratingBarCourier", 5f)
        // With five stars on both, Send posts at once and the company message goes out empty.
        screen.tap("Send")
        kit.until(screen) { kit.nav(screen).currentDestination?.id == R.id.reviewCompleteFragment }
        val sent = kit.server.lastRequest("orders/$orderId/reviews")!!.body!!.asJsonObject
        assertEquals(5, sent.getAsJsonObject("courierReview").get("rating").asInt)
        assertEquals("", sent.getAsJsonObject("companyReview").get("message").asString)
    }

    @Test
    fun aLowRatingWithoutACommentIsRefusedWithTheAlert() {
        val orderId = kit.placeOrder()
        kit.server.setOrderStatus(orderId, 7)
        val screen = openReview(orderId)
        // Two courier stars with no comment: saving shows the alert, nothing is posted and the
        // screen stays.
        rate(screen, "ratingBarCourier", 2f)
        screen.tap("btn_save")
        assertTrue(screen.dump().contains("Add a comment"))
        assertNull(kit.server.lastRequest("orders/$orderId/reviews"))
        assertEquals(R.id.orderReviewFragment, kit.nav(screen).currentDestination?.id)
    }
}
