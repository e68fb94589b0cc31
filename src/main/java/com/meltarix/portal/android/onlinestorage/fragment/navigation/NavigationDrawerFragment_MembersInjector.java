/*
 * Hands the navigation drawer eight collaborators through Dagger. The constructor and create()
 * only store one Provider per dependency. injectMembers() then asks each Provider for one instance
 * and passes it to a static setter, which writes the fragment's non-private field directly. The
 * drawer gets its own ResourceExplorerProvider, which reads its preference on every call, so a
 * debug switch is seen without re-injection.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.FolderManagerOpener;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  /**
   * Providers are held rather than instances so that nothing is created until injectMembers()
   * runs.
   */
  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;
  private final Provider<FileModule> fileModuleProvider;
  private final Provider<FolderManagerOpener> folderManagerOpenerProvider;
  private final Provider<HostApi> hostApiProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<ResourceExplorerProvider> resourceExplorerProviderProvider;
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
  private final Provider<Tracker> trackerProvider;

  /**
   * The argument order must match create() and the field list; two Providers of the same type
   * would be swapped silently, although here each has a distinct type.
   */
  public NavigationDrawerFragment_MembersInjector(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<FileModule> fileModuleProvider,
      Provider<FolderManagerOpener> folderManagerOpenerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ResourceExplorerProvider> resourceExplorerProviderProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<Tracker> trackerProvider) {
    this.customTabsLauncherProvider = customTabsLauncherProvider;
    this.fileModuleProvider = fileModuleProvider;
    this.folderManagerOpenerProvider = folderManagerOpenerProvider;
    this.hostApiProvider = hostApiProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.resourceExplorerProviderProvider = resourceExplorerProviderProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Same as the constructor; the static factory lets callers avoid naming the concrete injector
   * type.
   */
  public static MembersInjector<NavigationDrawerFragment> create(Provider<CustomTabsLauncher> customTabsLauncherProvider,
      Provider<FileModule> fileModuleProvider,
      Provider<FolderManagerOpener> folderManagerOpenerProvider,
      Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<ResourceExplorerProvider> resourceExplorerProviderProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<Tracker> trackerProvider) {
    return new NavigationDrawerFragment_MembersInjector(customTabsLauncherProvider, fileModuleProvider, folderManagerOpenerProvider, hostApiProvider, onlineStorageAccountManagerProvider, resourceExplorerProviderProvider, rxCommandExecutorProvider, trackerProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    // Fields are set in a fixed order, one get() per Provider. If a Provider throws, the fields
    // before it are already set and the later ones stay untouched.
    injectCustomTabsLauncher(instance, customTabsLauncherProvider.get());
    injectFileModule(instance, fileModuleProvider.get());
    injectFolderManagerOpener(instance, folderManagerOpenerProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectResourceExplorerProvider(instance, resourceExplorerProviderProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  /**
   * Each setter can also be called alone, for example from a test, to swap a single collaborator.
   */
  public static void injectCustomTabsLauncher(NavigationDrawerFragment instance, CustomTabsLauncher customTabsLauncher) {
    instance.customTabsLauncher = customTabsLauncher;
  }

  public static void injectFileModule(NavigationDrawerFragment instance, FileModule fileModule) {
    instance.fileModule = fileModule;
  }

  public static void injectFolderManagerOpener(NavigationDrawerFragment instance, FolderManagerOpener folderManagerOpener) {
    instance.folderManagerOpener = folderManagerOpener;
  }

  public static void injectHostApi(NavigationDrawerFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectOnlineStorageAccountManager(NavigationDrawerFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectResourceExplorerProvider(NavigationDrawerFragment instance, ResourceExplorerProvider resourceExplorerProvider) {
    // Replaces any earlier instance; the drawer then reads the explorer choice through this
    // object.
    instance.resourceExplorerProvider = resourceExplorerProvider;
  }

  public static void injectRxCommandExecutor(NavigationDrawerFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectTracker(NavigationDrawerFragment instance, Tracker tracker) {
    // Last field set, so the tracker is available only after every other injection has succeeded.
    instance.tracker = tracker;
  }
}
