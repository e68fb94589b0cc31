/*
 * Template for building a row holder: create inflates getLayoutId with the parent's context
 * without attaching the view, leaving that to RecyclerView, then createHolder wraps the view.
 * ResourceAdapter calls create from onCreateViewHolder with its thumbnail request provider.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;

/**
 * Inflates the row layout of one view mode (list or grid) and wraps it in the matching holder.
 */
public abstract class ViewHolderCreator<T extends RecyclerView.ViewHolder> {

    public T create(ViewGroup parent, ListGlideRequestBuilderProvider glideRequestBuilderProvider) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return createHolder(view, glideRequestBuilderProvider);
    }

    protected abstract T createHolder(View view, ListGlideRequestBuilderProvider glideRequestBuilderProvider);

    @LayoutRes
    protected abstract int getLayoutId();
}
