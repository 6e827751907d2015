// Stand-in for the unserved Portmone e-commerce SDK (a billing service), with only the members the app calls.
package com.portmone.ecomsdk.data.style

import android.graphics.Color

/** Colours of the SDK's payment screens, set by the app before a payment starts. */
class AppStyle {
    var background: Int = Color.WHITE
    var toolbarColor: Int = Color.WHITE
    val editTextStyle = EditTextStyle()
    val blockTitleTextStyle = BlockTitleTextStyle()
    val titleTextStyle = TitleTextStyle()

    class EditTextStyle {
        var textColor: Int = Color.BLACK
        var hintTextColor: Int = Color.GRAY
        var errorTextColor: Int = Color.RED
    }

    class BlockTitleTextStyle {
        var backgroundColor: Int = Color.WHITE
        var textColor: Int = Color.BLACK
    }

    class TitleTextStyle {
        var textColor: Int = Color.BLACK
    }
}
