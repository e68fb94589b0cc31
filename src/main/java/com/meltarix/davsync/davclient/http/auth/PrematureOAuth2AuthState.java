/*
 * Attaches a bearer token from an OAuth2 credentials store to requests before any challenge
 * arrives, and on a challenge moves on to the next stored token or hands over to a fallback state.
 * authorization() turns the store's current token for the URI scope into a BearerAuthorization,
 * and prematureAuthStrategy returns this state for every request so that token is always sent up
 * front. On a challenge, withChallenges invalidates the current token and looks the scope up
 * again. If the store yields another token, that token is wrapped in a
 * DelegatingFallbackAuthState; otherwise the challenge goes to the fallback state.
 */
package com.meltarix.davsync.davclient.http.auth;

import java.net.URI;

import org.dmfs.httpessentials.exceptions.UnauthorizedException;
import org.dmfs.httpessentials.executors.authorizing.AuthScope;
import org.dmfs.httpessentials.executors.authorizing.AuthInfo;
import org.dmfs.httpessentials.executors.authorizing.AuthState;
import org.dmfs.httpessentials.executors.authorizing.AuthStrategy;
import org.dmfs.httpessentials.executors.authorizing.Authorization;
import org.dmfs.httpessentials.executors.authorizing.Challenge;
import org.dmfs.httpessentials.executors.authorizing.authscopes.UriScope;
import org.dmfs.jems.fragile.Fragile;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.SinglePresent;
import org.dmfs.jems.optional.decorators.Frozen;
import org.dmfs.jems.optional.decorators.MapCollapsed;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.adapters.Unchecked;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.oauth2.client.OAuth2AccessToken;

/**
 * An {@link AuthState} that authorizes requests prematurely with the stored OAuth2 access token.
 * On challenge the current token is invalidated and the next stored token is used; if there is none,
 * the fallback auth state handles the challenge.
 */
public final class PrematureOAuth2AuthState implements AuthState {

    private final InvalidatingCredentialsStore<OAuth2AccessToken> credentialsStore;
    private final URI uri;
    private final AuthState fallback;


    public PrematureOAuth2AuthState(InvalidatingCredentialsStore<OAuth2AccessToken> credentialsStore, URI uri,
            AuthState fallback) {
        this.credentialsStore = credentialsStore;
        this.uri = uri;
        this.fallback = fallback;
    }


    @Override
    public AuthState withChallenges(Iterable<Challenge> challenges) throws UnauthorizedException {
        // One scope object serves both the lookup before invalidation and the lookup after it, so
        // both query the same store entry.
        AuthScope scope = new UriScope(uri);
        // The inner credentials(scope) gives the token that was just rejected; if it is absent,
        // the result is absent and the fallback handles the challenge. Frozen keeps the result so
        // the store is queried once even though Backed asks for both presence and value. The first
        // value() picks either the token branch or the fallback branch, and the second runs it, so
        // an UnauthorizedException from the fallback propagates from here.
        return
                new Backed<Fragile<AuthState, UnauthorizedException>>(
                        new Mapped<OAuth2AccessToken, Fragile<AuthState, UnauthorizedException>>(
                                token -> () -> new DelegatingFallbackAuthState(this, token, fallback),
                                new Frozen<>(
                                        new MapCollapsed<OAuth2AccessToken, OAuth2AccessToken>(
                                                (token) -> {
                                                    // Invalidating before the second lookup keeps the
                                                    // store from returning the same rejected token
                                                    // again.
                                                    credentialsStore.invalidate(token);
                                                    return credentialsStore.credentials(scope);

                                                },
                                                credentialsStore.credentials(scope)))),
                        (Fragile<AuthState, UnauthorizedException>) () -> fallback.withChallenges(challenges)).value().value();
    }


    @Override
    public Optional<Authorization> authorization() {
        // The store is queried on every call, so an invalidation takes effect on the next request;
        // an empty store yields no Authorization, and Unchecked rethrows any checked exception
        // from accessToken() as unchecked.
        return
                new Mapped<>(
                        /* map access token to a bearer Authorization */
                        token -> new Unchecked<>(() -> new BearerAuthorization(token.accessToken().toString())).value(),
                        credentialsStore.credentials(new UriScope(uri)));
    }


    @Override
    public AuthStrategy prematureAuthStrategy(Optional<AuthInfo> prematureAuthHint) {
        // Method, URI and previous state are ignored, so every request is authorized with the
        // store's current token before the server asks.
        return (m, u, a) -> this;
    }

    /**
     * Holds the replacement token found after a challenge; a further challenge goes straight to
     * the fallback instead of rotating tokens again.
     */
    private final static class DelegatingFallbackAuthState implements AuthState {

        private final AuthState delegate;
        private final OAuth2AccessToken token;
        private final AuthState fallback;


        DelegatingFallbackAuthState(AuthState delegate, OAuth2AccessToken token, AuthState fallback)
        {
            this.delegate = delegate;
            this.token = token;
            this.fallback = fallback;
        }


        @Override
        public AuthState withChallenges(Iterable<Challenge> challenges) throws UnauthorizedException {
            return fallback.withChallenges(challenges);
        }


        @Override
        public Optional<Authorization> authorization() {
            // Always present and built from the fixed token, not from a new store lookup.
            return
                    new SinglePresent<Authorization>(
                            new Unchecked<>(() -> new BearerAuthorization(token.accessToken().toString())));
        }


        @Override
        public AuthStrategy prematureAuthStrategy(Optional<AuthInfo> prematureAuthHint) {
            // The delegate is the outer state, whose strategy returns the outer state, so later
            // requests go back to querying the store.
            return this.delegate.prematureAuthStrategy(prematureAuthHint);
        }
    }
}
