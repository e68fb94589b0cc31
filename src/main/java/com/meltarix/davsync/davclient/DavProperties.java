/*
 * Declares, as typed property descriptors, the WebDAV, CardDAV and CalDAV properties the sync
 * reads from multistatus responses. Each descriptor pairs a namespace with a local element name.
 * The type parameter states what value the parsed property carries, such as a VCard for
 * address-data or a set of URIs for a home set, so code matching these constants gets values of
 * that type.
 */
package com.meltarix.davsync.davclient;

import com.meltarix.davsync.davclient.model.webdav.BasicPropertyType;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;

import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.xmlobjects.QualifiedName;

import java.net.URI;
import java.util.List;
import java.util.Set;

import biweekly.ICalendar;
import ezvcard.VCard;

/**
 * The WebDAV, CardDAV and CalDAV properties the sync reads.
 */
public final class DavProperties
{
    /**
     * Namespace of the core WebDAV elements; the trailing colon belongs to it, as the WebDAV
     * standard defines it.
     */
    private static final String DAV = "DAV:";
    private static final String CARDDAV = "urn:ietf:params:xml:ns:carddav";
    private static final String CALDAV = "urn:ietf:params:xml:ns:caldav";

    public static final PropertyType<MediaType> CONTENT_TYPE = new BasicPropertyType<>(DAV, "getcontenttype");
    public static final PropertyType<String> GETETAG = new BasicPropertyType<>(DAV, "getetag");
    public static final PropertyType<String> SYNC_TOKEN = new BasicPropertyType<>(DAV, "sync-token");
    public static final PropertyType<String> DISPLAY_NAME = new BasicPropertyType<>(DAV, "displayname");
    /**
     * A set because one resource can have several types at once, for example a collection that is
     * also a calendar.
     */
    public static final PropertyType<Set<ResourceType>> RESOURCE_TYPE = new BasicPropertyType<>(DAV, "resourcetype");
    public static final PropertyType<URI> CURRENT_USER_PRINCIPAL = new BasicPropertyType<>(DAV, "current-user-principal");
    public static final PropertyType<Set<QualifiedName>> CURRENT_USER_PRIVILEGE_SET = new BasicPropertyType<>(DAV, "current-user-privilege-set");
    public static final PropertyType<URI> OWNER = new BasicPropertyType<>(DAV, "owner");
    public static final PropertyType<VCard> ADDRESS_DATA = new BasicPropertyType<>(CARDDAV, "address-data");
    public static final PropertyType<Set<URI>> ADDRESSBOOK_HOME_SET = new BasicPropertyType<>(CARDDAV, "addressbook-home-set");
    public static final PropertyType<ICalendar> CALENDAR_DATA = new BasicPropertyType<>(CALDAV, "calendar-data");
    public static final PropertyType<Set<URI>> CALENDAR_HOME_SET = new BasicPropertyType<>(CALDAV, "calendar-home-set");
    public static final PropertyType<List<URI>> CALENDAR_USER_ADDRESS_SET = new BasicPropertyType<>(CALDAV, "calendar-user-address-set");
    public static final PropertyType<Integer> MAX_ATTENDEES_PER_INSTANCE = new BasicPropertyType<>(CALDAV, "max-attendees-per-instance");
    /**
     * getctag and calendar-color belong to vendor namespaces outside the DAV and CalDAV ones, so
     * their namespace strings are written out here.
     */
    public static final PropertyType<String> GET_CTAG = new BasicPropertyType<>("http://calendarserver.org/ns/", "getctag");
    public static final PropertyType<Integer> CALENDAR_COLOR = new BasicPropertyType<>("http://apple.com/ns/ical/", "calendar-color");

    private DavProperties()
    {
    }
}
