/*
 * Pairs a property type with its value, unchanged after construction; IntProperty and
 * ColorProperty convert element text before passing the value to this constructor.
 */
package com.meltarix.davsync.davclient.model.webdav;

/**
 * A {@link Property} holding its value.
 */
public class BasicProperty<T> implements Property<T>
{
    private final PropertyType<T> type;
    private final T value;

    public BasicProperty(PropertyType<T> type, T value)
    {
        this.type = type;
        this.value = value;
    }

    @Override
    public final PropertyType<T> type()
    {
        return type;
    }

    @Override
    public final T value()
    {
        return value;
    }
}
