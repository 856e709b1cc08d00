/*
 * Ends a page's JavaScript dialog when the dialog is dismissed without a button, so the page's
 * script stops waiting.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

// Tags: 0 alert, 1 confirm; a dismissed dialog cancels either.
public final class JsResultCancelListener implements DialogInterface.OnCancelListener {
    public final JsResult result;
    public final byte tag;

    public JsResultCancelListener(JsResult result, byte tag) {
        this.result = result;
        this.tag = tag;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The same for both tags; a confirm() on the page gets false.
        result.cancel();
    }
}
