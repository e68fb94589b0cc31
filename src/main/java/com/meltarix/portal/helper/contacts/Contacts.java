/*
 * Looks up device contact data by email address through the contacts content provider, and builds
 * intents and bundles for picking or creating a contact. The name and photo lookups both go
 * through getContactByAddress, which queries the email lookup URI with a fixed projection and sort
 * order, so callers read only its first, most-contacted row. The answer to whether a contact
 * picker exists is cached after the first check. Contact usage updates are handed to the command
 * executor rather than run inline.
 */
package com.meltarix.portal.helper.contacts;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@Reusable
public class Contacts {

    /**
     * Column order matters because getName reads by position; DISPLAY_NAME sits at index 1.
     */
    private static final String[] PROJECTION = new String[]{
            Email._ID,
            Email.DISPLAY_NAME,
            Email.DATA1,
            Email.CONTACT_ID,
            Email.PHOTO_URI
    };

    /**
     * Must stay equal to the position of Email.DISPLAY_NAME in PROJECTION; if the projection is
     * reordered, getName returns another column.
     */
    private static final int NAME_INDEX = 1;

    /**
     * Ranks matches by TIMES_CONTACTED descending, then by display name, then by row id; e.g. two
     * contacts sharing one address, contacted 5 and 2 times, give the 5-time contact first.
     */
    private static final String SORT_ORDER =  Email.TIMES_CONTACTED + " DESC, " + Email.DISPLAY_NAME + ", " + Email._ID;

    private final Context context;

    private final ContentResolver mContentResolver;

    private final AddressWrapper addressWrapper;

    /**
     * Null until hasContactPicker first runs, then holds that answer for the life of this
     * instance.
     */
    private Boolean mHasContactPicker;

    private final RxCommandExecutor rxCommandExecutor;

    public Contacts(Context context,
                    AddressWrapper addressWrapper,
                    RxCommandExecutor rxCommandExecutor) {
        this.context = context;
        this.addressWrapper = addressWrapper;
        this.rxCommandExecutor = rxCommandExecutor;
        mContentResolver = context.getContentResolver();
    }

    /**
     * @return true if any activity can handle the 'pick contact' intent
     */
    public boolean hasContactPicker() {
        if (mHasContactPicker == null) {
            PackageManager packageManager = ComponentProvider.getApplicationComponent().getApplicationContext().getPackageManager();
            // Resolves the same intent that contactPickerIntent builds, so changing that intent
            // changes this answer; an empty list caches false.
            List<ResolveInfo> contactPickerActivities = packageManager.queryIntentActivities(contactPickerIntent(), 0);
            mHasContactPicker = contactPickerActivities.size() > 0;
        }

        return mHasContactPicker;
    }

    public String getNameForAddress(String address) {
        if (address == null) {
            return null;
        }

        Cursor cursor = null;
        String name = null;
        try {
            cursor = getContactByAddress(address);
            // A null cursor (no contacts permission) or an empty one (no match) both leave the
            // name null.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                // The first row is the highest ranked under SORT_ORDER.
                cursor.moveToFirst();
                name = getName(cursor);
            }
        } finally {
            // Closing in finally releases the cursor even if reading the name throws.
            Io.closeQuietly(cursor);
        }

        return name;
    }

    /**
     * Reads by fixed position, so the cursor must come from a query using PROJECTION and already
     * point at a row.
     */
    public String getName(Cursor cursor) {
        return cursor.getString(NAME_INDEX);
    }

    public void markAsContacted(final Address[] addresses) {
        // The array is read when the submitted command runs, not at call time.
        rxCommandExecutor.execute(() -> {
            // An empty array submits a command that does nothing.
            if (addresses.length > 0) {
                List<String> addressStrings = new ArrayList<>();
                DataUsageStatUpdater updater = new DataUsageStatUpdater(context);
                for (Address address : addresses) {
                    addressStrings.add(address.getAddress());
                }
                // The result is only logged, so a failed update never reaches the caller.
                boolean res = updater.updateWithAddress(addressStrings);
                Timber.d("markAsContacted updated usage? %s", res);
            }
        });
    }

    public Intent contactPickerIntent() {
        return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public String getEmailFromContactPicker(Intent returnIntent){
        String email = "" ;
        Cursor cursor = null;
        try{
            // The picked contact's URI ends in its contact id, which is matched against
            // Email.CONTACT_ID; a null intent or null data throws here and is caught below.
            String id = returnIntent.getData().getLastPathSegment();
            cursor = mContentResolver.query(Email.CONTENT_URI, null, Email.CONTACT_ID + "=?",
                    new String[]{id}, null);
            // Only the first email row is used, in the provider's default order, since no sort
            // order is passed.
            if( cursor != null && cursor.moveToFirst()) {
                email = cursor.getString(cursor.getColumnIndex(Email.DATA1));
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get email data");
        } finally {
            Io.closeQuietly(cursor);
        }
        return email;
    }

    private Cursor getContactByAddress(String address) {
        Cursor cursor = null;
        try {
            // The address is URI-encoded so that characters with a meaning in URIs stay part of
            // the lookup key.
            Uri uri = Uri.withAppendedPath(Email.CONTENT_LOOKUP_URI, Uri.encode(address));
            cursor = mContentResolver.query(uri,
                    PROJECTION, null, null, SORT_ORDER);
        } catch (SecurityException e) {
            Timber.e(e, "No permission to read contacts");
        }
        return cursor;
    }
    public Uri getPhotoUri(String email) {
        // Returns null up front without permission, instead of relying on the SecurityException
        // path.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Cursor c = null;
        Uri photoThumbAndroid = null;
        try {
            c = getContactByAddress(email);
            if (c != null && c.moveToFirst()) {
                String photoUri = c.getString(c.getColumnIndex(Email.PHOTO_URI));
                // A null or empty PHOTO_URI, meaning the contact has no photo, leaves the result
                // null.
                if (!TextUtils.isEmpty(photoUri)) {
                    photoThumbAndroid = Uri.parse(photoUri);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Couldn't fetch photo for contact with email %s", email);
        } finally {
            Io.closeQuietly(c);
        }
        return photoThumbAndroid;
    }

    public Bundle createNewContactBundle(String email){
        Bundle bundle = new Bundle();
        // Null or empty input yields an empty bundle.
        if (!TextUtils.isEmpty(email)){
            // Only the first parsed address is used; a null or empty parse result leaves the
            // bundle empty.
            Address[] addresses = addressWrapper.parseUnencoded(email);
            if (addresses != null){
                if (addresses.length > 0){
                    bundle.putString(ContactsContract.Intents.Insert.NAME, addresses[0].getPersonal());
                    bundle.putString(ContactsContract.Intents.Insert.EMAIL, addresses[0].getAddress());
                }
            }
        }
        return bundle;
    }
}
