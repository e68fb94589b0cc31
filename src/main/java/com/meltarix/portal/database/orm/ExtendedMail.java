package com.meltarix.portal.database.orm;

import com.meltarix.portal.android.mail.trusteddialog.TrustedMail;

/**
 * Class holding extended mail data additional to the basic {@link
 * Mail}
 */
public class ExtendedMail implements TrustedMail {

    /**
     * Fields are package-private, so code in this package can write them directly without going
     * through the setters.
     */
    Long id;
    String uid;
    Long folderId;
    Long accountId;
    String subject;
    String sender;
    String from;
    String replyTo;
    String to;
    String cc;
    String bcc;
    Long date;
    /**
     * Unlike date, this is a primitive: it is never null and stays 0 until it is set.
     */
    long internalDate;
    Integer priority;
    /**
     * The boolean flags are primitives and default to false, while their setters take a Boolean.
     * Passing null to one of those setters throws a NullPointerException when the value is
     * unboxed.
     */
    boolean dispositionNotificationRequested;
    boolean dispositionNotificationExpected;
    @Deprecated
    String dateDateFormatted;
    @Deprecated
    String dateTimeFormatted;
    String bodyUri;
    String signature;
    String quotedBody;
    String preview;
    String textBody;
    boolean hasAttachments;
    boolean isUnread;
    boolean isForwarded;
    boolean isAnswered;
    boolean isStarred;
    Integer syncStatus;
    boolean isSynced;
    boolean isVisible;
    boolean isHidden;
    String sealUri;
    String trustedLogo;
    boolean isTrusted;
    String trustedLogoId;
    String trustedCheckId;
    boolean shouldShowPictures;
    Integer bodyDownloaded;
    String mailBodyUri;
    String pgpType;
    boolean hasImages;
    boolean hasHtmlDisplayPart;
    boolean hasDisplayParts;
    String mailType;
    boolean isShopping;
    boolean isNewsletter;
    String newsletterUnsubscribeUri;
    boolean isOneClickNewsletterUnsubscription;
    boolean isSyncEnabled;
    String folderPath;
    int folderType;
    String folderUid;

    /**
     * Retrieves the id of the mail.
     *
     * @return The id value.
     */
    public Long getId() {
        return id;
    }

    /**
     * Retrieves the uid of the mail.
     *
     * @return The uid value.
     */
    public String getUid() {
        return uid;
    }

    /**
     * Retrieves the id of the folder which contains the mail.
     *
     * @return The folderId value.
     */
    public Long getFolderId() {
        return folderId;
    }

    /**
     * Retrieves the id of the account which contains the mail.
     *
     * @return The accountId value.
     */
    public Long getAccountId() {
        return accountId;
    }

    /**
     * Retrieves the subject of the mail.
     *
     * @see #sender
     * @return The subject value.
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Retrieves the sender of the mail.
     *
     * @see #from
     *
     * @return The sender value.
     */
    public String getSender() {
        return sender;
    }

    /**
     * Retrieves the from of the mail.
     *
     * @see #sender
     *
     * @return The from value.
     */
    public String getFrom() {
        return from;
    }

    /**
     * Retrieves the replyTo address of the mail.
     *
     * @return The replyTo value.
     */
    public String getReplyTo() {
        return replyTo;
    }

    /**
     * Retrieves the Mail recipients.
     *
     * @return A comma-separated list of recipients' email addresses.
     */
    public String getTo() {
        return to;
    }

    /**
     * Retrieves the Mail recipients on CC.
     *
     * @return A comma-separated list of recipients' email addresses on CC or {@code null}
     * if none.
     */
    public String getCc() {
        return cc;
    }

    /**
     * Retrieves the Mail recipients on BCC.
     *
     * @return A comma-separated list of recipients' email addresses on BCC or {@code null}
     * if none.
     */
    public String getBcc() {
        return bcc;
    }

    /**
     * Retrieves the date of the mail.
     *
     * @see #getInternalDate()
     * @see #dateDateFormatted
     * @see #dateTimeFormatted
     * @return The date value.
     */
    public Long getDate() {
        // May return null, because date is a boxed Long with no default.
        return date;
    }

