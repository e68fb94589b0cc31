/*
 * Holds a checked web jump address with optional campaign values. It builds the final address
 * containing a token placeholder, which a caller replaces with a real one-time token. It also
 * reports the fixed service id and scope used to request that token. It is Parcelable so it can
 * travel between components.
 */
package com.meltarix.portal.android.lib.ott;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A jump into a web page that signs the user in with a one-time token: the jump address gets the token in place of
 * its "&lt;OTT&gt;" placeholder (a parameter "ott" carrying the placeholder is added when the address has none) and
 * the campaign parameters.
 */
public class OTTJump implements Parcelable {

    public static final String OTT_PLACEHOLDER = "<OTT>";
    static final String SERVICE_ID = "ott";
    static final String SCOPE = "ott";

    private final String jumpUrl;
    private final String campaign;
    private final String campaignCode;

    public OTTJump(String jumpUrl) {
        this(jumpUrl, null, null);
    }

    /**
     * @throws IllegalArgumentException when the jump address is not an http(s) address
     */
    public OTTJump(String jumpUrl, String campaign, String campaignCode) {
        // A null address has no scheme, so it is rejected like any other address that is not a web
        // address.
        String scheme = jumpUrl == null ? null : Uri.parse(jumpUrl).getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("Not a web address: " + jumpUrl);
        }
        this.jumpUrl = jumpUrl;
        this.campaign = campaign;
        this.campaignCode = campaignCode;
    }

    public String getServiceId() {
        return SERVICE_ID;
    }

    public String getScope() {
        return SCOPE;
    }

    public String createJumpUrl() {
        Uri.Builder builder = Uri.parse(jumpUrl).buildUpon();
        // When the raw address already holds the placeholder, no ott parameter is added, so the
        // placeholder appears once.
        if (!jumpUrl.contains(OTT_PLACEHOLDER)) {
            builder.appendQueryParameter("ott", OTT_PLACEHOLDER);
        }
        // Trace: an address with no query, campaign "c" and no code ends in "?ott=<OTT>&mc=c" once
        // the placeholder is decoded below.
        if (campaign != null) {
            builder.appendQueryParameter("mc", campaign);
        }
        if (campaignCode != null) {
            builder.appendQueryParameter("code", campaignCode);
        }
        // the placeholder must survive the query encoding to be found again
        return builder.build().toString().replace(Uri.encode(OTT_PLACEHOLDER), OTT_PLACEHOLDER);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (address, campaign, code) must match the read order in createFromParcel.
        dest.writeString(jumpUrl);
        dest.writeString(campaign);
        dest.writeString(campaignCode);
    }

    public static final Creator<OTTJump> CREATOR = new Creator<OTTJump>() {
        @Override
        public OTTJump createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, which keeps the reads in the written order.
            // The call goes through the checking constructor, so a parcel holding a non-web
            // address throws IllegalArgumentException.
            return new OTTJump(source.readString(), source.readString(), source.readString());
        }

        @Override
        public OTTJump[] newArray(int size) {
            return new OTTJump[size];
        }
    };
}
