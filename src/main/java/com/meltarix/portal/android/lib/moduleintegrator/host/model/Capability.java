/*
 * Lists the services that can appear in an account's capability set.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * Services an account can use.
 */
public enum Capability {
    MAIL,
    CLOUD
}