    /**
     * Retrieves the date of the mail.
     * @return The internalDate value.
     */
    public long getInternalDate() {
        // Returns 0 when no internal date has been set, whereas getDate returns null in that case.
        return internalDate;
    }

    /**
     * Retrieves the priority of the mail.
     *
     * @return The priority value.
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     * Retrieves the flag from the mail indicating if a notification was requested.
     *
     * @return The mail flag indicating notification requested.
     */
    public Boolean isDispositionNotificationRequested() {
        // The Boolean getters in this class box a primitive field, so they never return null;
        // callers can unbox them without a null check.
        return dispositionNotificationRequested;
    }

    /**
     * Retrieves the flag from the mail indicating if a notification was expected.
     *
     * @return The mail flag indicating notification expected.
     */
    public Boolean isDispositionNotificationExpected() {
        return dispositionNotificationExpected;
    }


    /**
     * Retrieves the formatted date date string.
     *
     * @see #dateDateFormatted
     *
     * @return The dateDateFormatted value.
     */
    @Deprecated()
    public String getDateDateFormatted() {
        return dateDateFormatted;
    }

    /**
     * Retrieves the formatted date time string.
     *
     * @see #dateTimeFormatted
     *
     * @return The dateTimeFormatted value.
     */
    @Deprecated
    public String getDateTimeFormatted() {
        return dateTimeFormatted;
    }

    /**
     * Retrieves the URI to the body of the mail.
     *
     * @return The bodyUri value.
     */
    public String getBodyUri() {
        return bodyUri;
    }

    /**
     * Retrieves the signature for the mail.
     *
     * @return The signature value or {@code null} if none.
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Retrieves the quoted body for the mail.
     *
     * @return The quotedBody value or {@code null} if none.
     */
    public String getQuotedBody() {
        return quotedBody;
    }

    /**
     * Retrieves the preview of the mail.
     *
     * @return The preview value.
     */
    public String getPreview() {
        return preview;
    }

    /**
     * Retrieves the text body of the mail.
     *
     * @return The text body value.
     */
    public String getTextBody() {
        return textBody;
    }

    /**
     * Retrieves the flag from the mail indicating if it has attachments.
     *
     * @return The mail flag indicating attachments.
     */
    public Boolean hasAttachments() {
        return hasAttachments;
    }

    /**
     * Retrieves the flag from the mail indicating if it is unread.
     *
     * @return A boolean value indicating whether the email is unread or not.
     */
    public Boolean isUnread() {
        return isUnread;
    }

    /**
     * Retrieves the flag from the mail indicating if it is forwarded.
     *
     * @return The mail flag indicating forwarded.
     */
    public Boolean isForwarded() {
        return isForwarded;
    }

    /**
     * Retrieves the flag from the mail indicating if it is answered.
     *
     * @return The mail flag indicating answered.
     */
    public Boolean isAnswered() {
        return isAnswered;
    }

    /**
     * Retrieves the flag from the mail indicating if it is starred.
     *
     * @return The mail flag indicating starred.
     */
    public Boolean isStarred() {
        return isStarred;
    }

    /**
     * Retrieves the sync status from the mail.
     *
     * @return The sync status of the mail.
     */
    public Integer getSyncStatus() {
        return syncStatus;
    }

    /**
     * Retrieves the flag from the mail indicating if it is synced.
     * @return {@link Boolean#TRUE} if synced else {@link Boolean#FALSE}.
     */
    public Boolean isSynced() {
        return isSynced;
    }

    /**
     * Retrieves the flag from the mail indicating if it is hidden.
     *
     * @return {@link Boolean#TRUE} if hidden else {@link Boolean#FALSE}.
     */
    public Boolean isHidden() {
        return isHidden;
    }

    /**
     * Retrieves the uri for the seal binary data.
     * @return A String with the URI.
     */
    @Override
    public String getSealUri() {
        return sealUri;
    }

    /**
     * Retrieves the logo for the mail sender.
     * This value will be used only if the mail sender is trusted.
     * It will be ignored otherwise.
     * @return A String with the URI.
     */
    @Override
    public String getTrustedLogo() {
        return trustedLogo;
    }

    /**
     * Retrieves the flag from the mail that indicates if the sender is trusted.
     * @return A boolean value: true if the mail is trusted and false otherwise.
     */
    public Boolean isTrusted() {
        return isTrusted;
    }

