/*
 * Checks the attachment picker intent and how picked URIs are read back from a result intent.
 */
package com.meltarix.portal.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.meltarix.portal.intent.IntentMultiResponseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Picking attachments: several picked files come as clip data, a single one as the data uri. */
@RunWith(RobolectricTestRunner.class)
public class IntentMultiResponseManagerTest {

    private final IntentMultiResponseManager manager = new IntentMultiResponseManager();

    @Test
    public void pickIntentAllowsSeveralItems() {
        // Builds a GET_CONTENT intent for the given MIME type with EXTRA_ALLOW_MULTIPLE set to
        // true.
        Intent intent = manager.createGetContentIntent("image/*");
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        assertEquals("image/*", intent.getType());
        assertTrue(intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }

    @Test
    public void readsClipDataThenDataThenNothing() {
        Uri a = Uri.parse("content://files/a");
        Uri b = Uri.parse("content://files/b");
        Intent multi = new Intent();
        // newRawUri makes a clip whose first item is a, and b is then added as the second item.
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        multi.setClipData(clip);

        // Clip data is read in item order, giving [a, b].
        assertEquals(Arrays.asList(a, b), manager.extractUris(multi));
        // With no clip data, the intent's data URI is returned as a one-element list.
        assertEquals(Collections.singletonList(a), manager.extractUris(new Intent().setData(a)));
        // A null intent gives an empty list, not null.
        assertTrue(manager.extractUris(null).isEmpty());
    }
}
