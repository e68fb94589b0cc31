/*
 * Round-trips a Bundle holding two kinds of compose attachment through a Parcel. It checks that
 * each comes back as its own subclass with its fields intact.
 */
package com.meltarix.portal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The compose screen keeps its attachments in its saved state; they must come back as the same kind. */
@RunWith(RobolectricTestRunner.class)
public class ComposeAttachmentParcelTest {

    @Test
    public void attachmentsComeBackFromSavedStateWithKindAndFields() {
        final SmartDriveComposeAttachment cloud = new SmartDriveComposeAttachment();
        cloud.setUri(Uri.parse("smartdrive://files/report.pdf"));
        cloud.setName("report.pdf");
        cloud.setContentType("application/pdf");
        // Both sizes are above Integer.MAX_VALUE (2,147,483,647), so writing them as int would
        // change the values read back.
        cloud.setSize(3_000_000_000L);
        cloud.setBase64EncodedSize(4_000_000_000L);
        cloud.setDownloadUri("https://cloud.example/d/1");
        final GenericComposeAttachment local = new GenericComposeAttachment();
        local.setUri(Uri.parse("content://media/1"));
        local.setId(7);

        final Bundle saved = new Bundle();
        // The list is typed to the base class, so each element must record its concrete type to be
        // rebuilt as it was.
        saved.putParcelableArrayList("attachments", new ArrayList<ComposeAttachment>(java.util.Arrays.asList(cloud, local)));
        final Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 before the bundle is read
        // back.
        parcel.setDataPosition(0);
        final Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Without this class loader, the bundle could not resolve the app's attachment classes
        // when it unparcels the list.
        restored.setClassLoader(ComposeAttachment.class.getClassLoader());
        final ArrayList<ComposeAttachment> list = restored.getParcelableArrayList("attachments");

        assertTrue(list.get(0) instanceof SmartDriveComposeAttachment);
        assertEquals("https://cloud.example/d/1", ((SmartDriveComposeAttachment) list.get(0)).getDownloadUri());
        assertEquals(4_000_000_000L, list.get(0).getBase64EncodedSize());
        assertEquals("report.pdf", list.get(0).getName());
        assertTrue(list.get(1) instanceof GenericComposeAttachment);
        assertEquals(7, list.get(1).getId());
        // After the round trip, the local URI of the generic attachment is expected to be null.
        assertNull(list.get(1).getLocalUri());
    }
}
