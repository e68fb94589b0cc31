/*
 * The values of DAV:sync-level; toString yields the element text, "1" for direct members or
 * "infinite" for all descendants.
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * The DAV:sync-level of a sync-collection report (RFC 6578).
 */
public enum SyncLevel
{
    ONE("1"), INFINITE("infinite");

    private final String value;

    SyncLevel(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
