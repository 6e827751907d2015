/*
 * Builds a WebView in code as the fragment's whole view and loads the checkout URL found in its
 * arguments.
 */
package live.dots.ui.orders.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import live.dots.model.checkout.OnlinePaymentData
import live.dots.ui.orders.pay.PaymentMethodFragment.Companion.ARG_PAYMENT_DATA

/** Shows the payment provider's checkout page (payment_data's checkoutUrl) inside the app. */
class PaymentWebviewFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // Scripts on the loaded page are allowed to run.
            settings.javaScriptEnabled = true
            // With a plain WebViewClient set, links the page follows open inside this WebView.
            webViewClient = WebViewClient()
            // If the arguments, the payment data or its checkoutUrl is missing, nothing loads and
            // the page stays blank.
            arguments?.let { BundleCompat.getSerializable(it, ARG_PAYMENT_DATA, OnlinePaymentData::class.java) }
                ?.checkoutUrl?.let { loadUrl(it) }
        }
}
