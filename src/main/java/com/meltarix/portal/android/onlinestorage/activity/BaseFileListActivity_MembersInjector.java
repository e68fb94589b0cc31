/*
 * Injects BaseFileListActivity's LoginHelper: injectMembers asks the stored provider for a value
 * and the static setter assigns the package-private field.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import com.meltarix.portal.android.onlinestorage.utils.LoginHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseFileListActivity_MembersInjector implements MembersInjector<BaseFileListActivity> {
  private final Provider<LoginHelper> loginHelperProvider;

  public BaseFileListActivity_MembersInjector(Provider<LoginHelper> loginHelperProvider) {
    this.loginHelperProvider = loginHelperProvider;
  }

  public static MembersInjector<BaseFileListActivity> create(Provider<LoginHelper> loginHelperProvider) {
    return new BaseFileListActivity_MembersInjector(loginHelperProvider);
  }

  @Override
  public void injectMembers(BaseFileListActivity instance) {
    // Runs before onCreate calls the helper, which would otherwise hit a null field.
    injectLoginHelper(instance, loginHelperProvider.get());
  }

  public static void injectLoginHelper(BaseFileListActivity instance, LoginHelper loginHelper) {
    instance.loginHelper = loginHelper;
  }
}
