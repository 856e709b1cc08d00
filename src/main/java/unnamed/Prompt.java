/*
 * Wraps a BiometricPrompt bound to an activity, an executor and an AuthCallback, so one object
 * builds and shows the prompt.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.Executor;

public final class Prompt {
    public final BiometricPrompt prompt;

    public Prompt(FragmentActivity activity, Executor executor, AuthCallback callback) {
        prompt = new BiometricPrompt(activity, executor, callback);
    }

    // A crypto object, when given, is unlocked by the authentication.
    public void authenticate(PromptSpec spec, BiometricPrompt.CryptoObject crypto) {
        // PrefListener's unlock passes null and takes the plain call.
        if (crypto == null) {
            // spec.info must already be filled by PromptSpec.build().
            prompt.authenticate(spec.info);
        } else {
            prompt.authenticate(spec.info, crypto);
        }
    }
}
