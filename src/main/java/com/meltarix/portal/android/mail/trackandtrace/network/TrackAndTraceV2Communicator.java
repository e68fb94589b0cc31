/*
 * Contract for reaching the service. initService prepares it from a Context and may fail with
 * RequestException, and isServiceAvailable reports a boolean. createService returns an instance of
 * the given service interface, and execute runs one NetworkCallable, returning its Retrofit
 * Response or throwing RequestException.
 */
package com.meltarix.portal.android.mail.trackandtrace.network;

import android.content.Context;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;

import retrofit2.Response;

/** The account's access to the track-and-trace v2 service (base uri from the mobile context). */
public interface TrackAndTraceV2Communicator {

    void initService(Context context) throws RequestException;

    boolean isServiceAvailable();

    <S> S createService(Class<S> serviceClass);

    <T> Response<T> execute(NetworkCallable<T> networkCallable) throws RequestException;
}
