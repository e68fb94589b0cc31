/*
 * Identifies a WebDAV property by its qualified name, so that it can serve as the key in
 * ValueProp's map and in BasicResponse lookups.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * A {@link PropertyType} given by namespace and name; equal if the names are equal.
 */
public final class BasicPropertyType<T> implements PropertyType<T>
{
    private final QualifiedName name;

    public BasicPropertyType(String namespace, String name)
    {
        this.name = QualifiedName.get(namespace, name);
    }

    @Override
    public QualifiedName qualifiedName()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        // Any PropertyType implementation with the same qualified name counts as equal, and the
        // value type parameter plays no part in the comparison.
        return o instanceof PropertyType && ((PropertyType<?>) o).qualifiedName().equals(name);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return name.toString();
    }
}
