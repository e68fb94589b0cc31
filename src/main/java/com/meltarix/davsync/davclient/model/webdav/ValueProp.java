/*
 * Parsed properties keyed by PropertyType. ValuePropBuilder fills the map, and BasicResponse
 * queries it through contains and property.
 */
package com.meltarix.davsync.davclient.model.webdav;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties of a DAV:prop element.
 */
public final class ValueProp
{
    private final Map<PropertyType<?>, Property<?>> properties = new HashMap<>();

    public void add(Property<?> property)
    {
        // A second property of the same type replaces the first.
        properties.put(property.type(), property);
    }

    public boolean contains(PropertyType<?> type)
    {
        return properties.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> Property<T> property(PropertyType<T> type)
    {
        // Null when the type is absent, which is why BasicResponse checks contains first.
        return (Property<T>) properties.get(type);
    }

    public Iterable<PropertyType<?>> types()
    {
        return properties.keySet();
    }
}
