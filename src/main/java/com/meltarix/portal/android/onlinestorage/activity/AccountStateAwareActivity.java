/*
 * Base of the cloud screens that need a cloud account. onCreate injects the account manager,
 * onResume checks the account count on each return to the front, and subclasses call setupToolbar
 * after setting their layout. Selecting the home item is handled here for every subclass.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

import javax.inject.Inject;

/**
 * A cloud screen that only makes sense with a cloud account: it closes itself when it comes back to the front and
 * the account is gone (removed in the meantime). The layout's toolbar (id toolbar) becomes the action bar, and its
 * up button goes back.
 */
public abstract class AccountStateAwareActivity extends AppCompatActivity {

    @Inject
    OnlineStorageAccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // accountManager must be set here, because onResume dereferences it on the first resume.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only zero accounts closes the screen; removing one of several leaves it open.
        if (accountManager.getAccountsCount() == 0) {
            finish();
        }
    }

    protected OnlineStorageAccountManager getAccountManager() {
        return accountManager;
    }

    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A layout without the toolbar id leaves the action bar unset, so getSupportActionBar can
        // stay null.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back rather than navigating to a parent screen; returning true consumes
            // the event.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
