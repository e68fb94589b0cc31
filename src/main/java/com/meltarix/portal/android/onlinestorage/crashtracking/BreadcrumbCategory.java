/*
 * Holds string constants that name the breadcrumb categories used by crash tracking: lowercase
 * feature names plus three uppercase identifiers. The class exists only to hold these constants.
 */
package com.meltarix.portal.android.onlinestorage.crashtracking;

public class BreadcrumbCategory {
    public static final String TRANSFER = "transfer";
    public static final String ACTION = "action";
    public static final String CONTEXT = "context";
    public static final String JOBS = "jobs";
    public static final String LIFECYCLE = "lifecycle";
    public static final String TIMELINE = "timeline";
    public static final String COCOS = "cocos";
    public static final String MIME_TYPE = "mime_type";
    public static final String AUTOBACKUP = "autobackup";

    public static final String ACLOUD_3110 = "ACLOUD-3110";
    public static final String ACLOUD_3115 = "ACLOUD-3115";
    public static final String ACLOUD_441 = "ACLOUD-441";

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private BreadcrumbCategory() {
    }
}
