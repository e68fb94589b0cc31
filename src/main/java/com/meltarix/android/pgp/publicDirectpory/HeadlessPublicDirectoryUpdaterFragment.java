/*
 * Caches directory key rings per recipient address and keeps them across configuration changes.
 * checkEmail queues one lookup on a single background thread, checkAndDownloadPublicKeys runs
 * lookups on the caller's thread, and both skip addresses already cached or in the account's
 * keyring. getPublicKeys picks the cached rings for some addresses and remembers them in
 * shownKeys; importPublicKeys imports exactly those into the last account looked up and empties
 * the cache. foundKeys is the lock guarding both collections and accountId, as lookups and the UI
 * thread touch them concurrently.
 */
package com.meltarix.android.pgp.publicDirectpory;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.trinity.TrinityPGPPublicDirectoryServiceController;
import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Retained fragment without a view that fetches the public keys of recipients the keyring does not
 * know from the public directory while the mail is composed, and imports them once the user agrees.
 */
public class HeadlessPublicDirectoryUpdaterFragment extends Fragment {

    public static final String TAG = "HeadlessPublicDirectoryUpdaterFragment";

    /**
     * One thread, so queued lookups run one at a time in order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Key rings found in the directory and not yet imported, by lower-case address.
     */
    private final Map<String, PGPKeyRingWrapper> foundKeys = new HashMap<>();
    /**
     * Key rings last handed out for the user to confirm.
     */
    private final List<PGPKeyRingWrapper> shownKeys = new ArrayList<>();
    private Context context;
    private long accountId;

    public static HeadlessPublicDirectoryUpdaterFragment newInstance() {
        return new HeadlessPublicDirectoryUpdaterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained, so the executor and the cache outlive activity recreation.
        setRetainInstance(true);
        // The application context is kept because lookups outlive the activity; lookups need it
        // set, so none may run before onCreate.
        context = requireContext().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running lookup and drops queued ones; a later checkEmail throws
        // RejectedExecutionException.
        executor.shutdownNow();
    }

    /**
     * Looks the address up in the background, so its key is known by the time the mail is sent.
     */
    public void checkEmail(String email, long accountId) {
        executor.execute(() -> checkAndDownloadPublicKey(email, accountId));
    }

    /**
     * Looks up, blocking, every address the keyring has no key for.
     */
    public void checkAndDownloadPublicKeys(Set<String> emails, long accountId) {
        for (String email : emails) {
            checkAndDownloadPublicKey(email, accountId);
        }
    }

    private void checkAndDownloadPublicKey(String email, long accountId) {
        String address = email.trim().toLowerCase(Locale.ROOT);
        synchronized (foundKeys) {
            // Overwritten by every lookup, so importPublicKeys uses the most recent account.
            this.accountId = accountId;
            if (foundKeys.containsKey(address) || PGPProviderClient.isPublicKeyInKeyring(context, address, accountId)) {
                return;
            }
        }
        InputStream stream = null;
        try {
            TrinityPGPPublicDirectoryServiceController controller = new TrinityPGPPublicDirectoryServiceController(context,
                    PgpModule.getPgpInjectionComponent().getPgpModulePlugin().getPgpDirectoryNetworkCommunicator(accountId));
            // A directory miss comes as IOException and other failures as RequestException. Both
            // are only logged and leave the address uncached, so a later check asks again.
            Pair<String, InputStream> result = controller.getPublicKeyFromPublicDirectoryByEmail(address, accountId);
            stream = result.second;
            // The first matching ring wins; secret rings are skipped even when they match.
            for (PGPKeyRingWrapper ring : PGPKeyRingCollectionWrapper.read(stream).getKeyRings()) {
                // only a key made out to the address is offered for it
                if (!ring.isSecret() && PGPProviderClient.emailsOf(ring.getUserIds()).contains(address)) {
                    synchronized (foundKeys) {
                        foundKeys.put(address, ring);
                    }
                    break;
                }
            }
        } catch (IOException | RequestException e) {
            Timber.i(e, "No public key from the directory");
        } finally {
            // Closed in every case, also when parsing fails, since the controller leaves closing
            // to the caller.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // nothing left to read
                }
            }
        }
    }

    /**
     * The keys found in the directory for the addresses, to be confirmed by the user.
     */
    public List<PGPKeyInfoWrapper> getPublicKeys(Set<String> emails) {
        List<PGPKeyInfoWrapper> keys = new ArrayList<>();
        synchronized (foundKeys) {
            // Replaced, not appended to, so only the rings of the latest call get imported.
            shownKeys.clear();
            for (String email : emails) {
                PGPKeyRingWrapper ring = foundKeys.get(email.trim().toLowerCase(Locale.ROOT));
                if (ring != null) {
                    keys.add(PGPKeyInfoWrapper.fromKeyRing(ring));
                    shownKeys.add(ring);
                }
            }
        }
        return keys;
    }

    /**
     * Imports the keys last shown for confirmation into the account's keyring.
     */
    public void importPublicKeys() {
        List<PGPKeyRingWrapper> rings;
        synchronized (foundKeys) {
            // Copied and cleared under the lock so importing runs without holding it; rings found
            // but never shown are dropped and would be looked up again.
            rings = new ArrayList<>(shownKeys);
            shownKeys.clear();
            foundKeys.clear();
        }
        KeyManager keyManager = KeyManager.fromAccountId(accountId);
        for (PGPKeyRingWrapper ring : rings) {
            // Each ring is imported on its own; a failure is logged and the rest are still
            // imported.
            try {
                keyManager.importKeyRing(context, ring);
            } catch (PrettyGoodException | IOException e) {
                Timber.w(e, "Could not import public key from the directory");
            }
        }
    }
}
