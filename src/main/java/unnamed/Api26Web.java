/*
 * Turns on Safe Browsing in a WebView's settings, a call that needs API 26 or later.
 */
package unnamed;

import android.webkit.WebSettings;

public final class Api26Web {
    private Api26Web() {
    }

    public static void configure(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
