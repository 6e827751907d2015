// Stand-in for the unserved Portmone e-commerce SDK (a billing service), with only the members the app calls.
// Nothing is paid here: every launch answers at once with `result`, which is Cancel unless a test sets it.
package com.portmone.ecomsdk.ui.card

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.portmone.ecomsdk.data.Bill
import com.portmone.ecomsdk.data.contract_params.CardPaymentContractParams

class CardPaymentContract : ActivityResultContract<CardPaymentContractParams, CardPaymentResult>() {

    /** Never started: getSynchronousResult always answers. */
    override fun createIntent(context: Context, input: CardPaymentContractParams): Intent = Intent()

    override fun parseResult(resultCode: Int, intent: Intent?): CardPaymentResult = result

    override fun getSynchronousResult(context: Context, input: CardPaymentContractParams) = SynchronousResult(result)

    companion object {
        /** The answer to every payment; only a test sets anything but Cancel. */
        @JvmStatic
        var result: CardPaymentResult = CardPaymentResult.Cancel
    }
}

sealed class CardPaymentResult {
    class Success(val bill: Bill) : CardPaymentResult()
    class Failure(val message: String?) : CardPaymentResult()
    object Cancel : CardPaymentResult()

    fun handleResult(onSuccess: (Success) -> Unit, onFailure: (Failure) -> Unit, onCancel: () -> Unit) {
        when (this) {
            is Success -> onSuccess(this)
            is Failure -> onFailure(this)
            Cancel -> onCancel()
        }
    }
}
