/*
 * Pays a batch of bills and turns the outcome into navigation and result events for a mass-payment
 * flow. processBills reads the pay-bills parameters and the card and Google Pay details from saved
 * state, calls the pay service, and sorts each returned bill. Bills are collected into the shared
 * bills list, which is reused across calls. The method then routes to the success screen, the 3-D
 * Secure screen or the error screen. Each outgoing event goes through a shared flow, so it only
 * reaches collectors that are subscribed at the moment it is emitted.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.portmone.ecomsdk.data.PayBillsParams
import com.portmone.ecomsdk.data.error.SdkException
import com.portmone.ecomsdk.data.error.toSdkException
import com.portmone.ecomsdk.data.inner.PaymentMethod
import com.portmone.ecomsdk.data.mass_payment_result.MassPayPaymentResult
import com.portmone.ecomsdk.data.response.MassPayBillResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MassPayViewModel(
    private val context: Context,
    private val checkTokenService: TokenCheckService,
    private val getComissionService: CommissionService,
    private val payBillsService: PayBillsService,
    savedStateHandle: SavedStateHandle,
): ViewModel() {
    /**
     * Read once from the saved-state key "PAYMENT_DATA"; it may be null, in which case
     * getPayBillsParams throws.
     */
    private val payBillsParams: PayBillsParams? = savedStateHandle["PAYMENT_DATA"]
    val bills = arrayListOf<MassPayBillResponse>()
    var lastResponse = MassPayBillResponse()
        private set

    // ---------- Навигация ----------
    private val _routeEvents = MutableSharedFlow<RouteEvent>()
    val routeEvents = _routeEvents

    /**
     * These properties are delegated to SavedStateDelegate with the handle and a default value;
     * processBills reads senderCvv2 and googlePayToken and writes url3D and postData3D.
     */
    var senderCvv2 by SavedStateDelegate(savedStateHandle, "")
    var cardMask by SavedStateDelegate(savedStateHandle, "")
    var commissionAmount by SavedStateDelegate(savedStateHandle, 0.0)
    var commissionComm by SavedStateDelegate(savedStateHandle, 0.0)
    var googlePayToken by SavedStateDelegate(savedStateHandle, "")
    var url3D by SavedStateDelegate(savedStateHandle, "")
    var postData3D by SavedStateDelegate(savedStateHandle, "")

    // ---------- UI state ----------

    private val _payState = MutableStateFlow<PayState>(PayState.Idle)
    val payState = _payState

    /**
     * Carries a payment result paired with a flag; processBills always sends false.
     */
    private val _resultEvents = MutableSharedFlow<Pair<MassPayPaymentResult, Boolean>>()
    val resultEvents = _resultEvents

    private val _stateEvents = MutableSharedFlow<Any>()
    val stateEvents = _stateEvents

    /**
     * The extra buffer slot lets one emission be held without suspending the emitter while a
     * collector catches up.
     */
    private val _optionStates = MutableSharedFlow<Any>(extraBufferCapacity = 1)
    val optionStates = _optionStates

    fun getPayBillsParams(): PayBillsParams =
        payBillsParams ?: throw SdkException.noPayBillsParams

    // ---------- Ошибки ----------
    fun reportError(err: SdkException) {
        // Launched in viewModelScope so non-suspending callers can report; with no replay, an
        // error emitted before anyone collects is lost.
        viewModelScope.launch {
            _routeEvents.emit(RouteEvent("mass_pay_error_route", err))
        }
    }

    fun emitRoute(route: String?, argsJson: String?) {
        viewModelScope.launch {
            _routeEvents.emit(RouteEvent(route, argsJson))
        }
    }

    /**
     * Any throwable from reading the params or from payBills is converted to an SdkException and
     * routed to the error screen, returning before bills or the 3-D fields change.
     */
    suspend fun processBills(billsList: ArrayList<Any?>) {
        var isParsedJsonArraySuccessfully = true
        val billsResult = try {
            val params = getPayBillsParams()
            // Google Pay enabled selects GPay; only the matching credential is sent, the other
            // goes as an empty string.
            val paymentMethod = if (params.googlePayEnabled) PaymentMethod.GPay else PaymentMethod.Token
            val token = if (paymentMethod == PaymentMethod.Token) params.token else ""
            val securePaymentDetail = senderCvv2
            val googlePayTokenForItem = if (paymentMethod == PaymentMethod.GPay) googlePayToken else ""
            val credentials = params.credentials

            payBillsService.payBills(
                bills = billsList,
                paymentToken = token,
                securePaymentDetail = securePaymentDetail,
                googlePayToken = googlePayTokenForItem,
                credentials = credentials
            )
        } catch (t: Throwable) {
            AppLogger.log("=== payBills/onFailure ===")
            val sdk = t.toSdkException()
            _routeEvents.emit(RouteEvent("mass_pay_error_route", sdk))
            return
        }

        AppLogger.log("=== payBills/onSuccess ===")
        // An empty result emits no event at all, so the UI stays where it is.
        if (billsResult.isEmpty()) {
            AppLogger.log("payBills/empty list")
            return
        }

        AppLogger.log("=== for billsresult ===")

        for (item in billsResult) {
            // For example, with three results where the second has errorCode "0" and mpiFlag "Y":
            // the first is added, lastResponse and the 3-D URL and post data come from the second,
            // the loop stops, the third is never added, and the 3-D route is emitted.
            if(item.errorCode=="0") {
                if(item.mpiFlag == "Y") {
                    lastResponse = item
                    val newUrl = item.actionMPI ?: ""
                    url3D = newUrl
                    val newData = item.postData
                    postData3D = newData
                    AppLogger.log("url3D = $url3D")
                    AppLogger.log("postData3D = $postData3D")
                    isParsedJsonArraySuccessfully = false
                    AppLogger.log("=== item 3D ===")
                    break
                }
                // Bills are deduplicated by billId, so a bill already kept from an earlier call is
                // not added twice.
                if (bills.none { existing -> existing.billId == item.billId }) bills.add(item)
                AppLogger.log("=== item ok ===")
            } else {
                if (bills.none { existing -> existing.billId == item.billId }) bills.add(item)
                AppLogger.log("=== item error ===")
            }
        }
        AppLogger.log("=== end for billsresult ===")

        if(isParsedJsonArraySuccessfully==true){
                // This pass appends any result whose billId is still missing from bills; it is
                // skipped when bills already has as many entries as the result list.
                if (bills.size != billsResult.size) {
                    for (newItem in billsResult) {
                        if (bills.none { existing -> newItem.billId == existing.billId }) {
                            bills.add(newItem)
                        }
                    }
                }

            // The state is reset to Idle before the result and the success route are emitted, so a
            // screen that reacts to the route sees an idle state.
            _payState.value = PayState.Idle
            _resultEvents.emit(
                MassPayPaymentResult.Success(bills, false)
                        to false
            )
            _routeEvents.emit(RouteEvent("mass_pay_success_route", SdkException(0, "")))
            AppLogger.log("payBills/to Success Screen")
        } else{
            _routeEvents.emit(RouteEvent("mass_pay_3d_route", SdkException(0, "")))
            AppLogger.log("payBills/to 3D Screen")
        }
    }
}
