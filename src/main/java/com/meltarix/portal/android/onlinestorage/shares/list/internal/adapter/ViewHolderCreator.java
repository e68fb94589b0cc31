/*
 * Lets the shares list adapter get its resource row holders from outside. The adapter calls create
 * for each new non-section holder and passes its image request provider.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;

/**
 * Makes the holders of the shared resource rows.
 */
public interface ViewHolderCreator<T extends RecyclerView.ViewHolder> {

    T create(ViewGroup parent, ListGlideRequestBuilderProvider glideRequestBuilderProvider);
}
