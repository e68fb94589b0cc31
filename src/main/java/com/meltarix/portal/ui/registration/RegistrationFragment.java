/*
 * Shows the registration web page in a WebView and reports the outcome to the parent fragment
 * through RegistrationCallback. The page gets a JavaScript interface whose listener is this
 * fragment, and email and password arrive through handleCredentials. They are kept until the page
 * starts loading a fixed close address or the user closes the screen. onViewCreated sets up the
 * toolbar, then the WebView settings and clients, then the first load, so the custom user agent,
 * interface and clients apply from the first request. Links marked target=_blank are handed to an
 * external browser intent.
 */
package com.meltarix.portal.ui.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;

import de.web.mobile.android.mail.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Fragment showing the registration web page in a web view.
 */
public class RegistrationFragment extends Fragment implements RegistrationWebInterface.UserCredentialListener {

    public static final String TAG = "RegistratisonFragment";

    /**
     * Matched with contains, so the marker can sit anywhere in the URL, not only in its query.
     */
    private static final String TARGET_BLANK_QUERY_PARAMETER = "target=_blank";
    /**
     * Name under which RegistrationWebInterface is exposed to the page's JavaScript.
     */
    private static final String REG_FINISHED_JAVASCRIPT_INTERFACE_NAME = "MaM_Mail_App";

    @Inject WebAppHeaderProvider headerProvider;

    private ProgressBar progressBar;
    private Toolbar toolbar;
    private WebView webView;
    private RegistrationCallback registrationCallback;
    /**
     * Set only by handleCredentials; closeRegistration reports a finished registration only when
     * both are non-empty.
     */
    private String email;
    private String password;

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_registration, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        toolbar = view.findViewById(R.id.toolbar);
        webView = view.findViewById(R.id.registration_webview);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback comes only from a parent fragment; if the parent does not implement
        // RegistrationCallback, the field stays null.
        if (getParentFragment() instanceof RegistrationCallback) {
            registrationCallback = (RegistrationCallback) getParentFragment();
        }
        setupToolbar();
        prepareWebView();
        loadWebViewContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = requireActivity().getWindow();
        // While visible, the status bar is drawn opaque in statusBarColor; onPause swaps the flags
        // back to translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(requireActivity().getResources().getColor(R.color.statusBarColor));
    }

    @Override
    public void onPause() {
        super.onPause();
        Window window = requireActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void prepareWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is on for the page and its interface, while file access and universal access
        // from file URLs are off.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        String defaultAgent = webSettings.getUserAgentString();
        // The agent string is derived from the WebView's default string by headerProvider.
        webSettings.setUserAgentString(headerProvider.generateWebAppUserAgent(defaultAgent));
        webView.addJavascriptInterface(new RegistrationWebInterface(this), REG_FINISHED_JAVASCRIPT_INTERFACE_NAME);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is shown while loading and hidden once progress reaches 100; for
                // example, 40 shows it at 40 percent and 100 hides it.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        webView.setWebViewClient(new CustomWebViewClient());
        setUpWebViewBackAction();
    }


    private void loadWebViewContent() {
        String registrationUrl = ConfigHandler.getRegistrationUrl(requireActivity());
        // A non-empty install campaign is appended after "#.", so base URL plus campaign abc gives
        // base#.abc. An empty or missing campaign leaves the URL unchanged.
        String referrer = getInstallReferrerCampaign();
        if (!TextUtils.isEmpty(referrer)) {
            registrationUrl = String.format("%s#.%s", registrationUrl, referrer);
        }
        // These extra headers go with this initial request only; loadUrl does not add them to
        // later navigations inside the page.
        webView.loadUrl(registrationUrl, getAdditionalHeaders());
    }

    private String getInstallReferrerCampaign() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("install_referrer_campaign", "");
    }

    private boolean isDebugUrlOverridden() {
        return requireContext()
                .getSharedPreferences("registartion_debug", Context.MODE_PRIVATE)
                .getBoolean("registration_override_debug_enabled", false);
    }

    private void setUpWebViewBackAction() {
        // The WebView must be focusable and focused, or the key listener never receives the back
        // key.
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webView.setOnKeyListener((view, i, keyEvent) -> {
            // Acting only on ACTION_UP handles each press once; the DOWN event returns false and
            // is not consumed.
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                handleBackPress();
                return true;
            }
            return false;
        });
    }

    private void handleBackPress() {
        // Back walks the page history first and closes registration only when there is no history
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeRegistration();
        }
    }

    protected void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_action_close);
        toolbar.setTitle(getString(R.string.login_register_label));
        toolbar.setNavigationOnClickListener(v -> RegistrationFragment.this.closeRegistration());
    }

    /**
     * Reaching the close address ends the flow, and target=_blank links go to a browser instead of
     * the WebView.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reports completion with the flag true, using whatever credentials handleCredentials
            // stored, which may still be null.
            if (matchesCloseUri(url)) {
                Timber.d("onPageStarted: user finished the welcome screen");
                registrationCallback.onRegistrationFinished(email, password, true);
            }
        }

        /**
         * Both overloads apply the same rule, because older Android versions call the String form
         * and newer ones call the request form.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (matchesTargetBlankUri(url)) {
                Timber.d("matchesTargetBlankUri %s", url);
                startActivity(getBrowserLaunchIntent(url));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String stringUrl = request.getUrl().toString();
            if (matchesTargetBlankUri(stringUrl)) {
                Timber.d("matchesTargetBlankUri %s", request.getUrl());
                startActivity(getBrowserLaunchIntent(stringUrl));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    private Map<String, String> getAdditionalHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-UI-APP", headerProvider.getXuiAppHeader());
        return headers;
    }

    /**
     * Both credentials non-empty means an account was created, reported with the flag false;
     * otherwise the closing counts as a cancel.
     */
    private void closeRegistration() {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            registrationCallback.onRegistrationCancel();
        } else {
            registrationCallback.onRegistrationFinished(email, password, false);
        }
    }

    /**
     * Later calls overwrite earlier values; nothing is passed on until closeRegistration or the
     * close address is reached.
     */
    @Override
    public void handleCredentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    private boolean matchesTargetBlankUri(String url) {
        return url != null && url.contains(TARGET_BLANK_QUERY_PARAMETER);
    }

    private boolean matchesCloseUri(String url) {
        return url != null && url.startsWith("https://mobileapp.action.invalid/?mobileAction=mobile:registration:close");
    }

    private Intent getBrowserLaunchIntent(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle bundle = new Bundle();
        // Including the session extra, even as null, marks the intent as a Custom Tabs request, so
        // a supporting browser opens it as a custom tab tinted with the toolbar color.
        bundle.putString("android.support.customtabs.extra.SESSION", null);
        bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", getResources().getColor(R.color.customChromeTabActionBarColor));
        intent.putExtras(bundle);
        return intent;
    }
}
