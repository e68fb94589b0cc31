/*
 * Parses the raw JSON resource of brands and turns one brand's "authorities" object into an
 * AuthorityConfigFactory. A brand is found either by its key or by matching an account's mail
 * domain against its "domains" list. An unknown or missing brand yields a factory that offers
 * nothing. The resource is read and parsed again on every lookup, and no state is kept besides the
 * context.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.content.Context;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.scope.StringScope;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Locale;

import de.web.mobile.android.mail.R;

/**
 * Reads the sync configurations of the brands from the JSON setting res/raw/davsync_authorities.json:
 * {"brand": {"domains": ["example.com"], "authorities": {"com.android.contacts": {"uri": "...", "scope": "..."}}}}.
 */
public final class JsonAuthorityConfigFactoryFactory
{
    private final Context context;

    public JsonAuthorityConfigFactoryFactory(Context context)
    {
        // Application context when available, so the factory can outlive the caller's activity
        // without holding it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public AuthorityConfigFactory authorityConfigFactory(String brand)
    {
        JSONObject brands = brands();
        // A null brand, or a key absent from the JSON, gives null here, which factory() turns into
        // an empty set of configurations.
        return factory(brand == null ? null : brands.optJSONObject(brand));
    }

    /**
     * The configurations of the brand whose domains include the domain of the account name (an email address).
     */
    public AuthorityConfigFactory authorityConfigFactory(Account account)
    {
        String domain = account.name.substring(account.name.lastIndexOf('@') + 1).toLowerCase(Locale.ENGLISH);
        JSONObject brands = brands();
        // Brands are tried in the iteration order of the JSONObject's keys, and the first whose
        // domains contain the domain wins, so a domain listed under two brands resolves to
        // whichever comes first.
        Iterator<String> names = brands.keys();
        while (names.hasNext())
        {
            JSONObject brand = brands.optJSONObject(names.next());
            // Values that are not objects, or that lack a "domains" array, are skipped rather than
            // failing the lookup.
            JSONArray domains = brand == null ? null : brand.optJSONArray("domains");
            for (int i = 0; domains != null && i < domains.length(); i++)
            {
                // Exact comparison: only the account's side is lower-cased, so a JSON domain entry
                // has to be written in lower case to match.
                if (domain.equals(domains.optString(i)))
                {
                    return factory(brand);
                }
            }
        }
        // No brand claims the domain, so the result is an empty factory whose hasAuthority is
        // always false.
        return factory(null);
    }

    private static AuthorityConfigFactory factory(JSONObject brand)
    {
        // A missing brand and a brand without an "authorities" object both end up as an empty
        // JSONObject, so the factory below never works on null.
        JSONObject authorities = brand == null ? new JSONObject() : brand.optJSONObject("authorities");
        JSONObject configs = authorities == null ? new JSONObject() : authorities;
        return new AuthorityConfigFactory()
        {
            @Override
            public boolean hasAuthority(String authority)
            {
                // Only an object value counts; an authority mapped to a string or an array is
                // treated as not offered.
                return configs.optJSONObject(authority) != null;
            }

            @Override
            public AuthorityConfig authorityConfig(String authority)
            {
                // Looked up again here, so callers that skip hasAuthority still get a clear
                // exception instead of a null.
                JSONObject config = configs.optJSONObject(authority);
                if (config == null)
                {
                    throw new IllegalArgumentException(String.format("No configuration for %s", authority));
                }
                // A malformed "uri" makes URI.create throw IllegalArgumentException here, when the
                // configuration is requested, not when the JSON is read.
                URI uri = URI.create(config.optString("uri"));
                String scope = config.optString("scope");
                return new AuthorityConfig()
                {
                    @Override
                    public String authority()
                    {
                        // The authority string the caller asked for, captured from the enclosing
                        // lookup.
                        return authority;
                    }

                    @Override
                    public URI uri()
                    {
                        return uri;
                    }

                    @Override
                    public OAuth2Scope scope()
                    {
                        // A new StringScope on each call, built from the scope string captured
                        // when the configuration was looked up.
                        return new StringScope(scope);
                    }
                };
            }
        };
    }

    private JSONObject brands()
    {
        // try-with-resources closes the resource stream even when reading or parsing fails.
        try (InputStream in = context.getResources().openRawResource(R.raw.davsync_authorities))
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream, so a
            // resource of any size is read whole.
            while ((read = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, read);
            }
            // Decoded explicitly as UTF-8, independent of the platform's default charset.
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        catch (IOException | JSONException e)
        {
            // Both I/O and parse errors become one unchecked exception, so callers of either
            // lookup handle no checked exceptions.
            throw new IllegalStateException("Can't read the sync configuration", e);
        }
    }
}
