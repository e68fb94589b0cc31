/*
 * HTTP client of the survey server. checkMemberInvitation blocks the calling thread, builds its
 * URL from identifiers kept in DataStorage and returns the raw body for JSONParser.
 * sendMeasurePoint instead hands the point to a MeasurePointTask on the shared thread pool and
 * returns at once.
 */
package de.peltezo.lib.services;

import android.content.Context;
import android.os.AsyncTask;

import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.tasks.MeasurePointTask;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.URLBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the survey server set up by URLBuilder.
 */
public class PeltezoServiceImpl implements PeltezoService {

    private final Context context;

    public PeltezoServiceImpl(Context context) {
        this.context = context;
        // Runs here so the server address is loaded before either call below builds a URL.
        URLBuilder.init(context);
    }

    @Override
    public String checkMemberInvitation() throws IOException {
        // participantIdentifier reads null until JSONParser has stored one, and the builder then
        // leaves that query parameter out.
        URL url = new URL(URLBuilder.buildMemberInvitationUrl(
                DataStorage.getStringValue(context, "appIdentifier"),
                DataStorage.getStringValue(context, "participantIdentifier")));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Any status other than 200 becomes an IOException, a 204 as well.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Invitation check failed: " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                return out.toString("UTF-8");
            }
        } finally {
            // Runs after the return or the exception alike, so the connection is released either
            // way.
            connection.disconnect();
        }
    }

    @Override
    public void sendMeasurePoint(MeasurePoint measurePoint) {
        // THREAD_POOL_EXECUTOR lets points go out in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        new MeasurePointTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, measurePoint);
    }
}
