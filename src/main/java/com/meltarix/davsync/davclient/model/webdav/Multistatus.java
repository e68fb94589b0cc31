package com.meltarix.davsync.davclient.model.webdav;

/**
 * The DAV:multistatus root element. Its responses are read one by one, so it holds nothing itself.
 */
public final class Multistatus
{
}
