/*
 * The answer is fixed for each build, because BuildConfig.DEBUG is a compile-time constant.
 */
package com.meltarix.portal.developer;

import com.meltarix.portal.mail.BuildConfig;

/** Developer switches of the build: strict mode runs in debug builds only. */
public class DeveloperOptions {

    public boolean shouldEnableStrictMode() {
        return BuildConfig.DEBUG;
    }
}
