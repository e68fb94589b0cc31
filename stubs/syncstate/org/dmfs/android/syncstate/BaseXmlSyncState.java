// Stand-in for the android-syncstate library (org.dmfs.android.syncstate), written from its callers in com.meltarix.davsync.
package org.dmfs.android.syncstate;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.ElementMapObjectBuilder;
import org.dmfs.xmlobjects.pull.XmlObjectPull;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.pull.XmlPath;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;
import org.dmfs.xmlobjects.serializer.XmlObjectSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link SyncState} stored as an XML document: a root element holding one child element per value. The elements
 * must be registered in the {@link XmlContext} passed to {@link #load(XmlContext)}.
 */
public abstract class BaseXmlSyncState implements SyncState
{
    private static final QualifiedName ROOT = QualifiedName.get("org.dmfs.android.syncstate", "syncstate");

    private final Map<ElementDescriptor<?>, Object> values = new HashMap<>();
    private XmlContext xmlContext;

    /**
     * The stored document, null if there is none.
     */
    protected abstract byte[] read() throws IOException;

    protected abstract void write(byte[] data) throws IOException;

    public final void load(XmlContext context) throws IOException
    {
        xmlContext = context;
        values.clear();
        byte[] data = read();
        if (data == null || data.length == 0)
        {
            return;
        }
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            XmlObjectPull pull = new XmlObjectPull(parser);
            pull.setContext(context);
            Map<ElementDescriptor<?>, Object> stored = pull.pull(root(context), null, new XmlPath());
            if (stored != null)
            {
                values.putAll(stored);
            }
        }
        catch (XmlPullParserException | XmlObjectPullParserException e)
        {
            throw new IOException("Can't parse sync state", e);
        }
    }

    /**
     * Writes the values; unless forced, nothing is written when there are no values.
     */
    public final void store(XmlContext context, boolean force) throws IOException
    {
        if (values.isEmpty() && !force)
        {
            return;
        }
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            SerializerContext serializerContext = new SerializerContext(context);
            XmlObjectSerializer serializer = new XmlObjectSerializer().setOutput(serializerContext, out, "UTF-8");
            serializer.serialize(serializerContext, root(context), values);
            write(out.toByteArray());
        }
        catch (SerializerException e)
        {
            throw new IOException("Can't write sync state", e);
        }
    }

    @Override
    public final void store() throws IOException
    {
        store(xmlContext == null ? new XmlContext() : xmlContext, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> T get(ElementDescriptor<T> descriptor)
    {
        return (T) values.get(descriptor);
    }

    @Override
    public final <T> void set(ElementDescriptor<T> descriptor, T value)
    {
        if (value == null)
        {
            values.remove(descriptor);
        }
        else
        {
            values.put(descriptor, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static ElementDescriptor<Map<ElementDescriptor<?>, Object>> root(XmlContext context)
    {
        ElementDescriptor<?> root = ElementDescriptor.get(ROOT, context);
        return root != null ? (ElementDescriptor<Map<ElementDescriptor<?>, Object>>) root : ElementDescriptor.register(ROOT, ElementMapObjectBuilder.INSTANCE, context);
    }
}
