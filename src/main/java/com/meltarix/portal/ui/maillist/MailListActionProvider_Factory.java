/*
 * Dagger factory for MailListActionProvider. It holds one Provider per constructor argument, asks
 * each of them for a value on every get() in constructor order, and then builds a new provider
 * object. Whether those values are shared between calls is decided by the bound Providers, not
 * here.
 */
package com.meltarix.portal.ui.maillist;

import android.content.Context;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MailListActionProvider_Factory implements Factory<MailListActionProvider> {
  /**
   * One Provider per MailListActionProvider constructor parameter, kept in the same order as that
   * constructor.
   */
  private final Provider<Context> contextProvider;
  private final Provider<DraftRepo> draftRepoProvider;
  private final Provider<DraftsGetter> draftsGetterProvider;
  private final Provider<MailsGetter> mailsGetterProvider;
  private final Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider;
  private final Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider;
  private final Provider<FeatureManager> featureManagerProvider;

  public MailListActionProvider_Factory(Provider<Context> contextProvider, Provider<DraftRepo> draftRepoProvider, Provider<DraftsGetter> draftsGetterProvider, Provider<MailsGetter> mailsGetterProvider, Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider, Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider, Provider<FeatureManager> featureManagerProvider) {
    this.contextProvider = contextProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.draftsGetterProvider = draftsGetterProvider;
    this.mailsGetterProvider = mailsGetterProvider;
    this.mailsDeleteActionHandlerProvider = mailsDeleteActionHandlerProvider;
    this.draftsDeletionActionHandlerProvider = draftsDeletionActionHandlerProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  /**
   * Each call builds a new MailListActionProvider and makes seven get() calls, so a Provider that
   * creates objects yields fresh ones every time.
   */
  @Override
  public MailListActionProvider get() {
    return newInstance(contextProvider.get(), draftRepoProvider.get(), draftsGetterProvider.get(), mailsGetterProvider.get(), mailsDeleteActionHandlerProvider.get(), draftsDeletionActionHandlerProvider.get(), featureManagerProvider.get());
  }

  /**
   * Static entry point that only wraps the given Providers; none of them is called until get().
   */
  public static MailListActionProvider_Factory create(Provider<Context> contextProvider, Provider<DraftRepo> draftRepoProvider, Provider<DraftsGetter> draftsGetterProvider, Provider<MailsGetter> mailsGetterProvider, Provider<MailsDeleteActionHandler> mailsDeleteActionHandlerProvider, Provider<DraftsDeletionActionHandler> draftsDeletionActionHandlerProvider, Provider<FeatureManager> featureManagerProvider) {
    return new MailListActionProvider_Factory(contextProvider, draftRepoProvider, draftsGetterProvider, mailsGetterProvider, mailsDeleteActionHandlerProvider, draftsDeletionActionHandlerProvider, featureManagerProvider);
  }

  /**
   * Builds the object directly from values, bypassing the Providers; arguments must follow the
   * MailListActionProvider constructor order.
   */
  public static MailListActionProvider newInstance(Context context, DraftRepo draftRepo, DraftsGetter draftsGetter, MailsGetter mailsGetter, MailsDeleteActionHandler mailsDeleteActionHandler, DraftsDeletionActionHandler draftsDeletionActionHandler, FeatureManager featureManager) {
    return new MailListActionProvider(context, draftRepo, draftsGetter, mailsGetter, mailsDeleteActionHandler, draftsDeletionActionHandler, featureManager);
  }
}
