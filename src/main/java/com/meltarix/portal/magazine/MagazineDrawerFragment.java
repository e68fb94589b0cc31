/*
 * Shows the magazine navigation drawer: a toolbar with a settings action above a list of magazine
 * categories. onCreateView inflates the layout and caches the toolbar, list and header views that
 * onStart and onActivityCreated later use, so it must run first. Choosing a category forwards its
 * tag to the host's current main fragment when that is a MagazineFragment and then closes the
 * drawer, while the settings menu item opens MagazinePreferenceActivity.
 */
package com.meltarix.portal.magazine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.magazine.categories.MagazineCategoriesListAdapter;
import com.meltarix.portal.magazine.categories.MagazineCategoryProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class MagazineDrawerFragment extends Fragment
        implements Toolbar.OnMenuItemClickListener, NavigationDrawerFragmentApi {
    public static final String TAG = MagazineDrawerFragment.class.getCanonicalName();
    private Toolbar toolbar;
    private ListView listView;
    private FrameLayout headerContainer;

    /**
     * Arguments are set to an empty Bundle; no values are passed in.
     */
    public static MagazineDrawerFragment newInstance() {
        MagazineDrawerFragment drawerFragment = new MagazineDrawerFragment();
        Bundle arguments = new Bundle();
        drawerFragment.setArguments(arguments);
        return drawerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine_drawer, container, false);
        toolbar = view.findViewById(R.id.drawer_toolbar);
        listView = view.findViewById(R.id.magazine_drawer_list);
        headerContainer = view.findViewById(R.id.appbar_layout);
        initiNavigationDrawerToolbar();
        return view;
    }

    private void initiNavigationDrawerToolbar() {
        toolbar.inflateMenu(R.menu.navigation_drawer_actions);
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pad the header below the status bar and consume the system window insets
        ViewCompat.setOnApplyWindowInsetsListener(requireView(), (v, insets) -> {
            ViewCompat.onApplyWindowInsets(headerContainer, insets);
            Timber.v("setOnApplyWindowInsetsListener %s ", insets.getSystemWindowInsetTop());
            headerContainer.setPadding(headerContainer.getPaddingLeft(), insets.getSystemWindowInsetTop(),
                    headerContainer.getPaddingRight(), headerContainer.getPaddingBottom());
            return insets.consumeSystemWindowInsets();
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built from the static category list each time the activity is created,
        // and list dividers are hidden by a zero height.
        MagazineCategoriesListAdapter adapter = new MagazineCategoriesListAdapter(requireActivity(),
                MagazineCategoryProvider.getMagazineCategories());
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(
                (adapterView, gridItemView, i, l) -> {
                    // The host activity must implement HostActivityApi, or this cast throws
                    // ClassCastException. The category comes from the tag stored on the clicked
                    // item view under R.id.category_tag, and the drawer closes even when the main
                    // fragment is not a MagazineFragment.
                    HostActivityApi hostActivityApi = (HostActivityApi) requireActivity();
                    Fragment mainFragment = hostActivityApi.getCurrentMainFragment();
                    if (mainFragment instanceof MagazineFragment) {
                        ((MagazineFragment) mainFragment)
                                .magazineDrawerClickedForCategory((String) gridItemView.getTag(R.id.category_tag));
                    }
                    hostActivityApi.closeDrawer();
                });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the settings click as handled; any other item returns false so the
        // toolbar treats it as unhandled.
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(getContext(), MagazinePreferenceActivity.class));
            return true;
        }
        return false;
    }
}
