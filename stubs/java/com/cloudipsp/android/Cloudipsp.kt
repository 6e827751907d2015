// Stand-in for the unserved Cloudipsp (Fondy) payment SDK (a billing service), with only the members the app calls.
// Nothing is paid here: a payment answers with a receipt of status `paymentStatus`, declined unless a test sets it,
// and Google Pay is never available.
package com.cloudipsp.android

import android.app.Activity
import android.content.Context
import android.content.Intent

@Suppress("UNUSED_PARAMETER")
class Cloudipsp(merchantId: Int, view: CloudipspView) {

    fun payToken(card: Card, token: String, callback: PayCallback) {
        callback.onPaidProcessed(Receipt(paymentStatus))
    }

    fun googlePayInitialize(token: String, activity: Activity, requestCode: Int, callback: GooglePayCallback) {
        callback.onPaidFailure(Exception("Google Pay is not available"))
    }

    fun googlePayComplete(resultCode: Int, data: Intent?, call: GooglePayCall?, callback: PayCallback): Boolean {
        callback.onPaidProcessed(Receipt(paymentStatus))
        return true
    }

    interface FailureCallback {
        fun onPaidFailure(e: Exception?)
    }

    interface PayCallback : FailureCallback {
        fun onPaidProcessed(receipt: Receipt?)
    }

    interface GooglePayCallback : FailureCallback {
        fun onGooglePayInitialized(result: GooglePayCall?)
    }

    open class Exception(message: String?) : java.lang.Exception(message) {
        class NetworkAccess(message: String?) : Exception(message)
    }

    companion object {
        /** The status of every payment's receipt; only a test sets anything but declined. */
        @JvmStatic
        var paymentStatus: Receipt.Status = Receipt.Status.declined

        @JvmStatic
        fun supportsGooglePay(context: Context): Boolean = false
    }
}
