package com.meltarix.portal.android.onlinestorage.search

import com.google.common.base.Throwables
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Date
import java.util.TreeMap

/**
 * Repository for TimelineSearch data operations.
 */
class SearchRepository(private val onlineStorageAccountManager: OnlineStorageAccountManager
    , private val dailyAggregationResponseConverter: DailyAggregationResponseConverter) {

    /**
     * Searches cloud for resources.
     *
     * @param searchPhrase         search phrase
     * @param folderResourceId     resource id of the folder to be searched in
     * @throws SmartDriveException if the search request fails
     */
    @Throws(SmartDriveException::class)
    fun searchInNetwork(searchPhrase: String, folderResourceId: String): List<Resource> {
            // With no selected account the search yields an empty list rather than an error.
            return onlineStorageAccountManager.getSelectedAccount()?.let {
                ToResourceConverter.convert(
                    it.restFsClient
                        .performFileSearch(folderResourceId, searchPhrase)
                )
            }
                ?: emptyList()
    }

    /**
     * Executes the photo timeline network requests and parses the response into a [PagedResources].
     *
     * @param offset                        the position of first page
     * @param pageSize                      items quantity per page
     * @param serverCreationTimeRangeTo   creation time range upper limit
     * @param timelineSearchParams          media type and geo filter
     * @throws InterruptedIOException if task is interrupted while operating with network resources
     * @return [PagedResources] search results
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class)
    fun getPhotoTimeline(
        offset: Int,
        pageSize: Int,
        serverCreationTimeRangeTo: Long,
        timelineSearchParams: TimelineSearchParams = TimelineSearchParams()
    ): PagedResources {

        // With no selected account this returns an empty page with hitCount 0 instead of failing.
        return onlineStorageAccountManager.getSelectedAccount()?.let { onlineStorageAccount ->
            try {
                val response = onlineStorageAccount.restFsClient.performGetPhotoTimeline(
                    offset,
                    pageSize,
                    serverCreationTimeRangeTo,
                    timelineSearchParams
                ) ?: throw InterruptedIOException()
                PagedResources(response.hitCount, ToResourceConverter.convert(response.results.toMutableList()))
            } catch (e: SmartDriveException) {
                // A SmartDriveException whose root cause is an interruption is rethrown as a plain
                // InterruptedIOException, letting callers handle cancellation apart from server
                // errors; all other failures pass through unchanged.
                if (Throwables.getRootCause(e) is InterruptedIOException) {
                    throw InterruptedIOException()
                } else {
                    throw e
                }
            }
        } ?: run { PagedResources(0, emptyList()) }
    }

    /**
     * Executes the photo timeline daily aggregations network request and parses the response into a [Map].
     *
     * @param serverCreationTimeRangeTo     creation time range upper limit
     * @param timelineSearchParams          media type and geo filter
     * @throws InterruptedIOException if task is interrupted while operating with network resources
     * @return Map with daily aggregation
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    fun getPhotoTimelineDailyAggregation(
        serverCreationTimeRangeTo: Long,
        timelineSearchParams: TimelineSearchParams = TimelineSearchParams()
    ): Map<Date, Int> {
        // With no selected account the result is an empty TreeMap, keyed by date like a converted
        // response.
        return onlineStorageAccountManager.getSelectedAccount()?.let { onlineStorageAccount ->
            try {
                val response = onlineStorageAccount.restFsClient.performGetDailyAggregationPhotoTimeline(
                    serverCreationTimeRangeTo, timelineSearchParams
                ) ?: throw InterruptedIOException()
                dailyAggregationResponseConverter.convertResponseToDailyAggregation(response)
            } catch (e: SmartDriveException) {
                // Unwraps interruption the same way as getPhotoTimeline so both timeline calls
                // fail alike.
                if (Throwables.getRootCause(e) is InterruptedIOException) {
                    throw InterruptedIOException()
                } else {
                    throw e
                }
            }
        } ?: run { TreeMap() }
    }

    /**
     * Searches the server photoTimeline for the latest resource.
     * If no resource is found the method returns an empty resource with resource uid and resource name set to empty String
     * and resource resourceType set to ResourceType.FILE
     *
     * @throws InterruptedIOException if no account is selected
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class)
    fun searchLatestByCreationDateResource(): Resource {
        // Unlike the other searches, a missing account is signalled as InterruptedIOException
        // instead of an empty result.
        val onlineStorageAccount: OnlineStorageAccount = onlineStorageAccountManager.getSelectedAccount() ?: throw InterruptedIOException()
        val responsePagedSearch: ResponsePagedSearch? = onlineStorageAccount.restFsClient.performSearchLatestByCreationDateResource()

        // Both hitCount and the result list are checked, since a positive count alone does not
        // make index 0 safe.
        return if (responsePagedSearch != null && responsePagedSearch.hitCount > 0 && !responsePagedSearch.results.isEmpty()) {
            // Only the first converted result is returned; the rest of the page is dropped.
            ToResourceConverter.convert(responsePagedSearch.results.toMutableList())[0]
        } else Resource("", "", "", null, ResourceType.FILE, null, null, 0, false, null, null, 0, null, "", false, 0, false, null, 0, 0)
    }

}
