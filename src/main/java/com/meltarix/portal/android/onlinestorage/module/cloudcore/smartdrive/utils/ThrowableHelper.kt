/*
 * Walks a throwable's cause chain to tell whether any link is an instance of a given class,
 * subclasses included.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils

/** Looks through a cause chain. */
class ThrowableHelper {
    companion object {
        fun containsCause(throwable: Throwable?, type: Class<out Throwable>): Boolean {
            var current = throwable
            while (current != null) {
                if (type.isInstance(current)) {
                    return true
                }
                // A throwable that names itself as its cause ends the walk instead of looping
                // forever.
                current = if (current.cause === current) null else current.cause
            }
            return false
        }
    }
}
