// Stand-in for the unserved Cloudipsp (Fondy) payment SDK (a billing service), with only the members the app calls.
package com.cloudipsp.android

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view that would show a bank's confirmation page; the stand-in never opens one. */
class CloudipspView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    fun waitingForConfirm(): Boolean = false

    fun skipConfirm() {}
}
