/*
 * A JCA provider under the Android keystore's name that keeps generated AES keys in static maps
 * shared by every instance, so install() must run before each test.
 */
package keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.*;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Android keystore, which Robolectric lacks: a JCA provider under its name,
 * "AndroidKeyStore", that keeps software AES keys in memory and asks for no authentication.
 * invalidate() does to the keys what a new biometric enrolment does to real ones: using one throws
 * KeyPermanentlyInvalidatedException (here when it is fetched, on a device when a cipher takes it;
 * Vault.cipher() does both).
 */
public final class SoftKeyStore extends Provider {
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();
    static final Set<String> INVALIDATED = ConcurrentHashMap.newKeySet();

    public SoftKeyStore() {
        super("AndroidKeyStore", "1.0", "software keys");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    // Registers an empty keystore ahead of the other providers.
    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
        INVALIDATED.clear();
        Security.insertProviderAt(new SoftKeyStore(), 1);
    }

    public static void invalidate() {
        INVALIDATED.addAll(KEYS.keySet());
    }

    // Throws a checked exception where the SPI declares none.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException raise(Throwable t) throws T {
        throw (T) t;
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        protected void engineInit(SecureRandom random) { }
        protected void engineInit(int keySize, SecureRandom random) { }

        protected SecretKey engineGenerateKey() {
            // Always 32 random bytes, ignoring any key size in the spec or engineInit, and the
            // key's bytes are readable; real keystore keys follow the spec's size and expose no
            // key material.
            byte[] material = new byte[32];
            new SecureRandom().nextBytes(material);
            SecretKey key = new SecretKeySpec(material, "AES");
            KEYS.put(alias, key);
            INVALIDATED.remove(alias);
            return key;
        }
    }

    // Keeps what the generator made; the other entry kinds are not kept.
    public static final class Store extends KeyStoreSpi {
        public Key engineGetKey(String alias, char[] password) {
            if (INVALIDATED.contains(alias)) throw raise(new KeyPermanentlyInvalidatedException());
            return KEYS.get(alias);
        }

        public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        public int engineSize() { return KEYS.size(); }
        public void engineLoad(InputStream stream, char[] password) { }
        public Certificate[] engineGetCertificateChain(String alias) { return null; }
        public Certificate engineGetCertificate(String alias) { return null; }
        public Date engineGetCreationDate(String alias) { return null; }
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        public void engineSetCertificateEntry(String alias, Certificate cert) { }
        public boolean engineIsCertificateEntry(String alias) { return false; }
        public String engineGetCertificateAlias(Certificate cert) { return null; }
        public void engineStore(OutputStream stream, char[] password) { }
    }
}
