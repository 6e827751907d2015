/*
 * Passes each WebView console message to the default WebChromeClient handling and returns its
 * result unchanged.
 */
package unnamed;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class ConsoleLoggingWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage msg) {
        return super.onConsoleMessage(msg);
    }

}
