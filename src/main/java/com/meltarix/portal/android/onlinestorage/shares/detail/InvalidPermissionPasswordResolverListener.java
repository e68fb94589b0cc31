package com.meltarix.portal.android.onlinestorage.shares.detail;

/**
 * Implemented by the share details screen: what to do after the user was told the share PIN is not valid.
 */
public interface InvalidPermissionPasswordResolverListener {

    /** Back to the PIN field to correct it. */
    void onFixPassword();

    /** Keep the share as it was, without the PIN change. */
    void onIgnorePasswordChange();

    /** Make the share read-only, which needs no PIN. */
    void onResetToReadableShare();
}
