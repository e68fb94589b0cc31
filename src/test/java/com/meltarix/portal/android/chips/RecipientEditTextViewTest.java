/*
 * Builds a recipient field with a regex validator, a comma tokenizer and a checker that trusts one
 * domain, then appends text and reads the recipients and chip spans. The second test stores known
 * receivers and the EmiG domain list, then queries the recipient adapter through the query
 * extender. Both tests work directly on the application context, without an activity.
 */
package com.meltarix.portal.android.chips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.widget.AutoCompleteTextView;
import android.widget.MultiAutoCompleteTextView;

import com.meltarix.portal.android.mail.compose.helper.RecipientQueryExtender;
import com.meltarix.portal.android.mail.emig.DomainRepo;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Recipient fields as the compose screens set them up: typed, appended and picked addresses become chips (rejected
 * ones too, for the recipients check to find), and the suggestions hold the known receivers (EmiG addresses first).
 */
@RunWith(RobolectricTestRunner.class)
public class RecipientEditTextViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private RecipientEditTextView field() {
        RecipientEditTextView view = new RecipientEditTextView(context);
        view.setValidator(new AutoCompleteTextView.Validator() {
            @Override
            public boolean isValid(CharSequence text) {
                // Valid means one "@", no whitespace, and a dot followed by lowercase letters.
                // "nonsense" fails this check, yet it still becomes a chip.
                return text.toString().matches("[^@\\s]+@[^@\\s]+\\.[a-z]+");
            }

            @Override
            public CharSequence fixText(CharSequence invalidText) {
                // Returns invalid text unchanged, so a rejected address keeps its typed form as
                // the chip's destination.
                return invalidText;
            }
        });
        view.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        view.setRecipientDetailsChecker(new RecipientEditTextView.RecipientDetailsChecker() {
            @Override
            public boolean isTrustedRecipient(String destination) {
                // Trusts an address by its domain suffix. Only the first appended address matches,
                // so exactly one chip gets the trusted color.
                return destination.endsWith("@web.de");
            }

            @Override
            public boolean isSecureRecipient(String destination) {
                // No recipient counts as secure, so the secure case never applies here.
                return false;
            }
        });
        return view;
    }

    @Test
    public void addressesEndedByASeparatorBecomeChips() {
        RecipientEditTextView view = field();
        // Both comma and semicolon end an address, which gives three chips. The trailing
        // "carl@exam" has no separator and stays as plain text.
        view.append("Anna Berg <anna@web.de>, nonsense, bob@example.org;");
        view.append("carl@exam");

        List<RecipientEntry> recipients = view.getAllRecipients();
        assertEquals(3, recipients.size());
        assertEquals("anna@web.de", recipients.get(0).getDestination());
        // For "Name <address>" input, the display name is split from the address.
        assertEquals("Anna Berg", recipients.get(0).getDisplayName());
        assertEquals("nonsense", recipients.get(1).getDestination());
        assertEquals("bob@example.org", recipients.get(2).getDestination());
        Spanned text = view.getText();
        RecipientChip[] chips = text.getSpans(0, text.length(), RecipientChip.class);
        int trusted = 0;
        for (RecipientChip chip : chips) {
            if (chip.getBackgroundColor() == RecipientChip.COLOR_TRUSTED) {
                trusted++;
            }
        }
        assertEquals(1, trusted);

        // Leaving the field takes the last address too once it is complete; an edit inside a chip makes it anew.
        view.append("ple.org");
        // Passing true makes the commit take the trailing text as well, now that it is a complete
        // address, so the count rises to 4.
        view.commitChips(view.getText(), true);
        assertEquals(4, view.getAllRecipients().size());
        view.getText().delete(15, 16);
        assertEquals("annaweb.de", view.getAllRecipients().get(0).getDestination());

        // Clearing the text removes every chip.
        view.setText("");
        assertTrue(view.getAllRecipients().isEmpty());
    }

    @Test
    public void suggestionsHoldTheKnownReceiversEmigFirst() {
        // The shop is added twice and the other receiver once. Even so, the EmiG receiver is
        // listed first, ahead of the more frequent one.
        KnownReceiversRepo knownReceivers = new KnownReceiversRepo(context, null);
        knownReceivers.addOrIncrementKnownReceiver("Shop", "news@shop.example");
        knownReceivers.addOrIncrementKnownReceiver("Shop", "news@shop.example");
        knownReceivers.addOrIncrementKnownReceiver("Nina", "nina@gmx.net");
        // Stores the domain list under the "domains" key of the "emig_domains" preferences, which
        // DomainRepo reads.
        context.getSharedPreferences("emig_domains", Context.MODE_PRIVATE).edit()
                .putStringSet("domains", java.util.Collections.singleton("gmx.net")).commit();
        DomainRepo domains = new DomainRepo(context, new OkHttpClient(), () -> null);

        BaseRecipientAdapter adapter = new BaseRecipientAdapter(0, context);
        adapter.setQueryExtender(new RecipientQueryExtender(context, domains, knownReceivers));
        // "n" matches both receivers: one by its name and one by its address.
        List<RecipientEntry> entries = adapter.findEntries("n");

        assertEquals(2, entries.size());
        assertEquals("nina@gmx.net", entries.get(0).getDestination());
        assertEquals("Shop <news@shop.example>", entries.get(1).toString());
        // A query of only a space finds nothing.
        assertTrue(adapter.findEntries(" ").isEmpty());
    }
}
