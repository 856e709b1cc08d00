/*
 * Success handler for the app's biometric prompts; the tag says which prompt. The login prompt
 * decrypts the saved login and types it into the page, and the unlock prompt removes the lock.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;

import org.json.JSONObject;

import java.util.function.Consumer;

import my.pelnetro.member.MainActivity;

// Tags: 0 login prompt succeeded, 1 unlock succeeded, 2 unlock failed or cancelled.
public final class PromptCallback implements Consumer<BiometricPrompt.AuthenticationResult> {
    // Fills the page's login form and submits it; the form is marked so that the login is not
    // offered for saving again.
    private static final String FILL_SCRIPT = "(function(u,p){var f=document.querySelector('input[type=password]');"
            + "if(!f)return;var n=f.form&&f.form.querySelector('input[type=email],input[type=text]');"
            + "if(n)n.value=u;f.value=p;if(f.form){f.form.dataset.bio=1;"
            + "f.form.requestSubmit?f.form.requestSubmit():f.form.submit();}})(";

    public final MainActivity activity;
    public final byte tag;

    public PromptCallback(MainActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void accept(BiometricPrompt.AuthenticationResult result) {
        if (tag == 0) {
            // Cleared first, so it is reset even when decryption fails.
            activity.loginInProgress = false;
            try {
                String[] login = activity.vault.open(result.getCryptoObject().getCipher());
                // FILL_SCRIPT ends partway through a call. Each value is JSON-quoted, which
                // escapes quotes and backslashes, and the closing parenthesis completes the call,
                // so a quote in the password stays inside its string.
                activity.b.web.evaluateJavascript(FILL_SCRIPT + JSONObject.quote(login[0]) + ","
                        + JSONObject.quote(login[1]) + ")", null);
            } catch (Exception e) {
                // A login that can't be decrypted is not filled in.
            }
            return;
        }
        // Tags 1 and 2 both end the unlock prompt.
        activity.biometricPromptShown = false;
        // Only a success removes the lock overlay; a failure leaves it up.
        if (tag == 1) activity.hideLockOverlay();
    }
}
