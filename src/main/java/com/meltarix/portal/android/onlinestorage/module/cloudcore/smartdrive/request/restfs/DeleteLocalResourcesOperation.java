/*
 * Deletes the on-disk copies of a set of resources and resets their database state, without a
 * server request. For each id it reads the stored name and removes the folder named after the id
 * from both the cache and the files directory. It then sets synced_etag to null and keep_offline
 * to 0 for that row. One sync notification follows the whole loop. The directory paths are held as
 * strings so they can be parceled, and they are read back in the order they are written.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * Removes the local copies (cache and kept-offline files, stored as "RESOURCE_ID/NAME" below the
 * module folders) of the given resources and clears their synced state.
 */
public class DeleteLocalResourcesOperation extends AbstractLocalOperation<Void> {

    private final ArrayList<String> resourceIds;
    private final String cacheDir;
    private final String filesDir;

    public DeleteLocalResourcesOperation(Set<String> resourceIds, String containerId, File cacheDir, File filesDir, AccountId accountId) {
        super(accountId, containerId);
        // The Set is copied into an ArrayList because writeStringList takes a List. Duplicates in
        // the input were already dropped by the Set.
        this.resourceIds = new ArrayList<>(resourceIds);
        this.cacheDir = cacheDir.getAbsolutePath();
        this.filesDir = filesDir.getAbsolutePath();
    }

    protected DeleteLocalResourcesOperation(Parcel in) {
        super(in);
        resourceIds = in.createStringArrayList();
        cacheDir = in.readString();
        filesDir = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(resourceIds);
        dest.writeString(cacheDir);
        dest.writeString(filesDir);
    }

    @Override
    public void performLocalOperation(Context context) {
        for (String resourceId : resourceIds) {
            // Stays null when no row matches, and the name-based delete below is then skipped.
            String name = null;
            try (Cursor cursor = context.getContentResolver().query(Contract.getBaseResourceUri(getAccountId()),
                    new String[] {"name"}, "resourceURI = ?", new String[] {resourceId}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
            deleteRecursive(new File(cacheDir, resourceId));
            deleteRecursive(new File(filesDir, resourceId));
            if (name != null) {
                deleteRecursive(new File(new File(filesDir, resourceId), name));
            }
            // The update runs even when no row was found; it then matches nothing.
            ContentValues values = new ContentValues();
            values.putNull("synced_etag");
            values.put("keep_offline", 0);
            context.getContentResolver().update(Contract.getBaseResourceUri(getAccountId()), values, "resourceURI = ?",
                    new String[] {resourceId});
        }
        // Sent once after all ids, not once per id.
        notifySyncUri(context);
    }

    private static void deleteRecursive(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because File.delete fails on a directory that still has
        // entries.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        // A file that cannot be deleted now is queued with deleteOnExit, so it is removed when the
        // JVM exits.
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    public static final Parcelable.Creator<DeleteLocalResourcesOperation> CREATOR = new Parcelable.Creator<DeleteLocalResourcesOperation>() {
        @Override
        public DeleteLocalResourcesOperation createFromParcel(Parcel source) {
            return new DeleteLocalResourcesOperation(source);
        }

        @Override
        public DeleteLocalResourcesOperation[] newArray(int size) {
            return new DeleteLocalResourcesOperation[size];
        }
    };
}
