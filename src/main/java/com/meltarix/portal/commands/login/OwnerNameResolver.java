/*
 * The constructor pulls the injected fields from the application component, so the resolver can be
 * created with new once that component exists.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * The name an account is shown and sends with: the owner's first and last name when the user
 * data has them, else the local part of the address.
 */
public class OwnerNameResolver {

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    public OwnerNameResolver() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public String resolveOwnerName(Account account) {
        // Missing names count as empty, and trim drops the joining space. With both names absent
        // the result is empty; with only a first name "Ada" it is "Ada".
        String name = (nullToEmpty(account.getFirstName()) + " " + nullToEmpty(account.getLastName())).trim();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String email = account.getEmail();
        int at = email != null ? email.indexOf('@') : -1;
        // If '@' is at index 3, the first three characters are returned. With no '@', or with '@'
        // first, the whole address comes back, and a null email returns null.
        return at > 0 ? email.substring(0, at) : email;
    }

    private static String nullToEmpty(String value) {
        return value != null ? value : "";
    }
}
