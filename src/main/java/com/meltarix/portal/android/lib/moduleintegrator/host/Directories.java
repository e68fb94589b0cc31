/*
 * Interface giving a module its own files and cache folders.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import java.io.File;

/**
 * Folders the host gives a module.
 */
public interface Directories {

    File getModuleFilesDir();

    File getModuleCacheDir();
}
