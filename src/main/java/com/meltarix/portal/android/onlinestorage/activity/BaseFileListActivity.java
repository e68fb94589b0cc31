/*
 * Base of the screens that show a folder list in fragment_container. onCreate closes the screen
 * when the login helper has to take over. getContainerFragment gives subclasses the list, and
 * isGetContentMode tells them whether another app is picking a file.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;

import javax.inject.Inject;

/**
 * A screen that hosts a folder list in its fragment_container; without a cloud account it sends the user to the
 * login first.
 */
public abstract class BaseFileListActivity extends AccountStateAwareActivity {

    @Inject
    LoginHelper loginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // finish() does not end onCreate here: subclass code after super.onCreate still runs, so
        // subclasses set their layout even on a screen that is closing.
        if (loginHelper.startLoginActivityIfNoAccountAvailable(this, getIntent())) {
            finish();
        }
    }

    /** The folder list shown, or null before it is added. */
    @Nullable
    public BaseResourceListFragment getContainerFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Any other fragment type in the container also yields null, so callers must always handle
        // null.
        return fragment instanceof BaseResourceListFragment ? (BaseResourceListFragment) fragment : null;
    }

    /** Whether another app asked to pick a file (GET_CONTENT or PICK), so files can be chosen, not only folders. */
    public boolean isGetContentMode() {
        String action = getIntent().getAction();
        // Any other action, including none at all, counts as not picking.
        return Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action);
    }
}
