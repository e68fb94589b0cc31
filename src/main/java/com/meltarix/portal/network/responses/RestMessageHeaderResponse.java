/*
 * Holds the header listing of one mail as read from JSON: the mail and body URIs, header fields,
 * server attributes, attachments and trusted-sender data, each in its own nested class. Jackson
 * fills the objects, and the two replyTo setters let that field arrive either as one string or as
 * a list. The outer boolean helpers turn the nullable nested values into plain flags. A missing
 * nested object, a null Boolean or an absent tag reads as false, while the string helpers return
 * null instead. Attachment entries are filtered while they are set, so later checks see only the
 * kept entries.
 */
package com.meltarix.portal.network.responses;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.SmartInboxTag;

import java.util.ArrayList;
import java.util.List;

public class RestMessageHeaderResponse {

    /**
     * Values that MessageHeader.priority may hold; the smaller number is the higher priority, so 1
     * is high, 3 normal and 5 low.
     */
    public static final int MAIL_PRIORITY_HIGH = 1;
    public static final int MAIL_PRIORITY_NORMAL = 3;
    public static final int MAIL_PRIORITY_LOW = 5;
    private String mailURI;
    private String mailBodyURI;
    private MessageHeader mailHeader;
    /**
     * URIs for sending or refusing a disposition notification (read receipt) for this mail; there
     * are getters only here, and each stays null when no value is supplied.
     */
    private String dispositionNotificationSubmissionUri;
    private String denyDispositionNotificationSubmissionUri;
    private MessageAttribute attribute;
    private MessageAttachments attachments;
    private MessageSecurity security;

    /**
     * Address, subject and priority fields from the mail header; every field is a reference type
     * and stays null when the JSON leaves it out.
     */
    public static class MessageHeader {

        String from;
        List<String> replyTo;
        List<String> cc;
        List<String> bcc;
        List<String> to;
        Long date;
        String subject;
        Integer priority;

        /**
         * Wraps a single replyTo string into a one-element list. A null or empty string leaves the
         * field as it was, so it stays null unless a value arrived earlier.
         */
        @JsonSetter("replyTo")
        public void setReplyTo(String replyTo) {
            if (replyTo != null && !TextUtils.isEmpty(replyTo)) {
                this.replyTo = new ArrayList<>();
                this.replyTo.add(replyTo);
            }
        }

        /**
         * Stores the given list as is, including null, and replaces any earlier value.
         */
        @JsonSetter("replyTo")
        public void setReplyTo(List<String> replyTo) {
            this.replyTo = replyTo;
        }

        public String getSubject() {
            return subject;
        }

        public Long getDate() {
            return date;
        }

        public String getFrom() {
            return from;
        }

        public List<String> getCc() {
            return cc;
        }

        public List<String> getBcc() {
            return bcc;
        }

        public List<String> getTo() {
            return to;
        }

        public List<String> getReplyTo() {
            return replyTo;
        }

