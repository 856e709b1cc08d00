/*
 * Installs the given applier as the view's window-insets listener through ViewCompat's
 * backward-compatible hook.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewInsets {
    private ViewInsets() {
    }

    public static void setListener(View view, InsetsApplier applier) {
        ViewCompat.setOnApplyWindowInsetsListener(view, applier);
    }
}
