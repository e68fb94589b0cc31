/*
 * Values a host provides for cocos lookups: the two header values, the context to post, the
 * endpoint url and the bundle id.
 */
package com.meltarix.portal.android.cocos

import com.meltarix.portal.android.cocos.model.context.CocosContext

/** Where and as whom to ask cocos for a bundle's configuration. */
interface CocosConfiguration {
    val defaultUserAgent: String
    val xUiAppHeader: String
    val cocosContext: CocosContext
    val cocosEndpointUrl: String
    val cocosBundleId: String
}
