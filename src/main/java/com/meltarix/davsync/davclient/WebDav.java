/*
 * Registers XML element descriptors with the xmlobjects library so that WebDAV, CalDAV and CardDAV
 * responses can be pull-parsed into typed model objects, and so that a sync-level value can be
 * written into request bodies. Everything happens in static initialisation, which Java runs in
 * textual order: the content-type block, then the field initialisers, then the last block. That
 * order matters because the last block passes RESOURCE_TYPE, PROP, HREF and PRIVILEGE as parents
 * or compares against them, so they must already be set. Multi-valued properties create an empty
 * collection when the element opens, and each matching child adds to that same collection.
 */
package com.meltarix.davsync.davclient;

import biweekly.Biweekly;

import com.meltarix.davsync.davclient.model.builder.PropStatBuilder;
import com.meltarix.davsync.davclient.model.builder.ResourceTypeBuilder;
import com.meltarix.davsync.davclient.model.builder.ResponseBuilder;
import com.meltarix.davsync.davclient.model.builder.TextObjectBuilder;
import com.meltarix.davsync.davclient.model.builder.TextPropertyBuilder;
import com.meltarix.davsync.davclient.model.builder.ValuePropBuilder;
import com.meltarix.davsync.davclient.model.caldav.ColorProperty;
import com.meltarix.davsync.davclient.model.webdav.BasicProperty;
import com.meltarix.davsync.davclient.model.webdav.IntProperty;
import com.meltarix.davsync.davclient.model.webdav.Multistatus;
import com.meltarix.davsync.davclient.model.webdav.PropStat;
import com.meltarix.davsync.davclient.model.webdav.Property;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncLevel;
import com.meltarix.davsync.davclient.model.webdav.ValueProp;

import ezvcard.Ezvcard;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.status.StatusLineHttpStatus;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.builder.QualifiedNameObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.builder.TransientObjectBuilder;
import org.dmfs.xmlobjects.builder.UriObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;
import org.dmfs.xmlobjects.serializer.XmlObjectSerializer;

/**
 * Holds the shared descriptors as constants so other code can refer to them when parsing or
 * serializing.
 */
public final class WebDav {
    static {
        // registered before all other descriptors
        ElementDescriptor.register(DavProperties.CONTENT_TYPE.qualifiedName(), new AbstractObjectBuilder<Property<MediaType>>() {
            @Override
            public Property<MediaType> update(ElementDescriptor<Property<MediaType>> descriptor, Property<MediaType> previous, String current, ParserContext context) {
                // Each text chunk builds a new property, so the last chunk received becomes the
                // value.
                return new BasicProperty<>(DavProperties.CONTENT_TYPE, new StringMediaType(current));
            }

            @Override
            public Property<MediaType> finish(ElementDescriptor<Property<MediaType>> descriptor, Property<MediaType> value, ParserContext context) throws XmlObjectPullParserException {
                // An element with no text never reaches update, so the value stays null and the
                // parse fails here.
                if (value == null) {
                    throw new XmlObjectPullParserException("No media type received.");
                }
                return value;
            }
        });
    }

