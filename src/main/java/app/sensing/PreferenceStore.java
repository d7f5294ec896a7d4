/*
 * Stores string preferences encrypted with AES-GCM under a key kept in the Android keystore, each
 * value under its name prefixed with "ENC_". A read decrypts that entry; a plain value found under
 * the bare name is returned and rewritten in encrypted form on first read. Writes go through
 * PreferenceEditor, which stages the encrypted value and drops any plain one. encrypt puts a fresh
 * nonce in front of each value, and decrypt can also read values stored under the fixed IV.
 */
package app.sensing;

import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class PreferenceStore {

    /**
     * Nonce for values that carry none of their own; decrypt falls back to it.
     */
    public static final byte[] IV = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 9};
    public final SharedPreferences prefs;
    /**
     * Stays null if the keystore cannot be obtained. encrypt and decrypt then throw, and their
     * callers fall back.
     */
    public KeyStore keyStore;

    /**
     * Failures while loading the keystore or creating the key are caught and only logged, so
     * construction does not throw for them.
     */
    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            this.keyStore.load(null);
            this.ensureKey();
        } catch (Exception e) {
            DebugLog.logError("SecureSharedPreferences", "Error initializing key store", e);
            e.printStackTrace();
        }
    }

    public final PreferenceEditor edit() {
        return new PreferenceEditor(this.prefs.edit());
    }

    /**
     * Handles three cases. An encrypted entry is decrypted. A plain entry is encrypted, moved to
     * the prefixed name and committed synchronously before its value is returned. With neither
     * entry, the default is returned. Any exception, including a failed decryption, also yields
     * the default.
     */
    public synchronized String getSecureString(String key, String defaultValue) {
        String newKey = "ENC_".concat(key);
        String returnValue = null;
        try {
            if (this.prefs.contains(newKey)) {
                returnValue = this.decrypt(this.prefs.getString(newKey, defaultValue));
            } else if (this.prefs.contains(key)) {
                // migrate a plain value to its encrypted key
                returnValue = this.prefs.getString(key, defaultValue);
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString(newKey, this.encrypt(returnValue));
                editor.remove(key);
                editor.commit();
            } else {
                returnValue = defaultValue;
            }
        } catch (Exception e) {
            DebugLog.logError("SecureSharedPreferences", "Error retrieving preference", e);
            e.printStackTrace();
            returnValue = defaultValue;
        }
        return returnValue;
    }

    /**
     * Generates an AES key for encryption and decryption (purpose flags 1 and 2) under the fixed
     * alias only when that alias is missing, so an existing key stays in use for earlier values.
     */
    public final void ensureKey() throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        if (!this.keyStore.containsAlias("LanbetecMovesmarterKey")) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            KeyGenParameterSpec keyGenParameterSpec = (new KeyGenParameterSpec.Builder("LanbetecMovesmarterKey", 3)).setBlockModes(new String[]{"GCM"}).setEncryptionPaddings(new String[]{"NoPadding"}).setRandomizedEncryptionRequired(false).build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        }

    }

    /**
     * Mode 2 is decryption, with a 128-bit tag. A tag mismatch or too-short input in the first
     * attempt sends control to the fixed-IV attempt over the whole buffer; if that also fails, its
     * exception reaches the caller. Bytes are turned into a String with the platform charset, the
     * same one encrypt uses.
     */
    public final String decrypt(String encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (encrypted == null) {
            RuntimeException cause = new RuntimeException("Invalid argument at decrypt function");
            throw new RuntimeException("encrypted argument can't be null", cause);
        } else {
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry)this.keyStore.getEntry("LanbetecMovesmarterKey", null);
            SecretKey secretKey = secretKeyEntry.getSecretKey();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] encryptedBytes = Base64.decode(encrypted, 0);
            // A value starts with its own 12-byte nonce; one stored under the fixed IV still reads.
            try {
                cipher.init(2, secretKey, new GCMParameterSpec(128, encryptedBytes, 0, 12));
                return new String(cipher.doFinal(encryptedBytes, 12, encryptedBytes.length - 12));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                GCMParameterSpec parameterSpec = new GCMParameterSpec(128, IV);
                cipher.init(2, secretKey, parameterSpec);
            }
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes);
        }
    }

    /**
     * Mode 1 is encryption. With no nonce given, the keystore cipher picks one, which getIV reads
     * back. A null argument throws before any other work. The result is Base64 of the nonce
     * followed by the ciphertext and tag.
     */
    public final String encrypt(String decrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decryptedBytes = decrypted.getBytes();
        KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry)this.keyStore.getEntry("LanbetecMovesmarterKey", null);
        SecretKey secretKey = entry.getSecretKey();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The cipher makes a fresh nonce for each value, stored in front of it.
        cipher.init(1, secretKey);
        byte[] nonce = cipher.getIV();
        byte[] sealed = cipher.doFinal(decryptedBytes);
        byte[] encryptedBytes = Arrays.copyOf(nonce, nonce.length + sealed.length);
        System.arraycopy(sealed, 0, encryptedBytes, nonce.length, sealed.length);
        return Base64.encodeToString(encryptedBytes, 0);
    }

    /**
     * Wraps an editor of the same preferences; nothing is written until the caller commits or
     * applies it.
     */
    public final class PreferenceEditor {
        public final SharedPreferences.Editor editor;
        /** The same editor; commit through it. */
        public final SharedPreferences.Editor sharedEditor;

        /**
         * Removes a plain entry only if it is in the saved preferences, not one staged in this
         * editor. If encryption fails, the error is logged and no encrypted value is staged.
         */
        public final PreferenceEditor putSecureString(String key, String value) {
            String newKey = "ENC_".concat(key);
            try {
                if (PreferenceStore.this.prefs.contains(key)) {
                    this.editor.remove(key);
                }

                editor.putString(newKey, PreferenceStore.this.encrypt(value));
            } catch (Exception e) {
                DebugLog.logError("SecureSharedPreferences", "Error setting preference", e);
                e.printStackTrace();
            }

            return this;
        }

        /**
         * Every string put through this editor is stored encrypted.
         */
        public final PreferenceEditor putString(String key, String value) {
            return putSecureString(key, value);
        }

        public PreferenceEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
            this.sharedEditor = editor;
        }
    }

    /**
     * Reads go through the decrypting path, including migration of plain values.
     */
    public final String getString(String key, String defaultValue) {
        return getSecureString(key, defaultValue);
    }
}
