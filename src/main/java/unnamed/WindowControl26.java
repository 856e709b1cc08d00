/*
 * Status bars stay light through the inherited WindowControlBase flag; only the navigation bar, a
 * no-op in the base, gets its own flag here.
 */
package unnamed;

import android.view.View;
import android.view.Window;

// SDK 26 to 29: both bars through the decor view's flags.
public class WindowControl26 extends WindowControlBase {
    public WindowControl26(Window window) {
        super(window);
    }

    @Override
    public void lightNavigationBars() {
        addUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
