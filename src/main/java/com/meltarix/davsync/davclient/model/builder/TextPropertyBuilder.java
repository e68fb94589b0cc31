/*
 * Builds a property from an element's text: the text is parsed with the given function, and the
 * result is paired with the given PropertyType in a BasicProperty.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.model.webdav.BasicProperty;
import com.meltarix.davsync.davclient.model.webdav.Property;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;

import org.dmfs.jems.function.Function;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;

/**
 * Builds a {@link Property} from the text of its element.
 */
public final class TextPropertyBuilder extends AbstractObjectBuilder<Property<?>>
{
    private final Function<String, Property<?>> function;

    public <T> TextPropertyBuilder(PropertyType<T> type, Function<String, T> parser)
    {
        // The generic T is bound only here. The stored function hides it behind Property<?>, so
        // the builder class needs no type parameter.
        this.function = text -> new BasicProperty<>(type, parser.value(text));
    }

    @Override
    public Property<?> update(ElementDescriptor<Property<?>> descriptor, Property<?> object, String text, ParserContext context)
    {
        return function.value(text);
    }
}
