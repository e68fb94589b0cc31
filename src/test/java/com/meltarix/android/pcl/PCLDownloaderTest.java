/*
 * Robolectric test of downloading PCL messages from a local HTTP server into the database. The
 * server answers with whatever the volatile fields document and status hold, which the test
 * changes between refreshes, and it records the query string it receives. The anonymous
 * configuration points the downloader at that server and at the same database file the test's
 * PCLProvider reads, so the checks see what was stored.
 */
package com.meltarix.android.pcl;

import android.content.Context;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloader;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.android.pcl.local.LocalPCLManager;
import com.meltarix.android.pcl.local.LocalPCLMessageBuilder;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PCLDownloaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Volatile because the server thread reads these while the test thread changes them.
     */
    private volatile String document = "";
    private volatile int status = 200;
    private volatile String lastQuery;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; getLookupUrl reads the real one back from the
        // server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pcl", exchange -> {
            lastQuery = exchange.getRequestURI().getQuery();
            byte[] body = document.getBytes(StandardCharsets.UTF_8);
            // Replies with the status and body the test set last, sending the body length as the
            // content length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once so the next test can start its own.
        server.stop(0);
    }

    /**
     * This field is set before startServer runs, but server is only read once getLookupUrl is
     * called during a refresh.
     */
    private final CocosPCLConfiguration configuration = new CocosPCLConfiguration() {
        @Override
        public String getLookupUrl() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/pcl";
        }

        @Override
        public Map<String, String> getRequestHeaders() {
            return Collections.singletonMap("User-Agent", "test");
        }

        @Override
        public Map<String, String> getQueryParameters() {
            return Collections.singletonMap("deviceClass", "phone");
        }

        @Override
        public String getDatabaseName() {
            return "download_pcl.db";
        }
    };

    /**
     * Builds one message JSON with the given id, fixed flags and a fixed validUntil.
     */
    private static String pcl(String id) {
        return "{\"id\":\"" + id + "\",\"type\":3,\"headline\":\"Offer " + id
                + "\",\"important\":true,\"showNewBadge\":true,\"validUntil\":4102444800}";
    }

    @Test
    public void downloadReplacesDownloadedMessagesAndKeepsLocalOnes() {
        PCLProvider provider = new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "download_pcl.db"));
        // A locally saved message is stored first to check that downloads leave it alone.
        new LocalPCLManager(context, "download_pcl.db")
                .saveLocalPclMessage(new LocalPCLMessageBuilder(context, () -> "local").setTitle("Local").build());
        PCLDownloader downloader = new PCLDownloaderFactory().createCocosInstance(configuration, context);

        document = "{\"pcls\":[" + pcl("a") + "," + pcl("b") + "]}";
        assertTrue(downloader.refreshProductCommunicationLayers());
        // Only the configured query parameter reaches the server, as deviceClass=phone.
        assertEquals("deviceClass=phone", lastQuery);
        assertEquals("Offer a", provider.getMessage("a").getHeadline());
        assertTrue(provider.getMessage("b").isImportant());
        assertTrue(provider.getMessage("b").isShowNewBadge());

        // The second answer drops a: the refresh is expected to remove downloaded messages missing
        // from it while keeping b and the local one.
        document = "{\"pcls\":[" + pcl("b") + "]}";
        assertTrue(downloader.refreshProductCommunicationLayers());
        assertNull(provider.getMessage("a"));
        assertNotNull(provider.getMessage("b"));
        assertNotNull(provider.getMessage("local"));

        // A server error makes the refresh return false and leaves the stored messages as they
        // were.
        status = 500;
        assertFalse(downloader.refreshProductCommunicationLayers());
        assertNotNull(provider.getMessage("b"));
    }
}
