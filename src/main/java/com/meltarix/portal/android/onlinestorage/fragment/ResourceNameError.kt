/*
 * Reasons a typed name is refused, carried by ResourceNameDialogResult.Error.
 */
package com.meltarix.portal.android.onlinestorage.fragment

/**
 * Why a name typed into the ResourceNameDialogFragment was refused.
 */
enum class ResourceNameError {
    NAME_IS_EMPTY,
    NAME_NOT_VALID,
    NAME_TOO_LONG
}
