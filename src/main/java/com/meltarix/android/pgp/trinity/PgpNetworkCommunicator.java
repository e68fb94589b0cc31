package com.meltarix.android.pgp.trinity;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;

import retrofit2.Response;

/**
 * Network access the host app lends the module for one server (PGP service or public directory):
 * Retrofit services against the server's address, and requests sent with the account's token.
 */
public interface PgpNetworkCommunicator {

    <S> S createService(Class<S> serviceClass);

    <T> Response<T> execute(NetworkCallable<T> networkCallable) throws RequestException;
}
