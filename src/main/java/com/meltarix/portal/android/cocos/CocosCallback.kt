package com.meltarix.portal.android.cocos

/** Outcome of one cocos lookup. */
interface CocosCallback<DOCUMENT> {

    /** The configuration document of the bundle. */
    fun onSuccess(document: DOCUMENT)

    /** Network error, server error, or an answer that is not a document of the expected type. */
    fun onFailure(throwable: Throwable)
}
