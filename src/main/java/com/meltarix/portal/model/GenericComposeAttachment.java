package com.meltarix.portal.model;

/**
 * An attachment picked from a file or content uri on the device.
 */
public class GenericComposeAttachment extends ComposeAttachment {
}
