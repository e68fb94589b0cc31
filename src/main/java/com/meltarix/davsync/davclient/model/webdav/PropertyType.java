/*
 * BasicPropertyType compares and hashes by this name alone, which makes it usable as a map key.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * A WebDAV property name with the type of its value.
 */
public interface PropertyType<T>
{
    QualifiedName qualifiedName();
}
