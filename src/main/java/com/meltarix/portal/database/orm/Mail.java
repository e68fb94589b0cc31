/*
 * Holds one stored mail message as a plain mutable record: addresses, dates, body and preview
 * locations, sync and read status, trust-seal data and category flags. It can be filled by the
 * no-argument constructor plus setters, by the long all-fields constructor, or by reading a
 * Parcel. Getters and setters only read and write fields; the flag getters box primitive booleans
 * into Boolean. Equality and hashing look only at id, uid and accountId. writeToParcel and the
 * Parcel constructor move fields across an Android Parcel in one fixed order, and CREATOR is how
 * the platform rebuilds instances from that stream.
 */
package com.meltarix.portal.database.orm;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.mail.trusteddialog.TrustedMail;

/**
 * Implements Parcelable so instances can be flattened into and rebuilt from a Parcel, and
 * TrustedMail, whose seal URI, logo and logo id getters are marked with Override further down.
 */
public class Mail implements Parcelable, TrustedMail {

    /**
     * Database key as a boxed Long, so it may be null; it is one of the three fields that decide
     * equals and hashCode.
     */
    Long id;

    /**
     * Second equality field, alongside id and accountId; a null uid only matches another null uid.
     */
    String uid;

    Long folderId;

    /**
     * Third equality field; two records with the same id and uid but different accounts are not
     * equal.
     */
    Long accountId;

    String subject;

    String sender;

    String from;

    String replyTo;

    String to;

    String cc;

    String bcc;

    /**
     * Boxed, so it may be null; it is parceled with writeValue, which keeps null intact.
     */
    Long date;

    /**
     * Primitive, so it defaults to 0 and can never be null; it is parceled with writeLong rather
     * than writeValue.
     */
    long internalDate;

    Integer priority;

    boolean dispositionNotificationRequested;

    boolean dispositionNotificationExpected;

    /**
     * Deprecated but still stored, parceled and included in toString, so removing it changes the
     * Parcel layout.
     */
    @Deprecated
    String dateDateFormatted;

    @Deprecated
    String dateTimeFormatted;

    String bodyUri;

    String signature;

    String quotedBody;

    String preview;

    boolean hasAttachments;

    boolean isUnread;

    boolean isForwarded;

    boolean isAnswered;

    boolean isStarred;

    /**
     * Boxed Integer that may be null; it is carried through the Parcel with writeValue like the
     * other nullable numbers.
     */
    Integer syncStatus;

    boolean isSynced;

    boolean isVisible;

    /**
     * Despite the is prefix this is an Integer, not a boolean, so it may be null and is parceled
     * with writeValue.
     */
    Integer isHidden;

    String sealUri;

    String trustedLogo;

    boolean isTrusted;

    String trustedLogoId;

    String trustedCheckId;

    boolean shouldShowPictures;

    /**
     * Integer rather than boolean, so it can hold null or any number; nothing in this class limits
     * its range.
     */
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

    boolean isEnergyMail;

    boolean isConversation;

    boolean isSocialMedia;

    boolean isDating;

    String energyProviderClass;

    /**
     * Leaves every reference field null, every boolean false and internalDate 0 until setters fill
     * them in.
     */
    public Mail() {
        super();
    }

