/*
 * Turns the text of an element into a value by applying the given function. Any runtime exception
 * from the function becomes an XmlObjectPullParserException naming the element, so bad text stops
 * the parse with a checked parser error.
 */
package com.meltarix.davsync.davclient.model.builder;

import org.dmfs.jems.function.Function;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;

/**
 * Builds an object from the text of an element.
 */
public final class TextObjectBuilder<T> extends AbstractObjectBuilder<T>
{
    private final Function<String, T> function;

    public TextObjectBuilder(Function<String, T> function)
    {
        this.function = function;
    }

    @Override
    public T update(ElementDescriptor<T> descriptor, T object, String text, ParserContext context) throws XmlObjectPullParserException
    {
        try
        {
            return function.value(text);
        }
        catch (RuntimeException e)
        {
            // The original exception is kept as the cause.
            throw new XmlObjectPullParserException(String.format("Can't parse %s", descriptor.qualifiedName), e);
        }
    }
}
