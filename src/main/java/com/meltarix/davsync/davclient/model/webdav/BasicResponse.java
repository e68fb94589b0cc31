/*
 * A mutable holder whose public fields are filled in while a DAV:response is read. Its Response
 * methods then answer queries by scanning the propstats in the order they were added.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.httpessentials.HttpStatus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Response} as parsed.
 */
public final class BasicResponse implements Response
{
    public final List<URI> hrefs = new ArrayList<>(2);
    public final List<PropStat> propStats = new ArrayList<>(2);
    /**
     * Stays NONE unless a status for the whole response is set, which is the case when the
     * response carries propstats instead.
     */
    public HttpStatus status = HttpStatus.NONE;

    @Override
    public URI href()
    {
        // A response that names several resources, or none, has no single href; Expanded gives
        // each href its own response before callers need this.
        if (hrefs.size() != 1)
        {
            throw new IllegalStateException(String.format("Response has %d hrefs", hrefs.size()));
        }
        return hrefs.get(0);
    }

    @Override
    public List<URI> hrefs()
    {
        return hrefs;
    }

    @Override
    public HttpStatus status()
    {
        return status;
    }

    @Override
    public <T> HttpStatus propertyStatus(PropertyType<T> type)
    {
        for (PropStat propStat : propStats)
        {
            // The first propstat holding the type wins, so if a property appears twice, its later
            // entries are ignored.
            if (propStat.prop.contains(type))
            {
                return propStat.status;
            }
        }
        return HttpStatus.NOT_FOUND;
    }

    @Override
    public <T> T propertyValue(PropertyType<T> type)
    {
        for (PropStat propStat : propStats)
        {
            if (propStat.prop.contains(type))
            {
                return propStat.prop.property(type).value();
            }
        }
        // Null both when no propstat holds the type and when the stored value is itself null.
        return null;
    }
}
