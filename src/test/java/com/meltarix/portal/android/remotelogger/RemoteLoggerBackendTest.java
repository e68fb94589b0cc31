/*
 * Checks how RemoteLoggerBackend.formatResponse maps a Retrofit response. An accepted body gives
 * SUCCESS, a refused body or a 400 gives FAILURE, and 429 or 503 gives RETRY. No request is sent;
 * only the mapping runs.
 */
package com.meltarix.portal.android.remotelogger;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.Retrofit;

/** How a remote logger answer is judged: taken, try again later, or dropped. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoggerBackendTest {

    /**
     * The Retrofit service is never called, so the loopback base URL is only needed to build it.
     */
    private final RemoteLoggerBackend backend = new RemoteLoggerBackend(
            new Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(RemoteLoggerRestInterface.class), "http://127.0.0.1/");

    @Test
    public void acceptedLogIsSuccess() {
        assertEquals(RemoteLoggerResult.SUCCESS, backend.formatResponse(Response.success(new RemoteLoggerResponse(true, null))));
    }

    @Test
    public void refusedLogIsFailure() {
        assertEquals(RemoteLoggerResult.FAILURE, backend.formatResponse(Response.success(new RemoteLoggerResponse(false, "bad"))));
        // A 400 is an error the client caused, so the log is dropped rather than tried again.
        assertEquals(RemoteLoggerResult.FAILURE, backend.formatResponse(error(400)));
    }

    @Test
    public void busyServerMeansRetry() {
        assertEquals(RemoteLoggerResult.RETRY, backend.formatResponse(error(429)));
        // 429 and 503 both mean the server is busy, so the log is kept for a later try.
        assertEquals(RemoteLoggerResult.RETRY, backend.formatResponse(error(503)));
    }

    private static Response<RemoteLoggerResponse> error(int code) {
        // Error responses carry an empty JSON object as body; the mapping only looks at the status
        // code.
        return Response.error(code, ResponseBody.create(MediaType.get("application/json"), "{}"));
    }
}
