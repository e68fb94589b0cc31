/*
 * Runs keyring sync end to end against a local PGP server. PgpModule is set up with a plugin that
 * returns that server for every network call. The test registers itself on the default EventBus to
 * collect each result event in order. Each step starts the service through its static starter, and
 * runStartedService then executes the recorded intent synchronously, so events.get(n) holds step
 * n's outcome. Account 1 uploads its keys. Account 2 is then asked for a password, rejects a wrong
 * one, syncs with the right one, and finally finds nothing left to do.
 */
package com.meltarix.portal.service.pgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.trinity.LocalPgpServer;
import com.meltarix.android.pgp.trinity.PgpNetworkCommunicator;
import com.meltarix.portal.android.mail.tracking.Tracker;

import de.web.mobile.android.mail.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Keyring sync started the way the screens start it: the service's intent runs the sync against
 * the PGP service and posts the outcome on the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class PgpIntentServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent in posting order; the test indexes it by step.
     */
    private final List<PgpKeySyncResultEvent> events = new ArrayList<>();
    private LocalPgpServer server;
    private PgpIntentService service;

    @Before
    public void setUp() throws Exception {
        // The server's keyring field holds whatever sync uploaded, which the first step asserts is
        // non-empty.
        server = new LocalPgpServer("unused", new byte[0]);
        PgpModule.init(context, new ServerPlugin(server));
        // Registered before any step runs so no event is missed. It is unregistered in tearDown,
        // because the default bus outlives this test object and would otherwise keep delivering
        // later tests' events to it.
        EventBus.getDefault().register(this);
        // create() only runs onCreate. Started intents are not delivered automatically;
        // runStartedService feeds them in by hand.
        service = Robolectric.buildService(PgpIntentService.class).create().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    @Subscribe
    public void onEvent(PgpKeySyncResultEvent event) {
        events.add(event);
    }

    @Test
    public void syncUploadsKeysAndOtherDeviceAsksForPasswordThenReceivesThem() throws Exception {
        TestKeys alice = TestKeys.generate("Alice <alice@example.org>", "pw");
        TestKeys bob = TestKeys.generate("Bob <bob@example.org>", "bob");
        // Account 1 gets the first key pair's secret ring and the second pair's public ring.
        // Account 2 gets only the same secret ring, so it can gain the public key only through the
        // server.
        KeyManager.fromAccountId(1).importStream(context, new ByteArrayInputStream(alice.armoredSecretRing), false);
        KeyManager.fromAccountId(1).importStream(context, new ByteArrayInputStream(bob.armoredPublicRing), true);
        KeyManager.fromAccountId(2).importStream(context, new ByteArrayInputStream(alice.armoredSecretRing), false);

        // The password is the one the first key pair was generated with, so account 1 can open and
        // upload its keyring.
        PgpIntentService.startActionSync(context, "pw", 1, true);
        runStartedService();
        // ACTION_NONE with the success message means the screen needs no follow-up. The non-empty
        // server keyring proves that the upload happened.
        assertEquals(PgpKeySyncResultEvent.ACTION_NONE, events.get(0).getAction());
        assertEquals(R.string.pgp_sync_success, events.get(0).getMessage());
        assertTrue(server.keyring.length > 0);

        // Account 2 has not synced yet, so the check asks for a password instead of syncing.
        PgpIntentService.startActionCheckIfSyncNeeded(context, 2, false);
        runStartedService();
        assertEquals(PgpKeySyncResultEvent.ACTION_PASSWORD_NEEDED, events.get(1).getAction());

        // A password that does not open the server keyring is reported as ACTION_PASSWORD_WRONG.
        PgpIntentService.startActionSync(context, "not-the-password", 2, false);
        runStartedService();
        assertEquals(PgpKeySyncResultEvent.ACTION_PASSWORD_WRONG, events.get(2).getAction());

        PgpIntentService.startActionSync(context, "pw", 2, false);
        runStartedService();
        assertEquals(PgpKeySyncResultEvent.ACTION_NONE, events.get(3).getAction());
        // This ACTION_NONE carries -1 rather than the success text. The second pair's public key
        // now being in account 2's keyring proves the download.
        assertEquals(-1, events.get(3).getMessage());
        assertTrue(PGPProviderClient.isPublicKeyInKeyring(context, "bob@example.org", 2));

        // in step with the server now: nothing to do, no password asked
        PgpIntentService.startActionCheckIfSyncNeeded(context, 2, true);
        runStartedService();
        assertEquals(PgpKeySyncResultEvent.ACTION_NONE, events.get(4).getAction());
        assertEquals(R.string.pgp_sync_success, events.get(4).getMessage());
    }

    private void runStartedService() {
        // Takes the next recorded startService intent. Each step starts exactly one, so the
        // intents stay in step with the events, and an intent aimed at another component fails
        // here.
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(PgpIntentService.class.getName(), intent.getComponent().getClassName());
        service.performIntentAction(intent);
    }

    /**
     * Routes the PGP module's network access to the local server. The decrypt and tracker hooks
     * throw, so any use of them in these flows fails loudly.
     */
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
            // The same server is returned for both communicators and for every account id, so both
            // accounts share one server keyring.
            return server;
        }

        @Override
        public PgpNetworkCommunicator getPgpServiceNetworkCommunicator(long accountId) {
            return server;
        }
    }
}
