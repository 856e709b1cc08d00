/*
 * Status bars use the decor-view flag; the navigation call does nothing, so callers can invoke it
 * on any tier.
 */
package unnamed;

import android.view.View;
import android.view.Window;

// Below SDK 26: only the status bar can be light.
public class WindowControlBase extends WindowControl {
    public WindowControlBase(Window window) {
        super(window);
    }

    @Override
    public void lightStatusBars() {
        addUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void lightNavigationBars() {
    }
}