    /**
     * Text becomes a URI; the home-set, address-set and principal builders below pick up these
     * URIs as child values.
     */
    public static final ElementDescriptor<URI> HREF = ElementDescriptor.register(QualifiedName.get("DAV:", "href"), UriObjectBuilder.INSTANCE);
    /**
     * Used below as the parent for element registrations that are bound to it.
     */
    public static final ElementDescriptor<PropStat> PROPSTAT = ElementDescriptor.register(QualifiedName.get("DAV:", "propstat"), new PropStatBuilder());
    /**
     * Passed below as the parent for several property registrations, so it must be initialised
     * before the last static block runs.
     */
    public static final ElementDescriptor<ValueProp> PROP = ElementDescriptor.register(QualifiedName.get("DAV:", "prop"), new ValuePropBuilder());
    /**
     * The element text is read as an HTTP status line, for example "HTTP/1.1 404 Not Found",
     * through StatusLineHttpStatus.
     */
    public static final ElementDescriptor<HttpStatus> STATUS = ElementDescriptor.register(QualifiedName.get("DAV:", "status"), new AbstractObjectBuilder<HttpStatus>() {
        @Override
        public HttpStatus update(ElementDescriptor<HttpStatus> descriptor, HttpStatus previous, String current, ParserContext context) {
            return new StatusLineHttpStatus(current);
        }

        @Override
        public HttpStatus finish(ElementDescriptor<HttpStatus> descriptor, HttpStatus value, ParserContext context) throws XmlObjectPullParserException {
            // Empty status elements are rejected instead of producing a response with no status.
            if (value == null) {
                throw new XmlObjectPullParserException("No status line received.");
            }
            return value;
        }
    });
    /**
     * Builder for the sync-level value; its text content is not turned into a value and update
     * throws.
     */
    public static final ElementDescriptor<SyncLevel> SYNC_LEVEL = ElementDescriptor.register(QualifiedName.get("DAV:", "sync-level"), new AbstractObjectBuilder<SyncLevel>() {
        @Override
        public SyncLevel update(ElementDescriptor<SyncLevel> descriptor, SyncLevel previous, String current, ParserContext context) {
            throw new RuntimeException("parsing sync-level is not supported yet.");
        }

        @Override
        public void writeChildren(ElementDescriptor<SyncLevel> descriptor, SyncLevel value, XmlObjectSerializer.IXmlChildWriter writer, SerializerContext context) throws SerializerException, IOException {
            writer.writeText(value.toString(), context);
        }
    });
    public static final ElementDescriptor<Response> RESPONSE = ElementDescriptor.register(QualifiedName.get("DAV:", "response"), new ResponseBuilder());
    /**
     * Uses the default builder behaviour and serves as the parent that SYNC_TOKEN is bound to.
     */
    public static final ElementDescriptor<Multistatus> MULTISTATUS = ElementDescriptor.register(QualifiedName.get("DAV:", "multistatus"), new AbstractObjectBuilder<Multistatus>() {
    });
    /**
     * Bound to the multistatus parent, so a sync-token directly under multistatus yields the bare
     * token string, while the general registration in the last block wraps it as a property.
     */
    public static final ElementDescriptor<String> SYNC_TOKEN = ElementDescriptor.registerWithParents(DavProperties.SYNC_TOKEN.qualifiedName(), StringObjectBuilder.INSTANCE, MULTISTATUS);
    public static final ElementDescriptor<Property<Set<ResourceType>>> RESOURCE_TYPE = ElementDescriptor.registerWithParents(DavProperties.RESOURCE_TYPE.qualifiedName(), new AbstractObjectBuilder<Property<Set<ResourceType>>>() {
        @Override
        public Property<Set<ResourceType>> get(ElementDescriptor<Property<Set<ResourceType>>> descriptor, Property<Set<ResourceType>> previous, ParserContext context) {
            return new BasicProperty<>(DavProperties.RESOURCE_TYPE, new HashSet<>(8));
        }

        @Override
        public <V> Property<Set<ResourceType>> update(ElementDescriptor<Property<Set<ResourceType>>> descriptor, Property<Set<ResourceType>> previous, ElementDescriptor<V> childDescriptor, V current, ParserContext context) {
            if (current instanceof ResourceType) {
                previous.value().add((ResourceType) current);
            }
            return previous;
        }
    }, PROP);
    /**
     * Wraps QualifiedNameObjectBuilder; the privilege-set builder below collects the QualifiedName
     * values this descriptor delivers.
     */
    public static final ElementDescriptor<QualifiedName> PRIVILEGE = ElementDescriptor.register(QualifiedName.get("DAV:", "privilege"), new TransientObjectBuilder<>(QualifiedNameObjectBuilder.INSTANCE));

