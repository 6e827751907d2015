// Stand-in for the unserved Cloudipsp (Fondy) payment SDK (a billing service), with only the members the app calls.
package com.cloudipsp.android

import android.os.Parcel
import android.os.Parcelable

/** A started Google Pay payment, kept across recreation; the stand-in never starts one. */
class GooglePayCall : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GooglePayCall> {
            override fun createFromParcel(source: Parcel) = GooglePayCall()
            override fun newArray(size: Int) = arrayOfNulls<GooglePayCall>(size)
        }
    }
}
