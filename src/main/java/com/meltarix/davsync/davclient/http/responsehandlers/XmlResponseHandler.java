package com.meltarix.davsync.davclient.http.responsehandlers;

import org.dmfs.httpessentials.client.HttpResponseHandler;

/**
 * Base of handlers that parse an XML response body.
 */
public abstract class XmlResponseHandler<T> implements HttpResponseHandler<T>
{
}
