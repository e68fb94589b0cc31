package com.meltarix.portal.android.onlinestorage.activity;

import android.os.Bundle;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * A cloud screen that only makes sense with a cloud account: it closes itself when it comes back to the front and
 * the account is gone (removed in the meantime).
 */
public abstract class AccountStateAwareActivity extends BaseActivity {

    @Inject
    OnlineStorageAccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accountManager.getAccountsCount() == 0) {
            finish();
        }
    }

    protected OnlineStorageAccountManager getAccountManager() {
        return accountManager;
    }
}
