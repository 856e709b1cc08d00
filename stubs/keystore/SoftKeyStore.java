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

import javax.crypto.*;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Android keystore, which Robolectric lacks: a JCA provider under its name,
 * "AndroidKeyStore", keeping software AES keys in memory. As in the real keystore a key never
 * shows its bytes, so only this provider's AES/GCM cipher takes it. invalidate() does to every key
 * what a new biometric enrolment does to real ones. The keys need no authentication.
 */
public final class SoftKeyStore extends Provider {
    static final Map<String, SoftKey> KEYS = new ConcurrentHashMap<>();

    public SoftKeyStore() {
        super("AndroidKeyStore", "1.0", "software keys");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
        put("Cipher.AES/GCM/NoPadding", GcmCipher.class.getName());
        put("Cipher.AES/GCM/NoPadding SupportedKeyClasses", SoftKey.class.getName());
    }

    // Registers an empty keystore ahead of the other providers.
    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        KEYS.clear();
        Security.insertProviderAt(new SoftKeyStore(), 1);
    }

    public static void invalidate() {
        for (SoftKey key : KEYS.values()) key.invalidated = true;
    }

    static final class SoftKey implements SecretKey {
        final byte[] material = new byte[32];
        volatile boolean invalidated;

        public String getAlgorithm() { return "AES"; }
        public String getFormat() { return null; }
        public byte[] getEncoded() { return null; }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        protected void engineInit(SecureRandom random) { }
        protected void engineInit(int keySize, SecureRandom random) { }

        protected SecretKey engineGenerateKey() {
            SoftKey key = new SoftKey();
            new SecureRandom().nextBytes(key.material);
            KEYS.put(alias, key);
            return key;
        }
    }

    // Keeps what the generator made; the other entry kinds are not kept.
    public static final class Store extends KeyStoreSpi {
        public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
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

    // The JDK's AES/GCM/NoPadding, given the key's bytes here.
    public static final class GcmCipher extends CipherSpi {
        private Cipher inner;

        protected void engineSetMode(String mode) { }
        protected void engineSetPadding(String padding) { }
        protected int engineGetBlockSize() { return 16; }
        protected int engineGetOutputSize(int length) { return inner.getOutputSize(length); }
        protected byte[] engineGetIV() { return inner.getIV(); }
        protected AlgorithmParameters engineGetParameters() { return inner.getParameters(); }

        protected void engineInit(int mode, Key key, SecureRandom random) throws InvalidKeyException {
            engineInit(mode, key, (AlgorithmParameterSpec) null, random);
        }

        protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random) { }

        protected void engineInit(int mode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidKeyException {
            if (!(key instanceof SoftKey)) throw new InvalidKeyException("not a keystore key");
            if (((SoftKey) key).invalidated) throw new KeyPermanentlyInvalidatedException();
            try {
                inner = Cipher.getInstance("AES/GCM/NoPadding", "SunJCE");
                inner.init(mode, new SecretKeySpec(((SoftKey) key).material, "AES"), spec, random);
            } catch (GeneralSecurityException e) {
                throw new InvalidKeyException(e);
            }
        }

        protected byte[] engineUpdate(byte[] in, int offset, int length) { return inner.update(in, offset, length); }

        protected int engineUpdate(byte[] in, int offset, int length, byte[] out, int outOffset) throws ShortBufferException {
            return inner.update(in, offset, length, out, outOffset);
        }

        protected byte[] engineDoFinal(byte[] in, int offset, int length) throws IllegalBlockSizeException, BadPaddingException {
            return inner.doFinal(in, offset, length);
        }

        protected int engineDoFinal(byte[] in, int offset, int length, byte[] out, int outOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return inner.doFinal(in, offset, length, out, outOffset);
        }
    }
}
