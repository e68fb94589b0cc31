/*
 * Read-only lookup from a scope hint to an OAuth2 scope, built from the scope elements of the
 * mobile context document.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import java.util.Collections;
import java.util.Map;

/**
 * Turns the scope hint of a service into the OAuth2 scope its access token is requested with.
 */
public class ScopeResolver {

    private final Map<String, String> scopes;

    public ScopeResolver(Map<String, String> scopes) {
        this.scopes = Collections.unmodifiableMap(scopes);
    }

    /**
     * @return the scope for the hint, or null for an unknown or null hint
     */
    public String resolveScope(String scopeHint) {
        return scopeHint == null ? null : scopes.get(scopeHint);
    }

    public int getAmountOfScopes() {
        // 0 means the document listed no scopes, so every hint resolves to null.
        return scopes.size();
    }
}
