/*
 * Assembles a DAV:propstat as the XML pull parser walks it. get starts an empty PropStat for each
 * element, and update is called for each finished child, storing the prop or the status by
 * matching the child's descriptor.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.PropStat;
import com.meltarix.davsync.davclient.model.webdav.ValueProp;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;

/**
 * Builds a DAV:propstat.
 */
public final class PropStatBuilder extends AbstractObjectBuilder<PropStat>
{
    @Override
    public PropStat get(ElementDescriptor<PropStat> descriptor, PropStat recycle, ParserContext context)
    {
        return new PropStat();
    }

    @Override
    public <V> PropStat update(ElementDescriptor<PropStat> descriptor, PropStat object, ElementDescriptor<V> childDescriptor, V child, ParserContext context)
    {
        // Descriptors are compared by identity, so only the exact WebDav.PROP and WebDav.STATUS
        // instances match; other children are ignored.
        if (childDescriptor == WebDav.PROP)
        {
            object.prop = (ValueProp) child;
        }
        else if (childDescriptor == WebDav.STATUS)
        {
            object.status = (HttpStatus) child;
        }
        return object;
    }
}
