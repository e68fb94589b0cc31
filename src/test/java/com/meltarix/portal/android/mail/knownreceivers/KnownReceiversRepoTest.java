/*
 * Exercises the known-receivers repository three ways: through the component the module builds
 * after init, through a repo built directly, and through the share detector on lists of URIs. The
 * first test clears the store before adding, so counts start from zero. The assertions pin down
 * several rules. Addresses fold case and trailing space into one row. Each write raises a count.
 * The trust flag is kept apart from suggestions. A single private-folder URI marks a whole list.
 */
package com.meltarix.portal.android.mail.knownreceivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Known receivers as the app starts them (KnownReceiversModule.init): recipients of sent mails are counted and
 * suggested, trusted senders load external content; and the share check of attachments handed in by other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class KnownReceiversRepoTest {

    @Test
    public void recipientsAreCountedAndSuggestedWhatEverTheirCase() {
        KnownReceiversModule.init(RuntimeEnvironment.getApplication(), new KnownReceiversModuleAdapter() {
        });
        KnownReceiversRepo repo = KnownReceiversModule.getKnownReceiversComponent().getKnownReceiversRepo();
        // Clearing first makes the count of 2 asserted below depend only on the two Anna calls in
        // this test.
        repo.deleteAllKnownReceivers();

        repo.addOrIncrementKnownReceiver("Anna", "Anna@Example.org");
        // Different case and a trailing space must reach the same row as the first call. The
        // assertions expect one Anna entry with a lowercase address, count 2, and the name from
        // the first call, even though this call passes null.
        repo.addOrIncrementKnownReceiver(null, "anna@example.org ");
        repo.addOrIncrementKnownReceiver("Bert", "bert@example.org");

        // "ex" matches both addresses, limited to 10 results. The test expects Anna at index 0.
        List<KnownReceiver> found = repo.findKnownReceivers("ex", 10);
        assertEquals(2, found.size());
        assertEquals("anna@example.org", found.get(0).getAddress());
        assertEquals("Anna", found.get(0).getName());
        assertEquals(2, found.get(0).getCount());
        assertEquals(1, repo.findKnownReceivers("bert", 10).size());
        // A lone percent sign must find nothing, so the search does not treat it as a match-all.
        assertTrue(repo.findKnownReceivers("%", 10).isEmpty());
    }

    @Test
    public void externalContentFollowsTheFlagAndAccountCleaningClearsAll() {
        // Built directly with null as its second constructor argument. An address never seen is
        // not allowed external content.
        KnownReceiversRepo repo = new KnownReceiversRepo(RuntimeEnvironment.getApplication(), null);
        assertFalse(repo.isExternalContentAllowed("news@shop.de"));

        // Mixed case here still has to match the lowercase lookup on the next line.
        repo.addOrSetFlag("Shop", "News@Shop.de", true);
        assertTrue(repo.isExternalContentAllowed("news@shop.de"));
        // A sender only trusted, never written to, is no suggestion.
        assertTrue(repo.findKnownReceivers("shop", 10).isEmpty());

        // A null name and a lowercase address reach the row flagged above, and false withdraws the
        // permission.
        repo.addOrSetFlag(null, "news@shop.de", false);
        assertFalse(repo.isExternalContentAllowed("news@shop.de"));

        repo.deleteAllKnownReceivers();
        // After deleting everything, the lookup gives null rather than a row with the flag off.
        assertEquals(null, repo.getKnownReceiver("news@shop.de"));
    }

    @Test
    public void sharedFilesFromPrivateAppFoldersAreRefused() {
        SurreptitiousIntentShareDetector detector = new SurreptitiousIntentShareDetector();
        // One private-folder file among ordinary URIs is enough to flag the whole list.
        assertTrue(detector.containsSurreptitiousFileUri(Arrays.asList(
                Uri.parse("content://media/external/images/1"),
                Uri.parse("file:///data/data/de.web.mobile.android.mail/shared_prefs/accounts.xml"))));
        // A path that starts on external storage but climbs with ".." into an app's private data
        // folder must also be caught, so the check cannot go by the literal prefix alone.
        assertTrue(detector.containsSurreptitiousFileUri(Collections.singletonList(
                Uri.parse("file:///sdcard/../data/user/0/de.web.mobile.android.mail/databases/mail.db"))));
        // An ordinary download file and a media content URI together pass.
        assertFalse(detector.containsSurreptitiousFileUri(Arrays.asList(
                Uri.parse("file:///sdcard/Download/invoice.pdf"), Uri.parse("content://media/external/images/1"))));
    }
}
