/*
 * Turns a stored mail and its body into the quoted HTML block that is inserted into a reply or
 * forward.
 */
package com.meltarix.portal.core.protocol.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.Date;

/** Builds the parts of a reply or forward: the original mail's HTML body as a quote. */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * The original body in a blockquote, headed by its sender, date (in the user's format) and subject; without the
     * stored mail, the body alone.
     */
    public static InsertableHtmlContent quoteOriginalHtmlMessage(Context context, long mailId, String body) {
        // The mail is looked up by id through the application component; a null result drops the
        // header block but still quotes the body.
        Mail mail = ComponentProvider.getApplicationComponent().getMailProviderClient().getMail(mailId);
        // The two line breaks leave empty lines above the quote.
        StringBuilder quote = new StringBuilder("<br><br>");
        if (mail != null) {
            quote.append("<div>");
            appendHeader(quote, mail.getFrom());
            // An unset date is skipped. Otherwise the date uses the device's date and time
            // formats, joined by one space.
            if (mail.getDate() != null) {
                Date date = new Date(mail.getDate());
                appendHeader(quote, DateFormat.getDateFormat(context).format(date) + " "
                        + DateFormat.getTimeFormat(context).format(date));
            }
            appendHeader(quote, mail.getSubject());
            quote.append("</div>");
        }
        // A null body gives an empty blockquote. The body HTML is inserted as given, while header
        // values are encoded by appendHeader.
        quote.append("<blockquote style=\"margin:0 0 0 0.8ex;border-left:1px solid #ccc;padding-left:1ex\">")
                .append(body == null ? "" : body)
                .append("</blockquote>");
        InsertableHtmlContent content = new InsertableHtmlContent();
        content.insertContent(quote.toString());
        return content;
    }

    private static void appendHeader(StringBuilder quote, String value) {
        // Null or empty values add nothing, so a mail without a subject gets no blank line; a
        // value such as A&B is written as A&amp;B.
        if (!TextUtils.isEmpty(value)) {
            quote.append(TextUtils.htmlEncode(value)).append("<br>");
        }
    }
}
