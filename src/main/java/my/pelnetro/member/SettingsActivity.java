/*
 * Shows the settings screen: edge-to-edge window bars, a toolbar back action, and a preference
 * fragment added only on first creation, so recreation reuses the restored one. The fragment loads
 * preferences from XML and turns off the lock switch when the device cannot authenticate. It also
 * attaches change and click listeners and fills the saved-login and about summaries. Whether a
 * login is saved comes from a Vault's "blob" key, the same key the main screen checks.
 */
package my.pelnetro.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.material.appbar.MaterialToolbar;

import unnamed.BaseActivity;
import unnamed.BioManager;
import unnamed.ButtonActions;
import unnamed.InsetsApplier;
import unnamed.PrefListener;
import unnamed.PrefsFragment;
import unnamed.PrefsManager;
import unnamed.SwitchState;
import unnamed.Vault;
import unnamed.ViewInsets;
import unnamed.WindowControl;
import unnamed.WindowControl26;
import unnamed.WindowControl30;
import unnamed.WindowControl35;
import unnamed.WindowControlBase;

public final class SettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowControl.enableEdgeToEdge(getWindow());
        setContentView(R.layout.activity_settings);
        Window window = getWindow();
        getWindow().getDecorView();
        int sdk = Build.VERSION.SDK_INT;
        // The controller is built here for the status bars and again below for the navigation
        // bars, with the same SDK rule.
        WindowControl controller = sdk >= 35 ? new WindowControl35(window)
                : sdk >= 30 ? new WindowControl30(window)
                : sdk >= 26 ? new WindowControl26(window)
                : new WindowControlBase(window);
        controller.lightStatusBars();
        Window window1 = getWindow();
        getWindow().getDecorView();
        int sdk1 = Build.VERSION.SDK_INT;
        WindowControl controller1 = sdk1 >= 35 ? new WindowControl35(window1)
                : sdk1 >= 30 ? new WindowControl30(window1)
                : sdk1 >= 26 ? new WindowControl26(window1)
                : new WindowControlBase(window1);
        controller1.lightNavigationBars();
        final MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        View settingsRoot = findViewById(R.id.settingsRoot);
        ViewInsets.setListener(settingsRoot, new InsetsApplier((byte) 16));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new ButtonActions(this, (byte) 4));

        // A saved state already holds the fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.settingsContainer, new SettingsFragment()).commit();
        }
    }

    public static final class SettingsFragment extends PrefsFragment {

        // Shows one of three saved-login states and enables the row only when a login is saved.
        public static final void updateSavedLoginSummary(Vault vault, Preference pref, SettingsFragment fragment) {
            SharedPreferences prefs = (SharedPreferences) vault.prefs;
            pref.setSummary(fragment.getString(prefs.contains("blob") ? R.string.pref_saved_login_saved
                    : BioManager.from(fragment.context()).canAuthenticate(Build.VERSION.SDK_INT >= 30 ? 32783 : 15) == 0
                    ? R.string.pref_saved_login_none
                    : R.string.pref_saved_login_unavailable));
            boolean saved = prefs.contains("blob");
            if (pref.isEnabled() != saved) {
                pref.setEnabled(saved);
            }
        }

        @Override
        public final void createPreferences(String rootKey) {
            // Needs requireContext, so it runs only while the fragment is attached.
            setPreferencesFromResource(R.xml.preferences, rootKey);
            Context context = requireContext();

            // Disable the lock switch, with an explanation, when the device can't authenticate.
            SwitchPreferenceCompat lockSwitch = (SwitchPreferenceCompat) findPreference("biometric_lock");
            if (lockSwitch != null
                    && BioManager.from(context()).canAuthenticate(Build.VERSION.SDK_INT >= 30 ? 32783 : 33023) != 0) {
                // Made non-persistent first, so forcing it unchecked does not write false into the
                // stored preference; MainActivity checks authentication on its own anyway.
                lockSwitch.setPersistent(false);
                lockSwitch.setChecked(false);
                if (lockSwitch.isEnabled()) {
                    lockSwitch.setEnabled(false);
                }
                lockSwitch.setSummary(getString(R.string.pref_lock_unavailable));
            }

            Preference lockPref = (SwitchPreferenceCompat) findPreference("biometric_lock");
            if (lockPref != null) {
                SwitchState state = new SwitchState();
                // Each creation attaches a new SwitchState to the change listener.
                lockPref.setOnPreferenceChangeListener(new PrefListener(state, this, lockPref));
            }

            Preference savedLogin = findPreference("saved_login");
            if (savedLogin != null) {
                // One Vault is shared by the initial summary and the click listener for this row.
                Vault vault = new Vault(requireContext());
                updateSavedLoginSummary(vault, savedLogin, this);
                savedLogin.setOnPreferenceClickListener(new PrefListener(this, vault, savedLogin));
            }

            Preference about = findPreference("about");
            if (about != null) {
                // The version text is formatted into the string resource's placeholder.
                about.setSummary(requireContext().getResources().getString(R.string.pref_about_summary, "1.0.0"));
            }
        }
    }
}
