/*
 * A holder implements this to cancel its thumbnail work, using the same Glide request provider
 * that started it, when its row is recycled.
 */
package com.meltarix.portal.android.onlinestorage.adapter;

import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider;

/**
 * Implemented by holders that must drop pending work (such as thumbnail loads) when RecyclerView recycles them.
 */
public interface OnRecycleListener {

    void onRecycle(ListGlideRequestBuilderProvider glideRequestBuilderProvider);
}
