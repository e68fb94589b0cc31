/*
 * Supplies the OAuth2 client credentials JSON that JsonOAuth2ClientFactoryFactory consumes.
 * provideCredentialJson reads the raw oauth2 resource as text and passes it to decrypt. decrypt
 * Base64-decodes the text, deciphers it with AES/CBC/PKCS5Padding using a key and IV built into
 * the method, and returns UTF-8 text. Any failure is logged, and an empty string is returned
 * instead.
 */
package com.meltarix.portal.authenticator;

import android.content.Context;
import android.util.Base64;

import com.meltarix.portal.android.lib.authenticator.oauth2client.CredentialStore;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * Store oauth credentials
 */
public class OAuthCredentialStore implements CredentialStore {

    private Context context = null;

    protected static final String ENCRYPTION_METHOD = "AES/CBC/PKCS5Padding";
    protected static final String KEY_TYPE = "AES";

    public OAuthCredentialStore() {
        context = ComponentProvider.getApplicationComponent().getApplicationContext();
    }

    /**
     * Throws on malformed Base64 or wrong padding; provideCredentialJson absorbs those exceptions.
     */
    protected String decrypt(String stringToDecrypt) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(Base64.decode("PEBG8GAu8itU5BqfXYDr7k==", Base64.DEFAULT), KEY_TYPE);
        IvParameterSpec iv = new IvParameterSpec(Base64.decode("S8q2IPP+9aYHumsZkoacYg==", Base64.DEFAULT));
        Cipher cipher = Cipher.getInstance(ENCRYPTION_METHOD);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] decrypted = cipher.doFinal(Base64.decode(stringToDecrypt, Base64.DEFAULT));
        return new String(decrypted, "UTF-8");
    }

    /**
     * Reads the encrypted credentials json from the raw resources and decrypts it.
     *
     * @return Json as string, empty if it could not be read or decrypted
     */
    @Override
    public String provideCredentialJson() {
        // Stays empty when opening, reading or decrypting fails, so callers receive "" rather than
        // an exception.
        String json = "";
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.oauth2);
            json = decrypt(IOUtils.toString(is));
        } catch (Exception e) {
            Timber.e(e, "something bad happened while getting the credentials");
        } finally {
            // Closes the stream whether decryption succeeded or failed.
            Io.closeQuietly(is);
        }
        return json;
    }
}