        public Integer getPriority() {
            return priority;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setDate(Long date) {
            this.date = date;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setCc(List<String> cc) {
            this.cc = cc;
        }

        public void setBcc(List<String> bcc) {
            this.bcc = bcc;
        }

        public void setTo(List<String> to) {
            this.to = to;
        }

        public void setPriority(Integer priority) {
            this.priority = priority;
        }
    }

    /**
     * Server-side flags and classification for the mail. All values are boxed, so null means the
     * JSON gave no value; the outer helpers turn such nulls into false.
     */
    public static class MessageAttribute {

        String folderIdentifier;
        Long internalDate;
        Boolean read;
        Boolean spam;
        Boolean replied;
        Boolean forwarded;
        Boolean flagged;
        PgpType pgpType;
        Boolean hasHtmlDisplayPart;
        Boolean hasDisplayParts;


        Boolean shoppingTag;
        Boolean newsletter;
        String newsletterUnsubscribeUri;
        Boolean isOneClickNewsletterUnsubscription;
        Boolean energyContractTag;
        EnergyProviderClass energyProviderClass;
        /**
         * Tag strings that isConversationMail, isSocialMediaMail and isDatingMail match against
         * SmartInboxTag values.
         */
        List<String> tags;

        public Boolean getRead() {
            return read;
        }

        public Boolean getSpam() {
            return spam;
        }

        public Boolean getReplied() {
            return replied;
        }

        public Boolean getForwarded() {
            return forwarded;
        }

        public Boolean getFlagged() {
            return flagged;
        }

        public Boolean getHasHtmlDisplayPart() {
            return hasHtmlDisplayPart;
        }

        public PgpType getPgpType() {
            return pgpType;
        }

        public Boolean getHasDisplayParts() {
            return hasDisplayParts;
        }

        public String getFolderIdentifier() {
            return folderIdentifier;
        }

        public Long getInternalDate() {
            return internalDate;
        }

        public Boolean getShoppingTag() {
            return shoppingTag;
        }

        /**
         * Returns the boxed value, which may be null; the outer isNewsletter checks for null
         * before it unboxes.
         */
        public Boolean isNewsletter() {
            return newsletter;
        }

        public String getNewsletterUnsubscribeUri() {
            return newsletterUnsubscribeUri;
        }

        public Boolean isOneClickNewsletterUnsubscription() {
            return isOneClickNewsletterUnsubscription;
        }

        public Boolean hasEnergyContractTag() {
            return energyContractTag;
        }

        public EnergyProviderClass getEnergyProviderClass() {
            return energyProviderClass;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setRead(Boolean read) {
            this.read = read;
        }

        public void setSpam(Boolean spam) {
            this.spam = spam;
        }

        public void setForwarded(Boolean forwarded) {
            this.forwarded = forwarded;
        }

        public void setFlagged(Boolean flagged) {
            this.flagged = flagged;
        }

        public void setHasHtmlDisplayPart(Boolean hasHtmlDisplayPart) {
            this.hasHtmlDisplayPart = hasHtmlDisplayPart;
        }

        public void setPgpType(PgpType pgpType) {
            this.pgpType = pgpType;
        }

        public void setHasDisplayParts(Boolean hasDisplayParts) {
            this.hasDisplayParts = hasDisplayParts;
        }

        public void setFolderIdentifier(String folderIdentifier) {
            this.folderIdentifier = folderIdentifier;
        }

        public void setInternalDate(Long internalDate) {
            this.internalDate = internalDate;
        }

        public void setShoppingTag(Boolean shoppingTag) {
            this.shoppingTag = shoppingTag;
        }

        public void setEnergyContractTag(Boolean energyContractTag) {
            this.energyContractTag = energyContractTag;
        }

        public void setEnergyProviderClass(EnergyProviderClass energyProviderClass) {
            this.energyProviderClass = energyProviderClass;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        /**
         * Wraps one string value; the outer getEnergyProviderClass unwraps it and returns null
         * when the wrapper is missing.
         */
        public static class EnergyProviderClass {
            String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Container for the attachment list; the list is the filtered copy built in setAttachment, not
     * the list that was passed in.
     */
    public static class MessageAttachments {

        List<MessageAttachment> attachment;

        /**
         * Copies the incoming entries into a new ArrayList and drops every entry whose content
         * type is application/pgp-encrypted, compared without case. Example: text/plain,
         * APPLICATION/PGP-ENCRYPTED and image/png become text/plain and image/png. A list holding
         * only that type gives an empty list, and a null argument leaves the field unchanged.
         */
        public void setAttachment(List<MessageAttachment> attachment) {
            if (attachment != null) {
                this.attachment = new ArrayList<>();
                for (MessageAttachment messageAttachment : attachment) {
                    // Calling equalsIgnoreCase on the constant keeps an entry whose contentType is
                    // null instead of throwing.
                    if (!"application/pgp-encrypted".equalsIgnoreCase(messageAttachment.contentType)) {
                        this.attachment.add(messageAttachment);
                    }
                }
            }
        }

        public List<MessageAttachment> getAttachment() {
            return attachment;
        }
    }

    /**
     * One attachment entry; the size and inline flag are boxed and may be null.
     */
    public static class MessageAttachment {

        String contentType;
        String filename;
        String attachmentURI;
        String temporaryURIfactoryURI;
        Integer estimatedSize;
        Boolean inline;
        String contentId;

        public String getContentType() {
            return contentType;
        }

        public String getFilename() {
            return filename;
        }

        public String getAttachmentURI() {
            return attachmentURI;
        }

        public String getTemporaryURIfactoryURI() {
            return temporaryURIfactoryURI;
        }

        public Integer getEstimatedSize() {
            return estimatedSize;
        }

        public Boolean getInline() {
            return inline;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public void setAttachmentURI(String attachmentURI) {
            this.attachmentURI = attachmentURI;
        }

        public void setTemporaryURIfactoryURI(String temporaryURIfactoryURI) {
            this.temporaryURIfactoryURI = temporaryURIfactoryURI;
        }

        public void setInline(Boolean inline) {
            this.inline = inline;
        }
    }

    /**
     * Trusted-sender data. isTrustedSender reads only senderTrusted and the two seal URIs; the
     * brand URIs, logoId, checkId and brandLogo are just exposed through getters.
     */
    public static class MessageSecurity {

        Boolean senderTrusted;
        String trustedSenderOpenMailSealURI;
        String trustedSenderInboxMailSealURI;
        String trustedSenderOpenMailBrandURI;
        String trustedSenderInboxMailBrandURI;
        String logoId;
        String checkId;
        Boolean brandLogo;

        public Boolean getSenderTrusted() {
            return senderTrusted;
        }

        public String getTrustedSenderOpenMailSealURI() {
            return trustedSenderOpenMailSealURI;
        }

        public String getTrustedSenderInboxMailSealURI() {
            return trustedSenderInboxMailSealURI;
        }

        public String getTrustedSenderOpenMailBrandURI() {
            return trustedSenderOpenMailBrandURI;
        }

        public String getTrustedSenderInboxMailBrandURI() {
            return trustedSenderInboxMailBrandURI;
        }

        public String getLogoId() {
            return logoId;
        }

        public String getCheckId() {
            return checkId;
        }

        public Boolean getBrandLogo() {
            return brandLogo;
        }

        public void setTrustedSenderInboxMailSealURI(String trustedSenderInboxMailSealURI) {
            this.trustedSenderInboxMailSealURI = trustedSenderInboxMailSealURI;
        }

        public void setTrustedSenderInboxMailBrandURI(String trustedSenderInboxMailBrandURI) {
            this.trustedSenderInboxMailBrandURI = trustedSenderInboxMailBrandURI;
        }

        public void setLogoId(String logoId) {
            this.logoId = logoId;
        }

        public void setCheckId(String checkId) {
            this.checkId = checkId;
        }

        public void setBrandLogo(Boolean brandLogo) {
            this.brandLogo = brandLogo;
        }
    }

    /**
     * Wraps the PGP type of the mail as a single string value.
     */
    public static class PgpType {

        String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * True only when the filtered list exists and has at least one entry. Because setAttachment
     * drops pgp-encrypted parts, a mail whose only attachment is such a part reports false.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean hasAttachments() {
        return attachments != null && attachments.getAttachment() != null && attachments.getAttachment().size() > 0;
    }

    /**
     * As with the newsletter checks, a missing attribute or a missing read, forwarded, replied or
     * flagged value counts as false.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isSeen() {
        // Boolean.TRUE.equals gives false for a null read value without unboxing it.
        return attribute != null && Boolean.TRUE.equals(attribute.getRead());
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isForwarded() {
        return attribute != null && Boolean.TRUE.equals(attribute.getForwarded());
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isReplied() {
        return attribute != null && Boolean.TRUE.equals(attribute.getReplied());
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isFlagged() {
        return attribute != null && Boolean.TRUE.equals(attribute.getFlagged());
    }

    public boolean isNewsletter() {
        // The two null checks come before the last term because that term unboxes, and unboxing a
        // null Boolean throws a NullPointerException.
        return attribute != null && attribute.isNewsletter() != null && attribute.isNewsletter();
    }

    public boolean isOneClickNewsletterUnsubscription() {
        return attribute != null && attribute.isOneClickNewsletterUnsubscription() != null && attribute.isOneClickNewsletterUnsubscription();
    }

    public String getNewsletterUnsubscribeUri() {
        // Returns null when either the attribute block or the URI is missing.
        return attribute != null && attribute.getNewsletterUnsubscribeUri() != null ? attribute.getNewsletterUnsubscribeUri() : null;
    }

    public boolean isEnergyMail() {
        // Follows the same pattern as isNewsletter: a missing attribute block or a null tag value
        // gives false.
        return attribute != null && attribute.hasEnergyContractTag() != null && attribute.hasEnergyContractTag();
    }

    public boolean isConversationMail() {
        // List.contains compares exact strings, so a tag that differs in case or spacing does not
        // match. A mail with several tags can pass more than one of these three checks.
        return attribute != null && attribute.getTags() != null && attribute.getTags().contains(SmartInboxTag.CONVERSATION.getValue());
    }

    public boolean isSocialMediaMail() {
        return attribute != null && attribute.getTags() != null && attribute.getTags().contains(SmartInboxTag.SOCIAL_MEDIA.getValue());
    }

    public boolean isDatingMail() {
        return attribute != null && attribute.getTags() != null && attribute.getTags().contains(SmartInboxTag.DATING.getValue());
    }

    public boolean isShopping() {
        // The shopping flag is a separate Boolean, not one of the tag strings, so it is checked
        // without the tag list.
        return attribute != null && attribute.getShoppingTag() != null && attribute.getShoppingTag();
    }

    /**
     * Returns the wrapped string. The result is null when the attribute block or the wrapper is
     * missing, and also when the wrapper holds a null value.
     */
    public String getEnergyProviderClass() {
        return attribute != null && attribute.getEnergyProviderClass() != null ? attribute.getEnergyProviderClass().getValue() : null;
    }

    /**
     * All four conditions must hold. Example: senderTrusted true with an open-mail seal URI but no
     * inbox seal URI gives false. The URIs are checked only for null, not for being empty.
     */
    public boolean isTrustedSender() {
        return security != null && security.getSenderTrusted() != null && security.getSenderTrusted()
                && security.getTrustedSenderOpenMailSealURI() != null && security.getTrustedSenderInboxMailSealURI() != null;
    }

    public void setMailURI(String mailURI) {
        this.mailURI = mailURI;
    }

    public void setMailBodyURI(String mailBodyURI) {
        this.mailBodyURI = mailBodyURI;
    }

    public String getMailURI() {
        return mailURI;
    }

    public String getMailBodyURI() {
        return mailBodyURI;
    }

    public String getDispositionNotificationSubmissionUri() {
        return dispositionNotificationSubmissionUri;
    }

    public String getDenyDispositionNotificationSubmissionUri() {
        return denyDispositionNotificationSubmissionUri;
    }

    public MessageHeader getMailHeader() {
        return mailHeader;
    }

    public MessageAttribute getAttribute() {
        return attribute;
    }

    public MessageAttachments getAttachments() {
        return attachments;
    }

    public MessageSecurity getSecurity() {
        return security;
    }

    /**
     * Replacing the attribute block changes the result of every attribute-based helper above in
     * one step.
     */
    public void setAttribute(MessageAttribute messageAttribute) {
        this.attribute = messageAttribute;
    }

    /**
     * Stores the container as given; the pgp-encrypted filtering happens only in
     * MessageAttachments.setAttachment, not here.
     */
    public void setAttachments(MessageAttachments attachments) {
        this.attachments = attachments;
    }

    public void setSecurity(MessageSecurity security) {
        this.security = security;
    }
}
