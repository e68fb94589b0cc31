/*
 * Wraps the qualified element name of a resourcetype entry so entries can be compared by name.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * A {@link ResourceType} given by its element name; equal if the names are equal.
 */
public final class BasicResourceType implements ResourceType
{
    private final QualifiedName name;

    public BasicResourceType(QualifiedName name)
    {
        this.name = name;
    }

    @Override
    public QualifiedName name()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        // Any ResourceType with an equal name is equal, and hashCode uses the same name, so hashed
        // collections agree with equals.
        return o instanceof ResourceType && ((ResourceType) o).name().equals(name);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }
}
