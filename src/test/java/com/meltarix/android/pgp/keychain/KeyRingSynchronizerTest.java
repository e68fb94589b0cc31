package com.meltarix.android.pgp.keychain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.trinity.LocalPgpServer;
import com.meltarix.android.pgp.trinity.TrinityPGPServiceController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Keyring sync: a key imported on one device reaches the other device of the same user through the
 * PGP service, which only ever sees the keyring encrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyRingSynchronizerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keyImportedOnOneDeviceArrivesOnTheOther() throws Exception {
        TestKeys alice = TestKeys.generate("Alice <alice@example.org>", "pw");
        TestKeys bob = TestKeys.generate("Bob <bob@example.org>", "bob");
        try (LocalPgpServer server = new LocalPgpServer("unused", new byte[0])) {
            TrinityPGPServiceController controller = new TrinityPGPServiceController(context, server);
            KeyManager phone = KeyManager.fromAccountId(1);
            phone.importStream(context, new ByteArrayInputStream(alice.armoredSecretRing), false);
            phone.importStream(context, new ByteArrayInputStream(bob.armoredPublicRing), true);
            KeyRingSynchronizer phoneSync = new KeyRingSynchronizer(context, phone, controller);
            assertTrue(phoneSync.isSyncNeeded());

            assertEquals(KeyRingSynchronizer.RESULT_OK, phoneSync.sync("pw"));
            assertFalse(phone.isChangelogDirty(context));
            assertFalse(phoneSync.isSyncNeeded());
            assertTrue(new String(server.keyring, StandardCharsets.US_ASCII).startsWith("-----BEGIN PGP MESSAGE-----"));

            KeyManager tablet = KeyManager.fromAccountId(2);
            tablet.importStream(context, new ByteArrayInputStream(alice.armoredSecretRing), false);
            KeyRingSynchronizer tabletSync = new KeyRingSynchronizer(context, tablet, controller);
            assertTrue(tabletSync.isSyncNeeded());
            assertEquals(KeyRingSynchronizer.RESULT_WRONG_PASSWORD, tabletSync.sync("wrong"));
            assertFalse(PGPProviderClient.isPublicKeyInKeyring(context, "bob@example.org", 2));

            assertEquals(KeyRingSynchronizer.RESULT_OK, tabletSync.sync("pw"));
            assertTrue(PGPProviderClient.isPublicKeyInKeyring(context, "bob@example.org", 2));
            assertFalse(tabletSync.isSyncNeeded());
        }
    }

    @Test
    public void keyringSignedByAContactIsNotImported() throws Exception {
        TestKeys alice = TestKeys.generate("Alice <alice@example.org>", "pw");
        TestKeys bob = TestKeys.generate("Bob <bob@example.org>", "bob");
        TestKeys carol = TestKeys.generate("Carol <carol@example.org>", "carol");
        KeyManager phone = KeyManager.fromAccountId(1);
        phone.importStream(context, new ByteArrayInputStream(alice.armoredSecretRing), false);
        phone.importStream(context, new ByteArrayInputStream(bob.armoredPublicRing), true);
        KeyManager bobsPhone = KeyManager.fromAccountId(3);
        bobsPhone.importStream(context, new ByteArrayInputStream(bob.armoredSecretRing), false);
        ByteArrayOutputStream keyring = new ByteArrayOutputStream();
        new CryptoManager().encrypt(new ByteArrayInputStream(carol.armoredPublicRing), keyring,
                Collections.singleton(phone.getOwnEncryptionKey(context)), bobsPhone.getOwnSigningKey(context), "bob".toCharArray());
        try (LocalPgpServer server = new LocalPgpServer("unused", new byte[0])) {
            server.keyring = keyring.toByteArray();
            KeyRingSynchronizer phoneSync = new KeyRingSynchronizer(context, phone, new TrinityPGPServiceController(context, server));

            assertEquals(KeyRingSynchronizer.RESULT_FAILED, phoneSync.sync("pw"));
            assertFalse(PGPProviderClient.isPublicKeyInKeyring(context, "carol@example.org", 1));
        }
    }
}
