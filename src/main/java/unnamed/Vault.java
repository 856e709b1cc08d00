/*
 * Two roles, chosen by constructor. The Activity form sets the app theme and holds back the first
 * frame until a condition turns false. The Context form keeps one login in the private "vault"
 * preferences under a keystore key. Saving needs newCipher, then a prompt, then save; reading
 * needs cipher, then a prompt, then open. clear removes both the blob and the key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import my.pelnetro.member.R;

/**
 * With an Activity, the splash; with a Context, the saved login, in {@code blob} as "IV:ciphertext"
 * under an AES-GCM keystore key that a strong biometric unlocks.
 */
public class Vault implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Only one key and one blob exist at a time; newCipher overwrites the key under this alias.
     */
    private static final String KEY_ALIAS = "saved_login";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    public final Activity activity;
    /**
     * Null in the Activity form, while activity is null in the Context form, so each form's
     * methods work only in that form.
     */
    public final SharedPreferences prefs;
    private View content;
    private BooleanSupplier condition;

    public Vault(Activity activity) {
        this.activity = activity;
        this.prefs = null;
    }

    public Vault(Context context) {
        this.activity = null;
        this.prefs = context.getSharedPreferences("vault", Context.MODE_PRIVATE);
    }

    // The app's own theme replaces the starting theme before any view is made.
    public void install() {
        activity.setTheme(R.style.AppTheme);
    }

    // Holding back the first frame keeps the starting window on screen.
    public void keepOnScreenWhile(BooleanSupplier condition) {
        this.condition = condition;
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // False cancels this frame, so nothing is drawn and the splash stays; the check runs again
        // before the next attempt.
        if (condition.getAsBoolean()) return false;
        // Removed once the condition is false, so later frames skip the check.
        content.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    // The cipher that opens the saved login, or null when there is none.
    public Cipher cipher() throws Exception {
        String blob = prefs.getString("blob", null);
        Key key = keyStore().getKey(KEY_ALIAS, null);
        // Either one missing, for example after clear(), means there is no saved login.
        if (blob == null || key == null) return null;
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is the part of the blob before the colon; the tag length is 128 bits.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, decode(blob.substring(0, blob.indexOf(':')))));
        return cipher;
    }

    // A new key, which replaces any earlier one, and its cipher for saving a login.
    public Cipher newCipher() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build());
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The keystore picks a random IV here, and save reads it back through getIV.
        cipher.init(Cipher.ENCRYPT_MODE, generator.generateKey());
        return cipher;
    }

    // The cipher comes from a prompt that newCipher's key was unlocked in.
    public void save(Cipher cipher, String user, String password) throws Exception {
        // Stored as the JSON array [user, password], so either value may hold any characters; open
        // reads it back the same way.
        byte[] login = new JSONArray().put(user).put(password).toString().getBytes(StandardCharsets.UTF_8);
        // The IV is stored in the clear beside the ciphertext because decryption needs it. NO_WRAP
        // keeps the Base64 free of line breaks, and since Base64 never contains a colon, the colon
        // is the only separator.
        String blob = encode(cipher.getIV()) + ":" + encode(cipher.doFinal(login));
        // apply writes in the background without waiting.
        prefs.edit().putString("blob", blob).apply();
    }

    // The user name and password, with a cipher from a prompt that cipher() was unlocked in.
    public String[] open(Cipher cipher) throws Exception {
        // Only the part after the colon is decrypted; the IV was already given to the cipher in
        // cipher().
        String blob = prefs.getString("blob", "");
        // doFinal throws when the GCM tag doesn't match, so an altered blob is never opened.
        byte[] login = cipher.doFinal(decode(blob.substring(blob.indexOf(':') + 1)));
        JSONArray pair = new JSONArray(new String(login, StandardCharsets.UTF_8));
        return new String[]{pair.getString(0), pair.getString(1)};
    }

    public void clear() {
        // The blob goes first, so cipher() reports nothing saved even if deleting the key fails.
        prefs.edit().remove("blob").apply();
        try {
            keyStore().deleteEntry(KEY_ALIAS);
        } catch (Exception e) {
            // Without its blob the key is not used again.
        }
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // load(null) must run before the AndroidKeyStore can be read.
        store.load(null);
        return store;
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
