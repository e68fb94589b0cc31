/*
 * MailListActionProvider returns these in declaration order, which EnumSet keeps.
 */
package com.meltarix.portal.ui.maillist;

/**
 * Actions a mail list may offer on its mails; which ones depends on the folder.
 */
public enum MailListAction {
    READ,
    STAR,
    MOVE,
    SPAM,
    REPLY,
    SELECT_ALL,
    DELETE
}
