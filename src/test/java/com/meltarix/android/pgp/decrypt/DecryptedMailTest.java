/*
 * Checks which text DecryptedMail.sanitizedBody returns for two inputs. Plain text is expected
 * HTML-escaped with its line break turned into br. A MIME multipart is expected to yield only its
 * text part, with the preamble and other parts dropped.
 */
package com.meltarix.android.pgp.decrypt;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which part of decrypted content the mail screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DecryptedMailTest {

    @Test
    public void inlinePgpTextIsEscapedWithLineBreaks() {
        // "<" and ">" become entities, and the CRLF pair becomes a single "<br>".
        assertEquals("a &lt;b&gt;<br>c", DecryptedMail.sanitizedBody("a <b>\r\nc".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void textPartIsTakenWhenThereIsNoHtmlAndPreambleIsSkipped() {
        String mime = "Content-Type: multipart/mixed; boundary=xyz\n\nThis is a multi-part message\n"
                + "--xyz\nContent-Type: text/plain\nContent-Transfer-Encoding: base64\n\naGVsbG8=\n"
                + "--xyz\nContent-Type: application/pdf\n\n%PDF\n--xyz--\n";
        // The expected result is the text/plain part alone after transfer decoding. The preamble
        // line and the PDF part must not appear.
        assertEquals("hello", DecryptedMail.sanitizedBody(mime.getBytes(StandardCharsets.ISO_8859_1)));
    }
}
