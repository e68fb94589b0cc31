/*
 * Lower numbers mean higher priority; NORMAL, the default in ComposeMailRepresentation, sits at 3.
 */
package com.meltarix.portal.android.mail.compose.data

/**
 * Priority chosen in the compose screen, with the X-Priority value the mail store keeps.
 */
enum class ComposeMailPriority(val priority: Int) {
    HIGH(1),
    NORMAL(3),
    LOW(5)
}
