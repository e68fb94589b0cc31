/*
 * In onCreate it builds an ExoPlayerWrapper from the uri argument and the injected OkHttpClient
 * and VideoCacheProvider. The wrapper gets the inflated PlayerView in onStart and is released in
 * onStop. Create the fragment through newInstance, since onCreate requires the uri argument.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

/**
 * Plays one video uri (a local file or a download link) in a PlayerView. The player lives from start to stop, so a
 * page swiped away releases it; its controller's visibility goes to the parent page.
 */
public class VideoPlayerFragment extends Fragment {
    private static final String ARG_URI = "uri";

    @Inject
    VideoCacheProvider videoCacheProvider;
    @Inject
    OkHttpClient okHttpClient;

    private ExoPlayerWrapper playerWrapper;
    private PlayerView playerView;

    public static VideoPlayerFragment newInstance(Uri uri) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so both fields are set before onCreate reads them.
        ComponentProvider.getApplicationComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was not made by newInstance. The wrapper is
        // made once per fragment instance and is kept across view recreation.
        playerWrapper = new ExoPlayerWrapper(requireArguments().getParcelable(ARG_URI), requireContext(),
                okHttpClient, videoCacheProvider);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = (PlayerView) inflater.inflate(R.layout.cloud_fragment_video_player, container, false);
        // Only a parent that implements the listener hears the controller show and hide; otherwise
        // no listener is set.
        if (getParentFragment() instanceof PlayerControlView.VisibilityListener) {
            playerView.setControllerVisibilityListener((PlayerControlView.VisibilityListener) getParentFragment());
        }
        return playerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // playerView is assigned in onCreateView, which runs before onStart, so the wrapper
        // receives the current view.
        playerWrapper.initializePlayer(playerView);
    }

    @Override
    public void onStop() {
        // Release comes before super.onStop, matching the start-to-stop lifetime; the next onStart
        // initializes the player again.
        releasePlayer();
        super.onStop();
    }

    public void pausePlayback() {
        // Asks the wrapper to stop playing while keeping it, unlike releasePlayer, which onStop
        // also calls.
        playerWrapper.setPlayWhenReady(false);
    }

    public void releasePlayer() {
        playerWrapper.releasePlayer();
    }
}
