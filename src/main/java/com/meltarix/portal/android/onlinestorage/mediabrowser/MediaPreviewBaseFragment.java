/*
 * Gives the pages of the media viewer their shared helpers. The getters read the page's resource,
 * size and account from the fragment arguments. loadNetworkThumbnail fetches the thumbnail through
 * Glide, with request headers. The toolbar helpers forward to the host activity when it implements
 * ToolbarActions. Since every getter calls requireArguments, a subclass must be created with its
 * arguments set.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;

import javax.inject.Inject;

/**
 * A page of the media viewer showing one resource (its arguments: KEY_ITEM, KEY_MINIATURE_SIZE, KEY_USER_ID). It
 * loads the server thumbnail at the viewer's size and lets a tap show or hide the viewer's toolbar.
 */
public abstract class MediaPreviewBaseFragment extends Fragment {

    /** Implemented by the viewer: the toolbar that a page shows and hides. */
    public interface ToolbarActions {
        void toggleToolbar();

        void setToolbarVisibility(int visibility);
    }

    /** Set when the subclass injects itself. */
    @Inject
    protected Tracker tracker;

    protected Resource getItem() {
        // requireArguments throws when the fragment has no arguments at all; a missing key returns
        // null instead.
        return requireArguments().getParcelable("KEY_ITEM");
    }

    protected int getMiniatureSize() {
        // getInt returns 0 when the key is absent, and that 0 would then go to both the URL
        // builder and CachingGlideUrl.
        return requireArguments().getInt("KEY_MINIATURE_SIZE");
    }

    protected AccountId getAccountId() {
        return requireArguments().getParcelable("KEY_USER_ID");
    }

    protected RequestManager getGlideRequestManager() {
        return Glide.with(this);
    }

    /** Shows the server's thumbnail of the item at the viewer's size, or the placeholder until (or unless) it loads. */
    protected void loadNetworkThumbnail(ImageView target, @DrawableRes int placeholder) {
        String url = ThumbnailUtils.buildThumbnailUrl(getItem(), getMiniatureSize());
        // With no URL, Glide is never called, and the placeholder stays as the final image.
        if (url == null) {
            target.setImageResource(placeholder);
            return;
        }
        // The same placeholder covers loading and failure, so a failed fetch looks just like one
        // still pending.
        getGlideRequestManager()
                .load(new CachingGlideUrl(new HeaderProvider(requireContext()), url, getMiniatureSize()))
                .placeholder(placeholder)
                .error(placeholder)
                .into(target);
    }

    protected void toggleToolbar() {
        // Does nothing when the page is detached or the host lacks ToolbarActions, because
        // instanceof is false for a null activity.
        if (getActivity() instanceof ToolbarActions) {
            ((ToolbarActions) getActivity()).toggleToolbar();
        }
    }

    protected void setToolbarVisibility(int visibility) {
        if (getActivity() instanceof ToolbarActions) {
            ((ToolbarActions) getActivity()).setToolbarVisibility(visibility);
        }
    }

    /**
     * Switches only between VISIBLE and GONE, so an INVISIBLE view becomes VISIBLE.
     */
    protected static void toggleView(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
