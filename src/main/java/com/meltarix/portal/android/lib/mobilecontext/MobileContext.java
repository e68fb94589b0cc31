/*
 * Holds the key-value pairs read from the mobile context document and serves them through the
 * PacExposer getters, each of which looks up one fixed key. A missing key gives null, except in
 * isPayMail, which gives false. Apart from isPayMail, every value comes back as the raw string,
 * flags included, so callers do their own parsing.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import com.meltarix.portal.android.lib.rest.PacExposer;

import java.util.Collections;
import java.util.Map;

/**
 * The mobile context of an account, as read by {@link MobileContextParser}: each value is stored under the name of
 * its getter without "get" (e.g. "mailServiceBaseUri", "mailServiceAtHint", "payMail").
 */
public class MobileContext implements PacExposer {

    /**
     * Keys are the entry attributes exactly as the parser read them, and String keys compare
     * case-sensitively.
     */
    private final Map<String, String> values;

    public MobileContext(Map<String, String> values) {
        // unmodifiableMap is a read-only view, not a copy: writes through this object are
        // impossible, but later changes to the passed map still show through.
        this.values = Collections.unmodifiableMap(values);
    }

    /**
     * Gives null for a key the document did not contain; this is also the way to read keys that
     * have no getter.
     */
    public String get(String key) {
        return values.get(key);
    }

    /**
     * Each getter passes one literal key, which must match the document's spelling, or the getter
     * silently yields null.
     */
    @Override public String getMailServiceBaseUri() { return get("mailServiceBaseUri"); }
    @Override public String getMailServiceAtHint() { return get("mailServiceAtHint"); }
    @Override public String getAccountInfoBaseUri() { return get("accountInfoBaseUri"); }
    @Override public String getAccountInfoAtHint() { return get("accountInfoAtHint"); }
    @Override public String getAddressBookUri() { return get("addressBookUri"); }
    @Override public String getInterceptionUri() { return get("interceptionUri"); }
    @Override public String getInterceptionAtHint() { return get("interceptionAtHint"); }
    @Override public String getMagazineUri() { return get("magazineUri"); }
    @Override public String getMagazineAtHint() { return get("magazineAtHint"); }
    @Override public String getMailPushBaseUri() { return get("mailPushBaseUri"); }
    @Override public String getMailPushAtHint() { return get("mailPushAtHint"); }
    @Override public String getMobsiBaseUri() { return get("mobsiBaseUri"); }
    @Override public String getMobsiAtHint() { return get("mobsiAtHint"); }
    @Override public String getNewsBaseUri() { return get("newsBaseUri"); }
    @Override public String getNewsAtHint() { return get("newsAtHint"); }
    @Override public String getNewsPushBaseUri() { return get("newsPushBaseUri"); }
    @Override public String getNewsPushAtHint() { return get("newsPushAtHint"); }
    @Override public String getPermissionPlayOutUri() { return get("permissionPlayOutUri"); }
    @Override public String getPermissionPlayOutAtHint() { return get("permissionPlayOutAtHint"); }
    @Override public String getPermissionServiceUri() { return get("permissionServiceUri"); }
    @Override public String getPermissionServiceAtHint() { return get("permissionServiceAtHint"); }
    @Override public String getPgpAccountId() { return get("pgpAccountId"); }
    @Override public String getPgpServiceUri() { return get("pgpServiceUri"); }
    @Override public String getPgpDirectoryUri() { return get("pgpDirectoryUri"); }
    @Override public String getTrackAndTraceV2Uri() { return get("trackAndTraceV2Uri"); }
    @Override public String getDraftSyncServiceUri() { return get("draftSyncServiceUri"); }
    @Override public String getComposeServiceUri() { return get("composeServiceUri"); }
    @Override public String getPgpServiceAtHint() { return get("pgpServiceAtHint"); }
    @Override public String getPgpDirectoryAtHint() { return get("pgpDirectoryAtHint"); }
    @Override public String getPostAviseStatusUri() { return get("postAviseStatusUri"); }
    @Override public String getPostAviseAtHint() { return get("postAviseAtHint"); }
    @Override public String getTracoUri() { return get("tracoUri"); }
    @Override public String getTracoAtHint() { return get("tracoAtHint"); }
    @Override public String getTrackAndTraceV2AtHint() { return get("trackAndTraceV2AtHint"); }
    /**
     * The IsActive and Testgroup values stay strings, for example "true", so callers compare or
     * parse them.
     */
    @Override public String getTrackAndTraceV2IsActive() { return get("trackAndTraceV2IsActive"); }
    /**
     * Note the spellings: restFSServiceUri and restFSAtHint use a capital FS, restFsServiceTarget
     * does not; each must match its entry key exactly.
     */
    @Override public String getRestFSServiceUri() { return get("restFSServiceUri"); }
    @Override public String getRestFsServiceTarget() { return get("restFsServiceTarget"); }
    @Override public String getRestFSAtHint() { return get("restFSAtHint"); }
    @Override public String getOrdersIsActive() { return get("ordersIsActive"); }
    @Override public String getNewslettersIsActive() { return get("newslettersIsActive"); }
    @Override public String getEnergyIsActive() { return get("energyIsActive"); }
    @Override public String getConversationIsActive() { return get("conversationIsActive"); }
    @Override public String getConversationTestgroup() { return get("conversationTestgroup"); }
    @Override public String getSocialMediaIsActive() { return get("socialMediaIsActive"); }
    @Override public String getSocialMediaTestgroup() { return get("socialMediaTestgroup"); }

    @Override
    public boolean isPayMail() {
        // parseBoolean is true only for "true" in any letter case; a missing key, "1" or "yes" all
        // give false.
        return Boolean.parseBoolean(get("payMail"));
    }

    @Override
    public String showAdvertising() {
        // Unlike isPayMail, this flag is returned unparsed and may be null.
        return get("showAdvertising");
    }
}
