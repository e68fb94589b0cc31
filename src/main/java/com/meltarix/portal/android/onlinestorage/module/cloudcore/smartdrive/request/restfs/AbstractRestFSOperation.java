/*
 * Describes one RestFS request and turns its answer into local database changes. A caller takes
 * the address from getUrl, the headers from getHeaders and the body from getEntity, then passes
 * the okhttp Response to onResponse. onResponse records the status and headers, parses a 2xx body
 * with the shared mapper into the type from getResponseType, converts server addresses to internal
 * ids, runs syncLocalDB and notifies the sync URI. performPrepareOnce and performCleanupOnce make
 * the optional hooks run at most once per instance. Only the request fields and the sync URI are
 * parcelled, so an operation rebuilt from a Parcel starts with no result, status or lifecycle
 * flags.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions.PrepareOperationException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContentProviderOperationWrapper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.HttpHeaderHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.JacksonUtils;

import org.chalup.microorm.MicroOrm;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * One RestFS request: its path below the RestFS entry point ("__RESID__" stands for the resource
 * id), method, body, how the answer is read, and how it is written into the local resource
 * database. Operations are Parcelable so they can be queued to QueueWorkerService.
 *
 * @param <T> the type of the parsed answer
 */
public abstract class AbstractRestFSOperation<T> implements Parcelable {

    /**
     * getSubstitutedPath replaces this marker with resourceId; for example "__RESID__/copy" with
     * "resource/123" gives "resource/123/copy".
     */
    public static final String RESOURCE_ID_PLACEHOLDER = "__RESID__";

    /**
     * getHeaders fills this header with the app's package name.
     */
    public static final String HEADER_API_KEY = "X-UI-API-KEY";

    public enum Method {
        GET, POST, PUT, PATCH, DELETE, NONE
    }

    /**
     * The serialized request body.
     */
    public interface OperationBody {
        String getContentType();

        void writeTo(OutputStream outputStream);
    }

    /**
     * A single MicroOrm is shared by every operation and reaches subclasses through getOrm.
     */
    private static final MicroOrm ORM = new MicroOrm();

    /**
     * Fields that the model classes don't declare are ignored, so extra fields in an answer don't
     * make parsing fail.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String path;

    private final Method method;

    /**
     * Sent as If-Match, so the server refuses the change when the resource changed meanwhile.
     */
    private final String eTag;

    private final AccountId accountId;

    private final String resourceId;

    /**
     * Notified after a successful syncLocalDB; null means no notification is sent. It is parcelled
     * together with the request fields.
     */
    private Uri notificationOnSyncURI;

    /**
     * Set by readResponse for a 2xx answer or by setResult; it stays null otherwise and is not
     * parcelled.
     */
    private T result;

    private int statusCode;

    /**
     * Starts empty rather than null until an answer replaces it.
     */
    private Map<String, String> responseHeaders = new HashMap<>();

    /**
     * Set before prepare runs, so a prepare that throws is not attempted again on this instance; a
     * copy rebuilt from a Parcel starts false.
     */
    private boolean prepared;

    private boolean cleanedUp;

    protected AbstractRestFSOperation(String path, Method method, String eTag, AccountId accountId, String resourceId) {
        this.path = path;
        this.method = method;
        this.eTag = eTag;
        this.accountId = accountId;
        this.resourceId = resourceId;
    }

