/*
 * Builds and shows the biometric prompt that unlocks a cipher's keystore key, for both saving and
 * filling the login.
 */
package unnamed;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import java.util.function.Consumer;

import javax.crypto.Cipher;

import my.pelnetro.member.MainActivity;
import my.pelnetro.member.R;

public final class BioPrompts {
    private BioPrompts() {
    }

    // A strong-biometric prompt that unlocks the cipher's key; a cancel or error goes to onCancel.
    public static void showCipherPrompt(MainActivity activity, Cipher cipher, String title,
                                        MainCallback onCancel,
                                        Consumer<BiometricPrompt.AuthenticationResult> onSuccess) {
        PromptSpec spec = new PromptSpec();
        spec.title = title;
        spec.negativeButtonText = activity.getString(R.string.cancel);
        // Strong only, as a prompt with a CryptoObject requires. The device credential isn't
        // allowed, so the Cancel text set above is required.
        spec.authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG;
        // AuthCallback takes success first, so onSuccess and onCancel change places here.
        new Prompt(activity, MainExecutors.of(activity), new AuthCallback(onSuccess, onCancel))
                .authenticate(spec.build(), new BiometricPrompt.CryptoObject(cipher));
    }
}
