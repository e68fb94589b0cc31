/*
 * Shows a shared resource as a file row whose info line holds the share's expiration text. create
 * inflates the common file row layout. The holder gets its ShareLabelsProvider from the
 * application component while it is being constructed. On each bind it first lets the base class
 * fill the row, then takes over the info line.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;

import javax.inject.Inject;

/**
 * A row of a shared resource: the file row, with the share's expiration as its second line.
 */
public class InternalShareListViewHolder extends ResourceViewHolder {

    @Inject
    ShareLabelsProvider shareLabelsProvider;

    public InternalShareListViewHolder(View itemView, ListGlideRequestBuilderProvider glideRequestBuilderProvider,
            OnItemClickListener onItemClickListener) {
        super(itemView, glideRequestBuilderProvider, onItemClickListener);
        // Injection runs in the constructor, so shareLabelsProvider is set before the first bind
        // uses it.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static InternalShareListViewHolder create(ViewGroup parent, ListGlideRequestBuilderProvider glideRequestBuilderProvider,
            OnItemClickListener onItemClickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_row_base_file_list, parent, false);
        return new InternalShareListViewHolder(view, glideRequestBuilderProvider, onItemClickListener);
    }

    @Override
    public void bind(Resource resource, boolean isSelected) {
        super.bind(resource, isSelected);
        // Made visible and refilled on every bind, so a reused holder shows this row's expiration
        // whatever the base bind did to the line.
        getInfo().setVisibility(View.VISIBLE);
        getInfo().setText(shareLabelsProvider.getShareExpirationFullText(resource.getShareExpirationDateMillis()));
    }
}
