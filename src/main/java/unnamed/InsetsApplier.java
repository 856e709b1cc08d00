/*
 * Edge-to-edge insets listener: each pass sets the root view's padding to the current insets.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

// Pads a root view clear of the system bars: tag 12 (the browser) also clears the keyboard, tag 16
// (settings) only the bars.
public final class InsetsApplier implements OnApplyWindowInsetsListener {
    public final byte tag;

    public InsetsApplier(byte tag) {
        this.tag = tag;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int types = WindowInsetsCompat.Type.systemBars();
        // Adding ime() makes each side's pad the larger of the bar and keyboard insets, so the
        // page's inputs stay above the keyboard.
        if (tag == 12) types |= WindowInsetsCompat.Type.ime();
        Insets pad = insets.getInsets(types);
        view.setPadding(pad.left, pad.top, pad.right, pad.bottom);
        // CONSUMED stops the insets from reaching child views, so they aren't padded twice.
        return WindowInsetsCompat.CONSUMED;
    }
}
