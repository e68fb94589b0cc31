/*
 * Persists FAQ configs through FAQConfigBlock into a Room database, then reads the help rows back
 * through a FeedbackDataRepository over the same DAO. This shows that the config block and the
 * repository share the stored links.
 */
package com.meltarix.portal.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;

import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.cocosconfig.faq.FAQEntry;
import com.meltarix.portal.helpandfeedback.db.FAQDatabase;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.helpandfeedback.db.FeedbackItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** A new FAQ config replaces the help screen's links, in the order the config lists them. */
@RunWith(RobolectricTestRunner.class)
public class FAQConfigBlockTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FAQDatabase database = Room.databaseBuilder(context, FAQDatabase.class, "faq.db")
            .allowMainThreadQueries().build();

    @After
    public void closeDatabase() {
        database.close();
    }

    @Test
    public void persistedConfigBecomesTheHelpScreenLinksInConfigOrder() {
        // The block and the later repository use the same DAO, so both see the same rows.
        FAQConfigBlock block = new FAQConfigBlock(context, database.faqDao());
        block.persistConfiguration(new FAQConfigDocument(Arrays.asList(
                new FAQEntry("old", "Old", "https://localhost/faq/old"))));
        // A second config is persisted after the first, and the "Old" entry must not appear
        // afterwards.
        block.persistConfiguration(new FAQConfigDocument(Arrays.asList(
                new FAQEntry("z", "Passwords", "https://localhost/faq/z"),
                new FAQEntry("a", "Spam", "https://localhost/faq/a"))));

        List<FeedbackItem> items = new FeedbackDataRepository(context, database.faqDao()).getFeedbackItems();

        // Three rows are the two config entries plus the mail row. There is no help page row
        // because links are stored.
        assertEquals(3, items.size());
        // "z" comes before "a", so the rows follow the config's list order, not the entries' ids.
        assertEquals(new FeedbackItem("Passwords", "https://localhost/faq/z"), items.get(0));
        assertEquals(new FeedbackItem("Spam", "https://localhost/faq/a"), items.get(1));
        assertEquals(FeedbackItem.OPEN_FEEDBACK_EMAIL, items.get(2).getAction());
    }
}
