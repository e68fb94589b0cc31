/*
 * Gives each module its own folders: each getter joins the app's files or cache dir with the
 * module name and creates that folder if it is absent before returning it.
 */
package com.meltarix.portal.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;

import java.io.File;

/**
 * Each module gets its own files and cache folder, named after the module, below the app's folders.
 */
class MailHostDirectories implements Directories {

    private final Context context;
    private final String moduleName;

    MailHostDirectories(final Context context, final String moduleName) {
        this.context = context;
        this.moduleName = moduleName;
    }

    @Override
    public File getModuleFilesDir() {
        return ensure(new File(context.getFilesDir(), moduleName));
    }

    @Override
    public File getModuleCacheDir() {
        return ensure(new File(context.getCacheDir(), moduleName));
    }

    private static File ensure(final File dir) {
        // Missing parent folders are created as well; e.g. module "news" gets <filesDir>/news.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
