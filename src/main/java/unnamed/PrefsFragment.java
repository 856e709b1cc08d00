/*
 * Base preference fragment that forwards onCreatePreferences to createPreferences, dropping the
 * saved state. context() gives the attached context and throws when the fragment is detached.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public abstract class PrefsFragment extends PreferenceFragmentCompat {
    public abstract void createPreferences(String rootKey);

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        createPreferences(rootKey);
    }

    public final Context context() {
        return requireContext();
    }
}
