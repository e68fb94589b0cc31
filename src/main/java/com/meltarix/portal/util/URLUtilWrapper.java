package com.meltarix.portal.util;

import android.webkit.URLUtil;

import javax.inject.Inject;

/**
 * Instance wrapper of {@link URLUtil}, so callers can be tested with another answer.
 */
public class URLUtilWrapper {

    @Inject
    public URLUtilWrapper() {
    }

    /** True for a non-empty http(s) or other valid url. */
    public boolean isValidUrl(final String url) {
        return url != null && !url.isEmpty() && URLUtil.isValidUrl(url);
    }
}
