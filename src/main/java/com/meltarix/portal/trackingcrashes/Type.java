/*
 * GenericBreadcrumb uses DEFAULT unless the caller passes another kind.
 */
package com.meltarix.portal.trackingcrashes;

/**
 * Kind of a breadcrumb.
 */
public enum Type {
    DEFAULT,
    HTTP,
    NAVIGATION,
    USER
}
