/*
 * A two-way outcome type; out variance with Nothing lets Success and Error fit any Result<T, E>.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils

/** Outcome of a request: the data, or the error that prevented it. */
sealed class Result<out T, out E> {

    data class Success<out T>(val data: T) : Result<T, Nothing>()

    data class Error<out E>(val error: E) : Result<Nothing, E>()
}
