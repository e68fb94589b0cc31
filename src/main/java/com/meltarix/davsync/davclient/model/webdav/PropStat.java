/*
 * Its public fields are set while parsing; prop starts as an empty map rather than null.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.httpessentials.HttpStatus;

/**
 * A DAV:propstat element: properties that share a status.
 */
public final class PropStat
{
    public HttpStatus status = HttpStatus.NONE;
    public ValueProp prop = new ValueProp();
}
