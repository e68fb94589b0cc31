/*
 * Supplies extra recipient suggestions to the chips autocomplete. For each query it asks
 * KnownReceiversRepo for receivers matching the typed text and turns each into a RecipientEntry,
 * skipping the sending account's own address.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.chips.QueryExtender;
import com.meltarix.portal.android.chips.RecipientEntry;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiver;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the known receivers (addresses written to before) to the recipient suggestions of the classic compose
 * screen, leaving out the addresses of the sending account itself.
 */
public class RecipientQueryExtender implements QueryExtender {

    private final Context context;
    private final Account account;
    private final KnownReceiversRepo knownReceiversRepo;

    public RecipientQueryExtender(Context context, Account account, KnownReceiversRepo knownReceiversRepo) {
        this.context = context;
        this.account = account;
        this.knownReceiversRepo = knownReceiversRepo;
    }

    @Override
    public List<RecipientEntry> getAdditionalEntries(CharSequence constraint, int limit) {
        // A fresh list on every call, which stays empty when the repository finds nothing.
        List<RecipientEntry> entries = new ArrayList<>();
        // A null account leaves own null, so no receiver is filtered out.
        String own = account != null ? account.getEmail() : null;
        // The limit goes to the repository before filtering, so the result can be one short. For
        // example, limit 5 with the own address among the five matches yields 4 entries.
        for (KnownReceiver receiver : knownReceiversRepo.findKnownReceivers(constraint.toString(), limit)) {
            // The comparison ignores case, so a receiver whose address differs from the account's
            // only in letter case is still dropped.
            if (own == null || !own.equalsIgnoreCase(receiver.getAddress())) {
                entries.add(new RecipientEntry(receiver.getName(), receiver.getAddress()));
            }
        }
        return entries;
    }
}
