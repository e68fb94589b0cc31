/*
 * Pulls the mail id and attachment id out of the server's relative URIs and builds the URI listing
 * a folder's mails. All methods are static string operations that make no network or database
 * calls.
 */
package com.meltarix.portal.commands.mail.rest;

/**
 * The ids inside the relative URIs the mail server hands out, such as "../../Mail/abc" or
 * "../../Mail/abc/Attachment/2".
 */
final class MailUris {

    private MailUris() {
    }

    /** "abc" for "../../Mail/abc", "Mail/abc/Body" or "Mail/abc/Attachment/2". */
    static String mailId(String uri) {
        // Removes every "../", so "../../Mail/abc/Attachment/2" becomes "Mail/abc/Attachment/2".
        String rest = uri.replace("../", "");
        int start = rest.indexOf("Mail/");
        // Adds 5, the length of "Mail/", giving "abc/Attachment/2". Without "Mail/" the string is
        // kept, so a bare "abc" passes through unchanged.
        rest = start >= 0 ? rest.substring(start + 5) : rest;
        int end = rest.indexOf('/');
        return end >= 0 ? rest.substring(0, end) : rest;
    }

    /** "2" for "…/Attachment/2". */
    static String attachmentId(String uri) {
        // Without any '/', lastIndexOf gives -1 and the whole string is returned.
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    static String folderMessagesUri(String folderUid) {
        return "Folder/" + folderUid + "/Mail";
    }
}
