/*
 * Checks the compose helpers in isolation. These are mailto parsing, recipient validation, and
 * building the HTML body from typed text plus a quoted mail. Each check feeds a literal input and
 * compares the exact output string or flag.
 */
package com.meltarix.portal.android.mail.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.mail.compose.data.QuotedMail;
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction;
import com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator;
import com.meltarix.portal.android.mail.compose.helper.HtmlMailBuilder;
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.android.mail.compose.helper.MailToHelper;
import com.meltarix.portal.android.mail.compose.helper.WebUrlPattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the compose screens rest on: mailto links from other apps, recipient validation, and the HTML body
 * built from the typed text and the quote.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeHelpersTest {

    @Test
    public void mailtoLinksGiveAddressesSubjectAndBody() {
        // A web URL is not a mailto link.
        assertFalse(MailToHelper.isMailTo("https://example.org"));
        String link = "mailto:anna@example.org?cc=bob@example.org&bcc=carl@example.org&subject=Hi%20there&body=Line";
        assertTrue(MailToHelper.isMailTo(link));
        // Parsing splits the address from the query; cc, bcc, subject and body become separate
        // fields, and percent-escapes are decoded, so "%20" turns into a space.
        MailToHelper mailTo = MailToHelper.parse(link);
        assertEquals("anna@example.org", mailTo.getTo());
        assertEquals("bob@example.org", mailTo.getCc());
        assertEquals("carl@example.org", mailTo.getBcc());
        assertEquals("Hi there", mailTo.getSubject());
        assertEquals("Line", mailTo.getBody());
    }

    @Test
    public void recipientsNeedOneCompleteAddress() {
        EmailAddressValidator validator = new EmailAddressValidator();
        // A display name with the address in angle brackets is accepted.
        assertTrue(validator.isValid("Anna <anna@example.org>"));
        // A domain without a dot-separated top level is rejected.
        assertFalse(validator.isValid("anna@example"));
        // Two comma-separated addresses are rejected, so a field must hold exactly one address.
        assertFalse(validator.isValid("anna@example.org, bob@example.org"));
        // The address-only check accepts dots and a plus tag in the local part and a subdomain.
        assertTrue(EmailAddressValidator.isValidAddressOnly("first.last+tag@sub.example.de"));
        assertFalse(EmailAddressValidator.isValidAddressOnly("no at sign"));
    }

    @Test
    public void bodyIsEscapedLinkedAndQuoted() {
        InsertableHtmlContent quote = new InsertableHtmlContent();
        quote.insertContent("<blockquote>old</blockquote>");
        // The text is HTML-escaped, each newline becomes br, and a bare www address is linked with
        // an http prefix; the quote follows the text inside one html and body.
        String html = new HtmlMailBuilder(new WebUrlPattern())
                .setText("a<b\nsee www.example.org")
                .setQuotedMail(new QuotedMail(1L, 2L, QuotedMailAction.REPLY, quote))
                .shouldLinkify(true)
                .build();
        assertEquals("<html><body>a&lt;b<br>see <a href=\"http://www.example.org\">www.example.org</a>"
                + "<blockquote>old</blockquote></body></html>", html);

        // Without a location set, user content is placed before the quote.
        quote.setUserContent("<p>new</p>");
        assertEquals("<p>new</p><blockquote>old</blockquote>", quote.toString());
        // AFTER_QUOTE moves the user content behind the quote in the same object.
        quote.setInsertionLocation(InsertableHtmlContent.InsertionLocation.AFTER_QUOTE);
        assertEquals("<blockquote>old</blockquote><p>new</p>", quote.toString());
    }
}
