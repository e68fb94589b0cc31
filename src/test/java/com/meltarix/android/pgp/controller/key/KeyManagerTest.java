package com.meltarix.android.pgp.controller.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the key store that import and encryption rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void publicRingImportedAfterSecretRingKeepsSecretMaterial() throws Exception {
        TestKeys alice = TestKeys.generate("Alice <alice@example.org>", "pw");
        KeyManager keyManager = KeyManager.fromAccountId(1);
        keyManager.importStream(context, new ByteArrayInputStream(alice.armoredSecretRing), false);
        keyManager.importStream(context, new ByteArrayInputStream(alice.armoredPublicRing), true);

        try (Cursor cursor = PGPProviderClient.getKeyRings(context, 1)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("private", cursor.getString(cursor.getColumnIndex("type")));
        }
        assertTrue(keyManager.hasPrivateKey(context));
        assertNotNull(keyManager.getValidSigningKey(context, "ALICE@example.org"));
        assertNotNull(keyManager.getValidPublicKeyForEncryption(context, "alice@example.org"));
        assertEquals(1, PGPProviderClient.getEmailAddressesValidForEncryption(context, 1).size());
    }

    @Test
    public void encryptionUsesTheSubkeyFlaggedForEncryption() throws Exception {
        TestKeys bob = TestKeys.generate("Bob <bob@example.org>", "pw");
        KeyManager keyManager = KeyManager.fromAccountId(2);
        keyManager.importStream(context, new ByteArrayInputStream(bob.armoredPublicRing), true);

        assertTrue(!keyManager.getValidPublicKeyForEncryption(context, "bob@example.org").isMasterKey());
        assertNull(keyManager.getValidPublicKeyForEncryption(context, "carol@example.org"));
        try {
            keyManager.getValidSigningKey(context, "bob@example.org");
            fail("a public key cannot sign");
        } catch (PrettyGoodException expected) {
            // no private key for bob in this account
        }
    }

    @Test
    public void fileWithoutKeysIsRejected() throws Exception {
        try {
            KeyManager.fromAccountId(3).importStream(context,
                    new ByteArrayInputStream("no key here".getBytes(StandardCharsets.US_ASCII)), true);
            fail("nothing to import");
        } catch (PrettyGoodException | java.io.IOException expected) {
            // rejected
        }
        assertTrue(!PGPProviderClient.isChangelogDirty(context, 3));
    }

    @Test
    public void rememberedPasswordIsNotStoredInPlainText() {
        PGPProviderClient.storePassword(context, 4, "alice-pw");
        assertEquals("alice-pw", PGPProviderClient.getStoredPassword(context, 4));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("pgp.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertNotEquals("alice-pw", DatabaseUtils.stringForQuery(db, "SELECT password FROM passwords WHERE account_id = 4", null));
        } finally {
            db.close();
        }
    }
}
