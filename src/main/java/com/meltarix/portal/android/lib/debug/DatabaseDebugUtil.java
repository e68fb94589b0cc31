/*
 * Copies every file listed in the app's database folder into a named folder under the app's
 * external files directory, and reports how many copies succeeded.
 */
package com.meltarix.portal.android.lib.debug;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * Copies the app's databases to external storage for debugging.
 */
public final class DatabaseDebugUtil {

    private DatabaseDebugUtil() {
    }

    /**
     * Copies every database file into the folder {@code folderName} of the app's external files dir.
     *
     * @return the number of files copied
     */
    public static int dumpAllDbsToSdCard(Context context, String folderName) {
        File target = new File(context.getExternalFilesDir(null), folderName);
        // When the folder is missing and cannot be created, nothing is copied and 0 is returned.
        if (!target.isDirectory() && !target.mkdirs()) {
            return 0;
        }
        int copied = 0;
        for (String name : context.databaseList()) {
            File source = context.getDatabasePath(name);
            // Names that are not regular files are skipped and not counted.
            if (!source.isFile()) {
                continue;
            }
            // An existing copy with the same name is overwritten. A failed copy is logged and the
            // loop goes on, so the count only includes completed copies.
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(new File(target, name))) {
                IOUtils.copy(in, out);
                copied++;
            } catch (IOException e) {
                Timber.w(e, "Could not copy %s", name);
            }
        }
        return copied;
    }
}
