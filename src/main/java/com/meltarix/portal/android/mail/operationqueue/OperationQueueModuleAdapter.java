/*
 * The queue reports thrown operations and dropped stored rows to submitHandledCrash, and every
 * queued operation to addBreadCrumb.
 */
package com.meltarix.portal.android.mail.operationqueue;

import java.util.Map;

/**
 * What a queue needs from the module that hosts it: crash reports and breadcrumbs.
 */
public interface OperationQueueModuleAdapter {
    void submitHandledCrash(Throwable throwable, String description);

    void addBreadCrumb(String message, String category, Map<String, String> data);
}
