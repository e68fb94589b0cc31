/*
 * Per-brand lookup of authority sync configurations; check hasAuthority first, because
 * authorityConfig throws for an authority the brand lacks.
 */
package com.meltarix.portal.authorities;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

/**
 * The sync configurations of the authorities (contacts, calendar) a brand offers.
 */
public interface AuthorityConfigFactory
{
    boolean hasAuthority(String authority);

    /**
     * The configuration of the authority; throws IllegalArgumentException if the brand doesn't offer it.
     */
    AuthorityConfig authorityConfig(String authority);
}
