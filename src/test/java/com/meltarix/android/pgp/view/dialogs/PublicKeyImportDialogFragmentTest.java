package com.meltarix.android.pgp.view.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.TestKeys;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.keychain.PublicKeySync;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.tracking.PgpTrackerSection;
import com.meltarix.android.pgp.trinity.PgpNetworkCommunicator;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Key import: a public key read from a key file is confirmed in the import dialog and lands in the
 * account's key store, marked for the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicKeyImportDialogFragmentTest {

    private static final long ACCOUNT = 7;

    @Test
    public void confirmedPublicKeyIsStoredAndSyncStarted() throws Exception {
        List<HostTrackerSection> tracked = new ArrayList<>();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PgpModule.init(activity, new RecordingPlugin(tracked));
        TestKeys bob = TestKeys.generate("Bob <Bob@Example.org>", "bob-secret");
        List<PGPKeyRingWrapper> rings = PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(bob.armoredPublicRing)).getKeyRings();
        assertEquals(1, rings.size());
        assertEquals("public", rings.get(0).getMasterKey().getType());

        PublicKeyImportDialogFragment.newInstance(ACCOUNT, rings.get(0)).show(activity.getSupportFragmentManager(), PublicKeyImportDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        PublicKeyImportDialogFragment fragment = (PublicKeyImportDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PublicKeyImportDialogFragment.TAG);
        Dialog dialog = fragment.getDialog();
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PGPProviderClient.isPublicKeyInKeyring(activity, "bob@example.org", ACCOUNT));
        assertTrue(PGPProviderClient.isChangelogDirty(activity, ACCOUNT));
        assertEquals(ACCOUNT, activity.syncedAccount);
        assertEquals(R.string.pgp_public_key_import_success, activity.snackBarText);
        assertEquals(PgpTrackerSection.PGP_KEY_MANAGEMENT_IMPORT_PUBLIC_KEY, tracked.get(0));
        try (Cursor cursor = PGPProviderClient.getKeyRings(activity, ACCOUNT)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("public", cursor.getString(cursor.getColumnIndex("type")));
            assertEquals("Bob <Bob@Example.org>", cursor.getString(cursor.getColumnIndex("user_id")));
        }
        assertFalse(PGPProviderClient.isPublicKeyInKeyring(activity, "bob@example.org", ACCOUNT + 1));
    }

    @Test
    public void dialogRecreatedWithItsActivityImportsForTheAccount() throws Exception {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        PgpModule.init(controller.get(), new RecordingPlugin(new ArrayList<>()));
        TestKeys bob = TestKeys.generate("Bob <Bob@Example.org>", "bob-secret");
        PGPKeyRingWrapper ring = PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(bob.armoredPublicRing)).getKeyRings().get(0);
        PublicKeyImportDialogFragment.newInstance(ACCOUNT, ring).show(controller.get().getSupportFragmentManager(), PublicKeyImportDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        HostActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        PublicKeyImportDialogFragment fragment = (PublicKeyImportDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PublicKeyImportDialogFragment.TAG);
        ((AlertDialog) fragment.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PGPProviderClient.isPublicKeyInKeyring(activity, "bob@example.org", ACCOUNT));
        assertEquals(ACCOUNT, activity.syncedAccount);
    }

    public static class HostActivity extends FragmentActivity implements PublicKeySync, PublicKeyImportDialogFragment.Listener {
        long syncedAccount = -1;
        int snackBarText;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onKeySync(long accountId, boolean feedback) {
            syncedAccount = accountId;
        }

        @Override
        public void onPasswordEntered(String password, boolean rememberPassword, boolean feedback) {
        }

        @Override
        public void onCancelPrivateKeyPassword(boolean feedback) {
        }

        @Override
        public void showLongSnackBar(int res) {
            snackBarText = res;
        }
    }

    private static final class RecordingPlugin implements PgpModule.PgpModulePlugin, Tracker {
        private final List<HostTrackerSection> tracked;

        RecordingPlugin(List<HostTrackerSection> tracked) {
            this.tracked = tracked;
        }

        @Override
        public Disposable executeDecryptMail(long mailId, String privateKeyPassword, Function2<Long, String, Unit> onMailDecrypted, Function1<Integer, Unit> onDecryptionError) {
            throw new UnsupportedOperationException();
        }

        @Override
        public PgpNetworkCommunicator getPgpDirectoryNetworkCommunicator(long accountId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public PgpNetworkCommunicator getPgpServiceNetworkCommunicator(long accountId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Tracker getTracker() {
            return this;
        }

        @Override
        public void callIndexPixel(Context context) {
        }

        @Override
        public void callTracker(long accountId, HostTrackerSection section) {
            tracked.add(section);
        }

        @Override
        public void callTracker(long accountId, HostTrackerSection section, String parameters) {
            tracked.add(section);
        }

        @Override
        public void callTracker(HostTrackerSection section) {
            tracked.add(section);
        }

        @Override
        public void callTracker(HostTrackerSection section, String parameters) {
            tracked.add(section);
        }

        @Override
        public void callTracker(TrackingAccountInfo accountInfo, HostTrackerSection section, String parameters) {
            tracked.add(section);
        }

        @Override
        public void submitPixel(HostTrackerSection section, String parameters) {
        }

        @Override
        public void trackCustomUrl(String url) {
        }
    }
}
