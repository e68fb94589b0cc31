/*
 * Links a Cocos download to RatingDialogStorage. A successful document replaces the stored one,
 * and a failure is only logged as a warning.
 */
package com.meltarix.portal.android.rating.backend

import com.meltarix.portal.android.cocos.CocosCallback
import timber.log.Timber

/** Keeps a downloaded rating document; on failure the previous one stays. */
class CocosRequestCallback(private val storage: RatingDialogStorage) : CocosCallback<RatingDocument> {
    override fun onSuccess(document: RatingDocument) {
        storage.storeDocument(document)
    }

    override fun onFailure(throwable: Throwable) {
        Timber.w(throwable, "Rating dialog document not refreshed")
    }
}
