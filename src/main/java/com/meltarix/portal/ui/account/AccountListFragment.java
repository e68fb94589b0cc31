/*
 * Drawer fragment that lists the accounts through a SelectableAccountListAdapter. A row tap
 * selects that account, stores it as last used, and passes it to the activity when the activity
 * implements AccountUiEvents. The list and the highlighted row are reloaded in every onResume, so
 * accounts added or removed elsewhere appear on return. Injection runs in onCreate, before
 * onCreateView and onResume touch preferences, and the adapter exists only once onCreateView has
 * run.
 */
package com.meltarix.portal.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * The account switcher of the navigation drawers: lists the accounts, marks the selected one and tells the host
 * activity (an {@link AccountUiEvents}) which account the user picked. The mail drawer also offers "add account".
 */
public class AccountListFragment extends Fragment {

    private static final String ARG_CAN_ADD_ACCOUNT = "AccountListFragment.canAddAccount";

    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    MailApplication application;
    @Inject
    Preferences preferences;

    private SelectableAccountListAdapter adapter;

    /**
     * @param canAddAccount whether the list ends with an "add account" row (only the mail module manages accounts).
     */
    public static AccountListFragment newInstance(final boolean canAddAccount) {
        final AccountListFragment fragment = new AccountListFragment();
        final Bundle args = new Bundle();
        args.putBoolean(ARG_CAN_ADD_ACCOUNT, canAddAccount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.account_list_fragment, container, false);
        final ListView listView = view.findViewById(R.id.account_list);
        adapter = new SelectableAccountListAdapter(inflater.getContext());
        listView.setAdapter(adapter);
        // The tapped row's account is looked up by position in the adapter's current list.
        listView.setOnItemClickListener((parent, row, position, id) -> selectAccount(adapter.getItem(position)));

        final View addAccount = view.findViewById(R.id.account_list_add_account);
        // Without arguments, as when the fragment is built without newInstance, the add row stays
        // hidden.
        final boolean canAddAccount = getArguments() != null && getArguments().getBoolean(ARG_CAN_ADD_ACCOUNT);
        addAccount.setVisibility(canAddAccount ? View.VISIBLE : View.GONE);
        // The listener is set even when the row is hidden, but a GONE view receives no clicks.
        addAccount.setOnClickListener(v -> Interactions.startCreateNewAccount(requireActivity(), true, null));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, rather than once in onCreateView, picks up accounts changed while
        // another screen was in front.
        adapter.setAccounts(preferences.getAvailableAccounts());
        // on the mail tab the account its list shows: the sign-in of a new account makes that one the last used
        final Fragment main = getActivity() instanceof HostActivityApi
                ? ((HostActivityApi) getActivity()).getCurrentMainFragment() : null;
        // Example: with a MailListFragment on the main tab showing account 7, row 7 is activated
        // whatever the last-used id is. On any other tab the last-used id is used, and -1L when
        // none is stored.
        adapter.setSelectedAccountId(main instanceof MailListFragment ? ((MailListFragment) main).getCurrentAccountId()
                : preferences.getLastUsedAccountId(-1L));
    }

    /** Marks the given account as the selected one. */
    public void update(final long accountId) {
        // Calls that arrive before onCreateView has built the adapter are dropped; the next
        // onResume sets the selection anyway.
        if (adapter != null) {
            adapter.setSelectedAccountId(accountId);
        }
    }

    private void selectAccount(final Account account) {
        // Tapping the already selected account does nothing, so the activity is not told to switch
        // to the account it already shows.
        if (account.getId() == adapter.getSelectedAccountId()) {
            return;
        }
        adapter.setSelectedAccountId(account.getId());
        // The last-used id is stored so the selection survives the next onResume when no mail list
        // decides it.
        preferences.setLastUsedAccountId(account.getId());
        if (getActivity() instanceof AccountUiEvents) {
            ((AccountUiEvents) getActivity()).onAccountSelected(account);
        }
    }
}
