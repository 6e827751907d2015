// Stand-in for the unserved Portmone e-commerce SDK (a billing service), with only the members the app calls.
package com.portmone.ecomsdk.data

/** What the app asks the SDK to pay: payee, token, currency, five free attributes and the amount. */
@Suppress("UNUSED_PARAMETER")
class CardPaymentParams(
    payeeId: String,
    token: String,
    preauth: Boolean,
    currency: String,
    attribute1: String,
    attribute2: String,
    attribute3: String,
    attribute4: String,
    attribute5: String,
    amount: Double,
    description: String,
    saveCard: Boolean,
    payWithToken: Boolean,
    cardMask: String?
)
