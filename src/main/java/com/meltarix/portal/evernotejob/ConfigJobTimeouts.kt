/*
 * 24L × 60 × 60 × 1000 = 86,400,000 ms, and the L suffix keeps the product in Long arithmetic.
 */
package com.meltarix.portal.evernotejob

/**
 * Periods of the config download jobs, in milliseconds: each config is checked once a day.
 */
const val ONBOARDING_CONFIG_CHECK_TIMEOUT = 24L * 60 * 60 * 1000

const val FAQ_CONFIG_CHECK_TIMEOUT = 24L * 60 * 60 * 1000

const val TRUSTED_DIALOG_CONFIG_CHECK_TIMEOUT = 24L * 60 * 60 * 1000
