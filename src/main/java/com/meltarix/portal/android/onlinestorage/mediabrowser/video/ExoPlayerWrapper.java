/*
 * Plays one progressive media URI on either a local ExoPlayer or a Cast player, both reached
 * through the single `player` reference that the PlayerView shows. initializePlayer builds the
 * track selector, both players and the listeners, and picks the cast player when a cast session is
 * available. It then restores any position that releasePlayer saved and prepares the local player
 * from a cached data source. releasePlayer saves play-when-ready, window and position, so the next
 * initializePlayer can resume from them. Errors come back through the ErrorHandlerCallback
 * methods, which show a toast, retry or stop the local player.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.framework.CastContext;
import com.meltarix.portal.android.onlinestorage.module.R;

import okhttp3.OkHttpClient;
import timber.log.Timber;

public class ExoPlayerWrapper implements ExoPlaybackErrorHandler.ErrorHandlerCallback {

    /**
     * Scratch window object that getWindow fills, shared by the timeline listener and
     * releasePlayer.
     */
    private final Timeline.Window window = new Timeline.Window();
    private final Player.EventListener errorEventListener;
    private Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // The timeline counts as static only when it has windows and its last window is not
            // dynamic. An empty timeline gives false, which makes a later prepare reset position
            // and state.
            isTimelineStatic = !timeline.isEmpty()
                    && !timeline.getWindow(timeline.getWindowCount() - 1, window).isDynamic;
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // trackSelector is null after releasePlayer, so a track callback that arrives late
            // shows no toast.
            if (trackSelector != null) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    // Video and audio are checked separately, so a file whose video plays but
                    // whose audio tracks are all unsupported shows only the audio message.
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(context.getString(R.string.cloud_error_unsupported_video));
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(context.getString(R.string.cloud_error_unsupported_audio));
                    }
                }
            }
        }
    };

    private final Uri uri;
    private SimpleExoPlayer simpleExoPlayer;
    private PlayerView simpleExoPlayerView;
    private CastPlayer castPlayer;
    private OkHttpClient okHttpClient;
    private final VideoCacheProvider videoCacheProvider;
    private DefaultTrackSelector trackSelector;
    private Player player;
    /**
     * Position saved by releasePlayer. C.TIME_UNSET means the window had no seekable position, so
     * initializePlayer seeks to the default position instead.
     */
    private long playerPosition;
    private int playerWindow;
    /**
     * Starts true so the first start plays at once. Afterwards it holds the play-when-ready state
     * captured at the last release.
     */
    private boolean shouldAutoPlay = true;
    private boolean isTimelineStatic;
    private Context context;

    ExoPlayerWrapper(Uri uri, Context context, OkHttpClient okHttpClient, VideoCacheProvider videoCacheProvider) {
        this.uri = uri;
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.videoCacheProvider = videoCacheProvider;

        // The handler is given this wrapper as its callback, which routes playback errors to
        // onError, onRetry or onStop here.
        errorEventListener = new ExoPlaybackErrorHandler(context, this);
    }

    /**
     * Stores the view first because the private overload sets the player on it. While a player
     * exists, a second call only replaces the stored view.
     */
    void initializePlayer(PlayerView simpleExoPlayerView) {
        this.simpleExoPlayerView = simpleExoPlayerView;

        initializePlayer();
    }

    private void initializePlayer() {
        // Repeated calls do nothing until releasePlayer has set player back to null.
        if (player == null) {
            trackSelector = new DefaultTrackSelector();

            // Getting the shared cast context throws when casting is not set up; the local player plays then.
            try {
                castPlayer = new CastPlayer(CastContext.getSharedInstance(context));
            } catch (Exception e) {
                Timber.e("Play services is not supporting casting: %s", e.getMessage());
            }
            RenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            // The local player is built even when a cast session exists, because release, listener
            // removal, retry and stop all go through simpleExoPlayer.
            simpleExoPlayer = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build();

            if (castPlayer != null) {
                // The listener switches `player` and the view between the two players when a cast
                // session starts or ends.
                castPlayer.setSessionAvailabilityListener(new CastPlayerSessionAvailabilityListener());
            }
            if (castPlayer != null && castPlayer.isCastSessionAvailable()) {
                player = castPlayer;
            } else {
                player = simpleExoPlayer;
            }

            // Listeners go only on the player chosen now. releasePlayer removes them from both
            // players to cover either choice.
            player.addListener(playerEventListener);
            player.addListener(errorEventListener);

            simpleExoPlayerView.setPlayer(player);

            // Example: releasing on seekable window 0 at 42000 ms with a static timeline leads
            // here to seekTo(0, 42000). On a first start isTimelineStatic is false, so no seek
            // happens.
            if (isTimelineStatic) {
                if (playerPosition == C.TIME_UNSET) {
                    player.seekToDefaultPosition(playerWindow);
                } else {
                    player.seekTo(playerWindow, playerPosition);
                }
            }
            setPlayWhenReady(shouldAutoPlay);

            // createMediaSource throws IllegalStateException for DASH, HLS or SmoothStreaming
            // URIs, so such a URI fails here.
            MediaSource mediaSource = createMediaSource(uri);
            // With a cast session, nothing is prepared here. For the local player, resetPosition
            // and resetState are true unless the timeline was static, so a restored seek survives
            // only in that case.
            if (castPlayer == null || !castPlayer.isCastSessionAvailable()) {
                ((SimpleExoPlayer) player).prepare(mediaSource, !isTimelineStatic, !isTimelineStatic);
            }
        }
    }

    /**
     * Saves resume state, then releases only the local player. The cast player is kept and is only
     * detached from its session listener and event listeners.
     */
    void releasePlayer() {
        if (castPlayer != null) {
            castPlayer.setSessionAvailabilityListener(null);
        }

        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();

            playerWindow = player.getCurrentWindowIndex();
            // The position is kept only when the current window is seekable. A non-seekable window
            // restarts from its default position.
            playerPosition = C.TIME_UNSET;
            Timeline timeline = player.getCurrentTimeline();
            if (!timeline.isEmpty() && timeline.getWindow(playerWindow, window).isSeekable) {
                playerPosition = player.getCurrentPosition();
            }

            simpleExoPlayer.removeListener(playerEventListener);
            simpleExoPlayer.removeListener(errorEventListener);
            if (castPlayer != null) {
                castPlayer.removeListener(playerEventListener);
                castPlayer.removeListener(errorEventListener);
            }
            player.setPlayWhenReady(false);
            simpleExoPlayer.release();
            // Clearing player and trackSelector lets the next initializePlayer rebuild everything,
            // and makes setPlayWhenReady and track callbacks do nothing meanwhile.
            player = null;
            trackSelector = null;
        }
    }

    void setPlayWhenReady(boolean play) {
        if (player != null) {
            player.setPlayWhenReady(play);
        }
    }

    /**
     * The progressive source reads through LruCacheDataSourceFactory, which wraps the file or
     * OkHttp factory picked by buildDataSourceFactory.
     */
    MediaSource createMediaSource(Uri requestUri) {
        if (!isSupportedContentType(requestUri)) {
            throw new IllegalStateException("Unsupported type: " + getContentType(requestUri));
        }

        DataSource.Factory dataSourceFactory = buildDataSourceFactory(requestUri);

        DataSource.Factory cacheDataSourceFactory = new LruCacheDataSourceFactory(videoCacheProvider, dataSourceFactory);
        return new ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(requestUri));
    }

    private boolean isSupportedContentType(Uri requestUri) {
        int type = getContentType(requestUri);

        // Only progressive files (C.TYPE_OTHER) are accepted, since ProgressiveMediaSource cannot
        // play DASH, HLS or SmoothStreaming.
        return type == C.TYPE_OTHER;
    }

    /**
     * The type is inferred only from the file name in the last path segment; the query is ignored.
     * For example, "movie.mp4" gives C.TYPE_OTHER and "index.m3u8" gives C.TYPE_HLS.
     */
    private int getContentType(Uri requestUri) {
        String lastPathSegment = requestUri.getLastPathSegment();

        return Util.inferContentType(lastPathSegment);
    }

    /**
     * A URI with no scheme, or a file or content URI, is read with FileDataSourceFactory. Any
     * other scheme, such as https, is fetched through the shared OkHttpClient with the app's
     * user-agent string.
     */
    DataSource.Factory buildDataSourceFactory(Uri requestUri) {
        if (isLocalFileUri(requestUri)) {
            return new FileDataSourceFactory();
        } else {
            return new OkHttpDataSourceFactory(okHttpClient, context.getString(R.string.cloud_user_agent_name));
        }
    }

    private boolean isLocalFileUri(Uri requestUri) {
        String scheme = requestUri.getScheme();

        return TextUtils.isEmpty(scheme)
                || "file".equals(scheme)
                || "content".equals(scheme);
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * Retry and stop act on the local player even while the cast player is the active one.
     */
    @Override
    public void onRetry() {
        simpleExoPlayer.retry();
    }

    @Override
    public void onStop() {
        simpleExoPlayer.stop();
    }

    /**
     * Only the `player` reference and the view change here; the event listeners stay on whichever
     * player initializePlayer attached them to.
     */
    private class CastPlayerSessionAvailabilityListener implements SessionAvailabilityListener {

        @Override
        public void onCastSessionAvailable() {
            player = castPlayer;
            simpleExoPlayerView.setPlayer(player);
        }

        @Override
        public void onCastSessionUnavailable() {
            player = simpleExoPlayer;
            simpleExoPlayerView.setPlayer(player);
        }
    }
}
