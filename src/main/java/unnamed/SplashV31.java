/*
 * Extends the base install: calling super first applies the app theme, then the platform splash
 * screen gets an exit listener.
 */
package unnamed;

import android.app.Activity;
import android.window.SplashScreenView;

// SDK 31 and up: the platform's splash screen, held the same way, leaves at once when the hold
// ends instead of animating out over the page.
public final class SplashV31 extends Vault {
    public SplashV31(Activity activity) {
        super(activity);
    }

    @Override
    public void install() {
        super.install();
        activity.getSplashScreen().setOnExitAnimationListener(SplashScreenView::remove);
    }
}
