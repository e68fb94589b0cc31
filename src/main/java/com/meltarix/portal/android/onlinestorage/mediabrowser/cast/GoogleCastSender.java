/*
 * Sends a storage Resource to a Google Cast receiver and relays session events to a
 * GoogleCastSenderListener. The constructor takes the SessionManager from the shared CastContext.
 * If that throws, the error is logged and reported and sessionManager stays null, which makes
 * every public method a no-op or return false. resume and pause attach and detach the one session
 * listener, so events arrive only between those calls. castItem loads media only into a current,
 * connected CastSession.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.cast;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.common.base.Strings;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;

import timber.log.Timber;

public class GoogleCastSender {

    private final GoogleCastSenderListener listener;
    /**
     * A single shared instance lets removeSessionManagerListener in pause detach exactly the
     * object that resume added.
     */
    private final SessionManagerListener<Session> sessionManagerListener = new SessionManagerListenerImpl();
    /**
     * Null when the Cast framework could not be initialised, and every method checks for that
     * first.
     */
    private SessionManager sessionManager;

    public GoogleCastSender(final Context context, final GoogleCastSenderListener listener) {
        try {
            // getSharedInstance throws when Play services cannot provide casting, and the
            // exception is caught here so construction still succeeds.
            this.sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        } catch (Exception e) {
            Timber.e("Play services is not supporting casting: %s", e.getMessage());
            CrashInfo.submitHandledCrash(e, "Play services is not supporting casting");
        }
        this.listener = listener;
    }

    public void resume() {
        if (sessionManager != null) {
            sessionManager.addSessionManagerListener(sessionManagerListener);
        }
    }

    public void pause() {
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(sessionManagerListener);
        }
    }

    /**
     * Without a connected session the call silently does nothing, and the listener is not told.
     */
    public void castItem(final Resource resource) {
        if (sessionManager == null) {
            return;
        }

        final CastSession castSession = sessionManager.getCurrentCastSession();

        if (castSession != null && castSession.isConnected()) {
            final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

            final String uri = resource.getDownloadUri();
            Timber.i("IsPlaying: " + remoteMediaClient.isPlaying() + " IsBuffering: " + remoteMediaClient.isBuffering());
            Timber.i("Cast URI: %s", uri);

            final String mimeType = resource.getMimeType();
            // The thumbnail URL is the artwork for both media types and is also the content itself
            // for photos.
            final String thumbnailUrl = ThumbnailUtils.buildThumbnailUrl(resource, 1920);

            MediaInfo mediaInfo;
            // Video is streamed only when a download URI exists, and a video without one falls
            // through to the photo branch like any other type.
            if (MimeUtils.isVideo(mimeType) && !Strings.isNullOrEmpty(uri)) {
                final MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                movieMetadata.putString(MediaMetadata.KEY_TITLE, resource.getName());
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, resource.getName());
                movieMetadata.addImage(new WebImage(Uri.parse(thumbnailUrl)));

                MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(resource.getDownloadUri());
                // Buffered marks on-demand content of fixed length, as opposed to a live stream.
                mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
                mediaInfoBuilder.setContentType(mimeType);
                mediaInfoBuilder.setMetadata(movieMetadata);

                mediaInfo = mediaInfoBuilder.build();
            } else {
                final MediaMetadata imageMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);
                imageMetadata.putString(MediaMetadata.KEY_TITLE, resource.getName());
                imageMetadata.putString(MediaMetadata.KEY_SUBTITLE, resource.getName());
                imageMetadata.addImage(new WebImage(Uri.parse(thumbnailUrl)));

                // The receiver loads the thumbnail URL, not the original file, so photos are shown
                // at thumbnail resolution.
                MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(thumbnailUrl);
                // STREAM_TYPE_NONE is used because a still image has no playback stream.
                mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_NONE);
                mediaInfoBuilder.setContentType(mimeType);
                mediaInfoBuilder.setMetadata(imageMetadata);

                mediaInfo = mediaInfoBuilder.build();
            }

            final MediaLoadOptions mediaLoadOptions = new MediaLoadOptions.Builder().build();
            // Default load options autoplay from the start position.
            remoteMediaClient.load(mediaInfo, mediaLoadOptions);
        }
    }

    public boolean isConnected() {
        if (sessionManager == null) {
            return false;
        }

        // This is the same session test castItem applies before loading, so true here means
        // castItem will send media.
        final Session castSession = sessionManager.getCurrentCastSession();

        return castSession != null && castSession.isConnected();
    }

    // Inner classes

    private class SessionManagerListenerImpl implements SessionManagerListener<Session> {
        /**
         * A new session both refreshes the menu and signals the connection, while a resumed one
         * only refreshes the menu.
         */
        @Override
        public void onSessionStarted(Session session, String sessionId) {
            listener.invalidateMenu();
            listener.connected();
        }

        /**
         * The remaining callbacks are empty, so ending, suspended or failed sessions are not
         * reported to the listener.
         */
        @Override
        public void onSessionResumeFailed(Session session, int error) {
        }

        @Override
        public void onSessionStarting(Session session) {
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
        }

        @Override
        public void onSessionEnding(Session session) {
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            listener.invalidateMenu();
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
        }

        @Override
        public void onSessionSuspended(Session session, int error) {
        }

        @Override
        public void onSessionEnded(Session session, int error) {
        }
    }

    /**
     * Implemented by the host to react to session start and resume, and its callbacks arrive only
     * while the sender is resumed.
     */
    public interface GoogleCastSenderListener {
        void invalidateMenu();

        void connected();
    }
}
