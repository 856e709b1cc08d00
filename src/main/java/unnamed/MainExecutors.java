/*
 * Static passthrough to the main-thread executor, so prompt callbacks run on the UI thread.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public final class MainExecutors {
    private MainExecutors() {
    }

    public static Executor of(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
