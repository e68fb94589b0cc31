package com.meltarix.portal.event.stream

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * An error about an operation on a number of items, put together as
 * "<operation> <count> <subject>: <server error>. <user action>".
 */
class ErrorAppMessageTemplate(
    val count: Int,
    @PluralsRes val subject: Int,
    @PluralsRes val operation: Int,
    @StringRes val error: Int,
    @StringRes val userAction: Int
)
