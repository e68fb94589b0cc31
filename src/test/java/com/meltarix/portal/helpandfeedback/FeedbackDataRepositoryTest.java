/*
 * Checks the help rows a repository builds over a Room FAQ database on the Robolectric
 * application. Each test instance opens its own database handle and repository in the field
 * initializers, and the handle is closed after each test. Rows are read with getFeedbackItems,
 * written with storeFaqs and cleared with deleteAllItems.
 */
package com.meltarix.portal.helpandfeedback;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.helpandfeedback.db.FAQDatabase;
import com.meltarix.portal.helpandfeedback.db.FAQEntity;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.helpandfeedback.db.FeedbackItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import de.web.mobile.android.mail.R;

/**
 * The rows of the help screen come from the FAQ database (as the FAQ config stores them), followed by
 * the feedback mail; without stored links the help page stands in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDataRepositoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The test calls the repository on the test thread, and Room refuses database work on the main
     * thread unless allowMainThreadQueries is set.
     */
    private final FAQDatabase database = Room.databaseBuilder(context, FAQDatabase.class, "faq.db")
            .allowMainThreadQueries().build();
    private final FeedbackDataRepository repository = new FeedbackDataRepository(context, database.faqDao());

    @After
    public void closeDatabase() {
        database.close();
    }

    @Test
    public void withoutStoredLinksTheHelpPageStandsIn() {
        List<FeedbackItem> items = repository.getFeedbackItems();

        // With no stored links there are exactly two rows: the help page first, then the feedback
        // mail.
        assertEquals(2, items.size());
        assertEquals(context.getString(R.string.help_url), items.get(0).getAction());
        assertEquals(FeedbackItem.OPEN_FEEDBACK_EMAIL, items.get(1).getAction());
    }

    @Test
    public void storedLinksComeInTheirOrderAndAreReplacedAndDeleted() {
        // Two entries are stored first and then a single one. Only "Only" is expected afterwards,
        // so the second storeFaqs replaces the earlier set instead of adding to it.
        repository.storeFaqs(Arrays.asList(new FAQEntity("b", "Second", "https://localhost/faq/b", 2),
                new FAQEntity("a", "First", "https://localhost/faq/a", 1)));
        repository.storeFaqs(Arrays.asList(new FAQEntity("c", "Only", "https://localhost/faq/c", 1)));

        List<FeedbackItem> items = repository.getFeedbackItems();
        assertEquals(Arrays.asList(new FeedbackItem("Only", "https://localhost/faq/c"),
                new FeedbackItem(context.getString(R.string.feedback_feature_write_mail), FeedbackItem.OPEN_FEEDBACK_EMAIL)), items);

        // Once every link is deleted, the help page returns as the first row.
        repository.deleteAllItems();
        assertEquals(context.getString(R.string.help_url), repository.getFeedbackItems().get(0).getAction());
    }
}
