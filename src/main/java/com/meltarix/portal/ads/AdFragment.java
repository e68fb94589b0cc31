/*
 * Shows at most one banner in a FrameLayout. displayAd checks the request, picks a network through
 * AdNetworkFactory and passes this fragment as the callback. The network's onAdLoaded or onNoAd
 * then swaps the container's content and visibility.
 */
package com.meltarix.portal.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;

/**
 * Banner slot of a screen (e.g. the lock screen): asks the configured ad network for a banner and
 * shows it; stays hidden when there is no ad.
 */
public class AdFragment extends Fragment implements AdNetwork.Callback {

    private FrameLayout container;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Built in code and hidden from the start, so the slot takes no space until a banner
        // arrives.
        container = new FrameLayout(inflater.getContext());
        container.setVisibility(View.GONE);
        return container;
    }

    public void displayAd(AdConfiguration adConfiguration, AdTargeting adTargeting) {
        Context context = getContext();
        // No context means the fragment is not attached. In that case, or with no configuration or
        // a disabled slot, it takes the no-ad path without asking any network.
        if (context == null || adConfiguration == null || !adConfiguration.getAdPlacement().isEnabled()) {
            onNoAd();
            return;
        }
        AditionTargetingProvider targetingProvider = new AditionTargetingProvider(
                new DeviceTargetingHelper(context, new ConnectivityManagerWrapper(context)), new ApplicationHelper());
        new AdNetworkFactory(targetingProvider).create(adConfiguration)
                .requestBanner(context, adConfiguration, adTargeting, this);
    }

    @Override
    public void onAdLoaded(View adView) {
        // Null until onCreateView runs, so results that arrive earlier are dropped. Clearing the
        // container first keeps a single banner in it.
        if (container != null) {
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoAd() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
