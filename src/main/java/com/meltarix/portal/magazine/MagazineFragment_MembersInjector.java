/*
 * Fills three fields of a MagazineFragment: the tracker, the intent resolver and the connectivity
 * wrapper. injectMembers reads each provider once per call and hands the value to a static setter,
 * in declaration order. The resolver provider is raw, so its value arrives as Object and is cast
 * only in its setter. The tracker and the connectivity wrapper are passed with their own types.
 */
package com.meltarix.portal.magazine;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for MagazineFragment: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazineFragment_MembersInjector implements MembersInjector<MagazineFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  // Raw Provider: the compiler does not check the type of the value it returns. A wrong type shows
  // up only when injectMagazineIntentResolver casts it.
  private final Provider magazineIntentResolverProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public MagazineFragment_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider magazineIntentResolverProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.magazineIntentResolverProvider = magazineIntentResolverProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  public static MembersInjector<MagazineFragment> create(Provider<Tracker> trackerHelperProvider, Provider magazineIntentResolverProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new MagazineFragment_MembersInjector(trackerHelperProvider, magazineIntentResolverProvider, connectivityManagerWrapperProvider);
  }

  @Override
  public void injectMembers(MagazineFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMagazineIntentResolver(instance, magazineIntentResolverProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  public static void injectTrackerHelper(MagazineFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  // Because the parameter is Object, code outside this package can call it without naming the
  // package-private MagazineIntentResolver type. The cast throws ClassCastException if the value
  // has another type; null passes the cast and is stored.
  public static void injectMagazineIntentResolver(MagazineFragment instance, Object magazineIntentResolver) {
    instance.magazineIntentResolver = (MagazineIntentResolver) magazineIntentResolver;
  }

  public static void injectConnectivityManagerWrapper(MagazineFragment instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
