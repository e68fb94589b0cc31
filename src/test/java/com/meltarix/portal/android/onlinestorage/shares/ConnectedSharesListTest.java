/*
 * Checks the path from opening someone else's share to the external shares list. A share on a
 * Recipes folder is opened through an ExternalShareViewModel from an injected
 * ExternalShareFragment. The test waits until the share is loaded and the server records one
 * connected share. An ExternalSharesViewModel from an injected ExternalSharesFragment must then
 * list it with the right name, owner and hash context, and no pin. After the server sets a pin,
 * opening the share again must yield REQUIRE_PIN, and the same list view model must flip the
 * item's pin flag without being rebuilt.
 */
package com.meltarix.portal.android.onlinestorage.shares;

import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareFragment;
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareViewModel;
import com.meltarix.portal.android.onlinestorage.shares.link.ShareContentState;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.cloudserver.CloudServer;

/**
 * The list of shares of others the user keeps: a share opened through its link shows up in the shares screen's
 * external tab (its view model built by the module's graph), and a share that later asks for a pin is marked so.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectedSharesListTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer().start();
        // initGraph builds the application component that ComponentProvider hands out; every
        // inject call in the test runs after it.
        new TestCloudHost(server.contextEndpoint()).initGraph();
    }

    @After
    public void tearDown() {
        server.stop();
        TestCloudHost.release();
    }

    @Test
    public void openedShareIsListedAndMarkedWhenItLaterNeedsAPin() throws Exception {
        // A share with no pin on a new Recipes folder; the hash returned is what the link would
        // carry.
        String hash = server.createShare(server.createFolder(CloudServer.ROOT, "Recipes"), null, null, false);
        ExternalShareFragment shareScreen = new ExternalShareFragment();
        ComponentProvider.getApplicationComponent().inject(shareScreen);
        ExternalShareViewModel share = shareScreen.viewModelFactory.create(ExternalShareViewModel.class);
        // Opens the share as owner "owner-7" for the selected account, the same call the link
        // screen would make.
        share.initialize(null, "owner-7", hash, ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccountId(), true);
        // Waits on the view model's live data for the loaded state.
        TestCloudHost.await(() -> share.getShareContentStateLiveData().getValue() instanceof ShareContentState.LOADED);
        // Connecting the share happens after loading, so the test waits for the server's record
        // rather than asserting right away.
        TestCloudHost.await(() -> server.connectedShares().size() == 1);

        ExternalSharesFragment listScreen = new ExternalSharesFragment();
        ComponentProvider.getApplicationComponent().inject(listScreen);
        ExternalSharesViewModel list = listScreen.externalSharesViewModelFactory.create(ExternalSharesViewModel.class);
        // The list view model loads on its own; the test waits until it has exactly the one share.
        TestCloudHost.await(() -> list.getItemsLiveData().getValue() != null && list.getItemsLiveData().getValue().size() == 1);
        ExternalShareListItem.Resource item = (ExternalShareListItem.Resource) list.getItemsLiveData().getValue().get(0);
        assertEquals("Recipes", item.getResource().getName());
        // The item keeps the owner and hash the share was opened with.
        assertEquals(new ExternalShareContext("owner-7", hash), item.getResource().getExternalShareContext());
        assertEquals(false, item.getResource().getHasPin());

        // the share's owner adds a pin: opening it again asks for it, and the list marks the share
        server.setSharePin(hash, "9999");
        ExternalShareViewModel again = shareScreen.viewModelFactory.create(ExternalShareViewModel.class);
        again.initialize(null, "owner-7", hash, ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccountId(), true);
        // A second view model from the same factory meets the new pin and stops at REQUIRE_PIN.
        TestCloudHost.await(() -> again.getShareContentStateLiveData().getValue() == ShareContentState.REQUIRE_PIN.INSTANCE);
        // The list view model built earlier is polled again, so its update must come from the pin
        // being detected, not from a new list screen.
        TestCloudHost.await(() -> {
            List<ExternalShareListItem> items = list.getItemsLiveData().getValue();
            return items != null && ((ExternalShareListItem.Resource) items.get(0)).getResource().getHasPin();
        });
        assertTrue(((ExternalShareListItem.Resource) list.getItemsLiveData().getValue().get(0)).getResource().getHasPin());
    }
}
