package com.meltarix.portal.magazine;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The news tab: when its tab is selected the magazine fragment gets a magazine token of the
 * account (OAuth at the mail server stand-in) and opens the magazine web app with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class MagazineFragmentTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void selectedTabOpensTheMagazineWithTheAccountsToken() throws Exception {
        BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        MagazineHost activity = Robolectric.buildActivity(MagazineHost.class).setup().get();
        MagazineFragment fragment = MagazineFragment.newInstance();
        // commitNow attaches the fragment and creates its view immediately, so the view exists
        // before the tab is selected.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Selecting the tab starts the token fetch and then the page load.
        fragment.onTabSelected();
        // The WebView is located in the fragment's view tree rather than by id.
        WebView webView = findWebView(fragment.requireView());
        // Loading waits on the token fetch, so the test polls until the shadow records a loaded
        // URL.
        waitFor("the magazine loaded", () -> shadowOf(webView).getLastLoadedUrl() != null);

        // The shadow records the last URL and headers passed to loadUrl.
        assertEquals(activity.getString(R.string.magazine_base_url), shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        String authorization = headers.get("Authorization");
        assertTrue(authorization, authorization.startsWith("Bearer "));
        assertEquals(MailTestAccount.USER, server.userOf(authorization.substring("Bearer ".length())));
    }

    /** The module host as the main screen is to a module's fragment (tabs, drawer, toolbar). */
    public static class MagazineHost extends FragmentActivity implements HostActivityApi {
        /**
         * The drawer always reports closed, and every other host call except
         * getCurrentMainFragment does nothing.
         */
        @Override public boolean isDrawerOpened() { return false; }
        @Override public void closeDrawer() { }
        @Override public void openDrawer() { }
        /**
         * Returns the fragment in the content container, which is where the test adds the magazine
         * fragment.
         */
        @Override public Fragment getCurrentMainFragment() { return getSupportFragmentManager().findFragmentById(android.R.id.content); }
        @Override public void enableDrawer(boolean enable) { }
        @Override public void updateToolbarTitle(String title) { }
        @Override public void updateToolbarTitle(String title, String subTitle) { }
        @Override public void showHamburger(boolean showHamburgerIcon) { }
        @Override public void setToolbarElevation(float elevation) { }
        @Override public void showBottomNavigation() { }
        @Override public void hideBottomNavigation() { }
    }

    /**
     * Searches depth-first, checking each view before its children and the children in index
     * order. It returns the first WebView found, or null if the tree has none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
