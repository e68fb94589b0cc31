/*
 * ListView adapter over a copy of the account list plus one selected account id. Rows show the
 * account's name, or its address when the name is null or empty, and the row whose id equals the
 * selected id is activated. Both setters call notifyDataSetChanged, so the list redraws after
 * either.
 */
package com.meltarix.portal.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltarix.portal.account.Account;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts of the app as rows (name, address), the selected one activated.
 */
public class SelectableAccountListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Account> accounts = new ArrayList<>();
    /**
     * -1L is the starting value, the same default AccountListFragment passes when no last-used id
     * exists.
     */
    private long selectedAccountId = -1L;

    public SelectableAccountListAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setAccounts(final List<Account> newAccounts) {
        accounts.clear();
        // The entries are copied into this adapter's own list, so later changes to the passed list
        // do not reach it.
        accounts.addAll(newAccounts);
        notifyDataSetChanged();
    }

    public void setSelectedAccountId(final long accountId) {
        selectedAccountId = accountId;
        notifyDataSetChanged();
    }

    public long getSelectedAccountId() {
        return selectedAccountId;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Account getItem(final int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are the account ids, not positions.
        return accounts.get(position).getId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Recycled rows keep their holder in the view tag, so findViewById runs only once per
        // inflated row.
        final View view = convertView != null ? convertView : inflater.inflate(R.layout.account_list_item, parent, false);
        SelectableAccountListViewHolder holder = (SelectableAccountListViewHolder) view.getTag();
        if (holder == null) {
            holder = new SelectableAccountListViewHolder(0, view.findViewById(R.id.account_list_item_name),
                view.findViewById(R.id.account_list_item_email), view.findViewById(R.id.account_list_item_icon));
            view.setTag(holder);
        }
        final Account account = getItem(position);
        holder.setAccountId(account.getId());
        holder.getAccountName().setText(account.getName() != null && !account.getName().isEmpty()
            ? account.getName() : account.getEmail());
        holder.getUnreadCount().setText(account.getEmail());
        // Activation is recomputed on every bind, so a recycled row never keeps the highlight of
        // the account it showed before.
        view.setActivated(account.getId() == selectedAccountId);
        return view;
    }
}
