/*
 * Holds direct references to the browser screen's views, set once by the constructor and never
 * reassigned.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

// The views of activity_main.
public final class BrowserBinding {
    public final MaterialButton bioLogin;
    public final LinearLayout lockOverlay;
    public final LinearLayout offline;
    public final MaterialButton openSettings;
    /**
     * Visible from onPageStarted until onPageFinished.
     */
    public final LinearProgressIndicator progress;
    public final MaterialButton retry;
    public final FrameLayout root;
    /**
     * Its refresh indicator is stopped in onPageFinished, and a pull on it reloads the WebView
     * through MainCallback.
     */
    public final SwipeRefreshLayout swipe;
    public final MaterialButton unlock;
    /**
     * Its history drives BackCallback, and its scroll position decides whether a pull refreshes.
     */
    public final WebView web;

    public BrowserBinding(MaterialButton bioLogin, LinearLayout lockOverlay, LinearLayout offline,
                          MaterialButton openSettings, LinearProgressIndicator progress, MaterialButton retry,
                          FrameLayout root, SwipeRefreshLayout swipe, MaterialButton unlock, WebView web) {
        this.bioLogin = bioLogin;
        this.lockOverlay = lockOverlay;
        this.offline = offline;
        this.openSettings = openSettings;
        this.progress = progress;
        this.retry = retry;
        this.root = root;
        this.swipe = swipe;
        this.unlock = unlock;
        this.web = web;
    }
}
