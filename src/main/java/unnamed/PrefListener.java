/*
 * Two listeners in one class, chosen by constructor: with a SwitchState it guards the lock switch,
 * with a Vault it removes the saved login. A turn-off is refused at first and a prompt is shown.
 * On success, accept sets state.confirmed and replays the change through callChangeListener, which
 * passes once and resets the flag. Removal goes through a confirm dialog, then clears the vault
 * and refreshes the summary.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;

import androidx.biometric.BiometricPrompt;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import java.util.function.Consumer;

import my.pelnetro.member.R;
import my.pelnetro.member.SettingsActivity;

/**
 * On the lock switch, a change listener: turning the lock off first asks for the unlock's
 * authentication, and goes through once that succeeds. On the saved login, a click listener that
 * asks before it removes the login.
 */
public final class PrefListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener,
        Consumer<BiometricPrompt.AuthenticationResult>, DialogInterface.OnClickListener {
    public final SwitchState state;
    public final SettingsActivity.SettingsFragment fragment;
    public final Vault vault;
    public final Preference preference;

    public PrefListener(SwitchState state, SettingsActivity.SettingsFragment fragment, Preference preference) {
        this.state = state;
        this.fragment = fragment;
        this.vault = null;
        this.preference = preference;
    }

    public PrefListener(SettingsActivity.SettingsFragment fragment, Vault vault, Preference preference) {
        this.state = null;
        this.fragment = fragment;
        this.vault = vault;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // Turning the lock on needs no check. A replayed turn-off finds confirmed set and passes,
        // and resetting the flag makes the next turn-off ask again.
        if (Boolean.TRUE.equals(newValue) || state.confirmed) {
            state.confirmed = false;
            return true;
        }
        PromptSpec spec = new PromptSpec();
        spec.title = fragment.getString(R.string.unlock_prompt_title);
        spec.subtitle = fragment.getString(R.string.unlock_prompt_subtitle);
        spec.authenticators = Build.VERSION.SDK_INT >= 30 ? 32783 : 33023;
        // Errors go to a no-op, so a cancelled prompt leaves the switch on.
        new Prompt(fragment.requireActivity(), MainExecutors.of(fragment.context()), new AuthCallback(this, r -> { }))
                .authenticate(spec.build(), null);
        // False keeps the switch checked until the prompt succeeds.
        return false;
    }

    // The authentication to turn the lock off succeeded.
    @Override
    public void accept(BiometricPrompt.AuthenticationResult result) {
        state.confirmed = true;
        // callChangeListener re-enters onPreferenceChange with false, and the switch is set only
        // if that agrees; setChecked doesn't call the change listener again.
        if (preference.callChangeListener(false)) ((TwoStatePreference) preference).setChecked(false);
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        AlertDialogBuilder.confirm(fragment.context(), R.string.remove_login_confirm, this);
        // True marks the click as handled.
        return true;
    }

    // Removal confirmed.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removes both the stored blob and its key.
        vault.clear();
        SettingsActivity.SettingsFragment.updateSavedLoginSummary(vault, preference, fragment);
    }
}
