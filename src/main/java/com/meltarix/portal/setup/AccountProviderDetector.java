/*
 * Resolves mail server settings (a Provider) for an email domain in three steps: an exact or
 * wildcard match in a provider list parsed once from a raw JSON resource, then matching the
 * domain's MX hosts against that same list, then a default chosen by app brand. The parsed map is
 * static, so all instances share one cached copy after the first load. MX lookups run only when a
 * ConnectivityManager was supplied, and a static helper runs the whole search on a separate thread
 * and blocks until that thread ends.
 */
package com.meltarix.portal.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import de.web.mobile.android.mail.R;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class AccountProviderDetector {

    /**
     * Brand fallback keys; the last one is a wildcard pattern, found through the wildcard branch
     * of getProviderForDomain unless the list holds that exact key.
     */
    public static final String DEFAULT_GMX_DOMAIN = "gmx.de";
    public static final String DEFAULT_WEB_DE_DOMAIN = "web.de";
    public static final String DEFAULT_MAIL_COM_DOMAIN = "mail.com";
    public static final String DEFAULT_EUE_DOMAIN = "*.kundenserver.de";

    /**
     * Filled lazily by loadProviders and never cleared here; keyed by each provider's domain
     * string as written in the JSON.
     */
    private static Map<String, Provider> providerMap;

    private final Resources resources;
    private final MxLookupExecutor mxLookupExtractor;
    private final CrashManager crashManager;

    public AccountProviderDetector(Resources aResources, ConnectivityManager connectivityManager) {
        resources = aResources;
        // Without a ConnectivityManager no executor exists, so findProviderByMxRecord returns null
        // and the lookup goes straight to the brand default.
        mxLookupExtractor = connectivityManager != null ? new MxLookupExecutor(connectivityManager) : null;
        crashManager = ComponentProvider.getApplicationComponent().getCrashManager();
    }

    /**
     * Blocks the caller until the worker thread finishes; if the join is interrupted, the error is
     * logged and whatever the thread holds at that moment is returned, which may be null.
     */
    public static Provider findProviderForDomainOnThread(String domain, Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        GetProviderThread thread = new GetProviderThread(context, domain,
                new AccountProviderDetector(context.getResources(), connectivityManager));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Timber.e(e, "Was not able to join the thread to find provider for domain");
        }
        return thread.getProvider();
    }

    /**
     * Returns null if there was no provider found
     */
    public Provider findProviderForDomain(String domain, int appBrand) throws IOException {

        crashManager.addBreadcrumb(
                new GenericBreadcrumb(Level.DEBUG, new Date(), Type.DEFAULT, "findProviderForDomain()",
                        "login", Collections.singletonMap("domain", domain)));

        // Lowercasing with Locale.ROOT keeps the result independent of the device language, so
        // "User.DE" is looked up as "user.de"; a null domain skips this and still reaches the
        // lookups.
        if (domain != null) {
            domain = domain.toLowerCase(Locale.ROOT);
        }

        //Check local provider for domain match
        final Provider locaProvider = getProviderForDomain(domain);
        if (locaProvider != null) {
            crashManager.addBreadcrumb(
                    new GenericBreadcrumb(Level.DEBUG, new Date(), Type.DEFAULT,
                            "findProviderForDomain() - local provider found",
                            "login", Collections.singletonMap("provider", locaProvider.toString())));
            return locaProvider;
        }

        //Check DNS MX records and match against local record
        final Provider remoteProvider = findProviderByMxRecord(domain);
        if (remoteProvider != null) {
            return remoteProvider;
        }

        //Use default as a fallback
        return getDefaultProviderForAppBrand(appBrand);
    }

    /**
     * Brand codes map to fixed domains (0 gmx.de, 1 web.de, 2 mail.com, 3 the kundenserver
     * wildcard); any other value gives null, which the caller returns as no provider.
     */
    @SuppressLint("SwitchIntDef")
    private Provider getDefaultProviderForAppBrand(int appBrand) {
        switch (appBrand) {
            case 0:
                return getProviderForDomain(DEFAULT_GMX_DOMAIN);
            case 1:
                return getProviderForDomain(DEFAULT_WEB_DE_DOMAIN);
            case 3:
                return getProviderForDomain(DEFAULT_EUE_DOMAIN);
            case 2:
                return getProviderForDomain(DEFAULT_MAIL_COM_DOMAIN);
        }
        return null;
    }

    /**
     * Parses only once; on any read or parse failure a warning is logged and the empty map is
     * still cached, so later calls return it without retrying. Unknown JSON fields are ignored,
     * and when two entries share a domain the later one replaces the earlier.
     */
    public synchronized Map<String, Provider> loadProviders() {
        if (providerMap == null) {
            final Map<String, Provider> map = new HashMap<>();
            final ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                final List<Provider> providers = objectMapper.readValue(resources.openRawResource(R.raw.providers),
                        new TypeReference<List<Provider>>() {
                        });
                for (Provider provider : providers) {
                    map.put(provider.getDomain(), provider);
                }
            } catch (Exception e) {
                Timber.w(e, "Failed to load providers");
            }
            providerMap = map;
        }
        return providerMap;
    }

    /**
     * Returns a copy, so callers may change it (findProviderByMxRecord overwrites the domain)
     * without altering the cached entry. An exact key wins; otherwise the first wildcard entry in
     * HashMap iteration order whose suffix matches is used. Example: "*.kundenserver.de" gives the
     * suffix ".kundenserver.de", so "mx00.kundenserver.de" matches but "kundenserver.de" itself
     * does not.
     */
    private Provider getProviderForDomain(String domain) {

        Timber.d("getProviderForDomain %s", domain);

        final Map<String, Provider> providerMap = loadProviders();
        if (providerMap.containsKey(domain)) {
            Provider result = providerMap.get(domain).copy();
            Timber.d("Directly found provider: %s - %s", result.getDomain(), result.getIncomingUriTemplate());
            return result.copy();
        } else {
            // handle wildcards
            for (Provider nextProvider : providerMap.values()) {
                if (nextProvider.getDomain().startsWith("*.")
                        && domain != null && domain.endsWith(nextProvider.getDomain().substring(1))) {
                    Timber.d("Found provider with wildcard: %s - %s", nextProvider.getDomain(),
                            nextProvider.getIncomingUriTemplate());
                    return nextProvider.copy();
                }
            }
        }

        return null;
    }

    /**
     * Tries each MX host in the order the executor returns them and stops at the first one the
     * list knows. An IOException is logged and rethrown, while any other exception or initializer
     * error is logged and treated as no match.
     */
    private Provider findProviderByMxRecord(String domain) throws IOException {
        try {
            if (mxLookupExtractor != null) {
                List<String> extractedDomains = mxLookupExtractor.getListOfMxLookupDomains(domain);
                for (String extractedDomain : extractedDomains) {

                    Provider getProvider = getProviderForDomain(extractedDomain);
                    if (getProvider != null) {
                        // The matched entry is keyed by the MX host, so its domain is replaced
                        // with the user's domain before it is returned.
                        getProvider.setDomain(domain);
                        addFindProviderByMxRecordBreadcrumb(extractedDomain, getProvider);
                        return getProvider;
                    }
                }
            }
        } catch (IOException e) {
            Timber.e(e, "autoconfig via DNS: IOException %s", e.getMessage());
            throw e;
        } catch (ExceptionInInitializerError | Exception e2) {
            Timber.e(e2, "autoconfig via DNS: other Exception %s", e2.getMessage());
        }
        return null;
    }

    private void addFindProviderByMxRecordBreadcrumb(String extractedDomain, Provider getProvider) {
        Map<String, String> breadcrumbDataMap = new HashMap<>();
        breadcrumbDataMap.put("lookedUpDomain", extractedDomain);
        breadcrumbDataMap.put("provider", getProvider.toString());

        crashManager.addBreadcrumb(new GenericBreadcrumb(Level.DEBUG, new Date(), Type.DEFAULT,
                "findProviderForDomain() - remote provider found",
                "login", breadcrumbDataMap));
    }
}
