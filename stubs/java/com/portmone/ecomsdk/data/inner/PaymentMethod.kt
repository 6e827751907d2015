// Stand-in for the unserved Portmone e-commerce SDK (a billing service), with only the members the app calls.
package com.portmone.ecomsdk.data.inner

/** The ways the SDK can pay. */
enum class PaymentMethod { Card, GPay, Token, SaveCard, SaveCardBills }
