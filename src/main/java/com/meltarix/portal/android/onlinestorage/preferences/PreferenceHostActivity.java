/*
 * A template for settings screens. Subclasses supply the title resource and the fragment. onCreate
 * sets the shared layout, the toolbar with up navigation and the title, and then adds the fragment
 * once.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * A settings screen: the toolbar with an up button, titled by the subclass, above the one fragment the subclass
 * makes.
 */
public abstract class PreferenceHostActivity extends AccountStateAwareActivity {

    protected abstract Fragment createFragment();

    protected abstract int getTitleResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_preferences);
        setupToolbar();
        // The action bar may be absent, so the up button is set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getTitleResId());
        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, createFragment())
                    .commit();
        }
    }
}
