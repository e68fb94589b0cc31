/*
 * Lets callers build a call for whichever access token they pass in.
 */
package com.meltarix.portal.android.lib.auth;

import retrofit2.Call;

/**
 * Builds a call that is sent with the given access token.
 */
public interface NetworkCallable<T> {
    Call<T> doRequest(String accessToken);
}
