/*
 * Turns a parsed DAV:prop element into a ValueProp for the xmlobjects pull parser. get supplies
 * the object when the element starts, and update is then called once for each parsed child, adding
 * those that came out as a Property.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.model.webdav.Property;
import com.meltarix.davsync.davclient.model.webdav.ValueProp;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;

/**
 * Builds a DAV:prop from the properties it holds; unknown elements are left out.
 */
public final class ValuePropBuilder extends AbstractObjectBuilder<ValueProp>
{
    @Override
    public ValueProp get(ElementDescriptor<ValueProp> descriptor, ValueProp recycle, ParserContext context)
    {
        // The recycle object is never reused, so each element gets a fresh ValueProp.
        return new ValueProp();
    }

    @Override
    public <V> ValueProp update(ElementDescriptor<ValueProp> descriptor, ValueProp object, ElementDescriptor<V> childDescriptor, V child, ParserContext context)
    {
        // A child whose builder produced anything else adds nothing.
        if (child instanceof Property)
        {
            object.add((Property<?>) child);
        }
        return object;
    }
}
