/*
 * Builds the three Cocos download commands for the main config, the onboarding wizard config and
 * the FAQ config, each with its own request executor typed to its document class. Every executor
 * gets a CocosConfigConfiguration from getConfiguration, which combines string resources, the
 * package info, the default user agent and app header, paymail and ad-free status, the accounts
 * and the injected helpers. Only the bundle id differs between the three configurations. Each call
 * builds a new command and configuration, so billing and account state are read at that moment,
 * not when this object was created.
 */
package com.meltarix.portal.commands;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.meltarix.portal.CocosOnboardingWizardConfigHandler;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor;
import com.meltarix.portal.android.cocos.TypeConstructor;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosConfigConfiguration;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.DownloadCocosConfigCommand;
import com.meltarix.portal.cocosconfig.DownloadCocosFAQConfigCommand;
import com.meltarix.portal.cocosconfig.DownloadOnboardingWizardConfigCommand;
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.cocosconfig.faq.FAQConfigHandler;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;

import javax.inject.Inject;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

/**
 * The class keeps only final references to its dependencies and no state of its own, so a shared
 * instance behaves like a fresh one.
 */
@Reusable
public class CocosCommandProvider {
    private final Context context;
    private final CocosConfigHandler cocosConfigHandler;
    private final PayMailManager payMailManager;
    private final Preferences preferences;
    private final VersionCodeProvider versionCodeProvider;
    private final AccountProviderClient accountProviderClient;
    private final CocosBucketProvider cocosBucketProvider;
    private final CocosOnboardingWizardConfigHandler cocosOnboardingWizardConfigHandler;
    private final FAQConfigHandler faqConfigHandler;
    private final MailAppMonProxy mailAppMonProxy;
    private final BillingUserInventory billingUserInventory;


    /**
     * Only stores the dependencies; resources, package info and billing state are first touched
     * when a command is requested.
     */
    @Inject
    CocosCommandProvider(final Context context, final CocosConfigHandler cocosConfigHandler,
                         final CocosOnboardingWizardConfigHandler cocosOnboardingWizardConfigHandler,
                         final FAQConfigHandler faqConfigHandler,
                         final PayMailManager payMailManager,
                         final Preferences preferences,
                         final VersionCodeProvider versionCodeProvider,
                         final AccountProviderClient accountProviderClient,
                         final CocosBucketProvider cocosBucketProvider,
                         final MailAppMonProxy mailAppMonProxy,
                         final BillingUserInventory billingUserInventory) {

        this.context = context;
        this.cocosConfigHandler = cocosConfigHandler;
        this.payMailManager = payMailManager;
        this.preferences = preferences;
        this.versionCodeProvider = versionCodeProvider;
        this.accountProviderClient = accountProviderClient;
        this.cocosBucketProvider = cocosBucketProvider;
        this.cocosOnboardingWizardConfigHandler = cocosOnboardingWizardConfigHandler;
        this.faqConfigHandler = faqConfigHandler;
        this.mailAppMonProxy = mailAppMonProxy;
        this.billingUserInventory = billingUserInventory;
    }


    /**
     * Only the main config command also gets the context and the AppMon proxy; the other two get
     * just their handler and executor.
     */
    public DownloadCocosConfigCommand getCocosConfigCommand() {
        DefaultCocosRequestExecutor<ConfigDocument> requestExecutor = new DefaultCocosRequestExecutor<>(
                getConfiguration(context.getString(R.string.configCocosBundleId)),
                TypeConstructor.constructType(ConfigDocument.class),
                false
        );

        return new DownloadCocosConfigCommand(context, cocosConfigHandler, requestExecutor, mailAppMonProxy);
    }

    /**
     * Same recipe as the main config command, with the onboarding wizard bundle id and document
     * type.
     */
    public DownloadOnboardingWizardConfigCommand getOnboardingUIConfigCommand() {
        DefaultCocosRequestExecutor<OnboardingWizardConfigDocument> requestExecutor = new DefaultCocosRequestExecutor<>(
                getConfiguration(context.getString(R.string.onBoardingWizardCocosBundleId)),
                TypeConstructor.constructType(OnboardingWizardConfigDocument.class),
                false
        );

        return new DownloadOnboardingWizardConfigCommand(cocosOnboardingWizardConfigHandler, requestExecutor);
    }

    /**
     * Same recipe again, with the FAQ bundle id and document type.
     */
    public DownloadCocosFAQConfigCommand getFAQConfigCommand() {
        DefaultCocosRequestExecutor<FAQConfigDocument> requestExecutor = new DefaultCocosRequestExecutor<>(
                getConfiguration(context.getString(R.string.mailFaqCocosBundleId)),
                TypeConstructor.constructType(FAQConfigDocument.class),
                false
        );

        return new DownloadCocosFAQConfigCommand(faqConfigHandler, requestExecutor);
    }


    /**
     * Runs on every command request and rereads the lookup URL and device class resources each
     * time.
     */
    private CocosConfigConfiguration getConfiguration(final String cocosBundleId) {
        String cocosLookUpUrl = context.getString(R.string.cocosLookUpURL);
        String deviceClass = context.getResources().getString(R.string.deviceclass);

        PackageInfo packageInfo = null;
        // Package info is looked up with flags 0, which is enough for the package's version
        // fields.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged; null package info is passed on and the
            // configuration is still built.
            Timber.e(e, "Could not retrieve package info of our app");
        }

        // Arguments are positional and several neighbours share a type (strings, booleans), so a
        // swapped pair would still compile; keep this order in step with the
        // CocosConfigConfiguration constructor.
        return new CocosConfigConfiguration(
                WebSettings.getDefaultUserAgent(context),
                new HeaderProvider(context).getXuiAppHeader(),
                cocosLookUpUrl,
                cocosBundleId,
                deviceClass,
                payMailManager.isPayMailCustomer(),
                billingUserInventory.hasProduct(BillingProduct.ADFREE),
                preferences.getAccounts(),
                packageInfo,
                versionCodeProvider,
                accountProviderClient,
                preferences,
                cocosBucketProvider);
    }
}
