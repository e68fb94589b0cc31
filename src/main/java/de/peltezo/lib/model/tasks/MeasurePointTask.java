/*
 * Sends one measure point to the server as a form-encoded POST in the background. When sending
 * throws, the point is saved in the local request database for a later attempt. The caller runs
 * the task with the measure point as first argument; doInBackground builds the query from it plus
 * the stored participant identifier, posts it to the URL from URLBuilder, and hands failures to
 * storeRequestLocally. The context is held weakly, so if it has been collected nothing is sent or
 * stored.
 */
package de.peltezo.lib.model.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import de.peltezo.lib.model.LocalRequest;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.database.DatabaseHelper;
import de.peltezo.lib.model.database.LocalRequestDaoImpl;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;
import de.peltezo.lib.utils.URLBuilder;

import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class MeasurePointTask extends AsyncTask<MeasurePoint, Void, Void> {

    private static final String TAG = MeasurePointTask.class.getCanonicalName();
    private final WeakReference<Context> context;

    public MeasurePointTask(Context context) {
        this.context = new WeakReference<Context>(context);
    }

    protected Void doInBackground(MeasurePoint... params) {


        // Only the first argument is used; executing with no arguments leaves params empty and
        // this index throws.
        final MeasurePoint mp = params[0];
        final Context ctx = context.get();
        HttpURLConnection connection = null;


        if (mp != null && ctx != null) {

            IRLogger.logDebugMessage(TAG, "Send Measure point: " + mp.getMeasurePointType().toString());

            Uri.Builder builder = new Uri.Builder();
            // Uri.Builder is used just to percent-encode the parameters. getEncodedQuery then
            // yields the body, e.g. measureEventType=SHOW&participantIdentifier=… with each pair
            // joined by an ampersand.
            Uri parameterUri = builder.appendQueryParameter("measureEventType", mp.getMeasurePointType().toString())
                    .appendQueryParameter("participantIdentifier", DataStorage.getStringValue(ctx, "participantIdentifier"))
                    .appendQueryParameter("surveyInvitationId", mp.getSurveyInvitationId())
                    .appendQueryParameter("sampleIdentifier", mp.getSampleIdentifier())
                    .appendQueryParameter("appIdentifier", mp.getAppIdentifier())
                    .appendQueryParameter("dateCreated", mp.get_timestamp() + "")
                    .appendQueryParameter("libraryVersion", "Android_1.4.0")
                    .build();


            String query = parameterUri.getEncodedQuery();

            String urlString = URLBuilder.buildMeasurePointUrl();

            try {
                byte[] encodedData = query.getBytes("UTF-8");
                int write_len = encodedData.length;
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("POST");

                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                // The length is the byte count of the UTF-8 body, not its character count, so a
                // value containing ä (two bytes in UTF-8) still gives a correct header.
                connection.setRequestProperty("Content-Length", Integer.toString(write_len));
                connection.setUseCaches(false);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(encodedData);
                wr.flush();
                wr.close();

                IRLogger.logInfoMessage(TAG, "Calling: " + connection.getURL().toString());
                // Reading the response code completes the exchange. A non-2xx status does not
                // throw here, so such a point is only logged and never stored locally.
                IRLogger.logInfoMessage(TAG, "Response: " + connection.getResponseCode() + " : " + connection.getResponseMessage());

            } catch (UnknownHostException ex) {
                // When the host cannot be resolved, the point is saved and the method returns at
                // once; the finally block still disconnects.
                IRLogger.logDebugMessage(TAG, "Resolving host failed. You don't seem to be online.");
                storeRequestLocally(mp);
                return null;

            } catch (Exception e) {
                IRLogger.logErrorMessage(TAG, e.getMessage());
                storeRequestLocally(mp);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }

        return null;
    }

    private void storeRequestLocally(MeasurePoint mp) {

        final Context ctx = context.get();

        if (ctx != null) {
            LocalRequest localRequest = LocalRequest.createFromMeasurePoint(mp);

            DatabaseHelper dbHelper = DatabaseHelper.newInstance(ctx);
            LocalRequestDaoImpl localRequestDaoImpl = new LocalRequestDaoImpl(dbHelper);
            localRequestDaoImpl.createLocalRequest(localRequest);
        }
    }

}