    /**
     * Retrieves the id of a backup logo for the mail sender.
     * This value will be used only if {@link #trustedLogo} value cannot be applied.
     * @return The trustedLogoId value.
     */
    @Override
    public String getTrustedLogoId() {
        return trustedLogoId;
    }

    /**
     * Retrieves the id for sender check for trust and colors.
     * @return a String with the id used for a services call for checking a mail is trusted and which are the associated colors.
     */
    public String getTrustedCheckId() {
        return trustedCheckId;
    }

    /**
     * Retrieves the flag from the mail that indicates whether to show the images from the mail or not.
     * @return A boolean value: true if images are to be shown and false otherwise.
     */
    public Boolean shouldShowPictures() {
        return shouldShowPictures;
    }

    /**
     * Retrieves the value for the number of times the body of the mail was downloaded
     * @return An Integer representing the value of the times the body was downloaded.
     */
    public Integer getBodyDownloaded() {
        return bodyDownloaded;
    }

    /**
     * Retrieves the Uri for the mail body
     * @return A String with the URI.
     */
    public String getMailBodyUri() {
        return mailBodyUri;
    }

    /**
     * Retrieves the encryption type of the mail.
     *
     * @return the encryption type or {@code null}.
     */
    public String getPgpType() {
        return pgpType;
    }

    /**
     * Retrieves the flag from the mail indicating if it has images.
     *
     * @return The flag indicating whether the email has images or not.
     */
    public Boolean hasImages() {
        return hasImages;
    }

    /**
     * Retrieves the flag from the mail indicating if it has a HTML display part.
     *
     * @return The flag indicating whether the email has a HTML display part.
     */
    public Boolean hasHtmlDisplayPart() {
        return hasHtmlDisplayPart;
    }

    /**
     * Retrieves the flag indicating if the mail has any display parts.
     *
     * @return The flag indicating whether the email has display parts.
     */
    public Boolean hasDisplayParts() {
        return hasDisplayParts;
    }

    /**
     * Retrieves The mail type value.
     * @return A String value representing the mail type.
     */
    public String getMailType() {
        return mailType;
    }

    /**
     * Retrieves the flag from the mail indicating if it is a shopping mail.
     *
     * @return The flag indicating whether the email is a shopping mail.
     */
    public Boolean isShoppingMail() {
        return isShopping;
    }

    /**
     * Retrieves the flag from the mail indicating if it is a newsletter.
     *
     * @return The flag indicating whether the email is a newsletter.
     */
    public Boolean isNewsletter() {
        return isNewsletter;
    }

    /**
     * Retrieves the newsletter unsubscribe uri.
     *
     * @return The uri for newsletter unsubscription or null if no newsletter.
     */
    public String getNewsletterUnsubscribeUri() {
        return newsletterUnsubscribeUri;
    }

    /**
     * Retrieves the flag indicating if it is a one click unsubscription for newsletter.
     * @return if the one click unsubscription is enabled.
     */
    public boolean isOneClickNewsletterUnsubscription() {
        // Returns a primitive boolean, unlike most of the other flag getters here, which return
        // Boolean.
        return isOneClickNewsletterUnsubscription;
    }

    /**
     * Sets the local id of the mail.
     *
     * @param id The id value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets the backend uid of the mail.
     *
     * @param uid The uid value.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Sets the id of the folder containing the mail.
     *
     * @param folderId The folderId value.
     */
    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    /**
     * Sets the id of the account containing the Mail.
     *
     * @param accountId The accountId value.
     */
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    /**
     * Sets the subject of the Mail.
     *
     * @param subject The subject value.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Sets the sender of the Mail.
     *
     * @param sender The sender value.
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Sets the from address of Mail.
     *
     * @param from The from value.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Sets the replyTo address of the Mail.
     *
     * @param replyTo The replyTo value.
     */
    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    /**
     * Sets the recipients of the Mail.
     *
     * @param to The to value.
     */
    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Sets the CCs of the Mail.
     *
     * @param cc The cc value.
     */
    public void setCc(String cc) {
        this.cc = cc;
    }

