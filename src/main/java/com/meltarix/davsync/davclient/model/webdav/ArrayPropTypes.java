/*
 * Holds the property types a PROPFIND or REPORT asks for, both for iteration and for rendering as
 * a DAV:prop element.
 */
package com.meltarix.davsync.davclient.model.webdav;

import java.util.Arrays;
import java.util.Iterator;

/**
 * The property types to ask for.
 */
public final class ArrayPropTypes implements Iterable<PropertyType<?>>
{
    private final PropertyType<?>[] types;

    public ArrayPropTypes(PropertyType<?>... types)
    {
        // The varargs array is kept as passed, without a copy.
        this.types = types;
    }

    @Override
    public Iterator<PropertyType<?>> iterator()
    {
        return Arrays.asList(types).iterator();
    }

    /**
     * The DAV:prop element asking for these properties.
     */
    public String toXml()
    {
        StringBuilder sb = new StringBuilder("<d:prop>");
        int i = 0;
        for (PropertyType<?> type : types)
        {
            // Each element declares its own prefix n0, n1 and so on, so types from different
            // namespaces need no shared declarations. For example, DAV: displayname as the first
            // type renders as <n0:displayname xmlns:n0="DAV:"/>.
            sb.append(String.format("<n%1$d:%2$s xmlns:n%1$d=\"%3$s\"/>", i++, type.qualifiedName().name, type.qualifiedName().namespace));
        }
        return sb.append("</d:prop>").toString();
    }
}
