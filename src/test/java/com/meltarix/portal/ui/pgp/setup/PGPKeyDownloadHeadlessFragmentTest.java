/*
 * Sets up a LocalPgpServer that accepts one code and hands out a generated private key ring, opens
 * SetupActivity and points PgpModule at that server through ServerPlugin. Each test adds the
 * headless download fragment with a code, the fixed account id and an address. download then waits
 * until one of the activity's listener fields shows a result, and the test reads that field and
 * asks KeyManager whether the account now holds a private key. The plugin's decryption and tracker
 * throw, so any call to them fails the test.
 */
package com.meltarix.portal.ui.pgp.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.trinity.LocalPgpServer;
import com.meltarix.android.pgp.trinity.PgpNetworkCommunicator;
import com.meltarix.portal.android.mail.tracking.Tracker;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * PGP setup on the phone: the code releases the private key from the key safe; it is stored for
 * the account and the setup screen hears that it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class PGPKeyDownloadHeadlessFragmentTest {

    /**
     * The same id is given to the fragment and used to look up the stored key.
     */
    private static final long ACCOUNT = 4;
    private LocalPgpServer server;
    private SetupActivity activity;

    @Before
    public void setUp() throws Exception {
        TestKeys alice = TestKeys.generate("Alice <alice@example.org>", "pw");
        server = new LocalPgpServer("ABCD-1234", alice.armoredSecretRing);
        activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
        // PgpModule is set up after the activity exists, because init is handed the activity.
        PgpModule.init(activity, new ServerPlugin(server));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void codeFetchesPrivateKeyForTheAccount() throws Exception {
        // The address differs in case from the key's user id, so this success expects the address
        // match to ignore case.
        download("ABCD-1234", "Alice@example.org");

        assertEquals(Boolean.TRUE, activity.keyringSyncActive);
        assertTrue(KeyManager.fromAccountId(ACCOUNT).hasPrivateKey(activity));
    }

    @Test
    public void wrongCodeReportsError() throws Exception {
        download("WRONG", "alice@example.org");

        assertEquals(R.string.pgp_setup_download_failed, activity.error);
        assertFalse(KeyManager.fromAccountId(ACCOUNT).hasPrivateKey(activity));
    }

    @Test
    public void keyOfAnotherAddressIsNotStored() throws Exception {
        // The code is right but the address is not on the key, so the key must not be stored for
        // the account.
        download("ABCD-1234", "bob@example.org");

        assertEquals(R.string.pgp_setup_key_not_for_account, activity.error);
        assertFalse(KeyManager.fromAccountId(ACCOUNT).hasPrivateKey(activity));
    }

    private void download(String code, String email) throws InterruptedException {
        activity.getFragmentManager().beginTransaction()
                .add(PGPKeyDownloadHeadlessFragment.newInstance(code, ACCOUNT, email), "PGPKeyDownloadHeadlessFragment").commit();
        // Polls for up to 60 seconds. The loop stops once either callback has set its field, and
        // it idles the main looper every 20 ms so results posted to it are delivered. The last
        // idle runs anything posted after the field was set.
        long deadline = System.currentTimeMillis() + 60_000;
        while (activity.keyringSyncActive == null && activity.error == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static class SetupActivity extends Activity implements PGPKeyDownloadHeadlessFragment.PGPKeyDownloadListener {
        /**
         * Null until onSuccessfullyDownloaded runs, so download can tell "no result yet" from a
         * false flag.
         */
        Boolean keyringSyncActive;
        /**
         * Stays 0 until onError stores a string resource id; Android never issues 0 as a resource
         * id.
         */
        int error;

        @Override
        public void onAsyncTaskRunning() {
        }

        @Override
        public void onSuccessfullyDownloaded(boolean userVerificationSkipped) {
            keyringSyncActive = userVerificationSkipped;
        }

        @Override
        public void onError(int stringResId) {
            error = stringResId;
        }
    }

    private static final class ServerPlugin implements PgpModule.PgpModulePlugin {
        private final LocalPgpServer server;

        ServerPlugin(LocalPgpServer server) {
            this.server = server;
        }

        @Override
        public Disposable executeDecryptMail(long mailId, String privateKeyPassword, Function2<Long, String, Unit> onMailDecrypted, Function1<Integer, Unit> onDecryptionError) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Tracker getTracker() {
            throw new UnsupportedOperationException();
        }

        @Override
        public PgpNetworkCommunicator getPgpDirectoryNetworkCommunicator(long accountId) {
            // Directory and service calls both go to the same local server, so one server answers
            // every request the download makes.
            return server;
        }

        @Override
        public PgpNetworkCommunicator getPgpServiceNetworkCommunicator(long accountId) {
            return server;
        }
    }
}
