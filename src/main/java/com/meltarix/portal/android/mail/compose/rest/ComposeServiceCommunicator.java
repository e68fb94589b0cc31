package com.meltarix.portal.android.mail.compose.rest;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;

import retrofit2.Response;

/**
 * The compose service of an account, given by the host app (ComposeModulePlugin.getComposeNetworkCommunicator):
 * builds a service on the account's compose service uri and runs a call with the account's access token.
 */
public interface ComposeServiceCommunicator {

    <S> S createService(Class<S> serviceClass);

    <T> Response<T> execute(NetworkCallable<T> networkCallable) throws RequestException;
}
