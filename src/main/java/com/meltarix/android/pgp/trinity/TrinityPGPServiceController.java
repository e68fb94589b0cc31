/*
 * Wraps the four calls of an account's PGP service. Each method hands a lambda to the
 * communicator, which runs it with the access token, and then checks the HTTP answer. Downloads go
 * through bytes(), which turns a failed status, an empty body or a read error into
 * RequestException and closes the body once it is read.
 */
package com.meltarix.android.pgp.trinity;

import android.content.Context;

import com.meltarix.android.pgp.trinity.rest.PGPServiceRestInterface;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Talks to the PGP service of an account: settings, the private key safe and the keyring sync.
 */
public class TrinityPGPServiceController {

    private static final MediaType KEY_MEDIA_TYPE = MediaType.parse("application/pgp-keys");

    private final PgpNetworkCommunicator communicator;
    private final PGPServiceRestInterface service;

    public TrinityPGPServiceController(Context context, PgpNetworkCommunicator communicator) {
        this.communicator = communicator;
        this.service = communicator.createService(PGPServiceRestInterface.class);
    }

    /**
     * The account's PGP settings, null when the service answers without them.
     */
    public PGPSettings checkIfPGPSynEnabled() throws RequestException {
        // body() is returned unchecked, so a non-2xx answer gives null instead of an exception.
        return communicator.execute(service::getSettings).body();
    }

    /**
     * The armored private key ring from the key safe, released by the code the user got on the
     * web (typed or scanned).
     *
     * @throws RequestException when the code is not accepted or the request fails
     */
    public byte[] downloadPrivateKey(String code) throws RequestException {
        // Whether the code is accepted shows only in the HTTP status, which bytes() turns into
        // RequestException.
        return bytes(communicator.execute(accessToken -> service.getPrivateKey(accessToken, code)));
    }

    /**
     * The armored keyring kept on the server.
     */
    public byte[] downloadKeyring() throws RequestException {
        return bytes(communicator.execute(service::getKeyring));
    }

    /**
     * Replaces the keyring on the server by the armored keyring.
     */
    public void uploadKeyring(byte[] armoredKeyring) throws RequestException {
        // Sent as application/pgp-keys; the answer's body is not read, and only a non-2xx status
        // counts as failure.
        Response<ResponseBody> response = communicator.execute(
                accessToken -> service.putKeyring(accessToken, RequestBody.create(KEY_MEDIA_TYPE, armoredKeyring)));
        if (!response.isSuccessful()) {
            throw new RequestException("Keyring upload failed: HTTP " + response.code());
        }
    }

    private static byte[] bytes(Response<ResponseBody> response) throws RequestException {
        if (!response.isSuccessful() || response.body() == null) {
            throw new RequestException("PGP service answered HTTP " + response.code());
        }
        // try-with-resources closes the body, releasing the connection, whether reading succeeds
        // or not; a read IOException becomes RequestException with its cause kept.
        try (ResponseBody body = response.body()) {
            return body.bytes();
        } catch (IOException e) {
            throw new RequestException("Reading the PGP service's answer failed", e);
        }
    }
}
