/*
 * Shows one video resource as a page of a swipeable preview: a thumbnail and an optional
 * description until the page is selected, then a child VideoPlayerFragment playing a download URI.
 * Selection arrives as a sticky PreviewFragmentSelectedEvent on EventBus. When the event names
 * this resource, a URI lookup runs off the main thread; any other resource tears the player down
 * and brings back the thumbnail. uriLookupPending together with startVideoDisposable lets a lookup
 * dropped by onPause be restarted in onResume. EventBus registration lasts from onCreateView to
 * onDestroyView.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaPreviewBaseFragment;
import com.meltarix.portal.android.onlinestorage.mediabrowser.PreviewFragmentSelectedEvent;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import javax.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPreviewFragment extends MediaPreviewBaseFragment implements PlayerControlView.VisibilityListener {

    private ImageView imagePreview;
    private TextView videoDescription;
    private ProgressBar progressBar;
    private FrameLayout videoFrame;
    /**
     * Holds the in-flight URI lookup. It is cleared rather than disposed, so later lookups can
     * still be added to it.
     */
    private CompositeDisposable startVideoDisposable = new CompositeDisposable();
    /**
     * True from the start of a lookup until its result, its failure or a stop. If it is still true
     * while the container is empty, onPause cut the lookup off.
     */
    private boolean uriLookupPending;

    @Inject
    DownloadUrlRepository downloadUrlRepository;

    @Inject
    OnlineStorageAccountManager accountManager;

    @Inject
    ExceptionHelper exceptionHelper;

    /**
     * The arguments go into a Bundle so that they survive when the system recreates the fragment.
     */
    public static VideoPreviewFragment newInstance(Resource item, int selectedMiniatureSize, AccountId accountId) {
        VideoPreviewFragment videoPreviewFragment = new VideoPreviewFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ITEM", item);
        bundle.putInt("KEY_MINIATURE_SIZE", selectedMiniatureSize);
        bundle.putParcelable("KEY_USER_ID", accountId);
        videoPreviewFragment.setArguments(bundle);
        return videoPreviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Injection runs in onCreate, before onCreateView registers for events whose handlers use
        // the injected repository and exception helper.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragmet_video_preview, container, false);

        bindView(view);

        videoDescription.setText(getItem().getDescription());
        // The description is shown only when it is non-empty. onVisibilityChange and toggleToolbar
        // use the same check, so an empty description never becomes visible.
        if (!StringUtils.isEmpty(getItem().getDescription())) {
            videoDescription.setVisibility(View.VISIBLE);
        } else {
            videoDescription.setVisibility(View.GONE);
        }

        loadNetworkThumbnail(imagePreview, R.drawable.cloud_ic_file_video);
        // Registration comes after bindView because a sticky selection event can be delivered
        // during register, and its handler touches videoFrame, imagePreview and progressBar.
        EventBus.getDefault().register(this);
        return view;
    }

    private void bindView(View rootView) {
        imagePreview = rootView.findViewById(R.id.image_preview);
        videoFrame = rootView.findViewById(R.id.exo_container);
        progressBar = rootView.findViewById(R.id.loading_spinner);
        videoDescription = rootView.findViewById(R.id.video_description);

        imagePreview.setOnClickListener(view -> onClickBackground());
    }

    private void onClickBackground() {
        toggleToolbar();
    }

    /**
     * The player frame and spinner are shown and the started event is posted before the lookup
     * begins. The lookup runs on the io scheduler and its result is handled on the main thread.
     */
    private void showVideoPlayer() {
        displayPreviewImage(false);
        notifyOtherFragmentsThatVideoPlaybackStarted();

        uriLookupPending = true;
        startVideoDisposable.add(Single
                .fromCallable(() -> downloadUrlRepository.getDownloadUriForResource(getItem()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            uriLookupPending = false;
                            // Success starts the player. Error hides the spinner and passes the
                            // exception to exceptionHelper. Any other Result type changes nothing.
                            if (result instanceof Result.Success) {
                                Uri uri = ((Result.Success<Uri>) result).getData();
                                startVideoPlayer(uri);
                            } else if (result instanceof Result.Error) {
                                Exception exception = ((Result.Error<Exception>) result).getError();
                                progressBar.setVisibility(View.GONE);
                                exceptionHelper.handleException(getActivity(), getView(), exception, getChildFragmentManager());
                            }
                        },
                        throwable -> {
                            uriLookupPending = false;
                            // A failure thrown by the callable itself is only reported to crash
                            // tracking.
                            CrashInfo.submitHandledCrash(throwable, "Unexpected exception in getDownloadUriForResource()");
                        }));
    }

    private void startVideoPlayer(Uri uri) {
        // The result can arrive after the user has left, so a null or empty URI, or a missing or
        // finishing activity, ends here without a player.
        if (uri == null || TextUtils.isEmpty(uri.toString()) || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The fixed tag lets getPlayerFragment find the player, and replace means a second start
        // swaps the fragment instead of stacking another one.
        fragmentTransaction.replace(
                R.id.exo_container,
                VideoPlayerFragment.newInstance(uri),
                "VideoPlayerFragment");
        // Allowing state loss keeps a result that arrives after the state has been saved from
        // throwing. If the transaction is then lost, no player is shown.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void notifyOtherFragmentsThatVideoPlaybackStarted() {
        EventBus.getDefault().post(new VideoPlaybackStartedEvent(getItem()));
    }

    private void displayPreviewImage(boolean show) {
        videoFrame.setVisibility(show ? View.GONE : View.VISIBLE);
        imagePreview.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void onEvent(ViewPagerSwipeEvent event){
        // Playback pauses as soon as the user starts dragging the pager, not when the page
        // settles.
        if(event.getState() == ViewPager.SCROLL_STATE_DRAGGING) {
            VideoPlayerFragment videoPlayerFragment = getPlayerFragment();
            if (videoPlayerFragment != null) {
                videoPlayerFragment.pausePlayback();
            }
        }
    }

    /**
     * Because the event is sticky, the last selection posted before registration is delivered on
     * register, so a page created after the selection still starts or stops correctly.
     */
    @Subscribe(sticky = true)
    public void onEvent(PreviewFragmentSelectedEvent event) {
        if (getItem().getResourceId().equals(event.getSelectedResource().getResourceId())) {
            showVideoPlayer();
        } else {
            stopVideoPlayer();
        }
    }

    private void stopVideoPlayer() {
        // Dropping the pending lookup keeps a late result from starting a player on a page that is
        // no longer selected.
        startVideoDisposable.clear();
        uriLookupPending = false;
        VideoPlayerFragment videoPlayerFragment = getPlayerFragment();

        if (videoPlayerFragment != null) {
            // The player is released before its fragment is removed, so playback stops at once and
            // does not wait for the transaction to run.
            videoPlayerFragment.releasePlayer();

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(videoPlayerFragment);
            fragmentTransaction.commit();
        }
        // The thumbnail comes back whenever the page is not selected.
        displayPreviewImage(true);
    }

    /**
     * Returns null when no child has the tag, or when the tagged child is of another type.
     */
    private VideoPlayerFragment getPlayerFragment() {
        VideoPlayerFragment videoPlayerFragment = null;
        Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("VideoPlayerFragment");

        if (fragmentByTag instanceof VideoPlayerFragment) {
            videoPlayerFragment = (VideoPlayerFragment) fragmentByTag;
        }
        return videoPlayerFragment;
    }

    @Override
    public void onVisibilityChange(int view) {
        setToolbarVisibility(view);
        if (!StringUtils.isEmpty(getItem().getDescription())) {
            videoDescription.setVisibility(view);
        }
    }

    @Override
    protected void toggleToolbar() {
        super.toggleToolbar();
        if (!StringUtils.isEmpty(getItem().getDescription())) {
            toggleView(videoDescription);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() keeps the container usable for later playback requests
        startVideoDisposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty container confirms that no lookup is still running. Example: the page is
        // selected, onPause clears the lookup while uriLookupPending stays true, and onResume
        // reruns showVideoPlayer, which also posts the started event again.
        if (uriLookupPending && startVideoDisposable.size() == 0) {
            showVideoPlayer();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering pairs with the register in onCreateView, so each view lifetime registers
        // exactly once.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
