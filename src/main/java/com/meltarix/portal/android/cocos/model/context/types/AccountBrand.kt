/*
 * Account brands sent to cocos; AccountBuilder uses UNKNOWN unless told otherwise.
 */
package com.meltarix.portal.android.cocos.model.context.types

enum class AccountBrand {
    GMXNET,
    GMXCOM,
    WEBDE,
    MAILCOM,
    EUE,
    UNKNOWN
}
