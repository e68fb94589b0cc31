/*
 * A fieldless two-value enum: callers tell the choices apart only by identity, name or ordinal.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * Which eTag a listing sends as If-None-Match: only the one passed in, or the one stored in the
 * local database when none is passed.
 */
public enum ETagResolution {
    PASSED_ETAG_ONLY,
    ETAG_FROM_DB_AS_FALLBACK
}
