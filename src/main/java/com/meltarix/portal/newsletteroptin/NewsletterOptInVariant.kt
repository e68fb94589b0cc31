/*
 * Constants are parsed by name with valueOf, so renaming one breaks stored strings.
 */
package com.meltarix.portal.newsletteroptin

/** The newsletter opt-in test variant the config switches on; NONE turns the opt-in off. */
enum class NewsletterOptInVariant {
    NONE,
    VARIANT_A,
    VARIANT_B
}
