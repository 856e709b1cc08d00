/*
 * Static passthrough to BiometricManager.from for a context.
 */
package unnamed;

import android.content.Context;

import androidx.biometric.BiometricManager;

public final class BioManager {
    private BioManager() {
    }

    public static BiometricManager from(Context context) {
        return BiometricManager.from(context);
    }
}
