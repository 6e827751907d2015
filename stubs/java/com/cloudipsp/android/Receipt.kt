// Stand-in for the unserved Cloudipsp (Fondy) payment SDK (a billing service), with only the members the app calls.
package com.cloudipsp.android

/** The outcome of a payment. */
class Receipt(val status: Status) {
    @Suppress("EnumEntryName")
    enum class Status { approved, declined }
}
