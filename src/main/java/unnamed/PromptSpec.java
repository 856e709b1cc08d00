/*
 * Mutable prompt description: callers set the fields, call build() once, and pass the result,
 * whose info then holds the PromptInfo, to Prompt.authenticate.
 */
package unnamed;

import androidx.biometric.BiometricPrompt;

// What a prompt shows and which authenticators it takes; build() makes its PromptInfo.
public final class PromptSpec {
    public CharSequence title;
    public CharSequence subtitle;
    // Needed unless the device credential is allowed.
    public CharSequence negativeButtonText;
    public int authenticators;
    public BiometricPrompt.PromptInfo info;

    public PromptSpec build() {
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAllowedAuthenticators(authenticators);
        // Left off when null, because the builder rejects a negative button when the device
        // credential is allowed.
        if (negativeButtonText != null) builder.setNegativeButtonText(negativeButtonText);
        info = builder.build();
        // Returns itself so build() can be passed straight to authenticate.
        return this;
    }
}
