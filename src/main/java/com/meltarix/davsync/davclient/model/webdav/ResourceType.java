/*
 * Identified only by its qualified name, which BasicResourceType uses for equality and hashing.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * An element of the resourcetype property, like DAV:collection.
 */
public interface ResourceType
{
    QualifiedName name();
}