    // The last two flags are stored like every other argument.
    @SuppressWarnings("PMD.ExcessiveParameterList")
    public Mail(Long id, String uid, Long folderId, Long accountId, String subject,
            String sender, String from, String replyTo, String to, String cc, String bcc, Long date, Long internalDate,
                Integer priority, boolean dispositionNotificationRequested, boolean dispositionNotificationExpected,
                String dateDateFormatted, String dateTimeFormatted, String bodyUri, String signature, String quotedBody,
                String preview, boolean hasAttachments, boolean isUnread, boolean isForwarded, boolean isAnswered,
                boolean isStarred, Integer syncStatus, boolean isSynced, Integer isHidden, String sealUri,
                String trustedLogo, boolean isTrusted, String trustedLogoId, String trustedCheckId,
                boolean shouldShowPictures, Integer bodyDownloaded, String mailBodyUri, String pgpType,
                boolean hasImages, boolean hasHtmlDisplayPart, boolean hasDisplayParts, String mailType,
                boolean isShopping, boolean isNewsletter, String newsletterUnsubscribeUri,
                boolean isOneClickNewsletterUnsubscription, boolean isEnergyMail, String energyProviderClass,
                boolean isConversation, boolean isSocialMedia) {
        // Each argument is copied straight into its field with no checks; internalDate arrives as
        // a Long and is unboxed on assignment, so passing null throws a NullPointerException here.
        this.id = id;
        this.uid = uid;
        this.folderId = folderId;
        this.accountId = accountId;
        this.subject = subject;
        this.sender = sender;
        this.from = from;
        this.replyTo = replyTo;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.date = date;
        this.internalDate = internalDate;
        this.priority = priority;
        this.dispositionNotificationRequested = dispositionNotificationRequested;
        this.dispositionNotificationExpected = dispositionNotificationExpected;
        this.dateDateFormatted = dateDateFormatted;
        this.dateTimeFormatted = dateTimeFormatted;
        this.bodyUri = bodyUri;
        this.signature = signature;
        this.quotedBody = quotedBody;
        this.preview = preview;
        this.hasAttachments = hasAttachments;
        this.isUnread = isUnread;
        this.isForwarded = isForwarded;
        this.isAnswered = isAnswered;
        this.isStarred = isStarred;
        this.syncStatus = syncStatus;
        this.isSynced = isSynced;
        this.isHidden = isHidden;
        this.sealUri = sealUri;
        this.trustedLogo = trustedLogo;
        this.isTrusted = isTrusted;
        this.trustedLogoId = trustedLogoId;
        this.trustedCheckId = trustedCheckId;
        this.shouldShowPictures = shouldShowPictures;
        this.bodyDownloaded = bodyDownloaded;
        this.mailBodyUri = mailBodyUri;
        this.pgpType = pgpType;
        this.hasImages = hasImages;
        this.hasHtmlDisplayPart = hasHtmlDisplayPart;
        this.hasDisplayParts = hasDisplayParts;
        this.mailType = mailType;
        this.isShopping = isShopping;
        this.isNewsletter = isNewsletter;
        this.isEnergyMail = isEnergyMail;
        this.newsletterUnsubscribeUri = newsletterUnsubscribeUri;
        this.isOneClickNewsletterUnsubscription = isOneClickNewsletterUnsubscription;
        this.energyProviderClass = energyProviderClass;
        this.isConversation = isConversation;
        this.isSocialMedia = isSocialMedia;
    }

