package com.meltarix.portal.android.onlinestorage.utils;

/**
 * Why a file is opened: to view it in another app, or to hand it back as the target file the
 * calling app asked for.
 */
public enum FileMode {
    MODE_VIEW,
    MODE_TARGET_FILE
}
