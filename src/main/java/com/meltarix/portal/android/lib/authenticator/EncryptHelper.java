/*
 * Encrypts and decrypts strings with a single AES key per installation. getInstance builds one
 * shared helper, loading the key from preferences or, on first use, generating a 256-bit key and
 * storing it. Both directions use only that key, so text encrypted under a key that is later lost
 * or replaced cannot be decrypted. decryptBase64 wraps decryptBase64Unsafe and turns every failure
 * into null.
 */
package com.meltarix.portal.android.lib.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * Encrypts secrets (refresh tokens, store addresses) with an AES key of this installation, kept in the app's
 * private preferences. Output is Base64 of a random 12-byte IV followed by the AES/GCM cipher text.
 */
public final class EncryptHelper {

    private static final String PREFERENCES = "encrypt_helper";
    private static final String KEY = "key";
    private static final int IV_LENGTH = 12;
    /**
     * Created lazily in getInstance under the class lock. The Context of the first call decides
     * which preferences the key is read from.
     */
    private static EncryptHelper instance;

    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    private EncryptHelper(SecretKey key) {
        this.key = key;
    }

    public static synchronized EncryptHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EncryptHelper(loadOrCreateKey(context));
        }
        return instance;
    }

    /**
     * A stored key is decoded as-is and never regenerated. A new key is written with commit, which
     * is synchronous, before it is returned, and it uses the same NO_WRAP flag that the stored
     * branch decodes with.
     */
    private static SecretKey loadOrCreateKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey key = generator.generateKey();
            preferences.edit().putString(KEY, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES not available", e);
        }
    }

    /**
     * @return the encrypted text, or null for null input
     */
    public String encryptBase64(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // GCM needs a fresh IV for every message under the same key, so each call draws a
            // random one. Two calls on the same text therefore give different output.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The layout is 12 IV bytes followed by the cipher text, to which doFinal appends the
            // 16-byte tag. For example, 5 bytes of UTF-8 text give 12 + 5 + 16 = 33 bytes before
            // Base64.
            byte[] result = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(cipherText, 0, result, iv.length, cipherText.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * @return the plain text, or null for null input or text that cannot be decrypted
     */
    public String decryptBase64(String encrypted) {
        // Every exception is caught and only logged. Callers cannot tell a wrong key, corrupt
        // data, malformed Base64 or a failed tag check apart, and all of them give null.
        try {
            return decryptBase64Unsafe(encrypted);
        } catch (Exception e) {
            Timber.w(e, "Could not decrypt");
            return null;
        }
    }

    /**
     * @return the plain text, or null for null input
     * @throws Exception when the text cannot be decrypted
     */
    public String decryptBase64Unsafe(String encrypted) throws Exception {
        if (encrypted == null) {
            return null;
        }
        // Malformed Base64 makes decode throw IllegalArgumentException.
        byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
        // Input of 12 bytes or fewer cannot hold an IV plus data, so it is rejected before the
        // cipher is set up. Longer input that was altered or made with another key fails later, in
        // doFinal's tag check.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Encrypted text too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is read in place from the first 12 bytes. doFinal then decrypts the remaining
        // bytes and checks their tag.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
