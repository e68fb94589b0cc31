/*
 * Turns the mobile context document into a map in one XML pull-parser pass. parse collects entry
 * elements by key for MobileContext, and parseScopes collects scope elements by id for
 * ScopeResolver, so each call reads the whole string again.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the mobile context document. Its root element (MobileMailContext or MobileCloudStorageContext) holds
 * {@code <entry key="mailServiceBaseUri">https://...</entry>} elements for the values of {@link MobileContext} and
 * {@code <scope id="mail">mailapi</scope>} elements for the {@link ScopeResolver}.
 */
public class MobileContextParser {

    /**
     * @throws IOException when the document is not well-formed
     */
    public MobileContext parse(String xml) throws IOException {
        return new MobileContext(read(xml, "entry", "key"));
    }

    /**
     * @throws IOException when the document is not well-formed
     */
    public ScopeResolver parseScopes(String xml) throws IOException {
        return new ScopeResolver(read(xml, "scope", "id"));
    }

    private Map<String, String> read(String xml, String element, String keyAttribute) throws IOException {
        Map<String, String> values = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Matching elements are taken at any depth, not only directly under the root, and
                // the root's name is not checked.
                if (event == XmlPullParser.START_TAG && element.equals(parser.getName())) {
                    String key = parser.getAttributeValue(null, keyAttribute);
                    // nextText fails when the element holds child elements, which ends the parse
                    // with an IOException. Whitespace around the text is trimmed.
                    String value = parser.nextText().trim();
                    if (key != null) {
                        // Elements without the attribute are dropped, and a repeated key keeps the
                        // last value.
                        values.put(key, value);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException("Malformed mobile context", e);
        }
        return values;
    }
}
