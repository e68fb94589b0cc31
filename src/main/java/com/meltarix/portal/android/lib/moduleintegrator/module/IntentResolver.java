/*
 * A single check the host uses to decide whether an intent goes to this module.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Intent;

/**
 * Tells whether an incoming intent belongs to the module.
 */
public interface IntentResolver {
    boolean canHandleIntent(Intent intent);
}
