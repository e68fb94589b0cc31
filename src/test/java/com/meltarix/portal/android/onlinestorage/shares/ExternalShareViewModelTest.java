/*
 * Tests opening shares from their links and managing one's own share. openShare injects an
 * ExternalShareFragment and initializes its view model as owner "owner-7" for the selected
 * account. awaitSettled waits out LOADING and turns an unknown error into an assertion failure
 * that carries its cause. These cover pin entry, the connected-share record, expired and unknown
 * shares, and the activity opened from a link. openShareDetailsFromThePicker syncs root, starts
 * the sharing picker for the Holiday folder and follows its settings button into
 * ShareDetailActivity, where pin, permission and stop-sharing reach the server.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.textfield.TextInputLayout;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareActivity;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareViewModel;
import com.meltarix.portal.android.onlinestorage.shares.link.ShareContentState;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.start.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.cloudserver.CloudServer;

/**
 * Opening someone else's share through its link: the external share screen's view model, built by the module's
 * graph, asks the online-storage stand-in's guest API for the share, asks for the pin a share needs, tells a wrong
 * pin, an expired and an unknown share apart, and connects an opened share to the user's storage; the link's screen
 * shows the share under its name in its bar, with its menu. The owner's side:
 * the share details, opened from the sharing picker, save a pin and the permission and stop the share.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalShareViewModelTest {

    private CloudServer server;
    private TestCloudHost host;
    private AccountId accountId;
    private String holiday;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        // Holiday is the folder shared in every test, holding beach.jpg and a Day 2 folder.
        holiday = server.createFolder(CloudServer.ROOT, "Holiday");
        server.createFile(holiday, "beach.jpg", "sand".getBytes(StandardCharsets.UTF_8));
        server.createFolder(holiday, "Day 2");
        host = new TestCloudHost(server.contextEndpoint());
        OnlineStorageAccountManager accounts = host.initGraph();
        // The selected account from the graph is the one every share is opened for.
        accountId = accounts.getSelectedAccountId();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    private ExternalShareViewModel openShare(String shareHash) {
        ExternalShareFragment fragment = new ExternalShareFragment();
        ComponentProvider.getApplicationComponent().inject(fragment);
        ExternalShareViewModel viewModel = fragment.viewModelFactory.create(ExternalShareViewModel.class);
        viewModel.initialize(null, "owner-7", shareHash, accountId, true);
        return viewModel;
    }

    /**
     * Waits until the state is set and not LOADING; an ERROR.UNKNOWN is rethrown with the error
     * live data's value as cause, so an unexpected failure shows why instead of a state mismatch.
     */
    private static ShareContentState awaitSettled(ExternalShareViewModel viewModel) throws InterruptedException {
        TestCloudHost.await(() -> {
            ShareContentState state = viewModel.getShareContentStateLiveData().getValue();
            return state != null && !(state instanceof ShareContentState.LOADING);
        });
        ShareContentState state = viewModel.getShareContentStateLiveData().getValue();
        if (state instanceof ShareContentState.ERROR.UNKNOWN) {
            throw new AssertionError("share failed", viewModel.getErrorLiveData().getValue());
        }
        return state;
    }

    /**
     * Casts to LOADED, so calling it on any other state fails with a ClassCastException.
     */
    private static List<String> names(ShareContentState state) {
        List<String> names = new ArrayList<>();
        for (Resource resource : ((ShareContentState.LOADED) state).getResources()) {
            names.add(resource.getName());
        }
        return names;
    }

    @Test
    public void shareWithPinAsksForItRejectsAWrongOneAndOpensWithTheRightOne() throws Exception {
        // "sun42" is the share's pin, so the first load stops at REQUIRE_PIN.
        String hash = server.createShare(holiday, "sun42", null, false);
        ExternalShareViewModel viewModel = openShare(hash);
        assertEquals(ShareContentState.REQUIRE_PIN.INSTANCE, awaitSettled(viewModel));

        // The share is asked for again at the root alias, now with a pin.
        String root = SmartDriveCommunicator.getAliases().getRoot();
        viewModel.getShareDetails(root, "rain");
        // The pin "rain" does not match, which gives WRONG_PIN and not an error.
        assertEquals(ShareContentState.WRONG_PIN.INSTANCE, awaitSettled(viewModel));

        viewModel.getShareDetails(root, "sun42");
        ShareContentState loaded = awaitSettled(viewModel);
        // Day 2 lists before beach.jpg, so beach.jpg is index 1 below.
        assertEquals(List.of("Day 2", "beach.jpg"), names(loaded));
        assertEquals("Holiday", viewModel.getTitleLiveData().getValue());
        // The share was created with a false last argument, and writable actions stay hidden; the
        // connect test creates one with true and sees them.
        assertFalse(viewModel.getWritableActionsVisibilityLiveData().getValue());

        // the download service sees the listed resources as the share's, with the pin that opened it
        DownloadService downloads = new DownloadService();
        ComponentProvider.getApplicationComponent().inject(downloads);
        Resource beach = ((ShareContentState.LOADED) loaded).getResources().get(1);
        // The download service's lookup links the listed file back to the share's hash and to the
        // pin that opened it.
        assertTrue(downloads.externalShareContextLookup.isResourceExternal(beach));
        ExternalShareContextWithPin context = downloads.externalShareContextLookup.getExternalResourceShareContextAndPin(beach);
        assertEquals(hash, context.getExternalShareContext().getShareHash());
        assertEquals("sun42", context.getPin());
    }

    @Test
    public void linkOpensTheShareUnderItsNameWithItsMenuInTheBar() throws Exception {
        String hash = server.createShare(holiday, null, null, false);
        // The link's path is owner then hash, the two parts the screen needs.
        Uri link = new Uri.Builder().appendPath("owner-7").appendPath(hash).build();
        ExternalShareActivity screen = Robolectric.buildActivity(ExternalShareActivity.class,
                new Intent(host.application, ExternalShareActivity.class).setData(link)).setup().get();
        ActionBar bar = AppStart.bar(screen, screen.findViewById(R.id.root));
        // The bar's title is filled asynchronously, so the test waits for "Holiday".
        TestCloudHost.await(() -> "Holiday".equals(String.valueOf(bar.getTitle())));
        assertTrue(((Toolbar) screen.findViewById(R.id.action_bar)).getMenu().findItem(R.id.menu_sort_order).isVisible());
    }

    @Test
    public void openedShareIsConnectedToTheAccountOnce() throws Exception {
        // The true last argument makes the share writable.
        String hash = server.createShare(holiday, null, null, true);
        ExternalShareViewModel viewModel = openShare(hash);
        assertTrue(awaitSettled(viewModel) instanceof ShareContentState.LOADED);
        assertTrue(viewModel.getWritableActionsVisibilityLiveData().getValue());

        TestCloudHost.await(() -> server.connectedShares().size() == 1);
        ObjectNode connected = server.connectedShares().get(0);
        // The server records the share as "owner/hash", under the folder's name.
        assertEquals("owner-7/" + hash, connected.get("shareURI").asText());
        assertEquals("Holiday", connected.get("name").asText());

        // opening it again finds it connected and adds no second entry
        ExternalShareViewModel again = openShare(hash);
        awaitSettled(again);
        // Leaves time for any second connect request to reach the server before the count is
        // checked.
        Thread.sleep(200);
        assertEquals(1, server.connectedShares().size());
        assertNull(viewModel.getConnectShareErrorLiveData().getValue());
    }

    @Test
    public void expiredAndUnknownSharesEndInTheirOwnErrors() throws Exception {
        // A share with the third argument 1_000L ends in EXPIRED_SHARE.
        String expired = server.createShare(holiday, null, 1_000L, false);
        assertEquals(ShareContentState.ERROR.EXPIRED_SHARE.INSTANCE, awaitSettled(openShare(expired)));
        // "999999" is a hash the server never created, so it ends in NOT_FOUND, a separate error.
        assertEquals(ShareContentState.ERROR.NOT_FOUND.INSTANCE, awaitSettled(openShare("999999")));
    }

    @Test
    public void shareDetailsFromThePickerSaveAPinAndWritingAndStopTheShare() throws Exception {
        ShareDetailActivity screen = openShareDetailsFromThePicker();

        // a pin too short is refused and not saved; a good one is
        EditText pin = screen.findViewById(R.id.et_pin);
        pin.requestFocus();
        // "ab1" is refused with the wrong-length message shown on the field's layout, while
        // "sun42" below is saved.
        pin.setText("ab1");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(screen.getString(R.string.cloud_sharing_pin_is_not_of_right_length),
                ((TextInputLayout) screen.findViewById(R.id.til_pin)).getError().toString());
        // The refused pin also raises a dialog; after its positive button the server still has no
        // pin.
        TestCloudHost.await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(server.shareOf(holiday).hasNonNull("pin"));
        pin.setText("sun42");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestCloudHost.await(() -> "sun42".equals(server.shareOf(holiday).path("pin").asText()));

        // the permission drop-down: uploads allowed
        screen.findViewById(R.id.dropdown_permissions).performClick();
        RecyclerView permissions = screen.findViewById(R.id.cv_permissions_list).findViewById(R.id.list_dropdown);
        // The drop-down's RecyclerView is measured and laid out by hand so that its view holders
        // exist to be clicked.
        permissions.measure(0, 0);
        permissions.layout(0, 0, 1080, 1920);
        // Position 1 is the uploads-allowed entry; the server's share must turn writable.
        permissions.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestCloudHost.await(() -> server.shareOf(holiday).path("writable").asBoolean());

        screen.findViewById(R.id.stop_sharing).performClick();
        // Stop sharing asks for confirmation first; only after its positive button is the share
        // gone and the screen finishing.
        TestCloudHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestCloudHost.await(() -> server.shareOf(holiday) == null && screen.isFinishing());
    }

    @Test
    public void aPinThatFailedToSaveIsNotLostWhenLeavingTheShareDetails() throws Exception {
        ShareDetailActivity screen = openShareDetailsFromThePicker();

        // the connection is lost: saving the pin fails, and leaving does not drop it unsaved
        server.stop();
        EditText pin = screen.findViewById(R.id.et_pin);
        pin.requestFocus();
        pin.setText("sun42");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The pin field is disabled once the save has failed, and back then leaves the screen
        // open.
        TestCloudHost.await(() -> !pin.isEnabled());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    /** Opens the holiday folder's share details through the sharing picker's settings button. */
    private ShareDetailActivity openShareDetailsFromThePicker() throws Exception {
        // Syncing root first stores Holiday locally, so getResourceById finds the row the picker
        // is started with.
        ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount()
                .getRestFsClient().performContainerSync(CloudServer.ROOT, null);
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharingPickerActivity.start(list, ComponentProvider.getApplicationComponent().getResourceHelper()
                .getResourceById(holiday, accountId), 1);
        // The picker is built from the intent the plain activity captured when
        // SharingPickerActivity.start ran.
        SharingPickerActivity picker = Robolectric.buildActivity(SharingPickerActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // The test waits until the picker shows its settings button before clicking it.
        TestCloudHost.await(() -> picker.findViewById(R.id.btn_settings).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.btn_settings).performClick();
        Intent details = Shadows.shadowOf(picker).getNextStartedActivity();
        ShareDetailActivity screen = Robolectric.buildActivity(ShareDetailActivity.class, details).setup().get();
        // A filled share URI label is the sign that the details screen has loaded its share.
        TestCloudHost.await(() -> ((TextView) screen.findViewById(R.id.label_share_uri)).length() > 0);
        return screen;
    }
}
