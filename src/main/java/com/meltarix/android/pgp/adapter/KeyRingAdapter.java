/*
 * RecyclerView adapter that reads its rows straight from a Cursor. The caller hands in cursors
 * with changeCursor and says with setPrivateKeyCount how many leading rows are private. The
 * adapter owns the cursor it holds and closes it when replaced. Each row is built in code as a
 * KeyView above a share button.
 */
package com.meltarix.android.pgp.adapter;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.view.KeyView;

/**
 * The key rings of an account from a key store cursor, the own (private) ones first; those offer
 * to share the own public key.
 */
public class KeyRingAdapter extends RecyclerView.Adapter<KeyRingAdapter.KeyRingViewHolder> {

    private final ItemClickListener listener;
    private Cursor cursor;
    private int privateKeyCount;

    public KeyRingAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the new cursor and closes the old one.
     */
    public void changeCursor(Cursor newCursor) {
        // Passing the current cursor again does nothing; otherwise the cursor still in use would
        // be closed.
        if (cursor == newCursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        // Notifying before closing the old cursor works because RecyclerView binds later, from the
        // new cursor.
        notifyDataSetChanged();
        if (old != null) {
            old.close();
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * The first rows of the cursor that are private key rings.
     */
    public void setPrivateKeyCount(int privateKeyCount) {
        this.privateKeyCount = privateKeyCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or already closed cursor shows an empty list instead of failing.
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public KeyRingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new KeyRingViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull KeyRingViewHolder holder, int position) {
        // Positions map one to one onto cursor rows, so KeyView reads the row the cursor was just
        // moved to.
        cursor.moveToPosition(position);
        holder.keyView.updateKeyRingInfo(cursor, KeyView.DETAIL_SHORT);
        // Example: privateKeyCount 2 shows the share button on positions 0 and 1 and hides it from
        // position 2 on. This relies on private rows coming first in the cursor.
        holder.shareButton.setVisibility(position < privateKeyCount ? Button.VISIBLE : Button.GONE);
        // getAdapterPosition is read at click time because the bound position may have shifted
        // since binding. Listeners are set again on each bind because holders are reused.
        holder.itemView.setOnClickListener(view -> listener.onItemClicked(view, holder.getAdapterPosition()));
        holder.shareButton.setOnClickListener(view -> listener.onShareOwnPublicKeyClicked());
    }

    static class KeyRingViewHolder extends RecyclerView.ViewHolder {
        final KeyView keyView;
        final Button shareButton;

        KeyRingViewHolder(LinearLayout row) {
            super(row);
            keyView = new KeyView(row.getContext());
            shareButton = new Button(row.getContext());
            shareButton.setText(R.string.pgp_share_own_public_key);
            row.addView(keyView);
            row.addView(shareButton);
        }
    }
}
