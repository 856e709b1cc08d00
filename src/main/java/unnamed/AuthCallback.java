/*
 * Adapts BiometricPrompt's callback to two Consumers, so callers can pass lambdas or objects they
 * already have. Success hands over the result; an error calls the second Consumer with null
 * because there is no result. onAuthenticationFailed is left to the base class.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import java.util.function.Consumer;

// Success goes to the first callback and an error, a cancel among them, to the second with null; a
// single failed try leaves the prompt up.
public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final Consumer<BiometricPrompt.AuthenticationResult> onSuccess;
    public final Consumer<BiometricPrompt.AuthenticationResult> onError;

    public AuthCallback(Consumer<BiometricPrompt.AuthenticationResult> onSuccess,
                        Consumer<BiometricPrompt.AuthenticationResult> onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        onSuccess.accept(result);
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        // errorCode and errString are dropped, so a receiver can't tell a cancel from any other
        // error.
        onError.accept(null);
    }
}
