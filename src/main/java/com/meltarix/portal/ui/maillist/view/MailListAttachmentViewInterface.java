package com.meltarix.portal.ui.maillist.view;

/**
 * Gives the attachment rows of the mail list the width they may use.
 */
public interface MailListAttachmentViewInterface {
    /** Width in pixels left for the attachment chips of a row. */
    int getFixedContainerSize();
}
