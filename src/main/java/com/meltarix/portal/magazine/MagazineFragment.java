/*
 * Shows the magazine web content in a WebView that is loaded only once an access token is
 * available. When the tab is selected, or the fragment resumes later without a configuration
 * change, the view model is asked for an authorized request. Its access-token LiveData then calls
 * loadUrlWithAccessToken, which puts the token into the shared extra-header map and loads a URL
 * handed over by handleIntent, the current URL or the base URL. Links inside the page pass the
 * same host check: allowed hosts stay in the WebView with the headers, and others go to the
 * external browser. Several boolean flags are carried across recreation in the saved-state bundle.
 */
package com.meltarix.portal.magazine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.model.AccessToken;
import com.meltarix.portal.magazine.model.MagazineViewModel;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

/**
 * A fragment showing the Magazine module in a WebView.
 */
public class MagazineFragment extends Fragment implements ModuleFragmentApi, SwipeRefreshLayout.OnRefreshListener, AccountUiEvents {

    /**
     * Bundle keys for the flags written in onSaveInstanceState and read back in onCreate; the
     * preference key marks the one-time WebView storage wipe as done.
     */
    private static final String EXTRA_IS_FIRST_START = "is_first_start";
    private static final String EXTRA_SHOULD_CLEAR_HISTORY = "should_clear_history";
    private static final String EXTRA_IS_CHANGING_ORIENTATION = "is_changing_orientation";
    private static final String PREFERENCE_RESET_WEB_STORAGE_DONE = "reset_web_storage_done";

    /**
     * Header names sent with every load through additionalHttpHeaders; the authorization value is
     * filled in only once an access token has arrived.
     */
    private static final String HEADER_X_UI_DEVICE_INFO = "X-UI-DEV";
    private static final String HEADER_X_UI_NEWSCLIENT = "X-UI-NEWSCLIENT";
    private static final String AUTHORIZATION = "Authorization";

    private static final String EXTRA_IS_TAB_CURRENTLY_SELECTED = "is_tab_currently_selected";

    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    @Inject
    MagazineIntentResolver magazineIntentResolver;
  
    @Inject
    Tracker trackerHelper;
  
    @Nullable
    private WebView magazineWebview;
    @Nullable
    private View loadingScreen;
    private ProgressBar progressBar;

    @Nullable
    private MagazineViewModel magazineViewModel;
    /**
     * One map is shared by the token load, the category load and the WebView client, so every load
     * sends the newest token stored here.
     */
    @Nullable
    private Map<String, String> additionalHttpHeaders;
    /**
     * Set from the intent extra in handleIntent; when the WebView cannot go back, it decides
     * whether back starts HostActivity.
     */
    private boolean isOpenedFromInbox = false;
    /**
     * Raised when an intent switches isOpenedFromInbox from false to true; onPageFinished consumes
     * it and clears the WebView history once.
     */
    private boolean shouldClearHistory = false;
    /**
     * Recorded in onPause from isChangingConfigurations and saved across recreation, so the
     * onResume after a rotation or other configuration change does not request a new token.
     */
    private boolean wasChangingOrientation;
    @Nullable
    private SwipeRefreshLayout swipeRefreshLayout;
    // url from handleIntent()
    @Nullable
    private String intentUrl = null;
    /**
     * Follows onTabSelected and onTabUnselected; onResume requests a token and turns the options
     * menu on only while this is true.
     */
    private boolean isTabCurrentlySelected = false;
    /**
     * True until the first onResume after a fresh creation, which only clears it; because it is
     * saved in the bundle, a recreated fragment keeps false.
     */
    private boolean isFirstStart = true;

    /**
     * Held in a field so onDestroy can remove the same instance that onCreate registered with
     * observeForever.
     */
    private Observer<AccessToken> accessTokenObserver;

