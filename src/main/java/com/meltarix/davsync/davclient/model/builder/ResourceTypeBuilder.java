/*
 * Turns each child element of DAV:resourcetype into a BasicResourceType named by that element's
 * qualified name, so a d:collection child gives the type collection in the DAV: namespace.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.model.webdav.BasicResourceType;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;

/**
 * Builds a {@link ResourceType} from an element of DAV:resourcetype.
 */
public final class ResourceTypeBuilder extends AbstractObjectBuilder<ResourceType>
{
    /**
     * Holds no state, so one shared instance serves every descriptor.
     */
    public static final ResourceTypeBuilder INSTANCE = new ResourceTypeBuilder();

    @Override
    public ResourceType get(ElementDescriptor<ResourceType> descriptor, ResourceType recycle, ParserContext context)
    {
        return new BasicResourceType(descriptor.qualifiedName);
    }
}
