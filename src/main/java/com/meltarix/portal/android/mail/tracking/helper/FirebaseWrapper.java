/*
 * Returns the Firebase instance ID for tracking, or an empty string when messaging auto-init is
 * disabled or the lookup throws, so callers never have to handle an exception.
 */
package com.meltarix.portal.android.mail.tracking.helper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import timber.log.Timber;

public class FirebaseWrapper {


    public String getInstanceId() {
        try {
            if (FirebaseMessaging.getInstance().isAutoInitEnabled()) {
                return FirebaseInstanceId.getInstance().getId();
            } else {
                return "";
            }
        } catch (Exception exception) {
            Timber.e(exception, "Cannot get instance id. Maybe we are in the wrong process.");
            return "";
        }
    }
}
