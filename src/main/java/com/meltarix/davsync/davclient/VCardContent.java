/*
 * Wraps a vCard as an upload body. The type is text/vcard, and on write the card is serialised
 * with ez-vcard and sent as UTF-8 bytes.
 */
package com.meltarix.davsync.davclient;

import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;

/**
 * A vCard 3.0 as a resource body.
 */
public final class VCardContent implements StreamableContent
{
    public static final MediaType MEDIA_TYPE = new StructuredMediaType("text", "vcard");

    private final VCard vCard;

    public VCardContent(VCard vCard)
    {
        this.vCard = vCard;
    }

    @Override
    public MediaType contentType()
    {
        return MEDIA_TYPE;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException
    {
        // Always writes vCard 3.0, whatever version the VCard object holds, and prodId(false)
        // leaves out the PRODID line the writer would otherwise add.
        out.write(Ezvcard.write(vCard).version(VCardVersion.V3_0).prodId(false).go().getBytes(StandardCharsets.UTF_8));
    }
}
