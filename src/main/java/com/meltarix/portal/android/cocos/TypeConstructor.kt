/*
 * Wraps a document class in a Jackson JavaType so that CocosBackend can read answers into it.
 */
package com.meltarix.portal.android.cocos

import com.fasterxml.jackson.databind.type.TypeFactory

object TypeConstructor {

    @JvmStatic
    fun <DOCUMENT> constructType(documentClass: Class<DOCUMENT>): CocosType<DOCUMENT> =
        CocosType(TypeFactory.defaultInstance().constructType(documentClass))
}
