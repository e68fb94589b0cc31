/*
 * Robolectric tests of locally built PCL messages. A message assembled with LocalPCLMessageBuilder
 * is saved by LocalPCLManager, read back through a PCLProvider opened on the same database file
 * and handled through PCLActionDelegate. The display filter is JSON supplied to the builder;
 * MailListValidator receives it as a Filter and decides whether the message may show. Each test
 * uses its own database name, so rows stored by one test cannot affect the other.
 */
package com.meltarix.android.pcl;

import android.content.Context;
import android.net.Uri;

import com.meltarix.android.pcl.local.LocalPCLManager;
import com.meltarix.android.pcl.local.LocalPCLMessageBuilder;
import com.meltarix.android.pcl.local.LocalPclIdProvider;
import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.PCLActionExecutor;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.android.pcl.validation.DisplayFilterValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalPclMessageTest {

    /**
     * Fields match the keys of the filter JSON in buildMessage; maxDisplayCount is an Integer so a
     * missing key stays null.
     */
    public static class Filter {
        public String location;
        public Integer maxDisplayCount;
    }

    /** Shows messages for the mail list up to their maxDisplayCount. */
    static class MailListValidator extends DisplayFilterValidator<Filter> {
        MailListValidator() {
            super(Filter.class);
        }

        @Override
        public boolean isValid(Filter filter, int displayCount, String tag) {
            // Example: maxDisplayCount 2 passes at displayCount 0 and 1 and fails at 2; location
            // "timeline" never passes.
            return "mail_list".equals(filter.location)
                    && (filter.maxDisplayCount == null || filter.maxDisplayCount > displayCount);
        }
    }

    /**
     * Collects every executed action URI so the test can check what ran; the other callbacks
     * ignore their input.
     */
    static class RecordingExecutor implements PCLActionExecutor {
        final List<Uri> actions = new ArrayList<>();

        @Override
        public boolean executeAction(Uri action) {
            // List.add always returns true, so every action is reported as handled.
            return actions.add(action);
        }

        @Override
        public void pclClosed(PCLMessage pclMessage) {
        }

        @Override
        public void actionClicked(PCLMessage pclMessage) {
        }

        @Override
        public void pclShown(PCLMessage pclMessage) {
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fixed id, so the saved message can later be found as "sync-disabled" and deleted through the
     * same provider.
     */
    private final LocalPclIdProvider idProvider = () -> "sync-disabled";

    private PCLMessage buildMessage(String filterJson) {
        return new LocalPCLMessageBuilder(context, idProvider)
                .setTitle("Sync is off")
                .setMessage("Turn it on again")
                .setFirstAction("action://open_settings")
                .setFirstActionString("Settings")
                .setSecondAction("close://")
                .setSecondActionString("Close")
                .setImportant(true)
                .setDisplayFilterProvider(() -> filterJson)
                .build();
    }

    private PCLProvider provider(String databaseName) {
        // Opens the same named database as the LocalPCLManager in each test, so it sees what the
        // manager saved.
        return new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, databaseName));
    }

    @Test
    public void builtMessageIsStoredAndShownUntilItsDisplayLimit() {
        PCLProvider provider = provider("shown_pcl.db");
        new LocalPCLManager(context, "shown_pcl.db")
                .saveLocalPclMessage(buildMessage("{\"location\":\"mail_list\",\"maxDisplayCount\":2}"));
        PCLActionDelegate delegate = new PCLActionDelegate(provider, new RecordingExecutor(), new UriBuilderWrapper());

        PCLMessage shown = provider.getMessageToDisplay(new MailListValidator()).getValue();
        assertEquals("sync-disabled", shown.getId());
        assertEquals("Sync is off", shown.getHeadline());
        assertEquals("Turn it on again", shown.getText());
        assertTrue(shown.isImportant());
        // The builder is expected to give the message a validity window that ends after it starts.
        assertTrue(shown.getValidUntil() > shown.getValidFrom());

        // After the first show the count is 1, below the limit of 2, so the message is offered
        // again; after the second it reaches 2 and is filtered out.
        delegate.setShown(shown);
        assertTrue(provider.getMessageToDisplay(new MailListValidator()).isPresent());
        delegate.setShown(shown);
        assertFalse(provider.getMessageToDisplay(new MailListValidator()).isPresent());
    }

    @Test
    public void actionRunsOnceAndDeleteRemovesTheMessage() {
        PCLProvider provider = provider("action_pcl.db");
        LocalPCLManager manager = new LocalPCLManager(context, "action_pcl.db");
        manager.saveLocalPclMessage(buildMessage("{\"location\":\"timeline\"}"));
        // A timeline filter fails MailListValidator, so nothing is offered although a message is
        // stored.
        assertFalse(provider.getMessageToDisplay(new MailListValidator()).isPresent());

        // Saved again under the same id with a mail_list filter and no limit, so it now passes.
        manager.saveLocalPclMessage(buildMessage("{\"location\":\"mail_list\"}"));
        RecordingExecutor executor = new RecordingExecutor();
        PCLMessage message = provider.getMessageToDisplay(new MailListValidator()).getValue();
        // Running the first action is expected to pass exactly its URI to the executor and then
        // keep the message from being offered again, even without a display limit.
        new PCLActionDelegate(provider, executor, new UriBuilderWrapper()).executeFirstAction(message);
        assertEquals(Collections.singletonList(Uri.parse("action://open_settings")), executor.actions);
        assertFalse(provider.getMessageToDisplay(new MailListValidator()).isPresent());

        // Deletes by the id the provider returns, so afterwards no message is stored under
        // "sync-disabled".
        manager.deleteLocalPCLMessage(idProvider);
        assertNull(provider.getMessage("sync-disabled"));
    }
}
