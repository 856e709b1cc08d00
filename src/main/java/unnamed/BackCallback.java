/*
 * Registers with the back dispatcher, enabled from the start, and routes back presses into the
 * WebView's history.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import my.pelnetro.member.MainActivity;

// Back goes back in the page history; with none, the system's back runs as if this weren't here.
public final class BackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.b.web.canGoBack()) {
            activity.b.web.goBack();
            return;
        }
        // Disabled around the dispatch so the dispatcher skips this callback and reaches the
        // default, then re-enabled for later presses; otherwise the call would come straight back
        // here.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
