/*
 * Dumps the Adition targeting parameters for the lock-screen ad placement as text. doCommand
 * builds an AdTargeting for the lock-screen section. When a default account exists, it adds the
 * account's hashed id, brand and opt-out value. It then hands the targeting to
 * AditionTargetingProvider together with fresh device and application helpers. The constructor
 * injects all fields, so the command can run as soon as it exists.
 */
package com.meltarix.portal.debug;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.ads.DeviceTargetingHelper;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * Debug drawer command: the Adition banner request the lock screen would make for the default
 * account, as "key=value" lines (the banner itself is not fetched: ad networks answer "no ad").
 */
public class GetBannerDebugCommand implements Command<String> {

    MailCommunicatorProvider mailCommunicatorProvider;

    Context context;

    Preferences preferences;

    public GetBannerDebugCommand() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public String doCommand() {
        // With no default account, the map holds only the section and device data and no account
        // fields.
        Account account = preferences.getDefaultAccount();
        AdTargeting targeting = new AdTargeting().setSection(AdPlacementLocation.LOCKSCREEN.getSection());
        if (account != null) {
            targeting.setHashedAccountId(account.getHashedAccountId())
                    .setAccountBrand(account.getEuebrand())
                    .setOptOut(account.getTgpOptOutValue(1));
        }
        Map<String, String> map = new AditionTargetingProvider(
                new DeviceTargetingHelper(context, new ConnectivityManagerWrapper(context)), new ApplicationHelper())
                .provideAditionTargetingMap(targeting, false);
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap sorts the keys in String order, so {"sz":"1","cs":"x"} prints
        // "cs=x\nsz=1\n". Every line, the last included, ends in a newline, and an empty map gives
        // an empty string.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return builder.toString();
    }
}
