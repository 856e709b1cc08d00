/*
 * Inherits the insets-controller path from WindowControl35 and, after each appearance change, also
 * sets the matching decor flag through addUiFlag.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

// SDK 30 to 34: the insets controller, and the decor view's matching flag, which these versions
// still apply over the controller's appearance.
public class WindowControl30 extends WindowControl35 {
    public WindowControl30(Window window) {
        super(window);
    }

    @Override
    protected void setAppearance(int appearance) {
        super.setAppearance(appearance);
        // Any appearance other than the status-bar one maps to the navigation flag;
        // WindowControl35 only ever passes these two values.
        addUiFlag(appearance == WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
