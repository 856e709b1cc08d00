/*
 * Names the default preferences file; for example, package a.b gives a.b_preferences.
 */
package unnamed;

import android.content.Context;

public final class PrefsManager {
    private PrefsManager() {
    }

    // The file the settings screen writes, as androidx.preference names it.
    public static String defaultPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
