/*
 * Outcomes of ShareDetailViewModel.validate; only VALID_PIN lets a permission change be saved.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

/**
 * Whether the PIN typed for a writable share can be used: a writable share needs a PIN of letters and digits of an
 * allowed length.
 */
public enum SharePermissionPinValidity {
    VALID_PIN,
    PIN_REQUIRED,
    NON_ALPHANUMERIC_PIN,
    WRONG_LENGTH_PIN
}
