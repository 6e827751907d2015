// Stand-in for the unserved Portmone e-commerce SDK (a billing service), with only the members the app calls.
package com.portmone.ecomsdk.data.contract_params

import com.portmone.ecomsdk.data.CardPaymentParams

/** The input of CardPaymentContract: the payment and two screen flags. */
@Suppress("UNUSED_PARAMETER")
class CardPaymentContractParams(params: CardPaymentParams, showReceiptScreen: Boolean, showCardSaveOption: Boolean)
