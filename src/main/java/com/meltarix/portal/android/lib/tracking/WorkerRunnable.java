/*
 * Drains the tracking URI queue on a background thread. Each pass checks connectivity and backs
 * off while offline or roaming. Otherwise it sends queued URIs as HTTP GET requests until the
 * queue is empty or a network error occurs. TrackerCommon builds it with the shared WORK_QUEUE,
 * runs it on a daemon thread and forwards cookie settings to it. When the queue runs dry, run
 * returns and clears TrackerCommon's thread reference, so a later spawn starts a fresh worker;
 * every per-batch HTTP client shares one PersistentCookieStore.
 */
package com.meltarix.portal.android.lib.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Runnable which sends the tracking links in background.
 */
public class WorkerRunnable implements Runnable {
    /**
     * Both timeouts are 30 000 ms; the socket value is used for both read and write.
     */
    public static final int TIMEOUT_CONNECTION = 30 * 1000;
    public static final int TIMEOUT_SOCKET = 30 * 1000;

    /**
     * Returned by calcSleepTimeDependingOnNetworkState when sending may proceed; any other value
     * is a sleep duration in milliseconds.
     */
    final static long NETWORKOK_NOSLEEP = 0;
    /**
     * Converted to milliseconds: 120 s gives 120 000, 600 s gives 600 000 and 1800 s gives 1 800
     * 000.
     */
    final static long SLEEP_BETWEEN_BATCHSEND = TimeUnit.MILLISECONDS.convert(120, TimeUnit.SECONDS);
    final static long SLEEP_ON_NO_CONNECTION = TimeUnit.MILLISECONDS.convert(600, TimeUnit.SECONDS);
    final static long SLEEP_ON_ROAMING = TimeUnit.MILLISECONDS.convert(1800, TimeUnit.SECONDS);

    private final long sleepOnRoaming;
    private final long sleepOnNoConnection;

    private final BlockingQueue<URI> workQueue;

    private final ConnectivityManager connectivityManager;

    private final PersistentCookieStore cookieStore;

    private final long sleepBetweenBatchSend;

    private WorkerRunnable(final Context context,
                           final ConnectivityManager connectivityManager,
                           final BlockingQueue<URI> workQueue,
                           final long sleepOnRoaming,
                           final long sleepOnNoConnection,
                           final long sleepBetweenBatchSend) {
        this.connectivityManager = connectivityManager;
        this.workQueue = workQueue;
        this.sleepOnRoaming = sleepOnRoaming;
        this.sleepOnNoConnection = sleepOnNoConnection;
        this.sleepBetweenBatchSend = sleepBetweenBatchSend;
        cookieStore = new PersistentCookieStore(context);
    }

    WorkerRunnable(final Context context, final ConnectivityManager connectivityManager) {
        this(context, connectivityManager, TrackerCommon.WORK_QUEUE,
                SLEEP_ON_ROAMING, SLEEP_ON_NO_CONNECTION, SLEEP_BETWEEN_BATCHSEND);
    }

    /**
     * Lets a caller supply its own queue while keeping the default delays.
     */
    WorkerRunnable(final Context context,
                   final ConnectivityManager connectivityManager,
                   final BlockingQueue<URI> workQueue) {
        this(context, connectivityManager, workQueue,
                SLEEP_ON_ROAMING, SLEEP_ON_NO_CONNECTION, SLEEP_BETWEEN_BATCHSEND);
    }

