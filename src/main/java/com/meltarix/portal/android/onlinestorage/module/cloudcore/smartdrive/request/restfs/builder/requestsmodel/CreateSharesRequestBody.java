/*
 * Immutable value object that Jackson serializes through its annotated public fields, leaving out
 * any field that is null. Only notificationsEnabled is a primitive, so it is always written, while
 * a null guest email, name, permission, pin or expiration simply drops out of the JSON.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.requestsmodel;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.SharePermission;

/**
 * One share to create: for whom, under which name, with which rights, optional pin, whether the
 * owner is notified of changes, and when it expires.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateSharesRequestBody {

    @JsonProperty("guestEmail")
    public final String guestEmail;

    @JsonProperty("name")
    public final String name;

    @JsonProperty("permission")
    public final SharePermission permission;

    @JsonProperty("pin")
    public final String pin;

    @JsonProperty("notificationsEnabled")
    public final boolean notificationsEnabled;

    /**
     * Boxed so a missing expiration can be left out of the JSON, where a primitive long would
     * always be written.
     */
    @JsonProperty("expirationMillis")
    public final Long expirationMillis;

    public CreateSharesRequestBody(String guestEmail, String name, SharePermission permission, String pin,
                                   boolean notificationsEnabled, Long expirationMillis) {
        this.guestEmail = guestEmail;
        this.name = name;
        this.permission = permission;
        this.pin = pin;
        this.notificationsEnabled = notificationsEnabled;
        this.expirationMillis = expirationMillis;
    }
}
