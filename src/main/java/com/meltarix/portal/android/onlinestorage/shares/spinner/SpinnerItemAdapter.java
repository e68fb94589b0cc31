/*
 * RecyclerView adapter that renders SpinnerItemModel entries as a drop-down, treating position 0
 * as the current selection. onCreateViewHolder inflates a row and wires its click handler once.
 * onBindViewHolder fills the row and attaches the shared itemClickListener, which maps a clicked
 * position back to its model and forwards it to the outside ClickListener.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerItemAdapter<T> extends RecyclerView.Adapter<SpinnerViewHolder> {

    private List<SpinnerItemModel<T>> list = new ArrayList<>();
    private ClickListener<T> clickListener;
    private final boolean showIconForAllItems;

    public SpinnerItemAdapter(boolean showIconForAllItems) {
        this.showIconForAllItems = showIconForAllItems;
    }

    @NonNull
    @Override
    public SpinnerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cloud_item_drop_down, viewGroup, false);
        SpinnerViewHolder holder = new SpinnerViewHolder(root);
        holder.initClickListener();

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SpinnerViewHolder viewHolder, int i) {
        boolean hasMoreThanOneItems = list.size() > 1;

        viewHolder.bind(list.get(i), hasMoreThanOneItems);
        // Position 0 always shows its icon, and other rows show it only when showIconForAllItems
        // is set; otherwise the holder keeps the icon's space but hides it.
        viewHolder.showIcon(showIconForAllItems || i == 0);
        viewHolder.setClickListener(itemClickListener);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<SpinnerItemModel<T>> list) {
        // The list is kept by reference, not copied, and replaceFirstItem later changes it in
        // place, so it must support remove and add at index 0.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(ClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }

    private final SpinnerViewHolder.ClickListener itemClickListener = i -> {
        if (null != clickListener) {
            clickListener.onClick(list.get(i));
        }
    };

    public void replaceFirstItem(SpinnerItemModel<T> item) {
        list.remove(0);
        list.add(0, item);
        notifyDataSetChanged();
    }

    /**
     * Reads the head of the list as the selection, which throws if the list is empty.
     */
    public T getCurrentItem() {
        return list.get(0).getItem();
    }

    public interface ClickListener<T> {
        void onClick(SpinnerItemModel<T> item);
    }
}
