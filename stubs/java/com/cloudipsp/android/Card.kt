// Stand-in for the unserved Cloudipsp (Fondy) payment SDK (a billing service), with only the members the app calls.
package com.cloudipsp.android

/** A card that passed CardInputLayout's checks, ready to pay with. */
@Suppress("UNUSED_PARAMETER")
class Card(number: String, month: Int, year: Int, cvv: String)