    public Long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public Long getFolderId() {
        return folderId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getSubject() {
        return subject;
    }

    public String getSender() {
        return sender;
    }

    public String getFrom() {
        return from;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public String getBcc() {
        return bcc;
    }

    public Long getDate() {
        return date;
    }

    /**
     * Returns the primitive, so a record that was never given a value reports 0 rather than null.
     */
    public long getInternalDate() {
        return internalDate;
    }

    public Integer getPriority() {
        return priority;
    }

    /**
     * Boxes the primitive field, so this getter and the other Boolean flag getters never return
     * null.
     */
    public Boolean isDispositionNotificationRequested() {
        return dispositionNotificationRequested;
    }

    public Boolean isDispositionNotificationExpected() {
        return dispositionNotificationExpected;
    }

    @Deprecated
    public String getDateDateFormatted() {
        return dateDateFormatted;
    }

    @Deprecated
    public String getDateTimeFormatted() {
        return dateTimeFormatted;
    }

    public String getBodyUri() {
        return bodyUri;
    }

    public String getSignature() {
        return signature;
    }

    public String getQuotedBody() {
        return quotedBody;
    }

    public String getPreview() {
        return preview;
    }

    public Boolean hasAttachments() {
        return hasAttachments;
    }

    public Boolean isUnread() {
        return isUnread;
    }

    public Boolean isForwarded() {
        return isForwarded;
    }

    public Boolean isAnswered() {
        return isAnswered;
    }

    public Boolean isStarred() {
        return isStarred;
    }

    public Integer getSyncStatus() {
        return syncStatus;
    }

    public Boolean isSynced() {
        return isSynced;
    }

    /**
     * Returns the raw Integer, which may be null, unlike the Boolean flag getters.
     */
    public Integer isHidden() {
        return isHidden;
    }

    /**
     * Part of the TrustedMail contract, as are getTrustedLogo and getTrustedLogoId below.
     */
    @Override
    public String getSealUri() {
        return sealUri;
    }

    @Override
    public String getTrustedLogo() {
        return trustedLogo;
    }

    public Boolean isTrusted() {
        return isTrusted;
    }

    @Override
    public String getTrustedLogoId() {
        return trustedLogoId;
    }

    public String getTrustedCheckId() {
        return trustedCheckId;
    }

    public Boolean shouldShowPictures() {
        return shouldShowPictures;
    }

    public Integer getBodyDownloaded() {
        return bodyDownloaded;
    }
    public String getMailBodyUri() {
        return mailBodyUri;
    }

    public String getPgpType() {
        return pgpType;
    }

    public Boolean hasImages() {
        return hasImages;
    }

    public Boolean hasHtmlDisplayPart() {
        return hasHtmlDisplayPart;
    }

    public Boolean hasDisplayParts() {
        return hasDisplayParts;
    }

    public String getMailType() {
        return mailType;
    }

    public Boolean isShoppingMail() {
        return isShopping;
    }

    public Boolean isNewsletter() {
        return isNewsletter;
    }

    public Boolean isEnergyMail() {
        return isEnergyMail;
    }

    public Boolean isConversationMail() {
        return isConversation;
    }

    public Boolean isSocialMediaMail() {
        return isSocialMedia;
    }

    public Boolean isDatingMail() {
        return isDating;
    }

    public String getEnergyProviderClass() {
        return energyProviderClass;
    }

    public String getNewsletterUnsubscribeUri() {
        return newsletterUnsubscribeUri;
    }

    /**
     * Returns a primitive boolean, unlike the other flag getters, which return boxed Boolean.
     */
    public boolean isOneClickNewsletterUnsubscription() {
        return isOneClickNewsletterUnsubscription;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    /**
     * The Long argument is unboxed into the primitive field, so a null argument throws a
     * NullPointerException.
     */
    public void setInternalDate(Long internalDate) {
        this.internalDate = internalDate;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so null throws a
     * NullPointerException; the same holds for every Boolean setter below.
     */
    public void setDispositionNotificationRequested(Boolean dispositionNotificationRequested) {
        this.dispositionNotificationRequested = dispositionNotificationRequested;
    }

    public void setDispositionNotificationExpected(Boolean dispositionNotificationExpected) {
        this.dispositionNotificationExpected = dispositionNotificationExpected;
    }

    public void setDateDateFormatted(String dateDateFormatted) {
        this.dateDateFormatted = dateDateFormatted;
    }

    public void setDateTimeFormatted(String dateTimeFormatted) {
        this.dateTimeFormatted = dateTimeFormatted;
    }

    public void setBodyUri(String bodyUri) {
        this.bodyUri = bodyUri;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setQuotedBody(String quotedBody) {
        this.quotedBody = quotedBody;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setHasAttachments(Boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public void setUnread(Boolean isUnread) {
        this.isUnread = isUnread;
    }

    public void setForwarded(Boolean isForwarded) {
        this.isForwarded = isForwarded;
    }

    public void setAnswered(Boolean isAnswered) {
        this.isAnswered = isAnswered;
    }

    public void setStarred(Boolean isStarred) {
        this.isStarred = isStarred;
    }

    public void setSyncStatus(Integer syncStatus) {
        this.syncStatus = syncStatus;
    }

    public void setSynced(Boolean isSynced) {
        this.isSynced = isSynced;
    }

    /**
     * Stores the Integer as given, including null, since the field is boxed.
     */
    public void setHidden(Integer isHidden) {
        this.isHidden = isHidden;
    }

    public void setSealUri(String sealUri) {
        this.sealUri = sealUri;
    }

    public void setTrustedLogo(String trustedLogo) {
        this.trustedLogo = trustedLogo;
    }

    public void setTrusted(Boolean isTrusted) {
        this.isTrusted = isTrusted;
    }

    public void setTrustedLogoId(String trustedLogoId) {
        this.trustedLogoId = trustedLogoId;
    }

    public void setTrustedCheckId(String trustedCheckId) {
        this.trustedCheckId = trustedCheckId;
    }

    public void setShouldShowPictures(Boolean shouldShowPictures) {
        this.shouldShowPictures = shouldShowPictures;
    }

    public void setBodyDownloaded(Integer bodyDownloaded) {
        this.bodyDownloaded = bodyDownloaded;
    }

    public void setMailBodyUri(String mailBodyUri) {
        this.mailBodyUri = mailBodyUri;
    }

    public void setPgpType(String pgpType) {
        this.pgpType = pgpType;
    }

    public void setHasImages(Boolean hasImages) {
        this.hasImages = hasImages;
    }

    public void setHasHtmlDisplayPart(Boolean hasHtmlDisplayPart) {
        this.hasHtmlDisplayPart = hasHtmlDisplayPart;
    }

    public void setHasDisplayParts(Boolean hasDisplayParts) {
        this.hasDisplayParts = hasDisplayParts;
    }

    public void setMailType(String mailType) {
        this.mailType = mailType;
    }

    public void setShoppingMail(Boolean isShopping) {
        this.isShopping = isShopping;
    }

    public void setNewsletter(Boolean isNewsletter) {
        this.isNewsletter = isNewsletter;
    }

    public void setEnergyMail(Boolean isEnergyMail) {
        this.isEnergyMail = isEnergyMail;
    }

    public void setConversationMail(Boolean isConversation) {
        this.isConversation = isConversation;
    }

    public void setSocialMediaMail(Boolean isSocialMedia) {
        this.isSocialMedia = isSocialMedia;
    }

    public void setDatingMail(Boolean isDating) {
        this.isDating = isDating;
    }

    public void setEnergyProviderClass(String energyProviderClass) {
        this.energyProviderClass = energyProviderClass;
    }

    /**
     * Two Mail objects are equal when id, uid and accountId all match, with null equal only to
     * null; every other field is ignored. For example, id 5, uid null, accountId 2 equals another
     * record with those three values even if subjects and flags differ.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference is equal without looking at fields.
        if (this == o) {
            return true;
        }
        // instanceof rejects null and any non-Mail, but lets subclasses of Mail compare equal to a
        // Mail.
        if (!(o instanceof Mail)) {
            return false;
        }

        Mail mail = (Mail) o;

        // Null-safe comparison: if this id is null the other must also be null, otherwise
        // Long.equals decides.
        if (id != null ? !id.equals(mail.id) : mail.id != null) {
            return false;
        }
        if (uid != null ? !uid.equals(mail.uid) : mail.uid != null) {
            return false;
        }
        // Last of the three checks, returned directly so the result is true only when all three
        // matched.
        return accountId != null ? accountId.equals(mail.accountId) : mail.accountId == null;

    }

    /**
     * Combines the same three fields equals uses, so equal objects always get equal hashes; a null
     * field contributes 0.
     */
    @Override
    public int hashCode() {
        // For id 5, uid null and accountId 2: result starts at 5, becomes 31 * 5 + 0 = 155, then
        // 31 * 155 + 2 = 4807.
        int result = (id != null ? id.hashCode() : 0);
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (accountId != null ? accountId.hashCode() : 0);
        return result;
    }

    /**
     * Builds a debug string of most fields; String values are wrapped in single quotes except
     * newsletterUnsubscribeUri and energyProviderClass, and a null prints as null.
     */
    @Override
    public String toString() {
        return "Mail{"
                + "id=" + id
                + ", uid='" + uid + '\''
                + ", folderId=" + folderId
                + ", accountId=" + accountId
                + ", subject='" + subject + '\''
                + ", sender='" + sender + '\''
                + ", from='" + from + '\''
                + ", replyTo='" + replyTo + '\''
                + ", to='" + to + '\''
                + ", cc='" + cc + '\''
                + ", bcc='" + bcc + '\''
                + ", date=" + date
                + ", internalDate=" + internalDate
                + ", priority=" + priority
                + ", dispositionNotificationRequested=" + dispositionNotificationRequested
                + ", dispositionNotificationExpected=" + dispositionNotificationExpected
                + ", dateDateFormatted='" + dateDateFormatted + '\''
                + ", dateTimeFormatted='" + dateTimeFormatted + '\''
                + ", bodyUri='" + bodyUri + '\''
                + ", signature='" + signature + '\''
                + ", quotedBody='" + quotedBody + '\''
                + ", preview='" + preview + '\''
                + ", hasAttachments=" + hasAttachments
                + ", isUnread=" + isUnread
                + ", isForwarded=" + isForwarded
                + ", isAnswered=" + isAnswered
                + ", isStarred=" + isStarred
                + ", syncStatus=" + syncStatus
                + ", isSynced=" + isSynced
                + ", isVisible=" + isVisible
                + ", isHidden=" + isHidden
                + ", sealUri='" + sealUri + '\''
                + ", trustedLogo='" + trustedLogo + '\''
                + ", isTrusted=" + isTrusted
                + ", trustedLogoId='" + trustedLogoId + '\''
                + ", trustedCheckId='" + trustedCheckId + '\''
                + ", shouldShowPictures=" + shouldShowPictures
                + ", bodyDownloaded=" + bodyDownloaded
                + ", mailBodyUri='" + mailBodyUri + '\''
                + ", pgpType='" + pgpType + '\''
                + ", hasImages=" + hasImages
                + ", hasHtmlDisplayPart=" + hasHtmlDisplayPart
                + ", hasDisplayParts=" + hasDisplayParts
                + ", mailType='" + mailType + '\''
                + ", isShopping=" + isShopping
                + ", isNewsletter=" + isNewsletter
                + ", newsletterUnsubscribeUri=" + newsletterUnsubscribeUri
                + ", isOneClickNewsletterUnsubscription=" + isOneClickNewsletterUnsubscription
                + ", isEnergyMail=" + isEnergyMail
                + ", energyProviderClass=" + energyProviderClass + '}';
    }

    /**
     * Zero means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must read back in exactly the
     * same order and with the same methods; a field added, removed or moved here needs the
     * identical change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, which lets a null boxed Long or Integer
        // come back as null.
        dest.writeValue(this.id);
        dest.writeString(this.uid);
        dest.writeValue(this.folderId);
        dest.writeValue(this.accountId);
        dest.writeString(this.subject);
        dest.writeString(this.sender);
        dest.writeString(this.from);
        dest.writeString(this.replyTo);
        dest.writeString(this.to);
        dest.writeString(this.cc);
        dest.writeString(this.bcc);
        dest.writeValue(this.date);
        // Written with writeLong because the field is primitive, so the reader must use readLong
        // at the same position.
        dest.writeLong(this.internalDate);
        dest.writeValue(this.priority);
        // Booleans are stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(dispositionNotificationRequested ? (byte) 1 : 0);
        dest.writeByte(dispositionNotificationExpected ? (byte) 1 : 0);
        dest.writeString(this.dateDateFormatted);
        dest.writeString(this.dateTimeFormatted);
        dest.writeString(this.bodyUri);
        dest.writeString(this.signature);
        dest.writeString(this.quotedBody);
        dest.writeString(this.preview);
        dest.writeByte(hasAttachments ? (byte) 1 : 0);
        dest.writeByte(isUnread ? (byte) 1 : 0);
        dest.writeByte(isForwarded ? (byte) 1 : 0);
        dest.writeByte(isAnswered ? (byte) 1 : 0);
        dest.writeByte(isStarred ? (byte) 1 : 0);
        dest.writeValue(this.syncStatus);
        dest.writeByte(isSynced ? (byte) 1 : 0);
        // isVisible is written between isSynced and isHidden, and the constructor reads it back at
        // the same position.
        dest.writeByte(isVisible ? (byte) 1 : 0);
        dest.writeValue(this.isHidden);
        dest.writeString(this.sealUri);
        dest.writeString(this.trustedLogo);
        dest.writeByte(isTrusted ? (byte) 1 : 0);
        dest.writeString(this.trustedLogoId);
        dest.writeString(this.trustedCheckId);
        dest.writeByte(shouldShowPictures ? (byte) 1 : 0);
        dest.writeValue(this.bodyDownloaded);
        dest.writeString(this.mailBodyUri);
        dest.writeString(this.pgpType);
        dest.writeByte(hasImages ? (byte) 1 : 0);
        dest.writeByte(hasHtmlDisplayPart ? (byte) 1 : 0);
        dest.writeByte(hasDisplayParts ? (byte) 1 : 0);
        dest.writeString(this.mailType);
        dest.writeByte(isShopping ? (byte) 1 : 0);
        dest.writeByte(isNewsletter ? (byte) 1 : 0);
        dest.writeString(this.newsletterUnsubscribeUri);
        dest.writeByte(isOneClickNewsletterUnsubscription ? (byte) 1 : 0);
        dest.writeByte(isEnergyMail ? (byte) 1 : 0);
        dest.writeString(this.energyProviderClass);
        dest.writeByte(isConversation ? (byte) 1 : 0);
        dest.writeByte(isSocialMedia ? (byte) 1 : 0);
        dest.writeByte(isDating ? (byte) 1 : 0);
    }

    /**
     * Reads every value back in the order writeToParcel wrote it; reading one slot out of order
     * would shift and misread every later field.
     */
    @SuppressWarnings("PMD.ExcessiveMethodLength")
    protected Mail(Parcel in) {
        // readValue returns Object, so the cast restores the boxed type; a null written by
        // writeValue comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.uid = in.readString();
        this.folderId = (Long) in.readValue(Long.class.getClassLoader());
        this.accountId = (Long) in.readValue(Long.class.getClassLoader());
        this.subject = in.readString();
        this.sender = in.readString();
        this.from = in.readString();
        this.replyTo = in.readString();
        this.to = in.readString();
        this.cc = in.readString();
        this.bcc = in.readString();
        this.date = (Long) in.readValue(Long.class.getClassLoader());
        // Paired with writeLong, so it reads a plain long with no type tag.
        this.internalDate = in.readLong();
        this.priority = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte counts as true, matching the 1 and 0 written for each boolean.
        this.dispositionNotificationRequested = in.readByte() != 0;
        this.dispositionNotificationExpected = in.readByte() != 0;
        this.dateDateFormatted = in.readString();
        this.dateTimeFormatted = in.readString();
        this.bodyUri = in.readString();
        this.signature = in.readString();
        this.quotedBody = in.readString();
        this.preview = in.readString();
        this.hasAttachments = in.readByte() != 0;
        this.isUnread = in.readByte() != 0;
        this.isForwarded = in.readByte() != 0;
        this.isAnswered = in.readByte() != 0;
        this.isStarred = in.readByte() != 0;
        this.syncStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isSynced = in.readByte() != 0;
        this.isVisible = in.readByte() != 0;
        this.isHidden = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sealUri = in.readString();
        this.trustedLogo = in.readString();
        this.isTrusted = in.readByte() != 0;
        this.trustedLogoId = in.readString();
        this.trustedCheckId = in.readString();
        this.shouldShowPictures = in.readByte() != 0;
        this.bodyDownloaded = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mailBodyUri = in.readString();
        this.pgpType = in.readString();
        this.hasImages = in.readByte() != 0;
        this.hasHtmlDisplayPart = in.readByte() != 0;
        this.hasDisplayParts = in.readByte() != 0;
        this.mailType = in.readString();
        this.isShopping = in.readByte() != 0;
        this.isNewsletter = in.readByte() != 0;
        this.newsletterUnsubscribeUri = in.readString();
        this.isOneClickNewsletterUnsubscription = in.readByte() != 0;
        this.isEnergyMail = in.readByte() != 0;
        this.energyProviderClass = in.readString();
        this.isConversation = in.readByte() != 0;
        this.isSocialMedia = in.readByte() != 0;
        this.isDating = in.readByte() != 0;
    }

    /**
     * The platform looks up this public static field by name to rebuild Mail objects from a
     * Parcel.
     */
    public static final Creator<Mail> CREATOR = new Creator<Mail>() {
        @Override
        public Mail createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads every field in writing
            // order.
            return new Mail(source);
        }

        @Override
        public Mail[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Mail[size];
        }
    };
}
