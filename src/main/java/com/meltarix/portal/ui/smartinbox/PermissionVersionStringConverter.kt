/*
 * Maps a dotted version name to one Int so that versions compare as plain integers; it keeps no
 * state.
 */
package com.meltarix.portal.ui.smartinbox

/**
 * Turns a version name "major.minor.patch" into a number that compares like the version:
 * major * 100000 + minor * 1000 + patch, so "1.1.0" gives 101000. Missing or unreadable parts
 * count as 0.
 */
object PermissionVersionStringConverter {
    @JvmStatic
    fun computeVersionNameInt(versionName: String?): Int {
        val parts = versionName.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
        // Parts past the third are ignored, and the order holds only while minor stays below 100
        // and patch below 1000; for example "2.10" gives 210000.
        return parts.getOrElse(0) { 0 } * 100000 + parts.getOrElse(1) { 0 } * 1000 + parts.getOrElse(2) { 0 }
    }
}