    static {
        // A collection element inside resourcetype yields a ResourceType, which RESOURCE_TYPE's
        // update then collects.
        ElementDescriptor.registerWithParents(QualifiedName.get("DAV:", "collection"), ResourceTypeBuilder.INSTANCE, RESOURCE_TYPE);
        // The identity converter keeps the display name text exactly as received.
        ElementDescriptor.register(DavProperties.DISPLAY_NAME.qualifiedName(), new TextPropertyBuilder(DavProperties.DISPLAY_NAME, (current) -> current));
        ElementDescriptor.register(DavProperties.GETETAG.qualifiedName(), new TextPropertyBuilder(DavProperties.GETETAG, current -> current));
        ElementDescriptor.register(DavProperties.SYNC_TOKEN.qualifiedName(), new TextPropertyBuilder(DavProperties.SYNC_TOKEN, current -> current));
        // Bound to PROP; the property value is the URI of its href child.
        ElementDescriptor.registerWithParents(DavProperties.CURRENT_USER_PRINCIPAL.qualifiedName(), new AbstractObjectBuilder<Property<URI>>() {
            @Override
            public <V> Property<URI> update(ElementDescriptor<Property<URI>> descriptor, Property<URI> previous, ElementDescriptor<V> childDescriptor, V current, ParserContext context) throws XmlObjectPullParserException {
                // A later URI child replaces an earlier one, so with two hrefs the second wins.
                // Any child that is not a URI aborts the parse with a message naming that child.
                if (current instanceof URI) {
                    return new BasicProperty<>(DavProperties.CURRENT_USER_PRINCIPAL, (URI) current);
                }
                throw new XmlObjectPullParserException(String.format("Illegal child element type %s for a current-user-principal property", childDescriptor.qualifiedName.toString()));
            }
        }, PROP);

        // Registered without a parent, unlike the other set-valued properties here.
        ElementDescriptor.register(DavProperties.CURRENT_USER_PRIVILEGE_SET.qualifiedName(), new AbstractObjectBuilder<Property<Set<QualifiedName>>>() {
            @Override
            public Property<Set<QualifiedName>> get(ElementDescriptor<Property<Set<QualifiedName>>> descriptor, Property<Set<QualifiedName>> previous, ParserContext context) {
                return new BasicProperty<>(DavProperties.CURRENT_USER_PRIVILEGE_SET, new HashSet<>());
            }

            @Override
            public <V> Property<Set<QualifiedName>> update(ElementDescriptor<Property<Set<QualifiedName>>> descriptor, Property<Set<QualifiedName>> previous, ElementDescriptor<V> childDescriptor, V current, ParserContext context) {
                // Only children delivered through the PRIVILEGE descriptor are added. The same set
                // is re-wrapped in a new property each time, so values gathered earlier are kept.
                if (PRIVILEGE.equals(childDescriptor)) {
                    Set<QualifiedName> privileges = previous.value();
                    privileges.add((QualifiedName) current);
                    previous = new BasicProperty<>(DavProperties.CURRENT_USER_PRIVILEGE_SET, privileges);
                }
                return previous;
            }
        });

        // Lets a write element inside privilege resolve to its qualified name.
        ElementDescriptor.register(QualifiedName.get("DAV:", "write"), QualifiedNameObjectBuilder.INSTANCE);

        ElementDescriptor.registerWithParents(QualifiedName.get("urn:ietf:params:xml:ns:carddav", "addressbook"), ResourceTypeBuilder.INSTANCE, RESOURCE_TYPE);
        // The text is parsed as vCard data with ez-vcard, and the property holds the first card
        // found.
        ElementDescriptor.register(DavProperties.ADDRESS_DATA.qualifiedName(), new TextPropertyBuilder(DavProperties.ADDRESS_DATA, current -> Ezvcard.parse(current).first()));
        // The hrefs go into a HashSet, so two identical hrefs end up as one entry.
        ElementDescriptor.registerWithParents(DavProperties.ADDRESSBOOK_HOME_SET.qualifiedName(), new AbstractObjectBuilder<Property<Set<URI>>>() {
            @Override
            public Property<Set<URI>> get(ElementDescriptor<Property<Set<URI>>> descriptor, Property<Set<URI>> previous, ParserContext context) {
                return new BasicProperty<>(DavProperties.ADDRESSBOOK_HOME_SET, new HashSet<>());
            }

            @Override
            public <V> Property<Set<URI>> update(ElementDescriptor<Property<Set<URI>>> descriptor, Property<Set<URI>> previous, ElementDescriptor<V> childDescriptor, V current, ParserContext context) {
                // Compares the child descriptor by reference with HREF; other children leave the
                // property unchanged.
                if (childDescriptor == HREF) {
                    Set<URI> hrefs = previous.value();
                    hrefs.add((URI) current);
                    previous = new BasicProperty<>(DavProperties.ADDRESSBOOK_HOME_SET, hrefs);
                }
                return previous;
            }
        }, PROP);

        // Marks calendar collections in resourcetype the same way as collection and addressbook.
        ElementDescriptor.registerWithParents(QualifiedName.get("urn:ietf:params:xml:ns:caldav", "calendar"), ResourceTypeBuilder.INSTANCE, RESOURCE_TYPE);
        // The text is parsed as iCalendar data with biweekly, and the property holds the first
        // calendar found.
        ElementDescriptor.register(DavProperties.CALENDAR_DATA.qualifiedName(), new TextPropertyBuilder(DavProperties.CALENDAR_DATA, current -> Biweekly.parse(current).first()));
        ElementDescriptor.register(DavProperties.GET_CTAG.qualifiedName(), new TextPropertyBuilder(DavProperties.GET_CTAG, current -> current));
        // TextObjectBuilder passes the raw text to ColorProperty, which does any interpretation of
        // the colour string.
        ElementDescriptor.register(DavProperties.CALENDAR_COLOR.qualifiedName(), new TextObjectBuilder<>(current -> new ColorProperty(DavProperties.CALENDAR_COLOR, current)));
        // The text is handed to IntProperty, which does the integer conversion.
        ElementDescriptor.register(DavProperties.MAX_ATTENDEES_PER_INSTANCE.qualifiedName(), new TextObjectBuilder<>(current -> new IntProperty(DavProperties.MAX_ATTENDEES_PER_INSTANCE, current)));
        // Uses an ArrayList rather than a set, so order is kept and duplicates stay: two identical
        // mailto hrefs give a list of size two.
        ElementDescriptor.registerWithParents(DavProperties.CALENDAR_USER_ADDRESS_SET.qualifiedName(), new AbstractObjectBuilder<Property<List<URI>>>() {
            @Override
            public Property<List<URI>> get(ElementDescriptor<Property<List<URI>>> descriptor, Property<List<URI>> previous, ParserContext context) {
                return new BasicProperty<>(DavProperties.CALENDAR_USER_ADDRESS_SET, new ArrayList<>());
            }

            @Override
            public <V> Property<List<URI>> update(ElementDescriptor<Property<List<URI>>> descriptor, Property<List<URI>> previous, ElementDescriptor<V> childDescriptor, V current, ParserContext context) {
                if (HREF.equals(childDescriptor)) {
                    List<URI> hrefs = previous.value();
                    hrefs.add((URI) current);
                    previous = new BasicProperty<>(DavProperties.CALENDAR_USER_ADDRESS_SET, hrefs);
                }
                return previous;
            }
        }, PROP);

        // Built the same way as the addressbook home set, so duplicate hrefs collapse into one
        // entry.
        ElementDescriptor.registerWithParents(DavProperties.CALENDAR_HOME_SET.qualifiedName(), new AbstractObjectBuilder<Property<Set<URI>>>() {
            @Override
            public Property<Set<URI>> get(ElementDescriptor<Property<Set<URI>>> descriptor, Property<Set<URI>> previous, ParserContext context) {
                return new BasicProperty<>(DavProperties.CALENDAR_HOME_SET, new HashSet<>());
            }

            @Override
            public <V> Property<Set<URI>> update(ElementDescriptor<Property<Set<URI>>> descriptor, Property<Set<URI>> previous, ElementDescriptor<V> childDescriptor, V current, ParserContext context) {
                // Compares with equals here, where the addressbook home set compares by reference;
                // non-href children are ignored either way.
                if (HREF.equals(childDescriptor)) {
                    Set<URI> hrefs = previous.value();
                    hrefs.add((URI) current);
                    previous = new BasicProperty<>(DavProperties.CALENDAR_HOME_SET, hrefs);
                }
                return previous;
            }
        }, PROP);
    }
}
