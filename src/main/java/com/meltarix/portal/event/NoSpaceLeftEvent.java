package com.meltarix.portal.event;

/** Posted (sticky) when the device ran out of storage while mails were synced. */
public class NoSpaceLeftEvent {
}
