/*
 * Resolves the URI from which a storage Resource can be read and returns it as a Result holding
 * either the URI or a SmartDriveException. Lookup runs in a fixed order: a time-limited in-memory
 * cache keyed by resource ID, then a local file for the selected account, then a network request.
 * Only URIs taken from a network response enter the cache, so local-file URIs are recomputed on
 * every call. External shared resources are fetched through the share endpoint with their PIN, and
 * all others through the selected account's resource sync.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import android.net.Uri;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextLookup;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.TimedCache;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * This class provides download uri for Resource. If possible it will then resolve the uri for downloaded resource.
 * If not it will resolve the resourceSync path (if needed private link for public files)
 */
public class DownloadUrlRepository {

    /**
     * Cache entries live 23 hours, so a URI read from a response is reused for up to that long
     * before another request is made.
     */
    private static final long DOWNLOAD_URI_EXPIRY_TIME_IN_MILLIS = TimeUnit.HOURS.toMillis(23);
    /**
     * At most 50 resource IDs are held in the cache at once.
     */
    private static final int CACHE_MAX_SIZE = 50;

    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final ExternalShareNetworkRequest externalShareNetworkRequest;
    private final ExternalShareContextLookup externalShareContextLookup;
    /**
     * Maps a resource ID to the last download URI read from a network response, and is written
     * only in requestAndUpdatedInDbDownloadUri.
     */
    private final TimedCache<String, Uri> timedCache;

    DownloadUrlRepository(final OnlineStorageAccountManager onlineStorageAccountManager,
                          final ExternalShareNetworkRequest externalShareNetworkRequest,
                          final ExternalShareContextProvider externalShareContextLookup) {
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.externalShareNetworkRequest = externalShareNetworkRequest;
        this.externalShareContextLookup = externalShareContextLookup;
        timedCache = new TimedCache<>(CACHE_MAX_SIZE, DOWNLOAD_URI_EXPIRY_TIME_IN_MILLIS);
    }

    /**
     * This method makes a network call, hits the sync resource api and caches the returned download uri
     *
     * @return the download Uri
     * @throws SmartDriveException in case of a network error
     */
    private Uri requestAndUpdatedInDbDownloadUri(final Resource resource) throws SmartDriveException {
        // This is the default result, kept when the response carries no download URI and the
        // fallback below does not apply.
        Uri downloadUri = Uri.parse("");
        ResponseInfo responseInfo = null;
        // External resources are requested with the owner ID, share hash and PIN of their share
        // context instead of the selected account.
        if (externalShareContextLookup.isResourceExternal(resource)) {
            final ExternalShareContextWithPin externalShareContextWithPin = externalShareContextLookup.getExternalResourceShareContextAndPin(resource);
            final ExternalShareContext externalShareContext = externalShareContextWithPin.getExternalShareContext();
            final String privateLinkPin = externalShareContextWithPin.getPin();
            responseInfo = externalShareNetworkRequest.getShareDetails(externalShareContext.getOwnerId(), externalShareContext.getShareHash(), resource.getResourceId(), privateLinkPin);
        } else {
            responseInfo = onlineStorageAccountManager
                    .getAccount(onlineStorageAccountManager.getSelectedAccountId())
                    .getRestFsClient()
                    .performResourceSync(
                            resource.getParentResourceId(),
                            resource.getResourceId(),
                            resource.getETag());
        }
        // If the response, its meta or its downloadURI is missing, both the parse and the cache
        // write are skipped.
        if (responseInfo != null && responseInfo.meta != null && !StringUtils.isEmpty(responseInfo.meta.downloadURI)) {
            downloadUri = Uri.parse(responseInfo.meta.downloadURI);

            timedCache.put(resource.getResourceId(), downloadUri);
        }

        /*
          Without a response, fall back to the download uri stored on the resource.
         */
        if (responseInfo == null && !StringUtils.isEmpty(resource.getDownloadUri())) {
            // A non-null response without meta or downloadURI never reaches this fallback, so that
            // call returns the default URI.
            downloadUri = Uri.parse(resource.getDownloadUri());
        }

        return downloadUri;
    }

    public Result<Uri, Exception> getDownloadUriForResource(final Resource resource) {
        try {
            // A cached URI wins even if a local copy of the file has appeared since, until the
            // entry expires.
            Uri downloadUri = timedCache.get(resource.getResourceId());
            if (downloadUri == null) {
                // A non-null file means a local copy exists for the selected account, so its file
                // URI is returned and nothing is cached.
                File file = FileUtils.getFileForUri(onlineStorageAccountManager.getSelectedAccountId(), resource);
                if (file != null) {
                    downloadUri = Uri.fromFile(file);
                } else {
                    downloadUri = requestAndUpdatedInDbDownloadUri(resource);
                }
            }

            return new Result.Success<>(downloadUri);
        } catch (SmartDriveException e) {
            // Only SmartDriveException becomes a Result.Error, and unchecked exceptions from the
            // lookups propagate to the caller.
            return new Result.Error<>(e);
        }
    }
}
