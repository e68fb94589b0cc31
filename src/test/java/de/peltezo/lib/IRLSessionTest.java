package de.peltezo.lib;

import android.app.Activity;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.model.tasks.LocalSavedRequestTask;
import de.peltezo.lib.model.tasks.MeasurePointTask;
import de.peltezo.lib.utils.URLBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IRLSessionTest {

    private static final String INVITATION = "{\"participantIdentifier\":\"p1\",\"sample\":{\"sampleIdentifier\":\"s1\","
            + "\"surveyInvitationId\":\"i1\",\"configuration\":{\"title\":\"Survey\",\"text\":\"Join?\","
            + "\"acceptButton\":\"Yes\",\"declineButton\":\"No\",\"surveyUrl\":\"https://survey.example/s1\"}}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> measurePoints = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/invitation", exchange -> respond(exchange, INVITATION));
        server.createContext("/api/measurepoint", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                measurePoints.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            respond(exchange, "");
        });
        server.start();
        setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api");
    }

    @After
    public void stopServer() {
        IRLSession.terminateSession();
        server.stop(0);
    }

    private static void respond(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void setServerUrl(String url) {
        context.getSharedPreferences(URLBuilder.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
                .putString(URLBuilder.KEY_SERVER_URL, url).commit();
    }

    @Test
    public void invitedMemberSeesTheDialogAndTheShowIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IRLSession.initIRLSession(activity, "mail-app", false);

        assertTrue(IRLSession.startSession());
        for (int i = 0; i < 250 && measurePoints.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, measurePoints.size());
        String body = measurePoints.get(0);
        assertTrue(body, body.contains("measureEventType=SHOW"));
        assertTrue(body, body.contains("participantIdentifier=p1"));
        assertTrue(body, body.contains("sampleIdentifier=s1"));
        assertTrue(body, body.contains("appIdentifier=mail-app"));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("_ir_dialog_"));
    }

    @Test
    public void measurePointSentWhileOfflineIsStoredAndSentLater() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        setServerUrl("http://127.0.0.1:" + closedPort + "/api");
        URLBuilder.init(context);
        LocalRequestDaoImpl dao = new LocalRequestDaoImpl(DatabaseHelper.newInstance(context));

        new MeasurePointTask(context)
                .execute(new MeasurePoint(MeasurePointType.DECLINE, "i1", "s1", "mail-app", 1000L)).get();
        assertEquals(1, dao.getAllLocalRequests().size());
        assertTrue(measurePoints.isEmpty());

        setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        new LocalSavedRequestTask().execute(context).get();
        assertEquals(0, dao.getAllLocalRequests().size());
        assertEquals(1, measurePoints.size());
        assertTrue(measurePoints.get(0).contains("measureEventType=DECLINE"));
        assertTrue(measurePoints.get(0).contains("dateCreated=1000"));
    }
}
