/*
 * One click listener class serves several buttons: the tag picks the action.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import my.pelnetro.member.MainActivity;
import my.pelnetro.member.SettingsActivity;

// Tags: 0 unlock, 1 biometric login, 2 retry, 3 open settings, 4 close settings.
public final class ButtonActions implements View.OnClickListener {
    public final Activity activity;
    public final byte tag;

    public ButtonActions(Activity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        // Tags 0 to 2 cast to MainActivity, so they must only be given with that activity; tag 3
        // and the default work with any activity.
        switch (tag) {
            case 0:
                ((MainActivity) activity).showBiometricPrompt();
                break;
            case 1:
                ((MainActivity) activity).tryBiometricLogin();
                break;
            case 2:
                MainActivity main = (MainActivity) activity;
                main.hideOffline();
                // Reloads the address of the last page started, which onPageStarted records in
                // lastUrl.
                main.b.web.loadUrl(main.lastUrl);
                break;
            case 3:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                break;
            // Any tag not matched above, 4 among them, finishes the activity.
            default:
                activity.finish();
        }
    }
}
