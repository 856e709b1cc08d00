/*
 * Both public methods route into setAppearance, the single hook that WindowControl30 overrides to
 * add the decor-view flag.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

// SDK 35 and up: the window's insets controller.
public class WindowControl35 extends WindowControl {
    public WindowControl35(Window window) {
        super(window);
    }

    @Override
    public void lightStatusBars() {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Override
    public void lightNavigationBars() {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    protected void setAppearance(int appearance) {
        // The mask equals the value, so only that one appearance bit is set and the others on the
        // controller stay as they were.
        window.getInsetsController().setSystemBarsAppearance(appearance, appearance);
    }
}
