/*
 * Starts the app under Robolectric and prints what it shows, as one test chosen by system
 * properties. With screen set to settings it opens SettingsActivity and prints each top-level
 * preference's title, summary, enabled state and, for switches, on or off; otherwise it opens
 * MainActivity with the link and prints the loaded URL and whether four panels are visible. The
 * software keystore is installed first, so any stored key is gone.
 */
package my.pelnetro.member;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import keystore.SoftKeyStore;

// Starts the app under Robolectric and prints what it shows (README): -Dlink=URL, -Dscreen=settings.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        SoftKeyStore.install();
        // Only the preference screen's direct children are printed; the return skips the
        // main-activity run.
        if ("settings".equals(System.getProperty("screen"))) {
            PreferenceScreen screen = ((PreferenceFragmentCompat) Robolectric.setupActivity(SettingsActivity.class)
                    .getSupportFragmentManager().findFragmentById(R.id.settingsContainer)).getPreferenceScreen();
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                Preference p = screen.getPreference(i);
                // For example, an enabled switch that is on prints "Title: Summary [enabled, on]";
                // other preferences end with "]" alone.
                System.out.println(p.getTitle() + ": " + p.getSummary() + (p.isEnabled() ? " [enabled" : " [disabled")
                        + (p instanceof TwoStatePreference ? ((TwoStatePreference) p).isChecked() ? ", on]" : ", off]" : "]"));
            }
            return;
        }
        // An empty or missing link becomes a null URI, the same start as a plain launch.
        String link = System.getProperty("link", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, link.isEmpty() ? null : Uri.parse(link))).setup().get();
        System.out.println("loaded: " + shadowOf(main.b.web).getLastLoadedUrl());
        // The names array must stay in the same order as the panels array, since both share one
        // index.
        View[] panels = {main.b.offline, main.b.lockOverlay, main.b.bioLogin, main.b.progress};
        String[] names = {"offline panel", "lock overlay", "biometric login button", "progress bar"};
        for (int i = 0; i < panels.length; i++) {
            System.out.println(names[i] + (panels[i].getVisibility() == View.VISIBLE ? ": shown" : ": hidden"));
        }
    }
}
