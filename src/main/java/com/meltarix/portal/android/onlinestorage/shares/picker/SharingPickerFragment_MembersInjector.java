/*
 * Fills six fields of SharingPickerFragment from providers. Two are SharingPickerAdapter fields,
 * one for the apps list and one for the binary apps list, each with its own provider; the others
 * are the file handler, share labels, tracker and view model factory. The constructor and the
 * static create both just store the providers. injectMembers then asks each provider once, in a
 * fixed order, and writes the result through the matching static inject method. Because the fields
 * are written directly, they must be non-private in the fragment, and the fragment can use them
 * only after injection has run.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker;

import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SharingPickerFragment_MembersInjector implements MembersInjector<SharingPickerFragment> {
  /**
   * Two providers of the same type are kept apart so the two adapter fields can get different
   * instances; whether they do depends on what each provider returns.
   */
  private final Provider<SharingPickerAdapter> appsListAdapterProvider;
  private final Provider<SharingPickerAdapter> appsListForBinaryAdapterProvider;
  private final Provider<FileHandler> fileHandlerProvider;
  private final Provider<ShareLabelsProvider> labelsProviderProvider;
  private final Provider<Tracker> trackerProvider;
  private final Provider<SharingPickerViewModelFactory> viewModelFactoryProvider;

  public SharingPickerFragment_MembersInjector(Provider<SharingPickerAdapter> appsListAdapterProvider,
      Provider<SharingPickerAdapter> appsListForBinaryAdapterProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ShareLabelsProvider> labelsProviderProvider,
      Provider<Tracker> trackerProvider,
      Provider<SharingPickerViewModelFactory> viewModelFactoryProvider) {
    this.appsListAdapterProvider = appsListAdapterProvider;
    this.appsListForBinaryAdapterProvider = appsListForBinaryAdapterProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.labelsProviderProvider = labelsProviderProvider;
    this.trackerProvider = trackerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SharingPickerFragment> create(Provider<SharingPickerAdapter> appsListAdapterProvider,
      Provider<SharingPickerAdapter> appsListForBinaryAdapterProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<ShareLabelsProvider> labelsProviderProvider,
      Provider<Tracker> trackerProvider,
      Provider<SharingPickerViewModelFactory> viewModelFactoryProvider) {
    return new SharingPickerFragment_MembersInjector(appsListAdapterProvider, appsListForBinaryAdapterProvider, fileHandlerProvider, labelsProviderProvider, trackerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SharingPickerFragment instance) {
    // Each call asks every provider anew, so injecting the same fragment twice replaces all six
    // fields with what the providers return then.
    injectAppsListAdapter(instance, appsListAdapterProvider.get());
    injectAppsListForBinaryAdapter(instance, appsListForBinaryAdapterProvider.get());
    injectFileHandler(instance, fileHandlerProvider.get());
    injectLabelsProvider(instance, labelsProviderProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Usable on its own to set one field, for example to give a fragment a particular adapter
   * without the other providers.
   */
  public static void injectAppsListAdapter(SharingPickerFragment instance, SharingPickerAdapter appsListAdapter) {
    instance.appsListAdapter = appsListAdapter;
  }

  public static void injectAppsListForBinaryAdapter(SharingPickerFragment instance, SharingPickerAdapter appsListForBinaryAdapter) {
    instance.appsListForBinaryAdapter = appsListForBinaryAdapter;
  }

  public static void injectFileHandler(SharingPickerFragment instance, FileHandler fileHandler) {
    instance.fileHandler = fileHandler;
  }

  public static void injectLabelsProvider(SharingPickerFragment instance, ShareLabelsProvider labelsProvider) {
    instance.labelsProvider = labelsProvider;
  }

  public static void injectTracker(SharingPickerFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectViewModelFactory(SharingPickerFragment instance, SharingPickerViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
