/*
 * Two-way choice between sending a file in one request or in several chunks.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

/**
 * How a file goes to the upload address: in one request, or in chunks.
 */
public enum UploadType {
    SIMPLE,
    CHUNKED
}
