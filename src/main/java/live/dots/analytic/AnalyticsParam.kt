/*
 * Bundle keys for event parameters; paramName is the key string stored.
 */
package live.dots.analytic

enum class AnalyticsParam(val paramName: String) {
    PaymentGateway("payment_gateway"),
    CategoryId("categoryId")
}
