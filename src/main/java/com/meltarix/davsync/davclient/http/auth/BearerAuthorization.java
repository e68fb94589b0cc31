/*
 * Supplies the parts of an Authorization header for the Bearer scheme. The scheme name is
 * "Bearer", the given token is always present as the credential, and there are no extra
 * parameters, so the header reads "Bearer <token>".
 */
package com.meltarix.davsync.davclient.http.auth;

import org.dmfs.httpessentials.executors.authorizing.Authorization;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.Token;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.pair.Pair;

import java.util.Collections;

/**
 * An "Authorization: Bearer token" (RFC 6750).
 */
public final class BearerAuthorization implements Authorization
{
    private final CharSequence token;

    public BearerAuthorization(CharSequence token)
    {
        this.token = token;
    }

    @Override
    public Token scheme()
    {
        return new SafeToken("Bearer");
    }

    @Override
    public Optional<CharSequence> token()
    {
        // The token is sent exactly as given; nothing here checks its content.
        return new Present<>(token);
    }

    @Override
    public Iterable<Pair<Token, CharSequence>> parameters()
    {
        return Collections.emptyList();
    }
}
