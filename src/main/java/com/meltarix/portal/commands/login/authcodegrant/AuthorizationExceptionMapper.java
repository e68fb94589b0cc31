/*
 * Maps the error code from AuthorizationCodeGrantException.getError() to a string resource by
 * exact, case-sensitive comparison.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.content.Context;

import de.web.mobile.android.mail.R;

/** The message shown to the user for an authorization-code grant error. */
public class AuthorizationExceptionMapper {
    private final Context context;

    public AuthorizationExceptionMapper(Context context) {
        this.context = context;
    }

    public String mapErrorCodeToLocalizedMessage(String error) {
        if ("access_denied".equals(error)) {
            return context.getString(R.string.auth_code_grant_error_access_denied);
        }
        if ("temporarily_unavailable".equals(error) || "server_error".equals(error)) {
            return context.getString(R.string.auth_code_grant_error_server);
        }
        // Everything else gets the generic message, including null and the local invalid_redirect
        // and invalid_state codes.
        return context.getString(R.string.auth_code_grant_error_generic);
    }
}