    protected AbstractRestFSOperation(Parcel in) {
        path = in.readString();
        // Reads must follow the order used in writeToParcel; the method travels as its enum name.
        // Subclasses read their own fields after this constructor returns.
        method = Method.valueOf(in.readString());
        eTag = in.readString();
        accountId = in.readParcelable(AccountId.class.getClassLoader());
        resourceId = in.readString();
        notificationOnSyncURI = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the Parcel constructor; subclasses write their fields
        // after calling super.
        dest.writeString(path);
        dest.writeString(method.name());
        dest.writeString(eTag);
        dest.writeParcelable(accountId, flags);
        dest.writeString(resourceId);
        dest.writeParcelable(notificationOnSyncURI, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // ---- what subclasses define

    public abstract JavaType getResponseType(TypeFactory typeFactory);

    /**
     * Turns server addresses in the answer into internal resource ids.
     */
    public abstract void convertURLsToInternalIds(T responseWithRelativePaths);

    public abstract AbstractBodyBuilder builder();

    /**
     * Writes the answer into the local database.
     *
     * @param headers the response headers
     */
    public abstract void syncLocalDB(Context context, T response, Map<String, String> headers) throws LocalDataSyncFailedException;

    // ---- request

    public Method getRequestMethod() {
        return method;
    }

    public String getUrl(String webUrl) {
        String base = webUrl.endsWith("/") ? webUrl : webUrl + "/";
        String substitutedPath = getSubstitutedPath();
        if (substitutedPath.startsWith("/")) {
            substitutedPath = substitutedPath.substring(1);
        }
        return base + substitutedPath;
    }

    protected String getSubstitutedPath() {
        // A null path yields "", so getUrl returns the base address alone.
        if (path == null) {
            return "";
        }
        // A null resourceId substitutes "", so "__RESID__/copy" becomes "/copy" and getUrl then
        // drops the leading slash.
        return path.replace(RESOURCE_ID_PLACEHOLDER, resourceId == null ? "" : resourceId);
    }

    /**
     * Headers of the request; subclasses add to the returned (mutable) map.
     */
    public Map<String, String> getHeaders(Context context) {
        // A new map is built on every call, so subclass overrides can add entries to it, as
        // CreateSingleFileOperation does.
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_API_KEY, context.getPackageName());
        headers.put("Accept", "application/json");
        if (eTag != null) {
            headers.put("If-Match", eTag);
        }
        return headers;
    }

    /**
     * The request body, or null when the builder makes none.
     */
    public OperationBody getEntity() {
        final ContainerNode node;
        final AbstractBodyBuilder builder = builder();
        try {
            // A null builder means no body. The checked JSONException becomes unchecked because
            // getEntity declares none.
            node = builder == null ? null : builder.build();
        } catch (JSONException e) {
            throw new IllegalStateException("Can not build body of " + this, e);
        }
        if (node == null) {
            return null;
        }
        // The content type is fixed once, when the body is built.
        final String contentType = builder.getContentType();
        return new OperationBody() {
            @Override
            public String getContentType() {
                return contentType;
            }

            @Override
            public void writeTo(OutputStream outputStream) {
                try {
                    // Jackson's writeValue closes its target by default; the wrapper turns that
                    // close into a flush, so the caller's stream stays open.
                    MAPPER.writeValue(new NonClosingOutputStream(outputStream), node);
                } catch (IOException e) {
                    throw new IllegalStateException("Can not write body of " + AbstractRestFSOperation.this, e);
                }
            }
        };
    }

    // ---- lifecycle

    public final void performPrepareOnce(Context context) throws PrepareOperationException {
        if (!prepared) {
            prepared = true;
            prepare(context);
        }
    }

    public final void performCleanupOnce(Context context) {
        if (!cleanedUp) {
            cleanedUp = true;
            cleanup(context);
        }
    }

    protected void prepare(Context context) throws PrepareOperationException {
    }

    protected void cleanup(Context context) {
    }

    // ---- response

    /**
     * Reads the answer: on success it is parsed, its addresses converted, written to the local
     * database and the sync URI notified. 304 (not modified) and errors leave the database as it is;
     * callers look at getStatusCode() and getResult().
     */
    public void onResponse(Context context, Response response) throws LocalDataSyncFailedException, RequestException {
        try {
            // Only read failures become RequestException; a LocalDataSyncFailedException from
            // syncLocalDB passes through unchanged.
            readResponse(context, response);
        } catch (IOException e) {
            throw new RequestException("Could not read answer of " + this, e);
        }
    }

    private void readResponse(Context context, Response response) throws LocalDataSyncFailedException, IOException {
        // Status and headers are recorded before any branching, so they are available for error
        // answers as well.
        statusCode = response.code();
        responseHeaders = HttpHeaderHelper.getHeadersFromResponse(response);
        // Only 2xx answers are parsed and synced; 1xx and 3xx answers fall through both branches
        // and leave result unchanged.
        if (response.isSuccessful() && statusCode != 304) {
            result = parseResponse(response);
            // A null parse result skips the conversion but still reaches syncLocalDB, which then
            // receives null.
            if (result != null) {
                convertURLsToInternalIds(result);
            }
            // Subclasses can turn off both the database write and the notification by returning
            // false from shouldSyncAfterResponse.
            if (shouldSyncAfterResponse()) {
                syncLocalDB(context, result, responseHeaders);
                // Runs only after syncLocalDB returns; when the sync throws, no one is notified.
                notifySyncUri(context);
            }
        } else if (statusCode >= 400) {
            onErrorResponse(context, response);
        }
    }

    /**
     * Called for answers of status 400 and above; the default only logs.
     */
    protected void onErrorResponse(Context context, Response response) throws IOException {
        // Logs the status and toString only; the body is left unread.
        Timber.w("RestFS answered %d for %s", statusCode, this);
    }

    protected boolean shouldSyncAfterResponse() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public T parseResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // try-with-resources closes the body stream once parsing ends.
        try (InputStream inputStream = body.byteStream()) {
            // The cast is unchecked, so getResponseType must describe T exactly or a
            // ClassCastException appears later, wherever the result is used.
            return (T) JacksonUtils.readValueOrNull(MAPPER, inputStream, getResponseType(MAPPER.getTypeFactory()));
        }
    }