    /**
     * Sets the BCCs of the Mail.
     *
     * @param bcc The bcc value.
     */
    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    /**
     * Sets the date of the Mail.
     *
     * @param date The date value.
     */
    public void setDate(Long date) {
        this.date = date;
    }

    /**
     * Sets the internal date of the Mail.
     *
     * @param internalDate The internalDate value.
     */
    public void setInternalDate(Long internalDate) {
        // internalDate is a primitive long, so passing null here throws a NullPointerException
        // during unboxing.
        this.internalDate = internalDate;
    }

    /**
     * Sets the priority of the Mail.
     *
     * @param priority The priority value.
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * Set the flag from the mail indicating if a notification was requested.
     *
     * @param dispositionNotificationRequested The mail flag indicating notification requested.
     */
    public void setDispositionNotificationRequested(Boolean dispositionNotificationRequested) {
        // Unboxing into the primitive field throws a NullPointerException if the argument is null.
        this.dispositionNotificationRequested = dispositionNotificationRequested;
    }

    /**
     * Set the flag from the mail indicating if a notification was expected.
     *
     * @param dispositionNotificationExpected The mail flag indicating notification expected.
     */
    public void setDispositionNotificationExpected(Boolean dispositionNotificationExpected) {
        this.dispositionNotificationExpected = dispositionNotificationExpected;
    }

    /**
     * Sets the date date formatted.
     *
     * @param dateDateFormatted The dateDateFormatted value.
     */
    public void setDateDateFormatted(String dateDateFormatted) {
        this.dateDateFormatted = dateDateFormatted;
    }

    /**
     * Sets the date time formatted.
     *
     * @param dateTimeFormatted The dateTimeFormatted value.
     */
    public void setDateTimeFormatted(String dateTimeFormatted) {
        this.dateTimeFormatted = dateTimeFormatted;
    }

    /**
     * Sets the URI for the body of the Mail.
     *
     * @param bodyUri The bodyUri value.
     */
    public void setBodyUri(String bodyUri) {
        this.bodyUri = bodyUri;
    }

    /**
     * Sets the signature of the Mail.
     *
     * @param signature The signature value.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Sets the quotedBody of the mail.
     *
     * @param quotedBody The quotedBody value.
     */
    public void setQuotedBody(String quotedBody) {
        this.quotedBody = quotedBody;
    }

    /**
     * Sets the preview for the Mail.
     *
     * @param preview The preview value.
     */
    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * Sets the textBody of the Mail.
     *
     * @param textBody The textBody value.
     */
    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    /**
     * Sets the flag from the mail indicating if it has attachments.
     *
     * @param hasAttachments The flag indicating whether the email has an attachments.
     */
    public void setHasAttachments(Boolean hasAttachments) {
        // A null argument throws a NullPointerException, because the field is a primitive boolean.
        this.hasAttachments = hasAttachments;
    }

    /**
     * Sets the flag from the mail indicating if is unread.
     *
     * @param unread The mail flag indicating unread.
     */
    public void setUnread(Boolean unread) {
        // A null argument throws a NullPointerException during unboxing.
        isUnread = unread;
    }

    /**
     * Sets the flag from the mail indicating if it is forwarded.
     *
     * @param isForwarded The mail flag indicating forwarded.
     */
    public void setForwarded(Boolean isForwarded) {
        this.isForwarded =  isForwarded;
    }