    {
        // Runs at construction, before onCreate, so the injected connectivity wrapper is ready
        // when onCreate builds the device-info header.
        accessTokenObserver = (accessToken -> loadUrlWithAccessToken(accessToken));
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Create a MagazineFragment.
     * @return Magazine fragment
     */
    public static MagazineFragment newInstance() {
        // The arguments bundle stays empty; the fragment reads no arguments.
        MagazineFragment fragment = new MagazineFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This setting is static and applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);

        additionalHttpHeaders = new HashMap<>();
        DeviceInfoCreator deviceInfoCreator = new DeviceInfoCreator(requireContext(), connectivityManagerWrapper);
        additionalHttpHeaders.put(HEADER_X_UI_NEWSCLIENT, "AndroidMailer/6.18.6");
        additionalHttpHeaders.put(HEADER_X_UI_DEVICE_INFO, deviceInfoCreator.getDeviceInfosForMagazine());

        // Without saved state the field defaults apply: not opened from the inbox, no history
        // clear pending, first start still ahead.
        if (savedInstanceState != null) {
            isOpenedFromInbox = savedInstanceState.getBoolean("opened_from_inbox", false);
            shouldClearHistory = savedInstanceState.getBoolean(EXTRA_SHOULD_CLEAR_HISTORY, false);
            wasChangingOrientation = savedInstanceState.getBoolean(EXTRA_IS_CHANGING_ORIENTATION, false);
            isTabCurrentlySelected = savedInstanceState.getBoolean(EXTRA_IS_TAB_CURRENTLY_SELECTED, false);
            isFirstStart = savedInstanceState.getBoolean(EXTRA_IS_FIRST_START, true);
        }

        MagazineViewModelFactory factory = new MagazineViewModelFactory();
        magazineViewModel = new ViewModelProvider(this, factory).get(MagazineViewModel.class);
        // observeForever ignores the fragment lifecycle, so tokens arrive even while stopped;
        // loadUrlWithAccessToken drops them unless the fragment is visible, and onDestroy removes
        // the observer.
        magazineViewModel.getAccessTokenLiveData().observeForever(accessTokenObserver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.magazine_toolbar_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any id other than the refresh item throws instead of being passed on to the superclass.
        if (item.getItemId() == R.id.magazine_menu_refresh) {
            //noinspection ConstantConditions
            magazineWebview.reload();
            //noinspection ConstantConditions
            trackerHelper.callTracker(MailTrackerSections.NEWS_REFRESH_CLICK);
            return true;
        } else {
            throw new IllegalArgumentException("No other ids present");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void loadUrlWithAccessToken(AccessToken newAccessToken) {
        // A null token, or one arriving while the fragment is not visible, is ignored, and the
        // loading screen stays as it is.
        if (newAccessToken != null && isVisible()) {
            //noinspection ConstantConditions
            additionalHttpHeaders.put(AUTHORIZATION, newAccessToken.getToken());
            //noinspection ConstantConditions
            loadingScreen.setVisibility(View.GONE);
            //noinspection ConstantConditions
            magazineWebview.loadUrl(getUrlToLoad(), additionalHttpHeaders);
        }
    }

    /**
     * Prefers the URL from handleIntent and clears it first, so it is used at most once. An
     * allowed host is returned as is. Otherwise the URL is opened in the external browser when
     * there is an activity, and the method falls back to the WebView's current URL, or to the base
     * URL if the WebView has none yet. Example: an intent URL on a host outside the list, with the
     * debug switch off, opens the browser and the WebView reloads its current page.
     */
    private String getUrlToLoad() {
        String result = null;
        if (!StringUtils.isEmpty(intentUrl)) {
            String url = intentUrl;
            intentUrl = null;
            // want to be sure it is used once
            Uri uri = Uri.parse(url);
            if (isTrustedDomain(uri)) {
                result = url;
            } else if (getActivity() != null) {
                IntentHelper.openInBrowser(getActivity(), uri);
            }
        }
        if (result == null) {
            //noinspection ConstantConditions
            result = !StringUtils.isEmpty(magazineWebview.getUrl()) ? magazineWebview.getUrl() : getBaseUrl();
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_magazine, container, false);
        magazineWebview = layout.findViewById(R.id.magazine_webview);
        progressBar = layout.findViewById(R.id.magazine_progress_bar);
        swipeRefreshLayout = layout.findViewById(R.id.magazine_pull_to_refresh);
        loadingScreen = layout.findViewById(R.id.loading_screen);
        // Pull-to-refresh starts disabled; if it is enabled, onRefresh reloads the page and
        // onPageFinished stops the spinner.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipeRefreshColor));
        swipeRefreshLayout.setOnRefreshListener(this);
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //noinspection ConstantConditions
        magazineViewModel.getAccessTokenLiveData().removeObserver(accessTokenObserver);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The client keeps in-page navigation under the host check and does the pending history
        // clear.
        WebViewClient webViewClient = new MagazineWebviewClient();
        //noinspection ConstantConditions
        magazineWebview.setWebViewClient(webViewClient);

        // Shows the progress bar on every update and hides it at 100; onPageFinished also hides
        // it.
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
        //noinspection ConstantConditions
        magazineWebview.setWebChromeClient(webChromeClient);
        //noinspection ConstantConditions
        magazineWebview.getSettings().setAppCacheEnabled(true);
        magazineWebview.getSettings().setJavaScriptEnabled(true);
        magazineWebview.getSettings().setSupportZoom(true);
        // Use the default implementation
        magazineWebview.getSettings().setUserAgentString(null);
        magazineWebview.getSettings().setDomStorageEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(magazineWebview, true);
        // Runs after the settings are applied; the wipe happens only once per install, see
        // cleanWebViewCache.
        cleanWebViewCache();

        // Restores the WebView state that saveState wrote in onSaveInstanceState.
        if (savedInstanceState != null) {
            //noinspection ConstantConditions
            magazineWebview.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstStart) {
            isFirstStart = false;
            return;
        }
        // After a configuration change the current page is kept. Otherwise, with the tab selected,
        // a new authorized request refreshes the token and reloads through the observer.
        if (!wasChangingOrientation && isTabCurrentlySelected) {
            Timber.i("onResume() and not changing orientation");
            //noinspection ConstantConditions
            magazineViewModel.createAuthorizedRequest();
        }
        if (isTabCurrentlySelected) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read here because isChangingConfigurations reports whether the activity is being
        // recreated while it is pausing; the value survives through the saved bundle.
        wasChangingOrientation = getActivity() != null && getActivity().isChangingConfigurations();
    }

    /**
     * Deletes the app_webview directory under the app data directory, then sets the preference
     * flag so it runs once. If the deletion throws, the exception is logged and the flag stays
     * false, so the next call tries again.
     */
    private void cleanWebViewCache() {
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
            if (!defaultSharedPreferences.getBoolean(PREFERENCE_RESET_WEB_STORAGE_DONE, false)) {
                File webViewDir = new File(requireContext().getApplicationInfo().dataDir);
                //noinspection ConstantConditions
                FileUtils.deleteDirectory(new File(webViewDir.getPath() + "/app_webview/"));
                defaultSharedPreferences.edit().putBoolean(PREFERENCE_RESET_WEB_STORAGE_DONE, true).apply();
            }
        } catch (Exception e) {
            Timber.e(e, "Error while cleaning WebView cache directory");
        }
    }

    /**
     * Null URIs and URIs without a host are never trusted. A host is trusted when it matches one
     * fixed name or one of the four names in isGmxDomain, compared exactly but ignoring case, so a
     * prefixed subdomain does not match; an enabled debug switch makes any host trusted.
     */
    private boolean isTrustedDomain(@Nullable Uri url) {
        boolean isTrusted = false;
        //noinspection ConstantConditions
        if (url != null && url.getHost() != null) {
            String host = url.getHost();
            if ("web.de".equalsIgnoreCase(host) || isGmxDomain(host) || isDebugDomain(host)) {
                isTrusted = true;
            }
        }
        return isTrusted;
    }

    private boolean isGmxDomain(String host) {
        return "www.gmx.net".equalsIgnoreCase(host)
                || "www.gmx.de".equalsIgnoreCase(host)
                || "www.gmx.at".equalsIgnoreCase(host)
                || "www.gmx.ch".equalsIgnoreCase(host);
    }

    /**
     * The host argument is not used: this returns the stay-in-app switch from the "magazine"
     * preferences, so while it is on, isTrustedDomain accepts every host.
     */
    private boolean isDebugDomain(String host) {
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("magazine", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("magazine_debug_stay_in_app_switch", false);
    }

    private String getHostFromUrl(String url) {
        return Uri.parse(url).getHost();
    }

    private String getBaseUrl() {
        requireContext().getSharedPreferences("magazine", Context.MODE_PRIVATE);
        return getString(R.string.magazine_base_url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same five flags that onCreate reads back, then the WebView's own state.
        outState.putBoolean("opened_from_inbox", isOpenedFromInbox);
        outState.putBoolean(EXTRA_SHOULD_CLEAR_HISTORY, shouldClearHistory);
        outState.putBoolean(EXTRA_IS_CHANGING_ORIENTATION, wasChangingOrientation);
        outState.putBoolean(EXTRA_IS_TAB_CURRENTLY_SELECTED, isTabCurrentlySelected);
        outState.putBoolean(EXTRA_IS_FIRST_START, isFirstStart);
        //noinspection ConstantConditions
        magazineWebview.saveState(outState);
    }

    @Override
    public boolean onBackPressed() {
        //noinspection ConstantConditions
        if (magazineWebview.copyBackForwardList().getSize() > 0) {
            if (magazineWebview.canGoBack()) {
                magazineWebview.goBack();
                return true;
            } else if (isOpenedFromInbox && getContext() != null) {
                Intent intent = new Intent(getContext(), HostActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                getContext().startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleIntent(@SuppressWarnings("unused") Activity hostActivity, Intent intent) {
        // Only intents the resolver accepts are handled. The inbox extra is read again on each
        // intent, and only a change from false to true schedules a history clear. The URL extra,
        // which may be null, waits for the next token-triggered load.
        if (magazineIntentResolver.canHandleIntent(intent)) {
            Timber.i("handleIntent() called with intent %s", intent);
            boolean wasOpenedFromInboxBefore = isOpenedFromInbox;
            isOpenedFromInbox = intent.getBooleanExtra("opened_from_inbox", false);

            if (isOpenedFromInbox && !wasOpenedFromInboxBefore) {
                shouldClearHistory = true;
            }

            //noinspection ConstantConditions
            trackerHelper.callTracker(MailTrackerSections.NEWS_NOTIFICATION_CLICK);

            intentUrl = intent.getStringExtra("URL_EXTRA");
            return true;
        }
        return false;
    }

    @Override
    public void onTabSelected() {
        Timber.v("onTabSelected");
        // Shows the loading screen and asks for a token; loadUrlWithAccessToken hides the screen
        // when a token arrives while the fragment is visible. The host activity is cast to
        // HostActivityApi, so a host that does not implement it throws.
        setHasOptionsMenu(true);
        isTabCurrentlySelected = true;
        //noinspection ConstantConditions
        loadingScreen.setVisibility(View.VISIBLE);
        magazineViewModel.createAuthorizedRequest();
        HostActivityApi activity = (HostActivityApi) getActivity();
        if (activity != null) {
            activity.enableDrawer(true);
        }
    }

    @NonNull
    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(@NonNull Activity activity,
                                                                @NonNull DrawerLayout drawerLayout,
                                                                @NonNull Toolbar toolbar,
                                                                @StringRes int drawerOpen,
                                                                @StringRes int drawerClose) {
        return new MagazineFragmentDrawerToggle(activity, drawerLayout, toolbar, drawerOpen, drawerClose);
    }

    /**
     * Drawer toggle whose drawer-open callback does nothing in place of the base class's reaction.
     */
    private static class MagazineFragmentDrawerToggle extends ModuleActionBarDrawerToggle {

        MagazineFragmentDrawerToggle(Activity activity,
                                     DrawerLayout drawerLayout,
                                     Toolbar toolbar,
                                     @StringRes int openDrawerContentDesRes,
                                     @StringRes int closeDrawerContentDesRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDesRes, closeDrawerContentDesRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // no-op
        }
    }

    /**
     * Loads the given magazine category below the base url.
     *
     * @param folderName Name of the selected category.
     */
    void magazineDrawerClickedForCategory(String folderName) {
        String url = getBaseUrl() + folderName;
        //noinspection ConstantConditions
        magazineWebview.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void onTabUnselected() {
        Timber.v("onTabUnselected");
        // Pairs with setHasOptionsMenu(true) in onTabSelected and onResume, so the refresh item
        // shows only for the selected tab.
        setHasOptionsMenu(false);
        isTabCurrentlySelected = false;
    }

    /**
     * The swipe gesture reloads the current page; onPageFinished resets the refreshing indicator.
     */
    @Override
    public void onRefresh() {
        //noinspection ConstantConditions
        magazineWebview.reload();
    }

    @Override
    public void onAccountSelected(HostAccount selectedAccount) {
        // Account changes are only logged; a null account is logged as the unified inbox.
        Timber.w("Called onAccountSelected - selected account is %s", selectedAccount != null ? selectedAccount.toString() : "Unified inbox");
    }

    @Override
    public void onBottomNavigationShown() {
        // no-op
    }

    @Override
    public void onBottomNavigationHidden() {
        // no-op
    }

    @Override
    public AccountUiEvents getAccountEventListener() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Puts every in-page navigation through the host check and resets the page-level UI when a
     * load ends.
     */
    private class MagazineWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL is swallowed, because returning true stops the WebView from loading it
            // itself. Trusted links are reloaded through loadUrl so that the extra headers, the
            // authorization token among them, go with each navigation.
            if (url != null) {
                Uri uri = Uri.parse(url);
                // Without an activity an untrusted URL is not loaded at all.
                if (!isTrustedDomain(uri)) {
                    if (getActivity() != null) {
                        IntentHelper.openInBrowser(getActivity(), uri);
                    }
                    return true;
                } else {
                    view.loadUrl(url, additionalHttpHeaders);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //noinspection ConstantConditions
            progressBar.setVisibility(View.GONE);
            //noinspection ConstantConditions
            swipeRefreshLayout.setRefreshing(false);
            // After an inbox intent raised the flag, the first page to finish clears the history,
            // so back cannot return to pages seen before it.
            if (shouldClearHistory) {
                shouldClearHistory = false;
                //noinspection ConstantConditions
                magazineWebview.clearHistory();
            }
        }
    }
}