    protected void notifySyncUri(Context context) {
        if (notificationOnSyncURI != null) {
            context.getContentResolver().notifyChange(notificationOnSyncURI, null);
        }
    }

    /**
     * Applies the operations as one batch and checks that each touched the number of rows it
     * expects.
     */
    protected void execute(ContentResolver contentResolver, List<ContentProviderOperationWrapper> operations)
            throws LocalDataSyncFailedException {
        // An empty list makes no provider call.
        if (operations.isEmpty()) {
            return;
        }
        // The batch keeps the wrappers' order, so results[i] belongs to operations.get(i).
        ArrayList<ContentProviderOperation> batch = new ArrayList<>(operations.size());
        for (ContentProviderOperationWrapper wrapper : operations) {
            batch.add(wrapper.getOperation());
        }
        try {
            ContentProviderResult[] results = contentResolver.applyBatch(Contract.getAuthority(), batch);
            for (int i = 0; i < results.length; i++) {
                ContentProviderResult result = results[i];
                // Updates and deletes report a count, while inserts report only a uri, which
                // counts as 1; a result with neither counts as 0.
                int count = result.count != null ? result.count : (result.uri != null ? 1 : 0);
                if (!operations.get(i).isExpectedCount(count)) {
                    Timber.w("Unexpected row count %d for %s", count, operations.get(i));
                    // One wrong count fails the whole sync.
                    throw new LocalDataSyncFailedException("Unexpected row count " + count + " for " + operations.get(i), (Throwable) null);
                }
            }
        } catch (RemoteException | OperationApplicationException | RuntimeException e) {
            // Provider failures, runtime exceptions included, are reported as
            // LocalDataSyncFailedException with the cause attached.
            throw new LocalDataSyncFailedException("Could not apply " + operations, e);
        }
    }

    /**
     * "https://host/restfs/resource/123" and "resource/123" both give "resource/123"; alias
     * addresses give "resourceAlias/NAME".
     */
    public String convertToResourceId(String url) {
        if (url == null) {
            return null;
        }
        int aliasIndex = url.lastIndexOf("resourceAlias/");
        if (aliasIndex >= 0) {
            return url.substring(aliasIndex);
        }
        int resourceIndex = url.lastIndexOf("resource/");
        if (resourceIndex >= 0) {
            return url.substring(resourceIndex);
        }
        // An address with neither marker, such as "resourceTemp/x", comes back unchanged.
        return url;
    }

    // ---- state

    public T getResult() {
        return result;
    }

    protected void setResult(T result) {
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public AccountId getAccountId() {
        return accountId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getETag() {
        return eTag;
    }

    protected MicroOrm getOrm() {
        return ORM;
    }

    public Uri getNotificationOnSyncURI() {
        return notificationOnSyncURI;
    }

    public void setNotificationOnSyncURI(Uri notificationOnSyncURI) {
        this.notificationOnSyncURI = notificationOnSyncURI;
    }

    @Override
    public String toString() {
        // Used in log and exception messages; it shows the path after substitution, including any
        // query a subclass appends.
        return getClass().getSimpleName() + "{" + method + " " + getSubstitutedPath() + "}";
    }

    /**
     * Hands writes and flushes through to the wrapped stream, but close only flushes, so the
     * wrapped stream is never closed from here.
     */
    private static final class NonClosingOutputStream extends OutputStream {
        private final OutputStream out;

        NonClosingOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void close() throws IOException {
            out.flush();
        }
    }
}
