/*
 * Builds an executor for the RatingDocument type from the given configuration and draft flag, then
 * runs it with a callback that holds the supplied storage.
 */
package com.meltarix.portal.android.rating.backend

import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor
import com.meltarix.portal.android.cocos.TypeConstructor

class RatingDialogRequestExecutor {

    /**
     * When callers leave out useDraft, false is passed on to the executor.
     */
    fun refreshRatingDialog(storage: RatingDialogStorage, ratingConfiguration: CocosConfiguration, useDraft: Boolean = false) {
        val cocosType = TypeConstructor.constructType(RatingDocument::class.java)

        val executor = DefaultCocosRequestExecutor(
            ratingConfiguration,
            cocosType,
            useDraft
        )

        val request = CocosRequestCallback(storage)
        executor.executeCocosRequest(request)
    }
}
