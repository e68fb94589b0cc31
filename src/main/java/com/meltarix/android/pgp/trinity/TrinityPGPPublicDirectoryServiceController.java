/*
 * Fetches the armored key the public directory publishes for one address, letting the communicator
 * run the request with the access token. A 404 becomes IOException, and any other failure or an
 * empty body becomes RequestException, so callers can tell a missing key from a failed request.
 */
package com.meltarix.android.pgp.trinity;

import android.content.Context;
import android.util.Pair;

import com.meltarix.android.pgp.trinity.rest.PGPPublicDirectoryRestInterface;
import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Looks up public keys in the public key directory.
 */
public class TrinityPGPPublicDirectoryServiceController {

    private final PgpNetworkCommunicator communicator;
    private final PGPPublicDirectoryRestInterface service;

    public TrinityPGPPublicDirectoryServiceController(Context context, PgpNetworkCommunicator communicator) {
        this.communicator = communicator;
        // Built once per controller, against the server the communicator serves.
        this.service = communicator.createService(PGPPublicDirectoryRestInterface.class);
    }

    /**
     * The address asked for and the stream of its armored public key; the caller closes the stream.
     *
     * @throws IOException when the directory has no key for the address
     */
    public Pair<String, InputStream> getPublicKeyFromPublicDirectoryByEmail(String email, long accountId) throws IOException, RequestException {
        Response<ResponseBody> response = communicator.execute(accessToken -> service.getPublicKey(accessToken, email));
        if (response.code() == 404) {
            throw new IOException("No public key in the directory for " + email);
        }
        if (!response.isSuccessful() || response.body() == null) {
            throw new RequestException("Public directory answered HTTP " + response.code());
        }
        // The body stream is not read here; the response stays open until the caller closes it.
        return new Pair<>(email, response.body().byteStream());
    }
}
