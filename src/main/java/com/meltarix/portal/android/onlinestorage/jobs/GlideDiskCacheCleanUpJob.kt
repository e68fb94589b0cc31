/*
 * Background job that empties Glide's disk image cache and reports success unconditionally.
 */
package com.meltarix.portal.android.onlinestorage.jobs

import com.bumptech.glide.Glide
import com.evernote.android.job.Job
import timber.log.Timber

internal class GlideDiskCacheCleanUpJob : Job() {

    override fun onRunJob(params: Params): Result {
        Timber.d("Running the GlideDiskCacheCleanUpJob")
        // Glide only allows clearing the disk cache off the main thread, which is where onRunJob
        // runs.
        Glide.get(context).clearDiskCache()
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "glide_disk_cache_clean_up_job_tag"
    }
}