    /**
     * Sets the flag from the mail indicating if it is answered.
     *
     * @param isAnswered The mail flag indicating answered.
     */
    public void setAnswered(Boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    /**
     * Sets the flag from the mail indicating if it is starred.
     *
     * @param isStarred The mail flag indicating starred.
     */
    public void setStarred(Boolean isStarred) {
        this.isStarred = isStarred;
    }

    /**
     * Sets the sync status from the mail.
     * @param syncStatus The sync status of the mail.
     */
    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * Sets the flag from the mail indicating if it is synced or not.
     *
     * @param isSynced true if sync or false if not.
     */
    public void setSynced(Boolean isSynced) {
        this.isSynced = isSynced;
    }

    /**
     * Sets the flag from the mail indicating if it is hidden or not.
     *
     * @param isHidden true if hidden like forward or false.
     */
    public void setHidden(Boolean isHidden) {
        this.isHidden = isHidden;
    }

    /**
     * Sets the uri for the seal binary data.
     * @param sealUri The seal URI value.
     */
    public void setSealUri(String sealUri) {
        this.sealUri = sealUri;
    }

    /**
     * Set the logo value for the sender.
     * This value will be used only if the mail is trusted.
     * @param trustedLogo
     */
    public void setTrustedLogo(String trustedLogo) {
        this.trustedLogo = trustedLogo;
    }

    /**
     * Sets the flag for whether the mail agent is trusted or not.
     * @param trusted
     */
    public void setTrusted(Boolean trusted) {
        // A null argument throws a NullPointerException during unboxing.
        isTrusted = trusted;
    }

    /**
     * Set the id for logo values when {@link #trustedLogo} cannot be used.
     * @param trustedLogoId
     */
    public void setTrustedLogoId(String trustedLogoId) {
        this.trustedLogoId = trustedLogoId;
    }

    /**
     * Sets the id for <em>trust and colors</em> service call.
     * @param trustedCheckId
     */
    public void setTrustedCheckId(String trustedCheckId) {
        this.trustedCheckId = trustedCheckId;
    }

    /**
     * Sets whether images from the mail should be shown or not.
     * @param shouldShowPictures
     */
    public void setShouldShowPictures(Boolean shouldShowPictures) {
        // A null argument throws a NullPointerException during unboxing.
        this.shouldShowPictures = shouldShowPictures;
    }

    /**
     * Sets the value for the number of times the body of the mail was downloaded
     * @param bodyDownloaded An Integer representing the value of the times the body was downloaded.
     */
    public void setBodyDownloaded(Integer bodyDownloaded) {
        this.bodyDownloaded = bodyDownloaded;
    }

    /**
     * Sets the Uri for the mail body
     * @param mailBodyUri A String with the URI.
     */
    public void setMailBodyUri(String mailBodyUri) {
        this.mailBodyUri = mailBodyUri;
    }

    /**
     * Sets the type of the encryption of the mail.
     *
     * @param pgpType the encryption type or null;
     */
    public void setPgpType(String pgpType) {
        this.pgpType = pgpType;
    }

    /**
     * Sets the images from the mail are present
     * @param hasImages
     */
    public void setHasImages(Boolean hasImages) {
        this.hasImages = hasImages;
    }

    /**
     * Sets whether mail contains a text/html display part or not.
     * @param hasHtmlDisplayPart
     */
    public void setHasHtmlDisplayPart(Boolean hasHtmlDisplayPart) {
        this.hasHtmlDisplayPart = hasHtmlDisplayPart;
    }

    /**
     * Set the flag indicating if the mail has any display parts.
     *
     * @param hasDisplayParts The flag indicating whether the email has display parts.
     */
    public void setHasDisplayParts(Boolean hasDisplayParts) {
        this.hasDisplayParts = hasDisplayParts;
    }

    /**
     * Sets the mail type for the mail.
     * @param mailType A String representing the mail type.
     */
    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    /**
     * Sets the mail shopping mail property
     * @param isShopping boolean if mail is a shopping mail or not.
     */
    public void setIsShopping(Boolean isShopping) {
        // The getter for this field is isShoppingMail, not isShopping. A null argument throws a
        // NullPointerException during unboxing.
        this.isShopping = isShopping;
    }

    public boolean isSyncEnabled() {
        return isSyncEnabled;
    }

    /**
     * Takes a primitive boolean, so unlike the Boolean setters here it cannot receive null.
     */
    public void setSyncEnabled(boolean syncEnabled) {
        isSyncEnabled = syncEnabled;
    }

    /**
     * Retrieves the path of the folder containing the mail
     * @return {@link String}
     */
    public String getFolderPath() {
        return folderPath;
    }

    /**
     * Sets the path of the folder containing the mail
     * @param folderPath {@link String}
     */
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * Retrieves the folder type of the folder containing the mail
     * @return folderType {@link  int} The folder type of the folder containing the mail
     */
    public int getFolderType() {
        return folderType;
    }

    /**
     * Set the folder type of the folder containing the mail
     * @param folderType {@link int} The folder type of the folder containing the mail
     */
    public void setFolderType(int folderType) {
        // folderType is a primitive int and defaults to 0 when it is never set.
        this.folderType = folderType;
    }

    /**
     * Retrieve the uid of the folder containing the mail
     * @return {@link String}
     */
    public String getFolderUid() {
        return folderUid;
    }

    /**
     * Sets the uid of the folder containing the mail
     * @param folderUid
     */
    public void setFolderUid(String folderUid) {
        this.folderUid = folderUid;
    }

    /**
     * Setting id, uid or accountId after an instance has been put into a hash-based collection
     * changes its hash, and the collection can then no longer find it.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // The instanceof test also accepts subclasses of ExtendedMail, so a subclass instance can
        // compare equal to a plain ExtendedMail with the same key fields.
        if (!(o instanceof ExtendedMail)) return false;

        ExtendedMail mail = (ExtendedMail) o;

        // Equality rests only on id, uid and accountId, with null matching null. Two objects that
        // differ in folder, flags or content still compare equal, so collections keyed on this
        // class treat them as one mail.
        if (id != null ? !id.equals(mail.id) : mail.id != null) return false;
        if (uid != null ? !uid.equals(mail.uid) : mail.uid != null) return false;
        return accountId != null ? accountId.equals(mail.accountId) : mail.accountId == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects always share a hash.
        // For id=1, uid=null and accountId=2 the result is (1*31+0)*31+2 = 963. If all three are
        // null, the hash is 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (accountId != null ? accountId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including the addresses, subject and textBody, so the result can be
        // long. Every field appears in the output, including isVisible, which has no accessor in
        // this class.
        return "ExtendedMail{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", folderId=" + folderId +
                ", accountId=" + accountId +
                ", subject='" + subject + '\'' +
                ", sender='" + sender + '\'' +
                ", from='" + from + '\'' +
                ", replyTo='" + replyTo + '\'' +
                ", to='" + to + '\'' +
                ", cc='" + cc + '\'' +
                ", bcc='" + bcc + '\'' +
                ", date=" + date +
                ", internalDate=" + internalDate +
                ", priority=" + priority +
                ", dispositionNotificationRequested=" + dispositionNotificationRequested +
                ", dispositionNotificationExpected=" + dispositionNotificationExpected +
                ", dateDateFormatted='" + dateDateFormatted + '\'' +
                ", dateTimeFormatted='" + dateTimeFormatted + '\'' +
                ", bodyUri='" + bodyUri + '\'' +
                ", signature='" + signature + '\'' +
                ", quotedBody='" + quotedBody + '\'' +
                ", preview='" + preview + '\'' +
                ", textBody='" + textBody + '\'' +
                ", hasAttachments=" + hasAttachments +
                ", isUnread=" + isUnread +
                ", isForwarded=" + isForwarded +
                ", isAnswered=" + isAnswered +
                ", isStarred=" + isStarred +
                ", syncStatus=" + syncStatus +
                ", isSynced=" + isSynced +
                ", isVisible=" + isVisible +
                ", isHidden=" + isHidden +
                ", sealUri='" + sealUri + '\'' +
                ", trustedLogo='" + trustedLogo + '\'' +
                ", isTrusted=" + isTrusted +
                ", trustedLogoId='" + trustedLogoId + '\'' +
                ", trustedCheckId='" + trustedCheckId + '\'' +
                ", shouldShowPictures=" + shouldShowPictures +
                ", bodyDownloaded=" + bodyDownloaded +
                ", mailBodyUri='" + mailBodyUri + '\'' +
                ", pgpType='" + pgpType + '\'' +
                ", hasImages=" + hasImages +
                ", hasHtmlDisplayPart=" + hasHtmlDisplayPart +
                ", hasDisplayParts=" + hasDisplayParts +
                ", mailType='" + mailType + '\'' +
                ", isShopping=" + isShopping +
                ", isNewsletter=" + isNewsletter +
                ", newsletterUnsubscribeUri=" + newsletterUnsubscribeUri +
                ", isOneClickNewsletterUnsubscription=" + isOneClickNewsletterUnsubscription +
                ", isSyncEnabled=" + isSyncEnabled +
                ", folderPath='" + folderPath + '\'' +
                ", folderType=" + folderType +
                ", folderUid='" + folderUid + '\'' +
                '}';
    }
}
