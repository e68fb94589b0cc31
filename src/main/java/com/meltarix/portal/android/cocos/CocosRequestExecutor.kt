/*
 * Lets callers start a lookup without knowing how the request is built.
 */
package com.meltarix.portal.android.cocos

/** Runs a cocos lookup and reports the document (or the failure) to the callback. */
interface CocosRequestExecutor<DOCUMENT> {
    fun executeCocosRequest(callback: CocosCallback<DOCUMENT>)
}
