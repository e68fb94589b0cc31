/*
 * Dagger factory that builds a Contacts object from a Context, an AddressWrapper and an
 * RxCommandExecutor. The constructor and create only keep the three providers. get() resolves them
 * in parameter order and hands the values to newInstance, which calls the Contacts constructor.
 * Nothing is cached, so each get() returns a new Contacts and calls every provider again.
 */
package com.meltarix.portal.helper.contacts;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.Reusable;
import dagger.internal.Factory;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Provider;
import timber.log.Timber;


public final class Contacts_Factory implements Factory<Contacts> {
  private final Provider<Context> contextProvider;

  private final Provider<AddressWrapper> addressWrapperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  /**
   * Stores the providers without calling them, so a dependency that cannot be built only fails
   * when get() runs.
   */
  public Contacts_Factory(Provider<Context> contextProvider, Provider<AddressWrapper> addressWrapperProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.contextProvider = contextProvider;
    this.addressWrapperProvider = addressWrapperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  @Override
  public Contacts get() {
    // The context, address wrapper and command executor are pulled in the same order as
    // newInstance's parameters, which the Contacts constructor receives unchanged.
    return newInstance(contextProvider.get(), addressWrapperProvider.get(), rxCommandExecutorProvider.get());
  }

  public static Contacts_Factory create(Provider<Context> contextProvider, Provider<AddressWrapper> addressWrapperProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new Contacts_Factory(contextProvider, addressWrapperProvider, rxCommandExecutorProvider);
  }

  /**
   * Direct construction path for callers with ready values; get() also ends here.
   */
  public static Contacts newInstance(Context context, AddressWrapper addressWrapper, RxCommandExecutor rxCommandExecutor) {
    return new Contacts(context, addressWrapper, rxCommandExecutor);
  }
}