    @Override
    public void run() {
        // The loop ends only once the queue is empty, so the thread stays alive through every
        // back-off while URIs are pending.
        while (!workQueue.isEmpty()) {
            try {
                final long sleep = calcSleepTimeDependingOnNetworkState();
                // Offline or roaming: wait out the whole back-off, then re-check the queue and the
                // network instead of sending.
                if (NETWORKOK_NOSLEEP != sleep) {
                    Thread.sleep(sleep);
                    continue;
                }

                // A new client is built for each batch, but all of them share this instance's
                // cookieStore.
                final OkHttpClient httpClient = createHttpClient();
                sendQueue(httpClient);
                // Pause between batches; URIs queued in the meantime wait for the next pass.
                Thread.sleep(sleepBetweenBatchSend);
            }
            catch (InterruptedException e) {
                Timber.d("Interrupted");
                // Restores the interrupt flag that Thread.sleep cleared when it threw.
                Thread.currentThread().interrupt();
            }
            catch (RuntimeException e) {
                // Other runtime failures are logged and the loop tries again on its next pass.
                Timber.w(e, "1&1 Tracking failed ");
            }
            catch(OutOfMemoryError e) {
                Timber.w(e, "1&1 Tracking failed - out of memory. Cleaning queue to conserve memory. You should still stop the application asap. ");
                // Drops every pending URI to free memory; with the queue empty, the loop then
                // exits.
                workQueue.clear();
            }
        }
        // Lets TrackerCommon.spawnWorkerThead create a new thread the next time it is called.
        TrackerCommon.clearWorkerThread();
    }

    void setUseCookies(final boolean useCookies) {
        cookieStore.setUseCookies(useCookies);
    }

    private boolean isDisconnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected, while a network that is still connecting
        // counts as connected.
        return networkInfo == null || !networkInfo.isConnectedOrConnecting();
    }

    private boolean isRoaming() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo == null || networkInfo.isRoaming();
    }

    /**
     * Disconnected wins over roaming: offline returns 600 000 ms, connected but roaming returns 1
     * 800 000 ms, and otherwise 0.
     */
    long calcSleepTimeDependingOnNetworkState() {
        if (isDisconnected()) {
            Timber.d("Not connected");
            return sleepOnNoConnection;
        }

        if (isRoaming()) {
            Timber.d("Roaming");
            return sleepOnRoaming;
        }

        return NETWORKOK_NOSLEEP;
    }

    /**
     * Sends URIs one at a time until the queue is empty or an IOException stops the batch. The
     * HTTP status is never inspected, so any received response counts as sent.
     */
    void sendQueue(final OkHttpClient httpClient) {
        boolean keepSending = true;
        do {
            final URI nextToSend = workQueue.poll();
            // A null poll means the queue emptied since the last check; continue jumps to the loop
            // condition, which then ends the batch.
            if (nextToSend == null) {
                continue;
            }

            try {
                final Request request = new Request.Builder()
                        .url(nextToSend.toURL())
                        .addHeader("User-Agent", System.getProperty("http.agent", "Android"))
                        .addHeader("Accept-Language", getAcceptLanguageValue())
                        .build();

                final Call call = httpClient.newCall(request);
                final Response response = call.execute();
                final ResponseBody body = response.body();
                if (body != null) {
                    // Closing the body releases the connection for reuse.
                    Io.closeQuietly(body);
                }
            } catch (final IOException failure) {
                // A network failure ends the batch and puts the URI back at the tail through
                // TrackerCommon.addToWorkQueue. That is the shared queue, which drops its oldest
                // entry when it already holds 256.
                Timber.w(failure, "1&1 Tracking failed, could not send url=%s", nextToSend);
                keepSending = false;
                TrackerCommon.addToWorkQueue(nextToSend);
            } catch (final Exception e) {
                // Any other exception, such as an IllegalArgumentException from a non-absolute
                // URI, drops only this URI, and sending continues with the next.
                Timber.e(e, "1&1 Tracking failed, skipping url=%s", nextToSend);
            } catch (final OutOfMemoryError e) {
                workQueue.clear();
                Timber.e(e, "1&1 Tracking failed, OutOfMemoryError");
            }
        } while (!workQueue.isEmpty() && keepSending);
    }

    private String getAcceptLanguageValue() {
        final Locale locale = Locale.getDefault();
        // Example: a default locale of en_US gives "en_us", which is already lowercase and becomes
        // "en-us".
        return locale.toString().toLowerCase().replace("_", "-");
    }

    /**
     * Uses HTTP/1.1 only and does not follow redirects, so a 3xx response is the final result.
     * Cookies from any host are accepted into the persistent store.
     */
    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_SOCKET, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_SOCKET, TimeUnit.MILLISECONDS)
                .followRedirects(false)
                .cookieJar(new JavaNetCookieJar(new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL)))
                .build();
    }
}
