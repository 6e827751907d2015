// Stand-in for the unserved Portmone e-commerce SDK (a billing service), with only the members the app calls.
package com.portmone.ecomsdk.data

/** The paid bill that a successful card payment returns; the app only hands it on. */
class Bill
