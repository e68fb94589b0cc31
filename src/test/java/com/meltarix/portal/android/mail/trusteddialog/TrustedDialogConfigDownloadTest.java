/*
 * Runs the trusted-dialog module's config download against a CocosServer on a free port. The
 * adapter supplies the server's lookup URL, a bundle id, a bucket of 42 and a device class, and
 * the test inspects the request context the server received. The test treats downloadConfig as
 * finishing later: the first test polls through awaitLogo and the second waits a fixed time. Every
 * repo read runs on one background executor with a ten-second cap.
 */
package com.meltarix.portal.android.mail.trusteddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fasterxml.jackson.databind.JsonNode;
import com.meltarix.stubs.cocosserver.CocosServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The trusted-dialog config job as the app runs it (DownloadTrustedDialogConfigJob calls
 * downloadConfig): the module asks the cocos stand-in for its bundle, stores the trusted senders,
 * and mails are decorated from them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrustedDialogConfigDownloadTest {

    private static final String BUNDLE = "mail.trusteddialog";

    private CocosServer cocosServer;
    private TrustedDialogRepo repo;
    /**
     * A single thread, so reads are serialized; tearDown stops it with shutdownNow.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which getLookupUrl then carries.
        cocosServer = CocosServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        TrustedDialogModule.init(context, new TrustedDialogModuleAdapter() {
            @Override
            public float getCocosBucket() {
                // Expected back as general.bucket, 42.0, in the request context.
                return 42f;
            }

            @Override
            public String getDeviceClass() {
                return "smartphone";
            }

            @Override
            public String getEndpointUrl() {
                return cocosServer.getLookupUrl();
            }

            @Override
            public String getTrustedDialogCocosBundleId() {
                return BUNDLE;
            }
        });
        repo = TrustedDialogModule.getTrustedDialogComponent().getTrustedDialogRepo();
    }

    @After
    public void tearDown() {
        cocosServer.stop();
        background.shutdownNow();
    }

    @Test
    public void downloadedSendersDecideTheSenderLogo() throws Exception {
        cocosServer.putDocument(BUNDLE, "{\"trustedSenders\":["
                + "{\"logoId\":\"shop1\",\"showSenderNameLogo\":true,\"senderNameLogoUrl\":\"https://logos.test/shop1.png\"},"
                + "{\"logoId\":\"shop2\",\"showSenderNameLogo\":false,\"senderNameLogoUrl\":\"https://logos.test/shop2.png\"}]}");
        // A seal URI is set, so the seal is expected to show. Logo id "shop1" matches the first
        // downloaded sender.
        TrustedMail shop1 = mail("seal://1", "https://mail.test/logo1.png", "shop1");

        // Before any download no sender is stored, so no name logo shows.
        assertFalse(onBackground(() -> repo.createTrustedConfiguration(shop1)).shouldShowTrustedSenderNameLogo());

        repo.downloadConfig();
        // Polls until the stored senders make shop1's logo show.
        TrustedConfiguration configuration = awaitLogo(shop1);

        // The URL comes from the downloaded sender entry, not the mail's own logo URL.
        assertEquals("https://logos.test/shop1.png", configuration.getTrustedSenderNameLogoUrl());
        assertTrue(configuration.getShouldShowTrustedSeal());
        assertEquals("seal://1", configuration.getTrustedSealUrl());
        // A null seal URI and a sender with showSenderNameLogo false give neither seal nor logo.
        TrustedConfiguration shop2 = onBackground(() -> repo.createTrustedConfiguration(mail(null, "https://mail.test/logo2.png", "shop2")));
        assertFalse(shop2.shouldShowTrustedSenderNameLogo());
        assertFalse(shop2.getShouldShowTrustedSeal());

        JsonNode context = cocosServer.getLastContext(BUNDLE);
        assertNotNull(context);
        // The request must name the client app "mail" and carry the bucket.
        assertEquals("mail", context.path("client").path("app").path("name").asText());
        assertEquals(42.0, context.path("general").path("bucket").asDouble(), 0.001);
    }

    @Test
    public void unknownBundleKeepsTheStoredSenders() throws Exception {
        // No document was put for the bundle. The fixed wait gives the download time to finish
        // before the check.
        repo.downloadConfig();
        Thread.sleep(500);

        TrustedConfiguration configuration = onBackground(() -> repo.createTrustedConfiguration(mail(null, null, "shop1")));

        // With no sender stored, both the URL and the logo flag stay unset.
        assertNull(configuration.getTrustedSenderNameLogoUrl());
        assertFalse(configuration.shouldShowTrustedSenderNameLogo());
    }

    private TrustedConfiguration awaitLogo(TrustedMail mail) throws Exception {
        // Tries for up to 60 seconds, asking the repo for a fresh configuration every 50 ms.
        long deadline = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < deadline) {
            TrustedConfiguration configuration = onBackground(() -> repo.createTrustedConfiguration(mail));
            if (configuration.shouldShowTrustedSenderNameLogo()) {
                return configuration;
            }
            Thread.sleep(50);
        }
        // Reached only when the deadline passes without the logo showing.
        throw new AssertionError("trusted senders were not stored");
    }

    /** Room refuses queries on the main thread, as in the app. */
    private <T> T onBackground(Callable<T> callable) throws Exception {
        // get rethrows a failure as ExecutionException and a hang as TimeoutException, and either
        // one fails the test.
        return background.submit(callable).get(10, TimeUnit.SECONDS);
    }

    private static TrustedMail mail(String sealUri, String trustedLogo, String trustedLogoId) {
        // A minimal mail built from the three arguments; its type is always "email".
        return new TrustedMail() {
            @Override
            public String getSealUri() {
                return sealUri;
            }

            @Override
            public String getTrustedLogo() {
                return trustedLogo;
            }

            @Override
            public String getTrustedLogoId() {
                return trustedLogoId;
            }

            @Override
            public String getMailType() {
                return "email";
            }
        };
    }
}
