/*
 * IOException subtype with a fixed message, so code that catches IOException also catches it.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

import java.io.IOException;

/**
 * No usable online-storage endpoint: the mobile context gives no RestFS address, or the address
 * does not resolve.
 */
public class ServiceUnavailableException extends IOException {

    public ServiceUnavailableException() {
        super("RestFS service unavailable");
    }
}
