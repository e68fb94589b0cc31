/*
 * Each instance serves one account. Construction injects its fields from the application
 * component. createAdConfigurationObservable computes the targeting off the main thread and stores
 * it in adTargeting, which getAdTargeting then reads. Until the observable has emitted,
 * getAdTargeting returns the initial empty AdTargeting, so callers read it only after emission.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.AdPlacement;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.AdvertisingIdGetter;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.consents.ConsentStatusProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.manager.ConfigHandler.InterstitialSource;
import com.meltarix.portal.manager.MobsiManager;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The ad request of one account for one slot: the ad configuration (slot and network) and the
 * targeting (device advertising id, and the account's profile unless a user opted out).
 */
public class AdvertisementHelper {

    @Inject
    AdNetworkFactory adNetworkFactory;
    @Inject
    Preferences accountPreferences;
    @Inject
    MailApplication mailApplication;
    @Inject
    ApplicationHelper applicationHelper;
    @Inject
    ConsentStatusProvider consentStatusProvider;

    private final String accountUid;
    /**
     * Starts empty and is replaced as a whole, never changed in place, by each run of the
     * observable.
     */
    private AdTargeting adTargeting = new AdTargeting();

    public AdvertisementHelper(String accountUid) {
        this.accountUid = accountUid;
        // Injection happens here, so the @Inject fields are already set when the constructor
        // returns.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Builds the targeting in the background (reading the advertising id blocks) and emits the
     * configuration of the slot on the main thread.
     */
    public Observable<AdConfiguration> createAdConfigurationObservable(Context context, AdPlacement adPlacement) {
        // Nothing runs until something subscribes, and every subscription builds the targeting
        // again.
        return Observable.fromCallable(() -> {
            adTargeting = createTargeting(context, adPlacement);
            // Only the InterstitialSource setting chooses the network: the DOUBLECLICK source maps
            // to NETWORK_DOUBLECLICK, and any other value maps to the fixed alternative name.
            String network = ConfigHandler.getInterstitialSource() == InterstitialSource.DOUBLECLICK
                    ? AdNetworkFactory.NETWORK_DOUBLECLICK : "adition";
            return new AdConfiguration(adPlacement, network);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public AdTargeting getAdTargeting() {
        return adTargeting;
    }

    private AdTargeting createTargeting(Context context, AdPlacement adPlacement) {
        AdTargeting targeting = new AdTargeting()
                .setSection(adPlacement.getSection())
                .setAdvertisingId(new AdvertisingIdGetter().execute(context));
        // A null uid, or a uid with no matching account, leaves the targeting with only the
        // section and the advertising id.
        Account account = accountUid != null ? accountPreferences.getAccount(accountUid) : null;
        if (account == null) {
            return targeting;
        }
        int optOut = account.getTgpOptOutValue(MobsiManager.OPT_OUT);
        targeting.setAccountBrand(account.getEuebrand())
                .setHashedAccountId(account.getHashedAccountId());
        // Either the account's own opt-out value or any user's opt-out reported by
        // consentStatusProvider stops the profile data. The targeting then keeps the brand and the
        // hashed id but gets no gender, age or postal code.
        if (optOut == MobsiManager.OPT_OUT || consentStatusProvider.hasAnyUserTgpOptedOut()) {
            return targeting.setOptOut(MobsiManager.OPT_OUT);
        }
        MobsiManager mobsiManager = new MobsiManager(account);
        return targeting.setOptOut(MobsiManager.NO_OPT_OUT)
                .setGender(mobsiManager.getGender())
                .setAge(mobsiManager.getAge())
                .setPostalCode(mobsiManager.getAddressCountryIso(), mobsiManager.getZipCode());
    }
}
