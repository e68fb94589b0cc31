/*
 * Renders a PROPFIND request body in toString by wrapping the DAV:prop element from ArrayPropTypes
 * in d:propfind, whose d prefix that element uses.
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * The body of a PROPFIND asking for the given properties.
 */
public final class PropertyPropFind
{
    private final ArrayPropTypes types;

    public PropertyPropFind(PropertyType<?>... types)
    {
        this(new ArrayPropTypes(types));
    }

    public PropertyPropFind(ArrayPropTypes types)
    {
        this.types = types;
    }

    @Override
    public String toString()
    {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><d:propfind xmlns:d=\"DAV:\">" + types.toXml() + "</d:propfind>";
    }
}
