/*
 * App brands sent to cocos; CocosContextBuilder uses UNKNOWN unless told otherwise.
 */
package com.meltarix.portal.android.cocos.model.context.types

enum class AppBrand {
    GMX,
    WEBDE,
    MAILCOM,
    EUE,
    UNKNOWN
}
