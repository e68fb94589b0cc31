/*
 * A background job from the Evernote android-job library that, when run, gets a command from an
 * injected provider and executes it, reporting success once the command returns.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import com.evernote.android.job.Job
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider

import javax.inject.Inject

import timber.log.Timber

class FaqCocosJob : Job() {

    @Inject
    lateinit var commandProvider: FaqCommandProvider

    init {
        // Field injection happens at construction so commandProvider is set before onRunJob reads
        // it.
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        Timber.d("Running the FaqCocosJob")
        commandProvider.getCommand().doCommand()
        return Result.SUCCESS
    }

    companion object {
        const val TAG = "FaqCocosJob"
    }
}
