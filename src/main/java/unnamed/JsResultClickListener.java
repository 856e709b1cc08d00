/*
 * Answers a page's JavaScript dialog from a button press; the tag picks the answer.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

// Tags: 0 alert OK, 1 confirm OK, 2 confirm Cancel.
public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final byte tag;

    public JsResultClickListener(JsResult result, byte tag) {
        this.result = result;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only confirm's Cancel refuses. Both OK buttons confirm, so a confirm() on the page
        // returns true.
        if (tag == 2) {
            result.cancel();
        } else {
            result.confirm();
        }
    }
}
